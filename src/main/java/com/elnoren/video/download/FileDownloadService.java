/*
 * Runs video downloads on background threads for clients bound to this Service through
 * DownloadBinder. startDownload creates a DownloadTask2 for each video id and stores it in tasks.
 * The task's thread uses FileDownloader to read the size, check free external storage, transfer
 * the file and clear the progress record on completion. Each task's events reach its listeners
 * through a ListenerBroadcaster that clients can add to or remove from by id. New ids are rejected
 * while three task threads are alive, and onDestroy cancels every task before resetting the video
 * database's downloading status.
 */
package com.elnoren.video.download;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.util.Log;

import com.elnoren.video.database.DownloadDataDao;
import com.elnoren.video.database.LocalVideoDao;
import com.elnoren.video.database.SSVideoLocalVideoBean;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FileDownloadService extends Service {

	private final static String LOG_TAG = "System.out";

	private LocalVideoDao videoDatabase;
	private DownloadDataDao recordDatabase;

	private DownloadBinder binder;

	/**
	 * Cap on live task threads; startDownload rejects new ids once it is reached.
	 */
	private final int maxTasks = 3;
	/**
	 * Keyed by video id; an entry is removed only by cancelDownload or deleteDownload, so a
	 * finished task stays here, though only live threads count toward maxTasks.
	 */
	private Map<String, DownloadTask2> tasks;

	/**
	 * A task whose thread has not yet created its FileDownloader has nothing to stop, so cancel
	 * does nothing for it.
	 */
	private void cancelAll() {
		Iterator<String> it = this.tasks.keySet().iterator();
		while (it.hasNext()) {
			String vid = it.next();
			this.tasks.get(vid).cancel();
		}
	}

	/**
	 * Counts only threads that are still alive, so finished or failed tasks left in the map do not
	 * use up a slot.
	 */
	private int countRunning() {
		int n = 0;
		for (DownloadTask2 t : this.tasks.values()) {
			if (t.isAlive())
				n++;
		}
		return n;
	}

	@Override
	public void onCreate() {
		this.tasks = new HashMap<String, DownloadTask2>();

		this.videoDatabase = LocalVideoDao.getInstance(this);
		this.recordDatabase = DownloadDataDao.getInstance(this);

		this.binder = new DownloadBinder();

	}

	@Override
	public void onDestroy() {
		this.cancelAll();
		if (this.videoDatabase != null)
			this.videoDatabase.resetDownloadingStatus();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return this.binder;
	}

	/**
	 * Forwards each event to every registered listener; the set keeps one copy of a listener
	 * added twice.
	 */
	class ListenerBroadcaster implements DownloadListener {

		private Set<DownloadListener> listeners;

		public ListenerBroadcaster() {
			// Copy-on-write iteration lets listeners be added or removed from another thread while
			// an event is being delivered, without a ConcurrentModificationException. Each loop
			// sees the set as it was when the loop started.
			this.listeners = new CopyOnWriteArraySet<DownloadListener>();
		}

		@Override
		public void onFileSize(String vid, int length) {
			Iterator<DownloadListener> it = this.listeners.iterator();
			while (it.hasNext())
				it.next().onFileSize(vid, length);
		}

		@Override
		public void onProgress(String vid, int finishedSize, int fileSize) {
			Iterator<DownloadListener> it = this.listeners.iterator();
			while (it.hasNext())
				it.next().onProgress(vid, finishedSize, fileSize);
		}

		@Override
		public void onFinished(String vid) {
			Iterator<DownloadListener> it = this.listeners.iterator();
			while (it.hasNext())
				it.next().onFinished(vid);
		}

		@Override
		public void onError(String vid, Exception e) {
			Iterator<DownloadListener> it = this.listeners.iterator();
			while (it.hasNext())
				it.next().onError(vid, e);
		}

		@Override
		public void onStorageFull(String vid) {
			Iterator<DownloadListener> it = this.listeners.iterator();
			while (it.hasNext()) {
				it.next().onStorageFull(vid);
			}

		}

		@Override
		public void onCancelled(String vid) {
			Iterator<DownloadListener> it = this.listeners.iterator();
			while (it.hasNext()) {
				it.next().onCancelled(vid);
			}
		}

		@Override
		public void onRejected(String vid) {

		}

		public void addListener(DownloadListener listener) {
			this.listeners.add(listener);
		}

		public void removeListener(DownloadListener listener) {
			this.listeners.remove(listener);
		}

	}

	/**
	 * Runs one download per thread and reports each step to its broadcaster. The setters must be
	 * called before start, because run reads these fields once it begins.
	 */
	class DownloadTask2 extends Thread {

		private String videoId, localPath;
		private String remoteUrl;
		private int startOffset;

		private FileDownloader dd = null;

		private ListenerBroadcaster listener;

		private int fileSize;

		/**
		 * The first listener is registered here; more come through DownloadBinder.addListener.
		 */
		public DownloadTask2(DownloadListener l) {
			this.listener = new ListenerBroadcaster();
			this.listener.addListener(l);
		}

		@Override
		public void run() {
			// startOffset is 0 for every task made by startDownload.
			this.dd = new FileDownloader(recordDatabase, this.videoId,
					this.remoteUrl, localPath, 1, startOffset);
			try {
				this.dd.setDownloadListener(listener);
				this.fileSize = this.dd.getFileSize();
				// A size of zero or less is reported as an error with a null exception, and the
				// thread ends without downloading.
				if (this.fileSize <= 0) {
					listener.onError(videoId, null);
					return;
				}

				listener.onFileSize(videoId, this.fileSize);

				// When external storage is not mounted the free space is 0, so any download ends
				// here with onStorageFull.
				if (getAvailableSpace() < this.fileSize) {
					listener.onStorageFull(videoId);
					return;
				}

				Log.i(LOG_TAG, "File Service fileSize " + this.fileSize);

				this.dd.download();
				// The progress record is removed and onFinished sent only when the downloader
				// reports completion.
				if (this.dd.isFinished()) {
					recordDatabase.deleteByVideoId(videoId);

					if (listener != null) {
						listener.onFinished(videoId);
					}
					Log.i(LOG_TAG, videoId
							+ " download finished11111111111111111");
				}
			} catch (Exception e) {
				// Exceptions are only printed; listeners get no event for them.
				e.printStackTrace();
			}
		}

		public void setVideoId(String videoId) {
			this.videoId = videoId;
		}

		public String getVideoId() {
			return this.videoId;
		}

		public void setRemoteUrl(String remoteUrl) {
			this.remoteUrl = remoteUrl;
		}

		public void setStartOffset(int startOffset) {
			this.startOffset = startOffset;
		}

		public void setLocalPath(String localPath) {
			this.localPath = localPath;
		}

		public void cancel() {
			if (this.dd != null)
				this.dd.stop();
		}

		public int getFileSize() {
			return this.fileSize;
		}

		/**
		 * Free bytes are the block size times the available block count, computed as a long. For
		 * example, 4096-byte blocks with 1000 free give 4,096,000. Returns 0 when external storage
		 * is not mounted.
		 */
		public long getAvailableSpace() {
			long sdcard_space = 0;
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {

				File sdcard_dir = Environment.getExternalStorageDirectory();

				StatFs sf = new StatFs(sdcard_dir.getPath());

				long block_size = sf.getBlockSize();

				long avail_block_count = sf.getAvailableBlocks();
				Log.i(LOG_TAG, "SDCard block size==============="
						+ block_size);
				Log.i(LOG_TAG,
						"SDCard available block count==============="
								+ avail_block_count);

				sdcard_space = block_size * avail_block_count;
			}
			return sdcard_space;
		}

		public ListenerBroadcaster getListener() {
			return listener;
		}

		public void setListener(ListenerBroadcaster listener) {
			this.listener = listener;
		}
	}

	public class DownloadBinder extends IFileDownloaderBinder.Stub {

		/**
		 * An id already in the map, even one whose thread has ended, only gets the listener
		 * registered again, with no new thread. The listener is removed and then added so it
		 * appears once. Otherwise, with three live threads the listener gets onRejected and
		 * nothing is stored, so the caller must ask again later. With fewer than three, a new task
		 * starts at offset 0 and is stored under its id.
		 */
		public void startDownload(SSVideoLocalVideoBean bean,
				DownloadListener listener) {
			if (isDownloading(bean.getVideoId())) {
				removeListener(bean.getVideoId(), listener);
				addListener(bean.getVideoId(), listener);
			} else {
				// 已达3个任务时拒绝，由监听者转入等待状态
				if (countRunning() >= maxTasks) {
					listener.onRejected(bean.getVideoId());
				} else {
					DownloadTask2 task = new DownloadTask2(listener);
					task.setRemoteUrl(bean.getRemoteFileUrl());
					task.setVideoId(bean.getVideoId());
					task.setLocalPath(bean.getLocalPath());
					task.setStartOffset(0);
					task.start();
					tasks.put(bean.getVideoId(), task);
				}
			}
		}

		/**
		 * Stops the task and drops it from the map without notifying listeners, deleting the file
		 * or touching the progress record.
		 */
		public void cancelDownload(SSVideoLocalVideoBean bean) {
			DownloadTask2 task = tasks.get(bean.getVideoId());
			if (task != null) {
				task.cancel();
				tasks.remove(bean.getVideoId());
			}
		}

		/**
		 * Unlike cancelDownload, this also sends onCancelled to the task's listeners, deletes the
		 * local file and removes the progress record. An id not in the map does nothing at all, so
		 * its file is kept.
		 */
		public void deleteDownload(SSVideoLocalVideoBean bean) {
			DownloadTask2 task = tasks.get(bean.getVideoId());
			if (task != null) {
				task.cancel();
				task.getListener().onCancelled(bean.getVideoId());
				tasks.remove(bean.getVideoId());
				if (bean.getLocalPath() != null) {
					File file = new File(bean.getLocalPath());
					if (file.exists()) {
						file.delete();
					}
				}
				recordDatabase.deleteByVideoId(bean.getVideoId());
			}
		}

		/**
		 * Ids with no task are ignored, as they are in removeListener.
		 */
		public void addListener(String vid, DownloadListener listener) {
			DownloadTask2 task = tasks.get(vid);
			if (task != null) {
				task.getListener().addListener(listener);
			}
		}

		public void removeListener(String vid, DownloadListener listener) {
			DownloadTask2 task = tasks.get(vid);
			if (task != null) {
				task.getListener().removeListener(listener);
			}
		}

		/**
		 * True for any id still in the map, including finished or failed tasks, since only
		 * cancelDownload and deleteDownload remove entries.
		 */
		public boolean isDownloading(String vid) {
			return tasks.containsKey(vid);
		}

	}

}
