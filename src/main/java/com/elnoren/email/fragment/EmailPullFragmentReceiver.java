/*
 * Routes broadcasts about list changes to the matching EmailPullFragment method by intent action;
 * any other action is ignored.
 */
package com.elnoren.email.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnoren.email.utils.LogUtil;

class EmailPullFragmentReceiver extends BroadcastReceiver {
    final EmailPullFragment fragment;
    EmailPullFragmentReceiver(EmailPullFragment fragment) { this.fragment = fragment; }

    @Override public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Actions are compared as literal strings, so they must equal exactly what the senders put
        // in the intent.
        if ("action_detail_refrsh_list".equals(action)) {
            // 邮件详情处理
            fragment.handleRefreshIntent(intent);
        } else if ("action_batch_refrsh_list".equals(action)) {
            // 批量处理
            fragment.handleBatchIntent(intent);
        } else if ("action_all_no_read".equals(action)) {
            //刷新全部已读邮件
            fragment.reloadFromServer();
        } else if ("action_reply_refresh_list".equals(action)) {
            //回复成功
            final int num = intent.getIntExtra("messageNum", -1);
            // messageNum is -1 when the extra is absent, and that value is passed to markReplied
            // as it is.
            fragment.markReplied("action_reply_refresh_list", num);
        } else if ("action_update_single_email".equals(action)) {
            // A single-email update is handled the same way as a refresh from the detail screen.
            fragment.handleRefreshIntent(intent);
        } else if ("action_refresh_draft_list".equals(action)) {
            // Draft refreshes are logged and then go through restartLoader2.
            LogUtil.log("EmailPullFragment.class", "exec refresh draft list");
            fragment.restartLoader2();
        }
    }
}
