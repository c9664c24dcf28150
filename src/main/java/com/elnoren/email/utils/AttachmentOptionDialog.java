package com.elnoren.email.utils;

import android.content.Context;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.view.ActionSheet;

/**
 * What to do with an attachment: open it, share it, or write a mail with it.
 */
public class AttachmentOptionDialog extends ActionSheet {

    public AttachmentOptionDialog(Context context, View.OnClickListener listener) {
        super(context, null, null,
                new int[]{R.id.tv_open_file, R.id.tv_share_file, R.id.tv_write_with_file, R.id.tv_cancel},
                new String[]{context.getString(R.string.email_open_file), context.getString(R.string.email_share_file),
                        context.getString(R.string.email_write_with_file), context.getString(R.string.cancel)}, listener);
    }
}
