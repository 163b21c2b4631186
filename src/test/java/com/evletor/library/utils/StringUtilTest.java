package com.evletor.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilTest {

    @Test
    public void getSplitGivesTheCommaSeparatedParts() {
        // The empty part between the doubled comma is dropped.
        assertEquals(Arrays.asList("http://a/1.jpg", "http://a/2.jpg", "http://a/3.jpg"),
                StringUtil.getSplit("http://a/1.jpg,http://a/2.jpg,,http://a/3.jpg"));
        assertEquals(Collections.singletonList("http://a/1.jpg"), StringUtil.getSplit("http://a/1.jpg"));
        assertTrue(StringUtil.getSplit("").isEmpty());
        // null gives an empty list rather than an exception.
        assertTrue(StringUtil.getSplit(null).isEmpty());
    }

    @Test
    public void checksAndIntegerFormatting() {
        assertTrue(StringUtil.isBlank(null));
        assertTrue(StringUtil.isBlank(" \t"));
        assertFalse(StringUtil.isBlank(" a "));
        assertTrue(StringUtil.isEmpty(""));
        // isEmpty counts spaces as content, unlike isBlank.
        assertFalse(StringUtil.isEmpty(" "));

        // Only a fraction made of zeros alone is cut: "12.0" gives "12", while "12.50" keeps its
        // trailing zero.
        assertEquals("12", StringUtil.getIsInteger("12.0"));
        assertEquals("0", StringUtil.getIsInteger("0.00"));
        assertEquals("9.9", StringUtil.getIsInteger("9.9"));
        assertEquals("12.50", StringUtil.getIsInteger("12.50"));
        assertEquals("", StringUtil.getIsInteger(""));
    }
}
