package com.elnoren;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.gartetor.util.HttpUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

/**
 * Keeps the reader's notes of a book in the note cloud, one operation an intent ("operation"):
 * 3 uploads the note files that changed ("up_note", "up_oldnote" for the older file of a PDF
 * book), 4 fetches who shares notes on the book, 5 sets whether the user shares his, 6 downloads
 * another user's shared notes into "share_dir". Answers go out as the broadcast
 * android.intent.action.CLOUD_NOTIFY with "cloud_notify_type" 2 (share_list), 5 (share_status)
 * or 0 (a downloaded note_file, dshare 1). The cloud is "extra_cloud_svr" while reading another
 * user's shelf ("extra_read"), else the note cloud; its calls, under the cloud's URL:
 * note/upload?user&ssid&name (POST, the file as "file"), note/sharelist?ssid,
 * note/share?user&ssid&share, note/download?user&ssid&name.
 */
public class CloudService extends IntentService {
	private static final String TAG = "CloudService";
	public static final String ACTION_NOTIFY = "android.intent.action.CLOUD_NOTIFY";
	public static final String NOTE_CLOUD = "http://cloud.shelfapp.example/cloud";

	public CloudService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String ssid = intent.getStringExtra("ssid");
		String cloud = intent.getBooleanExtra("extra_read", false) && intent.getStringExtra("extra_cloud_svr") != null
				? intent.getStringExtra("extra_cloud_svr") : NOTE_CLOUD;
		try {
			switch (intent.getIntExtra("operation", 0)) {
			case 3:
				upload(cloud, intent, ssid);
				break;
			case 4:
				String list = HttpUtils2.fetchString(url(cloud, "note/sharelist", "ssid", ssid));
				notify(new Intent(ACTION_NOTIFY).putExtra("cloud_notify_type", 2).putExtra("share_list", list));
				break;
			case 5:
				int share = intent.getIntExtra("share", 0);
				String answer = HttpUtils2.fetchString(url(cloud, "note/share", "user", intent.getStringExtra("user_name"),
						"ssid", ssid, "share", String.valueOf(share)));
				if (answer != null) {
					notify(new Intent(ACTION_NOTIFY).putExtra("cloud_notify_type", 5).putExtra("share_status", share));
				}
				break;
			case 6:
				File note = new File(intent.getStringExtra("share_dir"), ssid + ".ann");
				if (download(url(cloud, "note/download", "user", intent.getStringExtra("query_user_name"),
						"ssid", ssid, "name", note.getName()), note)) {
					notify(new Intent(ACTION_NOTIFY).putExtra("note_file", note.getAbsolutePath()).putExtra("dshare", 1));
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "cloud operation failed", e);
		}
	}

	private void upload(String cloud, Intent intent, String ssid) throws Exception {
		String user = intent.getStringExtra("user_name");
		File dir = new File(intent.getStringExtra("user_root_dir"), "note");
		if (intent.getIntExtra("up_note", 0) == 1) {
			File txt = new File(dir, ssid + "_txt.ann");
			send(cloud, user, ssid, txt.exists() ? txt : new File(dir, ssid + ".ann"));
		}
		if (intent.getIntExtra("up_oldnote", 0) == 1) {
			send(cloud, user, ssid, new File(dir, ssid + ".ann"));
		}
	}

	private void send(String cloud, String user, String ssid, File file) throws Exception {
		if (!file.isFile()) {
			return;
		}
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("file", new FileBody(file));
		HttpUtils2.postMultipart(url(cloud, "note/upload", "user", user, "ssid", ssid, "name", file.getName()), entity);
	}

	private boolean download(String url, File file) throws Exception {
		byte[] bytes = HttpUtils2.fetchBytes(url);
		if (bytes == null || bytes.length == 0) {
			return false;
		}
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(bytes);
		} catch (IOException e) {
			file.delete();
			throw e;
		} finally {
			out.close();
		}
		return true;
	}

	private void notify(Intent intent) {
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	private static String url(String cloud, String path, String... params) {
		Uri.Builder builder = Uri.parse(cloud.endsWith("/") ? cloud + path : cloud + "/" + path).buildUpon();
		for (int i = 0; i + 1 < params.length; i += 2) {
			builder.appendQueryParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
		}
		return builder.build().toString();
	}
}
