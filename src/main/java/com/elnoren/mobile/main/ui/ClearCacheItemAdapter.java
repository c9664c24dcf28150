/*
 * Binds a list of ClearCacheItem rows to recycled views, showing each item's name, formatted size
 * and a type label, plus a checkbox. The checkbox state is read from an ItemActionListener held
 * outside the adapter, and changes go to a ClearCacheItemCheckedListener. The ItemActionListener
 * must be set before the list is shown, because getView calls it on every row. Course rows also
 * get an arrow, a visible tag and a click handler.
 */
package com.elnoren.mobile.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.bookshelf.imports.FileSizeFormatter;
import com.elnoren.mobile.main.Model.ClearCacheItem;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

/**
 * 数据适配器
 */
public class ClearCacheItemAdapter extends BaseAdapter {

    /**
     * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static class ItemViewHolder {

        CheckBox checkBox;
        TextView nameView;
        TextView contentView;
        TextView rightView;
        TextView tagView;
    }

    /**
     * 数据项Item操作.
     */
    public interface ItemActionListener {

        /**
         * 是否选中选项
         *
         */
        public boolean isItemSelected(ClearCacheItem item);

        /**
         * 设定选中选项
         *
         */
        public void setItemSelected(ClearCacheItem item, boolean checked);

        public void onItemOpened(ClearCacheItem item);

    }

    private LayoutInflater inflater;
    private Context context;
    private List<ClearCacheItem> items;
    /**
     * Package-private, so the row listeners that receive this adapter can reach it; it stays null
     * until setItemActionListener is called.
     */
    ItemActionListener actionListener;

    public ClearCacheItemAdapter(Context context, List<ClearCacheItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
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
        // The position serves as the id, so ids shift whenever items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_download_cache, null);
            holder = new ItemViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbCheck);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvItemName);
            holder.contentView = (TextView) convertView.findViewById(R.id.tvItemContent);
            holder.rightView = (TextView) convertView.findViewById(R.id.tvCleanRight);
            holder.tagView = (TextView) convertView.findViewById(R.id.tvTag);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Per-type state is reset first, because a recycled row may still carry the tag, click
        // listener and arrow of a course row it showed earlier.
        holder.tagView.setVisibility(View.GONE);
        convertView.setOnClickListener(null);
        convertView.setClickable(false);

        ClearCacheItem item = items.get(position);
        holder.nameView.setText(item.getItemName());
        holder.contentView.setText("" + FileSizeFormatter.formatSize(item.getItemSize()));
        holder.rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        int type = item.getItemType();
        // Type 40960 rows are courses and get the arrow, tag and click handler. Types 0, 1 and
        // 40962 only receive their topic, chapter or bookshelf label.
        if (type == 40960) {
            holder.rightView.setText("课程");
            holder.rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    com.elnoren.reserveseat.R.drawable.ic_group_info_right_arrow, 0);
            
            // Only course rows get a click listener; it is cleared above when a recycled row
            // shows another type.
            convertView.setOnClickListener(new ClearCacheItemClickListener(this, item));
            
            holder.tagView.setVisibility(View.VISIBLE);
        } else if (type == 0) {
            holder.rightView.setText("专题");
        } else if (type == 1) {
            holder.rightView.setText("章节");
        } else if (type == 40962) {
            holder.rightView.setText("书架");
        }

        // The old listener is detached before setChecked, so restoring the stored state on a
        // recycled row does not fire a change for this item or for the item the view showed
        // before.
        holder.checkBox.setOnCheckedChangeListener(null);
        boolean selected = actionListener.isItemSelected(item);
        holder.checkBox.setChecked(selected);
        holder.checkBox.setOnCheckedChangeListener(new ClearCacheItemCheckedListener(this, item));
        return convertView;
    }

    public ItemActionListener getItemActionListener() {
        return actionListener;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.actionListener = listener;
    }

}
