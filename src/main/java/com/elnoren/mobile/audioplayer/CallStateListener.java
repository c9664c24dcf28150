/*
 * Pauses the service while a call rings or is active and resumes it when the phone returns to
 * idle. resumeAfterCall remembers whether the call interrupted running playback.
 */
package com.elnoren.mobile.audioplayer;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
    final AudioPlayerService service;
    CallStateListener(AudioPlayerService service){
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch(state){
            //是否在通话或电话响起
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING:
                if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
                    service.pausePlayback();
                    // Set only when playback was actually running, so the end of a call does not
                    // start audio the user had paused.
                    service.resumeAfterCall = true;
                }
                break;

            case TelephonyManager.CALL_STATE_IDLE:
                if (service.mediaPlayer != null && service.resumeAfterCall) {
                    // Cleared before resuming, so repeated idle notifications resume playback only
                    // once.
                    service.resumeAfterCall = false;
                    service.resumePlayback();
                }
                break;
        }
    }
}
