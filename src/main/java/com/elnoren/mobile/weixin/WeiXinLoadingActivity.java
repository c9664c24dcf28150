/*
 * Loading screen for a shared book. It builds the book's detail URL from intent extras, loads it
 * on a BookSearchThread and, on success, opens the book detail screen and finishes. The thread
 * fills searchResult and jsonString before it posts to the handler, and the handler runs on the
 * main thread because onCreate creates it. A failure only shows a toast.
 */
package com.elnoren.mobile.weixin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.pathserver.PathBaseActivity;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.UrlConfig;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.util.ToastUtils;

/**
 * 加载微信分享的图书详情
 */
public class WeiXinLoadingActivity extends PathBaseActivity {
	/**
	 * Because it is static, the value from the latest onCreate is shared by every instance.
	 */
	public static int loadType = 0;
	public final static int TYPE_BOOK = 1;
	public final static int TYPE_JOURNAL = 2;
	public final static int TYPE_OPDS = 3;
	ResultHandler handler;
	public final static String EXTRA_LOADING_TYPE = "_key_WeiXinLoading_type";
	private String detailUrl;
	SearchResultInfo searchResult = null;
	String jsonString = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new ResultHandler();
		Intent intent = this.getIntent();
		// A missing type extra gives 0, and processIntent starts no load for that value.
		loadType = intent.getIntExtra(EXTRA_LOADING_TYPE, 0);
		init();
	}

	@Override
	protected int processIntent(Intent intent) {
		if (loadType == TYPE_BOOK) {
			String d = getIntent().getStringExtra(
					BookDetailActivity.EXTRA_D);
			String dxNumber = getIntent().getStringExtra(
					BookDetailActivity.EXTRA_DX_NUMBER);
			boolean lang = getIntent().getBooleanExtra(
					BookDetailActivity.EXTRA_IS_CHINESE, true);
			// Example: dxNumber "123" and d "abc" give BOOK_DETAIL_URL + "dxNumber=123&d=abc" for
			// Chinese books; other books put the same two values, in that order, into the foreign
			// URL format.
			String dxnumberparam = "dxNumber=" + dxNumber;
			String dparam = "&d=" + d;
			if (lang) {
				detailUrl = UrlConfig.BOOK_DETAIL_URL + dxnumberparam + dparam;
			} else {
				detailUrl = String.format(UrlConfig.FOREIGN_BOOK_DETAIL_URL, dxNumber, d);
			}
			startLoading(detailUrl);
		}
		
		return 0;
	}
	
	
	private void openBookDetail(BookDetailUrlInfo bookDetailUrlInfo) {
		Intent intent = new Intent(this, BookDetailActivity.class);
		intent.putExtra("type", 5);
		intent.putExtra("bookDetailUrlInfo", bookDetailUrlInfo);
		intent.putExtra("searchResultInfo", searchResult);
		intent.putExtra("jsonString",jsonString);
		intent.putExtra("detailUrl" ,detailUrl);
		// The result is set before the detail screen starts, and this activity finishes so it
		// leaves the back stack.
		this.setResult(RESULT_OK);
		startActivity(intent);
		this.finish();

	}

	
	private void showMessage(int resid) {
		ToastUtils.showToastRes(this,resid);
	}

	private void showMessageText(String message) {
		ToastUtils.showToast(this,message);
	}

	class ResultHandler extends Handler {
		public final static int MSG_SUCCESS = 1;
		public final static int MSG_OTHER = 2;
		public final static int MSG_TIMEOUT = 3;
		public final static int MSG_NETWORK_ERROR = 4;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_SUCCESS:
				// Success opens details only for book loads; MSG_OTHER and unknown codes are
				// ignored.
				if(loadType == TYPE_BOOK){
					openBookDetail((BookDetailUrlInfo) msg.obj);
				}
					
				break;
			case MSG_TIMEOUT:
				showMessage(R.string.network_timeout);
				break;
			case MSG_NETWORK_ERROR:
				showMessage(R.string.network_exception);
				break;
			default:
				break;
			}
		}
	}

	private void startLoading(String searchValue) {
		
		new BookSearchThread(WeiXinLoadingActivity.this, searchValue).start();
	}
	
}
