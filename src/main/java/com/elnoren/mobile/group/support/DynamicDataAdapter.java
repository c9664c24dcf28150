/*
 * ListView adapter that shows each DynamicDataInfo in a GroupDynamicView and reuses a recycled
 * view when the list passes one in. The data list, the fromNoteBook flag and the NoteEventAdapter
 * listener are set from outside and applied to each row in getView. Changes therefore show up on
 * the next bind, and setDataList does not itself call notifyDataSetChanged. The current user id is
 * read from ApiUrls once, at construction.
 */
package com.elnoren.mobile.group.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.group.widget.GroupDynamicView;
import com.elnoren.mobile.note.NoteEventAdapter;

import java.util.List;

public class DynamicDataAdapter extends BaseAdapter {

    private List<DynamicDataInfo> dynamicDataList;
    private String userInfo;
    private NoteEventAdapter contentItemListener;

    @Override
    public Object getItem(int position) {
        return this.getDataAt(position);
    }

    private boolean fromNoteBook = false;

    /**
     * Reads the current user id from ApiUrls using the given context; the context itself is not
     * kept.
     */
    public DynamicDataAdapter(Context context) {
        this.userInfo = ApiUrls.currentUserId(context);
    }

    public void setDataList(List<DynamicDataInfo> dataList) {
        this.dynamicDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached to a list before setDataList
        // is called.
        return dynamicDataList == null ? 0 : dynamicDataList.size();
    }

    public DynamicDataInfo getDataAt(int position) {
        // No bounds or null check here: callers must pass a position below getCount after a
        // non-null list has been set.
        return dynamicDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes any recycled convertView was created by this adapter as a
        // GroupDynamicView.
        GroupDynamicView groupDynamicView = (GroupDynamicView) (convertView != null ? convertView : new GroupDynamicView(parent.getContext()));
        // Every setting is reapplied on each bind, because a recycled view still carries the
        // previous row's data, flag and listener.
        groupDynamicView.setFromNoteBook(fromNoteBook);
        groupDynamicView.setDynamicDataInfo(this.getDataAt(position));
        if (position == 0) {
            groupDynamicView.gapView.setVisibility(View.GONE);
        } else {
            groupDynamicView.gapView.setVisibility(View.GONE);
        }
        groupDynamicView.setContentItemListener(this.contentItemListener);
        return groupDynamicView;
    }

    public void setContentItemListener(NoteEventAdapter listener) {
        this.contentItemListener = listener;
    }

    public void setFromNoteBook(boolean isFromNoteBook) {
        this.fromNoteBook = isFromNoteBook;
    }
}
