/*
 * Click handler that asks the validate fragment to start its validate-message activity.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
    final CommentValidateFragment owner;

    RetryClickListener2(CommentValidateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startValidateMsgActivity();
    }
}
