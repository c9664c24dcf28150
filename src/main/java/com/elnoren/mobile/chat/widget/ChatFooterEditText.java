/*
 * A plain EditText subclass for the chat footer's text input that adds no behaviour of its own.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text input of a chat's footer.
 */
public class ChatFooterEditText extends EditText {

    public ChatFooterEditText(Context context) {
        super(context);
    }

    /**
     * This constructor is needed to inflate the view from an XML layout.
     */
    public ChatFooterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatFooterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
