/*
 * Contract for file downloads: getFile takes a URL and a caller object that every DownloadCallback
 * call passes back, and returns the HttpUriRequest so the caller can abort it. DownloadInfo is a
 * plain holder of download fields.
 */
package com.elnoren.core;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import org.apache.http.client.methods.HttpUriRequest;

public interface FileDownloader {
	
	interface DownloadCallback {
		void onStart(URI url, Object attached);
		void onSuccess(File file, URI url, Object attached);
		void onFailure(IOException e, Object attached);
		void onProgress(long downloaded, long total, Object attached);
	}
	
	public static class DownloadInfo {
		public String mimeType;
		public String path;
		public long length;
		public long downloaded;
		public long total;
	}
	
	HttpUriRequest getFile(String url, Object attached, DownloadCallback callback);

}
