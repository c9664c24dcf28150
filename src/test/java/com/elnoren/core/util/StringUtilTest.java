package com.elnoren.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void splitTakesTheSeparatorLiterallyAndNumbersFallBackToZero() {
        assertArrayEquals(new String[] { "600", "800" }, StringUtil.split("600*800", "*"));
        assertArrayEquals(new String[] { "a", "", "b" }, StringUtil.split("a||b", "|"));
        assertEquals(12, StringUtil.parseInt(" 12 "));
        assertEquals(0, StringUtil.parseInt("12a"));
        assertEquals(0, StringUtil.toInt(null));
    }
}
