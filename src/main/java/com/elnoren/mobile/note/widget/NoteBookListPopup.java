/*
 * Shows a full-screen popup listing notebooks and marks the one whose cid matches the cid given at
 * construction. NoteBookAdapter reads the caller's list directly. Taps on rows go to
 * NoteBookItemClickListener and taps on the mask view go to DismissOnClickListener. Both are given
 * this object and the popup, and the listener field is package-visible for them.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class NoteBookListPopup {

	private List<NoteBook> noteBooks;
	String currentCid;
	
	public NoteBookListPopup(List<NoteBook> noteBooks, String cid) {
		currentCid = cid;
		this.noteBooks = noteBooks;
	}
	
	public PopupWindow createPopupWindow(Context ctx) {
		View view = LayoutInflater.from(ctx).inflate(R.layout.unit_sub_listview, null);
		PopupWindow pwnd = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		
		ListView list = (ListView) view.findViewById(R.id.lvUnit);
		// The progress indicator in the layout is hidden because the notebooks are passed in
		// already loaded.
		view.findViewById(io.vov.vitamio.R.id.pbWait).setVisibility(View.GONE);
		View mask = view.findViewById(com.gartetor.core.R.id.viewClick);
		mask.setOnClickListener(new DismissOnClickListener(this, pwnd));
		NoteBookAdapter adapter = new NoteBookAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new NoteBookItemClickListener(this, pwnd));
		// A background combined with outside-touchable and focusable lets a touch outside the
		// popup close it.
		pwnd.setBackgroundDrawable(new BitmapDrawable());
		pwnd.setOutsideTouchable(true);
		pwnd.setFocusable(true);
		
		return pwnd;
	}
	
	NoteBookSelectListener listener;
	
	public void setListener(NoteBookSelectListener l) {
		this.listener = l;
	}
	
	public interface NoteBookSelectListener {
		public void onNoteBookSelected(NoteBook noteBook);
	}
	
	/**
	 * Caches one row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView nameView;
		public ImageView selectIcon;
		public ImageView deleteIcon;
		public View itemView;
	}
	
	private class NoteBookAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return noteBooks.size();
		}

		@Override
		public Object getItem(int pos) {
			return noteBooks.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// Rows have no stable ids; every position reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder h = null;
			if(convertView==null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unit_sub_list_item, null);
				h = new ViewHolder();
				h.nameView = (TextView)convertView.findViewById(R.id.tvUnitName);
				h.selectIcon = (ImageView) convertView.findViewById(R.id.ivSelect);
				h.deleteIcon = (ImageView) convertView.findViewById(R.id.ivUnitDel);
				h.itemView = convertView.findViewById(R.id.itemView);
				convertView.setTag(h);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			NoteBook noteBook = noteBooks.get(position);
			h.nameView.setText(noteBook.getName());
			// Each row's cid is compared with currentCid. The match gets the highlight color and
			// select icon, and other rows reset both, which recycled rows need because they keep
			// the previous row's state.
			if (currentCid.equals(noteBook.getCid())) {
				h.nameView.setTextColor(0xff0099FF);
				h.selectIcon.setVisibility(View.VISIBLE);
			} else {
				h.nameView.setTextColor(0xff333333);
				h.selectIcon.setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}
}
