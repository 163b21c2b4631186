/*
 * Checks that the app's informational screens open HomeWebActivity at the backend's pages, and
 * that the page's shopping bridge acts only for pages from that server. openPage taps a view and
 * asserts the started screen. It then builds that screen, reads the URL its WebView was told to
 * load, and fetches it over HTTP, expecting status 200 and HTML. The second test calls the
 * JumpTaoBao JavaScript interface by reflection, once after the WebView client has seen the
 * server's activity page start and once after a page of another site starts.
 */
package com.dorrirex.luck.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.activity.HomeWebActivity;
import com.dorrirex.luck.ui.my.activity.LoginActivity;
import com.dorrirex.luck.ui.my.activity.MyProfitActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/** The user agreement, about page, earnings explanation and customer service load the server's pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** Taps the view, opens the web page the tap starts, and answers the URL its WebView loads, checking the server serves it. */
    private static String openPage(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Every page checked here must open in HomeWebActivity.
        assertEquals(HomeWebActivity.class.getName(), next.getComponent().getClassName());
        HomeWebActivity web = Robolectric.buildActivity(HomeWebActivity.class, next).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // Robolectric's WebView loads nothing, so the URL is fetched from the JVM; a non-200 code
        // fails before the body is read.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
        }
        return url;
    }

    @Test
    public void eachPageComesFromTheServer() throws Exception {
        String base = BackendServer.baseUrl();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement is reached from the login screen, before any sign-in.
        assertEquals(base + "agreement.html", openPage(login, R.id.userAgreement));

        Shopper.signIn(Shopper.OWNER_ID);
        MainActivity main = Shopper.openTab(R.id.tab_my);
        // aboutUs is looked up through the activity, so the wait holds until the tab has put it in
        // the view tree.
        Backend.await(() -> main.findViewById(R.id.aboutUs) != null);
        assertEquals(base + "about_us.html", openPage(main, R.id.aboutUs));
        // The customer-service page carries the signed-in user's id as a query parameter.
        assertEquals(base + "h5/kefu.html?userId=" + Shopper.OWNER_ID, openPage(main, R.id.keFu));

        main.findViewById(R.id.shouYi).performClick();
        // The earnings explanation is reached only through the earnings screen, which is built
        // from the intent the tab's click records.
        MyProfitActivity profit = Robolectric.buildActivity(MyProfitActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(base + "earnings_instruction.html", openPage(profit, R.id.shuoMing));
    }

    @Test
    public void theShoppingButtonsWorkOnTheServersPagesAlone() throws Exception {
        String activityPage = BackendServer.baseUrl() + "h5/activity.html?userId=" + Shopper.OWNER_ID;
        HomeWebActivity web = Robolectric.buildActivity(HomeWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HomeWebActivity.class).putExtra("bean", new HomeWebActivity.WebBean("2", "", activityPage))).setup().get();
        WebView view = web.findViewById(R.id.webView);
        // getJavascriptInterface returns the object registered under JumpTaoBao. The method is
        // found by reflection, and setAccessible lets it be invoked even when its class is not
        // public.
        Object bridge = shadowOf(view).getJavascriptInterface("JumpTaoBao");
        Method jump = bridge.getClass().getMethod("onJumpTaoBao", String.class, String.class);
        jump.setAccessible(true);
        String jdItem = "https://item.m.jd.com/product/1000110.html";

        // the server's activity page: 京东好物 opens the item (no JD app: in the browser)
        Shopper.pauseBeforeTap();
        // Calling onPageStarted directly tells the screen's WebViewClient which URL is current, as
        // a real navigation would.
        shadowOf(view).getWebViewClient().onPageStarted(view, activityPage, null);
        jump.invoke(bridge, "2", jdItem);
        // When the page is allowed, the bridge starts an ACTION_VIEW intent with the item URL as
        // its data.
        Intent item = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, item.getAction());
        assertEquals(jdItem, item.getDataString());

        // a page of another site, opened from it in the same view, gets nothing from the buttons
        Shopper.pauseBeforeTap();
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://example.com/", null);
        jump.invoke(bridge, "2", jdItem);
        // null means the bridge started nothing once a page of another site became current.
        assertNull(shadowOf(web).getNextStartedActivity());
    }
}
