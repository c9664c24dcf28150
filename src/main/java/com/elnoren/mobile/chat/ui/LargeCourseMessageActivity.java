/*
 * Shows a course's cards as a chat nobody writes in. onCreate gives the adapter a contact for the
 * course and asks for the first page; loadMoreMessages requests the next page from
 * AttachmentLoader with a LoadMessagesTask built on this activity, and appendAttachments turns
 * each card into a received text message carrying the card as JSON. The title button opens a popup
 * menu whose picks go to ShareTargetCallback.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.chat.manager.AttachmentLoader;
import com.elnoren.mobile.chat.widget.ChatRecordListView;
import com.elnoren.mobile.chat.widget.NotePopupMenu;
import com.elnoren.mobile.chat.widget.TitleBarView;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.util.DisplayUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a large course, one that has no chat group (the "chatCourseInfo" extra): the
 * course's cards (activities, lives, notices) page by page from the server, newest at the bottom;
 * pulling down loads older pages. Nobody writes here, so there is no input. The title's menu
 * opens the course's pages.
 */
public class LargeCourseMessageActivity extends BaseActivity2 implements View.OnClickListener {

    ChatCourseInfo courseInfo;
    ChatRecordListView recordListView;
    CourseMessageAdapter adapter;
    /** The cards as received messages from the course, oldest first. */
    final List<EMMessage> messages = new ArrayList<>();
    boolean hasMore = true;
    boolean loading;
    /**
     * Last page requested; it is raised before each request in loadMoreMessages, so the first
     * request asks for page 1, the next for page 2.
     */
    private int pageIndex = 0;
    private AttachmentLoader attachmentLoader;
    private TitleBarView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_course_message);
        // Without the course nothing can load; the return stops onCreate from reading the null
        // course.
        courseInfo = getIntent().getParcelableExtra("chatCourseInfo");
        if (courseInfo == null) {
            finish();
            return;
        }
        titleBar = (TitleBarView) findViewById(R.id.v_title_bar);
        titleBar.titleView.setText(courseInfo.getCoursename());
        titleBar.rightButton.setText(R.string.chat_course_menu);
        titleBar.rightButton.setVisibility(View.VISIBLE);
        titleBar.rightButton.setOnClickListener(this);

        // Its uid is the sender toMessage sets on every card, so each card's sender is this
        // contact, with the course's name and picture.
        ContactPersonInfo course = new ContactPersonInfo();
        course.setUid(CourseChatActivity.COURSE_USER_ID);
        course.setName(courseInfo.getCoursename());
        course.setPic(courseInfo.getImageUrl());
        adapter = new CourseMessageAdapter(messages);
        adapter.setContact(course);
        recordListView = (ChatRecordListView) findViewById(R.id.lv_chat_his);
        recordListView.addRefreshHeader();
        recordListView.setAdapter(adapter);
        recordListView.setOnRefreshListener(new ChatRecordRefreshListener(this));

        attachmentLoader = new AttachmentLoader(this);
        loadMoreMessages();
    }

    /**
     * The next older page, unless one is loading or the server said there is no more.
     */
    void loadMoreMessages() {
        if (loading || !hasMore) {
            // The pull still ends here, so the refresh header closes even when no request is made,
            // e.g. a second pull while a page is in flight.
            recordListView.onRefreshComplete();
            return;
        }
        loading = true;
        // Raised before the request and never lowered, so a page whose load fails is not asked for
        // again on the next pull.
        pageIndex++;
        attachmentLoader.loadAttachmentsByPage(courseInfo.getClassid(), pageIndex, new LoadMessagesTask(this));
    }

    /**
     * A page of cards, oldest first, goes above the ones shown.
     */
    void appendAttachments(List<Attachment> page) {
        List<EMMessage> older = new ArrayList<>();
        for (Attachment attachment : page) {
            older.add(toMessage(attachment));
        }
        // Inserting the whole batch at index 0 keeps its own order above the old messages: shown
        // [C, D] plus page [A, B] gives [A, B, C, D].
        messages.addAll(0, older);
    }

    private EMMessage toMessage(Attachment attachment) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody("您的设备不支持该类型，请升级客户端"));
        try {
            // The attachment is serialised to JSON by JsonParser and parsed back into a
            // JSONObject; if parsing fails, the stack trace is printed and the message keeps only
            // its text body.
            message.setAttribute("attachment", new JSONObject(JsonParser.getInstance().toJson(attachment)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setFrom(CourseChatActivity.COURSE_USER_ID);
        message.setTo(courseInfo.getClassid());
        return message;
    }

    String getPuid() {
        return SessionManager.getInstance(this).getPuid2();
    }

    void openWebPage(String url, String title) {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setTitle(title);
        params.setUseClientTool(1);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == titleBar.rightButton) {
            NotePopupMenu menu = new NotePopupMenu();
            menu.setListener(new ShareTargetCallback(this));
            // The teacher's menu (type 3) or the class menu (type 2).
            PopupWindow window = menu.createPopupWindow(this, courseInfo.isTeacher() ? 3 : 2);
            // Anchored to the top right of the window, 8 dp in from the right edge and 64 dp down,
            // both converted to pixels for this screen's density.
            window.showAtLocation(v, Gravity.TOP | Gravity.RIGHT,
                    DisplayUtils.dp2px(this, 8), DisplayUtils.dp2px(this, 64));
        }
    }
}
