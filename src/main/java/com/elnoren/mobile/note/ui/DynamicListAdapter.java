/*
 * List adapter that renders DynamicDataInfo items as DynamicShareItemView rows. Callers set the
 * data list and the display options through setters, and getView pushes every option, plus the
 * row's item and the content listener, into each row view before applying theme colours. An option
 * changed through a setter therefore reaches a row only when that row is next bound, for example
 * after notifyDataSetChanged.
 */
package com.elnoren.mobile.note.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.note.NoteEventAdapter;
import com.elnoren.mobile.note.widget.DynamicShareItemView;

import java.util.List;

public class DynamicListAdapter extends BaseAdapter {

    private String uid;
    /**
     * Held by reference rather than copied, so edits to the caller's list appear after a refresh;
     * a null list makes the adapter report zero rows.
     */
    private List<DynamicDataInfo> dataList;
    private NoteEventAdapter contentItemListener;
    private boolean fromNoteBook = false;
    /**
     * Rows are treated as home-dynamic rows unless the caller turns this off.
     */
    private boolean fromHomeDynamic = true;
    private String tag = "";
    private String title_type = "";

    @Override
    public Object getItem(int position) {
        return getDataInfo(position);
    }

    public DynamicListAdapter(Context context) {
        uid = ApiUrls.currentUserId(context);
    }

    public void setDataList(List<DynamicDataInfo> dataList) {
        this.dataList = dataList;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitleType(String title_type) {
        this.title_type = title_type;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * No bounds or null check is made, so callers must pass a position below getCount().
     */
    public DynamicDataInfo getDataInfo(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are reused, so every setter below has to run on each bind to overwrite state
        // left by the item the view showed before.
        if (convertView == null) {
            convertView = new DynamicShareItemView(parent.getContext());
        }
        DynamicShareItemView itemView = (DynamicShareItemView) convertView;
        itemView.setFromNoteBook(fromNoteBook);
        itemView.setFromHomeDynamic(fromHomeDynamic);
        itemView.setTag(tag);
        itemView.setTitle_type(title_type);
        itemView.setDynamicDataInfo(getDataInfo(position));
        itemView.setContentItemListener(contentItemListener);
        itemView.applyThemeColors();
        return convertView;
    }

    public void setContentItemListener(NoteEventAdapter contentItemListener) {
        this.contentItemListener = contentItemListener;
    }

    public void setFromNoteBook(boolean fromNoteBook) {
        this.fromNoteBook = fromNoteBook;
    }

    public void setFromHomeDynamic(boolean fromHomeDynamic) {
        this.fromHomeDynamic = fromHomeDynamic;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
