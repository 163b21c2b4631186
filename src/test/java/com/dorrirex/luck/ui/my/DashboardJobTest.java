package com.dorrirex.luck.ui.my;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab shows the signed-in user's figures from the server. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** Opens MainActivity's 我的 tab and answers its view once the user's data has arrived. */
    static View openMyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).check(R.id.tab_my);
        Backend.await(() -> myTab(main) != null && !text(myTab(main), R.id.yaoQingMa).equals("邀请码："));
        return myTab(main);
    }

    private static View myTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView();
            }
        }
        return null;
    }

    static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersFiguresAndCopiesTheInviteCode() throws Exception {
        Accounts.signIn(Accounts.OWNER_ID);
        View main = openMyTab();
        JsonObject person = Accounts.person(Accounts.OWNER_ID);

        assertEquals(person.get("name").getAsString(), text(main, R.id.userName));
        assertEquals(person.get("levelName").getAsString(), text(main, R.id.level));
        assertEquals("邀请码：" + Accounts.OWNER_CODE, text(main, R.id.yaoQingMa));
        assertEquals(person.get("money").getAsString(), text(main, R.id.yuE));
        assertEquals(person.get("todayEarnings").getAsString(), text(main, R.id.jinRiShouYi));
        assertEquals(person.get("montyEstimate").getAsString(), text(main, R.id.yuGu));

        main.findViewById(R.id.copyYaoQingMa).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Accounts.OWNER_CODE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }
}
