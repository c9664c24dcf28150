/*
 * ContextBoundTask subclass bound to a SettingsActivity; its onReset reads activity.atTop and does
 * nothing with either value.
 */
package com.elnoren.mobile.settings;

import android.content.Context;

import com.gartetor.util.ContextBoundTask;

class SettingsBackHandler extends ContextBoundTask{
	
	final SettingsActivity activity;
	
	SettingsBackHandler(SettingsActivity activity, Context context){
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onReset(){
		if(activity.atTop){
			
		}
	}
	
}
