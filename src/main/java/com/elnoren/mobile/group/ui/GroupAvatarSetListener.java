/*
 * Shows a loaded bitmap as the group avatar in the fragment's header view; a null bitmap leaves
 * the current avatar unchanged.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;

class GroupAvatarSetListener extends ImageLoadListener {
  final GroupFragment fragment;

  GroupAvatarSetListener(GroupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete(String imageUri, View view, Bitmap bmp) {
    if (bmp != null) {
      fragment.headerView.setGroupAvatar(bmp);
    }
  }
}
