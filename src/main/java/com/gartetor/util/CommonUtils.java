package com.gartetor.util;

/**
 * CommonUtils2 under the name its callers use.
 */
public class CommonUtils extends CommonUtils2 {
}
