package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * Adds a link to a note: the web address (taken from the clipboard when it holds one) and its
 * title, which are read from the address when possible. The link goes back to the note editor as
 * title, text, img and linker_url.
 */
public class NoteLinkerActivity extends BaseActivity2 implements View.OnClickListener {
    EditText urlEdit;
    EditText titleView;
    View loadingView;
    String clipboardText;
    String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_linker);
        urlEdit = (EditText) findViewById(R.id.etLinkerUrl);
        titleView = (EditText) findViewById(R.id.etLinkerTitle);
        loadingView = findViewById(R.id.viewLoading);
        titleView.addTextChangedListener(new TitleLengthWatcher(this));
        findViewById(R.id.btnLeft).setOnClickListener(this);
        findViewById(R.id.btnRight).setOnClickListener(this);
        new ClipboardPasteRunnable(this).run();
        if (!TextUtils.isEmpty(clipboardText) && clipboardText.trim().startsWith("http")) {
            String url = clipboardText.trim();
            urlEdit.setText(url);
            new LinkFetchTask(this, url).execute(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRight) {
            String url = urlEdit.getText().toString().trim();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("linker_url", url);
            data.putExtra("title", titleView.getText().toString());
            data.putExtra("text", "");
            data.putExtra("img", imageUrl == null ? "" : imageUrl);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
