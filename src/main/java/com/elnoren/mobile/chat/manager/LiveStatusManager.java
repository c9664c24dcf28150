package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ChatLiveList;
import com.elnoren.mobile.live.LiveStatus;
import com.gartetor.task.ApiTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Watches the live broadcasts shown in chats and in notice bodies: each card that shows a live
 * registers with watchLive and hears of the broadcast's status, fetched at once and again every
 * 20 seconds while the showing screen is resumed. It also fetches the broadcasts of a chat.
 */
public class LiveStatusManager {

    static final long REFRESH_INTERVAL = 20000L;

    /** A card that shows a live broadcast. */
    public interface LiveStatusListener {
        void onStatusChanged(LiveStatus status);
    }

    private static LiveStatusManager instance;

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    final Map<LiveStatusListener, String[]> entries = new LinkedHashMap<>();
    boolean paused;

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    private LiveStatusManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LiveStatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new LiveStatusManager(context);
        }
        return instance;
    }

    static String chatLiveListUrl(String chatId) {
        return ApiUrls.MOBILE_HOST + "apis/chatLiveList?chatId=" + chatId;
    }

    /** The broadcasts going on in the chat chatId; the callback hears a TMsg of ChatLiveList. */
    public void requestChatLiveList(String chatId, TaskCallback callback) {
        new ApiTask<ChatLiveList>(context, chatLiveListUrl(chatId), ChatLiveList.class, callback).execute();
    }

    public void watchLive(String streamName, String vdoid, LiveStatusListener listener) {
        if (TextUtils.isEmpty(streamName) || listener == null) {
            return;
        }
        entries.put(listener, new String[]{streamName, vdoid});
        fetch(streamName, vdoid);
    }

    public void unregisterCallback(LiveStatusListener listener) {
        entries.remove(listener);
    }

    public void resume() {
        paused = false;
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, REFRESH_INTERVAL);
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(refreshTask);
    }

    public void clearEntries() {
        entries.clear();
    }

    public void release() {
        pause();
        entries.clear();
    }

    void refresh() {
        if (paused) {
            return;
        }
        List<String> done = new ArrayList<>();
        for (String[] id : new ArrayList<>(entries.values())) {
            String key = id[0] + "/" + id[1];
            if (!done.contains(key)) {
                done.add(key);
                fetch(id[0], id[1]);
            }
        }
        handler.postDelayed(refreshTask, REFRESH_INTERVAL);
    }

    private void fetch(final String streamName, final String vdoid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = HttpUtils2.fetchString(ApiUrls.liveStatusUrl(streamName, vdoid));
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    final LiveStatus status = new LiveStatus();
                    status.setStreamName(streamName);
                    status.setVdoid(vdoid);
                    status.setLivestatus(Integer.parseInt(new JSONObject(json).optString("livestatus")));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dispatch(status);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void dispatch(LiveStatus status) {
        for (Map.Entry<LiveStatusListener, String[]> e : new ArrayList<>(entries.entrySet())) {
            if (TextUtils.equals(e.getValue()[0], status.getStreamName())
                    && TextUtils.equals(e.getValue()[1], status.getVdoid())) {
                e.getKey().onStatusChanged(status);
            }
        }
    }
}
