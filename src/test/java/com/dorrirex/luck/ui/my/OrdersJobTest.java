/*
 * Drives the order-management screen as the owner and checks that each list it shows equals the
 * first page the server returns for the same filters. server() asks the order_list endpoint
 * directly. tab() finds the list fragment whose "type" argument equals a status, shown() reads the
 * order numbers its adapter holds, and assertShows compares the two. The single test runs its
 * steps in order, each starting from the state the last one left. It covers the status 0 list,
 * copying a number, opening a non-京东/拼多多 order's goods, the 已结算 tab, the fans filter with a date
 * range, and a reload event.
 */
package com.dorrirex.luck.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.my.activity.OrderManagerActivity;
import com.dorrirex.luck.ui.my.adapter.OrderListAdapter;
import com.dorrirex.luck.ui.my.bean.OrderInfo;
import com.dorrirex.luck.ui.my.event.OrderReloadEvent;
import com.dorrirex.luck.ui.my.fragment.OrderListFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** 我的 › 订单: the status tabs, the source and date filter, copying an order number, opening an order's goods. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** The order numbers of the first page the server answers for these filters. */
    private static List<String> server(String status, String type, String begin, String end) throws Exception {
        List<String> numbers = new ArrayList<>();
        // The arguments map onto tkStatus, type, beginDate and endDate; page is always 0, and the
        // unfiltered calls pass empty dates.
        for (JsonElement o : Backend.post("ht/api/order/v1/order_list", "userId", Shopper.OWNER_ID, "tkStatus", status,
                "page", "0", "type", type, "beginDate", begin, "endDate", end).getAsJsonArray("data")) {
            numbers.add(o.getAsJsonObject().get("orderNumber").getAsString());
        }
        return numbers;
    }

    private static OrderListFragment tab(OrderManagerActivity orders, int status) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their "type" argument rather than tab index, because tab 2
            // holds status 3 in this screen.
            if (f instanceof OrderListFragment && f.getArguments().getInt("type") == status) {
                return (OrderListFragment) f;
            }
        }
        // null while no list fragment for that status has been added.
        return null;
    }

    private static RecyclerView list(OrderManagerActivity orders, int status) {
        return tab(orders, status).getView().findViewById(R.id.recyclerView);
    }

    private static List<String> shown(OrderManagerActivity orders, int status) {
        List<String> numbers = new ArrayList<>();
        // Returns an empty list while the fragment or its view is missing, so the wait in
        // assertShows keeps comparing instead of stopping on a null.
        if (tab(orders, status) == null || tab(orders, status).getView() == null) {
            return numbers;
        }
        // Reads the adapter's data, not its views, so rows outside the visible area count too.
        for (OrderInfo o : ((OrderListAdapter) list(orders, status).getAdapter()).getData()) {
            numbers.add(o.getOrderNumber());
        }
        return numbers;
    }

    private static void assertShows(OrderManagerActivity orders, int status, List<String> expected) {
        // An empty expected list could match a screen that has not loaded, so the server must
        // return orders for every filter checked.
        assertFalse(expected.isEmpty());
        try {
            Backend.await(() -> expected.equals(shown(orders, status)));
        } catch (AssertionError e) {
            assertEquals(expected, shown(orders, status));
        }
    }

    /** Sets the picker the date view opens to the day, and confirms it. */
    private static void pickDate(OrderManagerActivity orders, int dateView, LocalDate day) {
        orders.findViewById(dateView).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.time_date_picker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.findViewById(R.id.tv_time_sure).performClick();
        // The date view must show the yyyy-MM-dd form that LocalDate.toString gives.
        assertEquals(day.toString(), ((TextView) orders.findViewById(dateView)).getText().toString());
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only after measuring and layout. This exact 1080-wide,
        // up to 20000-high pass lays out the rows that fit, and findViewHolderForAdapterPosition
        // is null for a row that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void filtersByStatusSourceAndDatesCopiesANumberAndOpensTheGoods() throws Exception {
        Shopper.signIn(Shopper.OWNER_ID);
        OrderManagerActivity orders = Robolectric.buildActivity(OrderManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity.class)).setup().get();
        // Status 0 with source 0 and no dates is what the screen lists when it opens.
        assertShows(orders, 0, server("0", "0", "", ""));

        // copying the first order's number
        OrderInfo first = ((OrderListAdapter) list(orders, 0).getAdapter()).getItem(0);
        row(list(orders, 0), 0).findViewById(R.id.copyBtn).performClick();
        // The copy button must put the order number on the system clipboard and toast 已复制.
        ClipboardManager clipboard = (ClipboardManager) orders.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(first.getOrderNumber(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // a Taobao/Tmall order opens its goods
        List<OrderInfo> all = ((OrderListAdapter) list(orders, 0).getAdapter()).getData();
        int taobao = 0;
        // Stops at the first order whose source is neither 京东 nor 拼多多, so the first page must hold
        // such an order.
        while (all.get(taobao).getOrderType().equals("京东") || all.get(taobao).getOrderType().equals("拼多多")) {
            taobao++;
        }
        row(list(orders, 0), taobao).performClick();
        // Tapping that row must start the goods screen with the order's type and goodsId as string
        // extras.
        Intent goods = shadowOf(orders).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(all.get(taobao).getType(), goods.getStringExtra("type"));
        assertEquals(all.get(taobao).getGoodsId(), goods.getStringExtra("goodsId"));

        // the 已结算 tab
        ((TabLayout) orders.findViewById(R.id.tabLayout)).getTabAt(2).select();
        assertShows(orders, 3, server("3", "0", "", ""));

        // the fans' orders paid between seven and two days ago
        orders.findViewById(R.id.screen).performClick();
        // The screen button opens the filter panel, which must be visible before its options are
        // used.
        assertEquals(View.VISIBLE, orders.findViewById(R.id.screenLayout).getVisibility());
        // The fans option corresponds to source type 2 in the server call compared below.
        orders.findViewById(R.id.fance).performClick();
        LocalDate today = LocalDate.now();
        pickDate(orders, R.id.beginDate, today.minusDays(7));
        pickDate(orders, R.id.endDate, today.minusDays(2));
        // OK hides the panel and applies the source and both dates to the current tab.
        orders.findViewById(R.id.ok).performClick();
        assertEquals(View.GONE, orders.findViewById(R.id.screenLayout).getVisibility());
        assertShows(orders, 3, server("3", "2", today.minusDays(7).toString(), today.minusDays(2).toString()));

        // a reload event with its defaults (no source, no dates) lists the tab's orders unfiltered again
        EventBus.getDefault().post(new OrderReloadEvent());
        assertShows(orders, 3, server("3", "0", "", ""));
    }
}
