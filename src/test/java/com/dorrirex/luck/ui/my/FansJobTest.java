/*
 * Checks the fans screen against the server. A user with known fans opens it from the my tab. The
 * adapter's rows are compared in order with the first page of get_fans_list. One fan's row is then
 * tapped to open the details screen, whose six figures are compared with get_fans_details.
 * Expected values are fetched from the server inside the test, so they follow whatever the seeded
 * data holds rather than hard-coded numbers.
 */
package com.dorrirex.luck.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.my.activity.FansDetailsActivity;
import com.dorrirex.luck.ui.my.activity.FenSiActivity;
import com.dorrirex.luck.ui.my.adapter.FanceAdapter;
import com.dorrirex.luck.ui.my.bean.GetFansList;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 我的 › 粉丝: the user's fans from the server, and one fan's figures. */
@RunWith(RobolectricTestRunner.class)
public class FansJobTest {

    /**
     * Once per class: the backend must be running before the screens ask it for data.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * Reads a TextView's text by id; used for both the list screen and the details screen.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFansAndOpensOnesFigures() throws Exception {
        // 10002 (李可可) has two fans, one of them with a settled order
        Shopper.signIn("10002");
        View tab = Shopper.openMyTab();
        tab.findViewById(R.id.fenSi).performClick();
        FenSiActivity fans = Robolectric.buildActivity(FenSiActivity.class,
                shadowOf((Activity) tab.getContext()).getNextStartedActivity()).setup().get();
        RecyclerView list = fans.findViewById(R.id.recyclerview);
        FanceAdapter adapter = (FanceAdapter) list.getAdapter();
        // The adapter fills only after the network answer, so the test waits for a first row
        // before comparing counts.
        Backend.await(() -> !adapter.getData().isEmpty());

        // Page 0 is the page the screen shows first. The header is built from the total count the
        // server reports, not from the number of rows.
        JsonObject expected = Backend.post("ht/api/my/v1/get_fans_list", "userId", "10002", "page", "0").getAsJsonObject("data");
        assertEquals("粉丝数：" + expected.get("count").getAsInt() + "位", text(fans, R.id.tv_fensi));
        JsonArray rows = expected.getAsJsonArray("list");
        List<GetFansList.DataBean.ListBean> shown = adapter.getData();
        assertEquals(rows.size(), shown.size());
        // Stays -1 unless user 10014 is among the rows; the row lookup below depends on it being
        // found.
        int fan = -1;
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(rows.get(i).getAsJsonObject().get("name").getAsString(), shown.get(i).getName());
            if (shown.get(i).getUserId().equals("10014")) {
                fan = i;
            }
        }

        // A RecyclerView binds no view holders until it is measured and laid out. Width is exactly
        // 1080, and height may grow up to 1920, so rows within that height get holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.findViewHolderForAdapterPosition(fan).itemView;
        assertEquals("沈星", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        Intent intent = shadowOf(fans).getNextStartedActivity();
        FansDetailsActivity details = Robolectric.buildActivity(FansDetailsActivity.class, intent).setup().get();
        assertEquals("沈星", text(details, R.id.name));
        // The phone line is a masked number, two spaces, and the list row's createDate, so the
        // date must match the row that was tapped.
        assertEquals("138****0014  " + rows.get(fan).getAsJsonObject().get("createDate").getAsString(), text(details, R.id.phoneNum));

        JsonObject figures = Backend.post("ht/api/my/v1/get_fans_details", "userId", "10014").getAsJsonObject("data");
        // The figures load separately after the details screen opens. Only tv_2 is awaited, and
        // the other five are read right after, so all six must be filled by the same answer.
        Backend.await(() -> text(details, R.id.tv_2).equals(figures.get("accumulatedIncome").getAsString()));
        assertEquals(figures.get("inviteCount").getAsString(), text(details, R.id.tv_1));
        assertEquals(figures.get("getMonthCount").getAsString(), text(details, R.id.tv_3));
        assertEquals(figures.get("getUpMonthCount").getAsString(), text(details, R.id.tv_4));
        assertEquals(figures.get("moneyMouth").getAsString(), text(details, R.id.tv_5));
        assertEquals(figures.get("upEstimationMoneyMonet").getAsString(), text(details, R.id.tv_6));
    }
}
