package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

/**
 * 账户登录模块导航接口
 */
public interface LoginNavigator {

    /**
     * 返回事件
     */
    void onBackRequested();

    /**
     * 单位选择成功
     */
    void onUnitSelected(UnitInfo unitInfo, UserInfo userInfo);

    /**
     * 登录成功
     */
    void onLoginSucceeded(LoginResult result);

}
