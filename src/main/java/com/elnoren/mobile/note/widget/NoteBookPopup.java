/*
 * Builds a 112 dp wide dropdown whose list holds two entries taken from string resources. Taps go
 * to NoteBookItemClickListener2, which calls this object's listener. createPopupWindow stores the
 * context before it creates the adapter, which uses that context for skin lookups.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

public class NoteBookPopup {

	private View container;
	private Context context;
	private ListView listView;
	/**
	 * Filled by createPopupWindow; the adapter takes its count and labels from this array, so it
	 * must not be read before that call.
	 */
	private String[] items;

	public PopupWindow createPopupWindow(Context context) {
		this.context = context;

		View view = LayoutInflater.from(context).inflate(R.layout.note_popupwindow, null);
		container = view.findViewById(io.vov.vitamio.R.id.container);
		Resources resources = context.getResources();
		items = new String[]{resources.getString(R.string.dynamic_my_note), resources.getString(R.string.dynamic_my_topic)};

		// The width is converted from 112 dp to pixels for the current density; the height wraps
		// the rows.
		PopupWindow popupWindow = new PopupWindow(view, DisplayUtils.dpToPx(context, 112.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

		listView = (ListView) view.findViewById(R.id.listView);
		NoteBookListAdapter listAdapter = new NoteBookListAdapter();
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new NoteBookItemClickListener2(this, popupWindow));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		return popupWindow;
	}

	NoteBookPopupListener listener;

	public void setListener(NoteBookPopupListener listener) {
		this.listener = listener;
	}

	public interface NoteBookPopupListener {
		void onMyNoteSelected();

		void onMyTopicSelected();
	}

	private class NoteBookListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflated rows are reused as given, and their child views are looked up again on
			// every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_list_popupwindow_item, null);
			}

			TextView nameView = (TextView) convertView.findViewById(com.elnoren.reader.R.id.tv_item);
			View itemView = convertView.findViewById(io.vov.vitamio.R.id.container);

			// Background and text color are resolved through SkinManager on each bind, so a row
			// reflects the active skin every time it is drawn.
			int resId = SkinManager.resolveSkinResource(context, com.elnoren.email.R.color.background);
			itemView.setBackgroundResource(resId);
			String name = items[position];
			nameView.setText(name);
			nameView.setTextColor(SkinManager.getSkinColor(context, com.elnoren.email.R.color.CommentTextColor));

			return convertView;
		}

	}
}
