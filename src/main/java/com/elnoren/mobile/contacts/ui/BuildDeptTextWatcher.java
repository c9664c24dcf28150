/*
 * Enables or disables the department form's confirm button, and shows or hides its clear button,
 * as the name text changes. Only afterTextChanged does anything. It reads and writes the
 * activity's clearButton, confirmButton, department and parentId fields directly, so those fields
 * must be set before this watcher is attached.
 */
package com.elnoren.mobile.contacts.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.gartetor.core.R;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;

class BuildDeptTextWatcher implements TextWatcher {
	
	final BuildDeptActivity activity;

	BuildDeptTextWatcher(BuildDeptActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The name is trimmed first, so a name made only of spaces counts as empty.
		String name = editable.toString().trim();
		if (StringUtils2.isEmpty(name)) {
			activity.clearButton.setVisibility(View.GONE);
			activity.confirmButton.setTextColor(activity.getResources().getColor(R.color.account_gray));
			activity.confirmButton.setClickable(false);
		} else {
			if (activity.clearButton.getVisibility() == View.GONE) {
				activity.clearButton.setVisibility(View.VISIBLE);
			}
			// When an existing department is being edited, leaving its name unchanged keeps
			// confirm disabled. If department is null and parentId is empty, the button keeps
			// whatever state it already had.
			if (activity.department != null) {
				if (activity.department.getName().equals(name)) {
					activity.confirmButton.setTextColor(activity.getResources().getColor(R.color.account_gray));
					activity.confirmButton.setClickable(false);
				} else {
					activity.confirmButton.setTextColor(activity.getResources().getColor(R.color.user_change_btn));
					activity.confirmButton.setClickable(true);
				}
			}
			// A non-empty parentId re-enables confirm even after the unchanged-name case, so this
			// check has to stay after the department check.
			if (StringUtils3.isNotEmpty(activity.parentId)) {
				activity.confirmButton.setTextColor(activity.getResources().getColor(R.color.user_change_btn));
				activity.confirmButton.setClickable(true);
			}
		}
	}
}
