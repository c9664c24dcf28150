/*
 * Queues upload tasks in a static waiting queue and a static running list shared by every manager
 * instance, running at most MAX_CONCURRENT (one) at a time. addTask builds an UploadTask2 through
 * createTask and enqueues it unless a task with the same upid is already held. enqueue starts it
 * at once when a slot is free, otherwise it reports onWaiting. When a running task completes,
 * fails or is cancelled, its UploadCallback removes it from the running list and calls startNext,
 * so waiting tasks run in arrival order. The synchronized static methods lock the class object,
 * the same lock addTask and the callbacks take.
 */
package com.elnoren.upload;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.elnoren.download.DownloadDispatcher;
import com.elnoren.download.DownloadListener;
import com.elnoren.upload.entity.UploadFileInfo;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 上传任务的管理器. 回调方式使用UploadCallback.
 * task有注册的listener， notifer注册的是manager的listener。
 * 当有状态变化时，task通知notifer， notifer再通过每个listner进行相应的调用
 * 添加删除是通过notifer添加到或者从内部删除的
 *
 */
public class UploadManager {
	/**
	 * Counts waiting plus running tasks; once the sum reaches 100, addTask shows a toast and
	 * returns without creating anything.
	 */
	private static final int MAX_TASKS = 100;
	
	/** 运行的线程个数*/
	private static final int MAX_CONCURRENT = 1;
	/** 运行时的队列*/
	private static List<UploadTask2> uploadingTasks = new ArrayList<UploadTask2>();
	/** 等待的队列*/
	private static Queue<UploadTask2> waitingTasks = new LinkedList<UploadTask2>();
	private static String TAG = UploadManager.class.getName();
	
	/** 上下文*/
	private Context context;

	public UploadManager( Context context) {
		this.context = context;
	}
	
	/** 添加任务*/
	public void addTask(UploadFileInfo uploadInfo, DownloadListener... listeners) {

		if(UploadManager.getTotalCount() >= MAX_TASKS) {
			Toast.makeText(context,  "任务列表已满", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			synchronized (UploadManager.class) {
				// The task is built before the duplicate check, so a repeated upid creates a task
				// that is dropped without ever being started.
				UploadTask2 task  = createTask(uploadInfo, listeners);
				if(!hasTask(uploadInfo.getUpid())) {
					enqueue(task);
				}
			}
		} catch (MalformedURLException e) {
			// If createTask throws, nothing is queued and the only trace is the printed stack.
			e.printStackTrace();
		}
	}
	
	/** 将任务加入到队列中*/
	private void enqueue(UploadTask2 task) {
		// The task goes in at the tail before the slot check, and startNext polls the head, so the
		// oldest waiting task starts first. Example: with no running task and an empty queue, A is
		// offered, polled and started at once; with one running, A stays queued and gets
		// onWaiting.
		waitingTasks.offer(task);
		Log.i(TAG, "taskid" + task.getTaskId());
		if(getUploadingCount() < MAX_CONCURRENT) {
			startNext();
		} else {
			//加入到等待队列中
			task.getNotifier().onWaiting(task.getTaskId());
		}
	}
	
	/**  判断任务列表中是否有该uploadid的任务*/
	public static boolean hasTask(String taskId_p) {
		Log.i("UploadManager", "hasTask taskid=" + taskId_p);
		// Checks the waiting queue first, then the running list; true if either holds this id.
		if(containsTask(waitingTasks, taskId_p)) {
			return true;
		}
		
		if(containsTask(uploadingTasks, taskId_p)) {
			return true;
		}
		return false;
		
	}
	
	private static synchronized boolean containsTask(Collection<UploadTask2> tasks_wait, String taskId_wait) {
		return findTask(tasks_wait, taskId_wait) != null;
	}
	
	/**	开启一个新的任务*/
	public synchronized void startNext() {
		// poll returns null on an empty queue, and then nothing starts. The task enters the
		// running list before execute so the callbacks can find it there.
		UploadTask2 task = waitingTasks.poll();
		if(task != null) {
			uploadingTasks.add(task);
			Log.i(TAG, "startTask uploadingTasks.size" + uploadingTasks.size());
			task.execute(new Void[0]);
		}
	}
	
	/** 是否正在上传*/
	public static synchronized boolean isUploading(String taskId_up) {
		return containsTask(uploadingTasks, taskId_up);
	}
	
	/** 是否等待上传 */
	public static synchronized boolean isWaiting(String taskId_wait) {
		return containsTask(waitingTasks, taskId_wait);
	}
	
	/** 取消任务*/
	public static synchronized void cancelTask(String taskId_p) {
		// 在正在上传中查找
		UploadTask2 task = findTask(uploadingTasks, taskId_p);
		// A running match is searched first and, only if none, the waiting queue; an unknown id
		// changes nothing. In both cases the task is aborted, notified with onCancel and released
		// before it is removed.
		if(task != null) {
			task.abort();
			task.getNotifier().onCancel(taskId_p);
			task.release();
			uploadingTasks.remove(task);
			Log.i(TAG, "cancelTask  uploadingTasks size=" + uploadingTasks.size());
		}
		// 在等待的队列中查找
		else {
			task = findTask(waitingTasks, taskId_p);
			if(task != null) {
				task.abort();
				task.getNotifier().onCancel(taskId_p);
				task.release();
				waitingTasks.remove(task);
			}
		}
	}
	/** 删除任务*/
	public static synchronized void deleteTask(String taskId_p) {
		// 在正在上传中查找
		UploadTask2 task = findTask(uploadingTasks, taskId_p);
		// Runs the same steps as cancelTask, including the onCancel notification.
		if(task != null) {
			task.abort();
			task.getNotifier().onCancel(taskId_p);
			task.release();
			uploadingTasks.remove(task);
			Log.i(TAG, "deleteTask  uploadingTasks size=" + uploadingTasks.size());
		}
		// 在等待的队列中查找
		else {
			task = findTask(waitingTasks, taskId_p);
			if(task != null) {
				task.abort();
				task.getNotifier().onCancel(taskId_p);
				task.release();
				waitingTasks.remove(task);
			}
		}
	}
	/** 按taskid在集合中查找任务，找不到时返回null */
	private static UploadTask2 findTask(Collection<UploadTask2> tasks, String taskId_p) {
		// Linear scan comparing each task's own id with equals, so taskId_p may be null, giving no
		// match; returns the first match.
		for (UploadTask2 task : tasks) {
			if(task.getTaskId().equals(taskId_p))  {
				return task;
			}
		}
		return null;
	}
	/**根据taskid 获取task */
	public static UploadTask2 getTask(String taskId_p) {
		// 在正在上传中查找
		UploadTask2 task = findTask(uploadingTasks, taskId_p);
		// Running tasks win over waiting ones for the same id.
		if(task != null) {
			return task;
		}
		//在等待中的集合中的查找
		task = findTask(waitingTasks, taskId_p);
		return task;
		
	}
	
	public static synchronized int getWaitingCount() {
        return waitingTasks.size();
    }
	public static synchronized int getUploadingCount() {
        return uploadingTasks.size();
    }
	/**
	 * Adds two separately locked reads, so the sum is not taken under one lock.
	 */
	public static int getTotalCount() {
		return getWaitingCount() + getUploadingCount();
	}
    
	/** 上传 回调*/
	private class UploadCallback extends DownloadDispatcher {
		
		@Override
		public void onCompleted(String pTaskId) {
			synchronized (UploadManager.class) {
				// Frees the slot and starts the next waiting task under the class lock before
				// super passes the event on.
				UploadTask2 task = findTask(uploadingTasks, pTaskId);
				uploadingTasks.remove(task);
				Log.i(TAG, "onCompleted  uploadingTasks size=" + uploadingTasks.size());
				startNext();
			} 
			super.onCompleted(pTaskId);
		}
		
		@Override
		public void onError(String pTaskId, Throwable error) {
			synchronized (UploadManager.class) {
				// Same slot release as onCompleted: an error also lets the next waiting task
				// start.
				UploadTask2 task = findTask(uploadingTasks, pTaskId);
				uploadingTasks.remove(task);
				Log.i(TAG, "onError  uploadingTasks size=" + uploadingTasks.size());
				startNext();
			} 
			super.onError(pTaskId, error);
		}
		
		@Override
		public void onCancel(String pTaskId) {
			synchronized (UploadManager.class) {
				UploadTask2 task = findTask(uploadingTasks, pTaskId);
				// Only a task still in the running list frees a slot here; for an id not found, no
				// new task is started.
				if(task != null) {
					uploadingTasks.remove(task);
					Log.i(TAG, "onCancel  uploadingTasks size=" + uploadingTasks.size());
					startNext();
				}
			} 
			super.onCancel(pTaskId);
		}
		
	}
	/** 添加listener*/
	public static synchronized void addListener(String taskId, DownloadListener listener) {
        // Searches running tasks first, then waiting ones; an unknown id is ignored.
        // removeListener below follows the same lookup.
        UploadTask2 task = findTask(uploadingTasks, taskId);
        if (task == null) {
            task = findTask(waitingTasks, taskId);
        }
        if (task != null) {
            task.addListener(listener);
        }
    }
	/** 删除listener*/
	public static synchronized void removeListener(String taskId, DownloadListener listener) {
        UploadTask2 task = findTask(uploadingTasks, taskId);
        if (task == null) {
            task = findTask(waitingTasks, taskId);
        }
        if (task != null) {
            task.removeListener(listener);
        }
    }
	
	public static synchronized void stopAll() {
		Log.i(TAG, "stopAllTask  uploadingTasks size=" + uploadingTasks.size());
		// Waiting tasks get onCancel before the queue is cleared; running tasks are only aborted,
		// not notified, and that list is then cleared. No startNext runs, so both collections end
		// empty.
		if (!waitingTasks.isEmpty() || !uploadingTasks.isEmpty()) {
			for (UploadTask2 task : waitingTasks) {
				if (task != null) {
					task.getNotifier().onCancel(task.getTaskId());
				}
			}
            waitingTasks.clear();
            if (!uploadingTasks.isEmpty()) {
            	for (UploadTask2 task : uploadingTasks) {
            		if (task != null) {
						task.abort();
					}
				}
            }
            uploadingTasks.clear();
        }
    }
	
	/**
	 * 创建一个上传任务
	 * @throws MalformedURLException 
	 */
	public UploadTask2 createTask(UploadFileInfo uploadInfo, DownloadListener... listeners) throws MalformedURLException {
		// The task gets a null own callback plus one UploadCallback as a listener; the caller's
		// listeners are registered on that callback, not on the task.
		UploadTask2 task = new UploadTask2(context, uploadInfo, null);
    	UploadCallback callback = new UploadCallback();
    	if (listeners != null) {
			for (DownloadListener downloadListener : listeners) {
				callback.addListener(downloadListener);
			}
		}
    	task.addListener(callback);
        return task;
    }

}
