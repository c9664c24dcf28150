/*
 * Implements ContentItemListener so that every void callback does nothing and every boolean
 * callback returns false, letting a subclass override only the events it handles. The callbacks
 * cover note, text and image selection, sharing, refresh and paging, and clicks and actions on
 * dynamic feed entries.
 */
package com.elnoren.mobile.note;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

public class NoteEventAdapter implements ContentItemListener {
    public void onNoteSelected(NoteInfo note) {}

    public void onShareRequested(String url, String title) {}

    public void onNoteEdited(NoteInfo note) {}

    public void onTextSelected(NoteText text, int position) {}

    public void onImageSelected(NoteImage image, int position) {}

    /**
     * Counterpart of onImageSelected; both receive the image and its position.
     */
    public void onImageDeselected(NoteImage image,int position){}

    public void onSelectionCleared() {}

    public void onRefresh() {}

    public void onPageSelected(int position) {}

    /**
     * Reports no editing unless a subclass overrides it.
     */
    public boolean isEditing(){
        return false;
    }

    /**
     * This and the two image press and touch callbacks below return false unless overridden.
     */
    public boolean onTextLongPress(NoteText text, int position) {
        return false;
    }

    public boolean onImageLongPress(NoteImage image, int position) {
        return false;
    }

    public boolean onImageTouch(NoteImage image, int position) {
        return false;
    }

    /**
     * The dynamic-entry callbacks start here; each receives the DynamicDataInfo involved, and
     * onDynamicViewClick and onMoreClick also receive the clicked View.
     */
    public void onDynamicSelected(DynamicDataInfo dynamicDataInfo) {

    }

    public void onDynamicLongPress(DynamicDataInfo dynamicDataInfo) {
    }

    public void onDynamicCommented(DynamicDataInfo dynamicDataInfo) {

    }

    public void onDynamicShared(DynamicDataInfo dynamicDataInfo) {

    }

    public void onDynamicDeleted(DynamicDataInfo dynamicDataInfo) {

    }

    public void onDynamicPraised(DynamicDataInfo dynamicDataInfo) {

    }

    public void onDynamicReported(DynamicDataInfo dynamicDataInfo) {

    }

    public void onDynamicHidden(DynamicDataInfo dynamicDataInfo) {

    }

    public void onDynamicViewClick(DynamicDataInfo dynamicDataInfo, View clickView) {

    }

    public void onDynamicFollowed(DynamicDataInfo dynamicDataInfo) {

    }

    public void onDynamicUnfollowed(DynamicDataInfo data) {

    }

    public void onDynamicBlocked(DynamicDataInfo data) {
    }

    public void onDynamicActionClick(DynamicDataInfo dynamicDataInfo) {
    }

    public void onDynamicDataClick(DynamicDataInfo dynamicDataInfo) {
    }

    public void onDynamicInfoClick(DynamicDataInfo dynamicDataInfo) {
    }

    public void onDynamicClick(DynamicDataInfo dynamicDataInfo) {
    }

    public void onOwnCreatorClick(DynamicDataInfo dynamicDataInfo) {
    }

    public void onCreatorClick(DynamicDataInfo dynamicDataInfo) {
    }

    public void onMoreClick(DynamicDataInfo dynamicDataInfo, View clickView) {
    }

    public void onNoteClick(DynamicDataInfo dynamicDataInfo) {
    }

    public void onNoteCommentClick(DynamicDataInfo dynamicDataInfo) {
    }

    public void onNotePraiseClick(DynamicDataInfo dynamicDataInfo) {
    }

    public void onTopicClick(DynamicDataInfo dynamicDataInfo) {
    }
}
