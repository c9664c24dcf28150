/*
 * Starts the activity whose action is the app package prefix plus ".LoginInfoActivity" when a chat
 * record item is tapped, passing the message sender as the "uid" extra.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.util.AppPaths;

class ChatRecordItemClickListener implements View.OnClickListener {
	final ChatRecordItemView itemView;

	ChatRecordItemClickListener(ChatRecordItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		// Messages whose sender is the literal "course_user_id" start nothing, so the tap is
		// ignored.
		if (!"course_user_id".equals(itemView.message.getFrom())) {
			Intent intent = new Intent(AppPaths.APP_PACKAGE+".LoginInfoActivity");
			intent.putExtra("uid", itemView.message.getFrom());
			itemView.getContext().startActivity(intent);
		}
	}

	
}
