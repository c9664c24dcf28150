/*
 * Shared constants for screen projection: fixed numeric codes, plus a host and port held in
 * mutable statics that start from built-in values.
 */
package com.elnoren.mobile.fanya.coursescreen;

/**
 * 共屏投影相关全局常量
 */
public class ProjectorConstants {
    // 软件内置常量
    public static final int CODE_32 = 32;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_6 = 6;
    public static final int CODE_8 = 8;
    public static final int CODE_257 = 257;
    public static final int CODE_258 = 258;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_259 = 259;
    public static final int CODE_100 = 100;
    /**
     * Negative, so it cannot collide with any of the positive codes above.
     */
    public static final int CODE_NONE = -1;
    public static final int CODE_23 = 23;

    /**
     * Not final, so other code can replace the target host at runtime.
     */
    public static String HOST_IP = "10.0.1.70";
    /**
     * PORT_DEFAULT is a compile-time constant and is inlined, so PORT gets its value here even
     * though it is declared further down.
     */
    public static int PORT = ProjectorConstants.PORT_DEFAULT;

    public static final int PORT_DEFAULT = 7003;
}
