/*
 * Handles the two buttons of the delete confirmation bottom dialog for one list position.
 */
package com.elnoren.email.fragment;

import android.view.View;

import com.elnoren.email.R;

class DialogButtonClickListener implements View.OnClickListener{

    final EmailPullFragment fragment;
    final int position;
    DialogButtonClickListener(EmailPullFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }
    /**
     * 邮件删除底部弹框监听
     */
    @Override public void onClick(View v) {
        // Both buttons close the dialog; only confirm then deletes the email at the position
        // captured when this listener was built, and any other view id does nothing.
        if (R.id.tv_cancel == v.getId()) {
            fragment.bottomDialog.dismiss();
        } else if (R.id.tv_confirm == v.getId()) {
            fragment.bottomDialog.dismiss();
            fragment.deleteAt(position);
        }
    }
}
