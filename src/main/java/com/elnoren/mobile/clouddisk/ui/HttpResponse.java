package com.elnoren.mobile.clouddisk.ui;

/**
 * A finished HTTP request: its status code and body.
 */
public class HttpResponse {
    private final int statusCode;
    private final String stringEntity;

    public HttpResponse(int statusCode, String stringEntity) {
        this.statusCode = statusCode;
        this.stringEntity = stringEntity;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStringEntity() {
        return stringEntity;
    }
}
