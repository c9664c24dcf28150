package com.gartetor.loader;

/**
 * What a loader hands back: the status (1 is success), a message, the raw response text and
 * the data that a parser made of it.
 */
public class Result {

    private int status;
    private String message;
    private String rawData;
    private Object data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
