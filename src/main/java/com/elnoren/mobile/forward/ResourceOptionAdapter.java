/*
 * Array adapter that shows string options as rows, each with an icon looked up by the option text
 * in a map the caller supplies. getView reuses rows through ResourceOptionViewHolder, and
 * bindHolder fills in the icon and the label for the item at that position.
 */
package com.elnoren.mobile.forward;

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

class ResourceOptionAdapter extends ArrayAdapter<String> {

    List<String> options;
    /**
     * Keyed by the same strings as options; the values are drawable resource ids.
     */
    Map<String, Integer> iconMap;

    LayoutInflater inflater;

    public ResourceOptionAdapter(Context context, List<String> options, Map<String, Integer> iconMap) {

        // The option list goes to ArrayAdapter, which supplies getItem and the row count.
        super(context, R.layout.item_resource_selector_option, options);
        this.options = options;
        this.iconMap = iconMap;

        inflater = LayoutInflater.from(context);
    }

    // 和类似的convertView一样，为了避免不断的调用findViewById来查找view，而将findViewById之后的view存储在一个类似“缓存”的类里面
    static class ResourceOptionViewHolder {
        /**
         * Filled once when a row is inflated and reused each time that row is recycled.
         */
        ImageView icon;
        TextView label;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ResourceOptionViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ResourceOptionViewHolder();
            // Inflated without a parent, so layout attributes on the XML root are not applied.
            convertView = inflater.inflate(R.layout.item_resource_selector_option, null);
            viewHolder.icon = convertView.findViewById(com.elnoren.email.R.id.iv_icon);
            viewHolder.label = convertView.findViewById(R.id.tv_option);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ResourceOptionViewHolder) convertView.getTag();
        }

        bindHolder(viewHolder, getItem(position));
        return convertView;
    }

    private void bindHolder(ResourceOptionViewHolder viewHolder, String option) {

        // Every option needs an entry in iconMap, because get returns null for a missing key and
        // unboxing that null to int throws.
        viewHolder.icon.setImageResource(iconMap.get(option));
        viewHolder.label.setText(option);
    }
}
