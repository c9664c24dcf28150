/*
 * Routes a tap on a ReceiverSelectView header to the SelReceiverActivity picker matching its
 * title. Most titles are compared with string resources, so matching follows the current locale.
 * Branches are tested in order and the first equal title wins; the friends title and any unmatched
 * title do nothing.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.notify.widget.ReceiverSelectView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

class OptionSelectListener implements ReceiverSelectView.OnHeaderClickListener {

    final SelReceiverActivity activity;

    OptionSelectListener(SelReceiverActivity selReceiverActivity) {
        this.activity = selReceiverActivity;
    }

    @Override
    public void onHeaderClick(String title) {
        // Each resource string is read afresh on every tap and compared with the header title
        // through StringUtils3.isEqual.
        if (StringUtils3.isEqual(activity.getString(R.string.pcenter_message_SendWeChat_SelectGroup), title)) {
            activity.openGroupReceiverPicker();
        } else if (StringUtils3.isEqual(activity.getString(R.string.pcenter_message_SendWeChat_OrganizationContacts), title)) {
            activity.openAddMemberFromPerson();
        } else if (StringUtils3.isEqual(activity.getString(R.string.pcenter_message_SendWeChat_MyContacts), title)) {
            activity.openAddMemberFromDept();
        } else if (StringUtils3.isEqual(activity.getString(R.string.pcenter_message_SendWeChat_myclass), title)) {
            activity.openClazzReceiver();
        } else if (StringUtils3.isEqual(activity.getString(R.string.pcenter_message_SendWeChat_MyFriends), title)) {
            //此项不做处理
        } else if (StringUtils3.isEqual(activity.getString(R.string.pcenter_notes_group_addmember_MyGrouChat), title)) {
            activity.openChatGroups();
        } else if (StringUtils3.isEqual(activity.getString(R.string.pcenter_message_SendWeChat_Persongroup), title)) {
            activity.openContactsGk();
        } else if (StringUtils3.isEqual(activity.getString(R.string.pcenter_message_my_attention), title)) {
            activity.openMyAttention();
        } else if (StringUtils3.isEqual(activity.getString(R.string.pcenter_message_attention_my), title)) {
            activity.openAttentionMembers();
        } else if (StringUtils3.isEqual("管理的小组", title)) {//管理的小组
            activity.openGroupReceiver();
        } else if (StringUtils3.isEqual("管理的课程", title)) {//管理的课程
            activity.openMyCourse();
        }
    }

}
