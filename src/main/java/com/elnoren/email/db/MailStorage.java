/*
 * Keeps the mail client's local SQLite copy of accounts, account bindings, server settings,
 * folders, messages, attachments and a queue of failed server operations, all reached through one
 * shared instance. init must run first. It picks the database helper and loads the current account
 * id into uid, which many of the folder, mail and failed-queue queries then use to scope rows.
 * Folder names are turned into folder ids through FolderTable before a mail row is read or
 * written, so a name with no folder row resolves to id 0. Mail rows are written either as
 * envelope-only headers or as full messages with body, recipients and attachments. Every reader
 * rebuilds Email objects from the same columns and loads full content only for rows that are not
 * envelopes or that already have a body.
 */
package com.elnoren.email.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.bean.FolderBean;
import com.elnoren.email.bean.Recipient;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.bean.User;
import com.elnoren.email.config.AppConstants;
import com.elnoren.email.enums.ReadReplyStatus;
import com.elnoren.email.enums.TypeSearch;
import com.elnoren.email.schema.DbColumns;
import com.elnoren.email.service.MailParser;
import com.elnoren.email.utils.HtmlUtils;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.PrefsHelper;
import com.elnoren.email.utils.StringUtils2;
import com.elnoren.email.utils.ListUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.internet.InternetAddress;

/**
 * 邮件数据的本地数据库读写
 *
 */
public class MailStorage implements DbColumns {

    /**
     * Created eagerly when the class loads, so getInstance needs no lazy check. The instance still
     * cannot touch the database until init has set dbHelper and uid.
     */
    private static MailStorage INSTANCE = new MailStorage();

    /**
     * Source of every database handle used below. It stays null until init runs, so calling any
     * query or write before init ends in a NullPointerException.
     */
    private EmailDbHelper dbHelper;

    /**
     * 当前用户 uid
     */
    private int uid;

    /**
     * Preferences file "spConfigInfo". init reads the account id from it once, and the inbox
     * methods near the end read the inbox folder name from it on every call.
     */
    private PrefsHelper spConfig;

    /**
     * Only assigned in standalone mode, where it is the helper wrapped by the EmailDbHelper built
     * in init.
     */
    private MailSqlHelper localHelper;

    /**
     * Must be called before any other method. The uid is read from the "sp_uid" preference only
     * here, so switching accounts in preferences takes effect only after init is called again.
     */
    public void init(Context context) {

        // Standalone mode builds a private helper on the application context. Otherwise the shared
        // EmailDbHelper returned by getInstance is used, so both modes expose the same helper API
        // to the rest of this class.
        if(AppConstants.isStandalone()) {
            localHelper = new MailSqlHelper(context.getApplicationContext());
            dbHelper = new EmailDbHelper(localHelper);
        }else{
            dbHelper = EmailDbHelper.getInstance(context);
        }

        spConfig = new PrefsHelper(context, "spConfigInfo");
        uid = spConfig.getInt("sp_uid");
    }

    /**
     * Returns the instance built at class load. The synchronized modifier guards only this read;
     * callers still need init to have run before using the result.
     */
    public static synchronized MailStorage getInstance() {
        return INSTANCE;
    }

    /**
     * 保存失败的操作
     *
     * @param info
     */
    public void saveFailedQueue(FailedQueueInfo info, String folderName) {
        // Upsert keyed by the current uid, the folder id resolved from folderName and the message
        // uid. An existing row is overwritten in all fifteen columns; otherwise a new row is
        // inserted. The check and the write run as separate statements rather than one
        // transaction.
        if (countFailedQueue(info.getMsgUid(), folderName) > 0) {
            updateFailedQueue(info, folderName);
        } else {
            insertFailedQueue(info, folderName);
        }
    }

    /**
     * 插入失败的操作
     *
     * @param info
     */
    public void insertFailedQueue(FailedQueueInfo info, String folderName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();

        // An unknown folderName resolves to 0, so the operation is still queued, stored under
        // folder id 0, and only a later lookup with a name that also resolves to 0 finds it again.
        int folderId = findFolderId(folderName);

        ContentValues cv = new ContentValues();
        // The owner column takes this instance's uid field, not info.getUid(), so the row belongs
        // to the account loaded in init whatever the info object carries.
        cv.put(DbColumns.failedQueueColumns[0], uid);
        cv.put(DbColumns.failedQueueColumns[1], folderId);
        cv.put(DbColumns.failedQueueColumns[2], info.getMsgId());
        cv.put(DbColumns.failedQueueColumns[3], info.getMsgUid());
        cv.put(DbColumns.failedQueueColumns[4], info.getIsHasAttach());
        cv.put(DbColumns.failedQueueColumns[5], info.getOptType());
        cv.put(DbColumns.failedQueueColumns[6], info.getType());
        cv.put(DbColumns.failedQueueColumns[7], info.getOptParam1());
        cv.put(DbColumns.failedQueueColumns[8], info.getOptParam2());
        cv.put(DbColumns.failedQueueColumns[9], info.getOptParam3());
        cv.put(DbColumns.failedQueueColumns[10], info.getOptParam4());
        cv.put(DbColumns.failedQueueColumns[11], info.getOptParam5());
        cv.put(DbColumns.failedQueueColumns[12], info.getOptCount());
        cv.put(DbColumns.failedQueueColumns[13], info.getFailTime());
        cv.put(DbColumns.failedQueueColumns[14], info.getLastOptTime());

        // SQLiteDatabase.insert reports a rejected row by returning -1 rather than throwing. The
        // result is not checked here, and the transaction is still marked successful afterwards.
        db.insert(EmailDbHelper.failQueueTableName, null, cv);

        //3-结束事务->标记事务成功之后，再调用endTransaction();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 更新失败操作
     *
     * @param info
     */
    public void updateFailedQueue(FailedQueueInfo info, String folderName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int folderId = findFolderId(folderName);

        db.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put(DbColumns.failedQueueColumns[0], uid);
        cv.put(DbColumns.failedQueueColumns[1], folderId);
        cv.put(DbColumns.failedQueueColumns[2], info.getMsgId());
        cv.put(DbColumns.failedQueueColumns[3], info.getMsgUid());
        cv.put(DbColumns.failedQueueColumns[4], info.getIsHasAttach());
        cv.put(DbColumns.failedQueueColumns[5], info.getOptType());
        cv.put(DbColumns.failedQueueColumns[6], info.getType());
        cv.put(DbColumns.failedQueueColumns[7], info.getOptParam1());
        cv.put(DbColumns.failedQueueColumns[8], info.getOptParam2());
        cv.put(DbColumns.failedQueueColumns[9], info.getOptParam3());
        cv.put(DbColumns.failedQueueColumns[10], info.getOptParam4());
        cv.put(DbColumns.failedQueueColumns[11], info.getOptParam5());
        cv.put(DbColumns.failedQueueColumns[12], info.getOptCount());
        cv.put(DbColumns.failedQueueColumns[13], info.getFailTime());
        cv.put(DbColumns.failedQueueColumns[14], info.getLastOptTime());

        // Matches the same key countFailedQueue used, so the row saveFailedQueue found is the one
        // overwritten. The key columns are rewritten with their own values, while the counters and
        // parameters take the new values from info.
        String where = "uid = ? and folderId = ? and msgUid = ?";
        String[] whereValue = new String[]{String.valueOf(uid), String.valueOf(folderId), String.valueOf(info.getMsgUid())};

        db.update(EmailDbHelper.failQueueTableName, cv, where, whereValue);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 根据FailedQueueInfo的信息更新FailQueueTable表里的数据
     *
     * @param info
     */
    public void updateFailedQueueByInfo(FailedQueueInfo info) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();
        ContentValues cv = new ContentValues();
        // Unlike updateFailedQueue, the stored owner and folder come from info itself, as filled
        // in by getFailedQueueByFolder or getAllFailedQueue, so no folder-name lookup is needed.
        cv.put(DbColumns.failedQueueColumns[0], info.getUid());
        cv.put(DbColumns.failedQueueColumns[1], info.getFolderId());
        cv.put(DbColumns.failedQueueColumns[2], info.getMsgId());
        cv.put(DbColumns.failedQueueColumns[3], info.getMsgUid());
        cv.put(DbColumns.failedQueueColumns[4], info.getIsHasAttach());
        cv.put(DbColumns.failedQueueColumns[5], info.getOptType());
        cv.put(DbColumns.failedQueueColumns[6], info.getType());
        cv.put(DbColumns.failedQueueColumns[7], info.getOptParam1());
        cv.put(DbColumns.failedQueueColumns[8], info.getOptParam2());
        cv.put(DbColumns.failedQueueColumns[9], info.getOptParam3());
        cv.put(DbColumns.failedQueueColumns[10], info.getOptParam4());
        cv.put(DbColumns.failedQueueColumns[11], info.getOptParam5());
        cv.put(DbColumns.failedQueueColumns[12], info.getOptCount());
        cv.put(DbColumns.failedQueueColumns[13], info.getFailTime());
        cv.put(DbColumns.failedQueueColumns[14], info.getLastOptTime());

        // The row is matched with this instance's uid plus info's folder id and message uid. The
        // uid written into the row comes from info, so the two must agree for the row's owner to
        // stay unchanged.
        String where = "uid = ? and folderId = ? and msgUid = ?";
        String[] whereValue = new String[]{String.valueOf(uid), String.valueOf(info.getFolderId()), String.valueOf(info.getMsgUid())};

        db.update(EmailDbHelper.failQueueTableName, cv, where, whereValue);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 根据文件夹名称获取id
     *
     * @param folderName 文件夹名称
     * @return
     */
    private int findFolderId(String folderName) {
        // Returns 0 when no folder row matches. If several rows share the name under this uid, the
        // loop overwrites result on each pass and leaves the folderId of the last row the cursor
        // returns.
        int result = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The uid is concatenated into the text while the folder name is bound as an argument, so
        // names containing quotes are matched literally.
        Cursor cursor = db.rawQuery("select * from " + EmailDbHelper.folderTableName + " where uid='" + uid + "' and folderName=?",
                new String[]{String.valueOf(folderName)});
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                result = cursor.getInt(cursor.getColumnIndex("folderId"));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 获取失败操作记录的个数
     *
     * @param msgUid 消息uid
     * @return
     */
    private int countFailedQueue(String msgUid, String folderName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Counts queued rows for the message uid within the current account and the folder
        // resolved from folderName. Only the row count is used, which saveFailedQueue compares
        // against 0.
        int folderId = findFolderId(folderName);
        Cursor cursor = db.rawQuery("select * from FailQueueTable where msgUid = ? and uid = '"
                + uid + "' and folderId = '" + folderId + "'", new String[]{String.valueOf(msgUid)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 清空队列表中指定文件夹的操作
     *
     * @param ownerUid
     * @param folderName
     */
    public int deleteFailedQueueByFolder(String ownerUid, String folderName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The delete is scoped by the ownerUid argument, but the folder id is resolved under the
        // uid field. With ownerUid equal to the current account, every queued operation of that
        // folder is removed. The return value is the number of rows deleted.
        int folderId = findFolderId(folderName);
        String where = "uid = ? and folderId = ?";
        String[] whereValue = {String.valueOf(ownerUid), String.valueOf(folderId)};
        return db.delete(EmailDbHelper.failQueueTableName, where, whereValue);
    }



    /**
     * 删除失败操作
     *
     * @param msgUid
     */
    public int deleteFailedQueueByMsgUid(String msgUid) {
        // Returns the number of queue rows removed, 0 when nothing matched.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "uid = ? and msgUid = ?";
        String[] whereValue = {String.valueOf(uid), String.valueOf(msgUid)};
        // Deletes by msgUid within the current uid, across every folder.
        return db.delete(EmailDbHelper.failQueueTableName, where, whereValue);
    }

    /**
     * 获取指定文件夹的失败的操作
     *
     * @param folderName
     * @return
     */
    public List<FailedQueueInfo> getFailedQueueByFolder(String folderName) {
        // Returns null, not an empty list, when the folder has no queued operations, so callers
        // must null-check before iterating.
        List<FailedQueueInfo> failedQueueInfos = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int folderId = findFolderId(folderName);
        Cursor cursor = db.rawQuery("select * from FailQueueTable where uid = '"
                + uid + "' and folderId = '" + folderId + "'", null);

        if(cursor != null && cursor.getCount() > 0) {
            failedQueueInfos = new ArrayList<FailedQueueInfo>();
            while (cursor.moveToNext()) {
                FailedQueueInfo info = new FailedQueueInfo();
                // Each column is read by name from failedQueueColumns in the order
                // insertFailedQueue wrote them. failTime and lastOptTime are read back with
                // getInt.
                info.setUid(cursor.getInt(cursor.getColumnIndex(DbColumns.failedQueueColumns[0])));
                info.setFolderId(cursor.getInt(cursor.getColumnIndex(DbColumns.failedQueueColumns[1])));
                info.setMsgId(cursor.getString(cursor.getColumnIndex(DbColumns.failedQueueColumns[2])));
                info.setMsgUid(cursor.getString(cursor.getColumnIndex(DbColumns.failedQueueColumns[3])));
                info.setIsHasAttach(cursor.getInt(cursor.getColumnIndex(DbColumns.failedQueueColumns[4])));
                info.setOptType(cursor.getInt(cursor.getColumnIndex(DbColumns.failedQueueColumns[5])));
                info.setType(cursor.getInt(cursor.getColumnIndex(DbColumns.failedQueueColumns[6])));
                info.setOptParam1(cursor.getString(cursor.getColumnIndex(DbColumns.failedQueueColumns[7])));
                info.setOptParam2(cursor.getString(cursor.getColumnIndex(DbColumns.failedQueueColumns[8])));
                info.setOptParam3(cursor.getString(cursor.getColumnIndex(DbColumns.failedQueueColumns[9])));
                info.setOptParam4(cursor.getString(cursor.getColumnIndex(DbColumns.failedQueueColumns[10])));
                info.setOptParam5(cursor.getString(cursor.getColumnIndex(DbColumns.failedQueueColumns[11])));
                info.setOptCount(cursor.getInt(cursor.getColumnIndex(DbColumns.failedQueueColumns[12])));
                info.setFailTime(cursor.getInt(cursor.getColumnIndex(DbColumns.failedQueueColumns[13])));
                info.setLastOptTime(cursor.getInt(cursor.getColumnIndex(DbColumns.failedQueueColumns[14])));
                failedQueueInfos.add(info);
            }
            cursor.close();
        }
        return failedQueueInfos;
    }

    /**
     * 获取全部失败的操作
     *
     * @return
     */
    public List<FailedQueueInfo> getAllFailedQueue() {
        // Same mapping as getFailedQueueByFolder but across every folder of the current account.
        // It also returns null when nothing is queued.
        List<FailedQueueInfo> failedQueueInfos = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from FailQueueTable where uid = '"
                + uid + "'", null);

        if(cursor != null && cursor.getCount() > 0) {
            failedQueueInfos = new ArrayList<FailedQueueInfo>();
            while (cursor.moveToNext()) {
                FailedQueueInfo info = new FailedQueueInfo();
                info.setUid(cursor.getInt(cursor.getColumnIndex(DbColumns.failedQueueColumns[0])));
                info.setFolderId(cursor.getInt(cursor.getColumnIndex(DbColumns.failedQueueColumns[1])));
                info.setMsgId(cursor.getString(cursor.getColumnIndex(DbColumns.failedQueueColumns[2])));
                info.setMsgUid(cursor.getString(cursor.getColumnIndex(DbColumns.failedQueueColumns[3])));
                info.setIsHasAttach(cursor.getInt(cursor.getColumnIndex(DbColumns.failedQueueColumns[4])));
                info.setOptType(cursor.getInt(cursor.getColumnIndex(DbColumns.failedQueueColumns[5])));
                info.setType(cursor.getInt(cursor.getColumnIndex(DbColumns.failedQueueColumns[6])));
                info.setOptParam1(cursor.getString(cursor.getColumnIndex(DbColumns.failedQueueColumns[7])));
                info.setOptParam2(cursor.getString(cursor.getColumnIndex(DbColumns.failedQueueColumns[8])));
                info.setOptParam3(cursor.getString(cursor.getColumnIndex(DbColumns.failedQueueColumns[9])));
                info.setOptParam4(cursor.getString(cursor.getColumnIndex(DbColumns.failedQueueColumns[10])));
                info.setOptParam5(cursor.getString(cursor.getColumnIndex(DbColumns.failedQueueColumns[11])));
                info.setOptCount(cursor.getInt(cursor.getColumnIndex(DbColumns.failedQueueColumns[12])));
                info.setFailTime(cursor.getInt(cursor.getColumnIndex(DbColumns.failedQueueColumns[13])));
                info.setLastOptTime(cursor.getInt(cursor.getColumnIndex(DbColumns.failedQueueColumns[14])));
                failedQueueInfos.add(info);
            }
            cursor.close();
        }
        return failedQueueInfos;
    }

    /**
     * 根据情况保存绑定的帐号（uid与登陆名对应关系）
     *
     * @param accountBind 帐号绑定实体
     */
    public void saveAccountBind(AccountBind accountBind) {
        // The existence check is by loginName alone, across all studyUid values. An existing
        // loginName is sent to updateAccountBind, which only changes a row whose studyUid also
        // matches.
        if (countAccountBind(accountBind.getLoginName()) > 0) {
            updateAccountBind(accountBind);
        } else {
            insertAccountBind(accountBind);
        }
    }

    /**
     * 插入绑定的帐号（uid与登陆名对应关系）
     *
     * @param accountBind 帐号绑定实体
     */
    public void insertAccountBind(AccountBind accountBind) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        ContentValues cv = new ContentValues();
        // Column order follows accountBindColumns: study uid, account uid, login name, delete flag
        // and current flag, the same order getAccountBinds reads back.
        cv.put(DbColumns.accountBindColumns[0], accountBind.getStudyUid());
        cv.put(DbColumns.accountBindColumns[1], accountBind.getUid());
        cv.put(DbColumns.accountBindColumns[2], accountBind.getLoginName());
        cv.put(DbColumns.accountBindColumns[3], accountBind.getDelete());
        cv.put(DbColumns.accountBindColumns[4], accountBind.getCurrent());

        db.insert("AccountBindTable", null, cv);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 更新绑定的帐号（uid与登陆名对应关系）
     *
     * @param accountBind 帐号绑定实体
     */
    public void updateAccountBind(AccountBind accountBind) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        // Only the current flag is rewritten. The account uid and delete flag keep their stored
        // values, and no transaction is opened for this single update.
        cv.put(DbColumns.accountBindColumns[4], accountBind.getCurrent());

        String where = "studyUid = ? and loginName = ?";
        String[] whereValue = {accountBind.getStudyUid(), accountBind.getLoginName()};

        db.update("AccountBindTable", cv, where, whereValue);
    }

    /**
     * 查询帐号绑定记录的个数
     *
     * @param loginName 登陆名称
     * @return loginName 对应的绑定记录个数
     */
    private int countAccountBind(String loginName) {
        // Counts bindings for the login name over every studyUid. It is used by saveAccountBind to
        // choose between insert and update.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from AccountBindTable where loginName = ?",
                new String[]{String.valueOf(loginName)});
        int result = cursor.getCount();
        cursor.close();
        return result;
    }

    /**
     * 获取指定studyUid绑定的用户
     *
     * @param studyUid
     * @return 用户集合
     */
    public synchronized List<User> getUsersByStudyUid(String studyUid) {
        // Synchronized on the instance. Returns null when the studyUid has no bindings, and each
        // User carries only the login name.
        List<User> users = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from AccountBindTable where studyUid = ?",
                new String[]{String.valueOf(studyUid)});
        if (cursor.getCount() > 0) {
            users = new ArrayList<User>();
            while (cursor.moveToNext()) {
                User user = new User();
                user.setLoginName(cursor.getString(cursor.getColumnIndex(DbColumns.accountBindColumns[2])));
                users.add(user);
            }
        }
        cursor.close();
        return users;
    }

    /**
     * 获取当前帐号所对应的登陆名
     *
     * @param studyUid 用户id
     * @return 登陆名
     */
    public String getCurrentLoginName(String studyUid) {
        // Reads rows flagged isCurrent = 1. With none the result is null; with several, the loop
        // leaves the last row's login name.
        String loginName = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from AccountBindTable where studyUid = ?"
                + " and isCurrent = 1", new String[]{String.valueOf(studyUid)});
        if (cursor.getCount() > 0)
            while (cursor.moveToNext()) {
                loginName = cursor.getString(cursor.getColumnIndex(DbColumns.accountBindColumns[2]));
            }
        cursor.close();
        return loginName;
    }

    /**
     * 获取当前用户所绑定的邮箱帐号
     *
     * @param studyUid 当前登陆用户的id
     * @return 返回帐号绑定对象
     */
    public List<AccountBind> getAccountBinds(String studyUid) {
        // Returns an empty list, never null, when nothing is bound, unlike getUsersByStudyUid,
        // which returns null for the same case.
        List<AccountBind> accountBinds = new ArrayList<AccountBind>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from AccountBindTable where studyUid = ?",
                new String[]{String.valueOf(studyUid)});

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                AccountBind bind = new AccountBind();
                bind.setStudyUid(cursor.getString(cursor.getColumnIndex(accountBindColumns[0])));
                bind.setUid(cursor.getInt(cursor.getColumnIndex(accountBindColumns[1])));
                bind.setLoginName(cursor.getString(cursor.getColumnIndex(accountBindColumns[2])));
                bind.setDelete(cursor.getInt(cursor.getColumnIndex(accountBindColumns[3])));
                bind.setCurrent(cursor.getInt(cursor.getColumnIndex(accountBindColumns[4])));
                accountBinds.add(bind);
            }
        }
        cursor.close();
        return accountBinds;
    }

    /**
     * 删除指定的帐号
     *
     * @param loginName 登陆名
     * @return
     */
    public int deleteAccountBind(String studyUid, String loginName) {
        // Both studyUid and loginName must match. Returns the number of bindings deleted.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "studyUid = ? and loginName = ?";
        String[] whereValue = {studyUid, loginName};
        return db.delete("AccountBindTable", where, whereValue);
    }

    /**
     * 根据情况保存邮箱帐号信息
     *
     * @param serverInfo 邮箱帐号对象
     */
    public void saveServerInfo(ServerInfo serverInfo) {
        // Upsert keyed on loginName. An existing server record is overwritten in all nine columns;
        // otherwise a new one is inserted.
        if (countServerInfo(serverInfo.getLoginName()) > 0) {
            updateServerInfo(serverInfo);
        } else {
            insertServerInfo(serverInfo);
        }
    }

    /**
     * 插入邮箱帐号信息
     *
     * @param serverInfo 邮箱帐号对象
     */
    public void insertServerInfo(ServerInfo serverInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        ContentValues cv = new ContentValues();
        // Column order follows serverColumns as getServerInfo reads it back. The password and auth
        // token are stored exactly as ServerInfo returns them.
        cv.put(DbColumns.serverColumns[0], serverInfo.getLoginName());
        cv.put(DbColumns.serverColumns[1], serverInfo.getPassword());
        cv.put(DbColumns.serverColumns[2], serverInfo.getConnectionType());
        cv.put(DbColumns.serverColumns[3], serverInfo.getServerName());
        cv.put(DbColumns.serverColumns[4], serverInfo.getPort());
        cv.put(DbColumns.serverColumns[5], serverInfo.getAuthType());
        cv.put(DbColumns.serverColumns[6], serverInfo.getAuthToken());
        cv.put(DbColumns.serverColumns[7], serverInfo.getProtocol());
        cv.put(DbColumns.serverColumns[8], serverInfo.getUid());

        db.insert(EmailDbHelper.serverTableName, null, cv);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 更新邮箱帐号信息,已有的帐号信息，必须存在
     *
     * @param serverInfo 邮箱帐号对象
     */
    public void updateServerInfo(ServerInfo serverInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        ContentValues cv = new ContentValues();
        cv.put(DbColumns.serverColumns[0], serverInfo.getLoginName());
        cv.put(DbColumns.serverColumns[1], serverInfo.getPassword());
        cv.put(DbColumns.serverColumns[2], serverInfo.getConnectionType());
        cv.put(DbColumns.serverColumns[3], serverInfo.getServerName());
        cv.put(DbColumns.serverColumns[4], serverInfo.getPort());
        cv.put(DbColumns.serverColumns[5], serverInfo.getAuthType());
        cv.put(DbColumns.serverColumns[6], serverInfo.getAuthToken());
        cv.put(DbColumns.serverColumns[7], serverInfo.getProtocol());
        cv.put(DbColumns.serverColumns[8], serverInfo.getUid());

        // The login name is both a written value and the key, so this method cannot rename an
        // account. A ServerInfo whose login name has no row matches nothing, and nothing is
        // written.
        String where = "loginName=?";
        String[] whereValue = {serverInfo.getLoginName()};

        db.update(EmailDbHelper.serverTableName, cv, where, whereValue);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 查询存在帐号信息个数
     *
     * @param email
     * @return
     */
    private int countServerInfo(String email) {
        // Counts server records for the login name. saveServerInfo is its only caller, and uses
        // the count to choose insert or update.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from ServerTable where loginName = ?",
                new String[]{String.valueOf(email)});
        int result = cursor.getCount();
        cursor.close();
        return result;
    }

    /**
     * 查询当前帐号信息
     *
     * @param loginName 帐号名
     * @return loginName 所对应的帐号信息
     */
    public ServerInfo getServerInfo(String loginName) {
        // Returns null when no record matches. If several rows share the login name, the same
        // ServerInfo is overwritten on each pass and ends with the last row's values.
        ServerInfo serverInfo = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        dbHelper.onOpen(db);
        Cursor cursor = db.rawQuery("select * from ServerTable where loginName = ?",
                new String[]{String.valueOf(loginName)});
        if (cursor.getCount() > 0) {
            serverInfo = new ServerInfo();
            while (cursor.moveToNext()) {
                serverInfo.setLoginName(cursor.getString(cursor.getColumnIndex(DbColumns.serverColumns[0])));
                serverInfo.setPassword(cursor.getString(cursor.getColumnIndex(DbColumns.serverColumns[1])));
                serverInfo.setConnectionType(cursor.getInt(cursor.getColumnIndex(DbColumns.serverColumns[2])));
                serverInfo.setServerName(cursor.getString(cursor.getColumnIndex(DbColumns.serverColumns[3])));
                serverInfo.setPort(cursor.getInt(cursor.getColumnIndex(DbColumns.serverColumns[4])));
                serverInfo.setAuthType(cursor.getInt(cursor.getColumnIndex(DbColumns.serverColumns[5])));
                serverInfo.setAuthToken(cursor.getString(cursor.getColumnIndex(DbColumns.serverColumns[6])));
                serverInfo.setProtocol(cursor.getInt(cursor.getColumnIndex(DbColumns.serverColumns[7])));
                serverInfo.setUid(cursor.getInt(cursor.getColumnIndex(DbColumns.serverColumns[8])));
            }
        }
        cursor.close();
        return serverInfo;
    }

    /**
     * 删除指定uid的服务器信息
     */
    public void deleteServerInfo(int uid) {
        // The parameter shadows the uid field, so the delete uses the value passed in, not the
        // account loaded in init.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "uid = ?";
        String[] whereValue = {String.valueOf(uid)};
        db.delete(EmailDbHelper.serverTableName, where, whereValue);
    }

    /**
     * 保存帐号及其绑定文件夹信息
     *
     * @param loginName     当前登陆邮箱
     * @param serverFolders 邮箱服务端文件夹
     */
    public void saveAccount(String loginName, List<String> serverFolders) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // An empty login name returns before any row is touched.
        if (StringUtils2.isEmpty(loginName))
            return;
        Cursor cursor = db.rawQuery("select * from AccountTable where loginName=?",
                new String[]{String.valueOf(loginName)});
        // First save of a login. The account row has to be inserted before createFolders and
        // deleteFolders run, because both look up its id through getAccountUid and would otherwise
        // use -1.
        if (cursor.getCount() == 0) {
            insertAccount(loginName);
            // Adds the fixed folders. deleteFolders then clears any server folder rows (type 100)
            // already stored under the same account id before the server list is synced in.
            createFolders(loginName);
            deleteFolders(loginName);
            if (!ListUtils.isEmpty(serverFolders)) {
                syncFolders(loginName, serverFolders);
            }
        } else {
            // For an existing account, each matching row is rewritten with the same login name, so
            // its stored values do not change.
            while (cursor.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put(DbColumns.accountColumns[1], loginName);
                db.update("AccountTable", cv, "loginName=?", new String[]{loginName});
            }
            // Removal runs before syncFolders. Local server folders missing from serverFolders are
            // dropped first, and the rest are then kept or added. A null or empty list removes
            // every type 100 folder of the account.
            removeStaleFolders(loginName, serverFolders);
            if (!ListUtils.isEmpty(serverFolders)) {
                syncFolders(loginName, serverFolders);
            }
        }
        cursor.close();
    }

    /**
     * 返回用户的所有帐号信息
     *
     * @return
     */
    public List<User> getAllUsers() {
        // Returns null when no account rows exist. Each User holds only the login name.
        List<User> list = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from AccountTable", null);
        if (cursor.getCount() > 0) {
            list = new ArrayList<User>();
            while (cursor.moveToNext()) {
                User user = new User();
                String loginName = cursor.getString(cursor.getColumnIndex(DbColumns.accountColumns[1]));
                user.setLoginName(loginName);
                list.add(user);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 根据loginName获取帐号对应的uid
     *
     * @param loginName 登陆名称
     * @return
     */
    public int getAccountUid(String loginName) {
        // -1 means no account row has this login name. Callers such as createFolders, addFolder
        // and getFolders pass that value on as the folder owner.
        int uid = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from AccountTable where loginName=?",
                new String[]{String.valueOf(loginName)});
        while (cursor.moveToNext()) {
            uid = cursor.getInt(cursor.getColumnIndex(DbColumns.accountColumns[0]));
        }
        cursor.close();
        return uid;
    }

    /**
     * 创建帐号时，默认的同步服务器的文件夹
     *
     * @param loginName
     * @return
     */
    public boolean createFolders(String loginName) {
        boolean result = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int uid = getAccountUid(loginName);
        // One INSERT per fixed folder, pairing each AppConstants folder name with its type
        // constant under the account id from getAccountUid.
        String inboxSQL = "insert into " + EmailDbHelper.folderTableName
                + "(uid,folderName,type) values " + "('" + uid + "' ,'"
                + AppConstants.INBOX_FOLDER + "' ,'" + AppConstants.INBOX_TYPE + "')";
        String starSQL = "insert into " + EmailDbHelper.folderTableName
                + "(uid,folderName,type) values " + "('" + uid + "' ,'"
                + AppConstants.STAR_FOLDER + "' ,'" + AppConstants.STAR_TYPE + "')";
        String sendSQL = "insert into " + EmailDbHelper.folderTableName
                + "(uid,folderName,type) values " + "('" + uid + "' ,'"
                + AppConstants.SENT_FOLDER + "' ,'" + AppConstants.SENT_TYPE + "')";
        String draftSQL = "insert into " + EmailDbHelper.folderTableName
                + "(uid,folderName,type) values " + "('" + uid + "' ,'"
                + AppConstants.DRAFT_FOLDER + "' ,'" + AppConstants.DRAFT_TYPE + "')";
        String unReadSQL = "insert into " + EmailDbHelper.folderTableName
                + "(uid,folderName,type) values " + "('" + uid + "' ,'"
                + AppConstants.UNREAD_FOLDER + "' ,'" + AppConstants.UNREAD_TYPE + "')";
        String remindSQL = "insert into " + EmailDbHelper.folderTableName
                + "(uid,folderName,type) values " + "('" + uid + "' ,'"
                + AppConstants.REMIND_FOLDER + "' ,'" + AppConstants.REMIND_TYPE + "')";
        // The six statements run without a transaction. If one throws SQLException, the rest are
        // skipped, the earlier rows stay, the error is logged, and false is returned.
        try {
            db.execSQL(inboxSQL);
            db.execSQL(starSQL);
            db.execSQL(sendSQL);
            db.execSQL(draftSQL);
            db.execSQL(unReadSQL);
            db.execSQL(remindSQL);
        } catch (SQLException e) {
            result = false;
            Log.e("db_msg", EmailDbHelper.folderTableName + " _err");
        }
        return result;
    }

    /**
     * 添加一个服务端文件夹（type 100）
     *
     * @param loginName
     * @param folderName
     */
    public void addFolder(String loginName, String folderName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int uid = getAccountUid(loginName);
        // The name is bound as an argument and the type is fixed at 100. An SQLException is logged
        // and swallowed, so the caller gets no failure signal.
        String sql = "insert into " + EmailDbHelper.folderTableName + "(uid,folderName,type) values ('" + uid
                + "' ,? ,'100')";
        try {
            db.execSQL(sql, new Object[]{String.valueOf(folderName)});
        } catch (SQLException e) {
            Log.e("db_msg", EmailDbHelper.folderTableName + " _err");
        }
    }

    /**
     * 重命名服务端文件夹（type 100）
     *
     * @param loginName
     * @param oldName
     * @param newName
     */
    public void renameFolder(String loginName, String oldName, String newName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int uid = getAccountUid(loginName);
        try {
            ContentValues cv = new ContentValues();
            cv.put(DbColumns.folderColumns[1], newName);
            // Only a type 100 row of this account with the old name is renamed. Mail rows point at
            // folderId, not the name, so they follow the renamed folder.
            db.update(EmailDbHelper.folderTableName, cv, "uid = ? and folderName = ? and type = ? ",
                    new String[]{String.valueOf(uid), oldName, String.valueOf(100)});
        } catch (SQLException e) {
            Log.e("db_msg", EmailDbHelper.folderTableName + " _err");
        }
    }

    /**
     * 删除服务端文件夹（type 100）
     *
     * @param loginName
     * @param folderName
     */
    public void deleteFolder(String loginName, String folderName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int uid = getAccountUid(loginName);
        // Removes only the folder row. Mail rows that still carry its folderId are left in
        // MailTable.
        try {
            db.delete(EmailDbHelper.folderTableName, "uid = ? and folderName = ? and type = ? ",
                    new String[]{String.valueOf(uid), folderName, String.valueOf(100)});
        } catch (SQLException e) {
            Log.e("db_msg", EmailDbHelper.folderTableName + " _err");
        }
    }

    /**
     * 同步服务器邮箱文件夹
     *
     * @param serverFolders 服务端邮箱文件夹
     * @param loginName
     */
    public void syncFolders(String loginName, List<String> serverFolders) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // serverFolders must not be null, because the loop dereferences it. saveAccount calls this
        // only after checking the list is not empty.
        int uid = getAccountUid(loginName);
        for (String folderName : serverFolders) {
            Cursor cursor = db.rawQuery(
                    "select * from FolderTable where uid = '" + uid + "' and folderName = ? and type = '100'",
                    new String[]{String.valueOf(folderName)});
            // An existing name is updated to the same value, so the table only changes when a name
            // is missing locally and a new type 100 row is inserted.
            if (cursor.getCount() > 0) {
                ContentValues cv = new ContentValues();
                cv.put(DbColumns.folderColumns[1], folderName);
                db.update(
                        EmailDbHelper.folderTableName,
                        cv,
                        "uid = ? and folderName = ? and type = ? ",
                        new String[]{String.valueOf(uid), folderName, String.valueOf(100)});
            } else {
                String sql = "insert into " + EmailDbHelper.folderTableName + "(uid,folderName,type) " + "values ('"
                        + uid + "' ,? ,'100')";
                db.execSQL(sql, new Object[]{String.valueOf(folderName)});
            }
            cursor.close();
        }
    }

    /**
     * Deletes this account's type 100 folders whose names are absent from serverFolders. Example:
     * local A, B, C and server B, C, D delete A, and D is added afterwards by syncFolders.
     */
    private void removeStaleFolders(String loginName, List<String> serverFolders) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int uid = getAccountUid(loginName);
        Cursor cursor = db.rawQuery(
                "select * from FolderTable where uid = '" + uid + "' and type = '100'", null);
        List<String> userFolders = new ArrayList<String>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                userFolders.add(cursor.getString(cursor.getColumnIndex("folderName")));
            }
        }
        cursor.close();
        // Nothing to compare when the account has no server folders and the server list is empty
        // or null.
        if (ListUtils.isEmpty(userFolders) && ListUtils.isEmpty(serverFolders)) {
            return;
        } else {
            // With a null server list nothing is subtracted, so every local type 100 folder of the
            // account is deleted below.
            if (serverFolders != null) userFolders.removeAll(serverFolders);
            if (!ListUtils.isEmpty(userFolders)) {
                for (String str : userFolders) {
                    String sql = "delete from FolderTable where uid = '" + uid
                            + "' and type = '100' and folderName = ?";
                    db.execSQL(sql, new Object[]{String.valueOf(str)});
                }
            }
        }

    }

    /**
     * 删除文件夹
     *
     * @param loginName
     */
    private void deleteFolders(String loginName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int uid = getAccountUid(loginName);
        // Deletes every type 100 folder row of the account. Rows of the other folder types are
        // kept.
        String sql = "delete from FolderTable where uid = '" + uid + "' and type = '100'";
        db.execSQL(sql);
    }

    /**
     * 获得当前帐号信息对应的邮箱文件夹
     *
     * @param loginName 当前登陆邮箱
     */
    public List<FolderBean> getFolders(String loginName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int uid = getAccountUid(loginName);
        // The method always returns a list. It is empty when the account has no type 100 folders
        // or when the query throws SQLException.
        List<FolderBean> list = new ArrayList<FolderBean>();
        String queryFolderSQL = "select * from FolderTable where uid = '" + uid + "' and type = '100'";
        try {
            Cursor cursor = db.rawQuery(queryFolderSQL, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    FolderBean bean = new FolderBean();
                    int folderId = cursor.getInt(cursor.getColumnIndex(DbColumns.folderColumns[0]));
                    bean.setFolderId(folderId);
                    String fullName = cursor.getString(cursor.getColumnIndex(DbColumns.folderColumns[1]));
                    bean.setFullName(fullName);
                    // A name containing AppConstants.FOLDER_PREFIX followed by "/" is shown by its
                    // last path segment: prefix/Work/Reports displays as Reports, while fullName
                    // keeps the whole path. Other names are shown unchanged.
                    if (fullName.contains(AppConstants.FOLDER_PREFIX + "/")) {
                        fullName = fullName.substring(fullName.lastIndexOf("/") + 1);
                    }
                    bean.setFolderName(fullName);
                    // folderColumns indexes 0 to 4 hold folder id, name, owner uid, type and
                    // unread count, as the setters here show.
                    bean.setUid(cursor.getInt(cursor.getColumnIndex(DbColumns.folderColumns[2])));
                    bean.setFolderType(cursor.getInt(cursor.getColumnIndex(DbColumns.folderColumns[3])));
                    bean.setUnReadMailCount(cursor.getInt(cursor.getColumnIndex(DbColumns.folderColumns[4])));
                    list.add(bean);
                }
                cursor.close();
            }
        } catch (SQLException e) {
            Log.e("db_msg", EmailDbHelper.folderTableName + " _err");
        }
        return list;
    }

    /**
     * 插入一个帐号
     *
     * @param loginName
     * @return true 插入成功， false 插入失败
     */
    public boolean insertAccount(String loginName) {
        // Only the login name is written. The account id column is not set here, and getAccountUid
        // reads it back afterwards. The result is false only when an SQLException escapes insert.
        boolean result = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put(DbColumns.accountColumns[1], loginName);
            db.insert(EmailDbHelper.accountTableName, null, cv);
        } catch (SQLException e) {
            result = false;
            Log.e("db_msg", EmailDbHelper.accountTableName + " _err");
        }
        return result;
    }

    /**
     * 通过邮箱服务端文件夹的type类型，获取文件夹的ID，如初始化已经绑定文件夹的type和id
     *
     * @param type
     * @return
     */
    public int getFolderIdByType(int type) {
        // Looks up by type within the current account. Returns 0 when none matches and the last
        // match when several do.
        int result = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + EmailDbHelper.folderTableName + " where uid='" + uid + "' and type='" + type + "'", null);
        while (cursor.moveToNext()) {
            result = cursor.getInt(cursor.getColumnIndex("folderId"));
        }
        cursor.close();
        return result;
    }

    /**
     * 保存邮件
     *
     * @param emails     要保存的邮件
     * @param folderName 邮件对应的文件夹的名称
     * @return true 保存成功， false 保存失败
     */
    public boolean saveMails(List<MailParser> emails, String folderName) throws Exception {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // An empty or null list writes nothing and still returns true.
        if (emails == null || emails.size() == 0) {
            return true;
        } else {
            // Each mail goes through saveMailRecord on one shared handle without a transaction, so
            // an exception stops the loop with the earlier mails already stored.
            for (int i = 0; i < emails.size(); i++) {
                saveMailRecord(emails.get(i), db, folderName);
            }
        }
        return true;
    }

    /**
     * 添加邮件并且更新邮件
     *
     * @param emails
     * @param folderName
     * @return
     * @throws Exception
     */
    public boolean storeMails(List<MailParser> emails, String folderName) throws Exception {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // An empty or null list closes the database handle and writes nothing. True is returned
        // either way, and any per-mail failure surfaces as an exception.
        if (emails == null || emails.size() == 0) {
            db.close();
        } else {
            // Same loop as saveMails, but storeMailRecord marks each row as a full message
            // (isEnvelope 0) instead of an envelope.
            for (int i = 0; i < emails.size(); i++) {
                storeMailRecord(emails.get(i), db, folderName);
            }
        }
        return true;
    }

    /**
     * 判断是否已经存在该邮件
     *
     * @param msgUid
     * @param folderName
     * @return
     */

    public boolean hasMail(String msgUid, String folderName) {
        // True when a row exists for the message uid in the resolved folder under the current
        // account. An unknown folder name resolves to id 0.
        boolean result = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int folderId = findFolderIdByUid(uid, db, folderName);
        Cursor cursor = db.rawQuery("select * from " + EmailDbHelper.mailTableName + " where uid='" + uid + "' and folderId='" + folderId + "' and msgUid=?",
                new String[]{String.valueOf(msgUid)});
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;

    }

    /**
     * Same lookup as findFolderId, but on the caller's handle and with an explicit uid. Returns 0
     * when absent, and the last folderId when several rows match.
     */
    private int findFolderIdByUid(int uid, SQLiteDatabase db, String folderName) {
        int result = 0;
        Cursor cursor = db.rawQuery("select * from " + EmailDbHelper.folderTableName + " where uid='" + uid + "' and folderName=?",
                new String[]{String.valueOf(folderName)});
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                result = cursor.getInt(cursor.getColumnIndex("folderId"));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 获取邮件夹的列表
     *
     * @return
     */

    public List<FolderBean> getFolderBeans() {
        // Returns null when the current account has no type 100 folders. Otherwise each bean has
        // the id, full name and type, but no unread count.
        List<FolderBean> folders = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + EmailDbHelper.folderTableName + " where uid='" + uid + "'"
                + "and type= '100'", null);
        if (cursor != null && cursor.getCount() > 0) {
            folders = new ArrayList<FolderBean>();
            while (cursor.moveToNext()) {
                int folderId = cursor.getInt(cursor
                        .getColumnIndex(DbColumns.folderColumns[0]));
                String folderName = cursor.getString(cursor
                        .getColumnIndex(DbColumns.folderColumns[1]));
                int folderType = cursor.getInt(cursor
                        .getColumnIndex(DbColumns.folderColumns[3]));
                FolderBean folder = new FolderBean(folderId, folderName,
                        folderType);
                folders.add(folder);
            }
        }
        cursor.close();
        return folders;
    }

    /**
     * 获取邮箱某个文件夹中最近的消息uid
     *
     * @param folderName
     * @return
     */

    public String getLatestMsgUid(String folderName) {
        String msgUid = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        int folderId = findFolderIdByUid(uid, db, folderName);
        // Takes the row with the greatest msgUid in the column's sort order. Returns null when the
        // folder holds no mail.
        Cursor cursor = db.rawQuery("select * from MailTable where uid = '"
                + uid + "' and folderId = '" + folderId + "' order by msgUid desc limit 1", null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            msgUid = cursor.getString(cursor.getColumnIndex("msgUid"));
        }

        cursor.close();

        return msgUid;
    }

    /**
     * Returns the dateTime string of the newest mail in the folder, or null when it is empty.
     */
    public String getLatestDateTime(String folderName) {
        String dateTime = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        int folderId = findFolderIdByUid(uid, db, folderName);
        // dateTime is stored as "yyyy-MM-dd HH:mm:ss" text. Zero-padded fields in year, month,
        // day, hour, minute, second order compare as text in time order, so descending order puts
        // the newest first.
        Cursor cursor = db.rawQuery("select * from MailTable where uid = '"
                + uid + "' and folderId = '" + folderId + "' order by dateTime desc limit 1", null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            dateTime = cursor.getString(cursor.getColumnIndex("dateTime"));
        }

        cursor.close();

        return dateTime;
    }

    /**
     * 根据邮件id批量更新邮件
     *
     * @param emails     邮件集合
     * @param folderName 所属文件夹
     * @param msgUids    邮件id
     * @return 是否成功
     * @throws Exception
     */
    public boolean updateMailsByUid(List<MailParser> emails, String folderName, long[] msgUids) throws Exception {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // When the handle is not open, nothing is written and false is returned.
        if (db.isOpen()) {
            // The folder id is resolved once for the whole batch, so every mail in emails must
            // belong to folderName.
            int folderId = findFolderIdByUid(uid, db, folderName);

            // emails and msgUids are paired by index, so msgUids needs at least emails.size()
            // entries, and entry i selects the row that receives emails[i]'s content.
            for (int i = 0; i < emails.size(); i++) {
                MailParser mail = emails.get(i);

                ContentValues cv = new ContentValues();

                int isRead;
                // Maps isNew and isReply to one of the four combined codes stored in isRead: isNew
                // with reply gives READ_REPLY, isNew alone READ_NO_REPLY, reply alone
                // NO_READ_REPLY, neither NO_READ_NO_REPLY. The same mapping is repeated in every
                // mail writer below.
                if (mail.isNew())
                    if (mail.isReply())
                        isRead = ReadReplyStatus.READ_REPLY.getStatus();
                    else
                        isRead = ReadReplyStatus.READ_NO_REPLY.getStatus();
                else if (mail.isReply())
                    isRead = ReadReplyStatus.NO_READ_REPLY.getStatus();
                else
                    isRead = ReadReplyStatus.NO_READ_NO_REPLY.getStatus();

                // 保存cc和bcc、to
                String toAddrs = StringUtils2.joinAddresses(mail
                        .getMailAddress("to"));
                String ccAddrs = StringUtils2.joinAddresses(mail
                        .getMailAddress("cc"));
                String bccAddrs = StringUtils2.joinAddresses(mail
                        .getMailAddress("bcc"));
                // to, cc and bcc are joined into strings by StringUtils2.joinAddresses. The
                // readers split them back with parseAddresses.
                cv.put("cc", ccAddrs);
                cv.put("toAdd", toAddrs);
                cv.put("bcc", bccAddrs);
                cv.put("isStar", mail.isStar() ? 1 : 0);
                cv.put("body", mail.getMailContent());
                // textBody holds htmlToText of getMailContent(0), while body keeps
                // getMailContent() as returned. The readers choose between them through the isHtml
                // flag.
                cv.put("textBody",
                        HtmlUtils.htmlToText(mail.getMailContent(0)));
                int isHtml = mail.isHtml() ? 1 : 0;

                // 保存邮件的附件信息
                db.execSQL("delete from " + EmailDbHelper.attachmentTableName + " where msgId=?",
                        new Object[]{String.valueOf(mail.getMessageID())});
                // The attachment rows for this msgId were deleted just above, so inserting here
                // replaces rather than duplicates them. A mail without attachments ends with none
                // stored.
                if (mail.hasAttach()) {
                    cv.put("isHasAttach", 1);
                    insertAttachments(db, mail);
                } else {
                    cv.put("isHasAttach", 0);
                }
                // isEnvelope 0 marks the row as a full message. The readers then load body, cc,
                // bcc, text, star and attachments for it.
                cv.put("isEnvelope", 0);
                cv.put("isHtml", isHtml);
                cv.put("attachmentId", "");
                cv.put("isEnvelope", 0);
                cv.put("isRead", isRead);
                cv.put("action", 0);
                cv.put("status", 0);
                cv.put("msgnum", mail.getMessageNumber());
                cv.put("error", "");

                long mailUid = msgUids[i];
                // The values are concatenated into the clause to match on current uid, msgUid and
                // the resolved folder id. subject, sender, date and msgUid are not part of cv and
                // keep their stored values.
                String where = "uid=" + uid + " and msgUid="
                        + mailUid + " and folderId=" + folderId;
                db.update(EmailDbHelper.mailTableName, cv, where, null);
            }
            // True once the loop finishes, even when some updates matched no row.
            result = true;
        }
        return result;
    }

    /**
     * 根据邮件的msgNum更新邮件
     *
     * @param email      邮件
     * @param folderName 所属文件夹
     * @param msgNum    邮件序号
     * @return 是否成功
     * @throws Exception
     */
    public boolean updateMailByMsgNum(MailParser email, String folderName, int msgNum)
            throws Exception {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Single-mail form of the content update in updateMailsByUid, locating the row by message
        // number within the current account and folder.
        int folderId = findFolderIdByUid(uid, db, folderName);
        ContentValues cv = new ContentValues();

        int isRead;
        if (email.isNew())
            if (email.isReply())
                isRead = ReadReplyStatus.READ_REPLY.getStatus();
            else
                isRead = ReadReplyStatus.READ_NO_REPLY.getStatus();
        else if (email.isReply())
            isRead = ReadReplyStatus.NO_READ_REPLY.getStatus();
        else
            isRead = ReadReplyStatus.NO_READ_NO_REPLY.getStatus();

        if (email.isStar()) {
            cv.put("isStar", 1);
        } else {
            cv.put("isStar", 0);
        }

        // 保存cc和bcc、to

        String toAddrs = StringUtils2.joinAddresses(email.getMailAddress("to"));
        String ccAddrs = StringUtils2.joinAddresses(email.getMailAddress("cc"));
        String bccAddrs = StringUtils2.joinAddresses(email.getMailAddress("bcc"));
        cv.put("cc", ccAddrs);
        cv.put("toAdd", toAddrs);
        cv.put("bcc", bccAddrs);

        cv.put("body", email.getMailContent());

        cv.put("textBody", HtmlUtils.htmlToText(email.getMailContent(0)));

        int isHtml = email.isHtml() ? 1 : 0;

        // 保存邮件的附件信息
        db.execSQL("delete from " + EmailDbHelper.attachmentTableName + " where msgId=?",
                new Object[]{String.valueOf(email.getMessageID())});
        if (email.hasAttach()) {
            cv.put("isHasAttach", 1);
            insertAttachments(db, email);
        } else {
            cv.put("isHasAttach", 0);
        }
        cv.put("isEnvelope", 0);

        cv.put("isHtml", isHtml);

        cv.put("attachmentId", "");
        cv.put("isEnvelope", 0);

        cv.put("isRead", isRead);

        cv.put("action", 0);
        cv.put("status", 0);
        cv.put("msgnum", email.getMessageNumber());
        cv.put("error", "");

        // The row is matched on the msgNum argument, while the msgnum column is rewritten with
        // email.getMessageNumber(). When the two differ, the row's stored number changes to the
        // mail's own.
        String where = "uid=" + uid + " and msgnum=" + msgNum
                + " and folderId="
                + folderId;
        db.update(EmailDbHelper.mailTableName, cv, where, null);
        return true;
    }

    /**
     * 根据邮件的msgUid更新邮件
     *
     * @param email      邮件
     * @param folderName 所属文件夹
     * @param msgUid     邮件服务器唯一标识
     * @return 是否成功
     * @throws Exception
     */
    public boolean updateMailByUid(MailParser email, String folderName,
                                   long msgUid) throws Exception {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Single-mail form of updateMailsByUid: same columns, same attachment replacement, with
        // the row chosen by msgUid within the current account and resolved folder.
        int folderId = findFolderIdByUid(uid, db, folderName);
        ContentValues cv = new ContentValues();

        int isRead;
        if (email.isNew())
            if (email.isReply())
                isRead = ReadReplyStatus.READ_REPLY.getStatus();
            else
                isRead = ReadReplyStatus.READ_NO_REPLY.getStatus();
        else if (email.isReply())
            isRead = ReadReplyStatus.NO_READ_REPLY.getStatus();
        else
            isRead = ReadReplyStatus.NO_READ_NO_REPLY.getStatus();

        if (email.isStar()) {
            cv.put("isStar", 1);
        } else {
            cv.put("isStar", 0);
        }

        // 保存cc和bcc、to

        String toAddrs = StringUtils2.joinAddresses(email.getMailAddress("to"));
        String ccAddrs = StringUtils2.joinAddresses(email.getMailAddress("cc"));
        String bccAddrs = StringUtils2.joinAddresses(email.getMailAddress("bcc"));
        cv.put("cc", ccAddrs);
        cv.put("toAdd", toAddrs);
        cv.put("bcc", bccAddrs);

        cv.put("body", email.getMailContent());

        cv.put("textBody", HtmlUtils.htmlToText(email.getMailContent(0)));

        int isHtml = email.isHtml() ? 1 : 0;

        // 保存邮件的附件信息
        db.execSQL("delete from " + EmailDbHelper.attachmentTableName + " where msgId=?",
                new Object[]{String.valueOf(email.getMessageID())});
        if (email.hasAttach()) {
            cv.put("isHasAttach", 1);
            insertAttachments(db, email);
        } else {
            cv.put("isHasAttach", 0);
        }
        cv.put("isEnvelope", 0);

        cv.put("isHtml", isHtml);

        cv.put("attachmentId", "");
        cv.put("isEnvelope", 0);

        cv.put("isRead", isRead);

        cv.put("action", 0);
        cv.put("status", 0);
        cv.put("msgnum", email.getMessageNumber());
        cv.put("error", "");

        String where = "uid=" + uid + " and msgUid=" + msgUid
                + " and folderId="
                + folderId;
        db.update(EmailDbHelper.mailTableName, cv, where, null);
        return true;
    }

    /**
     * 更新附件路径,覆盖操作
     *
     * @param attach
     */
    public void updateAttachmentPath(Attachment attach) {
        // A null attachment is ignored.
        if (attach == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("localPath", attach.getFilePath());
        // Matches by file name alone, across every mail, so all attachment rows sharing that name
        // receive the new local path.
        db.update(EmailDbHelper.attachmentTableName, cv, "attachName = ?", new String[]{attach.getFileName()});
    }

    /**
     * 插入邮件的附件
     *
     * @param db   数据库
     * @param mail 消息
     */
    private void insertAttachments(SQLiteDatabase db, MailParser mail) throws Exception {
        // One ContentValues is reused for every attachment. All four keys are overwritten on each
        // pass, so no value carries over from the previous attachment.
        ContentValues cv = new ContentValues();
        ArrayList<Attachment> attachList = mail.getAttachmentArrayList();
        if (!ListUtils.isEmpty(attachList)) {
            for (int i = 0; i < attachList.size(); i++) {
                Attachment attach = attachList.get(i);
                cv.put("msgId", mail.getMessageID());
                cv.put("attachName", attach.getFileName());
                cv.put("localPath",
                        attach.getFilePath());
                // remoteUrl stores the size, and for inline parts the size and content id joined
                // by a comma. Size 2048 with cid img1 becomes "2048,img1", and getAttachments
                // splits it back the same way.
                if (attach.isCid()) {
                    cv.put("remoteUrl",
                            String.valueOf(attach.getLongAttachSize()) + ","
                                    + attach.getCid());
                } else {
                    cv.put("remoteUrl",
                            String.valueOf(attach.getLongAttachSize()));
                }
                // insertOrThrow raises on failure. The exception propagates through the update
                // methods before their db.update runs, leaving the mail row unchanged and the old
                // attachment rows already deleted.
                db.insertOrThrow(EmailDbHelper.attachmentTableName, null, cv);
            }
        }
    }

    /**
     * 保存邮件
     *
     * @param email
     * @param folderName 要保存的文件夹名字
     * @param db         插入邮件对应的数据库
     * @return true 保存成功， false 保存失败
     */
    public boolean saveMail(MailParser email, String folderName,
                            SQLiteDatabase db) throws Exception {
        // Uses the handle passed by the caller rather than dbHelper. It always returns true, and
        // failures surface as exceptions from saveMailRecord.
        saveMailRecord(email, db, folderName);
        return true;
    }

    /**
     * 将邮件保存到本地
     *
     * @param email
     * @param db
     * @throws Exception
     */
    private void saveMailRecord(MailParser email, SQLiteDatabase db, String folderName) throws Exception {

        // 保存邮件记录信息
        int folderId = findFolderIdByUid(uid, db, folderName);

        int isRead;
        if (email.isNew())
            if (email.isReply())
                isRead = ReadReplyStatus.READ_REPLY.getStatus();
            else
                isRead = ReadReplyStatus.READ_NO_REPLY.getStatus();
        else if (email.isReply())
            isRead = ReadReplyStatus.NO_READ_REPLY.getStatus();
        else
            isRead = ReadReplyStatus.NO_READ_NO_REPLY.getStatus();

        // Writes only header fields (owner, folder, subject, sender, to, message id, date, read
        // code, number, msgUid) and marks the row as an envelope with isEnvelope 1.
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("folderId", folderId);
        cv.put("subject", email.getSubject());

        // A missing sender is stored as an empty string, which the readers skip instead of
        // building an InternetAddress.
        if (email.getFrom() != null) {
            cv.put("fromAdd",
                    StringUtils2.joinAddresses(new InternetAddress[]{email.getFrom()}));
        } else {
            cv.put("fromAdd", "");
        }

        cv.put("toAdd",
                StringUtils2.joinAddresses(email.getMailAddress("to")));

        cv.put("isEnvelope", 1);

        cv.put("msgId", email.getMessageID());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Dates are formatted as "yyyy-MM-dd HH:mm:ss" in the device's default time zone, and
        // every reader parses them with the same pattern.
        cv.put("dateTime", simpleDateFormat.format(email.getSentDate()));

        cv.put("isRead", isRead);
        cv.put("msgnum",
                email.getMessageNumber());
        cv.put("msgUid", email.getUid());

        // 判断邮件是否存在，避免插入重复数据
        Cursor cursor = db.rawQuery("select * from " + EmailDbHelper.mailTableName
                + " where uid='" + uid + "' and folderId='"
                + folderId + "' and msgUid='" + email.getUid() + "'", null);
        // An existing row for the same account, folder and msgUid is updated in place, which also
        // resets isEnvelope to 1. A row that already has a body still reads as a full message,
        // because readers also accept a non-empty body.
        if (cursor != null && cursor.getCount() > 0) {
            long num = db.update(EmailDbHelper.mailTableName, cv, "uid = ? and folderId = ? and msgUid = ?",
                    new String[]{String.valueOf(uid), String.valueOf(folderId), String.valueOf(email.getUid())});
            LogUtil.info("update email ", String.valueOf(num));
        } else {
            // insertOrThrow raises on failure, and saveMails lets that exception end the batch.
            long num = db.insertOrThrow(EmailDbHelper.mailTableName, null, cv);
            LogUtil.info("insert email ", String.valueOf(num));
        }
        cursor.close();
    }

    /**
     * 将邮件保存到本地，如果邮件已存在，替换原有的邮件
     *
     * @param email
     * @param db
     * @throws Exception
     */
    private void storeMailRecord(MailParser email, SQLiteDatabase db, String folderName) throws Exception {
        // 保存邮件记录信息
        int folderId = findFolderIdByUid(uid, db, folderName);

        int isRead;
        if (email.isNew())
            if (email.isReply())
                isRead = ReadReplyStatus.READ_REPLY.getStatus();
            else
                isRead = ReadReplyStatus.READ_NO_REPLY.getStatus();
        else if (email.isReply())
            isRead = ReadReplyStatus.NO_READ_REPLY.getStatus();
        else
            isRead = ReadReplyStatus.NO_READ_NO_REPLY.getStatus();

        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("folderId", folderId);
        cv.put("subject", email.getSubject());

        if (email.getFrom() != null) {
            cv.put("fromAdd",
                    StringUtils2.joinAddresses(new InternetAddress[]{email.getFrom()}));
        } else {
            cv.put("fromAdd", "");
        }

        cv.put("toAdd",
                StringUtils2.joinAddresses(email.getMailAddress("to")));

        // The only difference from saveMailRecord is isEnvelope 0: readers treat the row as a full
        // message even though body, cc and bcc are not written here.
        cv.put("isEnvelope", 0);

        cv.put("msgId", email.getMessageID());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        cv.put("dateTime", simpleDateFormat.format(email.getSentDate()));

        cv.put("isRead", isRead);
        cv.put("msgnum", email.getMessageNumber());
        cv.put("msgUid", email.getUid());

        // 判断邮件是否存在，避免插入重复数据
        Cursor cursor = db.rawQuery("select * from " + EmailDbHelper.mailTableName
                + " where uid='" + uid + "' and folderId='"
                + folderId + "' and msgUid='" + email.getUid() + "'", null);
        // An existing row is overwritten with these header values and isEnvelope 0; otherwise a
        // new row is inserted.
        if (cursor != null && cursor.getCount() > 0) {
            long num = db.update(EmailDbHelper.mailTableName, cv, "uid = ? and folderId = ? and msgUid = ?",
                    new String[]{String.valueOf(uid), String.valueOf(folderId), String.valueOf(email.getUid())});
            LogUtil.info("update email ", String.valueOf(num));
        } else {
            long num = db.insertOrThrow(EmailDbHelper.mailTableName, null, cv);
            LogUtil.info("insert email ", String.valueOf(num));
        }
        cursor.close();
    }

    /**
     * 根据邮件的id删除邮件
     *
     * @param mailID
     * @return true 删除成功， false 删除失败
     */
    public boolean deleteMailById(int mailID) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes by the local row id only. Attachment rows for the mail are not removed here.
        db.execSQL("delete from " + EmailDbHelper.mailTableName + " where mailID='" + mailID + "'");
        return true;
    }

    /**
     * 根据邮件的id标记已经阅读和回复状态
     *
     * @param mailInfo
     * @param status
     * @return true 标记成功， false 标记失败
     */
    public boolean updateReadStatusByMailId(Email mailInfo, int status) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A status of 1 or 0 is combined with the mail's replysign into one of the four codes.
        // With replysign, 1 gives READ_REPLY and 0 gives NO_READ_REPLY; without it, 1 gives
        // READ_NO_REPLY and 0 gives NO_READ_NO_REPLY. Any other status is stored unchanged.
        ContentValues cv = new ContentValues();

        // status:1 已读，0 未读；replysign：true 已回复，false 未回复

        if (mailInfo.isReplysign()) {
            if (status == 1) {
                status = ReadReplyStatus.READ_REPLY.getStatus();
            } else if (status == 0) {
                status = ReadReplyStatus.NO_READ_REPLY.getStatus();
            }
        } else {
            if (status == 1) {
                status = ReadReplyStatus.READ_NO_REPLY.getStatus();
            } else if (status == 0) {
                status = ReadReplyStatus.NO_READ_NO_REPLY.getStatus();
            }
        }

        cv.put("isRead",
                status);

        // Matches the row id alone, regardless of account or folder, and returns true without
        // checking the row count.
        String where = "mailID=" + mailInfo.getMailID();
        db.update(EmailDbHelper.mailTableName, cv, where, null);
        return true;
    }

    /**
     * 根据邮件的msgnum标记已经阅读和回复状态
     *
     * @param mailInfo
     * @param status
     * @return true 标记成功， false 标记失败
     */
    public boolean updateReadStatusByMsgNum(Email mailInfo, int status) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Same status mapping as updateReadStatusByMailId, with the row located by message number
        // instead of row id.
        ContentValues cv = new ContentValues();

        // status:1 已读，0 未读

        if (mailInfo.isReplysign()) {
            if (status == 1) {
                status = ReadReplyStatus.READ_REPLY.getStatus();
            } else if (status == 0) {
                status = ReadReplyStatus.NO_READ_REPLY.getStatus();
            }
        } else {
            if (status == 1) {
                status = ReadReplyStatus.READ_NO_REPLY.getStatus();
            } else if (status == 0) {
                status = ReadReplyStatus.NO_READ_NO_REPLY.getStatus();
            }
        }
        cv.put("isRead", status);

        // Matches by msgnum within the current uid and the mail's folder.
        String where = "uid = ? and folderId = ? and msgnum = ?";
        String[] whereValue = {String.valueOf(uid), String.valueOf(mailInfo.getFolderId()),
                String.valueOf(mailInfo.getMessageNum())};
        db.update(EmailDbHelper.mailTableName, cv, where, whereValue);
        return true;
    }

    /**
     * 删除文件夹中msgUid不在指定msgUids中的所有邮件
     *
     * @param msgUids
     * @return true 删除成功 ，false 删除失败
     */
    public boolean deleteMailsNotIn(String msgUids, String folderName) throws Exception {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int folderId = findFolderIdByUid(uid, db, folderName);
        List<String> uidArgs = new ArrayList<String>();
        StringBuilder placeholders = new StringBuilder();
        // Parses a comma-separated list of msgUids, stripping one pair of surrounding single
        // quotes and dropping empty items. Example: "'12', '15',,16" yields arguments 12, 15, 16
        // and the placeholders ?,?,? .
        if (msgUids != null) {
            for (String item : msgUids.split(",")) {
                String value = item.trim();
                if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                    value = value.substring(1, value.length() - 1);
                }
                if (value.length() == 0) {
                    continue;
                }
                if (placeholders.length() > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                uidArgs.add(value);
            }
        }
        // With a null or empty list no placeholders are built. SQLite accepts an empty NOT IN (),
        // which is true for every row, so every mail of the folder under the current account is
        // deleted.
        db.execSQL("delete from " + EmailDbHelper.mailTableName + " where uid='" + uid + "' and folderId='"
                + folderId + "' and msgUid not in(" + placeholders + ")", uidArgs.toArray());
        return true;
    }

    /**
     * 获取邮箱内所有的邮件
     *
     * @param folderName
     * @return
     * @throws Exception
     */

    public List<Email> getMails(String folderName) throws Exception {
        // Every mail of the folder, newest first, through queryAllMails.
        List<Email> mails = queryAllMails(folderName);
        LogUtil.debug("db_msg", "get local success ");
        return mails;
    }

    /**
     * 从本地获取每一页邮件
     *
     * @param folderName
     * @param currentpage
     * @return
     * @throws Exception
     */

    public List<Email> getMailsPage(String folderName, int currentpage, boolean isDivideLoadMore) throws Exception {
        // currentpage is a page index. isDivideLoadMore chooses between all pages up to it and
        // that single page, as traced in the three-argument queryMailPage.
        return queryMailPage(folderName, currentpage, isDivideLoadMore);
    }

    public List<Email> getMailsPage(String folderName, int currentpage) throws Exception {
        // The second argument is passed on as a row offset, not as a page index.
        return queryMailPage(folderName, currentpage);
    }

    /**
     * 邮件分页查询，从指定偏移量开始取一页
     *
     * @param folderName 邮箱文件夹
     * @param offset 偏移量
     * @return
     * @throws Exception
     */
    private List<Email> queryMailPage(String folderName, int offset) throws Exception {
        // Returns PAGE_SIZE rows starting at offset, newest first by dateTime, and an empty list
        // when none remain.
        List<Email> mails = new ArrayList<Email>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int folderId = findFolderIdByUid(uid,db,folderName);
        String where = " where uid='" + uid + "' and folderId='" + folderId + "'";

        Cursor c = db.rawQuery("select * from " + EmailDbHelper.mailTableName + where + "  order by dateTime desc  limit '"
                + AppConstants.PAGE_SIZE + "' offset '" + offset + "'", null);
        int count = c.getCount();
        if (c == null || count == 0) {
            c.close();
        }
        if (c.moveToFirst()) {
            for (int i = 0; i < count; i++) {
                Email mail = new Email();
                int mailId = c.getInt(c.getColumnIndex("mailID"));
                mail.setMailID(mailId);
                // This local uid shadows the field and only holds the row's owner for the Email.
                int uid = c.getInt(c.getColumnIndex("uid"));
                mail.setUid(uid);
                int mailFolderId = c.getInt(c.getColumnIndex("folderId"));
                mail.setFolderId(mailFolderId);
                String msgId = c.getString(c.getColumnIndex("msgId"));
                mail.setMessageId(msgId);
                int messageNum = c.getInt(c.getColumnIndex("msgnum"));
                mail.setMessageNum(messageNum);

                String fromAdd = c.getString(c.getColumnIndex("fromAdd"));
                if (!TextUtils.isEmpty(fromAdd)) {
                    // InternetAddress parses the stored sender. A value it rejects throws
                    // AddressException, which ends the whole read.
                    mail.setFrom(new InternetAddress(fromAdd));
                }

                mail.setTo(StringUtils2.parseAddresses(c
                        .getString(c.getColumnIndex("toAdd"))));
                mail.setSubject(c.getString(c.getColumnIndex("subject")));

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                // Parsed with the pattern the writers used. A malformed value throws
                // ParseException out of the method.
                Date date = simpleDateFormat.parse(c.getString(c
                        .getColumnIndex("dateTime")));
                mail.setSentdate(date);
                mail.setMsgUID(c.getString(c.getColumnIndex("msgUid")));

                int envelope = c.getInt(c.getColumnIndex("isEnvelope"));
                int isReadReply = c.getInt(c.getColumnIndex("isRead"));
                String content = c.getString(c.getColumnIndex("body"));

                // Decodes the combined isRead code back into seen and replysign. An unknown code
                // leaves both at the Email defaults.
                if (isReadReply == ReadReplyStatus.READ_REPLY.getStatus()) {
                    mail.setSeen(true);
                    mail.setReplysign(true);
                } else if (isReadReply == ReadReplyStatus.NO_READ_REPLY.getStatus()) {
                    mail.setSeen(false);
                    mail.setReplysign(true);
                } else if (isReadReply == ReadReplyStatus.NO_READ_NO_REPLY.getStatus()) {
                    mail.setSeen(false);
                    mail.setReplysign(false);
                } else {
                    if (isReadReply == ReadReplyStatus.READ_NO_REPLY.getStatus()) {
                        mail.setSeen(true);
                        mail.setReplysign(false);
                    }
                }

                // A row counts as a full message when isEnvelope is 0 or it has a body. Only then
                // are cc, bcc, text, star and attachments loaded; otherwise the Email is flagged
                // as an envelope.
                if (envelope == 0 || !TextUtils.isEmpty(content)) {
                    mail.setEnvelope(false);
                    mail.setCc(StringUtils2.parseAddresses(c.getString(c
                            .getColumnIndex("cc"))));
                    mail.setBcc(StringUtils2.parseAddresses(c.getString(c
                            .getColumnIndex("bcc"))));
                    mail.setContent(content);
                    // textBody was already converted from HTML by the writers. For HTML mails it
                    // is passed through htmlToText once more before becoming the text content.
                    content = c.getString(c.getColumnIndex("textBody"));

                    int isHtml = c.getInt(c.getColumnIndex("isHtml"));
                    if (isHtml == 1) {
                        mail.setTextContent(HtmlUtils.htmlToText(content));
                        mail.setHtml(true);
                    } else {
                        mail.setTextContent(content);
                        mail.setHtml(false);
                    }

                    int star = c.getInt(c.getColumnIndex("isStar"));
                    if (star == 1) {
                        mail.setStar(true);
                    } else {
                        mail.setStar(false);
                    }

                    int hasAttachment = c.getInt(c
                            .getColumnIndex("isHasAttach"));
                    if (hasAttachment == 1) {
                        mail.setHasAttachment(true);
                        // Attachments are looked up by message id on the same handle, so rows from
                        // any mail sharing that id are included.
                        ArrayList<Attachment> attachments = getAttachments(db, mail.getMessageId());
                        mail.setAttachmentList(attachments);
                    } else {
                        mail.setHasAttachment(false);
                    }
                } else {
                    mail.setEnvelope(true);
                }
                mails.add(mail);
                c.moveToNext();
            }
        }
        c.close();
        return mails;
    }


    /**
     * 根据搜索关键字在指定文件夹查询符合条件的邮件
     *
     * @param folderName 文件夹名称
     * @param keyword 搜索关键字
     * @param typeSearch 搜索类型
     * @return
     */
    public List<Email> searchMails(String folderName, String keyword, int typeSearch)
            throws Exception {
        List<Email> mails = null;
        List<Email> mailList = new ArrayList<Email>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int folderId = findFolderIdByUid(uid, db, folderName);
        // An empty keyword skips the query and returns null. Otherwise the result is a list,
        // possibly empty.
        if (!TextUtils.isEmpty(keyword)) {
            String where = null;
            String[] args = null;
            // The keyword is wrapped in % wildcards and bound as an argument. A % or _ typed by
            // the user also acts as a wildcard, and SQLite's LIKE ignores case for ASCII letters.
            String like = "%" + keyword + "%";
            // SUBJECT searches the subject; ALL searches subject, sender, recipients, text and
            // body; RECIPIENT searches toAdd; SENDER searches fromAdd. typeSearch must be one of
            // these four, because where is left null for any other value.
            if (typeSearch == TypeSearch.SUBJECT.getType()) {
                where = " where uid='" + uid + "' and folderId='" + folderId
                        + "'and subject like ?";
                args = new String[]{like};
            } else if (typeSearch == TypeSearch.ALL.getType()) {
                where = " where uid='" + uid + "' and folderId='" + folderId
                        + "'and (subject like ?"
                        + " or fromAdd like ?"
                        + " or toAdd like ?"
                        + " or textBody like ?"
                        + " or body like ?)";
                // Five placeholders, so the same pattern is bound five times.
                args = new String[]{like, like, like, like, like};
            } else if (typeSearch == TypeSearch.RECIPIENT.getType()) {
                where = " where uid='" + uid + "' and folderId='" + folderId
                        + "'and toAdd like ?";
                args = new String[]{like};
            } else if (typeSearch == TypeSearch.SENDER.getType()) {
                where = " where uid='" + uid + "' and folderId='" + folderId
                        + "'and fromAdd like ?";
                args = new String[]{like};
            }

            // Matching rows come back newest first and are mapped column by column exactly as in
            // queryMailPage.
            Cursor c = db.rawQuery(
                    "select * from " + EmailDbHelper.mailTableName
                            + where + "  order by dateTime desc ", args);
            int count = c.getCount();
            if (c == null || count == 0) {
                c.close();
            }
            if (c.moveToFirst()) {
                for (int i = 0; i < count; i++) {
                    Email mail = new Email();
                    int mailId = c.getInt(c.getColumnIndex("mailID"));
                    mail.setMailID(mailId);
                    int uid = c.getInt(c.getColumnIndex("uid"));
                    mail.setUid(uid);
                    int mailFolderId = c.getInt(c.getColumnIndex("folderId"));
                    mail.setFolderId(mailFolderId);
                    String msgId = c.getString(c.getColumnIndex("msgId"));
                    mail.setMessageId(msgId);
                    int messageNum = c.getInt(c.getColumnIndex("msgnum"));
                    mail.setMessageNum(messageNum);

                    String fromAdd = c.getString(c.getColumnIndex("fromAdd"));
                    if (!TextUtils.isEmpty(fromAdd)) {
                        mail.setFrom(new InternetAddress(fromAdd));
                    }

                    mail.setTo(StringUtils2.parseAddresses(c
                            .getString(c.getColumnIndex("toAdd"))));
                    mail.setSubject(c.getString(c.getColumnIndex("subject")));

                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    Date date = sdf.parse(c.getString(c
                            .getColumnIndex("dateTime")));
                    mail.setSentdate(date);
                    mail.setMsgUID(c.getString(c.getColumnIndex("msgUid")));

                    int envelope = c.getInt(c.getColumnIndex("isEnvelope"));
                    int isReadReply = c.getInt(c.getColumnIndex("isRead"));
                    String content = c.getString(c.getColumnIndex("body"));

                    if (isReadReply == ReadReplyStatus.READ_REPLY.getStatus()) {
                        mail.setSeen(true);
                        mail.setReplysign(true);
                    } else if (isReadReply == ReadReplyStatus.NO_READ_REPLY
                            .getStatus()) {
                        mail.setSeen(false);
                        mail.setReplysign(true);
                    } else if (isReadReply == ReadReplyStatus.NO_READ_NO_REPLY.getStatus()) {
                        mail.setSeen(false);
                        mail.setReplysign(false);
                    } else {
                        if (isReadReply == ReadReplyStatus.READ_NO_REPLY
                                .getStatus()) {
                            mail.setSeen(true);
                            mail.setReplysign(false);
                        }
                    }

                    if (envelope == 0 || !TextUtils.isEmpty(content)) {
                        mail.setEnvelope(false);
                        mail.setCc(StringUtils2.parseAddresses(c.getString(c
                                .getColumnIndex("cc"))));
                        mail.setBcc(StringUtils2.parseAddresses(c.getString(c
                                .getColumnIndex("bcc"))));
                        mail.setContent(content);
                        content = c.getString(c.getColumnIndex("textBody"));

                        int isHtml = c.getInt(c.getColumnIndex("isHtml"));
                        if (isHtml == 1) {
                            mail.setTextContent(HtmlUtils.htmlToText(content));
                            mail.setHtml(true);
                        } else {
                            mail.setTextContent(content);
                            mail.setHtml(false);
                        }

                        int star = c.getInt(c.getColumnIndex("isStar"));
                        if (star == 1) {
                            mail.setStar(true);
                        } else {
                            mail.setStar(false);
                        }

                        int hasAttachment = c.getInt(c
                                .getColumnIndex("isHasAttach"));
                        if (hasAttachment == 1) {
                            mail.setHasAttachment(true);
                            ArrayList<Attachment> attachments = getAttachments(
                                    db, mail.getMessageId());
                            mail.setAttachmentList(attachments);
                        } else {
                            mail.setHasAttachment(false);
                        }
                    } else {
                        mail.setEnvelope(true);
                    }
                    mailList.add(mail);
                    c.moveToNext();
                }
            }
            c.close();
            mails = mailList;
        }
        return mails;
    }

    /**
     * 搜索符合条件的星标信件
     * @param folderName 文件夹名称
     * @param keyword 搜索关键字
     * @param typeSearch 搜索类型
     * @return
     * @throws Exception
     */
    public List<Email> searchStarredMails(String folderName, String keyword, int typeSearch) throws Exception {
    	List<Email> mails = null;
    	List<Email> mailList = new ArrayList<Email>();
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	int folderId = findFolderIdByUid(uid, db, folderName);
    	// Same search as searchMails with an added isStar = 1 condition. An empty keyword still
    	// returns null.
    	if(!TextUtils.isEmpty(keyword)){
    		String where = null;
    		String[] args = null;
    		String like = "%" + keyword + "%";
    		if(typeSearch == TypeSearch.SUBJECT.getType()){
    			where = " where uid='" + uid + "' and folderId='" + folderId +
    	                "' and isStar = 1" +
    	                " and subject like ?";
    			args = new String[]{like};
    		}else if(typeSearch == TypeSearch.ALL.getType()){
    			where = " where uid='" + uid + "' and folderId='" + folderId +
    	                "' and isStar = 1" +
    	                " and (subject like ?" + " or fromAdd like ?"
    	                + " or toAdd like ?" + " or textBody like ?"
    	                + " or body like ?)";
    			args = new String[]{like, like, like, like, like};
    		}else if(typeSearch == TypeSearch.RECIPIENT.getType()){
    			where = " where uid='" + uid + "' and folderId='" + folderId +
    	                "' and isStar = 1" +
    	                " and toAdd like ?";
    			args = new String[]{like};
    		}else if(typeSearch == TypeSearch.SENDER.getType()){
    			where = " where uid='" + uid + "' and folderId='" + folderId +
    	                "' and isStar = 1" +
    	                " and fromAdd like ?";
    			args = new String[]{like};
    		}
    		
    		// The same column mapping as searchMails follows, including the full-message and
    		// attachment rules.
    		Cursor c = db.rawQuery("select * from " + EmailDbHelper.mailTableName + where + "  order by dateTime desc ", args);
    		int count = c.getCount();
    		if(count == 0) {
    			c.close();
    		}
    		if(c.moveToFirst()) {
    			for(int i = 0; i < count; i++) {
    				Email mail = new Email();
    				int mailId = c.getInt(c.getColumnIndex("mailID"));
    				mail.setMailID(mailId);
    				int uid = c.getInt(c.getColumnIndex("uid"));
    				mail.setUid(uid);
    				int mailFolderId = c.getInt(c.getColumnIndex("folderId"));
    				mail.setFolderId(mailFolderId);
    				String msgId = c.getString(c.getColumnIndex("msgId"));
    				mail.setMessageId(msgId);
    				int messageNum = c.getInt(c.getColumnIndex("msgnum"));
    				mail.setMessageNum(messageNum);

    				String fromAdd = c.getString(c.getColumnIndex("fromAdd"));
    				if (!TextUtils.isEmpty(fromAdd)) {
    					mail.setFrom(new InternetAddress(fromAdd));
    				}

    				mail.setTo(StringUtils2.parseAddresses(c.getString(c.getColumnIndex("toAdd"))));
    				mail.setSubject(c.getString(c.getColumnIndex("subject")));

    				SimpleDateFormat sdf = new SimpleDateFormat(
    						"yyyy-MM-dd HH:mm:ss");
    				Date date = sdf
    						.parse(c.getString(c.getColumnIndex("dateTime")));
    				mail.setSentdate(date);
    				mail.setMsgUID(c.getString(c.getColumnIndex("msgUid")));

    				int envelope = c.getInt(c.getColumnIndex("isEnvelope"));
    				int isReadReply = c.getInt(c.getColumnIndex("isRead"));
    				String content = c.getString(c.getColumnIndex("body"));

    				if (isReadReply == ReadReplyStatus.READ_REPLY.getStatus()) {
    					mail.setSeen(true);
    					mail.setReplysign(true);
    				} else if (isReadReply == ReadReplyStatus.NO_READ_REPLY
    						.getStatus()) {
    					mail.setSeen(false);
    					mail.setReplysign(true);
    				} else if (isReadReply == ReadReplyStatus.NO_READ_NO_REPLY
    						.getStatus()) {
    					mail.setSeen(false);
    					mail.setReplysign(false);
    				} else {
    					if (isReadReply == ReadReplyStatus.READ_NO_REPLY
    							.getStatus()) {
    						mail.setSeen(true);
    						mail.setReplysign(false);
    					}
    				}

    				if (envelope == 0 || !TextUtils.isEmpty(content)) {
    					mail.setEnvelope(false);
    					mail.setCc(StringUtils2.parseAddresses(c.getString(c
    							.getColumnIndex("cc"))));
    					mail.setBcc(StringUtils2.parseAddresses(c.getString(c
    							.getColumnIndex("bcc"))));
    					mail.setContent(content);
    					content = c.getString(c.getColumnIndex("textBody"));

    					int isHtml = c.getInt(c.getColumnIndex("isHtml"));
    					if (isHtml == 1) { // 如果是html,html替代文本内容
    						mail.setTextContent(HtmlUtils.htmlToText(content));
    						mail.setHtml(true);
    					} else { // 否则文本内容
    						mail.setTextContent(content);
    						mail.setHtml(false);
    					}

    					int star = c.getInt(c.getColumnIndex("isStar"));
    					if (star == 1) {
    						mail.setStar(true);
    					} else {
    						mail.setStar(false);
    					}

    					int hasAttachment = c.getInt(c
    							.getColumnIndex("isHasAttach"));
    					if (hasAttachment == 1) {
    						mail.setHasAttachment(true);
    						// 加载附件内容
    						ArrayList<Attachment> attachments = getAttachments(
    								db, mail.getMessageId());
    						mail.setAttachmentList(attachments);
    					} else {
    						mail.setHasAttachment(false);
    					}
    				} else {
    					mail.setEnvelope(true);
    				}
    				mailList.add(mail);
    				c.moveToNext();
    			}
    		}
    		c.close();
    		mails = mailList;
    	}
    	return mails;
    }
    
    /**
     * 搜索符合条件的未读信件
     * @param folderName 文件夹名称
     * @param keyword 搜索关键字
     * @param typeSearch 搜索类型
     * @return
     * @throws Exception
     */
    public List<Email> searchUnreadMails(String folderName, String keyword, int typeSearch) throws Exception {
    	List<Email> mails = null;
    	List<Email> mailList = new ArrayList<Email>();
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	int folderId = findFolderIdByUid(uid, db, folderName);
    	// Same search as searchMails, limited to the two unread codes NO_READ_NO_REPLY and
    	// NO_READ_REPLY. An empty keyword returns null.
    	if(!TextUtils.isEmpty(keyword)){
    		String where = null;
    		String[] args = null;
    		String like = "%" + keyword + "%";
    		if(typeSearch == TypeSearch.SUBJECT.getType()){
    			where = " where uid='" + uid + "' and folderId='" + folderId
    	                + "'and subject like ?" + " and " +
    	                "( isRead = '" + ReadReplyStatus.NO_READ_NO_REPLY.getStatus() + "' or " +
    	                "isRead = '" + ReadReplyStatus.NO_READ_REPLY.getStatus() + "')";
    			args = new String[]{like};
    		}else if(typeSearch == TypeSearch.ALL.getType()){
    			where = " where uid='" + uid + "' and folderId='" + folderId
    	                + "'and (subject like ?" + " or fromAdd like ?"
    	                + " or toAdd like ?" + " or textBody like ?"
    	                + " or body like ?)" + "and " + "( isRead = '" + ReadReplyStatus.NO_READ_NO_REPLY.getStatus() + "' or " +
    	                "isRead = '" + ReadReplyStatus.NO_READ_REPLY.getStatus() + "')";
    			args = new String[]{like, like, like, like, like};
    		}else if(typeSearch == TypeSearch.RECIPIENT.getType()){
    			where = " where uid='" + uid + "' and folderId='" + folderId
    	                + "'and toAdd like ?" + " and " +
    	                "( isRead = '" + ReadReplyStatus.NO_READ_NO_REPLY.getStatus() + "' or " +
    	                "isRead = '" + ReadReplyStatus.NO_READ_REPLY.getStatus() + "')";
    			args = new String[]{like};
    		}else if(typeSearch == TypeSearch.SENDER.getType()){
    			where = " where uid='" + uid + "' and folderId='" + folderId
    	                + "'and fromAdd like ?" + " and " +
    	                "( isRead = '" + ReadReplyStatus.NO_READ_NO_REPLY.getStatus() + "' or " +
    	                "isRead = '" + ReadReplyStatus.NO_READ_REPLY.getStatus() + "')";
    			args = new String[]{like};
    		}
    		
    		Cursor c = db.rawQuery("select * from " + EmailDbHelper.mailTableName + where + "  order by dateTime desc ", args);
    		int count = c.getCount();
    		if(count == 0) {
    			c.close();
    		}
    		if(c.moveToFirst()) {
    			for(int i = 0; i < count; i++) {
    				Email mail = new Email();
    				int mailId = c.getInt(c.getColumnIndex("mailID"));
    				mail.setMailID(mailId);
    				int uid = c.getInt(c.getColumnIndex("uid"));
    				mail.setUid(uid);
    				int mailFolderId = c.getInt(c.getColumnIndex("folderId"));
    				mail.setFolderId(mailFolderId);
    				String msgId = c.getString(c.getColumnIndex("msgId"));
    				mail.setMessageId(msgId);
    				int messageNum = c.getInt(c.getColumnIndex("msgnum"));
    				mail.setMessageNum(messageNum);
    				//添加发件人
    				String fromAdd = c.getString(c.getColumnIndex("fromAdd"));
    				if (!TextUtils.isEmpty(fromAdd)) {
    					mail.setFrom(new InternetAddress(fromAdd));
    				}
    				//添加收件人
    				mail.setTo(StringUtils2.parseAddresses(c.getString(c.getColumnIndex("toAdd"))));
    				//添加主题
    				mail.setSubject(c.getString(c.getColumnIndex("subject")));
    				//添加发送时间
    				SimpleDateFormat sdf = new SimpleDateFormat(
    						"yyyy-MM-dd HH:mm:ss");
    				Date date = sdf
    						.parse(c.getString(c.getColumnIndex("dateTime")));
    				mail.setSentdate(date);
    				mail.setMsgUID(c.getString(c.getColumnIndex("msgUid")));//msgUid
    				int envelope = c.getInt(c.getColumnIndex("isEnvelope"));//信封
    				int isReadReply = c.getInt(c.getColumnIndex("isRead"));//已读已回复-标志
    				String content = c.getString(c.getColumnIndex("body"));
    				//标记已读/已回复
    				if (isReadReply == ReadReplyStatus.READ_REPLY.getStatus()) {
    					mail.setSeen(true);
    					mail.setReplysign(true);
    				} else if (isReadReply == ReadReplyStatus.NO_READ_REPLY
    						.getStatus()) {
    					mail.setSeen(false);
    					mail.setReplysign(true);
    				} else if (isReadReply == ReadReplyStatus.NO_READ_NO_REPLY
    						.getStatus()) {
    					mail.setSeen(false);
    					mail.setReplysign(false);
    				} else {
    					if (isReadReply == ReadReplyStatus.READ_NO_REPLY
    							.getStatus()) {
    						mail.setSeen(true);
    						mail.setReplysign(false);
    					}
    				}
    				//返回邮件内容
    				if (envelope == 0 || !TextUtils.isEmpty(content)) {
    					mail.setEnvelope(false);
    					mail.setCc(StringUtils2.parseAddresses(c.getString(c.getColumnIndex("cc"))));
    					mail.setBcc(StringUtils2.parseAddresses(c.getString(c.getColumnIndex("bcc"))));
    					mail.setContent(content);
    					content = c.getString(c.getColumnIndex("textBody"));

    					int isHtml = c.getInt(c.getColumnIndex("isHtml"));
    					if (isHtml == 1) {
    						mail.setTextContent(HtmlUtils.htmlToText(content));
    						mail.setHtml(true);
    					} else {
    						mail.setTextContent(content);
    						mail.setHtml(false);
    					}

    					int star = c.getInt(c.getColumnIndex("isStar"));
    					if (star == 1) {
    						mail.setStar(true);
    					} else {
    						mail.setStar(false);
    					}

    					int hasAttachment = c.getInt(c
    							.getColumnIndex("isHasAttach"));
    					if (hasAttachment == 1) {
    						mail.setHasAttachment(true);
    						// 加载附件内容
    						ArrayList<Attachment> attachments = getAttachments(
    								db, mail.getMessageId());
    						mail.setAttachmentList(attachments);
    					} else {
    						mail.setHasAttachment(false);
    					}
    				} else {
    					mail.setEnvelope(true);
    				}
    				mailList.add(mail);
    				c.moveToNext();
    			}
    		}
    		c.close();
    		mails = mailList;
    	}
    	return mails;
    }
    
    /**
     * 获取文件夹中被标记的邮件
     *
     * @param folderName 文件夹名称
     * @return
     * @throws Exception
     */
    public List<Email> getStarredMails(String folderName) throws Exception {
        // Loads the whole folder and filters in memory on isStar. Envelope rows never set the star
        // flag, so they keep the Email default. The result is never null.
        List<Email> mails = queryAllMails(folderName);
        List<Email> starredMails = new ArrayList<Email>();
        if (mails == null || mails.size() == 0) {
        } else {
            for (int i = 0; i < mails.size(); i++) {
                Email mail = mails.get(i);
                if (mail.isStar()) {
                    starredMails.add(mail);
                }
            }
        }
        return starredMails;
    }

    /**
     * 查看该文件夹是否有邮件
     *
     * @param folderName
     * @return
     */

    public boolean hasMails(String folderName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int folderId = findFolderIdByUid(uid, db, folderName);
        Cursor c = db.rawQuery("select * from " + EmailDbHelper.mailTableName
                + " where uid = '" + uid + "' and folderId = '"
                + folderId + "'", null);
        // Fetches every matching row just to count them. True when at least one mail exists in the
        // resolved folder.
        int count = c.getCount();
        c.close();
        return count == 0 ? false : true;
    }

    /**
     * 获取文件夹中未读邮件
     *
     * @param folderName
     * @return
     * @throws Exception
     */

    public List<Email> getUnreadMails(String folderName) throws Exception {
        // Filters the whole folder in memory on isSeen. Rows whose isRead code is unknown keep the
        // Email default for seen. The result is never null.
        List<Email> mails = queryAllMails(folderName);
        List<Email> unreadMails = new ArrayList<Email>();
        if (mails == null || mails.size() == 0) {
        } else {
            for (int i = 0; i < mails.size(); i++) {
                Email mail = mails.get(i);
                if (!mail.isSeen()) {
                    unreadMails.add(mail);
                }
            }
        }
        return unreadMails;
    }

    /**
     * 邮件分页查询
     *
     * @param folderName 邮箱文件夹
     * @param currentpage 当前页码
     * @param isLazyLoad 为true时取前currentpage页的全部邮件，否则只取第currentpage页
     * @return
     * @throws Exception
     */
    private List<Email> queryMailPage(String folderName, int currentpage, boolean isLazyLoad) throws Exception {
        List<Email> mails = new ArrayList<Email>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int folderId = findFolderIdByUid(uid, db, folderName);
        // 此处进行删选所请求的文件夹
        String where = " where uid='" + uid + "' and folderId='" + folderId + "'";

        String sql;
        // With isLazyLoad, the first PAGE_SIZE × currentpage rows are taken, so currentpage 2
        // returns pages one and two together and currentpage 0 returns nothing. Otherwise
        // PAGE_SIZE × currentpage rows are skipped and one page is taken, so currentpage 0 gives
        // the first page and 2 the third.
        if(isLazyLoad) {
            sql = "select * from " + EmailDbHelper.mailTableName + where + "  order by dateTime desc  limit '"
                    + AppConstants.PAGE_SIZE * currentpage + "'";
        }else {
            sql = "select * from " + EmailDbHelper.mailTableName + where + "  order by dateTime desc  limit '"
                    + AppConstants.PAGE_SIZE + "' offset '" + AppConstants.PAGE_SIZE * currentpage + "'";
        }

        if(isLazyLoad){
            LogUtil.debug("MailInfoModel","sql=== "+ sql);
        }else{
            LogUtil.info("MailInfoModel","sql=== "+sql);
        }

        Cursor c = db.rawQuery(sql, null);
        int count = c.getCount();
        if (count == 0) {
            c.close();
        }
        if (c.moveToFirst()) {
            for (int i = 0; i < count; i++) {
                Email mail = new Email();
                int mailId = c.getInt(c.getColumnIndex("mailID"));
                mail.setMailID(mailId);
                int uid = c.getInt(c.getColumnIndex("uid"));
                mail.setUid(uid);
                int mailFolderId = c.getInt(c.getColumnIndex("folderId"));
                mail.setFolderId(mailFolderId);
                String msgId = c.getString(c.getColumnIndex("msgId"));
                mail.setMessageId(msgId);
                int messageNum = c.getInt(c.getColumnIndex("msgnum"));
                mail.setMessageNum(messageNum);

                // 添加发件人
                String fromAdd = c.getString(c.getColumnIndex("fromAdd"));
                if (!TextUtils.isEmpty(fromAdd)) {
                    mail.setFrom(new InternetAddress(fromAdd));
                }
                // 添加收件人
                mail.setTo(StringUtils2.parseAddresses(c
                        .getString(c.getColumnIndex("toAdd"))));
                // 添加主题
                mail.setSubject(c.getString(c.getColumnIndex("subject")));
                // 添加发送时间
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(c.getString(c
                        .getColumnIndex("dateTime")));
                mail.setSentdate(date);
                mail.setMsgUID(c.getString(c.getColumnIndex("msgUid")));// msgUid

                // body and textBody are both read up front here. The other readers reread textBody
                // inside the full-message branch instead.
                String content = c.getString(c.getColumnIndex("body"));
                String textContent = c.getString(c.getColumnIndex("textBody"));
                int envelope = c.getInt(c.getColumnIndex("isEnvelope"));// 信封

                int isReadReply = c.getInt(c.getColumnIndex("isRead"));// 已读已回复-标志

                if (isReadReply == ReadReplyStatus.READ_REPLY.getStatus()) {
                    mail.setSeen(true);
                    mail.setReplysign(true);
                } else if (isReadReply == ReadReplyStatus.NO_READ_REPLY.getStatus()) {
                    mail.setSeen(false);
                    mail.setReplysign(true);
                } else if (isReadReply == ReadReplyStatus.NO_READ_NO_REPLY.getStatus()) {
                    mail.setSeen(false);
                    mail.setReplysign(false);
                } else {
                    if (isReadReply == ReadReplyStatus.READ_NO_REPLY.getStatus()) {
                        mail.setSeen(true);
                        mail.setReplysign(false);
                    }
                }

                // 返回邮件内容
                if (envelope == 0 || !TextUtils.isEmpty(content)) {
                    mail.setEnvelope(false);
                    mail.setCc(StringUtils2.parseAddresses(c.getString(c
                            .getColumnIndex("cc"))));
                    mail.setBcc(StringUtils2.parseAddresses(c.getString(c
                            .getColumnIndex("bcc"))));
                    mail.setContent(content);

                    int isHtml = c.getInt(c.getColumnIndex("isHtml"));
                    if (isHtml == 1) { // 如果是html,html替代文本内容
                        mail.setTextContent(HtmlUtils.htmlToText(textContent));
                        mail.setHtml(true);
                    } else { // 否则文本内容
                        mail.setTextContent(textContent);
                        mail.setHtml(false);
                    }

                    int star = c.getInt(c.getColumnIndex("isStar"));
                    if (star == 1) {
                        mail.setStar(true);
                    } else {
                        mail.setStar(false);
                    }

                    int hasAttachment = c.getInt(c
                            .getColumnIndex("isHasAttach"));
                    if (hasAttachment == 1) {
                        mail.setHasAttachment(true);
                        // 加载附件内容
                        ArrayList<Attachment> attachments = getAttachments(db, mail.getMessageId());
                        mail.setAttachmentList(attachments);
                    } else {
                        mail.setHasAttachment(false);
                    }
                } else {
                    mail.setEnvelope(true);
                }
                mails.add(mail);
                c.moveToNext();
            }
        }
        c.close();
        return mails;
    }

    /**
     * Every mail of the folder under the current account, newest first, with no limit. Returns an
     * empty list when there are none.
     */
    private List<Email> queryAllMails(String folderName) throws Exception {
        List<Email> mails = new ArrayList<Email>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int folderId = findFolderIdByUid(uid, db, folderName);
        String where = " where uid='" + uid + "' and folderId='" + folderId + "'";
        //此处进行删选所请求的文件夹
        Cursor c = db.rawQuery("select * from " + EmailDbHelper.mailTableName + where + "  order by dateTime desc ", null);
        int count = c.getCount();
        if (count == 0) {
            c.close();
        }
        if (c.moveToFirst()) {
            for (int i = 0; i < count; i++) {
                Email mail = new Email();
                int mailId = c.getInt(c.getColumnIndex("mailID"));
                mail.setMailID(mailId);
                int uid = c.getInt(c.getColumnIndex("uid"));
                mail.setUid(uid);
                int mailFolderId = c.getInt(c.getColumnIndex("folderId"));
                mail.setFolderId(mailFolderId);
                String msgId = c.getString(c.getColumnIndex("msgId"));
                mail.setMessageId(msgId);
                int messageNum = c.getInt(c.getColumnIndex("msgnum"));
                mail.setMessageNum(messageNum);

                //添加发件人
                String fromAdd = c.getString(c.getColumnIndex("fromAdd"));
                if (!TextUtils.isEmpty(fromAdd)) {
                    mail.setFrom(new InternetAddress(fromAdd));
                }
                //添加收件人
                mail.setTo(StringUtils2.parseAddresses(c.getString
                        (c.getColumnIndex("toAdd"))));
                //添加主题
                mail.setSubject(c.getString(c.getColumnIndex("subject")));
                //添加发送时间
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(c.getString
                        (c.getColumnIndex("dateTime")));
                mail.setSentdate(date);
                mail.setMsgUID(c.getString(c.getColumnIndex("msgUid")));

                int envelope = c.getInt(c.getColumnIndex("isEnvelope"));
                int isReadReply = c.getInt(c.getColumnIndex("isRead"));
                String content = c.getString(c.getColumnIndex("body"));

                if (isReadReply == ReadReplyStatus.READ_REPLY.getStatus()) {
                    mail.setSeen(true);
                    mail.setReplysign(true);
                } else if (isReadReply == ReadReplyStatus.NO_READ_REPLY
                        .getStatus()) {
                    mail.setSeen(false);
                    mail.setReplysign(true);
                } else if (isReadReply == ReadReplyStatus.NO_READ_NO_REPLY.getStatus()) {
                    mail.setSeen(false);
                    mail.setReplysign(false);
                } else {
                    if (isReadReply == ReadReplyStatus.READ_NO_REPLY
                            .getStatus()) {
                        mail.setSeen(true);
                        mail.setReplysign(false);
                    }
                }
                if (envelope == 0 || !TextUtils.isEmpty(content)) {
                    mail.setEnvelope(false);
                    mail.setCc(StringUtils2.parseAddresses(c.getString
                            (c.getColumnIndex("cc"))));
                    mail.setBcc(StringUtils2.parseAddresses(c.getString(
                            c.getColumnIndex("bcc"))));
                    mail.setContent(content);
                    content = c.getString(c.getColumnIndex("textBody"));
                    int isHtml = c.getInt(c.getColumnIndex("isHtml"));
                    if (isHtml == 1) {
                        mail.setTextContent(HtmlUtils.htmlToText(content));
                        mail.setHtml(true);
                    } else {
                        mail.setTextContent(content);
                        mail.setHtml(false);
                    }

                    int star = c.getInt(c.getColumnIndex("isStar"));
                    if (star == 1) {
                        mail.setStar(true);
                    } else {
                        mail.setStar(false);
                    }
                    int hasAttachment = c.getInt(c
                            .getColumnIndex("isHasAttach"));
                    if (hasAttachment == 1) {
                        mail.setHasAttachment(true);
                        //加载附件内容
                        ArrayList<Attachment> attachments = getAttachments(
                                db, mail.getMessageId());
                        mail.setAttachmentList(attachments);
                    } else {
                        mail.setHasAttachment(false);
                    }
                } else {
                    mail.setEnvelope(true);
                }
                mails.add(mail);
                c.moveToNext();
            }
        }
        c.close();
        return mails;
    }

    /**
     * 获取邮件的附件
     *
     * @param db    数据库
     * @param msgId 消息id
     * @return
     */
    private ArrayList<Attachment> getAttachments(SQLiteDatabase db,
                                                 String msgId) {
        // Rebuilds attachments from the rows insertAttachments wrote. Returns an empty list when
        // the message has none.
        ArrayList<Attachment> attachments = new ArrayList<Attachment>();
        String where = " where msgId=?";
        Cursor c = db.rawQuery("select * from "
                + EmailDbHelper.attachmentTableName + where
                + " ", new String[]{String.valueOf(msgId)});
        int count = c.getCount();
        if (count == 0) {
            c.close();
        }
        if (c.moveToFirst()) {
            for (int i = 0; i < count; i++) {
                Attachment attach = new Attachment();
                attach.setFileName(c.getString(c
                        .getColumnIndex("attachName")));
                attach.setFilePath(c.getString(c
                        .getColumnIndex("localPath")));
                String remoteUrl = c.getString(c
                        .getColumnIndex("remoteUrl"));
                // "2048,img1" gives size 2048, cid img1 and the inline flag. "2048" gives only the
                // size, and an empty value leaves both unset. A non-numeric size throws
                // NumberFormatException.
                if (!TextUtils.isEmpty(remoteUrl)
                        && remoteUrl.contains(",")) {
                    attach.setAttachSize(Long.valueOf(remoteUrl.split(",")[0]));
                    attach.setCid(remoteUrl.split(",")[1]);
                    attach.setCid(true);
                } else if (!TextUtils.isEmpty(remoteUrl)
                        && !remoteUrl.contains(",")) {
                    attach.setAttachSize(Long.valueOf(remoteUrl));
                }
                attachments.add(attach);
                c.moveToNext();
            }
        }
        c.close();
        return attachments;
    }

    /**
     * 根据邮件的id得到邮件
     *
     * @param msgId 消息id
     * @return 对应的邮件
     */

    public Email getMailByMsgId(String msgId) throws Exception {
        // Always returns an Email. With no row its fields keep their defaults, and with several
        // rows for the message id the last one wins. The lookup is not limited to the current
        // account or folder.
        Email mail = new Email();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = " where msgId=?";
        Cursor c = db.rawQuery("select * from " + EmailDbHelper.mailTableName + where, new String[]{String.valueOf(msgId)});
        int count = c.getCount();
        if (count == 0) {
            c.close();
        }
        if (c.moveToFirst()) {
            for (int i = 0; i < count; i++) {
                int mailId = c.getInt(c.getColumnIndex("mailID"));
                mail.setMailID(mailId);
                int uid = c.getInt(c.getColumnIndex("uid"));
                mail.setUid(uid);
                int folderId = c.getInt(c.getColumnIndex("folderId"));
                mail.setFolderId(folderId);
                String mid = c.getString(c.getColumnIndex("msgId"));
                mail.setMessageId(mid);
                int messageNum = c.getInt(c.getColumnIndex("msgnum"));
                mail.setMessageNum(messageNum);
                mail.setMsgUID(c.getString(c.getColumnIndex("msgUid")));
                String fromAdd = c.getString(c.getColumnIndex("fromAdd"));
                if (!TextUtils.isEmpty(fromAdd)) {
                    mail.setFrom(new InternetAddress(fromAdd));
                }
                mail.setTo(StringUtils2.parseAddresses(c
                        .getString(c.getColumnIndex("toAdd"))));
                mail.setSubject(c.getString(c.getColumnIndex("subject")));
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(c.getString(c
                        .getColumnIndex("dateTime")));
                mail.setSentdate(date);
                int envelope = c.getInt(c.getColumnIndex("isEnvelope"));
                int isReadReply = c.getInt(c.getColumnIndex("isRead"));
                String content = c.getString(c.getColumnIndex("body"));
                if (isReadReply == ReadReplyStatus.READ_REPLY.getStatus()) {
                    mail.setSeen(true);
                    mail.setReplysign(true);
                } else if (isReadReply == ReadReplyStatus.NO_READ_REPLY.getStatus()) {
                    mail.setSeen(false);
                    mail.setReplysign(true);
                } else if (isReadReply == ReadReplyStatus.NO_READ_NO_REPLY.getStatus()) {
                    mail.setSeen(false);
                    mail.setReplysign(false);
                } else {
                    if (isReadReply == ReadReplyStatus.READ_NO_REPLY.getStatus()) {
                        mail.setSeen(true);
                        mail.setReplysign(false);
                    }
                }
                if (envelope == 0 || !TextUtils.isEmpty(content)) {
                    mail.setEnvelope(false);
                    mail.setCc(StringUtils2.parseAddresses(c
                            .getString(c.getColumnIndex("cc"))));
                    mail.setBcc(StringUtils2.parseAddresses(c
                            .getString(c.getColumnIndex("bcc"))));
                    mail.setContent(content);
                    content = c.getString(c.getColumnIndex("textBody"));
                    int isHtml = c.getInt(c.getColumnIndex("isHtml"));
                    if (isHtml == 1) {
                        mail.setTextContent(HtmlUtils.htmlToText(content));
                        mail.setHtml(true);
                    } else {
                        mail.setTextContent(content);
                        mail.setHtml(false);
                    }
                    int star = c.getInt(c.getColumnIndex("isStar"));
                    if (star == 1) {
                        mail.setStar(true);
                    } else {
                        mail.setStar(false);
                    }
                    int hasAttachment = c.getInt(c
                            .getColumnIndex("isHasAttach"));
                    if (hasAttachment == 1) {
                        // Only the attachment flag is set here. Unlike getMailByUid, the
                        // attachment list is not loaded.
                        mail.setHasAttachment(true);
                    } else {
                        mail.setHasAttachment(false);
                    }
                } else {
                    mail.setEnvelope(true);
                }
                c.moveToNext();
            }
        }
        c.close();
        return mail;
    }

    /**
     * 根据邮件的msgUid得到邮件
     *
     * @param mailuid    邮件的msgUid
     * @param folderName 邮箱文件夹
     * @return 对应的邮件
     * @throws Exception
     */
    public Email getMailByUid(long mailuid, String folderName) throws Exception {
        // The lookup is scoped to the current account and to the folder resolved from folderName.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int folderId = findFolderIdByUid(uid, db, folderName);
        Email mail = new Email();
        String where = " where uid = '" + uid + "' "
                + " and folderId = '" + folderId + "' "
                + " and msgUid = '" + mailuid + "'";
        Cursor c = db.rawQuery("select * from MailTable" + where, null);
        int count = c.getCount();
        // With no matching row, the method returns an otherwise empty Email flagged as an
        // envelope.
        if (count == 0) {
            c.close();
            mail.setEnvelope(true);
        }
        if (c.moveToFirst()) {
            for (int i = 0; i < count; i++) {
                int mailId = c.getInt(c.getColumnIndex("mailID"));
                mail.setMailID(mailId);
                int uid = c.getInt(c.getColumnIndex("uid"));
                mail.setUid(uid);
                folderId = c.getInt(c.getColumnIndex("folderId"));
                mail.setFolderId(folderId);
                String mid = c.getString(c.getColumnIndex("msgId"));
                mail.setMessageId(mid);
                int messageNum = c.getInt(c.getColumnIndex("msgnum"));
                mail.setMessageNum(messageNum);
                mail.setMsgUID(c.getString(c.getColumnIndex("msgUid")));
                String fromAdd = c.getString(c.getColumnIndex("fromAdd"));
                if (!TextUtils.isEmpty(fromAdd)) {
                    mail.setFrom(new InternetAddress(fromAdd));
                }
                mail.setTo(StringUtils2.parseAddresses(c
                        .getString(c.getColumnIndex("toAdd"))));
                mail.setSubject(c.getString(c.getColumnIndex("subject")));
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(c.getString(c
                        .getColumnIndex("dateTime")));
                mail.setSentdate(date);
                int envelope = c.getInt(c.getColumnIndex("isEnvelope"));
                int isReadReply = c.getInt(c.getColumnIndex("isRead"));
                String content = c.getString(c.getColumnIndex("body"));
                if (isReadReply == ReadReplyStatus.READ_REPLY.getStatus()) {
                    mail.setSeen(true);
                    mail.setReplysign(true);

                } else if (isReadReply == ReadReplyStatus.NO_READ_REPLY.getStatus()) {
                    mail.setSeen(false);
                    mail.setReplysign(true);

                } else if (isReadReply == ReadReplyStatus.NO_READ_NO_REPLY.getStatus()) {
                    mail.setSeen(false);
                    mail.setReplysign(false);
                } else {
                    if (isReadReply == ReadReplyStatus.READ_NO_REPLY.getStatus()) {
                        mail.setSeen(true);
                        mail.setReplysign(false);
                    }
                }
                if (envelope == 0 || !TextUtils.isEmpty(content)) {
                    mail.setEnvelope(false);
                    mail.setCc(StringUtils2.parseAddresses(c
                            .getString(c.getColumnIndex("cc"))));
                    mail.setBcc(StringUtils2.parseAddresses(c
                            .getString(c.getColumnIndex("bcc"))));
                    mail.setContent(content);
                    content = c.getString(c.getColumnIndex("textBody"));
                    int isHtml = c.getInt(c.getColumnIndex("isHtml"));
                    if (isHtml == 1) {
                        mail.setTextContent((HtmlUtils.htmlToText(content)));
                        mail.setHtml(true);
                    } else {
                        mail.setTextContent(content);
                        mail.setHtml(false);
                    }
                    int star = c.getInt(c.getColumnIndex("isStar"));
                    if (star == 1) {
                        mail.setStar(true);
                    } else {
                        mail.setStar(false);
                    }
                    int hasAttachment = c.getInt(c.getColumnIndex("isHasAttach"));
                    if (hasAttachment == 1) {
                        mail.setHasAttachment(true);
                        // 加载附件内容
                        ArrayList<Attachment> attachments = getAttachments(
                                db, mail.getMessageId());
                        mail.setAttachmentList(attachments);
                    } else {
                        mail.setHasAttachment(false);
                    }
                } else {
                    mail.setEnvelope(true);
                }
                c.moveToNext();
            }
        }
        c.close();
        return mail;
    }

    /**
     * 根据邮件的id更改邮件的星标标志
     *
     * @param mailId 邮件id
     * @param star   1 标记 ，0 取消标记
     * @return 是否更新成功， true 成功 ，false 更新失败
     */

    public boolean updateStarStatus(int mailId, int star) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The star value is stored as given, by convention 1 or 0, and matched by row id only.
        // True is returned without checking the row count.
        cv.put("isStar", star);
        String where = "mailID="
                + mailId;
        db.update(EmailDbHelper.mailTableName, cv, where,
                null);
        return true;
    }

    /**
     * 获取收件箱的未读邮件数量
     *
     * @return
     */
    public int countUnread() {
        int count = 0;
        // The inbox is the folder named by the "sp_inbox_folder_name" preference, read on each
        // call. Unread means either NO_READ_NO_REPLY or NO_READ_REPLY.
        String inboxFolderName = spConfig.getString("sp_inbox_folder_name");
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        int folderId = findFolderIdByUid(uid, db, inboxFolderName);

        Cursor c = db.rawQuery("select * from " + EmailDbHelper.mailTableName + " where folderId = '"
                + folderId + "' and uid = '" + uid + "' and " +
                "(isRead = '" + ReadReplyStatus.NO_READ_NO_REPLY.getStatus() + "' or " +
                "isRead = '" + ReadReplyStatus.NO_READ_REPLY.getStatus() + "')", null);

        // Returns 0 when nothing matches.
        if (c != null && c.getCount() > 0 && !c.isClosed()) {
            count = c.getCount();
        }
        c.close();
        return count;
    }

    /**
     * 将收件箱里的未读邮件标记为已读
     */
    public void markInboxRead() {

        // Uses the same inbox and unread selection as countUnread. Each row becomes read while
        // keeping its reply flag.
        String inboxFolderName = spConfig.getString("sp_inbox_folder_name");

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        int folderId = findFolderIdByUid(uid, db, inboxFolderName);

        Cursor c = db.rawQuery("select * from " + EmailDbHelper.mailTableName + " where folderId = '"
                + folderId + "' and uid = '" + uid + "' and " +
                "(isRead = '" + ReadReplyStatus.NO_READ_NO_REPLY.getStatus() + "' or " +
                "isRead = '" + ReadReplyStatus.NO_READ_REPLY.getStatus() + "')", null);

        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                String msgUid = c.getString(c.getColumnIndex("msgUid"));
                int isRead = c.getInt(c.getColumnIndex("isRead"));
                ContentValues cv = new ContentValues();
                // NO_READ_NO_REPLY turns into READ_NO_REPLY and NO_READ_REPLY into READ_REPLY. The
                // query admits only these two codes, so no other value reaches the update.
                if (isRead == ReadReplyStatus.NO_READ_NO_REPLY.getStatus()) {
                    isRead = ReadReplyStatus.READ_NO_REPLY.getStatus();
                } else if (isRead == ReadReplyStatus.NO_READ_REPLY.getStatus()) {
                    isRead = ReadReplyStatus.READ_REPLY.getStatus();
                }
                cv.put("isRead", isRead);

                // Rows are updated one at a time by msgUid under the same account and folder,
                // while the selecting cursor is still open.
                String where = "uid = ? and folderId = ? and msgUid = ?";
                db.update(EmailDbHelper.mailTableName, cv, where,
                        new String[]{String.valueOf(uid), String.valueOf(folderId), String.valueOf(msgUid)});
            }
        }

        c.close();
    }

    /**
     * 获取文件夹里最近的一封信件的时间
     */
    public long getLatestInboxTime() throws ParseException {
        // Returns the newest inbox mail's sent time in epoch milliseconds, parsed in the default
        // time zone, or 0 when the inbox is empty.
        long time = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String inboxFolderName = spConfig.getString("sp_inbox_folder_name");

        int folderId = findFolderIdByUid(uid, db, inboxFolderName);

        Cursor c = db.rawQuery("select * from MailTable where uid = '"
                + uid + "' and folderId = '"
                + folderId + "' order by dateTime desc limit 1", null);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(c.getString(c.getColumnIndex("dateTime")));
            time = date.getTime();
        }
        c.close();
        return time;
    }


    /**
     * 获取联系人。<br/>
     * 从最近的邮件中取出收件人、发件人、抄送、密送地址，去重后返回。
     *
     * @return 联系人的集合
     */
    public ArrayList<Recipient> getRecipients() {
        ArrayList<Recipient> list = new ArrayList<Recipient>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Gathers address strings from the to, from, cc and bcc columns of every account's mail,
        // newest dateTime first. It keeps distinct non-null strings and takes at most 10 of them.
        // Each string can hold several joined addresses, so the result can exceed 10 recipients.
        Cursor cursor = db
                .rawQuery(
                        "select distinct email from "
                                + "(select toAdd as email,dateTime from MailTable "
                                + "union select fromAdd as email,dateTime from MailTable "
                                + "union select cc as email,dateTime from MailTable "
                                + "union select bcc as email,dateTime from MailTable "
                                + "order by dateTime desc)"
                                + " where email is not null" + " limit 10",
                        null);

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String email = cursor.getString(cursor
                        .getColumnIndex("email"));
                // Strings that are empty or contain no "@" are skipped.
                if (TextUtils.isEmpty(email)||!email.contains("@")) {
                    // 地址为空跳过
                    continue;
                } else {

                    String[] array = null;
                    // A comma marks a joined address list, and each part becomes its own
                    // recipient. Every part must contain "@", because the name is cut at its last
                    // "@".
                    if (email.contains(",")) {
                        array = email.split(",");
                    } else {
                        array = null;
                    }

                    if (array != null && array.length > 0) {
                        for (int i = 0; i < array.length; i++) {
                            String emailStr = array[i];
                            Recipient recipient = new Recipient();
                            recipient.setEmail(emailStr);
                            // Everything before the last "@" becomes the name. Its first character
                            // becomes the short key, and the full key is the name after a fixed
                            // marker character.
                            String name = emailStr.substring(0, emailStr.lastIndexOf("@"));
                            recipient.setName(name);
                            recipient.setFullpinyin("\u25f7" + name);
                            recipient.setSimplepinyin(name.substring(0, 1));
                            // Duplicates are filtered with list.contains, which relies on
                            // Recipient's equals.
                            if (!list.contains(recipient)) {
                                list.add(recipient);
                            }
                        }
                    } else {
                        Recipient recipient = new Recipient();
                        String name = email.substring(0, email.lastIndexOf("@"));
                        recipient.setEmail(email);
                        recipient.setName(name);
                        recipient.setFullpinyin("\u25f7" + name);
                        recipient.setSimplepinyin(name.substring(0, 1));
                        if (!list.contains(recipient)) {
                            list.add(recipient);
                        }
                    }
                }

            }
        }

        cursor.close();
        return list;
    }

}
