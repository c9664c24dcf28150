/*
 * Shows a full-screen popup at the bottom of the window offering mission, resource, topic and
 * class discussion actions for one target object. show() inflates the layout and sets which
 * entries are visible from the mode. It gives each entry, the container and the cancel view its
 * own click listener, each built with this popup and the window, then shows the window and reports
 * it to WindowTracker. The target and listener fields are package-private, so classes in this
 * package such as those listeners can read them; setActionListener stores the callback in that
 * same field.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ActionPopup
{
    /**
     * Callback with one method per action entry, each receiving an object.
     */
    public static interface ActionListener {
        public abstract void onMissionSelected(Object obj);

        public abstract void onResourceSelected(Object obj);

        public abstract void onTopicSelected(Object obj);

        public abstract void onClassDiscussSelected(Object obj);
    }


    public static final int MODE_NORMAL = 0;
    /**
     * Any mode other than MODE_REDUCED is treated as normal in show().
     */
    public static final int MODE_REDUCED = 1;
    private int mode;
    private View anchorView;
    private Context context;
    Object target;
    ActionListener listener;

    public ActionPopup(Object target, View anchorView, Context context, int mode)
    {
        this.anchorView = anchorView;
        this.context = context;
        this.mode = mode;
        this.target = target;
    }

    public void show()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.course_forward_popwindow_view, null);
        // Full-screen popup.
        PopupWindow popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View container = view.findViewById(io.vov.vitamio.R.id.container);
        TextView missionView = (TextView)view.findViewById(R.id.tv_mission);
        TextView resourceView = (TextView)view.findViewById(R.id.tv_resource);
        TextView topicView = (TextView)view.findViewById(R.id.tv_topic);
        TextView classDiscussView = (TextView)view.findViewById(R.id.tv_class_discuss);
        TextView cancelView = (TextView)view.findViewById(com.gartetor.bookstore.R.id.tv_cancel);
        View divider1 = view.findViewById(R.id.divider_1);
        View divider2 = view.findViewById(R.id.divider_2);
        // Reduced mode hides the resource entry and both dividers, leaving topic and class
        // discussion; normal mode shows them.
        if(mode == MODE_REDUCED)
        {
            missionView.setVisibility(View.GONE);
            resourceView.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        } else
        {
            missionView.setVisibility(View.VISIBLE);
            resourceView.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        }
        // The mission entry is hidden in every mode
        missionView.setVisibility(View.GONE);
        divider1.setVisibility(View.GONE);
        // Each call to show() creates a new window and new listeners, so every call displays
        // another popup.
        missionView.setOnClickListener(new PopupItemClickListener(this, popupwindow));
        resourceView.setOnClickListener(new PopupConfirmClickListener(this, popupwindow));
        topicView.setOnClickListener(new PopupItemClickListener2(this, popupwindow));
        classDiscussView.setOnClickListener(new PopupActionListener(this, popupwindow));
        container.setOnClickListener(new DismissPopupOnClickListener(this, popupwindow));
        cancelView.setOnClickListener(new DismissPopupClickListener(this, popupwindow));
        popupwindow.setOutsideTouchable(true);
        // On older Android versions a PopupWindow closes on outside touches or the back key only
        // when it has a background drawable, so this empty BitmapDrawable goes together with
        // setOutsideTouchable and setFocusable.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setFocusable(true);
        // Anchored at the bottom of the anchor view's window.
        popupwindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupwindow);
    }

    public void setActionListener(ActionListener actionlistener)
    {
        listener = actionlistener;
    }
}
