/*
 * Streams captures of the app's top activity to a projector device. attach() reads the device and
 * connects a ProjectorClient; ProjectorCallback walks the handshake (connect, width, height) and
 * on onReady starts ScreenshotThread. That thread and the handler thread take turns on lock: the
 * thread posts MSG_CAPTURE and waits, the handler runs takeScreenshot to draw the top activity,
 * its dialogs and pop-ups into screenBitmap and notifies, then the thread diffs the pixels through
 * ImageDifferent and sends the result. Errors and the thread's exit both end in destroy(), which
 * sets stopped and releases the bitmap, diff state and socket.
 */
package com.elnoren.mobile.projector;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import com.elnoren.core.CoreApplication;
import com.elnoren.core.util.WindowTracker;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.ToastUtils;

import java.util.Iterator;
import java.util.List;

import live.chaoxing.launcher.ImageDifferent;

public class ProjectorService2 extends Binder {

	private static final long FRAME_INTERVAL_MS = 100; // 10 fps
	private static final int MAX_FRAMES = 10;

	private Activity activity;
	private Bundle arguments;
	private ActivityManager activityManager;
	private ScreenshotHandler handler;
	private Bitmap screenBitmap;
	private Canvas canvas;
	private Activity topActivity;
	/**
	 * Set only by destroy(); read by the capture loop, takeScreenshot and zipBitmap, all while
	 * holding lock.
	 */
	private boolean stopped;
	/**
	 * End time of the previous completed pass; it stays 0 until the first one, so the first
	 * capture is not paced.
	 */
	private long lastFrameTime;
	private long frameDuration;
	private long delay;
	private ProjectorClient client;
	private Object lock = new Object();
	private Device device;

	// 图像比对用到的参数  
	private int[] pixels;
	/**
	 * One-byte status array, reset to 0 each frame, passed to ImageDifferent and then sent as the
	 * frame's status byte.
	 */
	private byte[] compressFlag;
	/**
	 * RGB_565 uses 2 bytes per pixel, so a 720x1280 capture bitmap takes 1,843,200 bytes.
	 */
	private Bitmap.Config config = Bitmap.Config.RGB_565;

	public ProjectorService2(Bundle arguments) {
		this.arguments = arguments;
	}

	/**
	 * Binds to the host activity and connects to the device from the arguments
	 */
	public void attach(Activity activity) {
		this.activity = activity;
		// Created here, so takeScreenshot and destroy run on the Looper of the thread that calls
		// attach, not on the capture thread.
		handler = new ScreenshotHandler();
		if (arguments != null) {
			device = arguments.getParcelable("device");
			connect();
		}
	}

	/**
	 * Connect to client
	 */
	public void connect() {
		client = new ProjectorClient(device.getIp(), ProjectorManager.PORT);
		client.setListener(new ProjectorCallback());
		client.connect();
	}

	/**
	 * Asks the handler to stop the service
	 */
	private void postStopMessage() {
		handler.sendEmptyMessage(ScreenshotHandler.MSG_STOP);
	}

	/**
	 * Tells the handler that the capture thread has finished
	 */
	private void postFinishMessage() {
		handler.sendEmptyMessage(ScreenshotHandler.MSG_FINISH);
	}

	/**
	 * Captures the top activity with its dialogs and pop-up windows into the
	 * screen bitmap
	 */
	private void takeScreenshot() {
		Log.d("HW", "takeScreenshot start");
		// Runs under lock while the capture thread is parked in wait(); the finally block notifies
		// it on every exit path, including the early returns.
		synchronized (lock) {
			try {
				if (stopped) {
					return;
				}
				if (topActivity == null) {
					return;
				}
				Window window = topActivity.getWindow();
				if (window == null) {
					return;
				}
				View decorView = window.getDecorView();
				if (decorView == null) {
					return;
				}
				decorView.setDrawingCacheEnabled(true);
				decorView.buildDrawingCache();
				Bitmap mainBitmap = decorView.getDrawingCache();
				if (mainBitmap == null || mainBitmap.isRecycled()) {
					decorView.destroyDrawingCache();
					return;
				}
				// screenBitmap and its canvas are made once, at the first decor size, and reused
				// for every frame.
				if (screenBitmap == null || screenBitmap.isRecycled()) {
					screenBitmap = Bitmap.createBitmap(mainBitmap.getWidth(),
							mainBitmap.getHeight(), config);
				}
				if (canvas == null) {
					canvas = new Canvas(screenBitmap);
				}
				// The decor goes at the origin first; dialogs and pop-ups are then painted over it
				// at their on-screen positions.
				canvas.drawBitmap(mainBitmap, new Matrix(), null);
				decorView.destroyDrawingCache();

				// 绘制窗口
				drawDialogs(canvas);
				drawPopupWindows(canvas);
			} catch (OutOfMemoryError err) {
				// Out of memory skips only this frame; any other exception stops the service
				// through MSG_STOP.
				err.printStackTrace();
				System.gc();
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("HW", "takeScreenshot err");
				postStopMessage();
			} finally {
				lock.notify();
			}
		}
		Log.d("HW", "takeScreenshot end");
	}

	//初始化本地图像数据  
	private void initImageDifferent() {
		Point point = getScreenSize();
		ImageDifferent.getInstance().init(point.x, point.y);
		Log.d("HW", "mInitResult");
	}

	private Object[] zipBitmap(Bitmap src, byte[] status)
			throws OutOfMemoryError, Exception {
		Log.d("HW", "zipBitmap start");
		Object[] droidResult = null;
		if (src == null || src.isRecycled() || stopped) {
			return null;
		}
		Log.d("HWW", src.getWidth() + " x " + src.getHeight());
		Log.d("HW", "zipBitmap 1");
		// The pixel buffer is reused and only grows: 720x1280 needs 921,600 ints, and a later
		// smaller bitmap keeps the larger array.
		if (pixels == null || src.getWidth() * src.getHeight() > pixels.length) {
			pixels = new int[src.getWidth() * src.getHeight()];
		}
		Log.d("HW", "zipBitmap 2");
		src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		Log.d("HW", "zipBitmap 3");
		// While ImageDifferent reports not ready, null is returned and no frame is sent; otherwise
		// the pixels are compared with its base image, with status passed along.
		if (!ImageDifferent.getInstance().isNotReady()) {
			droidResult = ImageDifferent.getInstance().GetDifferentImageData(ImageDifferent.getInstance().getBaseImage(), pixels, status);
		} else {
			return null;
		}
		Log.d("HW", "zipBitmap end");
		return droidResult;
	}

	/**
	 * Get the screen size
	 */
	private Point getScreenSize() {
		int screenWidth = DisplayUtils.getScreenWidth(activity);
		int screenHeight = DisplayUtils.getScreenHeight(activity);
		return new Point(screenWidth, screenHeight);
	}

	/**
	 * Get the topmost activity
	 */
	private Activity getTopActivity() {
		// Looks up the top task's top activity by component and maps it to a live Activity through
		// CoreApplication; any missing step yields null.
		if (activityManager == null) {
			activityManager = (ActivityManager) activity
					.getSystemService(Context.ACTIVITY_SERVICE);
		}
		List<RunningTaskInfo> infos = activityManager.getRunningTasks(1);
		if (infos == null || infos.isEmpty()) {
			return null;
		}
		RunningTaskInfo info = infos.get(0);
		if (info == null) {
			return null;
		}
		ComponentName component = info.topActivity;
		if (component == null) {
			return null;
		}
		return ((CoreApplication) activity.getApplication())
				.findResumedActivity(component);
	}

	/**
	 * Draw dialogs
	 */
	private void drawDialogs(Canvas canvas) {
		WindowTracker tracker = WindowTracker.getInstance();
		java.util.Set<Dialog> dialogs = tracker.getDialogs();
		Iterator<Dialog> iterator = dialogs.iterator();
		while (iterator.hasNext()) {
			Dialog dialog = iterator.next();
			// Null and no-longer-showing entries are removed from the tracker's set through the
			// iterator as they are met.
			if (dialog == null) {
				iterator.remove();
				continue;
			}
			if (!dialog.isShowing()) {
				iterator.remove();
				continue;
			}
			View decor = dialog.getWindow().getDecorView();
			if (decor != null) {
				int[] location = new int[2];
				decor.setDrawingCacheEnabled(true);
				decor.buildDrawingCache();
				// The cached bitmap is drawn with its top-left at the reported screen location,
				// e.g. (40, 300) puts it 40 px from the left and 300 px from the top of
				// screenBitmap.
				decor.getLocationOnScreen(location);
				Bitmap bitmap = decor.getDrawingCache();
				if (bitmap != null && !bitmap.isRecycled()) {
					drawBitmapAt(canvas, bitmap, location);
					decor.destroyDrawingCache();
				}
			}
		}
	}

	/**
	 * Draw pop-up windows
	 */
	private void drawPopupWindows(Canvas canvas) {
		WindowTracker tracker = WindowTracker.getInstance();
		java.util.Set<PopupWindow> popups = tracker.getPopupWindows();
		Iterator<PopupWindow> iterator = popups.iterator();
		while (iterator.hasNext()) {
			PopupWindow popup = iterator.next();
			if (popup == null) {
				iterator.remove();
				continue;
			}
			if (!popup.isShowing()) {
				iterator.remove();
				continue;
			}
			View content = popup.getContentView();
			if (content != null) {
				int[] location = new int[2];
				content.setDrawingCacheEnabled(true);
				content.buildDrawingCache();
				content.getLocationOnScreen(location);
				Bitmap bitmap = content.getDrawingCache();
				if (bitmap != null && !bitmap.isRecycled()) {
					drawBitmapAt(canvas, bitmap, location);
					content.destroyDrawingCache();
				}
			}
		}
	}

	/**
	 * Returns a new bitmap of main's size and config with top drawn over it at location; neither
	 * input is changed.
	 */
	private Bitmap mergeBitmaps(Bitmap main, Bitmap top, int[] location) {
		Bitmap result = Bitmap.createBitmap(main.getWidth(), main.getHeight(),
				main.getConfig());
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(main, new Matrix(), null);
		canvas.drawBitmap(top, location[0], location[1], null);
		return result;
	}

	private void drawBitmapAt(Canvas canvas, Bitmap bitmap, int[] location) {
		canvas.drawBitmap(bitmap, location[0], location[1], null);
	}

	/**
	 * Shutdown the service and clean up the resources
	 */
	public void destroy() {
		Log.d("HW", "service destroy");
		// Taking lock waits for the capture thread to park in wait() or leave its block, so
		// screenBitmap is not recycled while that thread reads it.
		synchronized (lock) {
			stopped = true;
			ImageDifferent.getInstance().destroy();
			if (screenBitmap != null && !screenBitmap.isRecycled()) {
				screenBitmap.recycle();
			}
		}
		Log.d("HW", "Image Different Destroy");
		if (client != null) {
			client.close();
		}
		// destroy() can run more than once, e.g. MSG_STOP and then MSG_FINISH when the thread
		// exits; the toast and reset happen only while a current device is still set.
		if (ProjectorManager.getInstance().getCurrentDevice() != null) {
			ToastUtils.showToast(activity, "已停止投影");
			ProjectorManager.getInstance().setCurrentDevice(null);
		}
		// Sent with no extras, unlike ProjectorManager's start and stop broadcasts on the same
		// action.
		Intent intent = new Intent("com.elnoren.mobile.broadcast.screen_capture");
		activity.sendBroadcast(intent);
	}

	private final class ScreenshotThread extends Thread {
		@Override
		public void run() {
			try {
				while (!stopped) {
					synchronized (lock) {
						if (stopped) {
							return;
						}
						// Pacing: 30 ms after the last frame the delay is 70, so MSG_CAPTURE is
						// posted 70 ms later; topActivity is still null then, so takeScreenshot
						// returns at once and its notify only ends this wait. At 130 ms the delay
						// is -30 and capture proceeds immediately.
						if (lastFrameTime > 0) {
							frameDuration = System.currentTimeMillis()
									- lastFrameTime;
							delay = FRAME_INTERVAL_MS - frameDuration;
							if (delay > 0) {
								handler.sendEmptyMessageDelayed(
										ScreenshotHandler.MSG_CAPTURE, delay);
								try {
									lock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						// topActivity is cleared after every frame, so each pass looks it up
						// again; if none is found the loop retries on its next pass.
						if (topActivity == null) {
							topActivity = getTopActivity();
							if (topActivity == null) {
								continue;
							} else {
								handler.sendEmptyMessage(ScreenshotHandler.MSG_CAPTURE);
							}
						}
						// wait() releases lock so the handler thread can enter takeScreenshot, and
						// reacquires it after the notify.
						try {
							lock.wait();
						} catch (InterruptedException e) {
						}
						// No usable bitmap means the capture returned early, so topActivity is
						// cleared and the pass starts over.
						if (screenBitmap == null || screenBitmap.isRecycled()) {
							topActivity = null;
							continue;
						}
						//比对图片  
						if (compressFlag == null) {
							compressFlag = new byte[1];
						}
						compressFlag[0] = 0;
						try {
							Object[] info = zipBitmap(screenBitmap,
									compressFlag);
							if (info != null && info.length > 0
									&& ((byte[]) info[0]).length > 0) {
								client.sendScreenshot(info, compressFlag);
							}
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							System.gc();
							System.gc();
						}

						// Measured from the previous frame's end, so it covers the whole pass
						// including pacing waits.
						frameDuration = System.currentTimeMillis()
								- lastFrameTime;
						Log.d("HW", "FPS : " + 1000.0f / frameDuration + " Total Time : " + frameDuration);

						lastFrameTime = System.currentTimeMillis();
						//回退  
						topActivity = null;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				// Any exit from the loop, normal or by exception, posts MSG_FINISH, which calls
				// destroy().
				postFinishMessage();
			}
		}
	}

	private final class ProjectorCallback implements
			ProjectorClient.ConnectionListener2 {

		@Override
		public void onConnected() {
			ProjectorManager.getInstance().setCurrentDevice(device);
			// Starts the handshake; 6 is the argument CommandTask writes before 257.
			client.sendCommand(ProjectorClient.CMD_CONNECT,
					ProjectorClient.PROTOCOL_VERSION_ACK);
		}

		@Override
		public void onConnectFailed() {
			ToastUtils.showToast(activity, "连接失败");
		}

		@Override
		public void onNotConnected() {
			ToastUtils.showToast(activity, "未连接");
		}

		@Override
		public void onSizeX() {
			Point screen = getScreenSize();
			Log.d("HWSW", "screen width : " + screen.x + " screen height : "
					+ screen.y);
			// The width goes first; CommandTask then posts the message that leads to onSizeY.
			client.sendCommand(ProjectorClient.CMD_SEND_SIZE_X, screen.x);
		}

		@Override
		public void onSizeY() {
			Point screen = getScreenSize();
			client.sendCommand(ProjectorClient.CMD_SEND_SIZE_Y, screen.y);
		}

		@Override
		public void onReady() {
			initImageDifferent();
			new ScreenshotThread().start();
		}

		@Override
		public void onSendFailed() {
			// A failed frame write stops the whole service through MSG_STOP and destroy().
			postStopMessage();
		}
	}

	/**
	 * Handle screenshot messages
	 * <p/>
	 * <ol>
	 * <li>{@link #MSG_CAPTURE} Take a screen capture of the top activity</li>
	 * <li>{@link #MSG_STOP} Stop after a capture or send error</li>
	 * <li>{@link #MSG_FINISH} Stop after the capture thread has finished</li>
	 * </ol>
	 */
	private final class ScreenshotHandler extends Handler {

		private static final int MSG_CAPTURE = 1;
		private static final int MSG_STOP = 2;
		private static final int MSG_FINISH = 3;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CAPTURE:
				takeScreenshot();
				break;
			case MSG_STOP:
				destroy();
				break;
			case MSG_FINISH:
				destroy();
				break;
			}
		}
	}
}
