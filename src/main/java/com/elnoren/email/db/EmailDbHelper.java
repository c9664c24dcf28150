/*
 * Creates and migrates the app's SQLite mail database and hands out one shared helper. getInstance
 * builds it lazily on the application context, and releaseInstance closes its database and clears
 * it so the next call starts fresh. onCreate lays out all seven tables for a new install at the
 * current version, and onUpgrade replays the later steps for older files, so the two must stay in
 * step.
 */
package com.elnoren.email.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elnoren.email.constants.DbColumns;
import com.elnoren.email.utils.LogUtil;

public class EmailDbHelper extends SQLiteOpenHelper implements DbColumns {

	private static final String	logTag	= "EmailDBHelper.class";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, with their stored
	 * version as oldVersion.
	 */
	private static final int databaseVersion = 3;
	private static EmailDbHelper instance;

	private static String databaseName = "elnoren_mail.db";

	/**
	 * The CREATE statements spell table names literally, and only failQueueTableName is used in
	 * SQL here, so these strings must match them.
	 */
	public static String accountTableName	 	= "AccountTable";
	public static String folderTableName 		= "FolderTable";
	public static String mailTableName   		= "MailTable";
	public static String serverTableName 		= "ServerTable";
	public static String attachmentTableName 	= "AttachmentTable";
	public static String failQueueTableName    = "FailQueueTable";
    public static final String accountBindTableName     = "AccountBindTable";    // 存储账号绑定状态
	
	/**
	 * Public, so callers can also build separate helpers that bypass the shared instance.
	 */
	public EmailDbHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
	}

	/**
	 * Synchronized so concurrent first calls build just one helper; the application context keeps
	 * the cached helper from holding the caller's Context.
	 */
	public static synchronized EmailDbHelper getInstance(Context context) {
		if ( instance == null ) {
			instance = new EmailDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Every statement uses IF NOT EXISTS, so onUpgrade can rerun this on an old file without
	 * touching tables it already has, though existing tables gain no new columns. AccountTable's
	 * autoincrement uid is the key that ServerTable and FolderTable reference, and SQLite checks
	 * these REFERENCES clauses only when foreign-key enforcement is on for the connection.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
    		//账号表
    		db.execSQL("CREATE TABLE IF NOT EXISTS AccountTable ("
    		      + "uid INTEGER primary key autoincrement, "
    		      + "loginName TEXT" + ")");

    		//账号邮箱服务器表
    		db.execSQL("CREATE TABLE IF NOT EXISTS ServerTable ("
		          + "loginName  TEXT, "
		          + "password TEXT, "
		          + "connectionType  INTEGER ,"
		          + "serverName TEXT, "
		          + "port INTEGER, "
		          + "authType INTEGER, "
                  + "authToken TEXT, "
		          + "protocol INTEGER, "
		          + "uid INTEGER, "
		          + "FOREIGN KEY(uid) REFERENCES AccountTable(uid)"
		          + ")");

    		//文件夹表
    		db.execSQL("CREATE TABLE IF NOT EXISTS FolderTable (\n"
		          + "                    folderId INTEGER PRIMARY KEY autoincrement, uid INTEGER, \n"
		          + "                    folderName TEXT, \n"
		          + "                    unReadMailCount INTEGER,\n"
		          + "                    type INTEGER, \n"
		          + "                    FOREIGN KEY(uid) REFERENCES AccountTable(uid)"
		          + ")");

		// One row per message, tied to an account and folder by its uid and folderId columns
		// without a declared foreign key; the declared type TimeStamp gives dateTime NUMERIC
		// affinity in SQLite.
		db.execSQL("CREATE TABLE IF NOT EXISTS MailTable (\n"
	              + "mailID INTEGER  PRIMARY KEY autoincrement, \n"
	              + "uid INTEGER, \n"
	              + "folderId INTEGER, \n"
	              + "isStar INTEGER, \n"
	              + "isEnvelope INTEGER, \n"
	              + "subject TEXT, \n"
	              + "fromAdd TEXT, \n"
	              + "toAdd TEXT, \n"
	              + "cc TEXT, \n"
	              + "bcc TEXT, \n"
    	          + "body TEXT, \n"
    	          + "textBody TEXT, \n"
	              + "msgId TEXT, \n"
	              + "msgUid TEXT, \n"
	              + "isHasAttach INTEGER, \n"
	              + "msgnum INTEGER, \n"
	              + "isHtml INTEGER, \n"
	              + "data BLOB, \n"
	              + "attachmentId TEXT, \n"
	              + "dateTime TimeStamp, \n"
	              + "isRead INTEGER, \n"
	              + "action INTEGER, \n"
                  + "status INTEGER, \n"
	              + "error BLOB" + "\n)");
		
		// No key column: attachments are found by the msgId text, so one message may own several
		// rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS AttachmentTable ( "
		          + "msgId TEXT, "
		          + "localPath TEXT, "
		          + "attachName TEXT, "
		          + "remoteUrl TEXT, "
		          + "favorite INTEGER"
		          + ")");

        // Keeps failed operations with up to five text parameters, a failure count and time
        // stamps; onUpgrade creates it with the same columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS FailQueueTable (\n"
                + "uid INTEGER, \n"             // 账号ID
                + "folderId INTEGER, \n"        // 文件夹ID
                + "msgId TEXT, \n"              // 消息ID
                + "msgUid TEXT, \n"             // uid
                + "isHasAttach INTEGER, \n"     // 消息附件
                + "optType INTEGER, \n"         // 操作类型
                + "type INTEGER, \n"            // 类型
                + "optParam1 TEXT, \n"          // 操作参数１
                + "optParam2 TEXT, \n"          // 操作参数２
                + "optParam3 TEXT, \n"          // 操作参数３
                + "optParam4 TEXT, \n"          // 操作参数４
                + "optParam5 TEXT, \n"          // 操作参数５
                + "optCount INTEGER, \n"        // 失败次数
                + "failTime INTEGER, \n"        // 失败时间
                + "lastOptTime INTEGER" + "\n)");  // 最后一次操作时间

        // No key or uniqueness rule, so duplicate rows for one uid are possible; isDelete and
        // isCurrent are plain integer flags.
        db.execSQL("CREATE TABLE IF NOT EXISTS AccountBindTable (\n"
                + "uid INTEGER, \n"             // 账号ID
                + "studyUid TEXT, \n"           // 绑定的用户ID
                + "loginName TEXT, \n"          // 绑定的邮箱地址
                + "isDelete INTEGER, \n"        // 账户是否删除
                + "isCurrent INTEGER " + "\n)");  // 账户是否当前登陆账户
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    // Steps run in ascending order and each is guarded by oldVersion, so a version 1 file
	    // passes through all three in turn.
	    if (oldVersion < 2) {
            LogUtil.log(logTag, "当oldVersion < 2 oldVersion = "+oldVersion
                    + "newVersion= "+newVersion+"db Current Version "+db.getVersion());
            // Reuses onCreate, whose IF NOT EXISTS guards make it a no-op for tables the file
            // already has.
            onCreate(db);
        }
        if (oldVersion < 3) {       // 增加账号绑定数据表。失败队列数据表
            LogUtil.log(logTag, "当oldVersion < 3 oldVersion = "+oldVersion
                    + "newVersion= "+newVersion+"db Current Version "+db.getVersion());
            // Repeats the onCreate definitions so an upgraded file ends with the same columns as a
            // fresh install.
            db.execSQL("CREATE TABLE IF NOT EXISTS AccountBindTable (\n"
                    + "uid INTEGER, \n"             // 账号ID
                    + "studyUid TEXT, \n"           // 绑定的用户ID
                    + "loginName TEXT, \n"          // 绑定的邮箱地址
                    + "isDelete INTEGER, \n"        // 账户是否删除
                    + "isCurrent INTEGER " + "\n)");  // 账户是否当前登陆账户

            db.execSQL("CREATE TABLE IF NOT EXISTS FailQueueTable (\n"
                    + "uid INTEGER, \n"             // 账号ID
                    + "folderId INTEGER, \n"        // 文件夹ID
                    + "msgId TEXT, \n"              // 消息ID
                    + "msgUid TEXT, \n"             // uid
                    + "isHasAttach INTEGER, \n"     // 消息附件
                    + "optType INTEGER, \n"         // 操作类型
                    + "type INTEGER, \n"            // 类型
                    + "optParam1 TEXT, \n"          // 操作参数１
                    + "optParam2 TEXT, \n"          // 操作参数２
                    + "optParam3 TEXT, \n"          // 操作参数３
                    + "optParam4 TEXT, \n"          // 操作参数４
                    + "optParam5 TEXT, \n"          // 操作参数５
                    + "optCount INTEGER, \n"        // 失败次数
                    + "failTime INTEGER, \n"        // 失败时间
                    + "lastOptTime INTEGER" + "\n)");  // 最后一次操作时间
        }
        // With databaseVersion at 3, every upgrade has oldVersion below 4, so this step always
        // runs last and discards any rows FailQueueTable held before recreating it empty.
        if (oldVersion < 4) {
            LogUtil.log(logTag, "当oldVersion < 4 oldVersion = "+oldVersion
                    + "newVersion= "+newVersion+"db Current Version "+db.getVersion());
            db.execSQL("DROP TABLE IF EXISTS " + failQueueTableName);
            db.execSQL("CREATE TABLE IF NOT EXISTS FailQueueTable (\n"
                    + "uid INTEGER, \n"             // 账号ID
                    + "folderId INTEGER, \n"        // 文件夹ID
                    + "msgId TEXT, \n"              // 消息ID
                    + "msgUid TEXT, \n"             // uid
                    + "isHasAttach INTEGER, \n"     // 消息附件
                    + "optType INTEGER, \n"         // 操作类型
                    + "type INTEGER, \n"            // 类型
                    + "optParam1 TEXT, \n"          // 操作参数１
                    + "optParam2 TEXT, \n"          // 操作参数２
                    + "optParam3 TEXT, \n"          // 操作参数３
                    + "optParam4 TEXT, \n"          // 操作参数４
                    + "optParam5 TEXT, \n"          // 操作参数５
                    + "optCount INTEGER, \n"        // 失败次数
                    + "failTime INTEGER, \n"        // 失败时间
                    + "lastOptTime INTEGER" + "\n)");  // 最后一次操作时间

        }
	}
	
	@Override
	public void onOpen(SQLiteDatabase db){
	    super.onOpen(db);
	}
	
	/**
	 * Closes the shared database and drops the cached helper, and getWritableDatabase may first
	 * open the file if it was closed. Failures are only logged, and instance is cleared either
	 * way.
	 */
	public void releaseInstance() {
		if (instance != null) {
			try {
				instance.getWritableDatabase().close();
			} catch (Exception e) {
                LogUtil.log(logTag, Log.getStackTraceString(e));
			}
			instance = null;
		}
	}


}
