/*
 * Watches the notebook name field. After each edit it refreshes the save button, cuts the text
 * back to 16 characters with a toast, and shows the clear button only while the trimmed text is
 * non-empty.
 */
package com.elnoren.mobile.note.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.gartetor.util.StringUtils2;
import com.gartetor.util.ToastUtils;

class TitleTextWatcher implements TextWatcher {
    final NoteEditFragment fragment;
    
    TitleTextWatcher(NoteEditFragment noteeditfragment) {
        fragment = noteeditfragment;
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.updateSaveButton();
		String name = s.toString().trim();
		if (s != null) {
			String editable = s.toString();
			if (editable.length() > 16) {
				String destStr = editable.substring(0,
						16);
				// setText fires this watcher again with 16 characters, so the nested call
				// refreshes the save button for the shortened name.
				fragment.nameEdit.setText(destStr);
				fragment.nameEdit.setSelection(16);
				ToastUtils
						.show(fragment.activity, "最多16个字哦");
			}
		}
		
		if (StringUtils2.isEmpty(name)) {
			fragment.clearButton.setVisibility(View.GONE);
		} else {
			if (fragment.clearButton.getVisibility() == View.GONE) {
				fragment.clearButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
