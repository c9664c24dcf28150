/*
 * Opens a group's page in WebAppViewerActivity when its attachment is tapped, passing the url in a
 * WebViewerParams extra.
 */
package com.elnoren.mobile.group;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.gartetor.util.StringUtils3;

class GroupClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        WebViewerParams params = new WebViewerParams();
        // The client-tool flag is always 1 for group pages.
        params.setUseClientTool(1);
        String shareUrl;
        // A non-empty share url is used first. Otherwise a url is built from the invite code and a
        // data string, for example "{circleId:42}" for group id 42.
        if(!StringUtils3.isEmpty(info.getShareUrl())){
            shareUrl = info.getShareUrl();
        } else {
            String data = "{circleId:" + info.getGroupId() + "}";
            shareUrl = ApiUrls.checkCircleUrl(info.getInviteCode(), data);
        }
        params.setUrl(shareUrl);
        Intent intent = new Intent(view.context, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        view.context.startActivity(intent);
    }

    GroupClickListener(GroupAttachmentView outer, AttGroupInfo info) {
        view = outer;
        this.info = info;
    }

    final GroupAttachmentView view;
    final AttGroupInfo        info;
}
