/*
 * Collects a name, sends it to the server through a loader and, when the server reports success,
 * stores it in the session and closes. A confirm click copies the field into name, submitName
 * starts the request with a fresh loader, and handleResult either saves that same name or toasts
 * the server's error. An isForceInput flag in the intent's args bundle hides cancel and blocks
 * back, so the screen can then be left only by a successful save.
 */
package com.elnoren.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elnoren.core.BaseActivity3;
import com.elnoren.core.widget.CircleProgressBar;
import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

public class CompleteUserNameActivity extends BaseActivity3 implements View.OnClickListener {
    private static final int LOADER_ID = 1;

    private EditText nameInput;
    private Button confirmButton;
    private Button cancelButton;
    private CircleProgressBar progressBar;
    private String name;
    private boolean forceInput = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; with it off, a touch outside the window does not finish the
        // activity.
        setFinishOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_username);
        progressBar = (CircleProgressBar) findViewById(R.id.pbLoading);
        nameInput = (EditText) findViewById(R.id.etName);
        confirmButton = (Button) findViewById(R.id.btnOk);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        initArgs();
    }

    private void initArgs() {
        Bundle args = getIntent().getBundleExtra("args");
        if (args != null) {
            forceInput = args.getBoolean("isForceInput", false);
        }
        if (forceInput) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads args when the running activity receives a new intent. If that intent has no args
     * bundle, the previous forceInput value stays in effect.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initArgs();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            // Kept in the field because saveName reads it only after the request succeeds.
            name = nameInput.getText().toString();
            if (StringUtils3.isBlank(name)) {
                ToastUtils.showToast(this, "请输入姓名");
            } else {
                submitName(name);
            }
        } else if (v.getId() == R.id.btnCancel) {
            onBackPressed();
        }
    }

    private void submitName(String name) {
        progressBar.setVisibility(View.VISIBLE);
        // initLoader hands back an existing loader with the same ID and ignores the new bundle, so
        // the old one is destroyed first to make the request use the newly built URL.
        getSupportLoaderManager().destroyLoader(LOADER_ID);
        Bundle bundle = new Bundle();
        bundle.putString("url", AppUrls.updateUserNameUrl(getAccountId(), name));
        getSupportLoaderManager().initLoader(LOADER_ID, bundle, new LoaderCallbacksImpl());
    }

    private String getAccountId() {
        return SessionManager.getInstance(this).getCurrentUid();
    }

    private void saveName() {
        SessionManager.getInstance(this).updateRealName(name);
    }

    @Override
    public void onBackPressed() {
        if (!forceInput) {
            super.onBackPressed();
        }
    }

    class LoaderCallbacksImpl implements LoaderManager.LoaderCallbacks {
        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleResult(loader, (TData<String>) data);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new DepDataLoader(CompleteUserNameActivity.this, args, String.class, true);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleResult(Loader<TData<String>> loader, TData<String> result) {
            // Destroying the loader stops the finished result from being delivered again and frees
            // the ID for the next submit.
            getSupportLoaderManager().destroyLoader(LOADER_ID);
            progressBar.setVisibility(View.GONE);
            // A result code of 1 counts as success; any other value shows the response's error
            // message and keeps the screen open for another try.
            if (result.getResult() == 1) {
                saveName();
                finish();
            } else {
                ToastUtils.showToast(CompleteUserNameActivity.this, result.getErrorMsg());
            }
        }
    }
}
