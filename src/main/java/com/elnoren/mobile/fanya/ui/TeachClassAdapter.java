/*
 * Lists teaching classes as rows, each with a title and optional delete and edit buttons. Button
 * clicks go through DeleteClickListener2 and EditClickListener to a single ClassActionListener,
 * read at click time. The list is kept by reference as passed in, and getCount treats a null list
 * as empty.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.fanya.common.model.TeachClass;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class TeachClassAdapter extends BaseAdapter {
    private Context context;
    private List<TeachClass> teachClasses;
    TeachClassAdapter.ClassActionListener listener;

    public TeachClassAdapter(Context context, List<TeachClass> teachClasses) {
        this.context = context;
        this.teachClasses = teachClasses;
    }

    @Override
    public int getCount() {
        return this.teachClasses == null?0:this.teachClasses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.teachClasses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when the list changes.
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // Inflated without a parent, so the ListView does not apply the row root's layout_
            // attributes.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.lesson_item, (ViewGroup)null);
            TeachClassAdapter.ClassViewHolder holder = new TeachClassAdapter.ClassViewHolder();
            holder.titleView = (TextView)convertView.findViewById(io.vov.vitamio.R.id.title);
            holder.deleteButton = (TextView)convertView.findViewById(com.gartetor.bookstore.R.id.tvDelete);
            holder.editButton = (TextView)convertView.findViewById(R.id.tvEditName);
            // The holder is cached on the row so that recycled rows skip the view lookups.
            convertView.setTag(holder);
        }

        TeachClassAdapter.ClassViewHolder holder1 = (TeachClassAdapter.ClassViewHolder)convertView.getTag();
        TeachClass tc = this.teachClasses.get(position);
        holder1.titleView.setText(tc.name);
        // The delete and edit views may be missing from the row, so both are checked. Their
        // listeners are rebound on every call because a recycled row can now show a different
        // class.
        if(holder1.deleteButton != null) {
            holder1.deleteButton.setOnClickListener(new DeleteClickListener2(this, tc));
        }

        if(holder1.editButton != null) {
            holder1.editButton.setOnClickListener(new EditClickListener(this, tc));
        }

        return convertView;
    }

    /**
     * Can be set after rows exist, because the click listeners read this field only when clicked.
     */
    public void setListener(TeachClassAdapter.ClassActionListener listener) {
        this.listener = listener;
    }

    public class ClassViewHolder {
        public TextView titleView;
        public TextView deleteButton;
        public TextView editButton;
    }

    public interface ClassActionListener {
        void onDelete(TeachClass teachClass);

        void onEdit(TeachClass teachClass);
    }
}
