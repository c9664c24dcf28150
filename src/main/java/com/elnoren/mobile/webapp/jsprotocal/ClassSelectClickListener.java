/*
 * Opens the class popup through the owner's showPopup when the selector row is tapped.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.view.View;

class ClassSelectClickListener implements View.OnClickListener {
    ClassSelectClickListener(CourseClassSelectProtocol owner) {
        this.owner = owner;
    }


    final CourseClassSelectProtocol owner;
    @Override
    public void onClick(View v) {
        owner.showPopup();
    }
}
