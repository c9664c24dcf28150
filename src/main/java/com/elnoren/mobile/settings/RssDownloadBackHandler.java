/*
 * ContextBoundTask subclass bound to an RssDownloadActivity: on back press it finishes that
 * activity, then returns whatever the superclass returns.
 */
package com.elnoren.mobile.settings;

import android.content.Context;

import com.gartetor.util.ContextBoundTask;

class RssDownloadBackHandler extends ContextBoundTask{
	
	final RssDownloadActivity activity;
	
	RssDownloadBackHandler(RssDownloadActivity activity, Context context){
		super(context);
		this.activity = activity;
	}
	
	@Override
	public boolean onBackPressed(){
		activity.finish();
		return super.onBackPressed();
	}
	
}
