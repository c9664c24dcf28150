/*
 * Opens the screen listing topics the user has replied to. A click starts
 * ContainerFragmentActivity from the owning fragment and passes MyReplyFragment's class name in
 * the "class" extra.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.view.View;

//话题从我回复
class AnswerMeClickListener implements View.OnClickListener {
    final TopicListFragment fragment;

    AnswerMeClickListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, ContainerFragmentActivity.class);
        intent.putExtra("class", MyReplyFragment.class.getName());

        fragment.startActivity(intent);
    }
}
