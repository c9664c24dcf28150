/*
 * Loader that fetches a list of shared notes from the url in its Bundle and parses the JSON into
 * TShareNoteDataList. The request is a form POST when name-value pairs were given, else a
 * multipart POST when a body is set, else a gzip GET. An empty url, a blank response or an
 * exception becomes a result with code 0 and an error message. A parsed result always gets
 * non-null data and a non-null list.
 */
package com.elnoren.mobile.note;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.elnoren.email.R;
import com.elnoren.mobile.note.bean.TShareNoteDataList;
import com.elnoren.mobile.note.bean.TShareNoteList;
import com.elnoren.mobile.note.db.NoteImageDao;
import com.gartetor.common.JsonParser;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

public class ShareNoteLoader extends AsyncTaskLoader {
    protected Context context;
    protected String url;
    /**
     * Read from the Bundle key "nameValuePairs"; when present it takes priority over
     * multipartBody.
     */
    protected List<NameValuePair> nameValuePairs;
    /**
     * Not set by the constructor; used only when nameValuePairs is null.
     */
    protected MultipartEntity multipartBody;
    /**
     * The constructor leaves secure and keepAlive false; they are passed to the HttpUtils2 calls.
     */
    protected boolean secure;
    protected boolean keepAlive;
    private NoteImageDao noteCache;

    @SuppressWarnings("unchecked")
    public ShareNoteLoader(Context context, Bundle bundle) {
        super(context);
        this.context = context;
        // A missing "url" key gives null, which loadShareNotes turns into the empty-url error.
        this.url = bundle.getString("url");
        this.nameValuePairs = (List<NameValuePair>) bundle.getSerializable("nameValuePairs");
        noteCache = NoteImageDao.getInstance(context);
    }

    @Override
    public Object loadInBackground() {
        return loadShareNotes();
    }

    public TShareNoteDataList loadShareNotes() {
        TShareNoteDataList dataList;
        try {
            if (StringUtils3.isEmpty(url)) {
                dataList = buildResult(context, null, context.getString(R.string.exception_url_is_empty));
            } else {
                String jsonString;
                if (nameValuePairs != null) {
                    jsonString = HttpUtils2.postFormFull(url, nameValuePairs, secure, keepAlive);
                } else if (multipartBody != null) {
                    jsonString = HttpUtils2.postMultipartFull(url, multipartBody, secure);
                } else {
                    jsonString = HttpUtils2.fetchGzipString(url, secure);
                }
                if (StringUtils2.isBlank(jsonString)) {
                    dataList = buildResult(context, null, context.getString(R.string.exception_data_get_error));
                } else {
                    dataList = JsonParser.getInstance().fromJson(jsonString, TShareNoteDataList.class);
                    // Missing data or list are replaced with empty ones so callers can read
                    // getData().getList() without null checks.
                    if(dataList.getData()==null){
                        TShareNoteList mTShareNoteList = new TShareNoteList();
                        dataList.setData(mTShareNoteList);
                    }

                    if(dataList.getData().getList()==null){
                        dataList.getData().setList(new ArrayList<>());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown above, from the HTTP calls or from parsing, becomes a code-0
            // result with a message from CommonUtils2.
            dataList = buildResult(context, e, null);
        }
        return dataList;
    }

    @Override
    protected void onStartLoading() {
        // Each start forces a new load; no earlier result is kept and redelivered.
        forceLoad();
    }

    /**
     * Builds a failed result with code 0, using the exception's message when e is given, otherwise
     * errorMessage.
     */
    protected TShareNoteDataList buildResult(Context context, Exception e, String errorMessage) {
        TShareNoteDataList dataList = new TShareNoteDataList();
        dataList.setResult(0);
        if (e != null) {
            dataList.setErrorMsg(CommonUtils2.getDataErrorMessage(context, e));
        } else {
            dataList.setErrorMsg(errorMessage);
        }
        return dataList;
    }
}
