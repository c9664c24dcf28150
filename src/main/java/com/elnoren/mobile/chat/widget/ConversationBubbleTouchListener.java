package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.elnoren.mobile.chat.ConversationInfo;

/**
 * Lets the unread bubble of a conversation (or of the Messages tab) be dragged away: dropped far
 * enough from where it was, it bursts, and its conversation (the view's tag) counts as read;
 * dropped near, it springs back.
 */
public class ConversationBubbleTouchListener implements View.OnTouchListener {
    static final float BURST_DISTANCE_DP = 60f;

    final Context context;
    private float downX;
    private float downY;

    public ConversationBubbleTouchListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                if (v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                v.setTranslationX(event.getRawX() - downX);
                v.setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                v.setTranslationX(0);
                v.setTranslationY(0);
                float burst = BURST_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dx * dx + dy * dy > burst * burst) {
                    v.setVisibility(View.GONE);
                    Object tag = v.getTag();
                    onExploded(tag instanceof ConversationInfo ? (ConversationInfo) tag : null);
                }
                return true;
            default:
                return false;
        }
    }

    /** The bubble of the conversation burst. */
    public void onExploded(ConversationInfo conversation) {
    }
}
