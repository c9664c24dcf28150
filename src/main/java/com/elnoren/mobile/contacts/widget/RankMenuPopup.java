/*
 * Builds a dropdown for sorting and bulk actions that shows either one row or three, chosen once
 * in the constructor. The constructor picks menuItems, and the adapter sizes and labels its rows
 * from that array. RankMenuItemClickListener relies on the same order to dispatch by position, so
 * reordering the arrays changes which callback a row fires.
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

public class RankMenuPopup {
	private boolean groupOnly = false;
	
	/**
	 * These initializers are replaced in the constructor, where the first entry of each array is
	 * loaded from a string resource.
	 */
	private String[] fullMenuItems = {"使用排序","一键群聊" ,"一键成组"};
	private String[] shortMenuItems = {"使用排序"};
	private String[] menuItems = null;
	RankMenuListener listener;
	private Context context;
	
	
	/**
	 * Needs a Context because the first label is read from resources; groupOnly true selects the
	 * one-row menu and false the three-row menu.
	 */
	public RankMenuPopup(boolean groupOnly,Context c){
		this.groupOnly=groupOnly;
		this.context=c;
		fullMenuItems =new String[]{context.getString(R.string.pcenter_contents_ApplicationRanks),"一键群聊", "一键成组"};
		shortMenuItems = new String[]{context.getString(R.string.pcenter_contents_ApplicationRanks)};
		// menuItems points to one of the two arrays; for example, groupOnly true gives getCount 1,
		// so only the usage-sort row appears.
		if (groupOnly==true){
			menuItems =shortMenuItems;
		}else{
			menuItems =fullMenuItems;
		}
	}
	/**
	 * This context may differ from the one given to the constructor; it is used only for inflation
	 * and the 112dp width.
	 */
	public PopupWindow createPopup(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.note_popupwindow, null);
		PopupWindow window = new PopupWindow(view, DisplayUtils.dp2px(context, 112.0F),
				LayoutParams.WRAP_CONTENT);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new RankMenuAdapter());
		listView.setOnItemClickListener(new RankMenuItemClickListener(this, window));
		
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		return window;
	}

	public void setListener(RankMenuListener listener) {
		this.listener = listener;
	}

	private class RankMenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return menuItems.length;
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
			tv.setText(menuItems[position]);

			return convertView;
		}
		
	}
	
	
	public interface RankMenuListener {
		/**
		 * Row 0 in both modes.
		 */
		public void onUsageSort();
		public void onGroupChat();
		public void onGroupCreate();
	}
}
