/*
 * Describes the SQLite table PersonInGroup, which holds contact rows tagged with a gid, as two
 * arrays: column names and column type strings that share the same index. The TableContract base
 * class reads them through the overridden getters. PersonInGroupDao writes and deletes its rows,
 * and PersonInGroupRowMapper reads them back under the same names. Its first 24 columns have the
 * same names and types as ContactTable, and gid and eachother follow.
 */
package com.elnoren.mobile.contacts.dao;

import com.elnoren.core.b.TableContract;

/**
 * There is no shouldUpgrade override here, so this table keeps the upgrade behaviour inherited
 * from TableContract.
 */
public class ContactExtraTable extends TableContract {
    public final static String TABLE_NAME = "PersonInGroup";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_PUID = "puid";
    public static final String COLUMN_FID = "fid";
    public static final String COLUMN_DXFID = "dxfid";
    public static final String COLUMN_PPFID = "ppfid";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NICK = "nick";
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
    public static final String COLUMN_SCHOOLNAME = "schoolname";
    public static final String COLUMN_TOPSIGN = "topsign";
    public static final String COLUMN_INSERT_TIME = "insertTime";
    public static final String COLUMN_ATTENTION_TIME = "attentionTime";
    public static final String COLUMN_ALIAS = "alias";
    public static final String COLUMN_GID = "gid";				// 组 id
    public static final String COLUMN_EACHOTHER = "eachother";  // 相互好友标识

    /**
     * The order here is the table's column order. COLUMN_TYPES must hold each name's type at the
     * same index, so both arrays stay at 26 entries and change together. For example, index 8
     * (cata) pairs with " integer" and index 19 (schoolname) pairs with " text".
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
            COLUMN_ALIAS,
            COLUMN_GID,
            COLUMN_EACHOTHER
    };

    /**
     * Every entry starts with a space, and a new type string should follow that form.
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
     * Returns COLUMN_TYPES, the array that lines up index by index with getColumnNames.
     */
    @Override
    public String[] getIndexes() {
        return COLUMN_TYPES;
    }

    /**
     * No unique columns are declared. PersonInGroupDao.savePerson therefore looks for an existing
     * uid and gid row itself before it inserts.
     */
    @Override
    public String[] getUniqueColumns() {
        return null;
    }

}
