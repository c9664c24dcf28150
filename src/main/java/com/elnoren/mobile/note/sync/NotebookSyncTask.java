/*
 * Syncs the user's notebooks: it pulls changed notebooks from the server page by page, merges them
 * into the local NoteBookDao store, and pushes locally edited notebooks back. doInBackground runs
 * fetchNotebooks and then mergeNotebooks. A static running flag makes a task that starts while a
 * sync is in progress return "false", and onPostExecute clears that flag. The last update time is
 * kept in preferences per puid and sent with each list request. The success flag gathers failures
 * from the fetch, merge and push steps, and the new time is saved only when every step succeeded.
 * Login is checked before each page and each item, so logging out stops the sync.
 */
package com.elnoren.mobile.note.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.TNoteListData;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.util.PrefsUtils;
import com.gartetor.common.JsonParser;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotebookSyncTask extends AsyncTask<Void, String, String> {

    /**
     * A key prefix; the puid is appended so each account keeps its own timestamp.
     */
    private static final String LAST_UPDATE_KEY = "notebook_last_update_time";

    private Context context;
    private NoteBookDao notebookDb;
    private TaskCallback listener;
    /**
     * Static, so shared by every instance. It is set in doInBackground and cleared in
     * onPostExecute.
     */
    private static boolean running = false;
    /**
     * Loaded from preferences in fetchNotebooks, replaced by the server's value from the last
     * page, and saved by mergeNotebooks only on full success.
     */
    private long lastUpdateTime;
    /**
     * Starts true and is ANDed with the outcome of each fetch, save and push.
     */
    private boolean success = true;

    public NotebookSyncTask(Context context) {
        this.context = context;
        notebookDb = NoteBookDao.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        if (running) return "false";
        running = true;
        String isContinue = "true";
        List<NoteBook> books = new ArrayList<>();
        // The fetch result is not checked; the merge runs on whatever pages arrived, and the
        // failure only keeps the timestamp from being saved.
        fetchNotebooks(books);
        mergeNotebooks(books);
        return isContinue;
    }

    private boolean isLoggedIn() {
        String uid = ApiUrls.currentUserId(context);
        return !TextUtils.isEmpty(uid) && !"guest".equals(uid);
    }

    private void mergeNotebooks(List<NoteBook> remoteNotebooks) {
        List<NoteBook> localNotebooks = notebookDb.listAllNoteBooks();
        if (remoteNotebooks != null) {
            boolean merged;
            for (NoteBook book : remoteNotebooks) {
                if (!isLoggedIn()) {
                    success = false;
                    break;
                }
                merged = false;
                if (localNotebooks != null) {
                    for (NoteBook localNotebook : localNotebooks) {
                        if (TextUtils.equals(localNotebook.getCid(), book.getCid())) {
                            mergeNotebook(book, localNotebook);
                            // A matched local notebook is removed from the list, so after the loop
                            // it holds only notebooks the server did not send.
                            localNotebooks.remove(localNotebook);
                            merged = true;
                            break;
                        }
                    }
                }
                if (!merged) {
                    mergeNotebook(book, null);
                }
            }
        }

        for (NoteBook localNotebook : localNotebooks) {
            if (!isLoggedIn()) {
                success = false;
                break;
            }
            // Of the unmatched local notebooks, only those with local edits (non-zero edit status)
            // are pushed; unedited ones are left alone.
            if (localNotebook.getEditStatus() != 0) {
                pushNotebook(localNotebook);
            }
        }

        // After any failure the old timestamp stays, so the next sync asks for the same range
        // again.
        if (success) {
            PrefsUtils.putValue(context, LAST_UPDATE_KEY + SessionManager.getInstance(context).getPuid2(), lastUpdateTime);
        }
    }

    private void pushNotebook(NoteBook notebook) {
        boolean status = true;
        String pcid = notebook.getPcid();
        // An empty parent cid is sent as "0", and edit status 2 is sent as the delete flag.
        if (TextUtils.isEmpty(pcid)) {
            pcid = "0";
        }
        String response = HttpUtils2.getResponseString(ApiUrls.uploadNotebookUrl(context, notebook.getCid(), notebook.getName(),
                pcid, notebook.getOpenedState(), notebook.getTop(), notebook.getSort(),
                notebook.getEditStatus() == 2,
                notebook.getFriendsGroupIds(), notebook.getCircleGroupIds(), notebook.getVersion(), notebook.getIntroduce()));
        if (TextUtils.isEmpty(response)) {
            status = false;
        } else {
            try {
                JSONObject responseObject = new JSONObject(response);
                // Same reply scheme as note upload: no action stores the server's version and
                // updateTime, "update" saves the server copy, and "delete" removes the notebook
                // locally.
                status = responseObject.optInt("result", 0) == 1;
                if (status) {
                    JSONObject dataObject = responseObject.optJSONObject("data");
                    String action = dataObject.optString("action");
                    if (TextUtils.isEmpty(action)) {
                        JSONObject bookObject = dataObject.optJSONObject("notebook");
                        int version = bookObject.optInt("version");
                        long updateTime = bookObject.optLong("updateTime");
                        notebook.setVersion(version);
                        notebook.setUpdateTime(updateTime);
                        notebookDb.saveNoteBook(notebook);
                    } else if ("update".equals(action)) {
                        String noteBookString = dataObject.optString("notebook");
                        NoteBook remoteNoteBook = JsonParser.getInstance().fromJson(noteBookString, NoteBook.class);
                        if (remoteNoteBook != null && !TextUtils.isEmpty(remoteNoteBook.getCid())) {
                            notebookDb.saveNoteBook(remoteNoteBook);
                        }
                    } else if ("delete".equals(action)) {
                        notebookDb.deleteNoteBook(notebook);
                    }
                } else {
                    String errorMsg = responseObject.optString("errorMsg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                status = false;
            }
        }
        success = success && status;
    }

    private void mergeNotebook(NoteBook remoteNotebook, NoteBook localNotebook) {
        // A remote notebook marked deleted removes the local one, and a new remote notebook is
        // saved. For an unedited local notebook, the remote one is saved only if its version is
        // higher: local 3 and remote 5 saves it, remote 3 does nothing. A locally edited notebook
        // is pushed instead, and the server's action settles it.
        boolean merge = true;
        if (remoteNotebook == null) return;

        if (remoteNotebook.getDeleted() == 1) {
            if (localNotebook != null) {
                notebookDb.deleteNoteBook(localNotebook);
            }
        } else if (localNotebook == null) {
            merge = notebookDb.saveNoteBook(remoteNotebook);
            success = success && merge;
        } else {
            if (localNotebook.getEditStatus() == 0) {
                if (remoteNotebook.getVersion() > localNotebook.getVersion()) {
                    remoteNotebook.setCid(localNotebook.getCid());
                    merge = notebookDb.saveNoteBook(remoteNotebook);
                    success = success && merge;
                }
            } else {
                pushNotebook(localNotebook);
            }
        }
    }

    private boolean fetchNotebooks(List<NoteBook> books) {
        boolean status = true;
        books.clear();
        // Each response carries pageCount, and pages are requested from 1 up to it, 20 per page.
        // Example: pageCount 3 fetches pages 1, 2 and 3 and takes the new timestamp from page 3. A
        // failed page does not stop later pages.
        lastUpdateTime = (Long) PrefsUtils.getValue(context, LAST_UPDATE_KEY + SessionManager.getInstance(context).getPuid2(), 0L);
        int pageCount = 1;
        for (int pageNum = 0; pageNum < pageCount; ) {
            if (!isLoggedIn()) {
                status = false;
                success = false;
                break;
            }
            pageNum++;
            String response = HttpUtils2.getResponseString(ApiUrls.notebookListUrl(context, "" + lastUpdateTime, "" + pageNum, "20"));
            if (TextUtils.isEmpty(response)) {
                status = false;
            } else {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    if (responseObject.optInt("result", 0) == 0) {
                        status = false;
                    } else {
                        ParameterizedType parameterizedType = newParameterizedType(TNoteListData.class, NoteBook.class);
                        TNoteListData<NoteBook> tNoteListData = JsonParser.getInstance().fromJson(responseObject.optString("data"), parameterizedType);
                        if (tNoteListData == null) {
                            status = false;
                        } else {
                            List<NoteBook> bookList = tNoteListData.getList();
                            if (bookList != null) {
                                books.addAll(bookList);
                            }
                            pageCount = tNoteListData.getPageCount();
                            if (pageNum == pageCount) {
                                lastUpdateTime = tNoteListData.getLastUpdateTime();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = false;
                }
            }
        }
        success = success && status;
        return status;
    }

    /**
     * Builds the Type for TNoteListData<NoteBook>, so JsonParser can deserialize the generic page.
     */
    static ParameterizedType newParameterizedType(final Class raw, final Type... typeArguments) {
        return new ParameterizedTypeImpl(typeArguments, raw);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (!isCancelled() && listener != null) {
            listener.onUpdateProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onPostExecute(result);
        }
        // Clearing the static flag lets the next sync start; the listener is dropped after one
        // notification.
        running = false;
        listener = null;
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    /**
     * Reads the static flag, so it reports a sync by any instance, not only this one.
     */
    public boolean isRunning() {
        return running;
    }
}
