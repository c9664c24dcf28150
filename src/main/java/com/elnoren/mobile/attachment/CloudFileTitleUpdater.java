/*
 * Sets the cloud-file title's text size from its laid-out line count: 16 for a single line and 14
 * otherwise.
 */
package com.elnoren.mobile.attachment;

class CloudFileTitleUpdater implements Runnable {

  final CloudFileView owner;

  CloudFileTitleUpdater(CloudFileView owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.titleView.getLineCount() == 1) {
      owner.titleView.setTextSize(16);
    } else {
      owner.titleView.setTextSize(14);
    }
  }
}
