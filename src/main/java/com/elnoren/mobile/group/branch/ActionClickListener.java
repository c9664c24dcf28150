/*
 * Click handler that reloads the owning GroupFragment's topic list by calling loadTopicList on
 * each click.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final GroupFragment fragment;

    ActionClickListener(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadTopicList();
    }
}
