/*
 * Loads a TMsgList of itemClass objects from a URL through HttpUtils2, with a
 * MsgListResponseHandler doing the parsing. It never returns null: an empty URL, a null parse and
 * any exception each become a result-0 list carrying an error message.
 */
package com.elnoren.mobile.contacts;

import android.content.Context;

import com.elnoren.core.util.StringUtil;
import com.elnoren.email.R;
import com.gartetor.to.TMsgList;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;

public class TMsgListLoader<T> {

	private Context context;
	
	public TMsgListLoader(Context context) {
		this.context = context;
	}
	
	public TMsgList<T> loadList(String url, Class itemClass) {
		TMsgList<T> list = null;
		
		if (StringUtil.isEmpty(url)) {
			list = buildErrorList(context, null, context.getString(R.string.exception_url_is_empty));
		} else {
			try {
				list = (TMsgList<T>) HttpUtils2.fetchWithHandler(url, false, new MsgListResponseHandler(this, itemClass));
				if (list == null) {
					list = buildErrorList(context, null, context.getString(R.string.exception_json_syntax));
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = buildErrorList(context, e, null);
			}
		}
		return list;
	}
	
	/**
	 * An exception's message, resolved with the context, is used instead of errorMsg.
	 */
	private TMsgList<T> buildErrorList(Context context, Exception e, String errorMsg) {
		TMsgList<T> list = new TMsgList<T>();
		list.setResult(0);
		if (e != null) {
			list.setErrorMsg(CommonUtils2.getExceptionMessage(context, e));
		} else {
			list.setErrorMsg(errorMsg);
		}
		return list;
	}

}
