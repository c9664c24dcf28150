/*
 * Shows another user's profile screen and lets the viewer act on it. The uid or puid arrives in
 * the fragment arguments, and onViewCreated starts a profile load through the LoaderManager. When
 * that load succeeds, the server's UserProfile replaces the local one and drives the rest of the
 * screen: the three tab pages, the flower statistics, the follow-status request (skipped when the
 * profile is the current user's) and the header views. Clicks start friend validation, remark
 * editing, banning, chat or forwarding. The results come back through onActivityResult or the ban
 * loader, which update the shared userProfile, isFollower and friendMark state and the matching
 * views.
 */
package com.elnoren.mobile.login.personalInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.manager.ChatGroupCreator;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.chat.util.ChatUtil;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.ImageUrlUtils;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.group.ui.UserAvatarViewerActivity;
import com.elnoren.mobile.group.widget.UserForwordInfo;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.UserRemarkActivity;
import com.elnoren.mobile.main.Model.CurrentUserAuth;
import com.elnoren.mobile.main.ui.CurrentUserAuthManager;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.loader.MsgLoader;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.to.TMsg;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every loader here follows the same pattern: the id is destroyed before initLoader and destroyed
 * again when its result arrives. LoaderManager.initLoader reuses an existing loader with the same
 * id and ignores new arguments, so without the destroy a second request would return the old
 * result instead of using the new URL.
 */
public class PersonInfoFragment extends BaseFragment implements View.OnClickListener {
    private static final int LOADER_ID_PROFILE = 64001;
    private static final int LOADER_ID_FOLLOW = 64002;
    private static final int LOADER_ID_BAN = 64775;
    private static final int REQUEST_ADD_FRIEND = 65284;
    private static final int REQUEST_REMARK = 65285;

    private static final int AVATAR_SIZE_DP = 180;
    private static final int MAX_IMAGE_SIZE = 1024;

    /**
     * Values of UserProfile.getSign_ban(); the ban button, the confirm dialog and the ban result
     * handler all branch on these two values.
     */
    public static final int STATE_UNBANNED = 0;
    public static final int STATE_BANNED = 1;

    /**
     * Holds the avatar width and height read from integer resources in onViewCreated; loadAvatar
     * appends them as the w and h query values for avatars not matched by the photo.example check.
     */
    private ImageSize imageLoader;

    private LoaderManager loaderManager;
    private FlowerManager flowerManager;
    private ContactManager personGroupManager;
    PersonDao remarkManager;

    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private ImageView avatarView;
    private TextView nameView;
    private ImageView sexView;
    private StatisUserDataView statisDataView;
    private TextView userStateTagView;
    private TextView focusedTagView;
    private Button commonButton;
    private Button startIMButton;
    private View remarkLayout;
    private TextView remarkLabelView;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View standardInfoView;

    private Button voiceButton;
    private Button banButton;
    private View bottomButtonsView;

    View loadingView;

    /**
     * Follow flags parsed from the follow-status response. isFollower selects the commonButton
     * action and the remark text style; isFollowed only matters in updateFollowButton.
     */
    boolean isFollower = false;
    boolean isFollowed = false;

    /**
     * Alias shown in the remark row; filled from PersonDao when the viewer follows the user,
     * cleared otherwise, and replaced by the remark returned from UserRemarkActivity.
     */
    private String friendMark = "";

    /**
     * Starts as a stub holding only uid and puid from the arguments and is replaced by the server
     * copy once the profile load succeeds, so most fields are empty until then.
     */
    private UserProfile userProfile;
    UserFlower userFlower;
    PersonalDynamicFragment userContactFragment;

    /**
     * Gets the loader manager and the singleton managers here so they exist before onViewCreated
     * calls loadProfile.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loaderManager = getLoaderManager();
        flowerManager = FlowerManager.getInstance();
        remarkManager = PersonDao.getInstance(this.activity);
        personGroupManager = ContactManager.getInstance(this.activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_personinfo_view, null);
        bindViews(v);
        return v;
    }

    /**
     * Looks up every view once and wires all clickable ones to this fragment, so onClick tells
     * them apart by identity comparison against these fields.
     */
    private void bindViews(View v) {
        titleView = (TextView) v.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(R.string.personal_info);
        leftButton = (Button) v.findViewById(com.gartetor.core.R.id.btnLeft);
        rightButton = (Button) v.findViewById(com.gartetor.core.R.id.btnRight);

        avatarView = (CircleImageView) v.findViewById(R.id.ivAvatar);
        nameView = (TextView) v.findViewById(R.id.tvPersonName);
        sexView = (ImageView) v.findViewById(R.id.ivSex);
        statisDataView = (StatisUserDataView) v.findViewById(R.id.statisDataView);
        statisDataView.setUseEmptyData(true);
        userStateTagView = (TextView) v.findViewById(R.id.tvUserStateTag);
        focusedTagView = (TextView) v.findViewById(R.id.tvFocusedTag);
        commonButton = (Button) v.findViewById(R.id.btnCommon);
        remarkLayout = v.findViewById(R.id.rlRemark);
        remarkLabelView = (TextView) v.findViewById(R.id.tvRemarkLabel);

        tabLayout = (TabLayout) v.findViewById(R.id.info_tabs);
        viewPager = (ViewPager) v.findViewById(R.id.info_vp);

        standardInfoView = v.findViewById(R.id.rlStandardInfo);

        voiceButton = (Button) v.findViewById(R.id.btnVoice);
        startIMButton = (Button) v.findViewById(R.id.btnStartIM);
        banButton = (Button) v.findViewById(R.id.btnBan);
        bottomButtonsView = v.findViewById(R.id.llBottomBtn);

        loadingView = v.findViewById(io.vov.vitamio.R.id.loading);

        avatarView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_shared, 0, 0, 0);
        rightButton.setOnClickListener(this);
        leftButton.setVisibility(View.VISIBLE);
        // With three tab pages, an off-screen limit of 3 keeps every page alive when switching
        // tabs.
        viewPager.setOffscreenPageLimit(3);

        commonButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        startIMButton.setOnClickListener(this);
        banButton.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
    }

    /**
     * Builds the three tab pages from the loaded profile, so it must run after userProfile holds
     * the server copy; the page titles come from the string array in the same order as the pages
     * are added.
     */
    private void setupTabs() {
        String[] titles = getResources().getStringArray(R.array.tab_items_person_info);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        userContactFragment = new PersonalDynamicFragment();
        Bundle contactDynamicArgs = new Bundle();
        contactDynamicArgs.putSerializable("user",userProfile);
        userContactFragment.setArguments(contactDynamicArgs);
        pagerAdapter.addPage(userContactFragment, titles[0]);

        HisActivesFragment activesFragment = new HisActivesFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", userProfile);
        args.putParcelable("userFlowerData",userFlower);
        activesFragment.setArguments(args);
        pagerAdapter.addPage(activesFragment, titles[1]);

        UserDetailFragment detailFragment = new UserDetailFragment();
        Bundle userArgs = new Bundle();
        userArgs.putSerializable("user",userProfile);
        detailFragment.setArguments(contactDynamicArgs);
        pagerAdapter.addPage(detailFragment, titles[2]);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        int currentPage = viewPager.getCurrentItem();
        // Replaces each tab's default view with a TextView from item_tab_layout and marks only the
        // page that is current at setup time as selected.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView tvTitle = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_tab_layout, null);
            tvTitle.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setCustomView(tvTitle);

            if (i == currentPage) {
                tvTitle.setSelected(true);
            }
        }

        // A user cannot set a remark or group for themselves, so the remark row is hidden on one's
        // own profile.
        if(isSelf(userProfile)) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();

        String uid = args.getString("uid");
        String puid = args.getString("puid");
        if (StringUtils3.isEmpty(uid) && StringUtils3.isEmpty(puid)) {
            ToastUtils.showMessage(getActivity(), "用户不存在");
            getActivity().finish();
            return;
        }

        userProfile = new UserProfile();

        if (!StringUtils3.isBlank(uid)) {
            userProfile.setUid(uid);
        }

        if (!StringUtils3.isBlank(puid)) {
            userProfile.setPuid(puid);
        }

        int width = getResources().getInteger(R.integer.avatar_width);
        int height = getResources().getInteger(R.integer.avatar_height);
        imageLoader = new ImageSize(width, height);
        loadProfile();
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            activity.finish();
        } else if (v == avatarView) {
            openAvatar();
        } else if (v == rightButton) {
            forwardProfile();
        } else if (v == commonButton) {
            // When isFollower is true the request goes through addFriend, which passes isDelete
            // false, so ValidateFriendActivity receives true as its last argument; otherwise it
            // receives false.
            if (isFollower) {
                addFriend(userProfile);
            } else {
                removeFriend(userProfile);
            }
        } else if (v == startIMButton) {
            startChat();
        } else if (v == voiceButton) {
            if (!StringUtils3.isEmpty(userProfile.getUid())) {
                ChatUtil.startVoiceCall(activity, userProfile.getUid());
            } else {
                ToastUtils.showToast(activity, R.string.persioninfo_uid_null);
            }
        } else if (v == banButton) {
            // Banning asks for confirmation through a dialog, while lifting a ban sends the
            // request straight away.
            if (userProfile.getSign_ban() == STATE_UNBANNED) {
                confirmBan();
            } else {
                updateBan(STATE_UNBANNED);
            }
        } else if (v == remarkLayout) {
            openRemark();
        }
    }

    /**
     * Opens the avatar viewer with a larger image URL; with no picture it only shows a toast,
     * whose wording depends on whether the profile is the viewer's own.
     */
    private void openAvatar() {
        if (StringUtils3.isEmpty(userProfile.getPic())) {
            if (isSelf(userProfile)) {
                ToastUtils.showToast(activity, R.string.msg_you_haven_t_upload_picture);
            } else {
                ToastUtils.showToast(activity, "用户还没有上传头像");
            }
        } else {
            String imagePath;
            String avatarUrl = userProfile.getPic();
            if (avatarUrl.contains("photo.example")) {
                imagePath = ImageUrlUtils.toOriginalUrl(avatarUrl);
            } else {
                imagePath = avatarUrl + "w=1024&h=1024";
            }
            Intent intent = new Intent(activity, UserAvatarViewerActivity.class);
            Bundle args = new Bundle();
            intent.putExtra("args", args);
            args.putString("imageUrl", imagePath);
            activity.startActivity(intent);
        }
    }

    /**
     * Chats by uid when the profile has one. Without a uid it creates a chat group from the
     * contact's email, phone and name instead.
     */
    private void startChat() {
        if (!TextUtils.isEmpty(userProfile.getUid())) {
            Intent i = new Intent(activity, ChattingActivity.class);
            i.putExtra("imUsername", userProfile.getUid());
            i.putExtra("showUsername", userProfile.getNick());
            i.putExtra("avatarUrl", userProfile.getPic());
            startActivity(i);
        } else {
            forwardContact();
        }
    }

    private void forwardContact() {
        SelPersonInfo info = new SelPersonInfo();
        ContactPersonInfo data = new ContactPersonInfo();
        data.setEmail(userProfile.getEmail());
        data.setPhone(userProfile.getPhone());
        data.setName(userProfile.getName());
        data.setType(2);
        info.list_person.add(data);

        ChatGroupCreator task = new ChatGroupCreator(activity, info, new ContactSendListener(this));
        task.createGroup();
    }

    private void confirmBan() {
        final CustomerDialog alertDialog = new CustomerDialog(activity);
        alertDialog.setMessage("确定要禁言吗？");
        alertDialog.setNegativeButton("取消", new CancelDialogListener(this, alertDialog));
        alertDialog.setPositiveButton("确定", new ConfirmBanListener(this));
        alertDialog.show();
    }

    /**
     * Sends the ban or unban request for the profile's uid; status is turned into a string with
     * status + "" for the URL. The outcome is handled in BanLoaderCallbacks.handleBanResult, which
     * hides the loading view again.
     */
    void updateBan(int status) {
        loaderManager.destroyLoader(LOADER_ID_BAN);
        loadingView.setVisibility(View.VISIBLE);
        String apiUrl = ApiUrls.getSignBanUrl(userProfile.getUid(), status + "");
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.initLoader(LOADER_ID_BAN, args, new BanLoaderCallbacks());
    }

    private void forwardProfile() {
        UserForwordInfo userForwordInfo = UserForwordInfo.castUserInfo(userProfile);
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(20);
        sourceData.setUserForwordInfo(userForwordInfo);
        ForwardAttachments.launchForward(activity, sourceData);
    }

    private void addFriend(UserProfile person) {
        validateFriend(person, false);
    }

    private void removeFriend(UserProfile person) {
        validateFriend(person, true);
    }

    /**
     * Both add and remove open ValidateFriendActivity with REQUEST_ADD_FRIEND; onActivityResult
     * toggles isFollower on RESULT_OK instead of reloading the follow status.
     */
    private void validateFriend(UserProfile person, boolean isDelete) {
        ValidateFriendActivity.startWithId(activity, REQUEST_ADD_FRIEND, person.getUid(), !isDelete);
    }

    /**
     * The share button stays hidden until a profile load succeeds, because forwardProfile needs
     * the full profile. The request URL combines the target uid, the current user's id and the
     * target puid.
     */
    private void loadProfile() {

        loaderManager.destroyLoader(LOADER_ID_PROFILE);
        rightButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        UserInfo userInfo = SessionManager.getInstance(activity).getCurrentUser();

        String url = ApiUrls.getUserProfileUrl(userProfile.getUid(), userInfo.getId(), userProfile.getPuid());
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_ID_PROFILE, args, new UserProfileLoaderCallbacks());
    }

    /**
     * Fills the header from userProfile. The name turns blue when getSign_rname() is above 0 and
     * dark gray otherwise, and the sex icon is cleared for any value other than 0 or 1. The bottom
     * action buttons are shown only on other users' profiles.
     */
    private void updateUserInfo() {
        loadAvatar();

        if (StringUtils3.isEmpty(userProfile.getName())) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText("");
        } else {
            int signRname = userProfile.getSign_rname();
            if (signRname > 0) {
                nameView.setTextColor(Color.parseColor("#0099ff"));
            } else {
                nameView.setTextColor(Color.parseColor("#333333"));
            }

            nameView.setText(userProfile.getName());
        }

        if (userProfile.getSex() == 0) {
            sexView.setImageResource(R.drawable.female);
        } else if (userProfile.getSex() == 1) {
            sexView.setImageResource(R.drawable.male);
        } else {
            sexView.setImageBitmap(null);
        }

        if (isSelf(userProfile)) {
            bottomButtonsView.setVisibility(View.GONE);
        } else {
            updateBanButton();
            bottomButtonsView.setVisibility(View.VISIBLE);
        }
    }

    private void loadAvatar() {
        String url = userProfile.getPic();
        if (url == null || url.trim().equals("")) {
            avatarView.setImageResource(R.drawable.icon_user_head_portrait);
        } else {
            if (url.contains("photo.example")) {
                url = ImageUrlUtils.getLargeUrl(activity, url);
            } else {
                // For a 200 by 200 avatar size this appends "w=200&h=200" to the picture URL.
                url = url + String.format("w=%d&h=%d", imageLoader.getWidth(), imageLoader.getHeight());
            }
            CommonUtils2.loadImage(activity, url, avatarView);
        }
    }

    /**
     * Skipped when there is no signed-in user or the session is a guest one; otherwise
     * FlowerManager loads the flower data using both the viewer's id and the target's uid and
     * puid.
     */
    private void loadFlowerStatus() {
        UserInfo userInfo = getCurrentUser();
        if (userInfo == null || SessionManager.getInstance(activity).isGuest()) {
            return;
        }

        flowerManager.loadUserFlowers(activity, loaderManager, userInfo.getId(), userProfile.getUid(), userProfile.getPuid(), new FlowerLoadListener(this));
    }

    /**
     * bindFlowerData returns how many statistics it bound; with 0 the whole statistics view is
     * hidden rather than left empty.
     */
    void updateFlowers(UserFlowerData flowerData) {
        int statisNum = statisDataView.bindFlowerData(flowerData, toUserInfo());
        if (statisNum == 0) {
            statisDataView.setVisibility(View.GONE);
        } else {
            statisDataView.setVisibility(View.VISIBLE);
        }
    }

    // Moves the info row below the name when it does not fit beside it.
    final void adjustInfoLayout() {
        RelativeLayout nameLayout = (RelativeLayout) standardInfoView.findViewById(com.gartetor.core.R.id.rlContent).findViewById(R.id.rlName);
        RelativeLayout rlAvatar = (RelativeLayout) standardInfoView.findViewById(R.id.rlAvatar);
        RelativeLayout rlRight = (RelativeLayout) standardInfoView.findViewById(com.gartetor.core.R.id.rlRight);
        RelativeLayout infolayout = (RelativeLayout) standardInfoView.findViewById(R.id.rlInfoOther);

        int parentWidth = getScreenWidth();
        int avatarWidth = measureWidth(rlAvatar);
        int rightWidth = measureWidth(rlRight);
        int nameWidth = measureWidth(nameView);

        int genderWidth = measureWidth(sexView);
        int statisWidth = measureWidth(statisDataView);

        int nameSpace = DisplayUtil.dpToPx(activity, 12.0F);
        int contentSpace = DisplayUtil.dpToPx(activity, 10.0F);

        // Width left for the name row after the avatar, the right column, three 12dp gaps and an
        // 18dp margin. On a 1080 px wide screen at density 3, with a 240 px avatar and a 180 px
        // right column, this gives 1080 - 240 - 180 - 108 - 54 = 498 px.
        int remaindParentWidth = parentWidth - avatarWidth - rightWidth - nameSpace * 3 - DisplayUtil.dpToPx(activity, 18.0F);

        // Name, gender icon, one 10dp gap and the statistics; the state tag counts only while it
        // is visible. In the example above, if this sum exceeds 498 px the info row is placed
        // below the name layout.
        int totalNeedWidth = nameWidth + genderWidth + contentSpace + statisWidth;

        if (userStateTagView.getVisibility() == View.VISIBLE) {
            int userStateTagWidth = measureWidth(userStateTagView);
            totalNeedWidth += userStateTagWidth;
        }

        if (totalNeedWidth > remaindParentWidth) {
            RelativeLayout.LayoutParams data = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            data.addRule(RelativeLayout.BELOW, nameLayout.getId());

            infolayout.setLayoutParams(data);
        }
    }

    /**
     * Measures with an UNSPECIFIED spec of size 0, so each view reports its natural content width
     * regardless of the current layout constraints.
     */
    private int measureWidth(final View v) {
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, heightSpec);
        return v.getMeasuredWidth();
    }

    private int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Only requested for other users' profiles; the response sets isFollower and isFollowed and
     * then calls updateFollowButton.
     */
    private void loadFollowStatus() {
        loaderManager.destroyLoader(LOADER_ID_FOLLOW);
        loadingView.setVisibility(View.VISIBLE);
        String url = ApiUrls.getFollowStatusUrl(userProfile.getUid(), userProfile.getPuid());

        Bundle args = new Bundle();
        args.putString("apiUrl", url);

        loaderManager.initLoader(LOADER_ID_FOLLOW, args, new FollowStatusLoaderCallbacks());
    }

    /**
     * Three states. Mutual follow shows the "added friend" text and the voice-call button and
     * hides the followed tag. Following only shows the "focused" text. Not following shows the
     * blue follow button, with the followed tag visible when the other user follows the viewer.
     * The layout is re-checked afterwards because the tag and button visibility change the widths
     * adjustInfoLayout measures.
     */
    private void updateFollowButton() {
        if (isFollower && isFollowed) {
            commonButton.setBackgroundResource(R.drawable.gray_btn_border_top5_left7);
            commonButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.account_gray));
            commonButton.setText(R.string.persioninfo_added_friend);
            commonButton.setVisibility(View.VISIBLE);
            focusedTagView.setVisibility(View.GONE);
            voiceButton.setVisibility(View.VISIBLE);
            updateRemarkLabel(true);
        } else if (isFollower) {
            commonButton.setBackgroundResource(R.drawable.gray_btn_border_top5_left7);
            commonButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.account_gray));
            commonButton.setText(R.string.user_Focused);
            commonButton.setVisibility(View.VISIBLE);
            voiceButton.setVisibility(View.GONE);
            updateRemarkLabel(true);
        } else {
            commonButton.setBackgroundResource(R.drawable.blue_btn_border_top5_left7);
            commonButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.user_change_btn));
            commonButton.setText(R.string.user_unFocus);
            commonButton.setVisibility(View.VISIBLE);
            voiceButton.setVisibility(View.GONE);

            if (isFollowed) {
                focusedTagView.setVisibility(View.VISIBLE);
            } else {
                focusedTagView.setVisibility(View.GONE);
            }

            updateRemarkLabel(false);
        }

        adjustInfoLayout();
    }

    /**
     * The ban button appears only for a current user whose auth role is 1. A sign_ban value other
     * than the two known states leaves the button's text and background as they were but still
     * shows it.
     */
    private void updateBanButton() {
        CurrentUserAuth userAuth = CurrentUserAuthManager.getInstance(activity).getCurrentAuth();
        if (userAuth != null && userAuth.getRole() == 1) {
            int signBan = userProfile.getSign_ban();
            if (signBan == STATE_UNBANNED) {
                banButton.setBackgroundResource(R.drawable.btn_red_color_bg);
                banButton.setText("禁言");
            } else if (signBan == STATE_BANNED) {
                banButton.setBackgroundResource(R.drawable.btn_gray_bg);
                banButton.setText("已禁言");
            }

            banButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the profile, the current alias and the follow flag to UserRemarkActivity; the edited
     * remark returns under REQUEST_REMARK.
     */
    private void openRemark() {
        Intent intent = new Intent(activity, UserRemarkActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("userInfo", userProfile);
        args.putString("friendMark", friendMark);
        args.putBoolean("isMyAttent", isFollower);
        intent.putExtra("args", args);
        activity.startActivityForResult(intent, REQUEST_REMARK);
    }

    /**
     * The stored alias is read only when the viewer follows the user; otherwise the alias is reset
     * to empty, so the remark row shows group information only.
     */
    private void updateRemarkLabel(boolean hasFriendMark) {
        if (hasFriendMark) {
            friendMark = PersonDao.getInstance(activity).getAliasByPuid(userProfile.getPuid());
        } else {
            friendMark = "";
        }
        String groupNames = getGroupNames();
        setRemarkText(friendMark, groupNames);
    }

    /**
     * Looks groups up by uid first and by puid only when uid is empty. For groups A, B and C the
     * result is "分组：A、B、C". With no groups, or no identifier, it returns null.
     */
    private String getGroupNames() {
        String groupNames = null;
        List<PersonGroup> pGroups = null;
        if (!StringUtils3.isEmpty(userProfile.getUid())) {
            pGroups = personGroupManager.getGroupsByUid(userProfile.getUid());
        } else if (!StringUtils3.isEmpty(userProfile.getPuid())) {
            pGroups = personGroupManager.getGroupsByPuid(userProfile.getPuid());
        }

        if (pGroups != null && !pGroups.isEmpty()) {
            int groupsSize = pGroups.size();
            String groupNamesTemp = "";
            for (int i = 0; i < groupsSize; i++) {
                if (i == groupsSize - 1) {
                    groupNamesTemp = groupNamesTemp + pGroups.get(i).getName();
                } else {
                    groupNamesTemp = groupNamesTemp + pGroups.get(i).getName() + "、";
                }
            }
            groupNames = "分组：" + groupNamesTemp;
        }
        return groupNames;
    }

    /**
     * Builds the remark row text and greys the label parts. In the span calls that use the fixed
     * length 3, that length matches the three-character "分组：" prefix added by getGroupNames.
     */
    private void setRemarkText(String friendMark, String groupNames) {
        SpannableString ss = null;
        if (isFollower) {
            if (StringUtils3.isEmpty(friendMark) && StringUtils3.isEmpty(groupNames)) {
                groupNames = getString(R.string.make_group_default);
                ss = new SpannableString(groupNames);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FF999999"));
                ss.setSpan(fcs, 0, groupNames.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (!StringUtils3.isEmpty(friendMark) && !StringUtils3.isEmpty(groupNames)) {
                groupNames = friendMark + "，" + groupNames;
                ss = new SpannableString(groupNames);
                int start = friendMark.length() + 1;
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FF999999"));
                ss.setSpan(fcs, start, start + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // An alias without groups is shown as plain text, since ss stays null and the
                // fallback setText below uses groupNames.
                if (!StringUtils3.isEmpty(friendMark)) {
                    groupNames = friendMark;
                } else {
                    if (!StringUtils3.isEmpty(groupNames)) {
                        ss = new SpannableString(groupNames);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FF999999"));
                        ss.setSpan(fcs, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        groupNames = "";
                    }
                }
            }
        } else {
            if (StringUtils3.isEmpty(groupNames)) {
                groupNames = getString(R.string.group_label);
                ss = new SpannableString(groupNames);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FF999999"));
                ss.setSpan(fcs, 0, groupNames.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss = new SpannableString(groupNames);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FF999999"));
                ss.setSpan(fcs, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (ss != null) {
            remarkLabelView.setText(ss);
        } else {
            remarkLabelView.setText(groupNames);
        }
    }

    private UserInfo getCurrentUser() {
        return SessionManager.getInstance(activity).getCurrentUser();
    }

    /**
     * Treats the profile as the viewer's own when either the uid matches the session user's id or
     * the puids match.
     */
    private boolean isSelf(UserProfile userProfile) {
        UserInfo userInfo = getCurrentUser();
        return StringUtils3.isEqual(userInfo.getId(), userProfile.getUid())
                || StringUtils3.isEqual(userInfo.getPuid(), userProfile.getPuid());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_ADD_FRIEND:
                // Toggles the local follow flag only when the profile has some identifier, then
                // refreshes the dynamic tab, which was created in setupTabs and may still be null.
                if (!StringUtils3.isEmpty(userProfile.getUid()) || !StringUtils3.isEmpty(userProfile.getPuid())) {
                    isFollower = !isFollower;
                    updateFollowButton();
                    if (userContactFragment != null)
                        userContactFragment.refresh();
                }
                break;
            case REQUEST_REMARK:
                // The returned remark is shown at once, but it is written to PersonDao only when
                // non-empty; an empty remark updates the label without changing the stored alias.
                if (data != null) {
                    Bundle args = data.getBundleExtra("args");
                    if (args != null) {
                        friendMark = args.getString("remark");
                        String groupNames = getGroupNames();
                        setRemarkText(friendMark, groupNames);
                        if (!StringUtils3.isEmpty(friendMark)) {
                            PersonDao.getInstance(activity).updateAliasByPuid(userProfile.getPuid(), friendMark);
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }

    }

    public Intent getTargetIntent() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Keeps pages and titles in two parallel lists filled by addPage, so index i of each list
     * refers to the same tab; getItem returns the instances built in setupTabs rather than
     * creating new ones.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;
        private final List<String> titles;;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<Fragment>();
            titles = new ArrayList<String>();
        }

        public void addPage(Fragment v, String title) {
            fragments.add(v);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

    /**
     * Handles only LOADER_ID_PROFILE; any other id makes onCreateLoader return null.
     */
    class UserProfileLoaderCallbacks implements LoaderManager.LoaderCallbacks<TMsg<UserProfile>> {

        private UserProfileLoaderCallbacks() {
        }

        @Override
        public Loader<TMsg<UserProfile>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_ID_PROFILE) {
                return new MsgLoader<>(activity, args, UserProfile.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TMsg<UserProfile>> loader, TMsg<UserProfile> tMsg) {
            handleProfileResult(loader, tMsg);
        }

        public void handleProfileResult(Loader<TMsg<UserProfile>> loader, TMsg<UserProfile> tMsg) {
            loaderManager.destroyLoader(LOADER_ID_PROFILE);
            loadingView.setVisibility(View.GONE);

            // Result 1 means success. The server profile replaces userProfile before setupTabs and
            // the other loads, because they all read that field. A copy is saved on a separate
            // thread through ProfileSaveTask. The share button is shown whenever the result is 1,
            // even if the message carries no profile.
            if (tMsg.getResult() == 1) {
                UserProfile up = tMsg.getMsg();
                if (up != null) {
                    new Thread(new ProfileSaveTask(this, up)).start();
                    userProfile = up;
                    setupTabs();
                    loadFlowerStatus();
                    if (!isSelf(userProfile)) {
                        loadFollowStatus();
                    }
                    updateUserInfo();
                }

                rightButton.setVisibility(View.VISIBLE);
            } else {
                // On failure the server's message is shown, or a generic load-failed message when
                // it is empty; the screen keeps the stub profile.
                String errorMsg = tMsg.getErrorMsg();
                if (StringUtils3.isEmpty(errorMsg)) {
                    errorMsg = "加载失败";
                }
                ToastUtils.showToast(activity, errorMsg);
                loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoaderReset(Loader<TMsg<UserProfile>> loader) {
        }

    }

    /**
     * Copies the profile fields that UserInfo holds so the statistics view can bind flower data.
     * Returns null when no profile is set.
     */
    private UserInfo toUserInfo() {
        UserInfo userInfo = null;
        if (userProfile != null) {
            userInfo = new UserInfo();
            userInfo.setId(userProfile.getUid());
            userInfo.setRealName(userProfile.getName());
            userInfo.setSex(userProfile.getSex());
            userInfo.setAvatarUrl(userProfile.getPic());
            userInfo.setUnitId(userProfile.getFid());
            userInfo.setDepartment(userProfile.getDept());
            userInfo.setRights(userProfile.getRights());
            userInfo.setEmail(userProfile.getEmail());
            userInfo.setPhone(userProfile.getPhone());
            userInfo.setPuid(userProfile.getPuid());
        }
        return userInfo;
    }

    /**
     * Creates a DataLoader for any id with the arguments passed from loadFollowStatus; the raw
     * JSON response is parsed in handleFollowResult.
     */
    private class FollowStatusLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            return new DataLoader(activity, args);
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            handleFollowResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void handleFollowResult(Loader<Result> loader, Result result) {
            loaderManager.destroyLoader(LOADER_ID_FOLLOW);
            loadingView.setVisibility(View.GONE);

            // An empty response or a result other than 1 leaves the follow flags and buttons
            // unchanged. Parse errors are caught and logged, also without changing the screen.
            String data = result.getRawData();
            if (StringUtils3.isEmpty(data)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(data);
                int status = json.optInt("result");
                if (status == 1) {
                    json = json.optJSONObject("data");
                    isFollower = json.optBoolean("isFollower");
                    isFollowed = json.optBoolean("isFollowed");
                    updateFollowButton();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the ban and unban request started by updateBan; the loader also gets a
     * LoadCompleteListener when it is created.
     */
    class BanLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        private BanLoaderCallbacks() {
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader dataLoader = new DataLoader(activity, args);
            dataLoader.setOnCompleteListener(new LoadCompleteListener(this));
            return dataLoader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            handleBanResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void handleBanResult(Loader<Result> loader, Result result) {
            loaderManager.destroyLoader(LOADER_ID_BAN);
            loadingView.setVisibility(View.GONE);

            String msg = result.getMessage();
            // On status 1 the local sign_ban is flipped to the opposite state and the button is
            // restyled to match, using the server message or a default success text. On any other
            // status only a failure toast is shown, and sign_ban keeps its value, so the next
            // click repeats the same action.
            if (result.getStatus() == 1) {
                if (userProfile.getSign_ban() == STATE_UNBANNED) {
                    banButton.setBackgroundResource(R.drawable.btn_gray_bg);
                    banButton.setText("已禁言");
                    userProfile.setSign_ban(1);
                    if (StringUtils3.isEmpty(msg)) {
                        msg = "禁言成功";
                    }
                } else if (userProfile.getSign_ban() == STATE_BANNED) {
                    banButton.setBackgroundResource(com.gartetor.core.R.drawable.btn_red_bg);
                    banButton.setText("禁言");
                    userProfile.setSign_ban(0);
                    if (StringUtils3.isEmpty(msg)) {
                        msg = "解禁成功";
                    }
                }
            } else {
                if (StringUtils3.isEmpty(msg)) {
                    msg = "操作失败，请稍候再试吧";
                }
            }
            ToastUtils.showToast(activity, msg);
        }
    }

}
