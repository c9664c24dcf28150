/*
 * Collects thread stack dumps for developer logging. startLogging launches a ThreadLogRunnable,
 * which calls getThreads and saveThreadLog to store each snapshot as a ThreadLog row, and
 * periodically calls uploadThreadLogs to send a subset through AppLogger. requestStop ends that
 * loop through the shared stopRequested flag. createThreadLog builds the same text for all threads
 * but returns it instead of storing it, and recordThread keeps a separate per-thread history in
 * threadInfos.
 */
package com.elnoren.mobile.devtools;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.AppLogger;
import com.elnoren.mobile.note.bean.ThreadLog;
import com.elnoren.mobile.note.db.ThreadLogDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ThreadLogUtil {
    /**
     * Set by requestStop; ThreadLogRunnable clears it when it starts and checks it on every pass.
     */
    static boolean stopRequested = false;

    public static void startLogging(Context appContext) {
        // Each call starts a new thread; the listeners call requestStop first so an earlier runner
        // can exit.
        Thread th = new Thread(new ThreadLogRunnable(appContext));
        th.start();
    }

    public static void requestStop() {
        ThreadLogUtil.stopRequested = true;
    }

    public static Thread[] getThreads(boolean onlyMainThread) {
        Thread[] threadList;
        if (onlyMainThread) {
            Looper uiLooper = Looper.getMainLooper();
            Thread uiThread = uiLooper.getThread();
            threadList = new Thread[]{uiThread};
        } else {
            // Climbs to the top thread group so that enumerate covers every active thread, not
            // just this thread's group.
            ThreadGroup rootGroup = Thread.currentThread().getThreadGroup();
            ThreadGroup parent;
            while ((parent = rootGroup.getParent()) != null) {
                rootGroup = parent;
            }
            // activeCount is only an estimate, and enumerate drops any thread beyond the array
            // length. For example, an estimate of 12 gives 24 slots, and if enumerate fills 13 of
            // them, a 13-element array is returned.
            Thread[] threads = new Thread[rootGroup.activeCount() * 2];
            int count = rootGroup.enumerate(threads);
            threadList = new Thread[count];
            System.arraycopy(threads, 0, threadList, 0, count);
        }
        return threadList;
    }

    public static String createThreadLog(Context context) {
        Thread[] threads = ThreadLogUtil.getThreads(false);
        StringBuilder sb = new StringBuilder();
        sb.append("Thread list size == " + threads.length + "\n");
        for (Thread curr : threads) {
            sb.append(dumpThread(curr));
        }
        ThreadLog threadLog = new ThreadLog();
        threadLog.setId(UUID.randomUUID().toString());
        threadLog.setMsg(sb.toString());
        threadLog.setPuid(ApiUrls.currentUserPuid(context));
        threadLog.setCreateTime(System.currentTimeMillis());
        // Unlike saveThreadLog, this stores nothing; the caller gets the ThreadLog's string form.
        return threadLog.toString();
    }

    public static void saveThreadLog(Context context, ThreadLogDao dao, Thread[] threadList) {
        Log.d("ThreadLogUtil", "Thread list size ==" + threadList.length);
        StringBuilder sb = new StringBuilder();
        sb.append("Thread list size == " + threadList.length + "\n");
        for (Thread curr : threadList) {
            sb.append(dumpThread(curr));
        }
        ThreadLog threadLog = new ThreadLog();
        threadLog.setId(UUID.randomUUID().toString());
        threadLog.setMsg(sb.toString());
        threadLog.setPuid(ApiUrls.currentUserPuid(context));
        threadLog.setCreateTime(System.currentTimeMillis());
        dao.insertLog(threadLog);
    }

    public static StringBuilder dumpThread(Thread currThread) {
        StringBuilder sb = new StringBuilder();
        sb.append(currThread.toString()).append("  ").append(currThread.getState()).append("\n");
        StackTraceElement[] trace = currThread.getStackTrace();
        for (StackTraceElement element : trace) {
            sb.append(element.toString()).append("\n");
        }
        sb.append("---------------------------\n");
        return sb;
    }

    public static void uploadThreadLogs(ThreadLogDao threadLogDao) {
        List<ThreadLog> list = threadLogDao.getAllLogs();
        if (list != null) {
            List<ThreadLog> uploadList = new ArrayList<>();
            long prevTime = 0;
            int i;
            int n = 0;
            for (i = 0; i < list.size(); i++) {
                ThreadLog curr = list.get(i);
                long currTime = curr.getCreateTime();
                // prevTime starts at 0, so the first entry never triggers. An entry triggers when
                // it is more than 3 s older than the entry before it; that entry and the next four
                // are then queued, and another gap resets the count to 5. For example, times
                // 20000, 18500, 17000, 12000 trigger at 12000.
                if (prevTime - currTime > 3000) {
                    n = 5;
                }
                if (n > 0) {
                    uploadList.add(curr);
                    n--;
                }
                // Only indexes 0 to 6 stay stored; later entries are deleted even when they were
                // queued above.
                if (i > 6) {
                    threadLogDao.deleteLog(curr.getId());
                }
                prevTime = currTime;
            }
            // Uploads run from the last queued entry back to the first.
            for (i = uploadList.size() - 1; i >= 0; i--) {
                ThreadLog curr = uploadList.get(i);
                AppLogger.getInstance().log(curr.toString());
            }
        }
    }

    /**
     * Keyed by thread id; entries are added here and never removed.
     */
    private static HashMap<Long, ThreadInfo> threadInfos = new HashMap<Long, ThreadInfo>();

    private static void recordThreads(Thread[] threadList) {
        for (Thread curr : threadList) {
            recordThread(curr);
        }
    }

    private static void recordThread(Thread thread) {
        ThreadInfo info = threadInfos.get(thread.getId());
        if (info == null) {
            //new thread info
            info = new ThreadInfo();
            info.threadId = thread.getId();
            info.threadName = thread.getName();
            info.thread = thread;
            info.startTime = System.currentTimeMillis();
            threadInfos.put(thread.getId(), info);
        }
        if (info.finished) {
            return;
        }
        // WAITING threads are skipped; any other state appends a timestamped stack dump.
        if (thread.getState() != Thread.State.WAITING) {
            info.threadRecord.add(System.currentTimeMillis() + " : " + dumpThread(thread).toString());
        }
        long threadRunTime = System.currentTimeMillis() - info.startTime;
        // 90 s after the thread was first seen, its history is logged once and the entry is closed
        // to further records.
        if (threadRunTime > 90 * 1000) {
            Log.d("ThreadLogUtil", "Thread run time : " + threadRunTime + " ; " + info);
            info.finished = true;
        }
    }

    private static class ThreadInfo {
        private String threadName;
        private long threadId;
        private long startTime = 0;
        private List<String> threadRecord = new ArrayList<String>();
        private boolean finished = false;
        private Thread thread;

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            for (String item : threadRecord) {
                stringBuilder.append(item);
            }
            return "ThreadInfo{" +
                    "threadName='" + threadName + '\'' +
                    ", threadId=" + threadId +
                    ", startTime=" + startTime +
                    ", threadRecord=[" + stringBuilder + "]" +
                    '}';
        }
    }
}
