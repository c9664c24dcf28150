/*
 * Click handler for a tag edit view. A tap on the delete button removes the edited tag and, if a
 * menu callback is set, reports the menu as closed.
 */
package com.elnoren.reader.note;

import android.view.View;

import com.elnoren.core.ResourceHelper;

class NoteTagDeleteListener implements View.OnClickListener{

	NoteTagDeleteListener(NoteTagEditView noteTagEditView) {
		tagView=noteTagEditView;
	}

	final NoteTagEditView tagView;
	@Override
	public void onClick(View v) {
		if(v.getId()==ResourceHelper.getResourceId(v.getContext(), "id", "btn_note_tag_del")){
			tagView.tag.removeTag();
			if(tagView.menuAction!=null){
				tagView.menuAction.onMenuClosed();
			}
		}
	}

}
