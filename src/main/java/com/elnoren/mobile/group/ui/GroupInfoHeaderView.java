/*
 * Header for a group info screen that inflates view_group_info_header and fills it from a Group in
 * setData. Which rows can be edited, are shown or respond to taps depends on flags from the
 * group's GroupAuth, where 1 grants the right; a null GroupAuth disables the rename, invite,
 * privacy and QR code controls. Taps and switch changes go through Header listener classes that
 * read the package-visible listener, group, context and memberDao fields and forward to a
 * GroupInfoHeaderListener set by the host. The unread-reminder switch saves directly through
 * GroupUnreadMessageDao, keyed by the group's bbsid, and does not go through the host listener.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.dao.GroupUnreadMessageDao;
import com.elnoren.mobile.group.widget.GroupHead;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.widget.Switch;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GroupInfoHeaderView extends RelativeLayout {
    Context context;
    private View headerView;
    private RelativeLayout nameLayout;
    private TextView nameText;
    private RelativeLayout createrLayout;
    private TextView createrText;
    private TextView createTimeText;
    private TextView topicCountText;
    private TextView memberCountText;
    private View avatarLayout;
    private GroupHead avatarView;
    private Switch redHintSwitch;
    private TextView authMethodText;
    private RelativeLayout qrCodeLayout;
    private TextView qrCodeLabel;
    private ImageView inviteButton;
    private ImageView deleteButton;
    private RelativeLayout privateLayout;
    private Switch privateSwitch;
    private RelativeLayout stateLayout;
    private TextView stateText;
    private RelativeLayout adminLayout;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    GroupInfoHeaderListener listener;
    /**
     * Height in pixels, captured once by HeaderHeightListener after the first layout; it is zero
     * before that.
     */
    int headerHeight;
    /**
     * The last group passed to setData. refreshAvatar reads it, and HeaderCreaterClickListener is
     * attached only in setData after this field is set.
     */
    Group group;
    /* 删除成员权限 */
    private int delMem = 0;
    GroupUnreadMessageDao memberDao;

    public GroupInfoHeaderView(Context context) {
        super(context);
        // Reads the current session user's id to choose the DAO, so a user must be logged in when
        // the view is built.
        memberDao = GroupUnreadMessageDao.getInstance(context, SessionManager.getInstance(context).getCurrentUser().getId());
        init(context);
    }

    public GroupInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        memberDao = GroupUnreadMessageDao.getInstance(context, SessionManager.getInstance(context).getCurrentUser().getId());
        init(context);
    }

    public GroupInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        memberDao = GroupUnreadMessageDao.getInstance(context, SessionManager.getInstance(context).getCurrentUser().getId());
        init(context);
    }

    /**
     * Shared by all constructors after memberDao is set; the layout is inflated without a parent,
     * so the MATCH_PARENT by WRAP_CONTENT params below decide its size.
     */
    private void init(Context context) {
        this.context = context;
        this.headerView = LayoutInflater.from(context).inflate(R.layout.view_group_info_header, null);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(headerView, layoutParams);
        bindViews(headerView);

        getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
    }

    /**
     * Caches child views, hides the invite button and the state row, and wires the delete button,
     * which is the only handler here that no permission controls.
     */
    private void bindViews (View headerView) {
        nameLayout = (RelativeLayout) headerView.findViewById(R.id.rlGroupName);
        nameText = (TextView) headerView.findViewById(R.id.tvGroupName);
        createrLayout = (RelativeLayout) headerView.findViewById(R.id.rlGroupCreater);
        createrText = (TextView) headerView.findViewById(R.id.tvGroupCreater);
        createTimeText = (TextView) headerView.findViewById(R.id.tvCreateTime);
        topicCountText = (TextView) headerView.findViewById(R.id.tvTopicCount);
        memberCountText = (TextView) headerView.findViewById(R.id.tvGroupMembers);
        avatarLayout = headerView.findViewById(R.id.rlGroupAvatar);
        avatarView = (GroupHead) headerView.findViewById(R.id.ivGroupAvatar);
        qrCodeLayout = (RelativeLayout) headerView.findViewById(R.id.rlGroupQRCode);
        qrCodeLabel = (TextView) headerView.findViewById(R.id.tvLabGroupQRCode);
        redHintSwitch = (Switch) headerView.findViewById(R.id.cbRedHint);
        authMethodText = (TextView) headerView.findViewById(R.id.tvAuthenticationMethod);
        inviteButton = (ImageView) headerView.findViewById(R.id.btnInvit);
        inviteButton.setVisibility(GONE);
        deleteButton = (ImageView) headerView.findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(new HeaderDeleteClickListener(this));
        privateLayout = (RelativeLayout) headerView.findViewById(R.id.rlPrivate);
        privateSwitch = (Switch) headerView.findViewById(R.id.cbPrivate);
        stateLayout = (RelativeLayout) headerView.findViewById(R.id.rlGroupState);
        stateLayout.setVisibility(GONE);
        stateText = (TextView) headerView.findViewById(R.id.tvGroupState);
        adminLayout = (RelativeLayout) headerView.findViewById(R.id.rlAdmin);
    }

    @SuppressWarnings("deprecation")
    public void setData(Group group) {
        if (null == group) return;
        this.group = group;

        // 设置讨论组名称
        if (group.getGroupAuth() != null &&
                group.getGroupAuth().getModifyName() == 1) {
            // With rename permission the name gets a trailing arrow 6 dp from the text, and the
            // name and avatar rows both respond to taps; the auth-method text is set only on this
            // path.
            Drawable drawable = getResources().
                    getDrawable(com.elnoren.reserveseat.R.drawable.ic_group_info_right_arrow);
            nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            nameText.setCompoundDrawablePadding(
                    DisplayUtils.dp2px(context, 6.0F));
            nameLayout.setOnClickListener(new HeaderNameClickListener(this, group));

            avatarLayout.setOnClickListener(new HeaderAvatarClickListener(this));
            if (this.group.getIsCheck() == 1) {
                authMethodText.setText("需要身份验证");
            } else {
                authMethodText.setText("允许任何人加入");
            }
        } else {
            // Without rename permission the arrow, padding and name tap are cleared, because this
            // view may have been filled earlier for a group that allowed renaming.
            nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            nameText.setCompoundDrawablePadding(DisplayUtils.dp2px(context, 0.0F));
            nameLayout.setOnClickListener(null);
        }
        try {
            nameText.setText(group.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置群组创建者
        createrLayout.setVisibility(View.GONE);
        // The creator row is hidden just above but still gets a handler, which opens the creator's
        // profile if the row is shown later.
        createrLayout.setOnClickListener(new HeaderCreaterClickListener(this));

        // 设置群组创建时间
        if (group.getCreateTime() > 0) {
            // Only positive timestamps are shown, read as milliseconds since the epoch; for
            // example 86400000 formats as 1970-01-02 in UTC, while 0 or a negative value leaves
            // the earlier text in place.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String time = dateFormat.format(new Date(group.getCreateTime()));
            createTimeText.setText(time);
        }

        // 设置群组创建人姓名
        createrText.setText(group.getCreateRealName());

        // 设置主题个数
        topicCountText.setText(group.getTopic_Count() + "个");

        // 设置成员数
        if (group.getMem_count() >= 0) {
            // Negative counts are skipped, so -1 keeps the previous text, while 12 shows as (12人).
            memberCountText.setText("(" + group.getMem_count() + "人)");
        }

        // 设置群组logo
        if (group.getLogo_img() == null) {
            // Without a logo the avatar is built from the group's photo list; with one, the logo's
            // getLitimg URL is loaded.
            avatarView.setPhotoList(group.getPhotoList());
        } else {
            avatarView.setUrl(group.getLogo_img().getLitimg());
        }

        // 群组封面
        avatarView.setOnClickListener(new HeaderLogoClickListener(this, group));

        // 设置未读消息是否提醒开关
        boolean isCancelRemind = this.memberDao.isCancelUnreadMsgRemind(group.getBbsid());
        // The switch shows the inverse of the stored cancel-remind flag, matching its listener,
        // which saves the inverse of the checked state.
        redHintSwitch.setOnCheckedChangeListener(null);
        redHintSwitch.setChecked(!isCancelRemind);
        redHintSwitch.setOnCheckedChangeListener(new HeaderExposeCheckListener(this, group));

        // 设置权限相关信息
        int addMem = 0;
        int modifyExpose = 0;
        // addMem and modifyExpose start at 0 on each call, so a missing GroupAuth hides the invite
        // and privacy controls; delMem is a field and keeps its last value in that case.
        if (group.getGroupAuth() != null) {
            // 设置群成员加入权限
            addMem = group.getGroupAuth().getAddMem();
            // 设置群成员删除权限
            delMem = group.getGroupAuth().getDelMem();
            // 设置讨论组展示权限
            modifyExpose = group.getGroupAuth().getModifyExpose();
        }
        // HeaderInviteClickListener is attached only when adding members is allowed;
        // setBtnInvitEnableState can later disable taps without hiding the button.
        if (addMem == 1) {
            inviteButton.setVisibility(VISIBLE);
            inviteButton.setOnClickListener(new HeaderInviteClickListener(this));
        } else {
            inviteButton.setVisibility(GONE);
        }

        // Cleared before any setChecked so that restoring the saved visibility does not send
        // onPrivateChanged to the host.
        privateSwitch.setOnCheckedChangeListener(null);
        if (modifyExpose == 1) {
            // isShow 1 maps to checked, and any other value to unchecked.
            privateSwitch.setChecked(this.group.getIsShow() == 1);
            privateSwitch.setOnCheckedChangeListener(new HeaderPrivateCheckListener(this));
        } else {
            // Without expose permission the switch row is hidden and stateText receives the
            // group's public-state name.
            privateLayout.setVisibility(GONE);
            stateText.setText(group.getIspublicName());
        }

        // 显示群二维码布局
        if (group.getGroupAuth() != null &&
                group.getGroupAuth().getShowBarcode() == 1) {
            // The QR row is shown with an arrow and a click handler only when showBarcode is 1.
            qrCodeLayout.setVisibility(View.VISIBLE);
            qrCodeLayout.setOnClickListener(new HeaderQrCodeClickListener(this));
            Drawable drawable = getResources().
                    getDrawable(com.elnoren.reserveseat.R.drawable.ic_group_info_right_arrow);
            qrCodeLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            qrCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the logo part of setData again for the stored group; it does nothing before setData has
     * been called with a group.
     */
    public void refreshAvatar() {
        if (group != null) {
            if (group.getLogo_img() == null) {
                avatarView.setPhotoList(group.getPhotoList());
            } else {
                // 设置群组logo
                avatarView.setUrl(group.getLogo_img().getLitimg());
            }
        }
    }

    /**
     * Shows a bitmap directly, bypassing the logo and photo-list logic until the next setData or
     * refreshAvatar.
     */
    public void setGroupAvatar(Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
    }

    // header点击监听
    public interface GroupInfoHeaderListener {
        void onNameClick(Group group);
        void onQrCodeClick();
        void onAuthMethodClick();
        void onInviteClick();
        void onDeleteClick();
        void onAvatarClick();
        void onStateClick();
        /**
         * Receives 1 when the privacy switch is turned on and 0 when it is turned off, from
         * HeaderPrivateCheckListener.
         */
        void onPrivateChanged(int isPrivateChecked);
    }

    public void setGroupInfoHeaderListener(GroupInfoHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * 获取删除群成员权限
     */
    public int getDelMem() {
        // 1 when the last GroupAuth seen by setData allowed removing members; it is 0 until a
        // group with a GroupAuth has been set.
        return delMem;
    }

    /**
     * 隐藏删除按钮（参数不起作用）
     */
    public void setBtnDeleteVisiable(boolean visiable) {
        deleteButton.setVisibility(GONE);
    }

    /**
     * 设置加号按钮可<样式>点击
     */
    public void setBtnInvitEnableState(boolean enable) {
        // Both clickability and the icon change, so a disabled button ignores taps but stays
        // visible.
        inviteButton.setClickable(enable);
        inviteButton.setImageResource(enable ? R.drawable.ic_group_invite :
                R.drawable.ic_group_invite_disable);
    }

    /**
     * 打开用户信息页面
     */
    protected void openUserInfo(int uid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        // The uid is sent as a String extra, so 42 becomes "42"; HeaderCreaterClickListener first
        // parses it from the creator id.
        intent.putExtra("uid", "" + uid);
        context.startActivity(intent);
    }
}
