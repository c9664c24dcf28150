/*
 * Bound service that works out whether a caller must go through a login flow, runs login requests
 * on background tasks, and passes login and logout events to registered listeners. Clients bind
 * and receive a single LoginBinder. Its checkLoginInternal reads SessionManager state and opens
 * AutoLoginActivity, the login screen or the invitation-code screen, returning true when the
 * caller has to wait. AutoLoginActivity then calls startLoginTask or startUrlLoginTask, which keep
 * at most one unfinished LoginTask per key in loaders. When a task ends, LoginTaskCallback copies
 * the server result into the stored user and unit and notifies LoginCallbackList;
 * LogoutCallbackList.refresh clears session state and calls loginManager.logout().
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.email.helper.FileOpenHelper;
import com.elnoren.fanya.aphone.ui.chapter.CardWebBridge;
import com.elnoren.fanya.common.AppConfig;
import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.User;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.audioplayer.AudioPlayer;
import com.elnoren.mobile.chat.ui.CourseChatActivity;
import com.elnoren.mobile.contacts.FriendManager;
import com.elnoren.mobile.fanya.ui.ExamListFragment;
import com.elnoren.mobile.fanya.ui.HomeworkListFragment;
import com.elnoren.mobile.group.AtMeManager;
import com.elnoren.mobile.group.GroupMessageManager;
import com.elnoren.mobile.login.AccountBinding;
import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.LoginService;
import com.elnoren.mobile.login.ParameterizedTypeImpl;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.session.LoginInitializer;
import com.elnoren.mobile.main.ui.LoginUserPrefs;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.push.PushManager;
import com.elnoren.mobile.resource.InviteUnit;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.reader.R;
import com.elnoren.reminder.image.ReminderManager;
import com.gartetor.ProxyConfig;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountService extends Service {
    public static final String CLASS_NAME = AccountService.class.getName();

    /**
     * Set to the service itself in onCreate; the inner listener lists and tasks use it for prefs,
     * cookies and the various managers.
     */
    Context context;
    /**
     * Services are constructed on the main thread, so runnables posted here, such as the delayed
     * chat-manager start, run on the main looper.
     */
    private Handler handler = new Handler();
    private SessionManager loginManager;
    private LoginService loginApi;
    /**
     * Keyed by account type. startLoginTask keys by userInfo.getAccountType(), while
     * startUrlLoginTask and isLoginRunning key by their accountType argument. A finished entry
     * stays in the map until a new task replaces it.
     */
    private Map<Integer, LoginTask> loaders;
    LoginCallbackList loginListeners;
    private LogoutCallbackList logoutListeners;
    private LoginBinder binder;

    int pending = 0;
    /**
     * Guards loginWithUnit so that no second InviteUnitTask is started while it is true; it is
     * package-visible.
     */
    boolean loggingIn = false;

    /**
     * Every bind returns the same LoginBinder built in onCreate, so all clients share the listener
     * lists and the task map.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Builds all per-service state. The binder methods dereference these fields without null
     * checks, so they depend on onCreate having run, which Android does before onBind.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        binder = new LoginBinder();
        loginApi = new LoginService();
        loginListeners = new LoginCallbackList();
        logoutListeners = new LogoutCallbackList();
        loginManager = SessionManager.getInstance(getApplicationContext());
        loaders = new HashMap<Integer, LoginTask>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks for confirmation before logging in. The yes button gets a ServiceLoginDialogListener
     * carrying the same arguments, and the no button has no listener.
     */
    private void showLoginDialog(final Context context,
                                 final String loginNote, final int requestCode,
                                 final int accountType) {
        new CustomerDialog(context).setMessage(loginNote)
                .setPositiveButton(io.vov.vitamio.R.string.yes,
                        new ServiceLoginDialogListener(this, context, loginNote, requestCode,
                                accountType))
                .setNegativeButton(R.string.no, null).show();
    }

    /**
     * Opens the login screen through an implicit action. isBind is true for any nonzero
     * accountType, so 0 gives a plain login and 2 a binding login. Integer.MIN_VALUE means no
     * result is wanted, so startActivity is used and any Context works; every other requestCode
     * casts context to Activity.
     */
    final void startLoginForResult(Context context, String loginNote, int requestCode,
                                   int accountType) {
        Intent intent = new Intent(ProxyConfig.LOGIN_ACTION);
        intent.putExtra("accountType", accountType);
        intent.putExtra("isBind", accountType != 0);
        intent.putExtra("loginNote", loginNote);
        intent.putExtra("animType", 2);
        if (requestCode > Integer.MIN_VALUE) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * The three auto-login helpers all open AutoLoginActivity for a result and cast context to
     * Activity. They differ only in the extras that tell that activity how to log in.
     */
    private void startAutoLogin(Context context, String loadingMsg, int requestCode,
                                int accountType) {
        Intent intent = new Intent(context, AutoLoginActivity.class);
        intent.putExtra("accountType", accountType);
        intent.putExtra("loadingMsg", loadingMsg);
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only a loginUrl is supplied, with no user or unit, so AutoLoginActivity takes the URL login
     * path.
     */
    private void startAutoLoginWithUrl(Context context, String loadingMsg, int requestCode,
                                       int accountType, String loginUrl) {
        Intent intent = new Intent(context, AutoLoginActivity.class);
        intent.putExtra("accountType", accountType);
        intent.putExtra("loginUrl", loginUrl);
        intent.putExtra("loadingMsg", loadingMsg);
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The user and unit are passed as Serializable extras, which AutoLoginActivity reads back with
     * getSerializableExtra. accountType is read from the user object, which checkLoginInternal
     * sets to 0 before calling here.
     */
    private void startAutoLoginWithUser(Context context, String loadingMsg, int requestCode,
                                        UnitInfo unitInfo, UserInfo userInfo) {
        Intent intent = new Intent(context, AutoLoginActivity.class);
        intent.putExtra("accountType", userInfo.getAccountType());
        intent.putExtra("unitInfo", unitInfo);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("loadingMsg", loadingMsg);
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts one InviteUnitTask against the home config URL for the user's id. Calls made while
     * loggingIn is true do nothing.
     */
    private void loginWithUnit(UserInfo userInfo, UnitInfo unitInfo) {
        if (!loggingIn) {
            loggingIn = true;
            new InviteUnitTask(this, userInfo, unitInfo).execute(ApiUrls.homeConfigUrl(userInfo.getId()));
        }
    }

    /**
     * Client API returned from onBind; its methods work directly on the enclosing service's
     * session manager, task map and listener lists.
     */
    public class LoginBinder extends Binder {
        /**
         * All checkLogin overloads end in checkLoginInternal. Those without a requestCode pass
         * Integer.MIN_VALUE, and those without an accountType pass 0.
         */
        public boolean checkLogin(Context context) {
            return checkLogin(context, true);
        }

        public boolean checkLogin(Context context, int requestCode) {
            return checkLogin(context, true, requestCode);
        }

        public boolean checkLogin(Context context, int requestCode, int accountType) {
            return checkLoginInternal(context, true, null, requestCode, accountType);
        }

        /** True when the caller must wait for a login flow, as checkLogin. */
        public boolean requireLogin(Context context, int requestCode, int accountType) {
            return checkLogin(context, requestCode, accountType);
        }

        public boolean checkLogin(Context context, int requestCode, int accountType, String loginNote) {
            return checkLoginInternal(context, true, loginNote, requestCode, accountType);
        }

        /**
         * isResultNotice is passed through unchanged as showDialog.
         */
        public boolean checkLogin(Context context, boolean isResultNotice) {
            return checkLogin(context, isResultNotice, Integer.MIN_VALUE);
        }

        public boolean checkLogin(Context context, boolean showDialog, int requestCode) {
            return checkLoginInternal(context, showDialog, null, requestCode, 0);
        }

        /**
         * Returns true when the caller cannot continue yet; showDialog false only suppresses the
         * screens, not the result. The cases are checked in order: a running task for accountType,
         * then login state 0, then, for a logged-in user, unit "0" with one of the two listed
         * account names, an unbound type, and finally a bound but inactive type.
         */
        public boolean checkLoginInternal(Context context, boolean showDialog, String loginNote,
                                          int requestCode, int accountType) {
            boolean checkStatus = false;
            String dialogText = loginNote;
            // An empty or missing loginNote falls back to the default no-authority prompt string.
            if (StringUtils3.isEmpty(dialogText)) {
                dialogText = getString(com.elnoren.mobile.wenhuatongchuan.R.string.no_authority_please_login);
            }
            String loadingMsg = "连接中，请稍候...";
            // Nonzero account types keep the fixed connecting text; accountType 0 uses the
            // logging-in string resource instead.
            if (accountType == 0) {
                loadingMsg = getString(com.elnoren.mobile.wenhuatongchuan.R.string.logining);
            }
            // Checked first, so a login already in progress for this type is not started again;
            // only the progress screen is opened.
            if (isLoginRunning(accountType)) {
                if (showDialog) {
                    startAutoLogin(context, loadingMsg, requestCode, accountType);
                }
                checkStatus = true;
            } else if (loginManager.getLoginState2() == 0) {
                LoginResult loginResult = loginManager.getLoginCallback();
                // Guests, and a saved login result with error code 601, get the plain login screen
                // with accountType 0 rather than an automatic login.
                if (loginManager.isGuest()
                        || (loginResult != null && loginResult.getErrorCode() == 601)) {
                    if (showDialog) {
                        startLoginForResult(context, dialogText, requestCode, 0);
                    }
                } else {
                    if (showDialog) {
                        UserInfo userInfo = loginManager.getCurrentUser();
                        UnitInfo unitInfo = loginManager.getCurrentUnit();
                        // Sets account type 0 on the user object passed along, so the auto-login
                        // runs with type 0.
                        userInfo.setAccountType(0);
                        startAutoLoginWithUser(context, loadingMsg, requestCode, unitInfo,
                                userInfo);
                    }
                }
                checkStatus = true;


            } else {
                UserInfo userInfo = loginManager.getCurrentUser();
                String accountTypeName = loginManager.getAccountTypeName(accountType);
                // This branch opens the invitation-code screen even when showDialog is false.
                if (StringUtils3.isEqual(userInfo.getUnitId(), "0")
                        && (accountTypeName.equals("cx_opac") || accountTypeName
                        .equals("cx_fanya"))) {
                    startInvitationCode(context, accountType, requestCode);
                    checkStatus = true;
                } else if ((userInfo.getBoundAccount() & accountType) != accountType) {
                    if (showDialog) {
                        startLoginForResult(context, dialogText, requestCode, accountType);
                    }
                    checkStatus = true;
                } else if ((userInfo.getAccountType() & accountType) != accountType) {
                    AccountBinding accountBinding = loginManager
                            .getAccountConfig(accountType);
                    if (showDialog) {
                        startAutoLoginWithUrl(context, loadingMsg, requestCode, accountType,
                                accountBinding.getLoginUrl());
                    }
                    checkStatus = true;
                }
            }
            // False only for a logged-in user outside the unit-"0" case whose bound and active
            // masks both contain every bit of accountType. Because x & 0 == 0, accountType 0
            // always passes both mask checks.
            return checkStatus;
        }

        /**
         * Always goes through startActivityForResult, so context must be an Activity. A negative
         * requestCode such as Integer.MIN_VALUE means Android delivers no result.
         */
        private void startInvitationCode(Context context, int accountType, int requestCode) {
            Intent intent = new Intent(context, InvitationCodeActivity.class);
            intent.putExtra("accountType", accountType);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }

        /**
         * Reuses LoginResult fields as viewer settings: status becomes the client-tool flag, msg
         * is the page URL, and the title is empty.
         */
        public void openWebViewer(Context context, LoginResult loginResult) {
            Intent intent = new Intent(context, WebAppCommonViewer.class);
            WebViewerParams params = new WebViewerParams();
            params.setTitle("");
            params.setUseClientTool(loginResult.getStatus());
            params.setUrl(loginResult.getMsg());
            intent.putExtra("webViewerParams", params);
            context.startActivity(intent);
        }

        /**
         * Looks up by the accountType argument; a missing or finished task counts as not running.
         */
        public boolean isLoginRunning(int accountType) {
            LoginTask task = loaders.get(accountType);
            return task != null ? !task.isFinished() : false;
        }

        /**
         * Without a network connection it only shows a toast and returns, so no callback fires.
         * The task is stored under userInfo.getAccountType(), while the accountType argument goes
         * only to the login request.
         */
        public void startLoginTask(Context context, UnitInfo unitInfo, UserInfo userInfo,
                                   int accountType) {
            if (!HttpUtils2.isNetworkConnected(context)) {
                ToastUtils.showNoNetwork(context);
                return;
            }
            LoginTask task = loaders.get(userInfo.getAccountType());
            // A call made while the task under this key is unfinished is ignored, so listeners get
            // one result per run.
            if (task == null || task.isFinished()) {
                task = new LoginTask(unitInfo, userInfo, accountType);
                loaders.put(userInfo.getAccountType(), task);
                task.execute();
            }
        }

        /**
         * Same network guard and de-duplication as startLoginTask, but keyed by accountType. The
         * task takes the session's current user and unit when it is constructed.
         */
        public void startUrlLoginTask(Context context, String loginUrl, int accountType) {
            if (!HttpUtils2.isNetworkConnected(context)) {
                ToastUtils.showNoNetwork(context);
                return;
            }
            LoginTask task = loaders.get(accountType);
            if (task == null || task.isFinished()) {
                task = new LoginTask(loginUrl);
                loaders.put(accountType, task);
                task.execute();
            }
        }

        /**
         * Reinitialises push with an EmptyTask callback, then runs the full logout cleanup in
         * LogoutCallbackList.refresh, which also notifies every logout listener.
         */
        public void refreshSession() {
            PushManager.getInstance().init(
                    getApplicationContext(), new EmptyTask(this));

            if (logoutListeners != null) {
                logoutListeners.refresh();
            }
        }

        public void addLoginListener(LoginNavigator listener) {
            loginListeners.addListener(listener);
        }

        /**
         * Returns the fan-out list itself, so calling it runs the service-side steps as well as
         * notifying every registered listener.
         */
        public LoginNavigator getLoginListeners() {
            return loginListeners;
        }

        public void removeLoginListener(LoginNavigator listener) {
            loginListeners.removeListener(listener);
        }

        public void addLogoutListener(Refreshable listener) {
            logoutListeners.addListener(listener);
        }

        public Refreshable getLogoutListeners() {
            return logoutListeners;
        }

        public void removeLogoutListener(Refreshable listener) {
            logoutListeners.removeListener(listener);
        }

        /**
         * Only sets the retry count on the shared LoginService; it does not call cancel on any
         * task in loaders.
         */
        public void cancelLoginTask(int retryCount) {
            loginApi.setRetryCount(retryCount);
        }
    }

    /**
     * Composite LoginNavigator that adds the service's own session work around forwarding each
     * event to every registered listener.
     */
    class LoginCallbackList implements LoginNavigator {
        private List<LoginNavigator> listeners = new ArrayList<LoginNavigator>();

        private LoginCallbackList() {

        }

        /**
         * Duplicates are allowed, so a listener added twice is called twice and needs two
         * removals, since remove drops one occurrence at a time.
         */
        public void addListener(LoginNavigator listener) {
            listeners.add(listener);
        }

        public void removeListener(LoginNavigator listener) {
            listeners.remove(listener);
        }

        /**
         * LoginTaskCallback.onPreExecute calls this at the start of every login task, so the saved
         * user id and reminders are cleared before each new login.
         */
        @Override
        public void onBackRequested() {
            LoginUserPrefs.clearUserId(context);
            // Iterating a copy lets a listener add or remove listeners during the callback without
            // a ConcurrentModificationException.
            List<LoginNavigator> copies = new ArrayList<LoginNavigator>();
            copies.addAll(listeners);
            for (LoginNavigator listener : copies) {
                listener.onBackRequested();
            }
            copies.clear();
            ReminderManager.clearReminders(context);
        }

        /**
         * Runs after a successful login. It marks the user logged in, saves user and unit,
         * reassigns guest notes, notifies listeners, then starts chat work and reloads per-user
         * data.
         */
        @Override
        public void onUnitSelected(UnitInfo unitInfo, UserInfo userInfo) {
            userInfo.setLoginState(1);
            userInfo.replaceFanYaDomain();

            // User and unit are saved before the note DAOs and the listeners run.
            loginManager.saveUser(userInfo);
            loginManager.setCurrentUnit(unitInfo);

            NoteBookDao.getInstance(AccountService.this).reassignGuestNoteBooks();
            NoteDao.getInstance(AccountService.this).fixUserId();

            List<LoginNavigator> copies = new ArrayList<LoginNavigator>();
            copies.addAll(listeners);
            for (LoginNavigator listener : copies) {
                listener.onUnitSelected(unitInfo, userInfo);
            }
            copies.clear();


            // The chat-manager runnable is posted 1000 ms later on the service handler, after all
            // listeners have returned.
            handler.postDelayed(new ChatManagerRunnable(
                    LoginCallbackList.this), 1000);


            // Clears this user's chat cache on a separate thread, so this callback does not wait
            // for it.
            refreshUser(userInfo);


            // Parses the JSON stored on account binding 2 into the saved User; the token is null
            // when that binding is absent.
            User user = FanyaApi.parseUser(getSessionToken(), context);
            UserPrefs.saveUser(context, user);


            ReminderManager.loadReminders(context, userInfo.getId());
            FileOpenHelper.getInstance().setUser(context, userInfo.getId());
        }

        /**
         * Only forwards the result. LoginTaskCallback calls this for every result other than 1,
         * including a null one, so listeners have to inspect the result themselves.
         */
        @Override
        public void onLoginSucceeded(LoginResult loginResult) {
            List<LoginNavigator> copies = new ArrayList<LoginNavigator>();
            copies.addAll(listeners);
            for (LoginNavigator listener : copies) {
                listener.onLoginSucceeded(loginResult);
            }
            copies.clear();
        }
    }

    /**
     * Builds a failed list result (result 0). The message comes from the exception when there is
     * one, otherwise from data.
     */
    protected TDataList<InviteUnit> buildErrorResult(Context context, Exception ex,
                                                     String data) {
        TDataList<InviteUnit> result = new TDataList<InviteUnit>();
        result.setResult(0);
        if (ex != null) {
            result.setErrorMsg(CommonUtils2.getDataErrorMessage(context, ex));
        } else {
            result.setErrorMsg(data);
        }
        return result;
    }

    /**
     * Runs ChatCacheClearRunnable with the application context on a new thread.
     */
    private void refreshUser(UserInfo userInfo) {
        final Context applicationContext = context.getApplicationContext();
        new Thread(new ChatCacheClearRunnable(
                AccountService.this, userInfo,
                applicationContext)).start();

    }

    /**
     * Logout counterpart of refreshUser: runs ChatClearAllRunnable on a new thread.
     */
    private void refreshAll() {
        final Context applicationContext = context.getApplicationContext();
        new Thread(new ChatClearAllRunnable(
                AccountService.this, applicationContext)).start();
    }

    /**
     * Wraps a raw class and its type arguments, so raw List with argument UnitInfo describes
     * List<UnitInfo>. ParameterizedTypeImpl takes the arguments first and the raw class second.
     */
    static ParameterizedType parameterizedType(final Class<?> raw,
                                               final Type... args) {
        return new ParameterizedTypeImpl(args, raw);
    }

    /**
     * Looks up SessionManager again and returns the JSON string of account binding 2, or null when
     * that binding is missing.
     */
    private String getSessionToken() {
        String token = null;
        SessionManager localSession = SessionManager
                .getInstance(context);
        AccountBinding localBinding = localSession
                .getAccountConfig(2);
        if (localBinding != null) {
            token = localBinding.getJsonString();
        }
        return token;
    }

    /**
     * Composite Refreshable whose refresh performs the logout. It clears local state, calls
     * loginManager.logout(), resets per-user statics, notifies listeners, then resets global
     * configuration.
     */
    private class LogoutCallbackList implements Refreshable {
        private List<Refreshable> listeners = new ArrayList<Refreshable>();

        public void addListener(Refreshable listener) {
            listeners.add(listener);
        }

        public void removeListener(Refreshable listener) {
            listeners.remove(listener);
        }

        @Override
        public void refresh() {
            LoginUserPrefs.clearUserId(context);
            ResourceManager.getInstance().clearCache(context);
            // CookieSyncManager.createInstance must exist before CookieManager is used on older
            // platforms. From LOLLIPOP on, removeAllCookies plus flush persists the deletion;
            // older versions use removeAllCookie and the later sync.
            CookieSyncManager csm = CookieSyncManager
                    .createInstance(context.getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeAllCookies(null);
                cookieManager.flush();
            } else {
                cookieManager.removeAllCookie();
            }
            csm.sync();
            LoginInitializer.initApp(context);
            CourseChatActivity.shownBsIds.clear();
            UserPrefs.saveUser(context, (User) null);
            // commit writes synchronously, so the cached invite-unit JSON is overwritten before
            // the listeners run.
            SharedPreferences userStorage = context
                    .getSharedPreferences("inviteUnit", Context.MODE_PRIVATE);
            userStorage.edit().putString("json", "").commit();
            AudioPlayer.getInstance().unbind(context.getApplicationContext());
            ReminderManager.clearReminders(context);
            FileOpenHelper.getInstance().clearUser(context);

            // The session logout happens after local caches and cookies are cleared, and before
            // statics and listeners are handled.
            loginManager.logout();

            // These static fields in other classes hold per-user state that would otherwise
            // outlive the logged-out session, so they are reset here.
            FriendManager.friendGroups = null;
            HomeworkListFragment.fromType = 0;
            ExamListFragment.loadCount = 0;
            GroupMessageManager.getInstance().clearMessage();
            AtMeManager.getInstance().clearAtMeMessage();
            ActivityUtils.onLogout(context);

            List<Refreshable> copies = new ArrayList<Refreshable>();
            copies.addAll(listeners);
            for (Refreshable listener : copies) {
                listener.refresh();
            }
            copies.clear();
            CardWebBridge.clearVideoBeans();
            // App config and all six server URLs are cleared only after the listeners run, so
            // listeners can still read them during refresh.
            AppConfig.initialized = false;
            ServerConfig.setAllUrls(null, null, null, null, null, null);

            // Chat data clearing starts on its own thread once the rest of the logout has
            // finished.
            refreshAll();
        }

    }

    /**
     * Runs one login request off the main thread through the shared LoginService. doInBackground
     * logs in by URL when loginUrl is non-empty, otherwise by unit, user and type.
     */
    private class LoginTask extends MyAsyncTask<Void, Void, LoginResult> {
        private UnitInfo unitInfo;
        private UserInfo userInfo;
        private int accountType;
        private LoginTaskCallback callback;
        private String loginUrl;

        public LoginTask(UnitInfo unitInfo, UserInfo userInfo, int accountType) {
            this.unitInfo = unitInfo;
            this.userInfo = userInfo;
            this.accountType = accountType;
            this.callback = new LoginTaskCallback(unitInfo, userInfo);
        }

        /**
         * Captures the session's current user and unit at construction; on success these same
         * objects receive the server's values.
         */
        public LoginTask(String loginUrl) {
            this.loginUrl = loginUrl;
            this.unitInfo = loginManager.getCurrentUnit();
            this.userInfo = loginManager.getCurrentUser();
            this.callback = new LoginTaskCallback(unitInfo, userInfo);
        }

        @Override
        protected LoginResult doInBackground(Void... params) {
            if(StringUtils3.isEmpty(loginUrl)) {
                return loginApi.login(unitInfo, userInfo,
                        accountType);
            }else{
                return loginApi.login(loginUrl);
            }
        }

        /**
         * The callback's onPreExecute calls onBackRequested, clearing the stored user id and
         * reminders before the request starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            callback.onPreExecute();
        }

        @Override
        protected void onPostExecute(LoginResult result) {
            super.onPostExecute(result);
            callback.onPostExecute(result);
        }

    }

    /**
     * Applies a finished login result. On result 1 it copies the server values into the captured
     * user and unit and fires onUnitSelected. Otherwise it reports through onLoginSucceeded and
     * stores the result with setLoginCallback.
     */
    private class LoginTaskCallback implements TaskCallback {
        private UnitInfo unitInfo;
        private UserInfo userInfo;

        public LoginTaskCallback(UnitInfo unitInfo, UserInfo userInfo) {
            this.unitInfo = unitInfo;
            this.userInfo = userInfo;
        }

        @Override
        public void onPreExecute() {
            loginListeners.onBackRequested();
        }

        @Override
        public void onUpdateProgress(Object object) {
        }

        @Override
        public void onPostExecute(Object object) {
            LoginResult result = null;
            // A null or non-LoginResult object leaves result null, and that null is both sent to
            // the listeners and stored as the login callback.
            if (object != null && object instanceof LoginResult) {
                result = (LoginResult) object;
                int resultType = result.getResult();
                if (resultType == 1) {
                    // Read before the copy below overwrites accountType, so ActivityUtils.onLogin
                    // fires only when the task's user started with type 0.
                    int accountType = userInfo.getAccountType();
                    if (accountType == 0) {
                        ActivityUtils.onLogin(context);
                    }

                    // Copies field by field into the existing userInfo instead of replacing it, so
                    // everything holding that object sees the new values. The server's user info
                    // is dereferenced without a null check.
                    UserInfo loginUserinfo = result.getUserInfo();
                    userInfo.setId(loginUserinfo.getId());
                    userInfo.setPuid(loginUserinfo.getPuid());
                    userInfo.setCxId(loginUserinfo.getCxId());
                    userInfo.setRoleId(loginUserinfo.getRoleId());
                    userInfo.setRealName(loginUserinfo.getRealName());
                    userInfo.setEmail(loginUserinfo.getEmail());
                    userInfo.setPhone(loginUserinfo.getPhone());
                    userInfo.setNickName(loginUserinfo.getNickName());
                    userInfo.setDepartment(loginUserinfo.getDepartment());
                    userInfo.setSex(loginUserinfo.getSex());
                    userInfo.setAccountType(loginUserinfo.getAccountType());
                    userInfo.setAvatarUrl(loginUserinfo.getAvatarUrl());
                    userInfo.setUnitId(loginUserinfo.getUnitId());
                    userInfo.setBoundAccount(loginUserinfo.getBoundAccount());
                    userInfo.setRights(loginUserinfo.getRights());
                    userInfo.setType(loginUserinfo.getType());
                    userInfo.setJsonString(loginUserinfo.getJsonString());
                    int mainType = loginUserinfo.getMainType();
                    userInfo.setMainType(mainType);
                    // The login name follows mainType: 1 uses the email, and any other value uses
                    // the phone number.
                    if (mainType == 1) {
                        userInfo.setName(loginUserinfo.getEmail());
                    } else {
                        userInfo.setName(loginUserinfo.getPhone());
                    }
                    userInfo.setInvitecode(loginUserinfo.getInvitecode());
                    userInfo.setCodeInfo(loginUserinfo.getCodeInfo());
                    userInfo.setUnitConfig(loginUserinfo.getUnitConfig());
                    userInfo.setCodeInfos(loginUserinfo.getCodeInfos());
                    userInfo.setUnitConfigInfo(loginUserinfo.getUnitConfigInfo());
                    userInfo.setuName(loginUserinfo.getuName());
                    userInfo.setNeedInputCode(loginUserinfo.getNeedInputCode());
                    userInfo.setIsNewUser(loginUserinfo.getIsNewUser());
                    userInfo.setNeedIntruction(loginUserinfo.getNeedIntruction());
                    userInfo.setCopyRight(loginUserinfo.getCopyRight());

                    // Only dxfid, id and name are copied from the server's unit.
                    UnitInfo loginUnitInfo = result.getUnitInfo();
                    unitInfo.setDxfid(loginUnitInfo.getDxfid());
                    unitInfo.setId(loginUnitInfo.getId());
                    unitInfo.setName(loginUnitInfo.getName());

                    // Starts the invite-unit request before the listeners are notified; it is
                    // skipped if loggingIn is already true.
                    loginWithUnit(userInfo, unitInfo);

                    loginListeners.onUnitSelected(unitInfo, userInfo);
                } else {
                    // A failed result carries the request's user and unit, and is stored so
                    // checkLoginInternal can test it for error code 601.
                    result.setUnitInfo(unitInfo);
                    result.setUserInfo(userInfo);
                    loginListeners.onLoginSucceeded(result);

                    loginManager.setLoginCallback(result);
                }
            } else {
                loginListeners.onLoginSucceeded(result);
                loginManager.setLoginCallback(result);
            }
        }
    }
}
