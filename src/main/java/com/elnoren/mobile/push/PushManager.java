/*
 * Singleton bridge between the XG push SDK and the app's PushMessageHandler. init enables the push
 * service and registers this object as the SDK listener. When the user accepts push, it also binds
 * and re-sends the stored token. A successful bind saves a changed token and registers it with the
 * server. Notification clicks are routed by the type in their custom content, and raw messages go
 * straight to the handler. The add and cancel server requests record their status codes in
 * PushPrefs for later checks.
 */
package com.elnoren.mobile.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.RssRequestTask;
import com.elnoren.util.AppPaths;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.AppConfig;
import com.gartetor.util.CommonUtils2;
import com.qq.xg.PushActionListener;
import com.qq.xg.PushMessageManager;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager implements PushActionListener {

    /**
     * Values stored under KEY_CUSTOM_MSG_TYPE in a notification's custom content;
     * onNotifactionClicked branches on them.
     */
    private static final int TYPE_LOCAL = 1;
    private static final int TYPE_SILENT = 2;
    private static final String KEY_CUSTOM_MSG_TYPE = "customPushMsgType";
    private static final String KEY_CUSTOM_MSG = "customPushMsg";

    private static PushManager INSTANCE = new PushManager();
    /**
     * Set only by init when push is enabled; while it is null, received messages and clicks on
     * local notifications are dropped.
     */
    private PushMessageHandler messageHandler;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing when PushConfig.enabled is false, so messageHandler stays null. The accept flag
     * reads as true when it was never stored, so a fresh install binds.
     */
    public void init(Context context, PushMessageHandler messageHandler) {
        if (PushConfig.enabled) {
            this.messageHandler = messageHandler;
            XGPushManager.enableService(context, true);
            PushMessageManager.getInstance().setListener(this);
            boolean acceptPush = PushPrefs.getBoolean(context, PushPrefs.KEY_ACCEPT_PUSH_MSG);
            if (acceptPush) {
                String token = PushPrefs.getString(context, PushPrefs.KEY_TOKEN);
                // bindPush runs first. onBindSuccess registers only a token that differs from the
                // stored one, so this posted runnable is what re-sends an unchanged saved token to
                // the server.
                bindPush(context);
                if (!TextUtils.isEmpty(token)) {
                    new Handler(Looper.getMainLooper()).post(new DelayedTokenRegister(this, context, token));
                }
            }
        }
    }

    /**
     * Builds an XG local notification whose custom content carries TYPE_LOCAL and customMsg. When
     * the user clicks it, onNotifactionClicked sees type 1 and passes customMsg to the handler's
     * handleNotification.
     */
    public void showLocalNotification(Context context, String title, String content, String customMsg) {
        XGLocalMessage localMessage = new XGLocalMessage();
        localMessage.setTitle(title);
        localMessage.setContent(content);
        HashMap<String, Object> customContent = new HashMap<>();
        customContent.put(KEY_CUSTOM_MSG_TYPE, TYPE_LOCAL);
        customContent.put(KEY_CUSTOM_MSG, customMsg);
        localMessage.setCustomContent(customContent);
        localMessage.setActivity("aaaa");
        XGPushManager.addLocalNotification(context, localMessage);
    }

    public void bindPush(Context context) {
        PushMessageManager.getInstance().bind(context);
    }

    public void unbindPush(Context context) {
        PushMessageManager.getInstance().unbind(context);
    }

    @Override
    public void onBindSuccess(Context context, String token) {
        String localToken = PushPrefs.getString(context, PushPrefs.KEY_TOKEN);
        if (!localToken.equals(token)) {
            PushPrefs.putString(context, token);
            addCurrentClient(context);
        }
    }

    @Override
    public void onBindFaild(Context context, int errCode) {

    }

    @Override
    public void onNotifactionClicked(Context context, String title, String content, String customContent) {
        if (!TextUtils.isEmpty(customContent)) {
            try {
                JSONObject jsonObject = new JSONObject(customContent);
                int msgType = jsonObject.optInt(KEY_CUSTOM_MSG_TYPE);
                if (msgType == TYPE_LOCAL) {
                    dispatchNotification(context, title, content, jsonObject.optString(KEY_CUSTOM_MSG));
                    return;
                } else if (msgType == TYPE_SILENT) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showNotificationActivity(context, title, content);
    }

    /**
     * If the app has no running task, or the task's base activity is not the configured main
     * activity, the launcher entry is started in a new task with isFromPush, title and message
     * extras. Otherwise the current top activity is brought to the front and
     * PushNotificationActivity is opened with the same title and message.
     */
    private void showNotificationActivity(Context context, String title, String content) {
        ActivityManager.RunningTaskInfo runningTaskInfo = CommonUtils2.findRunningTask(context, AppPaths.packageName);
        Intent intent = new Intent();
        if (runningTaskInfo == null || runningTaskInfo.topActivity == null
                || !runningTaskInfo.baseActivity.getClassName().equals(PushConfig.mainActivityName)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(AppPaths.packageName);
            intent.putExtra("isFromPush", true);
            intent.putExtra("title", title);
            intent.putExtra("message", content);
            context.startActivity(intent);
        } else {
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(AppPaths.packageName);
            intent.setComponent(runningTaskInfo.topActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Intent notificationIntent = new Intent(context, PushNotificationActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("message", content);
            // Intents start in array order, so the notification screen is started after the
            // existing task has been brought forward.
            startActivities(context, new Intent[]{intent, notificationIntent});
        }
    }

    private void dispatchNotification(Context context, String title, String content, String customContent) {
        if (messageHandler != null) {
            messageHandler.handleNotification(context, title, content, customContent);
        }
    }

    @Override
    public void onMessageReceived(Context context, String message) {
        if (messageHandler != null) {
            messageHandler.handleMessage(context, message);
        }
    }

    /**
     * Starts each intent in array order; a null array starts nothing.
     */
    public void startActivities(Context context, Intent[] intents) {
        if (intents != null) {
            for (Intent intent : intents) {
                context.startActivity(intent);
            }
        }
    }

    public void addCurrentClient(Context context) {
        String token = PushPrefs.getString(context, PushPrefs.KEY_TOKEN);
        addClient(context, token);
    }

    /**
     * An empty or null token is ignored. Otherwise the add-client URL is built from the current
     * user's unit id, the single-type code and the token, and it is requested asynchronously.
     * AddClientCallback stores the status that comes back.
     */
    public void addClient(Context context, String token) {
        if (!TextUtils.isEmpty(token)) {
            String resquest = ApiUrls.addClientUrl(context, SessionManager.getInstance(context).getCurrentUser().getUnitId(),
                    AppConfig.typeSingle + "", token);
            RssRequestTask task = new RssRequestTask();
            task.setCallback(new AddClientCallback(this, context));
            task.execute(resquest);

        }
    }

    /**
     * Unlike addClient, this sends the request even when the stored token is empty. The status is
     * saved before taskCallback is invoked.
     */
    public void cancelClient(Context context, TaskCallback taskCallback) {
        String resquest = ApiUrls.cancelClientUrl(context, SessionManager.getInstance(context).getCurrentUser().getUnitId(),
                AppConfig.typeSingle + "", PushPrefs.getString(context, PushPrefs.KEY_TOKEN));
        RssRequestTask task = new RssRequestTask();
        task.setCallback(new CancelClientCallback(this, context, taskCallback));
        task.execute(resquest);
    }

    public boolean isAddClientEnabled(Context context) {
        // True only when the last add-client response stored 1. The default 0, used when no
        // response has been stored, gives false.
        return PushPrefs.getInt(context, PushPrefs.KEY_ADD_CLIENT_STATE) == 1;
    }

    public boolean isCancelClientEnabled(Context context) {
        return PushPrefs.getInt(context, PushPrefs.KEY_CANCEL_CLIENT_STATE) == 1;
    }

}
