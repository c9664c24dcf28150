/*
 * Positive-button handler of the delete confirmation. It removes the chosen share target from the
 * fragment's shown list and from the selection list of its type, then refreshes the list and
 * re-checks the save button.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.group.Group;

class DeleteConfirmListener2 implements android.content.DialogInterface.OnClickListener{
	final NoteEditFragment fragment;
	final Object itemShow;
	DeleteConfirmListener2(NoteEditFragment context, Object item){
		fragment = context;
		itemShow = item;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		if(itemShow instanceof PersonGroup){
			fragment.shownItems.remove(itemShow);
			fragment.selectedPersonGroups.remove(itemShow);
		}else if(itemShow instanceof Group){
			fragment.shownItems.remove(itemShow);
			fragment.selectedGroups.remove(itemShow);
		}
		// The refresh runs for any item; an item that is neither PersonGroup nor Group removes
		// nothing.
		fragment.editAdapter.notifyDataSetChanged();
		fragment.updateSaveButton();
	}
	
}
