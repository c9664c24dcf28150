/*
 * Adapter that shows departments one name per row, using a view holder so recycled rows skip the
 * view lookup. getItem and getDepartment index the same list, and item ids are row positions.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

/**
 * 部门列表适配器
 */
public class DeptListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored as passed to the constructor, so getCount and getView read the caller's list
     * directly; a null list fails on the first getCount.
     */
    private ArrayList<ContactsDepartmentInfo> departments;

    @Override
    public Object getItem(int position) {
        return getDepartment(position);
    }

    public DeptListAdapter(Context context, ArrayList<ContactsDepartmentInfo> departments) {
        super();
        this.context = context;
        this.departments = departments;
    }

    @Override
    public int getCount() {
        return departments.size();
    }

    public ContactsDepartmentInfo getDepartment(int position) {
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeptViewHolder deptViewHolder;
        // A new row is inflated and its holder stored as the view tag; a recycled row gets that
        // holder back from its tag.
        if (convertView == null) {
            deptViewHolder = new DeptViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_dept_list_item, null);
            deptViewHolder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(deptViewHolder);
        } else {
            deptViewHolder = (DeptViewHolder) convertView.getTag();
        }
        ContactsDepartmentInfo dept = departments.get(position);
        // A null department leaves nameView's existing text in place.
        if (dept != null) {
            deptViewHolder.nameView.setText(dept.getName());
        }
        return convertView;
    }

    /**
     * 部门列表项视图持有者
     */
    class DeptViewHolder {
        public TextView nameView;
    }
}
