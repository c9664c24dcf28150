/*
 * Tracks live broadcast statuses for a screen and performs one-off status requests. Statuses are
 * read and written through the LiveStatusCache singleton, which this manager joins as a listener
 * only when it is built with a non-null listener. updateStatuses copies an incoming map and
 * applies it on the main thread through StatusUpdateTask, which notifies the listener when a
 * tracked id changed. fetchStatus and endLive each start a new thread for a single request.
 * release leaves the cache and empties all local state.
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.os.Handler;

import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.Attachment;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveStatusManager {

    /**
     * Null when the manager is built without one; updateStatuses then does nothing.
     */
    OnStatusChangedListener listener;

    /**
     * Ids this screen cares about; StatusUpdateTask ignores statuses for any other id.
     */
    Set<LiveId> liveIds = new HashSet<>();

    /**
     * Last status applied for each tracked id, compared against incoming ones to detect a change.
     */
    Map<LiveId, LiveStatus> statusMap = new HashMap<>();

    Context context;

    /**
     * Bound to the Looper of the thread that constructs the manager, so construction needs a
     * Looper thread; posted tasks run on that thread.
     */
    Handler handler = new Handler();

    private boolean registered;

    /**
     * Set by fetchStatus and cleared in LiveStatusFetchTask's finally block, so at most one status
     * request runs at a time.
     */
    boolean fetching;

    public LiveStatusManager(Context context, OnStatusChangedListener listener) {
        this.context = context;
        this.listener = listener;

        if (this.listener != null) {
            LiveStatusCache.getInstance().addListener(this);
        }
    }

    public Context getContext() {
        return context;
    }

    public Set<LiveId> getLiveIds() {
        return liveIds;
    }

    public void addLiveIds(List<LiveId> ids) {
        if (ids != null && !ids.isEmpty()) {
            liveIds.addAll(ids);
            // New ids make the cache refresh; a null or empty list changes nothing and triggers no
            // refresh.
            LiveStatusCache.getInstance().forceRefresh();
        }
    }

    public void addLiveIdsFromAttachments(List<Attachment> attachments) {
        if (attachments != null && !attachments.isEmpty()) {
            // Iterates over a copy of the caller's list rather than the list itself.
            List<Attachment> ats = new ArrayList<>();
            ats.addAll(attachments);
            List<LiveId> ids = new ArrayList<>();
            for (Attachment attachment : ats) {
                AttChatCourse attChatCourse = attachment.getAtt_chat_course();
                if (attChatCourse != null) {
                    // Only course attachments of type 4 whose LiveParams has a non-empty stream
                    // name produce a LiveId.
                    if (attChatCourse.getType() == 4) {
                        LiveParams liveParams = attChatCourse.getLiveParams();
                        if (liveParams != null && !StringUtils3.isEmpty(liveParams.getStreamName())) {
                            LiveId liveId = new LiveId();
                            liveId.setStreamName(liveParams.getStreamName());
                            liveId.setVdoid(liveParams.getVdoid());
                            ids.add(liveId);
                        }
                    }
                }
            }

            addLiveIds(ids);
        }
    }

    public LiveStatus getStatus(LiveId liveId) {
        return LiveStatusCache.getInstance().getStatus(liveId);
    }

    public LiveStatus getStatusByStream(String streamName, String vdoid) {
        return LiveStatusCache.getInstance().findStatus(streamName, vdoid);
    }

    public void putStatus(LiveId liveId, LiveStatus status) {
        liveIds.add(liveId);
        LiveStatusCache.getInstance().updateStatus(liveId, status);
    }

    public void updateStatuses(Map<LiveId, LiveStatus> map) {
        if (listener == null || CommonUtils2.isActivityDestroyed(context)) {
            return;
        }
        // The map is copied because StatusUpdateTask clears the entry set it iterates, which would
        // otherwise empty the caller's map.
        Map<LiveId, LiveStatus> maps = new HashMap<>();
        maps.putAll(map);
        handler.post(new StatusUpdateTask(this, maps));
    }

    public void fetchStatus(final String streamName, final String vdoid, final StatusCallback listener) {
        // A call made while a fetch is running is dropped, not queued, so its callback is never
        // invoked.
        if (fetching) return;
        fetching = true;
        new Thread(new LiveStatusFetchTask(this, streamName, vdoid, listener)).start();
    }

    public void endLive(final String streamName, final String vdoid, final int clearStreamName) {
        new Thread(new EndLiveTask(this, streamName, vdoid, clearStreamName)).start();
    }

    public static void forwardLive(Context context, LiveParams liveParams, String title) {
        if (context == null || liveParams == null) return;
        Attachment attachment = ForwardAttachments.buildLiveAttachment(liveParams, title);
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(9);
        sourceData.setChatAttachment(attachment);
        ForwardAttachments.launchForward(context, sourceData);
    }

    public void unregister() {
        registered = false;
        LiveStatusCache.getInstance().addListener(this);
    }

    public void register() {
        registered = true;
        LiveStatusCache.getInstance().removeListener(this);
    }

    /** Called when the screen pauses: the statuses stop being refreshed until unregister() on resume. */
    public void pauseRefresh() {
        register();
    }

    public void release() {
        registered = false;
        LiveStatusCache.getInstance().removeListener(this);
        listener = null;
        liveIds.clear();
        statusMap.clear();
    }

    public boolean isRegistered() {
        return registered;
    }

    public interface OnStatusChangedListener {
        void onStatusChanged();
    }
}
