/*
 * Dialog-style screen that ignores Back and works from the args bundle in its intent. It binds
 * AccountService with a BinderUnitServiceConnection and registers nothing itself. Its binder and
 * loginCallback fields are package-visible, next to helper objects constructed with this activity.
 * openBindPage opens the bind URL in a web viewer. ignoreUnit starts a URL login with ignoreUrl
 * through the binder and does nothing until the binder is set. saveInputAccount stores the typed
 * account in preferences.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.widget.Button;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.util.PrefsUtils;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class BinderUnitDialogActivity extends BaseActivity2 {

    Activity activity;
    ServiceConnection connection = new BinderUnitServiceConnection(this);
    LoginNavigator loginCallback = new BinderUnitDialogCallback(this);
    AccountService.LoginBinder binder;

    /**
     * Preference key under which saveInputAccount stores the typed account.
     */
    private static final String ACCOUNT_KEY = "user_account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        bindService(new Intent(activity, AccountService.class), connection,
                Context.BIND_AUTO_CREATE);
        setContentView(R.layout.bind_unit_dialog);
        setupButtons();
    }

    private void setupButtons() {
        Button btnCancel = (Button) findViewById(io.vov.vitamio.R.id.btnCancel);
        Button btnOK = (Button) findViewById(io.vov.vitamio.R.id.btnOk);
        btnCancel.setOnClickListener(new BinderUnitCancelListener(this));
        btnOK.setOnClickListener(new BinderUnitConfirmListener(this));
    }

    /**
     * Requires the intent's args bundle, unlike the other helpers, which check for it. A null
     * inputAccount leaves any stored value unchanged.
     */
    final void saveInputAccount() {
        Intent intent = activity.getIntent();
        Bundle args = intent.getBundleExtra("args");
        String inputAccount = args.getString("inputAccount");

        if (inputAccount != null) {
            PrefsUtils.putValue(activity, ACCOUNT_KEY, inputAccount);
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Unbinding and listener removal both happen only once binder has been set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            unbindService(connection);
            binder.removeLoginListener(loginCallback);
        }
    }

    /**
     * Does nothing if args is missing or binder is not set yet. Bundle.getInt returns 0 when
     * accountType is absent, and that 0 becomes the task key.
     */
    final void ignoreUnit() {
        Bundle args = getIntent().getBundleExtra("args");
        if (args != null) {
            String ignoreUrl = args.getString("ignoreUrl");
            int accountType = args.getInt("accountType");
            if (binder != null) {
                binder.startUrlLoginTask(activity, ignoreUrl, accountType);
            }
        }
    }

    /**
     * Builds viewer params with the bind URL and sets the client-tool, front-page back button and
     * system back flags to 1. Nothing happens when args is missing.
     */
    final void openBindPage() {
        Bundle args = getIntent().getBundleExtra("args");
        if (args != null) {
            String bindUrl = args.getString("bindUrl");
            Intent intent = new Intent(activity, WebAppViewerActivity.class);
            WebViewerParams params = new WebViewerParams();
            params.setUrl(bindUrl);
            params.setUseClientTool(1);
            params.setShowBackBtnOnFrontPage(1);
            params.setSystemBtnCanBack(1);
            intent.putExtra("webViewerParams", params);
            activity.startActivity(intent);
        }
    }
}
