/*
 * Backs a menu list of classes in which each row shows a class name. The row whose id equals the
 * static TeacherCourseFragment.classId gets the selected colours, and every other row gets the
 * plain colours. The list passed in is kept as the same object, so changes to it appear once the
 * adapter is notified.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

public class ClazzMenuAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Clazz> clazzes;
	
	@Override
	public Object getItem(int position) {
		return getClazz(position);
	}

	public ClazzMenuAdapter(Context context, ArrayList<Clazz> clazzes) {
		this.context = context;
		this.clazzes = clazzes;
	}

	@Override
	public int getCount() {
		return clazzes.size();
	}

	public Clazz getClazz(int index) {
		return clazzes.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Parses the string id, so an id that is not a number throws NumberFormatException.
		return Long.valueOf(clazzes.get(position).id);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A row is inflated only when no recycled view is given. Recycled rows keep their old
		// colours, so both branches below must set the background and the text colour.
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			view = layoutInflater.inflate(R.layout.item_class_menu, null);
		}
		TextView tv = (TextView) view.findViewById(R.id.tv_menu_item);
		tv.setText(clazzes.get(position).name);
		if (clazzes.get(position).id.equals(TeacherCourseFragment.classId)) {
			tv.setBackgroundColor(context.getResources().getColor(R.color.bg_select));
			tv.setTextColor(context.getResources().getColor(R.color.bg_select_tv));
		}else {
			tv.setBackgroundColor(context.getResources().getColor(com.gartetor.core.R.color.white));
			tv.setTextColor(context.getResources().getColor(R.color.bg_tv));
		}
		return view;
	}

}
