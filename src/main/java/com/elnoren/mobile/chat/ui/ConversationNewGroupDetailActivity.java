/*
 * Variant of the group detail screen for a group that was just created. It retitles the screen,
 * hides the left back button and turns the right button into an OK button. Its refreshGroupHeader
 * override, also reached from the parent's onCreate, shows only the header with most sections
 * hidden and loads neither members nor flowers. The footer and member list appear only after a
 * child screen returns RESULT_OK for REQUEST_REFRESH_GROUP.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.widget.ConversationInfoFooter;
import com.elnoren.mobile.chat.widget.ConversationInfoHeader;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ConversationNewGroupDetailActivity extends ConversationGroupDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent builds views and adapter first; the settings below overwrite its title and
        // right button setup.
        super.onCreate(savedInstanceState);
        titleView.setText("新建群聊");
        leftButton.setVisibility(View.GONE);
        rightButton.setText(R.string.ok);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new GroupDetailBackListener(this));
    }

    @Override
    protected void refreshGroupHeader() {
        if (group != null) {
            isOwner = group.getOwner().equals(ApiUrls.currentUserId(this));
            if (headerView == null) {
                headerView = new ConversationInfoHeader(this);
                listView.addHeaderView(headerView);
            }
            headerView.setGroupInfoHeaderListener(this);
            headerView.setGroupData(group);
            headerView.searchBar.setVisibility(View.GONE);
            headerView.groupMemberLayout.setVisibility(View.GONE);
            headerView.silentLayout.setVisibility(View.GONE);
            headerView.noDisturbingLayout.setVisibility(View.GONE);
            headerView.needVerifyLayout.setVisibility(View.GONE);
            headerView.clearChatLayout.setVisibility(View.GONE);
            headerView.actionHistoryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_REFRESH_GROUP && resultCode == RESULT_OK) {
            // The footer is added before members are loaded, so it exists when the member list is
            // updated.
            if (footerView == null) {
                footerView = new ConversationInfoFooter(this);
                listView.addFooterView(footerView);
                footerView.memberMoreView.setOnClickListener(new GroupDetailActionListener(this));
            }
            loadMembers(false);
            // The member section is shown only once the adapter has rows.
            if (adapter != null && adapter.getCount() > 0) {
                headerView.groupMemberLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
