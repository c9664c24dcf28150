/*
 * After its background work completes, obtains the SessionManager instance with the application
 * context, then calls Logo.enterApp to move into the app.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.login.SessionManager;
import com.gartetor.task.AsyncTaskBase;

class AutoLoginTask extends AsyncTaskBase
{
    final Logo logo;

    AutoLoginTask(Logo logo)
    {
        this.logo = logo;
    }

    @Override
    public void onPostExecute(Object o)
    {
        SessionManager.getInstance(logo.getApplicationContext());
        logo.enterApp();
    }
}
