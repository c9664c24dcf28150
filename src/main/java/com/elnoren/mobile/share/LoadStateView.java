package com.elnoren.mobile.share;

import android.support.v4.app.FragmentManager;

/**
 * A view of a load's state: loading, failed (with a retry), or gone.
 */
public interface LoadStateView {

	/** Shows the wait with the message, or the message and icon of a failure. */
	void showError(String message, int iconId);

	void showRetry(String message, int iconId);

	void dismiss(FragmentManager fragmentManager);

	void setLoadingMessage(String message);

	default void showLoading(String message, int iconId) {
		showError(message, iconId);
	}

	/** Waits with the message; a fragment just added gets it when its view is built. */
	default void showLoading(String message) {
		setLoadingMessage(message);
	}

	default void resetState(String message, int iconId) {
		showError(message, iconId);
	}

	default void hide(FragmentManager fragmentManager) {
		dismiss(fragmentManager);
	}
}
