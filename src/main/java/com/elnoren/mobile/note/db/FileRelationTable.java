/*
 * Defines the SQLite table "file_relation" through the TableContract getters: five text columns
 * holding a server URL, a local path, two object ids and a file type. The names and types arrays
 * are read in parallel by index.
 */
package com.elnoren.mobile.note.db;

import com.elnoren.core.b.TableContract;

public class FileRelationTable extends TableContract {

	public static final String tableName = "file_relation";

	// 服务端URL
	public static final String columnUrl = "url";
	// 本地路径
	public static final String columnLocalPath = "local_path";
	// 对象ID
	public static final String columnObjectId = "object_id";
	// 对象ID2
	public static final String columnObjectId2 = "object_id2";
	// 文件类型
	public static final String columnFileType = "file_type";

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
			// 服务端URL
			columnUrl,
            // 本地路径
            columnLocalPath,
            // 对象ID
            columnObjectId,
            // 对象ID2
            columnObjectId2,
            // 文件类型
			columnFileType
	};

	/**
	 * All five columns are text, listed in the same order as columnNames.
	 */
	public final static String columnTypes[] = {
			" text", // 服务端URL
            // 本地路径
            " text",
            // 对象ID
            " text",
            // 对象ID2
            " text",
            // 文件类型
			" text"

	};

}
