/*
 * Timeout task posted by initAudioManager, 30 s when dialling and 40 s when ringing. It hangs up
 * through hangUpNoResponse.
 */
package com.elnoren.mobile.chat.manager;

class NoAnswerTask implements Runnable {
    final VoiceCallManager voiceCall;

    NoAnswerTask(VoiceCallManager voiceCall) {
        this.voiceCall = voiceCall;
    }

    @Override
    public void run() {
        voiceCall.hangUpNoResponse();
    }
}
