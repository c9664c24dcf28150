/*
 * Finishes the editor once its images are uploaded. The uploaded URLs join the activity's image
 * paths, and the trimmed title and content plus those paths are packed into an
 * EditorDiscussionResult. The activity then returns that result with RESULT_OK and closes. On
 * upload failure it only hides the loading view and shows a toast, leaving the editor open.
 */
package com.elnoren.mobile.notify.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.notify.bean.EditorDiscussionResult;
import com.elnoren.mobile.util.ImageUtils;
import com.gartetor.util.ToastUtils;

import java.util.List;

class EditorResultListener implements ImageUtils.UploadCallback {

    final CreateNoticeActivity activity;

    EditorResultListener(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<String> newUrlList) {
        activity.loadingView.setVisibility(View.GONE);
        // URLs are appended after any paths already in the list, in the order the callback gives
        // them.
        for (String item : newUrlList) {
            activity.imagePaths.add(item);
        }
        EditorDiscussionResult result = new EditorDiscussionResult();
        String title = activity.titleEdit.getText().toString().trim();
        String content = activity.contentEdit.getText().toString().trim();
        result.title = title;
        result.detail = content;
        // The result refers to the activity's own list, not a copy.
        result.images = activity.imagePaths;
        Intent intent = new Intent();
        intent.putExtra("EDResult", result);
        ToastUtils.showText(activity, "发送成功");
        // The caller reads the result under the "EDResult" extra.
        activity.setResult(Activity.RESULT_OK, intent);
        // finish comes after setResult, so the caller receives the intent.
        activity.finish();
    }

    @Override
    public void onFailure(String msg) {
        activity.loadingView.setVisibility(View.GONE);
        ToastUtils.showText(activity, "发送失败，请稍后重试");
    }
}
