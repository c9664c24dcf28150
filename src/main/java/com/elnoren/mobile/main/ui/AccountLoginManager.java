/*
 * Binds the account service and runs an automatic login once it connects, passing the service's
 * login events on to registered navigators. bindAccountService starts and binds the service.
 * AccountServiceConnection2 then stores the binder in accountService and registers
 * listenerDispatcher. For non-guest sessions it also calls onAccountServiceReady to start a URL
 * login. LoginListenerDispatcher shows toasts for a login result, forwards each event to a
 * snapshot of its listeners, and after a result or unit choice detaches itself from the service.
 * login() and unbindAccountService do nothing until the binder has arrived.
 */
package com.elnoren.mobile.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.model.User;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.ElnoRenApplication;
import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定账号服务并在非游客状态下自动登录。
 *
 */
public class AccountLoginManager {

    Context context;
    AccountService.LoginBinder accountService;
    private SessionManager loginManager;
    LoginListenerDispatcher listenerDispatcher;
    /**
     * Created in the field initializer, so it exists before bindAccountService passes it to
     * bindService. unbindService must receive this same instance.
     */
    private ServiceConnection serviceConnection = new AccountServiceConnection2(this);

    /**
     * 账号管理回调.
     *
     */
    class LoginListenerDispatcher implements LoginNavigator {
        private List<LoginNavigator> listeners;

        public LoginListenerDispatcher() {
            listeners = new ArrayList<>();
        }

        public void addListener(LoginNavigator listener) {
            listeners.add(listener);
        }

        public void removeListener(LoginNavigator listener) {
            listeners.remove(listener);
        }

        @Override
        public void onBackRequested() {
            // Iterates over a copy, so a listener may add or remove itself during the callback
            // without breaking the loop.
            List<LoginNavigator> copyList = new ArrayList<>();
            copyList.addAll(listeners);
            for (LoginNavigator listener : copyList) {
                listener.onBackRequested();
            }
            copyList.clear();
        }

        @Override
        public void onUnitSelected(UnitInfo unit, UserInfo user) {
            List<LoginNavigator> copyList = new ArrayList<>();
            copyList.addAll(listeners);
            for (LoginNavigator listener : copyList) {
                listener.onUnitSelected(unit, user);
            }
            copyList.clear();
            // After a unit is chosen the dispatcher no longer receives service events until
            // onAccountServiceReady or a new service connection adds it again.
            if (accountService != null) {
                accountService.removeLoginListener(this);
            }
        }

        @Override
        public void onLoginSucceeded(LoginResult result) {
            // The current user's login state is reset to 0 before the result is examined, even
            // when result is null.
            loginManager.getCurrentUser().setLoginState(0);
            if (result != null) {
                // Error code 2000 clears the saved user and logs the session out. Any other result
                // shows its message. If the message is empty, it shows an error derived from the
                // exception instead, falling back to the auto_login_faild string.
                if (result.getErrorCode() == 2000) {
                    // 清除本地用户并退出登录
                    UserPrefs.saveUser(context, (User) null);
                    SessionManager.getInstance(context).logout();
                    ToastUtils.showToast(context, result.getErrorMsg());
                } else {
                    String msg = result.getErrorMsg();
                    if (!StringUtils3.isEmpty(msg)) {
                        ToastUtils.showToast(context, result.getErrorMsg());
                    } else {
                        Exception ex = result.getException();
                        if (ex != null) {
                            msg = CommonUtils2.getDataErrorMessage(context, ex);
                        }
                        if (StringUtils3.isEmpty(msg)) {
                            msg = context.getString(R.string.auto_login_faild);
                        }

                        ToastUtils.showErrorToast(context, msg);
                    }
                }
            }
            // Listeners are notified after the toasts and receive the same result object,
            // including null.
            List<LoginNavigator> copyList = new ArrayList<>();
            copyList.addAll(listeners);
            for (LoginNavigator listener : copyList) {
                listener.onLoginSucceeded(result);
            }
            copyList.clear();
            if (accountService != null) {
                accountService.removeLoginListener(this);
            }
        }
    }

    public AccountLoginManager(Context context) {
        this.context = context;
        loginManager = SessionManager.getInstance(context);
        listenerDispatcher = new LoginListenerDispatcher();
    }

    /**
     * 绑定后台服务
     */
    public void bindAccountService() {
        // Calling startService before bindService keeps the service alive after this client
        // unbinds, because a started service is not destroyed when its last binding goes away.
        Intent intent = new Intent(context, AccountService.class);
        context.startService(intent);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        ((ElnoRenApplication) context.getApplicationContext()).registerServiceName(AccountService.CLASS_NAME);
    }

    public void unbindAccountService() {
        // Skipped until onServiceConnected has stored the binder; the dispatcher is detached
        // before unbinding so it gets no further events.
        if (accountService != null) {
            accountService.removeLoginListener(listenerDispatcher);
            context.unbindService(serviceConnection);
        }
    }

    /** Logs in the user and unit saved in the session. */
    public void login() {
        if (accountService != null) {
            accountService.startLoginTask(context, loginManager.getCurrentUnit(),
                    loginManager.getCurrentUser(), 0);
        }
    }

    public void addLoginListener(LoginNavigator listener) {
        listenerDispatcher.addListener(listener);
    }

    public void removeLoginListener(LoginNavigator listener) {
        listenerDispatcher.removeListener(listener);
    }

    /**
     * Called from AccountServiceConnection2 only for non-guest sessions. It marks the current user
     * with account type 0, calls cancelLoginTask(1), and starts a URL login against
     * ApiUrls.userLoginBaseUrl. It then adds listenerDispatcher to the service, which matters
     * after a previous result or unit choice removed it.
     */
    final void onAccountServiceReady() {
        if (accountService != null) {
            UserInfo user = loginManager.getCurrentUser();
            loginManager.getCurrentUnit();
            user.setAccountType(0);
            accountService.cancelLoginTask(1);
            accountService.startUrlLoginTask(context, ApiUrls.userLoginBaseUrl(), 0);
            accountService.addLoginListener(listenerDispatcher);
        }
    }

}
