/*
 * Builds the chat list's ConversationInfo entries from Hyphenate conversations, course classes and
 * message species, and offers keyword filters and a sort over them. A load reads the cached
 * conversations through ConversationLoader and turns each into a ConversationInfo with title,
 * pictures, unread count and a summary that is built on background executors. It then merges in
 * the class conversations and applies either folder grouping or a keyword filter. While entries
 * are built, ids of groups and contacts whose details are not cached are collected, then handed to
 * background resolve and contact-load tasks. The shared singleton state includes currentTask,
 * whose cancellation stops the loops early, and the ids list, which keeps a group id from being
 * queued for resolving twice.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;

import com.elnoren.email.utils.MessageUtils;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.chat.ChatMessageTip;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.MessageSpecies;
import com.elnoren.mobile.chat.bean.CachedConversation;
import com.elnoren.mobile.chat.bean.CachedGroup;
import com.elnoren.mobile.chat.util.ConversationLoader;
import com.elnoren.mobile.chat.util.ConversationSettings;
import com.elnoren.mobile.chat.util.MessageHelper;
import com.elnoren.mobile.chat.util.ObjectCache;
import com.elnoren.mobile.chat.util.ThresholdRunner;
import com.elnoren.mobile.chat.util.TipSpanBuilder;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.contacts.ContactCache;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.SystemContactsLoader;
import com.elnoren.mobile.contacts.cache.ContactPersonLoader;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.util.JsonFieldReader;
import com.elnoren.mobile.util.PrefsUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.image.ReminderManager;
import com.gartetor.task.MsgListRequestTask;
import com.gartetor.task.TaskCallback;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single instance is reached through getInstance. It holds the managers for classes, species,
 * pinned conversations, folders, group chats and contacts, all created from the application
 * context.
 */
public class ChatConversationManager {
    private static ChatConversationManager instance;
    ClazzListManager classManager;
    MessageSpeciesManager speciesManager;
    Context context;
    /**
     * Store whose load, applyTops, top and untop calls drive the pinned state used by
     * sortConversations and saveConversation.
     */
    private ConversationTopManager dataStore;
    private PersonDao contactManager;
    /**
     * Most recent resolve task started in manager mode, kept so that cancelTask can cancel it.
     */
    private AsyncTask<String, Void, Boolean> syncTask;
    /**
     * Task whose cancellation is polled by the load, filter and summary loops in this class. When
     * it is cancelled, they return early, usually with null or an empty list.
     */
    private AsyncTask currentTask;
    private ConversationFolderManager folderManager;
    private GroupChatManager recentStore;
    private ContactPersonLoader groupContactManager;
    /**
     * Group ids already handed to a resolve task. startResolveTask reads and adds to it under its
     * own monitor so that concurrent callers do not queue the same id twice.
     */
    List<String> ids = new ArrayList<>();
    /**
     * reloadConversations only reads these two fields. It defers a reload while loading is true or
     * when lastloads is less than 300 ms old.
     */
    boolean loading = false;
    long lastloads = 0L;
    /**
     * Preference key read by syncJoinedGroups. An absent key yields INITIAL_VERSION - 1, which is
     * 0.
     */
    private static final String VERSION_KEY = "sp_chat_group_version";
    private static final int INITIAL_VERSION = 1;
    /**
     * Executors shared by all callers. heavyExecutor runs contact loads, summary builds, group
     * resolves, course-info saves and the phone upload. mediumExecutor runs the per-conversation
     * build tasks of loadConversations. defaultExecutor runs the unread-count task.
     */
    private static Executor heavyExecutor = ThreadPools.newBoundedExecutor(3, 3, 9999);
    private static Executor defaultExecutor = ThreadPools.defaultExecutor();
    private static Executor mediumExecutor = ThreadPools.newBoundedExecutor(5, 5, 9999);
    /**
     * Receives message 1, which reloadConversations posts when it defers a reload.
     */
    private Handler handler = new ManagerMessageHandler(this);

    /**
     * speciesManager is a new object for each manager, while every other helper comes from its own
     * getInstance with the application context.
     */
    private ChatConversationManager(Context context) {
        this.context = context;
        contactManager = PersonDao.getInstance(context);
        dataStore = ConversationTopManager.getInstance(context);
        classManager = ClazzListManager.getInstance(context);
        speciesManager = new MessageSpeciesManager(context);
        folderManager = ConversationFolderManager.getInstance(context);
        recentStore = GroupChatManager.getInstance(context);
        groupContactManager = ContactPersonLoader.getInstance(context);
    }

    /**
     * Stores the application context, so the long-lived singleton does not keep the caller's
     * Context.
     */
    public static ChatConversationManager getInstance(Context context) {
        if (instance == null) {
            //使用全局对象
            instance = new ChatConversationManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Only calls load on the pinned-conversation store. Nothing else held by this class is
     * cleared.
     */
    public void clearStorage() {
        dataStore.load();
    }

    public void setCurrentTask(AsyncTask task) {
        this.currentTask = task;
    }

    /**
     * Looks only in the in-memory ContactCache. A null result is how callers decide that a uid
     * must be queued for fetching.
     */
    public ContactPersonInfo getContactPersonInfo(String uid) {
        ContactPersonInfo cpi = ContactCache.getInstance().getContact(uid);
        return cpi;
    }

    private void fetchContactPersons(List<String> list) {
        fetchContactPersonsAsync(list, false);
    }

    /**
     * An empty list starts no work. Otherwise PersonDao loads the uids on heavyExecutor, and
     * NonContactFilterTask gets the same list and the fromGroup flag as its callback.
     */
    void fetchContactPersonsAsync(List<String> list, boolean fromGroup) {
        if (!list.isEmpty()) {
            contactManager.loadUidsInBackground(list, new NonContactFilterTask(this, list, fromGroup), heavyExecutor);
        }
    }

    /**
     * Fills conversations in place. Entries are built in parallel, class conversations are merged
     * in, and then either folders are applied and group chats loaded, or the list is narrowed by
     * keyword. Ids found missing along the way go to the resolve and contact-fetch tasks at the
     * end. The caller's list is used as a monitor, so it must not be locked by another thread for
     * long.
     */
    public void loadConversations(List<ConversationInfo> conversations, String keyword) {

        // Both lists are passed to build tasks that run concurrently on mediumExecutor, so they
        // are wrapped as synchronized lists. names collects group ids and pictures collects person
        // ids.
        List<String> pictures = Collections.synchronizedList(new ArrayList<String>());
        List<String> names = Collections.synchronizedList(new ArrayList<String>());
        List<CachedConversation> list;
        try {
            list = ConversationLoader.loadConversations();
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        if (list == null) {
            list = new ArrayList<CachedConversation>();
        }

        // 加载不出来，换个方式再加载一下
        if (list.isEmpty()) {
            // Makes the SDK load all conversations into memory and then reads again. If the list
            // is still empty, the method returns and leaves conversations untouched.
            EMClient.getInstance().chatManager().loadAllConversations();
            list = ConversationLoader.loadConversations();
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        // Refreshes GroupCache once, before any build task is submitted.
        GroupCache.getInstance().reload();
        final boolean filtering = !TextUtils.isEmpty(keyword);
        // Sized with the conversation count; the wait below is skipped only when the runner
        // already reports that it is finished.
        ThresholdRunner runner = new ThresholdRunner(list.size());
        for (final CachedConversation cs : list) {
            // On cancellation, conversations holds whatever the tasks submitted so far have
            // already added.
            if (currentTask != null && currentTask.isCancelled()) {
                return;
            }
            runner.execute(new ConversationBuildTask(this, cs, names, pictures, conversations), mediumExecutor);
        }
        // Locks the output list and waits on it unless the runner is finished. The check and the
        // wait sit in one synchronized block, so nothing can slip in between them.
        synchronized (conversations) {
            if (!runner.isFinished()) {
                try {
                    conversations.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Special groups are rejected by the non-simple build, so they are built here in simple
        // mode or as course entries, and then merged by id.
        List<ConversationInfo> classConversations = buildClassConversations(list, names, pictures);
        mergeConversations(conversations, classConversations);
        // Folded conversations are removed only when there is no keyword. During a search they
        // stay in the list so the filter can still match them.
        applyFolderFilter(conversations, !filtering);
        if (filtering) {
            List<ConversationInfo> list1 = filterConversations(conversations, keyword, false);
            conversations.clear();
            if (list1 != null) {
                conversations.addAll(list1);
            }
        } else {
            // Type 2 is what createConversation assigns to group chats, so this passes every group
            // id in the list to the group-chat store.
            List<String> groupIds = collectGroupIds(conversations);
            recentStore.loadGroupChats(groupIds);
        }
        // Runs after every build step, so ids collected by the parallel tasks and by
        // buildClassConversations go out in one batch each.
        resolveNames(names);
        fetchContactPersons(pictures);
    }

    /**
     * Merges in list order. For example, an entry with id g1 replaces the existing g1 entry at the
     * same index, while a new id g9 is appended at the end.
     */
    private void mergeConversations(List<ConversationInfo> conversations, List<ConversationInfo> groups) {
        for (int i = 0; i < groups.size(); i++) {
            ConversationInfo info = groups.get(i);
            replaceOrAddConversation(conversations, info);
        }
    }

    /**
     * 替换列表中id与给定会话id一样的conversation,如果没有，就加到最后
     */
    private void replaceOrAddConversation(List<ConversationInfo> conversations, ConversationInfo info) {
        boolean needAdd = true;
        for (int i = 0; i < conversations.size(); i++) {
            ConversationInfo conversationInfo = conversations.get(i);
            if (TextUtils.equals(info.getId(), conversationInfo.getId())) {
                conversations.remove(i);
                conversations.add(i, info);
                needAdd = false;
                break;
            }
        }
        if (needAdd) {
            conversations.add(info);
        }
    }

    /**
     * Returns ids in list order. Duplicates are kept if the list holds the same id twice.
     */
    private List<String> collectGroupIds(List<ConversationInfo> conversations) {
        List<String> list = new ArrayList<>();
        for (ConversationInfo info : conversations) {
            if (info.getType() == 2) {
                list.add(info.getId());
            }
        }
        return list;
    }

    /**
     * Builds entries one by one on the calling thread with filterType 0, which keeps both single
     * and group chats. A non-empty keyword then narrows the list after the folder pass, with
     * folded entries left in place. With no keyword, folded entries are removed and folder entries
     * are appended.
     */
    public void loadFilteredConversations(List<ConversationInfo> list, String sth) {
        List<String> pictures = Collections.synchronizedList(new ArrayList<String>());
        List<String> names = new ArrayList<String>();
        List<CachedConversation> conversations;
        try {
            conversations = ConversationLoader.loadConversations();
        } catch (Exception e) {
            e.printStackTrace();
            conversations = null;
        }
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        final boolean filtering = !TextUtils.isEmpty(sth);
        for (CachedConversation c : conversations) {
            ConversationInfo ci = createConversation(c, names, pictures);
            if (ci != null && (ci.getType() > 0)) {
                if (ci.getType() == 11) {
                    continue;
                }
                list.add(ci);
            }
        }
        applyFolderFilter(list, !filtering);
        if (filtering) {
            List<ConversationInfo> list1 = filterConversations(list, sth, false);
            list.clear();
            if (list1 != null) {
                list.addAll(list1);
            }
        }
        resolveNames(names);
        fetchContactPersons(pictures);
    }

    /**
     * Narrows the raw conversations by group name, member or contact name before building.
     * filterType 2 then keeps only groups owned by the current user and rejects every single chat.
     * No folder pass is applied here.
     */
    public void loadConversationsByName(List<ConversationInfo> list, String sth) {
        List<String> pictures = Collections.synchronizedList(new ArrayList<String>());
        List<String> names = new ArrayList<String>();
        List<CachedConversation> conversations;
        try {
            conversations = ConversationLoader.loadConversations();
        } catch (Exception e) {
            e.printStackTrace();
            conversations = null;
        }
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        final boolean filtering = !TextUtils.isEmpty(sth);
        if (filtering) {
            conversations = filterChatsByKeyword(conversations, sth);
        }
        for (CachedConversation c : conversations) {
            ConversationInfo ci = createConversation(c, names, pictures, false, 2);
            if (ci != null && (ci.getType() > 0)) {
                if (ci.getType() == 11) {
                    continue;
                }
                list.add(ci);
            }
        }
        resolveNames(names);
        fetchContactPersons(pictures);
    }

    /**
     * filterType 1 rejects single chats but keeps groups whatever their owner. The remaining
     * entries then go through the folder pass and the optional keyword filter, as in
     * loadFilteredConversations.
     */
    public void loadConversationsByKeyword(List<ConversationInfo> list, String sth) {
        List<String> pictures = Collections.synchronizedList(new ArrayList<String>());
        List<String> names = new ArrayList<String>();
        List<CachedConversation> conversations;
        try {
            conversations = ConversationLoader.loadConversations();
        } catch (Exception e) {
            e.printStackTrace();
            conversations = null;
        }
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        final boolean filtering = !TextUtils.isEmpty(sth);
        for (CachedConversation c : conversations) {
            ConversationInfo ci = createConversation(c, names, pictures, false, 1);
            if (ci != null && (ci.getType() > 0)) {
                if (ci.getType() == 11) {
                    continue;
                }
                list.add(ci);
            }
        }
        applyFolderFilter(list, !filtering);
        if (filtering) {
            List<ConversationInfo> list1 = filterConversations(list, sth, false);
            list.clear();
            if (list1 != null) {
                list.addAll(list1);
            }
        }
        resolveNames(names);
        fetchContactPersons(pictures);
    }

    /**
     * Default build: non-simple mode, so special groups are rejected, and filterType 0, so single
     * chats are allowed.
     */
    ConversationInfo createConversation(CachedConversation c, List<String> groupMissing, List<String> personMissing) {
        return createConversation(c, groupMissing, personMissing, false, 0);
    }

    /**
     * Returns null when there is no last message, when the group is unknown, rejected by
     * filterType or special in non-simple mode, or when a single chat meets a non-zero filterType.
     * Otherwise it sets type 2 for groups and 1 for single chats. The summary content is built by
     * ContentBuildTask on heavyExecutor, and this method returns without waiting for it.
     */
    private ConversationInfo createConversation(CachedConversation c,
                                                List<String> groupMissing,
                                                List<String> personMissing,
                                                boolean simpleMode,
                                                int filterType) {
        // Reuses the cached ConversationInfo for this id, so repeated loads update the same
        // object. A new entry is saved into the cache before any null return.
        ConversationInfo ci = ConversationInfoCache.getInstance().takeConversation(c.getConversationId());
        if (ci == null) {
            ci = new ConversationInfo();
            ci.setId(c.getConversationId());
            ConversationInfoCache.getInstance().saveConversation(ci);
        }
        EMMessage lastMessage = c.getLastMessage();
        if (lastMessage == null) {
            return null;
        }
        ci.setLastMsgTime(lastMessage.getMsgTime());
        // noDisturbing and atMe are only ever set to true here, so a reused entry keeps a true
        // value from an earlier load.
        if (isNoDisturbing(c)) {
            ci.setNoDisturbing(true);
        }
        ci.setUnReadCount(c.getUnreadCount());
        if (hasAtMe(ci.getId())) {
            ci.setAtMe(true);
        }

        AsyncTask<Void, Void, Void> task = new ContentBuildTask(this, c, personMissing, ci);
        task.executeOnExecutor(heavyExecutor, new Void[0]);
        if (task != null && task.isCancelled()) {
            return null;
        }
        if (c.isGroup()) {
            ci.setType(2);
            CachedGroup group = ChatManager.getGroupInfo(c.getConversationId());
            if (group != null) {
                if (filterType == 2) {//过滤我创建的群组
                    String me = ApiUrls.currentUserId(context);
                    if (!group.getOwner().equals(me)) {
                        return null;
                    }
                }
                // Simple mode is what buildClassConversations uses, because the groups it builds
                // are exactly the special ones that this check would reject.
                if (!simpleMode && isSpecialGroup(group)) {
                    return null;
                }
                if (shouldHideConversation(group, ci)) {
                    return null;
                }
                ci.setListPic(getGroupMemberPics(group, personMissing));
                ci.setTitle(getGroupName(group));
                // Member details count as complete when the list is non-null, the count is
                // non-zero, and either the count equals the list size plus one or the list holds
                // at least four ids. For example, a count of 3 with 2 listed ids is complete,
                // while a count of 10 with 3 listed ids queues the group id in groupMissing.
                int count = group.getMemberCount();
                if (group.getMembers() != null && count != 0 &&
                        (count == group.getMembers().size() + 1
                                || group.getMembers().size() >= 4)) {
                    // nothing todo
                } else {
                    if (groupMissing != null) {
                        groupMissing.add(c.getConversationId());
                    }
                }
            } else {
                // The group is unknown locally: its id is queued for resolving and no entry is
                // returned, so the title set here only lives on the cached object.
                ci.setTitle("未命名");
                if (groupMissing != null) {
                    groupMissing.add(c.getConversationId());
                }
                return null;
            }
        } else {
            // Any filterType other than 0 asks for groups only, so single chats are dropped.
            if (filterType != 0) {
                return null;
            }
            ci.setType(1);
            ContactPersonInfo cpi = getContactPersonInfo(c.getConversationId());
            if (cpi != null) {
                ci.setPic(cpi.getPic());
                ci.setTitle(cpi.getShowName(context));
            } else {
                ci.setTitle(c.getConversationId());
                // The id is checked first so that a person is queued only once per list. The
                // cached contact, when present, supplies the picture and display name.
                if (!personMissing.contains(c.getConversationId())) {
                    personMissing.add(c.getConversationId());
                }
            }
        }
        return ci;
    }

    /**
     * For a group missing from the stored no-disturb list, isNoDisturbGroup is consulted. When it
     * says yes, the setting is written through ConversationSettings so later checks hit the list
     * directly. Single chats are checked only against the stored user list.
     */
    boolean isNoDisturbing(CachedConversation c) {
        if (c.isGroup()) {
            List<String> groups = ConversationSettings.getNoDisturbGroups();
            if (groups == null || !groups.contains(c.getConversationId())) {
                if (!isNoDisturbGroup(c.getConversationId())) {
                    return false;
                } else {
                    ConversationSettings.setGroupNoDisturb(context, c.getConversationId(), true);
                }
            }
        } else {
            List<String> list = ConversationSettings.getNoDisturbUsers();
            if (list == null || !list.contains(c.getConversationId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Static check against the stored lists only. Unlike isNoDisturbing, it never looks at group
     * info and never writes a setting.
     */
    public static boolean isNoDisturbingId(boolean isGroup,String id) {
        if (isGroup) {
            List<String> groups = ConversationSettings.getNoDisturbGroups();
            if (groups == null || !groups.contains(id)) {
                return false;
            }
        } else {
            List<String> list = ConversationSettings.getNoDisturbUsers();
            if (list == null || !list.contains(id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for a missing or init last message and on cancellation. In group chats, any
     * summary that is not a tip is prefixed with the sender's name or raw id. Unknown senders are
     * added to personMissing.
     */
    Spannable buildSummary(CachedConversation c, List<String> personMissing) {
        Spannable spannable = null;
        boolean isTipMsg = false;
        boolean showTip = false;
        CharSequence content = null;
        // load last msg and check it
        EMMessage lastMsg;
        lastMsg = c.getLastMessage();
        if (lastMsg == null) {
            return null;
        }
        if (MessageHelper.isInitMessage(lastMsg)) {
            return null;
        }
        // Priority order for the summary: a call message, then a tip, then the message type. Other
        // types get an empty summary.
        String tipId = lastMsg.getStringAttribute("chatMessageTip", null);
        boolean callMsg = lastMsg.getBooleanAttribute("attChatCall", false);
        if (callMsg) {
            content = "[语音聊天]";
        } else if (!TextUtils.isEmpty(tipId)) {
            showTip = true;
            ObjectCache oc = ObjectCache.getInstance();
            // A tip not yet cached comes back as null and the summary is left empty.
            // ConversationRefreshTask is passed as the callback for the asynchronous fetch.
            ChatMessageTip tip = oc.getAsync(tipId, ChatMessageTip.class, new ConversationRefreshTask(this));
            if (tip == null) {
                content = "";
            } else {
                if (TextUtils.isEmpty(tip.getMsg())) {
                    content = tip.createMsg(context);
                } else {
                    content = tip.getMsg();
                }
            }
        } else {
            EMMessage.Type type = lastMsg.getType();
            switch (type) {
                case TXT:
                    JSONObject jso = null;
                    try {
                        jso = lastMsg.getJSONObjectAttribute("attachment");
                    } catch (HyphenateException e) {
                    }
                    // A text message that carries a non-empty attachment object is shown as its
                    // type label in brackets instead of its text.
                    if (jso != null && jso.length() != 0) {
                        content = "[" + Attachment.getTypeStr(jso) + "]";
                    } else {
                        content = ((EMTextMessageBody) lastMsg.getBody()).getMessage();
                        // Only plain text sets isTipMsg, which later selects the 60-character cut
                        // and a plain span.
                        isTipMsg = true;
                    }
                    break;
                case IMAGE:
                    content = context.getString(R.string.pcenter_replyme_photo);
                    break;
                case VOICE:
                    content = context.getString(R.string.pcenter_replyme_voice);
                    break;
                case FILE:
                    content = "[文件]";
                    break;
                default:
                    content = "";
                    break;
            }
        }
        if (currentTask != null && currentTask.isCancelled()) {
            return null;
        }
        ContactPersonInfo cpi = getContactPersonInfo(lastMsg.getFrom());
        // Tip summaries get no sender prefix. The id "course_user_id" is neither prefixed nor
        // queued when it has no cached contact.
        if (c.isGroup() && !showTip) {
            if (cpi != null) {
                // 获取缓存里的昵称
                content = cpi.getShowName(context) + ":" + content;
            } else {
                String id = lastMsg.getFrom();
                if (!"course_user_id".equals(id)) {
                    content = lastMsg.getFrom() + ":" + content;
                    if (!personMissing.contains(id)) {
                        personMissing.add(id);
                    }
                }
            }
        }
        // The cut happens after the sender prefix, so the prefix counts toward the limit. For
        // example, "Ann:" plus 70 characters of text is 74 long and is cut to its first 60.
        if (isTipMsg) {
            if (content instanceof String && content.length() > 60) {
                content = ((String) content).substring(0, 60);
            }
            spannable = new SpannableString(content);
        } else {
            // Tips whose content is a String are styled by TipSpanBuilder. Content from createMsg
            // that is not a String falls through to a plain SpannableString.
            if (showTip && content instanceof String) {
                spannable = TipSpanBuilder.build((String) content);
            } else {
                spannable = new SpannableString(content);
            }
        }
        return spannable;
    }

    /**
     * True when ChatManager holds a non-empty cached value under this conversation id.
     */
    private boolean hasAtMe(String groupid) {
        ChatManager manager = ChatManager.getInstance(context.getApplicationContext());
        String value = manager.getCachedValue(groupid);

        return !TextUtils.isEmpty(value);
    }

    public static boolean isSpecialGroup(EMGroup group) {
        return isSpecialGroup(new CachedGroup(group));
    }

    /**
     * A group is special when its description holds a groupType field equal to "101". A null group
     * or an empty description gives false.
     */
    public static boolean isSpecialGroup(CachedGroup group) {
        if (group == null) {
            return false;
        }
        String description = group.getDescription();
        if (TextUtils.isEmpty(description)) {
            return false;
        }
        String type = JsonFieldReader.extractJsonValue(description, "groupType");
        return "101".equals(type);
    }

    private static boolean isNoDisturbGroup(String groupId) {
        CachedGroup group = ChatManager.getGroupInfo(groupId);
        return group != null ? shouldHideConversation(group, null) : false;
    }

    private static boolean shouldHideConversation(CachedGroup group, ConversationInfo ci) {
        return false;
    }

    public List<String> getGroupMemberPics(CachedGroup group, List<String> personMissing) {
        return getGroupMemberPics(group, personMissing, false);
    }

    public List<String> getGroupMemberPics(EMGroup group, List<String> personMissing) {
        return getGroupMemberPics(new CachedGroup(group), personMissing, false);
    }

    public List<String> getGroupMemberPics(EMGroup group, List<String> personMissing, boolean manager) {
        return getGroupMemberPics(new CachedGroup(group), personMissing, manager);
    }

    /**
     * Builds at most four entries. The loop runs up to memberCount times, and slots beyond the
     * listed ids are filled with null. A member with no contact found adds null and is queued once
     * in personMissing. With manager true, contacts are read from PersonDao instead of the
     * in-memory cache.
     */
    public List<String> getGroupMemberPics(CachedGroup group, List<String> personMissing, boolean manager) {
        List<String> members = group.getMembers();
        if (members == null) {
            return null;
        }
        int count = group.getMemberCount();
        // The owner is inserted first so that its picture takes the first slot.
        members.add(0, group.getOwner());
        List<String> pics = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            if (i >= members.size()) {
                pics.add(null);
            } else {
                String id = members.get(i);
                ContactPersonInfo cpi;
                if (manager) {
                    cpi = contactManager.getByUid(id);
                } else {
                    cpi = getContactPersonInfo(id);
                }
                if (cpi != null) {
                    pics.add(cpi.getPic());
                } else {
                    pics.add(null);
                    if (!personMissing.contains(id)) {
                        personMissing.add(id);
                    }
                }
            }
            if (pics.size() == 4) { // 最多显示4张图片
                break;
            }
        }

        return pics;
    }

    public String getGroupName(EMGroup group) {
        if (group == null) {
            return null;
        }
        return getGroupDisplayName(new CachedGroup(group), false);
    }

    public String getGroupName(CachedGroup group) {
        return getGroupDisplayName(group, false);
    }

    public String getGroupDisplayName(EMGroup group, boolean manager) {
        return getGroupDisplayName(new CachedGroup(group), manager);
    }

    // 获取群聊名称
    public String getGroupDisplayName(CachedGroup group, boolean manager) {
        String str = null;
        if (!ChatManager.isInvalidGroupInfo(group)) {
            return group.getGroupName();
        } else {//未设置群名称，显示n个群成员名字
            List<String> groupMembers = group.getMembers();
            if (groupMembers == null) {
                return "未命名";
            }
            groupMembers.add(0, group.getOwner());
            List<String> memberApps = new ArrayList<String>(groupMembers);
            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (int i = 0; i < memberApps.size(); i++) {
                String id = memberApps.get(i);
                ContactPersonInfo cpi;
                if (manager) {
                    cpi = contactManager.getByUid(id);
                } else {
                    cpi = getContactPersonInfo(id);
                }
                if (cpi != null) {
                    String contactname = cpi.getShowName(context);
                    builder.append(contactname).append("、");
                    count++;
                    // Stops after three names, or once a found name sits at an index above 6.
                    // Members without a contact are skipped without counting.
                    if (count == 3 || i > 6) {
                        break;
                    }
                }
            }
            if (builder.length() == 0) {
                return "未命名";
            }
            builder.deleteCharAt(builder.length() - 1);
            // The size counts the owner too. For example, an owner and four members, all known,
            // give "A、B、C...". An owner and two members give "A、B、C" with no ellipsis.
            if (memberApps.size() > 3) {          //大于3人的时候才显示末尾"..."
                builder.append("...");
            }
            str = builder.toString();
            return str;
        }
    }

    public interface CourseInfoCallback {
        void onCourseInfoLoaded(ChatCourseInfo info);
    }

    private void collectMatchingConversations(List<EMConversation> conversations, String keyword, List<EMConversation> matchedConversations) {
        for (EMConversation conversation : conversations) {
            // 获取会话中的最后一条消息
            EMMessage lastMessage = conversation.getLastMessage();
            if (lastMessage != null && lastMessage.getType() == EMMessage.Type.TXT) {
                String content = ((EMTextMessageBody) lastMessage.getBody()).getMessage();

                // 判断消息内容是否包含搜索关键字
                if (content != null && content.contains(keyword)) {
                    matchedConversations.add(conversation);
                }
            }
        }
    }

    /**
     * Builds a list entry from a contact, with no message time or unread count. A contact of type
     * 11 becomes type 16 and every other contact becomes type 8. The school name, when present, is
     * used as the content.
     */
    public ConversationInfo toConversation(ContactPersonInfo ci) {
        if (ci == null) {
            return null;
        }
        ConversationInfo conversation = new ConversationInfo();
        conversation.setId(ci.getUid());
        conversation.setPic(ci.getPic());
        conversation.setLastMsgTime(0);
        conversation.setUnReadCount(0);
        conversation.setTitle(ci.getShowName(context));
        if (!TextUtils.isEmpty(ci.getSchoolname())) {
            conversation.setContent(new SpannableString(ci.getSchoolname()));
        }
        if (ci.getType() == 11) {
            conversation.setType(16);
        } else {
            conversation.setType(8);
        }
        return conversation;
    }

    /**
     * Builds a type 2 entry with no message time or unread count. myGroup is set when the owner id
     * equals the current user id.
     */
    public ConversationInfo toGroupConversation(CachedGroup group, List<String> personMissing) {
        if (group == null) {
            return null;
        }
        String title = getGroupName(group);
        List<String> listPic = getGroupMemberPics(group, personMissing);
        ConversationInfo conversation = new ConversationInfo();

        conversation.setId(group.getGroupId());
        conversation.setListPic(listPic);
        conversation.setLastMsgTime(0);
        conversation.setUnReadCount(0);
        conversation.setTitle(title);
        conversation.setType(2);
        String me = ApiUrls.currentUserId(context);
        if (group.getOwner().equals(me)) {
            conversation.setMyGroup(true);
        }
        return conversation;
    }

    /**
     * An empty keyword returns the input list itself. A null or empty list, or a cancellation,
     * gives null. Types 11 and 21 match on title. Other entries are looked up in the SDK: groups
     * match on group name, single chats on the PersonDao display name, and entries with no SDK
     * conversation never match.
     */
    public List<ConversationInfo> filterConversations(List<ConversationInfo> conversations, String keyword, boolean onlyMy) {
        if (TextUtils.isEmpty(keyword)) {
            return conversations;
        }
        if (conversations == null || conversations.isEmpty()) {
            return null;
        }
        List<ConversationInfo> list = new ArrayList<ConversationInfo>();
        String me = ApiUrls.currentUserId(context);
        ConversationInfo ci;
        for (Iterator<ConversationInfo> iterator = conversations.iterator(); iterator.hasNext(); ) {
            if (currentTask != null && currentTask.isCancelled()) {
                return null;
            }
            ci = iterator.next();
            if (ci.getType() == 11 || ci.getType() == 21) {
                if (!TextUtils.isEmpty(ci.getTitle())) {
                    if (ci.getTitle().contains(keyword)) {
                        list.add(ci);
                    }
                }
                continue;
            } else {
                EMConversation conv = EMClient.getInstance().chatManager().getConversation(ci.getId());
                if (conv != null) {
                    if (conv.isGroup()) {
                        CachedGroup group = ChatManager.getGroupInfo(conv.conversationId());
                        if (group != null) {
                            // With onlyMy, only groups owned by the current user are checked, and
                            // single chats are skipped below.
                            if (!onlyMy || group.getOwner().equals(me)) {
                                if (!TextUtils.isEmpty(group.getGroupName())) {
                                    if (group.getGroupName().contains(keyword)) {
                                        list.add(ci);
                                    }
                                }
                            }
                        }
                    } else { //not group
                        if (onlyMy) {
                            continue;
                        }
                        ContactPersonInfo cpi = contactManager.getByUid(conv.conversationId());
                        if (cpi != null) {
                            String name = cpi.getShowName(context);
                            if (name != null && name.contains(keyword)) {
                                list.add(ci);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Matches only conversations whose last message is text containing the keyword and has no
     * "attachment" string attribute. Entries without an SDK conversation are skipped. The
     * empty-keyword, empty-list and cancellation results match those of filterConversations.
     */
    public List<ConversationInfo> filterByLastMessage(List<ConversationInfo> conversations, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return conversations;
        }
        if (conversations == null || conversations.isEmpty()) {
            return null;
        }
        ApiUrls.currentUserId(context);
        List<ConversationInfo> list = new ArrayList<ConversationInfo>();
        for (Iterator<ConversationInfo> iterator = conversations.iterator(); iterator.hasNext(); ) {
            if (currentTask != null && currentTask.isCancelled()) {
                return null;
            }
            ConversationInfo ci = iterator.next();
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(ci.getId());
            if (conversation == null) {
                continue;
            }
            // 获取会话中的最后一条消息
            EMMessage lastMessage = conversation.getLastMessage();
            if (lastMessage != null && lastMessage.getType() == EMMessage.Type.TXT) {
                String content = ((EMTextMessageBody) lastMessage.getBody()).getMessage();

                // 判断消息内容是否包含搜索关键字
                if (!TextUtils.isEmpty(content)) {
                    String attach = lastMessage.getStringAttribute("attachment", null);
                    if (TextUtils.isEmpty(attach)) {//非卡片消息才需要搜索
                        if (content.contains(keyword)) {
                            list.add(ci);
                        }
                    }
                }
            }
        }
        return list;
    }

    public List<CachedConversation> filterChatsByKeyword(List<CachedConversation> conversations, String keyword) {
        return filterChats(conversations, keyword, false);
    }

    /**
     * Groups with a name match on that name alone. An unnamed group matches when any of its member
     * ids equals a uid returned by searching contacts for the keyword. For example, keyword "Li"
     * finds contact u7, so an unnamed group listing u7 is kept. Unknown groups are skipped, and
     * single chats match on the cached contact's display name.
     */
    public List<CachedConversation> filterChats(List<CachedConversation> conversations, String keyword, boolean onlyMy) {
        if (TextUtils.isEmpty(keyword)) {
            return conversations;
        }
        if (conversations == null || conversations.isEmpty()) {
            return null;
        }
        String me = ApiUrls.currentUserId(context);
        List<CachedConversation> list = new ArrayList<CachedConversation>();
        List<ContactPersonInfo> cpis = contactManager.search(keyword);
        for (CachedConversation conversation : conversations) {
            if (currentTask != null && currentTask.isCancelled()) {
                return null;
            }
            if (conversation.isGroup()) {
                CachedGroup group = ChatManager.getGroupInfo(conversation.getConversationId());
                if (group == null) {
                    // 忽略未知群组
                    continue;
                }
                if (!onlyMy || group.getOwner().equals(me)) {
                    if (!TextUtils.isEmpty(group.getGroupName())) {
                        if (group.getGroupName().contains(keyword)) {
                            list.add(conversation);
                        }
                        continue;
                    }
                    List<String> members = group.getMembers();
                    if (members != null && !members.isEmpty() && cpis != null && !cpis.isEmpty()) {
                        for (String id : members) {
                            if (currentTask != null && currentTask.isCancelled()) {
                                return null;
                            }
                            boolean added = false;
                            for (ContactPersonInfo cpi : cpis) {
                                if (id.equals(cpi.getUid())) {
                                    list.add(conversation);
                                    added = true;
                                    break;
                                }
                            }
                            if (added) {
                                break;
                            }
                        }
                    }
                }
            } else {
                if (onlyMy) {
                    continue;
                }
                ContactPersonInfo cpi = getContactPersonInfo(conversation.getConversationId());
                if (cpi != null) {
                    String name = cpi.getShowName(context);
                    if (name != null && name.contains(keyword)) {
                        list.add(conversation);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Keeps only group conversations whose group is special, dropping single chats and unknown
     * groups. Cancellation returns an empty list, not null.
     */
    public List<CachedConversation> filterGroupChats(List<CachedConversation> conversations) {
        List<CachedConversation> list = new ArrayList<CachedConversation>();
        if (conversations == null || conversations.isEmpty()) {
            return list;
        }
        for (CachedConversation conversation : conversations) {
            if (currentTask != null && currentTask.isCancelled()) {
                list = new ArrayList<CachedConversation>();
                break;
            }
            if (conversation.isGroup()) {
                CachedGroup group = ChatManager.getGroupInfo(conversation.getConversationId());
                if (!isSpecialGroup(group)) {
                    continue;
                }
                list.add(conversation);
                continue;
            }
        }
        return list;
    }

    /**
     * Uses the latest cached group info when ChatManager has it. Groups with no picture list or a
     * zero member count are queued for resolving in manager mode, and unknown members are fetched
     * with fromGroup set.
     */
    public List<ConversationInfo> buildGroupConversations(List<CachedGroup> groups) {
        if (groups == null) {
            return null;
        }
        List<String> groupMissing = new ArrayList<>();
        List<ConversationInfo> conversations = new ArrayList<ConversationInfo>();
        List<String> personMissing = new ArrayList<String>();
        for (CachedGroup group : groups) {
            CachedGroup latest = ChatManager.getGroupInfo(group.getGroupId());
            if (latest != null) {
                group = latest;
            }

            ConversationInfo conversation = toGroupConversation(group, personMissing);
            if (conversation != null) {
                conversations.add(conversation);
                if (conversation.getListPic() == null
                        || group.getMemberCount() == 0) {
                    groupMissing.add(group.getGroupId());
                }
            }
        }
        queueResolve(groupMissing, true);
        fetchContactPersonsAsync(personMissing, true);
        return conversations;
    }

    /**
     * Works only on special groups. A class with a course, looked up by chat id, gives a course
     * entry. Any other group is built in simple mode, so it passes the special-group check.
     * Cancellation returns an empty list.
     */
    public List<ConversationInfo> buildClassConversations(List<CachedConversation> conversations, List<String> groupMissing, List<String> personMissing) {
        List<ConversationInfo> list = new ArrayList<ConversationInfo>();
        List<CachedConversation> groups = filterGroupChats(conversations);
        for (CachedConversation conversation : groups) {
            if (currentTask != null && currentTask.isCancelled()) {
                list = new ArrayList<ConversationInfo>();
                break;
            }
            EMMessage lastMsg = conversation.getLastMessage();
            if (lastMsg == null) {
                continue;
            }
            ConversationInfo conversationInfo = null;
            Clazz clazz = classManager.findClazzByChatId(conversation.getConversationId());
            if (clazz != null && clazz.course != null) {
                conversationInfo = buildCourseConversation(conversation, clazz);
            } else {
                conversationInfo = createConversation(conversation, groupMissing, personMissing, true, 0);
            }
            if (conversationInfo != null) {
                list.add(conversationInfo);
            }
        }
        return list;
    }

    /**
     * Returns a type 11 entry with the course logo and the class name as content. It returns null
     * when the class has no course or the conversation has no last message.
     */
    public ConversationInfo buildCourseConversation(CachedConversation conversation, Clazz clazz) {
        ConversationInfo conversationInfo = null;
        ConversationInfo item = new ConversationInfo();
        item.setType(11);
        item.setImageResourse(R.drawable.resource_course_logo);
        item.setId(clazz.chatid);
        if (clazz.course != null) {
            item.setTitle(clazz.course.name);
            EMMessage lastMsg = conversation.getLastMessage();
            if (lastMsg != null) {
                item.setChatCourseInfo(buildChatCourseInfo(clazz));
                item.setLastMsgTime(lastMsg.getMsgTime());
                item.setUnReadCount(conversation.getUnreadCount());
                item.setContent(new SpannableString(clazz.name));
                if (isNoDisturbing(conversation)) {
                    item.setNoDisturbing(true);
                }
                conversationInfo = item;
            }
        }
        return conversationInfo;
    }

    private ChatCourseInfo buildChatCourseInfo(Clazz clazz) {
        ChatCourseInfo chatCourseInfo = new ChatCourseInfo();
        // isTeacher is derived from the class state being 1.
        chatCourseInfo.setIsTeacher(clazz.state == 1);
        chatCourseInfo.setChatid(clazz.chatid);
        chatCourseInfo.setClassid(clazz.id);
        chatCourseInfo.setCourseid(clazz.course.id);
        chatCourseInfo.setTeacherfactor(clazz.course.teacherfactor);
        chatCourseInfo.setCoursename(clazz.course.name);
        chatCourseInfo.setBbsid(clazz.bbsid);
        chatCourseInfo.setImageUrl(clazz.course.imageurl);
        chatCourseInfo.setClassscore(clazz.classscore);
        return chatCourseInfo;
    }

    /**
     * Uses the same rules as filterChats, applied to groups: named groups match on name alone, and
     * unnamed groups match through a member found by the contact search.
     */
    public List<CachedGroup> filterGroups(List<CachedGroup> groups, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return groups;
        }
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        List<CachedGroup> list = new ArrayList<CachedGroup>();
        List<ContactPersonInfo> cpis = contactManager.search(keyword);
        for (CachedGroup group : groups) {
            if (currentTask != null && currentTask.isCancelled()) {
                return null;
            }

            if (!TextUtils.isEmpty(group.getGroupName())) {
                if (group.getGroupName().contains(keyword)) {
                    list.add(group);
                }
                continue;
            }

            List<String> members = group.getMembers();
            if (members != null && !members.isEmpty() && cpis != null && !cpis.isEmpty()) {
                for (String id : members) {
                    if (currentTask != null && currentTask.isCancelled()) {
                        return null;
                    }
                    boolean added = false;
                    for (ContactPersonInfo cpi : cpis) {
                        if (id.equals(cpi.getUid())) {
                            list.add(group);
                            added = true;
                            break;
                        }
                    }
                    if (added) {
                        break;
                    }
                }
            }

        }
        return list;
    }

    void loadGroupContacts(List<String> list, boolean manager) {
        if (list != null && !list.isEmpty()) {
            // A null or empty list starts nothing. GroupContactCallback gets the manager flag.
            groupContactManager.fetchPersons(list, new GroupContactCallback(this, manager));
        }
    }

    // 折叠进文件夹的会话从列表移除，并追加文件夹条目
    private void applyFolderFilter(List<ConversationInfo> list, boolean removeFolded) {
        if (list != null) {
            folderManager.rebuildFolderCache();
            // Every entry is offered to the folder cache, which is rebuilt first. After a removal
            // the index steps back so the entry that moved into the slot is not skipped. Folder
            // entries are appended whether or not anything was removed.
            for (int i = 0; i < list.size(); i++) {
                ConversationInfo info = list.get(i);
                if (folderManager.addToFolderCache(info) && removeFolded) {
                    list.remove(i);
                    i--;
                }
            }
            list.addAll(folderManager.buildFolderInfos());
        }
    }

    /**
     * Applies pins, sorts with ConversationComparator, then moves certain types forward. top
     * becomes the count of leading pinned entries. When more than 20 unpinned entries follow,
     * entries of types 3, 15, 22 and 23 past position top + 20 are pulled up to fit within it.
     * Then entries of type 22 are pulled up to fit within top + 5.
     */
    public void sortConversations(List<ConversationInfo> list) {
        int top = 0;

        dataStore.applyTops(list);

        ConversationComparator comparator = new ConversationComparator(this);
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(list, comparator);

        int round = 20;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTop() > 0) {
                top = i + 1;
                continue;
            } else {
                break;
            }
        }
        if (list.size() > top + round) {
            SparseArray<ConversationInfo> array = new SparseArray<ConversationInfo>();
            for (int i = top; i < list.size(); i++) {
                ConversationInfo ci = list.get(i);
                if (ci.getType() == 3 || ci.getType() == 15
                        || ci.getType() == 22 || ci.getType() == 23) {
                    array.put(i, ci);
                }
            }
            for (int i = 0; i < array.size(); i++) {
                // The i-th matched entry may sit no further than top + 20 - n + i, where n is the
                // match count. For example, with top 2 and matches at 10, 30 and 40, the limits
                // are 19, 20 and 21, so the matches at 30 and 40 move to 20 and 21.
                int limit = top + round - array.size() + i;
                if (array.keyAt(i) > limit) {
                    ConversationInfo ci = array.valueAt(i);
                    list.remove(ci);
                    list.add(limit, ci);
                }
            }
            // The second pass scans from index 0 and uses top + 5. For example, with top now 7 and
            // a single type 22 entry at index 21, the limit is 7 - 1 + 0 = 6, so it moves to index
            // 6.
            top += 5;
            array.clear();
            for (int i = 0; i < list.size(); i++) {
                ConversationInfo ci = list.get(i);
                if (ci.getType() == 22) {
                    array.put(i, ci);
                }
            }
            for (int i = 0; i < array.size(); i++) {
                int limit = top - array.size() + i;
                if (array.keyAt(i) > limit) {
                    ConversationInfo ci = array.valueAt(i);
                    list.remove(ci);
                    list.add(limit, ci);
                }
            }
        }
    }

    /**
     * A top value of 0 or more is passed to untop, and a negative value is passed to top.
     */
    public void saveConversation(ConversationInfo ci) {
        if (ci.getTop() >= 0) {
            dataStore.untop(ci);
        } else {
            dataStore.top(ci);
        }
    }

    /**
     * Debounces reloads. If a load is running or the last one was under 300 ms ago, any pending
     * message 1 is dropped and a new one is posted 300 ms later, so bursts of calls give one
     * deferred reload. For example, with lastloads at 1000 and a call at 1200, the gap of 200
     * defers the reload.
     */
    public void reloadConversations() {
        long now = System.currentTimeMillis();
        if (loading || (now - lastloads) < 300) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 300);
            return;
        }
        final UnreadCountTask countTask = new UnreadCountTask(this);
        countTask.executeOnExecutor(defaultExecutor, new Void[0]);
    }

    final void resolveNames(List<String> groupIds) {
        queueResolve(groupIds, false);
    }

    private void queueResolve(List<String> groupIds, boolean manager) {
        startResolveTask(groupIds, manager, null);
    }

    /**
     * Walks the caller's list backwards so removals do not shift unvisited items. Ids already in
     * ids are removed from it, which mutates the caller's list, and the rest are recorded. Only if
     * ids remain is a GroupRemoveTask run on heavyExecutor, and only manager-mode tasks are kept
     * for cancelTask.
     */
    private void startResolveTask(List<String> list, boolean manager, TaskCallback callback) {
        if (list == null || list.isEmpty()) {
            return;
        }
        synchronized (ids) {
            for (int i = list.size() - 1; i >= 0; i--) {
                String id = list.get(i);
                if (ids.contains(id)) {
                    list.remove(i);
                } else {
                    ids.add(id);
                }
            }
        }
        if (!list.isEmpty()) {
            AsyncTask<String, Void, Boolean> task = new GroupRemoveTask(this, list, manager, callback);
            task.executeOnExecutor(heavyExecutor, new String[0]);
            if (manager) {
                this.syncTask = task;
            }
        }
    }

    public void cancelTask() {
        if (syncTask != null && !syncTask.isCancelled()) {
            // cancel(false) does not interrupt a running task; it only marks it cancelled.
            syncTask.cancel(false);
        }
    }

    private void saveCourseInfo(String groupId, String courseInfo, TaskCallback callback) {
        new GroupSyncTask(this, groupId, courseInfo, callback).executeOnExecutor(heavyExecutor, new String[0]);
    }

    /**
     * A null courseInfo is saved as an empty string. Otherwise the nested courseInfo object's
     * imageUrl is removed before the JSON is turned into a string, so that field is never saved.
     */
    public void saveCourseInfo(String groupId, JSONObject courseInfo, TaskCallback callback) {
        String json = "";
        if (courseInfo != null) {
            JSONObject json1 = courseInfo.optJSONObject("courseInfo");
            if (json1 != null) {
                json1.remove("imageUrl");
            }
            json = courseInfo.toString();
        }
        saveCourseInfo(groupId, json, callback);
    }

    public void fetchContacts(TaskCallback callback) {
        // The loader runs on AsyncTask's default executor, and ConversationFilterTask receives the
        // result along with the callback.
        SystemContactsLoader loader = new SystemContactsLoader(context);
        loader.setListener(new ConversationFilterTask(this, callback));
        loader.execute(new String[0]);
    }

    /**
     * Sends the phones as a JSON array of numbers. Phones that are empty or fail to parse as long
     * are skipped. With a null or empty list, or with no parseable phone, no request starts and
     * the callback is not called. Otherwise ContactMatchTask gets the original contacts and the
     * callback.
     */
    public void uploadContactPhones(List<ContactPersonInfo> contacts, TaskCallback callback) {
        String url = ApiUrls.userStatusUrl(1);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (contacts != null && !contacts.isEmpty()) {
            JSONArray array = new JSONArray();
            for (ContactPersonInfo cpi : contacts) {
                try {
                    if (!TextUtils.isEmpty(cpi.getPhone())) {
                        long phone = Long.parseLong(cpi.getPhone());
                        array.put(phone);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (array.length() == 0) {
                return;
            }
            params.add(new BasicNameValuePair("phones", array.toString()));
            MsgListRequestTask<ContactPersonInfo> task = new MsgListRequestTask<ContactPersonInfo>(context, url, params, ContactPersonInfo.class, new ContactMatchTask(this, contacts, callback));
            task.executeOnExecutor(heavyExecutor, new String[0]);
        }
    }

    /**
     * Clears unread state in all three sources: SDK conversations, message species and mail
     * messages.
     */
    public void markAllRead() {
        EMClient.getInstance().chatManager().markAllConversationsAsRead();
        speciesManager.clearAllUnread();
        MessageUtils.getInstance(context).clearMessages();
    }

    /**
     * Iterates a copy of the species list. Species that are null or have an all count of 0 are
     * skipped. The species object is kept as tag, and type 7 and 13 species also get their noRead
     * updated.
     */
    public List<ConversationInfo> loadMessageSpecies() {
        List<MessageSpecies> msgSpecieList = speciesManager.getSpecies();
        List<ConversationInfo> speciesInfoList = new ArrayList<ConversationInfo>();

        if (msgSpecieList != null && !msgSpecieList.isEmpty()) {
            List<MessageSpecies> msgSpeciesCopy = new ArrayList<MessageSpecies>(msgSpecieList);

            for (MessageSpecies species : msgSpeciesCopy) {
                if (species == null || species.getAllCount() == 0) {
                    continue;
                }
                ConversationInfo msgSpeciesItem = new ConversationInfo();
                msgSpeciesItem.setId("" + species.getId());
                msgSpeciesItem.setPic(species.getLogo());
                msgSpeciesItem.setTitle(species.getName());

                if (!TextUtils.isEmpty(species.getSubtitle())) {
                    msgSpeciesItem.setContent(new SpannableString(species.getSubtitle()));
                }
                msgSpeciesItem.setUnReadCount(species.getNoRead());
                msgSpeciesItem.setLastMsgTime(species.getUpdateTime());
                msgSpeciesItem.setType(ConversationInfo.convertFromMessageSpeciesType(species.getType()));
                msgSpeciesItem.setTagObj2(species);
                // Type 1 species get their unique id and list type 10. Type 7 and type 13 take
                // their unread counts from the mail and reminder sources. For type 7, the
                // last-message time field is set to the newest mail's time.
                if (species.getType() == 1) {
                    msgSpeciesItem.setId(species.getUniqueId());
                    msgSpeciesItem.setType(10);
                } else if (species.getType() == 7) {
                    int unreadCount = MessageUtils.getInstance(context).getUnreadCount();
                    msgSpeciesItem.setUnReadCount(unreadCount);
                    msgSpeciesItem.setLastMsgTime(MessageUtils.getInstance(context).getLatestMailTime());
                    species.setNoRead(unreadCount);
                } else if (species.getType() == 13) {
                    species.setNoRead(speciesManager.getUnreadCount());
                    msgSpeciesItem.setUnReadCount(speciesManager.getUnreadCount());
                    RemindBean remindBean = null;
                    try {
                        remindBean = ReminderManager.getLatestRemind(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (remindBean != null) {
                        // The latest reminder, when one loads, overrides both the subtitle content
                        // and the time. A failure while loading is printed and leaves the species
                        // values.
                        msgSpeciesItem.setContent(new SpannableString(remindBean.getRemindContent()));
                        msgSpeciesItem.setLastMsgTime(remindBean.getCreatTime());
                    }
                }
                // Only entries with a positive type are kept, whether it came from
                // convertFromMessageSpeciesType or was set to 10 for type 1.
                if (msgSpeciesItem.getType() > 0) {
                    speciesInfoList.add(msgSpeciesItem);
                }
            }
        }
        return speciesInfoList;
    }

    public void syncJoinedGroups() {
        // An absent key yields INITIAL_VERSION - 1, which is 0, so the joined groups are fetched
        // from the server. Any other stored value skips the fetch, and GroupListCallback handles
        // the result.
        int version = (int) PrefsUtils.getValue(context, VERSION_KEY, INITIAL_VERSION - 1);
        if (version == 0) {
            EMClient.getInstance().groupManager().asyncGetJoinedGroupsFromServer(new GroupListCallback(this));
        }
    }
}
