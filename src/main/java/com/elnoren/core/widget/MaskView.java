/*
 * Shows one content view centred in a full-screen translucent window, and dismisses it when a
 * touch ends outside that view. show() adds the mask to the WindowManager and posts a
 * ShowRunnable, which calls animateShow after attachment. The content grows out of the source
 * view's bounds, and ShowAnimationListener clears the animating bit and reports onShown when that
 * animation starts. hide() runs a shrink animation, and HideAnimationListener removes the window,
 * reports onHidden and clears the bit. While the bit is set, both show and hide return without
 * doing anything.
 */
package com.elnoren.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import com.elnoren.core.ResourceHelper;

public class MaskView extends FrameLayout {

    /**
     * onShown fires when the grow animation starts, not when it ends. onHidden fires after the
     * window has been removed.
     */
    public interface Listener {
        void onShown(MaskView v);
        void onHidden(MaskView v);
    }

    /**
     * Bit 0 of animationState. The listener classes clear it with the literal ~1, so its value
     * must stay 0x01.
     */
    private static final int ANIMATING_FLAG = 0x01;

    int animationState;

    /**
     * Fraction of the window height offered to the content. It defaults to 1, and 0.5 caps the
     * content at half the height.
     */
    float heightPercent;
    /**
     * contentWidth and contentHeight are written in onMeasure and read in onLayout to centre the
     * content.
     */
    int contentHeight;
    float widthPercent;
    int contentWidth;
    int parentHeight;
    int parentWidth;
    View contentView;
    /**
     * Reused on every touch so that no Rect is allocated per event.
     */
    private final Rect hitRect = new Rect();
    
    private LayoutInflater inflater;
    WindowManager windowManager;
    
    /**
     * Created lazily on the first show(). setWindowFocusable dereferences it, so that method needs
     * show() to have run at least once.
     */
    private WindowManager.LayoutParams windowParams;
    boolean frame;

    public MaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskView(Context context) {
        this(context, null, 0);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The styleable array and indices are looked up by name at runtime. Missing attributes
        // fall back to 1.0, 1.0 and true.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceHelper.getStyleable(context, "MaskView"), defStyle, 0);

        heightPercent = a.getFloat(ResourceHelper.getStyleableIndex(context, "MaskView_heightPercentToParent"), 1.f);
        widthPercent = a.getFloat(ResourceHelper.getStyleableIndex(context, "MaskView_widthPercentToParent"), 1.f);
        frame = a.getBoolean(ResourceHelper.getStyleableIndex(context, "MaskView_frame"), true);
        a.recycle();
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Starting GONE lets the first show() pass its visibility check.
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setVisibility(GONE);
    }

    /**
     * Needs contentView to have been measured and placed on screen, which is why show() defers
     * this call through post(). A content width or height of zero makes the float start scale
     * infinite.
     */
    void animateShow(View from, Listener listener, long startOffset) {
        AnimationSet aniSet = new AnimationSet(true);
        // The start time is read from the clock the animation framework uses for its timing.
        long currentTime = AnimationUtils.currentAnimationTimeMillis();

        int fw = from.getWidth();
        int fh = from.getHeight();
        int tw = contentView.getMeasuredWidth();
        int th = contentView.getMeasuredHeight();

        int[] fl = new int[2];
        int[] tl = new int[2];
        from.getLocationOnScreen(fl);
        contentView.getLocationOnScreen(tl);
        // The scale pivots at the content's top-left corner, so the content starts at the source
        // size. Example: a source of 100x50 and content of 400x200 give a start scale of 0.25 on
        // each axis, growing to 1.
        aniSet.addAnimation(new ScaleAnimation(
                (float)fw / tw, 1, (float)fh / th, 1));
        // Starts the content offset by the screen distance between the two top-left corners, then
        // slides it to its own position. Example: source at (50,300) and content at (40,100) give
        // a start offset of (10,200).
        aniSet.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, fl[0] - tl[0], Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, fl[1] - tl[1], Animation.RELATIVE_TO_SELF, 0));

        aniSet.addAnimation(new AlphaAnimation(0.1f, 1f));

        aniSet.setStartTime(currentTime);
        // startOffset delays the start after currentTime. show() passes 0 unless the caller
        // supplies a value.
        aniSet.setStartOffset(startOffset);
        aniSet.setInterpolator(new AccelerateDecelerateInterpolator());
        aniSet.setDuration(300);
        aniSet.setAnimationListener(new ShowAnimationListener(this, listener));
        // The bit is set before starting, so a show or hide arriving during the animation is
        // ignored until a listener clears it.
        animationState |= ANIMATING_FLAG;
        contentView.clearAnimation();
        contentView.startAnimation(aniSet);
    }
    
    void animateHide(Listener listener) {
        AnimationSet aniSet = new AnimationSet(true);
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        
        // Shrinks to 1% about the content centre while fading to 0.2 alpha over 300 ms.
        // HideAnimationListener then removes the window.
        aniSet.addAnimation(new ScaleAnimation(1, 0.01f, 1, 0.01f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        aniSet.addAnimation(new AlphaAnimation(1, 0.2f));
        aniSet.setStartTime(currentTime);
        aniSet.setInterpolator(new LinearInterpolator());
        aniSet.setDuration(300);
        aniSet.setAnimationListener(new HideAnimationListener(this, listener));
        animationState |= ANIMATING_FLAG;
        contentView.startAnimation(aniSet);
    }
    
    public View inflateContent(int resId) {
        // With a null root the inflated view gets no layout params. setContentViewInLayout then
        // falls back to the MATCH_PARENT defaults, which onLayout ignores anyway.
        View view = inflater.inflate(resId, null);
        setContentView(view);
        return view;
    }
    
    public void setContentViewInLayout(View view) {
        // Only one child is kept. The previous content is dropped without asking for a layout;
        // setContentView makes that request.
        removeAllViewsInLayout();
        // Any non-null params must be FrameLayout.LayoutParams, or this cast throws.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)view.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }
        // contentView only changes when the add succeeds.
        if (addViewInLayout(view, 0, lp)) {
            contentView = view;
        }
    }
    
    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centres the content in the whole window. Example: a window 1080 wide with widthPercent
        // 0.8 gives a content width of 864 and l = (1080 - 864) / 2 = 108.
        int l = (parentWidth - contentWidth) / 2;
        int t = (parentHeight - contentHeight) / 2;
        if (contentView != null && contentView.getVisibility() != View.GONE) {
            contentView.layout(l, t, l + contentWidth, t + contentHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mask always takes the full size offered by the window, whatever the spec mode.
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int w = (int)(parentWidth * widthPercent);
        int h = (int)(parentHeight * heightPercent);
        if (contentView != null && contentView.getVisibility() != View.GONE) {
            // The width is forced to exactly the percentage, while the height may be smaller than
            // its percentage. The raw OR equals makeMeasureSpec while the sizes fit in the size
            // bits.
            contentView.measure(w | MeasureSpec.EXACTLY, h | MeasureSpec.AT_MOST);
            contentWidth = contentView.getMeasuredWidth();
            contentHeight = contentView.getMeasuredHeight();
            // Clamps a content view that reports more than it was allowed. Example: heightPercent
            // 0.5 on a 1920 window gives h = 960, so a measured height of 1200 becomes 960.
            contentHeight = contentHeight <= h ? contentHeight : h;
        }
        setMeasuredDimension(parentWidth, parentHeight);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView != null) {
            contentView.getHitRect(hitRect);
            // The hit rect and the event coordinates are both in the mask's coordinates, so no
            // translation is needed.
            if (!hitRect.contains((int) event.getX(), (int) event.getY())) {
                // Consuming the outside ACTION_DOWN is what makes the framework deliver the
                // matching ACTION_UP here, which then hides the mask.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hide();
                }
                // Touches outside the content are always consumed.
                return true;
            }
        }
        
        return super.onTouchEvent(event);
    }

    public void setContentView(View view) {
        // The InLayout variant asks for no layout or redraw, so they are requested here.
        setContentViewInLayout(view);
        requestLayout();
        invalidate();
    }
    
    public void setHeightPercent(float heightPercent) {
        // The new value takes effect on the next measure pass; no layout is requested here.
        this.heightPercent = heightPercent;
    }
    
    public void setWidthPercent(float widthPercent) {
        this.widthPercent = widthPercent;
    }
    
    public void show(View from) {
        show(from, null, 0);
    }
    
    public void show(View from, long startOffset) {
        show(from, null, startOffset);
    }

    public void show(View from, Listener listener) {
        show(from, listener, 0);
    }
    
    public void show(View from, Listener listener, long startOffset) {
        // Returns early while the mask is already showing or any animation is in flight, so a
        // second show cannot add the window twice.
        if (getVisibility() == VISIBLE || (animationState & ANIMATING_FLAG) != 0) {
            return;
        }
        if (windowParams == null) {
            windowParams = new WindowManager.LayoutParams();
            windowParams.gravity = Gravity.CENTER;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // A non-focusable window takes no key input. setWindowFocusable(true) clears this flag
            // so that the mask can receive keys such as back.
            windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // Zero turns off the window's own transition, so only the content animation plays.
            // TRANSLUCENT lets the screen behind show through the uncovered area.
            windowParams.windowAnimations = 0;
            windowParams.format = PixelFormat.TRANSLUCENT;
            windowParams.alpha = 1;
        }
        // The mask is made visible before it is attached. From now on hide() is accepted, once the
        // animating bit is clear.
        setVisibility(VISIBLE);
        windowManager.addView(this, windowParams);
        // Must do animation showing task in a message in case of this popup
        // window is not rendered yet.
        post(new ShowRunnable(this, from, listener, startOffset));
    }
    
    public void hide() {
        hide(null);
    }
    
    public void hide(Listener listener) {
        // A mask that is not shown, or is mid-animation, ignores hide. The window is removed only
        // when the hide animation ends.
        if (getVisibility() == GONE || (animationState & ANIMATING_FLAG) != 0) {
            return;
        }
        animateHide(listener);
        invalidate();
    }
    
    /**
     * The window is updated only when the flag actually changes. This needs windowParams from an
     * earlier show() and the mask still attached to the window.
     */
    public void setWindowFocusable(boolean backable) {
        if (backable) {
            if ((windowParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
                windowParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                windowManager.updateViewLayout(this, windowParams);
            }
        } else {
            if ((windowParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                windowManager.updateViewLayout(this, windowParams);
            }
        }
    }
}
