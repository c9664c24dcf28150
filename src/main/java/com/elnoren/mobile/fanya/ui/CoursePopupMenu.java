/*
 * Builds and shows a fixed-width popup list of course actions whose texts come from a string-array
 * resource, and hands a tapped item to a MenuListener through MenuItemClickListener. Whichever
 * show method runs first creates the PopupWindow lazily, and later calls reuse that same window.
 * The menu array is read only when the window is built, so setMenuRes must come before the first
 * show, while the listener is read at tap time and can be set at any point.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

@SuppressWarnings("unused")
public class CoursePopupMenu {
    /**
     * Read only inside createPopupWindow, so a value set after the window exists has no effect on
     * it.
     */
    private int menuRes = R.array.course_popupwindow;
    /**
     * Package-visible so MenuItemClickListener can dismiss the window after handling a tap.
     */
    PopupWindow popupWindow;
    Context context;
    MenuListener listener;

    public CoursePopupMenu(Context context) {
        this.context = context;
    }

    public PopupWindow createPopupWindow(int layRes) {
        View view = LayoutInflater.from(context).inflate(layRes, null);
        // Width is fixed at 116 dp converted to pixels; height wraps the list.
        popupWindow = new PopupWindow(view, DisplayUtils.dp2px(context, 116),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        String[] strings = context.getResources().getStringArray(menuRes);
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.group_popupwindow_item, strings);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new MenuItemClickListener(this, arrayAdapter));

        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the window dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    /**
     * MenuItemClickListener calls one of these per tap, chosen by matching the tapped text against
     * a string resource.
     */
    public interface MenuListener {
        //教学设计
        void onTeach();
        //课程设置
        void onManage();
        //统计分析
        void onStatistics();
        //学生管理
        void onStudentManage();
        //课程内容
        void onEdit();
        //考试
        void onExam();
        //논문
        void onThesis();
        //교사공지
        void onNotice();
        //과제
        void onHomework();
        //활동
        void onMission();
        //목차
        void onCatalog();
    }

    public void showTopRight(View anchor) {
        if (popupWindow == null) {
            // The layout is chosen only on first creation; if showTopLeft built the window first,
            // this call reuses the left-hand layout.
            createPopupWindow(R.layout.group_popupwindow);
        }
        // Placed against the window's top-right corner, inset 5 dp from the right and 64 dp down
        // from the top.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, DisplayUtils
                .dp2px(context, 5),
                DisplayUtils.dp2px(context, 64));
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    public void showTopLeft(View anchor) {
        if (popupWindow == null) {
            createPopupWindow(R.layout.home_popwindow_left);
        }
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, DisplayUtils
                        .dp2px(context, 6),
                DisplayUtils.dp2px(context, 64));
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    public void setMenuRes(int menuRes) {
        this.menuRes = menuRes;
    }
}
