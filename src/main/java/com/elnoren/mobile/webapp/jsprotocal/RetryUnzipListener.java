/*
 * Button handler for the failed-extraction dialog. A press calls unzipTopic on the owning handler
 * again with the zip path, course id and title captured when the dialog was built.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;

class RetryUnzipListener implements DialogInterface.OnClickListener {
    final String zipPath, courseId, title;
    final ZhuantiTurnPageHandler owner;
    RetryUnzipListener(ZhuantiTurnPageHandler owner, String zipPath, String courseId, String title) {
        this.owner = owner;
        this.zipPath = zipPath;
        this.courseId = courseId;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.unzipTopic(zipPath, courseId, title);
    }
}
