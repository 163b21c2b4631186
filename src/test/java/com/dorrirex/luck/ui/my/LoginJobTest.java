/*
 * Logs in through the sign-in gate with a phone number and the SMS code the test backend recorded.
 * It then checks that the session reached each consumer: the stored user fields, a sticky refresh
 * event on EventBus, the JPush alias, and the last call on the Flutter mine_root method channel. A
 * second test shows that the code and login buttons stay disabled for an empty or short phone, and
 * that a wrong code leaves the user signed out.
 */
package com.dorrirex.luck.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.App;
import com.dorrirex.luck.ui.my.activity.LoginActivity;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.SPUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.utils.Md5Util;
import com.evletor.library.utils.RangerEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Logging in with phone and SMS code, from the sign-in gate. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /** A user data.json holds: 李可可, invited by the owner. */
    private static final String PHONE = "13800000002";

    /**
     * Once per class: the SMS and login requests need the backend running.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * Clears sticky events and the push alias before each test, so leftovers from another test
     * cannot satisfy the checks.
     */
    @Before
    public void noEarlierRefreshOrAlias() {
        EventBus.getDefault().removeAllStickyEvents();
        JPushInterface.setAliasAndTags(RuntimeEnvironment.getApplication(), null, null, null);
    }

    /**
     * The gate is kept by the caller so the first test can check it finishes after a successful
     * login.
     */
    private LoginActivity openLogin(RegistLoginEntryActivity gate) {
        gate.findViewById(R.id.entry_login).performClick();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(gate).getNextStartedActivity()).setup().get();
    }

    /**
     * Waits for the sent toast so the backend has recorded the code before the test reads it.
     */
    private void sendCode(LoginActivity login) {
        ((EditText) login.findViewById(R.id.phoneNum)).setText(PHONE);
        login.findViewById(R.id.getCode).performClick();
        Backend.await(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSmsCodeLogsInAndTheSessionReachesEveryPart() throws Exception {
        RegistLoginEntryActivity gate = Robolectric.buildActivity(RegistLoginEntryActivity.class).setup().get();
        LoginActivity login = openLogin(gate);
        sendCode(login);
        ((EditText) login.findViewById(R.id.verificationCode)).setText(BackendServer.lastCode(PHONE));
        // Turns on once a full phone and a code are both entered; the second test shows it stays
        // off while the phone is short.
        assertTrue(login.findViewById(R.id.login).isEnabled());
        login.findViewById(R.id.login).performClick();
        Backend.await(login::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful login also finishes the gate behind the login screen.
        assertTrue(gate.isFinishing());
        SPUtils.init(RuntimeEnvironment.getApplication());
        assertEquals("10002", UserInfoUtils.getUserId());
        assertEquals("超级会员", UserInfoUtils.getLevelName());
        assertEquals("FAN002", UserInfoUtils.getUserInvicateCode());
        // Type 1 is the refresh posted on login; the logout test expects type 2 instead.
        assertEquals("1", EventBus.getDefault().getStickyEvent(RangerEvent.RefreshData.class).type);
        // The alias is the MD5 of the user id prefixed with test.
        assertEquals(Md5Util.strToMd5("test10002"), JPushInterface.getAlias());
        List<MethodCall> calls = MethodChannel.find(App.getAppFlutterEngine().getDartExecutor(),
                "com.dorrirex.luck/methodchannel/mine_root").getInvokedCalls();
        // Only the most recent call on the channel is checked, so earlier calls from other tests
        // do not affect it.
        MethodCall last = calls.get(calls.size() - 1);
        assertEquals("setUserId", last.method);
        assertEquals("10002", last.arguments);
    }

    @Test
    public void anEmptyOrShortPhoneKeepsTheButtonsOffAndAWrongCodeIsRefused() {
        LoginActivity login = openLogin(Robolectric.buildActivity(RegistLoginEntryActivity.class).setup().get());
        EditText phone = login.findViewById(R.id.phoneNum);
        EditText code = login.findViewById(R.id.verificationCode);
        code.setText("1234");
        assertFalse(login.findViewById(R.id.getCode).isEnabled());
        assertFalse(login.findViewById(R.id.login).isEnabled());
        phone.setText("1380000");
        assertFalse(login.findViewById(R.id.getCode).isEnabled());
        assertFalse(login.findViewById(R.id.login).isEnabled());

        sendCode(login);
        String right = BackendServer.lastCode(PHONE);
        // Picks a code sure to differ from the one sent: 1111 if the real code is 0000, otherwise
        // 0000.
        code.setText(right.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.login).performClick();
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the login screen open and no user id stored, which reads as an
        // empty string.
        assertFalse(login.isFinishing());
        assertEquals("", UserInfoUtils.getUserId());
    }
}
