/*
 * Background task that posts a flower score change to the add-score URL and turns the JSON reply
 * into a TMsg. Execute takes five strings in the order score, addScore, type, uid, classId.
 * onPreExecute and onPostExecute are forwarded to the TaskCallback, so setCallback must be called
 * before execute. Every failure path returns result 0 with a message instead of throwing.
 */
package com.elnoren.mobile.fanya.flower;

import android.content.Context;

import com.elnoren.core.util.StringUtil;
import com.elnoren.email.R;
import com.elnoren.mobile.ApiUrls;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsg;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;

import org.json.JSONObject;

public class AddScoreTask extends MyAsyncTask<String, Void, TMsg<String>> {

	private Context context;
	private TaskCallback callback;

	public AddScoreTask(Context context) {
		this.context = context;
	}
	
	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(callback != null){
			callback.onPreExecute();
		}
	}

	@Override
	protected TMsg<String> doInBackground(String... params) {
		TMsg<String> data;
		if(params != null && params.length > 0){
			try{
				String url = ApiUrls.addScoreUrl();

				String score=params[0];
				String naddScore=params[1];
				String type=params[2];
				String uid=params[3];
				String classId=params[4];


		   String result=HttpUtils2.postForm(
						url, ApiUrls.buildNameValuePairs(new String[]{"naddScore","type","uid","classId"},new String[]{naddScore,type,uid,classId}));
		  
				// An empty reply returns early with the data-is-empty message. Any exception,
				// including one from fewer than five parameters, reaches the catch block and gets
				// the same message.
				if (StringUtil.isEmpty(result)) {
					return buildErrorMsg(context, null, context.getString(R.string.exception_data_is_empty));
				}
				data = parseScoreResult(result);
			}catch(Exception e){
				data = buildErrorMsg(context, null, context.getString(R.string.exception_data_is_empty));
			}
		} else {
			// Null or empty params give result 0 with the "parameters empty" message.
			data = new TMsg<String>();
			data.setResult(0);
			data.setMsg("参数为空");
		}
		return data;
	}
	
	private TMsg<String> buildErrorMsg(Context context, Exception e, String defMsg){
		TMsg<String> data = new TMsg<String>();
		data.setResult(0);
		if(e != null){
			data.setMsg(CommonUtils2.getExceptionMessage(context, e));
		}else{
			data.setMsg(defMsg);
		}
		return data;
	}

	private TMsg<String> parseScoreResult(String json) {
		TMsg<String> data = new TMsg<String>();
		try {

			
			JSONObject jsonObj = new JSONObject(json);
	
			// optInt and optString default to 0 and "" when a key is missing, so a reply without
			// "result" counts as a failure; malformed JSON gives result 0 with the parse-error
			// message.
			data.setResult(jsonObj.optInt("result"));
			data.setMsg(jsonObj.optString("msg"));
		} catch (Exception e) {
			data.setResult(0);
			data.setMsg("数据解析出错");
		}
		return data;
	}

	@Override
	protected void onPostExecute(TMsg<String> result) {
		super.onPostExecute(result);
		if(callback != null){
			callback.onPostExecute(result);
		}
	}

}
