/*
 * Checks where each home-page entry leads: the theme tiles, the life-service tiles and the
 * banners, each against the Intent that Robolectric records when the entry is tapped.
 * openHomeSignedIn signs in, clears the static version flag and waits for both the feed and a new
 * flag. tapTile finds a tile by name and taps it, and awaitStarted polls until an activity start
 * is recorded. The life-service test opens home twice, first under the current version and then
 * under the version name "1.1.0", and checks that the same kind of tile leads to an in-app web
 * page in the first case and to an installed client in the second.
 */
package com.dorrirex.luck.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.activity.DYGoodsListActivity;
import com.dorrirex.luck.ui.home.activity.ExplosiveSaleActivity;
import com.dorrirex.luck.ui.home.activity.HomeWebActivity;
import com.dorrirex.luck.ui.home.activity.JDMallActivity;
import com.dorrirex.luck.ui.home.activity.LimitedTimeActivity;
import com.dorrirex.luck.ui.home.activity.PinduoduoMallActivity;
import com.dorrirex.luck.ui.home.activity.TmallSupermarketActivity;
import com.dorrirex.luck.ui.home.fragment.DailySurpriseFragment;
import com.dorrirex.luck.ui.home.model.GetHomePage;
import com.dorrirex.luck.ui.home.model.SelectBannerList;
import com.evletor.library.ui.PhotoActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** 首页 › 每日惊喜: where each theme tile and each banner leads. */
@RunWith(RobolectricTestRunner.class)
public class HomeRoutingJobTest {

    @BeforeClass
    public static void backend() {
        // Starts the shared backend once for the class.
        Backend.start();
    }

    /**
     * Set by openHomeSignedIn, which each test calls before tapping.
     */
    private MainActivity activity;
    private DailySurpriseFragment home;

    private void openHomeSignedIn() throws Exception {
        Shopper.signIn(Shopper.OWNER_ID);
        // isCurrentVersion is static and outlives the activity, so it is cleared; the wait below
        // then sees only this launch's value, not the previous test's.
        MainActivity.isCurrentVersion = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = Shopper.fragment(activity, DailySurpriseFragment.class);
        RecyclerView grid = home.getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> feed = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        Backend.await(() -> !feed.getData().isEmpty() && MainActivity.isCurrentVersion != null);
        // The grid is laid out so the tile views can be found for taps.
        Shopper.layout(grid);
    }

    private Intent awaitStarted() {
        // A one-element array lets the lambda store the Intent, since a lambda may capture only
        // effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so each tap's Intent is read once.
        Backend.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Taps the theme tile of that name and returns the tile. */
    private GetHomePage.DataBean tapTile(String name) {
        // The tile views are looked up through this list's layout manager.
        RecyclerView tiles = home.getView().findViewById(R.id.recycler_type);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) tiles.getAdapter();
        Backend.await(() -> !adapter.getData().isEmpty());
        // The feed grid is laid out before tile views are looked up by position.
        Shopper.layout(home.getView().findViewById(R.id.recyclerView));
        List<?> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            GetHomePage.DataBean tile = (GetHomePage.DataBean) data.get(i);
            // Taps the first tile whose name matches exactly.
            if (tile.getThemeName().equals(name)) {
                tiles.getLayoutManager().findViewByPosition(i).performClick();
                return tile;
            }
        }
        // Reached when no tile has that name.
        throw new AssertionError("no tile " + name);
    }

    @Test
    public void eachThemeTileOpensItsScreen() throws Exception {
        openHomeSignedIn();
        // pauseBeforeTap runs once before the tap loop starts.
        Shopper.pauseBeforeTap();
        // Two themes, 爆款特卖 and 品牌尖货, lead to the same activity; they differ only in the
        // themeMenuId they pass.
        Object[][] routes = {
                {"抖音好货", DYGoodsListActivity.class}, {"限时秒杀", LimitedTimeActivity.class},
                {"天猫超市", TmallSupermarketActivity.class}, {"爆款特卖", ExplosiveSaleActivity.class},
                {"品牌尖货", ExplosiveSaleActivity.class}, {"京东", JDMallActivity.class},
                {"拼多多", PinduoduoMallActivity.class}};
        for (Object[] route : routes) {
            GetHomePage.DataBean tile = tapTile((String) route[0]);
            Intent intent = awaitStarted();
            // The theme name is the failure message, so a wrong route names its tile.
            assertEquals(tile.getThemeName(), ((Class<?>) route[1]).getName(), intent.getComponent().getClassName());
            // Every tile passes its dataId as the themeMenuId extra.
            assertEquals(tile.getThemeName(), tile.getDataId(), intent.getStringExtra("themeMenuId"));
        }
    }

    @Test
    public void lifeServiceTilesFollowTheVersionFlag() throws Exception {
        // this build is the server's current version: the Taobao service pages open in the app
        openHomeSignedIn();
        // The flag reads "1" for the build as it is.
        assertEquals("1", MainActivity.isCurrentVersion);
        Shopper.pauseBeforeTap();
        GetHomePage.DataBean movies = tapTile("淘票票");
        Intent web = awaitStarted();
        // The expected URL is requested with the signed-in user's id.
        String moviesUrl = Backend.post("ht/api/home_page/v1/get_details", "themeMenuId", movies.getDataId(), "userId", Shopper.OWNER_ID)
                .getAsJsonObject("data").get("url").getAsString();
        assertEquals(HomeWebActivity.class.getName(), web.getComponent().getClassName());
        // The web page's URL travels inside the serializable WebBean extra.
        assertEquals(moviesUrl, ((HomeWebActivity.WebBean) web.getSerializableExtra("bean")).getUrl());
        HomeWebActivity page = Robolectric.buildActivity(HomeWebActivity.class, web).setup().get();
        // The WebView shadow records the URL that was loaded, which must be the same URL.
        assertEquals(moviesUrl, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // an older build: the server says so, and they open in the Taobao client
        Application app = RuntimeEnvironment.getApplication();
        // Changing versionName in Robolectric's package manager makes the app report "1.1.0" the
        // next time it checks.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";
        // Opening home again runs the version check again; the flag was cleared inside
        // openHomeSignedIn.
        openHomeSignedIn();
        assertEquals("0", MainActivity.isCurrentVersion);
        // The client package is installed before the tap, so the app can address it.
        Shopper.install("com.taobao.taobao");
        GetHomePage.DataBean food = tapTile("饿了么");
        Intent client = awaitStarted();
        String foodUrl = Backend.post("ht/api/home_page/v1/get_details", "themeMenuId", food.getDataId(), "userId", Shopper.OWNER_ID)
                .getAsJsonObject("data").get("url").getAsString();
        // An older build gets an ACTION_VIEW Intent aimed at the client package, with the service
        // URL as its data.
        assertEquals(Intent.ACTION_VIEW, client.getAction());
        assertEquals("com.taobao.taobao", client.getPackage());
        assertEquals(foodUrl, client.getDataString());
    }

    @Test
    public void bannersOpenTheirPagePlatformLinkOrPicture() throws Exception {
        openHomeSignedIn();
        // Only one client package is installed, so the other platforms' links must go to the
        // browser.
        Shopper.install("com.taobao.taobao");
        Banner<?, ?> banner = home.getView().findViewById(R.id.banner);
        // The raw type lets onBindViewHolder accept the holder without matching the adapter's type
        // arguments.
        BannerAdapter adapter = banner.getAdapter();
        Backend.await(() -> adapter.getRealCount() > 0);
        // Each real banner is checked in turn.
        for (int i = 0; i < adapter.getRealCount(); i++) {
            SelectBannerList.DataBean data = (SelectBannerList.DataBean) adapter.getData(i);
            // A holder is created and bound directly, so each banner can be tapped without
            // scrolling the pager.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(banner.getViewPager2(), 0);
            // getItemCount can include extra loop positions, so the first adapter position that
            // maps back to real index i is bound.
            for (int position = 0; position < adapter.getItemCount(); position++) {
                if (adapter.getRealPosition(position) == i) {
                    adapter.onBindViewHolder(holder, position);
                    break;
                }
            }
            // The bound holder's click starts the banner's destination.
            holder.itemView.performClick();
            Intent intent = awaitStarted();
            // The banner id labels each failure message.
            String what = "banner " + data.getId();
            // An empty activityUrl opens the picture viewer with activityPic as its url extra.
            if (data.getActivityUrl().isEmpty()) {
                assertEquals(what, PhotoActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(what, data.getActivityPic(), intent.getStringExtra("url"));
            } else if (data.getPlatform() == 0) {
                assertEquals(what, HomeWebActivity.class.getName(), intent.getComponent().getClassName());
                // Platform 0 opens the in-app web page, with the owner id joined to the end of
                // activityUrl.
                assertEquals(what, data.getActivityUrl() + Shopper.OWNER_ID,
                        ((HomeWebActivity.WebBean) intent.getSerializableExtra("bean")).getUrl());
            } else {
                // Taobao through its client; JD and PDD (apps not installed) through the browser
                assertEquals(what, Intent.ACTION_VIEW, intent.getAction());
                assertEquals(what, data.getActivityUrl(), intent.getDataString());
                // Only platform 1 sets a package; other platforms leave it null, so the system
                // picks the handler for the URL.
                assertEquals(what, data.getPlatform() == 1 ? "com.taobao.taobao" : null, intent.getPackage());
            }
        }
    }
}
