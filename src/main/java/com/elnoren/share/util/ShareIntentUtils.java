package com.elnoren.share.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that hand something to another app to share.
 */
public class ShareIntentUtils {

	/** Writes an e-mail; the caller adds the address (EXTRA_EMAIL). */
	public static Intent createEmailIntent(Activity activity) {
		return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
	}
}
