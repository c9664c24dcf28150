/*
 * Sends the member list as JSON in a single "data" form field to the URL given as the first
 * execute argument, then parses the reply into score lists grouped by user. setMembers and
 * setCallback must be called before execute, because encodeParams reads the members in the
 * background and the callback gets the pre- and post-execute events. On success the returned
 * TDataListNew has result 1; every failure path sets result 0 with a message. ParameterizedType
 * objects are also built here through a static helper.
 */
package com.elnoren.mobile.fanya.flower;

import android.content.Context;

import com.elnoren.core.util.StringUtil;
import com.elnoren.email.R;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.fanya.flower.model.MoocMemberItem;
import com.elnoren.mobile.fanya.flower.model.MoocParam;
import com.elnoren.mobile.fanya.flower.model.MoocStaticData;
import com.elnoren.mobile.fanya.flower.model.MoocStaticDataItem;
import com.gartetor.common.JsonParser;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataListNew;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FetchStaticDataTask extends MyAsyncTask<String, Void, TDataListNew<MoocStaticData>> {

	private Context context;
	private TaskCallback callback;
	private List<NameValuePair> params;
	private List<MoocMemberItem> members;

	public FetchStaticDataTask(Context context) {
		this.context = context;
	}
	
	public void setMembers(List<MoocMemberItem> members) {
		this.members = members;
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
	protected TDataListNew<MoocStaticData> doInBackground(String... params) {
		TDataListNew<MoocStaticData> data;
		if(params != null && params.length > 0){
			try{
				// Only params[0] is read, and it is the endpoint; FlowerManager passes the
				// score-list URL.
				String url = params[0];
				

				// The members are wrapped in a MoocParam and turned into JSON by the shared
				// JsonParser before the request is sent.
				String encparam = encodeParams();
				
				String result=HttpUtils2.postForm(
						url, ApiUrls.buildNameValuePairs(new String[]{"data"},new String[]{encparam}));
		   
				
		  
				// An empty reply returns early with the data-is-empty message; any exception
				// during the request gets the same message.
				if (StringUtil.isEmpty(result)) {
					return buildErrorResult(context, null, context.getString(R.string.exception_data_is_empty));
				}
				data = parseStaticData(result);
			}catch(Exception e){
				data = buildErrorResult(context, null, context.getString(R.string.exception_data_is_empty));
			}
		} else {
			data = new TDataListNew<MoocStaticData>();
			data.setResult(0);
			data.setMsg("参数为空");
		}
		return data;
	}
	
	private TDataListNew<MoocStaticData> buildErrorResult(Context context, Exception e, String defMsg){
		TDataListNew<MoocStaticData> data = new TDataListNew<MoocStaticData>();
		data.setResult(0);
		if(e != null){
			data.setMsg(CommonUtils2.getExceptionMessage(context, e));
		}else{
			data.setMsg(defMsg);
		}
		return data;
	}
	
	private String encodeParams(){
		MoocParam param = new MoocParam();
		param.setData(members);
		return JsonParser.getInstance().toJson(param);
	}

	private TDataListNew<MoocStaticData> parseStaticData(String json) {
		TDataListNew<MoocStaticData> data = new TDataListNew<MoocStaticData>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			int result = jsonObj.optInt("result");
			data.setResult(result);
			// Items are built only when result is 1; otherwise the server's msg is copied into the
			// result.
			if(result == 1){
				JSONObject josnData=jsonObj.optJSONObject("data");
		
				// Each key of the "data" object is treated as a uid, and its array as that user's
				// items: {"data":{"u1":[{...},{...}]}} gives one MoocStaticData with uid "u1" and
				// two items.
				Iterator<String> it =josnData.keys();
		
				List<MoocStaticData> staticDatas=new ArrayList<MoocStaticData>();
			
				while(it.hasNext()){
					MoocStaticData staticData = new MoocStaticData();
					String key = it.next();
					// If a value is not an array, or "data" is missing, the code throws; the catch
					// block then marks the whole result as a parse error.
					JSONArray jsonArray = josnData.getJSONArray(key);
					List<MoocStaticDataItem> staticDatalist = new ArrayList<MoocStaticDataItem>();
					for(int i=0;i<jsonArray.length();i++){
						MoocStaticDataItem staticItem = new MoocStaticDataItem();
						JSONObject jsonobj=jsonArray.getJSONObject(i);
						// Missing numeric fields become 0 and missing string fields become "".
						staticItem.setId(jsonobj.optInt("id"));
						staticItem.setAddScore(jsonobj.optInt("addScore"));
						staticItem.setScore(jsonobj.optInt("score"));
						staticItem.setType(jsonobj.optInt("type"));
				
						staticItem.setUid(jsonobj.optString("uid"));
				
						staticItem.setClassId(jsonobj.optString("classId"));
						
						staticDatalist.add(staticItem);
					}
					staticData.setDataItems(staticDatalist);		
					staticData.setUid(key);
					staticDatas.add(staticData);
				}
				data.setData(staticDatas);
				
			}else{
				data.setMsg(jsonObj.optString("msg"));
			}
		} catch (Exception e) {
			data.setResult(0);
			data.setMsg("数据解析出错");
		}
		return data;
	}

	@Override
	protected void onPostExecute(TDataListNew<MoocStaticData> result) {
		super.onPostExecute(result);
		if(callback != null){
			callback.onPostExecute(result);
		}
	}

	// 由原始类型和泛型参数构造一个 ParameterizedType
	static ParameterizedType parameterizedType(Class rawType, Type... typeArguments) {
		// The arguments reach the constructor in the order (typeArguments, rawType), which is the
		// reverse of this method's parameter order.
		return new ParameterizedTypeImpl(typeArguments, rawType);
	}
	
}
