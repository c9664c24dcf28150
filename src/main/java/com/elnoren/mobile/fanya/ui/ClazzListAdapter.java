/*
 * Feeds a class list to a ListView and binds each row's checkbox, name and student count. A row is
 * checked when its class id appears in the selection list the owner supplies. A click on a row's
 * left area goes through ClazzClickListener to the registered OnClazzClickListener. The selection
 * list is held by reference, so the owner changes it and then calls notifyDataSetChanged.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class ClazzListAdapter extends BaseAdapter{

	public interface OnClazzClickListener{
		void onClazzClick(Clazz clazz);
	}
	
	private List<Clazz> clazzList;
	private Context context;
	private ArrayList<Clazz> selectedClazzes;
	
	/**
	 * Package-private so ClazzClickListener can read it at click time; null means left-area clicks
	 * are ignored.
	 */
	OnClazzClickListener listener;
	
	public ClazzListAdapter(List<Clazz> clazzList, Context context) {
		this.clazzList = clazzList;
		this.context = context;
	}

	public void setSelectedClazzes(ArrayList<Clazz> selectedClazzes) {
		this.selectedClazzes = selectedClazzes;
	}

	public void setOnClazzClickListener(OnClazzClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return clazzList.size();
	}

	@Override
	public Object getItem(int position) {
		return clazzList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			// A row is inflated only when no recycled view is offered; the holder cached in the
			// tag saves repeated findViewById lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.sel_clazz_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		Clazz clazz = clazzList.get(position);
		
		holder.checkBox.setVisibility(View.VISIBLE);
		if(clazz!=null){
			holder.checkBox.setChecked(isSelected(clazz));
			holder.nameView.setText(clazz.name);
			holder.countView.setText(clazz.studentcount+"");
			// A new listener is set on every bind, so a recycled row does not keep the class of
			// its previous position.
			holder.leftArea.setOnClickListener(new ClazzClickListener(this, clazz));
		}
		return convertView;
	}

	/**
	 * Matches by id rather than identity, so copied Clazz objects still count as selected; a null
	 * selection list gives false.
	 */
	private boolean isSelected(Clazz clazz) {
		if(selectedClazzes!=null){
			for (Clazz clz : selectedClazzes) {
				if(clz.id.equals(clazz.id)){
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public static class ViewHolder{
		public CheckBox checkBox;
		public TextView nameView;
		public View leftArea;
		public TextView countView;
		public ViewHolder(View itemView){
			checkBox = (CheckBox)itemView.findViewById(R.id.cb_selected);
			nameView = (TextView)itemView.findViewById(R.id.tvName);		
			leftArea = itemView.findViewById(R.id.v_left_area);
			countView = (TextView)itemView.findViewById(R.id.tv_num_count);
		}
	}
}
