/*
 * Opens the captured link in WebAppViewerActivity when tapped. It passes url, title and
 * useClientTool as separate intent extras rather than the WebViewerParams object the group card
 * uses. The title is prefixed with an empty string, so a null title arrives as "null".
 */
package com.elnoren.mobile.chat.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.note.bean.AttLinker;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;

class LinkerClickListener implements View.OnClickListener {
    final AttLinker linker;
    final LinkerAttachView view;

    LinkerClickListener(LinkerAttachView attachView, AttLinker linker) {
        view = attachView;
        this.linker = linker;
    }

    public void onClick(View v) {
        Intent intent = new Intent(view.context, WebAppViewerActivity.class);
        intent.putExtra("url", linker.getUrl());
        intent.putExtra("title", "" + linker.getTitle());
        intent.putExtra("useClientTool", 1);
        view.context.startActivity(intent);
    }
}
