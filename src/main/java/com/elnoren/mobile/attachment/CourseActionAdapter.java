/*
 * Default CourseActionListener for a CourseView: onOperation forwards to the owner's default
 * callback, and openDetail opens the attachment's course through AttachmentLauncher with the
 * owner's context.
 */
package com.elnoren.mobile.attachment;

import com.elnoren.mobile.group.Attachment;

class CourseActionAdapter implements CourseView.CourseActionListener {

  final CourseView owner;

  CourseActionAdapter(CourseView owner) {
    this.owner = owner;
  }

  @Override
  public void onOperation(Attachment attachment) {
    owner.defaultCallback.onOperation(attachment);
  }

  @Override
  public void openDetail(Attachment attachment) {
    AttachmentLauncher.openCourseFromCard(owner.getContext(), attachment);
  }
}
