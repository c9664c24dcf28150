package com.gartetor.document;

/**
 * The names of the resource types.
 */
public class ResourceTypeMapper {

    private static final String[] NAMES = {"", "图书", "期刊", "报纸", "音频", "视频", "文章", "网页"};

    /** The name of a type number; "" for an unknown one. */
    public static String toTypeName(int type) {
        return type > 0 && type < NAMES.length ? NAMES[type] : "";
    }
}
