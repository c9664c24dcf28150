/*
 * Receives the result of a third-party authorization for the login fragment. A success is saved in
 * the local auth table, keyed by the authorized uid. A failure is shown as a toast with the result
 * text.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.login.auth.AuthInfo;
import com.elnoren.mobile.login.auth.AuthListener;
import com.elnoren.mobile.login.auth.db.AuthDao;
import com.gartetor.util.ToastUtils;

/**
 * Keeps a third-party authorization that succeeded, or tells the user why it failed.
 */
class AuthStateListener implements AuthListener {
    final LoginFragment fragment;

    AuthStateListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(AuthInfo authInfo) {
        // A detached fragment has no context to open the DAO with, so nothing is saved.
        if (fragment.getActivity() == null || authInfo == null) {
            return;
        }
        AuthDao dao = AuthDao.getInstance(fragment.getActivity());
        // Insert-or-update by uid keeps the same uid from being inserted twice when authorization
        // is repeated.
        if (dao.exists(authInfo.getUid())) {
            dao.update(authInfo);
        } else {
            dao.insert(authInfo);
        }
    }

    @Override
    public void onFailure(String result) {
        if (fragment.getActivity() != null) {
            ToastUtils.showToast(fragment.getActivity(), result);
        }
    }
}
