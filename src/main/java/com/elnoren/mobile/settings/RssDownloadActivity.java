/*
 * Offline download screen with a titled header and a back button that finishes it. Every touch
 * goes first to a GestureDetector driven by RssDownloadBackHandler, and a touch the detector
 * consumes never reaches the views. finish plays a slide-out-right transition.
 */
package com.elnoren.mobile.settings;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 离线下载
 */
public class RssDownloadActivity extends BaseActivity3 implements View.OnClickListener {
    private TextView titleView;
    private Button backButton;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rss_download_activity);
        gestureDetector = new GestureDetector(this, new RssDownloadBackHandler(this, this));
        initViews();
    }

    private void initViews() {
        // headBar and backButton are both looked up with btnBack, so this view is hidden here and
        // then made visible again below; in the end it is visible.
        View headBar = findViewById(com.gartetor.core.R.id.btnBack);
        headBar.setVisibility(View.GONE);
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        findViewById(com.gartetor.core.R.id.btnDone).setVisibility(View.GONE);
        backButton = (Button) findViewById(com.gartetor.core.R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView.setText("离线下载");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch the detector consumes does not reach child views, including the back button.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this animation takes the place of the default exit.
        overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnBack) {
            finish();
        }
    }
}
