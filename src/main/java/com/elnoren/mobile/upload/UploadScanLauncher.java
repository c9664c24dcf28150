/*
 * Scan-import popup whose result screen is UplaodScanResultActivity. That screen is started for a
 * result with REQUEST_CODE_UPLOAD, so the caller learns whether an upload finished.
 */
package com.elnoren.mobile.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnoren.bookshelf.imports.ScanImportPopup;

public class UploadScanLauncher extends ScanImportPopup {

	public UploadScanLauncher(Context context, String importText, int importType) {
		super(context, importText, importType);
	}

	@Override
	protected Intent createResultIntent() {
		return new Intent(context, UplaodScanResultActivity.class);
	}

	@Override
	protected void startResultActivity(Context context, Intent intent) {
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) context;
		activity.startActivityForResult(intent, UplaodScanResultActivity.REQUEST_CODE_UPLOAD);
	}

}
