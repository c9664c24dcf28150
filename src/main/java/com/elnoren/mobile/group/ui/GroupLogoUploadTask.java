/*
 * Hooks around a group logo upload. It shows the fragment's loading view before the work and hides
 * it afterwards, then handles the Response unless the upload dialog was cancelled. On success it
 * stores the returned logo on the fragment's group, refreshes the head view, copies the local
 * image file to the cache path for the new logo URL and notifies GroupManager2. On failure it
 * restores the header avatar and toasts the server message, or a default one when that message is
 * empty.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.Response;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;

class GroupLogoUploadTask extends AsyncTaskBase {
  final GroupFragment fragment;

  GroupLogoUploadTask(GroupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPreExecute() {
    fragment.loadingView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onPostExecute(Object o) {
    fragment.loadingView.setVisibility(View.GONE);
    // The cancellation check comes after hiding the loader, so the loading view is cleared even
    // when the result is discarded.
    if (fragment.uploadDialog.isCancelled()) {
      return;
    }

    Response response = (Response) o;
    if (response.isResult()) {
      if (response.getData() != null) {
          fragment.group.setLogo_img(((Group) response.getData()).getLogo_img());
        if (fragment.groupHeadView != null && fragment.group.getLogo_img() != null) {
          fragment.groupHeadView.setUrl(fragment.group.getLogo_img().getLitimg());
        }
      }
      if (response.getData() != null && ((Group) response.getData()).getLogo_img() != null) {
        // 要把网络头像图片缓存为本地
        CommonUtils2.copyFile(new File(fragment.imagePath),
                new File(CachePaths.getImagePath(((Group) response.getData()).getLogo_img().getLitimg())));
      }
      GroupManager2.getInstance().notifyChanged();
    } else {
      fragment.headerView.refreshAvatar();
      String msg = response.getMsg();
      if (StringUtils3.isEmpty(msg)) {
        msg = fragment.activity.getString(R.string.message_upload_group_photo_error);
      }
      ToastUtils.showToast(fragment.activity, msg);
    }
  }
}
