/*
 * Renders each share option in the popup's grid pages as an icon plus a label, looking up the icon
 * by option name in the shared map from name to icon. getView recycles convert views through a
 * ViewHolder, so findViewById runs only when a cell is first inflated.
 */
package com.elnoren.mobile.main.branch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;
import java.util.Map;

/**
 * 分享选项的适配器
 */

 class ShareOptionAdapter extends ArrayAdapter<String> {

    List<String> options;
    Map<String, Integer> iconMap;
    LayoutInflater inflater;

    public ShareOptionAdapter(Context context, List<String> options, Map<String, Integer> iconMap) {
        super(context, R.layout.item_resource_selector_option, options);
        this.options = options;
        this.iconMap = iconMap;
        inflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's own layout params are not resolved
            // against the grid.
            convertView = inflater.inflate(R.layout.item_resource_selector_option, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(com.elnoren.email.R.id.iv_icon);
            holder.label = (TextView) convertView.findViewById(R.id.tv_option);
            convertView.setTag(holder);
        } else {
            // For a recycled view, the child references cached on its tag are reused instead of
            // being looked up again.
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position));
        return convertView;
    }

    /**
     * The second argument is the option name, not an index; it is used both as the label text and
     * as the key for the icon map.
     */
    private void bindView(ViewHolder holder, String position) {
        holder.icon.setImageResource(iconMap.get(position));
        holder.label.setText(position);
    }

    static class ViewHolder {
        ImageView icon;
        TextView label;
    }

}
