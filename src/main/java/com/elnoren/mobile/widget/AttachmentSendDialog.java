package com.elnoren.mobile.widget;

import android.content.Context;

/**
 * The send-to-chat dialog (ShareToChatAddDialog) that shows an attachment under a header.
 */
public class AttachmentSendDialog extends ShareToChatAddDialog {
    public AttachmentSendDialog(Context context) {
        super(context);
    }

    public void setHeader(String header) {
        setTitleText(header);
    }
}
