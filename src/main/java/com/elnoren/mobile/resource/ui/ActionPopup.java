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

/**
 * Bottom popup offering forwarding targets for an object.
 */
public class ActionPopup
{
    public static interface ActionListener {
        public abstract void onMissionSelected(Object obj);

        public abstract void onResourceSelected(Object obj);

        public abstract void onTopicSelected(Object obj);

        public abstract void onClassDiscussSelected(Object obj);
    }


    /**
     * Reduced mode hides the mission and resource entries and both dividers.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_REDUCED = 1;
    private int mode;
    private View anchorView;
    private Context context;
    Object target;
    ActionListener listener;

    public ActionPopup(Object obj, View view1, Context context1, int i)
    {
        anchorView = view1;
        context = context1;
        mode = i;
        target = obj;
    }

    public void show()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.course_forward_popwindow_view, null);
        // Full-screen popup.
        PopupWindow popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view1 = view.findViewById(io.vov.vitamio.R.id.container);
        TextView textview = (TextView)view.findViewById(R.id.tv_mission);
        TextView textview1 = (TextView)view.findViewById(R.id.tv_resource);
        TextView textview2 = (TextView)view.findViewById(R.id.tv_topic);
        TextView textview3 = (TextView)view.findViewById(R.id.tv_class_discuss);
        TextView textview4 = (TextView)view.findViewById(com.gartetor.bookstore.R.id.tv_cancel);
        View view2 = view.findViewById(R.id.divider_1);
        View view3 = view.findViewById(R.id.divider_2);
        if(mode == MODE_REDUCED)
        {
            textview.setVisibility(View.GONE);
            textview1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        } else
        {
            textview.setVisibility(View.VISIBLE);
            textview1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
        }
        // The mission entry is hidden in every mode
        textview.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        textview.setOnClickListener(new PopupItemClickListener(this, popupwindow));
        textview1.setOnClickListener(new PopupConfirmClickListener(this, popupwindow));
        textview2.setOnClickListener(new PopupItemClickListener2(this, popupwindow));
        textview3.setOnClickListener(new PopupActionListener(this, popupwindow));
        // Tapping outside the entries dismisses the popup.
        view1.setOnClickListener(new DismissPopupOnClickListener(this, popupwindow));
        textview4.setOnClickListener(new DismissPopupClickListener(this, popupwindow));
        popupwindow.setOutsideTouchable(true);
        // A background drawable is set so outside touches and back dismiss the popup.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setFocusable(true);
        // Anchored at the bottom of the anchor view's window.
        popupwindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        // Registered with the tracker after showing.
        WindowTracker.getInstance().onPopupShown(popupwindow);
    }

    public void setActionListener(ActionListener actionlistener)
    {
        listener = actionlistener;
    }
}
