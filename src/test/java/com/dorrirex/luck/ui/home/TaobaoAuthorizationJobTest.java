/*
 * Runs the share flow for a freshly registered, signed-in user against the test backend. It opens
 * the detail page of the third item on page 0 of today's new goods and confirms the server flags
 * the user for authorization. It then taps share and follows the started authorization activity
 * through its WebView. Handing the redirect URL to the WebView client must close that page with a
 * success toast, and after that the same share tap starts the share page instead.
 */
package com.dorrirex.luck.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.home.activity.AlibcAuthorizationActivity;
import com.dorrirex.luck.ui.home.activity.CreateShareActivity;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.evletor.library.api.NovateUtils;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Taobao authorization: a user the server hasn't authorized is sent to the OAuth page; its redirect authorizes. */
@RunWith(RobolectricTestRunner.class)
public class TaobaoAuthorizationJobTest {

    @BeforeClass
    public static void backend() {
        // Runs once before all tests of the class, as a static @BeforeClass method must, so every
        // test in the class posts to the same backend.
        Backend.start();
    }

    @Test
    public void anUnauthorizedShareOpensTheOAuthPageWhoseRedirectAuthorizesTheUser() throws Exception {
        // A new user is registered on each run, so the server has no authorization for it yet and
        // the share answer below is expected to carry flag "2".
        String userId = Shopper.register();
        Shopper.signIn(userId);
        Shopper.pauseBeforeTap();
        Context app = RuntimeEnvironment.getApplication();
        // Index 2 picks the third goods of page 0; the data array must hold at least three items,
        // or get throws.
        JsonObject goods = Backend.post("ht/api/home_page/v1/get_today_new_style", "page", "0")
                .getAsJsonArray("data").get(2).getAsJsonObject();
        // The page gets extras type "1" and the chosen goodsId; setup() takes the activity through
        // create, start and resume.
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent(app, GoodsDetailsActivity.class)
                .putExtra("type", "1").putExtra("goodsId", goods.get("goodsId").getAsString())).setup().get();
        TextView name = details.findViewById(R.id.tv_name);
        // Waiting for the name to show the goods title makes sure the detail data has arrived
        // before share is tapped.
        Backend.await(() -> name.getText().toString().contains(goods.get("title").getAsString()));

        // the server answers flag "2" with its client id: the authorization page opens Taobao's OAuth page
        JsonObject answer = Backend.post("ht/api/goodsShare/v1/share", "goodsId", goods.get("goodsId").getAsString(),
                "text", goods.get("title").getAsString(), "userId", userId, "type", "1").getAsJsonObject("data");
        // Posting the share request directly confirms the precondition, and its clientId is reused
        // in the URL check below.
        assertEquals("2", answer.get("flag").getAsString());
        details.findViewById(R.id.but_share).performClick();
        // The start can follow a network reply, so the test waits with peek, which leaves the
        // intent queued for the get that follows.
        Backend.await(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(AlibcAuthorizationActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started activities, so the recorded intent is used to build the
        // authorization activity by hand.
        AlibcAuthorizationActivity authorization = Robolectric.buildActivity(AlibcAuthorizationActivity.class, intent).setup().get();
        WebView web = authorization.findViewById(R.id.webView);
        String redirect = NovateUtils.Url + "ht/api/Authorization/v1/update_code";
        String oauth = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is checked: the server's client id, the backend's update_code endpoint
        // as redirect_uri, and the user id as state.
        assertTrue(oauth, oauth.startsWith("https://oauth.m.taobao.com/authorize?response_type=code&client_id="
                + answer.get("clientId").getAsString() + "&redirect_uri=" + redirect + "&state=" + userId));

        // Taobao redirects to the backend with the code: the page hands it to the server and closes
        boolean handled = shadowOf(web).getWebViewClient()
                .shouldOverrideUrlLoading(web, redirect + "?code=OAUTH" + userId + "&state=" + userId);
        // true means the client consumed the redirect itself instead of letting the WebView load
        // it; the code sent is OAUTH followed by the user id.
        assertTrue(handled);
        // The hand-off to the server is asynchronous; the activity finishing marks that it is
        // done.
        Backend.await(authorization::isFinishing);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());

        // now the same share opens the share page
        Shopper.pauseBeforeTap();
        // Same activity and same button as the first tap; only the server's authorization state
        // has changed, so a different activity must start.
        details.findViewById(R.id.but_share).performClick();
        Backend.await(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(CreateShareActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        System.out.println("Authorization: user " + userId + " via " + oauth);
    }
}
