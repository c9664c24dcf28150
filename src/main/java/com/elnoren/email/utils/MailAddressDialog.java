package com.elnoren.email.utils;

import android.content.Context;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.view.ActionSheet;

/**
 * What to do with an address tapped in a mail: copy it or write to it.
 */
public class MailAddressDialog extends ActionSheet {

    public MailAddressDialog(Context context, View.OnClickListener listener, String address) {
        super(context, address, null, new int[]{R.id.tv_email_copy, R.id.tv_email_write, R.id.tv_cancel},
                new String[]{context.getString(R.string.email_copy_address), context.getString(R.string.write_email),
                        context.getString(R.string.cancel)}, listener);
    }
}
