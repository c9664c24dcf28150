/*
 * Backs a bookmark list with the bookmarks that BookMarkDao returns for one book id. Each row
 * shows the title, the date of the last update ("今天" when it is today) and a delete icon. In edit
 * mode the title becomes a text field, and its new text is written to the DAO when the field loses
 * focus. Deleting asks for confirmation, removes the bookmark from the DAO and the list, and
 * notifies the optional listener. refresh reloads everything from the DAO and calls onChange.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.dao.BookMarkDao;
import com.elnoren.document.BookmarkElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签列表适配器
 */
public class BookmarkAdapterEx extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;
	
	/**
	 * Rows in the order the DAO cursor returns them; getView indexes into this list directly.
	 */
	public List<BookmarkElement> mBookmarkList;
	public BookMarkDao bookmarkMgr = null;
	/**
	 * When true, rows show the delete icon. isTitleEditable matters only when this is true.
	 */
	public boolean isEditable = false;
	public boolean isTitleEditable = true; 
	private int layoutResId; 
	private int mReadMode = 0;
	private int normalModeTextColor; 
	private int nightModeTextColor;
	/**
	 * Book id used for the initial load and for every refresh.
	 */
	private String ssid;
	
	/**
	 * Leaves the list, inflater and DAO unset, so they must be supplied before the adapter is
	 * used.
	 */
	public BookmarkAdapterEx() {
	}
	
	/**
	 * Loads the bookmarks immediately, so manager must already be usable. The colours are read
	 * after the load and can be overridden later through the setters.
	 */
	public BookmarkAdapterEx(Context context, int layoutResId, String ssid, BookMarkDao manager) {
		mContext = context;
		this.layoutResId = layoutResId;
		mInflater = LayoutInflater.from(mContext);
		this.ssid = ssid;
		bookmarkMgr = manager;
		mBookmarkList = new ArrayList<BookmarkElement>();
		getBookmark(this.ssid);
        this.nightModeTextColor = mContext.getResources().getColor(ResourceHelper.getResourceId(mContext,"color","night_mode_text_color"));
        this.normalModeTextColor = mContext.getResources().getColor(ResourceHelper.getResourceId(mContext,"color","read_set_text_color"));
	}
	
	public int getCount() {
		return mBookmarkList.size();
	}

	/**
	 * Returns the boxed position rather than the bookmark; callers read mBookmarkList for the
	 * element.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call instead of reusing convertView. The holder is stored as the
	 * tag but never read back. Both listeners capture position, so they act on whatever element
	 * holds that index when they fire.
	 */
	public View getView(final int position, View convertView, final ViewGroup parent) {
		BookmarkElement bookmark = mBookmarkList.get(position);
		
		convertView = mInflater.inflate(layoutResId, null);
		
		ViewHolder holder = new ViewHolder();
		holder.textTitle = ((TextView) convertView.findViewById(ResourceHelper.getResourceId(parent.getContext(),"id", "textTitle")));
		holder.editTitle = (EditText) convertView.findViewById(ResourceHelper.getResourceId(parent.getContext(),"id", "editTitle"));
		holder.textTitle.setText(bookmark.getbookmarkTitle());
		holder.editTitle.setText(bookmark.getbookmarkTitle());
		holder.editTitle.setVisibility(View.GONE);
		holder.textRemark = ((TextView) convertView.findViewById(ResourceHelper.getResourceId(parent.getContext(),"id", "textRemark")));
		holder.icon = (ImageView) convertView.findViewById(ResourceHelper.getResourceId(parent.getContext(),"id", "imageDelete"));
		
		// Mode 1 uses the night colours and drawables; any other value falls to the normal ones.
		switch(mReadMode){
            case 1:
                holder.textTitle.setTextColor(nightModeTextColor);
                holder.editTitle.setTextColor(nightModeTextColor);
                holder.editTitle.setBackgroundResource(ResourceHelper.getResourceId(mContext,"drawable", "edit_text_night"));
                holder.textRemark.setTextColor(nightModeTextColor);
                int resIdBookmark = ResourceHelper.getResourceId(mContext,"drawable", "contents_bookmark_night");
                holder.textRemark.setCompoundDrawablesWithIntrinsicBounds(resIdBookmark, 0, 0, 0);
                holder.icon.setImageResource(ResourceHelper.getResourceId(mContext,"drawable", "edit_delete_night"));
                break;
            default:
                holder.textTitle.setTextColor(normalModeTextColor);
                holder.editTitle.setTextColor(normalModeTextColor);
                holder.editTitle.setBackgroundResource(ResourceHelper.getResourceId(mContext,"drawable", "edit_text_normal"));
                holder.textRemark.setTextColor(normalModeTextColor);
                resIdBookmark = ResourceHelper.getResourceId(mContext,"drawable", "contents_bookmark");
                holder.textRemark.setCompoundDrawablesWithIntrinsicBounds(resIdBookmark, 0, 0, 0);
                holder.icon.setImageResource(ResourceHelper.getResourceId(mContext,"drawable", "edit_delete"));
                break;
		}

		// The date of the last update is compared as a yyyy-MM-dd string with today's date. A
		// bookmark updated at any time today therefore shows "今天", and one updated yesterday shows
		// its date.
		String remark = DateFormat.format("yyyy-MM-dd", bookmark.getUpdateTime()).toString();
		
		long currentTime = System.currentTimeMillis();
		String today = DateFormat.format("yyyy-MM-dd", currentTime).toString();
		if(remark.equals(today))
			remark = "今天";
		
		holder.textRemark.setText(remark);
		
		convertView.setTag(holder);
		
		// Swaps the title label for the edit field only when both flags are true; otherwise the
		// field stays hidden from the earlier GONE.
		if(isEditable){
			holder.icon.setVisibility(View.VISIBLE);
			if(isTitleEditable){
				holder.textTitle.setVisibility(View.GONE);
				holder.editTitle.setVisibility(View.VISIBLE);
			}
		}
		
		holder.icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    AlertDialog dialog = new AlertDialog.Builder(mInflater.getContext())
				.setTitle(ResourceHelper.getResourceId(mContext,"string", "warning"))
				.setMessage(ResourceHelper.getResourceId(mContext,"string", "delete_bookmark_alert"))
				.setPositiveButton(ResourceHelper.getResourceId(mContext,"string", "yes"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The element is read again at confirm time. After a delete,
						// notifyDataSetChanged rebuilds the rows, so their captured positions
						// match the list again.
						final BookmarkElement bookmark = mBookmarkList.get(position);
						String ssid = bookmark.getssId();
						String bookmarkTitle = bookmark.getbookmarkTitle();
						
						// The DAO deletes by book id and title. The list changes and the listener
						// hears onDelete only if that delete reports success; otherwise a toast is
						// shown and the row stays.
						if(bookmarkMgr.deleteBookMarkTitle(ssid, bookmarkTitle)){
							mBookmarkList.remove(position);
							notifyDataSetChanged();
							if(onBookmarkChangedListener != null){
								onBookmarkChangedListener.onDelete(bookmark.getPageType(), bookmark.getPageNo());
							}
						} else {
							Toast.makeText(mInflater.getContext(),
									ResourceHelper.getResourceId(mContext,"string", "delete_bookmark_fail"),
									Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton(ResourceHelper.getResourceId(mContext,"string", "no"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
            WindowTracker.getInstance().onDialogShown(dialog);
			}
		});
		
		holder.editTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// The size check guards against a row whose item was deleted after it was built.
				// An unchanged title makes no DAO call.
				if(!hasFocus && null != mBookmarkList && position < mBookmarkList.size()){
					String srcssid = mBookmarkList.get(position).getssId();
					String srcBookmarkTitle = mBookmarkList.get(position).getbookmarkTitle();
					String updateBookmarkTitle = ((EditText)v).getText().toString();
					if(!updateBookmarkTitle.equals(srcBookmarkTitle)){
						// The DAO row is found by its old title, so the local element is renamed
						// only after the update call.
						bookmarkMgr.updateBookMarkTitle(srcssid, srcBookmarkTitle, updateBookmarkTitle);
						mBookmarkList.get(position).setbookmarkTitle(updateBookmarkTitle);
					}
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Appends rows without clearing the list; refresh clears first. Columns are read by index: 0
	 * id, 1 title, 2 page type, 3 page number, 4 remark, 5 note, 6 created, 7 updated. The cursor
	 * is closed on both paths.
	 */
	public void getBookmark(String ssid){
		Cursor cursor = bookmarkMgr.getBookMarks(ssid);
		if (cursor.moveToFirst()) {
			do{
				String id = cursor.getString(0);
				String bookmarkTitle = cursor.getString(1);
				int pageType = cursor.getInt(2);
				int pageNo = cursor.getInt(3);
				String remark = cursor.getString(4);
				String note = cursor.getString(5);
				long createTime = cursor.getLong(6);
				long updateTime = cursor.getLong(7);
				BookmarkElement book = new BookmarkElement(id,bookmarkTitle, pageType, pageNo, remark, note,createTime,updateTime);
				mBookmarkList.add(book);
			} while(cursor.moveToNext());
			cursor.close();
		} else {
			cursor.close();
		}
	}
	
	/**
	 * Reloads from the DAO, redraws, and then tells the listener through onChange.
	 */
	public void refresh(){
		mBookmarkList.clear();
		getBookmark(ssid);
		notifyDataSetChanged();
		if(onBookmarkChangedListener != null){
			onBookmarkChangedListener.onChange();
		}
	}
	
	private class ViewHolder{
		TextView textTitle;
		EditText editTitle;
		TextView textRemark;
		ImageView icon;
	}
	
	public void setReadMode(int readMode){
	    this.mReadMode = readMode;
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
	 * onChange fires after every refresh. onDelete fires after a successful delete, with the
	 * removed bookmark's page type and page number.
	 */
	public interface OnBookmarkChangedListener{
		public void onChange();
		public void onDelete(int pageType, int pageno);
	}
	OnBookmarkChangedListener onBookmarkChangedListener;
	public void setOnDeleteBookmarkListener(OnBookmarkChangedListener listener){
		onBookmarkChangedListener = listener;
	}
}
