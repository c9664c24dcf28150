/*
 * List adapter for a file browser used to pick local books for import. getView binds each
 * ImportFileInfo row: folders show an arrow, files show a check box that reflects the selected
 * set, and files already imported show a state label in place of the check box. toggleSelection,
 * getSelected, getSelectedCount and clearSelection manage that selected set, which changing the
 * files list does not touch.
 */
package com.elnoren.bookshelf.imports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImportFileAdapter extends BaseAdapter {
	private static final String outputTag = "System.out";
	
	/**
	 * Two fixed decimals with grouping, e.g. 1234.5 prints as 1,234.50.
	 */
	private static final DecimalFormat sizeFormat = new DecimalFormat("#,##0.00");
	
	private LayoutInflater inflater;
	private List<ImportFileInfo> files;
	private Context context;
	/**
	 * Membership uses ImportFileInfo's equals and hashCode, as HashSet does.
	 */
	private Set<ImportFileInfo> selected;

	public ImportFileAdapter(Context context, List<ImportFileInfo> files) {
		this.context = context;
		this.files = files;
		this.inflater = LayoutInflater.from(context);
		this.selected = new HashSet<ImportFileInfo>();
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImportFileViewHolder holder = null;
		// The holder caches the row's views on first inflation; recycled views get it back from
		// their tag.
		if (convertView == null) {
			holder = new ImportFileViewHolder();
			convertView = inflater.inflate(ResourceHelper.getResId(context, "layout","add_book_local_item"), null);
			holder.checkBox = (CheckBox) convertView.findViewById(ResourceHelper.getResId(context, "id", "cbSelector"));
			holder.icon = (ImageView) convertView.findViewById(ResourceHelper.getResId(context, "id", "ivIcon"));
			holder.nameView = (TextView) convertView.findViewById(ResourceHelper.getResId(context, "id", "tvFileName"));
			holder.arrowView = (ImageView) convertView.findViewById(ResourceHelper.getResId(context, "id", "ivRightArrow"));
			holder.stateView = (TextView) convertView.findViewById(ResourceHelper.getResId(context, "id", "tvState"));
			convertView.setTag(holder);
		} else {
			holder = (ImportFileViewHolder)convertView.getTag();
		}

		if (files != null && files.get(position) != null) {
			ImportFileInfo file = files.get(position);
			holder.nameView.setText(file.getName());
			// Both branches set the visibility of the check box, arrow and state label, so a
			// recycled row never keeps the layout of the entry it showed before.
			if (file.isDirectory()) {
				holder.checkBox.setVisibility(View.INVISIBLE);
				holder.arrowView.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(ResourceHelper.getResId(context, "drawable", "folder_icon"));
				holder.stateView.setVisibility(View.INVISIBLE);
			} else {
				holder.arrowView.setVisibility(View.INVISIBLE);
				holder.icon.setImageResource(ResourceHelper.getResId(context, "drawable", "file_icon"));
				if (selected.contains(file)) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}
				// An imported file hides its check box, but the checked state was still set above
				// from the selected set.
				if (file.isImported()) {
					holder.stateView.setVisibility(View.VISIBLE);
					holder.checkBox.setVisibility(View.INVISIBLE);
				} else {
					holder.stateView.setVisibility(View.INVISIBLE);
					holder.checkBox.setVisibility(View.VISIBLE);
				}
				
			}
		}

		return convertView;
	}

	/**
	 * Divides by 1024 while the value is at least 1024 and a larger unit remains. 1536 gives 1.5,
	 * printed as 1.50K. 5,000,000 goes to 4882.8 and then 4.77, printed as 4.77M. Values past
	 * terabytes stay in T.
	 */
	private String formatSize(long size){
		String[] units = {"B","K","M","G","T"};
		int index = 0;
		float sizeF = size;
		while (index < units.length - 1) {
			if (sizeF >= 1024) {
				sizeF = sizeF / 1024;
				index++;
			} else {
				break;
			}
		}
		return sizeFormat.format(sizeF) + units[index];
	}
	/**
	 * Adds the file if it is absent and removes it if present, then notifies the list so the check
	 * boxes redraw.
	 */
	public void toggleSelection(ImportFileInfo file){
		if (selected.contains(file)) {
			selected.remove(file);
		} else {
			selected.add(file);
		}
		this.notifyDataSetChanged();
	}
	/**
	 * Returns the live set, so changes made through it affect the adapter directly.
	 */
	public Set<ImportFileInfo> getSelected(){
		return selected;
	}
	
	public int getSelectedCount(){
		return selected.size();
	}
	
	/**
	 * Unlike toggleSelection, this does not call notifyDataSetChanged; callers that need the rows
	 * redrawn must refresh the list themselves.
	 */
	public void clearSelection(){
		selected.clear();
	}

	public final class ImportFileViewHolder {
		public CheckBox checkBox;
		public ImageView icon;
		public TextView nameView;
		public ImageView arrowView;
		public TextView stateView;
	}
}
