// Stand-in for the log helper of the Vitamio player (not on Maven Central): hands on to Android's
// log.
package io.vov.vitamio.utils;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
