/*
 * Click handler that opens the profile screen for one user id, passing the id as the "uid" extra.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.login.ui.LoginInfoActivity;

/**
 * 跳转用户信息
 *
 */
class UserInfoClickListener implements View.OnClickListener {

    final NoticeAdapter.ViewHolder viewHolder;
    final String uid;

    UserInfoClickListener(NoticeAdapter.ViewHolder viewHolder, String uid) {
        this.viewHolder = viewHolder;
        this.uid = uid;
    }

    @Override
    public void onClick(View v) {
        // Started from the adapter's context rather than the clicked view's, so it uses whatever
        // context the adapter was built with.
        Intent intent = new Intent(viewHolder.outer.context, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        viewHolder.outer.context.startActivity(intent);
    }
}
