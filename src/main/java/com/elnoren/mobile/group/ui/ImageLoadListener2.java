/*
 * Updates the viewer fragment's status views from the subsampling image view's events. Readiness
 * hides both the error view and the spinner, a preview load error hides only the spinner, and the
 * remaining events leave the views unchanged.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

// 图片加载状态回调
class ImageLoadListener2 implements SubsamplingScaleImageView.OnImageEventListener {

    final ImageViewerFragment panel;

    ImageLoadListener2(ImageViewerFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onReady() {
        // 隐藏错误提示和加载进度
        panel.errorView.setVisibility(View.GONE);
        panel.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onImageLoaded() {
    }

    @Override
    public void onPreviewLoadError(Exception e) {
        // 隐藏加载进度
        panel.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onImageLoadError(Exception e) {
    }

    @Override
    public void onTileLoadError(Exception e) {
    }

    @Override
    public void onPreviewReleased() {
    }
}
