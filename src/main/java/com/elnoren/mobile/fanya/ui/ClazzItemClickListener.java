/*
 * Handles a tap on a whole class row. In TYPE_24 mode it toggles the class's selection. In any
 * other mode it toggles a class that is already selected and opens student selection for any other
 * class.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.common.FromConstants;

class ClazzItemClickListener implements AdapterView.OnItemClickListener{

	final ClazzSelectFragment fragment;
	
	
	ClazzItemClickListener(ClazzSelectFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Clazz clazz = (Clazz) parent.getItemAtPosition(position);
		if(fragment.mode == FromConstants.TYPE_24){
			fragment.onClazzClick(clazz);
		}else {
			if(fragment.isClazzSelected(clazz)){ 
				fragment.onClazzClick(clazz);
			}else{
				fragment.openClazzFragment(clazz);
			}			
		}
	}

}
