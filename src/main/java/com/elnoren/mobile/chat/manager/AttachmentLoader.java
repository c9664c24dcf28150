/*
 * Starts background loads of a group's attachments, either the whole list through
 * AttachmentLoadTask or one page through AttachmentLoader2. An empty group id returns at once and
 * the callback is never called.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;

import com.elnoren.mobile.common.ContextHolder;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils3;

public class AttachmentLoader extends ContextHolder {

	public AttachmentLoader(Context context) {
		super(context);
	}


	public void loadAttachments(String groupId, TaskCallback callback) {
		if (StringUtils3.isEmpty(groupId)) {
			return;
		}
		new AttachmentLoadTask( this, callback).execute(groupId);
	}
	
	public void loadAttachmentsByPage(String groupId,int currentPage,TaskCallback callback){
		if(StringUtils3.isEmpty(groupId)){
			return ;
		}
		// The page number is handed straight to AttachmentLoader2 along with the group id.
		new AttachmentLoader2(this, callback, groupId,currentPage).execute();
	}

}
