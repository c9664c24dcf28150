/*
 * Draws a row of eight small dot images and animates them as a staggered wave. The constructor
 * builds the row once. startAnimationLoop runs one pass of scale animations, then schedules a
 * Timer task built with this view every second. stopAnimations cancels that timer and clears each
 * dot. Both find the dots by walking dotsLayout, so they rely on one ImageView inside each of the
 * eight cells.
 */
package com.elnoren.bookshelf.wifi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnoren.core.ResourceHelper;

import java.util.Timer;
import java.util.TimerTask;

public class CirceScaleView extends LinearLayout {
    private static final int MATCH_PARENT = -1;
    private Timer timer;
    private LinearLayout dotsLayout;
    private TimerTask timerTask;

    public CirceScaleView(Context context) {
        this(context, null);
    }

    public CirceScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 创建圆点布局
     *
     */
    private void initViews() {
        dotsLayout = new LinearLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        this.dotsLayout.setLayoutParams(params);
        this.dotsLayout.setOrientation(HORIZONTAL);
        this.addView(this.dotsLayout);
        // Eight cells of equal weight split the width evenly and each centres one dot, fixed at 2
        // by 2 pixels.
        for (int i = 0; i < 8; i++) {
            LinearLayout layout = new LinearLayout(this.getContext());
            LinearLayout.LayoutParams pl = new LayoutParams(MATCH_PARENT,
                    MATCH_PARENT);
            pl.weight = 1.0f;
            layout.setLayoutParams(pl);
            layout.setGravity(Gravity.CENTER);
            ImageView iv = new ImageView(this.getContext());
            iv.setLayoutParams(new LayoutParams(2, 2));
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setImageResource(ResourceHelper.getResId(this.getContext(),
                    "drawable", "circe"));
            layout.addView(iv);
            dotsLayout.addView(layout, i);
        }
    }

    /**
     * 缩放动画
     *
     * @param iv 圆点
     * @param startOffset 动画延迟
     */
    private void startScaleAnimation(ImageView iv, long startOffset) {
        Animation animation = AnimationUtils.loadAnimation(this.getContext(),
                ResourceHelper.getResId(this.getContext(), "anim",
                        "scale_centern"));
        // Keeps the dot at the animation's final scale after it ends instead of snapping back.
        animation.setFillAfter(true);
        iv.postDelayed(new AnimationStarter(this, iv, animation),
                startOffset);
    }

    final void startAnimations() {
        // Acts only when all eight cells exist, so the index lookups and casts below stay within
        // the children.
        if (this.dotsLayout.getChildCount() == 8) {
            for (int i = 0; i < 8; i++) {
                LinearLayout layout = (LinearLayout) this.dotsLayout
                        .getChildAt(i);
                ImageView iv = (ImageView) layout.getChildAt(0);
                // Offsets step by 125 ms, so dot 0 starts at once and dot 7 at 875 ms, and the
                // whole sweep fits inside one 1000 ms timer period.
                startScaleAnimation(iv, 125 * i);
            }
        }
    }

    public void stopAnimations() {
        // The timer is null until startAnimationLoop has run. Cancelling it stops further
        // scheduled runs, but animations already posted still start.
        if(this.timer !=null){
            this.timer.cancel();
        }
        if (this.dotsLayout.getChildCount() == 8) {
            for (int i = 0; i < 8; i++) {
                LinearLayout layout = (LinearLayout) this.dotsLayout
                        .getChildAt(i);
                ImageView iv = (ImageView) layout.getChildAt(0);
                iv.clearAnimation();
            }
        }
    }

    /**
     * 开始颤动动画
     *
     */
    public void startAnimationLoop() {
        this.startAnimations();
        this.timer = new Timer();
        this.timerTask = new AudioDataListener(this);
        // First run after one second, then once every second until stopAnimations cancels the
        // timer.
        timer.schedule(this.timerTask, 1000, 1000);
    }

}
