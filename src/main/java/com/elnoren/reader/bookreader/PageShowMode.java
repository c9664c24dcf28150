/*
 * Draws a page picture and turns pages from touch. attach must run first because it builds the
 * gesture detector that onTouchEvent feeds; until then, touches are refused. Every page turn goes
 * through turn, which takes the shown page and the page bounds from the reader's BookReaderInfo
 * and asks the reader to go there. Subclasses choose only the swipe axis, through isVertical.
 */
package com.elnoren.reader.bookreader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.view.BookView;
import com.elnoren.widget.ReadNoteManager;

/**
 * How pages are shown and turned: the page's picture is drawn fitted in the view, a swipe or a
 * tap on the page's edge turns to the next or previous page, a tap in the middle goes to the
 * reader (tool bars), and a long press starts a note.
 */
public class PageShowMode {

	/** Whether the page to show is still loading. */
	public boolean loading;

	protected BookView view;
	protected ReaderActionListener reader;
	protected ReadNoteManager noteManager;
	private GestureDetector detector;
	private int backgroundColor = Color.WHITE;
	private int foregroundColor = Color.WHITE;
	private float dimAlpha;
	private float margin;
	private boolean animationEnabled = true;
	/**
	 * Set by a long press when a note manager exists; while it is set, moves and the lift go to
	 * the notes instead of the detector.
	 */
	private boolean longPressing;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect src = new Rect();
	private final RectF dst = new RectF();

	public void attach(BookView view, ReaderActionListener reader) {
		this.view = view;
		this.reader = reader;
		detector = new GestureDetector(view.getContext(), new Gestures());
	}

	public void setNoteManager(ReadNoteManager noteManager) {
		this.noteManager = noteManager;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setForegroundColor(int color) {
		foregroundColor = color;
	}

	public void setDimAlpha(float alpha) {
		dimAlpha = alpha;
	}

	public void setMargin(float margin) {
		this.margin = margin;
	}

	public void setAnimationEnabled(boolean enabled) {
		animationEnabled = enabled;
	}

	/** Whether pages turn by a vertical swipe. */
	protected boolean isVertical() {
		// Sideways by default, so taps and flings are measured along x.
		return false;
	}

	public void cancelAnimation() {
	}

	public void onPageLoaded() {
		refresh();
	}

	public void onScreenSizeChanged() {
		refresh();
	}

	public void refresh() {
		if (view != null) {
			view.postInvalidate();
		}
	}

	/** Draws the page (or only the background while it loads). */
	public void draw(Canvas canvas, Bitmap page) {
		canvas.drawColor(backgroundColor);
		if (page == null || page.isRecycled()) {
			return;
		}
		float w = view.getWidth() - 2 * margin;
		float h = view.getHeight() - 2 * margin;
		// One scale for both axes keeps the page's shape; e.g. a 1080x1920 view with margin 20 and
		// an 800x1200 page gives scale min(1.3, 1.567) = 1.3, so a 1040x1560 page at left 20, top
		// 180.
		float scale = Math.min(w / page.getWidth(), h / page.getHeight());
		float pw = page.getWidth() * scale;
		float ph = page.getHeight() * scale;
		float left = (view.getWidth() - pw) / 2;
		float top = (view.getHeight() - ph) / 2;
		dst.set(left, top, left + pw, top + ph);
		paint.setColor(foregroundColor);
		canvas.drawRect(dst, paint);
		src.set(0, 0, page.getWidth(), page.getHeight());
		canvas.drawBitmap(page, src, dst, paint);
		if (noteManager != null && reader.getBookReaderInfo() != null) {
			DrawParams params = new DrawParams();
			params.pageInfo = reader.getBookReaderInfo().currentPage;
			// A copy, since dst is overwritten on the next draw.
			params.pageRect = new RectF(dst);
			noteManager.drawCurPageNote(params);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (detector == null) {
			return false;
		}
		// After a long press the rest of the gesture belongs to the note, and the lift clears the
		// flag.
		if (longPressing && noteManager != null) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				noteManager.onLongPressMove(event);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				longPressing = false;
				noteManager.onLongPressUp(event);
			}
			return true;
		}
		detector.onTouchEvent(event);
		return true;
	}

	/** Turns to the page next to the one shown (1 forward, -1 back). */
	protected void turn(int dir) {
		BookReaderInfo info = reader.getBookReaderInfo();
		// No turn while a page loads or before the book's info and page exist.
		if (loading || info == null || info.currentPage == null) {
			return;
		}
		PageInfo current = info.currentPage;
		int next = current.pageNo + dir;
		// Bounded by startPage and, only when the count is known (above 0), by totalPages; e.g.
		// with 300 pages, a forward turn from page 300 stops here.
		if (next < info.startPage || (info.totalPages > 0 && next > info.totalPages)) {
			return;
		}
		reader.goToPage(new PageInfo(current.pageType, next));
	}

	private class Gestures extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// The reader gets the tap first; the tap's position turns a page only when the reader
			// declines it.
			if (!reader.onSingleTapUp(e)) {
				float size = isVertical() ? view.getHeight() : view.getWidth();
				float at = isVertical() ? e.getY() : e.getX();
				// Outer thirds turn the page; e.g. on a 1080-pixel-wide view a tap at x 100 goes
				// back and one at x 900 goes forward.
				turn(at < size / 3 ? -1 : at > size * 2 / 3 ? 1 : 0);
			}
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
			// A swipe toward the start (negative distance) turns forward; 50 pixels or less is
			// ignored.
			float d = isVertical() ? e2.getY() - e1.getY() : e2.getX() - e1.getX();
			if (Math.abs(d) > 50) {
				turn(d < 0 ? 1 : -1);
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (noteManager != null) {
				longPressing = true;
				noteManager.onLongPress(e);
			}
		}
	}
}
