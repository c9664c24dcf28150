package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

/**
 * Popup menu listing course sections.
 * <p>
 * The item set depends on the menu type:
 * <ul>
 *   <li>type 3 - 课程目录、作业、考试、讨论、答疑、成员、课程信息</li>
 *   <li>type 2 - 课程目录、作业、讨论、资料、通知、课程信息</li>
 *   <li>any other type - 课程目录、作业、考试、讨论、成员、管理</li>
 * </ul>
 */
public class NotePopupMenu {

    /**
     * Read by PopupItemClickListener; it may be null, in which case clicks only close the popup.
     */
    MenuListener listener;

    private String[] adminMenuItems = {
            "课程目录", "作业", "考试", "讨论", "成员", "管理"
    };

    private String[] classMenuItems = {
            "课程目录", "作业", "讨论", "资料", "通知", "课程信息"
    };

    private String[] teacherMenuItems = {
            "课程目录", "作业", "考试", "讨论", "答疑", "成员", "课程信息"
    };

    /**
     * Set on every createPopupWindow call; MenuAdapter reads it, so it must be set before the
     * adapter is bound.
     */
    private String[] currentItems;

    /**
     * Creates a popup window for the note submenu.
     *
     * @param context the context
     * @param menuType the menu type (2, 3, or any other value for the default list)
     * @return the popup window
     */
    public PopupWindow createPopupWindow(Context context, int menuType) {
        // Use fixed menu items based on the menu type
        if (menuType == 3) {
            currentItems = teacherMenuItems;
        } else if (menuType == 2) {
            currentItems = classMenuItems;
        } else {
            // Default list for any other type
            currentItems = adminMenuItems;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.note_popupwindow, null);

        // Fixed width of 112dp, converted to pixels for the device; height wraps the list.
        PopupWindow popupWindow = new PopupWindow(contentView,
                DisplayUtils.dp2px(context, 112), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Bind list view
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        MenuAdapter adapter = new MenuAdapter();
        listView.setAdapter(adapter);

        // The click listener is given the raw menuType, not the chosen list, so positions must
        // match the list order above.
        listView.setOnItemClickListener(new PopupItemClickListener(this, menuType, popupWindow));

        // A background drawable is set alongside setOutsideTouchable so that touches outside close
        // the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        return popupWindow;
    }

    /**
     * Sets the listener for menu item click events.
     *
     * @param listener the menu listener
     */
    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * Defines callback methods for menu item click events.
     */
    public interface MenuListener {

        /**
         * Called when the "作业" (Assignment) menu item is clicked.
         */
        void onHomework();

        /**
         * Called when the "讨论" (Discussion) menu item is clicked.
         */
        void onDiscussion();

        /**
         * Called when the "课程目录" (Course Directory) menu item is clicked.
         */
        void onCourseCatalog();

        /**
         * Called when the "答疑" (Q&A) menu item is clicked.
         */
        void onQuestion();

        /**
         * Called when the "资料" (Materials) menu item is clicked.
         */
        void onData();

        /**
         * Called when the "通知" (Notice/Announcement) menu item is clicked.
         */
        void onNotice();

        /**
         * Called when the "课程信息" (Course Info/Detail) menu item of the type 3 menu is clicked.
         */
        void onCourseInfo();

        /**
         * Called when the "考试" (Exam) menu item is clicked.
         */
        void onExam();

        /**
         * Called when the "成员" (Members) menu item is clicked.
         */
        void onMembers();

        /**
         * Called when the "管理" (Manage) menu item is clicked,
         * and for "课程信息" in the type 2 menu.
         */
        void onManage();
    }

    /**
     * Adapter for the menu items ListView.
     */
    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return currentItems.length;
        }

        @Override
        public Object getItem(int position) {
            // No item object is given out; the text is read from currentItems by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and only the text is reset for each position.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.note_popupwindow_item, null);
            }

            TextView textView = (TextView) convertView.findViewById(com.elnoren.reader.R.id.tv_item);
            textView.setText(currentItems[position]);

            return convertView;
        }
    }
}
