/*
 * Reacts to voice recorder events by updating two editor flags, voiceActive and
 * voiceUploadPending, along with the uploading indicator and the visible panel. The request,
 * delete and chosen-attachment events remove the fragment tagged "voice" when it is present and
 * switch back to panel 1. The other events only change flags or views.
 */
package com.elnoren.mobile.forward;

import android.support.v4.app.Fragment;
import android.view.View;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.ui.VoiceRecordFragment;

class VoicePanelCallback implements VoiceRecordFragment.VoiceRecordListener {
    final ForwardEditActivity owner;

    VoicePanelCallback(ForwardEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onRecordRequested() {
        // The lookup works only if the recorder fragment was added under the tag "voice". If it is
        // absent, only the flag and the panel change.
        Fragment fragment = owner.getSupportFragmentManager().findFragmentByTag("voice");
        if (fragment != null) {
            // This transaction is committed allowing state loss. The same holds in
            // onAttachmentChosen.
            owner.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        owner.voiceActive = false;
        owner.switchPanel(1);
    }

    @Override
    public void onRecordDeleted() {
        Fragment fragment = owner.getSupportFragmentManager().findFragmentByTag("voice");
        if (fragment != null) {
            owner.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        owner.voiceActive = false;
        // Deleting a recording also cancels a pending upload and hides the uploading indicator.
        owner.voiceUploadPending = false;
        owner.uploadingView.setVisibility(View.GONE);
        owner.switchPanel(1);
    }

    @Override
    public void onRecordBegun() {
        // Starting a recording marks an upload as pending. Deletion, a chosen attachment or paused
        // playback clears it again.
        owner.voiceUploadPending = true;
    }

    @Override
    public void onRecordEnded() {
        // The uploading indicator appears once recording ends. It is hidden again on delete, on a
        // chosen attachment or when playback ends.
        owner.uploadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlaybackPaused() {
        // Paused playback is the only event that sets voiceActive to true.
        owner.voiceActive = true;
        owner.voiceUploadPending = false;
    }

    @Override
    public void onAttachmentChosen(Attachment attachment) {
        Fragment fragment = owner.getSupportFragmentManager().findFragmentByTag("voice");
        if (fragment != null) {
            owner.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        owner.voiceActive = false;
        owner.voiceUploadPending = false;
        owner.uploadingView.setVisibility(View.GONE);
        // The chosen attachment goes to attachVideo after the fragment has been removed and the
        // flags cleared.
        owner.attachVideo(attachment);
        owner.switchPanel(1);
    }

    @Override
    public void onPlaybackEnded() {
        owner.voiceActive = false;
        owner.uploadingView.setVisibility(View.GONE);
    }

    @Override
    public void onRecordError() {
        // An error only shows the note panel. The flags, the fragment and the current panel stay
        // as they are.
        owner.setNotePanelVisibility(View.VISIBLE);
    }
}
