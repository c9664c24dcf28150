/*
 * Runs a login-check task for the Logo screen. Before the background work it hides the content,
 * shows progress and locks the login button. Afterwards it branches on the TData result code to
 * continue logging in, report a failure or show a validation error.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

import com.elnoren.mobile.login.LoginData;
import com.elnoren.mobile.login.LoginPrefs;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;

class LoginResultTask extends AsyncTaskBase
{
    final Logo logo;

    LoginResultTask(Logo logo)
    {
        this.logo = logo;
    }

    @Override
    public void onPreExecute()
    {
        logo.contentView.setVisibility(View.GONE);
        logo.progressView.setVisibility(View.VISIBLE);
        logo.loginButton.setClickable(false);
    }

    @Override
    public void onPostExecute(Object obj)
    {
        TData tdata = (TData)obj;
        // Code 1 stores validate state 2. It then builds the user from the returned name, with the
        // decrypted info as password, and the unit from the stored uid. Both are saved to
        // SessionManager before handing off to loginHelper.login.
        if (tdata.getResult() == 1)
        {
            LoginPrefs.setValidateState(logo, 2);
            obj = CommonUtils2.decryptHex(((LoginData)tdata.getData()).getInfo());
            String s = ((LoginData)tdata.getData()).getName();
            logo.userInfo = new UserInfo();
            logo.userInfo.setName(s);
            logo.userInfo.setPassword(((String) (obj)));
            logo.unitInfo = new UnitInfo();
            logo.unitInfo.setDxfid(LoginPrefs.getUid(logo));
            SessionManager.getInstance(logo).saveUser(logo.userInfo);
            SessionManager.getInstance(logo).setCurrentUnit(logo.unitInfo);
            logo.loginHelper.login();
        } else
        if (tdata.getResult() == 0)
        {
            logo.showLoginFailed();
            ToastUtils.showToast(logo, tdata.getErrorMsg());
        } else
        if (tdata.getResult() == -1)
        {
        	LoginPrefs.setValidateState(logo, 1);
            logo.setValidateFailed(true);
            logo.showLoginFailed();
        } else
        if (tdata.getResult() == -2)
        {
            // Only code -2 re-enables the button here. A code other than 1, 0, -1 or -2 does
            // nothing, so the progress view stays up and the button stays locked.
            logo.progressView.setVisibility(View.GONE);
            logo.loginButton.setClickable(true);
            logo.showValidateError();
        }
    }
}
