/*
 * Shows a popup window anchored at the bottom of the screen that holds a paged grid of share
 * options, with four columns, eight options per page, and a circle indicator for the pager. show
 * copies the options, splits their names into pages of GridViews backed by ShareOptionAdapter, and
 * wires up the taps. A tap on a grid cell goes to optionListener through OptionItemClickListener,
 * while the panel background and the cancel button close the window. Every dismissal reaches
 * onDismiss, which notifies the optional dismiss callback. Each show call builds a new PopupWindow
 * and stores it in popupWindow, which dismissPanel and the click handlers then act on.
 */
package com.elnoren.mobile.main.branch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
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
 * 分享弹出菜单
 */

public class SharePopupMenu implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * 是否全屏显示的pw
     */
    private boolean fullScreen;

    /**
     * Set from the autoDismiss constructor argument.
     */
    private boolean focusable;

    /**
     * Stays null until show has run with at least one option.
     */
    PopupWindow popupWindow;

    private OnDismissCallback dismissListener;

    OnOptionClickListener optionListener;

    public SharePopupMenu() {
        this.focusable = true;
        this.fullScreen = false;
    }

    /**
     * fullScreen selects the layout that fills the whole window with a tinted background in show;
     * autoDismiss is stored as focusable.
     */
    public SharePopupMenu(boolean autoDismiss, boolean fullScreen) {
        this.focusable = autoDismiss;
        this.fullScreen = fullScreen;
    }

    public void show(Context context, View parent, LinkedHashMap<String, Integer> options) {
        // Null or empty options return before any window is created, leaving popupWindow as it
        // was.
        if (options == null ||
                options.isEmpty()) {
            return;
        }

        Map<String, Integer> optionMap = new LinkedHashMap<>();
        List<String> optionNames = new ArrayList<>();
        // The names are copied into a list in the map's insertion order so that each page can be
        // cut out with subList.
        optionMap.putAll(options);
        Collections.addAll(optionNames, optionMap.keySet().toArray(new String[optionMap.keySet().size()]));

        View panel = LayoutInflater.from(context).inflate(R.layout.pw_share_options_panel, null);
        DismissOnClickListener dismissOperation = new DismissOnClickListener(this);
        // A click on the panel itself, outside the grid and the cancel button, closes the window.
        panel.setOnClickListener(dismissOperation);

        Button btnCancel = (Button) panel.findViewById(io.vov.vitamio.R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        ViewPager voPager = (ViewPager) panel.findViewById(R.id.vp_operation);
        CirclePageIndicator indicator = (CirclePageIndicator) panel.findViewById(R.id.indicator);
        List<GridView> pages = new ArrayList<>();
        // 1页显示8个选项
        int pageNum = 1;
        List<String> display;
        // A do-while loop, so at least one page always exists. With 10 options, page 1 takes names
        // 0 to 7; since 10 > 8, page 2 takes names 8 and 9; then 10 > 16 fails and the loop stops
        // with two pages. With exactly 8 options, it stops after one page.
        do {
            // 分页显示
            display = optionNames.size() >= pageNum * 8 ?
                    optionNames.subList((pageNum - 1) * 8, pageNum * 8) :
                    optionNames.subList((pageNum - 1) * 8, optionNames.size());
            GridView gridPage = new GridView(context);
            gridPage.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            gridPage.setNumColumns(4);
            // Each page's adapter gets only its own slice of names but the whole icon map.
            gridPage.setAdapter(new ShareOptionAdapter(context, display, optionMap));
            gridPage.setOnItemClickListener(new OptionItemClickListener(this));
            pages.add(gridPage);
            pageNum++;
        } while (optionNames.size() > (pageNum - 1) * 8);

        // 设置适配器
        voPager.setAdapter(new GridPagerAdapter(pages));
        // 设置指示器与ViewPager关联
        indicator.setViewPager(voPager);
        // 只有一页的时候隐藏指示器
        if (pages.size() == 1) {
            // For example, the four default options fit on one page, so no indicator is shown.
            indicator.setVisibility(View.GONE);
        }

        if (fullScreen) {
            // Fills the whole window, with a tinted background behind the panel.
            popupWindow = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
            popupWindow.setAnimationStyle(com.elnoren.email.R.style.popup_window);
        } else {
            // Spans the full width but only the panel's own height, over a transparent background.
            popupWindow = new PopupWindow(panel,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
            popupWindow.setAnimationStyle(com.gartetor.core.R.style.popupwindow_bottom_anmation);
        }
        // Together with the background drawable set above, this lets taps outside the panel close
        // the window.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // Registers the window that was just shown with WindowTracker.
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    public void dismissPanel() {
        // Does nothing before show has run or after the window has already closed.
        if (popupWindow != null &&
                popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case io.vov.vitamio.R.id.btnCancel:
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    public void setOptionListener(OnOptionClickListener listener) {
        this.optionListener = listener;
    }

    public void setDismissListener(OnDismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnDismissCallback {

        void onDismissed();

    }

    public interface OnOptionClickListener {

        void onOptionClick(String optionName);

    }


    public interface OnGridItemListener {
        void onItemAction(View v, int position);
    }
}
