// Stand-in for the Vitamio player's set-up (not on Maven Central). Playback is handed on to
// Android's own MediaPlayer, which needs no native libraries to be unpacked first.
package io.vov.vitamio;

import android.content.Context;

public final class Vitamio {

    private Vitamio() {
    }

    public static boolean isInitialized(Context context) {
        return true;
    }
}
