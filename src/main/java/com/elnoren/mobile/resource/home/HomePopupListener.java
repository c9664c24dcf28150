/*
 * Handles choices from the menu built in HomeFragment.showPopupMenu by matching the chosen text
 * against string resources. Fast repeat taps are dropped; otherwise the menu is dismissed. The
 * scan item opens the scanner, and the invitation code item either starts login or goes straight
 * to the invitation screen.
 */
package com.elnoren.mobile.resource.home;

import android.content.Intent;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;

class HomePopupListener implements PopupMenu.OnItemClickListener {
    final HomeFragment homeFragment;
    final PopupMenu popup;

    HomePopupListener(HomeFragment homeFragment, PopupMenu popup) {
        this.homeFragment = homeFragment;
        this.popup = popup;
    }

    @Override
    public void onItemClick(String s) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        popup.dismiss();
        if (StringUtils3.isEqual(s, homeFragment.getString(R.string.to_scan))) {
            homeFragment.openScanner();
        } else if (StringUtils3.isEqual(s, homeFragment.getString(R.string.inviteCode_title))) {
            int findCode = SessionManager.getInstance(homeFragment.getActivity()).getLoginState2();
            // Login state 0 first starts the login action with request 887, and
            // HomeFragment.onActivityResult turns a RESULT_OK for 887 into the invitation screen;
            // any other state opens that screen directly with mustBindHome 0.
            if (findCode == 0) {
                Intent intent = new Intent(ProxyConfig.loginAction);
                intent.putExtra("animType", 2);
                homeFragment.getActivity().startActivityForResult(intent, 887);
            } else {
                HomeFragment.startInvitationCode(homeFragment.getActivity(), 0);
            }
        }
    }
}
