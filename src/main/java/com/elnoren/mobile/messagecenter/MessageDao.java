/*
 * Stores and reads the message center's categories, message profiles and message bodies through a
 * MessageCenterDbHelper. On write it turns entity getters into ContentValues; on read it turns
 * cursor columns back into setter calls. Categories are matched by id plus unit_id, profiles by id
 * plus uid, and bodies by msg_id alone. Every method catches any Exception, prints its stack trace
 * and returns a default: 0 for inserts, updates, deletes and counts, null for single lookups, and
 * an empty list for list queries, so a caller cannot tell a failure from no match. Updates never
 * insert, so adding or replacing a row needs a lookup or a check of the returned row count.
 */
package com.elnoren.mobile.messagecenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnoren.mobile.messagecenter.MessageCenterContract.MessageBodyColumns;
import com.elnoren.mobile.messagecenter.MessageCenterContract.MessageCategoryColumns;
import com.elnoren.mobile.messagecenter.MessageCenterContract.MessageProfileColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类，提供增删改查操作
 *
 */
public class MessageDao {
    // 数据库访问帮助类
    private MessageCenterDbHelper dbHelper;

    /**
     * 构造方法
     *
     * @param context
     *            上下文环境
     */
    public MessageDao(Context context) {
        // The helper is created here but opens nothing; the file is opened, created or upgraded on
        // the first database call made by a method below.
        dbHelper = new MessageCenterDbHelper(context);
    }

    // tb_message_category
    /**
     * 插入信息分类
     *
     * @param category
     *            信息分类实体
     */
    public long insertCategory(MessageCategory category) {
        // Stays 0 when category is null or an exception is caught; otherwise it takes insert's
        // result, which is the new row's _id, or -1 when SQLite rejects the row without throwing.
        long result = 0;
        if (category != null) {
            try {
                ContentValues cv = new ContentValues();
                cv.put(MessageCategoryColumns.ID, category.getId());
                cv.put(MessageCategoryColumns.NAME, category.getName());
                cv.put(MessageCategoryColumns.NEED_LOGIN,
                        category.getNeedLogin());
                cv.put(MessageCategoryColumns.UNIT_ID, category.getUnitId());
                // The nullColumnHack argument only applies to an empty ContentValues, which cannot
                // occur here because four keys are always put; nothing stops a second row with the
                // same id and unit_id.
                result = dbHelper.getWritableDatabase().insert(
                        MessageCenterContract.TABLE_CATEGORY,
                        MessageCategoryColumns.ID, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取信息类型
     *
     * @param typeId
     *            信息分类Id
     * @param unitId
     *            信息分类所属单位组织Id
     */
    public MessageCategory queryCategory(int typeId, String unitId) {
        // Stays null when no row matches and also when the query throws, since the catch does not
        // set it.
        MessageCategory category = null;
        Cursor c = null;
        try {
            // typeId is bound as text, so 5 becomes "5"; because the id column has INTEGER
            // affinity, SQLite converts that text to the number before comparing, so the match
            // still works. A row whose unit_id is NULL never matches "= ?".
            c = dbHelper.getReadableDatabase().query(
                    MessageCenterContract.TABLE_CATEGORY,
                    MessageCategoryColumns.PROJECTION,
                    MessageCategoryColumns.ID + " = ? AND "
                            + MessageCategoryColumns.UNIT_ID + " = ? ",
                    new String[] { "" + typeId, unitId }, null, null, null);
            // Only the first matching row is read; with duplicates and no ORDER BY, which row
            // comes back is not fixed.
            if (c.moveToNext()) {
                category = new MessageCategory();
                category.setId(c.getInt(c
                        .getColumnIndex(MessageCategoryColumns.ID)));
                category.setName(c.getString(c
                        .getColumnIndex(MessageCategoryColumns.NAME)));
                category.setNeedLogin(c.getInt(c
                        .getColumnIndex(MessageCategoryColumns.NEED_LOGIN)));
                category.setUnitId(c.getString(c
                        .getColumnIndex(MessageCategoryColumns.UNIT_ID)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally frees the cursor on both the normal and the exception path.
            if (c != null) {
                c.close();
            }
        }
        return category;
    }

    /**
     * 根据单位Id获得其下的消息类型
     *
     * @param unitId
     *            单位Id
     */
    public List<MessageCategory> queryCategoriesByUnit(String unitId) {
        // Returned even when the query fails, so an empty list means either the unit has no
        // categories or an error was caught.
        List<MessageCategory> categories = new ArrayList<MessageCategory>();
        Cursor c = null;
        try {
            c = dbHelper.getReadableDatabase().query(
                    MessageCenterContract.TABLE_CATEGORY,
                    MessageCategoryColumns.PROJECTION,
                    MessageCategoryColumns.UNIT_ID + " = ? ",
                    new String[] { unitId }, null, null, null);
            // Each row becomes a new MessageCategory in cursor order, which is unspecified without
            // an ORDER BY.
            while (c.moveToNext()) {
                MessageCategory category = new MessageCategory();
                category.setId(c.getInt(c
                        .getColumnIndex(MessageCategoryColumns.ID)));
                category.setName(c.getString(c
                        .getColumnIndex(MessageCategoryColumns.NAME)));
                category.setNeedLogin(c.getInt(c
                        .getColumnIndex(MessageCategoryColumns.NEED_LOGIN)));
                category.setUnitId(c.getString(c
                        .getColumnIndex(MessageCategoryColumns.UNIT_ID)));
                categories.add(category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return categories;
    }

    /**
     * 更新信息分类
     *
     * @param category
     *            信息分类实体
     */
    public int updateCategory(MessageCategory category) {
        // There is no null check, so a null category throws NullPointerException inside the try
        // and the method returns 0.
        int rows = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put(MessageCategoryColumns.ID, category.getId());
            cv.put(MessageCategoryColumns.NAME, category.getName());
            cv.put(MessageCategoryColumns.NEED_LOGIN, category.getNeedLogin());
            cv.put(MessageCategoryColumns.UNIT_ID, category.getUnitId());
            // The WHERE clause uses the same id and unit id that are written, so this only
            // rewrites name and need_login of existing rows and never moves a row to another id or
            // unit. Every matching duplicate is updated, and 0 means nothing matched and nothing
            // was inserted.
            rows = dbHelper.getWritableDatabase().update(
                    MessageCenterContract.TABLE_CATEGORY, cv,
                    MessageCategoryColumns.ID + " = ? AND "
                            + MessageCategoryColumns.UNIT_ID + " = ? ",
                    new String[] { "" + category.getId(),
                            category.getUnitId() });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * 根据单位Id删除其下的信息分类
     *
     * @param unitId
     *            单位Id
     */
    public int deleteCategoriesByUnit(String unitId) {
        int rows = 0;
        try {
            // Returns the number of rows removed, which is 0 when the unit has none; profiles and
            // bodies of those categories are left in place.
            rows = dbHelper.getWritableDatabase().delete(
                    MessageCenterContract.TABLE_CATEGORY,
                    MessageCategoryColumns.UNIT_ID + " = ? ",
                    new String[] { unitId });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    // tb_message_profile
    /**
     * 插入消息
     *
     * @param profile
     *            消息实体
     */
    public long insertProfile(MessageProfile profile) {
        // Same return rules as insertCategory: 0 for a null profile or a caught exception, -1 when
        // SQLite rejects the row, otherwise the new _id.
        long result = 0;
        if (profile != null) {
            try {
                ContentValues cv = new ContentValues();
                cv.put(MessageProfileColumns.ID, profile.getId());
                cv.put(MessageProfileColumns.UID, profile.getUid());
                // cata_id is the column that queryProfilesByCata and deleteProfilesByCata filter
                // on, and send_time is the sort key for the former.
                cv.put(MessageProfileColumns.CATA_ID, profile.getCataid());
                cv.put(MessageProfileColumns.TYPE_ID, profile.getTypeid());
                cv.put(MessageProfileColumns.TYPE_NAME, profile.getTypename());
                cv.put(MessageProfileColumns.TITLE, profile.getTitle());
                cv.put(MessageProfileColumns.SENDER, profile.getSender());
                cv.put(MessageProfileColumns.SENDER_NAME,
                        profile.getSendername());
                cv.put(MessageProfileColumns.SEND_TIME, profile.getSendtime());
                cv.put(MessageProfileColumns.END_TIME, profile.getEndtime());
                cv.put(MessageProfileColumns.UPDATE_TIME,
                        profile.getUpdatetime());
                cv.put(MessageProfileColumns.DESCRIPTION,
                        profile.getDescription());
                cv.put(MessageProfileColumns.BODY, profile.getBody());
                cv.put(MessageProfileColumns.LOGO_IMG, profile.getLogoimg());
                cv.put(MessageProfileColumns.INVALID, profile.getInvaild());
                cv.put(MessageProfileColumns.UNREAD, profile.getUnread());
                // There is no check for an existing id and uid pair, so inserting the same message
                // twice gives two rows, and queryProfile then returns only one of them.
                result = dbHelper.getWritableDatabase().insert(
                        MessageCenterContract.TABLE_PROFILE,
                        MessageProfileColumns.ID, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 查找消息
     *
     * @param id
     *            消息Id
     * @param uid
     *            用户Id
     */
    public MessageProfile queryProfile(String id, String uid) {
        MessageProfile profile = null;
        Cursor c = null;
        try {
            // Java turns a null id into the text "null" through string concatenation, so the query
            // then looks for that literal value and not for NULL.
            c = dbHelper.getReadableDatabase().query(
                    MessageCenterContract.TABLE_PROFILE,
                    MessageProfileColumns.PROJECTION,
                    MessageProfileColumns.ID + " = ? AND "
                            + MessageProfileColumns.UID + " = ? ",
                    new String[] { "" + id, uid }, null, null, null);
            // Only the first matching row is mapped; further duplicates are ignored.
            if (c.moveToNext()) {
                profile = new MessageProfile();
                profile.setId(c
                        .getString(c.getColumnIndex(MessageProfileColumns.ID)));
                profile.setUid(c.getString(c
                        .getColumnIndex(MessageProfileColumns.UID)));
                profile.setCataid(c.getInt(c
                        .getColumnIndex(MessageProfileColumns.CATA_ID)));
                profile.setTypeid(c.getInt(c
                        .getColumnIndex(MessageProfileColumns.TYPE_ID)));
                profile.setTypename(c.getString(c
                        .getColumnIndex(MessageProfileColumns.TYPE_NAME)));
                profile.setTitle(c.getString(c
                        .getColumnIndex(MessageProfileColumns.TITLE)));
                profile.setSender(c.getString(c
                        .getColumnIndex(MessageProfileColumns.SENDER)));
                profile.setSendername(c.getString(c
                        .getColumnIndex(MessageProfileColumns.SENDER_NAME)));
                // The three timestamps are read with getLong, matching the INTEGER columns they
                // were written to.
                profile.setSendtime(c.getLong(c
                        .getColumnIndex(MessageProfileColumns.SEND_TIME)));
                profile.setEndtime(c.getLong(c
                        .getColumnIndex(MessageProfileColumns.END_TIME)));
                profile.setUpdatetime(c.getLong(c
                        .getColumnIndex(MessageProfileColumns.UPDATE_TIME)));
                profile.setDescription(c.getString(c
                        .getColumnIndex(MessageProfileColumns.DESCRIPTION)));
                profile.setBody(c.getString(c
                        .getColumnIndex(MessageProfileColumns.BODY)));
                profile.setLogoimg(c.getString(c
                        .getColumnIndex(MessageProfileColumns.LOGO_IMG)));
                profile.setInvaild(c.getInt(c
                        .getColumnIndex(MessageProfileColumns.INVALID)));
                profile.setUnread(c.getInt(c
                        .getColumnIndex(MessageProfileColumns.UNREAD)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return profile;
    }

    /**
     * 根据消息类型Id获取消息，按发送时间倒序
     *
     * @param cataId
     *            消息类型Id
     * @param uid
     *            用户Id
     */
    public List<MessageProfile> queryProfilesByCata(int cataId, String uid) {
        List<MessageProfile> profiles = new ArrayList<MessageProfile>();
        Cursor c = null;
        try {
            // Results are limited to one user and one category and sorted newest first. For
            // example, send times 100, 300 and 200 come back as 300, 200, 100, and rows with a
            // NULL send_time come last because SQLite sorts NULL lowest.
            c = dbHelper.getReadableDatabase().query(
                    MessageCenterContract.TABLE_PROFILE,
                    MessageProfileColumns.PROJECTION,
                    MessageProfileColumns.CATA_ID + " = ? AND "
                            + MessageProfileColumns.UID + " = ? ",
                    new String[] { "" + cataId, uid }, null, null,
                    MessageProfileColumns.SEND_TIME + " DESC");
            // Each row is mapped field by field exactly as in queryProfile, so a change to one
            // mapping needs the same change in the other.
            while (c.moveToNext()) {
                MessageProfile profile = new MessageProfile();
                profile.setId(c
                        .getString(c.getColumnIndex(MessageProfileColumns.ID)));
                profile.setUid(c.getString(c
                        .getColumnIndex(MessageProfileColumns.UID)));
                profile.setCataid(c.getInt(c
                        .getColumnIndex(MessageProfileColumns.CATA_ID)));
                profile.setTypeid(c.getInt(c
                        .getColumnIndex(MessageProfileColumns.TYPE_ID)));
                profile.setTypename(c.getString(c
                        .getColumnIndex(MessageProfileColumns.TYPE_NAME)));
                profile.setTitle(c.getString(c
                        .getColumnIndex(MessageProfileColumns.TITLE)));
                profile.setSender(c.getString(c
                        .getColumnIndex(MessageProfileColumns.SENDER)));
                profile.setSendername(c.getString(c
                        .getColumnIndex(MessageProfileColumns.SENDER_NAME)));
                profile.setSendtime(c.getLong(c
                        .getColumnIndex(MessageProfileColumns.SEND_TIME)));
                profile.setEndtime(c.getLong(c
                        .getColumnIndex(MessageProfileColumns.END_TIME)));
                profile.setUpdatetime(c.getLong(c
                        .getColumnIndex(MessageProfileColumns.UPDATE_TIME)));
                profile.setDescription(c.getString(c
                        .getColumnIndex(MessageProfileColumns.DESCRIPTION)));
                profile.setBody(c.getString(c
                        .getColumnIndex(MessageProfileColumns.BODY)));
                profile.setLogoimg(c.getString(c
                        .getColumnIndex(MessageProfileColumns.LOGO_IMG)));
                profile.setInvaild(c.getInt(c
                        .getColumnIndex(MessageProfileColumns.INVALID)));
                profile.setUnread(c.getInt(c
                        .getColumnIndex(MessageProfileColumns.UNREAD)));
                profiles.add(profile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return profiles;
    }

    /**
     * There is no null check, so a null profile throws inside the try and returns 0. A return of 0
     * also means no stored row had this id and uid, and in that case nothing is inserted.
     */
    public int updateProfile(MessageProfile profile) {
        int rows = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put(MessageProfileColumns.ID, profile.getId());
            cv.put(MessageProfileColumns.UID, profile.getUid());
            cv.put(MessageProfileColumns.CATA_ID, profile.getCataid());
            cv.put(MessageProfileColumns.TYPE_ID, profile.getTypeid());
            cv.put(MessageProfileColumns.TYPE_NAME, profile.getTypename());
            cv.put(MessageProfileColumns.TITLE, profile.getTitle());
            cv.put(MessageProfileColumns.SENDER, profile.getSender());
            cv.put(MessageProfileColumns.SENDER_NAME, profile.getSendername());
            cv.put(MessageProfileColumns.SEND_TIME, profile.getSendtime());
            cv.put(MessageProfileColumns.END_TIME, profile.getEndtime());
            cv.put(MessageProfileColumns.UPDATE_TIME, profile.getUpdatetime());
            cv.put(MessageProfileColumns.DESCRIPTION, profile.getDescription());
            cv.put(MessageProfileColumns.BODY, profile.getBody());
            cv.put(MessageProfileColumns.LOGO_IMG, profile.getLogoimg());
            cv.put(MessageProfileColumns.INVALID, profile.getInvaild());
            cv.put(MessageProfileColumns.UNREAD, profile.getUnread());
            // The WHERE clause matches on ID and UID, like queryProfile, so only this user's
            // copy of the message is overwritten.
            rows = dbHelper.getWritableDatabase().update(
                    MessageCenterContract.TABLE_PROFILE, cv,
                    MessageProfileColumns.ID + " = ? AND "
                            + MessageProfileColumns.UID + " = ? ",
                    new String[] { "" + profile.getId(), profile.getUid() });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * 根据信息类型删除信息
     *
     * @param cataId
     *            信息类型Id
     */
    public int deleteProfilesByCata(int cataId) {
        int rows = 0;
        try {
            // Unlike the lookups, this removes the category's profiles for every uid; body rows
            // with the same category stay until deleteBodiesByCate is called.
            rows = dbHelper.getWritableDatabase().delete(
                    MessageCenterContract.TABLE_PROFILE,
                    MessageProfileColumns.CATA_ID + " = ? ",
                    new String[] { "" + cataId });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    public int deleteAllProfiles() {
        int rows = 0;
        try {
            // A null where clause removes every profile row of every user; the category and body
            // tables are untouched.
            rows = dbHelper.getWritableDatabase().delete(
                    MessageCenterContract.TABLE_PROFILE, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    public long countProfiles() {
        Cursor c = null;
        long result = 0;
        try {
            // COUNT(id) counts only rows whose id is not NULL, across all users; for example,
            // three rows with one NULL id give 2.
            c = dbHelper
                    .getReadableDatabase()
                    .rawQuery(
                            "SELECT COUNT(" + MessageProfileColumns.ID
                                    + ") c FROM "
                                    + MessageCenterContract.TABLE_PROFILE,
                            null);
            if (c.moveToNext()) {
                // The count is read through its alias c as an int and widened to long on
                // assignment.
                result = c.getInt(c.getColumnIndex("c"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    // tb_message_body
    public long insertBody(MessageBody body) {
        // Same return rules as the other inserts: 0 for null input or a caught exception, -1 for a
        // rejected row, otherwise the new _id; MSG_ID only serves as the nullColumnHack.
        long result = 0;
        if (body != null) {
            try {
                ContentValues cv = new ContentValues();
                cv.put(MessageBodyColumns.CATE_ID, body.getCateId());
                cv.put(MessageBodyColumns.MSG_ID, body.getMsgId());
                cv.put(MessageBodyColumns.TYPE_ID, body.getTypeId());
                cv.put(MessageBodyColumns.BODY, body.getBody());
                result = dbHelper.getWritableDatabase().insert(
                        MessageCenterContract.TABLE_BODY,
                        MessageBodyColumns.MSG_ID, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public MessageBody queryBody(String msgId) {
        MessageBody body = null;
        Cursor c = null;
        try {
            // Bodies are looked up by msg_id alone, without uid or cate_id, and a null msgId
            // becomes the text "null" through concatenation.
            c = dbHelper.getReadableDatabase().query(
                    MessageCenterContract.TABLE_BODY,
                    MessageBodyColumns.PROJECTION,
                    MessageBodyColumns.MSG_ID + " = ? ",
                    new String[] { "" + msgId }, null, null, null);
            // Only the first matching row is used, so a msg_id inserted twice still yields one
            // body.
            if (c.moveToNext()) {
                body = new MessageBody();
                body.setCateId(c.getInt(c
                        .getColumnIndex(MessageBodyColumns.CATE_ID)));
                body.setMsgId(c.getString(c
                        .getColumnIndex(MessageBodyColumns.MSG_ID)));
                body.setTypeId(c.getInt(c
                        .getColumnIndex(MessageBodyColumns.TYPE_ID)));
                body.setBody(c.getString(c
                        .getColumnIndex(MessageBodyColumns.BODY)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return body;
    }

    public int deleteBodiesByCate(int cateId) {
        int rows = 0;
        try {
            // Deletes by the body table's own cate_id for every message in that category; profile
            // rows must be removed separately through deleteProfilesByCata.
            rows = dbHelper.getWritableDatabase().delete(
                    MessageCenterContract.TABLE_BODY,
                    MessageBodyColumns.CATE_ID + " = ? ",
                    new String[] { "" + cateId });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

}
