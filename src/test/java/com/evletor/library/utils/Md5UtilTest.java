package com.evletor.library.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Md5UtilTest {

    @Test
    public void strToMd5GivesTheLowerCaseHexDigestOfTheUtf8Text() {
        assertEquals("a681d0039910f6b38666d5cbc2e5ac1d", Md5Util.strToMd5("test42"));
        // leading zero bytes stay two digits each
        assertEquals("00a65dd47e842bcc3d82a296301071fb", Md5Util.strToMd5("user23"));
        // The input is non-ASCII text, so this checks that the digest is taken over the UTF-8
        // bytes.
        assertEquals("12ad5c790444f88966c2faf90e73d8c9", Md5Util.strToMd5("淘宝"));
    }
}
