/*
 * Handles a tap on a chat group card and picks the first matching route: a callback on the view if
 * one is set, the shared AttachmentOpener for type 30, and otherwise a web page built from the
 * group's id, name and picture list. Each route reads the view's attachment at tap time, not at
 * bind time.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.group.support.AttachmentOpener;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;

class ChatGroupClickListener implements View.OnClickListener {
    final ChatGroupAttachment attachmentView;

    ChatGroupClickListener(ChatGroupAttachment chatGroupAttachment) {
        this.attachmentView = chatGroupAttachment;
    }

    @Override
    public void onClick(View v) {
        if (this.attachmentView.callback != null) {
            this.attachmentView.callback.onOperation(this.attachmentView.attachment);
        } else if (this.attachmentView.attachment.getAttachmentType() == 30) {
            AttachmentOpener.getInstance().open(this.attachmentView.getContext(), this.attachmentView.attachment);
        } else {
            // bindData installs this listener only after confirming that the group object is
            // non-null, and this branch depends on that.
            WebViewerParams params = new WebViewerParams();
            // The page opens with the client tool flag set to 1, and the params reach the viewer
            // as a single extra.
            params.setUseClientTool(1);
            AttChatGroup chatGroup = this.attachmentView.attachment.getAtt_chat_group();
            params.setUrl(ApiUrls.addCgUrl(chatGroup.getGroupId(), chatGroup.getGroupName(), chatGroup.getListPic()));
            Intent intent = new Intent(this.attachmentView.context, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            this.attachmentView.context.startActivity(intent);
        }
    }
}
