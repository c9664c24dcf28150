/*
 * Builds a small popup menu with three fixed rows (edit, delete and new) and forwards taps to an
 * EditMenuActionListener. createPopup wires the adapter and a NoteEditItemClickListener. That
 * listener reads the listener field at tap time, so setListener may be called before or after the
 * popup is built.
 */
package com.elnoren.mobile.note.widget;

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
 * 选择编辑对话框
 */
public class NoteEditPopup {

    EditMenuActionListener listener;

    public PopupWindow createPopup(Context context) {
        View notePopView = LayoutInflater.from(context).inflate(R.layout.note_popupwindow, null);

        // Width is fixed at 112dp; height wraps the list.
        PopupWindow popupWindow = new PopupWindow(notePopView, DisplayUtils.dp2px(context, 112),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) notePopView.findViewById(R.id.listView);
        EditMenuAdapter menuAdapter = new EditMenuAdapter();
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new NoteEditItemClickListener(this, popupWindow));
        // A non-null background, together with outside-touchable and focusable, lets a tap outside
        // the window or Back dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    /**
     * Rows carry no data: getItem returns null and getItemId returns 0, so the click listener
     * works by position. The texts and icons here must stay in the same order as its 0, 1 and 2
     * cases.
     */
    private class EditMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_popupwindow_item, null);
            }
            TextView title = (TextView) convertView.findViewById(com.elnoren.reader.R.id.tv_item);
            // Each of the three positions sets both text and icon, so a recycled row keeps nothing
            // of its old content.
            if (position == 0) {
                title.setText("编辑");
                title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.note_edit, 0, 0, 0);
            } else if (position == 1) {
                title.setText("删除");
                title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.note_delete, 0, 0, 0);
            } else if (position == 2) {
                title.setText("新建");
                title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.note_new, 0, 0, 0);
            }
            return convertView;
        }
    }

    public void setListener(EditMenuActionListener listener) {
        this.listener = listener;
    }

    public interface EditMenuActionListener {
        void onEdit();

        void onDelete();

        void onNew();
    }
}
