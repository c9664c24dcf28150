/*
 * Decodes the viewer's current image path for a QR code off the main thread, then picks the
 * long-press menu: mode 1 when a code was found, mode 0 when none was, after which the menu is
 * shown.
 */
package com.elnoren.mobile.group.ui;

import android.os.AsyncTask;

// 二维码解码异步任务
class QrDecodeAsyncTask extends AsyncTask<Void, Integer, com.google.zxing.Result> {

    final ImageViewerFragment panel;

    QrDecodeAsyncTask(ImageViewerFragment panel) {
        super();
        this.panel = panel;
    }

    @Override
    protected com.google.zxing.Result doInBackground(Void... voids) {
        return decodeInBackground(voids);
    }

    @Override
    protected void onPostExecute(com.google.zxing.Result result) {
        showResult(result);
    }

    // 后台解码: 返回解码结果
    protected com.google.zxing.Result decodeInBackground(Void... voids) {
        return panel.decodeQrCode(panel.imagePath);
    }

    // 根据识别结果显示长按菜单
    protected void showResult(com.google.zxing.Result result) {
        // The result arrives on the UI thread some time later. When isUnavailable reports true,
        // the menu is skipped and longClickMode keeps its old value.
        if (panel.isUnavailable()) {
            return;
        }
        if (null == result) {
            // 未识别到二维码
            panel.longClickMode = 0;
        } else {
            // 识别到二维码
            panel.longClickMode = 1;
        }
        panel.showImageMenu(panel.longClickMode);
    }
}
