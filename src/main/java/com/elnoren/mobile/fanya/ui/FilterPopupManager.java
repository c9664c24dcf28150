/*
 * Builds a popup of filter labels, shows it below an anchor view and reports the user's choice.
 * show either reuses the caller's labels or, when given none, asks MyCourseManager for the user's
 * courses. The labels then fill in asynchronously through ResourceLoadListener and buildLabels, as
 * activity, course and time groups. The labels list is shared with the list adapter, so changes
 * made by buildLabels and resetSelection appear after notifyDataSetChanged. Confirm passes the
 * labels to the listener and closes the popup; reset unfolds and unchecks every item.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.fanya.FilterItemBean;
import com.elnoren.mobile.fanya.FilterLabelBean;
import com.elnoren.mobile.resource.MyCourseManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class FilterPopupManager {
    private FilterFactory labelProvider;
    /**
     * The same list instance is handed to FilterLabelAdapter. It is edited in place, never
     * replaced, so the adapter keeps seeing it.
     */
    List<FilterLabelBean> labels = new ArrayList<>();
    private FilterLabelBean courseLabel;
    private FilterLabelBean defaultLabel;
    private FilterLabelBean otherLabel;
    PopupWindow popup;

    private ListView listView;
    private FilterLabelAdapter adapter;

    private Button resetButton;
    private Button confirmButton;
    private View contentView;
    private Context context;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_reset) {
                resetSelection();
            } else if (id == R.id.btn_positive) {
                // The listener receives the live list, not a copy.
                if (null != listener) listener.onFilterChanged(labels);
                popup.dismiss();
            }
        }
    };
    OnFilterChangedListener listener;

    public interface OnFilterChangedListener {
        void onFilterChanged(List<FilterLabelBean> labels);
    }

    public FilterPopupManager(Context context) {
        this.context = context;
    }

    /**
     * Each call inflates a new content view and a new popup; the previous popup is not reused.
     */
    public void show(List<FilterLabelBean> labelBeanList, View anchor) {
        if (labelBeanList.isEmpty()) {
            this.labelProvider = new FilterFactory();
            loadResources();
        } else {
            // The caller's list is copied, so that list is not modified, but the label objects
            // themselves are shared.
            List<FilterLabelBean> given = new ArrayList<>(labelBeanList);
            if (!labels.isEmpty())
                labels.clear();
            labels.addAll(given);
        }
        //借助弹出框View
        contentView = LayoutInflater.from(context).inflate(R.layout.filter_popwindow_view, null);
        popup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        listView = (ListView) contentView.findViewById(R.id.list_view);
        adapter = new FilterLabelAdapter(context, labels);
        listView.setAdapter(adapter);
        resetButton = (Button) contentView.findViewById(R.id.btn_reset);
        confirmButton = (Button) contentView.findViewById(R.id.btn_positive);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // A background drawable is set so outside touches can dismiss the popup on older platform
        // versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Same positioning as ClassSelectFragment: a drop-down below API 24, otherwise explicit
        // placement at the anchor's bottom, with the height capped on API 25.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popup.showAsDropDown(anchor, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int y = location[1];
            int bottom = y + anchor.getHeight();
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int screenHeight = windowManager.getDefaultDisplay().getHeight();
                popup.setHeight(screenHeight - bottom);
            }
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, bottom);
        }
        WindowTracker.getInstance().onPopupShown(popup);
        confirmButton.setOnClickListener(clickListener);
        resetButton.setOnClickListener(clickListener);
    }

    public boolean isShowing() {
        return popup != null ? popup.isShowing() : false;
    }

    public void dismiss() {
        if (popup != null) popup.dismiss();
    }

    /**
     * The listener is registered after the load starts; the labels appear only when onLoaded
     * fires.
     */
    private void loadResources() {
        // Start load resources
        MyCourseManager.getInstance().loadMyCourses(context);
        MyCourseManager.getInstance().addLoadListener(new ResourceLoadListener(this));
    }

    /**
     * Only resources whose contents are a Course become items, each unchecked, with filter type 1
     * and the course's id and name.
     */
    void buildLabels(List<Resource> myCourses) {
        List<FilterItemBean> courseItems = new ArrayList<>();
        FilterItemBean item;
        for (Resource resource : myCourses) {
            item = new FilterItemBean();
            Object contents = resource.getContents();
            if (contents instanceof Course) {
                Course course = (Course) contents;
                item.setFilterType(1);
                item.setCourseId(course.id);
                item.setChecked(false);
                item.setName(course.name);
                courseItems.add(item);
            }
        }

        // 课程标签
        if (courseLabel == null) {
            courseLabel = new FilterLabelBean();
            courseLabel.setName("课程");
            courseLabel.setFold(false);
            courseLabel.setType(1);
            courseLabel.setFilterList(courseItems);
        }

        // The activity and time labels come fresh from FilterFactory on each call. The course
        // label is built once and kept, so later loads do not change its course list.
        defaultLabel = labelProvider.getActivityFilterLabel();
        otherLabel = labelProvider.getTimeFilterLabel();
        // Clearing first keeps exactly three labels, in the order activity, course, time.
        if (!labels.isEmpty()) labels.clear();
        labels.add(defaultLabel);
        labels.add(courseLabel);
        labels.add(otherLabel);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when there are no labels. Otherwise it unfolds each label, unchecks each of its
     * items and redraws the list. Confirm must still be pressed to report the cleared state.
     */
    final void resetSelection() {
        if (!labels.isEmpty()) {
            for (int i = 0; i < labels.size(); i++) {
                labels.get(i).setFold(false);
                for (int j = 0; j < labels.get(i).getFilterList().size(); j++) {
                    labels.get(i).getFilterList().get(j).setChecked(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(OnFilterChangedListener listener) {
        this.listener = listener;
    }
}
