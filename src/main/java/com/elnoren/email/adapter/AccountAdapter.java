/*
 * Lists accounts to switch between: each row shows a user's login name, and the check icon is
 * visible only on the row at the selected position.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.User;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.email.utils.PrefsHelper;

/**
 * 切换帐号的Adapter.
 */
public class AccountAdapter extends BaseListAdapter<User> {

    /**
     * -1 marks no row, since no position equals it.
     */
    private int selectedPosition = -1;
    private PrefsHelper prefs;
    /**
     * Holder for the row being built; one field shared by all getView calls and reset on each.
     */
    private AccountViewHolder viewHolder;

    public AccountAdapter(Context context) {
        super(context);
        prefs = new PrefsHelper(context, "spConfigInfo");
    }

    /**
     * Refreshes all rows so the check moves at once.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout params on the row's root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_delete_account_list, null);
            viewHolder = new AccountViewHolder();
            viewHolder.label = (TextView) convertView.findViewById(R.id.switch_account_textview);
            viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.switch_account_imageview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AccountViewHolder) convertView.getTag();
            // The check is hidden first; with a non-empty list it is set again below.
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }
        if (!ListUtils.isEmpty(items)) {
            viewHolder.label.setText(items.get(position).getLoginName());
            if (selectedPosition == position) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class AccountViewHolder {
        TextView label;
        ImageView checkIcon;
    }
}
