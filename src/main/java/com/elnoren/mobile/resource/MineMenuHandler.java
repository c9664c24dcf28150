/*
 * Routes taps on MineHeaderView's items to screens, mostly through MineFragment's open methods or
 * launchFragment. Most handlers first call fragment.loginGuard.checkLogin and stop when it returns
 * true. If no binder has been bound yet, the check is skipped and the action goes ahead.
 * onCollectionClick, onDownloadClick and onCreationClick never check login, and
 * onHeaderCollectionClick does nothing.
 */
package com.elnoren.mobile.resource;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ui.ContactsActivity2;
import com.elnoren.mobile.main.LaunchHelper;
import com.elnoren.mobile.main.ui.SubscriptionActivity;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.resource.ui.MineHeaderView;

/**
 * 我的 - 顶部按钮点击回调处理
 */
class MineMenuHandler implements MineHeaderView.HeaderItemListener {

    final MineFragment fragment;

    MineMenuHandler(MineFragment f) {
        this.fragment = f;
    }

    @Override
    public void onCollectionClick() {
        Intent intent = new Intent(fragment.getActivity(), SubscriptionActivity.class);
        Bundle bd = new Bundle();
        // The flag travels inside a nested Bundle under "args", not as a top-level extra.
        bd.putBoolean("isShowBackBtn", true);
        intent.putExtra("args", bd);
        fragment.startActivity(intent);
    }

    @Override
    public void onBookNoteClick() {
        if (fragment.loginGuard != null && fragment.loginGuard.checkLogin(fragment.activity, 992, 0)) {
            return;
        }
        // The Intent names a fragment class and goes to launchFragment, not startActivity. The
        // empty Bundle only ensures it has extras.
        Intent intent = new Intent(fragment.getActivity(), NoteListFragment.class);
        intent.putExtras(new Bundle());
        fragment.launchFragment(intent);
    }

    @Override
    public void onHeaderCollectionClick() {
    }

    @Override
    public void onMessageClick() {
        if (fragment.loginGuard != null && fragment.loginGuard.checkLogin(fragment.activity, 992, 0)) {
            return;
        }
        Intent intent = new Intent(fragment.activity, ContactsActivity2.class);
        Bundle bd = new Bundle();
        bd.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_17);
        intent.putExtras(bd);
        fragment.launchFragment(intent);
    }

    @Override
    public void onCloudClick() {
        if (fragment.loginGuard != null && fragment.loginGuard.checkLogin(fragment.activity, 992, 0)) {
            return;
        }
        fragment.openCloudDisk();
    }

    @Override
    public void onSettingClick() {
        if (fragment.loginGuard != null && fragment.loginGuard.checkLogin(fragment.activity, 992, 0)) {
            return;
        }
        // The settings item leads to the wallet screen.
        LaunchHelper.openWallet(fragment.getActivity());
    }

    @Override
    public void onSubscriptionClick() {
        if (fragment.loginGuard != null && fragment.loginGuard.checkLogin(fragment.activity, 992, 0)) {
            return;
        }
        fragment.openGroupList();
    }

    @Override
    public void onReadingPreferenceClick() {
        if (fragment.loginGuard != null && fragment.loginGuard.checkLogin(fragment.activity, 992, 0)) {
            return;
        }
        fragment.openBookshelf();
    }

    @Override
    public void onSchemeClick() {
        // 仅做登录检查
        if (fragment.loginGuard != null && fragment.loginGuard.checkLogin(fragment.activity, 992, 0)) {
            return;
        }
    }

    @Override
    public void onHistoryClick() {
        if (fragment.loginGuard != null && fragment.loginGuard.checkLogin(fragment.activity, 992, 0)) {
            return;
        }
        fragment.openBookmarks();
    }

    @Override
    public void onDownloadClick() {
        fragment.openDownloadCenter();
    }

    @Override
    public void onCreationClick() {
        fragment.openToolbarContainer();
    }
}
