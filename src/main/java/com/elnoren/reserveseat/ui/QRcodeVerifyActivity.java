/*
 * Runs a QR-code sign-in: reads "codeInfo" from the intent's "args" bundle, builds a sign-in URL
 * from it and loads that URL through a DataLoader managed by the LoaderManager. While the request
 * runs, the result view shows in-progress text. When the loader delivers a Result, the callbacks
 * show a success or failure message and schedule the activity to close. On close, status 1 returns
 * RESULT_OK to the caller and any other status returns RESULT_CANCELED.
 */
package com.elnoren.reserveseat.ui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.reserveseat.R;
import com.elnoren.reserveseat.SignInUrlBuilder;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtil;

public class QRcodeVerifyActivity extends BaseActivity {

    /**
     * Single id shared by startSignIn and handleResult, so both act on the same sign-in loader.
     */
    private static final int LOADER_ID = 39169;
    Activity    activity;
    private LoaderManager loaderManager;
    private Handler         handler = new Handler();

    private TextView  resultView;
    private View      parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_verify);
        activity = this;
        loaderManager = getLoaderManager();

        Bundle  data     = getIntent().getBundleExtra("args");
        // With no "args" bundle there is no code to verify, so the activity closes before looking
        // up views or starting a request.
        if (data == null) {
            finish();
        } else {
            String codeInfo = data.getString("codeInfo");
            resultView = (TextView) findViewById(R.id.tvVerifyResult);
            parentView = findViewById(R.id.parentView);
            startSignIn(codeInfo);
        }
    }

    private void startSignIn(String codeInfo) {
        // initLoader reuses an existing loader with the same id, so destroying it first makes the
        // new URL take effect.
        loaderManager.destroyLoader(LOADER_ID);
        resultView.setText("正在签到");
        String signInUrl = SignInUrlBuilder.build(codeInfo);
        Bundle args = new Bundle();
        args.putString("apiUrl", signInUrl);
        loaderManager.initLoader(LOADER_ID, args, new SignInLoaderCallbacks());
    }

    class SignInLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        final QRcodeVerifyActivity host = QRcodeVerifyActivity.this;

        private SignInLoaderCallbacks() {
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            DataLoader   dataLoader   = new DataLoader(activity, args);
            dataLoader.setOnCompleteListener(new LoadCompleteListener(this));
            return dataLoader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            Result result = (Result) data;
            handleResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * Lets code holding only this callbacks object reach the activity.
         */
        Activity host() {
            return activity;
        }

        void finishWithResult(int state) {
            QRcodeVerifyActivity.this.finishWithResult(state);
        }

        public void handleResult(Loader loader, Result result) {
            // The loader is dropped once its result is read, so the finished request is not kept
            // for reuse.
            loaderManager.destroyLoader(LOADER_ID);
            String msg = result.getMessage();
            final int status = result.getStatus();
            // Only status 1 counts as success; otherwise the server message is shown, or fixed
            // failure text when that message is empty.
            if (status == 1) {
                msg = "签到成功";
            } else {
                msg = StringUtil.isEmpty(msg) ? "签到失败" : msg;
            }
            resultView.setText(msg);
            // Finish automatically after a short delay, or earlier on tap
            handler.postDelayed(new FinishRunnable(this, status), 3500);
            parentView.setOnClickListener(new FinishClickListener(this, status));
        }
    }

    /**
     * Same status rule as handleResult, so the returned result code matches the message the user
     * saw.
     */
    void finishWithResult(int state) {
        if (state == 1) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        activity.finish();
    }
}
