package com.dorrirex.luck.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoUtilsTest {

    @Test
    public void sessionSurvivesRestartAndLogoutClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.init(app);
        assertTrue(UserInfoUtils.getUserId().isEmpty());
        assertEquals("", UserInfoUtils.getLevelName());
        assertEquals("", UserInfoUtils.getUserInvicateCode());

        UserInfoUtils.setUserId("42");
        UserInfoUtils.setLevelName("超级会员");
        UserInfoUtils.setUserInvicateCode("AB12");

        // restart: a new init reads the same preferences file
        SPUtils.init(app);
        assertEquals("42", UserInfoUtils.getUserId());
        assertEquals("超级会员", UserInfoUtils.getLevelName());
        assertEquals("AB12", UserInfoUtils.getUserInvicateCode());

        // logout as UserSettingActivity does it
        UserInfoUtils.setUserId("");
        UserInfoUtils.setLevelName("");
        UserInfoUtils.setUserInvicateCode("");
        SPUtils.init(app);
        assertTrue(UserInfoUtils.getUserId().isEmpty());
        assertEquals("", UserInfoUtils.getLevelName());
        assertEquals("", UserInfoUtils.getUserInvicateCode());

        // a login answer without an id stores null: still "" rather than null
        UserInfoUtils.setUserId(null);
        assertEquals("", UserInfoUtils.getUserId());
    }
}
