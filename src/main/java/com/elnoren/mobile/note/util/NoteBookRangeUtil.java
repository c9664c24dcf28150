/*
 * Keeps a notebook's share-range text, stored in introduce as comma-separated names, in step with
 * its friend-group and circle-group id lists. refreshShareRange compares the number of names with
 * the number of ids and, when they differ, rebuilds the names now. If circle groups are needed but
 * none are loaded yet, it rebuilds later through RangeGroupCallback once GroupManager has fetched
 * them. applyShareRange looks up each id's name, writes the joined names back into introduce, and
 * saves the notebook.
 */
package com.elnoren.mobile.note.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.db.NoteBookDao;

import java.util.List;

/**
 * 笔记本分享范围工具类
 */
public class NoteBookRangeUtil {

    public static void refreshShareRange(NoteBook noteBook, final Context context) {
        // Only notebooks in opened state 2 carry a share range to check.
        if (noteBook == null || noteBook.getOpenedState() != 2) {
            return;
        }
        // introduce 中已保存的分享范围条目数
        int friendCount = 0;
        String introduce = noteBook.getIntroduce();
        Log.i("NoteBookRangeUseUtil", "introduce==" + introduce);
        if (!TextUtils.isEmpty(introduce)) {
            // The count is compared with the id count below, for example introduce "A,B" gives 2.
            friendCount = introduce.split(",").length;
        }
        // 分组和圈子id的总数
        int groupCount = 0;
        String gids = noteBook.getFriendsGroupIds();
        String[] gidsStr = null;
        if (!TextUtils.isEmpty(gids)) {
            if (gids.endsWith(",")) {
                // The trailing comma is removed before the check, so "g1," leaves "g1". A lone ","
                // becomes empty and is treated as having no ids.
                gids = gids.substring(0, gids.length() - 1); // 去掉末尾的逗号
            }
            Log.i("NoteBookRangeUseUtil", "gids==" + gids);
            if (!TextUtils.isEmpty(gids)) {
                gidsStr = gids.split(",");
                groupCount = gidsStr.length;
            }
        }

        String circleIds = noteBook.getCircleGroupIds();
        String[] cidsStr = null;
        if (!TextUtils.isEmpty(circleIds)) {
            if (circleIds.endsWith(",")) {
                circleIds = circleIds.substring(0, circleIds.length() - 1); // 去掉末尾的逗号
            }
            Log.i("NoteBookRangeUseUtil", "circleIds==" + circleIds);
            if (!TextUtils.isEmpty(circleIds)) {
                cidsStr = circleIds.split(",");
                groupCount += cidsStr.length;
            }
        }

        // 条目数不一致时重新生成分享范围
        if (friendCount != groupCount) {
            List<Group> list = GroupManager.getInstance(context).getAllCircleGroups();
            // The fetch is needed only when circle ids exist and the circle list is empty;
            // friend-group names come from ContactManager and do not wait for it.
            if (cidsStr != null && list.isEmpty()) {// 圈子列表是异步加载的，有可能还没加载完
                GroupManager.getInstance(context).fetchGroups(context, new RangeGroupCallback(context, gidsStr, cidsStr, noteBook));
            } else {
                applyShareRange(context, gidsStr, cidsStr, noteBook);
            }
        }
    }

    public static String applyShareRange(Context context, String[] gids, String[] cids, NoteBook noteBook) {
        String content = "";
        ContactManager contactManager = ContactManager.getInstance(context);
        NoteBookDao noteBookDao = NoteBookDao.getInstance(context);
        StringBuilder builder = new StringBuilder();
        if (gids != null) {
            for (String gid : gids) {
                // Blank ids are skipped, as are ids with no matching group. The rebuilt name list
                // can therefore be shorter than the id list.
                if (!TextUtils.isEmpty(gid)) {
                    PersonGroup personGroup = contactManager.findGroup(gid);
                    if (personGroup != null) {
                        builder.append(personGroup.getName()).append(",");
                    }
                }
            }
        }
        if (cids != null) {
            for (String cid : cids) {
                if (!TextUtils.isEmpty(cid)) {
                    Group group = GroupManager.getInstance(context).findCircleGroup(cid);
                    if (group != null) {
                        builder.append(group.getName()).append(",");
                    }
                }
            }
        }
        // When no names are found, the notebook is left unchanged and not saved, and an empty
        // string is returned.
        if (builder.length() > 0) {
            // Drops the trailing comma added after the last name.
            content = builder.substring(0, builder.length() - 1);
            noteBook.setGroupInfos("");
            noteBook.setIntroduce(content);
            noteBookDao.saveOrUpdateNoteBook(noteBook);
            Log.i("NoteBookRangeUseUtil", "shareRange==" + content);
        }
        return content;
    }

}
