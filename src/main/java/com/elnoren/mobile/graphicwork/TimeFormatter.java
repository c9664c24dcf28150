/*
 * Turns a count of seconds into short display strings for the recording counter.
 */
package com.elnoren.mobile.graphicwork;

public class TimeFormatter {
    public TimeFormatter() {
    }

    /**
     * Returns "mm:ss" with two digits each, so 75 gives "01:15". Minutes wrap at 60, so 3725 gives
     * "02:05".
     */
    public static String formatTime(long second) {
        long minutes = second / 60L;
        second -= minutes * 60L;
        if (second >= 60L) {
            second %= 60L;
            minutes += second / 60L;
        }

        if (minutes >= 60L) {
            minutes %= 60L;
        }

        String strTime = minutes < 10L ? "0" + String.valueOf(minutes) : String.valueOf(minutes);
        strTime = strTime + ":";
        strTime = strTime + (second < 10L ? "0" + String.valueOf(second) : String.valueOf(second));
        return strTime;
    }

    /**
     * Uses ' and '' marks: 75 gives "01'15''". Under a minute only seconds show, so 7 gives "07''"
     * and 45 gives "45''".
     */
    public static String formatTimeSeconds(int second) {
        int minutes = second / 60;
        second -= minutes * 60;
        String strTime = "";
        if (minutes != 0) {
            if (second >= 60) {
                second %= 60;
                minutes += second / 60;
            }

            if (minutes >= 60) {
                minutes %= 60;
            }

            strTime = minutes < 10 ? "0" + String.valueOf(minutes) : String.valueOf(minutes);
            strTime = strTime + "'";
            strTime = strTime + (second < 10 ? "0" + String.valueOf(second) : String.valueOf(second));
            strTime = strTime + "''";
        } else {
            strTime = minutes == 0 ? (second < 10 ? "0" + String.valueOf(second) : String.valueOf(second)) : strTime;
            strTime = strTime + "''";
        }

        return strTime;
    }
}
