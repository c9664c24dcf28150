/*
 * String keys for intent extras, plus the int codes stored under them, marking where a screen was
 * opened from, its source and its UI mode. The codes are plain ints with no enforced ranges, so a
 * reader must know which key a value came from in order to read it.
 */
package com.elnoren.mobile.common;

public class FromConstants {

    /**
     * Each key holds its name in lowercase; EXTRA_FROM holds the same string as KEY_FROM, so
     * either one addresses the same extra.
     */
    public static String EXTRA_FROM = "extra_from";
    public static String EXTRA_FROM2 = "extra_from2";
    public static String EXTRA_FROM3 = "extra_from3";
    public static String EXTRA_FROM4 = "extra_from4";

    /**
     * TYPE_1 through TYPE_40 each equal their suffix. They are static but not final, so they
     * cannot label switch cases, and any class can reassign them.
     */
    public static int TYPE_1 = 1;
    public static int TYPE_2 = 2;
    public static int TYPE_3 = 3;
    public static int TYPE_4 = 4;
    public static int TYPE_5 = 5;
    public static int TYPE_6 = 6;
    public static int TYPE_7 = 7;
    public static int TYPE_8 = 8;
    public static int TYPE_9 = 9;
    public static int TYPE_10 = 10;
    public static int TYPE_11 = 11;
    public static int TYPE_12 = 12;
    public static int TYPE_13 = 13;
    public static int TYPE_14 = 14;
    public static int TYPE_15 = 15;
    public static int TYPE_16 = 16;
    public static int TYPE_17 = 17;
    public static int TYPE_18 = 18;
    public static int TYPE_19 = 19;
    public static int TYPE_20 = 20;
    public static int TYPE_21 = 21;
    public static int TYPE_22 = 22;
    public static int TYPE_23 = 23;
    public static int TYPE_24 = 24;
    public static int TYPE_25 = 25;
    public static int TYPE_26 = 26;
    public static int TYPE_27 = 27;
    public static int TYPE_28 = 28;
    public static int TYPE_29 = 29;
    public static int TYPE_30 = 30;
    public static int TYPE_31 = 31;
    public static int TYPE_32 = 32;
    public static int TYPE_33 = 33;
    public static int TYPE_34 = 34;
    public static int TYPE_35 = 35;
    public static int TYPE_36 = 36;
    public static int TYPE_37 = 37;
    public static int TYPE_38 = 38;
    public static int TYPE_39 = 39;
    public static int TYPE_40 = 40;

    /** Extra keys: the caller's origin and its source. KEY_FROM is the key the callers put EXTRA_FROM under. */
    public static final String KEY_FROM = "extra_from";
    public static final String KEY_SOURCE = "key_source";
    public static final String KEY_CONTACTS_SOURCE = "key_contacts_source";
    public static final String EXTRA_SOURCE = "extra_source";
    public static final String EXTRA_SUB_FROM = "extra_sub_from";
    public static final String UI_FLAG = "ui_flag";

    /**
     * Origin codes stored under those keys. FROM_CHAT_GROUP is the TYPE_4 that the chat's person
     * pickers are opened with; the others differ from each other and from the TYPE_ codes.
     */
    public static final int FROM_CHAT = 101;
    public static final int FROM_CHAT_CREATE = 102;
    public static final int FROM_CHAT_GROUP = 4;
    public static final int FROM_CHAT_SINGLE = 104;
    public static final int FROM_CLOUD_DISK = 105;
    public static final int FROM_CLOUD_DISK_NORMAL = 106;
    public static final int FROM_CREATE_CHAT = 107;
    public static final int FROM_DEPARTMENT = 108;
    public static final int FROM_FORWARD = 109;
    public static final int FROM_FRIEND_NOTE = 110;
    public static final int FROM_FRIEND_SUBSCRIPTION = 111;
    public static final int FROM_GROUP_BROWSE = 112;
    public static final int FROM_GROUP_NOTICE = 113;
    public static final int FROM_GROUP_REPLY = 114;
    public static final int FROM_MANAGED_CIRCLES = 115;
    public static final int FROM_MEMBER_VIEW = 116;
    public static final int FROM_NOTE = 117;
    public static final int FROM_REPLY = 118;
    public static final int FROM_SELECT_ONLY = 119;
    public static final int FROM_TOPIC_NOTE = 120;
    public static final int FROM_WITHOUT_PRAISE = 121;
    public static final int ATTACHMENT_LIST = 122;
    public static final int ECHAT_RED_PACKAGE = 123;
    public static final int NEW_COURSE = 124;
    /**
     * TYPE_ATTENTION_SEARCH, TYPE_CREATE_CHAT and TYPE_SELECT_NOTE are origin codes in the 101 to
     * 128 run, not members of the TYPE_1 to TYPE_40 series.
     */
    public static final int TYPE_ATTENTION_SEARCH = 125;
    public static final int TYPE_CREATE_CHAT = 126;
    public static final int TYPE_SELECT_NOTE = 127;
    public static final int UI_FLAG_NOTE = 128;
    /**
     * Source and contacts codes reuse small values: 1 is both SOURCE_RECOMMEND and
     * CONTACTS_ORGANIZATION and equals TYPE_1, and 2 is both CONTACTS_MY and TYPE_2, so only the
     * key they are stored under tells them apart.
     */
    public static final int SOURCE_NORMAL = 0;
    public static final int SOURCE_RECOMMEND = 1;
    public static final int CONTACTS_ORGANIZATION = 1;
    public static final int CONTACTS_MY = 2;
}
