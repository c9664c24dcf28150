/*
 * Builds the popup for the contacts more menu and routes item taps to a PopupActionListener.
 * showPopup remembers the context, fills a ListView with the given labels and attaches a
 * PopupItemClickListener. That listener later reads this helper's context and listener fields to
 * turn the tapped label into a callback. Because the listener is read only when a tap happens,
 * setActionListener may be called before or after showPopup.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

/**
 * 
 * 联系人界面+更多菜单中的菜单项
 * 
 * 
 */
public class NotePopupWindowHelper {

	/**
	 * Read by PopupItemClickListener on each tap; while it is null, taps neither call back nor
	 * dismiss the popup.
	 */
	PopupActionListener listener;
	/**
	 * Set by showPopup and used by the click listener to load the label strings it compares
	 * against.
	 */
	Context context;

	/**
	 * 
	 * 展示一个菜单，返回的是一个实现好玩的弹出框
	 * 
	 * @param context
	 * @param items
	 *            ：选项内容
	 * @return 弹出框
	 */
	public PopupWindow showPopup(Context context, String[] items) {//ps传过来的菜单项 
		this.context=context;
		PopupWindow popupWindow;
		View contentView = LayoutInflater.from(context).inflate(R.layout.note_popupwindow, null);
		// Width is fixed at 112dp, converted to pixels for the screen density, and the height
		// follows the list.
		popupWindow = new PopupWindow(contentView, DisplayUtils.dpToPx(context, 112.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
		final ListView listView = (ListView) contentView.findViewById(R.id.listView);
		PopupItemAdapter itemAdapter = new PopupItemAdapter(items);//适配菜单项 
		listView.setAdapter(itemAdapter);
		listView.setOnItemClickListener(new PopupItemClickListener(this,items,popupWindow));
		// A background together with outside-touchable and focusable lets a touch outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 返回键可以取消
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// The window is built but not shown; the caller positions and shows it.
		return popupWindow;
	}

	/**
	 * 设置Popup的回调监听
	 * 
	 * @param listener
	 */
	public void setActionListener(PopupActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 
	 * 菜单适配器
	 * 
	 * 
	 */
	private class PopupItemAdapter extends BaseAdapter {
		private String[] items;

		public PopupItemAdapter(String[] items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null items array gives an empty list instead of failing.
			return items == null ? 0 : items.length;
		}

		@Override
		public Object getItem(int position) {
			return items == null ? null : items[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so only new rows inflate the item layout.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_popupwindow_item,null);
			}
			TextView tv = ((TextView) convertView.findViewById(com.elnoren.reader.R.id.tv_item));
			tv.setText(items[position]);
			return convertView;
		}
	}

	/**
	 * Popup列表的回调
	 * 
	 */
	public interface PopupActionListener {

		/**
		 * 添加好友
		 */
		void addFriend();
		

		/**
		 * 群组
		 */
		void createGroup();

		/**
		 * 添加人
		 */
		void addMember();

		/**
		 * 排序
		 */
		void sort();

		/**
		 * 批量管理
		 */
		void multiEdit();
	}
}
