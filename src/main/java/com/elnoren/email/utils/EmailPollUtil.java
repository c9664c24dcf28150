/*
 * Runs one incremental inbox sync on its own Looper thread as a chain of messages: query UIDs,
 * fetch the new mails, save them, then sync their contents. Each step runs as a task on
 * BackgroundExecutor and posts its result to PollHandler, which starts the next step. The flow
 * ends by quitting the looper when a step finds nothing, when a task fails, or after the sync.
 */
package com.elnoren.email.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.email.constants.AppConstants;
import com.elnoren.email.dao.EmailDao;
import com.elnoren.email.helper.AccountHolder;
import com.elnoren.email.service.MailParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EmailPollUtil implements Runnable {

    private static final String TAG = "EmailPollUtil.class";
    /**
     * Read once from preferences in the constructor; every task in this poll queries and stores
     * under this folder.
     */
    String inboxFolderName;
    Context context;
    /**
     * Created in run after Looper.prepare, so it is bound to this poll's thread. It is null until
     * then, and queryUids runs only after it exists because every task posts through it.
     */
    PollHandler handler;
    private PrefsHelper prefs;
    /**
     * The new UIDs from the query step, kept so that the sync step after saving targets the same
     * set.
     */
    private long[] latestUids;

    @Override
    public void run() {
        LogUtil.log(TAG, "start email poll ok");
        Looper.prepare();
        handler = new PollHandler(this);
        queryUids();
        // Blocks this worker thread until the handler quits the loop when the flow finishes.
        Looper.loop();
    }

    public EmailPollUtil(Context context) {
        this.context = context;

        prefs = new PrefsHelper(this.context, "spConfigInfo");
        inboxFolderName = prefs.getString("sp_inbox_folder_name");
    }

    public void start() {
        // A thread of its own, which ends when the loop quits: a Looper stays with its thread, so
        // a pooled thread that had run a poll could not prepare the next one.
        new Thread(this, TAG).start();
    }

    private void queryUids() {
        BackgroundExecutor.submit(new QueryUidsTask(this));
    }

    /**
     * Keeps only the UIDs above the highest UID stored locally for the inbox, in input order.
     * Example: a stored max of "120" and input {118, 121, 125} give {121, 125}. Returns null when
     * nothing is stored yet or on any exception, such as a non-numeric stored value; the handler
     * treats null like no new mail.
     */
    long[] filterNewUids(long[] arrUid) {
        long[] result = null;
        ArrayList<Long> newUIdsList = new ArrayList<>();
        try {
            EmailDao dao = new EmailDao(context);
            String localMaxUid = dao.getLatestUid(inboxFolderName);
            if (!TextUtils.isEmpty(localMaxUid)) {

                long lMax = Long.parseLong(localMaxUid);
                if (null != arrUid && arrUid.length != 0) {
                    for (long l : arrUid) {
                        if (l > lMax) {//当且仅当l>lMax时，加入到新邮件集合中。
                            newUIdsList.add(l);
                        }
                    }
                }
                // Also reached with a null or empty input, which gives an empty array rather than
                // null.
                result = new long[newUIdsList.size()];
                int length = newUIdsList.size();
                for (int i = 0; i < length; i++) {
                    result[i] = newUIdsList.get(i);
                }
            }
        } catch (Exception e) {
            LogUtil.log(TAG, Log.getStackTraceString(e));
        }
        return result;
    }

    private void fetchMails(long[] uids) {
        BackgroundExecutor.submit(new FetchMailsTask(this, uids));
    }

    private void saveMails(List<MailParser> mails) {
        BackgroundExecutor.submit(new SaveMailsTask(this, mails));
    }

    private void syncMails(long[] uids) {
        BackgroundExecutor.submit(new SyncMailsTask(this, uids));
    }

    /**
     * 轮询流程的消息处理
     */
    static class PollHandler extends Handler {
        WeakReference<EmailPollUtil> outerRef;

        PollHandler(EmailPollUtil owner) {
            this.outerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            EmailPollUtil owner = outerRef.get();
            if (owner != null) {
                if (msg.what == AppConstants.MSG_UIDS_QUERIED) {// 查询 uids 成功
                    owner.latestUids = (long[]) msg.obj;
                    // Both null and empty end the flow here.
                    if (owner.latestUids != null && owner.latestUids.length > 0) {
                        owner.fetchMails(owner.latestUids);
                    } else {
                        AccountHolder.getInstance().reset();
                        LogUtil.log(TAG, "No New Data,The Flow Is Finish");
                        // Quitting makes Looper.loop return in run, so the poll thread can finish.
                        getLooper().quit();
                    }
                } else if (msg.what == AppConstants.MSG_MAILS_FETCHED) {// 解析邮件成功
                    List<MailParser> mailParser = (List<MailParser>) msg.obj;
                    if (!ListUtils.isEmpty(mailParser)) owner.saveMails(mailParser);
                    else getLooper().quit();
                } else if (msg.what == AppConstants.MSG_MAILS_SAVED) {// 保存邮件成功
                    // Passes latestUids again rather than the saved mails, so the sync fetches
                    // contents for the same UIDs.
                    if (owner.latestUids != null && owner.latestUids.length > 0)
                        owner.syncMails(owner.latestUids);
                } else if (msg.what == AppConstants.MSG_SYNC_DONE) {// 同步邮件成功
                    LogUtil.log(TAG, "Get New Data And Flow Is Finish");
                    AccountHolder.getInstance().reset();
                    getLooper().quit();
                }
            }
            super.handleMessage(msg);
        }
    }
}
