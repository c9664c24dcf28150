/*
 * Renames a group chat. onCreate reads imGroupId and imGroupName and fills the field with the
 * name, unless isNameMissing reports it as a placeholder. It then puts the cursor at the end and
 * syncs the confirm button colour. A text watcher caps the name at maxLength characters and
 * toggles the clear icon. Confirm refuses an empty trimmed name and closes without a request when
 * the name is unchanged. Otherwise it shows the loading view and runs RenameGroupTask on the
 * AsyncTask thread pool.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.ToastUtils;

public class GroupNameEditActivity extends BaseActivity2 implements View.OnClickListener {
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	private InputMethodManager inputMethodManager;

	private EditText nameEdit;
	private ImageView deleteButton;
	View loadingView;
	private TextView loadingText;
	String groupId;
	public static boolean isRenaming = false;
	/**
	 * Character limit applied by NameGroupWatcher.
	 */
	private int maxLength = 16;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_im_group_name_edit);
		initViews();

		inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		groupId = getIntent().getStringExtra("imGroupId");
		groupName = getIntent().getStringExtra("imGroupName");
		// A name that is empty or ends with "_" plus the group id is shown as an empty field
		// instead.
		String shownName = isNameMissing(groupId, groupName) ? "" : groupName;
		nameEdit.setText(shownName);
		// Places the cursor after the prefilled text.
		nameEdit.setSelection(nameEdit.length());
		updateConfirmButton();

	}

	private void initViews() {
		titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setText("重命名");
		nameEdit = (EditText) findViewById(R.id.editName);
		deleteButton = (ImageView) findViewById(R.id.iv_delete);
		deleteButton.setOnClickListener(this);
		leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
		leftButton.setText("取消");
		leftButton.setTextSize(16);
		leftButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.account_gray));
		leftButton.setCompoundDrawables(null, null, null, null);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
		rightButton.setText("确定");
		rightButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.user_change_btn));
		rightButton.setTextSize(16);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		loadingView = findViewById(io.vov.vitamio.R.id.pbWait);
		loadingView.setVisibility(View.GONE);
		loadingText = (TextView) findViewById(io.vov.vitamio.R.id.tvLoading);
		nameEdit.addTextChangedListener(new NameGroupWatcher());

	}

	class NameGroupWatcher implements TextWatcher {
		/**
		 * Hold the position and length of the last insertion from onTextChanged for the trim in
		 * afterTextChanged.
		 */
		private int start;
		private int count;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			this.start = start;
			this.count = count;
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateConfirmButton();
			if (StringUtils2.isEmpty(s.toString().trim())) {
				deleteButton.setVisibility(View.GONE);
			} else {
				if (deleteButton.getVisibility() == View.GONE) {
					deleteButton.setVisibility(View.VISIBLE);
				}
			}
			String content = s.toString();
			// The text after the inserted range is kept and the insertion is cut. Example: typing
			// 3 chars at start 15 into 15 chars gives 18; start+count is 18, not below 16, so
			// after is empty and the first 16 chars stay, with the cursor at 16. The setText below
			// re-enters this method with 16 chars and changes nothing more.
			if (content.length() > maxLength) {
				String before = "";
				String after = "";
				if (start + count < maxLength) {
					after = content.substring(start + count);
				}
				before = content.substring(0, maxLength - after.length());
				nameEdit.setText(before + after);
				nameEdit.setSelection(before.length());
				ToastUtils.showToastText(GroupNameEditActivity.this, "文件夹名称不能超过16个字");
			}
		}
	}

	private void updateConfirmButton() {
		// Raw length, not trimmed length, decides the colour, and the button stays visible in both
		// cases.
		if (nameEdit.getText().length() > 0) {
			rightButton.setTextColor(Color.parseColor("#0099FF"));
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setTextColor(Color.parseColor("#999999"));
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			hideKeyboard();
			finish();
		} else if (v.equals(rightButton)) {
			submit();
		} else if (v.equals(deleteButton)) {
			nameEdit.setText("");
		}
	}

	private void submit() {
		String name = nameEdit.getText().toString().trim();
		if (StringUtils2.isEmpty(name)) {
			ToastUtils.showToastText(this, "群组名不能为空");
		} else {
			// The trimmed text is compared with the name read from the intent. An unchanged name
			// closes the screen with no request.
			if (name.equals(groupName)) {
				finish();
			} else {
				startSave(name);
			}
		}
	}

	public void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
	}

	private void startSave(String newName) {
		// The loading view and its text are shown before the task starts.
		loadingView.setVisibility(View.VISIBLE);
		loadingText.setText("正在保存，请稍等...");
		// AsyncTask.THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead
		// of on the serial default executor.
		new RenameGroupTask(this, newName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Set in onCreate from the imGroupName extra, and submit compares the new name against it.
	 */
	private String groupName;

	public static boolean isNameMissing(String groupId, String groupName) {
		// Example: groupId "42" with groupName "team_42" gives true, as does "", while "team"
		// gives false.
		return ("".equals(groupName) || (groupName.endsWith("_" + groupId)));
	}
}
