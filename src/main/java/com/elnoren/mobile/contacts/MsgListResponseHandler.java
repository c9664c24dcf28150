/*
 * Turns an HTTP response into a TMsgList for TMsgListLoader, with FastJsonUtil parsing the body
 * using clazz as the item type.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.mobile.util.FastJsonUtil;
import com.gartetor.to.TMsgList;
import com.gartetor.util.HttpUtils2;

import org.apache.http.HttpEntity;

class MsgListResponseHandler implements HttpUtils2.ResponseCallback {

	final TMsgListLoader owner;
	final Class clazz;
	
	MsgListResponseHandler(TMsgListLoader loader, Class clazz) {
		owner = loader;
		this.clazz = clazz;
	}
	
	@Override
	public Object onResponse(int statusCode, HttpEntity entity) {
		return parseResponse(statusCode, entity);
	}

	public TMsgList parseResponse(int statusCode, HttpEntity httpEntity) {
		TMsgList list = null;
		// Any status other than 1 yields null, which TMsgListLoader replaces with a JSON syntax
		// error result.
		if (statusCode == 1) {
			list = FastJsonUtil.parseEntity(httpEntity, TMsgList.class, clazz);
		}
		return list;
	}

}
