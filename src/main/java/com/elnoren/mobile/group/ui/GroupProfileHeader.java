/*
 * Builds the group profile header: the constructor inflates the layout and binds its child views,
 * then setGroup fills each section from a Group and its GroupAuth permission flags, showing or
 * hiding rows and attaching handlers. User actions reach the GroupProfileListener set through
 * setOnChangedListener, either through ClickDispatcher or through the package's small listener
 * classes, which read header.listener when the event fires. setShowIntroduce and setShowGroupName
 * are only read inside setGroup, so they must be called before it. Each switch update detaches the
 * checked listener before restoring state, so filling the screen does not report changes back.
 */
package com.elnoren.mobile.group.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.dao.GroupUnreadMessageDao;
import com.elnoren.mobile.settings.VersionUpgradActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.Switch;

import java.io.File;
import java.util.Calendar;

public class GroupProfileHeader extends RelativeLayout {

    /**
     * Passed to avatar.setMode in bindViews; GroupAvatar decides what the value means.
     */
    private static final int OUTPUT_UP_MODE_ALWAYS = 5;
    /**
     * Kept for layout inflation, string lookup and Glide loads in loadQrCodeImage.
     */
    Context context;
    private View headerView;

    // 群组名称
    private RelativeLayout nameLayout;
    private TextView nameText;
    private TextView nameArrowText;
    // 群组头像
    private RelativeLayout avatarLayout;
    private GroupAvatar avatar;
    private ImageView iconImage;
    // 二维码
    private RelativeLayout qrCodeSwitchLayout;
    private Switch qrCodeSwitch;

    private RelativeLayout qrCodeSlideLayout;
    TextView qrCodeSlideText;
    RelativeLayout qrCodeLayout;
    TextView reloadQrCodeText;
    ProgressBar loadingProgress;
    ImageView qrCodeImage;
    private Button shareButton;
    private TextView scanHintText;
    RelativeLayout codeLayout;
    private TextView codeText;
    private TextView instructionsText;

    // 二维码展示
    private RelativeLayout qrCodeVisibleLayout;
    private Switch qrCodeVisibleSwitch;

    // 申请加入验证
    private RelativeLayout validateLayout;
    private Switch validateSwitch;

    // 消息免打扰
    private GroupUnreadMessageDao groupDao;
    private RelativeLayout redHintLayout;
    private Switch redHintSwitch;
    // 添加成员
    private RelativeLayout addMemberLayout;
    // 群设置
    private RelativeLayout groupSettingLayout;
    private RelativeLayout groupDynamicLayout;
    private Switch groupDynamicSwitch;
    // 加入关注
    private RelativeLayout attentionLayout;
    private Switch attentionSwitch;
    // 简介
    private RelativeLayout introductLayout;
    private TextView introductTabText;
    private TextView introductContentText;
    private TextView introductText;

    private TextView introductAdminText;
    // 主题文件夹
    private RelativeLayout topicSettingLayout;
    // 可见范围
    private View showLayout;
    private Switch showSwitch;
    // 邀请机制
    private RelativeLayout lockAddLayout;
    private Switch lockAddSwitch;
    // 发言图片
    private Switch picSwitch;
    // 群聊头布局
    private View groupChatView;
    // 群聊开关
    private Switch groupChatSwitch;
    // 群聊Layout
    private RelativeLayout groupChatLayout;

    private TextView unusedText;
    private View unusedView;

    /**
     * The group from the last setGroup call; every update method and loadQrCodeImage read it, so
     * none of them may run before setGroup.
     */
    Group group;
    /**
     * Never null after setGroup, which substitutes a default GroupAuth, so permission checks can
     * call getters directly.
     */
    private GroupAuth groupAuth;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    /**
     * Both default to true and are read only during setGroup, through updateIntroduce and
     * updateName.
     */
    private boolean showIntroduce = true;
    private boolean showGroupName = true;

    /**
     * Callbacks the host implements to act on user changes; the header only reports events and
     * does not change the Group itself.
     */
    public interface GroupProfileListener {
        // 二维码相关
        void onQrCodeSwitchChanged(boolean on);

        void onRedHintChanged(boolean on);

        void onValidateChanged(boolean on);

        void onQrCodeVisibleChanged(boolean on);

        void onInstructionsClick();

        void onCodeClick();

        void onShareClick();

        void onScanHintClick();

        // 添加成员
        void onAddMemberClick();

        // 群设置
        void onGroupSettingClick();

        // 切换群动态
        void onGroupDynamicChanged(boolean on);

        // 群聊入口
        void onGroupChatClick();

        // 加入关注开关
        void onAttentionChanged(boolean on);

        // 切换可见范围
        void onShowChanged(boolean on);

        // 群简介
        void onIntroductClick();

        // 邀请机制
        void onLockAddChanged(boolean on);

        // 发言图片
        void onShowPicChanged(boolean on);

        // 群组头像
        void onAvatarClick();

        // 群主题文件夹
        void onTopicFolderClick();

        /**
         * Only wired when getModifyName() returns 1, through NameClickListener on the name row.
         */
        void onNameClick();

        // 所选日期当天 23:59 的时间戳
        void onDateSet2(long time);
    }

    /**
     * Package-visible so the separate listener classes can read it at event time; replacing it
     * later also affects handlers already attached.
     */
    GroupProfileListener listener;

    public GroupProfileHeader(Context context) {
        this(context, null);
    }

    public GroupProfileHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so the views are always inflated and bound before
     * any setGroup call.
     */
    public GroupProfileHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        RelativeLayout.LayoutParams params;
        // Inflated without a parent, so the XML root's own layout params are dropped and the
        // match-parent width and wrap-content height are supplied when adding the view.
        headerView = LayoutInflater.from(context).inflate(
                R.layout.header_group_profile, null);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(headerView, params);

        bindViews(headerView);
    }

    /**
     * Looks up child views by id. The share button id comes from com.gartetor.bookstore.R and
     * ClickDispatcher compares against that same id, so the two must change together.
     */
    private void bindViews(View v) {
        /**
         * 群组名称
         */
        nameLayout = (RelativeLayout) v.findViewById(R.id.rlName);
        nameText = (TextView) v.findViewById(R.id.tvName);
        /**
         * 群组头像
         */
        avatar = (GroupAvatar) v.findViewById(R.id.ivAvatar);
        avatar.setMode(OUTPUT_UP_MODE_ALWAYS);
        /**
         * 二维码
         */
        qrCodeSwitchLayout = (RelativeLayout) v.findViewById(R.id.rlQRCodeSwitch);
        qrCodeSwitch = (Switch) v.findViewById(R.id.cbQRCodeSwitch);

        qrCodeSlideLayout = (RelativeLayout) v.findViewById(R.id.rlQRCodeSlide);
        qrCodeSlideText = (TextView) v.findViewById(R.id.tvQRCodeSlide);

        qrCodeLayout = (RelativeLayout) v.findViewById(R.id.rlQRCode);
        reloadQrCodeText = (TextView) v.findViewById(R.id.tvReloadQRCode);
        loadingProgress = (ProgressBar) v.findViewById(io.vov.vitamio.R.id.pbLoading);
        qrCodeImage = (ImageView) v.findViewById(R.id.ivQRCode);
        shareButton = (Button) v.findViewById(com.gartetor.bookstore.R.id.btnShare);
        scanHintText = (TextView) v.findViewById(R.id.tvScanHint);
        codeLayout = (RelativeLayout) v.findViewById(R.id.rlCode);
        codeText = (TextView) v.findViewById(R.id.tvCode);
        instructionsText = (TextView) v.findViewById(R.id.tvInstructions);

        qrCodeVisibleLayout = (RelativeLayout) v.findViewById(R.id.rlQRCodeVisible);
        validateSwitch = (Switch) v.findViewById(R.id.cbValidateSwitch);
        validateLayout = (RelativeLayout) v.findViewById(R.id.rlValidate);
        qrCodeVisibleSwitch = (Switch) v.findViewById(R.id.cbQRCodeVisibleSwitch);
        /**
         * 群消息免打扰
         */
        redHintLayout = (RelativeLayout) v.findViewById(R.id.rlRedHint);
        redHintSwitch = (Switch) v.findViewById(R.id.cbRedHint);
        /**
         * 群添加成员
         */
        addMemberLayout = (RelativeLayout) v.findViewById(R.id.rlAddMember);
        /**
         * 群设置
         */
        groupSettingLayout = (RelativeLayout) v.findViewById(R.id.rlGroupSetting);
        /**
         * 群动态开关
         */
        groupDynamicLayout = (RelativeLayout) v.findViewById(R.id.rlGroupDynamic);
        groupDynamicSwitch = (Switch) v.findViewById(R.id.cbGroupDynamic);
        /**
         * 群简介
         */
        introductTabText = (TextView) v.findViewById(R.id.tvIntroductTab);
        introductContentText = (TextView) v.findViewById(R.id.tvIntroductContent);
        introductLayout = (RelativeLayout) v.findViewById(R.id.rlIntroduct);
        introductText = (TextView) v.findViewById(R.id.tvIntroduct);

        introductAdminText = (TextView) v.findViewById(R.id.tvGroupIntroduct_admin);
        /**
         * 主题文件夹
         */
        topicSettingLayout = (RelativeLayout) v.findViewById(R.id.rlGroupTopicSetting);
        /**
         * 群名片箭头
         */
        nameArrowText = (TextView) v.findViewById(R.id.tvNameArrow);
    }

    /**
     * Fills the header for one group. singleGroup true updates only the name, introduction,
     * avatar, QR code rows and add-member row; false also updates the do-not-disturb switch, the
     * dynamic switch, the settings row and the topic folder row.
     */
    public void setGroup(final Group group, boolean singleGroup) {
        // Runs first, so for a single group the dynamic row is hidden before the other sections
        // are filled.
        this.updateGroupDynamic(singleGroup);
        this.group = group;
        groupAuth = group.getGroupAuth();
        // Must come before the update calls below, because they all dereference groupAuth.
        if (groupAuth == null) {
            groupAuth = new GroupAuth();
        }
        updateName();
        updateIntroduce();
        updateAvatar();
        updateQrCodeSwitch(); // 开启二维码
        updateQrCodeVisibility();
        updateQrCodeSlide();
        updateAddMember(); // 添加成员

        if (!singleGroup) {
            clearRedHintListener(); //消息免打扰
            updateActivitySwitch(); // 加入群动态
            updateGroupSetting(); // 群设置
            bindTopicFolder(); // 主题话题夹
        }
    }

    private void bindTopicFolder() {
        // Only the exact value 1 shows the row and attaches the click handler; any other value
        // hides it.
        if (groupAuth.getAddTopicFolder() == 1) {
            topicSettingLayout.setVisibility(View.VISIBLE);
            topicSettingLayout.setOnClickListener(new TopicFolderClickListener(this));
        } else {
            topicSettingLayout.setVisibility(View.GONE);
        }
    }

    public void setShowIntroduce(boolean show) {
        showIntroduce = show;
    }

    /**
     * The introduction goes to one of two views. When getAddMem() is 1 it shows in
     * introductAdminText; otherwise it shows in introductLayout. A blank introduction leaves both
     * hidden. Example: addMem 0 and intro "abc" show introductContentText as eight spaces then
     * "abc".
     */
    private void updateIntroduce() {
        if (!showIntroduce) {
            introductLayout.setVisibility(View.GONE);
        } else {
            /*
             * 群简介
             */
            introductLayout.setVisibility(View.GONE);
            introductAdminText.setVisibility(View.GONE);
            String intro = group.getIntroduce();
            if ((groupAuth.getAddMem() == 1)) {
                if (!StringUtils3.isBlank(intro)) {
                    introductAdminText.setText(group.getIntroduce());
                    introductAdminText.setVisibility(View.VISIBLE);
                }
            } else {
                if (!StringUtils3.isBlank(intro)) {
                    // The leading spaces indent the first line of the text.
                    introductContentText.setText("        "+group.getIntroduce());
                    introductLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    public void setShowGroupName(boolean show) {
        showGroupName = show;
    }

    private void updateName() {
        if (!showGroupName) {
            nameLayout.setVisibility(View.GONE);
        } else {
            /**
             * 群组名称
             */
            nameText.setText(group.getName());
            // Only 1 makes the name editable: a tap then goes to onNameClick and the arrow
            // appears. Otherwise the name's compound drawables are removed and the arrow is
            // hidden.
            if (groupAuth.getModifyName() == 1) { // 修改群名称
                nameLayout.setOnClickListener(new NameClickListener(this));
                nameArrowText.setVisibility(View.VISIBLE);
            } else {
                nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                nameArrowText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the logo thumbnail when the group has a logo image, and the photo list otherwise.
     */
    private void updateAvatar() {
        /**
         * 群组头像
         */
        if (group.getLogo_img() != null) {
            avatar.setImage(group.getLogo_img().getLitimg());
        } else {
            avatar.setImage(group.getPhotoList());
        }
        // The avatar click handler is attached only when getModifyName() is not 1; the dispatcher
        // then sends the tap to onAvatarClick.
        if (groupAuth.getModifyName() != 1) {
            avatar.setOnClickListener(new ClickDispatcher());
        }
    }

    /**
     * Shows a locally chosen avatar straight away as a file URI string; a null or nonexistent file
     * leaves the current image in place.
     */
    public void setAvatar(File avatarFile) {
        if (avatarFile != null && avatarFile.exists()) {
            avatar.setImage(Uri.fromFile(avatarFile).toString());
        }
    }

    private void updateQrCodeSwitch() {
        // Detached before setChecked, so restoring the stored state does not fire
        // onQrCodeSwitchChanged.
        qrCodeSwitch.setOnCheckedChangeListener(null);
        if (groupAuth.getShowBarcode() == 0) {
            qrCodeSwitchLayout.setVisibility(View.GONE);
        } else {
            // A stored value of 0 means off and any other value means on.
            if (group.getShowQrcode() == 0) {
                qrCodeSwitch.setChecked(false);
            } else {
                qrCodeSwitch.setChecked(true);
            }
            qrCodeSwitch.setOnEditorActionListener(new FastClickEditorActionListenerC(this));
            qrCodeSwitch.setOnCheckedChangeListener(new ToggleCheckedChangeListenerC(this));
            qrCodeSwitchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The slide row appears only when the viewer has no barcode permission (0) and the group's QR
     * image flag is 1; this is the same case in which showQrCode keeps the full QR rows hidden.
     */
    private void updateQrCodeSlide() {

        if(groupAuth.getShowBarcode() == 0 && group.getShowQrcode_img() == 1){
            qrCodeSlideLayout.setVisibility(View.VISIBLE);
            qrCodeSlideLayout.setOnClickListener(new ExtraInfoToggleClickListener(this));
        }else{
            qrCodeSlideLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Both rows are hidden first, then showQrCode runs if the group's image flag is 1, or if
     * barcode permission and the group's QR flag are both 1. Example: showBarcode 1, showQrcode 0,
     * showQrcode_img 0 leaves them hidden.
     */
    private void updateQrCodeVisibility() {
        qrCodeLayout.setVisibility(View.GONE);
        codeLayout.setVisibility(View.GONE);
        if (group.getShowQrcode_img() == 1) {
            showQrCode();
        } else if (groupAuth.getShowBarcode() == 1 && group.getShowQrcode() == 1) {
            showQrCode();
        }
    }

    /**
     * Always loads the image and wires the share, scan-hint and invite-code handlers, even when
     * the rows stay hidden.
     */
    private void showQrCode() {
        loadQrCodeImage();
        scanHintText.setText(context.getString(R.string.something_xuexitong_users));
        scanHintText.setOnClickListener(new ClickDispatcher());
        shareButton.setOnClickListener(new ClickDispatcher());
        // An invite code that StringUtils3 reports as empty is replaced with "" before it is
        // displayed.
        if (StringUtils3.isEmpty(group.getInviteCode())) {
            group.setInviteCode("");
        }
        codeText.setText(group.getInviteCode());
        codeText.setOnLongClickListener(new InviteCodeLongClickListener(this));
        // No barcode permission with image flag 1 keeps both rows hidden; the slide row from
        // updateQrCodeSlide covers that case.
        if (groupAuth.getShowBarcode() == 0 && group.getShowQrcode_img() == 1) {
        } else {
            qrCodeLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without an image path it hides the spinner, shows a text message and a default image, and
     * removes the image's click handler. Otherwise it prefers a cached local copy and hands the
     * bitmap load to CoverImageTarget.
     */
    final void loadQrCodeImage() {
        String path = group.getQrcode_img();
        if (StringUtils3.isEmpty(path)) {
            loadingProgress.setVisibility(View.GONE);
            reloadQrCodeText.setText("验证码图片不存在");
            reloadQrCodeText.setVisibility(View.VISIBLE);

            qrCodeImage.setImageResource(R.drawable.ic_default_image);
            qrCodeImage.setOnClickListener(null);
        } else {
            // 本地已缓存时优先加载本地文件
            String localPath = CachePaths.getImagePath(path);
            if (!StringUtils3.isEmpty(localPath)) {
                File file = new File(localPath);
                if (file.exists()) {
                    path = Uri.fromFile(new File(localPath))
                            .toString();
                }
            }
            // The reload message is hidden before loading, so a message left from an earlier
            // missing-image state does not stay on screen.
            reloadQrCodeText.setVisibility(View.GONE);
            Glide.with(context).asBitmap().load(path)
                    .into(new CoverImageTarget(this, localPath));
        }

    }

    private void openUpgrade() {
        VersionUpgradActivity.openReleaseDownloadPage(context);
    }

    /**
     * One shared click handler that picks the callback by view id. A view whose id matches no
     * branch does nothing.
     */
    private class ClickDispatcher implements OnClickListener {

        @Override
        public void onClick(View v) {

            if (v.getId() == com.gartetor.bookstore.R.id.btnShare) {
                listener.onShareClick();
            } else if (v.getId() == R.id.tvScanHint) {
                listener.onScanHintClick();
            } else if (v.getId() == R.id.tvInstructions) {
                listener.onInstructionsClick();
            } else if (v.getId() == R.id.rlAddMember) {
                listener.onAddMemberClick();
            } else if (v.getId() == R.id.rlCode) {
                listener.onCodeClick();
            } else if (v.getId() == R.id.rlIntroduct) {
                listener.onIntroductClick();
            } else if (v.getId() == R.id.ivAvatar) {
                // 点击头像的监听事件
                listener.onAvatarClick();
            }
        }
    }

    /**
     * The row is shown only when getModifyVisibleState() is not 0. The switch reflects
     * getMemberVisible(): 0 means off and any other value means on.
     */
    private void updateVisibleSwitch() {
        qrCodeVisibleSwitch.setOnCheckedChangeListener(null);
        if (groupAuth.getModifyVisibleState() == 0) {
            qrCodeVisibleLayout.setVisibility(View.GONE);
        } else {
            if (group.getMemberVisible() == 0) {
                qrCodeVisibleSwitch.setChecked(false);
            } else {
                qrCodeVisibleSwitch.setChecked(true);
            }
            qrCodeVisibleSwitch.setOnEditorActionListener(new FastClickEditorActionListenerD(this));
            qrCodeVisibleSwitch.setOnCheckedChangeListener(new ToggleCheckedChangeListenerD(this));
            qrCodeVisibleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Controlled by the getModifyExpose() permission; the switch state comes from getIsCheck(),
     * where 0 means off.
     */
    private void updateValidateSwitch() {
        validateSwitch.setOnCheckedChangeListener(null);
        if (groupAuth.getModifyExpose() == 0) {
            validateLayout.setVisibility(View.GONE);
        } else {
            if (group.getIsCheck() == 0) {
                validateSwitch.setChecked(false);
            } else {
                validateSwitch.setChecked(true);
            }
            validateSwitch.setOnEditorActionListener(new ValidateEditorActionListener(this));
            validateSwitch.setOnCheckedChangeListener(new ValidateCheckedListener(this));
            validateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown if any of the three permissions is 1; showing it also hides the do-not-disturb row.
     * Example: modifyExpose 0, modifyVisibleState 0, dismiss 1 shows the settings row.
     */
    private void updateGroupSetting() {
        if ((groupAuth.getModifyExpose() == 1) ||
                (groupAuth.getModifyVisibleState() == 1) ||
                (groupAuth.getDismiss() == 1)) {
            groupSettingLayout.setOnClickListener(new GroupSettingClickListener(this));
            groupSettingLayout.setVisibility(View.VISIBLE);
            redHintLayout.setVisibility(View.GONE);
        } else {
            groupSettingLayout.setVisibility(View.GONE);
        }
    }

    private void updateGroupChat() {
        if (groupAuth.getGroupChat() == 1) {
            groupChatLayout.setOnClickListener(new GroupChatClickListener(this));
            groupChatLayout.setVisibility(View.VISIBLE);
        } else {
            groupChatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only detaches the handler; the switch keeps its current checked state.
     */
    private void clearRedHintListener() {
        redHintSwitch.setOnCheckedChangeListener(null);
    }

    /**
     * When the permission is not 1, the handler is also cleared, so the hidden row cannot report
     * clicks.
     */
    private void updateAddMember() {
        if (groupAuth.getAddMem() == 1) {
            addMemberLayout.setOnClickListener(new ClickDispatcher());
            addMemberLayout.setVisibility(View.VISIBLE);
        } else {
            addMemberLayout.setOnClickListener(null);
            addMemberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other switches, the row is made visible before the state is restored; the
     * listener is still detached first, so no callback fires.
     */
    private void updateAttention() {
        attentionSwitch.setOnCheckedChangeListener(null);
        if (groupAuth.getShowAttentionSet() == 0) {
            attentionLayout.setVisibility(View.GONE);
        } else {
            attentionLayout.setVisibility(View.VISIBLE);
            if (group.getAttention() == 1) {
                attentionSwitch.setChecked(true);
            } else {
                attentionSwitch.setChecked(false);
            }
            attentionSwitch.setOnEditorActionListener(new AttentionEditorActionListener(this));
            attentionSwitch.setOnCheckedChangeListener(new AttentionCheckedListener(this));
        }
    }

    /**
     * Hidden when the permission is 0 or when getAddMem() is 1. Example: showActivitySet 1 and
     * addMem 0 show the row, checked only if getShowActivity() is 1.
     */
    private void updateActivitySwitch() {
        groupDynamicSwitch.setOnCheckedChangeListener(null);
        if (groupAuth.getShowActivitySet() == 0 || groupAuth.getAddMem() == 1) {
            groupDynamicLayout.setVisibility(View.GONE);
        } else {
            if (group.getShowActivity() == 1) {
                groupDynamicSwitch.setChecked(true);
            } else {
                groupDynamicSwitch.setChecked(false);
            }
            groupDynamicSwitch.setOnEditorActionListener(new ActivityEditorActionListener(this));
            groupDynamicSwitch.setOnCheckedChangeListener(new ActivityCheckedListener(this));
            groupDynamicLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same getModifyExpose() permission as the validate switch; checked only when
     * getIsShow() is 1.
     */
    private void updateShowSwitch() {
        showSwitch.setOnCheckedChangeListener(null);
        if (groupAuth.getModifyExpose() == 0) {
            showLayout.setVisibility(View.GONE);
        } else {
            if (group.getIsShow() == 1) {
                showSwitch.setChecked(true);
            } else {
                showSwitch.setChecked(false);
            }
            showSwitch.setOnEditorActionListener(new ShowEditorActionListener(this));
            showSwitch.setOnCheckedChangeListener(new ShowCheckedListener(this));
            showLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hidden when getShowLockAddSet() is 0; otherwise checked unless getLockAdd() is 0.
     */
    private void updateLockAddSwitch() {
        lockAddSwitch.setOnCheckedChangeListener(null);
        if (groupAuth.getShowLockAddSet() == 0) {
            lockAddLayout.setVisibility(View.GONE);
        } else {
            if (group.getLockAdd() == 0) {
                lockAddSwitch.setChecked(false);
            } else {
                lockAddSwitch.setChecked(true);
            }
            lockAddSwitch.setOnEditorActionListener(new LockAddEditorActionListener(this));
            lockAddSwitch.setOnCheckedChangeListener(new LockAddCheckedListener(this));
            lockAddLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the other switches, there is no permission check: the switch always gets both
     * handlers, and any nonzero getShowPic() turns it on.
     */
    private void updatePicSwitch() {
        picSwitch.setOnCheckedChangeListener(null);
        if (group.getShowPic() == 0) {
            picSwitch.setChecked(false);
        } else {
            picSwitch.setChecked(true);
        }
        picSwitch.setOnEditorActionListener(new FastClickEditorActionListener(this));
        picSwitch.setOnCheckedChangeListener(new ToggleCheckedChangeListener(this));
    }

    /**
     * Hides or shows the whole group chat view according to getShowGroupChatSet(), and restores
     * the switch from getShowGroupChat().
     */
    private void updateGroupChatSwitch() {
        groupChatSwitch.setOnCheckedChangeListener(null);
        if (groupAuth.getShowGroupChatSet() == 0) {
            groupChatView.setVisibility(View.GONE);
        } else {
            if (group.getShowGroupChat() == 0) {
                groupChatSwitch.setChecked(false);
            } else {
                groupChatSwitch.setChecked(true);
            }
            groupChatSwitch.setOnEditorActionListener(new FastClickEditorActionListenerB(this));
            groupChatSwitch.setOnCheckedChangeListener(new ToggleCheckedChangeListenerB(this));
            groupChatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only hides the row. Passing false leaves the visibility unchanged; updateActivitySwitch
     * decides it later in setGroup.
     */
    private void updateGroupDynamic(boolean singleGroup) {
        if (singleGroup) {
            groupDynamicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the picked date into a timestamp at 23:59 of that day before reporting it.
     */
    private class DateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker data, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            // DatePicker's month is zero-based, like Calendar's, so it is passed through
            // unchanged; the seconds are set to zero.
            c.set(year, month, day, 23, 59, 0);
            listener.onDateSet2(c.getTimeInMillis());
        }
    }

    /**
     * Can be called before or after setGroup, because the handlers read the field when an event
     * fires.
     */
    public void setOnChangedListener(GroupProfileListener listener) {
        this.listener = listener;
    }
}
