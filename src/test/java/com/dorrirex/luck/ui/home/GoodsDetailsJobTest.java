/*
 * Opens goods details the way a user would, by tapping the first row of MainActivity's feed, and
 * compares each field of the page with the details and guess endpoints for that item. It then
 * pages the picture pager, opens the gallery from the second picture and checks its index and URL
 * list, and presses the home button. A second test builds the details Intent by hand and checks
 * that tapping share opens the sign-in activity. text reads a TextView by id, and pageView lays
 * the picture pager out at a fixed width to find the view of one page.
 */
package com.dorrirex.luck.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.evletor.library.ui.PhotoListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Goods details: pictures, prices, shop scores, detail pictures, guesses, the home button, the guest gate. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsJobTest {

    @BeforeClass
    public static void backend() {
        // Starts the shared backend once for the class.
        Backend.start();
    }

    @Test
    public void aFeedItemsDetailsShowTheServersGoodsAndHomeReturnsToMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        List<?> feedRows = ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData();
        Backend.await(() -> !feedRows.isEmpty());
        // The tapped bean's goodsId and type are reused below to post the same details request the
        // page makes.
        GoodsDataBean tapped = (GoodsDataBean) feedRows.get(0);
        Shopper.row(feed, 0).performClick();
        // The Intent the feed tap recorded is used to build the details activity, so it gets the
        // extras the app put in.
        Intent intent = shadowOf(main).getNextStartedActivity();
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();

        JsonObject goods = Backend.post("ht/api/goods/v1/select_goods_details", "goodsId", tapped.getGoodsId(), "type", tapped.getType())
                .getAsJsonObject("data");
        RecyclerView page = details.findViewById(R.id.recyclerView);
        List<?> guesses = ((BaseQuickAdapter<?, ?>) page.getAdapter()).getData();
        // Waits for the guess rows; the field checks below run only after that.
        Backend.await(() -> !guesses.isEmpty());
        // Called only for its effect; the returned view is not used.
        Shopper.row(page, 0);
        assertTrue(text(details, R.id.tv_name).contains(goods.get("title").getAsString()));
        assertEquals(goods.get("actualPrice").getAsString(), text(details, R.id.tv_money));
        // The original price is shown as "原价 ¥" followed by the server's string, e.g. "原价 ¥59.9".
        assertEquals("原价 ¥" + goods.get("originalPrice").getAsString(), text(details, R.id.tv_original_price));
        assertEquals(goods.get("shopName").getAsString(), text(details, R.id.mall_name));
        // Scores are read with getAsDouble before being joined to the label, so a server value of
        // 5 is expected as "宝贝描述 5.0".
        assertEquals("宝贝描述 " + goods.get("dsrScore").getAsDouble(), text(details, R.id.mall_tv_1));
        assertEquals("卖家服务 " + goods.get("serviceScore").getAsDouble(), text(details, R.id.mall_tv_2));
        assertEquals("物流服务 " + goods.get("shipScore").getAsDouble(), text(details, R.id.mall_tv_3));
        // The three percent fields, in the same order as the three rating views below.
        String[] percents = {"dsrPercent", "servicePercent", "shipPercent"};
        int[] ratings = {R.id.mall_tv_fen_1, R.id.mall_tv_fen_2, R.id.mall_tv_fen_3};
        for (int i = 0; i < ratings.length; i++) {
            double percent = goods.get(percents[i]).getAsDouble();
            // A negative percent must show "低", zero "中" and a positive one "高"; e.g. -0.5 gives 低
            // and 12.3 gives 高. The key name is the failure message.
            assertEquals(percents[i], percent < 0 ? "低" : percent == 0 ? "中" : "高", text(details, ratings[i]));
        }
        RecyclerView detailPictures = details.findViewById(R.id.recycler_details);
        // detailPics is one comma-separated string; split drops trailing empty strings, so "a,b,"
        // gives [a, b].
        assertEquals(Arrays.asList(goods.get("detailPics").getAsString().split(",")),
                ((BaseQuickAdapter<?, ?>) detailPictures.getAdapter()).getData());

        // 猜你喜欢 rows are the server's guesses for this item
        JsonArray expected = Backend.post("ht/api/commonList/v1/guess_what_you_like", "goodsId", goods.get("goodsId").getAsString())
                .getAsJsonArray("data");
        // The sizes are compared first, so a short or long list fails before the loop indexes past
        // its end.
        assertEquals(expected.size(), guesses.size());
        for (int i = 0; i < guesses.size(); i++) {
            assertEquals(expected.get(i).getAsJsonObject().get("title").getAsString(), ((GoodsDataBean) guesses.get(i)).getTitle());
        }

        // the pictures: the second one, tapped, opens the gallery at that picture
        List<String> pictures = Arrays.asList(goods.get("imgs").getAsString().split(","));
        ViewPager picturePager = details.findViewById(R.id.viewPager);
        // The counter is the position plus one over the picture count, so it starts at "1/N".
        assertEquals("1/" + pictures.size(), text(details, R.id.tv_number));
        picturePager.setCurrentItem(1);
        assertEquals("2/" + pictures.size(), text(details, R.id.tv_number));
        // The second page's image is found through pageView, so the tap lands on the view the
        // pager shows at position 1.
        pageView(picturePager, 1).findViewById(R.id.imageView).performClick();
        Intent gallery = shadowOf(details).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), gallery.getComponent().getClassName());
        PhotoListActivity photos = Robolectric.buildActivity(PhotoListActivity.class, gallery).setup().get();
        // The gallery opens at index 1, the tapped picture, and its own counter reads "2/N".
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.photo_pager)).getCurrentItem());
        assertEquals("2/" + pictures.size(), text(photos, R.id.photo_index));
        // The gallery gets the full picture list, in order, as its urls extra.
        assertEquals(pictures, gallery.getStringArrayListExtra("urls"));

        // the home button closes what lies above MainActivity
        details.findViewById(R.id.but_home).performClick();
        // The home button finishes only the details activity; MainActivity below it stays open.
        assertTrue(details.isFinishing());
        assertFalse(main.isFinishing());
        // Prints a summary to standard output; it asserts nothing.
        System.out.println("Details: " + goods.get("title").getAsString() + ", " + pictures.size() + " pictures, "
                + guesses.size() + " guesses");
    }

    @Test
    public void aGuestsShareTapOpensTheSignInGate() throws Exception {
        // Any real goodsId will do, so the first item of the new-style feed's page "0" is used.
        String goodsId = Backend.post("ht/api/home_page/v1/get_today_new_style", "page", "0").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("goodsId").getAsString();
        // The Intent is built by hand with type "1", so the page opens without a feed tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra("type", "1").putExtra("goodsId", goodsId);
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        Shopper.pauseBeforeTap();
        details.findViewById(R.id.but_share).performClick();
        // For a guest, the share tap must start RegistLoginEntryActivity.
        assertEquals(RegistLoginEntryActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * activity has no view with that id.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view of a page of the pager, laid out as on a 1080 px wide screen. */
    private static View pageView(ViewPager pager, int position) {
        // One width is used for both sides, so each page is a 1080 by 1080 square.
        int width = 1080;
        // EXACTLY specs make the pager take the full 1080 px, which sets the width of each page.
        pager.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, width, width);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Here each page sits at position times the width, e.g. page 1 has its left edge at
            // 1080.
            if (child.getLeft() == position * width) return child;
        }
        // Reached when the page has no child view at that offset.
        throw new AssertionError("page " + position + " not shown");
    }
}
