package com.elnoren;

import com.elnoren.core.CoreApplication;

/**
 * The application as the reader sees it: CoreApplication with the reader's settings. The app's
 * own Application class extends this one, so the reader can cast getApplication() to it.
 */
public class ReaderApplication extends CoreApplication {

	public static class Settings {
		/**
		 * 1 while the reader's notes go to the cloud by themselves, 0 when only asked for.
		 */
		public int autoCloud = 1;
	}

	public final Settings settings = new Settings();
}
