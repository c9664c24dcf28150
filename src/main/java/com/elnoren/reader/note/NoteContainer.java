/*
 * A RelativeLayout overlay that places note views over the current page. It pre-creates pooled
 * NoteShapeView and NoteTagView children, moves them between the pools and the active lists, and
 * delegates loading, binding and removing notes to a NoteCallback keyed by the current file and
 * content IDs. setPage records the page and resets state, either directly or through NoteHandler.
 * updateZoomState then records page geometry, triggers one loadNotes per reset and rescales the
 * active notes. Scroll gestures drag the layer, and settlePage snaps it back or slides it away;
 * noteCallback and noteView must be set before page or zoom calls.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elnoren.core.ResourceHelper;
import com.elnoren.reader.bitmap.NoteCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class NoteContainer extends RelativeLayout {
	private NoteView noteView;

	private Context context;
	/**
	 * Static, so one switch governs log and logFormat for every instance.
	 */
	private static boolean logEnabled = true;

	public Canvas drawCanvas;
	/**
	 * Views currently showing notes; recycleAllNotes resets each one and returns it to
	 * highLightPool or penPool.
	 */
	public LinkedList<NoteShapeView> activeHighLights;
	public LinkedList<NoteTagView> activePens;
	public Stack<NoteShapeView> highLightPool;
	public Stack<NoteTagView> penPool;
	public boolean pending;
	public NoteCallback noteCallback;
	public NoteHandler handler;
	public List<NoteItem2> noteItems;
	public LinearLayout contentLayout;

	public String bookId;
	public String bookType;
	public int pageId;
	public String chapterId;

	public boolean enabled;
	private float zoomRatio;
	public boolean dragging;
	private int slideDirection;
	public int touchStartX;
	public int dragOffset;

	public View fillerView;
	public int containerWidth;
	public final int maxWidth = 1024;
	private final int directionLeft = 0;
	private final int directionRight = 1;

	/**
	 * Page left-top position from the latest updateZoomState; resetState puts x back to
	 * bookOffsetX and y to 0.
	 */
	private PointF pageLTPoint;
	private boolean loaded = false;
	private boolean offsetInitialized = false;
	/**
	 * First page x seen after a reset; layerOffsetX is measured from it.
	 */
	private float bookOffsetX = 0;
	private float layerOffsetX = 0;
	private float layerOffsetY = 0;
	private float curBookWidth;
	private float curBookHeight;

	public int curFileId;
	public int curContentId;
	private int pageHeight;
	private int pageWidth;
	private int bookWidthPx;
	private int bookHeightPx;
	
	/**
	 * When false, loadOnce returns without asking the callback for notes.
	 */
	public boolean canLoad;

	/**
	 * setWillNotDraw(false) is needed for onDraw to run on a ViewGroup. The filler layout is
	 * inflated before the pools, so the pooled views are added as children after it.
	 */
	public NoteContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setWillNotDraw(false);
		containerWidth = 0;
		slideDirection = -1;
		dragging = false;
		enabled = true;
		pending = false;
		handler = new NoteHandler();
		highLightPool = new Stack();
		penPool = new Stack();
		activeHighLights = new LinkedList<NoteShapeView>();
		activePens = new LinkedList<NoteTagView>();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int layoutId = ResourceHelper.getResourceId(context, "layout",
				"notecontainer_filler");
		inflater.inflate(layoutId, this);
		fillHighLightPool();
		fillPenPool();
		pageLTPoint = new PointF(0, 0);
		noteItems = new LinkedList();
		canLoad = true;
	}

	/**
	 * Each call creates 20 more views, pushes them onto the pool and adds them as 1x1 children, so
	 * a msgFillHighLight grows the pool by another 20.
	 */
	public void fillHighLightPool() {
		if (highLightPool == null)
			return;

		for (int i = 0; i < 20; i++) {
			NoteShapeView highLight = new NoteShapeView(context);
			highLight.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
			highLight.setClickable(true);
			highLight.setDrawingCacheEnabled(true);
			highLight.buildDrawingCache(true);
			highLightPool.push(highLight);
			addView(highLight);
		}
	}

	/**
	 * Same as the highlight pool but with 10 NoteTagView children per call.
	 */
	public void fillPenPool() {
		if (penPool == null)
			return;

		for (int i = 0; i < 10; i++) {
			NoteTagView pen = new NoteTagView(context);
			pen.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
			pen.setClickable(true);
			pen.setDrawingCacheEnabled(true);
			pen.buildDrawingCache(true);
			penPool.push(pen);
			addView(pen);
		}
	}

	/**
	 * While the page size is 0, as it is after resetState until updateZoomState sets it, the view
	 * is reset and returned to the pool. Otherwise it becomes active and is handed to
	 * noteCallback.bindNoteView with the current IDs and page size as strings.
	 */
	public void recycleHighLight(NoteShapeView highLight) {
		if (highLight == null)
			return;

		if (pageWidth == 0 || pageHeight == 0) {
			highLight.reset();
			highLightPool.push(highLight);
		} else {
			activeHighLights.add(highLight);
			noteCallback.bindNoteView(highLight, null, String.valueOf(curFileId),
					String.valueOf(curContentId), String.valueOf(pageWidth),
					String.valueOf(pageHeight));
		}
	}

	public void recyclePen(NoteTagView pen) {
		if (pen == null)
			return;

		if (pageWidth == 0 || pageHeight == 0) {
			pen.reset();
			penPool.push(pen);
		} else {
			activePens.add(pen);
			noteCallback.bindNoteView(null, pen, String.valueOf(curFileId),
					String.valueOf(curContentId), String.valueOf(pageWidth),
					String.valueOf(pageHeight));
		}
	}

	public void removeNotesOfPage() {
		noteCallback
				.removeNotes(String.valueOf(curFileId), String.valueOf(curContentId));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(drawCanvas);
	}

	@Override
	public void setChildrenDrawingCacheEnabled(boolean enabled) {
		int viewCount = getChildCount();

		for (int i = 0; i < viewCount; i++) {
			View child = getChildAt(i);
			child.setDrawingCacheEnabled(true);
			child.buildDrawingCache(true);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * Horizontal movement always scrolls; vertical movement scrolls only while dragging is set.
	 * touchStartX is the end x for a leftward move and its distance from the right edge otherwise:
	 * with containerWidth 1000, a rightward move ending at x 300 gives 700.
	 */
	public void scrollByGesture(MotionEvent start, MotionEvent end,
			int moveDiffX, int moveDiffY) {
		int layerOffset = 0;
		if (dragging) {
			layerOffset = moveDiffY;
		}

		int x = (int) end.getX();
		scrollBy(moveDiffX, layerOffset);
		if (moveDiffX < 0) {
			slideDirection = directionLeft;
			touchStartX = x;
		} else {
			slideDirection = directionRight;
			touchStartX = containerWidth - x;
		}

	}

	/**
	 * dragging is set to true when there is at least one active note, which lets later gestures
	 * scroll vertically as well.
	 */
	public void applyZoomToNotes(float ratio, float layerOffsetX,
			float layerOffsetY) {
		Iterator localIterator1 = activeHighLights.iterator();

		NoteShapeView highlight;
		for (;;) {
			if (!localIterator1.hasNext())
				break;
			highlight = (NoteShapeView) localIterator1.next();
			dragging = true;
			highlight.applyZoom(ratio, layerOffsetX, layerOffsetY);
		}
		Iterator localIterator2 = activePens.iterator();
		do {
			if (!localIterator2.hasNext())
				break;
			NoteTagView pen = (NoteTagView) localIterator2.next();
			dragging = true;
			pen.applyZoom(ratio, layerOffsetX, layerOffsetY);
		} while (true);
	}

	public void refreshHighLights() {
		Iterator localIterator = activeHighLights.iterator();
		while (true) {
			if (!localIterator.hasNext())
				return;
			((NoteShapeView) localIterator.next()).refresh();
		}
	}

	/**
	 * With containerWidth 1000, touchStartX 700 is not below 500, so a rightward slide hides the
	 * layer and scrolls it to 1000. The delayed task returns the scroll to 0,0 after 100 ms, so
	 * the next page starts unshifted.
	 */
	public void settlePage() {
		if (touchStartX < containerWidth / 2) {
			scrollTo(0, 0);
		} else {
			switch (slideDirection) {
			case directionLeft:
				setVisibility(View.GONE);
				scrollTo(-containerWidth, 0);
				break;

			case directionRight:
				setVisibility(View.GONE);
				scrollTo(containerWidth, 0);
			}

		}

		new Handler().postDelayed(new ResetScrollTask(), 100L);
	}

	public void hideContainer() {
		setVisibility(View.GONE);
	}

	/**
	 * Actions 0 and 2 reset immediately; any other action posts msgReset, so the reset runs later
	 * on the handler's looper, which is the thread that constructed the container.
	 */
	public void setPage(int fileId, int contentId, int action) {
		curFileId = fileId;
		curContentId = contentId;
		if (action == 0 || action == 2) {
			resetState();
		} else {
			Message localMessage = handler.obtainMessage();
			localMessage.what = handler.msgReset;
			localMessage.sendToTarget();
		}
	}

	public void recycleAllNotes() {
		while (!activeHighLights.isEmpty()) {
			NoteShapeView highlight = activeHighLights.get(0);
			highLightPool.push(highlight);
			activeHighLights.remove(highlight);
			highlight.reset();
		}
		while (!activePens.isEmpty()) {
			NoteTagView pen = activePens.get(0);
			activePens.remove(pen);
			penPool.push(pen);
			pen.reset();
		}
		activeHighLights.clear();
		activePens.clear();
	}

	/**
	 * Zeroing the page size makes recycleHighLight and recyclePen pool views until updateZoomState
	 * sets the size again; clearing loaded lets the next updateZoomState call loadOnce.
	 */
	public void resetState() {
		loaded = false;
		offsetInitialized = false;
		pageWidth = 0;
		pageHeight = 0;
		pageLTPoint.x = bookOffsetX;
		pageLTPoint.y = 0;
		setVisibility(View.GONE);
		recycleAllNotes();
	}

	/**
	 * The first call after a reset captures bookOffsetX and the pixel size, and takes the page
	 * size from the book size if it is still 0. The zoomRatio argument is replaced by
	 * curBookHeight / pageHeight: a page sized at height 1200 and now shown at 1800 gives 1.5.
	 * layerOffsetX is x minus bookOffsetX, so a first x of 40 and a current x of -60 gives -100.
	 */
	public void updateZoomState(int bookId, int pageId, float bookWidth,
			float bookHeight, float zoomRatio) {
		curBookWidth = bookWidth;
		curBookHeight = bookHeight;
		pageLTPoint.x = bookId;
		pageLTPoint.y = pageId;
		if (!offsetInitialized) {
			bookOffsetX = pageLTPoint.x;
			offsetInitialized = true;
			bookWidthPx = (int) curBookWidth;
			bookHeightPx = (int) curBookHeight;
			if (pageHeight == 0) {
				pageHeight = (int) curBookHeight;
				pageWidth = (int) curBookWidth;
			}
		}
		this.zoomRatio = zoomRatio;
		layerOffsetX = pageLTPoint.x - bookOffsetX;
		layerOffsetY = pageLTPoint.y;
		if (!loaded) {
			loadOnce();
			this.zoomRatio = (this.curBookHeight / this.pageHeight);
			noteView.setmZoomCurValue(this.zoomRatio);
		}
		this.zoomRatio = (this.curBookHeight / this.pageHeight);
		noteView.setmZoomCurValue(this.zoomRatio);
		applyZoomToNotes(this.zoomRatio, layerOffsetX, pageLTPoint.y);
	}

	/**
	 * Hides the layer while the old notes are recycled, then shows it and asks the callback for
	 * notes using the pixel size captured by the first updateZoomState.
	 */
	public void loadOnce() {
		if (!canLoad)
			return;
		if (!loaded) {
			setVisibility(View.GONE);
			recycleAllNotes();
			setVisibility(View.VISIBLE);
			noteCallback.loadNotes(String.valueOf(curFileId),
					String.valueOf(curContentId), bookWidthPx, bookHeightPx);
			loaded = true;
		}
	}

	public static void logFormat(String str, Object... os) {
		if (logEnabled == true)
			Log.i("NoteContainer", String.format(str, os));
	}

	public static void log(String str) {
		if (logEnabled == true)
			Log.i("NoteContainer", str);
	}

	private final class ResetScrollTask implements Runnable {

		@Override
		public void run() {
			scrollTo(0, 0);
		}

	}

	/**
	 * Messages 2 and 3 have no case and fall into the default branch, which does nothing.
	 */
	public final class NoteHandler extends Handler {
		public final int msgReset = 0;
		public final int msgUpdateZoom = 1;
		public final int msgReserved2 = 2;
		public final int msgReserved3 = 3;
		public final int msgNoteAction = 4;
		public final int msgShow = 5;
		public final int msgFillHighLight = 6;
		public final int msgFillPen = 7;

		public NoteHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			Object localObject = null;
			switch (msg.what) {
			default:
				break;
			case msgReset:
				resetState();
				break;
			case msgUpdateZoom:
				// The list must hold Integer, Integer, Float, Float, Float: elements 0 and 1
				// become the page left-top point, 2 the ratio argument, and 3 and 4 the book width
				// and height.
				localObject = (ArrayList) msg.obj;
				int zoomRatio = ((Integer) ((ArrayList) localObject).get(0))
						.intValue();
				int bookId = ((Integer) ((ArrayList) localObject).get(1))
						.intValue();
				float rate = ((Float) ((ArrayList) localObject).get(2))
						.floatValue();
				float bookWidth = ((Float) ((ArrayList) localObject).get(3))
						.floatValue();
				float bookHeight = ((Float) ((ArrayList) localObject).get(4))
						.floatValue();
				updateZoomState(zoomRatio, bookId, bookWidth, bookHeight, rate);
				break;
			case msgShow:
				setVisibility(View.VISIBLE);
				break;
			case msgNoteAction:
				NoteItem2 note = (NoteItem2) msg.obj;
				note.performAction();
				break;
			case msgFillHighLight:
				fillHighLightPool();
				break;
			case msgFillPen:
				fillPenPool();
			}

		}
	}

	public NoteView getmNoteView() {
		return noteView;
	}

	public void setmNoteView(NoteView noteView) {
		this.noteView = noteView;
	}

	public int getmPageHeight() {
		return pageHeight;
	}

	public void setmPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
	}

	public int getmPageWidth() {
		return pageWidth;
	}

	public void setmPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}

	public PointF getPageLTPoint() {
		return pageLTPoint;
	}

	public void setPageLTPoint(PointF pageLTPoint) {
		this.pageLTPoint = pageLTPoint;
	}

	public float getBookOffsetX() {
		return bookOffsetX;
	}

	public void setBookOffsetX(float bookOffsetX) {
		this.bookOffsetX = bookOffsetX;
	}

	public float getLayerOffsetX() {
		return layerOffsetX;
	}

	public void setLayerOffsetX(float layerOffsetX) {
		this.layerOffsetX = layerOffsetX;
	}

	public float getLayerOffsetY() {
		return layerOffsetY;
	}

	public void setLayerOffsetY(float layerOffsetY) {
		this.layerOffsetY = layerOffsetY;
	}

	public float getCurBookWidth() {
		return curBookWidth;
	}

	public void setCurBookWidth(float curBookWidth) {
		this.curBookWidth = curBookWidth;
	}

	public float getCurBookHeight() {
		return curBookHeight;
	}

	public void setCurBookHeight(float curBookHeight) {
		this.curBookHeight = curBookHeight;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setIsLoaded(boolean isLoaded) {
		this.loaded = isLoaded;
	}
}
