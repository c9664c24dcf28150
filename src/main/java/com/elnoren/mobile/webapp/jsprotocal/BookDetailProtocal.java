/*
 * Handles CLIENT_OPEN_BOOK_DETAIL by parsing the page's book JSON and opening one of two detail
 * screens chosen by its numeric source field.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.weixin.WeiXinLoadingActivity;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailProtocal extends BaseJsProtocalExecutor {

	public BookDetailProtocal(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_OPEN_BOOK_DETAIL";
	}

	@Override
	public void handle(String data) {
		openBookDetail(data);
	}

	private void openBookDetail(String data) {
		try {
			JSONObject bookInfo = new JSONObject(data);
			String bookDetailUrl = bookInfo.optString("d", "");
			String dxNumber = bookInfo.optString("dxNumber", "");
			// The book id comes from dxNumber, falling back to bookuid when dxNumber is missing or
			// empty.
			if (StringUtil.isEmpty(dxNumber)) {
				dxNumber = bookInfo.optString("bookuid", "");
			}
			String languageType = bookInfo.optString("languageType", "");
			// optInt gives 0 when source is absent, so such a payload takes the first branch.
			int source = bookInfo.optInt("source");
			if (source == 0 || source == 2) {
				Bundle bundle = new Bundle();
				bundle.putCharSequence(BookDetailActivity.KEY_DETAIL_URL, bookDetailUrl);
				bundle.putCharSequence(BookDetailActivity.KEY_DX_NUMBER, dxNumber);
				// Only the exact string "0" sets the flag true; an absent languageType defaults to
				// "" and gives false.
				bundle.putBoolean(BookDetailActivity.KEY_LANGUAGE_TYPE, languageType.equals("0") ? true : false);
				bundle.putInt("_key_WeiXinLoading_type", 1);
				Intent it = new Intent();
				it.putExtras(bundle);
				it.setClass(getActivity(), WeiXinLoadingActivity.class);
				getActivity().startActivity(it);
			} else if (source == 1 || source == 6 || source == 7 || source == 8 || source == 10) {
				Intent intent = new Intent(getActivity(), OpdsBookDetailActivity.class);
				intent.putExtra(OpdsBookDetailActivity.KEY_BOOK_ID, dxNumber);
				getActivity().startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
