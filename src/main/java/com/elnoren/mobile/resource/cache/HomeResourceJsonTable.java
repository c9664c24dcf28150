/*
 * Describes the tb_home_resource table, which holds resource JSON per user and category key, along
 * with update time, top sign, order number and a record count. COLUMNS, COLUMN_TYPES and
 * COLUMN_DEFAULTS are parallel arrays of eight entries matched by index. For example, index 3
 * (resource_json) pairs with " text" and " ", and index 4 (update_time) pairs with " integer" and
 * " DEFAULT 0".
 */
package com.elnoren.mobile.resource.cache;

import com.elnoren.core.b.TableContract;

public class HomeResourceJsonTable extends TableContract{
    public static final String TABLE_NAME = "tb_home_resource";
    public static final String USER_ID = "user_id";
    public static final String CATA_ID= "cataid";
    public static final String RESOURCE_KEY = "resource_key";
    public static final String RESOURCE_JSON = "resource_json";
    public static final String UPDATE_TIME = "update_time";
    public static final String TOP_SIGN = "top_sign";
    public static final String ORDER_NUMBER = "order_number";
    public static final String RECORD_COUNT = "record_count";
    /**
     * A new column needs a matching entry at the same index in COLUMN_TYPES and COLUMN_DEFAULTS,
     * or every later column pairs with the wrong suffix.
     */
    public static final String[] COLUMNS = {USER_ID, CATA_ID, RESOURCE_KEY, RESOURCE_JSON,
            UPDATE_TIME, TOP_SIGN, ORDER_NUMBER,RECORD_COUNT};
    public static final String[] COLUMN_TYPES = {" text", " text", " text", " text",
    	" integer", " integer", " integer", " integer"};
    
	/**
	 * Text columns get a single space and integer columns get a DEFAULT 0 clause.
	 */
	public static final String[] COLUMN_DEFAULTS = { " ", " ", " ", " ",
			" DEFAULT 0", " DEFAULT 0", " DEFAULT 0", " DEFAULT 0" };

	/**
	 * Hands back COLUMN_DEFAULTS, one suffix per column in COLUMNS order.
	 */
	@Override
	public String[] getUniqueColumns() {
		return COLUMN_DEFAULTS;
	}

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
}
