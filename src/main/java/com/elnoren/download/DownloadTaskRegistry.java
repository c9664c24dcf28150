/*
 * Keeps process-wide static lists of running and waiting DownloadTasks, allowing 5 running and 100
 * in total, and records each new task in DownloadDatabase. Every task built here gets a
 * ManagerListener that wraps the caller's listeners. When the task completes, fails or stops, that
 * listener removes it from the running list and starts the next waiting task before passing the
 * event on. The static synchronized methods and the explicit blocks lock on the class object;
 * startNextTask locks on the instance.
 */
package com.elnoren.download;

import android.content.Context;
import android.widget.Toast;

import com.elnoren.download.db.DownloadDatabase;
import com.elnoren.download.util.StorageUtil;
import com.elnoren.download.entity.DownloadFileInfo;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;

public class DownloadTaskRegistry {
	private Context context;

	/**
	 * Static, so every registry instance shares the same queues.
	 */
	private static List<DownloadTask> runningTasks = new ArrayList<DownloadTask>();
	private static Queue<DownloadTask> waitingTasks = new LinkedList<DownloadTask>();

	private static final int MAX_TOTAL_TASKS = 100;

	private static final int MAX_RUNNING_TASKS = 5;

	/**
	 * Does the queue bookkeeping first, then forwards the event to the listeners it holds.
	 */
	private class ManagerListener extends DownloadDispatcher {

		@Override
		public void onCompleted(String id) {
			synchronized (DownloadTaskRegistry.class) {
				DownloadTask task = findTask(runningTasks, id);
				runningTasks.remove(task);
				startNextTask();
			}
			super.onCompleted(id);
		}

		@Override
		public void onFailed(String id, Throwable e) {
			synchronized (DownloadTaskRegistry.class) {
				DownloadTask task = findTask(runningTasks, id);
				runningTasks.remove(task);
				startNextTask();
			}
			super.onFailed(id, e);
		}

		@Override
		public void onStopped(String id) {
			synchronized (DownloadTaskRegistry.class) {
				DownloadTask task = findTask(runningTasks, id);
				// A stop can arrive twice, once from cancelTask and again when the cancelled task
				// finishes. The second one finds no task and starts nothing extra.
				if (task != null) {
					runningTasks.remove(task);
					startNextTask();
				}
			}
			super.onStopped(id);
		}
	}

	public DownloadTaskRegistry(Context context) {
		this.context = context;
	}

	public static DownloadFileInfo getFileInfo(Context context, String id) {
		DownloadDatabase db = DownloadDatabase.getInstance(context.getApplicationContext());
		return db.getFileInfo(id);
	}

	/**
	 * Storage and capacity failures show a short toast and return. A task whose id is already
	 * waiting or running is built but then dropped, so only one task per id is queued and
	 * recorded.
	 */
	public void addTask(String id, String url, String path, HttpClient client, Header[] header, DownloadListener... listeners) {
		if (!StorageUtil.isSdCardMounted()) {
			Toast.makeText(context, "未发现SD卡", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!StorageUtil.isSdCardWritable()) {
			Toast.makeText(context, "SD卡不能读写", Toast.LENGTH_SHORT).show();
			return;
		}
		if (getTotalCount() >= MAX_TOTAL_TASKS) {
			Toast.makeText(context, "任务列表已满", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			synchronized (DownloadTaskRegistry.class) {
				DownloadTask downloadTask = createTask(id, url, path, listeners);

				// Replacing the client closes the one the task made for itself.
				if (client != null) {
					downloadTask.setHttpClient(client);
				}
				if (header != null) {
					downloadTask.setHeaders(header);
				}
				if (!contains(id)) {
					DownloadDatabase db = DownloadDatabase.getInstance(context.getApplicationContext());
					// The database record holds only the id and URL at this point.
					DownloadFileInfo fileInfo = new DownloadFileInfo();
					fileInfo.setId(id);
					fileInfo.setUrl(url);
					db.addFileInfo(fileInfo);
					enqueue(downloadTask);
				}
			}
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}

	public void addTaskWithListeners(String id, String url, String path, DownloadListener... listeners) {
		addTask(id, url, path, (HttpClient) null, null, listeners);
	}

	public void addTask(String id, String url, String path, DownloadListener... listeners) {
		addTask(id, url, path, (HttpClient) null, null, listeners);
	}

	public void download(String id, String url, String path, DownloadListener listener) {
		addTask(id, url, path, (HttpClient) null, null, listener);
	}

	/** Starts waiting tasks while fewer than the most allowed are running. */
	public void start() {
		synchronized (DownloadTaskRegistry.class) {
			while (getRunningCount() < MAX_RUNNING_TASKS && getWaitingCount() > 0) {
				startNextTask();
			}
		}
	}

	/**
	 * startNextTask polls the head of the queue, so when older tasks are waiting, the oldest
	 * starts rather than this one.
	 */
	private void enqueue(DownloadTask task) {
		waitingTasks.offer(task);
		if (getRunningCount() < MAX_RUNNING_TASKS) {
			startNextTask();
		}
		else {
			task.getListener().onWaiting(task.getId());
		}
	}

	public static boolean contains(String id) {
		return containsTask(waitingTasks, id) || containsTask(runningTasks, id);
	}

	private static synchronized boolean containsTask(Collection<DownloadTask> queue, String id) {
		return findTask(queue, id) != null;
	}

	/**
	 * Moves the head of the queue to the running list and starts it on its own thread; an empty
	 * queue does nothing.
	 */
	public synchronized void startNextTask() {
		DownloadTask task = waitingTasks.poll();
		if (task != null) {
			runningTasks.add(task);
			task.execute();
		}
	}

	public static synchronized boolean isRunning(String id) {
		return containsTask(runningTasks, id);
	}

	public static synchronized boolean isWaiting(String id) {
		return containsTask(waitingTasks, id);
	}

	public static synchronized int getWaitingCount() {
		return waitingTasks.size();
	}

	public static synchronized int getRunningCount() {
		return runningTasks.size();
	}

	public static int getTotalCount() {
		return getWaitingCount() + getRunningCount();
	}

	/**
	 * ManagerListener carries the caller's listeners and is itself added to the task's dispatcher,
	 * so every event passes through the queue bookkeeping.
	 */
	public DownloadTask createTask(String id, String url, String path, DownloadListener... listeners) throws MalformedURLException {
		DownloadTask downloadTask = new DownloadTask(context, id, url, path);
		ManagerListener managerListener = new ManagerListener();
		if (listeners != null) {
			for (DownloadListener downloadListener : listeners) {
				managerListener.addListener(downloadListener);
			}
		}

		downloadTask.addListener(managerListener);
		return downloadTask;
	}

	public static synchronized void addListener(String id, DownloadListener listener) {
		DownloadTask task = findTask(runningTasks, id);
		if (task == null) {
			task = findTask(waitingTasks, id);
		}
		if (task != null) {
			task.addListener(listener);
		}
	}

	public static synchronized void removeListener(String id, DownloadListener listener) {
		DownloadTask task = findTask(runningTasks, id);
		if (task == null) {
			task = findTask(waitingTasks, id);
		}
		if (task != null) {
			task.removeListener(listener);
		}
	}

	/**
	 * Waiting tasks get a stop event and are dropped. Running tasks are only flagged, and their
	 * later stop events find empty lists.
	 */
	public static synchronized void cancelAll() {
		if (!waitingTasks.isEmpty() || !runningTasks.isEmpty()) {
			Iterator<DownloadTask> iterator = waitingTasks.iterator();
			while (iterator.hasNext()) {
				DownloadTask task = iterator.next();
				if (task != null) {
					task.getListener().onStopped(task.getId());
				}
			}
			waitingTasks.clear();
			if (!runningTasks.isEmpty()) {
				iterator = runningTasks.iterator();
				while (iterator.hasNext()) {
					DownloadTask task = iterator.next();
					if (task != null) {
						task.onCancelled();
					}
				}
			}
			runningTasks.clear();
		}
	}

	/**
	 * Linear search by id; returns the first match or null.
	 */
	private static DownloadTask findTask(Collection<DownloadTask> queue, String id) {
		for (DownloadTask task : queue) {
			if (task.getId().equals(id)) {
				return task;
			}
		}
		return null;
	}

	public static DownloadTask getTask(String id) {
		DownloadTask task = findTask(runningTasks, id);
		if (task == null) {
			task = findTask(waitingTasks, id);
		}
		return task;
	}

	/**
	 * The stop event runs ManagerListener, which frees the slot and starts the next task before
	 * the explicit remove.
	 */
	public static synchronized void cancelTask(String id) {
		DownloadTask task = findTask(runningTasks, id);
		if (task != null) {
			task.onCancelled();
			task.getListener().onStopped(id);
			task.dispatchQueued();
			runningTasks.remove(task);
		}
		else {
			task = findTask(waitingTasks, id);
			if (task != null) {
				task.onCancelled();
				task.getListener().onStopped(id);
				task.dispatchQueued();
				waitingTasks.remove(task);
			}
		}
	}

	/**
	 * Same steps as cancelTask: flag, stop event, dispatchQueued, then removal from whichever list
	 * held the task.
	 */
	public static synchronized void removeTask(String id) {
		DownloadTask task = findTask(runningTasks, id);
		if (task != null) {
			task.onCancelled();
			task.getListener().onStopped(id);
			task.dispatchQueued();
			runningTasks.remove(task);
		}
		else {
			task = findTask(waitingTasks, id);
			if (task != null) {
				task.onCancelled();
				task.getListener().onStopped(id);
				task.dispatchQueued();
				waitingTasks.remove(task);
			}
		}
	}
}
