/*
 * Drives the 发现 tab, once as the owner and once as a guest. The first test checks the posts
 * against the backend's list, the first post's picture grid, and a picture tap into the gallery.
 * It also checks the share dialog's clipboard text and saved pictures, and the copy dialog's text
 * and button. The second test stores no session and checks that a copy tap opens the sign-in
 * entry. It then points NovateUtils.Url at a port where nothing listens, so a refresh and the next
 * page both fail, restores the URL in finally, and retries from the footer until the list holds
 * both pages.
 */
package com.dorrirex.luck.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.find.bean.SelectedItem;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.widget.ninegrid.NineGridView;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.ui.PhotoListActivity;
import com.evletor.library.utils.FilePath;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** 发现: the posts with their picture grids; the share dialog saves the pictures and copies the text; the copy dialog the TKL. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pictures: the album takes them decoded
public class FindJobTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void postsShowTheirPicturesAndTheShareAndCopyDialogsWork() throws Exception {
        // The owner's session is stored before the tab opens, so the copy tap below reaches the
        // dialog instead of the sign-in entry that a guest gets in the second test.
        Shopper.signIn(Shopper.OWNER_ID);
        // Waits out the one-second gate on repeated taps of a button, which is shared across
        // tests.
        Shopper.pauseBeforeTap();
        Context app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front, because the share step writes picture
        // files to a folder and to the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Shopper.install("com.tencent.mm");
        MainActivity main = Shopper.openTab(R.id.tab_find);
        FindFragment find = Shopper.fragment(main, FindFragment.class);
        RecyclerView list = find.getView().findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        Backend.await(() -> !adapter.getData().isEmpty());
        List<?> rows = adapter.getData();

        // the posts are the server's, each with its picture grid; a tapped picture opens the gallery there
        JsonArray posts = Backend.post("ht/api/goods/v1/select_haoDanKu_list", "page", "0", "userId", Shopper.OWNER_ID)
                .getAsJsonArray("data");
        assertEquals(posts.size(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            // Order matters: row i must carry the itemid of data element i.
            assertEquals(posts.get(i).getAsJsonObject().get("itemid").getAsString(), ((SelectedItem.DataBean) rows.get(i)).getItemid());
        }
        JsonObject post = posts.get(0).getAsJsonObject();
        // itempic holds the picture URLs separated by commas; for example "a,b,c" gives three
        // pictures, so the grid must then have three children.
        List<String> pictures = Arrays.asList(post.get("itempic").getAsString().split(","));
        // The copy text encodes line breaks as an escaped br tag, and each one becomes a newline;
        // the row's text is this plus two spaces and 查看详情.
        String copy = post.get("copy_content").getAsString().replace("&lt;br&gt;", "\n");
        View row = Shopper.row(list, 0);
        assertEquals(copy + "  查看详情", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        NineGridView grid = row.findViewById(R.id.gridView);
        assertEquals(pictures.size(), grid.getChildCount());
        // The second grid picture is tapped, so the gallery intent must carry index 1 and the
        // whole URL list in the same order.
        grid.getChildAt(1).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("index", -1));
        assertEquals(pictures, gallery.getStringArrayListExtra("urls"));

        // 分享: the dialog copies the post's text and saves its pictures to the app's folder and the album
        File album = FilePath.getFilePath(app, "luck");
        // Counts the .jpg files already in the folder, so that the later check counts only this
        // share's pictures; a folder that does not exist counts as 0.
        int before = jpegs(album);
        Shopper.row(list, 0).findViewById(R.id.tv_share).performClick();
        // The latest shown dialog is polled until it is the share dialog.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof FindShareDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        // The post text is already on the clipboard once the dialog shows, before saving has
        // finished.
        assertEquals(copy, clipboard());
        TextView saving = share.findViewById(R.id.tv_preservation);
        // Saving is done when the button text turns to 保存成功; only then are the file count and the
        // album count checked.
        Backend.await(() -> "保存成功".equals(saving.getText().toString()));
        assertEquals(before + pictures.size(), jpegs(album));
        assertEquals(pictures.size(), Shopper.albumPictures());
        share.findViewById(R.id.close).performClick();

        // 复制: the dialog shows the post's TKL, and its button copies it
        String tkl = Backend.post("ht/api/goodsShare/v1/share", "goodsId", post.get("itemid").getAsString(),
                "text", post.get("title").getAsString(), "userId", Shopper.OWNER_ID, "type", "1")
                .getAsJsonObject("data").get("tkl").getAsString().replace("￥", "");
        Shopper.row(list, 0).findViewById(R.id.tv_copy).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof FindCopyDialog);
        Dialog copyDialog = ShadowDialog.getLatestDialog();
        String shown = "fuzhi@(" + tkl + ")进入【Tao宝】";
        assertEquals(shown, ((TextView) copyDialog.findViewById(R.id.tv_content)).getText().toString());
        // The button must copy exactly the shown text and then dismiss the dialog.
        copyDialog.findViewById(R.id.but_share).performClick();
        assertEquals(shown, clipboard());
        assertFalse(copyDialog.isShowing());
        System.out.println("发现: " + rows.size() + " posts; shared " + pictures.size() + " pictures to " + album + "; copied " + shown);
    }

    @Test
    public void aGuestsCopyTapOpensTheSignInGateAndFailedLoadsEndAndCanBeRetried() throws Exception {
        // This test stores no session before opening the tab, so the copy tap is a guest's.
        Shopper.pauseBeforeTap();
        MainActivity main = Shopper.openTab(R.id.tab_find);
        FindFragment find = Shopper.fragment(main, FindFragment.class);
        RecyclerView list = find.getView().findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        Backend.await(() -> !adapter.getData().isEmpty());

        Shopper.row(list, 0).findViewById(R.id.tv_copy).performClick();
        // A guest's copy tap starts the sign-in entry instead of showing the copy dialog.
        assertEquals(RegistLoginEntryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // with the server out of reach, pulling to refresh ends with the request's error shown
        String url = NovateUtils.Url;
        // NovateUtils.Url is a static base URL used by requests; it is saved first and restored in
        // finally, so a failed assertion cannot leave later tests pointed at the dead port.
        NovateUtils.Url = Shopper.UNREACHABLE;
        try {
            SwipeRefreshLayout swipe = find.getView().findViewById(R.id.swipe_view);
            // The spinner is turned on and onRefresh is called by hand, as a pull would do; the
            // wait ends when the fragment turns the spinner off after the failure.
            swipe.setRefreshing(true);
            find.onRefresh();
            Backend.await(() -> !swipe.isRefreshing());
            // The latest toast must mention the unreachable host and port, and it is also the
            // assertion message if the check fails.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1:1"));

            // the next page, asked for by the footer at the end of the list, fails too: the footer offers a retry
            Backend.await(() -> "加载失败，请点我重试".equals(footer(list).getText().toString()));
        } finally {
            NovateUtils.Url = url;
        }
        // with the server back, a tap on the footer asks again, and the list pages on to its end
        int posts = Backend.post("ht/api/goods/v1/select_haoDanKu_list", "page", "0").getAsJsonArray("data").size()
                + Backend.post("ht/api/goods/v1/select_haoDanKu_list", "page", "1").getAsJsonArray("data").size();
        footer(list).performClick();
        Backend.await(() -> "没有更多数据了".equals(footer(list).getText().toString()));
        assertEquals(posts, adapter.getData().size());
    }

    /** The load-more footer below the rows, scrolled to and bound (a footer bound while loading asks for its page). */
    private static TextView footer(RecyclerView list) {
        // The footer is the adapter's last item; scrolling there and laying out binds it.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        Shopper.layout(list);
        // The cast needs the footer's item view itself to be a TextView.
        return (TextView) list.findViewHolderForAdapterPosition(last).itemView;
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip is null when nothing has been copied yet, so calling this before any copy
        // throws.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static int jpegs(File folder) {
        // listFiles returns null when the folder is missing or unreadable, and that case counts as
        // 0.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        return files == null ? 0 : files.length;
    }
}
