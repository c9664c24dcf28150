/*
 * Glide target that receives a downloaded image file for the viewer fragment: onStart shows the
 * progress spinner, and both success and failure hide it. On success, an existing regular file is
 * copied to filePath and then shown; a failure shows the load error instead.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.gartetor.util.CommonUtils2;

import java.io.File;

// 文件下载回调
class FileDownloadTarget extends com.bumptech.glide.request.target.SimpleTarget<File> {

    final ImageViewerFragment panel;

    // 文件保存路径
    final String filePath;

    FileDownloadTarget(ImageViewerFragment panel, String filePath) {
        super();
        this.panel = panel;
        this.filePath = filePath;
    }

    @Override
    public void onResourceReady(File resource, com.bumptech.glide.request.transition.Transition<? super File> transition) {
        panel.loadingProgress.setVisibility(View.GONE);
        // 下载成功后将文件复制到新的路径
        if (null != resource && resource.isFile() && resource.exists()) {
            CommonUtils2.copyFileWithProgress(resource, new File(filePath));
            panel.showImage(resource);
        }
        // The original-image button is offered whenever the fragment allows it, even when the
        // resource was null or not a file.
        if (panel.canCheckOriginal) {
            panel.showOriginalButton();
        }
    }

    @Override
    public void onStart() {
        panel.loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        panel.loadingProgress.setVisibility(View.GONE);
        panel.showLoadError();
    }
}
