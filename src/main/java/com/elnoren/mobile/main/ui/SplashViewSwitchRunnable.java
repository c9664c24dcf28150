package com.elnoren.mobile.main.ui;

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
        logo.splashView.setVisibility(8);
        logo.contentView.setVisibility(0);
    }
}
