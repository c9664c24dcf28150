/*
 * Handles a topic popup's delete entry: it closes the popup, then asks for confirmation in a
 * CustomerDialog whose negative button only dismisses it and whose positive button deletes the
 * topic through ConfirmDeleteListener, which reads this listener's fragment and topic fields.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.wenhuatongchuan.R;

class TopicDeleteClickListener implements View.OnClickListener {
    final GroupTopicListFragment fragment;
    final PopupWindow window;
    final Topic topic;

    TopicDeleteClickListener(GroupTopicListFragment fragment, PopupWindow window, Topic topic) {
        this.fragment = fragment;
        this.window = window;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        // The same dialog instance goes to CancelDialogListener3, so the cancel button closes this
        // dialog.
        final CustomerDialog dlg = new CustomerDialog(fragment.activity);
        dlg.setMessage("删除话题后将无法恢复！\n确认删除？");
        dlg.setNegativeButton("取消",
                new CancelDialogListener3(this, dlg));
        // The positive label comes from a string resource, while the message and the negative
        // label are fixed strings.
        dlg.setPositiveButton(fragment.getString(R.string.topiclist_code_Delete),
                new ConfirmDeleteListener(this));
        dlg.show();
    }
}
