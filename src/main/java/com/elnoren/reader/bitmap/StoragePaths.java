package com.elnoren.reader.bitmap;

import com.elnoren.util.AppPaths;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the reader keeps its data (databases, each user's notes, shared notes), and the reader's
 * signed-in user, kept as the login answer (JSON with username and uid) in user.json.
 */
public class StoragePaths {

	private static final String GUEST = "guest";

	/** The reader's folder under the app's folder; made when missing. */
	public static String getNewStoragePath() {
		return dir(new File(AppPaths.rootDir, "reader"));
	}

	/** The reader's folder as the books folder's own, kept by older versions. */
	public static String getOldStoragePath() {
		return dir(new File(AppPaths.homeFolder, ".reader"));
	}

	private static String dir(File dir) {
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	private static File userFile() {
		return new File(getNewStoragePath(), "user.json");
	}

	/** The login answer of the reader's user; "" when none is signed in. */
	public static String getUserInfo() {
		File file = userFile();
		if (!file.isFile()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int n = 0;
				while (n < data.length) {
					int r = in.read(data, n, data.length - n);
					if (r < 0) {
						break;
					}
					n += r;
				}
				return new String(data, 0, n, "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return "";
		}
	}

	/** Keeps the login answer of the user who signed in. */
	public static void saveLoginInfo(String userName, String loginInfo) {
		try {
			JSONObject json = new JSONObject(loginInfo);
			if (!json.has("username")) {
				json.put("username", userName);
			}
			FileOutputStream out = new FileOutputStream(userFile());
			try {
				out.write(json.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception ignored) {
		}
	}

	private static String field(String name, String fallback) {
		try {
			String value = new JSONObject(getUserInfo()).optString(name);
			return value.length() > 0 ? value : fallback;
		} catch (Exception e) {
			return fallback;
		}
	}

	/** The signed-in user's name, or "guest". */
	public static String getUserName() {
		return field("username", GUEST);
	}

	/** The signed-in user's id, or the user name when the login gave none. */
	public static String getUserId() {
		return field("uid", getUserName());
	}

	/** The folder of the signed-in user's own data (notes). */
	public static String getUserRootDir() {
		return dir(new File(new File(getNewStoragePath(), "users"), getUserName()));
	}

	/** The folder of notes shared by other users. */
	public static String getShareRootDir() {
		return dir(new File(getNewStoragePath(), "share"));
	}
}
