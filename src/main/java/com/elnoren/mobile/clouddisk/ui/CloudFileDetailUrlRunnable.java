/*
 * Second step after the token fetch: it builds the file status URL from the token and the file's
 * path and restarts the detail loader with it, showing a toast when no path is available.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class CloudFileDetailUrlRunnable implements Runnable {

    final CloudFileDetailLoadRunnable loadRunnable;

    CloudFileDetailUrlRunnable(CloudFileDetailLoadRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public void run() {
        // Without a token no request is made and the existing loader is left as it was.
        if (StringUtils3.isBlank(loadRunnable.activity.userToken)) return;
        // The loader is destroyed first because initLoader with an id already in use would reuse
        // the old loader and ignore the new bundle.
        loadRunnable.activity.loaderManager.destroyLoader(30979);
        Bundle bundle = new Bundle();

        try {
            String path;
            if (loadRunnable.activity.parentPath == null) {
                path = loadRunnable.file.getParentPath();
            } else {
                // This path is left raw here and encoded once in the status URL below,
                // like the getParentPath branch.
                path = loadRunnable.activity.parentPath + "/" + loadRunnable.activity.detailFile.getName();
            }
            if (StringUtils3.isEmpty(path)) {
                ToastUtils.showLongToast(loadRunnable.activity, "获取文件详情失败");
            } else {
                // URLEncoder encodes the whole path, e.g. /docs/a b.txt becomes %2Fdocs%2Fa+b.txt.
                String url = ApiUrls.cloudStatusUrl(loadRunnable.activity.userToken, URLEncoder.encode(path, "utf-8"));
                bundle.putString("apiUrl", url);
                loadRunnable.activity.loaderManager.initLoader(30979, bundle, loadRunnable.activity.new LoaderResultCallback());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
