/*
 * Web viewer for the borrowing page. It loads the url extra when a network is available and shows
 * the title extra in the header. It steps back through page history before closing with a
 * slide-out animation.
 */
package com.elnoren.mobile.main.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ui.WebViewer;
import com.gartetor.util.HttpUtils2;

public class BorrowingInformationWebViewer extends WebViewer{

    private static final int DEFAULT_REQUEST = 0;
    private TextView titleView;
    private ImageView doneButton;


    /**
     * Set true in onPause and false in onResume, in each case before the base call.
     */
    private boolean paused;
    private Handler handler = new BorrowingWebViewerHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The gesture detector is created after the base onCreate, with a BorrowingWebViewerView
        // built from this activity.
        gestureDetector = new GestureDetector(this, new BorrowingWebViewerView(this, this));

    }


    @Override
    protected void setupContentView() {
        setContentView(R.layout.borrowing_information_webview);
    }
    @Override
    protected void loadStartUrl() {
        String url = getIntent().getStringExtra("url");
        if (!HttpUtils2.isNetworkConnected(this)) {
            // Without a network the url extra is not loaded at all.
            loadUrl("");
        } else {
            loadUrl(url);
        }
    }

    @Override
    protected void onPause() {

        this.paused = true;

        super.onPause();
    }




    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getIntent().getStringExtra("title"));

        doneButton = (ImageView) findViewById(R.id.btnDone);
        doneButton.setOnClickListener(new BorrowingWebViewerCloseListener(this));

        // The title and done button are wired before the base initViews runs.
        super.initViews();
    }


    @Override
    protected void navigateBack() {
        // Unlike onBackPressed, this does nothing on the first page instead of finishing.
        if (webView.canGoBackward()) {
            webView.goBackward();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBackward()) {
            webView.goBackward();
        } else {
            finish();
            overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
        }
    }

    /** Shows HTML text (for the handler in this package). */
    void showHtml(String html) {
        loadData(html);
    }

    @Override
    protected void onResume() {

        this.paused = false;

        super.onResume();
    }


}
