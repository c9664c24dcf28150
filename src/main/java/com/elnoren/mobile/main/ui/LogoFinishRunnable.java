/*
 * Closes the given Logo by calling its finish method when run.
 */
package com.elnoren.mobile.main.ui;

class LogoFinishRunnable
implements Runnable
{
    final Logo logo;

    LogoFinishRunnable(Logo logo)
    {
        this.logo = logo;
    }

    @Override
    public void run()
    {
        logo.finish();
    }
}
