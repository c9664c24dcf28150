/*
 * Reloads the verify image from the fragment's stored verify-code URL.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

class ReopenClickListener implements View.OnClickListener {
    final CourseDetailFragment owner;

    ReopenClickListener(CourseDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadVerifyImage(owner.verifyCodeUrl);
    }
}
