/*
 * Group avatar with a special single-member layout. Passing SINGLE_TYPE (11) to updateLayout hides
 * the member container, paints a white background and centres the image without cropping. Any
 * other count restores the container and cropped scaling, then runs the base layout.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elnoren.mobile.group.ui.GroupAvatar;

public class SingleGroupAvatar extends GroupAvatar {
    /**
     * Sentinel that updateLayout compares with its count argument.
     */
    public static final int SINGLE_TYPE = 11;

    public SingleGroupAvatar(Context context) {
        super(context);
    }

    public SingleGroupAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleGroupAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateLayout(int cnt) {
        //一个组员的lazyLayout
        if (cnt == SINGLE_TYPE) {
            memberContainer.setVisibility(GONE);
            setBackgroundColor(Color.WHITE);
            avatarImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            // Visibility and scale type are reset here because an earlier SINGLE_TYPE call may
            // have changed them.
            memberContainer.setVisibility(VISIBLE);
            avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            super.updateLayout(cnt);
        }
    }
}
