/*
 * Builds a sort-order popup whose rows come from a string-array resource, paired by position with
 * an int-array resource of order values. createPopup must run before selectItem, because it
 * assigns the list view that the highlight runnable reads. The shared selectedIndex links
 * highlighting with click handling: a tap on the highlighted row is ignored.
 */
package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

public class SortPopupMenu {
    Context context;
    ListView listView;
    int[] orderIndexes;
    OnOrderSelectedListener listener;
    /**
     * A value of -1 marks that no row is highlighted. SortHighlightRunnable updates it.
     */
    int selectedIndex = -1;

    public SortPopupMenu(Context context) {
        this.context = context;
    }

    public PopupWindow createPopup(int orderIndex) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.group_popupwindow, null);
        PopupWindow popupWindow = new PopupWindow(contentView, com.gartetor.util.DisplayUtils.dp2px(context, 112.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        listView = (ListView) contentView.findViewById(R.id.listView);
        String[] orderNames = context.getResources().getStringArray(R.array.group_order_name);
        orderIndexes = context.getResources().getIntArray(R.array.group_order_index);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.group_popupwindow_item, orderNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SortItemClickListener(this, popupWindow));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    public void selectItem(int orderIndex) {
        // Posting to the list runs the change later on its UI thread, after rows queued for layout
        // can exist as children. The argument is used as a row position.
        listView.post(new SortHighlightRunnable(this, orderIndex));
    }

    public void setOrderListener(OnOrderSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnOrderSelectedListener {
        void onOrderSelected(int position, int orderIndex);
    }
}
