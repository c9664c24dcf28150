package com.elnoren.share;

/**
 * Names shared by the share screens.
 */
public class ShareConstants {

	public static class Action {
		/** Shows a shared message (a topic or a note) given by its id. */
		public static final String ACTION_SHOW_MESSAGE_DETAIL = "com.elnoren.share.action.SHOW_MESSAGE_DETAIL";
	}
}
