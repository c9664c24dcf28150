/*
 * Handles a tap on a course-info view's remove button by calling the owner's notifyListeners.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class CourseInfoRemoveListener implements View.OnClickListener {

  final CourseInfoView owner;

  CourseInfoRemoveListener(CourseInfoView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.notifyListeners();
  }
}
