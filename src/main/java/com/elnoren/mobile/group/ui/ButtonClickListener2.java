/*
 * Retries the image load on click, reloading the viewer fragment's imageUrl as it stands at click
 * time.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

// 按钮点击
class ButtonClickListener2 implements View.OnClickListener {

    final ImageViewerFragment panel;

    ButtonClickListener2(ImageViewerFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.loadImage(panel.imageUrl);
    }
}
