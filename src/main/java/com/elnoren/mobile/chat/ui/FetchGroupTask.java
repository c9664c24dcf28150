/*
 * Posts the class id and member ids through HttpUtils2.postFormSafe on a background thread. When
 * the reply reports success, it pulls the chat group from the Hyphenate server and saves it
 * locally. The task's result is that fetched group, or null on an empty reply, another result
 * code, unparsable JSON or a Hyphenate error.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.gartetor.util.HttpUtils2;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取群组详情
 */
class FetchGroupTask extends AsyncTask<String, Void, EMGroup> {

    final CourseChatActivity activity;
    final String classId;
    final ArrayList memberIds;
    final String groupId;

    FetchGroupTask(CourseChatActivity activity, String classId, ArrayList memberIds, String groupId) {
        this.activity = activity;
        this.classId = classId;
        this.memberIds = memberIds;
        this.groupId = groupId;
    }

    @Override
    protected EMGroup doInBackground(String... params) {
        return fetchGroup(params);
    }

    protected EMGroup fetchGroup(String... params) {
        EMGroup emGroup = null;
        String result = HttpUtils2.postFormSafe(classId, memberIds);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                int group = object.optInt("result", 0);
                // Result codes 1 and 2 both lead to a server fetch; a missing result field
                // defaults to 0, and the task returns null.
                if (group == 1 || group == 2) {
                    try {
                        EMGroup fetched = ChatManager.fetchGroupFromServer(groupId);
                        // Stored locally before the fetched group becomes the result.
                        ChatManager.saveGroupHelp(fetched);
                        emGroup = fetched;
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return  emGroup;
    }
}
