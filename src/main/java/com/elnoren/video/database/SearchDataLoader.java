/*
 * Loads search results through SearchInfo. Each method creates a SearchInfo for the given URL,
 * calls load(), and handles its return code: 0 is success, while -1, 1, 2 and any other value are
 * failures logged under TAG. getCategoryCount turns a result into a list size or -1, and
 * fetchCategoryData returns the loaded object or null. getServerDataCount blocks in wait() until
 * another thread notifies this loader, then reads getCount(). No state is kept between calls.
 */
package com.elnoren.video.database;

import android.util.Log;

import com.elnoren.video.data.SearchInfo;

public class SearchDataLoader {

	private static final String TAG = "SearchData";

	/**
	 * 由关键字获得数据的数目
	 * 
	 * @param url
	 *            - URL
	 * @return int—— 获取到的数据数目，失败时为-1
	 */
	public int getCategoryCount(String url) {
		// Stays -1 for every non-zero return code. Only a successful load replaces it with the
		// list size.
		int count = -1;
		SearchInfo category = new SearchInfo();
		category.setUrl(url);
		int ret_code = category.load();
		switch (ret_code) {
		case 0: // 正常的
			count = category.getDataList().size();
			break;
		case -1: // 初始化失败
			Log.d(TAG, "初始化失败！-get-CategoryData");
			break;
		case 1: // 下载失败
			Log.d(TAG, "下载失败！-get-CategoryData");
			break;
		case 2: // 数据长度为0
			Log.d(TAG, "数据长度为0-get-CategoryData");
			break;
		default: // 解析失败
			Log.d(TAG, "解析失败！-get-CategoryData");
			break;

		}
		return count;
	}

	/**
	 * 获得网络数据的个数，调用后等待被唤醒再读取结果
	 * 
	 * @param url
	 *            - URL
	 * @return int—— 返回网络数据个数
	 */
	public synchronized int getServerDataCount(String url) {
		int countFromThread = -1;
		String url_count = url + "&getcount=1";
		try {
			SearchInfo searchInfo = new SearchInfo();
			searchInfo.setUrl(url);
			int ret_code = searchInfo.load();
			switch (ret_code) {
			case 0: // 正常的
				break;
			case -1: // 初始化失败
				Log.d(TAG, "初始化失败！- get-DataCountOfServer");
				break;
			case 1: // 下载失败
				Log.d(TAG, "下载失败！- get-DataCountOfServer");
				break;
			case 2: // 数据长度为0
				Log.d(TAG, "数据长度为0 - get-DataCountOfServer");
				break;
			default: // 解析失败
				Log.d(TAG, "解析失败！- get-DataCountOfServer");
				break;
			}
			// Runs whatever load returned. The calling thread waits on this loader's monitor until
			// notify or notifyAll is called on the same instance. If it is interrupted, the method
			// returns -1.
			wait();
			countFromThread = searchInfo.getCount();

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return countFromThread;
	}

	// 从服务器获得原始数据，失败时返回null
	public SearchInfo fetchCategoryData(String url) {

		SearchInfo category = new SearchInfo();
		category.setUrl(url);
		int ret_code = category.load();
		switch (ret_code) {
		case 0: // 正常的
			break;
		case -1: // 初始化失败
			Log.d(TAG, "初始化失败！- get-DataCountOfServer");
			// Each failure code gives null, so callers can test for null instead of checking
			// codes.
			category = null;
			break;
		case 1: // 下载失败
			Log.d(TAG, "下载失败！- get-DataCountOfServer");
			category = null;
			break;
		case 2: // 数据长度为0
			Log.d(TAG, "数据长度为0 - get-DataCountOfServer");
			category = null;
			break;
		default: // 解析失败
			Log.d(TAG, "解析失败！- get-DataCountOfServer");
			category = null;
			break;

		}

		return category;
	}

}
