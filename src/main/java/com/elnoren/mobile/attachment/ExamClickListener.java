/*
 * Passes the exam view's attachment to the owner's default callback when the view is clicked.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class ExamClickListener implements View.OnClickListener {

  final ExamView owner;

  ExamClickListener(ExamView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.defaultCallback.onOperation(owner.attachment);
  }
}
