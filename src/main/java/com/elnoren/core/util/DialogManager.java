package com.elnoren.core.util;

import android.app.Dialog;

/**
 * The reader's name for WindowTracker's record of shown dialogs.
 */
public final class DialogManager {
	private static final DialogManager INSTANCE = new DialogManager();

	private DialogManager() {
	}

	public static DialogManager getInstance() {
		return INSTANCE;
	}

	public void add(Dialog dialog) {
		WindowTracker.getInstance().onDialogShown(dialog);
	}
}
