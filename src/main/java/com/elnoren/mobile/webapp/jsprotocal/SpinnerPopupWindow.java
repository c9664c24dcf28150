/*
 * Shows a list of strings in a drop-down PopupWindow and marks one row as selected with an icon.
 * init must run before showAtAnchor, because it creates the popup, list and adapter that the other
 * methods use. Row taps and taps on the click area go through SpinnerItemClickListener and
 * PopupClickListener to the SpinnerListener, held in the package-visible listener field. The items
 * list is shared with the adapter, so setItems changes what the list shows in place.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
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
import com.elnoren.email.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerPopupWindow {
    private Context context;
    private View clickView;
    private PopupWindow popupWindow;
    private ListView listView;
    /**
     * This one list object is handed to the adapter; init and setItems only clear and refill it,
     * so the adapter keeps seeing the current items.
     */
    private List<String> items = new ArrayList<String>();
    private SpinnerAdapter adapter;
    /**
     * Starts at 0, so the first row shows the icon until another index is set; a new value only
     * appears when rows are next drawn, because nothing refreshes the adapter here.
     */
    private int selectedIndex;

    public SpinnerPopupWindow(Context context) {
        this.context = context;
    }

    public void showAtAnchor(View anchor) {
        // On every API level except 24, the popup drops down directly under the anchor.
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.showAsDropDown(anchor, 0, 0);
        } else {
            // On API 24 the position is worked out by hand: an anchor whose top is at screen y 200
            // and whose height is 48 gives dt 248, and the popup is placed at x 0, y 248.
            int[] array = new int[2];
            anchor.getLocationOnScreen(array);
            int y = array[1];
            int dt = y + anchor.getHeight();

            if (Build.VERSION.SDK_INT == 25) {
                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                int height = wm.getDefaultDisplay().getHeight();
                popupWindow.setHeight(height - dt);
            }

            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, dt);
        }

        // Each shown popup is reported to WindowTracker.
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    /**
     * Does nothing before init or when the popup is already hidden.
     */
    public void dismiss(){
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The context parameter, not the field, is used for inflation and the adapter. The layout
     * resId must contain the lvMenu and viewClick views, because both are used straight after
     * lookup.
     */
    public void init(Context context, List<String> items, int width, int resId) {
        // A null list keeps the current items instead of clearing them.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        View contentView = LayoutInflater.from(context).inflate(resId, null);
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background, together with outside-touchable and focusable, lets a touch
        // outside the popup close it.
        popupWindow.setBackgroundDrawable(
            new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        listView = (ListView) contentView.findViewById(R.id.lvMenu);
        clickView = contentView.findViewById(com.gartetor.core.R.id.viewClick);
        clickView.setOnClickListener(new PopupClickListener(this));
        adapter = new SpinnerAdapter(context, this.items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SpinnerItemClickListener(this));
    }

    /**
     * Reports false before init instead of failing.
     */
    public boolean isShowing() {
        return popupWindow == null ? false : popupWindow.isShowing();
    }

    /**
     * A null list is ignored. The adapter is only notified after init has created it.
     */
    public void setItems(List<String> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setListener(SpinnerListener listener) {
        this.listener = listener;
    }

    /**
     * Read directly by PopupClickListener and SpinnerItemClickListener; it may be null.
     */
    SpinnerListener listener;

    public interface SpinnerListener {
        void onItemSelected(int position, String title);

        void onClickOutside();
    }

    /**
     * Reuses row views and caches their icon and title in a ViewHolder stored as the view's tag,
     * so lookups happen only when a row is first inflated.
     */
    private final class SpinnerAdapter extends ArrayAdapter<String> {
        private LayoutInflater inflater;

        public SpinnerAdapter(Context context, List<String> items) {
            super(context, com.elnoren.mobile.wenhuatongchuan.R.layout.item_spinner_pw_menu, items);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = inflater.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.item_spinner_pw_menu, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView)convertView.findViewById(com.elnoren.reader.R.id.iv_select);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tvMenu);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String title = getItem(position);
            // A recycled row may still carry another row's icon state, so the icon is set to
            // visible or gone on every bind.
            if (selectedIndex == position) {
                viewHolder.icon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.icon.setVisibility(View.GONE);
            }
            viewHolder.title.setText(title);
            return convertView;
        }
    }

    class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
