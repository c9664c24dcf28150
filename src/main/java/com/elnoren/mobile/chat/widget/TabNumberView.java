/*
 * Tab layout that pairs a TabButton with an unread-count label. Both children are looked up in
 * onFinishInflate, so setNumText and setOnDragViewListener need inflation to have finished.
 * setNumText shows the label for any non-empty count other than "0" and hides it otherwise. The
 * drag touch listener sits on the label only while a DragViewListener is set.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.TabButton;

public class TabNumberView extends RelativeLayout {
    private TextView unreadCountView;
    private TabButton tabButton;
    /**
     * Built once during field initialisation from this view and its context, and reused each time
     * a drag listener is set.
     */
    private ConversationBubbleTouchListener dragTouchListener = new TabNumberConversationView(this, getContext());
    DragViewListener dragListener;

    public TabNumberView(Context context) {
        super(context);
    }

    public TabNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabButton = (TabButton) AndroidUtils.findViewById(this, R.id.tabButton);
        unreadCountView = (TextView) AndroidUtils.findViewById(this, R.id.tv_unread_count);
    }

    public static interface DragViewListener {
        void onDragStart();
    }

    public TabButton getTabButton() {
        return tabButton;
    }

    public void setNumText(String num) {
        if (!TextUtils.isEmpty(num) && !"0".equals(num)) {
            unreadCountView.setVisibility(VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder(num);
            unreadCountView.setText(builder);
        } else {
            unreadCountView.setVisibility(GONE);
        }
    }

    public void setOnDragViewListener(DragViewListener dragListener) {
        this.dragListener=dragListener;
        // The old touch listener is cleared first, so passing null turns dragging off.
        unreadCountView.setOnTouchListener(null);
        if (dragListener != null) {
            unreadCountView.setOnTouchListener(dragTouchListener);
        }
    }

    private void setOnDragListener(View view) {
        view.setOnDragListener(new TabDragListener(this));
    }

}
