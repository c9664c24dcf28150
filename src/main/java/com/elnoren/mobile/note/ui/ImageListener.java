package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.group.ui.AlbumGalleryActivity;
import com.elnoren.mobile.note.NoteEventAdapter;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.note.NoteText;
import com.gartetor.common.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理图片浏览点击事件
 */
class ImageListener extends NoteEventAdapter {
    /**
     * Every callback here reads and writes state on this fragment; the listener holds no state of
     * its own.
     */
    final CreateNoteFragment fragment;

    ImageListener(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    /**
     * The first tap on text only switches to preview mode and places the cursor at once. Later
     * taps place it after a 100 ms delay.
     */
    @Override
    public void onTextSelected(NoteText noteText, int position) {
        if (!this.fragment.editMode) {
            this.fragment.setEditMode(true);
            this.fragment.contentView.setCursorPosition(position, true);
            return;
        }
        // The 100 ms delay lets the tap finish first. The task then skips moving the cursor if
        // editing has begun by then.
        this.fragment.panelView.postDelayed(new DelayedTextShowTask(this, position), 100L);
    }

    /**
     * Unlike text, an image tap always moves the cursor, just past the image (position + 1),
     * whether or not the mode switched.
     */
    @Override
    public void onImageSelected(NoteImage noteImage, int position) {
        if (!this.fragment.editMode) {
            this.fragment.setEditMode(true);
        }
        this.fragment.contentView.setCursorPosition(position + 1, false);
    }

    /**
     * Deleting is offered only in preview mode. The dialog's positive button removes the image at
     * this position, which cannot be undone.
     */
    @Override
    public void onPageSelected(int position) {
        if (this.fragment.editMode) {
            new CustomerDialog(this.fragment.activity).setMessage("删除图片后将无法恢复！\n确认删除？").setNegativeButton("取消", new CancelDeleteListener(this)).setPositiveButton("删除", new DeleteImageListener(this, position)).show();
        }
    }

    /**
     * Halving the position assumes items alternate with another item kind, so image n sits at
     * position 2n. For example, position 4 opens the gallery at index 2.
     */
    @Override
    public void onImageDeselected(NoteImage noteImage, int position) {
        openGallery(position / 2, noteImage);
    }

    /**
     * Opens the gallery over every image in the note. A negative index means "use the image that
     * matches noteImage". A null noteImage opens nothing.
     */
    public void openGallery(int index, NoteImage noteImage) {
        int selected;
        if (noteImage != null) {
            List<NoteImage> noteImages = this.fragment.contentView.getContentItems().getNoteImages();
            ArrayList arrayList = new ArrayList();
            int matched = 0;
            // This renumbers every image's position to its list order before the gallery gets the
            // list.
            for (int i = 0; i < noteImages.size(); i++) {
                NoteImage current = noteImages.get(i);
                current.setPosition(i);
                // Images are matched by local path when the tapped one has a path, otherwise by
                // URL. If nothing matches, index 0 is used. With duplicates, the last match wins.
                String localPath = noteImage.getLocalPath();
                String currentPath = current.getLocalPath();
                if (!TextUtils.isEmpty(localPath)) {
                    if (!TextUtils.isEmpty(currentPath) && localPath.equals(currentPath)) {
                        matched = i;
                    }
                } else {
                    String imgUrl = noteImage.getImgUrl();
                    String currentUrl = current.getImgUrl();
                    if (!(TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(currentUrl) || !imgUrl.equals(currentUrl))) {
                        matched = i;
                    }
                }
                ImageItem imageItem = new ImageItem();
                imageItem.setImgUrl(current.getImgUrl());
                imageItem.setImagePath(current.getLocalPath());
                // An image with no local path is flagged as coming from the server.
                if (TextUtils.isEmpty(current.getLocalPath())) {
                    imageItem.setFromServer(true);
                }
                imageItem.setUploadOriginal(current.isUploadOriginal());
                arrayList.add(imageItem);
            }
            // A non-negative index from the caller overrides the match found by path or URL.
            if (index >= 0) {
                selected = index;
            } else {
                selected = matched;
            }
            Intent intent = new Intent();
            intent.setClass(this.fragment.activity, AlbumGalleryActivity.class);
            intent.putExtra("selectedBmp", arrayList);
            intent.putExtra("position", selected);
            // The result comes back to the fragment under request code 65315.
            this.fragment.startActivityForResult(intent, 65315);
        }
    }

    @Override
    public void onRefresh() {
        this.fragment.updateSubmitState();
    }

    @Override
    public void onSelectionCleared() {
        this.fragment.updateSubmitState();
    }
}
