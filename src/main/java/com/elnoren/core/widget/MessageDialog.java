package com.elnoren.core.widget;

import android.content.Context;

/**
 * A CustomerDialog that shows a message with its buttons.
 */
public class MessageDialog extends CustomerDialog {

	public MessageDialog(Context context) {
		super(context);
	}
}
