/*
 * Screen for creating a new group chat from a typed name. The save button hides the keyboard and
 * hands the trimmed name, with a fresh empty SelPersonInfo, to ChatGroupCreator.submitNewGroup.
 * The result goes to a CreateChatGroupTask bound to this activity. Rapid repeat taps are dropped
 * by CommonUtils.isFastClick, and the cancel button hides the keyboard before finishing.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.chat.manager.ChatGroupCreator;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

public class CreateChatGroupActivity extends BaseActivity2 implements View.OnClickListener {
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	private InputMethodManager inputMethodManager;

	private EditText nameEdit;
	ImageView deleteButton;
	View loadingView;
	private int maxLength = 16;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_im_group_name_edit);
		initViews();

		// Fetched after initViews. hideKeyboard depends on it, so it is set before onCreate
		// returns and any button can be tapped.
		inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	private void initViews() {
		titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setText("新建群聊");
		nameEdit = (EditText) findViewById(R.id.editName);
		deleteButton = (ImageView) findViewById(R.id.iv_delete);
		deleteButton.setOnClickListener(this);
		leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
		rightButton.setText("保存");
		rightButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.user_change_btn));
		rightButton.setTextSize(16);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		loadingView = findViewById(io.vov.vitamio.R.id.pbWait);
		loadingView.setVisibility(View.GONE);
		// Name edits are tracked by NameTextWatcher, which gets a reference to this activity.
		nameEdit.addTextChangedListener(new NameTextWatcher(this));

	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity against the fields set in initViews.
		if (v.equals(leftButton)) {
			hideKeyboard();
			finish();
		} else if (v.equals(rightButton)) {
			saveGroup();
		} else if (v.equals(deleteButton)) {
			nameEdit.setText("");
		}
	}

	private void saveGroup() {
		// A tap that CommonUtils.isFastClick reports as too soon after the last one does nothing,
		// so one double tap does not start two creations.
		if (!CommonUtils.isFastClick()) {
			hideKeyboard();
			// Surrounding whitespace is removed before the name is sent. For example, "  团队 "
			// becomes "团队".
			String newGroupName = nameEdit.getText().toString().trim();
			SelPersonInfo selPersonInfo = new SelPersonInfo();
			new ChatGroupCreator(this, selPersonInfo, new CreateChatGroupTask(this))
					.submitNewGroup(newGroupName, true, true);
		}
	}

	public void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
	}
}
