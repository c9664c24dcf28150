/*
 * Web viewer screen that differs from WebAppViewerActivity only by hosting a WebAppTabFragment
 * built from the same params.
 */
package com.elnoren.mobile.webapp.ui;

public class WebAppCommonViewer extends WebAppViewerActivity {
	private String TAG = WebAppCommonViewer.class.getSimpleName();
	@Override
	protected WebAppViewerFragment createFragment() {
		return WebAppTabFragment.newInstance3(params);
	}
   
}
