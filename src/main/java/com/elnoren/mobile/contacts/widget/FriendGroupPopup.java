/*
 * Shows friend groups in a dropdown, marks the currently selected one, and reports either a chosen
 * group or a request to edit groups. createPopup stores the group list and the selected id on this
 * object, and the adapter and both click listeners then read them, so the list should not change
 * while the popup is open. The edit button sits in a list footer. A group with an empty id is
 * shown with a fixed label instead of its name.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.contacts.FriendGroup;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

import java.util.List;

public class FriendGroupPopup {
	
	List<FriendGroup> groups;
	
	private String selectedGroupId;
	
	FriendGroupListener listener;
	
	public PopupWindow createPopup(Context context, List<FriendGroup> groups, String selectedGroupId) {
		this.selectedGroupId = selectedGroupId;
		// Null becomes the empty string so the equals call in getView cannot throw; a null
		// selection then highlights a group whose id is the empty string.
		if(this.selectedGroupId == null) {
			this.selectedGroupId = "";
		}
		// Kept by reference; the adapter reads it on every getCount and getView.
		this.groups = groups;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.popupwindow_list, null);
		// 150dp wide, wrapped height.
		PopupWindow window = new PopupWindow(view, DisplayUtils.dp2px(context, 150.0F),
				LayoutParams.WRAP_CONTENT);
		ListView listView = (ListView) view.findViewById(R.id.listView);

		// The footer is added before setAdapter, which older ListView versions require.
		View footerView = LayoutInflater.from(context).inflate(R.layout.popupwindow_friend_group_footer, null);
		listView.addFooterView(footerView);

		Button editGroupButton = (Button) AndroidUtils.findViewById(footerView, R.id.btn_edit_friend_group);

		editGroupButton.setOnClickListener(new FriendGroupEditClickListener(this, window));
		
		listView.setAdapter(new FriendGroupAdapter());
		listView.setOnItemClickListener(new FriendGroupItemClickListener(this, window));
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		return window;
	}

	public void setListener(FriendGroupListener listener) {
		this.listener = listener;
	}

	private class FriendGroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return groups.size();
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
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_list_popupwindow_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(com.elnoren.reader.R.id.tv_item);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			FriendGroup group = groups.get(position);
			// An empty or null id marks the catch-all row, which gets a fixed label instead of the
			// group name.
			if(TextUtils.isEmpty(group.getId())) {
				tv.setText("全部");
			} else {
				tv.setText(group.getName());
			}
			// Only the row whose id equals selectedGroupId gets 0xFF0099FF; every other row is
			// reset to 0xFF333333, which is needed because rows are recycled.
			if(selectedGroupId.equals(group.getId())) {
				tv.setTextColor(0xFF0099FF);
			} else {
				tv.setTextColor(0xFF333333);
			}
			return convertView;
		}
		
	}
	
	public interface FriendGroupListener {
		public void onGroupSelected(FriendGroup group);
		public void onEditGroups();
	}
}
