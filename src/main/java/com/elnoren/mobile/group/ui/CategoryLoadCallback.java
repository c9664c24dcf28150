/*
 * Async callback for GroupCategoryFragment's category request. It shows the fragment's loading
 * view before the task runs and hides it afterwards on every path. A result code of 1 with data
 * fills the list, and 1 without data toasts an empty notice. Any other code toasts the server
 * message when it is non-empty.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupCategory;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TData;
import com.gartetor.to.TList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class CategoryLoadCallback extends AsyncTaskBase{
	
	final GroupCategoryFragment fragment;
	
	CategoryLoadCallback(GroupCategoryFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onPostExecute(Object result) {
		TData data = (TData) result;
		if(data.getResult() == 1){
			if(data.getData() != null){
				List<GroupCategory> list = ((TList<GroupCategory>)data.getData()).getList();
				// Clearing first replaces the contents, so a reload does not duplicate entries;
				// the adapter reads this same list object.
				fragment.categories.clear();
				fragment.categories.addAll(list);
				fragment.adapter.notifyDataSetChanged();
			}else{					
				ToastUtils.showToast(fragment.getActivity(), "目前还没有数据噢");
			}				
		}else{
			String message = data.getErrorMsg();
			if(!StringUtils3.isEmpty(message)){
				ToastUtils.showToast(fragment.getActivity(), message);						
			}
		}
		fragment.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onPreExecute() {
		fragment.loadingView.setVisibility(View.VISIBLE);
	}

}
