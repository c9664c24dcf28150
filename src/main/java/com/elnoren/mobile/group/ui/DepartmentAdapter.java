/*
 * List adapter that shows departments as LieaveItemView rows, each with a name and a check box,
 * and checks a row when its id appears in the selected list. Selection lives in selectedItems,
 * which callers can replace through setSelectedItems. selectAll and deselectAll edit that list in
 * place and then rebind every row through notifyDataSetChanged. Name and check-box clicks go to
 * listener objects built for each row from the adapter, the position and the row view.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.widget.LieaveItemView;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends BaseAdapter {
    private Context context;
    private List<ContactsDepartmentInfo> items = new ArrayList<>();
    public OnItemActionListener listener;
    /**
     * setSelectedItems stores the caller's list itself, so edits made by selectAll and deselectAll
     * show up in that same list.
     */
    private ArrayList<ContactsDepartmentInfo> selectedItems = new ArrayList<>();

    public DepartmentAdapter(Context context, List<ContactsDepartmentInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedItems(ArrayList<ContactsDepartmentInfo> selectedItems) {
        this.selectedItems = selectedItems;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // convertView is reused only if it is a LieaveItemView; any other recycled view is
        // replaced by a fresh inflate.
        if (view == null || !(view instanceof LieaveItemView)) {
            view = LayoutInflater.from(context).inflate(R.layout.item_leave_addgroup, null);
        }
        final LieaveItemView itemView = (LieaveItemView) view;
        final ContactsDepartmentInfo info = (ContactsDepartmentInfo) getItem(position);

        itemView.setPersonInfo(info);
        itemView.nameView.setText(info.getName());
        // New listeners are attached each time a row is bound, so a recycled view always reports
        // its current position.
        itemView.nameView.setOnClickListener(new GroupMemberItemClickListener(this, position, itemView));
        itemView.checkBox.setOnClickListener(new LeaveItemClickListener(this, position, itemView));
        // The check is reset first because a recycled row may still show the previous item's
        // state.
        itemView.setChecked(false);
        if (selectedItems != null) {
            for (ContactsDepartmentInfo item : selectedItems) {
                // Ids match when the selected item's id, turned into a string, equals the row's
                // id. A null selection list leaves every row unchecked.
                if (("" + item.getId()).equals(info.getId())) {
                    itemView.setChecked(true);
                    break;
                }
            }
        }
        return view;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        public void onItemAction(int position, LieaveItemView itemView);
    }

    public void selectAll() {
        if (items != null && !items.isEmpty()) {
            for (ContactsDepartmentInfo info : items) {
                boolean bFound = false;
                // Only rows whose id is not yet selected are added, so calling selectAll twice
                // adds no duplicates.
                for (ContactsDepartmentInfo selectedInfo : selectedItems) {
                    if (("" + selectedInfo.getId()).equals(info.getId())) {
                        bFound = true;
                        break;
                    }
                }
                if (!bFound) {
                    selectedItems.add(info);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        if (items != null && !items.isEmpty()) {
            for (ContactsDepartmentInfo info : items) {
                for (ContactsDepartmentInfo selectedInfo : selectedItems) {
                    if (("" + selectedInfo.getId()).equals(info.getId())) {
                        // Breaking right after the remove stops the for-each from going on over
                        // the changed list. Only the first match for each row is removed.
                        selectedItems.remove(selectedInfo);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }


}
