/*
 * Supplies the repeat choices as text rows, one per label built from string resources when the
 * adapter is constructed. Rows reuse their views through a holder stored as the view tag, and the
 * first row shows a check icon.
 */
package com.elnoren.reminder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.reminder.R;

public class RepeatAdapter extends BaseAdapter {

	/**
	 * The order fixes each choice's position, starting with the remind_never string at index 0 and
	 * ending with remind_one_year at index 5.
	 */
	private String[] labels;
	private Context context;

	public RepeatAdapter(Context context) {
		this.context = context;
		labels = new String[] {
				context.getResources().getString(R.string.remind_never),
				context.getResources().getString(R.string.remind_everyday),
				context.getResources().getString(R.string.remind_one_week),
				context.getResources().getString(R.string.remind_two_weeks),
				context.getResources().getString(R.string.remind_one_mounth),
				context.getResources().getString(R.string.remind_one_year) };
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object is returned; the position is the only handle on a choice.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A fresh row is inflated and its views cached; a recycled row brings its holder back
		// through the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_repeat_choose,
					null);
			viewHolder = new ViewHolder();
			viewHolder.labelView = (TextView) convertView.findViewById(R.id.tv_repeat);
			viewHolder.checkIcon = (ImageView) convertView
					.findViewById(R.id.iv_repeat_choosed);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only position 0 sets the check icon visible; other rows leave it as it is here.
		if (position == 0) {
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
		}
		
		viewHolder.labelView.setText(labels[position]);

		return convertView;
	}

	private class ViewHolder {
		public TextView labelView;
		public ImageView checkIcon;
	}

}
