/*
 * Turns each action of the group profile header into a call on the group profile fragment, usually
 * opening one screen or toggling one setting. Switch callbacks ignore the boolean they receive and
 * call toggle methods on the fragment, which decide the new state themselves. Callbacks with empty
 * bodies do nothing.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

class GroupActionListener implements GroupProfileHeader.GroupProfileListener {
    final GroupProfileFragment2 fragment;

    GroupActionListener(GroupProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNameClick() {
        // The fragment's group is put into a Bundle as a parcelable, and the Bundle is sent to the
        // name editor as the "args" extra.
        Bundle args = new Bundle();
        args.putParcelable("group", fragment.group);

        Intent intent = new Intent(fragment.activity, GroupNameEditActivity.class);
        intent.putExtra("args", args);
        // The editor is started from the hosting activity rather than the fragment, so the result
        // for request code 61408 is delivered to the activity's onActivityResult.
        fragment.getActivity().startActivityForResult(intent, 61408);
    }

    @Override
    public void onAvatarClick() {
        fragment.showAvatarOptions();
    }

    @Override
    public void onQrCodeSwitchChanged(boolean enabled) {
        // The enabled flag is not passed on; switchQrcode works out the new state.
        fragment.switchQrcode();
    }

    @Override
    public void onQrCodeVisibleChanged(boolean memberVisible) {
        fragment.toggleMemberVisible();
    }

    @Override
    public void onValidateChanged(boolean checked) {
        fragment.toggleJoinCheck();
    }

    @Override
    public void onGroupSettingClick() {

    }

    @Override
    public void onInstructionsClick() {
        // Started from the fragment itself, without waiting for a result, unlike the name editor.
        Intent intent = new Intent(fragment.activity, GroupScanInstructionsActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    public void onDateSet2(long selectedExpiry) {
        // The chosen expiry value is passed to the fragment unchanged.
        fragment.setMemberExpiry(selectedExpiry);
    }

    @Override
    public void onAddMemberClick() {
        fragment.startCreateGroup();
    }

    @Override
    public void onGroupChatClick() {

    }

    @Override
    public void onShareClick() {
        fragment.forwardGroup();
    }

    @Override
    public void onGroupDynamicChanged(boolean activityVisible) {
        fragment.toggleActivityVisible();
    }

    @Override
    public void onShowChanged(boolean show) {
        fragment.toggleGroupShow();
    }

    @Override
    public void onLockAddChanged(boolean lockAdd) {
        fragment.toggleLockAdd();
    }

    @Override
    public void onAttentionChanged(boolean attention) {
        fragment.toggleAttention();
    }

    @Override
    public void onRedHintChanged(boolean hidden) {

    }

    @Override
    public void onShowPicChanged(boolean checked) {

    }

    @Override
    public void onScanHintClick() {

    }

    @Override
    public void onCodeClick() {
        fragment.showQrCode();
    }

    @Override
    public void onIntroductClick() {
        fragment.openIntroduceEdit();
    }

    @Override
    public void onTopicFolderClick() {

    }
}
