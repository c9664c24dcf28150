/*
 * Web viewer screen that, after the inherited views are set up, hides the back button and the done
 * button, and still gives the hidden done button a click listener.
 */
package com.elnoren.mobile.settings;

import android.view.View;
import android.widget.ImageView;

import com.elnoren.mobile.webapp.ui.WebAppWebViewer;
import com.gartetor.core.R;

public class LearningPortfolio extends WebAppWebViewer {
    private ImageView closeButton;

    @Override
    protected void initViews() {
        super.initViews();
        backButton.setVisibility(View.GONE);
        closeButton = (ImageView) findViewById(R.id.btnDone);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new DeleteConfirmListener(this));
    }

}
