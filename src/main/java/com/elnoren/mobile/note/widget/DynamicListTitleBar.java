/*
 * Variant of NoteListTitleBar that inflates view_dynamic_list_title_bar into itself and keeps its
 * container view so the bar's background can be changed. It replaces the white up and down
 * friend-button icons with blue ones. Its drop-down popup opens from the top centre of the window.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

public class DynamicListTitleBar extends NoteListTitleBar {

    private View containerView;

    public DynamicListTitleBar(Context context) {
        super(context);
    }

    public DynamicListTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getLayoutView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_dynamic_list_title_bar, this);
        containerView = v.findViewById(io.vov.vitamio.R.id.container);
        return v;
    }

    /**
     * Uses the container found in getLayoutView; resId is passed straight to
     * setBackgroundResource.
     */
    public void setTitleBackgroundColor(int resId) {
        containerView.setBackgroundResource(resId);
    }

    @Override
    protected void setFriendBtnDrawable(int resId) {
        // The white down and up icons are swapped for their blue counterparts, and any other id is
        // used as given. The chosen id is stored in friendBtnDrawableRes and drawn to the right of
        // the button text with 20px padding.
        if (R.drawable.white_ic_down == resId) {
            resId = R.drawable.blue_ic_down;
        } else if (R.drawable.white_ic_up == resId) {
            resId = R.drawable.blue_ic_up;
        }

        friendBtnDrawableRes = resId;
        friendButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        friendButton.setCompoundDrawablePadding(20);
    }

    @Override
    protected void setFriendBtnText(String text) {
        friendButton.setText(text);
    }

    @Override
    protected void showDropDown(PopupWindow popupWindow) {
        // Opens the popup centred horizontally at the top of this bar's window, 62dp down.
        popupWindow.showAtLocation(this, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtils.dpToPx(getContext(), 62));
    }
}
