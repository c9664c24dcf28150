/*
 * Background job for sharing a topic to class chats. It builds the topic attachment, reads the
 * course list from ClazzListManager, and forwards to the class list of the first course whose
 * bbsid equals bbsId.
 */
package com.elnoren.mobile.chat.util;

import android.content.Context;

import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.chat.manager.ClazzListManager;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;

import java.util.List;

final class ShareTopicToClassesTask implements Runnable {

	final Topic topic;
	final Context context;
	final String bbsId;

	ShareTopicToClassesTask(Topic topic, Context context, String bbsId) {
		this.topic = topic;
		this.context = context;
		this.bbsId = bbsId;
	}

	@Override
	public void run() {
		try {
			Attachment attachment = ForwardAttachments.buildTopicAttachment(topic);
			ClazzListManager manager = ClazzListManager.getInstance(context);
			List<Course> courseList = manager.getCourses();
			if (courseList == null || courseList.isEmpty()) {
				return;
			}
			for (Course course : courseList) {
				// bbsId is non-empty from the caller, so a null course.bbsid just fails to match.
				if (bbsId.equals(course.bbsid)) {
					ChatShareHelper.shareTopicToClassList(course.clazzList, context, attachment);
					break;
				}
			}
		} catch (Exception e) {
			// Failures are only printed, and the user sees no error.
			e.printStackTrace();
		}
	}

}
