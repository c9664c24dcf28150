/*
 * Defines the SQLite table "note_book2" for notebooks: seventeen column name constants, the column
 * list and SQL types that are handed out through the TableContract getters, and an upgrade hook
 * that always answers false. The names and types arrays are matched by index, and their order is
 * set by the arrays rather than by the order of the constant declarations above them.
 */
package com.elnoren.mobile.note.db;

import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.TableContract;

public class NoteBookTable extends TableContract {
	
	public static final String tableName = "note_book2";
	
	public static final String columnId = "id";

	public static final String columnLocalId = "local_id";
	public static final String columnParentCid = "p_cid";
	public static final String columnUserId = "user_id";
	public static final String  columnName= "name";
	public static final String columnIntroduce = "introduce";
	public static final String columnVersionCode = "version_code";
	public static final String columnEditStatus = "edit_status";
	public static final String columnOpen = "open";
	public static final String columnFriendsGroupId = "friends_groupid";
	public static final String columnStick = "stick";
	public static final String columnSort = "sort";
	
	public static final String columnCircleGroupIds = "circle_groupids";
	public static final String columnGroupInfos = "group_infos";
	
	public static final String columnLevel = "level";
	public static final String columnCreateTime = "create_time";
	public static final String columnUpdateTime = "update_time";
	
	
	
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
	 * The seventeen entries follow a different order from the constants above, and columnTypes
	 * follows this order, so an added or moved column has to be changed in both arrays at the same
	 * position.
	 */
	public final static String columnNames[] = { 
		// 笔记本ID
		columnId, 
		// 本地ID
		columnLocalId, 
		// 父笔记本ID
		columnParentCid,
		// 笔记本名称
		columnName,
		// 笔记本介绍
		columnIntroduce,
		//好友分组id
		columnFriendsGroupId,
		// 圈子
	    columnCircleGroupIds,
	    // 群ID和Title
	    columnGroupInfos,
	    //版本号
	    columnVersionCode,
		// 编辑状态
	    columnEditStatus,
	    //open
	    columnOpen,
	    //置顶
	    columnStick,
	    //用户id
	    columnUserId,
	    //排序号
	    columnSort,
	    // 笔记本分层级别
	    columnLevel,
		// 创建时间
		columnCreateTime, 
		// 更新时间
		columnUpdateTime,
		};

	/**
	 * The type at each index belongs to the column at that index in columnNames; sort is stored as
	 * text, while level and both times are integers.
	 */
	public final static String columnTypes[] = { 
		" integer", // 笔记本ID
		" text", // 本地ID
		" text", // 父笔记本ID
		" text", // 笔记本名称
		" text", // 笔记本描述
		" text", //好友分组id
		" text", // 圈子
		" text", // 群ID和Title
		" integer", //版本号 
		" integer", //编辑状态
		" integer",//open
		" integer",//置顶		
		" text", // 用户id
		" text", // 排序
		" integer", //笔记本分层级别
		" integer", //创建时间
		" integer"}; //修改时间
	/**
	 * Returns false for every old and new version pair, whatever the versions are.
	 */
	@Override
	public boolean shouldUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
		return false;
	}
}
