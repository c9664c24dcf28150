/*
 * Lists the bookmarks of the book given by ssid as rows showing page type, date and page number.
 * The constructor loads rows from the BookMarkDao cursor into the inherited mBookmarkList and
 * sorts them. getView binds each row and, while the inherited isEditable flag is set, shows a
 * delete icon whose confirmation dialog deletes through the DAO. refresh reloads the whole list,
 * and the registered OnBookmarkChangedListener hears of each change or deletion.
 */
package com.elnoren.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.dao.BookMarkDao;
import com.elnoren.document.BookmarkElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PdgBookmarkAdapterEx extends BookmarkAdapterEx {

	Context mContext;
	LayoutInflater mInflater;
	private int layoutResId;	
	private String ssid;		//图书id	
	private int mReadMode = 0;	//阅读模式，正常或夜间	
	private int nightModeTextColor;
	private int normalModeTextColor;
	
	PdgBookmarkAdapterEx.OnBookmarkChangedListener onBookmarkChangedListener;
	
	public PdgBookmarkAdapterEx(){
		
	}

	public   PdgBookmarkAdapterEx(Context context, int layoutId, String ssid,BookMarkDao bookmarkMgr) {
		this.mContext = context;
		this.layoutResId = layoutId;
		this.mInflater = LayoutInflater.from(context);
		this.ssid = ssid;
		this.bookmarkMgr = bookmarkMgr;
		mBookmarkList = new ArrayList<BookmarkElement>();
		// The list must exist before this call because getBookmark only appends to it.
		getBookmark(this.ssid);
		// Colours are looked up by resource name through ResourceHelper; the setters below can
		// replace them later.
		nightModeTextColor = mContext.getResources().getColor(ResourceHelper.getResourceId(mContext, "color", "night_mode_text_color"));
		normalModeTextColor = mContext.getResources().getColor(ResourceHelper.getResourceId(mContext, "color", "read_set_text_color"));
	}

	public int getCount() {
		return mBookmarkList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a fresh inflate builds a ViewHolder kept in the tag, and a reused
		// view fetches it back, so every field below must be set on each call to overwrite the
		// previous row's data.
		ViewHolder holder = null;
		if (convertView==null){
			convertView = mInflater.inflate(layoutResId, null);
			holder = new ViewHolder();
			holder.tvPageType = (TextView)convertView.findViewById(ResourceHelper.getResourceId(mContext, "id", "note_tv_pageType"));
			holder.note_tv_time = (TextView)convertView.findViewById(ResourceHelper.getResourceId(mContext, "id", "note_tv_time"));
			holder.tvPageNum = (TextView)convertView.findViewById(ResourceHelper.getResourceId(mContext, "id", "note_tv_pageNum")); 
			holder.ivDel = (ImageView) convertView.findViewById(ResourceHelper.getResourceId(mContext, "id", "imageDelete"));
			convertView.setTag(holder);
		}
		else{
			holder = (PdgBookmarkAdapterEx.ViewHolder)convertView.getTag();
		}
		BookmarkElement bookmark = mBookmarkList.get(position);
		int pageType = bookmark.getPageType();			//页面类型
		int pageNo = bookmark.getPageNo();				//页码
		long datetime = bookmark.getUpdateTime();		//更新时间，long型毫秒
		
		String typeName = bookmarkMgr.getPageTypeName(pageType);
		// Drops a trailing 页 only when the name is longer than two characters; a three-character
		// name ending in 页 keeps its first two, while a two-character one is shown unchanged.
		if(typeName.length()>2 && typeName.endsWith("页"))		{typeName = typeName.substring(0, typeName.length()-1);		}
		holder.tvPageType.setText(typeName);		//设置书签页面类型
		
		//设置更新日期
	    String update_code = DateFormat.format("yyyy-MM-dd", datetime).toString();
	    // Both dates are formatted as yyyy-MM-dd in local time, so any update on today's calendar
	    // date shows 今天 instead.
	    String today_code = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
	    String datetimeText = update_code;
	    if(today_code.equals(update_code)){
	    	datetimeText = "今天";
	    }
	    holder.note_tv_time.setText(datetimeText);
	    
	    holder.tvPageNum.setText(""+pageNo);		//设置页面页数
	    
	  //修改书签
	  	if(isEditable){  				
	 		// Visibility is set in both branches because a recycled row may still carry an earlier
	 		// state.
	 		holder.ivDel.setVisibility(View.VISIBLE);
	 	}else{    				
	 		holder.ivDel.setVisibility(View.GONE);
	 	}    	
  	
	  	// A new listener replaces any from a recycled view on every bind and captures this call's
	  	// position for the delete.
	  	holder.ivDel.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		AlertDialog dialog =    				
	    				new AlertDialog.Builder(mInflater.getContext())
	    				.setTitle(ResourceHelper.getResourceId(mContext, "string", "warning"))
	        			.setMessage(ResourceHelper.getResourceId(mContext, "string", "delete_bookmark_alert"))
	            		.setPositiveButton(ResourceHelper.getResourceId(mContext, "string", "yes"), new DialogInterface.OnClickListener(){
	            			public void onClick(DialogInterface dialog, int which) {
	            				BookmarkElement bookmarkElement = mBookmarkList.get(position);
	            				String ssId = bookmarkElement.getssId();
	            				String bookmarkTitle = bookmarkElement.getbookmarkTitle();
	            				// The row is removed and the listener told only when the DAO
	            				// reports success; on false the list is left as it was and a short
	            				// toast is shown.
	            				if(bookmarkMgr.deleteBookMarkPage(ssId, bookmarkElement.pageType,bookmarkElement.pageNo)){
			        				mBookmarkList.remove(position);
		            				notifyDataSetChanged();	            				
		            				if (onBookmarkChangedListener!=null){
	        		                	onBookmarkChangedListener.onDelete(bookmarkElement.getPageType(),bookmarkElement.getPageNo());
	        		                }	            				
	    	            		}else{
	    	            			Toast.makeText(mInflater.getContext(), 
	    	            					ResourceHelper.getResourceId(mContext, "string", "delete_bookmark_fail"), Toast.LENGTH_SHORT).show();
	    	            		}		            		
	            			}
	            		})
	            		.setNegativeButton(ResourceHelper.getResourceId(mContext, "string", "no"), new DialogInterface.OnClickListener(){
	            			public void onClick(DialogInterface dialog, int which) {		            		
	            			}
	            		})
	            		.show();
	    		WindowTracker.getInstance().onDialogShown(dialog);	    		
	    	}
	    });			
		
	    return convertView;
	}

	/**
	 * Adds one BookmarkElement per cursor row, reading columns in the order ssid, title, page
	 * type, page number, record, text, created and updated time, then sorts. It never clears the
	 * list, so refresh empties it first; the cursor is closed on both the empty and non-empty
	 * paths.
	 */
	public void getBookmark(String ssId) {
		Cursor cursor = bookmarkMgr.getBookMarks(ssId);
		if(cursor.moveToFirst()){
			do{
				String bookmarkssid = cursor.getString(0);
				String bookmarkTitle = cursor.getString(1);
				int pageType = cursor.getInt(2);
				int pageNo = cursor.getInt(3);
				String record = cursor.getString(4);		
				String text = cursor.getString(5);	
				long created = cursor.getLong(6);									//创建时间
				long updated = cursor.getLong(7);									//更新时间
				
				BookmarkElement bookmarkElement = new BookmarkElement(bookmarkssid, bookmarkTitle, pageType,pageNo,record, text, created, updated);
				mBookmarkList.add(bookmarkElement);	
			}while(cursor.moveToNext());
			cursor.close();
		}else{
			cursor.close();
		}
		Collections.sort(mBookmarkList, comp);		//按页面类型和页码排序	
	}

	/**
	 * Orders by page type, then by page number; type 1 page 9 sorts before type 2 page 1, and type
	 * 1 page 3 before type 1 page 9.
	 */
	Comparator<BookmarkElement> comp = new Comparator<BookmarkElement>() {
		public int compare(BookmarkElement o1, BookmarkElement o2) {			
			if(o1.getPageType()==o2.getPageType())			{return o1.getPageNo()-o2.getPageNo();			}
			else											{	return o1.getPageType()-o2.getPageType();	}			
        }		
	};
	
	/**
	 * Clears and reloads from the DAO, then redraws the rows and fires onChange.
	 */
	public void refresh(){
		mBookmarkList.clear();
		getBookmark(ssid);
		notifyDataSetChanged();
		if (onBookmarkChangedListener!=null){
        	onBookmarkChangedListener.onChange();
        }
	}
	
	public interface OnBookmarkChangedListener{
		public void onDelete(int pageType,int pageNum);
		public void onChange();
	}  
	
	public void setReadMode(int readMode){
		mReadMode = readMode;
	}
	
	public int getNightModeTextColor() {
		return nightModeTextColor;
	}

	public void setNightModeTextColor(int nightModeTextColor) {
		this.nightModeTextColor = nightModeTextColor;
	}

	public int getNormalModeTextColor() {
		return normalModeTextColor;
	}

	public void setNormalModeTextColor(int normalModeTextColor) {
		this.normalModeTextColor = normalModeTextColor;
	}

	/**
	 * The listener set here receives both onDelete and onChange.
	 */
	public void setOnDeleteBookmarkListener(
			OnBookmarkChangedListener listener) {
		onBookmarkChangedListener = listener;
	}
	
	private class ViewHolder{
		public TextView tvPageType;
		public TextView note_tv_time;
		public TextView tvPageNum;	
		public ImageView ivDel;
	}
}
