/*
 * Mutable holder for the outcome of a login-related request: a result flag, an error code and
 * messages, a status, and optional user, unit and exception objects. Parsers fill only the fields
 * their reply carries. The rest keep Java defaults, so errorCode and status read 0 and the object
 * fields read null unless they are set.
 */
package com.elnoren.mobile.login;

import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

public class LoginResult {

    /**
     * Values meant for errorCode; the result field uses the separate RESULT_ constants.
     */
    public static final int CODE_SERVER_ERROR = 500;
    public static final int CODE_CUSTOM_ERROR = 601;
    /**
     * A new object reads RESULT_FAILED, because the int field starts at 0.
     */
    public static final int RESULT_FAILED = 0;
    public static final int RESULT_SUCCESS = 1;

    private int result;
    private int errorCode;
    private String errorMsg;
    private String msg;
    private int status;
    private UserInfo userInfo;
    private UnitInfo unitInfo;
    private Exception exception;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UnitInfo getUnitInfo() {
        return unitInfo;
    }

    public void setUnitInfo(UnitInfo unitInfo) {
        this.unitInfo = unitInfo;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
