/*
 * Builds popup menus as PopupWindows holding a ListView whose rows are string resources from the
 * menuIds array. buildMenu creates a five-item menu handled by MenuItemClickListener, and
 * buildClearMenu creates a one- or two-item menu handled by ClearMenuItemClickListener. Taps reach
 * whichever MenuCallback was last set through setMenuCallback, because the listeners read the
 * helper's listener field at tap time.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

public class PopupMenuHelper {
    /**
     * Receives menu actions; each click listener calls only the subset matching its menu's ids.
     */
    public interface MenuCallback {
        void onNewFolder();

        void onRemove();

        void onConversation();

        void onPin();

        void onMove();

        void onMarkRead();

        void onClearUnread();

        void onDelete();
    }

    /**
     * One array is shared by every window this helper builds. Each build call replaces it, and
     * MenuAdapter reads it on every count, id and view request.
     */
    private int[] menuIds;

    /**
     * Creates a 120dp-wide window with skinned background and divider colours. The item order is
     * fixed by the array below.
     */
    public PopupWindow buildMenu(Context context) {
        menuIds = new int[]{R.string.pcenter_message_conversation, R.string.chat_menu_add_friend,
                R.string.menu_group_list_new_folder, R.string.chat_menu_notice, R.string.message_contact};
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.note_popupwindow, null);
        // Only this menu skins its container; buildClearMenu leaves the layout's own background.
        contentView.findViewById(io.vov.vitamio.R.id.container)
                .setBackgroundResource(SkinManager.resolveSkinResource(context, com.gartetor.core.R.drawable.bg_popupwindow));
        PopupWindow window = new PopupWindow(contentView, DisplayUtils.dpToPx(context, 120.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        MenuAdapter adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        MenuItemClickListener itemClickListener = new MenuItemClickListener(this, window);
        listView.setOnItemClickListener(itemClickListener);
        listView.setDivider(new ColorDrawable(SkinManager.getSkinColor(context, R.color.DividerColor)));
        listView.setDividerHeight(1);

        // A background drawable, together with outside-touchable and focusable, lets a touch
        // outside or the back key dismiss the window.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        return window;
    }

    /**
     * With the delete action the menu lists menu_group_list_new_folder then clear_red_point;
     * without it, only clear_red_point. The window is 112dp wide.
     */
    public PopupWindow buildClearMenu(Context context, boolean withDeleteAction) {
        if (withDeleteAction) {
            menuIds = new int[]{R.string.menu_group_list_new_folder, R.string.clear_red_point};
        } else {
            menuIds = new int[]{R.string.clear_red_point};
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.note_popupwindow, null);
        PopupWindow window = new PopupWindow(contentView, DisplayUtils.dpToPx(context, 112.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        MenuAdapter adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        ClearMenuItemClickListener itemClickListener = new ClearMenuItemClickListener(this, window);
        listView.setOnItemClickListener(itemClickListener);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        return window;
    }

    /**
     * Can be called before or after building, since the listeners read this field only when an
     * item is tapped.
     */
    public void setMenuCallback(MenuCallback listener) {
        this.listener = listener;
    }

    /**
     * Package-private so MenuItemClickListener and ClearMenuItemClickListener can reach it.
     */
    MenuCallback listener;

    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return menuIds.length;
        }

        @Override
        public Object getItem(int position) {
            return menuIds[position];
        }

        @Override
        public long getItemId(int position) {
            // The item id is the string resource id itself, which is what the click listeners
            // compare against.
            return menuIds[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one; skin background, text colour and label are
            // reapplied on every bind.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.note_popupwindow_item, null);
            }
            TextView tvItem = (TextView) convertView.findViewById(com.elnoren.reader.R.id.tv_item);
            convertView.findViewById(io.vov.vitamio.R.id.container).setBackgroundResource(SkinManager.resolveSkinResource(parent.getContext(), R.drawable.selector_list_item));
            tvItem.setTextColor(SkinManager.getSkinColor(parent.getContext(), com.elnoren.email.R.color.CommentTextColor));
            tvItem.setText(menuIds[position]);
            return convertView;
        }
    }
}
