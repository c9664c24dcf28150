/*
 * Lets a user attach notes, cloud-disk files or locally selected resources to a folder of a group,
 * then uploads the chosen items to the server in one multipart request. showPickerMenu records the
 * target folder resource and shows the choice popup. The open methods start selector screens; the
 * hosting Activity must pass their results to handleActivityResult, which turns them into Resource
 * objects and calls uploadResources. UploadTask2 then posts the request off the main thread and
 * reports through the PickerCallback set with setCallback, reading pendingResource when the reply
 * arrives.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.clouddisk.CloudDiskMenuPopup;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.forward.ForwardResourceFactory;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.ResourceSelectPopup;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.ui.SelectNoteActivity;
import com.elnoren.mobile.resource.EmptyChildrenLoadListener;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ChildrenLoader;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 圈子资源选择器
 */
public class GroupResourcePicker {

    /**
     * Request codes for the three screens started for a result; handleActivityResult tells them
     * apart only by these values, so the host must forward requestCode unchanged and use other
     * codes for its own requests.
     */
    private static final int REQUEST_WEB_APP = 0xAAAA;
    private static final int REQUEST_CLOUD_DISK = 0xAAAB;
    private static final int REQUEST_NOTE_SELECT = 0xAAAC;

    /**
     * onUploadStart runs on the main thread before the request, succeeded or failed after it, and
     * onUploadFinished only when the web upload page returns RESULT_OK.
     */
    public interface PickerCallback {
        void onUploadStart();
        void onUploadSucceeded(Resource resource, List<Resource> newResources);
        void onUploadFailed(Resource resource, String message);
        void onUploadFinished();
    }

    /**
     * Application context used for string lookups, the session manager and note conversion.
     */
    private final Context appContext;
    private Activity activity;
    private final Group group;
    private final UserInfo userInfo;

    /**
     * Target of the next upload, set by showPickerMenu; its getContents() must be a FolderInfo
     * because uploadResources reads the folder's cfid from it.
     */
    private Resource pendingResource;
    private ForwardResourceFactory forwardConverter;
    private PickerCallback callback;

    /**
     * Registered with the shared ChildrenLoader in openResourceSelector; local selections come
     * back through this listener instead of through handleActivityResult.
     */
    private EmptyChildrenLoadListener resourceSelectListener = new ResourceLoadCallback(GroupResourcePicker.this);

    public GroupResourcePicker(Group group, UserInfo userInfo, Activity activity) {
        this.appContext = activity.getApplicationContext();
        this.activity = activity;
        this.group = group;
        this.userInfo = userInfo;
        this.forwardConverter = ForwardResourceFactory.getInstance();
    }

    /**
     * Must run before any picker result is handled, because uploadResources returns without doing
     * anything while pendingResource is null.
     */
    public void showPickerMenu(Context context, View attachView, Resource resource) {
        pendingResource = resource;
        ResourceSelectPopup popup = new ResourceSelectPopup(context, attachView);
        popup.setSelectListener(new GroupItemActionListener(this, context,attachView));
        popup.showPopup();
    }

    /**
     * The chosen notes come back to the hosting Activity under REQUEST_NOTE_SELECT, and
     * handleActivityResult reads them from listSelectedNote.
     */
    final void openNoteSelector() {
        Intent intent = new Intent(activity, SelectNoteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("choiceModel", true);
        bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_32);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQUEST_NOTE_SELECT);
    }

    /**
     * Started with startActivity rather than for a result, so nothing reaches
     * handleActivityResult; the listener is added just before the launch so it is in place when
     * the selector reports back.
     */
    void openResourceSelector(Context context) {
        Intent intent = ResourceSelectorFragment.createIntent(
                context,
                ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal(),
                Integer.MAX_VALUE,
                10);
        ChildrenLoader.getInstance().addListener(resourceSelectListener);
        context.startActivity(intent);
    }

    void showCloudDiskMenu(View anchorView) {
        // The popup's listener is set after show(), so it is attached only once the menu is
        // already visible.
        CloudDiskMenuPopup popup = new CloudDiskMenuPopup(appContext, anchorView);
        popup.show();
        popup.setListener(new FolderActionAdapter(GroupResourcePicker.this));
    }

    /**
     * Opens the cloud disk in edit mode, with its options nested in a Bundle under args; the
     * selection returns under REQUEST_CLOUD_DISK.
     */
    final void openCloudDisk() {
        Intent intent = new Intent(activity, CloudDisk1Activity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("editMode", true);
        intent.putExtra("args", bundle);
        activity.startActivityForResult(intent, REQUEST_CLOUD_DISK);
    }

    /**
     * This page's result carries no resources; handleActivityResult only signals onUploadFinished
     * for it.
     */
    final void openWebApp() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.uploadKeyUrl());
        params.setUseClientTool(1);
        Intent intent = new Intent(appContext, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        activity.startActivityForResult(intent, REQUEST_WEB_APP);
    }

    void uploadResources(List<Resource> resources) {
        // An empty selection ends here, with no request and no callback.
        if (resources != null && resources.isEmpty()) return;
        // A missing target, group or user also returns quietly before onUploadStart, so the caller
        // gets no callback at all.
        if (pendingResource == null || group == null || userInfo == null) return;
        try {
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            multipartEntity.addPart("ownertype", new StringBody(String.valueOf(1), Charset.forName("UTF-8"))); // 1 代表圈子
            multipartEntity.addPart("ownerId", new StringBody(group.getId(), Charset.forName("UTF-8")));
            // creatorId is sent only when the user has a non-blank puid.
            if (!StringUtils.isBlank(userInfo.getPuid())) {
                multipartEntity.addPart("creatorId", new StringBody(userInfo.getPuid(), Charset.forName("UTF-8")));
            }
            // Throws ClassCastException if the target's contents are not a FolderInfo; the catch
            // below then logs it, and neither the upload nor any callback happens.
            multipartEntity.addPart("cfid", new StringBody(String.valueOf(
                    ((FolderInfo) pendingResource.getContents()).getCfid()),
                    Charset.forName("UTF-8")));
            multipartEntity.addPart("atTop", new StringBody(String.valueOf(0), Charset.forName("UTF-8")));
            Gson gson = JsonParser.getGson();
            // The whole list goes as one JSON array in the data field, so one request covers every
            // selected item.
            multipartEntity.addPart("data", new StringBody(gson.toJson(resources), Charset.forName("UTF-8")));
            String url = ApiUrls.insertCloudRecsUrl();
            UploadTask2 task = new UploadTask2(url, multipartEntity, resources);
            task.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inner task that reads callback and pendingResource from the picker when its callbacks run,
     * not when it is created; a setCallback or showPickerMenu before completion therefore changes
     * who is told and which target is reported.
     */
    private class UploadTask2 extends AsyncTask<String, Void, Result> {

        private String serverUrl;
        private MultipartEntity entity;
        private List<Resource> resources;

        public UploadTask2(String serverUrl, MultipartEntity entity, List<Resource> newFiles) {
            super();
            this.serverUrl = serverUrl;
            this.entity = entity;
            this.resources = newFiles;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (callback != null) {
                callback.onUploadStart();
            }
        }

        @Override
        protected Result doInBackground(String... params) {
            // Starts as a failure with a generic message, so an empty reply stays a failure: if
            // postMultipart returns an empty string, parsing is skipped and onPostExecute reports
            // exception_data_get_error.
            Result result = new Result();
            result.setStatus(0);
            result.setMessage(appContext.getString(R.string.exception_data_get_error));
            // A missing URL or entity returns the error result without any network call.
            if (StringUtils.isEmpty(serverUrl) || entity == null) {
                result = DataParser.processError(appContext, result, null, appContext.getString(R.string.exception_url_is_empty));
                return result;
            }
            try {
                String data = HttpUtils2.postMultipart(serverUrl, entity);
                if (!StringUtils.isEmpty(data)) {
                    result.setRawData(data);
                    // Status becomes 1 only if DataParser.parseResultStatus sets it from the raw
                    // reply; otherwise it stays 0.
                    DataParser.parseResultStatus(appContext, result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Network or parse exceptions swap in DataParser's error result, which
                // onPostExecute reports according to its status.
                result = DataParser.processError(appContext, result, e, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            super.onPostExecute(result);
            if (callback != null) {
                // Only status 1 counts as success; the original selection list is passed on
                // together with the target resource.
                if (result.getStatus() == 1) {
                    callback.onUploadSucceeded(pendingResource, resources);
                } else {
                    callback.onUploadFailed(pendingResource, result.getMessage());
                }
            }
        }
    }

    public void setCallback(PickerCallback callback) {
        this.callback = callback;
    }

    /**
     * The hosting Activity must forward its onActivityResult here; other request codes are
     * ignored, and so are results that are not RESULT_OK.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_WEB_APP) {
            if (resultCode == Activity.RESULT_OK) {
                if (callback != null) {
                    callback.onUploadFinished();
                }
            }
        } else if (requestCode == REQUEST_CLOUD_DISK) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The cloud selection is nested: a Bundle under data holds a ForwardCloudFile list
                // under selectedCloudList; a missing bundle or an empty list ends without an
                // upload.
                Bundle b = data.getBundleExtra("data");
                if (b == null) {
                    return;
                }
                ArrayList<ForwardCloudFile> selectCloudFileList = b.
                        getParcelableArrayList("selectedCloudList");
                if (selectCloudFileList == null || selectCloudFileList.isEmpty()) {
                    return;
                }
                List<Resource> resources = new ArrayList<>();
                SessionManager sessionManager = SessionManager.getInstance(appContext);
                for (ForwardCloudFile forward : selectCloudFileList) {
                    // Null entries are skipped, so a list holding only nulls leaves resources
                    // empty and nothing is uploaded.
                    if (forward == null) {
                        continue;
                    }
                    Resource r = forwardConverter.fromCloudDiskFile(forward.getCloudFile(), sessionManager);
                    resources.add(r);
                }
                if (!resources.isEmpty()) {
                    uploadResources(resources);
                }
            }
        } else if (requestCode == REQUEST_NOTE_SELECT) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<Note> notes = data.getParcelableArrayListExtra("listSelectedNote");
                List<Resource> resources = new ArrayList<>();
                if (notes == null || notes.isEmpty()) {
                    return;
                }
                // Null notes are skipped, and each remaining note is converted with the
                // application context.
                for (Note note : notes) {
                    if (note != null) {
                        Resource r = forwardConverter.fromNote(note, appContext);
                        resources.add(r);
                    }
                }
                // Both branches call uploadResources only with a non-empty list, which that method
                // checks again.
                if (!resources.isEmpty()) {
                    uploadResources(resources);
                }
            }
        }
    }
}
