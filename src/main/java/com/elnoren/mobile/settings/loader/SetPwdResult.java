package com.elnoren.mobile.settings.loader;

/**
 * The reply to a password change: whether it was made, and the server's message or error.
 */
public class SetPwdResult {
    private boolean result;
    private String mes;
    private String errorMsg;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
