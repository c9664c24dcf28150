/*
 * Covers the tap throttle, the relative-time wording and unicode-escape decoding, using
 * Robolectric's controllable clock.
 */
package com.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void aRepeatedTapWithinTheIntervalIsDropped() {
        // Under Robolectric, SystemClock.sleep advances the fake clock. A dropped tap does not
        // reset the timer: the tap at +200 ms is fast under a 300 ms limit, but the tap at +400 ms
        // is measured from the last accepted tap and passes.
        SystemClock.sleep(1000);
        assertFalse(CommonUtils.isFastClick());
        assertTrue(CommonUtils.isFastClick());
        SystemClock.sleep(600);
        assertFalse(CommonUtils.isFastClick());
        SystemClock.sleep(200);
        assertTrue(CommonUtils.isFastClick(300));
        SystemClock.sleep(200);
        assertFalse(CommonUtils.isFastClick(300));
    }

    @Test
    public void timeToNowIsToldInTheLargestWholeUnitUpToThirtyDays() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtils.getDateToNow(now - TimeUnit.SECONDS.toMillis(20)));
        assertEquals("5分钟前", DateUtils.getDateToNow(now - TimeUnit.MINUTES.toMillis(5) - 1000));
        assertEquals("3小时前", DateUtils.getDateToNow(now - TimeUnit.HOURS.toMillis(3) - 1000));
        assertEquals("2天前", DateUtils.getDateToNow(now - TimeUnit.DAYS.toMillis(2) - 1000));
        long old = now - TimeUnit.DAYS.toMillis(40);
        // Forty days back, the relative text gives way to the plain day date, ten characters long.
        assertEquals(DateUtils.getDateTimeByDay(old), DateUtils.getDateToNow(old));
        assertEquals(10, DateUtils.getDateTimeByDay(old).length());
    }

    @Test
    public void escapedLineNamesAreDecoded() {
        // Both /u and backslash-u escapes decode, and a /u not followed by hex digits, as in /up,
        // stays literal.
        assertEquals("高清线路", UnicodeUtil.decodeUnicode("/u9ad8/u6e05/u7ebf/u8def"));
        assertEquals("线路1/up", UnicodeUtil.decodeUnicode("\\u7ebf\\u8def1/up"));
    }
}
