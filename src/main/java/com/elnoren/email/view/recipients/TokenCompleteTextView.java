/*
 * A MultiAutoCompleteTextView that keeps its chosen objects in a list and shows them as text: each
 * object's toString followed by ", ", then whatever is being typed. typedText strips that prefix;
 * if the user has deleted into it, it drops trailing objects until the prefix matches again and
 * rewrites the text. A picked suggestion, a Done, Next or Enter action, or typed text ending in
 * ';' or ',' becomes an object through defaultObject, and each add and removal goes to the
 * TokenListener.
 */
package com.elnoren.email.view.recipients;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A field of tokens (the objects added) and the text being typed after them. A suggestion picked,
 * or an entry ended with a comma, a semicolon or the enter key, becomes a token.
 */
public abstract class TokenCompleteTextView<T> extends MultiAutoCompleteTextView {

    public interface TokenListener {
        void onTokenAdded(Object token);

        void onTokenRemoved(Object token);
    }

    public enum TokenClickStyle {
        None, Delete, Select
    }

    /**
     * Tokens in display order; the field text has to start with the prefix() built from them.
     */
    private final List<T> objects = new ArrayList<T>();
    private TokenListener tokenListener;
    private TokenClickStyle tokenClickStyle = TokenClickStyle.None;
    /**
     * True while rebuild calls setText, so the watcher ignores text the view writes itself.
     */
    private boolean rebuilding;

    public TokenCompleteTextView(Context context) {
        this(context, null);
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenizer(new CommaTokenizer());
        setThreshold(1);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Adds the picked suggestion; rebuild then rewrites the text to the tokens only,
                // dropping the typed fragment.
                addObject((T) parent.getItemAtPosition(position));
            }
        });
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Returns false when nothing is typed, so the key's default action still runs.
                    return commitTyped();
                }
                return false;
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!rebuilding) {
                    String typed = typedText();
                    if (typed.endsWith(";") || typed.endsWith(",")) {
                        commitTyped();
                    }
                }
            }
        });
    }

    /** The object the text typed stands for (an address becomes a recipient). */
    protected abstract T defaultObject(String completionText);

    /** Turns the text typed after the tokens into a token. */
    public boolean commitTyped() {
        // Separators are removed anywhere in the typed part, not only at its end, and spaces are
        // trimmed.
        String typed = typedText().replace(";", "").replace(",", "").trim();
        if (typed.length() == 0) {
            return false;
        }
        T object = defaultObject(typed);
        // A null from defaultObject adds nothing, yet the method still returns true.
        if (object != null) {
            addObject(object);
        }
        return true;
    }

    private String prefix() {
        StringBuilder sb = new StringBuilder();
        for (T object : objects) {
            sb.append(object).append(", ");
        }
        return sb.toString();
    }

    private String typedText() {
        String text = getText().toString();
        String prefix = prefix();
        if (!text.startsWith(prefix)) {
            // A backspace that turns "a, b, " into "a, b," fails the match; objects are removed
            // from the end until it holds, here leaving "a, ". The empty prefix matches any text,
            // so the loop ends.
            while (!text.startsWith(prefix)) {
                T removed = objects.remove(objects.size() - 1);
                if (tokenListener != null) {
                    tokenListener.onTokenRemoved(removed);
                }
                prefix = prefix();
            }
            // Rewrites the text to the remaining tokens, so anything typed after the damaged
            // prefix is lost and "" is returned.
            rebuild();
            return "";
        }
        return text.substring(prefix.length());
    }

    private void rebuild() {
        rebuilding = true;
        setText(prefix());
        // Puts the cursor at the end so typing continues after the last token.
        setSelection(getText().length());
        rebuilding = false;
    }

    public void addObject(T object) {
        if (object == null) {
            return;
        }
        objects.add(object);
        rebuild();
        if (tokenListener != null) {
            tokenListener.onTokenAdded(object);
        }
    }

    public void removeObject(T object) {
        if (objects.remove(object)) {
            rebuild();
            if (tokenListener != null) {
                tokenListener.onTokenRemoved(object);
            }
        }
    }

    public void clear() {
        // Copied first, so listeners hear about each removed object after the list is already
        // empty.
        List<T> removed = new ArrayList<T>(objects);
        objects.clear();
        rebuild();
        if (tokenListener != null) {
            for (T object : removed) {
                tokenListener.onTokenRemoved(object);
            }
        }
    }

    /** The tokens, the text still being typed included. */
    public List<T> getObjects() {
        // typedText can itself drop tokens and rewrite the text here if the prefix was damaged.
        String typed = typedText().replace(";", "").replace(",", "").trim();
        if (typed.length() > 0) {
            T object = defaultObject(typed);
            if (object != null) {
                List<T> all = new ArrayList<T>(objects);
                all.add(object);
                return all;
            }
        }
        // With nothing typed, this returns the internal list itself, not a copy.
        return objects;
    }

    public void setTokenListener(TokenListener listener) {
        tokenListener = listener;
    }

    public void setTokenClickStyle(TokenClickStyle style) {
        tokenClickStyle = style;
    }
}
