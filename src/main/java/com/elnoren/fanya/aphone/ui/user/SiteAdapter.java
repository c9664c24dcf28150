/*
 * Adapts AllianceActivity's sites list to rows of the city_item layout, showing each site's name,
 * and returns the site behind a row through getItem and getSite.
 */
package com.elnoren.fanya.aphone.ui.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Site;
import com.elnoren.mobile.wenhuatongchuan.R;

class SiteAdapter extends BaseAdapter {
	final AllianceActivity activity;
	
	SiteAdapter(AllianceActivity allianceactivity) {
		super();
		activity = allianceactivity;
	}

	@Override
	public Object getItem(int i) {
		return getSite(i);
	}

	@Override
	public long getItemId(int i) {
		return 0L;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		SiteViewHolder siteviewholder;

		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.city_item, null);
			siteviewholder = new SiteViewHolder();
			siteviewholder.title = (TextView)view.findViewById(io.vov.vitamio.R.id.title);
			// Clearing all four compound drawables leaves the shared city_item title as plain
			// text.
			siteviewholder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			view.setTag(siteviewholder);
		} else {
			siteviewholder = (SiteViewHolder) view.getTag();
		}
		siteviewholder.title.setText(activity.sites.get(i).name);
		return view;
	}

	public Site getSite(int i) {
		return activity.sites.get(i);
	}

	@Override
	public int getCount() {
		// No rows are reported until both the alliance site and a loaded list exist, so getView
		// and getSite are not asked for indexes into a null list.
		return activity.allianceSite == null || activity.sites == null ? 0 : activity.sites.size();
	}
	
	class SiteViewHolder {
		TextView title;
	}

	
}
