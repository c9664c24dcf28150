/*
 * Settings header for a chat conversation that inflates one layout and shows either group controls
 * or a reduced one-to-one form. setGroupData fills it from an EMGroup and splits on whether the
 * current user owns the group: owners get the silent, QR-visibility and need-verify switches,
 * while members get a QR row they can expand. The silent, need-verify and QR-visibility flags are
 * merged into a JSON object parsed from the group description and written back through
 * saveGroupExtra, whose SilentSaveCallback sends a silent command message when the save succeeds.
 * Invite codes are fetched asynchronously with GetDataTask, and the replies go to FetchQrCodeTask
 * or CloseQrCodeTask. Clear-chat, do-not-disturb and the date picker are handled here, while
 * search, add-member, group-name and invite-date actions go to the GroupInfoHeaderListener.
 */
package com.elnoren.mobile.chat.widget;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ImInviteCodeInfo;
import com.elnoren.mobile.chat.NotificationDisabledStore;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.chat.holder.GroupSilentEvent;
import com.elnoren.mobile.chat.manager.ChatConversationManager;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.chat.util.ConversationSettings;
import com.elnoren.mobile.chat.util.MessageHelper;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.ui.GroupScanInstructionsActivity;
import com.elnoren.mobile.util.ImageUtils;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.GetDataTask;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.Switch;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationInfoHeader extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    Context context;
    /**
     * Set only by setGroupData and null for a one-to-one conversation; the group-row click
     * branches call methods on it with no null check, so they assume setGroupData has already run.
     */
    EMGroup group;
    private ContactPersonInfo personInfo;
    private View headerView;

    private ViewGroup groupInfoLayout;
    public ViewGroup groupMemberLayout;
    private ViewGroup addMemberLayout;
    private ViewGroup qrCodeLayout;
    public ViewGroup needVerifyLayout;
    public ViewGroup actionHistoryLayout;
    public ViewGroup clearChatLayout;
    public RelativeLayout noDisturbingLayout;
    public RelativeLayout silentLayout;
    private RelativeLayout groupNameLayout;
    private RelativeLayout qrCodeRowLayout;

    Switch qrCodeSwitch;
    private Switch needVerifySwitch;
    ImageView arrowImage;
    private Switch stickSwitch;
    private Switch noDisturbingSwitch;
    Switch silentSwitch;
    public View searchBar;
    private TextView groupNameText;
    private TextView qrCodeLabelText;
    private TextView qrCodeIntroText;
    private TextView inviteCodeText;
    private ImageView qrCodeImage;
    private TextView clearChatText;
    private TextView actionHistoryText;
    private TextView instructionsText;
    private TextView qrCodeInstructionsText;
    private TextView settingText;
    public TextView memberLabelText;
    public TextView memberCountText;
    public TextView qrExpiryDateText;
    View qrCodeDetailView;

    /**
     * Zero until the first global layout, when HeaderHeightListener copies the measured height
     * here once.
     */
    int headerHeight;

    private PersonDao contactInfoManager;
    private ChatConversationManager chatGroupManager;

    private String currentUserId;

    private boolean changed = false;

    /**
     * Whether the QR detail panel is treated as open; a row click collapses it when true, and
     * otherwise asks for a fresh invite code.
     */
    Boolean qrCodeExpanded = false;

    GroupInfoHeaderListener headerListener;
    /**
     * Last invite code used by the header; refreshInviteCode, the instructions row and the date
     * callback each skip their work while it is null.
     */
    ImInviteCodeInfo inviteCodeInfo;
    /**
     * Bound to the thread that builds the view and used to post the delayed send of the silent
     * command.
     */
    private Handler handler = new Handler();

    /**
     * Callbacks to the hosting screen; every call to them in this class first checks that
     * headerListener is not null.
     */
    public interface GroupInfoHeaderListener {
        public void onClearChat();

        public void onAddMemberClick();

        public void onSearchBarClick();

        public void onGroupNameClick(EMGroup group);

        /**
         * expireTime is epoch milliseconds for the midnight that ends the chosen day, as computed
         * in InviteDateSetListener.
         */
        public void onInviteDateSet(String inviteCode, long expireTime);
    }

    /**
     * All three constructors run init after the superclass constructor, so a header made in code
     * and one inflated from XML get the same setup.
     */
    public ConversationInfoHeader(Context context) {
        super(context);
        init(context);
    }

    public ConversationInfoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConversationInfoHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        chatGroupManager = ChatConversationManager.getInstance(context);
        contactInfoManager = PersonDao.getInstance(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's layout_ attributes, so the params given to
        // addView below set the header's width and height.
        headerView = inflater.inflate(R.layout.view_conversation_info_header, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(headerView, layoutParams);
        // Must follow addView, because bindViews finds the silent row through this view rather
        // than through convertView.
        bindViews(headerView);
        //获取头部高度信息
        getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
        currentUserId = ApiUrls.currentUserId(getContext());
    }

    /**
     * Caches every child view and hides the search bar, instructions and action history until
     * setGroupData shows them. The need-verify and QR switches get click listeners, so only taps
     * reach onClick, which then reads isChecked. The do-not-disturb and silent switches get
     * checked-change listeners instead.
     */
    private void bindViews(View convertView) {
        searchBar = convertView.findViewById(R.id.searchBar);
        groupNameLayout = (RelativeLayout) convertView.findViewById(R.id.rlGroupName);
        groupNameText = (TextView) convertView.findViewById(R.id.tvGroupName);
        qrCodeRowLayout = (RelativeLayout) convertView.findViewById(R.id.rlGroupQRCode);
        qrCodeLabelText = (TextView) convertView.findViewById(R.id.tvLabGroupQRCode);
        qrCodeSwitch = (Switch) convertView.findViewById(R.id.cbGroupQRCode);
        qrCodeLayout = (ViewGroup) convertView.findViewById(R.id.llGroupQRCode);
        arrowImage = (ImageView) convertView.findViewById(R.id.iv2);
        addMemberLayout = (ViewGroup) convertView.findViewById(R.id.rlAddMember);
        stickSwitch = (Switch) convertView.findViewById(R.id.cbSticks);
        needVerifySwitch = (Switch) convertView.findViewById(R.id.cbNeedVerify);
        noDisturbingLayout = (RelativeLayout) convertView.findViewById(R.id.rlNoDisturbing);
        noDisturbingSwitch = (Switch) convertView.findViewById(R.id.cbNoDisturbing);
        clearChatText = (TextView) convertView.findViewById(R.id.tvClearChatRecord);
        actionHistoryText = (TextView) convertView.findViewById(R.id.tvActionHistory);
        groupInfoLayout = (ViewGroup) convertView.findViewById(R.id.vg_group_info);
        groupMemberLayout = (ViewGroup) convertView.findViewById(R.id.rlGroupMember);
        needVerifyLayout = (ViewGroup) convertView.findViewById(R.id.rlNeedVerify);
        actionHistoryLayout = (ViewGroup) convertView.findViewById(R.id.vgActionHistory);
        clearChatLayout = (ViewGroup) convertView.findViewById(R.id.vgClearChatRecord);
        memberLabelText = (TextView) convertView.findViewById(R.id.tvMemberLable);
        memberCountText = (TextView) convertView.findViewById(R.id.tvGroupMemberCount);
        qrCodeIntroText = (TextView) convertView.findViewById(R.id.tvQRCodeIntro);
        qrExpiryDateText = (TextView) convertView.findViewById(R.id.tvQRCodeExpiryDate);
        settingText = (TextView) convertView.findViewById(R.id.tvSetting);
        qrCodeInstructionsText = (TextView) convertView.findViewById(R.id.tvQRCodeInstructions);
        inviteCodeText = (TextView) convertView.findViewById(R.id.tvInviteCode);
        qrCodeImage = (ImageView) convertView.findViewById(R.id.ivGroupQRCode);
        qrCodeDetailView = convertView.findViewById(R.id.vgGroupQRCodeDetail);
        instructionsText = (TextView) convertView.findViewById(R.id.tvInstructions);
        instructionsText.setVisibility(View.GONE);
        noDisturbingSwitch.setOnCheckedChangeListener(this);
        clearChatText.setOnClickListener(this);
        actionHistoryText.setOnClickListener(this);
        actionHistoryText.setVisibility(View.GONE);
        silentLayout = (RelativeLayout) AndroidUtils.findViewById(this, R.id.rlSilent);
        silentSwitch = (Switch) AndroidUtils.findViewById(this, R.id.cbSilent);
        silentSwitch.setOnCheckedChangeListener(this);
        addMemberLayout.setOnClickListener(this);
        searchBar.setVisibility(View.GONE);
        searchBar.setOnClickListener(this);
        qrCodeInstructionsText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        instructionsText.setOnClickListener(this);
        needVerifySwitch.setOnClickListener(this);
    }

    /**
     * A null group leaves the header as it is. The visibility and listener setup below depend on
     * whether the current user is the owner, read from the group each time it is called.
     */
    public void setGroupData(EMGroup group) {
        if (group != null) {
            searchBar.setVisibility(View.VISIBLE);
            groupInfoLayout.setVisibility(View.VISIBLE);
            groupMemberLayout.setVisibility(View.VISIBLE);
            actionHistoryText.setVisibility(View.VISIBLE);
            noDisturbingSwitch.setVisibility(View.VISIBLE);
            this.group = group;
            // Only the owner's group name gets the trailing arrow, but the click listener below is
            // attached for every group.
            if (this.group.getOwner().equals(currentUserId)) {
                Drawable drawable = getResources().getDrawable(com.elnoren.reserveseat.R.drawable.ic_group_info_right_arrow);
                groupNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                groupNameText.setCompoundDrawablePadding(DisplayUtils.dpToPx(context, 6.0F));
            }
            groupNameLayout.setOnClickListener(new GroupNameClickListener(this, group));
            try {
                // An invalid group shows the placeholder name; any exception is only logged, so
                // the rest of the setup still runs.
                groupNameText.setText(ChatManager.isInvalidGroup(group) ? "未命名" : group.getGroupName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            groupMemberLayout.setOnClickListener(new ParentClickListener(this));

            // The switch is checked only when the stored do-not-disturb list exists and holds this
            // group id; a null list means unchecked.
            List<String> noDisturbingGroups = ConversationSettings.getNoDisturbingGroups();
            if (noDisturbingGroups != null && noDisturbingGroups.contains(group.getGroupId())) {
                noDisturbingSwitch.setChecked(true);
            } else {
                noDisturbingSwitch.setChecked(false);
            }

            // Once the folder manager reports the group as ignored for 1002, the switch is made
            // non-clickable; nothing in this class makes it clickable again.
            if (ConversationFolderManager.getInstance(context).isItemIgnored(group.getGroupId(), 1002)) {
                noDisturbingSwitch.setClickable(false);
            }

            String currentUserId = ApiUrls.currentUserId(context);
            addMemberLayout.setVisibility(View.VISIBLE);
            instructionsText.setVisibility(View.VISIBLE);
            // Owner branch: the silent and need-verify rows and the QR switch are shown, and an
            // invite code is requested only if the show-QR flag is already set. Member branch: the
            // QR row is shown only when the owner has turned that flag on.
            if (group.getOwner().equals(currentUserId)) {
                silentLayout.setVisibility(View.VISIBLE);
                qrCodeSwitch.setOnClickListener(this);
                qrCodeSwitch.setVisibility(View.VISIBLE);
                settingText.setVisibility(View.VISIBLE);
                qrCodeLayout.setVisibility(View.GONE);
                if (ChatManager.isSilentGroup(group)) {
                    silentSwitch.setChecked(true);
                }
                if (ChatManager.isShowQrCodeGroup(group)) {
                    requestInviteCode(group, 1);
                }
                if (ChatManager.isVerifyGroup(group)) {
                    needVerifySwitch.setChecked(true);
                }
                needVerifyLayout.setVisibility(View.VISIBLE);
            } else {
                // Members toggle the QR detail through row clicks handled in onClick, not through
                // the switch.
                qrCodeRowLayout.setOnClickListener(this);
                qrCodeSwitch.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.VISIBLE);
                if (ChatManager.isShowQrCodeGroup(group)) {
                    qrCodeRowLayout.setVisibility(View.VISIBLE);
                } else {
                    qrCodeRowLayout.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Shows a white placeholder, then loads the QR image sized to 202 dp. Each "origin" in the URL
     * becomes "<px>_<px>"; with size 404 it becomes "404_404". An empty URL is passed on
     * unchanged.
     */
    public void showInviteCode(ImInviteCodeInfo inviteCodeInfo) {
        qrCodeImage.setImageDrawable(new ColorDrawable(Color.WHITE));
        String code2Url = inviteCodeInfo.getCode2Url();
        int size = DisplayUtils.dpToPx(context, 202.0F);
        if (!TextUtils.isEmpty(code2Url)) {
            code2Url = code2Url.replace("origin", size + "_" + size);
        }
        ImageUtils.loadImage(qrCodeImage, code2Url);
        SpannableString spannableString = new SpannableString("使用示例客户端首页右上角的扫一扫");
        // Colours characters 2 through 6, since the end index 7 is exclusive, in opaque blue.
        spannableString.setSpan(new ForegroundColorSpan(0xff0099ff), 2, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        qrCodeIntroText.setText(spannableString);
        inviteCodeText.setText(inviteCodeInfo.getInviteCode());
        setQrExpiryDate(inviteCodeInfo.getExpireTime());
    }

    /**
     * Formats epoch milliseconds in the device's default time zone, to minute precision.
     */
    public void setQrExpiryDate(long expiryDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(expiryDate);
        String qrExpiryDate = sdf.format(date);
        qrExpiryDateText.setText(qrExpiryDate);
    }

    /**
     * Collects at most four avatar URLs from members found in local contacts and skips unknown
     * uids. With members A to E where B is unknown, it takes A, C, D and E. It then builds the
     * create-code URL with verify_type and fetches it in the background. Errors while building the
     * request are only logged.
     */
    private void requestInviteCode(EMGroup group, int verify_type) {
        List<String> uids = group.getMembers();
        List<String> avatars = new ArrayList<String>();
        for (String uid : uids) {
            ContactPersonInfo contactPersonInfo = contactInfoManager.getByUid(uid);
            if (contactPersonInfo == null) {
                continue;
            }
            avatars.add(contactPersonInfo.getPic());
            if (avatars.size() == 4) {
                break;
            }
        }
        try {
            String conversationName = chatGroupManager.getGroupName(group);
            String requestUrl = ApiUrls.createChatGroupIncodeUrl(group.getGroupId(), conversationName, avatars, verify_type);
            new GetDataTask<>(context, requestUrl, ImInviteCodeInfo.class, new FetchQrCodeTask(this)).execute(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until an invite code is known. Otherwise it posts an update for that code with
     * the value 1000 and hands the reply to CloseQrCodeTask.
     */
    private void refreshInviteCode() {
        if (inviteCodeInfo != null) {
            String refreshUrl = ApiUrls.updateChatGroupIncodeUrl(group.getGroupId(), inviteCodeInfo.getInviteCode(), 1000L);
            new GetDataTask<>(context, refreshUrl, ImInviteCodeInfo.class, new CloseQrCodeTask(this)).execute(new String[0]);
        }
    }

    /**
     * Hides the group block and the do-not-disturb switch but leaves group as it was, so calling
     * this after setGroupData still takes the group paths in clearChatRecord and onCheckedChanged.
     */
    public void setPersonData(ContactPersonInfo person) {
        if (person != null) {
            groupInfoLayout.setVisibility(View.GONE);
            this.personInfo = person;
            noDisturbingSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the identity of the clicked view; a view with no matching branch is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == clearChatText) {
            showClearChatDialog();
        } else if (v == searchBar) {
            if (headerListener != null) {
                headerListener.onSearchBarClick();
            }
        } else if (v == qrCodeInstructionsText) {
            Intent intent = new Intent(context, GroupScanInstructionsActivity.class);
            context.startActivity(intent);
        } else if (v == qrCodeRowLayout) {
            if (qrCodeExpanded) {
                arrowImage.setBackgroundResource(com.gartetor.core.R.drawable.right_arrow);
                qrCodeExpanded = !qrCodeExpanded;
                qrCodeDetailView.setVisibility(View.GONE);
            } else {
                // Expanding always asks for a new code instead of reusing inviteCodeInfo.
                requestInviteCode(group, 1);
            }
        } else if (v == addMemberLayout) {
            if (headerListener != null) {
                headerListener.onAddMemberClick();
            }
        } else if (v == settingText) {
            // Formatting today as yyyy/MM/dd and parsing it back gives local midnight. If today is
            // day D, the picker opens on D+90, accepts D+90 up to the same date next year, and is
            // spinner-only.
            String currentTime = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
            DateTimeFormatter dfs = DateTimeFormat.forPattern("yyyy/MM/dd");
            DateTime dateTime = DateTime.parse(currentTime, dfs);
            DateTime appointDateTime = dateTime.plusDays(90);
            DateTime maxdate = DateTime.parse(currentTime, dfs).plusYears(1).toDateTime();
            // DatePickerDialog expects a zero-based month
            DatePickerDialog inviteExpiryDateDialog = new DatePickerDialog(
                    context, R.style.CXDatePickerDialog, new InviteDateSetListener(), appointDateTime.getYear(), appointDateTime.getMonthOfYear() - 1, appointDateTime.getDayOfMonth());

            inviteExpiryDateDialog.getDatePicker().setCalendarViewShown(false);
            inviteExpiryDateDialog.getDatePicker().setMinDate(appointDateTime.getMillis());
            inviteExpiryDateDialog.getDatePicker().setMaxDate(maxdate.getMillis());

            inviteExpiryDateDialog.show();
        } else if (v == actionHistoryText) {
            Intent intent = new Intent(context, WebAppViewerActivity.class);
            WebViewerParams viewerParams = new WebViewerParams();
            // Opens the action-history web page for this group with list type 3.
            String url = ApiUrls.phoneTimeListByChatUrl(group.getGroupId(), 3);
            viewerParams.setUrl(url);
            viewerParams.setUseClientTool(1);
            viewerParams.setTitle("活动历史");
            intent.putExtra("webViewerParams", viewerParams);
            context.startActivity(intent);
        } else if (v == instructionsText) {
            // Forwards a group card as source type 23 and returns before forwarding if no invite
            // code has been loaded yet.
            AttChatGroup attChatGroup = new AttChatGroup();
            attChatGroup.setGroupId(group.getGroupId());
            attChatGroup.setGroupName(chatGroupManager.getGroupName(group));
            if (inviteCodeInfo == null) {
                return;
            }
            attChatGroup.setInviteCode(inviteCodeInfo.getInviteCode());
            attChatGroup.setListPic((ArrayList<String>) chatGroupManager.getGroupMemberPics(group, new ArrayList<String>()));
            SourceData sourceData = new SourceData();
            sourceData.setSourceType(23);
            sourceData.setAttChatGroup(attChatGroup);
            ForwardAttachments.launchForward(context, sourceData);
        }else if (v == needVerifySwitch){
            updateNeedVerify();
        } else if (v == qrCodeSwitch) {
            // Turning the switch on requests a code with verify type 0; turning it off hides the
            // detail panel and posts the close request.
            if (qrCodeSwitch.isChecked()) {
                requestInviteCode(group, 0);
            } else {
                qrCodeDetailView.setVisibility(GONE);
                refreshInviteCode();
            }
        }
    }

    /**
     * Calendar is lenient, so hour 24 rolls over to 00:00 of the next day; picking day 10 gives
     * the local midnight that starts day 11.
     */
    private class InviteDateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth, 24, 0, 0);
            if (headerListener != null && inviteCodeInfo != null) {
                headerListener.onInviteDateSet(inviteCodeInfo.getInviteCode(), calendar.getTimeInMillis());
            }
        }
    }

    /**
     * Only the positive button clears the chat; cancel just dismisses the dialog.
     */
    private void showClearChatDialog() {
        CustomerDialog dialog = new CustomerDialog(context);
        dialog.setMessage("确认要清空？").
                setPositiveButton(com.elnoren.reader.R.string.ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        clearChatRecord();
                    }
                })
                .setNegativeButton(io.vov.vitamio.R.string.cancel, null);
        dialog.show();
    }

    /**
     * Uses the group id if there is a group, otherwise the person's uid. For a group it keeps the
     * last message time, or now if there is none, deletes the conversation and its messages, and
     * then saves a local init message stamped with that time. The toast appears even when nothing
     * was deleted.
     */
    final void clearChatRecord() {
        String conversationId = null;
        if (group != null) {
            conversationId = group.getGroupId();
        } else if (personInfo != null) {
            conversationId = personInfo.getUid();
        }
        if (!TextUtils.isEmpty(conversationId)) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
            if (conversation != null) {
                if (group != null) {
                    EMMessage lastMessage = conversation.getLastMessage();
                    long time = System.currentTimeMillis();
                    if (lastMessage != null) {
                        time = lastMessage.getMsgTime();
                    }
                    EMClient.getInstance().chatManager().deleteConversation(conversationId, true);
                    EMMessage msg = MessageHelper.createInitMessage();
                    msg.setMsgTime(time);
                    msg.setFrom(ApiUrls.currentUserId(context));
                    msg.setTo(conversationId);
                    ChatManager.saveMessageLocally(msg);
                } else {
                    EMClient.getInstance().chatManager().deleteConversation(conversationId, true);
                }
            }
        }
        ToastUtils.showToast(getContext(), "聊天记录已清空");
    }

    /**
     * A blank or unparsable description is replaced by an empty object, so its other keys are not
     * kept. Turning the switch on saves silent 1 and posts the event at once, while turning it off
     * waits for confirmation.
     */
    private void applySilentSetting() {
        String extra = group.getDescription();  //获取群组描述属性, Json
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                jsonObject = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            if (silentSwitch.isChecked()) {
                jsonObject.put("silent", 1);
                saveGroupExtra(group.getGroupId(), jsonObject);
                EventBus.getDefault().post(new GroupSilentEvent(group.getGroupId(), silentSwitch.isChecked()));
            } else {
                confirmCancelSilent(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set to true only by the confirm button; the dismiss listener reads it to decide whether to
     * undo the switch change.
     */
    boolean cancelPending = false;

    /**
     * If the dialog is dismissed without the confirm button having set cancelPending, the switch
     * is turned back on. Confirming saves silent 0 and posts the event with the switch state,
     * which is off at that point.
     */
    private void confirmCancelSilent(final JSONObject jsonObject) {
        cancelPending = false;
        CustomerDialog dialog = new CustomerDialog(getContext());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!cancelPending) {
                    silentSwitch.setChecked(true);
                }
            }
        });
        dialog.setMessage("确认取消禁言？").
                setPositiveButton(com.elnoren.reader.R.string.ok_button, new DialogInterface.OnClickListener() {
                    @SuppressLint("LongLogTag")
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            jsonObject.put("silent", 0);
                            saveGroupExtra(group.getGroupId(), jsonObject);
                        } catch (JSONException e) {
                            Log.e("ConversationInfoHeader", e.getMessage());
                        }
                        cancelPending = true;
                        EventBus.getDefault().post(new GroupSilentEvent(group.getGroupId(), silentSwitch.isChecked()));
                    }
                })
                .setNegativeButton(io.vov.vitamio.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelPending = false;
                    }
                })
                .show();
    }

    /**
     * Returns early when the switch already matches the stored needVerify flag. Otherwise it
     * writes 1 or 0 into the merged description JSON, which falls back to an empty object as in
     * applySilentSetting, and saves it.
     */
    private void updateNeedVerify(){
        boolean needVerify = ChatManager.isVerifyGroup(group);    //curently IS need verify
        if(needVerify == needVerifySwitch.isChecked()){
            return; //no change
        }
        String extra = group.getDescription();  //获取群组描述属性, Json
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                jsonObject = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            if(needVerifySwitch.isChecked()){
                jsonObject.put("needVerify", 1);
            }else {
                jsonObject.put("needVerify", 0);
            }
            saveGroupExtra(group.getGroupId(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same compare, merge and save pattern as updateNeedVerify, applied to the showQRCode flag and
     * the QR switch.
     */
    final void updateQrCodeVisibility() {
        boolean lastSel = ChatManager.isShowQrCodeGroup(group);
        if (lastSel == qrCodeSwitch.isChecked()) {
            return;
        }
        String extra = group.getDescription();  //获取群组描述属性, Json
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                jsonObject = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            if (qrCodeSwitch.isChecked()) {
                jsonObject.put("showQRCode", 1);
            } else {
                jsonObject.put("showQRCode", 0);
            }
            saveGroupExtra(group.getGroupId(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every extra save, including the need-verify and QR saves, uses SilentSaveCallback, which
     * sends the silent command with the current silent switch state after a successful save.
     */
    void saveGroupExtra(String groupId, JSONObject extension) {
        chatGroupManager.saveCourseInfo(groupId, extension, new SilentSaveCallback(this, groupId));
    }

    /**
     * Builds a group CMD message with action "silentTalk" and the silent attribute 1 or 0, and
     * sends it. It also posts a DelayedSendTask holding the same message to run 100 ms later.
     */
    void sendSilentCommand(String groupId, int on) {
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("silentTalk");
        cmdMsg.addBody(cmdBody);
        cmdMsg.setTo(groupId);
        cmdMsg.setAttribute("silent", on);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
        handler.postDelayed(new DelayedSendTask(this, cmdMsg), 100);
    }

    /**
     * For a group, a null stored list becomes an empty one. Checking adds the id only if absent
     * and calls addNoDisturbingGroup only on that add, while unchecking removes it. Both stores
     * are then saved. The person branch does the same with uids but has no add or remove helper
     * calls.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == noDisturbingSwitch) {
            if (group != null) {
                List<String> disableNotificationGroupList = ConversationSettings.getNoDisturbingGroups();
                if (disableNotificationGroupList == null) {
                    disableNotificationGroupList = new ArrayList<String>();
                }
                String groupId = group.getGroupId();
                if (noDisturbingSwitch.isChecked()) {
                    if (!disableNotificationGroupList.contains(groupId)) {
                        disableNotificationGroupList.add(groupId);
                        ConversationSettings.addNoDisturbingGroup(groupId);
                    }
                } else {
                    disableNotificationGroupList.remove(groupId);
                    ConversationSettings.removeNoDisturbingGroup(groupId);
                }
                ConversationSettings.saveNoDisturbingGroups(disableNotificationGroupList);
                NotificationDisabledStore.setGroupsOfNotificationDisabledNew(getContext(), disableNotificationGroupList);
            } else if (personInfo != null) {
                List<String> disableNotificationPersonList = ConversationSettings.getNoDisturbingPersons();
                if (disableNotificationPersonList == null) {
                    disableNotificationPersonList = new ArrayList<String>();
                }
                if (noDisturbingSwitch.isChecked()) {
                    if (!disableNotificationPersonList.contains(personInfo.getUid())) {
                        disableNotificationPersonList.add(personInfo.getUid());
                    }
                } else {
                    disableNotificationPersonList.remove(personInfo.getUid());
                }
                ConversationSettings.saveNoDisturbingPersons(disableNotificationPersonList);
                NotificationDisabledStore.setUsersOfNotificationDisabled(getContext(), disableNotificationPersonList);
            }
        } else if (buttonView == silentSwitch) {
            applySilentSetting();
        }
    }

    public void setGroupInfoHeaderListener(GroupInfoHeaderListener headerListener) {
        this.headerListener = headerListener;
    }

}
