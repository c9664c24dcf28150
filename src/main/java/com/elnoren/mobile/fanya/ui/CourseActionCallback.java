/*
 * Carries out the teacher-course adapter's item actions on the owning TeacherCourseFragment,
 * reading its list view, tab index, course and per-tab item lists. The two edit actions first
 * trigger a refresh of the pull-to-refresh list and then open a page or the mission editor. Ending
 * a class and starting or ending a chat activity first ask in a CustomerDialog, and the listener
 * attached to its confirm button does the work, so nothing changes until the user confirms. The
 * position-based end and delete actions hand straight to fragment methods.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.content.Intent;

import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.fanya.FanyaDataStore;
import com.elnoren.mobile.fanya.MissionListData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.gartetor.core.R;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.PullToRefreshHelper;

import java.util.ArrayList;
import java.util.List;

class CourseActionCallback implements TeacherCourseAdapter.CourseActionListener {

    final TeacherCourseFragment fragment;

    CourseActionCallback(TeacherCourseFragment fragment) {
        this.fragment = fragment;

    }
    @Override
    public void onItemEdit(CourseItem item) {
        Clazz c = item.getClazz();
        ((PullToRefreshHelper)fragment.listView.getRefreshableView()).refresh();
        NavigatorHolder navigator = NavigatorHolder.getInstance();
        // The open-class URL template takes the course id first and the class id second.
        String url = String.format(ApiUrls.getOpenClazzUrl(), fragment.course.id, c.id);
        navigator.openPageWithTypeAndTitle((Context) fragment.getActivity(), "", 2, url);
    }

    @Override
    public void onItemEnd(CourseItem item) {
        CustomerDialog dialog = new CustomerDialog(fragment.getActivity());
        // Confirming calls archiveClazz on the fragment through EndClassConfirmListener; the
        // cancel button gets no listener.
        dialog.setMessage("结课后此班级学生将无法学习课程，确认结课？")
                .setPositiveButton(R.string.dialog_confirm_button,
                        new EndClassConfirmListener(this,item))
                .setNegativeButton(R.string.dialog_cancel_button, null);
        dialog.show();

    }

    @Override
    public void onItemEditAt(CourseItem item, int position) {
        ((PullToRefreshHelper)fragment.listView.getRefreshableView()).refresh();
        List<CourseItem> list = null;
        if (fragment.tabIndex == 0) {
            list = fragment.todoItems;
        } else if (fragment.tabIndex == 1) {
            list = fragment.doingItems;
        } else {
            list = fragment.doneItems;
        }
        // Flattens each top-level item of that tab into a MissionListData holding its mission
        // group and, only when it has sub-items, the missions of those sub-items in order.
        List<MissionListData> data = new ArrayList<MissionListData>();
        for (CourseItem item0 : list) {
            MissionListData md = new MissionListData();
            md.setMissionGroup(item0.getMissionGroup());
            if (item0.getSubList() != null) {
                List<Attachment> attachmentList = new ArrayList<Attachment>();
                for (CourseItem item1 : item0.getSubList()) {
                    attachmentList.add(item1.getMission());
                }
                md.setMissionList(attachmentList);
            }
            data.add(md);
        }

        // The group comes from the item's parent, so this action needs an item that has a parent.
        MissionGroup group = item.getParent().getMissionGroup();
        Attachment att = item.getMission();

        // The editor's input is handed over through the shared FanyaDataStore under the keys
        // "data" and "attachments", and both are stored before the intent starts.
        FanyaDataStore.getInstance().put("data", data);

        List<Attachment> attachmentList = new ArrayList<Attachment>();
        attachmentList.add(att);
        FanyaDataStore.getInstance().put("attachments", attachmentList);

        Intent intent = fragment.createEditMissionIntent(3, 0, group);
        fragment.getActivity().startActivity(intent);

    }

    @Override
    public void onItemEndAt(CourseItem item, int position) {
        // Loads the attached mission for this item and position through the fragment.
        fragment.loadAttachMission(item, position);
    }

    @Override
    public void onItemDeleteAt(CourseItem item, int position) {
        // Opens the mission of this item through the fragment; the position is not passed on.
        fragment.openMissionItem(item);

    }

    @Override
    public void onItemDelete(CourseItem item) {
        Attachment missionItem = item.getMission();
        // Only attachments of type 15 are handled; for any other type this click does nothing.
        if (missionItem.getAttachmentType() == 15) {
            AttChatCourse attc = missionItem.getAtt_chat_course();
            String msg;
            // On tab 0, an HTML activity opens directly in WebAppViewerActivity with no
            // confirmation dialog.
            if (attc.getIshtml() == 1 && fragment.tabIndex == 0) {
                int activeType = attc.getActiveType();
                String url = attc.getUrl();
                // For active type 27, "&startflag=1" is appended to the url as given.
                if (activeType == 27) {
                    url = url + "&startflag=1";
                }
                WebViewerParams webViewerParams = new WebViewerParams();
                webViewerParams.setUrl(url);
                webViewerParams.setUseClientTool(1);
                webViewerParams.setToolbarType(2);
                Intent intent = new Intent(fragment.getActivity(), WebAppViewerActivity.class);
                intent.putExtra("webViewerParams", webViewerParams);
                fragment.startActivity(intent);
            } else {
                // An aid already in the fragment's static pendingAidSet gets only a "submitting"
                // toast, so no second dialog opens while that submission runs.
                if (TeacherCourseFragment.pendingAidSet.contains(attc.getAid())) {
                    ToastUtils.showText(fragment.getActivity(), "正在提交...");

                } else {
                    // Tab 0 asks to start the activity and adds its getTimeLongch text to the
                    // prompt; any other tab asks to end it.
                    if (fragment.tabIndex == 0) {
                        msg = "确认开始此活动？\n" + attc.getTimeLongch();
                    } else {
                        msg = "确认结束此活动？";
                    }

                    CustomerDialog dialog = new CustomerDialog(fragment.getActivity());
                    // AttachmentDialogListener receives the attachment and acts only when confirm
                    // is pressed.
                    dialog.setMessage(msg)
                            .setPositiveButton(R.string.dialog_confirm_button,
                                    new AttachmentDialogListener(this,missionItem))
                            .setNegativeButton(R.string.dialog_cancel_button, null);
                    dialog.show();
                }
            }
        }
    }
}
