/*
 * Click handler that opens the download entry's URL inside WebAppViewerActivity, packaging it in a
 * WebViewerParams with the client tool flag set to 1 and starting the activity from the attachment
 * view's context.
 */
package com.elnoren.mobile.settings;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;

class AppDownloadClickListener implements View.OnClickListener {
    final AppDownloadAttachmentView attachmentView;
    final AppDownLoadObj appDownload;

    AppDownloadClickListener(AppDownloadAttachmentView attachmentView, AppDownLoadObj appDownload) {
        this.attachmentView = attachmentView;
        this.appDownload = appDownload;
    }

    @Override
    public void onClick(View v) {
        WebViewerParams webParams = new WebViewerParams();
        webParams.setUseClientTool(1);
        webParams.setUrl(appDownload.getDownloadUrl());
        Intent openAppIntent = new Intent(attachmentView.context,
                WebAppViewerActivity.class);
        // The params travel as an intent extra under the key webViewerParams.
        openAppIntent.putExtra("webViewerParams", webParams);
        attachmentView.context.startActivity(openAppIntent);
    }
}
