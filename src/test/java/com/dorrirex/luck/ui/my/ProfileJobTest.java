/*
 * Checks that profile edits made on the settings screen reach the server, and that a change made
 * before the profile loads leaves the other fields alone. saved() wraps each edit and waits for a
 * fresh 已更新 toast, so edits run one at a time and reach the server in order. The first test
 * changes nickname, gender, birth date and picture through their dialogs and the album picker. It
 * then reads the person back from the server and the name from the dashboard. The second test
 * stores a birth date server-side, changes only the gender before the profile arrives, and checks
 * that name and birth date survive.
 */
package com.dorrirex.luck.ui.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.my.activity.EditNickNameActivity;
import com.dorrirex.luck.ui.my.activity.UserSettingActivity;
import com.dorrirex.luck.utils.dataselect.DateSelectView;
import com.dorrirex.luck.utils.dataselect.view.PickerView;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import backend.BackendServer;

/** Editing the profile: nickname, gender, birth date and a picture from the album. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole response body, so the picture can be compared byte for byte.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Runs a change and waits for the screen's "已更新" (the server's answer) before the next one. */
    private static void saved(Runnable change) {
        // Counting toasts first means an earlier 已更新 cannot satisfy the wait; the wait needs both
        // a new toast and this text.
        int before = ShadowToast.shownToastCount();
        change.run();
        Backend.await(() -> ShadowToast.shownToastCount() > before && "已更新".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theServerKeepsEachChangeAndTheDashboardShowsThem() throws Exception {
        String userId = Shopper.register();
        Shopper.signIn(userId);
        View tab = Shopper.openMyTab();
        Activity main = (Activity) tab.getContext();
        tab.findViewById(R.id.infoLayout).performClick();
        UserSettingActivity setting = Robolectric.buildActivity(UserSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView nick = setting.findViewById(R.id.userTick);
        // The nickname label fills in only when the profile answer is handled, so editing waits
        // for it.
        Backend.await(() -> nick.getText().length() > 0);
        // The shadow is kept to read intents started for a result and to deliver results back to
        // the settings screen.
        ShadowActivity settingShadow = shadowOf(setting);

        saved(() -> {
            setting.findViewById(R.id.userTickLayout).performClick();
            // The nickname editor is started for a result, so its intent comes from the for-result
            // queue.
            Intent toEdit = settingShadow.getNextStartedActivityForResult().intent;
            EditNickNameActivity edit = Robolectric.buildActivity(EditNickNameActivity.class, toEdit).setup().get();
            // The editor must open prefilled with the name the settings screen shows.
            assertEquals(nick.getText().toString(), ((EditText) edit.findViewById(R.id.tickName)).getText().toString());
            ((EditText) edit.findViewById(R.id.tickName)).setText("小桃子");
            edit.findViewById(R.id.ok).performClick();
            // Robolectric does not pass the editor's result back, so receiveResult hands its code
            // and intent to the settings screen as onActivityResult would.
            settingShadow.receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        });
        saved(() -> {
            setting.findViewById(R.id.userGenderLayout).performClick();
            Dialog wheel = ShadowDialog.getLatestDialog();
            ((PickerView) wheel.findViewById(R.id.picker_view)).setSelected("女");
            wheel.findViewById(R.id.tv_ok).performClick();
        });
        saved(() -> {
            setting.findViewById(R.id.userDataLayout).performClick();
            Dialog dates = ShadowDialog.getLatestDialog();
            DateSelectView picker = dates.findViewById(R.id.dateSelectView);
            // onSelect is called once per column, as the picker's own callbacks would. The picks
            // 1996, 7 and 15 must reach the server as 1996-7-15, without zero padding.
            picker.onSelect(picker.findViewById(R.id.yearView), "1996");
            picker.onSelect(picker.findViewById(R.id.monthView), "7");
            picker.onSelect(picker.findViewById(R.id.dayView), "15");
            dates.findViewById(R.id.tv_select).performClick();
        });
        // The picture is fetched from the backend so its bytes can later be compared with what
        // headImage serves.
        byte[] picture = fetch(BackendServer.baseUrl() + "img/album/photo.png");
        // Writing it to the cache directory gives a file that Uri.fromFile can point at.
        File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        Files.write(album.toPath(), picture);
        saved(() -> {
            setting.findViewById(R.id.userPhotoLayout).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(com.evletor.library.R.id.tv_album).performClick();
            Intent pick = settingShadow.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // The pick result returns RESULT_OK with a file Uri of the cached picture as its data.
            settingShadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        });

        JsonObject person = Shopper.person(userId);
        assertEquals("小桃子", person.get("name").getAsString());
        assertEquals(1, person.get("sex").getAsInt());
        assertEquals("1996-7-15", person.get("dateOfBirth").getAsString());
        // headImage is a URL, and fetching it must give back exactly the bytes that were picked.
        assertArrayEquals(picture, fetch(person.get("headImage").getAsString()));

        View dashboard = Shopper.openMyTab();
        assertEquals("小桃子", Shopper.text(dashboard, R.id.userName));
    }

    @Test
    public void aChangeMadeBeforeTheProfileArrivesKeepsTheRestOfIt() throws Exception {
        String userId = Shopper.register();
        // Gives the new user a birth date on the server before sign-in, so the test can see
        // whether the gender change wipes it.
        Backend.post("ht/api/user/v1/update_user_information", "id", userId, "dateOfBirth", "1990-3-8");
        JsonObject before = Shopper.person(userId);
        Shopper.signIn(userId);
        // only created: the profile's answer has not been handled yet, so the name and birth date are blank
        UserSettingActivity setting = Robolectric.buildActivity(UserSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class)).create().start().resume().get();
        saved(() -> {
            setting.findViewById(R.id.userGenderLayout).performClick();
            Dialog wheel = ShadowDialog.getLatestDialog();
            ((PickerView) wheel.findViewById(R.id.picker_view)).setSelected("女");
            wheel.findViewById(R.id.tv_ok).performClick();
        });

        JsonObject person = Shopper.person(userId);
        assertEquals(1, person.get("sex").getAsInt());
        // The name is compared with whatever the server held before the change, so the value
        // register gives does not matter.
        assertEquals(before.get("name").getAsString(), person.get("name").getAsString());
        assertEquals("1990-3-8", person.get("dateOfBirth").getAsString());
    }
}
