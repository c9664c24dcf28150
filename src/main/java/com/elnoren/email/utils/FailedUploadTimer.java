/*
 * Retries mailbox operations that failed earlier, reading them from a persisted queue every twenty
 * minutes. FailedUploadTimerTask makes the server calls on the Timer thread and posts one message
 * per entry. FailedUploadHandler then runs on the thread that built this object: it removes
 * entries that succeeded and records another attempt on those that failed. failedQueue holds the
 * list loaded by the latest run, and each message's arg1 is an index into it.
 */
package com.elnoren.email.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.dao.FailedQueueDao;
import com.elnoren.email.service.MailHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FailedUploadTimer {

    private static final String TAG = "FailUploadTimer.class";
    /**
     * 消息
     */
    static final int MSG_MOVE_SUCCESS = 0, MSG_MOVE_FAILED = 1;
    static final int MSG_DELETE_SUCCESS = 3, MSG_DELETE_FAILED = 4;
    static final int MSG_READ_SUCCESS = 5, MSG_READ_FAILED = 6;
    static final int MSG_STAR_SUCCESS = 7, MSG_STAR_FAILED = 8;
    private static final long DEFAULT_INTERVAL = 1 * 1000;
    Context context;
    /**
     * Set by each task run before it is used.
     */
    MailHelper mailService;
    /**
     * Built in the constructor, so it binds to that thread's Looper. The constructor must run on a
     * thread that has a Looper, such as the main thread, or creating the Handler throws.
     */
    FailedUploadHandler handler;
    /**
     * Replaced as a whole by each task run; the handler looks entries up in it by position.
     */
    List<FailedQueueInfo> failedQueue;
    FailedQueueDao failedQueueDao;
    private Timer timer;
    private TimerTask task;

    public FailedUploadTimer(Context context) {
        this.context = context;
        failedQueueDao = new FailedQueueDao(context);
        handler = new FailedUploadHandler(this);
        task = new FailedUploadTimerTask(this);
        timer = new Timer();
    }

    public void start() {
        if (timer != null) {
            // Period is 20 * 60 * 1000 = 1200000 ms, with the first run at once. Like any
            // TimerTask, task can be scheduled only once.
            timer.scheduleAtFixedRate(task, 0, 20 * 60 * 1000);
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    static class FailedUploadHandler extends Handler {

        WeakReference<FailedUploadTimer> outerRef;

        private FailedUploadHandler(FailedUploadTimer owner) {
            this.outerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FailedUploadTimer owner = outerRef.get();
            if (owner != null) {
                // Each message carries the entry's message UID as a String in obj and its queue
                // index in arg1; arg2 is not read here.
                String uid = (String) msg.obj;
                int position = msg.arg1;
                switch (msg.what) {
                    case MSG_MOVE_SUCCESS: //移动邮件成功
                        // Success on any operation removes the queue row keyed by the UID, so the
                        // entry is not retried.
                        boolean moveDelete = owner.failedQueueDao.remove(String.valueOf(uid));//移动移出失败队列
                        LogUtil.log(TAG, "moveDelete = " + moveDelete);
                        break;
                    case MSG_MOVE_FAILED://移动邮件失败
                        // Failure keeps the entry and records one more attempt with the current
                        // time. The entry is found through its index in the list loaded by the run
                        // that sent the message.
                        FailedQueueInfo moveInfo = owner.failedQueue.get(position);
                        moveInfo.setOptCount(moveInfo.getOptCount() + 1);
                        moveInfo.setLastOptTime(System.currentTimeMillis());
                        owner.failedQueueDao.update(moveInfo);
                        break;
                    case MSG_DELETE_SUCCESS://删除成功
                        boolean delete = owner.failedQueueDao.remove(String.valueOf(uid));//移动移出失败队列
                        LogUtil.log(TAG, "delete = " + delete);

                        break;
                    case MSG_DELETE_FAILED://删除失败
                        FailedQueueInfo deleteInfo = owner.failedQueue.get(position);
                        deleteInfo.setOptCount(deleteInfo.getOptCount() + 1);
                        deleteInfo.setLastOptTime(System.currentTimeMillis());
                        owner.failedQueueDao.update(deleteInfo);
                        break;
                    case MSG_READ_SUCCESS://已读成功
                        boolean readDelete = owner.failedQueueDao.remove(String.valueOf(uid));//移动移出失败队列
                        LogUtil.log(TAG, "readIsDelete = " + readDelete);

                        break;
                    case MSG_READ_FAILED://已读失败
                        FailedQueueInfo readInfo = owner.failedQueue.get(position);
                        readInfo.setOptCount(readInfo.getOptCount() + 1);
                        readInfo.setLastOptTime(System.currentTimeMillis());
                        owner.failedQueueDao.update(readInfo);
                        break;
                    case MSG_STAR_SUCCESS://(标记)加星成功
                        boolean starDelete = owner.failedQueueDao.remove(String.valueOf(uid));//移动移出失败队列
                        LogUtil.log(TAG, "starIsDelete = " + starDelete);

                        break;
                    case MSG_STAR_FAILED://(标记)加星失败
                        FailedQueueInfo starInfo = owner.failedQueue.get(position);
                        starInfo.setOptCount(starInfo.getOptCount() + 1);
                        starInfo.setLastOptTime(System.currentTimeMillis());
                        owner.failedQueueDao.update(starInfo);
                        break;
                }
            }
        }
    }
}
