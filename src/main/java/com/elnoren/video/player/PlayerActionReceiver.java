/*
 * Turns pause and resume broadcasts into calls on the audio service's binder, optionally stopping
 * the service after a pause.
 */
package com.elnoren.video.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnoren.video.document.PlayerActions;

/*播放器页面通知的接收接口*/
class PlayerActionReceiver extends BroadcastReceiver{
	
	final AudioPlayerService service;
	
	PlayerActionReceiver(AudioPlayerService audioService)
    {
        service = audioService;
    }
	/*根据接收到的命令动作，调用播放器的相关方法*/
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A missing isStop extra counts as false, so a plain pause keeps the service running.
		boolean sValue = intent.getBooleanExtra("isStop",false);
		// Each command acts only when the player is in the matching state, so a repeated pause or
		// resume does nothing; the action must be non-null.
		if (action.equals(PlayerActions.ACTION_PAUSE)) {
        	if(service.binder.isPlaying())service.binder.pause();
        	if(sValue){
        		service.stopSelf();
        	}
        }else if(action.equals(PlayerActions.ACTION_RESUME)) {
        	if(service.binder.isPaused()) {
        		service.binder.resume();
        	}
        }
		
	}
	
}
