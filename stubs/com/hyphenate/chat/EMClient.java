// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: the client. init() binds it
// to the app and its store, and logs the last user back in; login() takes any non-empty user name
// (there is no chat server to check passwords against) and hands the user what was queued for
// them; logout() ends the session.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();
    private static final String KEY_USER = "current_user";

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMCallManager callManager = new EMCallManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMPushManager pushManager = new EMPushManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private EMChatStore store;
    private SharedPreferences prefs;
    private volatile String currentUser;
    private boolean debugMode;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Options are ignored in this stub, unlike the SDK, which takes its app key and settings from
     * them. A second call with the same application context does nothing; a call with a different
     * one closes the old store first.
     */
    public synchronized void init(Context context, EMOptions options) {
        Context app = context.getApplicationContext();
        if (app == this.context) {
            return;
        }
        if (store != null) {
            store.close();
        }
        this.context = app;
        store = new EMChatStore(app);
        prefs = app.getSharedPreferences("hyphenate_client", Context.MODE_PRIVATE);
        PathUtil.getInstance().initDirs(null, null, app);
        currentUser = prefs.getString(KEY_USER, null);
        chatManager.load(currentUser);
        if (currentUser != null) {
            chatManager.receiveQueued(currentUser);
        }
    }

    /**
     * The flag is only stored in this stub and nothing here reads it. In the SDK it turns on the
     * SDK's log output.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void login(String username, String password, EMCallBack callback) {
        synchronized (this) {
            if (store == null) {
                callback.onError(EMError.GENERAL_ERROR, "init() was not called");
                return;
            }
            if (TextUtils.isEmpty(username)) {
                callback.onError(EMError.INVALID_USER_NAME, "empty user name");
                return;
            }
            currentUser = username;
            prefs.edit().putString(KEY_USER, username).apply();
            chatManager.load(username);
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        chatManager.receiveQueued(username);
        callback.onSuccess();
    }

    /**
     * unbindToken is ignored in this stub, unlike the SDK, which unbinds the device's push token
     * when it is true. This logout always returns EM_NO_ERROR.
     */
    public synchronized int logout(boolean unbindToken) {
        if (currentUser != null) {
            currentUser = null;
            prefs.edit().remove(KEY_USER).apply();
            chatManager.load(null);
        }
        return EMError.EM_NO_ERROR;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    EMChatStore store() {
        return store;
    }

    Context context() {
        return context;
    }

    String requireUser() throws HyphenateException {
        String user = currentUser;
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }
}
