/*
 * ContextBoundTask subclass bound to an RssDownloadSettingsActivity; when the task is closed it
 * ends that activity through AnimationHelper.finishScaleInLeft.
 */
package com.elnoren.mobile.settings;

import android.content.Context;

import com.gartetor.util.AnimationHelper;
import com.gartetor.util.ContextBoundTask;

class RssDownloadSettingsBackHandler extends ContextBoundTask{
	
	final RssDownloadSettingsActivity activity;
	
	RssDownloadSettingsBackHandler(RssDownloadSettingsActivity activity, Context context){
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onClose() {
		AnimationHelper.finishScaleInLeft(activity);
	}

}
