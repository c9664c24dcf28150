// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: its log, handed on to
// Android's.
package com.hyphenate.util;

public final class EMLog {

    private EMLog() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
