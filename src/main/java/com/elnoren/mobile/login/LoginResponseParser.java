/*
 * Fetches a server URL and turns the JSON reply into a result object, with one method per
 * endpoint. Each method catches any exception from the request or the parsing, prints it, and
 * returns the object with a fixed fallback message instead of throwing. A missing "result" field
 * reads as 0, because optInt defaults to 0.
 */
package com.elnoren.mobile.login;

import com.gartetor.scholarship.document.OperationResult;
import com.gartetor.util.HttpUtils2;

import org.json.JSONObject;

public class LoginResponseParser {

    /**对登陆返回结果进行解析。*/
    public static LoginResult parseLoginResult(String urlWithArgs) {
        LoginResult lr = new LoginResult();
        try {
            // 请求登陆接口。
            String result = HttpUtils2.fetchStringWithRedirects(urlWithArgs, true);
            //对返回结果进行解析。
            JSONObject jo = new JSONObject(result);

            // optInt gives 0 when "result" is missing or not numeric. Since 0 equals
            // RESULT_FAILED, such a reply is treated as a failure and its errorMsg is read.
            lr.setResult(jo.optInt("result"));
            if (lr.getResult() == LoginResult.RESULT_FAILED) {
                lr.setErrorMsg(jo.optString("errorMsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The result stays 0, so a failed request or an unparsable reply also reads as
            // RESULT_FAILED.
            lr.setErrorMsg("error");
        }
        return lr;
    }

    public static OperationResult parseEmailBindResult(String urlWithArgs) {
        OperationResult result = new OperationResult();
        try {
            String respStr = HttpUtils2.fetchStringWithRedirects(urlWithArgs, true);

            JSONObject jo = new JSONObject(respStr);
            result.setResult(jo.optInt("result"));
            // errorMsg is copied on every reply, including success; optString gives an empty
            // string when the field is absent.
            result.setMsg(jo.optString("errorMsg"));
        } catch (Exception e) {
            e.printStackTrace();
            result.setMsg("网络异常，邮箱绑定失败");
        }
        return result;
    }

    public static LoginResult parseErrorCodeResult(String url) {
        LoginResult res = new LoginResult();
        try {
            // Uses fetchString rather than fetchStringWithRedirects. The reply's errorCode field
            // is stored as the message text, so callers read it through getErrorMsg, not
            // getErrorCode.
            String result = HttpUtils2.fetchString(url);
            JSONObject jo = new JSONObject(result);
            res.setResult(jo.optInt("result"));
            res.setErrorMsg(jo.optString("errorCode"));

        }catch (Exception e){
            e.printStackTrace();
            res.setErrorMsg("未知网络异常");
        }
        return res;
    }
}
