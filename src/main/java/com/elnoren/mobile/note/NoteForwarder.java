/*
 * Forwards content described by a Bundle (title, content, a ForwardFrom source and a from code) to
 * one or more notebooks by sending a multipart entity through a DepDataLoader. forwardToNoteBooks
 * builds the sourceInfo and destinationInfo JSON parts and restarts the loader under
 * FORWARD_LOADER_ID. ForwardCallbacks creates the loader. When the load finishes, it destroys the
 * loader, notifies the optional ForwardListener and toasts the outcome. On success it also records
 * the forward through ForwardManager and asks NoteSyncManager to sync if logged in.
 */
package com.elnoren.mobile.note;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.ForwardFrom;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.elnoren.mobile.group.ui.ForwardHelper;
import com.elnoren.mobile.login.SessionManager;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class NoteForwarder {
    /**
     * Fixed id, so at most one forward request is tracked at a time.
     */
    private static final int FORWARD_LOADER_ID = 65299;
    protected ForwardHelper.ForwardListener listener;
    private String title;
    private String content;
    private ForwardFrom forwardFrom;
    private FragmentActivity activity;
    private LoaderManager loaderManager;
    private int sourceFrom;
    private static NoteForwarder instance = null;

    /**
     * Lazy double-checked singleton made with the no-arg constructor, which leaves activity and
     * loaderManager null; forwardToNoteBooks needs an instance from the Bundle constructor.
     */
    public static NoteForwarder getInstance() {
        if (null == instance) {
            synchronized (NoteForwarder.class) {
                if (null == instance) {
                    instance = new NoteForwarder();
                }
            }
        }
        return instance;
    }

    protected NoteForwarder() {
    }

    /**
     * A missing from key reads as 0 through Bundle.getInt.
     */
    public NoteForwarder(FragmentActivity activity, Bundle forwardData) {
        this.activity = activity;
        this.loaderManager = activity.getSupportLoaderManager();
        title = forwardData.getString("title");
        content = forwardData.getString("content");
        forwardFrom = forwardData.getParcelable("forwardFrom");
        sourceFrom = forwardData.getInt("from");
    }

    public void forwardToNoteBooks(List<NoteBook> noteBooks, Map<String, String> uuidMap) {
        // Destroying first makes initLoader below create a new loader with these args and
        // callbacks, instead of reusing one with this id and an older entity.
        loaderManager.destroyLoader(FORWARD_LOADER_ID);
        if (null != listener) {
            listener.onStart();
        }

        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            // Sets type 2 on the shared ForwardFrom before it is serialized into sourceInfo.
            forwardFrom.setType(2);
            String forwardFromStr = JsonParser.getInstance().toJson(forwardFrom);
            JSONObject fromDataJson = new JSONObject(forwardFromStr);
            JSONObject toDataJson = new JSONObject();
            toDataJson.put("source_type", forwardFrom.getSource_type());
            toDataJson.put("type", 2);
            JSONArray sourceCirclesJsonArray = new JSONArray();
            // One entry per notebook, with its uuid looked up by cid; a cid absent from uuidMap
            // gives null, which JSONObject.put drops, leaving only notebookCid.
            for (int i = 0; i < noteBooks.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("notebookCid", noteBooks.get(i).getCid());
                object.put("uuid", uuidMap.get(noteBooks.get(i).getCid()));
                sourceCirclesJsonArray.put(object);
            }
            // Stored as the array's JSON text, a string value, not a nested array.
            toDataJson.put("source_circles", sourceCirclesJsonArray.toString());

            // From code 11 adds the first attachment's resource, so forwardFrom must then carry at
            // least one attachment.
            if(sourceFrom == 11){
                toDataJson.put("attachment",forwardFrom.getAttachment().get(0).getAtt_resource());
            }
            entity.addPart("sourceInfo", createStringBody(fromDataJson.toString()));
            entity.addPart("destinationInfo", createStringBody(toDataJson.toString()));
            if (!StringUtils3.isEmpty(title)) {
                entity.addPart("title", createStringBody(title));
            }
            if (!StringUtils3.isEmpty(content)) {
                entity.addPart("content", createStringBody(content));
            }
        } catch (Exception e) {
            // A failure is only printed; the loader is still started with the parts added before
            // it.
            e.printStackTrace();
        }
        Bundle args = new Bundle();
        String userId = SessionManager.getInstance(activity).getCurrentUser().getId();
        String url = ApiUrls.addShareUrl(userId, 1);
        args.putString("url", url);
        loaderManager.initLoader(FORWARD_LOADER_ID, args, new ForwardCallbacks(entity, noteBooks));
    }

    private final class ForwardCallbacks implements LoaderManager.LoaderCallbacks<TData<JSONObject>> {
        MultipartEntity entity;
        List<NoteBook> noteBooks;

        ForwardCallbacks(MultipartEntity entity, List<NoteBook> noteBooks) {
            this.entity = entity;
            this.noteBooks = noteBooks;
        }

        @Override
        public Loader<TData<JSONObject>> onCreateLoader(int id, Bundle args) {
            Loader<TData<JSONObject>> loader = null;
            switch (id) {
                case FORWARD_LOADER_ID:
                    // The entity comes from this callbacks object; args carries only the URL.
                    loader = new DepDataLoader<>(activity, args, entity, JSONObject.class, false);
                    break;
                default:
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<JSONObject>> loader, TData<JSONObject> data) {
            onForwardResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<JSONObject>> loader) {

        }

        public void onForwardResult(Loader<TData<JSONObject>> loader, TData<JSONObject> data) {
            // Destroyed at once so the finished loader is not retained under this id; onFinish
            // runs on success and failure alike.
            loaderManager.destroyLoader(FORWARD_LOADER_ID);
            if (null != listener) {
                listener.onFinish();
            }
            // result 1 means success; the server message, or a default text if it is empty, is
            // toasted.
            if (data.getResult() == 1) {
                String hint = data.getMsg();
                if (StringUtils3.isEmpty(hint)) {
                    hint = "转发成功";
                }
                ToastUtils.showText(activity, hint);
                //加入本地的转发
                ForwardManager forwardManager = new ForwardManager();
                // Only the first notebook is recorded locally, even when several were forwarded.
                forwardManager.forwardNoteBook(activity, noteBooks.get(0));

                if (null != listener) {
                    listener.onSuccess();
                }
                NoteSyncManager.getInstance(activity).syncIfLoggedIn(true);
            } else {
                String errorMsg = data.getErrorMsg();
                if (StringUtils3.isEmpty(errorMsg)) {
                    errorMsg = "转发失败";
                }
                ToastUtils.showText(activity, errorMsg);
            }
        }

    }


    /**
     * UTF-8 string part; returns null if the charset is rejected.
     */
    private ContentBody createStringBody(String str) {
        ContentBody contentBody = null;
        try {
            contentBody = new StringBody(str, Charset.forName("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return contentBody;
    }

    /**
     * Example: cid X with uuid U becomes the list [X] and the map {X: U}.
     */
    public void forwardNoteBook(NoteBook noteBook, String uuid) {
        List<NoteBook> noteBooks = new ArrayList<NoteBook>();
        noteBooks.add(noteBook);

        Map<String, String> uuidMap = new HashMap<String, String>();
        uuidMap.put(noteBook.getCid(), uuid);

        forwardToNoteBooks(noteBooks, uuidMap);
    }

    public void setListener(ForwardHelper.ForwardListener listener) {
        this.listener = listener;
    }
}
