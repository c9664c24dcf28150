package com.gartetor.scholarship.document;

/**
 * The outcome of an operation: result (1 is success) and its message.
 */
public class OperationResult {

    private int result;
    private String msg;

    public void setResult(int result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
