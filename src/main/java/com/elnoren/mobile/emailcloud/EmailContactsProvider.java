/*
 * Serves the email module's callback interface with data and screens from the rest of the app.
 * getContacts reads the visible contacts, sorts them and builds a JSON array with one entry per
 * distinct email address. The file methods take the extension from a path and hand it to the cloud
 * disk helpers, or launch the cloud disk screen to pick a file for a result. The user id comes
 * from the session, and cloud disk changes are announced as a chat refresh event on the default
 * event bus. No state is kept between calls.
 */
package com.elnoren.mobile.emailcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.email.callback.EmailCloudCallback;
import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.login.SessionManager;
import com.gartetor.util.StringUtils3;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailContactsProvider implements EmailCloudCallback {

    @Override
    public JSONArray getContacts(Context context) {
        // Raw cast: the DAO list is treated as a list of ContactPersonInfo.
        List<ContactPersonInfo> personInfos = (List) PersonDao.getInstance(context).listVisible();
        // A null contact list gives null, not an empty array, so callers must handle both.
        JSONArray result = personInfos == null ? null : new JSONArray();
        if (personInfos == null) {
            return result;
        }
        // Sorts in place by ContactPersonInfo's natural order, so among contacts sharing an
        // address the first in that order is the one kept.
        Collections.sort(personInfos);
        for (ContactPersonInfo personInfo : personInfos) {
            if (!TextUtils.isEmpty(personInfo.getEmail())) {
                boolean exists = false;
                // Linear scan over entries already added; for two contacts with the same address
                // only the earlier one gets an entry. Contacts with no email are skipped before
                // this.
                for (int i = 0; i < result.length(); ++i) {
                    if (TextUtils.equals(result.optJSONObject(i).optString("email"), personInfo.getEmail())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("email", personInfo.getEmail());
                        object.put("name", personInfo.getName());
                        object.put("fullpinyin", personInfo.getFullpinyin());
                        object.put("simplepinyin", personInfo.getSimplepinyin());
                        result.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void saveToCloudDisk(Context context, String filePath) {
        if (!StringUtils3.isEmpty(filePath)) {
            String fileType = null;
            // The extension is the text after the last dot; index > 0 leaves out a dot at the
            // start. For "/d/report.pdf" the type is "pdf", while ".hidden" and "report." give no
            // type and nothing opens.
            int index = filePath.lastIndexOf('.');
            if (index > 0) {
                fileType = filePath.substring(index + 1);
            }
            if (!StringUtils3.isEmpty(fileType)) {

                CloudDiskUtils.openFile(context, filePath, fileType);
            }
        }
    }

    @Override
    public String getUserId(Context context) {
        return SessionManager.getInstance(context).getCurrentUser().getId();
    }

    @Override
    public void notifyCloudDiskChanged() {
        // The chat refresh event is what listeners get when the cloud disk changes.
        EventBus.getDefault().post(new ChatRefreshEvent());
    }

    @Override
    public void pickFromCloudDisk(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CloudDisk1Activity.class);
        Bundle bundle = new Bundle();
        // The cloud disk screen reads its options from a bundle nested under the "args" extra.
        bundle.putBoolean("editMode", true);
        bundle.putInt("comeFrom", 1);
        intent.putExtra("args", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

}
