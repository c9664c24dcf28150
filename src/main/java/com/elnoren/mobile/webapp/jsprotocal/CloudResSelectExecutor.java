/*
 * Handles CLIENT_SELECT_CLOUDRES requests by showing a cloud-disk menu anchored at the page title.
 * Each menu choice starts one of three activities, each with its own request code, and the host
 * must forward their results to onActivityResult here. Cloud-disk picks are sent straight to the
 * page. A web-viewer value is relayed under CLIENT_WEB_EXTRAINFO. A phone file is uploaded first,
 * and CloudUploadCallback then sends the uploaded file. showCloudMenu stores anchorView, and
 * uploadFile reuses it for the progress popup.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.clouddisk.CloudDiskMenuPopup;
import com.elnoren.mobile.clouddisk.FileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.clouddisk.ui.FileManagerActivity;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.ToastUtils;

import io.vov.vitamio.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 网盘选择
 */
public class CloudResSelectExecutor extends BaseJsProtocalExecutor {
    /**
     * These distinct codes let onActivityResult tell the three flows apart.
     */
    private static final int REQUEST_WEB_VIEWER = 0X4901;
    private static final int REQUEST_CLOUD_DISK_EDIT = 0X4902;
    private static final int REQUEST_FILE_MANAGER = 0X4903;

    /**
     * Kept apart from the base activity field because onDestroy nulls only that field.
     * CloudUploadCallback reads this one to check isFinishing().
     */
    Activity hostActivity;
    private View rootView;
    private View anchorView;

    public CloudResSelectExecutor(Activity hostActivity, WebClient webClient, View rootView) {
        super(hostActivity, webClient);
        // Replaces any Alias name, so accept() matches only this string.
        clientName = "CLIENT_SELECT_CLOUDRES";
        this.hostActivity = hostActivity;
        this.rootView = rootView;
    }

    @Override
    public void handle(String s) {
        // The request payload is ignored; every request simply opens the menu.
        showCloudMenu();
    }

    private void showCloudMenu() {
        // Looked up on each request and kept so that a later upload popup has the same anchor.
        anchorView = rootView.findViewById(R.id.title);
        CloudDiskMenuPopup cloudMenu = new CloudDiskMenuPopup(hostActivity, anchorView);
        cloudMenu.setShowPhoneFile(true);
        cloudMenu.show();
        cloudMenu.setListener(new CloudResMenuListener(this));
    }

    final void openFileManager() {
        Intent intent = new Intent(getActivity(), FileManagerActivity.class);
        getActivity().startActivityForResult(intent, REQUEST_FILE_MANAGER);
    }

    final void openWebViewer() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl( ApiUrls.uploadKeyUrl() );
        params.setUseClientTool(1);
        Intent intent = new Intent(hostActivity, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        hostActivity.startActivityForResult(intent, REQUEST_WEB_VIEWER);
    }

    final void openCloudDiskEdit() {
        Intent intent = new Intent(hostActivity, CloudDisk1Activity.class);
        Bundle args1 = new Bundle();
        // The edit-mode flag travels inside an "args" bundle. The selection comes back inside a
        // "data" bundle under "selectedCloudList".
        args1.putBoolean("editMode", true);
        intent.putExtra("args", args1);
        hostActivity.startActivityForResult(intent, REQUEST_CLOUD_DISK_EDIT);
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK and non-null data, so a cancelled picker sends nothing to
        // the page.
        if (requestCode == REQUEST_CLOUD_DISK_EDIT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    ArrayList<ForwardCloudFile> items = bundle.getParcelableArrayList("selectedCloudList");
                    if (items != null) {
                        sendCloudFiles(items);
                    }
                }
            }
        } else if (requestCode == REQUEST_WEB_VIEWER ) {
            if( resultCode == Activity.RESULT_OK && data != null )
            {
                String keyValue = data.getStringExtra("value");
                // The returned value is passed raw as the script argument, so a missing extra
                // becomes null in the script.
                triggerJs("CLIENT_WEB_EXTRAINFO", keyValue);
            }
        } else if (requestCode == REQUEST_FILE_MANAGER) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<ImportFileInfo> files = (ArrayList<ImportFileInfo>) bundle
                            .getSerializable("selectFile");
                    if (files != null && !files.isEmpty()) {
                        // Only the first selected file is uploaded, and any further files are
                        // ignored.
                        uploadFile(files.get(0));
                        return;
                    }
                }
                // Reached when the bundle is missing or the list is null or empty. A started
                // upload returns before this line.
                ToastUtils.showText(getActivity(), "选择文件失败!");
            }
        }
    }

    /**
     * Wires the popup and the task together in both directions. Popup close and retry act on the
     * task through UploadControlListener, and task events drive the popup through
     * CloudUploadCallback.
     */
    private void uploadFile(ImportFileInfo item) {
        UploadProgressPopup controller = new UploadProgressPopup(getActivity(), anchorView);
        FileUploadTask uploadTask = new FileUploadTask(item);
        controller.setListener(new UploadControlListener(this, uploadTask) );
        uploadTask.setListener(new CloudUploadCallback( this, controller, item ));
        uploadTask.execute();
    }





    /**
     * 回传选择的云盘文件或者网盘文件或者手机文件给js端
     *
     * @param selectedItems
     */

    void sendCloudFiles(ArrayList<ForwardCloudFile> selectedItems) {
        // Gson serializes each item's inner cloud file into one JSON array string, which is stored
        // as a string under selectInfo. The page therefore receives {"selectInfo":"[...]"} and
        // must parse the value a second time. A null list sends nothing.
        if (selectedItems != null) {
            ArrayList<Object> cFiles = new ArrayList<>();
            for (ForwardCloudFile item : selectedItems) {
                cFiles.add(item.getCloudFile());
            }
            try {
                String infos = JsonParser.getGson().toJson(cFiles);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("selectInfo", infos);
                triggerJs(clientName, jsonObject.toString());
            } catch (Exception e) {
                // If serialization fails, nothing is sent to the page.
                e.printStackTrace();
            }
        }
    }


    /**
     * Bound to the looper of the thread that builds the executor. The upload callback posts its
     * delayed popup dismissals here.
     */
    Handler handler = new Handler();

}
