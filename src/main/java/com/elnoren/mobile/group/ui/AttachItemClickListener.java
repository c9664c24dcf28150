/*
 * Dispatches taps on the editor's attachment grid to the matching editor action, keyed by the
 * string resource id of the tapped ChatItem's name. The two image entries first check the shared
 * image count against maxImageCount. The other entries call their opener directly, and ids not
 * listed do nothing.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

class AttachItemClickListener implements AdapterView.OnItemClickListener {
    final ForwardToGroupEditorActivity activity;

    AttachItemClickListener(ForwardToGroupEditorActivity ForwardToGroupEditorActivity) {
        this.activity = ForwardToGroupEditorActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items from the adapter are cast to ChatItem; getNameRes picks the case.
        ChatItem chatItem = (ChatItem) parent.getItemAtPosition(position);
        switch (chatItem.getNameRes()) {
            case R.string.attach_red_packet:
                activity.openRedPacket();
                break;
            case R.string.attach_take_pic: {
                // imageCount is static, so the limit counts images across all instances of
                // the editor. At or above maxImageCount the user gets a toast instead of the
                // camera.
                if (ForwardToGroupEditorActivity.imageCount >= activity.maxImageCount) {
                    // The format string receives maxImageCount as its only argument.
                    String tipText = String.format(activity.getString(R.string.choose_pic_max_count), activity.maxImageCount);
                    ToastUtils.show(activity, tipText);
                } else {
                    activity.openCamera();
                }
            }
            break;
            case R.string.attach_picture: {
                // Same limit check as the camera entry, applied before opening the album.
                if (ForwardToGroupEditorActivity.imageCount >= activity.maxImageCount) {
                    String tipText = String.format(activity.getString(R.string.choose_pic_max_count), activity.maxImageCount);
                    ToastUtils.show(activity, tipText);
                } else {
                    activity.openAlbum();
                }
            }
            break;
            case R.string.attach_note: {
                activity.openNoteSelector();
            }
            break;
            case R.string.attach_my: {
                activity.openResourceSelector();
            }
            break;
            case R.string.attach_sign_in:
                activity.openGroupWebPage();
                break;
            case R.string.attach_qa:
                activity.openFanyaCourse();
                break;
            case R.string.attach_live:
                activity.openWebViewer();
                break;
        }
    }
}
