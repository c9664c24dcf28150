package com.elnoren.fanya.aphone.ui.webapp;

import android.content.Intent;

/**
 * Interface between WebApp JS and Native code
 */
public interface JsBridge {
	
	public boolean accepts(String bridgeName);
	public void handle(String data);
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	void release();

}
