package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.group.GroupTopicNotifier;
import com.elnoren.mobile.group.NotifyFrom;
import com.elnoren.mobile.group.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic events of the topic screens: a group's settings changed (status listeners), a topic was
 * edited, pinned, chosen, deleted or praised (passed on to GroupTopicNotifier), and when the user
 * last read each topic folder.
 */
public class TopicManager {
    private static final String PREFS = "topic_folder_time";
    private static TopicManager instance;

    /** Told when a setting of a group (showPic) changed. */
    public interface StatusListener {
        void onStatusChanged(String groupId, int value);
    }

    private final List<StatusListener> statusListeners = new ArrayList<>();

    public static synchronized TopicManager getInstance() {
        if (instance == null) {
            instance = new TopicManager();
        }
        return instance;
    }

    public void addStatusListener(StatusListener listener) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public void removeStatusListener(StatusListener listener) {
        statusListeners.remove(listener);
    }

    public void notifyStatus(String groupId, int value) {
        for (StatusListener listener : new ArrayList<>(statusListeners)) {
            listener.onStatusChanged(groupId, value);
        }
    }

    public void notifyTopicUpdated(Topic topic) {
        GroupTopicNotifier.getInstance().notifyTopicChanged(topic, NotifyFrom.TOPICBODY);
    }

    public void notifyTopicAdded(Topic topic) {
        notifyTopicUpdated(topic);
    }

    public void notifyTopicRemoved(Topic topic) {
        notifyTopicUpdated(topic);
    }

    public void notifyTopicTopChanged(Topic topic) {
        notifyTopicUpdated(topic);
    }

    public void notifyTopicChoiceChanged(Topic topic) {
        notifyTopicUpdated(topic);
    }

    public void onTopicChoiceChanged(Topic topic) {
        notifyTopicUpdated(topic);
    }

    public void onTopicDeleted(Topic topic) {
        notifyTopicUpdated(topic);
    }

    public void onTopicTop(Topic topic) {
        notifyTopicUpdated(topic);
    }

    public void onTopicUntop(Topic topic) {
        notifyTopicUpdated(topic);
    }

    /** No screen takes these events: praises reach the screens through GroupTopicNotifier. */
    public void onTopicPraised(int topicId, int isPraise) {
    }

    public void notifyTopicListeners(int topicId, int isPraise) {
        onTopicPraised(topicId, isPraise);
    }

    /** No screen takes these events (topics moved between folders, the user's data changed). */
    public void notifyListenersLoaded() {
    }

    public void notifyListenersRefresh() {
    }

    /** When the user last read the topic folder (0 if never). */
    public long getFolderUpdateTime(Context context, String folderId, String uid) {
        return prefs(context).getLong(uid + "_" + folderId, 0);
    }

    public void saveFolderUpdateTime(Context context, String folderId, String groupId, String uid, long time) {
        prefs(context).edit().putLong(uid + "_" + folderId, time).apply();
    }

    public long getFolderUnreadTime(Context context, String folderId, String uid) {
        return getFolderUpdateTime(context, folderId, uid);
    }

    public void setFolderUnreadRemind(Context context, String folderId, String groupId, String uid, long time) {
        saveFolderUpdateTime(context, folderId, groupId, uid, time);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
