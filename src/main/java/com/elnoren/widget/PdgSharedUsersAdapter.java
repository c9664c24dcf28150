/*
 * Shows user name strings as rows, marking the row at selectedPos with a selected divider drawable
 * and all others with the normal one. A new row view is inflated on every getView call, so
 * convertView is never reused. selectedPos starts at -1, which matches no row, and setSelectedPos
 * only stores the index, so callers must redraw for a change to show.
 */
package com.elnoren.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;

import java.util.ArrayList;

public class PdgSharedUsersAdapter extends ArrayAdapter{

	private Context mContext;						//上下文
	private LayoutInflater mInflater;			//布局装载框
	private ArrayList<String> mUserList;
	private int selectedPos = -1;
	
	
	private class ViewHolder 
	{
		TextView text;							//文本显示
		ImageView ivRightDivideLine;		//右分割线
	}
	
	public PdgSharedUsersAdapter(Context context, int textViewResourceId,
			ArrayList<String> UserList) {
		super(context, textViewResourceId, UserList);
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mUserList = UserList;	
	}
	
	public int getCount() {	
		return mUserList.size();
	}
	
	/**
	 * Returns the index itself rather than the name; read the string from the list.
	 */
	public Object getItem(int idx) {
		return idx;
		}
	
	public long getItemId(int position) {
		return position;
		}

	//获取显示视图
	public View getView(int position, View convertView, ViewGroup parent) { 
		
		convertView = mInflater.inflate(ResourceHelper.getResourceId(mContext, "layout", "pdg_note_user_list_item"), null);
		ViewHolder holder = new ViewHolder();
		holder.text = (TextView) convertView.findViewById(ResourceHelper.getResourceId(mContext, "id", "tvNoteUsers"));
		holder.ivRightDivideLine = (ImageView)convertView.findViewById(ResourceHelper.getResourceId(mContext, "id", "ivRightDivideLine"));
		convertView.setTag(holder);
		
		//设置文本内容
		holder.text.setText((CharSequence) mUserList.get(position));	 
		
		
		// Each row gets one of the two drawables explicitly; with selectedPos 2, only the third
		// row shows the selected line.
		if(selectedPos == position)			{holder.ivRightDivideLine.setBackgroundResource(ResourceHelper.getResourceId(mContext, "drawable", "read_pdg_note_vertical_line_selected"));}
		else										{	holder.ivRightDivideLine.setBackgroundResource(ResourceHelper.getResourceId(mContext, "drawable", "read_pdg_note_vertical_line_normal")); }
		
		return convertView;
	}

	public int getSelectedPos() {
		return selectedPos;
	}

	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
	}
	
	

	
}
