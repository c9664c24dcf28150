/*
 * Integer codes for single-item and multi-item forwarding mode.
 */
package com.elnoren.mobile.forward;

public class ForwardConstants {

    public static final int MODE_SINGLE = 0;

    public static final int MODE_MULTI = 1;
}
