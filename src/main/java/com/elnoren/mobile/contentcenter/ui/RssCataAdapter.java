/*
 * Adapts a list of categories to list rows. Each row shows the category name, plus its intro in
 * view mode 5; in modes 3 and 4 the intro is hidden and the selected row is highlighted. The
 * adapter works on the list it was given, so clear and add change the caller's list too.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.bookshelf.R;
import com.elnoren.mobile.rss.RssCataInfo;

import java.util.List;

/**
 * 应用频道分类列表适配器
 */
public class RssCataAdapter extends BaseAdapter {
	private Context context;
	private List<RssCataInfo> cataList;
	/**
	 * 5 is the default mode. setViewMode does not notify, so a change shows only on the next
	 * redraw.
	 */
	private int viewMode = 5;
	private int layoutRes;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public RssCataAdapter(Context context, List<RssCataInfo> cataList,
			int layout) {
		this.context = context;
		this.cataList = cataList;
		this.layoutRes = layout;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	public RssCataAdapter(Context context, List<RssCataInfo> cataList) {
		this(context, cataList, R.layout.rss_cata_list_item);
	}

	public void clear() {
		cataList.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Unlike clear, add does not notify, so callers must refresh after adding, as CataListTask
	 * does.
	 */
	public void add(RssCataInfo item) {
		this.cataList.add(item);
	}

	@Override
	public int getCount() {
		return cataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getCata(position);
	}

	public RssCataInfo getCata(int position) {
		return cataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parentView) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is given. The holder stored in the tag
		// avoids repeated findViewById calls when a row is reused.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					layoutRes, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tvRssCataItemName);
			holder.abstractView = (TextView) convertView
					.findViewById(R.id.tvRssCataItemAbstract);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RssCataInfo cataInfo = this.cataList.get(position);

		if (viewMode == 5) {
			holder.titleView.setText(cataInfo.getCataName());
			holder.abstractView.setText(cataInfo.getIntro());
		} else if (viewMode == 3
				|| viewMode == 4) {
			holder.titleView.setText(cataInfo.getCataName());
			holder.abstractView.setVisibility(View.GONE);

			if (position == selectedPosition) {

				holder.titleView.setBackgroundColor(context.getResources()
						.getColor(com.gartetor.core.R.color.light_blue));

			} else {
				// Resetting to 0 (transparent) is needed because a recycled row may still carry
				// the highlight from another position.
				holder.titleView.setBackgroundColor(0);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView titleView;
		public TextView abstractView;
		public ImageView icon;
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}
}
