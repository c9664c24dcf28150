package com.gartetor.image.loader;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Why an image could not be loaded.
 */
public class LoadingException extends Exception {

    private final FailReason.FailType type;

    public LoadingException(FailReason reason) {
        super(reason.getCause());
        this.type = reason.getType();
    }

    public FailReason.FailType getType() {
        return type;
    }

    /** The failure as text: its kind and, when there is one, its cause. */
    public String getErrorMessage() {
        Throwable cause = getCause();
        return cause != null && cause.getMessage() != null ? type + ": " + cause.getMessage() : String.valueOf(type);
    }
}
