package com.elnoren.mobile.editor;

import java.util.UUID;

/**
 * A callback waiting for the result of a script run in the editor's page: the bridge matches the
 * page's answer to it by its id and hands the result to onCallback.
 */
public abstract class ChooseMemberCreator {
    private final String callbackId = UUID.randomUUID().toString();

    public String getCallbackId() {
        return callbackId;
    }

    public abstract void onCallback(String result);
}
