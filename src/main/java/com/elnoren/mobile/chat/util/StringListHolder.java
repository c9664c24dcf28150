/*
 * Holds one process-wide mutable list of strings shared by every caller.
 */
package com.elnoren.mobile.chat.util;

import java.util.ArrayList;
import java.util.List;

public class StringListHolder {
    public static final List<String> items = new ArrayList<>();
}
