/*
 * Holds the same hosting logic as WebAppViewerActivity on a plain BaseActivity3. Params come from
 * the parcelled extra or from url, title, extras and useClientTool, and the fragment comes from
 * createFragment. Back follows the same order: page history, then the two-press exit, then default
 * back. It has no swipe-back, refresh receiver, keyboard hiding or audio stop, and it acts on only
 * the goBack result code.
 */
package com.elnoren.mobile.webapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.core.BaseActivity3;
import com.elnoren.core.CoreApplication;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

import java.util.Timer;

/**
 * 用于需要显示键盘的网页应用页面
 */
public class WebAppViewerShowSoftKeyActivity extends BaseActivity3 {

	protected WebViewerParams params;
	private Timer exitTimer = new Timer();
	int backPressCount;
	private WebAppViewerFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_app_viewer);

        params = getIntent().getParcelableExtra("webViewerParams");
        // Without a parcelled params and a non-empty url extra, params stays null and no fragment
        // is shown.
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
	}

	protected WebAppViewerFragment createFragment() {
        return WebAppViewerFragment.newInstance(params);
    }

	@Override
	public void onBackPressed() {
        if (fragment != null && fragment.canGoBack()) {
            fragment.onBackPressed();
        } else if (params != null && params.getSystemBtnCanBack() == 1){
			handleExitPress();
		} else {
			super.onBackPressed();
		}
	}
    
    // 2秒内连续按两次返回键退出应用
    private void handleExitPress(){
    	backPressCount++;
		if(backPressCount >= 2){
			CoreApplication coreApplication = (CoreApplication) getApplication();
			coreApplication.exitApp();
			backPressCount=0;
		}else{
			ToastUtils.showText(this, R.string.hint_app_exit);
			// A cancelled Timer cannot be reused, so it is replaced, which drops any reset task
			// still pending.
			exitTimer.cancel();
			exitTimer = new Timer();
			exitTimer.schedule(new ResetSoftKeyFlagTask(this), 2000);
		}
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are not passed to the fragment here; only code 20565 with goBack true closes
        // this screen with RESULT_OK.
        if (requestCode == 20565) {
            if (data != null && Boolean.valueOf(data.getBooleanExtra("goBack", false))) {
				setResult(RESULT_OK, data);
				finish();
			}
        }
    }

}
