/*
 * Lists users for account switching. It marks with a visible check image the row whose login name
 * equals the saved "sp_userName" in the "spConfigInfo" prefs. Row views are reused through a
 * holder kept in each view's tag.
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

public class SwitchUserAdapter extends BaseListAdapter<User> {

	private ViewHolder holder;
	private PrefsHelper spConfig;

	public SwitchUserAdapter(Context mContext) {
		super(mContext);
		spConfig = new PrefsHelper(context, "spConfigInfo");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_switch_user_list, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.switch_account_textview);
			holder.checkView = (ImageView) convertView.findViewById(R.id.switch_account_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row first loses its check mark, so with an empty list no stale mark from
			// an earlier position remains.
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
