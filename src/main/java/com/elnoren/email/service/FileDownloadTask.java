/*
 * Downloads the file at a URL into a local path on a background thread and then opens it. The file
 * is split into equal blocks, and several DownloadThread workers fetch them. onPreExecute shows a
 * progress dialog. doInBackground reads the file size, starts the workers and polls them once a
 * second, and onPostExecute dismisses the dialog and hands the path to FileOpenHelper. totalSize
 * is written in doInBackground and read by onProgressUpdate to compute the percentage.
 */
package com.elnoren.email.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.elnoren.email.helper.FileOpenHelper;
import com.elnoren.email.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件下载
 */

public class FileDownloadTask extends AsyncTask<String, Integer, Boolean> {
	
	private static final String TAG = "FileDownloadTask";

	private String url;
	private int threadCount;
	private String filePath;
	/**
	 * Holds the server's Content-Length; stays 0 when an existing file skips the download.
	 */
	private int totalSize;//文件总大小
	private int blockSize;//块大小
	private Context context;

	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so both callbacks must run for each
	 * execution.
	 */
	ProgressDialog progressDialog;
	
	public FileDownloadTask(String url, int threadCount,String filePath,Context context){
		this.url = url;
		this.threadCount = threadCount;
		this.filePath = filePath;
		this.context = context;
	}
	
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在获取");
		progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		DownloadThread[] threads = new DownloadThread[threadCount];

		try {
			File saveFile = new File(filePath);
			// An existing non-empty file counts as already downloaded; a failed download deletes
			// its file so that it is fetched again.
			if(saveFile.exists() && saveFile.length() > 0){
				return true;
			}
			saveFile.createNewFile();
			
			URL hrefUrl = new URL(url);
			// getContentLength gives -1 when the server sends no length, and that case fails just
			// below without starting any worker.
			totalSize = hrefUrl.openConnection().getContentLength();
			if(totalSize <= 0){
				return false;
			}
			// Rounds up so that threadCount blocks cover the whole file: totalSize 10 and
			// threadCount 3 give 10 % 3 = 1, so blockSize is 10 / 3 + 1 = 4, and 3 × 4 = 12 covers
			// 10 bytes.
			blockSize = (totalSize % threadCount) == 0 ?(totalSize / threadCount):(totalSize / threadCount + 1);
			for (int i = 0; i < threads.length; i++) {
				// Every worker gets the same block size and a 1-based index, so index 1 pairs with
				// the name "Thread:0".
				threads[i] = new DownloadThread(hrefUrl, saveFile, blockSize, i+1);
				threads[i].setName("Thread:" + i);
				threads[i].start();
			}
			
			boolean isFinished = false;
			// The loop publishes the summed progress, then sleeps. It exits only after a pass in
			// which every worker reported finished, and that pass still sleeps one more second.
			while (!isFinished) {
				isFinished = true;
				int downloadCurrentSize = 0;
				for (int i = 0; i < threads.length; i++) {
					downloadCurrentSize += threads[i].getDownloadedSize();
					if (!threads[i].isFinished()) {
						isFinished = false;
					}
				}
				publishProgress(downloadCurrentSize);
				Thread.sleep(1000);
			}
			// A block thread that failed only logs its error and finishes; the file is then short.
			int downloadedSize = 0;
			for (DownloadThread thread : threads) {
				downloadedSize += thread.getDownloadedSize();
			}
			if (downloadedSize >= totalSize) {
				return true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// A short download and IO and interrupt failures end here: the file is deleted so that
		// it is fetched again.
		new File(filePath).delete();
		return false;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// For example, 2500 bytes of a 10000-byte file logs 25.0%.
		float downloadPrecent = (float)values[0]/(float)totalSize * 100;
		LogUtil.log(TAG, "下载了："+downloadPrecent + "%");
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		// Boolean.TRUE.equals treats a null result as failure, and a cancelled task never opens
		// the file.
		if(!isCancelled() && Boolean.TRUE.equals(result)){
			FileOpenHelper.getInstance().openFile(context,filePath);
		}
	}
}
