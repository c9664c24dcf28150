/*
 * Shows filter items as name labels. Checked items get the checked background and blue text; the
 * rest get the normal background and dark text. The adapter keeps its own list, which updateItems
 * replaces wholesale and can limit to the first three entries.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.fanya.FilterItemBean;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

class FilterItemAdapter extends BaseAdapter {
    /**
     * Owned list of entries; entries from callers' lists are copied into it, and the callers'
     * lists are not kept.
     */
    private List<FilterItemBean> items = new ArrayList<FilterItemBean>();
    private Context context;

    public FilterItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses recycled rows through the holder stored as the view tag, so findViewById runs only
     * when a row is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_item, null);
            holder.nameView = (TextView) convertView.findViewById(com.elnoren.email.R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        FilterItemBean itemBean = items.get(position);
        holder.nameView.setText(itemBean.getName());
        // Each branch sets both the background and the text color, so a recycled row never keeps
        // another item's checked styling.
        if (itemBean.isChecked()) {
            holder.nameView.setBackgroundResource(com.gartetor.core.R.drawable.filter_item_checked);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.blue_0099ff));
        } else {
            holder.nameView.setBackgroundResource(com.gartetor.core.R.drawable.filter_item_normal);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        return convertView;
    }

    static class ItemViewHolder {
        TextView nameView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 切换列表项
     *
     * @param threeItems 是否只显示3个item
     * @param items
     */
    public void updateItems(boolean threeItems, List<FilterItemBean> items) {
        // Null or empty input is ignored, and the current entries stay shown.
        if (null == items || items.size() == 0) return;
        this.items.clear();
        // With threeItems true, the input must hold at least three entries, because indices 0 to 2
        // are read directly; only those three are shown.
        if (!threeItems) {
            this.items.addAll(items);
        } else {
            this.items.add(items.get(0));
            this.items.add(items.get(1));
            this.items.add(items.get(2));
        }
        notifyDataSetChanged();
    }
}
