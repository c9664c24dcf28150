/*
 * Click listener whose tap only calls the fragment's openAlreadyEndClass.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final MyCourseFragment fragment;

    ReloadClickListener(MyCourseFragment myCourseFragment) {
        this.fragment = myCourseFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openAlreadyEndClass();
    }
}
