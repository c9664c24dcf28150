package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.bean.RewardListUserBean;

/**
 * Friend button handler. attended comes from isFriend at bind time.
 */
class AttentionClickListener implements View.OnClickListener {
    final RewardUserAdapter adapter;
    final boolean attended;
    final RewardListUserBean user;

    AttentionClickListener(RewardUserAdapter adapter, boolean attended, RewardListUserBean user) {
        this.adapter = adapter;
        this.attended = attended;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // Ignored when no listener is set. A false attended value (not yet a friend) calls
        // onAttention; true calls onCancelAttention.
        if (adapter.listener != null) {
            if (!attended) {
                adapter.listener.onAttention(user);
            } else {
                adapter.listener.onCancelAttention(user);
            }
        }
    }
}
