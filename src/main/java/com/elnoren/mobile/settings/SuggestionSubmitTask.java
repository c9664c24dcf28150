/*
 * Finishing step of the feedback submission: it maps the Integer result code to a toast, and on
 * success clears the text and finishes the activity.
 */
package com.elnoren.mobile.settings;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class SuggestionSubmitTask extends AsyncTaskBase{
	
	final SuggestionActivity activity;
	
	SuggestionSubmitTask(SuggestionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPostExecute(Object result) {
		// Code 1 is success; 0, 2 and 3 show the failure toast, and any other code shows nothing.
		// The sending view is hidden in every case.
		switch((Integer)result){
		case 0://提交失败
		case 2://提交失败
		case 3://提交失败
			ToastUtils.showToast(activity, "提交失败");
			break;
		case 1://提交成功
			ToastUtils.showToast(activity, "提交成功，谢谢您的反馈！");
			activity.contentEdit.setText("");
			activity.finish();
			break;
		}
		activity.sendingView.setVisibility(View.GONE);
	}
}
