/*
 * Sends the host's selected images to the page off the main thread. onPreExecute shows a loading
 * view, and prepareImages turns each image into a JSON payload and publishes it. onProgressUpdate
 * then delivers each payload on the main thread through triggerJs, one call per image.
 * onPostExecute deletes the compressed temporary files, hides the loading view and clears the
 * selection.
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

class UploadImagesTask extends AsyncTask<Void, String, List<String>> {

    final ChooseImageProtocol host;

    UploadImagesTask(ChooseImageProtocol host) {
        this.host = host;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        return prepareImages(params);
    }

    @Override
    protected void onPostExecute(List<String> result) {
        deleteTempFiles(result);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        sendResultToPage(values);
    }

    @Override
    protected void onPreExecute() {
        host.webClient.showLoading("请稍等...");
    }

    protected List<String> prepareImages(Void... params) {
        String result = null;

        String imageFileName = null;
        String imgPath = null;
        String imageType = null;
        String imageData = null;
        boolean useOriginalImage = false;
        List<String> needDeleteFilePaths = new ArrayList<String>();
        // host.selectedImages is read on the background thread, so the list must not change until
        // onPostExecute clears it.
        for (ImageItem item : host.selectedImages) {
            JSONArray pictures = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                String imagePath = item.getImagePath();
                useOriginalImage = item.isUploadOriginal();
                // An original image is sent from its own path and never deleted. Any other image
                // is compressed into topicimg/zipimg under a timestamp name and queued for
                // deletion.
                if (useOriginalImage) {// 发原图
                    File file = new File(imagePath);
                    imageFileName = file.getName();
                    imgPath = imagePath;
                } else {
                    String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
                    File file = new File(AppPaths.ROOT_PATH + "/topicimg/zipimg/", timeStamp);
                    if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                    host.compressImage(imagePath, file.getAbsolutePath());// 压缩图片
                    imgPath = file.getAbsolutePath();
                    imageFileName = file.getName();
                    needDeleteFilePaths.add(imgPath);// 删除临时文件
                }

                // .jpg ==> jpg
                String extension = imageFileName.substring(imageFileName.lastIndexOf(".") + 1);
                // 根据文件后缀，取系统定义的类型
                imageType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                // The payload has the shape {files:[{name,type,data}]} with base64 data. The type
                // comes from the extension, so photo.jpg gives image/jpeg, and compressed files
                // always end in .jpg.
                imageData = MediaFileUtil.encodeFileToBase64(imgPath);

                json.put("name", imageFileName);
                json.put("type", imageType);
                json.put("data", imageData);
                pictures.put(json);

                JSONObject files = new JSONObject();
                files.put("files", pictures);
                result = files.toString();
                publishProgress(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns only the temporary compressed paths, which onPostExecute deletes.
        return needDeleteFilePaths;
    }

    /**
     * Only the first value is sent, because each publishProgress call passes a single string.
     */
    protected void sendResultToPage(String... values) {
        host.triggerJs("CLIENT_CHOOSE_IMAGE_RESULT", values[0]);
    }

    /**
     * Runs on the main thread after every image has been published; the loading view stays up
     * until this point.
     */
    protected void deleteTempFiles(List<String> filePaths) {
        for (String filePath : filePaths) {
            File file = new File(filePath);
            if (file.exists()) file.delete();
        }

        host.webClient.dismissLoading();
        host.selectedImages.clear();
    }
}
