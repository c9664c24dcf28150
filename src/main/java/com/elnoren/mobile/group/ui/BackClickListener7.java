/*
 * Sends a click on the fragment's back button to onBackPressed of the host activity the fragment
 * stored in onAttach.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class BackClickListener7 implements View.OnClickListener{
    final GroupMessageFragment owner;

    BackClickListener7(GroupMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.activity.onBackPressed();
    }
}
