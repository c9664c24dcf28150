/*
 * Supplies list rows from the sites list that a SchoolActivity holds, reading that list on every
 * call instead of keeping a copy. getView reuses each row's ViewHolder through the view tag. Each
 * row shows either the site's name, or its alliance name with a right-arrow drawable. getItem and
 * getSiteAt index the same list, and getCount reports 0 while the list is null.
 */
package com.elnoren.fanya.aphone.ui.user;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Site;
import com.elnoren.mobile.wenhuatongchuan.R;

class SchoolListAdapter extends BaseAdapter {
    final SchoolActivity activity;

    SchoolListAdapter(SchoolActivity activity) {
        this.activity = activity;
    }

    public Object getItem(int position) {
        // Delegates to getSiteAt, so the row object and getSiteAt always return the same Site for
        // a position.
        return getSiteAt(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.city_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(io.vov.vitamio.R.id.title);
            // Storing the holder on the view lets recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Sites that belong to an alliance show the alliance name with an arrow
        if (TextUtils.isEmpty(activity.sites.get(position).allianceName)) {
            // Clearing the drawables is needed because a recycled row may still carry the arrow
            // from an alliance row.
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.titleView.setText(activity.sites.get(position).name);
        } else {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_gray, 0);
            holder.titleView.setText(activity.sites.get(position).allianceName);
        }

        return convertView;
    }

    public Site getSiteAt(int position) {
        return activity.sites.get(position);
    }

    @Override
    public int getCount() {
        if (activity.sites != null && activity.sites != null)
            return activity.sites.size();
        else
            return 0;
    }

    class ViewHolder {
        TextView titleView;
    }

}
