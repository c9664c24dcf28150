/*
 * Handles MediaPlayer errors for the service. With an error listener set, each code goes to that
 * listener's onInfo and its answer is returned. Without one, three standard error codes are logged
 * and the error is reported as unhandled.
 */
package com.elnoren.mobile.audioplayer;

import android.media.MediaPlayer;
import android.util.Log;

class ErrorListener2 implements MediaPlayer.OnErrorListener {
    final AudioPlayerService service;

    ErrorListener2(AudioPlayerService service) {
        this.service = service;
    }

    public boolean onError(MediaPlayer player, int what, int extra) {
        boolean handled = false;
        if (service.errorListener != null) {
            // Code -38 is reported as unhandled without consulting the listener.
            if (what == -38) {
                handled = false;
            } else {
                handled = service.errorListener.onInfo(what, extra);
            }
        } else {
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK :
                    Log.d("MediaPlayer Error", "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra);
                    break;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED :
                    Log.d("MediaPlayer Error", "MEDIA ERROR SERVER DIED " + extra);
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN :
                    Log.d("MediaPlayer Error", "MEDIA ERROR UNKNOWN " + extra);
                    break;
                default :
            }
        }
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call its
        // completion listener.
        return handled;
    }
}
