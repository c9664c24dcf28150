package com.elnoren.mobile.pay.event;

/**
 * Posted on the event bus when a payment made outside the payment screen (WeChat pay) returns.
 */
public class PayResultEvent {
    private final boolean success;

    public PayResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
