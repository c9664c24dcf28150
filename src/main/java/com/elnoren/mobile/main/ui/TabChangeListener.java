/*
 * Handles a switch between the main screen's tabs. It first broadcasts that web dialogs should
 * hide; then, depending on the tab id, it updates the current user's domain, posts events, shows
 * the note hint and records a user tag for the section. An unknown tab id triggers only the hide
 * broadcast.
 */
package com.elnoren.mobile.main.ui;

import android.support.v4.app.Fragment;
import android.widget.TabHost;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.Model.EmptyModel;
import com.elnoren.mobile.resource.home.WebDialogs;
import com.gartetor.widget.FragmentTabHost;

import org.greenrobot.eventbus.EventBus;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final MainTabActivity activity;

    TabChangeListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        WebDialogs.sendHideWebDialogBroadcast(activity);

        // The message and mine tabs both rewrite the current user's domain before tagging, so
        // getCurrentUser must not return null here.
        if (tabId.equals("tabMessage")) {
            // 消息界面
            SessionManager.getInstance(activity).getCurrentUser().replaceFanYaDomain();

            activity.syncUserTag("Messages");
        } else if (tabId.equals("tabHome")) {
            // An EmptyModel event is posted on the default bus whenever the home tab becomes
            // current.
            EventBus.getDefault().post(new EmptyModel());
            activity.syncUserTag("Home");

        } else if (tabId.equals("tabNote")) {
            activity.syncUserTag("Notes");
            activity.showNoteHint();
        } else if (tabId.equals("tabMine")) {
            SessionManager.getInstance(activity).getCurrentUser().replaceFanYaDomain();

            activity.syncUserTag("Collections");
        } else if (tabId.equals("tabActive")) {
            Fragment fragment = activity.tabHost.findFragmentByTag("tabActive");
            // The fragment may be missing or of another type, so onTabShown is posted only for a
            // TabFragment found under the tabActive tag; the instanceof check also rejects null.
            if (fragment != null && fragment instanceof FragmentTabHost.TabFragment) {
                FragmentTabHost.TabFragment tab = (FragmentTabHost.TabFragment) fragment;
                //投递到主线程稍后执行
                activity.uiHandler.post(new TabRefreshTask(this, tab));
            }

            activity.syncUserTag("Courses");
        }
    }
}
