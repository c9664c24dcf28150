/*
 * Shows one text note tag on a book page and keeps three rectangles: the book rectangle set by
 * init, a saved copy that drags update, and the layout rectangle the view is placed at. setZoom
 * and setPan derive the layout from the book rectangle, and setZoomAndPan derives it from the
 * saved one. onDraw re-applies the layout on each draw while shown, so moves made during a drag
 * take effect. A tap selects the tag; a drag moves it inside the page, after which syncBookRect
 * converts the position to unzoomed page coordinates and reports it through the container's
 * callback. init must run before touch, zoom or delete, since they use the container and view it
 * stores.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;

import org.w3c.dom.Element;

public class NoteTagView extends LinearLayout implements NoteItem2 {
	public TextView textView;
	private ImageView iconView;
	public float bookLeft, bookStartX, bookTop, bookRight, bookBottom;
	private float zoom = 1f;
	private float layoutLeft, layoutTop, layoutRight, layoutBottom;
	private float pivotX, pivotY;
	public String tagText; // 批注文字
	private boolean selected = false;
	public float savedBookLeft, savedBookRight, savedBookTop, savedBookBottom;

	/**
	 * 挂接元素
	 */
	public Element startElement;
	public Element endElement;
	public float noteX, noteY;
	public int color;
	public boolean shown;
	public boolean removed;
	private NoteView noteView;
	private NotePopViewContainer popContainer;

	public NoteTagView(Context context) {
		super(context);

		// A LinearLayout skips onDraw by default, and onDraw is where pending layout is applied,
		// so drawing must be enabled.
		setWillNotDraw(false);
		setBackgroundColor(0x1000000);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(
				ResourceHelper.getResId(context, "layout", "taglyr_items"),
				this);
		textView = (TextView) this.findViewById(ResourceHelper.getResId(
				context, "id", "mTagStr"));
		iconView = (ImageView) findViewById(ResourceHelper.getResId(context,
				"id", "mTagImg"));
		tagText = "";
		shown = false;
		removed = false;
		zoom = 1f;
		// Starting at 0 makes the first setZoom with any non-zero zoom count as a change and
		// record its pivot.
		lastZoom = 0f;
		panX = panY = 0;
		touchDown = new PointF();
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void init(float left, float top, float right, float bottom,
			float initialZoom, String tagText, NoteContainer container,
			NotePopViewContainer popViewContainer, NoteView view) {
		this.noteView = view;
		this.noteContainer = container;
		this.popContainer = popViewContainer;
		this.noteX = left;
		this.noteY = top;
		// Only x is shifted by the container's book offset; with an offset of 100 and left 20,
		// bookLeft and bookStartX become 120 while top stays as given.
		this.bookLeft = noteContainer.getBookOffsetX() + left;
		this.bookStartX = noteContainer.getBookOffsetX() + left;
		this.bookTop = top;
		this.bookRight = noteContainer.getBookOffsetX() + right;
		this.bookBottom = bottom;
		// The saved rectangle starts equal to the book rectangle and is what setZoomAndPan and
		// drags work from.
		this.savedBookLeft = this.bookStartX;
		this.savedBookTop = this.bookTop;
		this.savedBookRight = this.bookRight;
		this.savedBookBottom = this.bookBottom;
		this.zoom = initialZoom;
		this.tagText = tagText;
		this.color = noteView.penColor;
		// Forcing the alpha byte to full keeps the text opaque whatever alpha the pen color
		// carries.
		textView.setTextColor(this.color | 0xFF000000);
		this.shown = true;
		this.removed = false;
		this.layoutLeft = bookStartX;
		this.layoutTop = bookTop;
		this.layoutRight = bookRight;
		this.layoutBottom = bookBottom;
		this.selected = false;
	}
	
	/**
	 * Clears the tag for pooling and sets removed, so later touch up and move handling skips it
	 * and a second delete does nothing.
	 */
	public void reset() {
		this.noteX = 0;
		this.noteY = 0;
		this.bookLeft = 0;
		this.bookStartX = 0;
		this.bookTop = 0;
		this.bookRight = 0;
		this.bookBottom = 0;	
		this.rawY=0;
		this.tagText = "";			
		layout(0, 0, 1, 1);
		setBackgroundColor(0x1000000);
		touchOffsetX = 0f;
        touchOffsetY = 0f; 		
		
		this.shown = false;
		this.removed = true;
		this.selected = false;
	}	

	@Override
	protected void onDraw(Canvas canvas) {
		if (shown) {
			applyPendingLayout();
			super.onDraw(canvas);
		}
	}

	private float touchOffsetX;
	private float touchOffsetY;
	private PointF touchDown;

	public float rawY;

	private boolean pendingZoom;
	private float lastZoom;

	/**
	 * A pending zoom above 1 scales the book rectangle and adds the pivot; a zoom of 1 or less is
	 * clamped to 1 and uses the book rectangle as is. With zoom 2, bookStartX 120 and pivotX -50,
	 * layoutLeft is 190. Pan is added only when laying out and is never stored in the layout
	 * fields.
	 */
	private void applyZoomLayout() {
		if (pendingZoom) {
			if (zoom > 1) {
				layoutLeft = zoom * bookStartX + pivotX;
				layoutRight = zoom * bookRight + pivotX;
				layoutTop = zoom * bookTop + pivotY;
				layoutBottom = zoom * bookBottom + pivotY;
			} else {
				zoom = 1f;
				layoutLeft = bookStartX;
				layoutTop = bookTop;
				layoutRight = bookRight;
				layoutBottom = bookBottom;
			}
			pendingZoom = false;
		}
		int left, top, right, bottom;
		left = (int) (layoutLeft + panX);
		top = (int) (layoutTop + panY);
		right = (int) (layoutRight + panX);
		bottom = (int) (layoutBottom + panY);
		layout(left, top, right, bottom);
	}
	
	private boolean pendingPan;
	private float panX, panY;
	private NoteContainer noteContainer;

	/**
	 * At zoom 1 the container's scroll and drag state are cleared and pan is added to the saved
	 * rectangle. Otherwise x is scaled about the book offset: with savedBookLeft 120, offset 100,
	 * zoom 2 and panX 10, layoutLeft is 20*2+10+100 = 150. Width and height are the book
	 * rectangle's sizes times zoom.
	 */
	private void applyPendingLayout() {
		if (pendingPan) {
			if (zoom == 1f) {
				noteContainer.scrollTo(0, 0);
				noteContainer.dragging = false;
				layoutLeft = savedBookLeft + panX;
				layoutTop = savedBookTop + panY;
				layoutRight = savedBookRight + panX;
				layoutBottom = savedBookBottom + panY;
			} else {
				layoutLeft = (savedBookLeft-noteContainer.getBookOffsetX()) * zoom + panX+noteContainer.getBookOffsetX();
				layoutTop = savedBookTop * zoom + panY;
				layoutRight = layoutLeft + ((bookRight - bookStartX) * zoom);
				layoutBottom = layoutTop + ((bookBottom - bookTop) * zoom);
			}
			pendingPan = false;
		}
		int left, top, right, bottom;
		left = (int) layoutLeft;
		top = (int) layoutTop;
		right = (int) layoutRight;
		bottom = (int) layoutBottom;
		layout(left, top, right, bottom);
	}

	/**
	 * 设置缩放比例，比例变化时按中心点偏移重新布局
	 * 
	 * @param zoom
	 * @param pivotX
	 * @param pivotY
	 */
	public void setZoom(float zoom, float pivotX, float pivotY) {
		// The pivot is updated only when zoom differs from the last call, and applyZoomLayout
		// consumes the pending flag at once.
		this.zoom = zoom;
		if (this.zoom != lastZoom) {
			pendingZoom = true;
			this.pivotX = pivotX;
			this.pivotY = pivotY;
		}
		lastZoom = this.zoom;
		applyZoomLayout();
		invalidate();
	}

	/**
	 * Reuses the layout fields from the last zoom and only shifts them by the new pan.
	 */
	public void setPan(float panX, float panY) {
		this.panX = panX;
		this.panY = panY;
		applyZoomLayout();
		invalidate();
	}

	/**
	 * Unlike setPan, this path places the tag from the saved rectangle, so positions committed by
	 * drags are honored.
	 */
	public void setZoomAndPan(float zoom, float left, float top) {
		this.zoom = zoom;
		this.panX = left;
		this.panY = top;
		pendingPan = true;
		applyPendingLayout();
		invalidate();
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (noteView == null) {
			return false;
		}
		float eventX = event.getRawX();
		float eventY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// On press, the grab point is kept as an offset from the view's corner, so during a
			// drag the tag keeps the same point under the finger.
			popContainer.refreshForPage(0, 0, false);
			touchDown.set(eventX, eventY);
			touchOffsetX = eventX - getLeft();
			touchOffsetY = eventY - getTop();
			popContainer.notes.add(this);
			break;
		case MotionEvent.ACTION_UP:
			if (!removed) {
				if (noteView.noteMode != 0) {
					popContainer.refreshForPage((int) eventX, (int) eventY,
							true);
				}
				// Only a release at exactly the press coordinates counts as a tap; any movement is
				// handled as a drag and committed to the saved rectangle.
				if (touchDown.equals(eventX, eventY)) { // 是点击事件
					if (noteView.noteMode == 0) {
						popContainer.setSelectedNote(this);
						popContainer.refreshForPage((int) eventX, (int) eventY, true);
					}
				} else { // 是拖动
					bookLeft = layoutLeft;
					syncBookRect();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (noteView.noteMode != 0) {
				if(!removed){
					// Move only updates the layout fields; onDraw lays the view out from them
					// after invalidate.
					layoutLeft = (int) (eventX - touchOffsetX);
			        layoutTop = (int) (eventY - touchOffsetY);  

			        // Clamps to the page: left and top stay at or past the page's top-left point,
			        // and right and bottom stay within the current book width and height. With
			        // page x 0, width 600 and a view 100 wide, a left of 550 gives right 650,
			        // clamped to 600, and left becomes 500.
			        if(layoutLeft<noteContainer.getPageLTPoint().x)
			        	layoutLeft = noteContainer.getPageLTPoint().x;
			        if(layoutTop<noteContainer.getPageLTPoint().y)
			        	layoutTop = noteContainer.getPageLTPoint().y;
			        
			        layoutRight = (int) (layoutLeft + getWidth());
			        if(layoutRight>noteContainer.getPageLTPoint().x+noteContainer.getCurBookWidth()){
			        	layoutRight = noteContainer.getPageLTPoint().x+noteContainer.getCurBookWidth();
			        	layoutLeft = layoutRight-getWidth();
			        }
			        
			        layoutBottom = (int) (layoutTop + getHeight());
			        if(layoutBottom>noteContainer.getPageLTPoint().y+noteContainer.getCurBookHeight()){
			        	layoutBottom = noteContainer.getPageLTPoint().y+noteContainer.getCurBookHeight();
			        	layoutTop = layoutBottom-getHeight();
			        }
					
					rawY = event.getRawY();
			        invalidate();
				}
		        
			}
			break;
		default:
			break;
		}
		// Events are consumed while noteMode is 0 or this tag is selected.
		return (noteView.noteMode == 0 || selected);
	}

	/**
	 * Removes zoom from the layout position relative to the page origin: layoutLeft 300, page x
	 * 100 and zoom 2 give x 100. With a book offset of 100, savedBookLeft becomes 200, and the
	 * saved size is copied from the book rectangle.
	 */
	public void syncBookRect() {
		PointF point = new PointF((layoutLeft - noteContainer.getPageLTPoint().x)/zoom,(layoutTop - noteContainer.getPageLTPoint().y)/zoom);
		noteContainer.noteCallback.updateNote(null, this, point);
		savedBookLeft = point.x+noteContainer.getBookOffsetX();
		savedBookTop = point.y;
		savedBookRight = savedBookLeft + (bookRight - bookStartX);
		savedBookBottom = savedBookTop + (bookBottom - bookTop);
	}

	@Override
	public void setPenWidth(int width) {
	}

	@Override
	public void setColor(int color) {
		// Also sends the current position back through the container's callback after the color
		// change.
		this.color = color;
		textView.setTextColor(0xff000000 | this.color);
		this.syncBookRect();
		invalidate();
	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public void refresh() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void delete() {
		// The removed flag keeps a tag from being removed or pooled twice; reset must come last
		// because it sets that flag.
		if(!removed){
			
			noteContainer.noteCallback.removeNote(null, this);
			noteContainer.activePens.remove(this);
			noteContainer.penPool.add(this);			
			
			reset();
		}
	}
}
