/*
 * List adapter that shows one row per line-size option, each row a brown swatch whose minimum
 * height equals the size, plus a pixel label. Items are maps read by the "lineSize" key, and rows
 * are recycled through a holder kept in each view's tag.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;

import java.util.List;
import java.util.Map;

public class NoteLineSizeAdapter extends BaseAdapter {
	
    private Context context;
	private LayoutInflater inflater;
	/**
	 * Each map must hold an Integer under "lineSize"; getView unboxes it, so a missing key or a
	 * non-Integer value throws.
	 */
	private List<Map<String, Object>> items;
	
	public NoteLineSizeAdapter(Context context,	List<Map<String, Object>> lineSizes) {
	    this.context = context;
		this.items = lineSizes;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LineSizeHolder holder;
		// A null convertView means there is no recycled row, so one is inflated and its child
		// views are cached in a holder; later rebinds skip the lookups.
		if(convertView == null){
			holder = new LineSizeHolder();
			convertView = inflater.inflate(ResourceHelper.getResourceId(context, "layout", "book_note_line_size_list_item"), null);
			holder.lineImage=(ImageView)convertView.findViewById(ResourceHelper.getResourceId(context, "id", "note_iv_line_size"));
			holder.lineText=(TextView)convertView.findViewById(ResourceHelper.getResourceId(context, "id", "note_tv_line_size"));
			convertView.setTag(holder);
		}else{
			holder=(LineSizeHolder)convertView.getTag();
		}

        // Example: a value of 3 gives a swatch at least 3 pixels tall and the label "3 px".
        int lineSize=(Integer) items.get(position).get("lineSize");
        holder.lineImage.setBackgroundColor(context.getResources().getColor(ResourceHelper.getResourceId(context, "color", "saddle_brown")));
        holder.lineImage.setMinimumHeight(lineSize);
        holder.lineText.setText(lineSize+" px");
		return convertView;
	}
	/**
	 * Cached child views of one row, stored as that row's tag.
	 */
	public final class LineSizeHolder{
		public ImageView lineImage;
		public TextView lineText;
	}
}
