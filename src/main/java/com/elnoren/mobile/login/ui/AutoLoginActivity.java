/*
 * Progress screen that logs in automatically through AccountService and ignores Back. onCreate
 * shows the loading text, reads user, unit, login URL and account type from the intent, and binds
 * the service. AutoLoginServiceConnection and AutoLoginCallback are constructed with this
 * activity, and binder and loginCallback are package-visible. performAutoLogin prefers a
 * user-and-unit login over a URL login, and cancels when there is no network or neither is
 * available.
 */
package com.elnoren.mobile.login.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

public class AutoLoginActivity extends BaseActivity2 {
    AccountService.LoginBinder binder;
    int accountType;
    private UnitInfo unitInfo;
    private UserInfo userInfo;
    private String loginUrl;
    private TextView loadingView;
    private ServiceConnection connection = new AutoLoginServiceConnection(this);
    LoginNavigator loginCallback = new AutoLoginCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loging);
        String loadingMsg = getIntent().getStringExtra("loadingMsg");
        loadingView = (TextView) view(io.vov.vitamio.R.id.tvLoading);
        if (!TextUtils.isEmpty(loadingMsg)) {
            loadingView.setText(loadingMsg);
        }
        // -1 is used when the intent carries no accountType.
        accountType = getIntent().getIntExtra("accountType", -1);
        // User and unit are read as Serializable extras, in the form
        // AccountService.startAutoLoginWithUser puts them.
        unitInfo = (UnitInfo) getIntent().getSerializableExtra("unitInfo");
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        loginUrl = getIntent().getStringExtra("loginUrl");
        bindService(new Intent(this, AccountService.class), connection, BIND_AUTO_CREATE);
    }

    /**
     * Back is ignored while the login runs.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * binder is still null if the connection never delivered it, so the listener removal is
     * guarded, while unbindService runs in every case.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            binder.removeLoginListener(loginCallback);
        }
        unbindService(connection);
    }

    /**
     * True when there is no URL and either the user or the unit is absent, which is the case where
     * performAutoLogin cancels.
     */
    final boolean isLoginInfoMissing() {
        return TextUtils.isEmpty(loginUrl) && (userInfo == null || unitInfo == null);
    }

    final void performAutoLogin() {
        if (!HttpUtils2.isNetworkConnected(this)) {
            ToastUtils.showNoNetwork(this);
            setResult(RESULT_CANCELED);
            finish();
        } else if (unitInfo != null && userInfo != null) {
            // Passes account type 1; the service keys this task by the user's own account type,
            // not by this argument.
            binder.startLoginTask(this, unitInfo, userInfo, 1);
        } else if (!TextUtils.isEmpty(loginUrl)) {
            binder.startUrlLoginTask(this, loginUrl, accountType);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
