/*
 * Uses the same current-account marking as SwitchUserAdapter but inflates the popup row layout.
 * Each User's login name is shown, and the row matching the saved "sp_userName" in "spConfigInfo"
 * gets a visible check image.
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
import com.elnoren.email.utils.CollectionUtil;
import com.elnoren.email.utils.PrefsHelper;

public class SwitchUserPopAdapter extends BaseListAdapter<User> {
	private ViewHolder holder;
	private PrefsHelper spConfig;

	public SwitchUserPopAdapter(Context mContext) {
		super(mContext);
		spConfig = new PrefsHelper(context, "spConfigInfo");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_switch_user_popwindow, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.switch_account_textview);
			holder.checkView = (ImageView) convertView.findViewById(R.id.switch_account_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row first loses its check mark, so with an empty list no mark left from
			// an earlier position stays visible.
			holder.checkView.setVisibility(View.INVISIBLE);
		}
		if (!CollectionUtil.isEmpty(items)) {
			holder.nameView.setText(items.get(position).getLoginName());
			if (items.get(position).getLoginName().equals(spConfig.getString("sp_userName"))) {
				holder.checkView.setVisibility(View.VISIBLE);
			} else {
				holder.checkView.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameView;
		ImageView checkView;
	}
}
