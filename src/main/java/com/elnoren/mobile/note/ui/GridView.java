/*
 * A drag-to-reorder grid built on BaseGridView. A touch down on a draggable cell records the cell,
 * the finger offsets and a bitmap snapshot, then schedules longPressRunnable after dragResponseMS;
 * moving off the cell or vertically past the touch slop cancels it. While dragging is set, the
 * grid intercepts touches, moves a translucent floating copy of the cell in the WindowManager,
 * animates neighbours one cell along as the finger crosses cells, and has DragAdapter shift
 * adapter positions so rebinding matches the animation. On up or cancel it reports the move to the
 * DragListener in positions that exclude the header rows and removes the floating image. Header
 * cells (header count times columns) and positions listed as undragable cannot be picked up.
 */
package com.elnoren.mobile.note.ui;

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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.elnoren.bookshelf.BaseGridView;
import com.gartetor.bookstore.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GridView extends BaseGridView {
    /**
     * Callbacks for a drag. onDragMove gets the finger position in grid coordinates, and onDrop
     * gets the start and end positions with the header cells subtracted.
     */
    public interface DragListener {
        void onDragStart(int loop);

        void onDragMove(int x, int y);

        void onDrop(int from, int to);
    }

    /**
     * 手指按住view后，出现拖动状态所用的时长，毫秒
     */
    private long dragResponseMS = 300;

    /**
     * 当前是否出于拖动模式
     */
    boolean dragging = false;

    /**
     * 初次按下时的position
     */
    int dragPosition;
    /**
     * Positions counted without the header cells; isUndragable adds the header offset before
     * comparing.
     */
    private int[] undragablePositions;

    /**
     * 初次按下的view
     */
    View downView = null;

    /**
     * 初次按下时的x，y
     */
    int downX, downY;

    /**
     * 滑动过程中的x，y
     */
    int moveX, moveY;

    /**
     * 手指按住的位置在拖动对象中的偏移量
     */
    private int touchOffsetX, touchOffsetY;

    /**
     * 原始坐标，和window坐标的偏移量
     */
    private int rawOffsetX, rawOffsetY;

    /**
     * 当前拖动位置
     */
    private int lastPosition;

    /**
     * 拖动对象的镜像
     */
    Bitmap dragBitmap;

    /**
     * 拖动对象的镜像view
     */
    private ImageView dragImage;

    /**
     * Layout of the floating drag image; showDragView creates it, and onDragMove changes it in
     * place and pushes it back to the window manager.
     */
    private WindowManager.LayoutParams windowParams;

    private WindowManager windowManager;
    private Vibrator vibrator;

    /**
     * Record of the on-screen view for each adapter position, kept by animateReorder and reordered
     * there so that each slot holds the view now showing that slot.
     */
    ArrayList<DragItem> dragItems = new ArrayList<DragItem>();

    private int statusBarHeight;
    private int touchSlop;

    /**
     * 移动到屏幕区域内将导致窗口滑动的从上到下的像素坐标值
     */
    int topEdge, bottomEdge;
    /**
     * Created on the first hit test and reused after that, to avoid allocating a Rect on every
     * touch event.
     */
    private Rect hitRect;
    Handler handler = new Handler();

    private Runnable longPressRunnable = new GridLayoutRunnable(this);

    /**
     * Posted on each drag move and removed on up or cancel.
     */
    Runnable scrollRunnable = new GridAutoScrollRunnable(this);
    private static final int SCROLL_INTERVAL = 100;
    DragListener dragListener;

    /**
     * 供长按任务显示拖动镜像
     */
    static void showDragView(GridView view, Bitmap bitmap, int x, int y) {
        view.showDragView(bitmap, x, y);
    }

    public GridView(Context context) {
        this(context, null);
    }

    public GridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = getStatusBarHeight(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 给整个GridView添加背景
        // 获取GridView中的子view的个数
        int len = getChildCount();
        // 获取自定义的一个布局格子的高度
        int itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.grid_item_height);
        // 计算gridview自身的高度和宽度
        int width = getWidth();
        int height = getHeight();
        // Stays 0 when no ItemMarker child is laid out, and the rows are then filled from the top.
        int bottom = 0;
        // 获取标头view的底部
        for (int i = 0; i < len; i++) {
            View child = getChildAt(i);
            if (child instanceof ItemMarker) {
                bottom = child.getBottom();
            }
        }
        // 初始化一个绘制的边界
        Rect bounds = new Rect(0, bottom, width, bottom + itemHeight);
        // 颜色填充
        Paint mPaint = new Paint();
        mPaint.setColor(0x00000000);
        // Fills one itemHeight band per row from the marker's bottom to the view's height, for
        // example bottom 200, itemHeight 100 and height 500 give bands at 200, 300 and 400.
        for (int i = bottom; i < height; i += itemHeight) {
            canvas.drawRect(bounds, mPaint);
            bounds.top += itemHeight;
            bounds.bottom += itemHeight;
        }
        // 绘制子view在画布上
        super.dispatchDraw(canvas);
    }

    public void setOnDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * 设置响应拖动的毫秒数
     */
    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMS = dragResponseMS;
    }

    public boolean isDragging() {
        return dragging;
    }

    @Override
    protected BaseGridAdapter createAdapter(ListAdapter adapter) {
        return new DragAdapter(items, adapter);
    }

    /**
     * Rebinds cells during a drag so that adapter data follows the reorder animation.
     */
    public class DragAdapter extends BaseGridAdapter {

        public DragAdapter(ArrayList<BaseItem> items, ListAdapter adapter) {
            super(items, adapter);
        }

        /**
         * 从第一个可见位置到最后一个可见位置，由于notifyDataSetChanged引起的重新布局和动画播放是好的，也就是不需要理会View
         * 从第一个可见位置之前的一个开始，到第一个可见位置的可见view是由notifyDataSetChanged应该重新更新view的位置，因为动画没有播放
         * 最后一个可见位置之后的一个到结尾以及开始到第一个可见位置的不可见位置的view，notifyDataSetChanged应该将动画全部清除
         * 这里的重新更新view的位置只需要增加或减去一个即可。
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView != null) {
                // A recycled view may still carry a fill-after move animation or be hidden from an
                // earlier drag, so both are reset before reuse.
                convertView.clearAnimation();
                convertView.setVisibility(View.VISIBLE);
            }
            int cellPosition = position;
            if (dragging) {
                DragItem dragItem = dragItems.get(position);
                if (!dragItem.isEmpty()) {
                    // Views just outside the visible range are hidden and have their animations
                    // cleared before their record is dropped.
                    if (position == getFirstVisiblePosition() - 1 || position == getLastVisiblePosition() + 1) {
                        dragItem.view.setVisibility(INVISIBLE);// 一些view会从下一行爬上来
                        dragItem.view.clearAnimation();// 一些已经reorder过的view，如果notifyDataChange，动画要清除
                    }

                    dragItem.clear();
                }
                // Cells between the start and the current drop slot read their neighbour's data.
                // For a drag from 2 to 5, positions 2, 3 and 4 show the data of 3, 4 and 5; for a
                // drag from 5 to 2, positions 3, 4 and 5 show 2, 3 and 4.
                if (lastPosition > dragPosition && position < lastPosition && position >= dragPosition) {
                    position++;
                } else if (lastPosition < dragPosition && position > lastPosition && position <= dragPosition) {
                    position--;
                }
            }
            View view = super.getView(position, convertView, parent);
            // The cell at the drop slot is hidden because the floating image stands in for it;
            // cellPosition keeps the unshifted position for this check.
            if (dragging && cellPosition == lastPosition) {
                view.setVisibility(INVISIBLE);
            }
            return view;
        }
    }

    /**
     * view is the child view, position is its child index relative to the first visible position,
     * and index is the first visible position when the record was taken. A value of -1 marks the
     * record as empty.
     */
    class DragItem {
        View view;
        int position;
        int index;

        public DragItem(View view, int position, int index) {
            this.view = view;
            this.position = position;
            this.index = index;
        }

        public void clear() {
            this.view = null;
            this.position = -1;
            this.index = -1;
        }

        public void set(View view, int position, int index) {
            this.view = view;
            this.position = position;
            this.index = index;
        }

        public boolean isEmpty() {
            return view == null || position == -1 || index == -1;
        }

    }

    /**
     * 重点，逻辑在这里处理，这里处理不好就会出问题。
     * <p>
     * 再次提醒，数据分前面，这前面这里指getFirstVisiblePosition()。最后一部分为当前可视区域的 数据和view要区分。
     * <p>
     * 区分点有三个：可视区域的第一个数据position
     * <p>
     * 分数据源里有标头和没标头时(getHeaderViewCount)
     * 有标头时，理清在数据源里哪些是标头哪些不是。标头开始有几个(getHeaderViewCount)。哪个元素开始是可以拖动的（getHeaderViewCount*getNumColumns)
     * <p>
     * 分逻辑
     * 当数据源里有标头时，逻辑里的数据源我们只关心可以拖拽的部分，不理会标头，所以getAdapter返回的结果，凡是和标头有关系的结果的减去(getHeaderViewCount*getNumColumns)
     * 当数据源里没有标头时，getHeaderViewCount返回0，对结果没有影响，就感觉这部分没有出现一样。
     * <p>
     * 分数据
     * dragItems是逻辑里的数据源，
     */
    private void animateReorder(int from, int to) {
        // firstVisiblePos is in fact the count of header cells, so the refresh loop below never
        // records a header.
        boolean isForward = from < to;
        int firstVisiblePos = getHeaderViewCount() * getNumColumns();

        // Records more than one row before or after the visible range are dropped, since their
        // views may have been recycled.
        for (int i = 0; i < getFirstVisiblePosition() - getNumColumns(); i++) {
            dragItems.get(i).clear();
        }

        for (int i = getLastVisiblePosition() + getNumColumns(); i < dragItems.size(); i++) {
            dragItems.get(i).clear();
        }
        for (int i = Math.max(getFirstVisiblePosition(), firstVisiblePos); i <= getLastVisiblePosition(); i++) {

            DragItem dragItem = dragItems.get(i);
            if (dragItems.get(i).isEmpty()) {
                // An empty record takes the current child, its child index, and the current first
                // visible position.
                dragItem.set(getChildAt(i - getFirstVisiblePosition()), i - getFirstVisiblePosition(),
                        getFirstVisiblePosition());
            } else if (dragItems.get(i).index != getFirstVisiblePosition()) {
                // After a scroll the child index is moved to the new first visible position,
                // keeping the same adapter position. For example, position 3 taken at first
                // visible 10 becomes 3 + 10 - 6 = 7 when first visible is 6, still adapter
                // position 13.
                dragItem.position = dragItem.position + dragItem.index - getFirstVisiblePosition();
                dragItem.index = getFirstVisiblePosition();
            }
        }

        if (isForward) {
            DragItem fromItem = dragItems.get(from);
            // Moving forward, each occupied slot from from+1 to to animates one cell back and its
            // record moves to the slot before it. The dragged record then goes into slot to.
            for (int i = from + 1; i <= to; i++) {
                int fromPosition = i - getFirstVisiblePosition();
                DragItem toItem = dragItems.get(i);
                if (toItem.isEmpty()) {
                    continue;
                }
                Animation animation = createMoveAnimation(fromPosition, toItem.position, isForward);
                View fromView = toItem.view;
                fromView.clearAnimation();
                fromView.startAnimation(animation);
                dragItems.set(i - 1, toItem);
            }
            dragItems.set(to, fromItem);
        } else {
            DragItem fromItem = dragItems.get(from);
            // Moving backward is the mirror case: each occupied slot from from-1 down to to moves
            // one cell on, and the dragged record lands in slot to.
            for (int i = from - 1; i >= to; i--) {
                int fromPosition = i - getFirstVisiblePosition();
                DragItem toItem = dragItems.get(i);
                if (toItem.isEmpty()) {
                    continue;
                }
                Animation animation = createMoveAnimation(fromPosition, toItem.position, isForward);
                View fromView = toItem.view;
                fromView.clearAnimation();
                fromView.startAnimation(animation);
                dragItems.set(i + 1, toItem);
            }
            dragItems.set(to, fromItem);
        }
    }

    /**
     * Builds a translation in units of the view's own size. It starts at the offset between the
     * cell the item now shows in (fromPosition) and its laid-out cell (toItemPosition), and ends
     * one cell back or on. With 3 columns, fromPosition 3 and toItemPosition 3 moving forward, the
     * target is 2, so the view goes from (0,0) to (+2,-1), which is up one row to the end of the
     * row above.
     */
    private Animation createMoveAnimation(int fromPosition, int toItemPosition, boolean isForward) {
        int columns = getNumColumns();
        int targetPosition = isForward ? (fromPosition - 1) : (fromPosition + 1);
        float fromXDelta = fromPosition % columns - toItemPosition % columns;
        float fromYDelta = fromPosition / columns - toItemPosition / columns;
        float toXDelta = targetPosition % columns - toItemPosition % columns;
        float toYDelta = targetPosition / columns - toItemPosition / columns;
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta,
                Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, fromYDelta,
                Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(500);
        // Fill-after keeps the view at its end offset until clearAnimation is called, as getView
        // and animateReorder do.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);

        return animation;
    }

    /**
     * Uses the visible frame's top and falls back to the internal status_bar_height dimen by
     * reflection when it is 0. A wrapped context is unwrapped to its Activity.
     */
    private static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        Rect frame = new Rect();
        Activity activity = activityOf(context);
        if (activity != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        }
        // frame.top stays 0 when no Activity can be found, which leads to the reflection lookup
        // below.
        statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                // On failure the height stays 0, so the floating image is not shifted for a status
                // bar.
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                dragPosition = lastPosition = pointToPosition(downX, downY);
                // An invalid, header or undragable press falls straight through to normal
                // handling, and no long-press is scheduled.
                if (lastPosition == -1 || isHeaderPosition(lastPosition) || isUndragable(lastPosition)) {
                    return super.dispatchTouchEvent(ev);
                }
                handler.postDelayed(longPressRunnable, dragResponseMS);

                // The child index is the adapter position minus the first visible position.
                downView = getChildAt(lastPosition - getFirstVisiblePosition());
                touchOffsetX = downX - downView.getLeft();
                touchOffsetY = downY - downView.getTop();
                // rawOffset is the shift from grid coordinates to screen coordinates, used to
                // place the floating window.
                rawOffsetX = (int) (ev.getRawX() - downX);
                rawOffsetY = (int) (ev.getRawY() - downY);

                // Auto-scroll zones are the top and bottom quarters of the grid's current height.
                topEdge = getHeight() / 4;
                bottomEdge = getHeight() * 3 / 4;

                downView.setDrawingCacheEnabled(true);
                // The pressed cell is snapshotted at touch down, so the bitmap is ready if the
                // long press fires.
                dragBitmap = Bitmap.createBitmap(downView.getDrawingCache());
                downView.destroyDrawingCache();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // Only vertical travel past the touch slop cancels the long press; horizontal
                // travel cancels it only once the finger leaves the pressed cell.
                if (!isInView(downView, moveX, moveY) || Math.abs(moveY - downY) > touchSlop) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                handler.removeCallbacks(scrollRunnable);
                // The drop is reported only when a drag actually started and the floating image
                // exists.
                if (dragging && dragImage != null) {
                    finishDrag();
                    dragging = false;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking over the gesture while dragging sends moves to onTouchEvent and not to the
        // children.
        if (dragging) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 手指、item的碰撞检测。
     */
    @Override
    public int pointToPosition(int x, int y) {
        Rect frame = hitRect;
        if (frame == null) {
            hitRect = new Rect();
            frame = hitRect;
        }
        final int count = getChildCount();
        // Children are tested from last to first. While dragging, undragable cells are skipped, so
        // they can never become a drop target.
        for (int i = count - 1; i >= 0; i--) {
            if (dragging && isUndragable(getFirstVisiblePosition() + i)) {
                continue;
            }
            final View child = getChildAt(i);
            child.getHitRect(frame);
            if (frame.contains(x, y)) {
                // Returns an adapter position: the child index plus the first visible position.
                return getFirstVisiblePosition() + i;
            }
        }
        return INVALID_POSITION;
    }

    private boolean isUndragable(int position) {
        if (undragablePositions != null) {
            int count = getHeaderViewCount();
            int p = count * getNumColumns();// 拖动列表显示的是没标头的数据，加过标头后，这个位置就不是它了
            for (int pos : undragablePositions) {
                // With 1 header row and 3 columns, undragable entry 0 matches adapter position 3.
                if (pos + p == position) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setUndragablePositions(int[] undragablePositions) {
        this.undragablePositions = undragablePositions;
    }

    /**
     * 计算x,y是否位于指定view里面
     */
    private boolean isInView(View view, int x, int y) {
        // Bounds are tested inclusively in the parent's coordinates, the same space as the event's
        // getX and getY.
        if (view != null) {
            int vX = view.getLeft();
            int vY = view.getTop();
            return (x >= vX && x <= (vX + view.getWidth()) && y >= vY && y <= (view.getHeight() + vY));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging && dragImage != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    onDragMove(moveX, moveY);
                    break;
            }
            // Every event is consumed while dragging, so the grid does not scroll or click under
            // the finger.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void showDragView(Bitmap bitmap, int downX, int downY) {
        windowParams = new WindowManager.LayoutParams();
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The finger position minus the finger's offset inside the cell gives the cell's left and
        // top edges, and rawOffset converts them to screen coordinates.
        windowParams.x = downX - touchOffsetX + rawOffsetX;
        windowParams.y = downY - touchOffsetY + rawOffsetY - statusBarHeight;
        windowParams.alpha = 0.55f;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so touches keep going to the grid rather than to the
        // floating image.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        dragImage = new ImageView(getContext());
        dragImage.setImageBitmap(bitmap);
        windowManager.addView(dragImage, windowParams);
    }

    /**
     * Safe to call repeatedly; the reference is cleared so a second call does nothing.
     */
    private void removeDragView() {
        if (dragImage != null) {
            windowManager.removeView(dragImage);
            dragImage = null;
        }
    }

    private void onDragMove(int x, int y) {
        // Same placement formula as showDragView, so the image keeps the finger at the spot where
        // it first pressed.
        windowParams.x = x - touchOffsetX + rawOffsetX;
        windowParams.y = y - touchOffsetY + rawOffsetY - statusBarHeight;
        windowManager.updateViewLayout(dragImage, windowParams);
        updateDragPosition(x, y);

        if (dragListener != null) {
            dragListener.onDragMove(x, y);
        }
        handler.post(scrollRunnable);
    }

    final void updateDragPosition(int x, int y) {
        int newPosition = pointToPosition(x, y);
        // 移到新的非标头位置时重排
        if (newPosition != lastPosition && newPosition != INVALID_POSITION && !isHeaderPosition(newPosition)) {
            animateReorder(lastPosition, newPosition);
            lastPosition = newPosition;
        }
    }

    private boolean isHeaderPosition(int lastPosition) {
        int count = getHeaderViewCount();
        int p = count * getNumColumns();// 拖动列表显示的是没标头的数据，加过标头后，这个位置就不是它了
        // With 2 header rows and 4 columns, positions 0 to 7 are header cells.
        return lastPosition < p;
    }

    private void finishDrag() {
        if (dragListener != null) {
            int p = getHeaderViewCount() * getNumColumns();
            // Both positions exclude the header cells. With 1 header row and 3 columns, a drag
            // from 4 to 7 is reported as onDrop(1, 4).
            dragListener.onDrop(dragPosition - p, lastPosition - p);
        }
        removeDragView();
    }
}
