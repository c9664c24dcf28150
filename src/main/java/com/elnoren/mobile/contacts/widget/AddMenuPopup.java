/*
 * Builds a small dropdown PopupWindow that lists two actions and reports which one the user
 * picked. createPopup loads the labels from string resources, inflates the list, and wires an
 * adapter that reads itemNames and a click listener that reads the listener field. Because the
 * listener is read at tap time, setListener works whether it is called before or after the popup
 * is built. The row order in itemNames must match the position checks in AddMenuItemClickListener.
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

public class AddMenuPopup {
	
	/**
	 * These initial labels are overwritten in createPopup; index 0 must stay the new-group entry
	 * and index 1 the add-member entry.
	 */
	private String[] itemNames = {"新建分组", "添加个人"};
	
	AddMenuListener listener;

	public PopupWindow createPopup(Context context) {
		itemNames[0] = context.getString(R.string.pcenter_contents_NewDepartment);
		itemNames[1] = context.getString(R.string.myfriend_addmember);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.note_popupwindow, null);
		// Width is fixed at 112dp converted to pixels; height wraps the list.
		PopupWindow window = new PopupWindow(view, DisplayUtils.dp2px(context, 112.0F),
				LayoutParams.WRAP_CONTENT);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new AddMenuAdapter());
		listView.setOnItemClickListener(new AddMenuItemClickListener(this, window));
		
		// A background drawable together with outside-touchable and focusable lets a touch outside
		// the popup or the back key dismiss it.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		return window;
	}

	public void setListener(AddMenuListener listener) {
		this.listener = listener;
	}

	private class AddMenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemNames.length;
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
			// Recycled rows are reused, and only the label is reset for each position.
			if(convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_popupwindow_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(com.elnoren.reader.R.id.tv_item);
			tv.setText(itemNames[position]);
			return convertView;
		}
		
	}
	
	public interface AddMenuListener {
		public void onNewGroup();
		public void onAddMember();
	}
	
	public AddMenuPopup() {
	}
	
	
}
