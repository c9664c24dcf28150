/*
 * A horizontal bar with a single-line text field that takes the free width and a tappable text to
 * its right for voice input. Every change to the field's text, typed or set through setSearchText,
 * reaches the SearchListener as trimmed text through afterTextChanged. A tap on the voice text
 * goes to onVoiceSearch, and nothing is reported while no listener is set.
 */
package com.elnoren.mobile.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search field that searches as the user types, with a button for voice input.
 */
public class SearchBar extends LinearLayout implements TextWatcher, View.OnClickListener {

    public interface SearchListener {
        /** The text typed; empty when the field was cleared. */
        void onSearch(String searchText);

        void onVoiceSearch();
    }

    private final EditText input;
    /**
     * May stay null; both callbacks check it, so changes made before it is set are simply not
     * reported.
     */
    private SearchListener searchListener;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setHint("搜索");
        input.addTextChangedListener(this);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView voice = new TextView(context);
        voice.setText("语音");
        // 8 density-independent pixels in pixels, e.g. 16 px at density 2.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        voice.setPadding(padding, padding, padding, padding);
        voice.setOnClickListener(this);
        addView(voice, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    /** Puts the text in the field, which searches for it. */
    public void setSearchText(String text) {
        // setText fires afterTextChanged, so the listener searches for the new text; the cursor is
        // then moved to its end.
        input.setText(text);
        input.setSelection(input.length());
    }

    @Override
    public void onClick(View v) {
        if (searchListener != null) {
            searchListener.onVoiceSearch();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (searchListener != null) {
            // Trimming makes a field of only spaces report an empty string, as a cleared field
            // does.
            searchListener.onSearch(s.toString().trim());
        }
    }
}
