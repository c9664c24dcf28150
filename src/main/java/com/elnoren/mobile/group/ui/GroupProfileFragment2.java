/*
 * Shows and manages one group's profile screen. The group parcelled in the arguments is refreshed
 * from the server, then a settings header, a paged member list and a footer are shown inside one
 * list view. Each request in this class follows the same pattern through the shared LoaderManager:
 * destroy the old loader for its id, show a progress view, put a URL in a Bundle and init a new
 * loader, then in the callback destroy the loader and update state. The fields group, groupAuth,
 * allMembers and displayedMembers are shared state that callbacks replace or refill, and
 * displayedMembers is the adapter's backing list. Results from started screens come back through
 * onActivityResult and can chain, for example camera to crop to avatar upload.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.group.GroupPlaceholder2;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.dao.GroupUnreadMessageDao;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.FlowerHelper;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.gartetor.cache.DiskCache;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.loader.DataListLoader;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.to.TData;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SlideListView;
import com.gartetor.widget.SwipeListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

/**
 * Built through newInstance with a Bundle that carries the group under "groupInfo" and,
 * optionally, a "deptId" string. onCreateView backs out when the group is missing.
 */
public class GroupProfileFragment2 extends BaseFragment {
    @SuppressWarnings("unused")
    private final static String ADD_MEMBER_TEXT = "\u6dfb\u52a0\u6210\u5458";
    @SuppressWarnings("unused")
    private final static String DISBAND_GROUP_TEXT = "\u89e3\u6563\u5c0f\u7ec4";
    /**
     * Side length in pixels passed to cropImage as outputX and outputY on the camera path, so a
     * captured photo is cropped to a 1024 by 1024 square.
     */
    private final static int AVATAR_MAX_SIZE = 1024;
    private final static int AVATAR_PREVIEW_SIZE = 180;

    private final static int FLAG_ONE = 1;
    /**
     * Loader ids must be distinct within this fragment's LoaderManager, because each id maps to
     * one live loader. Each callback's onCreateLoader checks the id and returns null for any id it
     * does not handle.
     */
    private final static int LOAD_GROUP_LOADER_ID = 65440;
    private final static int ENABLED_FLAG = 1;
    private final static int DISABLED_FLAG = 0;
    private final static int LOAD_MEMBERS_LOADER_ID = 65441;
    @SuppressWarnings("unused")
    private final static int RESERVED_LOADER_ID = 65442;
    private final static int QUIT_GROUP_LOADER_ID = 65443;
    private final static int DISMISS_GROUP_LOADER_ID = 65444;
    private final static int SET_MANAGER_LOADER_ID = 65445;
    private final static int REMOVE_MEMBER_LOADER_ID = 65446;
    private final static int SHOW_QRCODE_LOADER_ID = 65447;
    private final static int MEMBER_VISIBLE_LOADER_ID = 65448;
    private final static int CHECK_JOIN_LOADER_ID = 65449;
    private final static int UPLOAD_AVATAR_LOADER_ID = 65456;
    private final static int MEMBER_EXPIRY_LOADER_ID = 65457;
    private final static int SHOW_ACTIVITY_LOADER_ID = 65458;
    private final static int ATTENTION_LOADER_ID = 61424;
    private final static int SHOW_GROUP_LOADER_ID = 61425;
    private final static int LOCK_ADD_LOADER_ID = 61426;

    /**
     * Request codes matched in onActivityResult. Several are started through
     * getActivity().startActivityForResult, not through the fragment, so their results reach this
     * fragment only through what the host activity forwards.
     */
    private final static int GROUP_CREATED_REQUEST_CODE = 61412;
    private final static int GROUP_NAME_REQUEST_CODE = 61408;
    private final static int VALIDATE_FRIEND_REQUEST_CODE = 61413;
    private final static int GROUP_EDIT_REQUEST_CODE = 61414;
    private final static int MEMBERS_ADD_REQUEST_CODE = 61415;
    private final static int CAMERA_REQUEST_CODE = 61416;
    private final static int GALLERY_REQUEST_CODE = 61417;
    /**
     * This shares the value 61424 with ATTENTION_LOADER_ID. Request codes and loader ids are
     * separate namespaces, so the two do not collide.
     */
    private final static int CROP_REQUEST_CODE = 61424;
    /**
     * This code has no branch of its own in onActivityResult. Its result falls into the final else
     * branch, which treats any unmatched request code as an introduce update.
     */
    private final static int INTRODUCE_REQUEST_CODE = 61434;
    private final static String GROUP_INFO_TEXT = "\u5c0f\u7ec4\u4fe1\u606f";

    Activity activity;

    /**
     * Starts as the parcelled copy from the arguments. GroupInfoCallback replaces it with the
     * server copy, and onActivityResult may replace it with an edited copy, so code should re-read
     * the field instead of keeping a reference.
     */
    Group group;

    /**
     * Optional. When present, the list gets GroupFooterView as its footer, and the first
     * successful group info load triggers the footer's join action directly.
     */
    private String deptId;

    /**
     * Null until the group info loads. showExitDialog checks for null, and GroupInfoCallback
     * replaces a null value with an empty GroupAuth.
     */
    GroupAuth groupAuth;

    private LoaderManager loaderManager;

    /**
     * Starts at 5 for the first member page and becomes 20 after the first successful page.
     * loadMembers divides the number of shown rows by it to get the page number.
     */
    private int pageSize = 5;
    /**
     * The server total from the latest member page, and 0 before any page loads. It appears in the
     * member label row and is compared with allMembers.size() to choose the footer state.
     */
    private int totalMemberCount;

    private GroupProfileHeader profileHeader;
    private GroupFooterView footerView;

    private View containerView;

    private Button btnLeft;
    private Button btnRight;
    private TextView tvTitle;

    private Button addMemberButton;

    private UserInfo currentUser;

    SlideListView listView;
    GroupMemberAdapter2 memberAdapter;
    private FlowerHelper flowerManager;

    /**
     * Every member received so far, one entry per uid across pages, in arrival order. Sorting,
     * flower loading and role updates all read this list.
     */
    private List<GroupMember> allMembers = new ArrayList<GroupMember>();
    /**
     * The list the adapter holds: label rows plus sorted members, rebuilt from allMembers by
     * refreshMemberList.
     */
    private List<GroupMember> displayedMembers = new ArrayList<GroupMember>();

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    private View loadingView;
    private View loadingView2;
    private View reloadView;

    /**
     * A value of 1 switches loadMembers to the name-search URL with memberKeyword. The default 0
     * selects the plain member list.
     */
    private int memberListMode;
    private int unusedCounter;
    private String memberKeyword;

    /**
     * Local path of the cropped image. onActivityResult sets it just before uploadAvatar reads it.
     */
    private String avatarPath;
    /**
     * Target file handed to the camera. onActivityResult checks that it exists before starting the
     * crop.
     */
    private File cameraFile;
    /**
     * Target file handed to the crop screen. onActivityResult builds the upload path from this
     * field, not from the returned intent.
     */
    private File cropFile;

    /**
     * Set to true after a successful quit or dismiss.
     */
    private boolean dataChanged;

    /**
     * onCreateView reads the arguments under "groupInfo" and "deptId".
     */
    public static GroupProfileFragment2 newInstance(Bundle bundle) {
        GroupProfileFragment2 f = new GroupProfileFragment2();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Caches the activity, the loader manager and the session user. Every request reads
     * currentUser.getId(), so a session user is expected to exist here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
        loaderManager = getLoaderManager();
        currentUser = SessionManager.getInstance(this.activity).getCurrentUser();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = null;
        Bundle bundle = getArguments();
        // When the arguments or the parcelled group are missing, the screen backs out and this
        // method returns a null view.
        if (bundle == null) {
            Toast.makeText(activity, "\u83b7\u53d6\u5c0f\u7ec4\u4fe1\u606f\u5931\u8d25", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
        } else {
            group = bundle.getParcelable("groupInfo");
            deptId = bundle.getString("deptId");
            if (group == null) {
                Toast.makeText(activity, "\u83b7\u53d6\u5c0f\u7ec4\u4fe1\u606f\u5931\u8d25", Toast.LENGTH_SHORT).show();
                activity.onBackPressed();
            } else {
                // initViews needs group to be set, because refreshTitle reads its name.
                // loadGroupInfo in turn needs the progress and reload views that initViews finds.
                view = inflater.inflate(R.layout.fragment_group_profile, container, false);
                initViews(view);
                if (deptId != null) {

                }
                // The first load passes resumed false, so it uses the full-screen progress view.
                loadGroupInfo(false);
            }
        }
        return view;
    }

    /**
     * Finds the title bar, list and state views, then builds the header, footer and adapter.
     * Header and footer views are added before setAdapter, which older ListView versions require.
     */
    private void initViews(View view) {
        containerView = view.findViewById(R.id.viewContainer);
        btnLeft = (Button) view.findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(new ButtonClickListener());
        btnLeft.setVisibility(View.GONE);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        // refreshTitle depends on tvTitle being assigned on the line above.
        refreshTitle();
        btnRight = (Button) view.findViewById(R.id.btnRight);
        btnRight.setOnClickListener(new ButtonClickListener());
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("\u786e\u5b9a");
        btnRight.setTextColor(getResources().getColor(R.color.normal_blue));
        listView = (SlideListView) view.findViewById(R.id.lvGroupProfile);
        listView.setSlideMode(SwipeListView.SWIPE_MODE_DEFAULT);
        loadingView = view.findViewById(R.id.viewLoading);
        loadingView2 = view.findViewById(R.id.viewLoading2);
        reloadView = view.findViewById(R.id.viewReload);
        // createFooter runs in both branches, so footerView exists even when the add-member footer
        // is shown. refreshHeader and updateFooterState call it either way.
        profileHeader = createHeader();
        footerView = createFooter();
        listView.addHeaderView(profileHeader);
        // Without a department id, the list gets the add-member footer. With one, it gets
        // GroupFooterView, which also shows the paging state.
        if (deptId == null) {
            View viewFooter=LayoutInflater.from(activity).inflate(R.layout.fragment_new_group_footer,null);
            addMemberButton=(Button)viewFooter.findViewById(R.id.add_new_group_member);
            RelativeLayout rlAddMember = (RelativeLayout) viewFooter.findViewById(R.id.rlAddMember);
            rlAddMember.setOnClickListener(new ButtonClickListener());
            addMemberButton.setOnClickListener(new ButtonClickListener());
            listView.addFooterView(viewFooter);
        } else {
            listView.addFooterView(footerView);
        }
        // groupAuth is still null here; the adapter receives the real permissions through setAuth
        // once the group info has loaded.
        memberAdapter = new GroupMemberAdapter2(activity, displayedMembers, groupAuth);
        memberAdapter.setActionListener(new MemberActionListener());
        listView.setAdapter(memberAdapter);
        listView.setOnItemClickListener(new GroupMemberItemClickListener2(this));
    }

    /**
     * One listener class serves the title buttons and the add-member footer row. It dispatches on
     * the id of the clicked view.
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.btnLeft) {
                activity.onBackPressed();
            }
            if (vId == R.id.btnRight) {
                activity.onBackPressed();
            }else if( R.id.add_new_group_member==vId || R.id.rlAddMember==vId){
                Intent intent = new Intent(activity, CreateGroupSuccessActivity.class);
                Bundle args = new Bundle();
                // Both add-member paths pass from 2 together with the current group to the next
                // screen.
                args.putInt("from", 2);
                args.putParcelable("groupInfo", group);
                intent.putExtra("args", args);
                // Started through the host activity, so the result first arrives at the activity
                // with this raw request code.
                getActivity().startActivityForResult(intent, GROUP_CREATED_REQUEST_CODE);
            }
        }
    }

    /**
     * Opens the profile screen for uid with a plain startActivity, so no result comes back.
     */
    protected void openUserInfo(String uid) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    /**
     * Opens the topic list and finishes the host activity instead of popping back to the previous
     * screen.
     */
    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        GroupNavigator.openTopicList(getActivity(), group);
        activity.finish();
        return false;
    }

    /**
     * Opens the same screen with the same arguments as the footer button, but under
     * MEMBERS_ADD_REQUEST_CODE. That result clears the member lists and reloads them through the
     * footer's join action.
     */
    final void startCreateGroup() {
        Intent intent = new Intent(activity, CreateGroupSuccessActivity.class);
        Bundle args = new Bundle();
        args.putInt("from", 2);
        args.putParcelable("groupInfo", group);
        intent.putExtra("args", args);
        getActivity().startActivityForResult(intent, MEMBERS_ADD_REQUEST_CODE);
    }

    /**
     * Any earlier group info loader is destroyed first. Otherwise initLoader would reuse the
     * loader with the same id and its old arguments instead of making a new request. The resumed
     * flag picks the overlay progress view rather than the full one.
     */
    private void loadGroupInfo(boolean resumed) {
        loaderManager.destroyLoader(LOAD_GROUP_LOADER_ID);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        if (resumed) {
            loadingView2.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.getGroupInfoUrl(group.getId(), group.getBbsid(), currentUser.getId(), 256));
        // The callback keeps resumed, so a reload after a failure uses the same progress style as
        // the first attempt.
        loaderManager.initLoader(LOAD_GROUP_LOADER_ID, args, new GroupInfoCallback(resumed));
    }

    /**
     * Falls back to a fixed title when the group name is null or blank.
     */
    private void refreshTitle() {
        String gn = group.getName();
        if (!StringUtils3.isBlank(gn)) {
            tvTitle.setText(gn);
        } else {
            tvTitle.setText("\u5c0f\u7ec4\u7ba1\u7406");
        }
    }

    /**
     * Pushes the current group into the header and footer. On every call it then hides the QR
     * code, validation, hint, QR visibility, add-member and settings rows.
     */
    final void refreshHeader() {
        profileHeader.setGroup(group,true);
        footerView.setup(group);
        RelativeLayout rlName = (RelativeLayout) profileHeader.findViewById(R.id.rlName);

        RelativeLayout rlQRCodeSlide = (RelativeLayout) profileHeader.findViewById(R.id.rlQRCodeSlide);
        rlQRCodeSlide.setVisibility(View.GONE);
        RelativeLayout rlValidate = (RelativeLayout) profileHeader.findViewById(R.id.rlValidate);
        rlValidate.setVisibility(View.GONE);
        RelativeLayout rlRedHint = (RelativeLayout) profileHeader.findViewById(R.id.rlRedHint);
        rlRedHint.setVisibility(View.GONE);
        RelativeLayout rlQRCodeVisible = (RelativeLayout) profileHeader.findViewById(R.id.rlQRCodeVisible);
        rlQRCodeVisible.setVisibility(View.GONE);
        RelativeLayout rlAddMember = (RelativeLayout) profileHeader.findViewById(R.id.rlAddMember);
        rlAddMember.setVisibility(View.GONE);
        RelativeLayout rlGroupSetting = (RelativeLayout) profileHeader.findViewById(R.id.rlGroupSetting);
        rlGroupSetting.setVisibility(View.GONE);
    }

    /**
     * Requests the next member page, and MemberListCallback merges the result. Destroying the old
     * loader first makes initLoader issue a new request with the new page number. For example,
     * after a first page of five members with one creator, 7 rows are shown (two labels and five
     * members), and 7 / 20 + 1 asks for page 1 with size 20. mergeMembers then drops the five
     * members already held by their uid.
     */
    final void loadMembers() {
        loaderManager.destroyLoader(LOAD_MEMBERS_LOADER_ID);
        String url;
        // The page number comes from how many rows are shown. For example, 0 rows with a page size
        // of 5 gives page 1. The shown rows also include the one or two section label rows that
        // sortMembers adds.
        int start = displayedMembers.size() / pageSize + 1;
        if (memberListMode == 1) {
            // Mode 1 searches by memberKeyword. Both URLs take the same page number and page size
            // at the end.
            url = ApiUrls.circleMemsByNameUrl(group.getId(), group.getBbsid(), currentUser.getId(), memberKeyword,
                    1, start, pageSize);
        } else {
            url = ApiUrls.circleMemsUrl(group.getId(), group.getBbsid(), currentUser.getId(),
                    1, start, pageSize);
        }
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOAD_MEMBERS_LOADER_ID, args, new MemberListCallback());
    }

    /**
     * Drops incoming members whose uid is already in allMembers, then appends the rest. This
     * removes items from the caller's list. A null or empty page changes nothing, not even the
     * footer.
     */
    private void mergeMembers(List<GroupMember> members) {
        if (members == null || members.isEmpty()) {
            return;
        }
        // Each incoming member is compared only with allMembers. Two entries with the same uid
        // inside one incoming page are both kept.
        Iterator<GroupMember> it = members.iterator();
        while (it.hasNext()) {
            GroupMember newMember = it.next();  // must call from Iterator (or exception)
            for (GroupMember mem : allMembers) {
                if (StringUtils3.isEqual(newMember.getUid(), mem.getUid())) {
                    it.remove();
                    break;
                }
            }
        }
        // The list and footer are updated first, and then flowers are requested for every loaded
        // uid.
        allMembers.addAll(members);
        refreshMemberList();
        updateFooterState();
        initFlowerPanel();
    }

    /**
     * Removes only the first entry with a matching uid from allMembers, then rebuilds the shown
     * list and the footer. totalMemberCount keeps the server's value, so with 5 of 5 loaded,
     * removing one leaves 4 < 5 and the footer shows state 0.
     */
    private void removeLocalMember(GroupMember someone) {
        Iterator<GroupMember> it = allMembers.iterator();
        while (it.hasNext()) {
            GroupMember mem = it.next();
            if (StringUtils3.isEqual(mem.getUid(), someone.getUid())) {
                it.remove();
                break;
            }
        }
        refreshMemberList();
        updateFooterState();
    }

    /**
     * The new list is built in a copy and then copied into displayedMembers. The adapter holds
     * that list object, so it must be refilled in place rather than replaced.
     */
    private void refreshMemberList() {
        List<GroupMember> members = new ArrayList<GroupMember>();
        members.addAll(allMembers);
        sortMembers(members);
        displayedMembers.clear();
        displayedMembers.addAll(members);
        // Clears the temporary list after its contents are copied into displayedMembers.
        members.clear();
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list as a label row (memberType 1) followed by admins (manager 1 or 5), then,
     * only if there are others, a second label row (memberType 2) with the total count followed by
     * the ordinary members. The first label row is always added, even when there are no admins.
     */
    private void sortMembers(List<GroupMember> members) {
        List<GroupMember> admins = new ArrayList<GroupMember>();
        List<GroupMember> partners = new ArrayList<GroupMember>();
        for (GroupMember member : members) {
            // member.getManager(): { 1: admin, 5: creator }
            if (member.getManager() == 1 || member.getManager() == 5) {
                // group admin/creator (co-admin + creator)
                admins.add(member);
            } else {
                partners.add(member);
            }
        }
        // Only the first creator found is moved to position 0. The other admins keep their
        // original order, apart from the one swapped out of position 0.
        for (int i = 0; i < admins.size(); i++) {
            if (admins.get(i).getManager() == 5/*group creator*/) {
                // put creator to first
                if (i != 0) {
                    Collections.swap(admins, 0, i);  // first <--> creator
                }
                break;
            }
        }
        members.clear();
        // This local variable named group is a GroupMember label row, and it hides the group field
        // inside this method.
        GroupMember group = new GroupMember();
        group.setMemberType(1);
        group.setName("\u521b\u5efa\u8005\u3001\u7ba1\u7406\u5458");
        members.add(group);
        members.addAll(admins);
        admins.clear();
        if (!partners.isEmpty()) {
            group = new GroupMember();
            group.setMemberType(2);
            // The second label shows totalMemberCount, the server total, not the number loaded.
            // With 5 of 42 loaded, it still shows 42.
            group.setName(activity.getString(R.string.pcenter_contents_member) + "\uff08"
                    + totalMemberCount + "\uff09\u4eba");
            members.add(group);
            members.addAll(partners);
            partners.clear();
        }
    }

    /**
     * Chooses the footer state: 2 when everything is loaded and there are no members, 3 when
     * everything is loaded, and 0 while the loaded count is still below the server total.
     */
    private void updateFooterState() {
        // For example, with totalMemberCount 0 and nothing loaded, 0 >= 0 holds and the list is
        // empty, so state 2 is chosen.
        if (allMembers.size() >= totalMemberCount) {
            // all members loaded
            if (allMembers.isEmpty()) {
                footerView.showState(2);
            } else {
                footerView.showState(3);
            }
        } else {
            footerView.showState(0);
        }
    }

    /**
     * The right button stays disabled until the callback answers, which blocks a second quit
     * request. The same applies in dismissGroup.
     */
    final void quitGroup() {
        loaderManager.destroyLoader(QUIT_GROUP_LOADER_ID);
        loadingView2.setVisibility(View.VISIBLE);
        btnRight.setEnabled(false);
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.getQuitGroupUrl(currentUser.getId(), group.getId()));
        loaderManager.initLoader(QUIT_GROUP_LOADER_ID, args, new QuitGroupCallback());
    }

    /**
     * Sends the dismiss request for the current user and group. DismissGroupCallback re-enables
     * the button and finishes the activity on success.
     */
    final void dismissGroup() {
        loaderManager.destroyLoader(DISMISS_GROUP_LOADER_ID);
        loadingView2.setVisibility(View.VISIBLE);
        btnRight.setEnabled(false);
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.getDismissGroupUrl(currentUser.getId(), group.getId()));
        loaderManager.initLoader(DISMISS_GROUP_LOADER_ID, args, new DismissGroupCallback());
    }

    /**
     * Hides the introduce and name rows of the header and routes header actions to
     * GroupActionListener, which is given this fragment.
     */
    private GroupProfileHeader createHeader() {
        GroupProfileHeader header = new GroupProfileHeader(activity);
        header.setShowIntroduce(false);
        header.setShowGroupName(false);
        header.setOnChangedListener(new GroupActionListener(this));
        return header;
    }

    /**
     * Started through the fragment itself. The result comes back under INTRODUCE_REQUEST_CODE and
     * is handled by the final else branch of onActivityResult.
     */
    final void openIntroduceEdit() {
        Intent intent = new Intent(activity, GroupModifyIntroduceActivey.class);
        Bundle b = new Bundle();
        b.putParcelable("group", group);
        intent.putExtras(b);
        startActivityForResult(intent, INTRODUCE_REQUEST_CODE);
    }

    /**
     * Opens the dialog only when the group has a non-empty QR code image string. Otherwise only a
     * toast is shown.
     */
    final void showQrCode() {
        if (!StringUtils3.isEmpty(group.getQrcode_img())) {
            QrCodeDialog dialog = new QrCodeDialog(activity);
            dialog.setGroup(group);
            if (!dialog.isShowing()) dialog.show();
        } else {
            ToastUtils.showToast(activity, "\u9a8c\u8bc1\u7801\u56fe\u7247\u4e0d\u5b58\u5728");
        }
    }

    /**
     * Shows a focusable full-screen popup with take-photo, pick-image and cancel buttons. Tapping
     * the surrounding container dismisses it. WindowTracker is told about the popup after it is
     * shown.
     */
    final void showAvatarOptions() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(R.layout.pw_group_avatar_options, null);
        final PopupWindow popup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        popup.setOutsideTouchable(false);
        popup.setAnimationStyle(R.style.popup_window);
        View viewContainer = rootView.findViewById(R.id.viewContainer);
        viewContainer.setOnClickListener(new ShowingPopupDismissListener(this, popup));
        // The popup is anchored on containerView, so initViews must already have run.
        popup.showAtLocation(containerView, Gravity.CENTER, 0, 0);
        WindowTracker.getInstance().onPopupShown(popup);

        Button btnTakePhoto = (Button) rootView.findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(new PopupDismissThenTakePhotoListener(this, popup));
        Button btnSelectImage = (Button) rootView.findViewById(R.id.btnSelectImage);
        btnSelectImage.setOnClickListener(new PopupDismissThenPickImageListener(this, popup));
        Button btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new ShowingPopupDismissAltListener(this, popup));
    }

    /**
     * The photo goes to a file named with the current millisecond time in the image cache folder,
     * so each capture gets a new file. No folder means no sdcard message.
     */
    final void takePhoto() {
        String imgdir = getImageDir();
        if (imgdir == null) {
            ToastUtils.showToast(activity, R.string.msg_no_sdcard);
            return;
        }
        cameraFile = new File(imgdir, System.currentTimeMillis() + ".jpg");
        if (cameraFile == null) {
            ToastUtils.showToast(activity, R.string.msg_no_sdcard);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            // EXTRA_OUTPUT makes the camera write the full image to cameraFile. That is why
            // onActivityResult checks the file rather than the returned intent.
            getActivity().startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * The chosen image's Uri comes back as the data of the result intent and is read under
     * GALLERY_REQUEST_CODE.
     */
    final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * Asks the crop activity for a square size-by-size JPEG written to cropFile. return-data is
     * false, so the image comes back through the file and not inside the result intent.
     */
    final void cropImage(String tempUri, int size, int requestCode) {
        String imgdir = getImageDir();
        if (imgdir == null) {
            Toast.makeText(activity, getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
            return;
        }
        // Each crop creates a new cropFile and overwrites the field, so only the latest crop's
        // file is read back.
        cropFile = new File(imgdir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        // tempUri is parsed as given. The camera path passes a file Uri string here.
        intent.setDataAndType(Uri.parse(tempUri), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Uploads the file at avatarPath as the multipart "file" part. The entity is passed to the
     * callback because only the upload loader sends a body.
     */
    private void uploadAvatar() {
        loaderManager.destroyLoader(UPLOAD_AVATAR_LOADER_ID);
        loadingView2.setVisibility(View.VISIBLE);
        String apiUrl = ApiUrls.uploadCircleLogoUrl(currentUser.getId(), group.getId());
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        MultipartEntity entity = new MultipartEntity();
        // avatarPath must be set beforehand. onActivityResult sets it just before calling this
        // method.
        entity.addPart("file", new FileBody(new File(avatarPath)));
        loaderManager.initLoader(UPLOAD_AVATAR_LOADER_ID, args, new ApiResultCallback(UPLOAD_AVATAR_LOADER_ID, entity));
    }

    // returns null when external storage is not mounted
    private String getImageDir() {
        String imageDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The folder is the shared disk cache's "images" directory and is created on first
            // use.
            File dir = DiskCache.getInstance().getDirectory("images");
            if (!dir.exists())
                dir.mkdirs();
            imageDir = dir.toString();
        }
        return imageDir;
    }

    /**
     * Turning the QR code on happens at once. Turning it off first asks for confirmation in a
     * dialog that cannot be cancelled by tapping outside it.
     */
    final void switchQrcode() {
        if (group.getShowQrcode() == 0) {
            toggleQrcodeVisible();
        } else {
            CustomerDialog cusDialog = new CustomerDialog(activity);
            cusDialog.setMessage("关闭开关\n\n二维码和邀请码都会失效\n且不可恢复");
            cusDialog.setCancelable(false);
            cusDialog.setPositiveButton("确定", new DismissDialogListener5(this));
            cusDialog.setNegativeButton("取消", new DismissDialogAltListener(this));
            cusDialog.show();
        }
    }

    /**
     * The requested value is the opposite of the current one: 1 becomes 0, and anything else
     * becomes 1. The other toggles below follow the same rule.
     */
    final void toggleQrcodeVisible() {
        int showFlag = group.getShowQrcode() == 1 ? 0 : 1;
        String apiUrl = ApiUrls.updateCircleShowQrcodeUrl(currentUser.getId(), group.getId(), showFlag);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(SHOW_QRCODE_LOADER_ID);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(SHOW_QRCODE_LOADER_ID, args, new ApiResultCallback(SHOW_QRCODE_LOADER_ID));
    }

    /**
     * Flips memberVisible by the same rule. ApiResultCallback reloads the group on success, so the
     * header shows the server's value.
     */
    final void toggleMemberVisible() {
        int showFlag = group.getMemberVisible() == 1 ? 0: 1;
        String apiUrl = ApiUrls.updateCircleMemberVisibleUrl(currentUser.getId(), group.getId(), showFlag);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(MEMBER_VISIBLE_LOADER_ID);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(MEMBER_VISIBLE_LOADER_ID, args, new ApiResultCallback(MEMBER_VISIBLE_LOADER_ID));
    }

    /**
     * Flips isCheck by the same rule and sends the result through ApiResultCallback.
     */
    final void toggleJoinCheck() {
        int checkFlag = group.getIsCheck() == 1 ? 0 : 1;
        String apiUrl = ApiUrls.updateCircleCheckUrl(currentUser.getId(), group.getId(), checkFlag);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(CHECK_JOIN_LOADER_ID);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(CHECK_JOIN_LOADER_ID, args, new ApiResultCallback(CHECK_JOIN_LOADER_ID));
    }

    /**
     * limit goes to the URL builder unchanged. Unlike the toggles, there is no current value to
     * flip.
     */
    void setMemberExpiry(long limit) {
        String apiUrl = ApiUrls.updateCircleExpireUrl(currentUser.getId(), group.getId(), limit);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(MEMBER_EXPIRY_LOADER_ID);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(MEMBER_EXPIRY_LOADER_ID, args, new ApiResultCallback(
                MEMBER_EXPIRY_LOADER_ID));
    }

    /**
     * Footer actions go to ActionCallbackListener, which is given this fragment.
     */
    private GroupFooterView createFooter() {
        GroupFooterView footer = new GroupFooterView(activity);
        footer.setOptionListener(new ActionCallbackListener(this));
        return footer;
    }

    /**
     * Picks between two messages based on groupAuth.getDismiss() == 1. A null groupAuth, before
     * the group info loads, takes the second message. The confirm button goes to
     * DialogConfirmListener2.
     */
    final void showExitDialog() {
        CustomerDialog cusDialog = new CustomerDialog(activity);
        if (groupAuth != null && groupAuth.getDismiss() == 1) {
            cusDialog.setMessage("\u771f\u7684\u8981\u89e3\u6563\u5c0f\u7ec4\u5417(>\ufe4f<)");
        } else {
            cusDialog.setMessage("\u771f\u7684\u8981\u9000\u51fa\u5c0f\u7ec4\u5417(>\ufe4f<)");
        }
        cusDialog.setNegativeButton("取消", new DialogDismissListener(this, cusDialog));
        cusDialog.setPositiveButton("\u786e\u5b9a", new DialogConfirmListener2(this));
        cusDialog.show();
    }

    /**
     * The helper is created once and reused. Each call reloads flowers for every member loaded so
     * far, not only the newest page.
     */
    private void initFlowerPanel() {
        if (flowerManager == null) {
            flowerManager = new FlowerHelper(activity, loaderManager);
            flowerManager.setOnLoadListener(new FlowerRefreshListener2(this));
        }
        flowerManager.load(collectMemberUids());
    }

    /**
     * Returns one uid per loaded member, in allMembers order.
     */
    private List<String> collectMemberUids() {
        List<String> uids = new ArrayList<String>();
        for (GroupMember member : allMembers) {
            uids.add(member.getUid());
        }
        return uids;
    }

    /**
     * Returns null until initFlowerPanel has created the helper.
     */
    private UserFlower getFlower(int uid) {
        // The int id is turned back into a decimal string for the lookup. A uid "007" parsed as 7
        // is therefore looked up as "7".
        return flowerManager == null ? null : flowerManager.getFlower("" + uid);
    }

    /**
     * isAdded is true for a friend click and false for an add-friend click. The result comes back
     * under VALIDATE_FRIEND_REQUEST_CODE and only redraws the list.
     */
    private void openValidateFriend(String uid, boolean isAdded) {
        ValidateFriendActivity.startWithId(activity, VALIDATE_FRIEND_REQUEST_CODE, uid, isAdded);
    }

    /**
     * Dispatches on requestCode. Each branch except the last matches one code, and the last branch
     * takes any other code as the introduce result. Most branches require RESULT_OK, but the
     * camera, crop and gallery branches check files or returned data instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GROUP_NAME_REQUEST_CODE) {
            // group name changed
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Edit screens return a Bundle under "data" that holds the group under "group".
                Bundle args = data.getBundleExtra("data");
                if (args != null) {
                    Group ug = args.getParcelable("group");
                    if (ug != null) {
                        group.setName(ug.getName());
                        // Only the name is copied, so the other fields of the current group stay
                        // as they were.
                        profileHeader.setGroup(group,true);
                    }
                }
            }
        } else if (requestCode == VALIDATE_FRIEND_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                memberAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == GROUP_EDIT_REQUEST_CODE) {
            // group info edited
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle args = data.getBundleExtra("data");
                if (args != null) {
                    boolean reloadStatus = args.getBoolean("reloadStatus");
                    Group ug = args.getParcelable("group");
                    if (ug != null) {
                        // The whole group is replaced with the edited copy. The header is then
                        // either reloaded from the server or redrawn from this copy.
                        group = ug;
                    }
                    if (reloadStatus) {
                        loadGroupInfo(true);
                    } else {
                        refreshHeader();
                    }
                }
            }
        } else if (requestCode == MEMBERS_ADD_REQUEST_CODE) {
            // After members are added, both lists are cleared and the footer's join action runs
            // again.
            if(resultCode==Activity.RESULT_OK){
                allMembers.clear();
                displayedMembers.clear();
                memberAdapter.notifyDataSetChanged();
                footerView.onJoinClick();
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            // The crop starts only if the camera actually wrote the file. A cancelled capture
            // leaves no file behind.
            if (cameraFile != null && cameraFile.exists()) {
                // The file Uri string goes to the crop screen, which writes to a new cropFile of
                // AVATAR_MAX_SIZE pixels per side.
                String imageUri = Uri.fromFile(cameraFile).toString();
                cropImage(imageUri, AVATAR_MAX_SIZE, CROP_REQUEST_CODE);
            }
        } else if (requestCode == CROP_REQUEST_CODE) {
            // The crop result is read from cropFile, which this fragment set, not from the
            // returned intent. The intent only has to be non-null.
            if (data != null) {
                Uri cropUri = Uri.fromFile(cropFile);
                if (cropUri != null) {
                    String path = cropUri.toString();
                    if (path.startsWith("content://")) {
                        final String[] proj = {MediaStore.Images.Media.DATA};
                        final Uri uri = Uri.parse(path);
                        final Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndexOrThrow(proj[0]);
                            cursor.moveToFirst();
                            path = cursor.getString(column_index);
                        }
                    } else if (path.startsWith("file://")) {
                        path = path.substring("file://".length());
                    }
                    // A null or blank path shows an upload error toast and skips the upload.
                    if (path == null || path.trim().equals("")) {
                        ToastUtils.showToast(activity,activity.getString(R.string.message_upload_group_photo_error));
                    } else {
                        avatarPath = path;
                        File imgFile = new File(avatarPath);
                        // The header shows the local file at once, and uploadAvatar then sends the
                        // same file.
                        profileHeader.setAvatar(imgFile);
                        uploadAvatar();
                    }
                }
            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            if (data != null) {
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    // The gallery image is loaded without memory or disk caching, so the listener
                    // gets a fresh copy of the picked image.
                    DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder().cacheInMemory(false).cacheOnDisk(false).build();
                    // ThumbnailLoadListener2 is given this fragment and receives the loaded image.
                    imageLoader.loadImage(imageUri.toString(), options, new ThumbnailLoadListener2(this));
                }
            }
        } else if (requestCode == GROUP_CREATED_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK from the add-member screen opened by the footer button opens the topic
                // list and closes this screen, the same way back does.
                GroupNavigator.openTopicList(getActivity(), group);
                activity.finish();
            }
        } else {
            // group introduce changed
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle args = data.getBundleExtra("data");
                if (args != null) {
                    Group ug = args.getParcelable("group");
                    if (ug != null) {
                        // applyFilter receives the new group and an IntroduceUpdater. The local
                        // introduce and the header are updated right away.
                        GroupManager.getInstance(activity).applyFilter(activity, ug, new IntroduceUpdater(this));
                        group.setIntroduce(ug.getIntroduce());
                        profileHeader.setGroup(group,false);
                    }
                }
            }
        }
    }

    /**
     * Returns the current field, which callbacks may have replaced since the fragment was created.
     */
    public Group getGroup() {
        return group;
    }

    /**
     * Handles adapter row actions. Deleting a member and changing a role go through confirmation
     * dialogs, and friend actions open the validate screen.
     */
    private class MemberActionListener implements GroupMemberAdapter2.GroupMemberActionListener {

        @Override
        public void onRefresh() {
        }

        @Override
        public void onDeleteMember(GroupMember member) {
            confirmRemoveMember(member);
        }

        @Override
        public void onAddFriend(GroupMember member) {
            openValidateFriend(member.getUid(), false);
        }

        @Override
        public void onFriendClick(GroupMember member) {
            openValidateFriend(member.getUid(), true);
        }

        /**
         * Flag 1 appoints and flag 0 removes the role. SetManagerCallback maps any mode other than
         * 1 to role 0.
         */
        @Override
        public void onAppoint(GroupMember member) {
            confirmSetManager(member, 1);
        }

        @Override
        public void onDismissAppoint(GroupMember member) {
            confirmSetManager(member, 0);
        }

        /**
         * The uid is parsed as an int for the flower lookup. An unparsable uid falls through as 0,
         * while an empty uid returns null directly.
         */
        @Override
        public UserFlower getFlower(GroupMember member) {
            String memid = member.getUid();
            if (StringUtils3.isEmpty(memid)) {
                return null;
            }
            int userId = 0;
            try {
                userId = Integer.parseInt(memid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return GroupProfileFragment2.this.getFlower(userId);
        }
    }

    /**
     * The name falls back to the nickname when it is empty. A flag other than 0 or 1 leaves the
     * dialog message unset. The confirm button leads to MemberOperationListener with the same
     * flag.
     */
    private void confirmSetManager(GroupMember member, int flag) {
        CustomerDialog cusDialog = new CustomerDialog(activity);
        String userName = member.getName();
        if (StringUtils3.isEmpty(userName)) {
            userName = member.getNick();
        }
        if (flag == 1) {
            cusDialog.setMessage("\u786e\u8ba4\u5c06" + userName + "\u8bbe\u7f6e\u4e3a\u7ba1\u7406\u5458\u5417\uff1f");
        } else if (flag == 0) {
            cusDialog.setMessage("\u786e\u8ba4\u53d6\u6d88" + userName + "\u7684\u7ba1\u7406\u5458\u8eab\u4efd\u5417\uff1f");
        }
        cusDialog.setNegativeButton("\u53d6\u6d88", new DialogDismissListener(this, cusDialog));
        cusDialog.setPositiveButton("\u786e\u5b9a", new MemberOperationListener(this, member, flag));
        cusDialog.show();
    }

    /**
     * Uses the full-screen loadingView, unlike the other member actions, and SetManagerCallback
     * hides it again.
     */
    public void setMemberManager(GroupMember member, int flag) {
        loaderManager.destroyLoader(SET_MANAGER_LOADER_ID);
        loadingView.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.setManagerUrl(group.getId(), currentUser.getId(), member.getUid(), flag));
        loaderManager.initLoader(SET_MANAGER_LOADER_ID, args, new SetManagerCallback(member, flag));
    }

    /**
     * Holds the member so it can be removed from the local list once the server confirms.
     */
    private class RemoveMemberCallback implements LoaderManager.LoaderCallbacks<TData<GroupPlaceholder2>> {

        GroupMember member;

        private RemoveMemberCallback(GroupMember member) {
            this.member = member;
        }

        @Override
        public Loader<TData<GroupPlaceholder2>> onCreateLoader(int id, Bundle args) {
            // Returns null for any id other than the remove id.
            Loader<TData<GroupPlaceholder2>> loader = null;
            if (id == REMOVE_MEMBER_LOADER_ID) {
                loader = new DepDataLoader<GroupPlaceholder2>(activity, args, GroupPlaceholder2.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<GroupPlaceholder2>> loader,
                                   TData<GroupPlaceholder2> data) {
            handleCreateResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<GroupPlaceholder2>> loader) {

        }

        /**
         * On success the member's slid-open row is closed before the member is removed from the
         * local list.
         */
        public void handleCreateResult(Loader<TData<GroupPlaceholder2>> loader,
                                       TData<GroupPlaceholder2> data) {
            loadingView2.setVisibility(View.GONE);
            // The loader is destroyed so a later removal under the same id starts a new request
            // instead of reusing this result.
            loaderManager.destroyLoader(REMOVE_MEMBER_LOADER_ID);
            // A result of 1 means success throughout this class. On any other value, the server's
            // error message is shown and the lists stay unchanged.
            if (data.getResult() == 1) {
                listView.resetSlide();
                removeLocalMember(member);
            } else {
                String msg = data.getErrorMsg();
                ToastUtils.showMessage(activity, msg);
            }
        }
    }

    final void removeMember(GroupMember someone) {
        loaderManager.destroyLoader(REMOVE_MEMBER_LOADER_ID);
        loadingView2.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.delCmemsUrl(group.getId(), currentUser.getId(), someone.getUid()));
        loaderManager.initLoader(REMOVE_MEMBER_LOADER_ID, args, new RemoveMemberCallback(someone));
    }

    /**
     * Holds the member and the requested mode until the server answers.
     */
    private class SetManagerCallback implements LoaderManager.LoaderCallbacks<TData<GroupMember>> {

        private GroupMember member;
        private int mode;

        public SetManagerCallback(GroupMember member, int mode) {
            this.member = member;
            this.mode = mode;
        }

        @Override
        public Loader<TData<GroupMember>> onCreateLoader(int id, Bundle args) {
            Loader<TData<GroupMember>> loader = null;
            if (id == SET_MANAGER_LOADER_ID) {
                loader = new DepDataLoader<GroupMember>(activity, args, GroupMember.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<GroupMember>> loader, TData<GroupMember> data) {
            handleSetManagerResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<GroupMember>> loader) {

        }

        /**
         * Updates the role only for a member whose uid is still in allMembers, and re-sorts so the
         * member moves between the admin and ordinary sections. mode 1 sets the role to 1; any
         * other mode sets it to 0.
         */
        public void handleSetManagerResult(Loader<TData<GroupMember>> loader,
                                           TData<GroupMember> data) {
            loadingView.setVisibility(View.GONE);
            loaderManager.destroyLoader(SET_MANAGER_LOADER_ID);
            if (data.getResult() == 1) {
                listView.resetSlide();
                boolean changed = false;
                for (GroupMember mem : allMembers) {
                    if (StringUtils3.isEqual(mem.getUid(), member.getUid())) {
                        changed = true;
                        if (mode == 1) {
                            // Both the passed member and the matching entry in allMembers are
                            // updated, because they can be different objects with the same uid.
                            member.setManager(1);
                            mem.setManager(1);
                        } else {
                            member.setManager(0);
                            mem.setManager(0);
                        }
                        break;
                    }
                }
                if (changed) {
                    refreshMemberList();
                }
            } else {
                String msg = data.getErrorMsg();
                ToastUtils.showMessage(activity, msg);
            }
        }
    }

    /**
     * Handles the group info response. On success it replaces the whole group object with the
     * server copy and refreshes the title, permissions and header.
     */
    class GroupInfoCallback implements LoaderManager.LoaderCallbacks<TData<Group>> {

        boolean resumed;

        GroupInfoCallback(boolean resumed) {
            this.resumed = resumed;
        }

        /**
         * Repeats the load with the same resumed flag, so the same progress view is used again.
         */
        void reload() {
            loadGroupInfo(resumed);
        }

        @Override
        public Loader<TData<Group>> onCreateLoader(int id, Bundle args) {
            Loader<TData<Group>> loader = null;
            if (id == LOAD_GROUP_LOADER_ID) {
                loader = new DepDataLoader<Group>(activity, args, Group.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<Group>> loader, TData<Group> data) {
            handleGroupInfoResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<Group>> loader) {

        }

        public void handleGroupInfoResult(Loader<TData<Group>> loader, TData<Group> data) {
            loadingView.setVisibility(View.GONE);
            loadingView2.setVisibility(View.GONE);
            // Destroying the loader here lets loadGroupInfo, and therefore reload, start a new
            // loader under the same id.
            loaderManager.destroyLoader(LOAD_GROUP_LOADER_ID);
            if (data.getResult() == 1) {
                group = data.getData();
                refreshTitle();
                // load auth
                groupAuth = group.getGroupAuth();
                // A missing permission object is replaced with an empty one, so the adapter and
                // the dialogs never see null.
                if (groupAuth == null) {
                    groupAuth = new GroupAuth();
                    group.setGroupAuth(groupAuth);
                }
                // Passes the auth object that the step above has just made non-null.
                memberAdapter.setAuth(group.getGroupAuth());
                refreshHeader();
                // On the first load for a department group, the footer's join action runs
                // directly. Reloads and non-department groups go through the filter instead.
                if (!resumed && deptId != null) {
                    footerView.onJoinClick();
                } else {
                    GroupManager.getInstance(activity).applyFilter(activity, group, new ShowActivityUpdater(this));
                }
            } else {
                // On failure the reload view becomes clickable and the toast falls back to a
                // built-in message when the server sends none.
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new SettingItemClickListener(this));
                String msg = data.getErrorMsg();
                if (StringUtils3.isEmpty(msg)) {
                    msg = "\u5c0f\u7ec4\u4fe1\u606f\u83b7\u53d6\u5931\u8d25";
                }
                ToastUtils.showToast(activity, msg);
            }
        }
    }

    /**
     * Parses the quit response with a String payload.
     */
    private class QuitGroupCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            Loader<TData<String>> loader = null;
            if (id == QUIT_GROUP_LOADER_ID) {
                loader = new DepDataLoader<String>(activity, args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            handleQuitResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }

        /**
         * On success the group list listeners are notified and this group's unread messages are
         * dropped. The activity then finishes with isQuit set in the result data.
         */
        public void handleQuitResult(Loader<TData<String>> loader, TData<String> data) {
            loaderManager.destroyLoader(QUIT_GROUP_LOADER_ID);
            loadingView2.setVisibility(View.GONE);
            // The button is re-enabled on both outcomes, so the user can retry after a failure.
            btnRight.setEnabled(true);
            if (data.getResult() == 1) {
                dataChanged = true;
                GroupManager2.getInstance().notifyGroupChanged();
                GroupUnreadMessageDao.getInstance(getActivity(), ApiUrls.getCurrentUid(getActivity())).removeByGroupId(group.getBbsid());
                // The local copy is marked as no longer joined and its member count is lowered by
                // one before finishing.
                group.setStatus_join(0);
                // For example, a mem_count of 10 becomes 9 on the local copy.
                group.setMem_count(group.getMem_count()-1);
                ToastUtils.showToast(activity, data.getMsg());
                Intent intent = new Intent();
                Bundle d = new Bundle();
                d.putBoolean("isQuit", true);
                intent.putExtra("data", d);
                // The result data carries only the isQuit flag, not the changed group.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                String msg = data.getErrorMsg();
                if (StringUtils3.isEmpty(msg)) {
                    msg = activity.getString(R.string.message_quit_group_error);
                }
                ToastUtils.showToast(activity, msg);
            }
        }
    }

    /**
     * Follows the quit callback step for step, with its own fallback error text and status_join
     * set to 1.
     */
    private class DismissGroupCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            Loader<TData<String>> loader = null;
            if (id == DISMISS_GROUP_LOADER_ID) {
                loader = new DepDataLoader<String>(activity, args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            handleDismissResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }

        public void handleDismissResult(Loader<TData<String>> loader, TData<String> data) {
            loaderManager.destroyLoader(DISMISS_GROUP_LOADER_ID);
            loadingView2.setVisibility(View.GONE);
            btnRight.setEnabled(true);
            if (data.getResult() == 1) {
                dataChanged = true;
                GroupManager2.getInstance().notifyGroupChanged();
                GroupUnreadMessageDao.getInstance(getActivity(), ApiUrls.getCurrentUid(getActivity())).removeByGroupId(group.getBbsid());
                group.setStatus_join(1);
                group.setMem_count(group.getMem_count()-1);
                ToastUtils.showToast(activity, data.getMsg());
                Intent intent = new Intent();
                Bundle d = new Bundle();
                d.putBoolean("isQuit", true);
                intent.putExtra("data", d);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                String msg = data.getErrorMsg();
                if (StringUtils3.isEmpty(msg)) {
                    msg = activity.getString(R.string.message_dismiss_group_error);
                }
                ToastUtils.showToast(activity, msg);
            }
        }
    }

    /**
     * Uses DataListLoader, whose result wraps a page list together with the total count.
     */
    private class MemberListCallback implements LoaderManager.LoaderCallbacks<TDataList<GroupMember>> {

        @Override
        public Loader<TDataList<GroupMember>> onCreateLoader(int id, Bundle args) {
            Loader<TDataList<GroupMember>> loader = null;
            if (id == LOAD_MEMBERS_LOADER_ID) {
                loader = new DataListLoader<GroupMember>(activity, args, GroupMember.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TDataList<GroupMember>> loader,
                                   TDataList<GroupMember> data) {
            handleMemberListResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TDataList<GroupMember>> loader) {

        }

        public void handleMemberListResult(Loader<TDataList<GroupMember>> loader,
                                           TDataList<GroupMember> data) {
            // Destroyed before the result is handled, so loadMembers can start the next page under
            // the same id.
            loaderManager.destroyLoader(LOAD_MEMBERS_LOADER_ID);
            if (data.getResult() == 1) {
                // This total is read before the merge so that the member label row and the footer
                // state use the count from this response.
                totalMemberCount = data.getData().getAllCount();
                mergeMembers(data.getData().getList());
                // The first request asks for 5 members. Every later page uses 20, so the page
                // number in loadMembers is computed with 20 from then on.
                pageSize = 20;
            } else {
                // A failed page leaves pageSize, both lists and the footer as they were.
                String msg = data.getErrorMsg();
                ToastUtils.showMessage(activity, msg);
            }
        }
    }

    /**
     * Shared callback for the simple switch and upload requests. On success, every request except
     * the avatar upload reloads the group info so the header reflects the server state. On
     * failure, the header is rebuilt from the unchanged group, which puts back any switch the user
     * flipped.
     */
    private class ApiResultCallback implements LoaderManager.LoaderCallbacks<Result> {

        /**
         * Identifies the request this instance serves. It decides which loader is destroyed and
         * whether success reloads the group.
         */
        private int loaderId;
        /**
         * Set only by the upload constructor. Other ids leave it null.
         */
        private MultipartEntity entity;

        ApiResultCallback(int loaderId) {
            this.loaderId = loaderId;
        }

        ApiResultCallback(int loaderId, MultipartEntity entity) {
            this.loaderId = loaderId;
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            Loader<Result> loader = null;
            // Each handled id builds a DataLoader from the Bundle, and only the upload id passes
            // the multipart body. Any id not listed gets null.
            if (id == SHOW_QRCODE_LOADER_ID) {
                loader = new DataLoader(activity, args);
            } else if (id == MEMBER_VISIBLE_LOADER_ID) {
                loader = new DataLoader(activity, args);
            } else if (id == CHECK_JOIN_LOADER_ID) {
                loader = new DataLoader(activity, args);
            } else if (id == MEMBER_EXPIRY_LOADER_ID) {
                loader = new DataLoader(activity, args);
            } else if (id == SHOW_ACTIVITY_LOADER_ID) {
                loader = new DataLoader(activity, args);
            } else if (id == UPLOAD_AVATAR_LOADER_ID) {
                loader = new DataLoader(activity, args, entity);
            } else if (id == ATTENTION_LOADER_ID) {
                loader = new DataLoader(activity, args);
            } else if (id == SHOW_GROUP_LOADER_ID) {
                loader = new DataLoader(activity, args);
            } else if (id == LOCK_ADD_LOADER_ID) {
                loader = new DataLoader(activity, args);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleApiResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }

        /**
         * The loader is destroyed first so the next request with this id builds a fresh loader. A
         * body that is empty, unparsable or has a result other than 1 counts as a failure and
         * restores the header.
         */
        public void handleApiResult(Loader<Result> loader, Result data) {
            loaderManager.destroyLoader(loaderId);
            // getRawData holds the server body. When it is empty, the loader's own message is
            // shown instead.
            if (!StringUtils3.isEmpty(data.getRawData())) {
                try {
                    JSONObject resultJson = new JSONObject(data.getRawData());
                    // optInt returns 0 when result is missing, so a body without it counts as a
                    // failure.
                    int result = resultJson.optInt("result");
                    if (result == 1) {
                        String msg = resultJson.optString("msg");
                        ToastUtils.showMessage(activity, msg);
                        // The upload has no group field to refresh, because the chosen image is
                        // already shown. It only hides the progress view.
                        if (loaderId != UPLOAD_AVATAR_LOADER_ID) {
                            loadGroupInfo(true);
                        } else {
                            loadingView2.setVisibility(View.GONE);
                        }
                    } else {
                        String msg = resultJson.optString("errorMsg");
                        ToastUtils.showMessage(activity, msg);
                        loadingView2.setVisibility(View.GONE);
                        profileHeader.setGroup(group,true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView2.setVisibility(View.GONE);
                    profileHeader.setGroup(group,true);
                }
            } else {
                String msg = data.getMessage();
                ToastUtils.showMessage(activity, msg);
                loadingView2.setVisibility(View.GONE);
                profileHeader.setGroup(group,true);
            }
        }
    }

    /**
     * Does nothing once the fragment is detached.
     */
    final void forwardGroup() {
        if (isAdded()) {
            SourceData sourceData = new SourceData();
            sourceData.setSourceType(7);
            sourceData.setGroup(group);
            ForwardAttachments.launchForward(activity, sourceData);
        }
    }

    /**
     * Delegates to requestActivityToggle.
     */
    final void toggleActivityVisible() {
        requestActivityToggle();
    }

    private void requestActivityToggle() {
        // Flips showActivity with the same rule: 1 becomes 0, and anything else becomes 1.
        int flag = group.getShowActivity() == 1 ? 0 : 1;
        String apiUrl = ApiUrls.showCircleActivityUrl(group.getId(), currentUser.getId(), flag);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(SHOW_ACTIVITY_LOADER_ID);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(SHOW_ACTIVITY_LOADER_ID, args, new ApiResultCallback(SHOW_ACTIVITY_LOADER_ID));
    }

    /**
     * Flips attention and sends it through ApiResultCallback, which reloads the group on success.
     */
    final void toggleAttention() {
        int flag = group.getAttention() == 1 ? 0 : 1;
        loaderManager.destroyLoader(ATTENTION_LOADER_ID);
        String apiUrl = ApiUrls.getAttentionUrl(group.getId(), currentUser.getId(), flag);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(ATTENTION_LOADER_ID);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(ATTENTION_LOADER_ID, args, new ApiResultCallback(ATTENTION_LOADER_ID));
    }

    final void toggleGroupShow() {
        // Here the test is against 0, so 0 becomes 1 and any other value becomes 0.
        int flag = group.getIsShow() == 0 ? 1 : 0;
        String apiUrl = ApiUrls.updateCircleIsShowUrl(currentUser.getId(), group.getId(), flag);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(SHOW_GROUP_LOADER_ID);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(SHOW_GROUP_LOADER_ID, args, new ApiResultCallback(SHOW_GROUP_LOADER_ID));
    }

    /**
     * Flips lockAdd by the same rule and reloads the group on success.
     */
    final void toggleLockAdd() {
        int flag = group.getLockAdd() == 1 ? 0 : 1;
        String apiUrl = ApiUrls.updateCircleLockAddUrl(currentUser.getId(), group.getId(), flag);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(LOCK_ADD_LOADER_ID);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOCK_ADD_LOADER_ID, args, new ApiResultCallback(LOCK_ADD_LOADER_ID));
    }

    /**
     * The dialog uses the nickname when the member has no name. The same fallback is used when
     * confirming a role change.
     */
    private void confirmRemoveMember(final GroupMember someone) {
        CustomerDialog cusDialog = new CustomerDialog(activity);
        String name = someone.getName();
        cusDialog.setMessage("\u786e\u8ba4\u8981\u5c06"
                + (StringUtils3.isEmpty(name) ? someone.getNick() : name)
                + "\u4ece\u5c0f\u7ec4\u4e2d\u5220\u9664\u5417(>\ufe4f<)");
        cusDialog.setNegativeButton("\u53d6\u6d88", new DialogDismissListener2(this, cusDialog));
        // Nothing is sent until the confirm button is pressed. The cancel button only closes the
        // dialog.
        cusDialog.setPositiveButton("\u786e\u5b9a", new MemberRemoveListener(this, someone));
        cusDialog.show();
    }

}
