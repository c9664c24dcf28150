package com.elnoren.email.view;

import android.content.Context;
import android.view.View;

import com.elnoren.email.R;

/**
 * Two choices (btn_yes, btn_no) and cancel, at the bottom of the screen.
 */
public class AlertPopup extends ButtonPopup {

    public AlertPopup(Context context, View.OnClickListener listener, String yesText, String noText) {
        super(context, listener, new int[]{R.id.btn_yes, R.id.btn_no, R.id.tv_cancel},
                new String[]{yesText, noText, context.getString(R.string.cancel)});
    }
}
