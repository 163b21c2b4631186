/*
 * Walks through registration from the sign-in gate. The user enters an inviter's code, then a
 * phone number and the SMS code the backend recorded for it. The first test checks that the new
 * user is logged in and listed as the inviter's newest fan. openInvitation taps the gate's
 * register entry and builds the invitation screen from the intent it records. The second test
 * checks that replacing a valid code with an unknown one shows 邀请码无效 and turns the next button off
 * again.
 */
package com.dorrirex.luck.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.my.activity.InputInvitationCodeActivity;
import com.dorrirex.luck.ui.my.activity.RegistActivity;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Registering with an inviter's code, from the sign-in gate. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    private InputInvitationCodeActivity openInvitation(RegistLoginEntryActivity gate) {
        gate.findViewById(R.id.entry_regist).performClick();
        return Robolectric.buildActivity(InputInvitationCodeActivity.class, shadowOf(gate).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theInvitersCodeAndTheSmsCodeCreateALoggedInUser() throws Exception {
        RegistLoginEntryActivity gate = Robolectric.buildActivity(RegistLoginEntryActivity.class).setup().get();
        InputInvitationCodeActivity invitation = openInvitation(gate);
        ((EditText) invitation.findViewById(R.id.invitationCode)).setText(Shopper.OWNER_CODE);
        // Next is enabled only after the code has been looked up; the inviter panel and name are
        // checked once it is.
        Backend.await(() -> invitation.findViewById(R.id.next).isEnabled());
        assertEquals(View.VISIBLE, invitation.findViewById(R.id.invitatLayout).getVisibility());
        // The panel must show the name the server holds for the code's owner.
        assertEquals(Shopper.person(Shopper.OWNER_ID).get("name").getAsString(),
                ((TextView) invitation.findViewById(R.id.userName)).getText().toString());

        invitation.findViewById(R.id.next).performClick();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, shadowOf(invitation).getNextStartedActivity()).setup().get();
        String phone = Shopper.newPhone();
        ((EditText) regist.findViewById(R.id.phoneNum)).setText(phone);
        regist.findViewById(R.id.getCode).performClick();
        // The code is read only after the 短信已发送 toast, so the server has issued one for this
        // phone.
        Backend.await(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) regist.findViewById(R.id.verificationCode)).setText(BackendServer.lastCode(phone));
        Shopper.pauseBeforeTap();
        regist.findViewById(R.id.login).performClick();
        Backend.await(regist::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // A successful registration must also finish the gate that started the flow.
        assertTrue(gate.isFinishing());
        String userId = UserInfoUtils.getUserId();
        // The owner's fans list is expected to put the newest fan first, and that fan must carry
        // the phone just used.
        JsonObject newest = Backend.post("ht/api/my/v1/get_fans_list", "userId", Shopper.OWNER_ID)
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(phone, newest.get("phone").getAsString());
        // The locally stored user id and invite code must both belong to the new user.
        assertEquals(newest.get("userId").getAsString(), userId);
        assertEquals(Shopper.person(userId).get("userCode").getAsString(), UserInfoUtils.getUserInvicateCode());
    }

    @Test
    public void aKnownCodeEditedIntoAnUnknownOneIsRefused() {
        InputInvitationCodeActivity invitation = openInvitation(Robolectric.buildActivity(RegistLoginEntryActivity.class).setup().get());
        EditText code = invitation.findViewById(R.id.invitationCode);
        code.setText(Shopper.OWNER_CODE);
        Backend.await(() -> invitation.findViewById(R.id.next).isEnabled());
        // Editing the text must start a fresh lookup; the code shown must be refused even though
        // the earlier one was accepted.
        code.setText("IIII11");
        Backend.await(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(invitation.findViewById(R.id.next).isEnabled());
    }
}
