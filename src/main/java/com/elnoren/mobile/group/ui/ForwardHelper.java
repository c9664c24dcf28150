/*
 * Sends one piece of content (title, text, images and a source description) to one or more groups
 * as a single multipart POST run by a loader of the host activity. The content is read once from
 * the constructor's bundle. forwardOne wraps a single group, and forwardToGroups builds the
 * sourceInfo and destinationInfo JSON, attaches compressed images and starts the loader. The inner
 * callbacks report the outcome by toast and pass the groups to ForwardManager on success. They
 * also drive the optional ForwardListener through onStart, onFinish and, only on success,
 * onSuccess.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.ForwardFrom;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.ImageFileCompressor;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ForwardHelper {

    /**
     * Destroyed before each send and after each result, so every send gets a new loader carrying
     * its own entity and groups.
     */
    private static final int LOADER_ID = 65297;

    private static final float IMAGE_MAX_SIZE = 850;

    /**
     * Bundle key for the int read into from; getInt yields 0 when it is missing.
     */
    public static final String FROM_KEY = "from";

    private FragmentActivity activity;
    private LoaderManager loaderManager;
    private String title;
    private ArrayList<ImageItem> imageItems;
    private String content;
    private ForwardFrom forwardFrom;
    private final int from;

    protected ForwardListener listener;

    /**
     * Reads the bundle keys title, imgList, content and forwardFrom; any that are missing stay
     * null.
     */
    public ForwardHelper(FragmentActivity activity, Bundle bundle) {
        this.activity = activity;
        this.loaderManager = activity.getSupportLoaderManager();
        this.title = bundle.getString("title");
        this.imageItems = bundle.getParcelableArrayList("imgList");
        this.content = bundle.getString("content");
        this.forwardFrom = bundle.getParcelable("forwardFrom");
        this.from = bundle.getInt(FROM_KEY);
    }

    /**
     * Maps the single group's id to the uuid, which is the shape forwardToGroups expects.
     */
    public void forwardOne(Group group, String uuid) {
        List<Group> list = new ArrayList<>();
        list.add(group);

        Map<String, String> uuidEntities = new HashMap<>();
        uuidEntities.put(group.getId(), uuid);

        forwardToGroups(list, uuidEntities);
    }

    /**
     * uuids is keyed by group id. A group with no entry gets a null uuid, and org.json's put then
     * leaves the "uuid" key out of that circle.
     */
    public void forwardToGroups(List<Group> groups, Map<String, String> uuids) {
        loaderManager.destroyLoader(LOADER_ID);

        if (listener != null) {
            listener.onStart();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        try {
            // Sets type 1 on the forwardFrom held by this helper before serializing it, so the
            // change persists across sends.
            forwardFrom.setType(1);
            String sourceInfo = JsonParser.getInstance().toJson(forwardFrom);
            // Serialized by JsonParser, then reparsed so it can be sent as a JSON string part.
            JSONObject sourceInfoJson = new JSONObject(sourceInfo);

            JSONObject destinationJson = new JSONObject();
            destinationJson.put("type", 1);
            destinationJson.put("source_type", forwardFrom.getSource_type());

            JSONArray sourceCirclesJson = new JSONArray();
            for (int i = 0; i < groups.size(); i++) {
                JSONObject circleJson = new JSONObject();
                circleJson.put("circleId", groups.get(i).getId());
                circleJson.put("uuid", uuids.get(groups.get(i).getId()));
                sourceCirclesJson.put(circleJson);
            }
            // source_circles holds the array as a string, not as a nested array. For example, two
            // groups become one string value "[{...},{...}]" inside destinationInfo.
            destinationJson.put("source_circles", sourceCirclesJson.toString());

            params.add(new BasicNameValuePair("sourceInfo", sourceInfoJson.toString()));
            params.add(new BasicNameValuePair("destinationInfo", destinationJson.toString()));

            // Title and content parts are added only when non-empty.
            if (!StringUtils3.isEmpty(this.title)) {
                params.add(new BasicNameValuePair("title", this.title));
            }

            if (!StringUtils3.isEmpty(this.content)) {
                params.add(new BasicNameValuePair("content", this.content));
            }

            if (imageItems != null && !imageItems.isEmpty()) {
                addImages(this.imageItems, multipartEntity);
            }

            // Text parts are added after the file parts, each as a UTF-8 string body.
            for (NameValuePair param : params) {
                multipartEntity.addPart(param.getName(), new StringBody(param.getValue(), Charset.forName("UTF-8")));
            }

        } catch (Exception e) {
            // A failure while building is only printed; the loader below still starts with
            // whatever parts were added.
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        UserInfo user = SessionManager.getInstance(activity).getCurrentUser();
        String forwardUrl = ApiUrls.addShareUrl(user.getId(), 1);
        bundle.putString("url", forwardUrl);
        // Loader args carry only the URL, so the entity and groups travel through the callbacks
        // object instead.
        loaderManager.initLoader(LOADER_ID, bundle, new ForwardLoaderCallbacks(multipartEntity, groups));
    }

    private void addImages(ArrayList<ImageItem> imageItems, MultipartEntity multipartEntity) {
        for (ImageItem item : imageItems) {
            // Each image is compressed first. An empty result or a missing file skips that item,
            // so fewer files than images may be sent, all under the part name "files".
            String path = ImageFileCompressor.compress(item.getImagePath());

            if (StringUtils3.isEmpty(path) || !new File(path).exists()) {
                continue;
            }

            multipartEntity.addPart("files", new FileBody(new File(path)));
        }
    }

    public void setListener(ForwardListener listener) {
        this.listener = listener;
    }

    private final class ForwardLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<JSONObject>> {
        MultipartEntity entity;
        List<Group> groups;

        ForwardLoaderCallbacks(MultipartEntity entity, List<Group> groups) {
            this.entity = entity;
            this.groups = groups;
        }

        @Override
        public Loader<TData<JSONObject>> onCreateLoader(int id, Bundle args) {
            // Only this helper's id builds a DepDataLoader, which posts the entity to the URL in
            // args and parses a JSONObject.
            return (id == LOADER_ID) ? new DepDataLoader<>(activity, args, entity, JSONObject.class, false) : null;
        }

        @Override
        public void onLoadFinished(Loader<TData<JSONObject>> loader, TData<JSONObject> data) {
            handleResult(loader, data);
        }

        public void handleResult(Loader<TData<JSONObject>> loader, TData<JSONObject> data) {
            loaderManager.destroyLoader(LOADER_ID);

            if (listener != null) {
                listener.onFinish();
            }

            // Result 1 means success and uses getMsg; anything else uses getErrorMsg, each with a
            // fixed fallback text.
            if (data.getResult() == 1) {
                String msg = data.getMsg();
                msg = StringUtils3.isEmpty(msg) ? "转发成功" : msg;
                ToastUtils.show(activity, msg);
                // Runs after the success toast and before the listener's onSuccess.
                new ForwardManager().forwardGroups(activity, groups);

                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                String msg = data.getErrorMsg();
                msg = StringUtils3.isEmpty(msg) ? "转发失败" : msg;
                ToastUtils.show(activity, msg);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<JSONObject>> loader) {

        }
    }

    /**
     * onStart fires when a send begins, onFinish after any result, and onSuccess only after a
     * result of 1, following onFinish.
     */
    public interface ForwardListener {
        public void onStart();

        public void onFinish();

        public void onSuccess();
    }
}
