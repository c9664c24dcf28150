/*
 * Handles the detail fragment's notice-body menu by acting on the fragment's shared fields and
 * methods. The send and edit callbacks toggle reply order and praise, copy resets the replies, a
 * reader-count tap opens the readers screen with the notice, a content tap lets the creator reopen
 * the notice in an editor, and retract asks for confirmation before loading the notice status.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Intent;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.notify.widget.NoticeBodyView;

/**
 * 菜单回调
 *
 */
class NoticeMenuCallback implements NoticeBodyView.NoticeBodyListener {

    final NoticeDetailFragment host;

    NoticeMenuCallback(NoticeDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onReaderCountClick() {
        Intent intent = new Intent(host.getActivity(), NoticeReadersActivity.class);
        intent.putExtra("notice", host.notice);
        host.startActivity(intent);
    }

    @Override
    public void onSendClick() {
        host.toggleReplyOrder();
    }

    @Override
    public void onEditClick() {
        host.togglePraise();
    }

    @Override
    public void onContentClick() {
        // Editing needs all three: the user's puid equals the creator id as text, the source type
        // is below 3000, and the screen was not opened from TYPE_24.
        if (host.userInfo.getPuid().equals("" + host.notice.getCreaterId())) {
            if (host.notice.getSourceType() < 3000 && host.fromType != FromConstants.TYPE_24) {
                Intent intent;
                if (host.fromType == FromConstants.TYPE_25) {
                    intent = new Intent(host.activity, TopicDiscussionActivity.class);
                } else {
                    intent = new Intent(host.activity, CreateNoticeActivity.class);
                }
                intent.putExtra("notice", host.notice);
                intent.putExtra("canChangeReceiver", false);
                // Started from the activity, so the result for request 65286 arrives in the
                // activity's onActivityResult rather than the fragment's.
                host.getActivity().startActivityForResult(intent, 65286);
            }
        }
    }

    @Override
    public void onRetract() {
        CustomerDialog dialog = new CustomerDialog(host.getActivity());
        dialog.setMessage("撤回此通知，将不再显示在收件人的通知列表中。确定撤回？")
                .setPositiveButton("撤回", new RecallConfirmListener(this))
                .setNegativeButton("取消", null);
        dialog.show();
        WindowTracker.getInstance().onDialogShown(dialog);
    }

    @Override
    public void onCopy() {
        host.resetReplies();
    }
}
