/*
 * Checks an invitation code with the server in the background and delivers a TMsgNew result to one
 * callback. requestValidation builds the query from the code, plus an optional login id,
 * completion value and home-binding flag. It then fetches the query and either reports a network
 * error or passes the reply to parseResult. parseResult branches on the numeric result code. For
 * code 2 with a "homeConfig" object, it also saves that object to the "inviteUnit" preferences
 * with a running size count.
 */
package com.elnoren.mobile.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.email.R;
import com.elnoren.mobile.ApiUrls;
import com.gartetor.common.JsonParser;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsgNew;
import com.gartetor.util.AppConfig;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ValidateInvitationCodeTask extends MyAsyncTask {
    private static final String TAG = ValidateInvitationCodeTask.class.getSimpleName();
    private TaskCallback listener;
    /** 用户已绑定的机构个数*/
    private int inviteCount;

    /**
     * Used for preference access and message strings, so it must not be null.
     */
    private Context context;

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((TMsgNew) result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast works only if the runtime array is a String[]; an Object[] holding strings
        // throws ClassCastException.
        return requestValidation((String[]) params);
    }

    public ValidateInvitationCodeTask(Context ctx) {
        context = ctx;
    }

    /**
     * params[0] is the code and is always sent. params[1] is parsed as an int and sent only when
     * it is positive, so a null or non-numeric value throws NumberFormatException.
     */
    protected TMsgNew<ValidInvitationCodeResult> requestValidation(String... params) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("invitecode", params[0]));
        if (params.length > 1 && Integer.parseInt(params[1]) > 0) {
            nvps.add(new BasicNameValuePair("loginId", params[1]));
        }
        // A third or fourth parameter that is empty is left out of the query.
        if(params.length > 2 && !StringUtils3.isEmpty(params[2]))
        {
            nvps.add(new BasicNameValuePair("completeValue", params[2]));
        }
        if(params.length > 3 && !StringUtils3.isEmpty(params[3]))
        {
            nvps.add(new BasicNameValuePair("mustBindHome", params[3]));
        }
        nvps.add(new BasicNameValuePair("version", AppConfig.account));
        String url = ApiUrls.verifyIncodeUrl( nvps );
        String respStr = HttpUtils2.fetchStringWithRedirects(url, true);

        TMsgNew<ValidInvitationCodeResult> res = new TMsgNew<ValidInvitationCodeResult>();

        // A null or blank reply gives result 0, with a message chosen by whether the network is
        // connected.
        if (StringUtils2.isNullOrBlank(respStr)) {
            res.setResult(0);
            if (!HttpUtils2.isNetworkConnected(context)) {
                res.setErrorMsg(context.getString(R.string.message_no_network));
            } else {
                res.setErrorMsg("网络出错了，请稍后重试吧");
            }

        } else {
            res = parseResult(respStr);
        }
        return res;
    }

    /**
     * The result code alone decides what is read. Codes 1 and 3 keep "msg" as the OK text. Code 2
     * does the same and also saves homeConfig. Code 4 parses "data" into the result object, and
     * codes 5 and 6 do both. Any other code keeps errorCode and errorMsg and tries to parse "msg"
     * as the result object.
     */
    private TMsgNew<ValidInvitationCodeResult> parseResult(String respStr) {
        TMsgNew<ValidInvitationCodeResult> res = new TMsgNew<ValidInvitationCodeResult>();
        try {
            JSONObject joResult = new JSONObject(respStr);
            // A missing "result" reads as 0, which falls into the final error branch.
            int code = joResult.optInt("result");
            res.setResult(code);
            if (code == 1) {
                res.setMsgOK(joResult.optString("msg"));
            } else if (code == 2) {
                res.setMsgOK(joResult.optString("msg"));
                JSONObject data = joResult.optJSONObject("data");
                if (data != null) {
                    JSONObject homeConfigObject = data.optJSONObject("homeConfig");
                    if(homeConfigObject != null){// 绑定邀请码成功，保存邀请码对应机构数据到本地
                        SharedPreferences sharedPreferences = context.getSharedPreferences("inviteUnit", Context.MODE_PRIVATE);
                        String beforeJson = sharedPreferences.getString("json", "");
                        if(!StringUtils3.isBlank(beforeJson))// 如果之前有数据，则根据已有的数据量+1决定新数据的相对位置
                        {
                            // inviteCount is a field, so when nothing has been saved it keeps its
                            // earlier value: 0 on a new task, which gives a stored size of 1.
                            inviteCount = new JSONObject(beforeJson).optInt("size");
                        }
                        // With a saved size of 2, the new object is stored with size 3. It
                        // replaces the previous JSON entirely, and only the count carries over.
                        homeConfigObject.put("size", inviteCount+1);
                        sharedPreferences.edit().putString("json", homeConfigObject.toString()).commit();
                    }
                }
            }  else if (code == 3) {
                res.setMsgOK(joResult.optString("msg"));
            }else if(code == 4){
                res.setMsg(JsonParser.getInstance().fromJson(joResult.optString("data"), ValidInvitationCodeResult.class));
            }else if(code == 5){
                res.setMsgOK(joResult.optString("msg"));
                res.setMsg(JsonParser.getInstance().fromJson(joResult.optString("data"), ValidInvitationCodeResult.class));
            }else if(code == 6){
                res.setMsgOK(joResult.optString("msg"));
                res.setMsg(JsonParser.getInstance().fromJson(joResult.optString("data"), ValidInvitationCodeResult.class));
            } else {
                res.setErrorCode(joResult.optString("errorCode"));
                res.setErrorMsg(joResult.optString("errorMsg"));
                try {
                    res.setMsg(JsonParser.getInstance().fromJson(joResult.optString("msg"), ValidInvitationCodeResult.class));
                } catch (Exception e) {
                    // msg may be plain text; keep the server's error code and message
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any failure while parsing or saving forces result 0 and a fixed message; fields set
            // earlier in this method are kept.
            e.printStackTrace();

            res.setResult(0);
            res.setErrorMsg("解析异常");
        }
        return res;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The callback is told before the background work starts.
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    protected void deliverResult(TMsgNew<ValidInvitationCodeResult> task) {
        super.onPostExecute(task);
        if (listener != null) {
            listener.onPostExecute(task);
        }
        listener = null;
    }

    /**
     * Wraps a raw class and its type arguments in ParameterizedTypeImpl; for example,
     * (TMsgNew.class, ValidInvitationCodeResult.class) describes
     * TMsgNew<ValidInvitationCodeResult>.
     */
    static ParameterizedType newParameterizedType(final Class type, final Type... params) {
        return new ParameterizedTypeImpl(params, type);
    }

    @Override
    public TaskCallback getListener() {
        return listener;
    }

    public void setListener(AsyncTaskBase listener) {
        this.listener = listener;
    }

    /**
     * Holds the size read before the last save, not the size that was stored: after a save of size
     * 3, this returns 2.
     */
    public int getInviteCount() {
        return inviteCount;
    }

    /**
     * A value set before execution becomes the base count when no data has been saved yet.
     */
    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }
}
