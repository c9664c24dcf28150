/*
 * ContextBoundTask subclass bound to an RssFavoriteActivity; its onForward only returns the
 * superclass result.
 */
package com.elnoren.mobile.settings;

import android.content.Context;

import com.gartetor.util.ContextBoundTask;

class RssFavoriteBackHandler extends ContextBoundTask{
	
	final RssFavoriteActivity activity;
	
	RssFavoriteBackHandler(RssFavoriteActivity activity, Context context){
		super(context);
		this.activity = activity;
	}
	
	@Override
	public boolean onForward(){
		return super.onForward();
	}
	
}
