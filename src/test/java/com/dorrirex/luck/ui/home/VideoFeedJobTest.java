/*
 * Exercises the video goods category grid and the feed it opens, comparing each list with direct
 * posts to the test backend. The grid test expects one tab per server category and paging within a
 * category. It also checks that tapping a row starts the feed with that row's position. The feed
 * test builds the feed from the grid's intent after it passes through a parcel, then checks
 * paging, switching category, the video download after a permission grant, and the copy and share
 * dialogs. The helpers open the grid, read adapter rows, fetch one category page and compare
 * titles from an offset.
 */
package com.dorrirex.luck.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.home.activity.DYGoodsListActivity;
import com.dorrirex.luck.ui.home.activity.TikTokActivity;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.home.widget.TikTokCopyDialog;
import com.dorrirex.luck.ui.home.widget.TikTokShareDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletor.library.utils.FilePath;
import com.evletor.library.widget.PromptDialog;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/** 抖音好货: the category grid and the video feed it opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedJobTest {

    /** The themeMenuId the home tile hands over for 抖音好货. */
    private static final String THEME = "4";

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void categoriesListTheServersVideoGoodsPageOnAndOpenTheFeed() throws Exception {
        DYGoodsListActivity activity = openGrid();
        SlidingTabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Categories come from their own endpoint; tab count and each tab title must match
        // catName, in order.
        JsonArray types = Backend.post("ht/api/home_page/v1/get_taobao_goods_video_type").getAsJsonArray("data");
        assertEquals(types.size(), tabs.getTabCount());
        for (int i = 0; i < types.size(); i++) {
            assertEquals(types.get(i).getAsJsonObject().get("catName").getAsString(), tabs.getTitleView(i).getText().toString());
        }

        // the first category, then its next page when the list reaches its end
        String catId = types.get(0).getAsJsonObject().get("catId").getAsString();
        // Page 0 of the pager belongs to the first category, whose catId is used for the
        // comparison.
        RecyclerView list = Shopper.pageList(pager, 0);
        Backend.await(() -> !rows(list).isEmpty());
        JsonArray first = page(catId, 0);
        // Offset 0: the list must hold exactly page 0 of this category.
        assertTitles(first, rows(list), 0);
        // Reaching the last row of page 0 brings the list to its end, which should load page 1.
        Shopper.row(list, first.size() - 1);
        Backend.await(() -> rows(list).size() > first.size());
        // Page 1 must follow page 0 directly; with 10 rows on page 0 the check starts at index 10
        // and expects 10 plus page 1's size in total.
        assertTitles(page(catId, 1), rows(list), first.size());

        // another category
        tabs.setCurrentTab(2);
        // The tab index and the pager index must stay the same, so page 2 is the third category.
        assertEquals(2, pager.getCurrentItem());
        RecyclerView other = Shopper.pageList(pager, 2);
        Backend.await(() -> !rows(other).isEmpty());
        assertTitles(page(types.get(2).getAsJsonObject().get("catId").getAsString(), 0), rows(other), 0);

        // a tap opens the feed at that item
        Shopper.row(Shopper.pageList(pager, 2), 3).performClick();
        // The fourth row (index 3) was tapped, so the feed intent must carry position 3 as an int
        // extra.
        Intent feed = shadowOf(activity).getNextStartedActivity();
        assertEquals(TikTokActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals(3, feed.getIntExtra("position", -1));
        System.out.println("抖音好货: " + tabs.getTabCount() + " categories, " + rows(list).size() + " items after two pages");
    }

    @Test
    public void feedPagesSwitchesCategoryDownloadsTheItemsVideoAndCopiesItsText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // no media engine here: every video plays as a one-second clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DYGoodsListActivity grid = openGrid();
        ViewPager pager = grid.findViewById(R.id.viewPager);
        RecyclerView gridList = Shopper.pageList(pager, 0);
        Backend.await(() -> !rows(gridList).isEmpty());
        // Tapping the last loaded row starts the feed at the end of what the grid holds, so the
        // next swipe needs more data.
        int last = rows(gridList).size() - 1;
        Shopper.row(gridList, last).performClick();
        // The intent goes through delivered, so the feed gets its own copy of any list extra
        // rather than the grid's objects.
        TikTokActivity feed = Robolectric.buildActivity(TikTokActivity.class, delivered(shadowOf(grid).getNextStartedActivity()))
                .setup().get();
        RecyclerView pages = feed.findViewById(R.id.recyclerview);
        // items is the adapter's live list, so the wait below sees rows the feed appends later.
        List<GoodsDataBean> items = rows(pages);
        // last + 1 is the grid's row count, so the feed must start with the same number of items.
        assertEquals(last + 1, items.size());

        // swiping on past the last item loads the server's next page
        Shopper.pauseBeforeTap();
        // A short smooth scroll, then two seconds of main-looper time, lets the scroll settle and
        // trigger paging.
        pages.smoothScrollBy(0, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Backend.await(() -> items.size() > last + 1);
        JsonArray types = Backend.post("ht/api/home_page/v1/get_taobao_goods_video_type").getAsJsonArray("data");
        // The appended rows must be page 1 of the first category, placed right after the last + 1
        // rows already held.
        assertTitles(page(types.get(0).getAsJsonObject().get("catId").getAsString(), 1), rows(pages), last + 1);

        // the category panel switches the feed to another category
        feed.findViewById(R.id.lyout_but).performClick();
        RecyclerView categories = feed.findViewById(R.id.recycler_open);
        // The panel's category list fills asynchronously, and it needs more than one row before
        // index 1 can be tapped.
        Backend.await(() -> categories.getAdapter().getItemCount() > 1);
        // Row 1 is the second category, matched against types.get(1) below.
        Shopper.row(categories, 1).performClick();
        String catName = types.get(1).getAsJsonObject().get("catName").getAsString();
        assertEquals(catName, ((TextView) feed.findViewById(R.id.tv_name)).getText().toString());
        JsonArray switched = page(types.get(1).getAsJsonObject().get("catId").getAsString(), 0);
        // Switching replaces the feed's rows with page 0 of the new category, checked by size and
        // by first title.
        Backend.await(() -> rows(pages).size() == switched.size()
                && rows(pages).get(0).getTitle().equals(switched.get(0).getAsJsonObject().get("title").getAsString()));

        // 素材下载 asks for storage, and once it is granted at the prompt saves the item's own video
        // (from the server, never the default address) to the app's folder
        Shopper.install("com.tencent.mm");
        // The page on screen and its adapter position give the item whose buttons are tapped
        // below.
        View page = Shopper.shown(pages);
        GoodsDataBean item = rows(pages).get(pages.getChildAdapterPosition(page));
        // The video address must point at the test backend, so the saved file can be compared with
        // what that server serves.
        assertTrue(item.getDyVideoUrl().startsWith(BackendServer.baseUrl()));
        page.findViewById(R.id.tv_dy_material).performClick();
        // The tap asks for permissions; the last request must list read and then write storage, in
        // that order.
        ShadowActivity.PermissionsRequest prompt = shadowOf(feed).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                List.of(prompt.requestedPermissions));
        // Granting in the shadow application and then calling onRequestPermissionsResult by hand
        // stands for the user accepting at the prompt.
        shadowOf(app).grantPermissions(prompt.requestedPermissions);
        feed.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        File folder = FilePath.getFilePath(app, "luck");
        Backend.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one .mp4 is expected after the first download; listFiles returns null if the
        // folder is missing, and reading length then throws.
        File[] saved = folder.listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, saved.length);
        // The saved bytes must equal the served bytes exactly; the stream is fetched again and
        // closed by try-with-resources.
        try (InputStream served = new URL(item.getDyVideoUrl()).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved[0].toPath()));
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromptDialog);

        // 下单文案: the copy dialog shows the item's text and copies it for WeChat
        ShadowDialog.getLatestDialog().dismiss();
        // The prompt dialog was dismissed first, so the copy dialog becomes the latest dialog.
        page.findViewById(R.id.tv_dy_copywriting).performClick();
        TikTokCopyDialog copy = (TikTokCopyDialog) ShadowDialog.getLatestDialog();
        // The copy dialog shows the item's itemdesc.
        assertEquals(item.getItemdesc(), ((TextView) copy.findViewById(R.id.tv_content)).getText().toString());
        copy.findViewById(R.id.but_share).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Its button puts that text on the clipboard as the first clip item.
        assertEquals(item.getItemdesc(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // 抖音分享: the share dialog saves the video too and then offers sharing
        clipboard.clearPrimaryClip();
        // The clipboard was cleared just before, so the later equality proves the share dialog set
        // the text again.
        page.findViewById(R.id.tv_dy_share).performClick();
        TikTokShareDialog share = (TikTokShareDialog) ShadowDialog.getLatestDialog();
        View shareButton = share.findViewById(R.id.but_share);
        // The share button becomes visible once the dialog's own download is done; by then the
        // folder holds a second .mp4.
        Backend.await(() -> shareButton.getVisibility() == View.VISIBLE);
        assertEquals(2, folder.listFiles((dir, name) -> name.endsWith(".mp4")).length);
        shareButton.performClick();
        assertEquals(item.getItemdesc(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        System.out.println("Video feed: " + catName + ", saved " + saved[0].getName());
    }

    /** The intent as another activity receives it: through a parcel, so the list in it is a copy. */
    private static Intent delivered(Intent intent) {
        // Writing to a parcel and reading it back unmarshals the extras into new objects, as a
        // cross-process delivery would.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Reading must restart at position 0 after the write.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // Runs in finally, so the parcel goes back to the pool whether or not reading
            // succeeds.
            parcel.recycle();
        }
    }

    private static DYGoodsListActivity openGrid() {
        // Here position is an empty string extra, unlike the int position the feed receives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DYGoodsListActivity.class)
                .putExtra("themeMenuId", THEME).putExtra("position", "");
        DYGoodsListActivity activity = Robolectric.buildActivity(DYGoodsListActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Waits until the categories have arrived: the pager has an adapter with at least one
        // page, and page 0's list exists.
        Backend.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && Shopper.pageList(pager, 0) != null);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static List<GoodsDataBean> rows(RecyclerView list) {
        // Unchecked cast, since every list here is a BaseQuickAdapter of GoodsDataBean; getData is
        // the adapter's backing list, so it reflects later loads.
        return ((BaseQuickAdapter<GoodsDataBean, ?>) list.getAdapter()).getData();
    }

    private static JsonArray page(String catId, int page) throws Exception {
        // Page n of category catId within the video theme THEME.
        return Backend.post("ht/api/home_page/v1/get_details", "themeMenuId", THEME, "catId", catId,
                "page", String.valueOf(page)).getAsJsonArray("data");
    }

    private static void assertTitles(JsonArray expected, List<GoodsDataBean> rows, int from) {
        // rows must end exactly at from plus expected's size; with from 10 and 5 expected that
        // means 15 rows, with titles 10 to 14 compared.
        assertEquals(from + expected.size(), rows.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).getAsJsonObject().get("title").getAsString(), rows.get(from + i).getTitle());
        }
    }
}
