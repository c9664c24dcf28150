/*
 * Dispatches the add menu's entries by comparing the selected text with string resources, after a
 * fast-click guard and after dismissing the menu.
 */
package com.elnoren.mobile.group.branch;

import android.content.Intent;
import android.text.TextUtils;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;

class PopupMenuItemListener implements PopupMenu.OnMenuItemSelectedListener {
    final GroupHomeFragment fragment;
    final PopupMenu menu;
    
    PopupMenuItemListener(GroupHomeFragment fragment, PopupMenu menu) {
        this.fragment = fragment;
        this.menu = menu;
    }
    
    @Override
    public void onMenuItemSelected(String menuText) {
        // Rapid repeat taps are dropped before anything else, so for them the menu also stays
        // open.
        if (!CommonUtils.isFastClick()) {
            menu.dismiss();
            // Matching uses the displayed text, so each entry must be built from these same string
            // resources; text that matches nothing only closes the menu.
            if (StringUtils3.isSame(menuText, fragment.getString(R.string.to_scan))) {
                fragment.startCaptureScan();
            } else if (StringUtils3.isSame(menuText, fragment.getString(R.string.inviteCode_title))) {
                // When getLoginState2() is 0, the ProxyConfig invite code action starts for result
                // 887 with animType 2; any other state calls startInvitationCode with 0.
                if (SessionManager.getInstance(fragment.getActivity()).getLoginState2() == 0) {
                    Intent intent = new Intent(ProxyConfig.ACTION_INVITE_CODE);
                    intent.putExtra("animType", 2);
                    fragment.getActivity().startActivityForResult(intent, 887);
                } else {
                    GroupHomeFragment.startInvitationCode(fragment.getActivity(), 0);
                }
            } else if (StringUtils3.isSame(menuText, fragment.getString(R.string.menu_group_list_new_folder))) {
                fragment.openFolderEditor();
            } else if (StringUtils3.isSame(menuText, fragment.getString(R.string.menu_group_list_edit))) {
                // The menu passes 0 to editGroup, whereas a long-pressed row always passes 1.
                fragment.editGroup(0);
            } else if (StringUtils3.isSame(menuText, fragment.getString(R.string.menu_group_list_new_group))) {
                fragment.createGroup();
            } else if (StringUtils3.isSame(menuText, fragment.getString(R.string.create_course))) {
                fragment.createCourse();
            } else if (TextUtils.equals(menuText, fragment.getString(R.string.menu_group_list_join))) {
                fragment.openGroupMarket();
            }
        }
    }
}
