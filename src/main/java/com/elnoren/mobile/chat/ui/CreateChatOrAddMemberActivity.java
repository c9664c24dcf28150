/*
 * Transparent waiting screen that starts a group chat with the people passed in the intent.
 * Without a selPersonInfo extra it finishes at once. Otherwise a ChatGroupCreator reports to
 * CreateChatOrAddMemberTask and SelectedGroupCallback. It either creates a new group from
 * groupName and chatCreateFrom, or calls createGroupWithLogo with imGroupId when that extra is
 * set.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.chat.manager.ChatGroupCreator;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.hyphenate.chat.EMGroup;

import io.vov.vitamio.R;

public class CreateChatOrAddMemberActivity extends BaseActivity2 {
	private SelPersonInfo selPerson;
	private String groupId;
	private String groupName;

	EMGroup group = null;
	View loadingView;
	private TextView loadingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wait_circle_bar_with_text_match_parent_transprent);
		initViews();

		Intent intent = getIntent();
		selPerson = intent.getParcelableExtra("selPersonInfo");
		groupId = intent.getStringExtra("imGroupId");
		groupName = intent.getStringExtra("groupName");
		// Defaults to 0 when the extra is absent, and is passed on as the channel type.
		int createFrom = intent.getIntExtra("chatCreateFrom", 0);
		if (selPerson == null) {
			finish();
		} else {
			createChat(createFrom);
		}
	}

	private void initViews() {
		loadingView = findViewById(R.id.pbWait);
		loadingText = (TextView) findViewById(R.id.tvLoading);
		loadingText.setText("请稍等...");
		loadingText.setVisibility(View.VISIBLE);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void createChat(int channelType) {
		ChatGroupCreator creator = new ChatGroupCreator(this, selPerson, new CreateChatOrAddMemberTask(this));
		creator.setGroupCreatedListener(new SelectedGroupCallback(this));
		// TextUtils.isEmpty treats both null and "" as empty, so a missing imGroupId takes the
		// new-group path.
		if (TextUtils.isEmpty(groupId)) {
			creator.createGroupChat(groupName, channelType);
		} else {
			creator.createGroupWithLogo(groupId);
		}
	}
}
