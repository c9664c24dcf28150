/*
 * List adapter for choosing course chapters: each Knowledge item becomes one checkbox row. Rows
 * are styled as a top-level chapter when the item's layer is 1 and as a sub-chapter otherwise, and
 * views are recycled through a `ChapterViewHolder` kept in the row's tag. Checked state is not
 * stored here; it is read from and reported to the `ChapterCheckListener`, so `setSelectListener`
 * must run before rows are bound.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

public class KnowledgeChapterAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is held by reference, so caller changes to it show up after `notifyDataSetChanged`.
     */
    private ArrayList<Knowledge> items;
    /**
     * Read directly by both checkbox listener classes. It stays null until `setSelectListener` is
     * called, yet `bindView` calls it for every row.
     */
    ChapterCheckListener selectListener;

    public KnowledgeChapterAdapter(Context context, ArrayList<Knowledge> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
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
        // The row index doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Knowledge item = (Knowledge) getItem(position);
        ChapterViewHolder holder;
        // A freshly inflated row has its child views looked up once and cached in the holder tag;
        // a recycled row reuses that holder.
        if (convertView == null) {
            holder = new ChapterViewHolder();
            convertView = inflater.inflate(R.layout.course_chapter_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(com.gartetor.bookstore.R.id.cbSelector);
            holder.indexView = (TextView) convertView.findViewById(R.id.tv_part_index);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_part_title);
            holder.divider = convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }
        bindView(convertView, holder, item);
        return convertView;
    }

    private void bindView(View view, ChapterViewHolder holder, final Knowledge item) {
        // Clearing the listener first matters: on a recycled row, `setChecked` would otherwise
        // fire the previous item's listener and change the wrong chapter's selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Layer-1 rows get a hidden divider, a 17sp title and a `ChapterCheckChangeListener`.
        // Other rows get a visible divider, a 16sp grey title and a
        // `SubChapterCheckChangeListener`; both kinds show the checkbox.
        if (item.layer == 1) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            boolean isChecked = selectListener.isChecked(item);
            holder.checkBox.setChecked(isChecked);
            holder.checkBox.setButtonDrawable(R.drawable.checkbox_group_member);
            holder.checkBox.setOnCheckedChangeListener(new ChapterCheckChangeListener(this, item));
            holder.titleView.setText(item.name);
            holder.titleView.setTextSize(17);
            holder.titleView.setTextColor(context.getResources().getColor(io.vov.vitamio.R.color.normal_title_color));
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            boolean isChecked = selectListener.isChecked(item);
            holder.checkBox.setChecked(isChecked);
            holder.checkBox.setButtonDrawable(R.drawable.checkbox_group_member);
            holder.checkBox.setOnCheckedChangeListener(new SubChapterCheckChangeListener(this, item));
            holder.titleView.setText(item.name);
            holder.titleView.setTextSize(16);
            holder.titleView.setTextColor(Color.parseColor("#808080"));
        }
    }

    static class ChapterViewHolder {
        CheckBox checkBox;
        TextView indexView;
        TextView titleView;
        View divider;
    }

    public void setSelectListener(ChapterCheckListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * `isChecked` supplies each row's state during binding; `onCheckChanged` receives each toggle
     * together with that row's item.
     */
    public interface ChapterCheckListener {
        boolean isChecked(Knowledge knowledge);

        void onCheckChanged(boolean isChecked, Knowledge knowledge);
    }
}
