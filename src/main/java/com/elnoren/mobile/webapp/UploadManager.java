/*
 * Queues multipart upload tasks and runs them one at a time, using static pending and running
 * lists that every UploadManager shares. submit builds a task whose listeners are gathered into a
 * TaskListener, and queues it unless its id is already pending or running. startNext moves the
 * head of the queue into the running list only when that list is empty. When a task completes,
 * fails or is cancelled, its TaskListener takes it out of the running list and starts the next
 * queued task, then forwards the callback.
 */
package com.elnoren.mobile.webapp;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class UploadManager {

    /**
     * Static, so all instances share it; since startNext adds a task only when this list is empty,
     * it holds at most one task.
     */
    private static List<MultipartUploadTask> runningTasks = new ArrayList<>();
    /**
     * FIFO queue of tasks waiting for the running slot.
     */
    private static Queue<MultipartUploadTask> pendingTasks = new LinkedList<>();

    private Context context;

    public UploadManager(Context context) {
        this.context = context;
    }

    /**
     * The task is built before the duplicate check, so submitting an id that is already pending or
     * running creates a task that is never queued or executed.
     */
    public void submit(final String uploadId,
                       final String url,
                       final Map<String, String> postData,
                       final Map<String, File> files,
                       final Map<String, String> extras,
                       final int chunkedSize,
                       final UploadListener... listeners) {
        // Holding the class lock makes the check and the enqueue one step, so two threads cannot
        // both queue the same id.
        synchronized (UploadManager.class) {
            MultipartUploadTask task = createTask(uploadId, url, postData, files, extras, chunkedSize, listeners);
            if (!isUploading(uploadId)) {
                enqueue(task);
            }
        }
    }

    /**
     * Adds the task to the tail and tries to start it at once; if another task is running, it
     * simply waits in the queue.
     */
    private void enqueue(MultipartUploadTask task) {
        pendingTasks.offer(task);
        startNext();
    }

    /**
     * Each of the two lookups takes the class lock separately, so the answer is not one atomic
     * check across both lists.
     */
    public static boolean isUploading(String tag) {
        return containsTask(pendingTasks, tag) || containsTask(runningTasks, tag);
    }

    private static synchronized boolean containsTask(Collection<MultipartUploadTask> tasks, String taskKey) {
        return findTask(tasks, taskKey) != null;
    }

    /**
     * Its own lock is this instance, while the static lists are guarded by UploadManager.class,
     * which the callers in this class hold. With one task running and two pending, a call changes
     * nothing; the empty Void array becomes the task's execute parameters.
     */
    public synchronized void startNext() {
        MultipartUploadTask task = runningTasks.isEmpty() ? pendingTasks.poll() : null;
        if (task != null) {
            runningTasks.add(task);
            task.execute(new Void[0]);
        }
    }

    public static synchronized boolean isRunning(String taskKey) {
        return containsTask(runningTasks, taskKey);
    }

    public static synchronized boolean isPending(String taskKey) {
        return containsTask(pendingTasks, taskKey);
    }

    /**
     * Searches the running list first and then the queue, and acts only on the first match. The
     * listener gets onCancel with status -2 before cancelUpload runs. If that listener is the
     * TaskListener from createTask, its onCancel has already removed a running task and started
     * the next one, so the later remove finds nothing.
     */
    public static synchronized void cancelTask(String tag) {
        MultipartUploadTask task = findTask(runningTasks, tag);
        if (task != null) {
            task.cancel(true);
            task.getListener().onCancel(tag, -2);
            task.cancelUpload();
            runningTasks.remove(task);
        } else {
            task = findTask(pendingTasks, tag);
            if (task != null) {
                task.cancel(true);
                task.getListener().onCancel(tag, -2);
                task.cancelUpload();
                pendingTasks.remove(task);
            }
        }
    }

    /**
     * Performs exactly the same steps as cancelTask, including status -2.
     */
    public static synchronized void abortTask(String tag) {
        MultipartUploadTask task = findTask(runningTasks, tag);
        if (task != null) {
            task.cancel(true);
            task.getListener().onCancel(tag, -2);
            task.cancelUpload();
            runningTasks.remove(task);
        } else {
            task = findTask(pendingTasks, tag);
            if (task != null) {
                task.cancel(true);
                task.getListener().onCancel(tag, -2);
                task.cancelUpload();
                pendingTasks.remove(task);
            }
        }
    }

    /**
     * Linear scan that returns the first task whose key equals taskKey, or null if none does. Each
     * task's getKey() must be non-null. It takes no lock of its own, so the lists must not change
     * while it iterates.
     */
    private static MultipartUploadTask findTask(Collection<MultipartUploadTask> tasks, String taskKey) {
        MultipartUploadTask task = null;
        for (MultipartUploadTask t : tasks) {
            if (t.getKey().equals(taskKey)) {
                task = t;
                break;
            }
        }
        return task;
    }

    /**
     * Checks the running list before the queue, and takes no lock.
     */
    public static MultipartUploadTask getTask(String vTag) {
        MultipartUploadTask task = findTask(runningTasks, vTag);
        if (task == null) {
            task = findTask(pendingTasks, vTag);
        }
        return task;
    }

    public static synchronized int pendingCount() {
        return pendingTasks.size();
    }

    public static synchronized int runningCount() {
        return runningTasks.size();
    }

    /**
     * Adds two separately locked reads, so the sum may mix two moments.
     */
    public static int totalCount() {
        return pendingCount() + runningCount();
    }

    /**
     * Gathers all given listeners into one TaskListener, so the task reports to a single listener
     * that also keeps the manager's lists up to date. A null array or null entries add nothing.
     */
    public MultipartUploadTask createTask(final String uploadId,
                                 final String url,
                                 final Map<String, String> postData,
                                 final Map<String, File> files,
                                 final Map<String, String> extras,
                                 final int chunkedSize,
                                 final UploadListener... listeners) {
        MultipartUploadTask task = new MultipartUploadTask(uploadId, url, postData, files, extras, chunkedSize);
        TaskListener taskListener = new TaskListener();
        if (listeners != null) {
            for (UploadListener l : listeners) {
                taskListener.addListener(l);
            }
        }
        task.addListener(taskListener);
        return task;
    }

    /**
     * Attaches l directly to the task, beside its TaskListener. A tag that is neither running nor
     * pending is ignored.
     */
    public static synchronized void addListener(String tag, UploadListener l) {
        MultipartUploadTask task = findTask(runningTasks, tag);
        if (task == null) {
            task = findTask(pendingTasks, tag);
        }
        if (task != null) {
            task.addListener(l);
        }
    }

    public static synchronized void removeListener(String tag, UploadListener l) {
        MultipartUploadTask task = findTask(runningTasks, tag);
        if (task == null) {
            task = findTask(pendingTasks, tag);
        }
        if (task != null) {
            task.removeListener(l);
        }
    }

    /**
     * Pending tasks get only onCancel with -2. Running tasks are cancelled without onCancel or
     * cancelUpload here. Both lists end empty.
     */
    public static synchronized void cancelAll() {
        if (!pendingTasks.isEmpty() || !runningTasks.isEmpty()) {
            for (MultipartUploadTask task : pendingTasks) {
                if (task != null) {
                    task.getListener().onCancel(task.getKey(), -2);
                }
            }
            pendingTasks.clear();
            if (!runningTasks.isEmpty()) {
                for (MultipartUploadTask task : runningTasks) {
                    if (task != null) {
                        task.cancel(true);
                    }
                }
            }
            runningTasks.clear();
        }
    }

    /**
     * Each final callback frees the running slot under the class lock and starts the next queued
     * task, then forwards the callback to the registered listeners outside the lock.
     */
    private class TaskListener extends CompositeListener {

        @Override
        public void onComplete(String vUploadId, int statusCode, String result) {
            synchronized (UploadManager.class) {
                // If the id is not running, findTask returns null and remove(null) changes
                // nothing, yet startNext still runs.
                MultipartUploadTask task = findTask(runningTasks, vUploadId);
                runningTasks.remove(task);
                startNext();
            }
            super.onComplete(vUploadId, statusCode, result);
        }

        @Override
        public void onError(String vUploadId, Throwable e, int statusCode) {
            synchronized (UploadManager.class) {
                MultipartUploadTask task = findTask(UploadManager.runningTasks, vUploadId);
                runningTasks.remove(task);
                startNext();
            }
            // Passes -1 on as the status, whatever statusCode was received.
            super.onError(vUploadId, e, -1);
        }

        @Override
        public void onCancel(String vUploadId, int statusCode) {
            synchronized (UploadManager.class) {
                MultipartUploadTask task = findTask(runningTasks, vUploadId);
                // Unlike the other two callbacks, this one calls startNext only when the task was
                // still in the running list.
                if (task != null) {
                    runningTasks.remove(task);
                    startNext();
                }
            }
            super.onCancel(vUploadId, statusCode);
        }
    }
}
