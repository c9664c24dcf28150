/*
 * Fetches a URL as a string and turns its JSON into a Response, catching every exception so that
 * each failure ends as a Response with a message.
 */
package com.elnoren.mobile.contacts;

import android.text.TextUtils;

import com.elnoren.mobile.group.JsonParser;
import com.elnoren.mobile.group.Response;
import com.gartetor.util.HttpUtils2;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseLoader<T> {

	public ResponseLoader() {
		
	}

	public Response<T> loadResponse(String url, Class dataTClass) {
		Response<T> response = new Response<T>();
        try {
            if (TextUtils.isEmpty(url)) {
                response.setMsg("url为空");
                return response;
            }
            
            String json = HttpUtils2.fetchString(url);
            if (TextUtils.isEmpty(json)) {
                response.setMsg("数据为空");
                return response;
            }
            
            JSONObject jsonObject = new JSONObject(json);
            // A missing or zero result field counts as failure. On success, the msg field is
            // parsed into dataTClass; otherwise errorMsg becomes the message.
            boolean result = jsonObject.optInt("result", 0) != 0;
            response.setResult(result);
            if (result) {
                T data = parseData(jsonObject.optString("msg"), dataTClass);
                response.setData(data);
            } else {
                response.setMsg(jsonObject.getString("errorMsg"));
            }
        } catch (Exception e) {
        	// Socket read timeouts and connect timeouts get their own messages. Any other
        	// exception, including the JSONException from a missing errorMsg field, gets the
        	// generic message.
        	if(e instanceof SocketTimeoutException){
        		response.setMsg("服务响应超时");
        	}else if(e instanceof ConnectTimeoutException){
        		response.setMsg("服务请求超时");
        	}else{
        		response.setMsg("请求数据异常");
        	}
            e.printStackTrace();
        }
        return response;
    }

	private T parseData(String json, Class dataTClass) {
        T create = null;
        // An empty msg string or a JSONException leaves data null, even though result stays true.
        if (!TextUtils.isEmpty(json)) {
            try {
                create = (T) JsonParser.parseObject(json, dataTClass);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return create;
    }

}
