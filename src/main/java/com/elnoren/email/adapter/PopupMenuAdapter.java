/*
 * Shows a popup menu whose rows are string resource ids set through setLabelIds, each drawn as
 * localized text with an icon chosen by row position. The number of labels decides the icon rule:
 * one label uses singleIcons, two labels hide icons, and three or more take iconIds in order. The
 * first row also shows a new-mail flag while selectedIndex is above zero.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.utils.ResourceHelper;

public class PopupMenuAdapter extends BaseAdapter {

    public Context context;

    int[] labelIds;
    /**
     * Matched to labels by position, so with three or more labels there must be at most as many
     * labels as these nine icons.
     */
    public int[] iconIds = {R.mipmap.email_choose_edit_img, R.mipmap.email_no_read_img, R.mipmap.email_drafts_img, R.mipmap.email_sent_img, R.mipmap.email_delete_img, R.mipmap.email_garbage_img, R.mipmap.email_star_img, R.mipmap.email_folder_icon, R.mipmap.email_seting_img};
    public int[] singleIcons = {R.mipmap.email_choose_edit_img};

    private MenuViewHolder holder;

    /**
     * Public, with no setter; getView only checks whether it is above zero, and only for row 0.
     */
    public int selectedIndex;

    private class MenuViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public ImageView newFlagView;
    }

    public PopupMenuAdapter(Context context) {
        this.context = context;
    }

    public void setLabelIds(int[] labelIds) {
        this.labelIds = labelIds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // labelIds must be set before the list asks for the count.
        return labelIds.length == 0 ? 0 : labelIds.length;
    }

    @Override
    public Object getItem(int position) {
        return labelIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_popup_menu_lib, null);
            holder = new MenuViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.folder_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.folder_icon);
            holder.newFlagView = (ImageView) convertView.findViewById(R.id.new_email_flag);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }
        if (position == 0 && selectedIndex > 0) {
            holder.newFlagView.setVisibility(View.VISIBLE);
        } else {
            holder.newFlagView.setVisibility(View.GONE);
        }
        if (labelIds != null && labelIds.length > 0) {
            holder.nameView.setText(ResourceHelper.getString2(context, labelIds[position]));
        }
        // 2 labels show no icons, 1 label shows singleIcons[0], and 5 labels show iconIds[0] to
        // iconIds[4].
        if (labelIds.length > 1) {
            if (labelIds.length == 2) {
                holder.iconView.setVisibility(View.GONE);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(iconIds[position]);
            }
        } else {
            holder.iconView.setImageResource(singleIcons[position]);
        }

        return convertView;
    }
}
