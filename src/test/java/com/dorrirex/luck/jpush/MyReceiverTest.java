/*
 * Robolectric tests that drive MyReceiver through real broadcasts routed by the manifest. push
 * builds a broadcast for the app's own package and drains the main looper, so the receiver and
 * anything it posts run before the assertions. The first test checks the log line for a
 * registration id, and that a custom message turns into one notification and one local broadcast.
 * The second checks which screen opening a notification starts. The third signs in through
 * LoginActivity against the test backend, then checks that the push alias is set and later cleared
 * on logout.
 */
package com.dorrirex.luck.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.my.activity.LoginActivity;
import com.dorrirex.luck.ui.my.activity.MyProfitActivity;
import com.dorrirex.luck.ui.my.activity.UserSettingActivity;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.utils.Md5Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

/** Push: the JPush broadcasts reach MyReceiver through the manifest; the alias follows login and logout. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /**
     * Robolectric gives each test a fresh application, so notifications and started activities do
     * not carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        // Started once for the class. The login test needs it to answer the code and login
        // requests.
        Backend.start();
    }

    /** What the JPush service sends the app: an ordered broadcast to its own package and category. */
    private void push(String action, Bundle extras) {
        // setPackage limits delivery to this app's receivers, and the package name is also added
        // as the intent's category.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtras(extras));
        // Idling runs the receiver's onReceive, and anything it posts to the main looper, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCustomMessageIsShownAsANotificationAndBroadcastInTheApp() {
        List<Intent> local = new ArrayList<>();
        // Registered before the pushes so the relayed broadcast is caught. LocalBroadcastManager
        // delivers on the main looper, which push drains.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                local.add(intent);
            }
        }, new IntentFilter(MyReceiver.MESSAGE_RECEIVED_ACTION));

        Bundle registration = new Bundle();
        registration.putString("cn.jpush.android.REGISTRATION_ID", "190e35f7e0b3a2c1d");
        push("cn.jpush.android.intent.REGISTRATION", registration);
        // ShadowLog records Log calls, so this log line shows that the registration branch ran
        // with the id from the extras.
        assertTrue(ShadowLog.getLogsForTag("JIGUANG-Example").stream()
                .anyMatch(l -> l.msg.equals("[MyReceiver] 接收Registration Id : 190e35f7e0b3a2c1d")));

        Bundle message = new Bundle();
        message.putString("cn.jpush.android.MESSAGE", "您有一笔新的收益到账");
        message.putString("cn.jpush.android.EXTRA", "{\"type\":\"10000\"}");
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", message);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification is expected, so the registration broadcast must not have posted
        // one.
        assertEquals(1, shown.size());
        assertEquals(app.getString(R.string.app_name), shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您有一笔新的收益到账", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent. Its shadow gives back the saved intent, which
        // must target MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        assertEquals(1, local.size());
        assertEquals("您有一笔新的收益到账", local.get(0).getStringExtra(MyReceiver.KEY_MESSAGE));
        // The message and its extras are relayed unchanged under MyReceiver's keys.
        assertEquals("{\"type\":\"10000\"}", local.get(0).getStringExtra(MyReceiver.KEY_EXTRAS));
    }

    @Test
    public void openingANotificationLeadsToEarningsOrHome() {
        Bundle earnings = new Bundle();
        earnings.putInt("cn.jpush.android.NOTIFICATION_ID", 7);
        earnings.putString("cn.jpush.android.EXTRA", "{\"type\":\"10000\"}");
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", earnings);
        // The notification id is read from the extras as an int and logged.
        assertTrue(ShadowLog.getLogsForTag("JIGUANG-Example").stream()
                .anyMatch(l -> l.msg.equals("[MyReceiver] 接收到推送下来的通知的ID: 7")));
        // The same extras, with type 10000, lead to MyProfitActivity when the notification is
        // opened.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", earnings);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MyProfitActivity.class.getName(), opened.getComponent().getClassName());
        // The activity is started from a receiver rather than an activity, so
        // FLAG_ACTIVITY_NEW_TASK must be set.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Bundle other = new Bundle();
        other.putString("cn.jpush.android.EXTRA", "{\"type\":\"2\"}");
        // Any other type opens MainActivity, and the extras string is passed along in the intent.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", other);
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("{\"type\":\"2\"}", opened.getStringExtra("cn.jpush.android.EXTRA"));

        // a notification that carries no extra data opens home as well
        Bundle plain = new Bundle();
        plain.putInt("cn.jpush.android.NOTIFICATION_ID", 8);
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", plain);
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theAliasIsTheHashedUserIdAfterLoginAndClearedOnLogout() {
        // The backend keeps the last code it sent under this phone number.
        String phone = "13800000003";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneNum)).setText(phone);
        // The code request goes over HTTP; await drains the looper until the success toast
        // appears.
        login.findViewById(R.id.getCode).performClick();
        Backend.await(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.verificationCode)).setText(BackendServer.lastCode(phone));
        login.findViewById(R.id.login).performClick();
        // The user id stays empty until the login answer has been handled.
        Backend.await(() -> !UserInfoUtils.getUserId().isEmpty());
        // One more idle lets work queued after the id was stored, such as setting the alias,
        // finish.
        shadowOf(Looper.getMainLooper()).idle();

        String userId = UserInfoUtils.getUserId();
        // The backend gives this phone the user id 10003.
        assertEquals("10003", userId);
        // The alias is the MD5 of the user id, prefixed with test when NovateUtils.isEnvironment
        // is false. For example, it hashes test10003.
        assertEquals(Md5Util.strToMd5((NovateUtils.isEnvironment ? "" : "test") + userId), JPushInterface.getAlias());

        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        settings.findViewById(R.id.exit).performClick();
        // Logout asks for confirmation in a dialog, and clicking its ok button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After logout the alias is the empty string.
        assertEquals("", JPushInterface.getAlias());
    }
}
