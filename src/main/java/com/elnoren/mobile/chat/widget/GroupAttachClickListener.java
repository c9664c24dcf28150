/*
 * Handles a tap on a group attachment card using the attachment and group that setAttachment
 * captured. Type 30 attachments are handed to the shared AttachmentOpener. Any other type builds a
 * URL from the group's id, name and picture list and opens it in WebAppViewerActivity.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.support.AttachmentOpener;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;

class GroupAttachClickListener implements View.OnClickListener {
    final AttChatGroup group;
    final Attachment attachment;
    final ChatGroupAttachView view;

    GroupAttachClickListener(ChatGroupAttachView attachView, Attachment attachment, AttChatGroup group) {
        view = attachView;
        this.attachment = attachment;
        this.group = group;
    }

    public void onClick(View v) {
        if (attachment.getAttachmentType() == 30) {
            AttachmentOpener.getInstance().open(view.getContext(), attachment);
        } else {
            // The URL travels inside a WebViewerParams object stored under the "webViewerParams"
            // extra, with useClientTool set to 1. The link card instead passes these values as
            // separate extras.
            WebViewerParams params = new WebViewerParams();
            params.setUseClientTool(1);
            String url = ApiUrls.addCgUrl(group.getGroupId(), group.getGroupName(), group.getListPic());
            params.setUrl(url);
            Intent intent = new Intent(view.context, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            view.context.startActivity(intent);
        }


    }
}
