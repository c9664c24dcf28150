/*
 * Builds a dropdown menu whose rows are labeled by the string resource ids in itemIds, and reports
 * the chosen id, not its position, through GroupMenuListener. createPopup creates an adapter and a
 * click listener that read itemIds and listener from this object when they run. Changes made
 * through setItemIds or setListener are therefore picked up at the next draw or tap.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

public class GroupMenuPopup {
	
	GroupMenuListener listener;
	
	/**
	 * Package-visible so the click listener can map a position to its id; each value must be a
	 * valid string resource id.
	 */
	int[] itemIds = {R.string.myfriend_createGroup, R.string.myfriend_multipartEdit};
	
	public GroupMenuPopup() {}	

	public void setItemIds(int[] itemIds) {
		this.itemIds = itemIds;
	}

	
	public PopupWindow createPopup(final Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.note_popupwindow, null);
		// 112dp wide; tapping an item leaves this window open, so only an outside touch, the back
		// key or an explicit dismiss closes it.
		PopupWindow window = new PopupWindow(view, DisplayUtils.dp2px(context, 112.0F),
				LayoutParams.WRAP_CONTENT);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new GroupMenuAdapter());
		listView.setOnItemClickListener(new GroupMenuItemClickListener(this));
		
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		return window;
	}

	public void setListener(GroupMenuListener listener) {
		this.listener = listener;
	}

	private class GroupMenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemIds.length;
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
			if(convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_popupwindow_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(com.elnoren.reader.R.id.tv_item);
			tv.setText(itemIds[position]);
			return convertView;
		}
		
	}
	
	public interface GroupMenuListener {
		/**
		 * menuId is the string resource id of the tapped row, for example
		 * R.string.myfriend_createGroup for row 0 with the default array.
		 */
		public void onItemSelected(int menuId);
	}
}
