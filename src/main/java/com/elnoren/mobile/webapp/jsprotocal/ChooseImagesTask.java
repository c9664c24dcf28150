/*
 * Runs on a thread-pool background thread and prepares chosen images for the page. Each image goes
 * out to JavaScript one at a time as its own CLIENT_CHOOSE_IMAGE_RESULT event. onPreExecute shows
 * a loading view. compressImages then builds one {"files":[{name,type,data}]} payload per image
 * with base64 data and publishes it. onProgressUpdate forwards each payload on the main thread.
 * onPostExecute deletes the compressed temporary copies, clears the item list and hides the
 * loading view.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.util.AppPaths;
import com.gartetor.common.ImageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list is held by reference, so clearing it at the end empties the caller's list too.
 */
class ChooseImagesTask extends AsyncTask<Void, String, List<String>> {
    final List items;
    final BaseJsProtocalExecutor executor;
    final FileChooserProtocol protocol;

    ChooseImagesTask(FileChooserProtocol protocol, BaseJsProtocalExecutor executor, List list) {
        this.protocol = protocol;
        this.executor = executor;
        items = list;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        return compressImages(params);
    }

    @Override
    protected void onPostExecute(List<String> result) {
        deleteTempFiles(result);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        sendResult(values);
    }

    @Override
    protected void onPreExecute() {
        executor.webClient.showLoading("\u8BF7\u7A0D\u7B49...");
    }

    protected List<String> compressImages(Void params[]) {
        List<String> targets = new ArrayList<>();
        // Items are cast to ImageItem. An exception on one item is printed and only that item is
        // skipped; the loop goes on with the rest.
        for (ImageItem item : (List<ImageItem>) items) {
            JSONArray files = new JSONArray();
            JSONObject file = new JSONObject();
            try {
                String sourceUrl = item.getImagePath();
                String name;
                if (item.isUploadOriginal()) {
                    // Images flagged for original upload are sent unchanged under their own file
                    // name and are never added to targets, so they are not deleted afterwards.
                    name = new File(sourceUrl).getName();
                } else {
                    // Compressed copies are named by a millisecond timestamp plus ".jpg" in the
                    // zipimg folder.
                    String timeString = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
                    timeString += ".jpg";
                    File file2 = new File(AppPaths.ROOT_DIR + "/topicimg/zipimg/", timeString);
                    if (!file2.getParentFile().exists()) {
                        file2.getParentFile().mkdirs();
                    }
                    protocol.compressImage(sourceUrl, file2.getAbsolutePath());
                    sourceUrl = file2.getAbsolutePath();
                    name = file2.getName();
                    // The temp path is recorded before encoding, so it is still deleted even if
                    // encoding below fails.
                    targets.add(sourceUrl);
                }
                // The extension is the text after the last dot. A name with no dot makes
                // lastIndexOf return -1, so the whole name is looked up as the extension.
                String extension = name.substring(name.lastIndexOf(".") + 1);
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String mineType = mime.getMimeTypeFromExtension(extension);
                file.put("name", name);
                file.put("type", mineType);
                file.put("data", MediaFileUtil.encodeFileToBase64(sourceUrl));
                files.put(file);
                JSONObject response = new JSONObject();
                response.put("files", files);
                String data = response.toString();
                // Publishing per item lets the page receive each image as soon as it is ready, not
                // after the whole batch.
                publishProgress(new String[]{
                        data
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return targets;
    }

    protected void sendResult(String values[]) {
        executor.triggerJs("CLIENT_CHOOSE_IMAGE_RESULT", values[0]);
    }

    protected void deleteTempFiles(List<String> list) {
        // Only the compressed copies listed in targets are removed, and a path is skipped if its
        // file is already gone.
        for (String target : list) {
            File file = new File(target);
            if (file.exists()) {
                file.delete();
            }
        }
        items.clear();
        executor.webClient.hideLoading();
    }
}
