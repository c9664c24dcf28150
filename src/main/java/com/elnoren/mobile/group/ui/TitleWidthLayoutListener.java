/*
 * Once the top row of a TopicView has been laid out, measures the author and organization texts
 * and caps their view widths so both fit the row side by side. When both texts need half the row
 * or more, each gets half minus a gap; when only one does, it gets whatever the other leaves after
 * padding. When neither does, both widths stay as they were.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

class TitleWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TopicView owner;
    
    TitleWidthLayoutListener(TopicView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so the params changes below, which trigger another layout, do not run
        // this again.
        owner.topRoomLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ViewGroup.LayoutParams params1 = owner.authorView.getLayoutParams();
        ViewGroup.LayoutParams params2 = owner.organizationView.getLayoutParams();
        String text1 = owner.authorView.getText().toString();
        String text2 = owner.organizationView.getText().toString();
        int width1 = 0;
        if (!StringUtils3.isEmpty(text1)) {
            width1 = (int) owner.authorView.getPaint().measureText(text1);
        }
        int width2 = 0;
        if (!StringUtils3.isEmpty(text2)) {
            width2 = (int) owner.authorView.getPaint().measureText(text2);
        }
        // When the friends button is visible, 30dp more is counted against the organization side.
        if (owner.friendsButton.getVisibility() == View.VISIBLE) {
            width2 += DisplayUtils.dpToPx(owner.context, 30.0F);
        }
        int parentWidth = owner.topRoomLayout.getWidth();
        int padding = DisplayUtils.dpToPx(owner.context, 12.0F);
        int gap = DisplayUtils.dpToPx(owner.context, 6.0F);
        // Example: on a 600px row, widths 400 and 100 give the author 600 - 100 - padding (12dp in
        // pixels); widths 400 and 350 make each view 300 - gap.
        if (width1 >= parentWidth / 2 && width2 >= parentWidth / 2) {
            params1.width = parentWidth / 2 - gap;
            params2.width = parentWidth / 2 - gap;
        } else {
            if (width1 >= parentWidth / 2) {
                params1.width = parentWidth - width2 - padding;
            }
            else if (width2 >= parentWidth / 2) {
                params2.width = parentWidth - width1 - padding;
            }
        }
        owner.organizationView.setLayoutParams(params2);
        owner.authorView.setLayoutParams(params1);
    }
}
