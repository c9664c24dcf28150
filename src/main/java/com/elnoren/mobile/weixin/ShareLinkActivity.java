/*
 * Entry activity for a shared link: it reads the extInfo URI, picks a target screen from
 * shareMediaType and starts it. On the first onStart the firstStart flag is only cleared. Any
 * later start, such as a return from the target screen, opens the main tab screen and finishes.
 * When no target intent can be built, it shows a failure toast and finishes at once.
 */
package com.elnoren.mobile.weixin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.share.ShareConstants;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.JournalDetailActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ShareLinkActivity extends BaseActivity2 {
	public final static String ID_KEY = "id";
	public final static String SEPARATOR = "&&_&&";
	private boolean firstStart = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		routerShareInfo();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!firstStart) {
			startActivity(new Intent(this, MainTabActivity.class));
			finish();
		} else {
			firstStart = false;
		}
	}

	private void routerShareInfo() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Without extras nothing is started and the activity stays open.
		if (extras == null) {
			return;
		}
		Intent extraIntent = null;
		String extInfo = extras.getString("extInfo");
		Bundle params = new Bundle();
		Uri uri = Uri.parse(extInfo);
		// A missing or non-numeric shareMediaType counts as an unknown type.
		int mediaType;
		try {
			mediaType = Integer.parseInt(uri.getQueryParameter("shareMediaType"));
		} catch (NumberFormatException e) {
			mediaType = -1;
		}
		// Types 1 and 4 open the message detail action with only the id; 0 opens a book through
		// the loading screen; 2 opens a journal detail; 3 opens a book built from JSON.
		if (mediaType == 1 || mediaType == 4) {
			extraIntent = new Intent(ShareConstants.Action.ACTION_SHOW_MESSAGE_DETAIL);
			String id = uri.getQueryParameter(ID_KEY);
			params.putString(ID_KEY , id);
			extraIntent.putExtras(params);
		} else if (mediaType == 0) {
			String d = uri.getQueryParameter("d");
			String dxNumber = uri.getQueryParameter("dxNumber");
			String language = uri.getQueryParameter("languageType");

			Bundle b = new Bundle();
			b.putCharSequence(BookDetailActivity.EXTRA_D, d);
			b.putCharSequence(BookDetailActivity.EXTRA_DX_NUMBER, dxNumber);
			// A languageType of "0" marks the book as Chinese, and any other value marks it as
			// not.
			b.putBoolean(BookDetailActivity.EXTRA_IS_CHINESE, language.equals("0") ? true : false);
			b.putInt(WeiXinLoadingActivity.EXTRA_LOADING_TYPE, WeiXinLoadingActivity.TYPE_BOOK);
			extraIntent = new Intent();
			extraIntent.putExtras(b);
			extraIntent.setClass(this, WeiXinLoadingActivity.class);
		} else if (mediaType == 2) {
			String d = uri.getQueryParameter("d");
			String dxNumber = uri.getQueryParameter("dxNumber");
			String language = uri.getQueryParameter("languageType");

			Bundle b = new Bundle();
			b.putCharSequence(JournalDetailActivity.EXTRA_D, d);
			b.putCharSequence(JournalDetailActivity.EXTRA_DX_NUMBER, dxNumber);
			b.putBoolean("JournalDetailActivity_lanuage_chinese", language.equals("0") ? true : false);
			b.putInt(JournalDetailActivity.EXTRA_TYPE, WeiXinLoadingActivity.TYPE_OPDS);
			extraIntent = new Intent();
			extraIntent.putExtras(b);
			extraIntent.setClass(this, JournalDetailActivity.class);
		} else if (mediaType == 3) {
			String json = null;
			try {
				// The json parameter may be encoded twice: "%257B" decodes to "%7B", which still
				// starts with "%", so a second pass gives "{". At most one extra pass is made.
				json = URLDecoder.decode(uri.getQueryParameter("json"), "utf-8");
				if (json.startsWith("%")) {
					json = URLDecoder.decode(json, "utf-8");
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// When no BookInfo is obtained, extraIntent stays null and the failure path below
			// runs.
			BookInfo bookInfo = BookInfo.getObjectByJson(json);
			if (bookInfo != null) {
				extraIntent = new Intent(this, OpdsBookDetailActivity.class);
				extraIntent.putExtra("type", WeiXinLoadingActivity.TYPE_JOURNAL);
				extraIntent.putExtra("bookInfo", bookInfo);
			}
		}
		if (extraIntent != null) {
			startActivity(extraIntent);
		} else {
			Toast.makeText(this, R.string.loading_failed, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
