/*
 * Handles clicks on the home toolbar's avatar, title and right button. Rapid repeat clicks are
 * dropped, and any web dialog is hidden before acting. The avatar opens the person center and the
 * title opens the unit popup, each only after its login check passes; the right button opens the
 * popup menu.
 */
package com.elnoren.mobile.resource.home;

import android.content.Intent;
import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.main.branch.PersonCenterFragment2;
import com.elnoren.mobile.wenhuatongchuan.R;

class HomeClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;

    HomeClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        // This runs before the id dispatch, so every accepted click closes an open web dialog
        // first, even a click on an unmatched view.
        WebDialogs.sendHideWebDialogBroadcast(homeFragment.getActivity());

        int id = v.getId();
        if (id == R.id.iv_avatar) {   // 头像
            if (homeFragment.needsLogin()) {
                return;
            }
            PersonCenterFragment2 fragment = new PersonCenterFragment2();
            Intent intent = new Intent(homeFragment.getContext(), PersonCenterFragment2.class);
            homeFragment.startFragmentForSwipeBackActivity(intent);
        } else if (id == R.id.tv_title) { // 标题文字
            // This is the same check as needsLogin with request 883; when it returns true the
            // popup is left to HomeFragment.onActivityResult, which opens it for 883 with result
            // 1.
            if (homeFragment.accountBinder != null &&
                    homeFragment.accountBinder.checkLogin(homeFragment.getActivity(), 883, 0)) {
                return;
            }
            homeFragment.showTitlePopup();
        } else if (id == R.id.btn_right) {
            homeFragment.showPopupMenu();
        }
    }
}
