/*
 * Background thread that waits three seconds, then stops the notifier's media player if it is
 * still playing, ignoring any exception.
 */
package com.elnoren.mobile.chat.util;

class AudioStopThread extends Thread {

	final MessageNotifier notifier;
	
	AudioStopThread(MessageNotifier notifier){
		this.notifier = notifier;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(3000);
			if (notifier.mediaPlayer.isPlaying()) {
				notifier.mediaPlayer.stop();
			}
		} catch (Exception e) {
		}
	}
	
}
