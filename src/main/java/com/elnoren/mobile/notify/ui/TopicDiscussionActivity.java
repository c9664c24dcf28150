/*
 * Topic-writing variant of the notice composer: it keeps CreateNoticeActivity's screen and upload
 * but hides the receiver row and titles itself with TOPIC_TYPE. It sends msg_show and push as "0"
 * with the tag topicDiscuss, keeps no drafts, and after sending loads the new item through
 * LoadDataTask.
 */
package com.elnoren.mobile.notify.ui;

import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.notify.NoticeUploadParam;
import com.gartetor.task.LoadDataTask;

/**
 * 写话题
 */

public class TopicDiscussionActivity extends CreateNoticeActivity {
	public static final String TOPIC_TYPE = "写话题";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the parent's onCreate
		// runs.
		defaultTitle = TOPIC_TYPE;
		super.onCreate(savedInstanceState);
		receiverLayout.setVisibility(View.GONE);
		titleText.setText(TOPIC_TYPE);
	}

	@Override
	protected NoticeUploadParam buildUploadParam() {
		NoticeUploadParam uploadParam = super.buildUploadParam();
		uploadParam.setMsg_show("0");
		uploadParam.setPush("0");
		uploadParam.setTag("topicDiscuss");
		return uploadParam;
	}

	@Override
	protected void loadDraft() {

	}

	@Override
	protected void saveDraft() {

	}

	@Override
	protected void onSendSuccess(int uid) {
		// After sending, the new item is fetched by uid as a TMsg reply, which PublishTopicTask reads.
		String url = ApiUrls.getNoticeUrl(this, uid, 1);
		LoadDataTask<NoticeInfo> task = new LoadDataTask<NoticeInfo>(this, url, NoticeInfo.class, new PublishTopicTask(this));
		task.execute();
	}
}
