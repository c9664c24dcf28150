/*
 * Looks up a video's download address in the background and then starts the download on the UI
 * thread. doInBackground passes its arguments to fetchDownloadUrl, which requests the download API
 * with the first argument appended and returns the response's http field. onPostExecute hands that
 * value to startDownload, which either calls the adapter's startVideoDownload with the attachment,
 * view and chapter given to the constructor or, on a null address, removes the chapter's progress
 * entry and shows a failure toast.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.Attachment;
import com.elnoren.fanya.common.model.Knowledge;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import org.json.JSONObject;

class FetchDownloadUrlTask extends AsyncTask {
    final CourseChapterAdapter2 owner;
    final Attachment attachment;
    final View view;
    final Knowledge knowledge;

    FetchDownloadUrlTask(CourseChapterAdapter2 owner, Attachment attachment, View view, Knowledge knowledge) {
        this.owner = owner;
        this.attachment = attachment;
        this.view = view;
        this.knowledge = knowledge;
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfObject) {
        return fetchDownloadUrl((String[]) paramArrayOfObject);
    }

    @Override
    protected void onPostExecute(Object paramObject) {
        startDownload((String) paramObject);
    }

    protected String fetchDownloadUrl(String... objectIds) {
        String url = null;
        String str = null;
        // Any exception, such as a failed request or a body that is not JSON, is printed and
        // leaves the result null, the same as a null response.
        try {
            str = HttpUtils2.fetchTextWithCookies(ApiUrls.getDownloadUrlApi() + objectIds[0]);
            if (str != null) {
                JSONObject localJSONObject = new JSONObject(str);
                url = localJSONObject.optString("http");
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return url;
    }

    protected void startDownload(String paramString) {
        if (this.owner.progressView != null) {
            this.owner.progressView.setVisibility(View.GONE);
        }
        if (paramString != null) {
            this.owner.startVideoDownload(paramString, this.attachment, this.view, this.knowledge);
        } else {
            if (CourseChapterAdapter2.chapterDownloadProgress != null) {
                CourseChapterAdapter2.chapterDownloadProgress.remove(this.knowledge.id);
            }
            ToastUtils.showToast(this.owner.context, "获取视频下载地址失败！");
        }
        super.onPostExecute(paramString);
    }
}
