/*
 * Describes the ContactPersonInfo table as 24 column names with a type string at the same index,
 * which the TableContract base class reads through the overridden getters. It rebuilds the table
 * on upgrades from any version below 30. ContactPersonRowMapper reads rows of this shape by the
 * same names. PersonInGroupDao reuses these constants for the columns it shares with
 * ContactExtraTable.
 */
package com.elnoren.mobile.contacts.dao;

import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.TableContract;
import com.elnoren.core.b.TableHelper;

public class ContactTable extends TableContract {
    public final static String TABLE_NAME = "ContactPersonInfo";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_PUID = "puid";
    public static final String COLUMN_FID = "fid";
    public static final String COLUMN_DXFID = "dxfid";
    public static final String COLUMN_PPFID = "ppfid";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NICK = "nick";			// 尼克名
    public static final String COLUMN_CATA = "cata";
    public static final String COLUMN_PHONE = "phone";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_FULLPINYIN = "fullpinyin";
    public static final String COLUMN_SIMPLEPINYIN = "simplepinyin";
    public static final String COLUMN_DEPT = "dept";
    public static final String COLUMN_RIGHTS = "rights";
    public static final String COLUMN_PIC = "pic";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_SEX = "sex";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_SCHOOLNAME = "schoolname";	// 学校名称
    public static final String COLUMN_TOPSIGN = "topsign";
    public static final String COLUMN_INSERT_TIME = "insertTime";   // 插入时间
    public static final String COLUMN_ATTENTION_TIME = "attentionTime";
    public static final String COLUMN_ALIAS = "alias";			// 别名

    /**
     * The order defines the table's column order and must match COLUMN_TYPES index for index.
     * These names are also the keys PersonInGroupDao writes into PersonInGroup, so renaming one
     * here changes that table's writes too.
     */
    public final static String[] COLUMNS = {
            COLUMN_ID,
            COLUMN_UID,
            COLUMN_PUID,
            COLUMN_FID,
            COLUMN_DXFID,
            COLUMN_PPFID,
            COLUMN_NAME,
            COLUMN_NICK,
            COLUMN_CATA,
            COLUMN_PHONE,
            COLUMN_EMAIL,
            COLUMN_FULLPINYIN,
            COLUMN_SIMPLEPINYIN,
            COLUMN_DEPT,
            COLUMN_RIGHTS,
            COLUMN_PIC,
            COLUMN_TYPE,
            COLUMN_SEX,
            COLUMN_STATUS,
            COLUMN_SCHOOLNAME,
            COLUMN_TOPSIGN,
            COLUMN_INSERT_TIME,
            COLUMN_ATTENTION_TIME,
            COLUMN_ALIAS
    };

    /**
     * Holds 24 entries, one per name. id, cata, type, sex, status, topsign and the two time
     * columns are integer, and the rest are text. For example, index 21 (insertTime) gets "
     * integer".
     */
    public final static String[] COLUMN_TYPES = {
            " integer",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " text",
            " integer",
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
            " integer",
            " integer",
            " integer",
            " text",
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
     * Returns the type array, which is parallel to getColumnNames.
     */
    @Override
    public String[] getIndexes() {
        return COLUMN_TYPES;
    }

    @Override
    public String[] getUniqueColumns() {
        return null;
    }

    /**
     * An upgrade from any version below 30 drops the table, discarding all stored contacts,
     * recreates it from this contract and returns true. From 30 onward it returns false and the
     * table is left as is. For example, 29 to 31 rebuilds the table, while 30 to 31 does not.
     */
    @Override
    public boolean shouldUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        if (oldVersion < 30) {
        	TableHelper.dropTable(database, getTableName());
        	TableHelper.createTable(database, this, getTableName());
            return true;
        }
        return false;
    }
}
