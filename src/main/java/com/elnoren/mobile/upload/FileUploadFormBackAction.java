/*
 * Closes the upload form screen when triggered and plays the slide-out exit animation, which is
 * requested right after finish so it applies to that transition.
 */
package com.elnoren.mobile.upload;

import android.content.Context;

import com.gartetor.util.ContextBoundTask;

import io.vov.vitamio.R;

class FileUploadFormBackAction extends ContextBoundTask {
	FileUploadFormActivity activity;

	FileUploadFormBackAction(FileUploadFormActivity host, Context context) {
		super(context);
		activity = host;
	}

	@Override
	public void onTrigger() {
		activity.finish();
		activity.overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

}
