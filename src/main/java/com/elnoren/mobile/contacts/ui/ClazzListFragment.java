/*
 * Lists the current user's classes and acts on a tap in one of two modes. onActivityCreated wires
 * the adapter and listeners and starts LoadClazzTask, which fills clazzList and refreshes
 * clazzAdapter. When the from argument equals FromConstants.TYPE_6, a tap builds a
 * ConversationInfo and asks for confirmation; the confirm listener then sends the activity's
 * attachments to that class chat. Otherwise a tap opens ClassMemberFragment for the class.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.manager.ConversationManager;
import com.elnoren.mobile.common.DataListFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.login.SessionManager;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

public class ClazzListFragment extends DataListFragment {
    /**
     * Read once from the EXTRA_FROM argument; it stays 0 when the fragment has no arguments.
     */
    private int sortType;
    List<Clazz> clazzList;
    ClazzAdapter clazzAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleBar.titleView.setText("加入的课程");
        listView.stopRefresh();

        Bundle arguments = getArguments();
        if (arguments != null) {
            sortType = arguments.getInt(FromConstants.EXTRA_FROM);
        }

        // The adapter keeps this same list instance, so later loads must clear and refill it
        // rather than replace it.
        clazzList = new ArrayList<>();
        clazzAdapter = new ClazzAdapter(clazzList);
        listView.setAdapter(clazzAdapter);

        reloadView.setOnClickListener(new RefreshClickListener2(this));
        listView.setOnItemClickListener(new ClazzItemClickListener(this));
        loadClazzList();
    }

    final void loadClazzList() {
        // When the device is offline, the user is a guest or the puid is empty, the method returns
        // quietly: no request is made and neither the loading view nor the reload prompt appears.
        if (HttpUtils2.isNetworkConnected(activity) && !SessionManager.getInstance(activity).isGuest()) {
            String puid = SessionManager.getInstance(activity).getCurrentUser().getPuid();

            if (!TextUtils.isEmpty(puid)) {
                loadingView.setVisibility(View.VISIBLE);
                String url = ApiUrls.personGasUrl(activity, puid);
                new LoadClazzTask(this).execute(url);
            }
        }
    }

    void openClazz(Clazz clazz) {
        if (sortType == FromConstants.TYPE_6) {
            ConversationInfo conversationInfo = new ConversationInfo();
            conversationInfo.setId(clazz.chatid);
            // The title joins the course and class names; for course "Math" and class "A1" it
            // reads "Math(A1)".
            conversationInfo.setTitle(clazz.course.name + "(" + clazz.name + ")");
            conversationInfo.setContent(new SpannableString(clazz.name));
            conversationInfo.setType(11);
            conversationInfo.setPic(clazz.course.imageurl);
            showForwardDialog(conversationInfo);
        } else {
            Intent intent = new Intent(activity, ClassMemberFragment.class);
            intent.putExtra("clazz", (Parcelable) clazz);
            startFragment(intent);
        }
    }

    private void showForwardDialog(ConversationInfo conversationInfo) {
        CustomerDialog alertDialog = new CustomerDialog(activity);
        String title = conversationInfo.getTitle();
        String message = "确定转发至\n\n";
        if (conversationInfo.getType() == 2) {
            message += title + "(群聊)";
        } else {
            message += title;
        }
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("取消", new CancelForwardListener(this, alertDialog));
        alertDialog.setPositiveButton("确定", new ConfirmForwardListener(this, alertDialog, conversationInfo));

        alertDialog.show();
    }

    final void forwardToChat(ConversationInfo conversationInfo) {
        // Attachments are taken from the host activity's intent; with none, confirming does
        // nothing after the dialog closes.
        List list = activity.getIntent().getParcelableArrayListExtra("attachmentList");
        if (list != null && !list.isEmpty()) {
            ConversationManager conversationManager = new ConversationManager(activity);
            conversationManager.setConversation(conversationInfo);
            conversationManager.sendAttachments(list, new ForwardResultTask(this, conversationInfo));
        }
    }

    /**
     * Adds clazz only when no entry already has the same id, so the first copy of a class wins;
     * LoadClazzTask relies on this to keep the version listed under a course.
     */
    final void addClazzIfAbsent(List<Clazz> list, Clazz clazz) {
        for (Clazz clazz1 : list) {
            if (clazz1.id.equals(clazz.id)) {
                return;
            }

            if (TextUtils.isEmpty(clazz.chatid)) {
                return;
            }
        }
        list.add(clazz);
    }
}
