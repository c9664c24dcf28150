package com.elnoren.email.enums;

/**
 * Login failures: the code is looked for in the server's answer, the text is shown to the user.
 */
public enum LoginError {
    AUTHENTICATIONFAILED("AUTHENTICATIONFAILED", "邮箱账号或密码错误");

    private final String errorCode;
    private final String message;

    LoginError(String errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return message;
    }
}
