/*
 * Uploads one local notebook, named by the cid in the first argument, and applies the server's
 * reply to the local notebook table. The result is null when there is no logged-in non-guest user,
 * the notebook is not stored, or the response is empty. Otherwise it is a TData with result 1 on
 * success, or 0 with the server's errorMsg. The callback set through setListener receives
 * onPreExecute and the final result, then is dropped.
 */
package com.elnoren.mobile.note.sync;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.gartetor.common.JsonParser;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.HttpUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class NotebookPushTask extends MyAsyncTask {

    private Context context;
    private NoteBookDao noteBookDao;

    private TaskCallback callback;

    public NotebookPushTask(Context context) {
        this.context = context;
        noteBookDao = NoteBookDao.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    private boolean isLoggedIn() {
        String uid = ApiUrls.getCurrentUid(context);
        return !TextUtils.isEmpty(uid) && !"guest".equals(uid);
    }

    @Override
    protected TData<String> doInBackground(Object... params) {
        // The cast requires the params array itself to be a String[].
        return pushNotebook((String[]) params);
    }

    protected TData<String> pushNotebook(String... params) {
        TData<String> result = null;

        if (!isLoggedIn()) {
            return result;
        }

        String cid = params[0];
        NoteBook notebook = noteBookDao.getNoteBookByCid(cid);
        if (notebook == null) {
            return result;
        }
        String parentCid = notebook.getPcid();
        // An empty parent cid is sent as "0".
        if (TextUtils.isEmpty(parentCid)) {
            parentCid = "0";
        }
        String notebookUrl = ApiUrls.uploadNotebookUrl(context, notebook.getCid(), notebook.getName(),
                parentCid, notebook.getOpenedState(), notebook.getTop(), notebook.getSort(),
                notebook.getEditStatus() == 2, notebook.getFriendsGroupIds(),
                notebook.getCircleGroupIds(), notebook.getVersion(), notebook.getIntroduce());
        String response = HttpUtils2.fetchString(notebookUrl);
        if (TextUtils.isEmpty(response)) {
            return result;
        }

        boolean haveError = false;
        String errorMsg = null;
        try {
            JSONObject rootObject = new JSONObject(response);
            int reason = rootObject.optInt("result", 0);
            // On success the action decides the local change. An empty action copies the returned
            // version and updateTime into the local notebook. "update" saves the server's copy
            // when it has a cid. "delete" removes the local notebook. Any other action changes
            // nothing but still counts as success.
            if (reason == 1) {
                JSONObject data = rootObject.optJSONObject("data");
                String action = data.optString("action");
                if (TextUtils.isEmpty(action)) {
                    JSONObject notebookObject = data.optJSONObject("notebook");
                    int version = notebookObject.optInt("version");
                    long lastUpdateTime = notebookObject.optLong("updateTime");
                    notebook.setVersion(version);
                    notebook.setUpdateTime(lastUpdateTime);
                    noteBookDao.saveNoteBook(notebook);
                } else if ("update".equals(action)) {
                    String notebookString = data.optString("notebook");
                    NoteBook sNotebook = JsonParser.getInstance().fromJson(notebookString, NoteBook.class);
                    if (sNotebook != null && !TextUtils.isEmpty(sNotebook.getCid())) {
                        noteBookDao.saveNoteBook(sNotebook);
                    }
                } else if ("delete".equals(action)) {
                    noteBookDao.deleteNoteBook(notebook);
                }
            } else {
                // fail
                errorMsg = rootObject.optString("errorMsg");
                haveError = true;
            }
        } catch (JSONException e) {
            // A malformed reply is reported as a failure with a null errorMsg.
            e.printStackTrace();
            haveError = true;
        }
        result = new TData<String>();
        if (!haveError) {
            result.setResult(1);
        } else {
            // failed
            result.setResult(0);
            result.setErrorMsg(errorMsg);
        }
        return result;
    }

    protected void notifyProgress(String... values) {
        if (!isCancelled() && callback != null) {
            // Only the first progress value is forwarded, and nothing is forwarded after
            // cancellation.
            callback.onUpdateProgress(values[0]);
        }
    }

    protected void deliverResult(TData<String> result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onPostExecute(result);
        }
        // Clearing the callback makes it fire only once and releases it from the task.
        callback = null;
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((TData<String>) o);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        notifyProgress((String[]) values);
    }

    @Override
    public void setListener(TaskCallback callback) {
        this.callback = callback;
    }
}
