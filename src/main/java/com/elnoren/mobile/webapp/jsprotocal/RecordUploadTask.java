/*
 * Background task that turns a finished voice recording into a JSON message for the web page. The
 * worker thread reads and Base64-encodes the file, then publishes the JSON as progress so
 * VoiceRecordProtocal's triggerJs runs on the main thread.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.os.AsyncTask;

import com.elnoren.mobile.graphicwork.UploadRecorderInfo;
import com.elnoren.mobile.util.MediaFileUtil;

import java.io.File;

import org.json.JSONObject;

class RecordUploadTask extends AsyncTask<Void, String, String> {
	final VoiceRecordProtocal owner;
	final UploadRecorderInfo info;

	RecordUploadTask(VoiceRecordProtocal owner, UploadRecorderInfo recorderInfo) {
		super();
		this.owner = owner;
		this.info = recorderInfo;
	}

	@Override
	protected String doInBackground(Void... params) {
		return prepareUpload(params);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		notifyProgress(values);
	}

	protected String prepareUpload(Void... params) {
		String result = "";
		JSONObject json = new JSONObject();
		try {
			File recordFile = new File(info.getAudioPath());
			String fileName = recordFile.getName();
			// The type is the text after the last dot: "voice.amr" gives "amr", while a name with
			// no dot gives the whole name.
			json.put("type", fileName.substring(fileName.lastIndexOf(".") + 1));
			json.put("name", fileName);
			String base64Content = MediaFileUtil.encodeFileToBase64(info.getAudioPath());
			json.put("data", base64Content);
			json.put("time", String.valueOf(info.getAudioLegth()));
			json.put("size", String.valueOf(recordFile.length()));
			// Any failure before this point skips the publish, so the page gets nothing for that
			// recording.
			publishProgress(json.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	protected void notifyProgress(String... values) {
		owner.triggerJs(VoiceRecordProtocal.VOICE_RECORD_NAME, values[0]);
	}
}
