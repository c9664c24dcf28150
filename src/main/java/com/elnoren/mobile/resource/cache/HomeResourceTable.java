/*
 * Declares the homeResource table and its columns: category id and name, key, top sign, owner,
 * unit id, order and content. No unique columns are declared. Each contract method returns one of
 * the static arrays, and COLUMN_TYPES lines up with COLUMNS by index, so topSign and resOrder are
 * integers and the other six columns are text.
 */
package com.elnoren.mobile.resource.cache;

import com.elnoren.core.b.TableContract;

public class HomeResourceTable extends TableContract{
    public static final String TABLE_NAME = "homeResource";
    public static final String CATA_ID = "cataId";
    public static final String CATA_NAME = "cataName";
    public static final String KEY = "key";
    public static final String TOP_SIGN = "topSign";
    public static final String OWNER = "owner";
    public static final String UNIT_ID = "unitId";
    public static final String RES_ORDER = "resOrder";
    public static final String CONTENT="content";
    public static String[] COLUMNS = {
        CATA_ID, CATA_NAME, KEY, TOP_SIGN, OWNER, UNIT_ID,RES_ORDER,CONTENT
    };
        
    /**
     * Keep this array the same length and order as COLUMNS, because types are matched to names by
     * position.
     */
    public static final String[] COLUMN_TYPES = {
    		" text", " text", " text", " integer", " text", " text", " integer", " text"};
    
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
