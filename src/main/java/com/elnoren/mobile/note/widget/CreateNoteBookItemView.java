/*
 * Reuses the notebook row layout as a fixed "create notebook" entry, replacing its name and icon
 * and swapping which separator line is shown.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

public class CreateNoteBookItemView extends NoteBookItemView {

	public CreateNoteBookItemView(Context context) {
		super(context);
	}
	
	public CreateNoteBookItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		// This must run first: it inflates the layout and binds nameView, which the lines below
		// use.
		super.initViews();
		
		nameView.setText("新建笔记本");
		nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.note_create_folder, 0, 0, 0);
		findViewById(io.vov.vitamio.R.id.line1).setVisibility(View.GONE);
		findViewById(R.id.line2).setVisibility(View.VISIBLE);
	}
}
