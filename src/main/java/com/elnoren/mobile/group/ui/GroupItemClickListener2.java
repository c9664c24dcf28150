/*
 * Opens a tapped group in AddedGroupListFragment. It reads the row's item from the list view's
 * adapter, casts it to Group and passes it to openGroup.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.group.Group;

class GroupItemClickListener2 implements AdapterView.OnItemClickListener {

	final AddedGroupListFragment owner;
	
	GroupItemClickListener2(AddedGroupListFragment owner){
		this.owner=owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Group group = (Group) parent.getItemAtPosition(position);
		owner.openGroup(group);
	}
	
}
