/*
 * Builds and shows a focusable popup with one text button per action string, placed near an anchor
 * view. Each button's click handler holds this popup and the window; it closes the window and
 * calls the public listener with the button text, so the listener must be set before any click.
 * The rows are measured first, and their size decides whether the popup goes above the anchor,
 * below it, or is centred vertically.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;

public class ToolbarPopup {

    public interface ItemClickListener {
        void onItemClick(String actionName);
    }

    public ItemClickListener listener;


    public void show(Context context, View parentView, String[] actions) {
        show(context, parentView, actions, 16);
    }

    public void show(Context context, View parentView, String[] actions, int dpY) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pw_toolbar_1_group, null);
        View contentView = view.findViewById(R.id.btn);
        // The layout's own button is hidden; only the inflated rows show.
        contentView.setVisibility(View.GONE);
        LinearLayout llItems = (LinearLayout) view.findViewById(R.id.llItems);
        RelativeLayout rlcontent = (RelativeLayout) view.findViewById(com.gartetor.core.R.id.rlContent);
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        for (int i = 0; i < actions.length; i++) {

            final String action = actions[i];
            if (i == 0) {
                View itemView = inflater.inflate(R.layout.pw_toolbar_item, null);
                // The first row hides its divider; later rows keep theirs.
                itemView.findViewById(R.id.show_divler).setVisibility(View.GONE);
                Button button = (Button) itemView.findViewById(R.id.btn1);
                llItems.addView(itemView);
                button.setText(action);
                button.setOnClickListener(new FirstItemClickListener(this, window, action));
            } else {
                View itemView = inflater.inflate(R.layout.pw_toolbar_item, null);
                Button button = (Button) itemView.findViewById(R.id.btn1);
                llItems.addView(itemView);
                button.setText(action);
                button.setOnClickListener(new OtherItemClickListener(this, window, action));

            }

        }
        // UNSPECIFIED specs measure the rows at their natural size before the window is shown,
        // giving the width and height used for placement.
        llItems.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        int elementWidth = llItems.getMeasuredWidth();
        int elementHeight = llItems.getMeasuredHeight();

        int pty = getScreenY(parentView);
        int ct = CommonUtils2.getStatusBarHeight(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);
        int parentViewHeight = parentView.getMeasuredHeight();
        // A status bar height of -1 falls back to 60 px.
        if (ct == -1) {
            ct = 60;
        }
        // Half the screen minus half the popup minus 26 dp; e.g. 1080 px wide, popup 400 px, 26 dp
        // = 78 px at density 3: 540 - 200 - 78 = 262.
        int x = DisplayUtils.getScreenWidth(context) / 2 - elementWidth / 2 -
                DisplayUtils.dp2px(context, 26.0F);
        // When the popup would reach into the status bar if placed above (anchor at y 150, popup
        // 200 tall: 150 - 200 = -50 < 60), it drops below with the top-pointing background if the
        // space below is larger, else it is centred vertically.
        if (pty - elementHeight < ct) {
            if (screenHeight - pty - parentViewHeight > elementHeight) {
                rlcontent.setBackgroundResource(R.drawable.bg_view_selection_toolbar2_top);
                window.showAsDropDown(parentView, x,
                        -DisplayUtils.dp2px(context, dpY));
            } else {
                window.showAtLocation(parentView, Gravity.CENTER_VERTICAL, x, 0);
            }


        } else {
            // Enough room above: the offset lifts the popup past the anchor's height and its own
            // height plus a 16 dp gap.
            window.showAsDropDown(parentView, x, -elementHeight - parentView.getHeight() - DisplayUtils.dp2px(context, 16.0F));
        }
        WindowTracker.getInstance().onPopupShown(window);
    }

    private int getScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
