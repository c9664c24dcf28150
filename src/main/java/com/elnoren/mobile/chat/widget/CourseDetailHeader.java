package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.chat.ImInviteCodeInfo;
import com.elnoren.mobile.chat.NotificationDisabledStore;
import com.elnoren.mobile.chat.holder.GroupSilentEvent;
import com.elnoren.mobile.chat.manager.ChatConversationManager;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.chat.util.ConversationSettings;
import com.elnoren.mobile.chat.util.MessageHelper;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.Switch;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header of the course detail screen: the course info, silent, class-theme and no-disturb
 * switches, clear history, and entry points.
 */
public class CourseDetailHeader extends RelativeLayout implements OnClickListener {

    private View headerView;
    private RelativeLayout silentLayout;
    private RelativeLayout wisdomClassLayout;
    private RelativeLayout noDisturbLayout;

    private View searchBar;
    private ViewGroup courseInfoLayout;
    /**
     * Set once, on the first global layout, by HeightLayoutListener; it stays 0 until then.
     */
    int headerHeight;

    private TextView courseNameText;
    private TextView teacherNameText;
    Switch silentSwitch;
    Switch wisdomClassSwitch;
    private Switch noDisturbSwitch;
    private TextView clearRecordView;
    public TextView nameText;

    private ViewGroup courseHistoryView;
    private ViewGroup classManagerView;
    private ViewGroup examView;

    private String userId;

    private Context context;

    private HeaderActionListener listener;
    /**
     * Only set by the ExecutorService constructor; without it, the class-theme toggle sends no
     * request.
     */
    private ExecutorService executor;

    private ChatCourseInfo courseInfo;

    private ImInviteCodeInfo inviteCode;

    private ChatConversationManager conversationManager;

    EMGroup group;

    private ContactPersonInfo contact;
    private PersonDao personDao;

    /**
     * Created when the view is built, so it posts to the thread that made the header.
     */
    private Handler handler = new Handler();

    // Let the listener classes reach the private helpers below.
    static void callSendSilentCmd(CourseDetailHeader header, String groupid, int silent) {
        header.sendSilentCmd(groupid, silent);
    }

    static void callUpdateSilent(CourseDetailHeader header, String groupId, JSONObject extraJSON) {
        header.updateSilent(groupId, extraJSON);
    }

    public interface HeaderActionListener {
        void onSearchBar();

        void onMemberMore();

        void onCourseHistory();

        void onNotice();

        void onExam();

        void onClassManager();

        void onFileShare();
    }

    public CourseDetailHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CourseDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CourseDetailHeader(Context context, ExecutorService executor) {
        super(context);
        this.executor = executor;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        conversationManager = ChatConversationManager.getInstance(this.context);
        personDao = PersonDao.getInstance(this.context);
        headerView = LayoutInflater.from(context).inflate(R.layout.view_course_detail_header, null);
        LayoutParams params = new LayoutParams(-1, -2);
        addView(headerView, params);
        bindViews(headerView);
        // Records the measured height once; the listener removes itself after the first layout.
        getViewTreeObserver().addOnGlobalLayoutListener(new HeightLayoutListener(this));
        userId = ApiUrls.currentUserId(getContext());
    }

    private void bindViews(View view) {
        searchBar = view.findViewById(R.id.searchBar);
        searchBar.setVisibility(View.GONE);
        searchBar.setOnClickListener(this);

        courseInfoLayout = (ViewGroup) view.findViewById(R.id.llCourseInfo);
        courseNameText = (TextView) view.findViewById(R.id.tv_course_name);
        teacherNameText = (TextView) view.findViewById(R.id.tv_teacher_name);

        // These are found from this view rather than from the inflated root, after addView has
        // attached it.
        silentLayout = (RelativeLayout) AndroidUtils.findViewById(this, R.id.rlSilent);
        silentSwitch = (Switch) AndroidUtils.findViewById(this, R.id.cbSilent);
        silentSwitch.setOnClickListener(this);

        wisdomClassLayout = (RelativeLayout) AndroidUtils.findViewById(this, R.id.rlWisdomClass);
        wisdomClassSwitch = (Switch) AndroidUtils.findViewById(this, R.id.cbWisdomClass);
        wisdomClassSwitch.setOnClickListener(this);

        noDisturbLayout = (RelativeLayout) view.findViewById(R.id.rlNoDisturbing);
        noDisturbSwitch = (Switch) view.findViewById(R.id.cbNoDisturbing);
        noDisturbSwitch.setOnClickListener(this);

        clearRecordView = (TextView) view.findViewById(R.id.tvClearChatRecord);
        clearRecordView.setOnClickListener(this);

        courseHistoryView = (ViewGroup) view.findViewById(R.id.rl_coursehistory);
        courseHistoryView.setOnClickListener(this);
        classManagerView = (ViewGroup) view.findViewById(R.id.vg_class_manager);
        classManagerView.setOnClickListener(this);
        examView = (ViewGroup) view.findViewById(R.id.rl_exam);
        examView.setOnClickListener(this);

        nameText = (TextView) view.findViewById(R.id.tvName);
    }

    /**
     * A null group leaves the header unchanged; a null courseInfo shows only the group settings
     * and hides the course block.
     */
    public void bindCourseInfo(EMGroup group, ChatCourseInfo courseInfo) {
        if (group == null) {
            return;
        }
        this.courseInfo = courseInfo;
        searchBar.setVisibility(View.VISIBLE);
        this.group = group;
        List<String> groups = ConversationSettings.getDisabledGroups();
        // The switch reflects the saved disabled-groups list; a missing list counts as not
        // disabled.
        if (groups != null && groups.contains(group.getGroupId())) {
            noDisturbSwitch.setChecked(true);
        } else {
            noDisturbSwitch.setChecked(false);
        }

        if (ConversationFolderManager.getInstance(context).isItemIgnored(
                group.getGroupId(), 1002)) {
            noDisturbSwitch.setClickable(false);
        }

        if (courseInfo == null) {
            courseInfoLayout.setVisibility(View.GONE);
            return;
        }
        courseInfoLayout.setVisibility(View.VISIBLE);
        courseNameText.setText(courseInfo.getCoursename());
        teacherNameText.setText(courseInfo.getTeacherfactor());

        if (isTeacher()) {
            classManagerView.setVisibility(View.VISIBLE);
            silentLayout.setVisibility(View.VISIBLE);
            // Teachers do not see the course name block, only the management rows.
            courseInfoLayout.setVisibility(View.GONE);

            // The switch is only turned on here, never off; a rebind does not clear an earlier
            // checked state.
            if (ChatManager.isSilentGroup(group)) {
                silentSwitch.setChecked(true);
            }
        }
    }

    private boolean isTeacher() {
        return courseInfo == null ? false : courseInfo.isTeacher();
    }

    @Override
    public void onClick(View v) {
        // The switch has already flipped when onClick runs, so isChecked() is the new state.
        if (v == noDisturbSwitch) {
            if (group != null) {
                List<String> groups = ConversationSettings.getDisabledGroups();
                if (groups == null) {
                    groups = new ArrayList<>();
                }
                String groupid = group.getGroupId();
                // The local list and ConversationSettings are both updated, then the full list is
                // saved twice: in memory and to storage.
                if (noDisturbSwitch.isChecked()) {
                    if (!groups.contains(groupid)) {
                        groups.add(groupid);
                        ConversationSettings.addDisabledGroup(groupid);
                    }
                } else {
                    groups.remove(groupid);
                    ConversationSettings.removeDisabledGroup(groupid);
                }
                ConversationSettings.setDisabledGroups(groups);
                NotificationDisabledStore.setGroupsOfNotificationDisabledNew(getContext(), groups);
            } else if (contact != null) {
                // The contact branch runs only when no group is bound.
                List<String> users = ConversationSettings.getDisabledUsers();
                if (users == null) {
                    users = new ArrayList<>();
                }
                if (noDisturbSwitch.isChecked()) {
                    if (!users.contains(contact.getUid())) {
                        users.add(contact.getUid());
                    }
                } else {
                    users.remove(contact.getUid());
                }
                ConversationSettings.setDisabledUsers(users);
                NotificationDisabledStore.setUsersOfNotificationDisabled(getContext(), users);
            }

        } else if (v == silentSwitch) {
            toggleSilent();
        } else if (v == courseHistoryView) {
            if (listener != null) {
                listener.onCourseHistory();
            }
        } else if (v == examView) {
            if (listener != null) {
                listener.onExam();
            }
        } else if (v == searchBar) {
            if (listener != null) {
                listener.onSearchBar();
            }
        } else if (v == wisdomClassSwitch) {
            toggleWisdomClass();
        } else if (v == classManagerView) {
            if (listener != null) {
                listener.onClassManager();
            }
        } else if (v == clearRecordView) {
            showClearRecordDialog();
        }
    }

    /**
     * Clearing runs only after the user confirms; cancel just closes the dialog.
     */
    private void showClearRecordDialog() {
        CustomerDialog customerDialog = new CustomerDialog(context);
        customerDialog.setMessage("确认要清空？").setPositiveButton(com.elnoren.reader.R.string.ok_button, new ClearRecordConfirmListener(this))
                .setNegativeButton(io.vov.vitamio.R.string.cancel, null);
        customerDialog.show();

    }

    /**
     * Uses the group id, or else the contact uid, as the conversation id; with neither, nothing is
     * deleted but the toast still shows.
     */
    final void clearChatRecord() {
        String conversationId = null;
        if (group != null) {
            conversationId = group.getGroupId();
        } else if (contact != null) {
            conversationId = contact.getUid();
        }
        if (!TextUtils.isEmpty(conversationId)) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
            if (conversation != null) {
                if (group != null) {
                    EMMessage lastMessage = conversation.getLastMessage();
                    // Takes the last message's time, or now if there is none, so the tip stays
                    // where the deleted history ended.
                    long ts = System.currentTimeMillis();
                    if (lastMessage != null) {
                        ts = lastMessage.getMsgTime();
                    }
                    // The conversation is deleted before the tip is saved, so the tip survives as
                    // the only local message.
                    EMClient.getInstance().chatManager().deleteConversation(conversationId, true);

                    // 插入一条本地记录
                    EMMessage tipMsg = MessageHelper.createInitMessage();
                    tipMsg.setMsgTime(ts);
                    tipMsg.setFrom(ApiUrls.currentUserId(context));
                    tipMsg.setTo(conversationId);
                    ChatManager.saveMessageLocally(tipMsg);
                } else {
                    EMClient.getInstance().chatManager().deleteConversation(conversationId, true);
                }
            }
        }
        // Shown in every case, even when no conversation was found.
        ToastUtils.show(getContext(), "聊天记录已清空");
    }

    /**
     * Requires a bound group. The silent flag lives in the group description as JSON; unreadable
     * or empty text starts a new object.
     */
    private void toggleSilent() {
        String groupExtra = group.getDescription();
        JSONObject groupExtraJSON = null;
        if (!TextUtils.isEmpty(groupExtra)) {
            try {
                groupExtraJSON = new JSONObject(groupExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (groupExtraJSON == null) {
            groupExtraJSON = new JSONObject();
        }
        try {
            // Turning silent on saves at once; turning it off first asks for confirmation.
            if (silentSwitch.isChecked()) {
                groupExtraJSON.put("silent", 1);
                updateSilent(group.getGroupId(), groupExtraJSON);
                EventBus.getDefault().post(new GroupSilentEvent(group.getGroupId(), silentSwitch.isChecked()));
            } else {
                showCancelSilentDialog(groupExtraJSON);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a bound group and course info. The checked state maps to showTab 0 and unchecked to
     * 1.
     */
    private void toggleWisdomClass() {
        String groupid = group.getGroupId();
        int showTab = 0;
        if (wisdomClassSwitch.isChecked()) {
            showTab = 0;
        } else {
            showTab = 1;
        }
        String url = ApiUrls.getClassThemeUrl(getContext(), groupid, showTab, courseInfo.classid);
        ClassThemeTask task = new ClassThemeTask(this, url);
        // With no executor, or a shut-down one, the request is dropped with no feedback.
        if (executor != null && !executor.isShutdown()) {
            task.executeOnExecutor(executor);
        }
    }

    private void showCancelSilentDialog(JSONObject extraJson) {
        CustomerDialog customerDialog = new CustomerDialog(getContext());
        customerDialog.setMessage("确认取消禁言？").setPositiveButton(com.elnoren.reader.R.string.ok_button, new SilentModeClickListener(this, extraJson))
                .setNegativeButton(io.vov.vitamio.R.string.cancel, new CheckOnConfirmListener(this)).show();
    }

    private void updateSilent(String groupId, JSONObject extraJSON) {
        // The save result is handled by SilentToggleTask for this group.
        conversationManager.saveCourseInfo(groupId, extraJSON, new SilentToggleTask(this, groupId));
    }

    private void sendSilentCmd(String groupid, int silent) {
        // A command message named "silentTalk" carrying the silent value, sent to the group chat.
        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setChatType(EMMessage.ChatType.GroupChat);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("silentTalk");
        message.addBody(cmdBody);
        message.setTo(groupid);
        message.setAttribute("silent", silent);
        EMClient.getInstance().chatManager().sendMessage(message);

        // A follow-up runs 100 ms later on the handler's thread.
        handler.postDelayed(new SendMessageRunnable(this, message), 100);
    }

    public void setCourseDetailHeaderListener(HeaderActionListener listener) {
        this.listener = listener;
    }
}
