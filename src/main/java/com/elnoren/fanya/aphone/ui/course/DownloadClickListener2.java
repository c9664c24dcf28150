/*
 * Handles a tap on a chapter's download control by showing a confirmation dialog. Confirming hands
 * over to DownloadConfirmListener2, which reads the adapter, chapter and row view kept here.
 * Cancel only closes the dialog.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.model.Knowledge;
import com.gartetor.core.R;

class DownloadClickListener2 implements View.OnClickListener {

	final CourseChapterAdapter2 adapter;
	final Knowledge knowledge;
	final View view;

	DownloadClickListener2(CourseChapterAdapter2 adapter, Knowledge knowledge, View view) {
		this.adapter = adapter;
		this.knowledge = knowledge;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		CustomerDialog customerDialog = new CustomerDialog(adapter.context);
		customerDialog
				.setMessage("确定将该章节下载至本地吗？")
				.setPositiveButton(R.string.dialog_confirm_button,
						new DownloadConfirmListener2(this))
				.setNegativeButton(R.string.dialog_cancel_button, null);
		customerDialog.show();
	}
}
