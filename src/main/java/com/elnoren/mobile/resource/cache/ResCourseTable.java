/*
 * Declares tb_res_course, a per-user course table with category id, key, content, sn, cfid and top
 * sign. Besides the plain contract methods, it overrides shouldUpgrade so the table is rebuilt
 * empty when the stored schema is older than 51.
 */
package com.elnoren.mobile.resource.cache;

import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.TableContract;
import com.elnoren.core.b.TableHelper;

/**
 * 课程的key和排序信息
 */
public class ResCourseTable extends TableContract{
    public static final String TABLE_NAME = "tb_res_course";
    public static final String USER_ID = "user_id";
    public static final String CATA_ID= "cata_id";
    public static final String KEY = "key";
    public static final String CFID = "cfid";
    public static final String CONTENT = "content";
    public static final String SN = "sn";
    public static final String TOP_SIGN = "top_sign";
    public static String[] COLUMNS = {USER_ID, CATA_ID, KEY, CONTENT, SN, CFID, TOP_SIGN};
    /**
     * Types pair with COLUMNS by index, not with the order the constants are declared in, so sn,
     * cfid and top_sign are the three integer columns.
     */
    public static final String[] COLUMN_TYPES = {" text", " text", " text", " text", " integer", " integer", " integer"};
    public static final String[] COLUMN_DEFAULTS = {" ", " ", " ", " ", " ", " -1", "0"};
    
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

    @Override
    public boolean shouldUpgrade(SQLiteDatabase database, int oldVersion, int newVersion){
    	boolean fixed = false;
    	// Dropping and recreating loses every cached row. oldVersion 50 rebuilds the table and
    	// returns true; 51 or higher leaves it alone and returns false.
    	if(oldVersion < 51){
    		TableHelper.dropTable(database, TABLE_NAME);
    		TableHelper.createTable(database, this, TABLE_NAME);
    		fixed = true;
    	}
    	return fixed;
    }
}
