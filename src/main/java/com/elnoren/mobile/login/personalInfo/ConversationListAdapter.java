package com.elnoren.mobile.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.note.NoteEventAdapter;

/**
 * Carries out on the personal dynamics page what a row's controls ask for (the listener each
 * control of DynamicDataViewHolder calls is named in the comments).
 */
class ConversationListAdapter extends NoteEventAdapter {

    final PersonalDynamicFragment host;

    ConversationListAdapter(PersonalDynamicFragment host) {
        this.host = host;
    }

    /** The praise area (ActionClickListener). */
    @Override
    public void onDynamicSelected(DynamicDataInfo info) {
        host.praise(info);
    }

    /** The reply area (ReplyClickListener): opens the topic or note ready for a reply. */
    @Override
    public void onNotePraiseClick(DynamicDataInfo info) {
        host.openBody(info, true);
    }

    /** The last-comment area (CommentClickListener). */
    @Override
    public void onNoteCommentClick(DynamicDataInfo info) {
        host.openDetail(info);
    }

    /** The delete text of one's own item (DeleteClickListener). */
    @Override
    public void onNoteClick(DynamicDataInfo info) {
        host.confirmDelete(info);
    }

    /** The down arrow (DownArrowClickListener): the item's menu, shown at the tapped view. */
    @Override
    public void onMoreClick(DynamicDataInfo info, View anchor) {
        host.showPopup(info, anchor);
    }

    /** Add friend (AddFriendClickListener): not yet a friend, the validation screen asks to add. */
    @Override
    public void onDynamicActionClick(DynamicDataInfo info) {
        host.validateFriend(info, true);
    }

    /** Remove friend (RemoveFriendClickListener). */
    @Override
    public void onDynamicDataClick(DynamicDataInfo info) {
        host.validateFriend(info, false);
    }

    /** Follow the topic's group (GroupAttentionClickListener). */
    @Override
    public void onDynamicInfoClick(DynamicDataInfo info) {
        host.followCreator(info);
    }

    /** The notebook or group label (NotebookClickListener): where the item comes from. */
    @Override
    public void onDynamicClick(DynamicDataInfo info) {
        host.openGroupOrNotebook(info);
    }

    /**
     * The right-hand group or notebook label of a summary row (TopicRightLayoutClickListener,
     * NoteSourceRightLayoutClickListener).
     */
    @Override
    public void onTopicClick(DynamicDataInfo info) {
        host.openGroupOrNotebook(info);
    }

    /** A note row's notebook label, of one's own note (NoteRightLayoutClickListener). */
    @Override
    public void onOwnCreatorClick(DynamicDataInfo info) {
        host.openGroupOrNotebook(info);
    }

    /** A note row's notebook label, of another user's note (NoteRightLayoutClickListener). */
    @Override
    public void onCreatorClick(DynamicDataInfo info) {
        host.openGroupOrNotebook(info);
    }

    /**
     * The group avatar of a topic card (GroupAvatarClickListener): the group above the topic's
     * group.
     */
    @Override
    public void onDynamicFollowed(DynamicDataInfo info) {
        host.openCircle(info);
    }
}
