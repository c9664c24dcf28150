/*
 * Hosts one web page fragment on a swipe-back screen, built from a parcelled WebViewerParams or
 * else from plain url, title, extras and useClientTool extras. Back presses and swipe-back check
 * the fragment's page history first, so the user steps back through pages before leaving. A
 * broadcast with ACTION_MAP_WEB_APP_VIEWER, registered in onCreate and unregistered in onDestroy,
 * makes the fragment reload and send a refresh event. Results from screens the page starts are
 * passed to the fragment, and two request codes can close this screen.
 */
package com.elnoren.mobile.webapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.core.CoreApplication;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;

import java.util.Timer;

public class WebAppViewerActivity extends SwipeBackActivity {

    protected WebViewerParams params;
    private Timer exitTimer = new Timer();
    private Handler handler = new Handler();
    int backPressCount;
    private WebAppViewerFragment fragment;
    private FragmentRefreshReceiver receiver;

    public static final String ACTION_MAP_WEB_APP_VIEWER= "com.elnoren.mobile.webapp.ui.MapWebAppViewerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_app_viewer);
        receiver = new FragmentRefreshReceiver();

        params = getIntent().getParcelableExtra("webViewerParams");
        // The fallback applies only when a non-empty url extra exists; with neither, params stays
        // null, no fragment is added and back takes the default path.
        if (params == null) {
            String url = getIntent().getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                String extras = getIntent().getStringExtra("extras");
                String title = getIntent().getStringExtra("title");
                params = new WebViewerParams();
                params.setUrl(url);
                params.setTitle(title);
                params.setExtras(extras);
                params.setUseClientTool(getIntent().getIntExtra("useClientTool", 0));
            }
        }

        if (params != null) {
            fragment = createFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(io.vov.vitamio.R.id.container, fragment).commit();
        }

        registerExitReceiver();
    }

    @Override
    public boolean canSwipeBack() {
        // Swipe-back is allowed while the page has history or the fragment's audio flag is set;
        // otherwise the base class decides.
        if (fragment != null && (fragment.canGoBack() || fragment.isAudioFlag())) {
            return true;
        }
        return super.canSwipeBack();
    }

    protected WebAppViewerFragment createFragment() {
        return WebAppViewerFragment.newInstance(params);
    }

    @Override
    public void onBackPressed() {
        View view = this.getCurrentFocus();
        // hideSoftKeyboard needs a view, so a new unattached View is used when nothing has focus.
        if (view == null) view = new View(this);
        CommonUtils2.hideSoftKeyboard(this, view);
        if (fragment != null && fragment.canGoBack()) {
            fragment.onBackPressed();
        } else if (params != null && params.getSystemBtnCanBack() == 1) {
            handleExitPress();
        } else {
            if (fragment != null) {
                fragment.stopAudio();
            }
            super.onBackPressed();
        }
    }

    // 2秒内连续按两次返回键退出应用
    private void handleExitPress() {
        // Example: the first press makes the count 1, shows the hint and schedules
        // ActivityCounterResetTask in 2000 ms; a second press that reaches 2 exits the whole app
        // and zeroes the count.
        backPressCount++;
        if (backPressCount >= 2) {
            CoreApplication coreApplication = (CoreApplication) getApplication();
            coreApplication.exitApp();
            backPressCount = 0;
        } else {
            ToastUtils.showText(this, R.string.hint_app_exit);
            // A cancelled java.util.Timer cannot schedule again, so a new one is made each time,
            // which also drops any reset task still pending.
            exitTimer.cancel();
            exitTimer = new Timer();
            exitTimer.schedule(new ActivityCounterResetTask(this), 2000);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page's handlers start their screens from this activity, so their results come back
        // here.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        // Code 20565 closes this screen only when the result sets goBack; code 34928 always closes
        // it and passes data up with RESULT_OK, even when data is null.
        if (requestCode == 20565) {
            if (data != null && Boolean.valueOf(data.getBooleanExtra("goBack", false))) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == 34928) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public void registerExitReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MAP_WEB_APP_VIEWER);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    class FragmentRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skipped when no fragment was created or its web client is not set yet.
            if (null != fragment && fragment.webClient != null) {
                fragment.webClient.refresh();
                fragment.sendRefreshEvent(1);
            }
        }
    }
}
