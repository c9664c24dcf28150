package com.elnoren.mobile.main.ui;

import com.gartetor.ui.WebViewer;

/**
 * A plain web viewer for the page in the "url" extra.
 */
public class WebViewerActivity extends WebViewer {

    @Override
    protected void setupContentView() {
        // No layout: the page view fills the screen.
    }

    @Override
    protected void loadStartUrl() {
        loadUrl(getIntent().getStringExtra("url"));
    }
}
