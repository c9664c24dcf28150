package com.gartetor.common;

/**
 * OptionPopup under the name its callers use.
 */
public class OptionMenuPopup extends OptionPopup {

    public interface OnOptionSelectedListener extends OptionListener {
    }
}
