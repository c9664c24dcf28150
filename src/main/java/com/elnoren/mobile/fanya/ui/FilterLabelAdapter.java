/*
 * Lists filter labels, each row showing the label's name above a grid of its filter options. Each
 * bind builds a fresh grid adapter from the bean's fold flag and filter list. It also wires a
 * click listener that toggles options on that same bean, so option state lives in the beans rather
 * than in the views.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.fanya.FilterLabelBean;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

/**
 * 标签页面列表适配器
 */
class FilterLabelAdapter extends BaseAdapter {

    /**
     * The constructor stores this list itself, so rows show whatever the caller's list holds.
     */
    private List<FilterLabelBean> filterLabels;
    private Context context;

    public FilterLabelAdapter(Context context, List<FilterLabelBean> filterLabels) {
        this.context = context;
        this.filterLabels = filterLabels;
    }

    @Override
    public int getCount() {
        return filterLabels.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LabelViewHolder viewHolder;
        // Child views are looked up once per inflated row, and recycled rows reuse them through
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.label_item, null);
            viewHolder = new LabelViewHolder();
            viewHolder.labelName = ((TextView) convertView.findViewById(R.id.label_name));
            viewHolder.gridView = ((AutoGridView) convertView.findViewById(R.id.grid_view));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LabelViewHolder) convertView.getTag();
        }

        final FilterLabelBean bean = filterLabels.get(position);
        viewHolder.labelName.setText(bean.getName());
        // A new grid adapter on every bind means a recycled row never shows the previous label's
        // options.
        final FilterItemAdapter itemAdapter = new FilterItemAdapter(context);
        viewHolder.gridView.setAdapter(itemAdapter);
        // Items are pushed after setAdapter, so the grid is redrawn from the bean's current state
        // on each bind.
        itemAdapter.updateItems(bean.isFold(), bean.getFilterList());
        viewHolder.gridView.setOnItemClickListener(new FilterLabelClickListener(this, bean, itemAdapter));

        return convertView;
    }

    final static class LabelViewHolder {
        TextView labelName;
        AutoGridView gridView;
    }

}
