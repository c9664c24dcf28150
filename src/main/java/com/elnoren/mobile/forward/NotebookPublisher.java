/*
 * Sends a notebook share as a multipart request through a support LoaderManager loader. It follows
 * the same flow as GroupPublisher but has no remind part and different callbacks. publishNotebook
 * resets the loader, calls onStart3, adds title, content, image and JSON parts, and starts a
 * DataLoader against the current user's share URL. After onCompleteInBackground parses the status,
 * NotebookLoaderCallbacks.handleResult destroys the loader and shows a toast. On status 1 it also
 * passes the raw response to onSuccess. It then calls onStart2 whatever the outcome, so onStart2
 * marks the end of a request.
 */
package com.elnoren.mobile.forward;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.gartetor.common.ImageFileCompressor;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class NotebookPublisher implements DataLoader.OnCompleteListener {

    /**
     * One fixed loader id, so each new publish replaces the loader of the previous one.
     */
    private static final int NOTEBOOK_LOADER_ID = 0xFF12;
    private static final float DEFAULT_SIZE = 851;

    private FragmentActivity activity;
    private LoaderManager loaderManager;
    /**
     * May be null; every call to it is null-checked.
     */
    protected NotebookPublishCallback callback;

    public interface NotebookPublishCallback {

        void onStart2();

        void onStart3();

        void onSuccess(String result);
    }

    public NotebookPublisher(FragmentActivity activity) {
        this.activity = activity;
        loaderManager = activity.getSupportLoaderManager();
    }

    public void publishNotebook(FormParams4Notebook params) {

        // Destroying first makes initLoader below create a fresh loader with the new body, instead
        // of reusing an existing loader for this id.
        loaderManager.destroyLoader(NOTEBOOK_LOADER_ID);

        if (callback != null) {
            // onStart3 is the opening event here; onStart2 is sent only when the request has
            // finished.
            callback.onStart3();
        }

        // If adding a part throws, the stack trace is printed and the request still goes out with
        // the parts added up to that point.
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            // A blank title or blank content is left out of the request rather than sent empty.
            if (!StringUtils3.isBlank(params.getTitle()))
                entity.addPart("title", new StringBody(params.getTitle(), Charset.forName("UTF-8")));
            if (!StringUtils3.isBlank(params.getContent()))
                entity.addPart("content", new StringBody(params.getContent(), Charset.forName("UTF-8")));
            addImages(entity, params.getImages());
            Gson gson = JsonParser.getGson();
            // sourceInfo and destinationInfo are always sent, serialized as JSON with the shared
            // Gson instance.
            entity.addPart("sourceInfo",
                    new StringBody(gson.toJson(params.getSourceInfo()), Charset.forName("UTF-8")));
            entity.addPart("destinationInfo",
                    new StringBody(gson.toJson(params.getDestinationInfo()), Charset.forName("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle args = new Bundle();
        // Uses the same share URL builder and arguments as GroupPublisher, so SessionManager must
        // have a current user.
        args.putString("apiUrl", ApiUrls.addShareUrl(SessionManager.getInstance(activity).getCurrentUser().getId(), 1));
        // The body travels inside NotebookLoaderCallbacks because onCreateLoader receives only the
        // id and the args.
        loaderManager.initLoader(NOTEBOOK_LOADER_ID, args, new NotebookLoaderCallbacks(entity));
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {

        switch (id) {
            case NOTEBOOK_LOADER_ID:
                // Status parsing happens here; handleResult later branches on result.getStatus().
                DataParser.parseResultStatus(activity, result);
                break;
            default:
                break;
        }
    }

    private void addImages(MultipartEntity reqEntity, List<ImageItem> thumbnails) {

        if (thumbnails == null || thumbnails.isEmpty())
            return;

        for (ImageItem item : thumbnails) {
            // Each image is compressed first and attached only when a path came back and the file
            // exists.
            String imageFilePath = ImageFileCompressor.compress(item.getImagePath());

            if (!StringUtils3.isEmpty(imageFilePath) && new File(imageFilePath).exists()) {
                // All images share the part name "files".
                reqEntity.addPart("files", new FileBody(new File(imageFilePath)));
            }
        }

    }

    public void setCallback(NotebookPublishCallback callback) {
        this.callback = callback;
    }

    private class NotebookLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        MultipartEntity body;

        NotebookLoaderCallbacks(MultipartEntity body) {
            this.body = body;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {

            // Returns null for any id other than NOTEBOOK_LOADER_ID.
            Loader loader = null;
            switch(id) {
                case NOTEBOOK_LOADER_ID:
                    loader = new DataLoader(activity, args, body);
                    ((DataLoader)loader).setOnCompleteListener(NotebookPublisher.this);
                    break;
            }

            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {

            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }

        public void handleResult(Loader<Result> loader, Result result) {

            int id = loader.getId();
            // The loader is destroyed before the callbacks run, so the next publishNotebook starts
            // without a finished loader for this id.
            loaderManager.destroyLoader(id);

            switch (id) {
                case NOTEBOOK_LOADER_ID:
                    if (result.getStatus() == 1) {
                        String msg = result.getMessage();
                        // Shows the server message when there is one; an empty message falls back
                        // to a fixed success text.
                        msg = StringUtils3.isEmpty(msg) ? "发表成功" : msg;
                        ToastUtils.showToast(activity, msg);
                        if (callback != null) {
                            // Passes on the unparsed response body rather than the Result object.
                            callback.onSuccess(result.getRawData());
                        }
                    } else {
                        String msg = result.getMessage();
                        // The failure path only shows a toast, because the callback interface has
                        // no failure method.
                        msg = StringUtils3.isEmpty(msg) ? "发表失败" : msg;
                        ToastUtils.showToast(activity, msg);
                    }

                    if (callback != null) {
                        // Sent after both success and failure, so a listener can use it to end any
                        // progress state.
                        callback.onStart2();
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
