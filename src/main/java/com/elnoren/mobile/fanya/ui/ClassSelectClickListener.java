/*
 * Opens the owning ClassSelectFragment's class-selection popup when the class row is clicked.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class ClassSelectClickListener implements View.OnClickListener {

    final ClassSelectFragment owner;

    ClassSelectClickListener(ClassSelectFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.showClassPopup();
    }
}
