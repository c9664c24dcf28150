/*
 * Task callbacks for an avatar upload: progress values go to the fragment, and the final TMsg
 * picks the success or failure path. On success the task evicts the old avatar from the image
 * memory cache and stores the returned URL. It then reports success, copies the uploaded local
 * file to the cache path for the new URL, and passes the updated user info to SessionManager.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;
import com.gartetor.util.StringUtils3;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

class AvatarUploadTask extends AsyncTaskBase {

    final AvatarPickerFragment fragment;
    final String filePath;
    final SessionManager callback;

    AvatarUploadTask(AvatarPickerFragment fragment, String filePath,
                     SessionManager callback) {
        this.fragment = fragment;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onUpdateProgress(Object obj) {
        // Progress must arrive as a boxed Integer; any other type fails this cast.
        int progress = (Integer) obj;
        fragment.onImageSourceChosen(progress);
    }

    @Override
    public void onPostExecute(Object obj) {
        TMsg tMsg = (TMsg) obj;
        // A result of 1 is the only success value; any other result reports getErrorMsg as a
        // failure.
        if (tMsg.getResult() == 1) {
            // The old URL is evicted before setAvatarUrl overwrites it, because after that it can
            // no longer be read from userInfo.
            if (!StringUtils3.isEmpty(fragment.userInfo.getAvatarUrl())) {
                MemoryCacheUtils.removeFromCache(fragment.userInfo.getAvatarUrl(),
                        ImageLoader.getInstance().getMemoryCache());
            }
            fragment.userInfo.setAvatarUrl((String) tMsg.getMsg());
            fragment.onUploadResult(fragment.getString(R.string.upload_photo_success), true);
            // The returned message is used both as the new avatar URL and as the key for the cache
            // path the local file is copied to.
            String newName = CachePaths.getImagePath((String) tMsg.getMsg());
            File cacheFile = new File(newName);
            AvatarPickerFragment.copyFile(new File(filePath), cacheFile);
            callback.updateUser(fragment.userInfo);
        } else {
            fragment.onUploadResult(tMsg.getErrorMsg(), false);
        }
    }
}
