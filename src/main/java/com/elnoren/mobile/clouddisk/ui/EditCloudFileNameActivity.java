/*
 * Shows a name editor titled as a folder rename, with an OK button, a clear icon and a back
 * button. OK trims the text and, when anything is left, passes it to createFolder; an empty name
 * only gets a short toast. Every OK tap also logs the createFolder analytics event with
 * MobclickAgent. Back hides the soft keyboard through the InputMethodManager obtained in onCreate
 * and closes the screen.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.util.StringUtil;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 编辑云盘文件名称
 */
public class EditCloudFileNameActivity extends com.elnoren.mobile.app.BaseActivity2 implements View.OnClickListener {

    private EditText nameEdit;
    private Button rightButton;
    private TextView titleView;
    private View progressView;
    private InputMethodManager inputMethodManager;
    private int state;
    private static final int MODE_CREATE = 0;
    private static final int MODE_RENAME = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cloud_create_folder);
        initViews();
        // Taken from the application context after initViews; only hideKeyboard uses it.
        inputMethodManager = (InputMethodManager) this.getApplicationContext()
                .getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initViews() {
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(getResources().getString(R.string.topic_rename_folder));

        nameEdit = (EditText) findViewById(R.id.editGroupName);
        nameEdit.addTextChangedListener(textWatcher);
        progressView = findViewById(io.vov.vitamio.R.id.pbWait);
        progressView.setVisibility(View.GONE);

        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        Button btnLeft = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        btnLeft.setOnClickListener(this);

        ImageView deleteView = (ImageView) findViewById(R.id.iv_delete);
        deleteView.setOnClickListener(this);

        // Sets the button's label and color for the field's starting text.
        updateOkButton();
    }

    public void onClick(View v) {
        if (v.getId() == com.gartetor.core.R.id.btnRight) {
            submitName();

            // Logged on every OK tap, even when the name is rejected as empty.
            MobclickAgent.onEvent(this, "createFolder");
        } else if (v.getId() == R.id.iv_delete) {
            nameEdit.setText("");
        } else if (v.getId() == com.gartetor.core.R.id.btnLeft) {
            hideKeyboard();
            finish();
        }
    }

    private void submitName() {
        // Trimmed first, so a name made only of spaces counts as empty.
        String name = nameEdit.getText().toString().trim();

        if (!StringUtil.isEmpty(name)) {
            createFolder(name);
        } else {
            ToastUtils.showShort(this, "请输入内容");
        }
    }

    /**
     * Colors the button blue or gray by whether the field has any characters and keeps it visible
     * either way. Three spaces count as text here, so the button turns blue, but submitName
     * rejects them after trimming.
     */
    final void updateOkButton() {
        rightButton.setText(R.string.oprate_ok);
        if (nameEdit.getText().length() > 0) {
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setVisibility(View.VISIBLE);
        }
    }


    private void createFolder(String folderName) {
    }

    private TextWatcher textWatcher = new NameTextWatcher(this);

    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }
}
