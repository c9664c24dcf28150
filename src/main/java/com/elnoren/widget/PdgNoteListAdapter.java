/*
 * Adapts a caller-owned list of maps to note rows showing page type name, date and page number,
 * with an optional delete icon. Each map must hold pageType and pageNum values whose text parses
 * as an int, and a Long under datetime. Delete taps are only forwarded by position to the
 * OnNoteDeleteListener; the adapter never removes items itself, so the caller updates the list and
 * redraws.
 */
package com.elnoren.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;

import java.util.List;
import java.util.Map;

public class PdgNoteListAdapter extends BaseAdapter {

	private Context m_context;
	private List<Map<String, Object>> m_listItems;
	private LayoutInflater m_listContainer;	
	private boolean isEditMode = false;
	OnNoteDeleteListener onNoteDeleteListener;
	
	 String[] mPageTypeArray;		//页面类型	
	

	public PdgNoteListAdapter(Context context, List<Map<String, Object>> listItems) {
		m_context = context;
		m_listItems = listItems;
		m_listContainer = LayoutInflater.from(m_context);		
		// Names of page types, indexed directly by the pageType value in getView; a value outside
		// the array's range throws.
		mPageTypeArray = m_context.getResources().getStringArray(ResourceHelper.getResourceId(m_context, "array", "page_type"));		//页面类型对应名称
	}

	public int getCount() {
		return m_listItems.size();
	}

	public Object getItem(int position) {
		return m_listItems.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ListItemView  listItemView = null;

		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = m_listContainer.inflate(
					ResourceHelper.getResourceId(m_context, "layout", "pdg_book_note_list_item"), null);
			listItemView.tvPageType = (TextView) convertView.findViewById(ResourceHelper.getResourceId(m_context, "id", "note_tv_pageType"));
			listItemView.note_tv_time = (TextView)convertView.findViewById(ResourceHelper.getResourceId(m_context, "id", "note_tv_time"));
			listItemView.tvPageNum = (TextView)convertView.findViewById(ResourceHelper.getResourceId(m_context, "id", "note_tv_pageNum")); 
			listItemView.ivDel = (ImageView) convertView.findViewById(ResourceHelper.getResourceId(m_context, "id", "imageDelete"));			
			
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		// Set on every bind because rows are recycled; setEditMode does not redraw, so callers
		// must call notifyDataSetChanged after it.
		if(isEditMode){
			listItemView.ivDel.setVisibility(View.VISIBLE);
		}else{
			listItemView.ivDel.setVisibility(View.GONE);
		}
		
		Map<String, Object> map = m_listItems.get(position);
		// Calling toString before parsing lets the value be stored as a number or as a string; a
		// missing key throws.
		int pageType = Integer.parseInt(map.get("pageType").toString());	
		int pageNum = Integer.parseInt(map.get("pageNum").toString());
		// The cast requires a Long, and a missing value fails on unboxing.
		long datetime = (Long)map.get("datetime");


		String typeName = mPageTypeArray[pageType];
		// Removes every 页 in the name, whereas the bookmark adapter strips only a trailing one.
		listItemView.tvPageType.setText(typeName.replace("页", ""));
		
	    String update_code = DateFormat.format("yyyy-MM-dd", datetime).toString();
	    // Dates compare as local yyyy-MM-dd text, so a note saved earlier today shows 今天.
	    String today_code = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
	    String datetimeText = update_code;
	    if(today_code.equals(update_code)){
	    	datetimeText = "今天";
	    }
	    listItemView.note_tv_time.setText(datetimeText);
	    listItemView.tvPageNum.setText(""+pageNum);
	    
	    
	    listItemView.ivDel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(onNoteDeleteListener!=null){
					onNoteDeleteListener.onDelete(position);
				}
			}
		});
		
		return convertView;
	}
	
	public boolean isEditMode() {
		return isEditMode;
	}

	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}
	
	public void setOnNoteDeleteListener(OnNoteDeleteListener listener){
		 onNoteDeleteListener = listener;
	}

	public final class ListItemView { // 自定义控件集合
		public TextView tvPageType;			//页面类型
		public TextView note_tv_time;		//批注时间
		public TextView tvPageNum;	//页面页码	
		public ImageView ivDel;
	}
	
	public interface OnNoteDeleteListener{
		public void onDelete(int position);
	}
	
}
