/*
 * Opens the course detail when the unit label is tapped, but only if the owner's callback is a
 * CourseActionListener; any other callback, or null, is ignored.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class CourseUnitClickListener implements View.OnClickListener {

  final CourseView owner;

  CourseUnitClickListener(CourseView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    if (owner.callback instanceof CourseView.CourseActionListener) {
      ((CourseView.CourseActionListener) owner.callback).openDetail(owner.attachment);
    }
  }
}
