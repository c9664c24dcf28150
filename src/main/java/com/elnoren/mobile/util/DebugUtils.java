package com.elnoren.mobile.util;

public class DebugUtils {
    /** The tag with the thread and the caller's place in the code, for a log entry. */
    public static String traceInfo(String tag) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String caller = stack.length > 3 ? stack[3].toString() : "";
        return tag + " [" + Thread.currentThread().getName() + "] " + caller;
    }
}
