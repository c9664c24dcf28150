package com.gartetor.scholarship.ui;

import android.widget.FrameLayout;

import com.gartetor.ui.WebViewer;

/**
 * A newspaper issue: the page of the "jsonurl" extra, titled with "title".
 */
public class NewsPaperWebViewer extends WebViewer {

    @Override
    protected void setupContentView() {
        setContentView(new FrameLayout(this));
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void loadStartUrl() {
        loadUrl(getIntent().getStringExtra("jsonurl"));
    }
}
