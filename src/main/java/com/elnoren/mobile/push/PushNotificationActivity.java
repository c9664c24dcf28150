/*
 * Small screen that shows the message extra of its launching intent in a text view and closes when
 * its OK button is pressed. PushManager opens it on top of the running app when a plain
 * notification is clicked.
 */
package com.elnoren.mobile.push;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class PushNotificationActivity extends BaseActivity2 {

    private TextView contentView;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_notification);
        initViews();
        String message = getIntent().getStringExtra("message");
        // Without a message extra, the text view keeps whatever the layout gives it.
        if (message != null) {
            contentView.setText(message);
        }
    }

    private void initViews() {
        contentView = (TextView) findViewById(com.gartetor.core.R.id.tvContent);
        okButton = (Button) findViewById(io.vov.vitamio.R.id.btnOk);
        okButton.setOnClickListener(new CloseClickListener(this));
    }

}
