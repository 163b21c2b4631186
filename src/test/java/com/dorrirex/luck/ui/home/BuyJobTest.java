/*
 * Checks the coupon path on two screens, each test first signing in as the owner. With a client
 * package installed, the details screen for the first home-feed goods is opened and its
 * member-upgrade panel is checked. Its coupon tap must then start a VIEW intent for that package,
 * whose data equals the link that the backend's share call with type "2" answers. Without the
 * package, the cart button on the first row of the hot tab's first page must show the
 * not-installed toast and start nothing.
 */
package com.dorrirex.luck.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.hot.HotFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Buying through a coupon: the server's coupon link goes to the Taobao client, or the code's toast without it. */
@RunWith(RobolectricTestRunner.class)
public class BuyJobTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void signIn() throws Exception {
        Shopper.signIn(Shopper.OWNER_ID);
        // Waits out the one-second gate on repeated taps, which is shared across tests, before
        // each test's first tap.
        Shopper.pauseBeforeTap();
    }

    @Test
    public void theDetailsCouponButtonHandsTheServersTklToTheTaobaoClient() throws Exception {
        // The package manager must report this client as installed; without it, the tap shows a
        // toast instead, as the second test checks.
        Shopper.install("com.taobao.taobao");
        JsonObject goods = Backend.post("ht/api/home_page/v1/get_today_new_style", "page", "0")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        String goodsId = goods.get("goodsId").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra("type", "1").putExtra("goodsId", goodsId);
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        TextView name = details.findViewById(R.id.tv_name);
        // The name field is filled by a request, so the test waits until it contains the goods
        // title.
        Backend.await(() -> name.getText().toString().contains(goods.get("title").getAsString()));
        // the owner (银牌会员) is offered the next level up
        assertEquals(View.VISIBLE, details.findViewById(R.id.layout_vip).getVisibility());
        assertEquals("升级为金牌会员，即可获得更高收益", ((TextView) details.findViewById(R.id.tv_levelName)).getText().toString());

        details.findViewById(R.id.but_coupon).performClick();
        // The intent is started only after a request, so the wait peeks without consuming it, and
        // getNextStartedActivity below then takes it.
        Backend.await(() -> shadowOf(details).peekNextStartedActivity() != null);

        // These are the same arguments that the tap's request is expected to use, so the backend's
        // answer can be compared with the started intent.
        JsonObject share = Backend.post("ht/api/goodsShare/v1/share", "goodsId", goodsId, "text", goods.get("title").getAsString(),
                "userId", Shopper.OWNER_ID, "type", "2").getAsJsonObject("data");
        String tkl = share.get("tkl").getAsString();
        Intent trade = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, trade.getAction());
        assertEquals("com.taobao.taobao", trade.getPackage());
        assertEquals(tkl, trade.getDataString());
        // type "2" answers the coupon link itself, not a password
        assertEquals(share.get("link").getAsString(), tkl);
        System.out.println("Buy: " + goods.get("title").getAsString() + " -> Taobao " + tkl);
    }

    @Test
    public void aListsCartButtonWithoutTheTaobaoClientShowsTheToast() throws Exception {
        MainActivity main = Shopper.openTab(R.id.tab_hot);
        ViewPager pager = Shopper.fragment(main, HotFragment.class).getView().findViewById(R.id.viewPager);
        // pageList returns null while the page has no view; openTab has already idled the main
        // looper, so page 0 should have its view here.
        RecyclerView list = Shopper.pageList(pager, 0);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        Backend.await(() -> !adapter.getData().isEmpty());
        List<?> rows = adapter.getData();

        // The row is picked by data index, so any header before it is skipped.
        Shopper.row(list, 0).findViewById(R.id.tv_car).performClick();
        Backend.await(() -> "您还没有安装淘宝客户端！".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was started: without the client package, the tap only shows the toast.
        assertNull(shadowOf(main).getNextStartedActivity());
        System.out.println("Buy without Taobao: " + ((GoodsDataBean) rows.get(0)).getTitle() + " -> " + ShadowToast.getTextOfLatestToast());
    }
}
