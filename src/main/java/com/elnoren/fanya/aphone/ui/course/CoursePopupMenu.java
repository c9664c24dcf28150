/*
 * Wraps a PopupWindow that lists strings and marks the selected one with a check image. initPopup
 * builds the window, list and adapter; show calls it with a 150 dp width and the default layout.
 * One of them must run before showAtView, which uses popupWindow directly. updateItems and
 * setSelectedItem change what the adapter draws, and taps on the list or on the click view go to
 * helper listeners.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class CoursePopupMenu {
    private Context context;
    /**
     * This list is shared with menuAdapter and refilled in place, so the adapter always sees the
     * current items.
     */
    private List<String> items;
    private ListView listView;
    private MenuAdapter menuAdapter;
    /**
     * Package-visible so DismissClickListener can close it.
     */
    PopupWindow popupWindow;
    private View clickView;
    /**
     * Null until setOnItemSelectedListener is called.
     */
    OnItemSelectedListener itemSelectedListener;
    /**
     * Compared with each row's text to decide which row shows the check image.
     */
    private String selectedItem;

    private final class MenuAdapter extends ArrayAdapter<String> {
        private LayoutInflater inflater;

        public MenuAdapter(Context context, List<String> list) {
            super(context, R.layout.item_spinner_pw_menu, list);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View itemView = this.inflater.inflate(R.layout.item_spinner_pw_menu, null);
            TextView textView = (TextView) itemView.findViewById(com.elnoren.email.R.id.tvMenu);
            ImageView selectView = (ImageView) itemView.findViewById(com.elnoren.reader.R.id.iv_select);
            String item = getItem(position);

            // Only the row whose text equals selectedItem shows the check, and a new selection
            // appears only after the rows are redrawn.
            if (StringUtils3.isEqual(selectedItem, item)) {
                selectView.setVisibility(View.VISIBLE);
            } else {
                selectView.setVisibility(View.GONE);
            }

            textView.setText(item);
            return itemView;
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String str);
    }

    public CoursePopupMenu(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    public void showAtView(View parent, int gravity) {
        // On every version except API 24 the offset is fixed at 6 dp across and 64 dp down from
        // the gravity edge; at density 3 that is 18 px and 192 px.
        if (Build.VERSION.SDK_INT != 24) {
            this.popupWindow.showAtLocation(parent, gravity,
                DisplayUtils.dpToPx(parent.getContext(), 6.0F),
                DisplayUtils.dpToPx(parent.getContext(), 64.0F));
        } else {
            // Place the popup directly below the anchor view
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // Screen y of the anchor's bottom edge: an anchor at y 200 px with height 48 px gives
            // 248.
            int maxOffset = location[1] + parent.getHeight();
            if (Build.VERSION.SDK_INT == 25) {
                this.popupWindow.setHeight(((WindowManager) this.context.getSystemService("window"))
                    .getDefaultDisplay().getHeight() - maxOffset);
            }
            this.popupWindow.showAtLocation(parent, gravity, 0, maxOffset);
        }
        WindowTracker.getInstance().onPopupShown(this.popupWindow);
    }

    public void dismiss() {
        // Does nothing before initPopup has run or when the popup is already closed.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    public void show(Context context, List<String> items) {
        initPopup(context, items, DisplayUtils.dpToPx(context, 150.0F), R.layout.spinner_pw_menu);
    }

    /**
     * i is the content layout resource and must contain the list and click-view ids looked up
     * below. Each call builds a new PopupWindow that replaces any earlier one. A null items list
     * keeps the current items.
     */
    public void initPopup(Context context, List<String> items, int width, int i) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        View contentView = LayoutInflater.from(context).inflate(i, null);
        // -2 is WRAP_CONTENT for the height, and the final true makes the popup focusable so it
        // receives touches and the back key.
        this.popupWindow = new PopupWindow(contentView, width, -2, true);
        this.popupWindow.setOutsideTouchable(true);
        this.listView = (ListView) contentView.findViewById(com.elnoren.email.R.id.lvMenu);
        this.clickView = contentView.findViewById(com.gartetor.core.R.id.viewClick);
        // Tapping the click view closes the popup.
        this.clickView.setOnClickListener(new DismissClickListener(this));
        // The adapter wraps this.items itself, so updateItems can refresh it with
        // notifyDataSetChanged.
        this.menuAdapter = new MenuAdapter(context, this.items);
        this.listView.setAdapter(this.menuAdapter);
        this.listView.setOnItemClickListener(new ItemClickForwarder(this));
    }

    public void updateItems(List<String> items) {
        // A null list changes nothing. A non-null list replaces the items, and the adapter is
        // notified only if initPopup has already built it.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            if (this.menuAdapter != null) {
                this.menuAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setSelectedItem(String item) {
        this.selectedItem = item;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }
}
