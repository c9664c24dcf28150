package com.elnoren.fanya.common.api;

import com.elnoren.fanya.common.ServerConfig;

/**
 * The web pages of the sign-in server that the login screen opens.
 */
public class PageUrls {

    public static String getUnitLoginUrl() {
        return ServerConfig.passportBaseUrl + "login/unit";
    }

    public static String getRegisterUrl() {
        return ServerConfig.passportBaseUrl + "register";
    }

    public static String getForgetPasswordUrl() {
        return ServerConfig.passportBaseUrl + "password/forget";
    }

    public static String getFeedbackUrl() {
        return ServerConfig.appBaseUrl + "feedback";
    }
}
