/*
 * Handles the result of a background task, a TDataList. On success the CreateSubjectActivity turns
 * the returned notes into JSON and creates a subject with it. On failure the server's error text
 * is shown as a toast. Nothing is done before execution.
 */
package com.elnoren.mobile.resource.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;

import java.util.List;

class SubjectDataTask extends AsyncTaskBase {

    final CreateSubjectActivity activity;

    SubjectDataTask(CreateSubjectActivity createSubjectActivity) {
        activity = createSubjectActivity;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object obj) {
        TDataList result = (TDataList) obj;
        // Result code 1 marks success; any other value takes the error branch.
        if (result.getResult() == 1) {
            List notes = result.getData().getList();
            String json = activity.buildNoteJson(notes);
            // A blank JSON string means there is nothing to create, so no subject is made and no
            // message is shown.
            if (!StringUtils.isBlank(json)) {
                activity.createSubjectWithContent(json);
            }
        } else {
            String errorMsg = result.getErrorMsg();
            if (!StringUtils.isBlank(errorMsg)) {
                ToastUtils.showText(activity, errorMsg);
            }
        }
    }

}
