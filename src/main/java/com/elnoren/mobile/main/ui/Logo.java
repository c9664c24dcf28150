package com.elnoren.mobile.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.LoginInfo;
import com.elnoren.mobile.login.LoginPrefs;
import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.LoginTask;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.Model.SplashAdvertisement;
import com.elnoren.mobile.messagecenter.MessageProfile;
import com.elnoren.mobile.push.PushMessageDispatcher;
import com.elnoren.mobile.push.PushNotificationActivity;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.common.JsonParser;
import com.gartetor.task.SimpleTask;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: shows the splash for at least three seconds while it loads the splash ads and
 * the account service logs a saved user in again, then enters the app. With no user saved it
 * shows the login panel instead: the account typed in is validated (LoginTask), and the account
 * that the validation names is logged in through the account service before the app opens.
 * Started by a tapped push notification, it opens the pushed message over the main tabs.
 */
public class Logo extends com.elnoren.core.BaseActivity3 implements View.OnClickListener {
    private static final String AD_PREFS = "splash_advertisement";
    private static final String KEY_AD_LIST = "ad_list";

    Context context;
    View splashView;
    View contentView;
    View progressView;
    Button loginButton;
    private EditText accountInput;
    private EditText passwordInput;

    /** Logs the user in through the account service; the login listener is this screen's. */
    AccountLoginManager loginHelper;
    /** Set while this screen waits for the login that its login button started. */
    boolean waitingForLogin;
    boolean loginFinished;
    boolean hasLoginError;
    LoginResult lastLoginError;
    private boolean entered;
    UserInfo userInfo;
    UnitInfo unitInfo;
    /** The ads cached by an earlier start, shown by the splash screen. */
    private ArrayList<SplashAdvertisement> advertisements;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_logo);
        splashView = findViewById(R.id.splash_view);
        contentView = findViewById(R.id.content_view);
        progressView = findViewById(R.id.pbLoginWait);
        loginButton = (Button) findViewById(R.id.btnLogin);
        accountInput = (EditText) findViewById(R.id.etAccount);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        loginButton.setOnClickListener(this);
        contentView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);

        loginHelper = new AccountLoginManager(this);
        loginHelper.addLoginListener(new LoginCallback(this));
        loginHelper.bindAccountService();

        if (SessionManager.getInstance(this).isGuest()) {
            handler.postDelayed(new SplashViewSwitchRunnable(this), 1000);
        } else {
            final MinimumSplashDelayTask delay = new MinimumSplashDelayTask(this);
            SimpleTask task = new SimpleTask();
            task.setWorker(new SimpleTask.Worker() {
                @Override
                public void doWork() {
                    delay.doInBackground();
                }
            });
            task.setCallback(new AutoLoginTask(this));
            task.start();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        loginHelper.unbindAccountService();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            login();
        }
    }

    /** Validates the account typed in (a phone number or an e-mail address) and its password. */
    private void login() {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(this, R.string.username_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, R.string.dynamic_password_empty);
            return;
        }
        waitingForLogin = true;
        loginFinished = false;
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUsername(LoginPrefs.getUsername(this));
        loginInfo.setPassword(LoginPrefs.getPassword(this));
        loginInfo.setSchoolId(LoginPrefs.getSchoolId(this));
        loginInfo.setAccountTypeId(1);
        if (account.contains("@")) {
            loginInfo.setEmail(account);
        } else {
            loginInfo.setPhone(account);
        }
        loginInfo.setUpwd(password);
        LoginTask task = new LoginTask(this);
        task.setCallback(new LoginResultTask(this));
        task.execute(loginInfo);
    }

    /** Runs off the main thread: reads the cached ads, then fetches the current list for the next start. */
    final void loadStartupData() {
        SharedPreferences prefs = getSharedPreferences(AD_PREFS, MODE_PRIVATE);
        String cached = prefs.getString(KEY_AD_LIST, null);
        if (!TextUtils.isEmpty(cached)) {
            try {
                List<SplashAdvertisement> list = JsonParser.getGson().fromJson(cached,
                        new SplashAdListCacheToken(this).getType());
                if (list != null) {
                    advertisements = new ArrayList<SplashAdvertisement>(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String json = HttpUtils2.fetchString(ApiUrls.MOBILE_HOST + "apis/splashAdvertisements");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.optInt("result") != 1) {
                return;
            }
            JSONArray array = object.optJSONArray("data");
            String data = array == null ? "[]" : array.toString();
            List<SplashAdvertisement> list = JsonParser.getGson().fromJson(data,
                    new SplashAdListTypeToken(this).getType());
            prefs.edit().putString(KEY_AD_LIST, data).commit();
            if (list != null && !list.isEmpty()) {
                new Thread(new PreloadAdImagesTask(this, new ArrayList<SplashAdvertisement>(list))).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens the splash ad when one is cached with its images, else the main tabs, and closes this screen. */
    final void enterApp() {
        if (entered || isFinishing()) {
            return;
        }
        entered = true;
        Intent intent;
        if (hasCachedAdImages()) {
            intent = new Intent(this, SplashActivity.class);
            Bundle args = new Bundle();
            args.putParcelableArrayList("ad", advertisements);
            intent.putExtra("args", args);
        } else {
            intent = new Intent(this, MainTabActivity.class);
        }
        startActivity(intent);
        openPushedMessage();
        if (hasLoginError && lastLoginError != null && loginHelper.accountService != null) {
            loginHelper.accountService.openWebViewer(this, lastLoginError);
        }
        handler.post(new LogoFinishRunnable(this));
    }

    /**
     * A tapped notification that found the app not running started this screen with its message
     * (PushMessageDispatcher) or its text (PushManager): it opens over the main tabs.
     */
    private void openPushedMessage() {
        Intent pushed = getIntent();
        if (!pushed.getBooleanExtra("isFromPush", false)) {
            return;
        }
        Intent message;
        if (pushed.getBooleanExtra("isCustomMessage", false)) {
            message = PushMessageDispatcher.createIntent(this,
                    (MessageProfile) pushed.getSerializableExtra("pushMessage"));
        } else {
            message = new Intent(this, PushNotificationActivity.class);
            message.putExtra("title", pushed.getStringExtra("title"));
            message.putExtra("message", pushed.getStringExtra("message"));
        }
        if (message != null) {
            startActivity(message);
        }
    }

    private boolean hasCachedAdImages() {
        if (advertisements == null || advertisements.isEmpty()) {
            return false;
        }
        List<String> imgs = advertisements.get(0).getImgs();
        return imgs != null && !imgs.isEmpty() && new File(CachePaths.getImagePath(imgs.get(0))).isFile();
    }

    /** Shows the login panel again after a failed validation or login. */
    final void showLoginFailed() {
        waitingForLogin = false;
        progressView.setVisibility(View.GONE);
        splashView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        loginButton.setClickable(true);
    }

    final void setValidateFailed(boolean failed) {
        if (failed) {
            ToastUtils.showToast(this, R.string.loginerror);
        }
    }

    /** The validation could not reach the server. */
    final void showValidateError() {
        waitingForLogin = false;
        contentView.setVisibility(View.VISIBLE);
        ToastUtils.showToast(this, R.string.validate_error_tip);
    }
}
