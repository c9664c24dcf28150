/*
 * Manages the chat SDK for the app. It initializes the SDK and registers connection and message
 * listeners on the main thread of the main process. It logs the chat client in or out so that it
 * matches the app's signed-in user, and it requests a fresh chat account from the server when none
 * is stored or login fails in a certain way. It also keeps per-group records of messages that
 * mention the current user, and downloads log files sent as file messages into a per-sender
 * folder. Static group helpers read from local SDK data, the in-memory GroupCache, the group
 * database or the server. Background work runs as AsyncTasks on one shared executor.
 */
package com.elnoren.mobile.chat.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ChatMessageTip;
import com.elnoren.mobile.chat.ImAccountInfo;
import com.elnoren.mobile.chat.NotificationDisabledStore;
import com.elnoren.mobile.chat.bean.CachedConversation;
import com.elnoren.mobile.chat.bean.CachedGroup;
import com.elnoren.mobile.chat.bean.ChatGroupHelp;
import com.elnoren.mobile.chat.db.ChatGroupDao;
import com.elnoren.mobile.chat.event.AttachmentEvent;
import com.elnoren.mobile.chat.util.ConversationLoader;
import com.elnoren.mobile.chat.util.ConversationSettings;
import com.elnoren.mobile.chat.util.GroupMemberCache;
import com.elnoren.mobile.chat.util.MessageNotifier;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.group.AtToInfo;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.util.AppPaths;
import com.gartetor.common.JsonParser;
import com.gartetor.task.ObjectRequestTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatManager {
    /**
     * Created lazily from the application context, so the singleton does not hold on to the
     * activity that first asked for it.
     */
    private static ChatManager instance;
    /**
     * This executor is shared by PushGroupsTask, SaveMessagesTask and FetchGroupTask.
     */
    private static Executor executor = ThreadPools.newBoundedExecutor(2, 2, 5);

    /**
     * Static and null until init2 runs in the main process. saveGroupHelp and getGroupIfMember
     * skip the database while it is null.
     */
    private static ChatGroupDao groupStore;
    private AtMeChatGroupManager atStore;
    Context context;

    /**
     * Time of the first connection in milliseconds. It is 0 before any connection and -1 once a
     * quick conflict has scheduled a re-login (see ChatConnectionListener).
     */
    long connectTime = 0;
    private CmdMessageManager cmdManager;
    /**
     * Null until init2 runs in the main process. SaveMessagesTask reads this static field
     * directly.
     */
    public static MessageNotifier notifier;

    /**
     * Counts account refresh requests. It is incremented and never reset in this class, so
     * refreshImAccount sends at most two requests for the lifetime of the manager.
     */
    private int retryCount = 0;

    public static ChatManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatManager(context.getApplicationContext());
        }
        return instance;
    }


    /**
     * Main-thread handler. It runs a deferred init2, delivers login results to callers and
     * schedules the delayed re-login after a conflict.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private ChatManager(Context context) {
        this.context = context;
        // init2 must run on the main thread. When the manager is built on another thread, init2 is
        // posted to the main thread instead, so getInstance can return before initialization has
        // happened.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            init2(context);
        } else {
            mainHandler.post(new InitRunnable(this, context));
        }
    }

    /**
     * Does nothing outside the main process. The SDK is initialized first because the stores, the
     * notifier and both listeners that follow rely on EMClient.
     */
    public synchronized void init2(Context context) {
        if (CommonUtils2.isMainProcess(context)) {
            initSdk();

            Log.d("ChatManager", "init()");
            groupStore = ChatGroupDao.getInstance(context.getApplicationContext());
            atStore = AtMeChatGroupManager.getInstance(context);
            cmdManager = CmdMessageManager.getInstance(context);
            notifier = new MessageNotifier();
            notifier.init(context);
            notifier.setCallback(new NotificationProvider(this, context));

            EMClient.getInstance().addConnectionListener(new ChatConnectionListener(this, context));

            // Called only for its side effect of creating the static listener, which is created
            // once and then registered here.
            getMessageListener();
            EMClient.getInstance().chatManager().addMessageListener(messageListener);

        }
    }

    public void initSdk() {
        if (CommonUtils2.isMainProcess(context)) {
            EMOptions options = new EMOptions();
            // 设置请求delivery回执
            options.setRequireDeliveryAck(true);
            // 设置请求已读回执
            options.setRequireAck(true);

            // Both receipt flags and the push config go into options, so they must be set before
            // init reads them.
            options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

            EMClient.getInstance().init(context, options);
            // Runs right after SDK init so that stored no-push groups apply locally at once and
            // the delayed server sync starts.
            updatePushGroups();
            Log.d("ChatManager", "regId:" + MiPushClient.getRegId(context));
            EMClient.getInstance().setDebugMode(false);
            CallManager2.getInstance().registerCallReceiver(context);

        }
    }

    /**
     * Applies the older and the newer stored no-push group lists locally without waiting. It then
     * passes only the older list to PushGroupsTask, which merges with the server after a delay. An
     * empty list skips the local apply, but the task still runs.
     */
    final void updatePushGroups() {
        List<String> groupIds = NotificationDisabledStore.getGroupsOfNotificationDisabled(context);
        if (!groupIds.isEmpty()) {
            ConversationSettings.applySettings(groupIds);
        }

        List<String> newGroupIds = NotificationDisabledStore.getGroupsOfNotificationDisabledNew(context);
        if (!newGroupIds.isEmpty()) {
            ConversationSettings.applySettings(newGroupIds);
        }

        // 手动更新一次推送群的设置
        new PushGroupsTask(this, groupIds).executeOnExecutor(executor);
    }

    /**
     * 根据进程ID获取进程名，找不到时返回null
     */
    private String getProcessName(int pID) {
        Collection<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        PackageManager pm = context.getPackageManager();
        for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator(); iterator.hasNext(); ) {
            ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
            String processName = null;
            try {
                if (processInfo.pid == pID) {
                    processName = processInfo.processName;
                    return processName;
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return null;
    }

    public void login3() {
        login5(null);
    }

    public void login5(EMCallBack callback) {
        login4(callback, false);
    }

    /**
     * Brings chat login in line with the app session. With no app user, it logs the chat client
     * out if one is logged in. With a different chat user, it logs out asynchronously and lets
     * SwitchAccountCallback continue with the callback and doLoginAgain. Without network, it
     * returns. With no stored chat account, it requests one. Otherwise it logs in unless already
     * connected. In the silent returns the callback is never called.
     */
    public synchronized void login4(EMCallBack callback, boolean doLoginAgain) {
        String hxUser = null;
        try {
            // Any failure here only leaves hxUser null, which is treated the same as no saved chat
            // session.
            if (EMClient.getInstance().isLoggedInBefore()) {
                hxUser = EMClient.getInstance().getCurrentUser();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SessionManager sessionManager = SessionManager.getInstance(context);
        String currentUserId = sessionManager.getCurrentUser().id;
        if (TextUtils.isEmpty(currentUserId)) {
            //未登录
            if (!TextUtils.isEmpty(hxUser)) {
                //退出登录
                logout();
            }
            return;
        }
        // Example: chat user "a" while app user "b" is signed in leads to a logout first. Logging
        // in as "b" is left to SwitchAccountCallback.
        if (!TextUtils.isEmpty(hxUser) && !TextUtils.equals(hxUser, currentUserId)) {
            // 当前已经登录其它账号，需要退出
            logoutAsync(new SwitchAccountCallback(this, callback, doLoginAgain));
            return;
        }

        boolean isNetwork = HttpUtils2.isNetworkConnected(context);
        if(!isNetwork){
            return;
        }
        ImAccountInfo imAccount = sessionManager.getImAccount();
        // With no stored IM account, the account is requested from the server instead of logging in.
        if(imAccount == null){
            refreshImAccount();
            return;
        }
        Log.d("ChatManager", "准备登录聊天服务器！");
        // When the client is already connected, no login starts and the callback gets no result.
        if (!EMClient.getInstance().isConnected()) {
            Log.d("ChatManager", "开始登录聊天服务器！");
            EMClient.getInstance().login(imAccount.getUsername(), imAccount.getPassword(), new LoginCallback(this, callback));
        }
    }

    public void logout() {
        logoutAsync(null);
    }

    /**
     * Logout runs on a new thread each call. The callback, which may be null, is handed to
     * LogoutTask.
     */
    public void logoutAsync(final EMCallBack callback) {
        new Thread(new LogoutTask(this, callback)).start();
    }


    /**
     * 更新im账号
     */
    public void refreshImAccount() {
        // Example: the first call sees 0 and the second sees 1, so both proceed. The third sees 2
        // and returns without a request.
        if (retryCount > 1) {
            return;
        }
        // The counter rises before the user check, so a call made with no signed-in user still
        // uses up one of the two attempts.
        retryCount++;
        SessionManager sessionManager = SessionManager.getInstance(context);
        String currentUserId = sessionManager.getCurrentUser().id;
        if (TextUtils.isEmpty(currentUserId)) {
            return;
        }

        String url = ApiUrls.updateImPassUrl(context);
        // The server response is handed to UpdateAccountTask together with the session manager.
        new ObjectRequestTask<>(context, url, ImAccountInfo.class, new UpdateAccountTask(this, sessionManager))
                .execute();
    }

    /**
     * A group counts as invalid when it is null, its name is empty, or its name ends in "_" plus
     * its own ID. Example: name "team_123" for group "123" is invalid.
     */
    public static boolean isInvalidGroup(EMGroup group) {
        return group == null ||
                "".equals(group.getGroupName()) ||
                group.getGroupName().endsWith("_" + group.getGroupId()//过滤掉以群ID为后缀的群名称
                );
    }

    /**
     * Same three checks as isInvalidGroup, applied to a cached group record.
     */
    public static boolean isInvalidGroupInfo(CachedGroup group) {
        return group == null ||
                "".equals(group.getGroupName()) ||
                group.getGroupName().endsWith("_" + group.getGroupId()//过滤掉以群ID为后缀的群名称
                        );
    }

    // region 消息监听器
    //消息监听器
    private static EMMessageListener messageListener;

    private EMMessageListener getMessageListener() {
        if (messageListener == null) {
            messageListener = new ChatMessageListener(this);
        }
        return messageListener;
    }

    //在后台异步通知消息
    void saveMessages(List<EMMessage> messages) {
        // The shared executor runs the task, and the task only hands the batch to the static
        // notifier.
        new SaveMessagesTask(this, messages).executeOnExecutor(executor);
    }

    /**
     * Only group messages with a non-empty "attachment" attribute post an AttachmentEvent. The
     * event carries the group ID, taken from getTo.
     */
    void dispatchGroupAttachment(EMMessage message) {
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            String attachment = message.getStringAttribute("attachment", null);
            if (!TextUtils.isEmpty(attachment)) {
                EventBus.getDefault().post(new AttachmentEvent(attachment, message.getTo()));
            }
        }
    }

    //处理日志文件，只有带布尔属性"isLog"的文件消息才被判定为日志文件
    void handleLogMessage(EMMessage message) {
        // Both a FILE type and a true "isLog" attribute are required; a missing attribute counts
        // as false.
        if (message.getType() != EMMessage.Type.FILE) {
            return;
        }
        if (!message.getBooleanAttribute("isLog", false)) {
            return;
        }
        downloadLogFile(message);
    }

    /**
     * 本地日志文件存放目录为 /log/[发送者ID]
     */
    private void downloadLogFile(EMMessage message) {
        // Example: file "a.log" from sender "u1" goes to rootDir/log/u1/a.log.
        File logBaseDir = new File(AppPaths.rootDir + File.separator + "log");
        File logRootDir = new File(logBaseDir, message.getFrom());
        // The sender ID becomes a path part, so the folder must resolve inside the log base.
        // Otherwise nothing is created or downloaded.
        if (!isInsideDir(logBaseDir, logRootDir)) {
            return;
        }
        if (!logRootDir.exists()) {
            logRootDir.mkdirs();
        }
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        String fileName = body.getFileName();
        File saveFile = new File(logRootDir, fileName);
        // The same check is applied to the file name from the message body against the sender
        // folder.
        if (!isInsideDir(logRootDir, saveFile)) {
            return;
        }
        // The download is started with null callbacks, so neither success nor failure is reported
        // here.
        String savePath = saveFile.getPath();
        // 下载日志文件
        EMClient.getInstance().chatManager().downloadFile(body.getRemoteUrl(), savePath, null, null);
    }

    /**
     * Canonical paths resolve ".." parts and links before comparing. A separator is appended so
     * that "/x/log2" does not count as inside "/x/log". A path equal to dir and any IOException
     * both give false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    void handleMessage(EMMessage message) {
        // cmdManager is set in init2, so this relies on init2 having run in the main process.
        cmdManager.onCmdMessage(message);
    }

    final void handleAtMessage(EMMessage message) {
        String atToInfoJson;
        try {
            // The one-argument getStringAttribute throws when the attribute is missing, and that
            // case ends handling quietly.
            atToInfoJson = message.getStringAttribute("atToInfo");
        } catch (HyphenateException ignored) {
            return;
        }

        if (!TextUtils.isEmpty(atToInfoJson)) {
            String groupId = message.getTo();
            // The TypeToken subclass supplies the generic list type so that Gson builds AtToInfo
            // elements.
            Type listType = new AtToInfoListType(this).getType();
            List<AtToInfo> list = JsonParser.getInstance().fromJson(atToInfoJson, listType);
            if (list == null || list.isEmpty()) {
                return;
            }

            String me = EMClient.getInstance().getCurrentUser();
            for (AtToInfo atToInfo : list) {
                // The loop breaks on the first match, so a message listing the current user twice
                // is recorded once under its group.
                if (me.equals(atToInfo.getUid())) {
                    atStore.addMember(groupId, message.getMsgId());
                    break;
                }
            }
        }
    }

    /**
     * 获取群中@当前用户的消息ID
     */
    public String getCachedValue(String groupId) {
        // Returns the first message ID that atStore recorded for the group.
        String msgId = atStore.getFirstMember(groupId);
        return msgId;
    }

    public void clearCachedValue(String groupId) {
        // Drops every recorded mention for the group.
        atStore.removeGroup(groupId);
    }

    // endregion

    // region 与消息、会话相关的辅助函数

    /**
     * 获取与消息对应的会话ID
     */
    public static String getConversationId(EMMessage message) {
        // Group messages are keyed by the group (the recipient); any other chat type is keyed by
        // the sender.
        return message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
    }

    /**
     * 是否是静默群（禁言群）。
     *
     * <p>获取群description数据，判断其参数silent是否为1。
     */
    public static boolean isSilentGroup(EMGroup group) {
        // optInt gives 0 for a missing or non-numeric key, and a description that is not JSON
        // leaves the result false. Example: {"silent":1} gives true, while {"silent":"yes"} gives
        // false.
        boolean isSilentGroup = false;
        if (group != null) {
            String description = group.getDescription();
            if (!TextUtils.isEmpty(description)) {
                try {
                    JSONObject jsonObj = new JSONObject(description);
                    isSilentGroup = jsonObj.optInt("silent") == 1;
                } catch (JSONException ignored) {
                }
            }
        }

        return isSilentGroup;
    }

    /**
     * 是群二维码特有权限
     */
    public static boolean isShowQrCodeGroup(EMGroup group) {
        // Same parsing as isSilentGroup, using the "showQRCode" key.
        boolean isShowQrCode = false;
        if (group != null) {
            String description = group.getDescription();
            if (!TextUtils.isEmpty(description)) {
                try {
                    JSONObject jsonObj = new JSONObject(description);
                    isShowQrCode = jsonObj.optInt("showQRCode") == 1;
                } catch (JSONException ignored) {
                }
            }
        }

        return isShowQrCode;
    }

    /**
     * 是群验证权限
     */
    public static boolean isVerifyGroup(EMGroup group) {
        // Same parsing as isSilentGroup, using the "needVerify" key.
        boolean isVerifyGroup = false;
        if (group != null) {
            String description = group.getDescription();
            if (!TextUtils.isEmpty(description)) {
                try {
                    JSONObject jsonObj = new JSONObject(description);
                    isVerifyGroup = jsonObj.optInt("needVerify") == 1;
                } catch (JSONException ignored) {
                }
            }
        }

        return isVerifyGroup;
    }

    /**
     * 尝试从本地数据库查找群对像，不进行网络访问
     */
    public static EMGroup loadGroup(String groupId) {
        // Reads only the SDK's local data, and passes the result to GroupCache even when it is
        // null.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        GroupCache.getInstance().putGroup(group);
        return group;
    }

    /**
     * 尝试从内存中查找群对像，不进行网络访问
     */
    public static CachedGroup getGroupInfo(String groupId) {
        // Only the in-memory GroupCache is read. An empty ID returns null without a lookup.
        CachedGroup group = null;
        if (!TextUtils.isEmpty(groupId)) {
            group = GroupCache.getInstance().getItem(groupId);
        }
        return group;
    }

    /**
     * 保存群信息
     *
     * @param group 群信息
     */

    public static void saveGroupHelp(EMGroup group) {
        // The memory cache is always updated. The member list and affiliation count reach the
        // database only after init2 has created groupStore.
        if (group != null) {
            GroupCache.getInstance().putGroup(group);
            if (groupStore != null) {
                ChatGroupHelp groupHelp = new ChatGroupHelp();
                groupHelp.setId(group.getGroupId());
                groupHelp.setListMember(group.getMembers());
                groupHelp.setMembersSize(group.getAffiliationsCount());
                groupStore.save(groupHelp);
            }
        }
    }

    /**
     * 判断用户是否群成员，只查找本地数据；没有成员数据时直接返回群对像
     */
    public static EMGroup getGroupIfMember(String groupId, String userId) {
        // Has three outcomes: the group when userId is among the members; null when the group is
        // unknown locally or the members are known and userId is absent; and the group when
        // neither the SDK nor the database has member data.
        EMGroup group = null;
        if (!TextUtils.isEmpty(groupId)) {
            //尝试从本地数据库查找
            group = EMClient.getInstance().groupManager().getGroup(groupId);
        }
        if (null == group) {
            return null;
        }
        //获取群成员
        List<String> members = group.getMembers();
        // The stored member list is used only when the SDK's list is null or empty.
        if (members == null || members.isEmpty()) {
            if (groupStore != null) {
                ChatGroupHelp help = groupStore.getChatGroup(groupId);
                if (help != null) {
                    members = help.getListMember();
                }
            }
        }

        if (members != null && !members.isEmpty()) {
            for (String member : members) {
                if (StringUtils3.isSameId(member, userId)) {
                    return group;//群成员
                }
            }
            return null;
        }

        return group;
    }


    /**
     * 从服务器获取群详情
     */
    public static EMGroup fetchGroupFromServer(String groupId) throws HyphenateException {
        return fetchGroupWithMembers(groupId, false);
    }

    /**
     * 获取群对像。并可通过参数控制是否获取群成员
     *
     * @param needMembers 是否连成员列表一起获取
     */
    public static EMGroup fetchGroupWithMembers(String groupId, boolean needMembers) throws HyphenateException {
        EMGroup groupSer = null;
        try {
            //尝试从服务器获取
            groupSer = EMClient.getInstance().groupManager().getGroupFromServer(groupId, false);
        } catch (HyphenateException ex) {
            // A server failure is only logged, and the method then returns null.
            ex.printStackTrace();
        }
        if (null == groupSer) {
            return groupSer;
        }

        final int limit = 1000;// 每页获取的成员数量
        int memberCount = groupSer.getMemberCount();
        final EMGroup group = groupSer;
        //需要成员、成员未加载过，或者成员列表为空时分页加载群成员
        if (needMembers || !GroupMemberCache.getInstance().isFetched(groupId)
                || groupSer.getMembers().isEmpty() && memberCount > 1) {
            String cursor = null;
            EMCursorResult<String> result = null;
            // Example: 2500 members with limit 1000 gives (2499)/1000 = 2, so three pages. A count
            // of 0 gives -1/1000 = 0 in Java, so one page is still requested.
            for (int i = 0; i <= (memberCount - 1) / limit; i++) {
                result = EMClient.getInstance().groupManager().fetchGroupMembers(groupId, cursor, limit);
                //避免result为null，cursor仅做分页获取使用
                cursor = result == null ? null : result.getCursor();
            }
            // Marked after paging, so later calls without needMembers skip paging unless the
            // member list is empty with a count above 1.
            GroupMemberCache.getInstance().markFetched(groupId);
        }

        return group;
    }

    /**
     * 从服务器获取群详情
     *
     * @param needMembers 是否连成员列表一起获取
     * @param callback {@link EMGroup} 返回的结果
     */
    public static void fetchGroupAsync(String groupId, boolean needMembers, TaskCallback callback) {
        // FetchGroupTask calls back on the main thread, and only for a non-null group.
        new FetchGroupTask(groupId, needMembers, callback).executeOnExecutor(executor);
    }

    /**
     * 删除最后一条消息已超过约10天的会话
     */
    public static void deleteExpiredConversations() {
        // If loading fails, conversations stays null and nothing is deleted.
        List<CachedConversation> conversations = null;
        try {
            conversations = ConversationLoader.loadAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (conversations != null) {
            long curTime = System.currentTimeMillis();
            // Threshold in milliseconds, compared against the age of each conversation's last
            // message.
            long monday = 889032704L;
            for (CachedConversation conversation : conversations) {
                final EMMessage msg = conversation.getLastMessage();
                if (msg != null) {
                    long msgTime = msg.getMsgTime();
                    // A last message with no positive time is skipped, as is a conversation with
                    // no last message. The true argument deletes the stored messages as well.
                    if (msgTime > 0 && (curTime - msgTime) > monday) {
                        //会话删除了，消息也需要一并清理
                        EMClient.getInstance().chatManager().deleteConversation(conversation.getConversationId(), true);
                    }
                }
            }
        }
    }


    public boolean hasGroup(String groupId) {
        try {
            // A failed server fetch yields null, and a paging error throws. Both end in false.
            EMGroup group = fetchGroupFromServer(groupId);
            return null != group;
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 保存消息到本地
     */
    public static void saveMessageLocally(EMMessage message) {
        // Stored as read and with CREATE status before being saved to local storage.
        message.setUnread(false);
        message.setStatus(EMMessage.Status.CREATE);
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    /**
     * 保存文本消息到本地
     *
     * @param tip 提示消息数据
     * @param groupId 群ID
     * @param type 聊天类型
     */
    public static void sendTipMessage(ChatMessageTip tip, String groupId, EMMessage.ChatType type) {
        // Despite the name, the message is only saved locally, never sent. The text body is a
        // single space, and the tip travels as JSON in the "chatMessageTip" attribute. If the JSON
        // conversion fails, the message is saved without that attribute.
        EMMessage tipMsg = EMMessage.createSendMessage(EMMessage.Type.TXT);
        EMTextMessageBody body = new EMTextMessageBody(" ");
        JSONObject jsonTip = null;
        try {
            jsonTip = new JSONObject(JsonParser.getInstance().toJson(tip));
            tipMsg.setAttribute("chatMessageTip", jsonTip);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tipMsg.addBody(body);
        tipMsg.setTo(groupId);
        tipMsg.setChatType(type);
        // Stamped with the current time, since it is created here rather than received.
        tipMsg.setMsgTime(System.currentTimeMillis());

        ChatManager.saveMessageLocally(tipMsg);
    }
    // endregion
}
