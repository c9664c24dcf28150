/*
 * Counts how many notes need fetching from the server. fetchNotes pages through the server's
 * note-version list since the stored update time. Each page is pruned in processVersions against
 * unsynced local notes, deleted entries and already-stored versions. The surviving count plus the
 * unsynced count becomes the task result, delivered to the listener on the main thread.
 * setListener must be called before execute for onPreExecute to reach the listener.
 */
package com.elnoren.mobile.note.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteVersion;
import com.elnoren.mobile.note.TNoteListData;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.util.PrefsUtils;
import com.gartetor.common.JsonParser;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NoteFetchTask extends AsyncTask<Void, Integer, Integer> {

    /**
     * The current puid is appended to this key, so each account keeps its own timestamp.
     */
    private static final String LAST_UPDATE_KEY = "note_last_update_time";

    private Context context;
    private NoteDao noteDao;

    private TaskCallback listener;

    public NoteFetchTask(Context context) {
        this.context = context;
        noteDao = NoteDao.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return syncInBackground(params);
    }

    protected Integer syncInBackground(Void... params) {
        return fetchNotes();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        deliverProgress(values);
    }

    @Override
    protected void onPostExecute(Integer result) {
        deliverResult(result);
    }

    private int fetchNotes() {
        List<Note> localNotes = noteDao.getUnsyncedNotes();
        int localCount = noteDao.countNotes();
        // The total starts at the number of unsynced local notes, so those are always included in
        // the result.
        int totalToFetchCount = localNotes.size();
        String puid = SessionManager.getInstance(context).getPuid2();
        // A missing preference reads as 0.
        long lastUpdateTime = (Long) PrefsUtils.getValue(context, LAST_UPDATE_KEY + puid, Long.valueOf(0L));
        int page = 0;
        // Starting pageCount at 1 makes the loop request page 1. Each parsed page then replaces
        // pageCount with the server's count.
        int pageCount = 1;
        while (page < pageCount) {
            page++;
            String timeStamp = lastUpdateTime + "";
            String url = ApiUrls.notesVersionUrl(context, timeStamp, page + "", "500");
            try {
                String response = HttpUtils2.fetchTextWithCookies(url);
                // An empty response, a result of 0 or unparsable data skips to the next page
                // without touching pageCount. For example, if page 1 fails, page=1 equals
                // pageCount=1, so the loop ends and returns only the unsynced count.
                if (TextUtils.isEmpty(response)) {
                    continue;
                }
                JSONObject rootObject = new JSONObject(response);
                int result = rootObject.optInt("result", 0);
                if (result == 0) {
                    // error
                    continue;
                }
                String dataString = rootObject.optString("data");
                Type type = newParameterizedType(TNoteListData.class, NoteVersion.class);
                TNoteListData<NoteVersion> data = JsonParser.getInstance().fromJson(dataString, type);
                if (data == null) {
                    continue;
                }
                if (data.getList() != null) {
                    // The count check runs only on the first page. Example: realCount 350 against
                    // localCount 200 plus 20 unsynced gives 220, a gap of 130 over 99, so the
                    // method returns 100 at once.
                    if (page == 1) {
                        // 判断数据是否正常
                        int realCount = data.getRealCount();
                        int localLeastCount = localCount + localNotes.size();
                        if (realCount - localLeastCount > 99 || localLeastCount - realCount > 99) {
                            // 笔记数量不一致
                            return 100;
                        }
                    }
                    int count = processVersions(data.getList(), localNotes);
                    totalToFetchCount += count;
                }
                pageCount = data.getPageCount();
                if (page == pageCount) {
                    // The new update time is taken only from the final page.
                    lastUpdateTime = data.getLastUpdateTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return totalToFetchCount;
    }

    /**
     * Mutates freshVersions in place and returns how many remote notes are worth fetching. It
     * drops entries matching an unsynced local note, deleted entries with no unsynced match, and
     * entries whose stored local version is equal or higher. Example: versions A, B (deleted), C,
     * with A unsynced and C stored at version 3 while remote C is at 2, gives 0.
     */
    private int processVersions(List<NoteVersion> freshVersions, List<Note> localNotes) {
        List<String> allRemoteNoteCids = new ArrayList<>();
        for (int i = 0; i < freshVersions.size(); i++) {
            NoteVersion remoteVersion = freshVersions.get(i);
            boolean exists = false;
            for (Note localNote : localNotes) {
                if (TextUtils.equals(remoteVersion.getNoteCid(), localNote.getCid())) {
                    // Removing by object and then stepping i back keeps the element that shifts
                    // into slot i from being skipped.
                    freshVersions.remove(remoteVersion);
                    i--;
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                if (remoteVersion.getDeleted() == 1) {
                    freshVersions.remove(remoteVersion);
                    i--;
                } else {
                    allRemoteNoteCids.add(remoteVersion.getNoteCid());
                }
            }
        }
        // Only cids that survived the first pass are looked up among stored notes.
        List<Note> storedNotes = noteDao.getNotesByLocalIds(allRemoteNoteCids);
        if (!storedNotes.isEmpty()) {
            for (int j = 0; j < freshVersions.size(); j++) {
                NoteVersion version = freshVersions.get(j);
                for (Note note : storedNotes) {
                    if (TextUtils.equals(version.getNoteCid(), note.getCid())) {
                        // remote is lower or equal than local
                        if (version.getVersion() <= note.getVersion()) {
                            freshVersions.remove(version);
                            // This removes the first matching cid string, keeping the returned
                            // count in step with freshVersions.
                            allRemoteNoteCids.remove(version.getNoteCid());
                            j--;
                        }
                        break;
                    }
                }
            }
        }
        return allRemoteNoteCids.size();
    }

    /**
     * Lets the JSON parser build generic containers such as TNoteListData<NoteVersion>.
     */
    static ParameterizedType newParameterizedType(final Class<?> rawType, final Type... typeArguments) {
        return new ParameterizedTypeImpl(typeArguments, rawType);
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    protected void deliverProgress(Integer... values) {
        if (!isCancelled() && listener != null) {
            // Only the first progress value is forwarded, and nothing is forwarded after
            // cancellation.
            listener.onUpdateProgress(values[0]);
        }
    }

    protected void deliverResult(Integer result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onPostExecute(result);
        }
        // Clearing the listener makes it fire only once and releases it from the task.
        listener = null;
    }
}
