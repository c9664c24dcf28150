/*
 * Routes each action raised by the group profile header to the matching GroupInfoFragment method
 * and keeps no state of its own. The switch-style callbacks ignore their boolean argument, so the
 * fragment methods receive no new value and run on every change. Only two screens are launched
 * directly here: the name editor, whose result returns to the host activity under request code
 * 61408, and the scan instructions page, which returns no result.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

class GroupMenuActionListener implements GroupProfileHeader.GroupProfileListener {
    final GroupInfoFragment fragment;

    GroupMenuActionListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNameClick() {
        Bundle bundle = new Bundle();
        // The group parcel goes under "group", inside a Bundle passed as the "args" extra.
        bundle.putParcelable("group", fragment.group);
        Intent intent = new Intent(fragment.activity, GroupNameEditActivity.class);
        intent.putExtra("args", bundle);
        // The Intent is built from fragment.activity but started through getActivity(), so both
        // must refer to a live activity at click time.
        fragment.getActivity().startActivityForResult(intent, 61408);
    }

    @Override
    public void onAvatarClick() {
        fragment.showAvatarOptions();
    }

    @Override
    public void onQrCodeSwitchChanged(boolean neglect) {
        fragment.toggleQrcode();
    }

    @Override
    public void onQrCodeVisibleChanged(boolean neglect) {
        fragment.toggleMemberVisible();
    }

    @Override
    public void onValidateChanged(boolean neglect) {
        fragment.toggleJoinCheck();
    }

    @Override
    public void onScanHintClick() {
    }

    @Override
    public void onInstructionsClick() {
        Intent intent = new Intent(fragment.activity, GroupScanInstructionsActivity.class);
        // This screen is started from the fragment without a request code, so no result comes
        // back.
        fragment.startActivity(intent);
    }

    @Override
    public void onDateSet2(long plus) {
        // The long argument is passed to loadGroupStatus unchanged.
        fragment.loadGroupStatus(plus);
    }

    @Override
    public void onAddMemberClick() {
        // Adding a member goes through the fragment's openCreateGroupSuccess flow.
        fragment.openCreateGroupSuccess();
    }

    @Override
    public void onGroupSettingClick() {
        fragment.editProfile();
    }

    @Override
    public void onShareClick() {
        fragment.forwardGroup();
    }

    @Override
    public void onGroupDynamicChanged(boolean neglect) {
        fragment.onActivityToggle();
    }

    @Override
    public void onShowChanged(boolean neglect) {
        fragment.toggleShowGroup();
    }

    @Override
    public void onLockAddChanged(boolean neglect) {
        fragment.toggleLockAdd();
    }

    @Override
    public void onAttentionChanged(boolean neglect) {
        fragment.toggleAttention();
    }

    @Override
    public void onShowPicChanged(boolean neglect) {
        fragment.toggleShowPic();
    }

    @Override
    public void onGroupChatClick() {
        fragment.toggleGroupChat();
    }

    @Override
    public void onRedHintChanged(boolean neglect) {
    }

    @Override
    public void onCodeClick() {
        fragment.showQrcode();
    }

    @Override
    public void onIntroductClick() {
        fragment.modifyIntroduce();
    }

    @Override
    public void onTopicFolderClick() {
        fragment.openTopicSetting();
    }
}
