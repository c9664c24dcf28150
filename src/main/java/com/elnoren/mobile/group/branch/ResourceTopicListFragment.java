/*
 * Shows one group's screen: a collapsing header with avatar, member and topic counts and an
 * optional cover image, a top bar with context buttons and a popup menu, and a pager of topic,
 * resource and chat-room tabs. onCreateView takes the group from the arguments, or builds a bare
 * one from its ids, then loadGroupDetail starts a loader whose result replaces the group, fills
 * the header and rebuilds the tabs. Every network request goes through this fragment's
 * LoaderManager, and one LoaderCallback class sends each finished Result, by loader id, to a
 * matching handle method after destroying the loader. Which buttons and menu items appear depends
 * on the join status, the group's GroupAuth flags, the user's operation auth and the current tab,
 * so refreshButtons must run again after any of these change. Screens started from the host
 * activity report back through onActivityResult, which also hands each result to the topic tab
 * when one exists.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.downloadcenter.util.LogUtil;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.AttMission;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.TopicPublisher;
import com.elnoren.mobile.group.UserAuth;
import com.elnoren.mobile.group.ui.AvatarPickerFragment;
import com.elnoren.mobile.group.ui.CreateTopicActivity;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.group.ui.GroupInfoActivity;
import com.elnoren.mobile.group.ui.GroupMissionActivity;
import com.elnoren.mobile.group.ui.JoinGroupController;
import com.elnoren.mobile.group.ui.TopicCreateFolderActivity;
import com.elnoren.mobile.login.RealNameGuard;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.notify.ui.CreateNoticeActivity;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.DispatchViewPager;
import com.gartetor.widget.PopupMenu;
import com.gartetor.widget.PullToRefreshBaseView;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, pull-to-refresh and app-bar offset listener. The AvatarPickerFragment
 * base supplies image picking; this class overrides selectImage, startCropActivity and
 * onImageSelected so that a picked and cropped image ends up uploaded as the group cover.
 */
public class ResourceTopicListFragment extends AvatarPickerFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, PullToRefreshBaseView.OnRefreshListener {

    /**
     * Request code for the notice composer; onActivityResult reloads the topic list when that
     * screen returns RESULT_OK.
     */
    public static final int REQUEST_NOTICE = 36928;

    /**
     * Loader ids; LoaderCallback picks both the loader type and the result handler by these
     * values, so they must stay distinct within this fragment's LoaderManager.
     */
    private static final int LOADER_GROUP_INFO = 12177;
    private static final int LOADER_TAB_RESOURCE = 12178;
    private static final int LOADER_JOIN = 12179;
    private static final int LOADER_CHAT_GROUP = 12180;
    private static final int LOADER_UPLOAD_COVER = 12181;
    /**
     * Request codes for screens started through the host activity rather than the fragment, whose
     * results reach onActivityResult here.
     */
    private static final int REQUEST_FOLDER = 13809;
    private static final int REQUEST_CHAT = 13810;

    /**
     * Menu labels; handleMenuAction compares the tapped item's text with these exact strings, so
     * any label that buildMenuItems adds must equal one of them or tapping it does nothing.
     */
    private static String MENU_GROUP_INFO = "小组详情";
    private static String MENU_CREATE_CHAT = "一键群聊";
    private static String MENU_NOTICE = "发通知";
    private static String MENU_SIGN_IN = "发签到";
    private static String MENU_GROUP_SETTINGS = "小组设置";
    private static String MENU_GROUP_MANAGE = "小组管理";
    private static String MENU_CREATE_FOLDER = "建文件夹";
    private static String MENU_FORWARD = "转发小组";
    private static String MENU_RESOURCE_MANAGE = "资料管理";
    private static String MENU_ACTIVITY = "活动管理";
    private static String MENU_GROUP_CHAT = "小组群聊";
    private static String MENU_SEND_CHAT = "发群聊";
    private static String MENU_GROUP_STATS = "小组统计";
    private static String MENU_STATS = "统计";
    /**
     * Last top/bottom offset read from the app bar behavior by updateTopOffset; it stays at its
     * old value, 0 at first, when the behavior is missing.
     */
    int topOffset;
    private String groupId;
    private String bbsId;
    private String groupName;
    String validateMsgId;

    private View parentView;
    View loadingView;
    private Button topRightButton;
    Button topRightButton2;
    View searchBar;
    private View reloadView;
    private TextView titleView;

    CoordinatorLayout coordinatorLayout;
    PullToRefreshBaseView pullRefreshView;
    AppBarLayout appBarLayout;
    TabLayout tabLayout;
    private GroupAvatar groupAvatar;
    private TextView nameView;
    private TextView memberCountView;
    private TextView topicCountView;
    private ImageView coverImage;
    DispatchViewPager viewPager;
    GroupTopicFragment topicFragment;
    /**
     * The group on screen; loader results and the group returned from the info screen replace this
     * field outright, so code should read it here each time instead of holding an earlier
     * reference.
     */
    Group group;
    /**
     * Read only by hasAddAuth; while it is null, members do not see the new-topic button.
     */
    UserAuth userAuth;
    /**
     * Null until the first buildTabs; the button and menu methods treat null as having no tabs yet
     * and fall back to the topic-tab layout.
     */
    TabPagerAdapter tabAdapter;
    private UserInfo loginUser;

    /**
     * Each listener is built once per fragment and holds this fragment; the TopicManager and
     * GroupSelector registrations made in onAttach are undone in onDestroy.
     */
    private TopicManager.StatusListener dataListener = new ShowPicChangeListener(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new TopicPageChangeListener(this);

    private GroupResourcePicker.PickerCallback resourceListener = new ResourceLoadCallback2(this);

    private GroupTopicFragment.GroupNotJoinedListener topicListener = new ResourceHideCallback(this);

    private GroupTopicFragment.UserAuthListener topicCallback = new UserAuthCallback(this);

    private GroupSelector.SelectedGroupsListener sessionListener = new GroupListCallback(this);

    private DataLoader.OnCompleteListener loaderCompleteListener = new TopicDataLoadListener(this);

    /**
     * Posts runnables to the looper of the thread that constructs the fragment; it holds the
     * fragment only weakly.
     */
    private FragmentHandler handler = new FragmentHandler(this);

    /**
     * Arguments read by onCreateView: a parcelable "group", or the strings "groupId" and "bbsId"
     * with an optional "name", plus an optional "validateMsgId".
     */
    public static ResourceTopicListFragment newInstance(Bundle bundle) {
        ResourceTopicListFragment fragment = new ResourceTopicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TopicManager.getInstance().addStatusListener(dataListener);
        GroupSelector.getInstance().setListener(sessionListener);
        // Cached once here; uploads, the chat-group request and topic publishing use this copy,
        // while sign-in, loadGroupDetail and the new-topic path ask SessionManager again.
        loginUser = SessionManager.getInstance(activity).getCurrentUser();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_resource_list, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A parcelable group takes precedence; the loose ids are only used to build a stub
            // when no group was passed.
            group = bundle.getParcelable("group");
            groupId = bundle.getString("groupId");
            bbsId = bundle.getString("bbsId");
            groupName = bundle.getString("name");
            validateMsgId = bundle.getString("validateMsgId");
        }

        // At least one of a group, a bbsId or a groupId is needed; without any, the host activity
        // is finished and no view is returned.
        if (group != null || !StringUtils3.isEmpty(bbsId) || !StringUtils3.isEmpty(groupId)) {

            // Stub group from the ids: for example only groupId "g1" gives a Group with id g1 and
            // a null bbsid and name, which the loaded detail later replaces.
            if (group == null) {
                group = new Group();
                group.setId(groupId);
                group.setBbsid(bbsId);
                group.setName(groupName);
            }

            // buildMenuItems and refreshCoverImage read GroupAuth flags without null checks, so an
            // empty GroupAuth is installed before anything reads it.
            if (group.getGroupAuth() == null)
                group.setGroupAuth(new GroupAuth());

            // Views must exist before loadGroupDetail, which shows and hides loadingView and
            // reloadView.
            initViews(view);

            loadGroupDetail();

        } else {
            //参数错误
            getActivity().finish();
            return null;
        }

        return view;
    }

    private void initViews(View view) {
        view.findViewById(R.id.toolbar).setOnClickListener(new ToolbarClickListener2(this));

        pullRefreshView = (PullToRefreshBaseView) view.findViewById(R.id.pull_refresh_resource);

        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.clbarLayout);

        parentView = view.findViewById(R.id.parentView);
        view.findViewById(R.id.btnLeft).setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        titleView.setText(group.getName());
        topRightButton = (Button) view.findViewById(R.id.btnRight);
        topRightButton.setOnClickListener(this);
        topRightButton2 = (Button) view.findViewById(R.id.btnRight2);
        topRightButton2.setOnClickListener(this);
        searchBar = view.findViewById(R.id.searchBar);
        searchBar.setOnClickListener(this);
        view.findViewById(R.id.group_profile).setOnClickListener(this);
        groupAvatar = (GroupAvatar) view.findViewById(R.id.ga_avatar);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        memberCountView = (TextView) view.findViewById(R.id.tv_member_count);
        topicCountView = (TextView) view.findViewById(R.id.tv_topic_count);
        coverImage = (ImageView) view.findViewById(R.id.iv_group_cover);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // The tab strip stays hidden until buildTabs has filled it.
        tabLayout.setVisibility(View.GONE);
        viewPager = (DispatchViewPager) view.findViewById(R.id.vp_resource);
        // A limit of 10 keeps every page built here alive, since buildTabs adds at most three
        // tabs, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(10);
        loadingView = view.findViewById(R.id.pbWait);
        loadingView.setVisibility(View.GONE);
        reloadView = view.findViewById(R.id.reload);
        reloadView.setVisibility(View.GONE);

        // Listeners are attached last, once every view field they read has been assigned.
        viewPager.addOnPageChangeListener(pageChangeListener);
        pullRefreshView.setOnRefreshListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
    }

    /**
     * Fills the header and buttons from a freshly loaded group; handleGroupResult calls it before
     * buildTabs, so refreshButtons here still sees the previous tabs, or none on the first load.
     */
    private void bindGroupInfo() {
        topRightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
        refreshButtons();
        titleView.setText(group.getName());
        // A group logo is shown as image type 1 from its thumbnail; without one, the member photo
        // list is shown as type 0.
        if (group.getLogo_img() != null) {
            groupAvatar.setImage(group.getLogo_img().getLitimg());
            groupAvatar.setImageType(1);
        } else {
            groupAvatar.setImage(group.getPhotoList());
            groupAvatar.setImageType(0);
        }

        nameView.setText(group.getName());
        memberCountView.setText(String.format(ResourceHelper.getString(getActivity(),
                R.string.resource_member), group.getMem_count()));
        topicCountView.setText(String.format(ResourceHelper.getString(getActivity(),
                R.string.resource_topic), group.getTopic_Count()));

        refreshCoverImage();

        // A GroupResourcePicker is built for this group and user with resourceListener as its
        // callback; the instance is not kept in a field.
        new GroupResourcePicker(group, loginUser, activity)
                .setCallback(resourceListener);
    }

    final void hideKeyboard() {
        //隐藏输入法
        InputMethodManager im = (InputMethodManager) titleView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null && im.isActive()) {
            im.hideSoftInputFromWindow(titleView.getApplicationWindowToken(), 0);
        }
    }

    /**
     * A status_join of 1 means the user has joined; a null group counts as not joined.
     */
    private boolean isJoined(Group group) {
        return group != null && group.getStatus_join() == 1;
    }

    /**
     * The group's addMem flag; besides the resource-management button, it also decides whether
     * buildTabs adds the resource tab.
     */
    private boolean canAddMember(Group group) {
        return group != null && group.getGroupAuth() != null &&
                group.getGroupAuth().getAddMem() == 1;
    }

    /**
     * Reads only the fragment's userAuth, not the passed group: true when its operation auth has
     * add equal to 1.
     */
    private boolean hasAddAuth(Group group) {
        return userAuth != null && userAuth.getOperationAuth() != null &&
                userAuth.getOperationAuth().getAdd() == 1;
    }

    /**
     * 更新右侧按钮状态
     */
    private void updateRightButton() {
        // Non-members get no right button at all.
        if (!isJoined(group)) {
            topRightButton.setVisibility(View.GONE);
        } else {
            // With tabs, the chat-room tab hides the button, the topic tab shows the menu icon and
            // the resource tab shows a bordered "资料管理" text button when canAddMember; indexOfTitle
            // gives -1 for a missing tab and the current item is not negative, so a missing tab
            // never matches.
            if (tabAdapter != null) {
                if (viewPager.getCurrentItem() == tabAdapter.indexOfTitle("聊天室")) {
                    topRightButton.setVisibility(View.GONE);
                } else if (viewPager.getCurrentItem() == tabAdapter.indexOfTitle("话题")) {
                    topRightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
                    topRightButton.setText("");
                    topRightButton.setBackgroundResource(R.color.transparent);
                    // The right margin is set in layout params, 0 dp here so the icon sits at the
                    // edge and 5 dp for the bordered text style below.
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topRightButton.getLayoutParams();
                    if (lp != null) {
                        lp.rightMargin = DisplayUtils.dpToPx(getActivity(), 0);
                        topRightButton.setLayoutParams(lp);
                    }
                    topRightButton.setVisibility(View.VISIBLE);
                } else if (viewPager.getCurrentItem() == tabAdapter.indexOfTitle("资料")) {
                    if (!canAddMember(group)) {
                        topRightButton.setVisibility(View.GONE);
                    } else {
                        topRightButton.setText("资料管理");
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topRightButton.getLayoutParams();
                        if (lp != null) {
                            lp.rightMargin = DisplayUtils.dpToPx(getActivity(), 5);
                            topRightButton.setLayoutParams(lp);
                        }
                        topRightButton.setTextColor(0xFF0099FF);
                        topRightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        topRightButton.setBackgroundResource(R.drawable.bg_round_rect_blue);
                        topRightButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Before the first buildTabs the button takes the same menu-icon look as on the
                // topic tab.
                topRightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
                topRightButton.setText("");
                topRightButton.setBackgroundResource(R.color.transparent);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topRightButton.getLayoutParams();
                if (lp != null) {
                    lp.rightMargin = DisplayUtils.dpToPx(getActivity(), 0);
                    topRightButton.setLayoutParams(lp);
                }
                topRightButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * The second button is styled first, then the right one; both read the group, userAuth and the
     * current page, so call this after any of those change.
     */
    final void refreshButtons() {
        updateSecondButton();
        updateRightButton();
    }

    /**
     * 更新下右侧第二个按钮状态
     */
    private void updateSecondButton() {
        // The second button shows only on the topic tab or before tabs exist: members get a
        // new-topic icon when hasAddAuth allows it, and non-members get a bordered "加入" join
        // button.
        if (tabAdapter == null || viewPager.getCurrentItem() == tabAdapter.indexOfTitle("话题")) {
            if (isJoined(group)) {
                // The same button may have been styled as the join button before, so margin,
                // minimum width, text and background are all reset here.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topRightButton2.getLayoutParams();
                if (lp != null) {
                    lp.rightMargin = 0;
                    topRightButton2.setLayoutParams(lp);
                }
                topRightButton2.setMinWidth(0);
                topRightButton2.setText("");
                topRightButton2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_topic, 0, 0, 0);
                topRightButton2.setBackgroundResource(0);
                if (hasAddAuth(group)) {
                    topRightButton2.setVisibility(View.VISIBLE);
                } else {
                    topRightButton2.setVisibility(View.GONE);
                }
            } else {
                topRightButton2.setText("加入");
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topRightButton2.getLayoutParams();
                if (lp != null) {
                    lp.rightMargin = DisplayUtils.dpToPx(getActivity(), 5);
                    topRightButton2.setLayoutParams(lp);
                }
                topRightButton2.setMinWidth(DisplayUtils.dpToPx(getActivity(), 48.0f));
                topRightButton2.setTextColor(0xFF0099FF);
                topRightButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                topRightButton2.setBackgroundResource(R.drawable.bg_round_rect_blue);
                topRightButton2.setVisibility(View.VISIBLE);
            }
        } else {
            topRightButton2.setVisibility(View.GONE);
        }
    }

    /**
     * Items are rebuilt on every tap so they follow the current auth flags and tab; the menu is
     * anchored to the right button and taps go through FolderNameInputCallback.
     */
    private void showMenu() {
        List<String> items = buildMenuItems();
        PopupMenu menu = new PopupMenu();
        menu.setItems(getActivity(), items);
        menu.showAt(topRightButton, Gravity.TOP | Gravity.RIGHT);
        menu.setListener(new FolderNameInputCallback(this, menu));
    }

    /**
     * Maps a menu label to its action; an unmatched label does nothing. Both the manage and the
     * info labels open the group info screen, and both stats labels open the rank page.
     */
    void handleMenuAction(String title) {
        if (StringUtils3.isEqual(title, MENU_CREATE_FOLDER)) {
            openCreateFolder();
        } else if (StringUtils3.isEqual(title, MENU_CREATE_CHAT)) {
            openCreateChat();
        } else if (StringUtils3.isEqual(title, MENU_NOTICE)) {
            openCreateNotice();
        } else if (StringUtils3.isEqual(title, MENU_GROUP_MANAGE)) {
            openGroupInfo();
        } else if (StringUtils3.isEqual(title, MENU_RESOURCE_MANAGE)) {
            // Same call the right button makes directly when the resource tab is current.
            GroupNavigator.openGroupResourceById(getActivity(), group.getId(),
                    group.getBbsid(), 64172);
        } else if (StringUtils3.isEqual(title, MENU_FORWARD)) {
            forwardGroup();
        } else if (StringUtils3.isEqual(title, MENU_ACTIVITY)) {
            openMission();
        } else if (StringUtils3.isEqual(title, MENU_GROUP_INFO)) {
            openGroupInfo();
        } else if (StringUtils3.isEqual(title, MENU_GROUP_CHAT)) {
            openGroupChat(group.getGroupChatId());
        } else if (StringUtils3.isEqual(title, MENU_SIGN_IN)) {
            openSignIn();
        } else if (StringUtils3.isEqual(title, MENU_SEND_CHAT)) {
            requestChatGroup();
        } else if (StringUtils3.isEqual(title, MENU_GROUP_STATS) || StringUtils3.isEqual(title, MENU_STATS)) {
            openRankPage();
        }
    }

    /**
     * Does nothing when the group has no rank URL; otherwise opens it in the web viewer with the
     * client tool turned off.
     */
    private void openRankPage() {
        String url = group.getRankUrl();
        if (!StringUtils3.isBlank(url)) {
            WebViewerParams params = new WebViewerParams();
            params.setUrl(url);
            params.setUseClientTool(0);

            Intent intent = new Intent(activity, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            activity.startActivity(intent);
        }
    }

    /**
     * The cancel button has no listener and only closes the dialog; confirming goes to
     * DialogDismissClickListener.
     */
    private void showJoinConfirmDialog() {
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage("此群聊需要被邀请人同意才能加入,确定发送群聊？");
        dialog.setPositiveButton("确定", new DialogDismissClickListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    final void requestChatGroup() {
        // The earlier chat loader is destroyed first so initLoader starts a new request instead of
        // returning a cached result; handleChatGroupResult receives it.
        getLoaderManager().destroyLoader(LOADER_CHAT_GROUP);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", ApiUrls.circleGroupChat3AltUrl(loginUser.getPuid(), group.getId()));
        getLoaderManager().initLoader(LOADER_CHAT_GROUP, bundle, new LoaderCallback());
    }

    /**
     * 签到
     */
    private void openSignIn() {
        // Fills the sign-in URL template with the group id, the user's puid and id, and 17, then
        // opens it with the client tool on and toolbar type 2.
        WebViewerParams params = new WebViewerParams();
        UserInfo userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();
        String url = String.format(com.elnoren.fanya.common.api.ApiUrls.signInUrl(),
                group.getId(),
                userInfo.getPuid(),
                userInfo.getId(),
                17);
        params.setUrl(url);
        params.setUseClientTool(1);
        params.setToolbarType(2);
        Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    /**
     * 跳转小组通知发布页
     */
    private void openCreateNotice() {
        // The group is the only, fixed receiver; the tag is "circleId" plus the group id, for
        // example "circleIdg1", and the result comes back as REQUEST_NOTICE.
        SelPersonInfo info = new SelPersonInfo();
        ArrayList<Group> groups = new ArrayList<>();
        groups.add(group);
        info.list_group.addAll(groups);

        Intent intent = new Intent(getActivity(), CreateNoticeActivity.class);
        intent.putExtra("selPersonInfo", info);
        intent.putExtra("canChangeReceiver", false);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_39);
        intent.putExtra("tag", "circleId" + group.getId());
        startActivityForResult(intent, REQUEST_NOTICE);
    }

    /**
     * 进入小组活动
     */
    private void openMission() {
        // Passes the whole group under "groupInfo"; no result is expected.
        Intent intent = new Intent(getActivity(), GroupMissionActivity.class);
        intent.putExtra("groupInfo", group);
        startActivity(intent);
    }

    /**
     * Builds the menu in display order. Example: a group whose deptId is not 10000, with addMem 1,
     * addData 1, showRank 1 and showForward 0, on a non-topic tab, gives [小组管理, 资料管理, 小组统计].
     */
    private List<String> buildMenuItems() {
        List<String> items = new ArrayList<>();

        GroupAuth auth = group.getGroupAuth();

        // Groups for which isDeptGroup is true get no info or manage entry, and get "统计" instead
        // of "小组统计" further down.
        if (!isDeptGroup()) {
            if (auth.getAddMem() == 1) {
                items.add(MENU_GROUP_MANAGE);
            } else {
                items.add(MENU_GROUP_INFO);
            }
        }

        if (auth.getGroupChat() == 1) {
        }

        if (auth.getSendNotice() == 1) {
        }
        // Resource management is listed on every tab except the topic tab, and before tabs exist
        // whenever addData is 1.
        if (tabAdapter != null) {
            if (viewPager.getCurrentItem() != tabAdapter.indexOfTitle("话题")) {
                if (auth.getAddData() == 1) {
                    items.add(MENU_RESOURCE_MANAGE);
                }
            }
        } else {
            if (auth.getAddData() == 1) {
                items.add(MENU_RESOURCE_MANAGE);
            }
        }

        if (auth.getAddTopicFolder() == 1) {
        }

        if (auth.getAddMem() == 1) {
        }

        if (auth.getShowActivityManage() == 1) {
        }

        if (auth.getGroupChat() == 1) {
            if (!StringUtils3.isBlank(group.getGroupChatId())) {
            }
        }

        if (auth.getShowRank() == 1) {
            if (isDeptGroup())
                items.add(MENU_STATS);
            else
                items.add(MENU_GROUP_STATS);
        }

        if (auth.getShowForward() == 1) {
            items.add(MENU_FORWARD);
        }

        return items;
    }

    /**
     * True only when the group's deptId equals 10000.
     */
    public boolean isDeptGroup() {
        return group.getDeptId() == 10000;
    }

    private void openCreateFolder() {
        // Starts the folder editor in create mode with isResFolder false; the result comes back as
        // REQUEST_FOLDER through the host activity.
        Intent intent = new Intent(activity, TopicCreateFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCreate", true);
        bundle.putInt("from", 0xEF21);
        bundle.putParcelable("groupInfo", group);
        bundle.putBoolean("isResFolder", false);
        intent.putExtras(bundle);
        // Folder and chat creation are started from the host activity, which forwards their
        // results to onActivityResult here.
        getActivity().startActivityForResult(intent, REQUEST_FOLDER);
    }

    private void openCreateChat() {
        // Preselects this group as the member source with chatCreateFrom 1; on RESULT_OK
        // onActivityResult stores the returned chat id on the group.
        SelPersonInfo info = new SelPersonInfo();
        ArrayList<Group> groups = new ArrayList<>();
        groups.add(group);
        info.list_group.addAll(groups);
        Intent intent = new Intent(activity, CreateChatOrAddMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("selPersonInfo", info);
        bundle.putInt("chatCreateFrom", 1);

        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, REQUEST_CHAT);
    }

    private void openNotice(boolean needTag) {
        SelPersonInfo info = new SelPersonInfo();
        ArrayList<Group> groups = new ArrayList<>();
        groups.add(group);
        info.list_group.addAll(groups);

        Intent intent = new Intent(activity, CreateNoticeActivity.class);
        intent.putExtra("selPersonInfo", info);
        intent.putExtra("canChangeReceiver", false);

        if (needTag) {
            intent.putExtra("tag", "circleId" + group.getId());
        }

        startActivity(intent);
    }

    //群聊
    private void openGroupChat(String groupChatId) {
        // Opens the chat screen with the chat id passed under the key "imGroupName".
        Intent intent = new Intent(activity, ChattingActivity.class);
        Bundle bundle = new Bundle();
        Parcelable parcelable = bundle.getParcelable("group");
        bundle.putString("imGroupName", groupChatId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    //小组配置
    private void openGroupInfo() {
        // The group travels inside an "args" bundle; the 0xFE02 result may carry a changed group
        // and quit or dataChanged flags, handled in onActivityResult.
        Intent intent = new Intent(getActivity(), GroupInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        intent.putExtra("args", bundle);
        startActivityForResult(intent, 0xFE02);
    }

    private void forwardGroup() {
        // Forwards the whole group as source type 7.
        SourceData data = new SourceData();
        data.setSourceType(7);
        data.setGroup(group);
        ForwardAttachments.launchForward(getActivity(), data);
    }

    /**
     * Load and display cover image
     */
    final void refreshCoverImage() {
        // The cover shows only when showPic is 1 and the intro image list is non-empty; the first
        // URL is loaded, and long-press to change it is added only when modifyShowPic is 1.
        if (group.getShowPic() == 1) {
            List<String> urls = group.getIntroduceImgList();
            if (urls == null || urls.isEmpty()) {
                coverImage.setVisibility(View.GONE);
            } else {
                int width = DisplayUtils.getScreenWidth(getActivity());
                // Height keeps a 72:25 ratio to the screen width, the same ratio as the crop
                // request: a 1080 px wide screen gives 1080 * 25 / 72 = 375 px.
                int height = width * 25 / 72;

                String imageUrl = urls.get(0);
                CommonUtils2.resizeImageUrl(imageUrl, width, height, 2);
                CommonUtils2.loadGlideImage(getActivity(), imageUrl, coverImage);

                // Assumes the cover view already has layout params from the inflated layout.
                ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                lp.height = height;
                coverImage.setLayoutParams(lp);

                coverImage.setOnClickListener(new TopicImageClickListener(this, imageUrl));
                if (group.getGroupAuth().getModifyShowPic() == 1) {
                    coverImage.setOnLongClickListener(new ImageLongClickListener(this));
                }
                coverImage.setVisibility(View.VISIBLE);
            }
        } else {
            coverImage.setVisibility(View.GONE);
        }
        // The cover's height changes the app bar, so the stored offset is read again after every
        // cover update.
        updateTopOffset();
    }

    private void updateTopOffset() {
        // The behavior comes from the CoordinatorLayout params; when it is null the previous
        // topOffset is kept.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior)
                ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null) {
            topOffset = behavior.getTopAndBottomOffset();
        }
    }


    //创建tab
    public void buildTabs() {

        if (tabAdapter == null) {
            // The adapter is created once and reused; its getItemPosition returns POSITION_NONE,
            // so the pager drops old pages after clearTabs.
            tabAdapter = new TabPagerAdapter(getFragmentManager());
        }

        // Read before the tabs are cleared, since clearing resets the pager.
        int lastSelected = viewPager.getCurrentItem();
        tabAdapter.clearTabs();
        viewPager.removeAllViews();

        //话题
        Bundle topicBundle = new Bundle();
        topicBundle.putParcelable("group", group);
        // A new topic fragment each rebuild; the field is updated so onActivityResult reaches the
        // current instance.
        topicFragment = GroupTopicFragment.newInstance(topicBundle);
        topicFragment.setUserAuthListener(topicCallback);
        topicFragment.setGroupNotJoinedListener(topicListener);
        // The list is empty at this point, so insertFragment clamps any positive topicIndex to 0,
        // for example 2 becomes 0; a negative value would make ArrayList.add throw.
        tabAdapter.insertFragment(group.getTopicIndex(), topicFragment, "话题");

        //资料
        if (group.getHasRecs() > 0 || canAddMember(group)) {
            Resource root = ResourceUtils.createRootFolder();
            Bundle resBundle = new Bundle();
            resBundle.putParcelable("group", group);
            resBundle.putParcelable("folder", root);
            GroupResourceFragment resourceFragment = GroupResourceFragment.newInstance(resBundle);
            tabAdapter.addFragment(resourceFragment, "资料");
        }

        //聊天室
        GroupChatRoomFragment chatFragment = GroupChatRoomFragment.newInstance(group.getChatRoomId());
        if (group.getChatRoomId() > 0) {
            tabAdapter.addFragment(chatFragment, "聊天室");
        }
        chatFragment.setListener(new TabTipsUpdater(this, chatFragment));

        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Up to four tabs are fixed and centred; more would scroll. buildTabs itself adds at most
        // three.
        if (tabLayout.getTabCount() <= 4) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }

        // Tab title width: under four tabs each gets screen / count, e.g. 1080 / 3 = 360 px;
        // exactly four get (int)(1080 / 7.0) * 2 = 154 * 2 = 308 px; otherwise it stays 0 and
        // titles are capped at 110 dp instead.
        int currentIndex = viewPager.getCurrentItem();
        int screenWidth = DisplayUtils.getScreenWidth(getActivity());
        int measuredTabWidth = 0;
        if (tabLayout.getTabCount() > 0) {
            if (tabLayout.getTabCount() < 4) {
                measuredTabWidth = screenWidth / tabLayout.getTabCount();

            } else if (tabLayout.getTabCount() == 4) {
                measuredTabWidth = (int) (screenWidth / 7.0F) * 2;
            }
        }


        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab gets its own custom title view, inflated without a parent.
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_layout, null);
            TextView tv_title = (TextView) customView.findViewById(R.id.tab_title);
            tv_title.setText(viewPager.getAdapter().getPageTitle(i));

            if (tab != null) {
                tab.setCustomView(customView);
            }

            if (measuredTabWidth > 0) {
                tv_title.setWidth(measuredTabWidth);
            } else {
                tv_title.setMaxWidth(DisplayUtils.dpToPx(getActivity(), 110));
            }

            // The index was read after setAdapter, so it is the pager's current item at that
            // point.
            if (i == currentIndex) {
                tv_title.setSelected(true);
            }
        }

        tabLayout.setVisibility(View.VISIBLE);

        // The previous page is restored only when it still exists and is not 0: for example,
        // having been on index 2 with only two tabs now leaves the pager on 0.
        int selected = 0;
        if (lastSelected < tabAdapter.getCount()) {
            selected = lastSelected;
        }

        if (selected != 0) {
            viewPager.setCurrentItem(selected);
        }

    }

    /**
     * Scroll the current tab back to its top
     */
    private void reloadCurrentPage() {
        // getItem returns the stored fragment, so this reaches the live page; the topic and
        // resource pages scroll to the top and a chat page is left alone.
        Fragment fragment = tabAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof GroupTopicFragment) {
            GroupTopicFragment topicFragment = (GroupTopicFragment) fragment;
            topicFragment.scrollToTop();

        } else if (fragment instanceof GroupResourceFragment) {
            GroupResourceFragment resourceFragment = (GroupResourceFragment) fragment;
            resourceFragment.scrollToTop();
        }
    }

    /**
     * Refresh current page later
     */
    final void scheduleRefresh() {
        // Does nothing before tabs exist; otherwise scrolls the page to the top and runs
        // ScrollOffsetRestorer 30 ms later on the handler.
        if (viewPager != null && tabAdapter != null) {
            reloadCurrentPage();
            handler.postDelayed(new ScrollOffsetRestorer(this), 30L);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnLeft) {
            getActivity().onBackPressed();

        } else if (viewId == R.id.btnRight) {
            // On the resource tab the right button opens resource management directly; everywhere
            // else, and before tabs exist, it opens the popup menu.
            if (tabAdapter != null) {
                if (viewPager.getCurrentItem() == tabAdapter.indexOfTitle("资料")) {
                    GroupNavigator.openGroupResourceById(getActivity(), group.getId(),
                            group.getBbsid(), 64172);
                } else {
                    showMenu();
                }
            } else {
                showMenu();
            }

        } else if (viewId == R.id.btnRight2) {
            if (group != null) {
                UserInfo userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();
                // Members create a topic after the real-name check passes, with the result coming
                // back as 0xFF12; non-members go through the join flow.
                if (group.getStatus_join() == 1) {
                    // 创建话题
                    if (RealNameGuard.ensureRealName(getContext(), false)) {
                        Intent intent = new Intent(getActivity(), CreateTopicActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("groupInfo", group);
                        intent.putExtra("args", bundle);
                        startActivityForResult(intent, 0xFF12);
                    }
                } else {
                    // 加入小组
                    showJoinDialog();
                }

            }
        } else if (viewId == R.id.searchBar) {
            if (group != null) {
                // Opens topic search scoped to this group with no preset query.
                GroupNavigator.openTopicSearch(getActivity(), group, null);
            }
        } else if (viewId == R.id.group_profile) {
            GroupNavigator.openGroupTopics(getActivity(), group);
        }
    }

    /**
     * refresh group details
     */
    final void loadGroupDetail() {
        // The URL combines the group id, bbsid, the current session user's id and 0x100;
        // restartLoader forces a new load, and the reload view and its click listener are cleared
        // while it runs. handleGroupResult receives the result.
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", ApiUrls.getCircleUrl(group.getId(), group.getBbsid(),
                SessionManager.getInstance(getActivity()).getCurrentUser().getId(), 0x100));
        getLoaderManager().destroyLoader(LOADER_GROUP_INFO);

        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        getLoaderManager().destroyLoader(LOADER_GROUP_INFO);
        getLoaderManager().restartLoader(LOADER_GROUP_INFO, bundle, new LoaderCallback());
    }

    /**
     * request latest tab resources
     */
    final void refreshGroup() {
        // Reruns setGroup with the same group, which only starts a new tab-resource load.
        setGroup(group);
    }

    /**
     * Replaces the group and loads its resource list from cloudRecsV2Url(1, id, -1, 0); the old
     * loader is destroyed first so initLoader starts fresh, and handleTabResult receives the
     * result.
     */
    public void setGroup(Group Group) {
        this.group = Group;
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", ApiUrls.cloudRecsV2Url(1, group.getId(), -1L, 0));
        getLoaderManager().destroyLoader(LOADER_TAB_RESOURCE);
        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        getLoaderManager().initLoader(LOADER_TAB_RESOURCE, bundle, new LoaderCallback());
    }

    @Override
    public void onRefresh() {
        loadGroupDetail();
    }

    @Override
    public void selectImage() {
        loadGroupDetail();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (viewPager.getCurrentItem() == 0) {
            if (i >= 0) {
                pullRefreshView.setPullToRefreshEnabled(true);
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                pullRefreshView.setPullToRefreshEnabled(false);
                viewPager.getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else {
            pullRefreshView.setPullToRefreshEnabled(false);
            viewPager.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    private void handleChatGroupResult(Result result) {
        // On status 1 the raw JSON's data object gives the chat id, name and logo list; a chat
        // group is shared only when the id is non-blank, and a JSON error is printed with nothing
        // shared. Any other status shows the server message.
        if (result.getStatus() == 1) {
            try {
                JSONObject jsonObject = new JSONObject(result.getRawData());
                JSONObject dataObj = jsonObject.optJSONObject("data");
                if (dataObj != null) {
                    String chatGroupId = dataObj.optString("groupChatId");
                    String chatGroupName = dataObj.optString("groupname");
                    JSONArray array = dataObj.optJSONArray("chatLogo");
                    ArrayList<String> listChatLogos = new ArrayList<>();
                    if (array != null) {
                        for (int users = 0; array.length() > users; users++)
                            listChatLogos.add(array.getString(users));
                    }
                    if (!StringUtils3.isBlank(chatGroupId)) {
                        shareChatGroup(chatGroupId, chatGroupName, listChatLogos);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            ToastUtils.showToast(activity, result.getMessage());
        }
    }


    /**
     * Publishes a topic to this group, as the cached user, carrying one chat-group attachment;
     * TopicTaskCallback receives the publishing result.
     */
    public void shareChatGroup(String chatId, String chatGroupName, ArrayList<String> images) {
        AttChatGroup chatGroup = new AttChatGroup();
        chatGroup.setGroupId(chatId);
        chatGroup.setListPic(images);
        chatGroup.setGroupName(chatGroupName);
        ArrayList<Attachment> attachments = new ArrayList<>();
        attachments.add(buildChatAttachment(chatGroup));
        TopicPublisher.create().publish(activity, group, loginUser,
                attachments, new TopicTaskCallback(this));
    }

    private Attachment buildChatAttachment(AttChatGroup chatGroup) {
        // Wraps the chat group in an attachment of type 30 with a mission of atype 37.
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(30);
        AttMission mission = new AttMission();
        mission.setAtype(37);
        attachment.setAtt_mission(mission);
        attachment.setAtt_chat_group(chatGroup);
        return attachment;
    }

    /**
     * On success the loaded group replaces the field, a positive lastUpdateTime from the old group
     * is kept over the loaded one, then the header and tabs are rebuilt; on failure a reload view
     * is shown with the message.
     */
    private void handleGroupResult(Result result) {
        if (result.getStatus() == 1) {
            loadingView.setVisibility(View.GONE);
            // Read before the field is replaced, because the loaded group overwrites it next.
            long ts = group.getLastUpdateTime();
            group = (Group) result.getData();
            if (ts > 0)
                group.setLastUpdateTime(ts);
            // Same empty-GroupAuth guard as onCreateView, since the loaded data may lack one.
            if (group.getGroupAuth() == null)
                group.setGroupAuth(new GroupAuth());
            bindGroupInfo();
            buildTabs();
            pullRefreshView.onRefreshComplete();

        } else {
            reloadView.setVisibility(View.VISIBLE);
            reloadView.setOnClickListener(new TopicBarClickListener(this));
            ToastUtils.showLongToast(getActivity(), result.getMessage());
            pullRefreshView.onRefreshComplete();
        }
    }

    private void handleTabResult(Result result) {
        // On success an absent list becomes an empty one and HideLoadingViewTask is posted to the
        // handler; on failure a reload view and the server message are shown.
        if (result.getStatus() == 1) {
            TabResource tabResource = (TabResource) result.getData();
            if (tabResource.getList() == null)
                tabResource.setList(new ArrayList<Resource>());
            tabResource.getList();

            handler.post(new HideLoadingViewTask(this));

        } else {
            reloadView.setVisibility(View.VISIBLE);
            reloadView.setOnClickListener(new ActionBarClickListener(this));
            ToastUtils.showLongToast(getActivity(), result.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The topic tab starts screens through the activity, so every result is handed to it
        // before the codes below are checked.
        super.onActivityResult(requestCode, resultCode, data);
        // The topic tab starts its screens through the activity, which hands their results here.
        if (topicFragment != null) {
            topicFragment.onActivityResult(requestCode, resultCode, data);
        }
        // A created folder reloads the topics unless folderType is 2; a missing folderType reads
        // as 0 and also reloads.
        if (requestCode == REQUEST_FOLDER) {
            // 新建合集
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                int folderType = bundle.getInt("folderType");
                if (folderType != 2 && topicFragment != null) {
                    topicFragment.loadTopics(true);
                }
            }
        } else if (requestCode == REQUEST_CHAT) {
            // Stores the new chat id on the group when the returned "data" bundle has a non-empty
            // "groupChatId".
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = data;
                Bundle bundle = intent.getBundleExtra("data");
                if (bundle != null) {
                    String imGroupId = bundle.getString("groupChatId");
                    if (!StringUtils3.isEmpty(imGroupId)) {
                        group.setGroupChatId(imGroupId);
                    }
                }
            }
        } else if (requestCode == 0xFF12) {
            // The result code is not checked: a positive "TopicId", which defaults to 0 when
            // absent, refreshes GroupManager2 and the topic list.
            if (data != null && data.getIntExtra("TopicId", 0) > 0) {
                GroupManager2.getInstance().refresh();
                if (topicFragment != null) {
                    topicFragment.loadTopicList();
                }
            }
        } else if (requestCode == 0xFE02) {
            // A quit flag reloads the detail; a returned group replaces the field and reloads
            // again when dataChanged is set. Each reload restarts the same loader id, so the later
            // call supersedes the earlier one.
            if (data != null) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    Group Group = bundle.getParcelable("group");
                    boolean isQuit = bundle.getBoolean("isQuit");
                    if (isQuit) {
                        loadGroupDetail();
                    }
                    if (Group != null) {
                        group = Group;
                        if (bundle.getBoolean("dataChanged")) {
                            loadGroupDetail();
                        }
                    }
                }
            }

        } else if (requestCode == REQUEST_NOTICE) {
            if (resultCode == Activity.RESULT_OK && topicFragment != null) {
                topicFragment.loadTopicList();
            }
        }
    }

    /**
     * show join group dialog
     */
    private void showJoinDialog() {
        // Only non-members get the join flow; the controller runs its request on this fragment's
        // LoaderManager under LOADER_JOIN and shows its prompt over parentView.
        if (group.getStatus_join() != 1) {
            JoinGroupController controller = JoinGroupController.create(activity, group,
                    getLoaderManager(), LOADER_JOIN);
            controller.setListener(new JoinGroupCallback(this));
            controller.requestJoin(parentView, new GroupApplyCallback(this));
        }
    }

    final void openMapViewer() {
        // Sends a broadcast with this action string; any receiver for it lives outside this
        // fragment.
        Intent intent = new Intent();
        intent.setAction("com.elnoren.mobile.webapp.ui.MapWebAppViewerActivity");
        activity.sendBroadcast(intent);
    }

    final void openSupermarket() {
        // Sends a broadcast with this action string; any receiver for it lives outside this
        // fragment.
        Intent intent = new Intent();
        intent.setAction("com.elnoren.mobile.webapp.ui.WebAppGroupSupermaketFragment");
        activity.sendBroadcast(intent);
    }


    //-------------- crop Group cover photo ---------------//

    @Override
    protected void startCropActivity(String path, int requestCode, int eventId, File cropFile) {
        // Uses the system crop action with a 72:25 aspect, matching the cover height in
        // refreshCoverImage; the image is written to cropFile rather than returned as data, and
        // the activity starts it with eventId as the request code.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.parse(path), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 72);
        intent.putExtra("aspectY", 25);
        intent.putExtra("scale", false);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        getActivity().startActivityForResult(intent, eventId);
    }

    @Override
    protected void onImageSelected(String path) {
        // Each picked image is uploaded at once as the new cover.
        uploadCover(path);
    }

    private void uploadCover(String path) {
        // The earlier upload loader is destroyed so the new loader is created with this call's
        // entity rather than an older one.
        getLoaderManager().destroyLoader(LOADER_UPLOAD_COVER);
        loadingView.setVisibility(View.VISIBLE);

        String apiUrl = ApiUrls.updateCircleBaseUrl();
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);

        MultipartEntity multipartEntity = buildUploadEntity();
        // The file goes under "introduce_imgs" next to the user and circle fields from
        // buildUploadEntity; LoaderCallback passes the entity to DataLoader in onCreateLoader.
        multipartEntity.addPart("introduce_imgs", new FileBody(new File(path)));
        getLoaderManager().initLoader(LOADER_UPLOAD_COVER, args, new LoaderCallback(multipartEntity));
    }

    private MultipartEntity buildUploadEntity() {
        // Sends "uid" when the cached user has an id, otherwise "puid": for example an empty id
        // sends the puid. An encoding error is only printed and the entity is returned with the
        // parts added so far.
        final MultipartEntity multipartEntity = new MultipartEntity();
        try {
            if (StringUtils3.isEmpty(loginUser.getId())) {
                multipartEntity.addPart("puid", new StringBody(loginUser.getPuid(), Charset.forName("UTF-8")));
            } else {
                multipartEntity.addPart("uid", new StringBody(loginUser.getId(), Charset.forName("UTF-8")));
            }
            multipartEntity.addPart("circleId", new StringBody(group.getId(), Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return multipartEntity;
    }

    private void handleCoverResult(Result result) {
        // The spinner is hidden first, for both success and failure.
        loadingView.setVisibility(View.GONE);
        if (result.getStatus() == 1) {
            try {
                JSONObject root = new JSONObject(result.getRawData());
                JSONObject data = root.optJSONObject("data");
                // introduceImgList arrives as a JSON string holding a string array, decoded with
                // Gson; the group's list is refilled in place. Any exception, including a missing
                // data object, is only logged.
                String imgContent = data.optString("introduceImgList");

                Gson gson = new Gson();
                List<String> list = gson.fromJson(imgContent, new StringListTypeToken(this).getType());
                if (list != null) {
                    group.getIntroduceImgList().clear();
                    group.getIntroduceImgList().addAll(list);
                    refreshCoverImage();
                }
            } catch (Exception e) {
                LogUtil.e("ResourceTopicListFragment", Log.getStackTraceString(e));
            }
        } else {
            String message = result.getMessage();
            // An empty server message is replaced with a default failure text.
            if (StringUtils3.isEmpty(message)) {
                message = "抱歉，小组封面修改失败~~(>_<)~~，请稍后再试";
            }
            ToastUtils.showToast(activity, message);
        }
    }


    /**
     * One instance per request; the entity is set only by the upload constructor and used only for
     * LOADER_UPLOAD_COVER.
     */
    private final class LoaderCallback implements LoaderManager.LoaderCallbacks {

        MultipartEntity entity;

        private LoaderCallback() {
        }

        private LoaderCallback(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int loaderId, Bundle args) {
            // An id not listed here yields a null loader.
            DataLoader loader = null;
            switch (loaderId) {
                case LOADER_GROUP_INFO:
                case LOADER_TAB_RESOURCE:
                case LOADER_CHAT_GROUP:
                    loader = new DataLoader(getActivity(), args);
                    loader.setOnCompleteListener(loaderCompleteListener);
                    break;
                case LOADER_UPLOAD_COVER:
                    loader = new DataLoader(getActivity(), args, entity);
                    loader.setOnCompleteListener(loaderCompleteListener);
                    break;
                default:
                    break;
            }
            return loader;
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleLoaderResult(loader, (Result) data);
        }

        public void handleLoaderResult(Loader<Result> loader, Result result) {
            int loaderId = loader.getId();
            // The loader is destroyed before dispatching, so a later initLoader with the same id
            // starts a new load instead of delivering this result again.
            getLoaderManager().destroyLoader(loaderId);
            switch (loaderId) {
                case LOADER_GROUP_INFO:
                    handleGroupResult(result);
                    break;
                case LOADER_TAB_RESOURCE:
                    handleTabResult(result);
                    break;
                case LOADER_CHAT_GROUP:
                    handleChatGroupResult(result);
                    break;
                case LOADER_UPLOAD_COVER:
                    handleCoverResult(result);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the onAttach registrations and removes the app-bar offset listener before the
        // base class tears down.
        TopicManager.getInstance().removeStatusListener(dataListener);
        GroupSelector.getInstance().clearListener();
        if (appBarLayout != null)
            appBarLayout.removeOnOffsetChangedListener(this);
        super.onDestroy();
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment, insertFragment and
     * clearTabs keep the same length, so an index means the same tab in both.
     */
    static class TabPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        private TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        private void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        private void insertFragment(int pos, Fragment fragment, String title) {
            // Positions past the end are clamped to it: with one tab, pos 5 inserts at 1.
            if (pos > fragments.size()) {
                pos = fragments.size();
            }
            fragments.add(pos, fragment);
            titles.add(pos, title);
        }

        @Override
        public Fragment getItem(int postion) {
            return fragments.get(postion);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard every existing page after
            // notifyDataSetChanged, which buildTabs needs after clearing.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        final int indexOfTitle(String title) {
            // Returns -1 when no tab has the title, and the first index when several do.
            return titles.indexOf(title);
        }


        public void clearTabs() {

            // Both lists are cleared together and the pager notified so its page count drops to 0.
            fragments.clear();
            titles.clear();
            notifyDataSetChanged();
        }

    }

    /**
     * Parcelable holder for a resource list and the root file count; the constructor reads fields
     * in the order writeToParcel writes them, so both must change together.
     */
    static class TabResource implements Parcelable {

        /**
         * Built from TabResourceCreator and used by the platform to read TabResource back from a
         * Parcel.
         */
        public static final Parcelable.Creator<TabResource> CREATOR = new TabResourceCreator();

        private List<Resource> list;

        private int rootFilesCount;

        TabResource(Parcel parcel) {
            list = parcel.createTypedArrayList(Resource.CREATOR);
            rootFilesCount = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(list);
            dest.writeInt(rootFilesCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<Resource> getList() {
            return list;
        }

        public void setList(List<Resource> list) {
            this.list = list;
        }

        public int getRootFilesCount() {
            return rootFilesCount;
        }

        public void setRootFilesCount(int rootFilesCount) {
            this.rootFilesCount = rootFilesCount;
        }
    }

    /**
     * Holds the fragment through a WeakReference so posted work does not keep it alive; messages
     * get only the default handling.
     */
    private static class FragmentHandler extends Handler {
        WeakReference<ResourceTopicListFragment> fragmentRef;

        private FragmentHandler(ResourceTopicListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


}
