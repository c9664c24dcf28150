package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.MessageSpecies;
import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.gartetor.task.DataListTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The message species shown among the conversations of the Messages tab (notices, replies to me,
 * @me, e-mail, reminders...), each with its unread count. The list is fetched from the server and
 * kept for the whole app until the user changes (clearCache); the lists reload when it changes.
 * Type 7 is the e-mail species, whose unread count the mail box keeps; type 13 the reminders.
 */
public class MessageSpeciesManager {

    static final int TYPE_EMAIL = 7;
    static final int TYPE_REMINDER = 13;

    private static List<MessageSpecies> species = new ArrayList<>();
    private static boolean loading;

    private final Context context;

    public MessageSpeciesManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void clearCache() {
        species = new ArrayList<>();
    }

    static String speciesUrl(Context context) {
        return ApiUrls.MOBILE_HOST + "apis/messageSpecies?uid=" + ApiUrls.currentUserId(context)
                + "&puid=" + ApiUrls.currentUserPuid(context);
    }

    public void loadSpecies() {
        synchronized (MessageSpeciesManager.class) {
            if (loading) {
                return;
            }
            loading = true;
        }
        new DataListTask<MessageSpecies>(context, speciesUrl(context), MessageSpecies.class, new TaskCallback() {
            @Override
            public void onPostExecute(Object result) {
                synchronized (MessageSpeciesManager.class) {
                    loading = false;
                }
                TDataList<MessageSpecies> list = (TDataList<MessageSpecies>) result;
                if (list != null && list.getResult() == 1 && list.getData() != null && list.getData().getList() != null) {
                    setSpecies(list.getData().getList());
                    EventBus.getDefault().post(new ChatRefreshEvent());
                }
            }

            @Override
            public void onCancelled() {
                synchronized (MessageSpeciesManager.class) {
                    loading = false;
                }
            }
        }).execute();
    }

    public void refreshUnreadCount() {
        loadSpecies();
    }

    static synchronized void setSpecies(List<MessageSpecies> list) {
        species = new ArrayList<>(list);
    }

    public List<MessageSpecies> getSpecies() {
        return snapshot();
    }

    static synchronized List<MessageSpecies> snapshot() {
        return new ArrayList<>(species);
    }

    public MessageSpecies findByUniqueId(String uniqueId) {
        for (MessageSpecies s : snapshot()) {
            if (TextUtils.equals(s.getUniqueId(), uniqueId) || TextUtils.equals("" + s.getId(), uniqueId)) {
                return s;
            }
        }
        return null;
    }

    /** The unread count of all species but e-mail, whose count the mail box adds. */
    public Integer getTotalCount() {
        int count = 0;
        for (MessageSpecies s : snapshot()) {
            if (s.getType() != TYPE_EMAIL && s.getNoRead() > 0) {
                count += s.getNoRead();
            }
        }
        return count;
    }

    /** The unread count of the reminders. */
    public int getUnreadCount() {
        for (MessageSpecies s : snapshot()) {
            if (s.getType() == TYPE_REMINDER) {
                return Math.max(0, s.getNoRead());
            }
        }
        return 0;
    }

    /** Whether the user has the e-mail species. */
    public boolean isEnabled() {
        for (MessageSpecies s : snapshot()) {
            if (s.getType() == TYPE_EMAIL) {
                return true;
            }
        }
        return false;
    }

    public void clearUnreadById(String id) {
        MessageSpecies s = findByUniqueId(id);
        if (s != null) {
            setNoRead(s, 0);
        }
    }

    public void clearUnreadByType(int type) {
        synchronized (MessageSpeciesManager.class) {
            for (MessageSpecies s : snapshot()) {
                if (s.getType() == type) {
                    s.setNoRead(0);
                }
            }
        }
        EventBus.getDefault().post(new ChatRefreshEvent());
    }

    public void decrementUnreadById(String id) {
        MessageSpecies s = findByUniqueId(id);
        if (s != null && s.getNoRead() > 0) {
            setNoRead(s, s.getNoRead() - 1);
        }
    }

    public void decrementUnreadByType(int type) {
        MessageSpecies found = null;
        synchronized (MessageSpeciesManager.class) {
            for (MessageSpecies s : snapshot()) {
                if (s.getType() == type && s.getNoRead() > 0) {
                    found = s;
                    break;
                }
            }
        }
        if (found != null) {
            setNoRead(found, found.getNoRead() - 1);
        }
    }

    /** A message of the species was deleted: if it was still unread, one fewer is unread. */
    public void onMessageRead(String id, boolean read) {
        if (!read) {
            decrementUnreadById(id);
        }
    }

    public void clearAllUnread() {
        synchronized (MessageSpeciesManager.class) {
            for (MessageSpecies s : snapshot()) {
                s.setNoRead(0);
            }
        }
        EventBus.getDefault().post(new ChatRefreshEvent());
    }

    private void setNoRead(MessageSpecies s, int count) {
        synchronized (MessageSpeciesManager.class) {
            s.setNoRead(count);
        }
        EventBus.getDefault().post(new ChatRefreshEvent());
    }
}
