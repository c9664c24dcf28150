package com.gartetor.scholarship.ui;

import android.widget.FrameLayout;

import com.gartetor.scholarship.UrlConfig;
import com.gartetor.ui.WebViewer;

/**
 * The scholarship portal: the channel page of the service (primary unless the "from" extra
 * names another channel).
 */
public class ResourceChannelActivity extends WebViewer {

    public static final int CHANNEL_PRIMARY = 1;
    public static final int CHANNEL_SECONDARY = 2;
    public static final int CHANNEL_TERTIARY = 3;

    @Override
    protected void setupContentView() {
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void loadStartUrl() {
        loadUrl(UrlConfig.CHANNEL_URL + getIntent().getIntExtra("from", CHANNEL_PRIMARY));
    }
}
