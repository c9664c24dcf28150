// Stand-in for the app's barcode scanner screen, a modified copy of the ZXing Android app's
// CaptureActivity (not published as a library). There is no camera scanning here: the screen
// offers what the original offered besides the camera, typing the code (an ISBN) by hand, and
// answers RESULT_OK with it under "CaptureIsbn", or RESULT_CANCELED.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity2 extends Activity {

    private static final String EXTRA_RESULT = "CaptureIsbn";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        String manualTitle = getIntent().getStringExtra("manual_input_title");
        title.setText(TextUtils.isEmpty(manualTitle) ? "输入条码" : manualTitle);
        layout.addView(title);
        final EditText input = new EditText(this);
        input.setId(android.R.id.input);
        input.setSingleLine(true);
        layout.addView(input);
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = input.getText().toString().trim();
                if (!code.isEmpty()) {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, code));
                    finish();
                }
            }
        });
        layout.addView(ok);
        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        layout.addView(cancel);
        setContentView(layout);
    }
}
