/*
 * Decodes a QR code from the given URL on whichever thread runs it, then posts the result handling
 * to the fragment's handler one second later.
 */
package com.elnoren.mobile.group.ui;

// 二维码解码任务
class QrCodeDecodeTask implements Runnable {

    final ImageViewerFragment panel;

    final String url;

    QrCodeDecodeTask(ImageViewerFragment panel, String url) {
        this.panel = panel;
        this.url = url;
    }

    @Override
    public void run() {
        final com.google.zxing.Result result = panel.decodeQrCode(url);
        panel.handler.postDelayed(new QrResultRunnable(this, result), 1000);
    }
}
