/*
 * Adapts AreaActivity's areas list to rows of the city_item layout, showing each area's name and
 * reusing recycled rows through a view holder kept in the row's tag.
 */
package com.elnoren.fanya.aphone.ui.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Area;
import com.elnoren.mobile.wenhuatongchuan.R;

class AreaAdapter extends BaseAdapter {
	final AreaActivity activity;

	AreaAdapter(AreaActivity areaactivity) {
		activity = areaactivity;
	}
	class AreaViewHolder {
		TextView title;
	}
	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0L;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		AreaViewHolder areaviewholder;
		// A fresh row is inflated and its title view cached in the tag; recycled rows reuse the
		// cached holder and skip findViewById.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.city_item,
					null);
			areaviewholder = new AreaViewHolder();
			areaviewholder.title = (TextView) view.findViewById(io.vov.vitamio.R.id.title);
			view.setTag(areaviewholder);
		} else {
			areaviewholder = (AreaViewHolder) view.getTag();
		}
		Area area1 = activity.areas.get(i);
		areaviewholder.title.setText(area1.name);
		return view;
	}

	@Override
	public int getCount() {
		// Reports zero rows until AreaActivity stores a list, so getView is not asked for rows
		// while areas is still null.
		return activity.areas != null ? activity.areas.size() : 0;
	}
}
