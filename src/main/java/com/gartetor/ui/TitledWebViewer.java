/*
 * Builds a web page screen in a fixed order: the subclass's layout first, then the title and tool
 * bar views, then a WebClient over the whole content view, then the subclass hooks for the client
 * and the gesture detector. Back presses walk the page history before closing the screen.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gartetor.core.R;

import roboguice.activity.RoboActivity;

/**
 * A web page screen with a title bar (R.id.tvTitle) and a bottom tool bar
 * (R.id.llBottomContainer): subclasses set the layout, set up the web client, and may give a
 * gesture detector that sees every touch.
 */
public abstract class TitledWebViewer extends RoboActivity {

    protected WebClient webClient;
    protected TextView titleView;
    protected View toolsView;
    protected String pageTitle;
    protected GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views and before the WebClient searches
        // the content for its web view.
        setContentLayout();
        initViews();
        // No pull to refresh, and cache mode -1, which the client keeps as the default cache mode.
        webClient = new WebClient(this, findViewById(android.R.id.content), false, -1);
        initWebClient();
        initGestureDetector();
    }

    protected abstract void setContentLayout();

    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        toolsView = findViewById(R.id.llBottomContainer);
    }

    public void initWebClient() {
    }

    public void initGestureDetector() {
    }

    public void loadPage(String url) {
        webClient.loadUrl(url);
    }

    public void executeJs(String script) {
        webClient.executeJs(script);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // The detector only watches; its answer is ignored and every event still reaches the
            // views.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (webClient != null && webClient.canGoBack()) {
            webClient.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
