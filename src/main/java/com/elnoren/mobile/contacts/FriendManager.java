/*
 * Issues friend-group requests as async tasks and keeps the last loaded group list in a static
 * field shared across the process. Each request method builds its URL with ApiUrls, starts a
 * MessageTask or DataListTask and gives a small callback class the optional listener. Those
 * callbacks forward lifecycle events; the message-based ones call showResultMessage before passing
 * the result code on.
 */
package com.elnoren.mobile.contacts;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.ContextHolder;
import com.gartetor.task.DataListTask;
import com.gartetor.task.MessageTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsg;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendManager extends ContextHolder {

    /**
     * Written by FriendGroupListCallback and cacheFriendGroups; it stays null until one of them
     * runs.
     */
    public static List<FriendGroup> friendGroups = null;

    public FriendManager(Context context) {
        super(context);
    }

    /**
     * Diffs current members against wanted ones by uid and sends one request with comma-terminated
     * uid lists to add and to remove. Matched entries are deleted from oldMembers, so the caller's
     * list is changed. Example: old [a, b] and new [b, c] give add "c," and remove "a,". With no
     * difference, no request is made and the listener receives 1 directly.
     */
    public void updateMembers(String gid, List<ContactPersonInfo> oldMembers, List<ContactPersonInfo> newMembers, TaskCallback listener) {
        StringBuilder fidsToAdd = new StringBuilder();
        StringBuilder fidsToRemove = new StringBuilder();
        if (oldMembers == null) {
            oldMembers = new ArrayList<ContactPersonInfo>();
        }
        for (ContactPersonInfo newm : newMembers) {
            boolean exist = false;
            for (int i = 0; i < oldMembers.size(); i++) {
                ContactPersonInfo oldm = oldMembers.get(i);
                if (newm.getUid().equals(oldm.getUid())) {
                    oldMembers.remove(i);
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                fidsToAdd.append(newm.getUid()).append(",");
            }
        }
        for (ContactPersonInfo oldm : oldMembers) {
            fidsToRemove.append(oldm.getUid()).append(",");
        }
        if (fidsToAdd.length() == 0 && fidsToRemove.length() == 0) {
            if (listener != null) {
                listener.onPostExecute(1);
            }
            return;
        }
        String url = ApiUrls.addUserFriendGroupFidsUrl(context, gid, fidsToAdd.toString(), fidsToRemove.toString());
        MessageTask<String> task = new MessageTask<String>(context, url, String.class, new SaveFriendsCallback(this,listener));
        task.execute();
    }

    public void performGroupAction(String gid, TaskCallback listener) {
        String url = ApiUrls.delUserFriendGroupUrl(context, gid);
        MessageTask<String> task = new MessageTask<String>(context, url, String.class, new FriendQueryCallback(this, listener));
        task.execute();
    }

    public void fetchFriendPersons(String gid, TaskCallback listener) {
        String url = ApiUrls.friendPersonsUrl(context, gid, 1, 99999);
        DataListTask<ContactPersonInfo> task = new DataListTask<ContactPersonInfo>(context, url, ContactPersonInfo.class, new FriendPersonListCallback(this,listener));
        task.execute();
    }

    public void fetchFriendGroups(TaskCallback listener) {
        String url = ApiUrls.userFriendGroupByUidUrl(context, 1, 99999);
        DataListTask<FriendGroup> task = new DataListTask<FriendGroup>(context, url, FriendGroup.class, new FriendGroupListCallback(this, listener));
        task.execute();
    }

    /**
     * For each incoming group, an equal cached entry is removed before all incoming groups are
     * appended. As a result, new objects replace old equal ones and move to the tail.
     */
    public static void cacheFriendGroups(List<FriendGroup> list) {
        if (friendGroups == null) {
            friendGroups = new ArrayList<FriendGroup>();
        }
        for (FriendGroup fg : list) {
            if (friendGroups.contains(fg)) {
                friendGroups.remove(fg);
            }
        }
        friendGroups.addAll(list);
    }

    /**
     * Toasts the message for result 1 or the error message for result 0, skipping empty text.
     * Other result codes show nothing.
     */
    void showResultMessage(TMsg<String> result) {
        if (result.getResult() == 1 && !TextUtils.isEmpty(result.getMsg())) {
            ToastUtils.show(context, result.getMsg());
        } else if (result.getResult() == 0 && !TextUtils.isEmpty(result.getErrorMsg())) {
            ToastUtils.show(context, result.getErrorMsg());
        }
    }
}
