/*
 * An AutoCompleteTextView for mail addresses: each text change is forwarded to up to two
 * listeners, and after each edit the part after the first '@' is matched against a fixed domain
 * list to build a new dropdown adapter of full addresses.
 */
package com.elnoren.email.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A mail address field that offers the common domains once "@" is typed, and reports each change
 * of its text to one listener.
 */
public class EmailAutoCompleteView extends AutoCompleteTextView {

    /**
     * Candidate domains, offered in this order.
     */
    private static final String[] DOMAINS = {"qq.com", "163.com", "126.com", "sina.com", "outlook.com", "gmail.com"};

    public interface OnInputChangeListener {
        void onInputChanged(CharSequence text);
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence text);
    }

    private OnInputChangeListener inputListener;
    private OnTextChangedListener textListener;

    public EmailAutoCompleteView(Context context) {
        this(context, null);
    }

    public EmailAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A threshold of 1 lets the dropdown open from the first typed character.
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inputListener != null) {
                    inputListener.onInputChanged(s);
                }
                if (textListener != null) {
                    textListener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the adapter is rebuilt on each keystroke.
                offerDomains(s.toString());
            }
        });
    }

    private void offerDomains(String text) {
        int at = text.indexOf('@');
        // With no '@' the previous adapter stays in place.
        if (at < 0) {
            return;
        }
        String name = text.substring(0, at);
        String typed = text.substring(at + 1);
        List<String> suggestions = new ArrayList<String>();
        for (String domain : DOMAINS) {
            if (domain.startsWith(typed) && !domain.equals(typed)) {
                suggestions.add(name + "@" + domain);
            }
        }
        // A new adapter replaces the old suggestions each time, even when the list is empty.
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions));
    }

    public void setOnEditorTextChangedListener(OnInputChangeListener listener) {
        inputListener = listener;
    }

    public void setOnEditorTextChangedListener(OnTextChangedListener listener) {
        textListener = listener;
    }
}
