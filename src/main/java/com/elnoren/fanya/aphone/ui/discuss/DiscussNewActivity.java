/*
 * Form for posting a new discussion in the globally selected class. A publish tap checks that
 * subject and content are non-blank, shows a progress dialog and starts a DiscussPublishThread
 * with the trimmed text and the ask flag. The submitting flag blocks further publish taps while a
 * post is in flight. Users whose role id is "1" see the teacher publish layout instead of the
 * student one. selectedIds comes from the intent and is replaced by a result for request code 0.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

public class DiscussNewActivity extends BaseActivity2 implements
		View.OnClickListener {

	private EditText subjectEdit;
	private EditText contentEdit;
	private CheckBox askCheckBox;
	private LinearLayout studentAskLayout;
	private RelativeLayout teacherPublishLayout;

	/**
	 * Created on the first publish tap and reused on later ones.
	 */
	ProgressDialog progressDialog;

	/**
	 * Set just before the publish thread starts; while true, publish taps return at once.
	 */
	boolean submitting;
	Clazz clazz;
	/**
	 * Ids from the intent's selectedIds extra, replaced when a request-0 result returns.
	 */
	ArrayList<String> selectedIds;

	Handler handler = new Handler();
	/**
	 * Response listener handed to the publish call, bound to this activity.
	 */
	FanyaApi.OnResponseListener postCallback = new DiscussNewCallback(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_discuss_new);

		subjectEdit = (EditText) findViewById(R.id.subject);
		contentEdit = (EditText) findViewById(com.gartetor.bookstore.R.id.content);
		askCheckBox = (CheckBox) findViewById(R.id.cb_ask);
		findViewById(R.id.publish).setOnClickListener(this);
		findViewById(com.elnoren.share.R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.publish_teacher).setOnClickListener(this);
		studentAskLayout = (LinearLayout) findViewById(R.id.student_ask);
		teacherPublishLayout = (RelativeLayout) findViewById(R.id.teacher_publish);

		if (CurrentSelection.currentClazz == null) {
			finish();
		}
		clazz = CurrentSelection.currentClazz;
		selectedIds = (ArrayList<String>) getIntent().getSerializableExtra("selectedIds");

		// Role id "1" hides the student ask layout and shows the teacher one. The plain publish
		// button becomes INVISIBLE, so it keeps its space but cannot be tapped.
		if ("1".equals(UserPrefs.loadUser(this).roleid)) {
			studentAskLayout.setVisibility(View.GONE);
			teacherPublishLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.publish).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Text is trimmed before the check, so input of only spaces counts as empty, shows the red
	 * error and takes focus.
	 */
	private boolean validateNotEmpty(EditText edit) {
		if (TextUtils.isEmpty(edit.getText().toString().trim())) {
			edit.setError(android.text.Html.fromHtml(String.format(
					"<font color=#cc0000>%s</font>",
					getString(R.string.cannot_empty))));
			edit.requestFocusFromTouch();
			edit.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.elnoren.share.R.id.btn_cancel) {
			this.onBackPressed();
		} else if (v.getId() == R.id.publish
				|| v.getId() == R.id.publish_teacher) {
			if (submitting) {
				return;
			}

			// Short-circuit order checks the subject first; the content error appears only once
			// the subject passes.
			if (!validateNotEmpty(subjectEdit)
					|| !validateNotEmpty(contentEdit)) {
				return;
			}

			String subject = subjectEdit.getText().toString().trim();
			String content = contentEdit.getText().toString().trim();
			// The ask checkbox state is sent as the showIndex argument.
			boolean showIndex = askCheckBox.isChecked();

			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			progressDialog.show();
			// The shown dialog is reported to the WindowTracker singleton.
			WindowTracker.getInstance().onDialogShown(progressDialog);

			submitting = true;
			// Both publish buttons reach this same thread start with identical arguments.
			new DiscussPublishThread(this, subject, content, showIndex).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with RESULT_OK replaces the selected ids; other results leave them
		// unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			selectedIds = (ArrayList<String>) data.getSerializableExtra("selectedIds");
		}
	}
}
