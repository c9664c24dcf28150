/*
 * Passes row events from the topic adapter on to the group fragment and to PanelFragment. Taps
 * open topic bodies, attachments or the folder screen, long presses and attachment taps open the
 * topic or folder menus, and praise and reply taps go to PanelFragment. Handlers that change read
 * or unread state update the model first and then redraw the fragment's adapter.
 */
package com.elnoren.mobile.group.branch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.support.AttachmentOpener;
import com.elnoren.mobile.group.ui.TopicListInFolderActivity;
import com.elnoren.mobile.resource.flower.UserFlower;

class TopicAdapterListener implements TopicAdapter.TopicActionListener {
    final GroupFragment fragment;

    TopicAdapterListener(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopicChoiceChanged(Topic topic, boolean isActiveTopic) {
        // An active topic opened with the active flag goes straight to its first attachment, so
        // its attachment list must hold at least one entry. Every other case opens the topic body
        // with the group and the folder list.
        if (topic.isActiveTopic() && isActiveTopic) {
            AttachmentOpener.getInstance().open(fragment.getActivity(), topic.getAttachment().get(0));
        } else {
            PanelFragment.getInstance().openTopicBody(fragment.getActivity(), fragment.group, topic, fragment.folders);
        }
        // Only topics whose flag is 1 are reported, and the isActiveTopic flag picks which
        // fragment method receives them. The flag is then set to 0 for every topic that passes
        // through.
        if (topic.getAlreadlyRead() == 1) {
            if (isActiveTopic) {
                fragment.markTopicUnread(topic);
            } else {
                fragment.markTopicUnreadInList(topic);
            }
        }
        topic.setAlreadlyRead(0);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFolderClick(TopicFolder folder) {
        Intent intent = new Intent(fragment.getActivity(), TopicListInFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupInfo", fragment.group);
        bundle.putParcelable("folder", folder);
        bundle.putLong("groupUndateTime", fragment.lastVisitTime);
        bundle.putParcelableArrayList("folderlist", fragment.folders);
        intent.putExtras(bundle);
        // The folder screen receives the group, the folder, the last visit time and the folder
        // list, and its result comes back under request code 4068. The folder's unread count is
        // zeroed locally at launch without waiting for that result.
        fragment.startActivityForResult(intent, 4068);
        folder.setUnReadCount(0);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTopicLongClick(View relativeLayout, View v, Topic topic) {
        // Long presses and attachment taps share showTopicMenu; a long press passes null for the
        // attachment.
        return fragment.showTopicMenu(relativeLayout, v, topic, null);
    }

    @Override
    public boolean onFolderLongClick(View animation, TopicFolder folder) {
        return fragment.showFolderMenu(animation, folder);
    }

    @Override
    public void onUrlClick(String url) {
        fragment.openLoginInfo(url);
    }

    @Override
    public UserFlower getFlower(Topic t) {
        return fragment.getFlower(t.getCreaterId());
    }

    @Override
    public void onShareClick(Topic topic) {
        fragment.openValidateFriend(topic.getCreaterId() + "", false);
    }

    /**
     * 附件
     */
    @Override
    public void onAttachmentClick(View relativeLayout, View v, Topic topic, Attachment attachment) {
        // The boolean from showTopicMenu is discarded here, because this callback returns nothing.
        fragment.showTopicMenu(relativeLayout, v, topic, attachment);
    }

    @Override
    public void onAttentionClick(Topic topic) {
    }


    @Override
    public void onPraiseClick(Topic topic) {
        PanelFragment.getInstance().loadFolderTopics(fragment.getActivity(), topic.getId(), topic.getIsPraise());
    }

    @Override
    public void onReplyClick(Topic topic) {
        PanelFragment.getInstance().openTopicBody(fragment.getActivity(), fragment.group, topic, fragment.folders);
    }


    @Override
    public void onTopicClick(Topic topic) {
        fragment.handleTopicClick(topic);
    }
}
