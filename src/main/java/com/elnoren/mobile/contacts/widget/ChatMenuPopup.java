/*
 * Builds a dropdown PopupWindow whose rows show the string resources held in itemIds, and reports
 * the tapped row index through ChatMenuListener. createPopup wires an adapter and a click
 * listener, and both read this object's fields when they run. For the list to reflect a new array,
 * setItemIds should be called before createPopup.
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

public class ChatMenuPopup {
	
	ChatMenuListener listener;
	
	/**
	 * Each entry is a string resource id that is passed straight to TextView.setText(int).
	 */
	private int[] itemIds = {R.string.pcenter_new_grrop, R.string.pcenter_pl_edits, R.string.pcenter_message_ranks};
	
	/**
	 * Replaces the array by reference, so the menu length becomes the new array's length; a null
	 * array would make getCount throw.
	 */
	public void setItemIds(int[] itemIds) {
		this.itemIds = itemIds;
	}

	public PopupWindow createPopup(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.note_popupwindow, null);
		// 112dp fixed width, wrapped height.
		PopupWindow window = new PopupWindow(view, DisplayUtils.dp2px(context, 112.0F),
				LayoutParams.WRAP_CONTENT);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new ChatMenuAdapter());
		listView.setOnItemClickListener(new ChatMenuItemClickListener(this, window));
		
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		return window;
	}

	public void setListener(ChatMenuListener listener) {
		this.listener = listener;
	}

	private class ChatMenuAdapter extends BaseAdapter {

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
			TextView textView = (TextView) convertView.findViewById(com.elnoren.reader.R.id.tv_item);
			textView.setText(itemIds[position]);
			
			return convertView;
		}
		
	}
	
	public interface ChatMenuListener {
		/**
		 * menuId is the row position, not the string resource id stored in itemIds.
		 */
		public void onItemSelected(int menuId);
	}
	
	
	public ChatMenuPopup() {
	}
	
	
}
