package com.android.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.elnoren.fanya.common.AppConstants;

import java.io.File;
import java.util.Locale;

/**
 * Documents of the course pages: where a downloaded one is kept, and whether and how an app on
 * the device opens it.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * The file that holds the document with this object id and file type (its extension).
	 */
	public static File getFile(String objectId, String fileType) {
		return new File(AppConstants.filesDir, objectId + "." + fileType);
	}

	/**
	 * True when the type has a known MIME type and some app on the device views it.
	 */
	public static boolean canOpenFileType(Context context, String fileType) {
		String mime = mimeType(fileType);
		if (mime == null) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType(mime);
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * Opens the file in an app that views its type.
	 */
	public static void openFile(Context context, String extension, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mimeType(extension));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, file.getName(), Toast.LENGTH_SHORT).show();
		}
	}

	private static String mimeType(String extension) {
		return extension == null ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
	}
}
