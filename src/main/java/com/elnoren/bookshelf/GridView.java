/*
 * A grid whose cells can be long-pressed and dragged to a new place. A press on a draggable
 * non-header cell schedules GridDragRunnable after dragResponseMs; leaving the cell or moving more
 * than touchSlop vertically cancels it. While dragging, touches are intercepted and a translucent
 * snapshot follows the finger in its own window. Each new hover cell reorders the items slots with
 * move animations, and GridAutoScrollRunnable scrolls near the edges. DragGridAdapter remaps
 * positions so rebound cells show the pending order. On release, the drop is reported to
 * DragListener with positions counted after the header rows.
 */
package com.elnoren.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class GridView extends BaseGridView {
    private static final int SCROLL_THRESHOLD = 100;

    DragListener dragListener;

    /**
     * Delay in ms before a held press becomes a drag; 600 by default.
     */
    private long dragResponseMs = 600;

    /**
     * Screen coordinates minus grid coordinates of the press, used to place the floating image in
     * screen terms.
     */
    private int rawOffsetX;
    private int rawOffsetY;
    /**
     * Auto-scroll thresholds, reset on each press to 3/4 and 1/4 of the grid height.
     */
    int lowerBound;
    int upperBound;
    /**
     * Adapter position where the drag began; hoverPosition tracks where the dragged cell would
     * drop now.
     */
    int dragPosition;
    private int hoverPosition;

    boolean dragging = false;

    private WindowManager windowManager;
    private WindowManager.LayoutParams dragParams;
    private ImageView dragImage;
    private int statusBarHeight;
    private int touchSlop;
    /**
     * Positions, counted after the header cells, that can't be dragged and are skipped as hover
     * targets.
     */
    private int[] undragablePositions;

    int downX;
    int downY;
    /**
     * Touch point inside the pressed cell, so the floating image keeps its grab point under the
     * finger.
     */
    private int itemOffsetX;
    private int itemOffsetY;
    int moveX;
    int moveY;

    Bitmap dragBitmap;
    View dragView = null;
    /**
     * One slot per adapter position, linking it to the on-screen view shown there and that view's
     * child index; filled by GridDragRunnable and reorderItems.
     */
    ArrayList<GridItem> items = new ArrayList();
    /**
     * Reused by pointToPosition so that hit testing doesn't allocate on every touch.
     */
    private Rect childHitRect;
    /**
     * Bound to the Looper of the thread that builds the view; it runs the long-press and
     * auto-scroll callbacks.
     */
    Handler handler = new Handler();
    private Runnable longPressRunnable = new GridDragRunnable(this);

    Runnable autoScrollRunnable = new GridAutoScrollRunnable(this);
    Vibrator vibrator;

    public GridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.vibrator = ((Vibrator) context.getSystemService("vibrator"));
        this.windowManager = ((WindowManager) context.getSystemService("window"));
        this.statusBarHeight = getStatusBarHeight(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public GridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridView(Context context) {
        this(context, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int childCount = getChildCount();
        int itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.grid_item_height);
        int containerWidth = getWidth();
        int containerHeight = getHeight();

        // The fill below starts at the bottom of the last ItemMarker child.
        int lastMarkerPosition = 0;
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if ((v instanceof BaseGridView.ItemMarker)) {
                lastMarkerPosition = v.getBottom();
            }
        }
        int top = lastMarkerPosition;
        int bottom = lastMarkerPosition + itemHeight;
        Rect convertBounds = new Rect(0, top, containerWidth, bottom);
        Paint paint = new Paint();
        paint.setColor(-1);
        // Paints color -1 bands one row high from that bottom to the grid's bottom, before the
        // children draw. Example: a marker bottom of 500, a row of 300 and a height of 1200 give
        // bands at 500, 800 and 1100.
        for (int currentTop = top; currentTop < containerHeight; currentTop += itemHeight) {
            canvas.drawRect(convertBounds, paint);
            convertBounds.top += itemHeight;
            convertBounds.bottom += itemHeight;
        }
        super.dispatchDraw(canvas);
    }

    public void setOnDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMs = dragResponseMS;
    }

    public boolean isDragging() {
        return this.dragging;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = ((int) ev.getX());
                this.downY = ((int) ev.getY());

                // Both start at the pressed cell; dragPosition stays fixed while hoverPosition
                // follows the finger.
                this.dragPosition = (this.hoverPosition = pointToPosition(this.downX, this.downY));
                // With no cell, a header cell or a listed position, the grid acts as a plain grid
                // with no long press.
                if ((this.hoverPosition == -1) || (isHeaderPosition(this.hoverPosition)) || (isUndragable(this.hoverPosition))) {
                    return super.dispatchTouchEvent(ev);
                }
                this.handler.postDelayed(this.longPressRunnable, this.dragResponseMs);
                this.dragView = getChildAt(this.hoverPosition - getFirstVisiblePosition());
                this.itemOffsetY = (this.downY - this.dragView.getTop());
                this.itemOffsetX = (this.downX - this.dragView.getLeft());

                this.rawOffsetY = ((int) (ev.getRawY() - this.downY));
                this.rawOffsetX = ((int) (ev.getRawX() - this.downX));
                this.upperBound = (getHeight() / 4);
                this.lowerBound = (3 * getHeight() / 4);
                this.dragView.setDrawingCacheEnabled(true);
                // The snapshot is taken at press time because the cell is hidden once dragging
                // begins.
                this.dragBitmap = Bitmap.createBitmap(this.dragView.getDrawingCache());

                this.dragView.destroyDrawingCache();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifting the finger, or a cancelled gesture, stops a pending long press and any
                // running auto-scroll before the drop is reported.
                this.handler.removeCallbacks(this.longPressRunnable);
                this.handler.removeCallbacks(this.autoScrollRunnable);
                if ((this.dragging) && (this.dragImage != null)) {
                    endDrag();
                    this.dragging = false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // Staying inside the pressed cell and within touchSlop vertically keeps the long
                // press pending; horizontal moves inside the cell don't cancel it.
                if ((isPointInView(this.dragView, moveX, moveY)) && (Math.abs(moveY - this.downY) <= this.touchSlop)) {
                    break;
                }
                this.handler.removeCallbacks(this.longPressRunnable);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once dragging, children stop getting touches and onTouchEvent moves the image.
        if (this.dragging) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public int pointToPosition(int x, int y) {
        Rect frame = this.childHitRect;
        if (frame == null) {
            this.childHitRect = new Rect();
            frame = this.childHitRect;
        }
        // Children are checked from last to first. While dragging, undraggable cells are skipped
        // so they never become hover targets. Returns -1 when the point is on no cell.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if ((!this.dragging) || (!isUndragable(getFirstVisiblePosition() + i))) {
                View child = getChildAt(i);
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return getFirstVisiblePosition() + i;
                }
            }
        }
        return -1;
    }

    private boolean isUndragable(int position) {
        if (this.undragablePositions != null) {
            int headerViewCount = getHeaderViewCount();
            int numColumns = getNumColumns();
            // Listed positions don't count the header cells. Example: with 1 header row and 3
            // columns, adapter position 5 is checked as 2.
            position -= headerViewCount * numColumns;
            int[] positions = this.undragablePositions;
            int i = 0;
            int j = positions.length;
            while (i < j) {
                int undragablePosition = positions[i];
                if (undragablePosition == position) {
                    return true;
                }
                i++;
            }
        }
        return false;
    }

    public void setUndragablePositions(int[] undragablePositions) {
        this.undragablePositions = undragablePositions;
    }

    private boolean isPointInView(View view, int x, int y) {
        if (view != null) {
            int left = view.getLeft();
            int top = view.getTop();
            if ((x >= left) && (x <= left + view.getWidth())
                    && (y >= top) && (y <= top + view.getHeight())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a drag image is shown, every event is consumed. Only moves are handled here; the
        // release is handled in dispatchTouchEvent.
        if ((this.dragging) && (this.dragImage != null)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    this.moveX = ((int) event.getX());
                    this.moveY = ((int) event.getY());
                    onDragMove(this.moveX, this.moveY);
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    void showDragImage(Bitmap bm, int x, int y) {
        this.dragParams = new WindowManager.LayoutParams();
        this.dragParams.format = PixelFormat.TRANSLUCENT;
        this.dragParams.gravity = 51;
        // Places the image's top-left where the cell's top-left sits under the finger, in screen
        // terms, less the status bar for y. Example: y 400, itemOffsetY 50, rawOffsetY 300 and a
        // bar of 60 give 590.
        this.dragParams.x = (x - this.itemOffsetX + this.rawOffsetX);
        this.dragParams.y = (y - this.itemOffsetY + this.rawOffsetY - this.statusBarHeight);

        this.dragParams.alpha = 0.55F;
        this.dragParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.dragParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.dragParams.flags = 24;
        this.dragImage = new ImageView(getContext());
        this.dragImage.setImageBitmap(bm);
        this.windowManager.addView(this.dragImage, this.dragParams);
    }

    /**
     * With no image shown this does nothing, so it can run more than once.
     */
    private void removeDragImage() {
        if (this.dragImage != null) {
            this.windowManager.removeView(this.dragImage);
            this.dragImage = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending long-press and scroll callbacks and removes the floating window, so
        // neither outlives the view.
        this.handler.removeCallbacks(this.longPressRunnable);
        this.handler.removeCallbacks(this.autoScrollRunnable);
        removeDragImage();
        this.dragging = false;
        super.onDetachedFromWindow();
    }

    private void onDragMove(int x, int y) {
        this.dragParams.x = (x - this.itemOffsetX + this.rawOffsetX);
        this.dragParams.y = (y - this.itemOffsetY + this.rawOffsetY - this.statusBarHeight);
        this.windowManager.updateViewLayout(this.dragImage, this.dragParams);

        updateHoverPosition(x, y);

        if (this.dragListener != null) {
            this.dragListener.onDragMove(x, y);
        }
        // Reruns the edge check for the new finger position.
        this.handler.post(this.autoScrollRunnable);
    }

    final void updateHoverPosition(int x, int y) {
        int newHoverPosition = pointToPosition(x, y);
        // An unchanged position, no cell, or a header cell keeps the current hover.
        if ((newHoverPosition == this.hoverPosition) || (newHoverPosition == -1) || (isHeaderPosition(newHoverPosition))) {
            return;
        }
        reorderItems(this.hoverPosition, newHoverPosition);

        this.hoverPosition = newHoverPosition;
    }

    private void reorderItems(int lastHoverPosition, int newHoverPosition) {
        // isFront means the hover moves toward higher positions.
        boolean isFront = lastHoverPosition < newHoverPosition;

        int headerCount = getHeaderViewCount();
        int numColumns = getNumColumns();
        int headerTotal = headerCount * numColumns;

        // Slots more than one row outside the visible range are emptied, since the list may reuse
        // their views.
        for (int prevItem = 0; prevItem < getFirstVisiblePosition() - getNumColumns(); prevItem++) {
            this.items.get(prevItem).reset();
        }
        for (int nextItem = getLastVisiblePosition() + getNumColumns(); nextItem < this.items.size(); nextItem++) {
            this.items.get(nextItem).reset();
        }

        // Each visible non-header slot records its child index and the first visible position at
        // that time. A slot recorded at an older first position has its index shifted by the
        // scroll. Example: index 4 recorded at first 3, with first now 0, becomes 7.
        for (int currentLineStart = Math.max(getFirstVisiblePosition(), headerTotal); currentLineStart <= getLastVisiblePosition(); currentLineStart++) {
            GridItem currentItem = this.items.get(currentLineStart);
            if (this.items.get(currentLineStart).isEmpty()) {
                currentItem.assign(getChildAt(currentLineStart - getFirstVisiblePosition()),
                        currentLineStart - getFirstVisiblePosition(), getFirstVisiblePosition());
            } else {
                if (this.items.get(currentLineStart).currentPosition != getFirstVisiblePosition()) {
                    currentItem.originalPosition += currentItem.currentPosition - getFirstVisiblePosition();
                    currentItem.currentPosition = getFirstVisiblePosition();
                }
            }
        }
        // Moving forward, each filled slot between the old and new hover moves back one place and
        // animates one cell back. The dragged slot lands at the new hover. Example: from 2 to 4,
        // slots 3 and 4 move to 2 and 3.
        if (isFront) {
            GridItem targetItem = this.items.get(lastHoverPosition);
            for (int i = lastHoverPosition + 1; i <= newHoverPosition; i++) {
                int currentAdapterPosition = i - getFirstVisiblePosition();
                GridItem prevItem = this.items.get(i);
                if (!prevItem.isEmpty()) {
                    Animation animation = createMoveAnimation(currentAdapterPosition, prevItem.originalPosition, isFront);
                    View v = prevItem.view;
                    v.clearAnimation();
                    v.startAnimation(animation);
                    this.items.set(i - 1, prevItem);
                }
            }
            this.items.set(newHoverPosition, targetItem);
        } else {
            // Moving back mirrors the forward case: the slots shift one place forward instead.
            GridItem targetItem = this.items.get(lastHoverPosition);
            for (int i = lastHoverPosition - 1; i >= newHoverPosition; i--) {
                int currentAdapterPosition = i - getFirstVisiblePosition();
                GridItem nextItem = this.items.get(i);
                if (!nextItem.isEmpty()) {
                    Animation animation = createMoveAnimation(currentAdapterPosition, nextItem.originalPosition, isFront);
                    View v = nextItem.view;
                    v.clearAnimation();
                    v.startAnimation(animation);
                    this.items.set(i + 1, nextItem);
                }
            }
            this.items.set(newHoverPosition, targetItem);
        }
    }

    /**
     * Builds a move in whole cells, from where the view now sits relative to its start cell to one
     * cell back (isFront) or forward in reading order.
     */
    private Animation createMoveAnimation(int adapterPosition, int itemOriginalPosition, boolean isFront) {
        int numColumns = getNumColumns();

        int animToPosition;
        if (isFront) {
            animToPosition = adapterPosition - 1;
        } else {
            animToPosition = adapterPosition + 1;
        }
        int itemColumn = adapterPosition % numColumns;
        int itemRow = adapterPosition / numColumns;
        int itemStartX = itemOriginalPosition % numColumns;
        int itemStartY = itemOriginalPosition / numColumns;
        // Example: with 3 columns, position 3 (row 1, column 0) moving front goes to 2 (row 0,
        // column 2). From start cell 3, x goes to +2 and y to -1, wrapping to the end of the row
        // above.
        int itemFromXDelta = itemColumn - itemStartX;
        int itemFromYDelta = itemRow - itemStartY;
        itemColumn = animToPosition % numColumns;
        itemRow = animToPosition / numColumns;
        int toXDelta = itemColumn - itemStartX;
        int toYDelta = itemRow - itemStartY;

        //调整动画
        Animation animation = new TranslateAnimation(1, itemFromXDelta, 1, toXDelta, 1, itemFromYDelta, 1, toYDelta);
        animation.setDuration(500L);
        // fillAfter keeps the view at its end spot until the adapter rebinds it and clears the
        // animation.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        return animation;
    }

    private boolean isHeaderPosition(int position) {
        int headerCount = getHeaderViewCount();
        int columnCount = getNumColumns();

        // Header rows fill the first headerCount × numColumns positions.
        return position < headerCount * columnCount;
    }

    private void endDrag() {
        if (this.dragListener != null) {
            int headerCount = getHeaderViewCount();
            int columnCount = getNumColumns();
            int headerTotal = headerCount * columnCount;
            // Both positions skip the header cells. Example: with 1 header row and 3 columns, a
            // drag from 4 to hover 7 reports 1 to 4.
            this.dragListener.onDragDrop(this.dragPosition - headerTotal, this.hoverPosition - headerTotal);
        }
        removeDragImage();
    }

    private static int getStatusBarHeight(Context context) {
        Rect frame = new Rect();
        Activity activity = activityOf(context);
        if (activity != null) {
            activity.getWindow()
                    .getDecorView()
                    .getWindowVisibleDisplayFrame(frame);
        }
        // The visible frame top gives the status bar height. When it is 0, as it is without an
        // activity, an internal dimen is read by reflection; if that fails, 0 is returned.
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0)
            try {
                Class dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenInstance = dimenClass.newInstance();
                int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height")
                        .get(dimenInstance)
                        .toString());
                statusBarHeight = context.getResources()
                        .getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return statusBarHeight;
    }

    @Override
    protected BaseGridView.BaseGridAdapter createAdapter(ListAdapter adapter) {
        return new DragGridAdapter(baseItems, adapter);
    }

    public class DragGridAdapter
            extends BaseGridView.BaseGridAdapter {
        public DragGridAdapter(ArrayList<BaseGridView.BaseItem> items, ListAdapter adapter) {
            super(items, adapter);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view may still carry a held move animation or be hidden, so both are
            // cleared.
            if (convertView != null) {
                convertView.clearAnimation();
                convertView.setVisibility(View.VISIBLE);
            }
            if (GridView.this.dragging) {
                GridView.GridItem currentItem = GridView.this.items.get(position);
                if (!currentItem.isEmpty()) {
                    // A slot for the row just outside either edge of the screen has its view
                    // hidden before the slot is emptied.
                    if ((position == GridView.this.getFirstVisiblePosition() - 1) || (position == GridView.this.getLastVisiblePosition() + 1)) {
                        currentItem.view.setVisibility(View.INVISIBLE);
                        currentItem.view.clearAnimation();
                    }

                    currentItem.reset();
                }
                // While dragging, cells between the start and the hover show their neighbor's
                // data, so rebinding shows the pending order. Example: dragging 2 to 5 binds cells
                // 2, 3 and 4 with the data of 3, 4 and 5.
                if ((GridView.this.hoverPosition > GridView.this.dragPosition) && (position < GridView.this.hoverPosition) && (position >= GridView.this.dragPosition)) {
                    position++;
                } else if ((GridView.this.hoverPosition < GridView.this.dragPosition) && (position > GridView.this.hoverPosition) && (position <= GridView.this.dragPosition)) {
                    position--;
                }
            }
            View v = super.getView(position, convertView, parent);
            // The cell whose resulting position equals the hover stays hidden while the floating
            // image stands in for it.
            if ((GridView.this.dragging) && (position == GridView.this.hoverPosition)) {
                v.setVisibility(View.INVISIBLE);
            }
            return v;
        }
    }

    /**
     * Slot for one position: the view, its child index, and the first visible position when
     * recorded. A null view or a -1 in either int means the slot is empty.
     */
    class GridItem {
        View view;
        int originalPosition;
        int currentPosition;

        public GridItem(View view, int originalPosition, int currentPosition) {
            this.view = view;
            this.originalPosition = originalPosition;
            this.currentPosition = currentPosition;
        }

        public void reset() {
            this.view = null;
            this.originalPosition = -1;
            this.currentPosition = -1;
        }

        public void assign(View view, int originalPosition, int currentPosition) {
            this.view = view;
            this.originalPosition = originalPosition;
            this.currentPosition = currentPosition;
        }

        public boolean isEmpty() {
            if ((this.view == null) || (this.originalPosition == -1) || (this.currentPosition == -1)) {
                return true;
            }
            return false;
        }
    }

    public static abstract interface DragListener {
        public abstract void onDragStart(int position);

        public abstract void onDragMove(int x, int y);

        /**
         * Receives positions counted after the header cells.
         */
        public abstract void onDragDrop(int fromPosition, int toPosition);
    }
}
