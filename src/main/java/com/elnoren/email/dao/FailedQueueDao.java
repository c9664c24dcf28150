package com.elnoren.email.dao;

import android.content.Context;

import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.db.MailStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * FailQueueTable: server operations on mails that failed and are tried again (FailedUploadTimer).
 */
public class FailedQueueDao {

    private final MailStorage storage;

    public FailedQueueDao(Context context) {
        storage = MailStorage.getInstance();
        storage.init(context);
    }

    /** Every queued operation of the signed-in account; never null. */
    public List<FailedQueueInfo> getAll() {
        List<FailedQueueInfo> all = storage.getAllFailedQueue();
        return all == null ? new ArrayList<FailedQueueInfo>() : all;
    }

    public List<FailedQueueInfo> queryAll() {
        return getAll();
    }

    public void save(FailedQueueInfo info, String folder) {
        storage.saveFailedQueue(info, folder);
    }

    public void insert(FailedQueueInfo info, String folder) {
        storage.insertFailedQueue(info, folder);
    }

    public void update(FailedQueueInfo info) {
        storage.updateFailedQueueByInfo(info);
    }

    /** Takes the operations on the mail of this UID off the queue. */
    public boolean remove(String msgUid) {
        return storage.deleteFailedQueueByMsgUid(msgUid) > 0;
    }

    public void remove(FailedQueueInfo info, String folder) {
        if (info != null) {
            remove(info.getMsgUid());
        }
    }
}
