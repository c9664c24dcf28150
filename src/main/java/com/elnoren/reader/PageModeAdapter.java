/*
 * Backs a list of page-turn modes loaded once from PageModeRepository.getModes(). Each row is
 * inflated from a layout resolved by name at run time and reused through a ModeViewHolder tag.
 * setMode picks the text colour and selection icon, and setSelectedIndex says which row shows that
 * icon; neither redraws rows, so changes appear on the next getView. Callers read entries with
 * itemAt, since getItem always returns null.
 */
package com.elnoren.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.reader.bitmap.PageModeRepository;

import java.util.List;

public class PageModeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	
	/**
	 * -1 leaves every row without a visible selection icon.
	 */
	private int selectedIndex = -1;
	private List<PageModeItem> items;
	private int mode = 0;
	/**
	 * textColor and selectedIcon stay 0 until setMode is called, so rows drawn earlier use colour
	 * value 0 and resource id 0.
	 */
	private int textColor = 0;
	private int selectedIcon = 0;

	public PageModeAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		items = PageModeRepository.getModes();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	
	public PageModeItem itemAt(int position) {
		// A position past the end gives null; a negative one still reaches List.get, which throws.
		if (position >= items.size()) {
			return null;
		} else {
			return items.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModeViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(ResourceHelper
					.getResourceId(context, "layout", "page_mode_list_item"),
					null);
			holder = new ModeViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(ResourceHelper.getResourceId(context, "id", "text"));
			holder.iconView = (ImageView) convertView
					.findViewById(ResourceHelper.getResourceId(context, "id", "iv_icon"));
			holder.selectView = (ImageView) convertView
					.findViewById(ResourceHelper.getResourceId(context, "id", "iv_select"));
			convertView.setTag(holder);
		} else {
			holder = (ModeViewHolder) convertView.getTag();
		}
		
		PageModeItem item = items.get(position);
		holder.titleView.setText(item.getTitle());
		holder.titleView.setTextColor(textColor);
		// A recycled row may have been the selected one, so its icon is reset to pm_sel and hidden
		// before the selection check below decides.
		holder.selectView.setImageResource(ResourceHelper.getResourceId(context, "drawable", "pm_sel"));
		holder.selectView.setVisibility(View.INVISIBLE);
		
		if (position == selectedIndex) {
			holder.selectView.setVisibility(View.VISIBLE);
			holder.selectView.setImageResource(selectedIcon);
		} else {
			holder.selectView.setVisibility(View.INVISIBLE);
		}
		
		holder.iconView.setImageResource(item.getIcon());
		return convertView;
	}
	
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
		// Mode 1 takes the night_mode resources; any other value takes the read_set colour and the
		// pm_sel icon.
		if (this.mode == 1) {
			textColor = context.getResources().getColor(ResourceHelper.getResourceId(context, "color", "night_mode_text_color"));
			selectedIcon = ResourceHelper.getResourceId(context, "drawable", "pm_sel_night");
		} else {
			textColor = context.getResources().getColor(ResourceHelper.getResourceId(context, "color", "read_set_text_color"));
			selectedIcon = ResourceHelper.getResourceId(context, "drawable", "pm_sel");
		}
	}
	
	static class ModeViewHolder {
		TextView titleView;
		ImageView iconView;
		ImageView selectView;
	}
	
}
