package com.elnoren.share.email;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.share.util.ShareIntentUtils;

/**
 * The intent that writes an e-mail in the user's mail app.
 */
public class EmailIntentBuilder {

	public static Intent build(Activity activity) {
		return ShareIntentUtils.createEmailIntent(activity);
	}
}
