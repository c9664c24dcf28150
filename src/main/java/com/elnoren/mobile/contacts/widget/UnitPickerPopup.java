/*
 * Shows a full-screen picker of units, labeling rows from the string resource ids in unitNames and
 * marking the row at selectedIndex. createPopup wires a close area and an item listener that share
 * the same window. The item listener compares each tap with selectedIndex and reports a change as
 * a row position through UnitSelectListener. A tap does not change selectedIndex, so the mark
 * stays on the constructor's row.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactMenuIds;
import com.elnoren.mobile.wenhuatongchuan.R;

public class UnitPickerPopup {

	/**
	 * Protected and non-final, so a subclass can assign another array; each entry is passed to
	 * setText(int) as a string resource id.
	 */
	protected int[] unitNames = ContactMenuIds.menuIdsBasic;

	int selectedIndex = 0;

	UnitSelectListener listener;

	/**
	 * An index outside the array's range marks no row, and every tap then counts as a change.
	 */
	public UnitPickerPopup(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public PopupWindow createPopup(final Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.unit_sub_listview, null);
		// The window fills the whole screen; the list lives inside the inflated layout.
		PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		ListView listView = (ListView) view.findViewById(R.id.lvUnit);

		// The progress view in this layout is hidden before the picker is shown.
		view.findViewById(io.vov.vitamio.R.id.pbWait).setVisibility(View.GONE);
		view.findViewById(com.gartetor.core.R.id.viewClick).setOnClickListener(new UnitPickerCloseListener(this, window));

		listView.setAdapter(new UnitAdapter());
		listView.setOnItemClickListener(new UnitPickerItemClickListener(this, window));

		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		return window;
	}

	public void setListener(UnitSelectListener listener) {
		this.listener = listener;
	}

	protected class UnitAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return unitNames.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UnitViewHolder holder = null;
			// A new row caches its child views in a UnitViewHolder tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unit_sub_list_item, null);
				holder = new UnitViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.tvUnitName);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivSelect);
				holder.icon = (ImageView) convertView.findViewById(R.id.ivUnitDel);
				holder.rowView = convertView.findViewById(R.id.itemView);
				convertView.setTag(holder);
			} else {
				holder = (UnitViewHolder) convertView.getTag();
			}

			holder.nameView.setText(unitNames[position]);
			// Both branches reset the color and the check icon because recycled rows may carry the
			// previous state; only the row at selectedIndex shows the check.
			if (position == selectedIndex) {
				holder.nameView.setTextColor(0xFF0099FF);
				holder.checkIcon.setVisibility(View.VISIBLE);
			} else {
				holder.nameView.setTextColor(0xFF333333);
				holder.checkIcon.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	public interface UnitSelectListener {
		public void onUnitSelected(int selectedIndex);
	}

	/**
	 * Per-row cache of child views, stored in the row's tag.
	 */
	class UnitViewHolder {
		public View rowView;
		public TextView nameView;
		public ImageView checkIcon;
		public ImageView icon;
	}
}
