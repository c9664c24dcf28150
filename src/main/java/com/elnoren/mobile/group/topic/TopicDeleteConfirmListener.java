/*
 * Starts topic deletion from a popup: closes the popup if it is showing, then asks for
 * confirmation in a CustomerDialog on the fragment's host activity.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.wenhuatongchuan.R;

class TopicDeleteConfirmListener implements View.OnClickListener {
    final TopicListFragment activity;
    final PopupWindow popup;
    final Topic topic;

    TopicDeleteConfirmListener(TopicListFragment activity, PopupWindow popup, Topic topic) {
        this.activity = activity;
        this.popup = popup;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        CustomerDialog dialog = new CustomerDialog(activity.hostActivity);
        // Message and negative label are literal strings; the positive label comes from
        // R.string.topiclist_code_Delete.
        dialog.setMessage("删除话题后将无法恢复！\n确认删除？");
        // The negative button gets the dialog so it can close it; the positive button gets this
        // listener, whose fields hold the fragment, popup and topic.
        dialog.setNegativeButton("取消", new TopicDismissListener(this, dialog));
        dialog.setPositiveButton(activity.getString(R.string.topiclist_code_Delete),
                new ConfirmDialogListener(this));
        dialog.show();
    }
}
