/*
 * Process-wide holder of the signed-in user and unit, backed by user and unit DAOs and a user id
 * saved in preferences. getCurrentUser lazily loads the first stored user, falls back to a guest,
 * and derives the login state from the saved id; most other getters go through it. The user's
 * stored JSON also supplies account bindings, roster rights and the IM account, and setImAccount
 * writes the IM account back into it. saveUser and setCurrentUnit replace all stored rows with
 * one. logout empties both stores and resets the cached user and unit to placeholders.
 */
package com.elnoren.mobile.login;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.chat.ImAccountInfo;
import com.elnoren.mobile.main.ui.LoginUserPrefs;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.unit.db.UnitDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.user.db.UserDao;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {

    private static SessionManager instance = null;
    /**
     * Static and overwritten on every getInstance call, so it follows the most recent caller's
     * application context.
     */
    private static Context appContext;
    public static final String ACCOUNT_TYPE_OPAC = "cx_opac";//图书借阅
    public static final String ACCOUNT_TYPE_FANYA = "cx_fanya";//教学通账号

    private UnitDao unitStore;
    private UserDao userStore;

    public static SessionManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    // The DAOs are bound once, to the application context of whichever call
                    // creates the instance.
                    instance = new SessionManager(context);
                }
            }
        }
        return instance;
    }

    private SessionManager(Context context) {
        unitStore = UnitDao.getInstance(context.getApplicationContext());
        userStore = UserDao.getInstance(context.getApplicationContext());
    }

    /**
     * Caches filled lazily by the getters and replaced by saveUser, setCurrentUnit and logout.
     */
    private UserInfo currentUser;
    private UnitInfo currentUnit;
    /**
     * Only stored for callers to read back; logout clears it.
     */
    private LoginResult loginCallback;

    public UnitInfo getCurrentUnit() {
        if (currentUnit == null) {
            // Resolving the unit needs the current user first, and the unit is looked up by that
            // user's unit id.
            String id = getCurrentUser().getUnitId();
            currentUnit = unitStore.getUnitById(id);
            if (null == currentUnit) {
                // The placeholder is cached too, so later calls do not query the store again until
                // the cache is replaced.
                currentUnit = createEmptyUnit();
            }
        }
        return currentUnit;
    }

    public UnitInfo createEmptyUnit() {
        UnitInfo guestUnit = new UnitInfo();
        // Empty strings rather than null let callers call methods on these ids, and isValidUnit
        // rejects this unit.
        guestUnit.setId("");
        guestUnit.setDxfid("");
        guestUnit.setName("");
        return guestUnit;
    }

    public UserInfo getCurrentUser() {
        if (currentUser == null) {
            // Only the first stored user is read; saveUser keeps at most one row by deleting all
            // rows before inserting.
            currentUser = userStore.getFirstUser();
            if (currentUser == null) {
                currentUser = createGuestUser();
                currentUser.setLoginState(0);
            }
            String localUid = LoginUserPrefs.getUserId(appContext);
            // A user whose id equals the saved id is marked as state 1 unless it is already in
            // state 2. A mismatch keeps whatever state the stored user had.
            if (localUid != null && StringUtils3.isEqual(localUid, currentUser.getId())) {
                if (currentUser.getLoginState() != 2) {
                    currentUser.setLoginState(1);
                }
            }
            // Applied only when the user is first loaded; a user set through saveUser is cached
            // without this step.
            currentUser.replaceFanYaDomain();
        }
        return currentUser;
    }

    public boolean isCurrentUser(UserInfo user) {
        return getCurrentUser().equalsUser(user);
    }

    public String getCurrentUid() {
        return getCurrentUser().getId();
    }

    public String getUid() {
        return getCurrentUid();
    }

    /** The "tid" that pages are handed: the signed-in user's id, as the projector's URLs send it. */
    public String getTid() {
        return getCurrentUid();
    }

    /** The unit the user signed in to. */
    public UnitInfo getLoginInfo() {
        return getCurrentUnit();
    }

    public UserInfo createGuestUser() {
        UserInfo guestUser = new UserInfo();
        guestUser.setName("guest");
        guestUser.setId("");
        guestUser.setUnitId("");
        guestUser.setLoginState(0);
        return guestUser;
    }

    public void updateRealName(String realName) {
        // Empty names are ignored; otherwise both the cached user and its stored row change.
        if (!StringUtils3.isEmpty(realName)) {
            getCurrentUser().setRealName(realName);
            userStore.updateRealName(getCurrentUid(), realName);
        }
    }

    /**
     * 保存用户信息
     *
     * @param user
     */
    public void saveUser(UserInfo user) {
        // All stored users are removed first. If the insert then fails, the store is left empty
        // while the cached user stays as before.
        userStore.deleteAllUsers();
        if (userStore.insertUser(user)) {
            this.currentUser = user;
            // Only login state 1 keeps the user id in preferences; any other state clears it.
            if (currentUser.getLoginState() == 1) {
                LoginUserPrefs.saveUserId(appContext, currentUser.getId());
            } else {
                LoginUserPrefs.clearUserId(appContext);
            }
        }
    }

    public void updateUser(UserInfo user) {
        // Only an existing row is updated; an unknown id inserts nothing, and the cache is left as
        // it is.
        if (userStore.hasUser(user.getId())) {
            userStore.updateUser(user);
        }
    }

    public void setCurrentUnit(UnitInfo unit) {
        // Same replace-all pattern as saveUser: the cache changes only when the insert succeeds.
        unitStore.deleteAllUnits();
        if (unitStore.insertUnit(unit)) {
            this.currentUnit = unit;
        }
    }

    public void logout() {
        userStore.deleteAllUsers();
        unitStore.deleteAllUnits();
        // Placeholders replace the caches, so the getters do not reload from the stores that were
        // just emptied.
        currentUser = createGuestUser();
        currentUnit = createEmptyUnit();
        loginCallback = null;
    }

    public boolean isLoggedIn() {
        // State 2 does not count as logged in here, although getCurrentUser keeps it.
        return (getCurrentUser().getLoginState() == 1);
    }

    public int getLoginState2() {
        return getCurrentUser().getLoginState();
    }

    public boolean isValidUnit(UnitInfo unit) {
        // Rejects a null-free empty id and the id "0".
        return !TextUtils.isEmpty(unit.getId()) && !unit.getId().equals("0");
    }

    public boolean isGuest() {
        return getCurrentUser().getName().equals("guest");
    }

    public static boolean isGuestUser(UserInfo user) {
        // A null user is not counted as a guest.
        if (user != null)
            return StringUtils3.isEqual(user.getName(), "guest");
        return false;
    }

    public AccountBinding getAccountConfig(int accountType) {
        // Codes 1 and 2 map to their key names. Any other code gives the empty key, which yields a
        // binding holding the user JSON without accountInfo. The given code then always overwrites
        // any loginId read from the JSON.
        AccountBinding accountConfig = getAccountConfig(getAccountTypeName(accountType));
        accountConfig.setLoginType(accountType);
        return accountConfig;
    }

    public AccountBinding getAccountConfig(String accountType) {
        return parseAccountInfo(getCurrentUser().getJsonString(), accountType);
    }

    public String getPuid2() {
        return getCurrentUser().getPuid();
    }

    public String getPuid() {
        return getPuid2();
    }

    public UserInfo getUser() {
        return getCurrentUser();
    }

    public UserInfo getUserInfo() {
        return getCurrentUser();
    }

    public int getRosterRights() {
        // Any exception, including one from an empty or missing JSON, is caught and leaves the
        // result at 0.
        String json = getCurrentUser().getJsonString();
        int rosterrights = 0;
        try {
            JSONObject obj = new JSONObject(json);
            rosterrights = obj.optInt("rosterrights");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rosterrights;
    }

    public ImAccountInfo getImAccount() {
        // Walks accountInfo, then imAccount, in the user JSON and maps it with the shared Gson; a
        // missing level or unparsable JSON returns null.
        ImAccountInfo imAccountInfo = null;
        String json = getCurrentUser().getJsonString();
        if (!TextUtils.isEmpty(json)) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(json);
                JSONObject accountObj = obj.optJSONObject("accountInfo");
                if (accountObj != null) {
                    JSONObject imObj = accountObj.optJSONObject("imAccount");
                    if (imObj != null) {
                        imAccountInfo = JsonParser.getGson().fromJson(imObj.toString(), ImAccountInfo.class);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return imAccountInfo;
    }

    public void setImAccount(ImAccountInfo imAccountInfo) {
        // Nothing is written unless the user JSON exists and already holds an accountInfo object.
        if (imAccountInfo != null) {
            UserInfo userInfo = getCurrentUser();
            String json = userInfo.getJsonString();
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(json);
                    JSONObject accountObj = obj.optJSONObject("accountInfo");
                    if (accountObj != null) {
                        Gson gson = JsonParser.getGson();
                        String imAccountJson = gson.toJson(imAccountInfo);
                        JSONObject imObj = new JSONObject(imAccountJson);
                        // put replaces any earlier imAccount. The edited JSON goes back to the
                        // cached user, and to the store only if that user's row exists.
                        accountObj.put("imAccount", imObj);
                        userInfo.setJsonString(obj.toString());
                        updateUser(userInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析账号信息
     *
     * @param jsonString
     * @param accountType 为null时，获取所有账号信息，否则只获取accountType账号信息
     * @return
     */
    private AccountBinding parseAccountInfo(String jsonString, String accountType) {
        AccountBinding accountConfig = new AccountBinding();
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (obj != null) {
                // With an empty type, the binding gets the whole user JSON minus accountInfo and
                // login type 0. Because accountInfo was just removed, the lookup below finds
                // nothing.
                if (TextUtils.isEmpty(accountType)) {
                    obj.remove("accountInfo");
                    accountConfig.setLoginType(0);
                    accountConfig.setJsonString(obj.toString());
                }
                JSONObject accountObj = obj.optJSONObject("accountInfo");
                if (accountObj != null) {
                    // For "cx_opac", the values come from accountInfo.cx_opac; a missing entry
                    // leaves every field of the binding unset.
                    JSONObject jsonObj = accountObj.optJSONObject(accountType);
                    if (jsonObj != null) {
                        accountConfig.setLoginType(jsonObj.optInt("loginId"));
                        accountConfig.setBoundUrl(jsonObj.optString("boundUrl"));
                        accountConfig.setLoginUrl(jsonObj.optString("loginUrl"));
                        accountConfig.setTipTitle(jsonObj.optString("tiptitle"));
                        accountConfig.setTipUname(jsonObj.optString("tipuname"));
                        accountConfig.setTipPwd(jsonObj.optString("tippwd"));
                        accountConfig.setJsonString(jsonObj.toString());
                    }
                }
            }
        }
        return accountConfig;
    }

    public String getAccountTypeName(int accountType) {
        // Only 1 and 2 have names; any other code gives the empty string.
        if (accountType == 1) {
            return ACCOUNT_TYPE_OPAC;
        }
        if (accountType == 2) {
            return ACCOUNT_TYPE_FANYA;
        }
        return "";
    }

    public int getAccountTypeCode(String accountTypeName) {
        // Inverse of getAccountTypeName. Unknown names give 0, and a null name throws from equals.
        if (accountTypeName.equals(ACCOUNT_TYPE_OPAC)) {
            return 1;
        }
        if (accountTypeName.equals(ACCOUNT_TYPE_FANYA)) {
            return 2;
        }
        return 0;
    }

    public LoginResult getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(LoginResult loginCallback) {
        this.loginCallback = loginCallback;
    }

}
