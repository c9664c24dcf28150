/*
 * Fetches the signed-in user's profile through a LoaderManager and passes it to an optional
 * listener. loadUserProfile destroys any loader with PROFILE_LOADER_ID, builds the request URL
 * from the current user's id, and starts a MsgLoader through ProfileLoaderCallbacks. When loading
 * finishes, the loader is destroyed again and a successful result is forwarded.
 */
package com.elnoren.mobile.main.branch;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.MsgLoader;
import com.gartetor.to.TMsg;

/**
 * 加载用户信息
 */

public class UserProfileLoader {

    /**
     * 查询用户信息
     */
    public static final int PROFILE_LOADER_ID = 65315;

    private OnProfileLoadedListener listener;

    public void loadUserProfile(Context context, LoaderManager loaderManager) {
        // 先销毁之前的loader
        loaderManager.destroyLoader(PROFILE_LOADER_ID);

        // 获取当前登录用户的id
        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        // With no signed-in user, nothing is loaded and the listener is never called.
        if (userInfo != null) {
            // 获取用户信息的地址
            String getUserProfileUrl = ApiUrls.getUserVersionUrl(userInfo.getId(), userInfo.getId());
            Bundle bundle = new Bundle();
            bundle.putString("url", getUserProfileUrl);
            loaderManager.initLoader(PROFILE_LOADER_ID,
                    bundle,
                    new ProfileLoaderCallbacks(context, loaderManager));
        }
    }

    public void setListener(OnProfileLoadedListener listener) {
        this.listener = listener;
    }

    public interface OnProfileLoadedListener {

        void onProfileLoaded(UserProfile profile);

    }

    private class ProfileLoaderCallbacks implements LoaderManager.LoaderCallbacks<TMsg<UserProfile>> {

        private Context context;
        LoaderManager loaderManager;

        public ProfileLoaderCallbacks(Context context, LoaderManager loaderManager) {
            this.context = context;
            this.loaderManager = loaderManager;
        }


        @Override
        public Loader<TMsg<UserProfile>> onCreateLoader(int id, Bundle args) {
            if (id == PROFILE_LOADER_ID) {
                // Any other id gets no loader.
                return new MsgLoader<>(context, args, UserProfile.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TMsg<UserProfile>> loader, TMsg<UserProfile> result) {
            handleResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<TMsg<UserProfile>> loader) {

        }

        public void handleResult(Loader<TMsg<UserProfile>> loader, TMsg<UserProfile> result) {
            // The loader is destroyed right after delivery, so a later loadUserProfile call starts
            // over instead of receiving this cached result again.
            loaderManager.destroyLoader(PROFILE_LOADER_ID);
            // 请求成功
            if (result.getResult() == 1) {
                // 获取返回的用户信息
                UserProfile userProfile = result.getMsg();
                if (listener != null) {
                    listener.onProfileLoaded(userProfile);
                }
            }
        }

    }

}
