/*
 * Collects one touch stroke at a time while noteMode is non-zero, previews it in onDraw, and when
 * the finger lifts turns it into a note view popped from one of the container's pools. Touch
 * points stay in view coordinates until toPage maps them to page coordinates by subtracting the
 * container's page top-left and dividing by zoom. The free-line mode instead records every point
 * in page coordinates as it moves. The container must be set before touches arrive; until then, or
 * while noteMode is 0, onTouchEvent declines the events.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drawing layer shown over the page while annotating. The finger draws the shape of the current
 * noteMode (1 highlighter, 2 tag, 3 underline, 4 rectangle, 5 free line, 6 link box); when it is
 * lifted the shape becomes a note view of the container, in page coordinates.
 */
public class NoteView extends View {

	/** 0 means not annotating. */
	public int noteMode;
	/**
	 * ARGB with alpha 0x80, so the default pen is half transparent.
	 */
	public int penColor = 0x800000FF;
	public Paint paint;

	/**
	 * Both points are in view coordinates; they are mapped to the page only when the note is made.
	 */
	public float downX, downY;
	public float lastX, lastY;

	/**
	 * Stored by startTimer on every call, even in highlighter mode, where the paint width is left
	 * alone.
	 */
	private float penWidth = 5;
	/**
	 * toPage divides by this value, so it must not be 0.
	 */
	private float zoom = 1f;
	private boolean drawing;
	/**
	 * Non-null only between a down and an up in mode 5; the up handler clears it after addLineNote
	 * has handed it to the shape.
	 */
	private LiberalLine curveLine;

	private NoteContainer noteContainer;
	private NotePopViewContainer notePopViewContainer;
	private Handler noteHandler;

	private String bookId;
	private int startPage;

	public NoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(penColor);
		// Round caps and joins give the preview stroke soft ends at the starting width of 5.
		setupPaint(Paint.Style.STROKE, Paint.Cap.ROUND, penWidth);
	}

	public void setupPaint(Paint.Style style, Paint.Cap cap, float width) {
		paint.setStyle(style);
		paint.setStrokeCap(cap);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(width);
	}

	public float getmPenWidth() {
		return penWidth;
	}

	/** Sets the pen width used by the line, free line and link tools. */
	public void startTimer(int width) {
		penWidth = width;
		// The highlighter keeps its own fixed width.
		if (noteMode != 1) {
			paint.setStrokeWidth(width);
		}
	}

	public void setmZoomCurValue(float zoom) {
		this.zoom = zoom;
	}

	public void setNoteContainer(NoteContainer container) {
		noteContainer = container;
	}

	public void setNotePopViewContainer(NotePopViewContainer container) {
		notePopViewContainer = container;
	}

	public void setmNoteHandler(Handler handler) {
		noteHandler = handler;
	}

	public Handler getmNoteHandler() {
		return noteHandler;
	}

	public void setBookAndPage(String bookId, int startPage) {
		this.bookId = bookId;
		this.startPage = startPage;
	}

	/**
	 * Drops any stroke in progress and redraws, so a half-drawn preview disappears at once.
	 */
	public void initCanvas() {
		drawing = false;
		curveLine = null;
		invalidate();
	}

	public void releaseBitmaps() {
		drawing = false;
		curveLine = null;
	}

	public void clearPointMode() {
		drawing = false;
		invalidate();
	}

	public void invalidatePoint() {
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the touch reach the views beneath this layer.
		if (noteMode == 0 || noteContainer == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			drawing = true;
			// The curve starts with the down point, so the free line begins where the finger
			// landed.
			if (noteMode == 5) {
				curveLine = new LiberalLine();
				PointF p = toPage(x, y);
				curveLine.addPoint(p.x, p.y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			lastX = x;
			lastY = y;
			if (curveLine != null) {
				PointF p = toPage(x, y);
				curveLine.addPoint(p.x, p.y);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			lastX = x;
			lastY = y;
			// Drawing is switched off before the note is made, so the next redraw shows the new
			// note without the preview.
			drawing = false;
			if (noteMode == 2) {
				addTagNote();
			} else {
				addLineNote();
			}
			curveLine = null;
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Between strokes the layer draws nothing; finished notes are separate views.
		if (!drawing) {
			return;
		}
		switch (noteMode) {
		case 1:
		case 3:
			canvas.drawLine(downX, downY, lastX, lastY, paint);
			break;
		case 4:
		case 6:
			// min and max make any drag direction a valid rectangle: down (100,50) and last
			// (40,80) give (40,50)-(100,80).
			canvas.drawRect(Math.min(downX, lastX), Math.min(downY, lastY),
					Math.max(downX, lastX), Math.max(downY, lastY), paint);
			break;
		case 5:
			if (curveLine != null) {
				// The curve's points are in page coordinates, so the canvas is moved to the page's
				// top-left and the curve is drawn with the zoom passed in.
				PointF lt = noteContainer.getPageLTPoint();
				canvas.save();
				canvas.translate(lt.x, lt.y);
				curveLine.draw(canvas, paint, null, zoom);
				canvas.restore();
			}
			break;
		default:
			break;
		}
	}

	private PointF toPage(float x, float y) {
		PointF lt = noteContainer.getPageLTPoint();
		// Example: page top-left (20,10), zoom 2, touch (120,60) gives page point (50,25).
		return new PointF((x - lt.x) / zoom, (y - lt.y) / zoom);
	}

	/**
	 * Turns the stroke from the down point to the last point into a shape note of the current
	 * mode. A tap that did not move draws nothing.
	 */
	public void addLineNote() {
		// A move under 3 pixels on both axes counts as a tap.
		if (Math.abs(lastX - downX) < 3 && Math.abs(lastY - downY) < 3) {
			return;
		}
		// The pool is refilled before pop so pop has a view to return.
		if (noteContainer.highLightPool.isEmpty()) {
			noteContainer.fillHighLightPool();
		}
		PointF start = toPage(downX, downY);
		PointF end = toPage(lastX, lastY);
		NoteShapeView shape = noteContainer.highLightPool.pop();
		if (noteMode == 5 && curveLine != null) {
			// The free line's bounds come from its page-coordinate points rather than from the
			// down and up points.
			float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = 0, maxY = 0;
			for (PointF p : curveLine.getPoints()) {
				minX = Math.min(minX, p.x);
				minY = Math.min(minY, p.y);
				maxX = Math.max(maxX, p.x);
				maxY = Math.max(maxY, p.y);
			}
			shape.init(minX, minY, maxX, maxY, this, null, noteContainer, notePopViewContainer);
			shape.setmLiberalLine(curveLine);
		} else {
			shape.init(start.x, start.y, end.x, end.y, this, null, noteContainer,
					notePopViewContainer);
		}
		// The shape keeps the mode number, so it can tell which tool drew it.
		shape.shapeType = noteMode;
		if (noteMode == 6) {
			// Link boxes get a NoteLink that reports through the same handler this view was given.
			NoteLink link = new NoteLink(getContext());
			link.setHandler(noteHandler);
			shape.setmNoteLink(link);
		}
		shape.show();
		noteContainer.recycleHighLight(shape);
		// The shape is built in page coordinates; applyZoom with the current zoom and layer
		// offsets puts it in place on screen.
		shape.applyZoom(zoom, noteContainer.getLayerOffsetX(), noteContainer.getLayerOffsetY());
	}

	/** Puts a tag at the lifted point and opens its editor. */
	private void addTagNote() {
		if (noteContainer.penPool.isEmpty()) {
			noteContainer.fillPenPool();
		}
		PointF p = toPage(lastX, lastY);
		// The tag is 32 dp square; at density 2 that is 64 units, added to the page point.
		float size = 32 * getResources().getDisplayMetrics().density;
		NoteTagView tag = noteContainer.penPool.pop();
		tag.init(p.x, p.y, p.x + size, p.y + size, zoom, "", noteContainer,
				notePopViewContainer, this);
		tag.show();
		noteContainer.recyclePen(tag);
		tag.setZoomAndPan(zoom, noteContainer.getLayerOffsetX(), noteContainer.getLayerOffsetY());
		// When there is a pop-up container, the new tag is selected and its pen menu opens
		// straight away.
		if (notePopViewContainer != null) {
			notePopViewContainer.setSelectedNote(tag);
			notePopViewContainer.showPenMenu(tag);
		}
	}
}
