/*
 * Shows each User's login name in a settings list row. Row views are reused through a holder
 * stored in the view's tag.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.User;
import com.elnoren.email.utils.CollectionUtil;

public class SettingUserAdapter extends BaseListAdapter<User> {

	private ViewHolder holder;

	public SettingUserAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; the holder keeps the text view,
		// so findViewById runs once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_seting_user_list, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.seting_account);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With an empty list the row keeps whatever text it showed before.
		if (!CollectionUtil.isEmpty(items)) {
			holder.nameView.setText(items.get(position).getLoginName());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameView;
	}

}
