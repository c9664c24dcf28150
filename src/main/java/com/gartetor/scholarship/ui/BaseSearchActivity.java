package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search screen for a channel (the "channel" extra): a search box with a button; a search
 * goes to search(), which the channel's screen handles.
 */
public abstract class BaseSearchActivity extends Activity {

    protected int channel;
    protected EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = getIntent().getIntExtra("channel", 0);
        LinearLayout bar = new LinearLayout(this);
        searchEdit = new EditText(this);
        searchEdit.setHint(getHint());
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit();
                return true;
            }
        });
        bar.addView(searchEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button button = new Button(this);
        button.setText("搜索");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        bar.addView(button);
        setContentView(bar);
    }

    private void submit() {
        String query = searchEdit.getText().toString().trim();
        if (query.length() > 0) {
            search(query);
        }
    }

    protected abstract String getHint();

    /** A search for the query; the screen of the channel overrides it. */
    public void search(String query) {
    }

    /** The query goes back to the screen that asked for it. */
    protected void searchOut(boolean close) {
        setResult(RESULT_OK, new Intent().putExtra("keyWord", searchEdit.getText().toString().trim()));
        if (close) {
            finish();
        }
    }

    /** Opens the results screen with the search's URL in its "url" extra. */
    protected void startSearchActivity(Intent intent, String url) {
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
