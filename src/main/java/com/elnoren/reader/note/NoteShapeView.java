/*
 * A View that draws one note shape over a book page: a line, a rectangle, a freehand curve, or a
 * link box. The shape sits inside a padding margin around its bounds. init sorts the two corners
 * into min and max, then stores the original bounds, the current layout and the saved base. onDraw
 * applies the layout and draws points scaled by zoom, according to shapeType. In noteMode 0 only
 * link shapes (type 6) respond to touch, and a tap without movement opens the NoteLink. In other
 * modes the view is dragged, kept inside the page, and committed on release. The committed
 * position is turned back into unzoomed page coordinates and reported through the container
 * callback. Views are reused: removeFromContainer returns the view to the container's pool and
 * reset clears it until the next init.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.elnoren.core.ResourceHelper;

import org.w3c.dom.Element;

public class NoteShapeView extends View implements NoteItem2 {
	private Context context;

	/**
	 * 初始化后为true，重置后为false
	 */
	public boolean shown;
	public boolean shadowed;

	/**
	 * Corners of the shape in page coordinates after init has sorted them.
	 */
	public float minX, maxX, minY, maxY;

	/**
	 * Every drawn point is shifted by this margin, and every bound extends this far beyond the
	 * shape.
	 */
	private int padding = 15;

	public Paint paint;
	private boolean selected = false;

	private float[] points;
	private int touchOffsetX, touchOffsetY;
	public int shapeType;

	private NoteLink noteLink;
	private LiberalLine curveLine;

	private NoteView noteView;
	public NoteContainer noteContainer;
	public boolean needsLayout;
	public boolean committed;
	private float zoom;
	private boolean active;
	private int color;
	public NotePopViewContainer notePopContainer;
	private boolean moved = false;
	private float offsetX;
	private float offsetY;
	public float anchorX;

	/**
	 * left..bottom is the current layout. saved* is the base that zoom and offset are applied to.
	 * bound* keeps the bounds computed by init, which commitPosition uses for size and offset.
	 */
	private float left, top, right, bottom;
	private float savedLeft, savedTop, savedRight, savedBottom;
	public float boundLeft, boundTop, boundRight, boundBottom;
	public boolean deleted;

	private Canvas canvas;

	public Element startNode;
	public Element endNode;

	private float paintWidth;

	public NoteShapeView(Context context) {
		super(context);
		this.context = context;
		// Black with alpha 1, which is almost fully transparent.
		this.setBackgroundColor(0x01000000);
		shown = false;
		shadowed = false;
		needsLayout = false;
		committed = false;
		zoom = 1.0f;
		active = false;
		shapeType = -1;
		offsetX = 0;
		offsetY = 0;
	}

	public LiberalLine getmLiberalLine() {
		return curveLine;
	}

	public void setmLiberalLine(LiberalLine value) {
		curveLine = value;
	}

	public NoteLink getmNoteLink() {
		return noteLink;
	}

	public void setmNoteLink(NoteLink value) {
		noteLink = value;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean value) {
		selected = value;
	}

	public NoteView getmNoteView() {
		return noteView;
	}

	public void setmNoteView(NoteView value) {
		noteView = value;
	}

	public void init(float x1, float y1, float x2, float y2, NoteView noteview, Paint p, NoteContainer container, NotePopViewContainer pcontainer) {
		if (noteview == null) {
			return;
		}

		noteView = noteview;
		noteContainer = container;
		notePopContainer = pcontainer;
		paint = new Paint();
		// A new Paint copies attributes from p, or from the NoteView pen when p is null. Later
		// shadow and colour changes therefore stay on this view.
		if (p != null) {
			color = p.getColor();
			paint.setColor(color);
			paint.setAntiAlias(true);
			paint.setDither(false);
			paint.setStyle(p.getStyle());
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(p.getStrokeCap());
			paintWidth = p.getStrokeWidth();
			paint.setStrokeWidth(paintWidth);
		} else {
			color = noteView.penColor;
			paint.setColor(color);
			paint.setAntiAlias(true);
			paint.setDither(false);
			paint.setStyle(noteView.paint.getStyle());
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(noteView.paint.getStrokeCap());
			paintWidth = noteView.paint.getStrokeWidth();
			paint.setStrokeWidth(paintWidth);
		}
		offsetX = 0.0f;
		offsetY = 0.0f;
		selected = false;
		// 首先确认起点是上还是下的点
		if (x1 > x2 && y1 == y2) {
			minX = x2;
			maxX = x1;
			minY = y1;
			maxY = y2;
		} else if (y1 > y2 && x1 == x2) {
			minX = x1;
			maxX = x2;
			minY = y2;
			maxY = y1;
		} else if (x1 > x2 && y1 < y2) {
			minX = x2;
			maxX = x1;
			minY = y1;
			maxY = y2;
		} else if (x1 < x2 && y1 > y2) {
			minX = x1;
			maxX = x2;
			minY = y2;
			maxY = y1;
		} else if (x1 > x2 && y1 > y2) {
			minX = x2;
			maxX = x1;
			minY = y2;
			maxY = y1;
		} else {
			minX = x1;
			maxX = x2;
			minY = y1;
			maxY = y2;
		}

		// 重新计算显示边界和触摸边界
		boundLeft = minX - padding + noteContainer.getBookOffsetX();
		boundTop = minY - padding;
		boundRight = maxX + padding + noteContainer.getBookOffsetX();
		boundBottom = maxY + padding;

		left = boundLeft;
		top = boundTop;
		right = boundRight;
		bottom = boundBottom;

		savedLeft = boundLeft;
		savedTop = boundTop;
		savedRight = boundRight;
		savedBottom = boundBottom;
		// 记录形状在原书页上的位置和形状
		points = new float[4];
		points[0] = 0;
		points[1] = 0;
		points[2] = maxX - minX;
		points[3] = maxY - minY;

		shown = true;
		active = true;
		deleted = false;
	}

	/**
	 * 重置
	 */
	public void reset() {
		// An inactive view is left as is, so a second call does nothing.
		if (!active) {
			return;
		}
		shown = false;
		active = false;
		shadowed = false;
		committed = false;
		deleted = true;
		selected = false;

		anchorX = -1;
		minX = -1;
		maxX = -1;
		minY = -1;
		maxY = -1;
		boundLeft = -1;
		boundTop = -1;
		boundRight = -1;
		boundBottom = -1;

		left = -1;
		top = -1;
		right = -1;
		bottom = -1;

		savedLeft = -1;
		savedTop = -1;
		savedRight = -1;
		savedBottom = -1;

		zoom = 1.0f;
		// Shrinks the view to a single pixel until the next init and layout.
		this.layout(0, 0, 1, 1);
		this.setBackgroundColor(0x01000000);
		noteView = null;
		shapeType = -1;
		noteContainer = null;
		paint = null;
		points = null;
		endNode = null;
		startNode = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!active) {
			return;
		}
		this.canvas = canvas;
		applyLayout();
		// Codes 1 and 3 draw a line, 4 a rectangle, 5 the curve and 6 a link box. Any other value,
		// including -1 after reset, draws nothing. The caller sets shapeType, since init does not.
		switch (shapeType) {
		// draw line
		case 1:
		case 3:
			canvas.drawLine(padding + points[0] * zoom, padding + points[1] * zoom, padding + points[2] * zoom, padding + points[3] * zoom, paint);
			break;
		// draw rectangle
		case 4:
			canvas.drawRect(padding + points[0] * zoom, padding + points[1] * zoom, padding + points[2] * zoom, padding + points[3] * zoom, paint);
			break;
		// draw liberalline
		case 5:
			if (curveLine != null) {
				curveLine.draw(canvas, paint, null, padding, zoom);
			}
			break;
		// draw link
		case 6:
			// The tag bitmap is decoded on every draw and placed 16 px left of the right edge at
			// the top. A 2 px outline is drawn, then a fill in 0x20FFFF00. The stroke width and
			// colour are restored afterwards, and the style is left as FILL.
			Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), ResourceHelper.getResourceId(context, "drawable", "note_link_tag"));
			canvas.drawBitmap(bmp, padding + points[2] * zoom - 16, padding + points[1] * zoom, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2f);
			canvas.drawRect(padding + points[0] * zoom, padding + points[1] * zoom, padding + points[2] * zoom, padding + points[3] * zoom, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(paintWidth);
			paint.setColor(0x20FFFF00);
			canvas.drawRect(padding + points[0] * zoom, padding + points[1] * zoom, padding + points[2] * zoom, padding + points[3] * zoom, paint);
			paint.setColor(color);
			break;
		}
	}

	/**
	 * The bounds are recomputed only when needsLayout is set, as applyZoom does. At zoom 1 the
	 * offset is added and the container's scroll is reset. Otherwise the inner shape rectangle is
	 * scaled around the book offset. For example, savedLeft 35, padding 15, offset 10, zoom 2 and
	 * offsetX 0 give (35+15−10)×2−15+10 = 75.
	 */
	private void applyLayout() {
		if (deleted) {
			return;
		}
		if (needsLayout) {
			if (zoom == 1.0f) {
				noteContainer.scrollTo(0, 0);
				noteContainer.dragging = false;
				left = savedLeft + offsetX;
				top = savedTop + offsetY;
				right = savedRight + offsetX;
				bottom = savedBottom + offsetY;
				paint.setStrokeWidth(paintWidth);

			} else {
				left = (savedLeft + padding - noteContainer.getBookOffsetX()) * zoom + offsetX - padding + noteContainer.getBookOffsetX();
				top = (savedTop + padding) * zoom + offsetY - padding;
				right = (savedRight - padding - noteContainer.getBookOffsetX()) * zoom + offsetX + padding + noteContainer.getBookOffsetX();
				bottom = (savedBottom - padding) * zoom + offsetY + padding;
				paint.setStrokeWidth(paintWidth * zoom);
			}
			needsLayout = false;
		}
		// Runs on every draw, so left..bottom changed by a drag take effect once invalidate leads
		// to onDraw.
		this.layout((int) left, (int) top, (int) right, (int) bottom);
	}

	/**
	 * Raw screen position of the press, used to tell a tap from a drag on a link.
	 */
	private int downX, downY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// 模式为0时只有链接可响应触摸
		if (noteView != null && noteContainer != null && (noteView.noteMode != 0 || shapeType == 6)) {
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				notePopContainer.refreshForPage(0, 0, false);
				downX = x;
				downY = y;
				moved = false;
				// Consuming the down event makes the move and up events of a link tap arrive here.
				if (noteView.noteMode == 0 && shapeType == 6) {
					return true;
				}
				if (shapeType == 5) {
					// A curve shape without curve data ignores the gesture.
					if (curveLine == null) {
						return result;
					}
					float touchX = (float) x / zoom;
					float touchY = (float) y / zoom;
				}
				// The offset between the finger and the view's corner keeps the grab point under
				// the finger while dragging.
				touchOffsetX = x - this.getLeft();
				touchOffsetY = y - this.getTop();
				notePopContainer.notes.add(this);
				// 继续按移动处理
			case MotionEvent.ACTION_MOVE:
				if (noteView.noteMode == 0 && shapeType == 6) {
					// A movement of more than 5 px on either axis counts as a drag, so the release
					// will not open the link.
					if (Math.abs(x - downX) > 5 || Math.abs(y - downY) > 5) {
						moved = true;
					}
					return true;
				}
				left = x - touchOffsetX;
				top = y - touchOffsetY;
				if (left + padding < noteContainer.getPageLTPoint().x) {
					left = noteContainer.getPageLTPoint().x - padding;
				}
				if (top + padding < noteContainer.getPageLTPoint().y - padding) {
					top = noteContainer.getPageLTPoint().y;
				}
				// 边框过右侧
				right = left + this.getWidth();
				// The width is kept and the view is shifted left. For example, page x 100, page
				// width 600, view width 130 and left 600 give right 715 and left 585.
				if (right - padding > noteContainer.getPageLTPoint().x + noteContainer.getCurBookWidth()) {
					right = noteContainer.getPageLTPoint().x + noteContainer.getCurBookWidth() + padding;
					left = right - this.getWidth();
				}
				// 边框过下侧
				bottom = top + this.getHeight();
				if (bottom - padding > noteContainer.getPageLTPoint().y + noteContainer.getCurBookHeight()) {
					bottom = noteContainer.getPageLTPoint().y + noteContainer.getCurBookHeight() + padding;
					top = bottom - this.getHeight();
				}
				this.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				if (noteView.noteMode == 0) {
					if (!moved && shapeType == 6 && noteLink != null) {
						noteLink.open();
						return true;
					}
					break;
				}
				// Only modes other than 0 reach this point, so a drag is committed before the pop
				// container is refreshed at the release point.
				this.commitPosition();
				notePopContainer.refreshForPage(x, y, true);
				break;
			default:
				break;
			}
			result = selected;
		}
		return result;
	}

	/**
	 * 保存当前在页面中的位置
	 */
	public void commitPosition() {
		if (deleted) {
			return;
		}
		// Adds the padding to get the shape's corner, subtracts the page's top-left and divides by
		// zoom. For example, left 185, padding 15, page x 100 and zoom 2 give x 50. This needs the
		// container set by init.
		PointF point = new PointF((left + padding - noteContainer.getPageLTPoint().x) / zoom, (top + padding - noteContainer.getPageLTPoint().y) / zoom);
		savedLeft = (point.x - padding) + noteContainer.getBookOffsetX();
		savedTop = point.y - padding;
		savedRight = savedLeft + (boundRight - boundLeft) + padding;
		savedBottom = savedTop + (boundBottom - boundTop) + padding;
		float xOffset = savedLeft - boundLeft;
		float yOffset = savedTop - boundTop;
		// Curve points are moved by the same offset from the original bounds as the frame. Type 5
		// needs curveLine to be set.
		if (shapeType == 5) {
			curveLine.offset(xOffset, yOffset);
		}
		noteContainer.noteCallback.onNoteMoved(this, null, point);
	}

	/**
	 * Forces a recompute from the saved base, then lays out and redraws.
	 */
	public void applyZoom(float value, float x, float y) {
		zoom = value;
		offsetX = x;
		offsetY = y;
		needsLayout = true;
		applyLayout();
		this.invalidate();
	}

	/**
	 * Makes the current layout the base that later zoom and offset are applied to.
	 */
	public void saveBounds() {
		savedLeft = left;
		savedTop = top;
		savedRight = right;
		savedBottom = bottom;
	}

	@Override
	public void show() {
		this.setVisibility(View.VISIBLE);
	}

	@Override
	public void showShadow() {
		if (paint != null) {
			// Shadow with radius 5, offset (3,3) and colour 0xA01F1F1F.
			paint.setShadowLayer(5, 3, 3, 0xA01F1F1F);
		}
		this.invalidate();
	}

	@Override
	public void hideShadow() {
		this.setBackgroundColor(0x01000000);
		if (paint != null) {
			paint.clearShadowLayer();
		}
		this.invalidate();
	}

	public float getmZoomCurValue() {
		return zoom;
	}

	public void setmZoomCurValue(float value) {
		zoom = value;
	}

	public float getmPaintCurWidth() {
		return paintWidth;
	}

	public void setmPaintCurWidth(float value) {
		paintWidth = value;
		if (paint != null) {
			paint.setStrokeWidth(paintWidth);
		}
	}

	@Override
	public void setColor(int v) {
		color = v;
		if (paint != null) {
			paint.setColor(color);
		}
		// Committing here makes a colour change reach the container's onNoteMoved callback. It
		// needs an initialised view.
		this.commitPosition();
		this.invalidate();
	}

	public int getColor() {
		return color;
	}

	@Override
	public void removeFromContainer() {
		// Runs once per use: the callback is told, the view moves from the active list to the
		// pool, and reset clears it for the next init.
		if (!deleted) {
			noteContainer.noteCallback.onNoteRemoved(this, null);
			noteContainer.activeHighLights.remove(this);
			noteContainer.highLightPool.add(this);
			reset();
		}
	}

	@Override
	public void setPenWidth(int v) {
		// The width is stored as a float from an int, and getPenWidth truncates it back.
		paintWidth = v;
		if (paint != null) {
			paint.setStrokeWidth(paintWidth);
		}
		this.commitPosition();
		this.invalidate();
	}

	public int getPenWidth() {
		return (int) paintWidth;
	}
}
