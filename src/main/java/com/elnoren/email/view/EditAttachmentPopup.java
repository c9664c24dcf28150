package com.elnoren.email.view;

import android.content.Context;
import android.view.View;

import com.elnoren.email.R;

/**
 * What to do with an attachment of the mail being written: rename, preview or remove it.
 */
public class EditAttachmentPopup extends ButtonPopup {

    public EditAttachmentPopup(Context context, View.OnClickListener listener, String renameText, String previewText) {
        super(context, listener, new int[]{R.id.btn_rename, R.id.btn_preview, R.id.btn_del, R.id.tv_cancel},
                new String[]{renameText, previewText, context.getString(R.string.folder_delete),
                        context.getString(R.string.cancel)});
    }
}
