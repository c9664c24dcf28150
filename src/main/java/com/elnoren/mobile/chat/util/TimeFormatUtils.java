package com.elnoren.mobile.chat.util;

/**
 * The time of a notice as its page shows it, the same as the chat lists show times.
 */
public class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    public static String formatTime(long time) {
        return ChatTimeFormatter.format(time, true);
    }
}
