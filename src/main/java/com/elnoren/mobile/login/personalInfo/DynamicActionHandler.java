package com.elnoren.mobile.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * Carries out on the personal dynamics page what a row's controls ask for.
 */
class DynamicActionHandler implements DynamicDataViewHolder.ActionListener {

    final PersonalDynamicFragment host;

    DynamicActionHandler(PersonalDynamicFragment host) {
        this.host = host;
    }

    @Override
    public void onPraise(DynamicDataInfo info) {
        host.praise(info);
    }

    @Override
    public void onReply(DynamicDataInfo info) {
        host.openBody(info, true);
    }

    @Override
    public void onComment(DynamicDataInfo info) {
        host.openDetail(info);
    }

    @Override
    public void onDelete(DynamicDataInfo info) {
        host.confirmDelete(info);
    }

    @Override
    public void onMore(DynamicDataInfo info, View anchor) {
        host.showPopup(info, anchor);
    }

    @Override
    public void onAddFriend(DynamicDataInfo info) {
        // Not yet a friend: the validation screen asks to add (removeFriend false).
        host.validateFriend(info, true);
    }

    @Override
    public void onRemoveFriend(DynamicDataInfo info) {
        host.validateFriend(info, false);
    }

    @Override
    public void onFollowGroup(DynamicDataInfo info) {
        host.followCreator(info);
    }

    @Override
    public void onOpenSource(DynamicDataInfo info) {
        host.openGroupOrNotebook(info);
    }

    @Override
    public void onOpenGroup(DynamicDataInfo info) {
        host.openCircle(info);
    }
}
