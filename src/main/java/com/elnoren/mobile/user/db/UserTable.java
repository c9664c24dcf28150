/*
 * Describes the user table for the shared TableContract base: its name, its column names and one
 * type per column. COLUMNS and COLUMN_TYPES are parallel arrays of 24 entries each, so position i
 * in one gives the type of position i in the other. A new column must be added at the same index
 * in both arrays, and UserDao and UserRowMapper must be taught about it too.
 */
package com.elnoren.mobile.user.db;

import com.elnoren.core.b.TableContract;

public final class UserTable extends TableContract {
    public static final String TABLE_NAME = "user";

    public static final String COL_ID = "id";
    public static final String COL_REAL_NAME = "realName";

    public static final String COL_INVITECODE = "invitecode";
    public static final String COL_CX_ID = "cxId";

    public static final String COL_PUID = "puid";

    public static final String COL_NAME = "name";
    public static final String COL_PASSWORD = "password";

    public static final String COL_AVATAR_URL = "avatarUrl";
    public static final String COL_NICK_NAME = "nickName";
    public static final String COL_TYPE = "type";
    public static final String COL_SEX = "sex";
    public static final String COL_PHONE = "phone";
    public static final String COL_EMAIL = "email";
    public static final String COL_DEPARTMENT = "department";
    public static final String COL_ROLE_ID = "roleId";
    public static final String COL_ACCOUNT_TYPE = "accountType";
    public static final String COL_UNIT_ID = "unitID";
    public static final String COL_RIGHTS = "rights";

    public static final String COL_JSON_STRING = "jsonString";
    public static final String COL_CODE_INFO = "codeInfo";
    public static final String COL_UNIT_CONFIG = "unitConfig";
    public static final String COL_CODE_INFOS = "codeInfos";
    public static final String COL_UNIT_CONFIG_INFO = "unitConfigInfo";
    public static final String COL_COPY_RIGHT = "copyRight";
    /**
     * Order here only fixes the pairing with COLUMN_TYPES. UserDao writes values by name through
     * ContentValues, so its order does not depend on this array.
     */
    public static final String[] COLUMNS = {
            COL_UNIT_ID,
            COL_ID,
            COL_PUID,
            COL_NAME,
            COL_PASSWORD,
            COL_CX_ID,
            COL_ROLE_ID,
            COL_REAL_NAME,
            COL_NICK_NAME,
            COL_DEPARTMENT,
            COL_EMAIL,
            COL_PHONE,
            COL_AVATAR_URL,
            COL_SEX,
            COL_ACCOUNT_TYPE,
            COL_TYPE,
            COL_RIGHTS,
            COL_JSON_STRING,
            COL_INVITECODE,
            COL_CODE_INFO,
            COL_UNIT_CONFIG,
            COL_CODE_INFOS,
            COL_UNIT_CONFIG_INFO,
            COL_COPY_RIGHT
    };
    /**
     * Each entry is an SQLite type name with a leading space. For example, index 0 (unitID) is
     * text and index 14 (accountType) is integer.
     */
    public static final String[] COLUMN_TYPES = {
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " integer",
            " integer",
            " integer",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " integer"
    };

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    /**
     * Hands the base class the per-column type array through this method.
     */
    @Override
    public String[] getIndexes() {
        return COLUMN_TYPES;
    }

    /**
     * Returns null rather than an empty array, so this contract declares no column unique, id
     * included.
     */
    @Override
    public String[] getUniqueColumns() {
        return null;
    }

}
