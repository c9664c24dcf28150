/*
 * Bottom popup menu for adding books. The constructor inflates the menu layout, sizes the window
 * to full width and content height, makes it focusable and outside-touchable, and fills its list
 * from menuLabels through the inner MenuAdapter. Clicks go to a MenuItemClickListener that holds
 * this popup, reads its context field to start activities and then dismisses it. Layouts, ids,
 * drawables and the animation style are looked up by name through ResourceHelper, so each name
 * used here must exist in the app's resources.
 */
package com.elnoren.bookshelf.imports;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;

import java.util.List;
import java.util.Map;

public class AddBookMenu extends PopupWindow{
	
	private ListView listView;
	private MenuAdapter adapter;
	private String[] menuLabels = {"wifi传书","本地导入"};
	private List<Map<String,String>> menuItems;
	/**
	 * Package-visible so MenuItemClickListener can start activities from it. That class casts it
	 * to Activity, so the menu must be built with an Activity.
	 */
	Context context;
	
	/**
	 * Created during field initialisation, before the constructor body runs. The listener only
	 * stores this reference, so the popup is not used until a click arrives.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);

	public AddBookMenu(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup parent = (ViewGroup)inflater.inflate(ResourceHelper.getResId(context, "layout", "add_book_menu"),null);
		setContentView(parent);
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); 						//设置窗口高度
		setFocusable(true); 													//设置可获取焦点
		// A transparent colour drawable gives the window a non-null background while letting the
		// inflated layout's own look show through.
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent))); 										//设置窗口背景色
		setOutsideTouchable(true); 												//设置窗口外可点击
		
		setAnimationStyle(ResourceHelper.getResId(context, "style", "popupwindow_bottom_anmation"));			//设置动画
		
		listView = (ListView)parent.findViewById(ResourceHelper.getResId(context, "id", "lvMenu"));
		adapter = new MenuAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Adapter over menuLabels: one row per label, with the label as the item and the position as
	 * the id.
	 */
	private class MenuAdapter extends BaseAdapter{
		LayoutInflater inflater;
		
		public MenuAdapter(){
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return menuLabels.length;
		}

		@Override
		public Object getItem(int position) {
			return menuLabels[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated and filled only when no view is offered for reuse; a recycled view
			// is returned unchanged.
			if(convertView==null){
				
				convertView = inflater.inflate(ResourceHelper.getResId(context, "layout", "add_book_menu_item"),null);
				MenuItemHolder holder = new MenuItemHolder();
				holder.icon = (ImageView) convertView.findViewById(ResourceHelper.getResId(context, "id", "opicon"));
				holder.label = (TextView) convertView.findViewById(ResourceHelper.getResId(context, "id", "text"));
				
				// The icon is chosen by position: 0 gets shelf_wifi and 1 gets add_book_online.
				// getCount limits positions to menuLabels' two indexes, 0 and 1.
				if (position == 0) {
					holder.icon.setImageResource(ResourceHelper.getResId(context, "drawable","shelf_wifi"));
					holder.label.setText(menuLabels[position]);
				} else if (position == 1) {
					holder.icon.setImageResource(ResourceHelper.getResId(context, "drawable","add_book_online"));
					holder.label.setText(menuLabels[position]);
				} else if (position == 2) {
					holder.icon.setImageResource(ResourceHelper.getResId(context, "drawable","shelf_local_import"));
					holder.label.setText(menuLabels[position]);
				} else if (position == 3) {
					holder.label.setText(menuLabels[position]);				
				}
				convertView.setTag(holder);
			}
			return convertView;
		}
		
		class MenuItemHolder{
			public ImageView icon;
			public TextView label;
		}
	}
}
