/*
 * Builds a full-screen popup that lists exactly two rows, the note book at index 0 and the group
 * at index 1, with a check mark on the row given by selectedIndex. Taps go to
 * GroupItemClickListener3, which reads noteBook, group, selectedIndex and listener from this
 * object at click time, so setListener may be called after the window is built. Clicks on the
 * viewClick area dismiss the window.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.ui.CreateNoteActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

public class GroupSelectPopup {
	NoteBook noteBook;
	Group group;
	/**
	 * Index of the row shown as selected, 0 for the note book and 1 for the group; only the
	 * constructor sets it.
	 */
	int selectedIndex;

	public GroupSelectPopup(NoteBook noteBook, Group group, int position) {
		this.noteBook = noteBook;
		this.group = group;
		this.selectedIndex = position;
	}

	public PopupWindow createPopupWindow(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.unit_sub_listview, null);
		// -1 for both sizes is MATCH_PARENT, so the window covers the screen.
		PopupWindow popupWindow = new PopupWindow(view, -1, -1);
		ListView listView = (ListView) view.findViewById(R.id.lvUnit);
		view.findViewById(io.vov.vitamio.R.id.pbWait).setVisibility(View.GONE);
		view.findViewById(com.gartetor.core.R.id.viewClick).setOnClickListener(new GroupPopupDismissClickListener(this, popupWindow));
		listView.setAdapter(new GroupListAdapter());
		listView.setOnItemClickListener(new GroupItemClickListener3(this, popupWindow, context));
		// With a background set, outside touches dismiss the focusable window.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		return popupWindow;
	}

	private void startCreateNote(Context context, NoteBook noteBook) {
		Intent intent = new Intent(context, CreateNoteActivity.class);
		intent.putExtra("noteBook", noteBook);
		intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_23);
		context.startActivity(intent);
	}

	GroupSelectListener listener;

	public void setListener(GroupSelectListener listener) {
		this.listener = listener;
	}

	public interface GroupSelectListener {
		void onGroupSelected(Group group);

		void onNoteBookSelected(NoteBook noteBook);
	}

	private class GroupListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// There are always two rows; getItem and getView treat every index other than 0 as the
			// group row.
			return 2;
		}

		@Override
		public Object getItem(int i) {
			if (i == 0) {
				return noteBook;
			} else {
				return group;
			}
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			// Rows are recycled: a new row caches its child views in a GroupViewHolder tag, and a
			// reused row reads that tag back.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_select_for_dynamic, null);
				holder = new GroupViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			if (position == 0) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.avatar.setVisibility(View.GONE);
				holder.nameView.setText(noteBook.getName());
				holder.descView.setText("共享给好友");
			} else {
				holder.icon.setVisibility(View.GONE);
				holder.avatar.setVisibility(View.VISIBLE);
				loadGroupAvatar(holder.avatar, group);
				holder.nameView.setText(group.getName());
				// The member count fills the %d, so a count of 5 yields 共享给5人.
				String desc = String.format("共享给%d人", group.getMem_count());
				holder.descView.setText(desc);
			}
			// The check icon shows only on the row matching selectedIndex. It is hidden explicitly
			// so a recycled row loses a stale mark.
			if (selectedIndex == position) {
				holder.selectIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectIcon.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	/**
	 * The avatar source is chosen in order: an empty list for a null group, else the logo's
	 * thumbnail when a logo exists, else the group's photo list.
	 */
	private void loadGroupAvatar(GroupAvatar avatarView, Group group) {
		if (group == null) {
			avatarView.setImage(new ArrayList<String>());
			return;
		}
		if (group.getLogo_img() != null) {
			avatarView.setImage(group.getLogo_img().getLitimg());
		} else {
			avatarView.setImage(group.getPhotoList());
		}
	}

	class GroupViewHolder {
		public ImageView icon;
		public GroupAvatar avatar;
		public TextView nameView;
		public TextView descView;
		public ImageView selectIcon;

		public GroupViewHolder(View view) {
			icon = (ImageView) view.findViewById(com.gartetor.bookstore.R.id.ivIcon);
			avatar = (GroupAvatar) view.findViewById(R.id.ga_avatar);
			nameView = (TextView) view.findViewById(R.id.tvName);
			descView = (TextView) view.findViewById(R.id.tvIntroduction);
			selectIcon = (ImageView) view.findViewById(R.id.ivSelect);
		}
	}
}
