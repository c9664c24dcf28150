/*
 * Loader callbacks for the quit request that InvitationCodeFragment starts. Each load creates a
 * DepDataLoader from the request arguments, which carry the URL, and expects JSONObject data. The
 * finished result updates the user and closes the fragment's screen.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.user.db.UserDao;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.ToastUtils;

import org.json.JSONObject;

final class InviteCodeLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    final InvitationCodeFragment inviteFragment;

    InviteCodeLoaderCallbacks(InvitationCodeFragment inviteFragment) {
        this.inviteFragment = inviteFragment;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Raw types force an unchecked cast, so data must be the TData<JSONObject> the loader
        // below produces.
        handleQuitResult(loader, (TData<JSONObject>) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public Loader<TData<JSONObject>> onCreateLoader(int id, Bundle args) {
        return new DepDataLoader<JSONObject>(inviteFragment.getActivity(), args, JSONObject.class, true);
    }

    public void handleQuitResult(Loader<TData<JSONObject>> loader, TData<JSONObject> result) {
        // Loader 1 matches the fragment's quit loader id. Destroying it here keeps this result
        // from being delivered again.
        inviteFragment.getLoaderManager().destroyLoader(1);
        inviteFragment.waitView.setVisibility(View.GONE);
        // Result 1 stores the returned JSON as the user's code info. The screen closes with an
        // isQuiteInviteCode flag only if the database update succeeds; otherwise nothing more
        // happens.
        if (result.getResult() == 1) {
            UserInfo userInfo = inviteFragment.getCurrentUser();
            userInfo.setCodeInfo(result.getData().toString());
            boolean success = UserDao.getInstance(inviteFragment.getActivity()).updateCodeInfo(userInfo);
            if (success) {
                Intent data = new Intent();
                data.putExtra("isQuiteInviteCode", true);// 退出邀请码的标识
                inviteFragment.finishWithResult(Activity.RESULT_OK, data);
            }
        } else {
            // Any other result shows the server's error message.
            ToastUtils.showText(inviteFragment.getActivity(), result.getErrorMsg());
        }
    }
}
