/*
 * Describes the app table schema for TableContract: a base name, 22 column names and their SQLite
 * types. getTableName gives only the base "app", and AppCache passes an AppTable to
 * TableHelper.createTable along with a table name that adds the cache id.
 */
package com.elnoren.mobile.app.cata;

import com.elnoren.core.b.TableContract;

public class AppTable extends TableContract {
    public static final String TABLE_NAME = "app";
    public static final String COLUMN_AID = "aId";
    public static final String COLUMN_APP_ID = "appId";
    public static final String COLUMN_APP_NAME = "appName";
    public static final String COLUMN_CATA_ID = "cataId";
    public static final String COLUMN_OWNER = "owner";
    public static final String COLUMN_UNIT_ID = "unitId";
    public static final String COLUMN_SITE_ORDER = "siteOrder";
    public static final String COLUMN_APP_URL = "appUrl";
    public static final String COLUMN_AVAILABLE = "available";
    public static final String COLUMN_RESOURCE_TYPE = "resourceType";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_FOCUS = "focus";
    public static final String COLUMN_LOGIN_ID = "loginId";
    public static final String COLUMN_LOGO_URL = "logoUrl";
    public static final String COLUMN_LOGIN_URL = "loginUrl";
    public static final String COLUMN_NEED_LOGIN = "needLogin";
    public static final String COLUMN_PROPERTIES = "properties";
    public static final String COLUMN_USER_CLIENT_TOOL = "userClientTool";
    public static final String COLUMN_OTHER_CONFIG = "otherConfig";
    public static final String COLUMN_ADD_STATE = "addState";
    public static final String COLUMN_UPDATE_TIME = "updateTime";
    public static final String COLUMN_JSON_STR = "jsonStr";
    /**
     * The names repeat the COLUMN_ constants as literals, in the same order as COLUMN_TYPES, so
     * adding or renaming a column means changing both arrays and the constant together.
     */
    public static String[] COLUMNS = new String[]{"aId", "appId", "appName", "cataId", "owner", "unitId", "siteOrder", "appUrl", "available", "resourceType", "description", "focus", "loginId", "logoUrl", "loginUrl", "needLogin", "properties", "userClientTool", "otherConfig", "addState", "updateTime", "jsonStr"};
    /**
     * Each type pairs with the COLUMNS entry at the same index; for example, index 6, siteOrder,
     * is integer. Every entry starts with a space.
     */
    public static String[] COLUMN_TYPES = new String[]{" text", " text", " text", " text", " text", " text", " integer", " text", " integer", " integer", " text", " integer", " integer", " text", " text", " integer", " text", " integer", " text", " integer", " integer", " text"};

    public AppTable() {
    }

    @Override
    public String getTableName() {
        return "app";
    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public String[] getIndexes() {
        // Returns the type array, matched by position to getColumnNames.
        return COLUMN_TYPES;
    }

    @Override
    public String[] getUniqueColumns() {
        return null;
    }
}
