/*
 * Handles CLIENT_VOICE_RECORD by starting the recorder activity for a result and, when a recording
 * returns, handing it to a RecordUploadTask that sends the encoded audio to the page. The client
 * name is set when accept matches, not in the constructor.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.graphicwork.RecorderActivity;
import com.elnoren.mobile.graphicwork.UploadRecorderInfo;
import com.gartetor.ui.WebClient;

public class VoiceRecordProtocal extends BaseJsProtocalExecutor {
	private int requestCode = 100;
	private UploadRecorderInfo recorderInfo;
	/**
	 * Package-visible so RecordUploadTask can reply under the same client name.
	 */
	static String VOICE_RECORD_NAME = "CLIENT_VOICE_RECORD";
	private Activity hostActivity;

	public VoiceRecordProtocal(Activity activity, WebClient webClient) {
		super(activity, webClient);
		this.hostActivity = activity;
	}

	@Override
	public void handle(String data) {
		startRecorder();
	}

	private void startRecorder() {
		Intent intent = new Intent(hostActivity, RecorderActivity.class);
		// The host activity must forward its onActivityResult to this executor for the upload to
		// start.
		this.hostActivity.startActivityForResult(intent, requestCode);
	}

	@Override
	public boolean accept(String clientName) {
		if (VOICE_RECORD_NAME.equals(clientName)) {
			this.clientName = clientName;
			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);
		// Cancelled recordings and results for other request codes are ignored.
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
			recorderInfo = new UploadRecorderInfo();
			if (resultData != null) {
				Bundle args = resultData.getBundleExtra("args");
				// The result must carry an args bundle holding the recorder info under "recorder".
				Object object = args.get("recorder");
				recorderInfo = (UploadRecorderInfo) object;
				uploadRecording(recorderInfo);
			}

		}
	}

	private void uploadRecording(UploadRecorderInfo recorderInfo) {
		RecordUploadTask uploadTask = new RecordUploadTask(this, recorderInfo);
		uploadTask.execute();
	}
}
