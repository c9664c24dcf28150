/*
 * Creates or edits a conversation folder. With no conversationFolder extra the screen is in create
 * mode. With one, it is in edit mode and prefills the name and the no-disturb switch from it.
 * Saving checks the trimmed name, checks for a clash under the parent id from the pid extra,
 * builds an add or update URL and runs a DataLoaderTask whose result goes to
 * CreateConversationFolderTask. A text watcher caps the name at 16 characters and keeps the clear
 * icon and the save button colour in step with the text. Back is ignored while the loading view
 * shows.
 */
package com.elnoren.mobile.chat.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.chat.bean.ConversationFolder;
import com.elnoren.mobile.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.DataLoaderTask;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.Switch;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.Executor;

public class CreateConversationFolderActivity extends BaseActivity2 implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private Button saveButton;
	private TextView titleView;
	private Switch noDisturbSwitch;
	View loadingView;
	private EditText nameEdit;
	private ConversationFolder folder;
	/**
	 * True only when a folder was passed in. It decides between the update and add URLs in
	 * saveFolder.
	 */
	private boolean isEditing = false;
	ConversationFolderManager folderManager;
	/**
	 * Static, so every instance of this activity shares one executor for its save tasks.
	 */
	private static Executor taskExecutor = ThreadPools.defaultExecutor();
	/**
	 * 父Id
	 */
	private String parentId;
	private ImageView deleteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.edit_conversation_folder);
		initViews();
		folderManager = ConversationFolderManager.getInstance(this);
		// 获取父Id
		parentId = getIntent().getStringExtra("pid");
		folder = getIntent().getParcelableExtra("conversationFolder");
		if (folder == null) {
			titleView.setText(R.string.menu_group_list_new_folder);
		} else {
			isEditing = true;
			titleView.setText(getResources().getString(R.string.common_modify));
			nameEdit.setText(folder.getName());
			// An ignored value of 1 turns the switch on, and any other value leaves it off.
			noDisturbSwitch.setChecked(folder.getIgnored() == 1 ? true : false);
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		nameEdit = (EditText) findViewById(R.id.editGroupName);
		loadingView = findViewById(io.vov.vitamio.R.id.pbWait);
		loadingView.setVisibility(View.GONE);
		saveButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
		noDisturbSwitch = (Switch) findViewById(R.id.cbNoDisturbing);
		saveButton.setText("保存");
		saveButton.setTextSize(16);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(this);
		Button leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
		leftButton.setOnClickListener(this);
		deleteButton = (ImageView) findViewById(R.id.iv_delete);
		deleteButton.setOnClickListener(this);
		noDisturbSwitch.setOnCheckedChangeListener(this);
		nameEdit.addTextChangedListener(new NameLengthWatcher());
		// Called once here so the button colour matches the empty field before any typing.
		updateSaveButton();
		TextView tvLoading = (TextView) findViewById(io.vov.vitamio.R.id.tvLoading);
		// Text for the loading view shown while a save is pending.
		tvLoading.setText(R.string.on_save);
	}

	class NameLengthWatcher implements TextWatcher {
		/**
		 * start and count are copied from onTextChanged, so afterTextChanged knows where the last
		 * insertion began and how long it was.
		 */
		private int start;
		private int count;
		private static final int MAX_LENGTH = 16;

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
			updateSaveButton();
			// Whitespace-only text counts as empty and hides the clear icon.
			if (StringUtils2.isEmpty(s.toString().trim())) {
				deleteButton.setVisibility(View.GONE);
			} else {
				if (deleteButton.getVisibility() == View.GONE) {
					deleteButton.setVisibility(View.VISIBLE);
				}
			}
			String content = s.toString();
			// Over the limit, the text after the inserted range is kept and the insertion is cut
			// so the total is exactly 16. Example: pasting 5 chars at start 10 into 14 chars gives
			// 19; start+count is 15, so after is the last 4 chars and before is the first 12,
			// giving 16 chars with the cursor at 12. If the insertion reaches position 16 or
			// beyond, after stays empty and only the first 16 chars remain. The setText call
			// re-enters this method, but 16 is not over the limit, so it stops there.
			if (content.length() > MAX_LENGTH) {
				String before = "";
				String after = "";
				if (start + count < MAX_LENGTH) {
					after = content.substring(start + count);
				}
				before = content.substring(0, MAX_LENGTH - after.length());
				nameEdit.setText(before + after);
				nameEdit.setSelection(before.length());
				ToastUtils.showToastText(CreateConversationFolderActivity.this, "群聊名称不能超过16个字");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by id, so these branches rely on the title buttons and the clear icon
		// using these ids.
		if (v.getId() == com.gartetor.core.R.id.btnRight) {
			saveFolder();

			// The analytics event is logged on every save tap, even when saveFolder returns early.
			MobclickAgent.onEvent(this, "createFolder");
		} else if (v.getId() == R.id.iv_delete) {
			nameEdit.setText("");
		} else if (v.getId() == com.gartetor.core.R.id.btnLeft) {
			CommonUtils2.hideSoftKeyboard(this, getCurrentFocus());
			onBackPressed();
		}
	}

	private void saveFolder() {
		String name = nameEdit.getText().toString().trim();

		// Checks the trimmed text, so a name of only spaces is refused.
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast(this, R.string.please_input_content);
		} else {
			CommonUtils2.hideSoftKeyboard(this, getCurrentFocus());

			String urls = null;
			if (isEditing) {
				// Neither the name nor the switch state changed, so the screen closes with no
				// request.
				if (folder.getName().equals(name)
						&& folder.getIgnored() == (noDisturbSwitch.isChecked() ? 1 : 0)) {
					finish();
					return;
				}
				// The clash check runs only when the name differs, so changing just the switch
				// skips it. When the manager returns true, the name is treated as already used
				// under parentId and the save stops with a toast.
				if (!folder.getName().equals(name)) {
					if (folderManager.isFolderNameAvailable(parentId, name)) {
						ToastUtils.showToast(this, R.string.folder_exist);
						return;
					}
				}

				// The switch maps to 1 when on and 0 when off, the same encoding read from
				// getIgnored.
				urls = ApiUrls.updateFolderUrl(folder.getId(), name, noDisturbSwitch.isChecked() ? 1 : 0);
			} else {
				if (folderManager.isFolderNameAvailable(parentId, name)) {
					ToastUtils.showToast(this, R.string.folder_exist);
					return;
				}
				urls = ApiUrls.addFolderUrl(this, name, parentId, noDisturbSwitch.isChecked() ? 1 : 0);
			}
			// The result is typed as ConversationFolder and handed to
			// CreateConversationFolderTask. The task runs on the shared taskExecutor.
			new DataLoaderTask<>(this, urls,
					ConversationFolder.class,
					new CreateConversationFolderTask(this))
					.executeOnExecutor(taskExecutor);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == noDisturbSwitch) {
		}
	}

	private void updateSaveButton() {
		saveButton.setText(R.string.note_Save);
		// Counts raw length, so a field holding only spaces still shows the active colour.
		if (nameEdit.getText().length() > 0) {
			saveButton.setTextColor(Color.parseColor("#0099FF"));
			saveButton.setVisibility(View.VISIBLE);
		} else {
			saveButton.setTextColor(Color.parseColor("#999999"));
			saveButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back does nothing while the loading view is visible, so this key cannot leave the screen
		// while a save is pending.
		if (loadingView.getVisibility() != View.VISIBLE) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
