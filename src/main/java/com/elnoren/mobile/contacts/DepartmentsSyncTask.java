/*
 * Background sync on ContactManager2's executor that runs in two stages. First it loads the unit
 * roster and, only if that succeeds, the custom roster; it then replaces all stored departments
 * with both lists combined and sets contactVersion to 1. Second it requests the
 * persons-in-catalogue data, sending the stored md5 unless forceRefresh is set. On success it
 * stores the new md5 and replaces friends and departments in the person DAO. The response, or a
 * generated error result, goes to the callback on the main thread.
 */
package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

import com.elnoren.email.R;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contacts.bean.CataPersons;
import com.elnoren.mobile.util.PrefsUtils;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsg;
import com.gartetor.to.TMsgList;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

class DepartmentsSyncTask extends AsyncTask<Void, Void, Object> {
    final ContactManager2 owner;
    final TaskCallback callback;
    final boolean forceRefresh;

    DepartmentsSyncTask(ContactManager2 owner, TaskCallback callback, boolean forceRefresh) {
        this.owner = owner;
        this.callback = callback;
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected Object doInBackground(Void... params) {
        TMsg<CataPersons> response = null;
        // One loader serves both roster requests.
        TMsgListLoader<ContactsDepartmentInfo> sessionLoader = new TMsgListLoader<>(owner.context);

        String unitRosterUrl = ApiUrls.unitRosterUrl(owner.context);
        TMsgList<ContactsDepartmentInfo> result1 = sessionLoader.loadList(unitRosterUrl, ContactsDepartmentInfo.class);
        List<ContactsDepartmentInfo> list1 = null;
        // The roster is copied into a new ArrayList so the custom roster can be appended to it; a
        // null message becomes an empty list.
        if (result1.getResult() == 1) {
            list1 = result1.getMsg();
            List<ContactsDepartmentInfo> result = new ArrayList<>();
            if (list1 != null) {
                result.addAll(list1);
            }
            list1 = result;
        }
        // list1 is null only when the unit roster failed. In that case the stored departments are
        // left as they are and contactVersion is not written.
        if (list1 != null) {
            String customUrl = ApiUrls.customRosterUrl(owner.context);
            TMsgList<ContactsDepartmentInfo> result2 = sessionLoader.loadList(customUrl, ContactsDepartmentInfo.class);
            // A failed custom roster is ignored, and the unit roster alone is still saved.
            if (result2.getResult() == 1) {
                List<ContactsDepartmentInfo> list2 = result2.getMsg();
                if (list2 != null) {
                    list1.addAll(list2);
                }
            }
            // Deleting before inserting replaces the whole department table; a successful but
            // empty roster leaves the table empty.
            owner.contactDao.deleteAll();
            owner.contactDao.insertAll(list1);
            // LocalContactsLoadTask reads this key as 0 when it is absent and then starts a sync,
            // so writing 1 here stops that.
            PrefsUtils.putValue(owner.context, "contactVersion", Integer.valueOf(1)); // 同步成功后更新版本
        }

        String oldmd5 = "";
        if (!forceRefresh) {
            // 非强制刷新的情况下，传入上次请求的md5
            oldmd5 = (String) PrefsUtils.getValue(owner.context, ContactManager2.DEPT_MD5_KEY, "");
        }
        String url = ApiUrls.usersInCataUrl(owner.context, null, null, oldmd5);
        try {
            // Blocks this worker thread, with 60000 as the timeout argument; CataPersonsCallback
            // turns the reply into a TMsg or into null.
            response = (TMsg<CataPersons>) HttpUtils2.fetchWithHandlerTimeout(url, false, 60000, new CataPersonsCallback(this));
        } catch (Exception e) {
            // Exceptions are only logged, so response stays null and becomes an error result
            // below.
            e.printStackTrace();
        }
        if (response == null) {
            // Covers both a thrown exception and a response code other than 1, because the
            // callback returns null in the second case.
            response = TMsg.generateErrorResult(owner.context, null, owner.context.getString(R.string.exception_json_syntax));
        } else {
            if (response.getResult() == 1) {
                // 更新md5
                PrefsUtils.putValue(owner.context, ContactManager2.DEPT_MD5_KEY, response.getMcode());
                CataPersons cataPersons = response.getMsg();
                // Stored friends and departments are deleted even when the payload is null, and in
                // that case nothing is inserted afterwards.
                owner.groupDao.deleteFriendsAndDepts();
                if (cataPersons != null) {
                    cataPersons.updateCata();
                    List<ContactPersonInfo> data = cataPersons.getAllUserList();
                    owner.groupDao.insertFriends(data);
                }
            }
        }
        // This same object reaches onPostExecute and then the callback.
        return response;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null)
            callback.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The callback receives the TMsg whether it is a success or a generated error result.
        if (callback != null)
            callback.onPostExecute(result);
    }
}
