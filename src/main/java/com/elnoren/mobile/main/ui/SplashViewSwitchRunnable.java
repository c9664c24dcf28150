/*
 * When run, hides the Logo splash view and reveals its content view, ending the splash display.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

class SplashViewSwitchRunnable
implements Runnable
{
    final Logo logo;

    SplashViewSwitchRunnable(Logo logo)
    {
        this.logo = logo;
    }

    @Override
    public void run()
    {
        logo.splashView.setVisibility(View.GONE);
        logo.contentView.setVisibility(View.VISIBLE);
    }
}
