/*
 * Declares the resControl table, which holds access settings per category: availability, whether
 * login is needed, login id and URL, usable URL, account key and other configuration. Its nine
 * names and nine type suffixes pair by position. That makes available, needLogin and loginId
 * integers and the remaining six columns text. No unique columns are declared.
 */
package com.elnoren.mobile.resource.cache;

import com.elnoren.core.b.TableContract;

public class ResControlTable extends TableContract{
    public static final String TABLE_NAME = "resControl";
    public static final String CATA_ID = "cataId";
    public static final String CATA_NAME = "cataName";
    public static final String AVAILABLE = "available";
    public static final String NEED_LOGIN = "needLogin";
    public static final String LOGIN_ID = "loginId";
    public static final String LOGIN_URL = "loginUrl";
    public static final String USABLE_URL = "usableUrl";
    public static final String ACCOUNT_KEY = "accountKey";
    public static final String OTHER_CONFIG = "otherConfig";
    public static String[] COLUMNS = {
        CATA_ID, CATA_NAME, AVAILABLE, NEED_LOGIN, LOGIN_ID, LOGIN_URL, USABLE_URL, ACCOUNT_KEY,
        OTHER_CONFIG
    };
        
    /**
     * Adding a setting means appending a name to COLUMNS and a type at the same index here.
     */
    public static final String[] COLUMN_TYPES = {
    		" text", " text", " integer", " integer", " integer", " text", " text", " text", " text"};
    
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public String[] getIndexes() {
        return COLUMN_TYPES;
    }

    @Override
    public String[] getUniqueColumns() {
        return null;
    }
}
