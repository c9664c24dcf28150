/*
 * Handles a tap on a course view's remove button by calling the owner's notifyListeners.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class CourseRemoveListener implements View.OnClickListener {

  final CourseView owner;

  CourseRemoveListener(CourseView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.notifyListeners();
  }
}
