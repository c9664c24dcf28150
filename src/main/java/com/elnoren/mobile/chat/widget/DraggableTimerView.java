/*
 * Floating text view, placed in a window through the application's shared layout params, that the
 * user can drag around the screen or tap. Touch events move the window by rewriting those params.
 * A press that ends within 5 pixels of where it started counts as a click. While attached, the
 * view listens on the default EventBus and shows call or voice-recording durations as minutes and
 * seconds.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.mobile.ElnoRenApplication;
import com.elnoren.mobile.chat.holder.CallTimeEvent;
import com.elnoren.mobile.chat.event.RecordVoiceTimeEvent;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DraggableTimerView extends TextView {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private float downX, downY;
    private float rawX, rawY;
    /**
     * Screen position at ACTION_DOWN, used to tell a tap from a drag.
     */
    private float pressRawX, pressRawY;
    private View.OnClickListener clickListener;

    public DraggableTimerView(Context context) {
        super(context);
        // Registers the two @Subscribe methods; onDetachedFromWindow unregisters them.
        EventBus.getDefault().register(this);
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        // This is the same params object the application holds, so position changes made here are
        // visible there too.
        layoutParams = ((ElnoRenApplication) context.getApplicationContext()).getLayoutParams();
        setBackgroundResource(R.drawable.icon_suspend);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setPadding(0, 0, 0, DisplayUtil.dpToPx(context, 18f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // statusBarHeight是系统状态栏的高度
        Rect frame = new Rect();
        //测量状态栏高度
        getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is subtracted from raw Y, so vertical positions are
        // measured from below the status bar.
        int statusBarHeight = frame.top;
        System.out.println("statusBarHeight:" + statusBarHeight);

        //获取相对手机屏幕左边x坐标轴
        rawX = event.getRawX();
        //获取相对手机屏幕左边y坐标轴   getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标
        rawY = event.getRawY() - statusBarHeight;
        Log.i("tag", "currX" + rawX + "====currY" + rawY);

        // Every event returns true, so this view consumes the whole gesture and the stored
        // clickListener is its only click path.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Runs before downX and downY are cleared, so the final position still uses the
                // grab offset.
                updateWindowPosition();
                downX = 0f;
                downY = 0f;
                // Tap test: for example, pressing at (200, 400) and releasing at (203, 402) gives
                // both deltas under 5, so the click listener fires.
                if (Math.abs(rawX - pressRawX) < 5 && Math.abs(rawY - pressRawY) < 5) {
                    if (null != clickListener) {
                        clickListener.onClick(this);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // down时记录相对于手机和相对view的偏差
                //getX是相对于按钮的坐标
                downX = event.getX();
                //getY是相对于按钮的坐标
                downY = event.getY();
                pressRawX = rawX;
                pressRawY = rawY;
                Log.i("tag", "startX" + downX + "====startY" + downY);
                break;
            case MotionEvent.ACTION_MOVE:
                //不断更新窗口位置
                updateWindowPosition();
                break;
        }
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    /**
     * 更新当前View窗口位置
     */
    private void updateWindowPosition() {
        //不断更改view坐标位置
        layoutParams.x = (int) (rawX - downX);
        // The window origin is the finger position minus the grab offset. For example, raw (300,
        // 500) with offset (20, 30) puts the window at (280, 470).
        layoutParams.y = (int) (rawY - downY);
        //执行更新操作
        windowManager.updateViewLayout(DraggableTimerView.this, layoutParams);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCallTime(CallTimeEvent event) {
        long time = event.getTime();
        SimpleDateFormat dateformat = new SimpleDateFormat("mm:ss");
        // Formatting in UTC makes the millisecond value read as an elapsed duration, so 125000 ms
        // shows 02:05. Hours are not shown, so 3725000 ms also shows 02:05.
        dateformat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        //使用format方法将毫秒值转换对应的时间格式：
        String hhmmsee = dateformat.format(time);
        setText(hhmmsee);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordVoiceTime(RecordVoiceTimeEvent event) {
        long time = event.getTime();
        // Uses the same duration formatting with an unpadded minute, so 125000 ms shows 2:05.
        SimpleDateFormat dateformat = new SimpleDateFormat("m:ss");
        dateformat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        //使用format方法将毫秒值转换对应的时间格式：
        String hhmmsee = dateformat.format(time);
        setText(hhmmsee);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
