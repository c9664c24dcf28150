package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * Routes group profile header events to the fragment. Empty handlers make those actions do
 * nothing.
 */
class GroupActionListener implements GroupProfileHeader.GroupProfileListener {
    final GroupMemberFragment fragment;

    GroupActionListener(GroupMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEditNameClick() {
        // The group is passed as a parcelable inside a bundle under "args". The edit screen must
        // read that key.
        Bundle args = new Bundle();
        args.putParcelable("group", fragment.group);

        Intent intent = new Intent(fragment.activity, GroupNameEditActivity.class);
        intent.putExtra("args", args);
        // Started from the host activity, so the result for request 61408 goes to the activity's
        // onActivityResult, not the fragment's.
        fragment.getActivity().startActivityForResult(intent, 61408);
    }

    @Override
    public void onAvatarClick() {
        fragment.showAvatarOptions();
    }

    @Override
    public void onQrcodeSwitchChanged(boolean enabled) {
        fragment.switchQrcode();
    }

    @Override
    public void onMemberVisibleChanged(boolean memberVisible) {
        fragment.toggleMemberVisible();
    }

    @Override
    public void onJoinCheckChanged(boolean checked) {
        fragment.toggleJoinCheck();
    }

    @Override
    public void onManageClick() {

    }

    @Override
    public void onScanInstructionsClick() {
        Intent intent = new Intent(fragment.activity, GroupScanInstructionsActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    public void onExpirySelected(long selectedExpiry) {
        fragment.setMemberExpiry(selectedExpiry);
    }

    @Override
    public void onCreateGroupClick() {
        fragment.startCreateGroup();
    }

    @Override
    public void onReportClick() {

    }

    @Override
    public void onForwardClick() {
        fragment.forwardGroup();
    }

    @Override
    public void onActivityVisibleChanged(boolean activityVisible) {
        fragment.toggleActivityVisible();
    }

    @Override
    public void onGroupShowChanged(boolean show) {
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
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onTopChanged(boolean checked) {

    }

    @Override
    public void onShareClick() {

    }

    @Override
    public void onQrCodeClick() {
        fragment.showQrCode();
    }

    @Override
    public void onIntroduceClick() {
        fragment.openIntroduceEdit();
    }

    @Override
    public void onMoreClick() {

    }
}
