/*
 * Opens a link attachment's URL in the web viewer activity and passes the URL, the title and a
 * client tool flag of 1 as separate extras. The title is prefixed with an empty string, so a null
 * title is sent as the text null.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.note.bean.AttLinker;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;

class LinkerClickListener2 implements View.OnClickListener {
    final LinkerAttachment attachmentView;
    final AttLinker linker;

    LinkerClickListener2(LinkerAttachment linkerAttachment, AttLinker attLinker) {
        this.attachmentView = linkerAttachment;
        this.linker = attLinker;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.attachmentView.context, WebAppViewerActivity.class);
        intent.putExtra("url", this.linker.getUrl());
        intent.putExtra("title", "" + this.linker.getTitle());
        intent.putExtra("useClientTool", 1);
        this.attachmentView.context.startActivity(intent);
    }
}
