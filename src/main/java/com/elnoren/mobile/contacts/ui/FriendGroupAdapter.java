/*
 * Backs a list of friend groups. getView reuses or inflates a row, keeps its child views in a
 * ViewHolder stored as the view's tag, labels the row with the group's name and count, and binds
 * new delete and edit click handlers for that group. Those handlers read the adapter's listener
 * field only when clicked, so a listener set after rows are drawn still gets the clicks.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.contacts.FriendGroup;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class FriendGroupAdapter extends BaseAdapter {

	private List<FriendGroup> groups;
	OnGroupActionListener listener;

	public FriendGroupAdapter(List<FriendGroup> data) {
		groups = data;
	}

	public void setListener(OnGroupActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks getItem or getView for a
		// position.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A recycled row already carries its ViewHolder as its tag, which skips both inflation and
		// the view lookups.
		if (convertView==null){
			LayoutInflater li=LayoutInflater.from(parent.getContext());
			view=li.inflate(R.layout.item_friend_group, null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else{
			view = convertView ;
			holder = (ViewHolder) view.getTag();
		}
		final FriendGroup group = groups.get(position);
		// For example, a group named Family with a count of 3 shows as Family(3).
		holder.name.setText(group.getName() + "(" + group.getCnt() + ")");
		// The handlers are replaced on every bind, so a recycled row never acts on the group it
		// showed before.
		holder.delete.setOnClickListener(new DeleteClickListener2(this ,group));
		holder.edit.setOnClickListener(new EditClickListener(this, group));

		return view;
	}

	public class ViewHolder{
		public final TextView name;
		public final TextView tag;
		public final LinearLayout nameLayout;
		public final RelativeLayout frontView;
		public final TextView stick;
		public final TextView edit;
		public final TextView delete;
		public final LinearLayout itemContainer;
		public final View itemView;
		

		public ViewHolder (View view){
			name = (TextView) view.findViewById(R.id.tvName);
			tag = (TextView) view.findViewById(R.id.tvTag);
			nameLayout = (LinearLayout) view.findViewById(R.id.v_name);
			frontView = (RelativeLayout) view.findViewById(com.gartetor.bookstore.R.id.viewFront);
			stick = (TextView) view.findViewById(R.id.tvStick);
			edit = (TextView) view.findViewById(R.id.tvEdit);
			delete = (TextView) view.findViewById(com.gartetor.bookstore.R.id.tvDelete);
			itemContainer = (LinearLayout) view.findViewById(com.gartetor.bookstore.R.id.itemContainer);
			itemView = view;
		}
	}
	
	public interface OnGroupActionListener {
		public void onDelete(FriendGroup group);

		public void onEdit(FriendGroup group);
	}

}
