/*
 * After a unit is chosen, reloads group data and then the recommendation list, unless the fragment
 * is finishing.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.util.StringUtils3;

class UnitUserSwitchListener implements LoginNavigator {
    final GroupHomeFragment fragment;
    
    UnitUserSwitchListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onBackRequested() { }
    
    @Override
    public void onUnitSelected(UnitInfo unit, UserInfo user) {
        if (!fragment.isFinishing()) {
            // A missing stored user or a different user id triggers a full LOAD, and the same id
            // only needs a SYNC. For example, stored "a" and chosen "b" reload everything, while
            // choosing "a" again syncs; fragment.userInfo is not updated here.
            if (fragment.userInfo == null || !StringUtils3.isSame(fragment.userInfo.getId(), user.getId())) {
                GroupManager.getInstance(fragment.getActivity()).load(fragment.getActivity(), GroupManager.LoadMode.LOAD);
            } else {
                GroupManager.getInstance(fragment.getActivity()).load(fragment.getActivity(), GroupManager.LoadMode.SYNC);
            }
            fragment.loadRecommend();
        }
    }
    
    @Override
    public void onLoginSucceeded(LoginResult loginResult) { }
}
