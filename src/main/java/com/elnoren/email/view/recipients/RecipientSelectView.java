package com.elnoren.email.view.recipients;

import android.content.Context;
import android.util.AttributeSet;

import com.elnoren.email.bean.Recipient;

/**
 * The To, Cc and Bcc fields of the mail editor: recipients as tokens, typed addresses included.
 */
public class RecipientSelectView extends TokenCompleteTextView<Recipient> {

    public RecipientSelectView(Context context) {
        super(context);
    }

    public RecipientSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Recipient defaultObject(String completionText) {
        return new Recipient(completionText, completionText);
    }
}
