/*
 * An EditText that forwards every text change to up to two listeners, one for each interface, each
 * kept in its own field and set through one of two overloads of setOnEditorTextChangedListener;
 * setPasswordMode masks the input.
 */
package com.elnoren.email.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field that reports each change of its text to one listener.
 */
public class AutoClearEditText extends EditText {

    public interface OnInputChangeListener {
        void onInputChanged(CharSequence text);
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence text);
    }

    private OnInputChangeListener inputListener;
    private OnTextChangedListener textListener;

    public AutoClearEditText(Context context) {
        this(context, null);
    }

    public AutoClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The watcher is added in the constructor, so text set later by setText is reported too.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs once the characters are replaced, so s already holds the new
                // text; the input listener is called before the text listener.
                if (inputListener != null) {
                    inputListener.onInputChanged(s);
                }
                if (textListener != null) {
                    textListener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * A literal null argument is ambiguous between the two overloads and needs a cast.
     */
    public void setOnEditorTextChangedListener(OnInputChangeListener listener) {
        inputListener = listener;
    }

    public void setOnEditorTextChangedListener(OnTextChangedListener listener) {
        textListener = listener;
    }

    /** Hides what is typed. */
    public void setPasswordMode() {
        // Replaces the whole input type, so any flags set on it earlier are dropped.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
