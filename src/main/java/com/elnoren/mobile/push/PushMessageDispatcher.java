/*
 * Turns push payloads, which are JSON objects describing a message profile, into app actions.
 * handleMessage parses a received message and acts on its type id: 30 and 33 refetch the full
 * message, 100 compares a device id, and other types are stored and shown as a local notification.
 * handleNotification runs when such a notification is clicked; it launches the app or, if the app
 * is already running, opens the page createIntent picks for the profile. dispatchForeground,
 * reached from a refetch, chooses between a stored local notification and an in-app dialog.
 */
package com.elnoren.mobile.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.ElnoRenApplication;
import com.elnoren.mobile.app.ActivityTracker;
import com.elnoren.mobile.chat.manager.MessageSpeciesManager;
import com.elnoren.mobile.fanya.LookStatusChecker;
import com.elnoren.mobile.group.ui.GroupMessageActivity;
import com.elnoren.mobile.login.LoginStateChangedEvent;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.branch.SettingStatusStore;
import com.elnoren.mobile.messagecenter.MessageCategory;
import com.elnoren.mobile.messagecenter.MessageDao;
import com.elnoren.mobile.messagecenter.MessageProfile;
import com.elnoren.mobile.notify.ui.NoticeBodyActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.task.DataLoaderTask;
import com.gartetor.util.CommonUtils2;
import com.hyphenate.util.EasyUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageDispatcher implements PushMessageHandler {

    @Override
    public void handleNotification(Context context, String title, String content, String customContent) {
        MessageProfile profile = parseMessage(customContent);
        if (profile != null) {
            profile.setUid(currentUserId(context));
            ActivityManager.RunningTaskInfo runningTaskInfo = CommonUtils2.findRunningTask(context, AppPaths.packageName);
            Intent customIntent = new Intent();
            // A new task is used when nothing is running or when the base activity is neither the
            // main activity nor FragmentContainerActivity. The launched activity then receives
            // isFromPush, isCustomMessage and the profile itself.
            if (runningTaskInfo == null || runningTaskInfo.topActivity == null
                    || (!runningTaskInfo.baseActivity.getClassName().equals(PushConfig.mainActivityName)
                    && !runningTaskInfo.baseActivity.getClassName().equals(FragmentContainerActivity.class.getName()))) {
                customIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customIntent.setAction(Intent.ACTION_MAIN);
                customIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                customIntent.setPackage(AppPaths.packageName);
                customIntent.putExtra("isFromPush", true);
                customIntent.putExtra("isCustomMessage", true);
                customIntent.putExtra("pushMessage", profile);
                context.startActivity(customIntent);
            } else {
                // Otherwise the running top activity is reordered to the front, and the profile's
                // own page is started after it.
                customIntent.setAction(Intent.ACTION_MAIN);
                customIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                customIntent.setPackage(AppPaths.packageName);
                customIntent.setComponent(runningTaskInfo.topActivity);
                customIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Intent intent = createIntent(context, profile);
                // createIntent can return null (type 31, or a failed parse); startActivities
                // then skips the second element.
                startActivities(context, new Intent[]{customIntent, intent});
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Clears every notification this app has posted once the page has been opened from
                // the running task.
                notificationManager.cancelAll();
            }
        }
    }

    /**
     * Skipped entirely when SettingStatusStore.status is 1. If the app is not in the foreground,
     * or there is no tracked activity that is still alive, the message is stored and shown as a
     * local notification. Otherwise a ForegroundDialogTask runs on that activity's UI thread.
     */
    final void dispatchForeground(Context context, String originalMsg, MessageProfile profile) {
        if (SettingStatusStore.status != 1) {
            Activity activity = ActivityTracker.getInstance().getActivity();
            if (!EasyUtils.isAppRunningForeground(context) || activity == null || activity.isFinishing()) {
                notifyProfile(context, originalMsg, profile);
            } else {
                activity.runOnUiThread(new ForegroundDialogTask(this, activity, originalMsg, profile));
            }
        }
    }

    /**
     * Parses originalMsg a second time, and that copy is what gets stored with the current uid.
     * The notification text comes from the passed profile's category name and description.
     * originalMsg becomes the notification's custom message, so a click passes it to the handler's
     * handleNotification.
     */
    private void notifyProfile(Context context, String originalMsg, MessageProfile profile) {
        MessageProfile profile2 = parseMessage(originalMsg);
        if (profile2 == null) {
            return;
        }
        MessageDao dao = new MessageDao(context);
        profile2.setUid(currentUserId(context));
        dao.insertProfile(profile2);
        profile2.setTitle(context.getString(R.string.this_app_name));
        PushManager.getInstance().showLocalNotification(context, profile.getCataname(), profile.getDescription(), originalMsg);
    }

    /**
     * Returns null for null or empty input and for text that is not a JSON object; JSON errors are
     * only printed.
     */
    MessageProfile parseMessage(String messageStr) {
        MessageProfile profile = null;
        if (!TextUtils.isEmpty(messageStr)) {
            try {
                JSONObject jsonObject = new JSONObject(messageStr);
                profile = parseProfile(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return profile;
    }

    /**
     * Missing fields take the opt defaults: empty strings, and 0 for ints and longs. An empty id
     * falls back to messageID, so {"messageID":"m1"} gives id m1. The category is built from
     * cataid and cataname so it matches the profile's own fields.
     */
    private MessageProfile parseProfile(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;

        MessageProfile messageProfile = new MessageProfile();
        messageProfile.setId(jsonObject.optString("id"));
        messageProfile.setCataid(jsonObject.optInt("cataid"));
        messageProfile.setTypeid(jsonObject.optInt("typeid"));
        messageProfile.setTypename(jsonObject.optString("typename"));
        messageProfile.setTitle(jsonObject.optString("title"));
        messageProfile.setSender(jsonObject.optString("sender"));
        messageProfile.setSendername(jsonObject.optString("sendername"));
        messageProfile.setSendtime(jsonObject.optLong("sendtime"));
        messageProfile.setEndtime(jsonObject.optLong("endtime"));
        messageProfile.setUpdatetime(jsonObject.optLong("updatetime"));
        messageProfile.setDescription(jsonObject.optString("description"));
        messageProfile.setBody(jsonObject.optString("body"));
        messageProfile.setLogoimg(jsonObject.optString("logoimg"));
        messageProfile.setInvaild(jsonObject.optInt("invaild"));
        messageProfile.setUnread(jsonObject.optInt("unread"));

        if (TextUtils.isEmpty(messageProfile.getId())) {
            messageProfile.setId(jsonObject.optString("messageID"));
        }
        messageProfile.setCataname(jsonObject.optString("cataname"));
        MessageCategory messageCategory = new MessageCategory();
        messageCategory.setId(messageProfile.getCataid());
        messageCategory.setName(jsonObject.optString("cataname"));
        messageProfile.setCategory(messageCategory);
        return messageProfile;
    }

    /**
     * Id of the session's current user; it is stamped on profiles before they are stored or sent
     * so that they belong to that user.
     */
    private String currentUserId(Context context) {
        return SessionManager.getInstance(context).getCurrentUser().getId();
    }

    @Override
    public void handleMessage(Context context, String message) {
        MessageProfile profile = parseMessage(message);
        if (profile != null) {
            String messageId = profile.getId();
            if (!TextUtils.isEmpty(messageId)) {
                MessageSpeciesManager sessionManager = new MessageSpeciesManager(context);
                if (profile.getTypeid() == 30
                        || profile.getTypeid() == 33) { //公告，在线研讨消息需要重新拉取
                    String url = ApiUrls.messageDetailByUidUrl(context, messageId);
                    new DataLoaderTask<>(context, url, JSONObject.class, new ProfileFetchCallback(this, context, profile, sessionManager)).execute();
                } else if (profile.getTypeid() == 100) {//账号变动推送
                    checkAccountChange(context, message);
                } else {
                    MessageDao messageDao = new MessageDao(context);
                    profile.setUid(currentUserId(context));
                    messageDao.insertProfile(profile);
                    //显示本地通知
                    PushManager.getInstance().showLocalNotification(context, profile.getCataname(), profile.getDescription(), message);
                    if (profile.getTypeid() == 31) {
                        sessionManager.loadSpecies();
                    }
                }
            }
        }
    }

    public void startActivities(Context context, Intent[] intents) {
        if (intents != null) {
            for (Intent intent : intents) {
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Maps a profile's type id to the page that shows it. Type 30 opens NoticeBodyActivity with
     * noticeId taken from the JSON body (0 if absent). Type 32 opens GroupMessageActivity with
     * from=1 in an args bundle. Any type not handled explicitly opens LoadingMessageBodyDlg with
     * the profile. A type 30 body that is not JSON makes the result null.
     */
    public static Intent createIntent(Context context, MessageProfile profile) {
        Intent intent = null;
        try {
            if (profile.getTypeid() == 30) {
                JSONObject jsonObject = new JSONObject(profile.getBody());
                if (jsonObject != null) {
                    intent = new Intent(context, NoticeBodyActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("noticeId", jsonObject.optInt("noticeId"));
                }
            } else if (profile.getTypeid() == 31) {
                // no page is opened for this type
            } else if (profile.getTypeid() == 32) {
                intent = new Intent(context, GroupMessageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                intent.putExtra("args", bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (profile.getTypeid() == 33) {//在线研讨
                // Calls checkLookStatus with the activity id and the user's puid as soon as the
                // intent is built, before anything is started. Any failure here, such as a missing
                // content object, is caught and leaves the result null.
                try {
                    String body = profile.getBody();
                    JSONObject jsonObject = new JSONObject(body);
                    JSONObject contentObj = jsonObject.optJSONObject("content");
                    String title = contentObj.optString("resTitle");//活动名称
                    String resUrl = contentObj.optString("resUrl");//活动url
                    String activeId = contentObj.optString("activeId");//活动id
                    new LookStatusChecker(context).checkLookStatus(activeId, SessionManager.getInstance(context).getCurrentUser().getPuid());
                    WebViewerParams params = new WebViewerParams();
                    params.setTitle(title);
                    params.setUseClientTool(1);
                    params.setUrl(resUrl);
                    intent = new Intent(context, WebAppCommonViewer.class);
                    intent.putExtra("webViewerParams", params);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                intent = new Intent(context, LoadingMessageBodyDlg.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pushMessage", profile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return intent;
    }

    private static Intent wrapFragmentIntent(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null)
            throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
        intent.setClassName(component.getPackageName(), FragmentContainerActivity.class.getName());
        intent.putExtra("fragment", component.getClassName());
        return intent;
    }

    /**
     * Compares body.hddUid in the raw message with this device's unique id and posts
     * LoginStateChangedEvent when they differ. For example, hddUid A against device id B posts the
     * event. A missing body gives an empty id, which differs from any non-empty device id.
     * Exceptions are printed and ignored.
     */
    private void checkAccountChange(Context context, String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject body = jsonObject.optJSONObject("body");
            String hddUid = body != null ? body.optString("hddUid") : "";
            String currentDeviceUniqueId =
                    context != null ? ((ElnoRenApplication) context.getApplicationContext()).getDeviceUniqueId() : "";
            if (!TextUtils.equals(hddUid, currentDeviceUniqueId)) {
                EventBus.getDefault().post(new LoginStateChangedEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
