/*
 * Row-area click handler: if the adapter has a listener set, it passes this row's class to it;
 * otherwise the click does nothing.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.fanya.common.model.Clazz;

class ClazzClickListener implements View.OnClickListener{

	final ClazzListAdapter adapter;
	final Clazz clazz;
	
	ClazzClickListener(ClazzListAdapter adapter, Clazz clazz){
		this.adapter = adapter;
		this.clazz  = clazz;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.listener!=null){
			adapter.listener.onClazzClick(clazz);
		}
	}

}
