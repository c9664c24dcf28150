/*
 * Handles a tap on a whole reward user row. It passes the row's user to the adapter listener's
 * onItemClick and does nothing while no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.bean.RewardListUserBean;

class RewardUserClickListener implements View.OnClickListener {
    final RewardUserAdapter adapter;
    final RewardListUserBean user;

    RewardUserClickListener(RewardUserAdapter adapter, RewardListUserBean user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(user);
        }
    }
}
