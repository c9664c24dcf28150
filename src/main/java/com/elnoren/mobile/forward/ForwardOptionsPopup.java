/*
 * Shows a bottom popup of forward options, laid out as pages of four-column grids inside a
 * ViewPager, with a dot indicator when there is more than one page. Labels keep the order of the
 * map given to showOptions, and each page gets its slice of them through a ResourceOptionAdapter.
 * A tap on a grid cell goes through PopupItemClickListener to the OptionSelectListener. The close
 * button, a tap on the panel background or an outside touch closes the window and notifies the
 * PopupDismissListener. popupWindow is created only by showOptions, so dismiss and isShowing check
 * it for null.
 */
package com.elnoren.mobile.forward;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 转发选项选择窗口
 */
public class ForwardOptionsPopup implements View.OnClickListener, PopupWindow.OnDismissListener {


    public interface GridItemClickListener {
        public void onGridItemClick(View v, int position);
    }

    public interface OptionSelectListener {

        public void onOptionSelected(String label);

    }

    public interface PopupDismissListener {

        public void onPopupDismissed();

    }

    /**
     * showToolbar decides whether the top bar with the close button is shown; fullscreen chooses a
     * full-screen window with a tinted background instead of a bottom-sized transparent one.
     */
    private boolean showToolbar = true;
    private boolean fullscreen = false;
    private PopupDismissListener dismissListener;

    /**
     * 默认显示toolbar，不显示全屏背景
     */
    public ForwardOptionsPopup() {
        this.showToolbar = true;
        this.fullscreen = false;
    }

    public ForwardOptionsPopup(boolean showToolbar, boolean fullscreen) {
        this.showToolbar = showToolbar;
        this.fullscreen = fullscreen;
    }

    public void showOptions(Context context, View parent, LinkedHashMap<String, Integer> optionMap) {
        // Null or empty input shows nothing; this check also keeps the do-while below from
        // building one empty page.
        if (optionMap == null || optionMap.isEmpty()) {
            return;
        }
        Map<String, Integer> options = new LinkedHashMap<String, Integer>();//使用该类是因为要保持map的有序。
        List<String> labels = new ArrayList<String>();
        options.putAll(optionMap);
        // Labels come from the copy's key set in insertion order; each page's subList is a view
        // over this list.
        Collections.addAll(labels, options.keySet().toArray(new String[options.keySet().size()]));

        View contentView = LayoutInflater.from(context).inflate(R.layout.pw_options_panel, null);

        //点击空白区域时关闭窗口
        contentView.setOnClickListener(new PopupDismissClickListener2(this));
        View toolbar = contentView.findViewById(R.id.toolBar);
        if (showToolbar) {
            ImageButton btnDismiss = (ImageButton) contentView.findViewById(R.id.btn_dismiss);
            btnDismiss.setOnClickListener(this);
            toolbar.setVisibility(View.VISIBLE);
        } else toolbar.setVisibility(View.GONE);
        ((ImageButton) contentView.findViewById(R.id.btn_dismiss)).setOnClickListener(this);

        ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.vp_operation);
        CirclePageIndicator indicator = (CirclePageIndicator) contentView.findViewById(R.id.indicator);
        //支持一行显示4个按钮，最多显示2行的8个按钮，如果超出8个按钮会显示多个分页
        List<GridView> pages = new ArrayList<>();
        // i is the 1-based page number, and page i covers labels from (i-1)*8 up to i*8, or up to
        // the end on the last page. Example: 10 labels give page 1 with labels 0 to 7; then 10 > 8
        // holds, so page 2 gets labels 8 and 9; then 10 > 16 fails and the loop stops. With
        // exactly 8 labels the loop stops after one page.
        int i = 1;
        do {
            List<String> pageLabels;
            if (labels.size() >= i * 8) {
                pageLabels = labels.subList((i - 1) * 8, i * 8);
            } else {
                pageLabels = labels.subList((i - 1) * 8, labels.size());
            }
            GridView grid = new GridView(context);
            grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            grid.setNumColumns(4);
            ResourceOptionAdapter gridAdapter = new ResourceOptionAdapter(context, pageLabels, options);
            grid.setAdapter(gridAdapter);
            // Each page gets a listener that passes the tapped label to optionListener.
            grid.setOnItemClickListener(new PopupItemClickListener(this));
            pages.add(grid);
            i++;
        } while (labels.size() > (i - 1) * 8);
        GridPagerAdapter adapter = new GridPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        //绑定分页小圆点
        indicator.setViewPager(viewPager);
        // A single page hides the dots with INVISIBLE, which keeps their space in the layout.
        if (pages.size() == 1) {
            indicator.setVisibility(View.INVISIBLE);
        }

        if (fullscreen) {
            // The last constructor argument true makes the window focusable.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
            popupWindow.setAnimationStyle(com.elnoren.email.R.style.popup_window);
        } else {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Both branches set a background drawable, which setOutsideTouchable below needs so
            // that touches outside close the window.
            popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
            popupWindow.setAnimationStyle(com.gartetor.core.R.style.popupwindow_bottom_anmation);
        }

        popupWindow.setOutsideTouchable(true);
        // Every way of closing ends in onDismiss, so dismissListener hears about each close.
        popupWindow.setOnDismissListener(this);
        // Anchored to the bottom of the parent's window with no offset.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    public void dismiss() {
        // Does nothing before showOptions has run or when the window is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    public boolean isShowing() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_dismiss) {
            // Reached only from the close button wired in showOptions, so popupWindow is set by
            // then.
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // With no listener set, the close goes unreported.
        if (dismissListener != null) {
            dismissListener.onPopupDismissed();
        }
    }

    public void setOptionListener(OptionSelectListener optionListener) {
        this.optionListener = optionListener;
    }

    public void setDismissListener(PopupDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Package-private so PopupDismissClickListener2 and PopupItemClickListener can reach the
     * window and the option listener.
     */
    PopupWindow popupWindow;
    OptionSelectListener optionListener;
}
