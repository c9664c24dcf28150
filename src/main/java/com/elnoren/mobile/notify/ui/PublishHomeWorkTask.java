/*
 * When the task completes, shows a toast saying the homework was published and finishes the given
 * CreateHomeWorkActivity, whatever result it receives.
 */
package com.elnoren.mobile.notify.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtil;

class PublishHomeWorkTask extends AsyncTaskBase {
    final CreateHomeWorkActivity activity;

    PublishHomeWorkTask(CreateHomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object obj) {
        ToastUtil.showToast(activity, "发布成功");
        activity.finish();
    }
}
