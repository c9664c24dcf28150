/*
 * A small overlay window holding the switch icon, added straight to the WindowManager instead of
 * into an activity layout. Touches go through FloatSwitchTouchListener to a GestureDetector, whose
 * listener drags the window and reports taps to the SwitchClickListener. setup must run before
 * removeFromWindow, because setup fetches the WindowManager and adds the view. setup places the
 * window near the bottom-right corner of the screen.
 */
package com.elnoren.mobile.audioplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elnoren.mobile.wenhuatongchuan.R;

public class FloatSwitchView extends FrameLayout {

    public interface SwitchClickListener {
        public void onSwitchClicked();
    }

    /**
     * inflate with attachToRoot true returns the root, so this is the FrameLayout itself. Its
     * layout params are the window params the gesture listener moves.
     */
    View rootView;
    private ImageView switchIcon;
    private OnClickListener clickListener = new FloatSwitchClickListener(this);

    private OnTouchListener touchListener = new FloatSwitchTouchListener(this);

    /**
     * Field initializers run before the constructor body, so gestureListener already exists when
     * initView builds the detector.
     */
    GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener =
            new FloatSwitchGestureListener(this);

    SwitchClickListener switchListener;

    WindowManager windowManager;

    public FloatSwitchView(@NonNull Context context) {
        super(context);
        initView();
    }

    public FloatSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatSwitchView(@NonNull Context context, @Nullable AttributeSet attrs,
                           @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.music_float_switch, this
                , true);
        rootView.setOnTouchListener(touchListener);
        switchIcon = (ImageView) rootView.findViewById(R.id.iv_switch);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * focusable only decides whether the window starts shown. The window is always not focusable
     * and not touch-modal, so touches outside it reach the windows below.
     */
    public void setup(boolean focusable) {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        int type;
        // The window type depends on API level: TYPE_TOAST from 19 up to 24, TYPE_PHONE otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT
                , WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , PixelFormat.RGBA_8888);
        // TOP|LEFT gravity makes x and y offsets from the top-left corner, which the drag code
        // relies on.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        Point point = new Point();
        Display display = windowManager.getDefaultDisplay();
        display.getSize(point);
        int x = point.x;
        int y = point.y;
        int status_bar_height = 0;
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen"
                , "android");
        if (statusBarHeightId > 0) {
            status_bar_height = getResources().getDimensionPixelSize(statusBarHeightId);
        }

        // UNSPECIFIED specs give the layout's natural size before it is attached, which is needed
        // to place its right and bottom edges.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0
                , View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0
                , View.MeasureSpec.UNSPECIFIED);
        rootView.measure(widthSpec, heightSpec);
        int width = rootView.getMeasuredWidth();
        int height = rootView.getMeasuredHeight();
        // Example: display 1080x1920, status bar 63px, view 150x150 at density 3. x = 1080 - 150 =
        // 930 and y = 1920 - 63 - 150 - 180 = 1527. The switch sits flush right, 60dp above the
        // bottom.
        layoutParams.x = x - width;
        layoutParams.y = y - status_bar_height - height - dpToPx(getContext(), 60);

        // With focusable false, the view is added to the window and then set to GONE, so it draws
        // nothing until showView.
        windowManager.addView(this, layoutParams);
        if (!focusable) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Converts with the display metrics and truncates; 60dp at density 3 gives 180.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public void showView() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        rootView.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public boolean isSwitchVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void setOnSwitchListener(SwitchClickListener listener) {
        this.switchListener = listener;
    }

    /**
     * Needs windowManager, which setup sets.
     */
    public void removeFromWindow() {
        windowManager.removeView(this);
    }

}
