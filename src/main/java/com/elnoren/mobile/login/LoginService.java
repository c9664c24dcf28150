/*
 * Logs a user in by fetching a login URL, retrying after exceptions, and parsing the JSON reply
 * into a LoginResult. login(url) first calls requestWithRetry, which keeps the HTTP status as the
 * error code when the body is empty and stores any exception. parseLoginResponse then fills the
 * same result: on result 1 it builds a UserInfo and a UnitInfo from the msg object, and otherwise
 * it records errorCode and errorMsg. retryCount is instance state that each attempt uses up and
 * nothing here restores, so a later login on the same instance starts with what remains.
 */
package com.elnoren.mobile.login;

import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.util.HttpUtils2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginService {
    /**
     * Extra attempts allowed after exceptions. Every attempt lowers it by one while it is above 0,
     * including attempts that succeed.
     */
    private int retryCount;
    public LoginService() {
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Returns null rather than an empty result when either info is null. Otherwise it delegates to
     * login(url) with the URL built from both and the login type.
     */
    public LoginResult login(UnitInfo unitInfo, UserInfo userInfo, int loginType) {
        LoginResult result = null;
        if ((unitInfo != null) && (userInfo != null)) {
            result = login(ApiUrls.loginUrl(unitInfo, userInfo, loginType));
        }
        return result;
    }

    public LoginResult login(String url) {
        // A new result is returned even when every step fails, so callers look at its error code,
        // exception or result field.
        LoginResult result = new LoginResult();
        String json = requestWithRetry(url,result);
        parseLoginResponse(json,result);
        return result;
    }

    private String requestWithRetry(String url,LoginResult result) {
        String json = null;
        try {
            // The returned map carries the body under "response" and the HTTP status under
            // "status".
            Map<String, String> map = HttpUtils2.fetchResponseMap(url, true);
            if (map != null) {
                json = map.get("response");
                String status = map.get("status");
                // An empty body keeps the status as the error code. Integer.valueOf throws on a
                // null or non-numeric status, which the catch below then handles like any other
                // exception.
                if (TextUtils.isEmpty(json)) {
                    result.setErrorCode(Integer.valueOf(status));
                }
            }
            // A completed request still spends one retry; with retryCount 3 it becomes 2 even
            // though nothing is retried.
            if (retryCount > 0) {
                retryCount--;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setException(e);
            // Retries recurse with the same result object, so a later success leaves the earlier
            // exception still set on it. With retryCount 2, a run of failures makes at most three
            // attempts.
            if (retryCount > 0) {
                retryCount--;
                json = requestWithRetry(url,result);
            }
        }
        return json;
    }

    /** The object under the key as JSON text; "{}" when the login carries none. */
    private static String objectText(JSONObject json, String key) {
        // optJSONObject returns null both when the key is missing and when its value is not an
        // object, so both cases give "{}".
        JSONObject value = json.optJSONObject(key);
        return value == null ? "{}" : value.toString();
    }

    private void parseLoginResponse(String json,LoginResult result) {
        // A null or empty body leaves the result with only what requestWithRetry set.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonLogin = new JSONObject(json);
                result.setResult(jsonLogin.optInt("result"));
                // Only result 1 counts as success; a missing "result" reads as 0 and takes the
                // error branch.
                if (result.getResult() == 1) {
                    JSONObject jsonObject = jsonLogin.optJSONObject("msg");
                    // A success without a msg object leaves the user and unit info unset on the
                    // result.
                    if (jsonObject != null) {
                        UserInfo user = new UserInfo();
                        user.setCxId(jsonObject.optString("cxid"));
                        user.setId(jsonObject.optString("uid"));
                        user.setPuid(jsonObject.optString("puid"));
                        user.setEmail(jsonObject.optString("email"));
                        user.setPhone(jsonObject.optString("phone"));
                        user.setRealName(jsonObject.optString("name"));
                        user.setRoleId(jsonObject.optString("roleid"));
                        user.setNickName(jsonObject.optString("nick"));
                        user.setDepartment(jsonObject.optString("dept"));
                        user.setSex(jsonObject.optInt("sex"));
                        user.setAvatarUrl(jsonObject.optString("pic"));
                        user.setAccountType(jsonObject.optInt("loginId"));
                        user.setUnitId(jsonObject.optString("fid"));
                        user.setBoundAccount(jsonObject.optInt("boundaccount"));
                        user.setRights(jsonObject.optInt("rights"));
                        user.setType(jsonObject.optInt("type"));
                        // The whole msg object is kept as text, so code reading the user's JSON
                        // later can reach keys not copied into fields here.
                        user.setJsonString(jsonObject.toString());
                        int mainType = jsonObject.optInt("maintype");
                        user.setMainType(mainType);
                        // maintype 1 makes the email the login name. Any other value, including a
                        // missing one read as 0, uses the phone instead.
                        if (mainType == 1) {
                            user.setName(jsonObject.optString("email"));
                        } else {
                            user.setName(jsonObject.optString("phone"));
                        }
                        user.setInvitecode(jsonObject.optString("invitecode"));
                        user.setCodeInfo(objectText(jsonObject, "codeInfo"));
                        user.setUnitConfig(objectText(jsonObject, "unitConfig"));
                        user.setCodeInfos(objectText(jsonObject, "codeInfos"));
                        user.setUnitConfigInfo(objectText(jsonObject, "unitConfigInfo"));
                        user.setuName(jsonObject.optString("uname"));
                        // These three fields default to 0 explicitly when absent.
                        user.setIsNewUser(jsonObject.optInt("isNewUser", 0));
                        user.setNeedInputCode(jsonObject.optInt("needInputCode", 0));
                        user.setNeedIntruction(jsonObject.optInt("needIntruction", 0));
                        user.setCopyRight(jsonObject.optInt("copyRight"));

                        UnitInfo unit = new UnitInfo();
                        unit.setDxfid(jsonObject.optString("dxfid"));
                        // The unit id reuses "fid", the same value stored above as the user's unit
                        // id.
                        unit.setId(jsonObject.optString("fid"));
                        unit.setName(jsonObject.optString("schoolname"));
                        unit.setHomepageTitle(jsonObject.optString("homepageTitle"));
                        result.setUserInfo(user);
                        result.setUnitInfo(unit);
                    }
                } else {
                    int errorCode = jsonLogin.optInt("errorCode");
                    result.setErrorCode(errorCode);
                    result.setErrorMsg(jsonLogin.optString("errorMsg"));
                    // Only error code -5 reads the msg object's url and toolbarType, and
                    // toolbarType defaults to 2 when absent.
                    if (errorCode == -5) {
                        JSONObject jsonObject = jsonLogin.optJSONObject("msg");
                        if (jsonObject != null) {
                            result.setMsg(jsonObject.optString("url"));
                            result.setStatus(jsonObject.optInt("toolbarType", 2));
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed body is only logged; the result keeps whatever was set before
                // parsing failed.
                e.printStackTrace();
            }
        }
    }
}
