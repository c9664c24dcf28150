/*
 * Defines the SQLite table "dynamic_cache" through the TableContract getters: the table name, five
 * column names and their SQL types. The two static arrays are matched by position, so the type at
 * each index belongs to the column at the same index.
 */
package com.elnoren.mobile.note.db;

import com.elnoren.core.b.TableContract;

public class DynamicCacheTable extends TableContract {

	public static final String tableName = "dynamic_cache";

    // 动态笔记类型
    public static final String columnType = "dynamic_type";
    // 动态属于哪个群
    public static final String columnGroupId = "group_id";
    // 当前页码
    public static final String columnPage = "page";
    // 内容Json
    public static final String columnContent = "cache_content";
    // 评论或点赞的人
    public static final String columnPuids = "puids";

	@Override
	public String getTableName() {
		return tableName;

	}

	@Override
	public String[] getColumnNames() {
		return columnNames;
	}

	@Override
	public String[] getColumnTypes() {
		return columnTypes;
	}

	/**
	 * Returning null declares no unique columns for this table.
	 */
	@Override
	public String[] getUniqueColumns() {
		return null;
	}

	/**
	 * The order here must match columnTypes below, entry for entry.
	 */
	public final static String columnNames[] = {
			// 动态笔记类型
			columnType,
            // 动态的群ID
            columnGroupId,
            // 当前页码
            columnPage,
            // 内容
            columnContent,
            // 点赞或评论的用户puid
			columnPuids
	};

	/**
	 * Each entry is the SQL type for the column at the same index in columnNames.
	 */
	public final static String columnTypes[] = {
			" integer", // 动态笔记类型
            // 动态属于哪个群
            " text",
            // 当前页码
            " integer",
            // 动态笔记内容
            " text",
            // 点赞或评论的用户
			" text"

	};

}
