/*
 * Lets a web page open an attachment menu and receive what the user picks. handle shows a
 * ForwardOptionsPopup for show == 1 and dismisses it otherwise. The launch methods start pickers
 * for album, camera, notes, resources, cloud disk and two web pages, each under its own request
 * code. onActivityResult matches the returned code and hands results to the FileChooserProtocol
 * helper, or, for the web pages, to the page as CLIENT_WEB_EXTRAINFO. selectedImages and photoFile
 * carry state from launch to result, so the result must reach this same instance.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.clouddisk.CloudDiskMenuPopup;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.forward.ForwardOptionsPopup;
import com.elnoren.mobile.group.ui.AlbumActivity;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.common.ImageItem;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class SelectOptionBarJsProtocol extends BaseJsProtocalExecutor {
    private int imgMaxSize = 1;
    /**
     * The request codes are distinct from each other, so at most one branch of onActivityResult
     * runs for a result.
     */
    private static final int REQUEST_CAMERA = 65057;
    private static final int REQUEST_ALBUM = 65058;
    public static final int REQUEST_NOTE = 65061;
    public static final int REQUEST_RESOURCE = 65062;
    private static final int REQUEST_CLOUD_DISK = 65063;
    private static final int REQUEST_WEB_EXTRA = 65064;
    private static final int REQUEST_WEB_APP = 65065;
    Activity hostActivity;
    /**
     * Current image selection. It is passed to the album as pre-selected, then replaced by the
     * camera or album result before going to mediaHelper.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    Handler handler = new Handler();
    /**
     * Kept so a later request with show other than 1 can dismiss the popup. It is replaced each
     * time the menu is shown.
     */
    ForwardOptionsPopup optionPopup;
    private FileChooserProtocol mediaHelper;
    private View anchorView;

    /**
     * These two codes are only matched in onActivityResult. The video comes back as the data URI
     * for PICK and as a "video_uri" string extra for CAPTURE.
     */
    static int REQUEST_VIDEO_PICK = 65072;
    static int REQUEST_VIDEO_CAPTURE = 65073;

    /**
     * Set by takePhoto and read when the camera result arrives, because the camera writes the
     * photo to this file rather than into the result intent.
     */
    private File photoFile;
    private String photoName;

    public SelectOptionBarJsProtocol(Activity activity, WebClient webClient, View anchorView) {
        super(activity, webClient);
        hostActivity = activity;
        clientName = "CLIENT_SELECT_OPTION_BAR";
        this.anchorView = anchorView;
        mediaHelper = new FileChooserProtocol();
    }

    @Override
    public void handle(String request) {
        if (!StringUtils.isBlank(request)) {
            try {
                JSONObject json = new JSONObject(request);
                // optInt gives 0 for a missing or non-numeric show, so anything but 1 dismisses
                // the current popup, if there is one.
                int show = json.optInt("show");
                if (show == 1) {
                    showAttachmentMenu();
                } else {
                    if (optionPopup != null) {
                        optionPopup.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void showAttachmentMenu() {
        LinkedHashMap<String, Integer> options = buildAttachmentOptions();
        // A null or empty option map shows nothing. Otherwise a new popup is created over the
        // content view, and its choices are reported to AttachmentChoiceListener.
        if (options != null && !options.isEmpty()) {
            optionPopup = new ForwardOptionsPopup(false, true);
            optionPopup.setOptionListener(new AttachmentChoiceListener(this));
            View container = hostActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            optionPopup.showOptions(hostActivity, container, options);
        }
    }


    /**
     * Labels map to icon resources, and LinkedHashMap keeps their insertion order for display. Two
     * labels with the same text would collapse into one entry.
     */
    protected LinkedHashMap<String, Integer> buildAttachmentOptions() {
        LinkedHashMap<String, Integer> options = new LinkedHashMap<>();
        options.put(hostActivity.getString(R.string.attach_my), R.drawable.item_chat_my);
        options.put(hostActivity.getString(R.string.attach_yun_pan), R.drawable.item_att_file);
        options.put(hostActivity.getString(R.string.attach_picture), R.drawable.image_icon);
        options.put(hostActivity.getString(R.string.attach_take_pic), R.drawable.photograph_icon);
        options.put(hostActivity.getString(R.string.attach_video), R.drawable.item_chat_video);
        options.put(hostActivity.getString(R.string.attach_note), R.drawable.item_chat_note);
        options.put(hostActivity.getString(R.string.attach_resource), R.drawable.item_att_reslib);
        return options;
    }

    /**
     * The launchers are package-visible final, except openCloudDisk, so other classes in this
     * package can call them. The album gets the current selection, originals allowed (1), and the
     * imgMaxSize limit, which stays 1 here.
     */
    final void openAlbum() {
        Intent albumIntent = new Intent();
        albumIntent.setClass(hostActivity, AlbumActivity.class);
        albumIntent.putExtra("selectedBmp", selectedImages);
        albumIntent.putExtra("canChooseOriginalImg", 1);
        albumIntent.putExtra("imgMaxSize", imgMaxSize);
        hostActivity.startActivityForResult(albumIntent, REQUEST_ALBUM);
    }


    final void takePhoto() {
        // Without mounted external storage, a toast is shown and the camera is not started,
        // leaving photoFile at its previous value.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(hostActivity, R.string.msg_no_sdcard);
            return;
        }
        // 指定存放拍照照片的位置
        File file = new File(AppPaths.ROOT_PATH + "/topicimg/");
        if (!file.exists()) file.mkdirs();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is a 17-digit timestamp down to milliseconds plus ".jpg". The file URI goes to
        // the camera as EXTRA_OUTPUT.
        photoName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
        photoFile = new File(file, photoName);
        Uri u = Uri.fromFile(photoFile);
        cameraIntent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
        hostActivity.startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    final void openNoteSelector() {
        Intent intent = new Intent(hostActivity, FragmentContainerActivity.class);
        intent.putExtra("fragment", NoteListFragment.class.getName());
        intent.putExtra("choiceModel", true);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_32);
        hostActivity.startActivityForResult(intent, REQUEST_NOTE);
    }

    final void openResourceSelector() {
        // A null intent from createIntent opens nothing.
        Intent newIntent = ResourceSelectorFragment.createIntent(hostActivity, ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
        if (newIntent != null) {
            hostActivity.startActivityForResult(newIntent, REQUEST_RESOURCE);
        }
    }

    private void openCloudDisk() {
        Intent cloudDiskIntent = new Intent(hostActivity, CloudDisk1Activity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("editMode", true);
        cloudDiskIntent.putExtra("args", bundle);
        hostActivity.startActivityForResult(cloudDiskIntent, REQUEST_CLOUD_DISK);
    }

    final void showCloudPicker() {
        // The listener is attached after show, so picks go to a HostActionAdapter wrapping this
        // protocol.
        CloudDiskMenuPopup popup = new CloudDiskMenuPopup(getActivity(), anchorView);
        popup.show();
        popup.setListener(new HostActionAdapter(this));
    }


    /**
     * Opens the cloud disk in edit mode like openCloudDisk, but is reachable from this package.
     * Its result comes back under REQUEST_CLOUD_DISK.
     */
    final void openCloudDiskEdit() {
        Intent cloudDiskIntent = new Intent(getActivity(), CloudDisk1Activity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("editMode", true);
        cloudDiskIntent.putExtra("args", bundle);
        hostActivity.startActivityForResult(cloudDiskIntent, REQUEST_CLOUD_DISK);
    }

    /**
     * Opens ApiUrls.uploadKeyUrl with client tools enabled. The returned "value" is forwarded to
     * the page as CLIENT_WEB_EXTRAINFO.
     */
    final void openWebViewer() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.uploadKeyUrl());
        params.setUseClientTool(1);
        Intent i = new Intent(getActivity(),
                WebAppCommonViewer.class);
        i.putExtra("webViewerParams", params);
        hostActivity.startActivityForResult(i, REQUEST_WEB_EXTRA);
    }

    /**
     * Uses the same result path as openWebViewer, but opens the resource library URL in
     * WebAppViewerActivity under its own request code.
     */
    final void openWebAppViewer() {
        Intent appIntent = new Intent(hostActivity, WebAppViewerActivity.class);
        appIntent.putExtra("url", ApiUrls.resourceLibraryUrl());
        appIntent.putExtra("useClientTool", 1);
        hostActivity.startActivityForResult(appIntent, REQUEST_WEB_APP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first. Below, only RESULT_OK results with a known code
        // are handled.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA &&
                resultCode == Activity.RESULT_OK) {
            // Replaces any earlier selection with the single photo written to photoFile.
            selectedImages.clear();
            ImageItem imageItem = new ImageItem();
            imageItem.setImagePath(photoFile.getPath());

            selectedImages.add(imageItem);
            mediaHelper.chooseImages(selectedImages, this);
        } else if (requestCode == REQUEST_ALBUM &&
                resultCode == Activity.RESULT_OK) {
            // An album result replaces the selection. A missing or empty "selectedBmp" still
            // passes an empty list to mediaHelper.
            selectedImages.clear();
            ArrayList<ImageItem> listSelectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("selectedBmp");
            if (listSelectedImages != null && !listSelectedImages.isEmpty()) {
                selectedImages.addAll(listSelectedImages);
            }
            mediaHelper.chooseImages(selectedImages, this);
        } else if (requestCode == REQUEST_NOTE &&
                resultCode == Activity.RESULT_OK &&
                data != null) {
            // The notes, resources and cloud branches need a non-null intent. Each copies the
            // returned parcelables into a fresh list, so mediaHelper gets a non-null, possibly
            // empty list.
            ArrayList listSelectedNotes = data.getParcelableArrayListExtra("listSelectedNote");
            ArrayList selectedNotes = new ArrayList<>();
            if (listSelectedNotes != null && !listSelectedNotes.isEmpty()) {
                selectedNotes.addAll(listSelectedNotes);
            }
            mediaHelper.selectNotes(hostActivity, selectedNotes, this);
        } else if (requestCode == REQUEST_RESOURCE &&
                resultCode == Activity.RESULT_OK &&
                data != null) {

            // Resources arrive inside a "data" bundle under "selectedResource", and a missing
            // bundle gives an empty list. Cloud files use the same bundle under
            // "selectedCloudList".
            Bundle bundle = data.getBundleExtra("data");
            ArrayList listSelectedResource = new ArrayList<>();
            if (bundle != null) {
                ArrayList list = bundle.getParcelableArrayList("selectedResource");
                if (list != null && !list.isEmpty()) {
                    listSelectedResource.addAll(list);
                }
            }
            mediaHelper.selectResources(listSelectedResource, this);
        } else if (requestCode == REQUEST_CLOUD_DISK && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getBundleExtra("data");
            ArrayList listSelectedCloudFile = new ArrayList<>();
            if (bundle != null) {
                ArrayList list = bundle.getParcelableArrayList("selectedCloudList");
                if (list != null && !list.isEmpty()) {
                    listSelectedCloudFile.addAll(list);
                }
            }
            mediaHelper.selectCloudFiles(listSelectedCloudFile, this);

        } else if (requestCode == REQUEST_WEB_EXTRA && resultCode == Activity.RESULT_OK) {
            // Both web pages return their text in the "value" extra, which is passed to the page
            // under CLIENT_WEB_EXTRAINFO.
            triggerJs("CLIENT_WEB_EXTRAINFO", data.getStringExtra("value"));
        } else if (requestCode == REQUEST_WEB_APP && resultCode == Activity.RESULT_OK) {
            triggerJs("CLIENT_WEB_EXTRAINFO", data.getStringExtra("value"));
        } else if (requestCode == REQUEST_VIDEO_PICK && resultCode == Activity.RESULT_OK) {
            final Uri videoUri = data.getData();
            mediaHelper.chooseVideo(hostActivity, videoUri, this);
        } else if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == Activity.RESULT_OK) {
            // A recorded video arrives as a "video_uri" string extra and is parsed into a URI
            // before going to mediaHelper.
            final Uri videoUri = Uri.parse(data.getStringExtra("video_uri"));
            mediaHelper.chooseVideo(hostActivity, videoUri, this);
        }
    }
}
