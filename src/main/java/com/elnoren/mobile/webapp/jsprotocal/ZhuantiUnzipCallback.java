/*
 * Receives ZipUtils events for one course extraction. Start shows the progress dialog. Success
 * moves image entries into the course's images folder, opens course_detail.html and closes the
 * dialog. Failure offers the retry dialog and closes the progress dialog. Progress updates are
 * ignored.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import java.io.File;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.util.ZipUtils;

class ZhuantiUnzipCallback implements ZipUtils.ZipListener {

    final CustomerDialog progressDialog;
    final String courseId, title, zipPath;
    final ZhuantiTurnPageHandler owner;

    ZhuantiUnzipCallback(ZhuantiTurnPageHandler owner, CustomerDialog progressDialog, String courseId, String title, String zipPath) {
        this.owner = owner;
        this.progressDialog = progressDialog;
        this.courseId = courseId;
        this.title = title;
        this.zipPath = zipPath;
    }

    @Override
    public void onStart() {
        progressDialog.show();
    }

    @Override
    public void onSuccess(File[] files) {
        // Images are moved before the page is loaded, so the images folder is already filled when
        // the page opens.
        owner.extractImages(courseId);
        owner.openLocalPage(DownloadPaths.RES_DIR + File.separator + courseId + File.separator + "course_detail.html", title);
        progressDialog.dismiss();
    }

    @Override
    public void onError() {
        owner.showUnzipFailedDialog(zipPath, courseId, title);
        progressDialog.dismiss();
    }

    @Override
    public void onProgress(int progress) {

    }
}
