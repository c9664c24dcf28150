/*
 * Builds a multipart share request from FormParams4Group, sends it through a support LoaderManager
 * loader, and reports progress to a GroupPublishCallback. publishGroup clears any earlier loader
 * with the same id, calls onStart2, adds text, image, JSON and remind parts, and starts a
 * DataLoader that targets the current user's share URL. onCompleteInBackground parses the result
 * status. GroupLoaderCallbacks.handleResult then destroys the loader and calls onSuccess or
 * onFailure, followed by onEnd. The callback is optional, and every call to it is null-checked.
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
import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class GroupPublisher implements DataLoader.OnCompleteListener {

    /**
     * One fixed loader id, so each new publish replaces the loader of the previous one.
     */
    private static final int GROUP_LOADER_ID = 0xFF11;
    private static final float DEFAULT_SIZE = 850;

    private FragmentActivity activity;
    private LoaderManager loaderManager;
    /**
     * May be null; set it through setCallback before publishGroup to receive events.
     */
    protected GroupPublishCallback callback;

    public interface GroupPublishCallback {

        void onStart2();

        void onSuccess(Result result);

        void onFailure(Result result);

        void onEnd();
    }

    public GroupPublisher(FragmentActivity activity) {
        this.activity = activity;
        loaderManager = activity.getSupportLoaderManager();
    }

    public void publishGroup(FormParams4Group params) {

        // Destroying first makes initLoader below create a fresh loader with the new body, instead
        // of reusing an existing loader for the same id.
        loaderManager.destroyLoader(GROUP_LOADER_ID);

        if (callback != null) {
            callback.onStart2();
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
            // remind is sent as the decimal text of its value.
            entity.addPart("remind",
                    new StringBody("" + params.getRemind(), Charset.forName("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle args = new Bundle();
        // The URL is built from the logged-in user's id, so SessionManager must have a current
        // user.
        args.putString("apiUrl", ApiUrls.addShareUrl(SessionManager.getInstance(activity).getCurrentUser().getId(), 1));
        // The body travels inside GroupLoaderCallbacks because onCreateLoader receives only the id
        // and the args.
        loaderManager.initLoader(GROUP_LOADER_ID, args, new GroupLoaderCallbacks(entity));
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {

        switch(id) {
            case GROUP_LOADER_ID:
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
            // Each image is compressed first, and the compressed file is attached only if a path
            // came back and the file exists. Images that fail compression are skipped without
            // error.
            String imageFilePath = ImageFileCompressor.compress(item.getImagePath());

            if (!StringUtils3.isEmpty(imageFilePath) && new File(imageFilePath).exists()) {
                // All images share the part name "files", so the server receives them as repeated
                // fields.
                reqEntity.addPart("files", new FileBody(new File(imageFilePath)));
            }
        }

    }

    public void setCallback(GroupPublishCallback callback) {
        this.callback = callback;
    }

    private class GroupLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        MultipartEntity body;

        GroupLoaderCallbacks(MultipartEntity body) {
            this.body = body;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {

            // Returns null for any id other than GROUP_LOADER_ID.
            Loader loader = null;
            switch(id) {
                case GROUP_LOADER_ID:
                    loader = new DataLoader(activity, args, body);
                    ((DataLoader)loader).setOnCompleteListener(GroupPublisher.this);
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
            // The loader is destroyed before the callbacks run, so the next publishGroup starts
            // without a finished loader for this id.
            loaderManager.destroyLoader(id);

            switch (id) {
                case GROUP_LOADER_ID:
                    // Status 1 counts as success and any other value goes to onFailure; onEnd
                    // follows in both cases.
                    if (result.getStatus() == 1) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(result);
                        }
                    }

                    if (callback != null) {
                        callback.onEnd();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
