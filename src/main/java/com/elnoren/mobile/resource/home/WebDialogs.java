/*
 * Sends a broadcast with a fixed action, so registered receivers can hide their web dialog.
 */
package com.elnoren.mobile.resource.home;

import android.content.Context;
import android.content.Intent;

public class WebDialogs {

	public static void sendHideWebDialogBroadcast(Context context) {
		Intent intent = new Intent("com.elnoren.mobile.broadcast.hide_web_dialog");
		context.sendBroadcast(intent);
	}
}
