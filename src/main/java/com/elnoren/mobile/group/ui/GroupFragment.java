/*
 * Shows one group's detail screen and runs the actions a user can take on it: join, quit or
 * dismiss the group, set its visibility and join verification, manage its member list, and replace
 * its avatar. The group comes in as the "groupInfo" argument. Each server call is a LoaderManager
 * loader keyed by one of the LOADER_ ids, and its inner callbacks class updates the shared group,
 * members and memberRows state and then refreshes the header, footer and list. The page first
 * loads the group detail, and only when that succeeds does it chain into the member list, which
 * pages in PAGE_SIZE steps. The avatar change runs through onActivityResult: camera or gallery,
 * then the system crop screen, then the upload.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.group.GroupPlaceholder2;
import com.elnoren.mobile.group.NotifyFrom;
import com.elnoren.mobile.group.dao.GroupUnreadMessageDao;
import com.elnoren.mobile.group.widget.GroupHead;
import com.elnoren.mobile.group.widget.PhotoUploadTask;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.DiskCache;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.loader.DataListLoader;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 小组信息页面
 */
public class GroupFragment extends Fragment implements OnClickListener{
    //添加相关
    private static final int REQUEST_CAPTURE = 0xff31;
    private static final int REQUEST_PICK = REQUEST_CAPTURE + 1; //0xff32
    private static final int REQUEST_CROP = REQUEST_PICK + 2; //0xff34
    /**
     * Edge length in pixels of the square crop; cropImage passes it as both outputX and outputY.
     */
    private static final int CROP_SIZE = 1024;
    private static final int DEFAULT_SIZE = 180;
    
    private static final int REQUEST_EDIT_INFO = 0xff01;  //修改小组信息
    private static final int REQUEST_INVITE = 0xff11; //邀请添加
    /**
     * Same value as REQUEST_CAPTURE (both 0xff31), so the result of the camera intent launched by
     * takePhoto is matched under this name in onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 0xff31; //拍照
    private static final int REQUEST_MEMBERS = 0xbffc; //组员管理
    
    /**
     * Each server operation has its own loader id, so destroying and restarting one never cancels
     * another; LOADER_MEMBER_LIST is shared by loadMembers and loadMembersByPage, so the two
     * replace each other.
     */
    private static final int LOADER_MEMBER_LIST = 0x01;  //查询小组成员列表
    private static final int LOADER_JOIN = 0x02;      //加入小组
    private static final int LOADER_QUIT = 0x03;      //退出小组
    private static final int LOADER_DELETE_MEMBER = 0x04;
    private static final int LOADER_DISMISS = 0x05;   //解散小组
    private static final int LOADER_GROUP_INFO = 0x06; //获取小组信息
    /**
     * Page size for member requests; the requested page is members.size()/PAGE_SIZE + 1, for
     * example 0 loaded gives page 1 and 40 loaded gives page 2.
     */
    private static final int PAGE_SIZE = 40;
    private static final int LOADER_TOGGLE_SHOW = 0x07; //更改显示方式
    private static final int LOADER_VERIFY = 0x08; //更改验证方式
    
    private UserInfo user; //用户信息
    LoaderManager loaderManager;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance(); //图片加载
    
    private Bundle arguments;
    Group group;
    GroupAuth groupAuth = null;
    
    /**
     * Flat member list that is merged page by page; memberRows is always rebuilt from it, never
     * edited directly.
     */
    private List<GroupMember> members;
    /**
     * Member list cut into rows of four for the adapter; buildMemberRows refills this same list
     * object in place because it is the one given to the adapter's constructor.
     */
    private List<GroupMember[]> memberRows;
    private GroupMemberAdapter3 memberAdapter;
    
    /**
     * Set to true after a successful join, quit or dismiss and exposed through isChanged for
     * callers to read.
     */
    private boolean changed; //是否有数据修改
    /**
     * Total count and page count from the last successful member response; handleMembersResult
     * uses them to decide whether the footer offers "load more".
     */
    private int allCount; //组员总数
    private int pageCount;
    
    private View panelView;
    
    private Animation slideInAnim;
    private Animation slideOutAnim;
   
    PopupWindow menuPopup;
    private View menuView;
    /**
     * Timestamp-named output files for the camera and the crop; they must outlive the external
     * activity so onActivityResult can find the image.
     */
    private File cameraFile;
   private File cropFile;
    String imagePath; //相片路径
    /**
     * True while the member adapter is in edit mode; toggleInvitation flips it.
     */
    private boolean invitationEnabled; //成员编辑状态
    
    //组件
    private Button leftButton;
    private Button rightButton;
    private RelativeLayout containerLayout;
    private TextView nameView;
    GroupHead groupHeadView;
    private RelativeLayout blankLayout;
    
    View viewContainer;
    private ListView memberListView;
    GroupInfoHeaderView headerView;
    private GroupInfoFooterView footerView;
    View loadingView;
    private View loadingView2;
    private View reloadView; //重新加载
    
    View menuButtons;
    boolean menuDismissing;
    PhotoUploadTask uploadDialog;
    private TextView titleView;
    Activity activity;
    
    /**
     * Callers must put a Parcelable Group under "groupInfo" in args, or onCreateView shows a toast
     * and backs out.
     */
    public static GroupFragment newInstance(Bundle args) {
        GroupFragment fragment = new GroupFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onAttach(Activity activity) {
        // The loader manager and current user are captured here because onCreateView refuses to
        // build the page when no user is signed in.
        super.onAttach(activity);
        this.activity = activity;
        loaderManager = getLoaderManager();
        user = SessionManager.getInstance(activity).getCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container the fragment has no UI, so no view is inflated.
        if (container == null) {
            return null;
        }
        
        // Each failed precondition (no user, no arguments, no group) shows a toast, calls
        // onBackPressed and returns a null view.
        if (user == null) {
            Toast.makeText(activity, "您还没有登录", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return null;
        }
        
        arguments = getArguments();
        if (arguments == null) {
            Toast.makeText(activity, "获取小组信息失败", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return null;
        }
        
        // The group parcel is the only source of the group id and bbsid used by every URL built
        // later.
        group = arguments.getParcelable("groupInfo");
        if (group == null) {
            Toast.makeText(activity, "获取小组信息失败", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return null;
        }
        
        View view = inflater.inflate(R.layout.fragment_group_info, container, false);
        initViews(view);
        
        return view;
    }
    
    private void initViews(View view) {
        viewContainer = view.findViewById(com.elnoren.email.R.id.viewContainer);
        
        slideInAnim = AnimationUtils.loadAnimation(activity, io.vov.vitamio.R.anim.slide_in_bottom);
        slideOutAnim = AnimationUtils.loadAnimation(activity, io.vov.vitamio.R.anim.slide_out_bottom);
        
        leftButton = (Button)view.findViewById(com.gartetor.core.R.id.btnLeft);
        // The listener holds this fragment; what it does on click is defined in its own class.
        leftButton.setOnClickListener(new BackClickListener3(this));
        //增加右边按钮
        titleView = (TextView)view.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText("小组信息");
        rightButton = (Button)view.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setTextSize(14);
        // This call must run before the adapter setup below, because it assigns groupAuth, which
        // the adapter flags read.
        updateJoinButton();
        
        containerLayout = (RelativeLayout)view.findViewById(com.elnoren.reader.R.id.rlContainer);
        memberListView = (ListView)view.findViewById(R.id.lvGroupUser);
        loadingView = view.findViewById(R.id.viewLoading);
        loadingView2 = view.findViewById(R.id.viewLoading2);
        reloadView = view.findViewById(R.id.viewReload);
        initMenu();
        
        // Header and footer are added before setAdapter, which older ListView versions require for
        // header and footer views.
        headerView = createHeaderView();
        memberListView.addHeaderView(headerView);

        footerView = createFooterView();
        memberListView.addFooterView(footerView);
        
        members = new ArrayList<GroupMember>();
        memberRows = new ArrayList<GroupMember[]>();
        // The adapter gets the memberRows list, not members, so it renders rows of four.
        memberAdapter = new GroupMemberAdapter3(activity, memberRows);
        memberAdapter.setActionListener(new GroupMenuCallback(this));
        // Bitwise OR of the quit and dismiss flags, for example quit 1 and dismiss 0 gives 1; with
        // no auth both adapter flags are 0.
        memberAdapter.setMemberIndex(groupAuth == null ? 0 : groupAuth.getQuit() | groupAuth.getDismiss());
        memberAdapter.setMode(groupAuth == null ? 0 : groupAuth.getDelMem());
        memberListView.setAdapter(memberAdapter);
        
        //加载小组信息
        loadGroupInfo();
    }
    
    /** 更新右上角“加入”、“退出”、”、按钮的显示、事件 */
    private void updateJoinButton() {
        // The group's auth decides the right button: hidden with no auth, "加入" when the user is
        // not joined (status_join != 1) and may join, otherwise the quit/dismiss branch or hidden.
        groupAuth = group.getGroupAuth();
        if (groupAuth == null) {
            rightButton.setVisibility(View.GONE);
        } else if (group.getStatus_join() != 1 && groupAuth.getJoin() == 1) {
            rightButton.setText("加入");
            rightButton.setTextColor(Color.parseColor("#FF0099FF"));
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new ApplyClickListener(this));
        } else if (group.getStatus_join() == 0 && groupAuth.getQuit() == 1) {
            // A user who may dismiss the group sees "解散" instead of "退出"; both share one listener.
            if (groupAuth != null && groupAuth.getDismiss() == 1) {
                //解散
                rightButton.setText("解散");
            } else {
                rightButton.setText("退出");
            }
            rightButton.setTextColor(Color.parseColor("#FF999999"));
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new QuitGroupClickListener(this));
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }
    
    final void loadGroupInfo() { //查询小组信息
        // initLoader reuses an existing loader with the same id and ignores new args, so
        // destroying it first forces a fresh request with this URL.
        loaderManager.destroyLoader(LOADER_GROUP_INFO);
        // Hides the retry view and removes its listener so it can't be tapped while this request
        // runs; a failure shows it again.
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        
        loadingView2.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        String url = ApiUrls.getCircleDetailUrl(group.getId(), group.getBbsid(), user.getId(), 0x100);
        args.putString("url", url);
        loaderManager.initLoader(LOADER_GROUP_INFO, args, new GroupInfoLoaderCallbacks());
    }
    
    /**
     * position is an index into members, not into memberRows; DeleteMemberLoaderCallbacks keeps it
     * and removes that entry only on success.
     */
    final void deleteMember(String uid, int position) { //删除小组成员
        loaderManager.destroyLoader(LOADER_DELETE_MEMBER);
        loadingView.setVisibility(View.VISIBLE);
        
        Bundle args = new Bundle();
        String url = ApiUrls.delCmemsUrl(group.getId(), user.getId(), uid);
        args.putString("url", url);
        loaderManager.initLoader(LOADER_DELETE_MEMBER, args, new DeleteMemberLoaderCallbacks(position));
    }
    
    public Group getGroup() {
        return group;
    }
    
    final void loadMembers() { //查询小组成员列表
        // The next page follows from how many members are already held, for example 45 held gives
        // 45/40 + 1 = page 2.
        loaderManager.destroyLoader(LOADER_MEMBER_LIST);
        int currPage = members.size()/PAGE_SIZE + 1;
        String url = ApiUrls.managersUrl(group.getId(), user.getId(), currPage, PAGE_SIZE);
        
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        loaderManager.initLoader(LOADER_MEMBER_LIST, bundle, new MemberListLoaderCallbacks());
    }
    
    final void joinGroup() { //加入小组
        loaderManager.destroyLoader(LOADER_JOIN);
        loadingView.setVisibility(View.VISIBLE);
        // Disabling the button blocks repeat taps until the result handler enables it again.
        rightButton.setEnabled(false);
        
        Bundle bundle = new Bundle();
        // The user id here comes from ApiUrls.currentUserId rather than the cached user field.
        String userId = ApiUrls.currentUserId(getActivity());
        String url = ApiUrls.joinCircleWithTypeUrl(userId, group.getId());
        bundle.putString("url", url);
        loaderManager.initLoader(LOADER_JOIN, bundle, new JoinGroupLoaderCallbacks());
    }
    
    final void quitGroup() { //退出小组
        loaderManager.destroyLoader(LOADER_QUIT);
        loadingView.setVisibility(View.VISIBLE);
        // The quit request disables the right button, and the result handler enables it again.
        rightButton.setEnabled(false);
        
        Bundle bundle = new Bundle();
        String url = ApiUrls.quitCircleByIdUrl(user.getId(), group.getId());
        bundle.putString("url", url);
        loaderManager.initLoader(LOADER_QUIT, bundle, new QuitGroupLoaderCallbacks());
    }
    
    final void dismissGroup() { //解散小组
        loaderManager.destroyLoader(LOADER_DISMISS);
        loadingView.setVisibility(View.VISIBLE);
        // The dismiss request disables the right button in the same way as join and quit.
        rightButton.setEnabled(false);
        
        Bundle bundle = new Bundle();
        String url = ApiUrls.disbandCircleByIdUrl(user.getId(), group.getId());
        bundle.putString("url", url);
        loaderManager.initLoader(LOADER_DISMISS, bundle, new DismissGroupLoaderCallbacks());
    }
    
    /**
     * Drops from addition any entry whose uid matches a member already held, then appends what is
     * left; the caller's list is changed in place.
     */
    private void mergeMembers(List<GroupMember> addition) { //合并小组成员
        for(GroupMember exist : members) {
            String uid = exist.getUid();
            for(int i = 0; i < addition.size(); i++) {
                if (StringUtils3.isEqual(uid, addition.get(i).getUid()))
                    addition.remove(i);
            }
        }
        if (!addition.isEmpty())
            members.addAll(addition);
    }
    
    private void buildMemberRows(List<GroupMember> families) { //构建小组成员列表
        List<GroupMember[]> rows = new ArrayList<GroupMember[]>();
        // Makes one row per four members, for example 10 members give 3 rows and the last row
        // holds 2 members and 2 nulls; the adapter must accept null cells.
        for(int i = 0; i < members.size(); i += 4) {
            GroupMember[] row = new GroupMember[4];
            int col = 0;
            // The inner bound uses the argument's size, and every caller passes members itself, so
            // it matches the outer bound.
            for(int j = i; j < i + 4 && j < families.size(); j++) {
                row[col] = members.get(j);
                col++;
            }
            rows.add(row);
        }
        
        // Rows are built in a temporary list and then copied into memberRows, so the adapter's
        // list is replaced in one step.
        memberRows.clear();
        memberRows.addAll(rows);
        rows.clear();
    }
    
    private GroupInfoHeaderView createHeaderView() {
        GroupInfoHeaderView headerView = new GroupInfoHeaderView(activity);
        headerView.setGroupInfoHeaderListener(new GroupMenuActions(this));
        return headerView;
    }
    
    public void toggleInvitation() {
        invitationEnabled = !invitationEnabled;
        // The header's invite button is enabled exactly when edit mode is off.
        headerView.setBtnInvitEnableState(!invitationEnabled);
        memberAdapter.setEditMode(invitationEnabled);
        memberAdapter.notifyDataSetChanged();
    }
    
    private GroupInfoFooterView createFooterView() {
        GroupInfoFooterView footerView = new GroupInfoFooterView(activity);
        footerView.setMemberLayoutVisible(true);
        // The footer takes its quit-button state and member count from the group;
        // handleGroupResult sets both again after the detail reloads.
        footerView.setQuitGroupBtnState(group);
        footerView.setMemberCount(group);
        footerView.setGroupInfoFooterListener(new GroupExitDialogHandler(this));
        return footerView;
    }
    
    final void openMemberManagement() {
        // The member screen gets the group under "groupInfo" inside an "args" bundle; its result
        // returns as REQUEST_MEMBERS.
        Intent intent = new Intent(activity, GroupMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupInfo", group);
        bundle.putInt("intent_from", 44028);
        intent.putExtra("args", bundle);
        activity.startActivityForResult(intent, REQUEST_MEMBERS);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screen returns the updated group in an "args" bundle; when it is present it
        // replaces the field and the header redraws from it.
        if (requestCode == REQUEST_EDIT_INFO && data != null) {
            Bundle bundle = data.getBundleExtra("args");
            if (bundle != null) {
                Group group = (Group)bundle.getParcelable("groupInfo");
                if (group != null) {
                    this.group = group;
                    headerView.setData(group);
                    
                    // nameView is checked for null before the updated group name is written to it.
                    if (nameView != null) {
                        nameView.setText(group.getName());
                    }
                }
            }
        } else if (requestCode == REQUEST_INVITE) {
            // After an invite the returned group replaces the field, and the footer switches to
            // its loading state; a missing group shows an error toast instead.
            if (data != null) {
                Group group = null;
                Bundle bundle = data.getBundleExtra("args");
                if (bundle != null) {
                    group = (Group)bundle.getParcelable("groupInfo");
                }
                
                if (group == null) {
                    ToastUtils.showText(activity, "邀请失败了");
                } else {
                    //更新界面 
                    this.group = group;
                    headerView.setData(group);
                    memberAdapter.notifyDataSetChanged();
                    footerView.setLoadMoreVisible(true);
                    footerView.showLoading();
                }
            }
        } else {
            // A camera result with RESULT_OK clears and reloads members here, and the switch below
            // also starts the crop step for the same result.
            if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
                //重新加载组员列表
                members.clear();
                loadMembers();
            }
            if (requestCode == REQUEST_MEMBERS && resultCode == Activity.RESULT_OK){
                if (data != null){
                    Bundle bundle = data.getBundleExtra("args"); 
                    //设置人数
                    int memCount = bundle.getInt("member_count",group.getMem_count()); 
                    // The member screen reports deleted members and members whose manager flag
                    // changed; both lists are matched to members by uid.
                    List<GroupMember> delMembers = (List<GroupMember>) bundle.getSerializable("delMembers");
                    List<GroupMember> setAdminMembers = (List<GroupMember>) bundle.getSerializable("setAdminMembers");
                    // Tracks whether members changed, so rows are rebuilt and the list redrawn
                    // only when needed.
                    boolean update = false;
                    // The returned count defaults to the current one, so a missing "member_count"
                    // leaves the footer as it is.
                    if (memCount != group.getMem_count()){
                        group.setMem_count(memCount);
                        footerView.setMemberCount(group);
                    }
                    
                    // Each deleted uid removes at most its first match in members.
                    if (delMembers != null && !delMembers.isEmpty()){
                        for (int i=0; i < delMembers.size(); i++){
                            for (int j=0; j < members.size(); j++){
                                if (delMembers.get(i).getUid().equals(members.get(j).getUid())){
                                    members.remove(j);
                                    update = true;
                                    break;
                                }
                            }
                        }
                    }
                    // A manager flag of 1 adds the member if absent, and a flag of 0 removes it,
                    // so the shown list follows only members flagged 1.
                    if (setAdminMembers != null && !setAdminMembers.isEmpty()){
                        update = true; 
                        for (int i=0; i < setAdminMembers.size(); i++){
                            if (setAdminMembers.get(i).getManager() == 1){
                                boolean exist = false;
                                for (int j=0; j < members.size(); j++){
                                    if (setAdminMembers.get(i).getUid().equals(members.get(j).getUid())){
                                        exist = true;
                                        break;
                                    }
                                }
                                if(!exist){
                                    members.add(setAdminMembers.get(i));
                                }
                            }else if (setAdminMembers.get(i).getManager() == 0){
                                //去掉管理权限
                                for (int j=0; j < members.size(); j++){
                                    if (setAdminMembers.get(i).getUid().equals(members.get(j).getUid())){
                                        members.remove(j);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (update){
                        buildMemberRows(members);
                        memberAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Image flow: camera or gallery, then crop into cropFile, then show and upload.
                switch (requestCode) {
                    case REQUEST_TAKE_PHOTO:
                        // The camera wrote straight into cameraFile, so the file's existence shows
                        // a photo was taken before the crop starts.
                        if (cameraFile != null && cameraFile.exists()) {
                            String filePath = Uri.fromFile(cameraFile).toString();
                            cropImage(filePath, CROP_SIZE, REQUEST_CROP);
                        }
                        break;
                    case REQUEST_PICK:
                        if (data != null) {
                            Uri localUri = data.getData();
                            if (localUri != null) {
                                String filePath = localUri.toString();
                                // The picked image is loaded with memory and disk caching off, and
                                // the listener receives it for resizing.
                                DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
                                        .cacheInMemory(false).cacheOnDisk(false).build();
                                imageLoader.loadImageWithOptions(filePath, options, new GroupAvatarResizeListener(this));
                            }
                        }
                        break;
                    case REQUEST_CROP:
                        if (data != null) {
                            // The crop result is read from cropFile, where EXTRA_OUTPUT told the
                            // crop screen to write, not from the returned intent's data.
                            Uri uri = Uri.fromFile(cropFile);
                            if (uri != null) {
                                String filePath = uri.toString();
                                String[] projection = {MediaStore.Images.Media.DATA};
                                if (filePath.startsWith("content://")) {
                                    Cursor cursor = activity.getContentResolver().query(Uri.parse(filePath),
                                            projection, null, null, null);
                                    if (cursor != null && cursor.moveToFirst()) {
                                        int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                                        cursor.moveToFirst();
                                        filePath = cursor.getString(column_index);
                                    }
                                } else if (filePath.startsWith("file://")) {
                                    filePath = filePath.substring("file://".length());
                                }
                                
                                // An empty path means there is no image to upload, so only an
                                // error toast is shown.
                                if (filePath == null || filePath.trim().equals("")) {
                                    ToastUtils.showText(activity, activity.getString(R.string.message_upload_group_photo_error));
                                } else {
                                    // imagePath must be set before uploadGroupPhoto, which sends
                                    // it; the new avatar is shown locally at the same time.
                                    imagePath = filePath;
                                    String imageUri = Uri.fromFile(new File(imagePath)).toString();
                                    imageLoader.loadImage(imageUri, new GroupAvatarSetListener(this));
                                    
                                    uploadGroupPhoto();
                                }
                            }
                        }
                        break;
                }
            }
        }
    }
    
    private void uploadGroupPhoto() {
        // A new upload task is created for each upload and kept in uploadDialog; its listener
        // holds this fragment.
        uploadDialog = new PhotoUploadTask(activity);
        uploadDialog.setUploadListener(new GroupLogoUploadTask(this));
        // The sender id is read from the session again at upload time, not taken from the cached
        // user.
        String senderUserId = SessionManager.getInstance(activity).getCurrentUser().getId();
        String url = ApiUrls.uploadCircleLogoUrl(senderUserId, group.getId());
        // The task receives the URL and then the local file path as its two parameters.
        uploadDialog.startUpload(new String[]{url, imagePath});
    }
    
    void cropImage(String filePath, int outputSize, int requestCode) {
        // With no mounted external storage there is nowhere to write the cropped file, so only a
        // toast is shown.
        String path = getImageDirectory();
        if (path == null) {
            Toast.makeText(activity, getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
        } else {
            // A fresh timestamped file for each crop, so an older crop output is never
            // overwritten.
            cropFile = new File(path, System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.parse(filePath), "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例   
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高   
            intent.putExtra("outputX", outputSize);
            intent.putExtra("outputY", outputSize);
            intent.putExtra("scale", true);
            // With return-data false the crop screen writes the image to EXTRA_OUTPUT instead of
            // returning a bitmap in the intent.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            // Started through the hosting activity with the given request code, REQUEST_CROP here.
            getActivity().startActivityForResult(intent, requestCode);
        }
    }
    
    private boolean saveBitmap(Bitmap bitmap, File destFile, int quality) {
        // Returns false without writing when the bitmap or target is null, and also when any
        // exception occurs while writing.
        if (bitmap == null || destFile == null) {
            return false;
        }
        
        try {
            FileOutputStream outputStream = new FileOutputStream(destFile);
            // Writes JPEG at the given quality, from 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            
            // After a successful write the media scanner is asked to index the file so gallery
            // apps can see it.
            scanMediaFile(destFile);
            
            return true;
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        return false;
    }
    
    private void scanMediaFile(File mediaFile) {
        if (mediaFile != null) {
            Uri localUri = Uri.fromFile(mediaFile);
            // The scan is requested by broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with the file's
            // URI.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
            activity.sendBroadcast(intent);
        }
    }
    
    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
    
    private void initMenu() { //初始化菜单
        // One popup is built up front and reused for every showMenu call.
        menuPopup = new PopupWindow(activity);
        menuView = LayoutInflater.from(activity).inflate(R.layout.choosemenuview, null);
        
        menuButtons = menuView.findViewById(R.id.menuBtns);
        
        menuPopup.setWidth(LayoutParams.FILL_PARENT);
        menuPopup.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable is set so the popup reacts to outside touches and the back key,
        // which PopupWindow only does when it has a background.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setContentView(menuView);
        
        Button choose_camera = (Button)menuView.findViewById(R.id.choose_camera);
        Button choose_pick = (Button)menuView.findViewById(R.id.choose_pick);
        Button choose_canncel = (Button)menuView.findViewById(R.id.choose_canncel);
        choose_camera.setOnClickListener(this);
        choose_pick.setOnClickListener(this);
        choose_canncel.setOnClickListener(this);
        // The button panel gets the click listener only so it consumes taps; its id matches no
        // branch in onClick, so only taps on the rlMain backdrop close the menu.
        menuButtons.setOnClickListener(this);
        menuView.findViewById(R.id.rlMain).setOnClickListener(this);
    }
    
    final void showMenu(boolean show) {
        // Shows the menu at the bottom of the first child of the content root, registers it with
        // WindowTracker and slides the buttons in.
        if(show && !menuPopup.isShowing()) {
            menuPopup.showAtLocation(((ViewGroup)activity.findViewById(android.R.id.content))
                        .getChildAt(0), Gravity.BOTTOM, 0, 0);
            WindowTracker.getInstance().onPopupShown(menuPopup);
            menuButtons.startAnimation(slideInAnim);
        } else if(!show && menuPopup.isShowing() && !menuDismissing) {
            // Hiding runs the slide-out animation, and its listener receives the fragment; this is
            // skipped while menuDismissing is true so two slide-outs never overlap.
            slideOutAnim.setAnimationListener(new PopupAnimationListener2(this));
            menuButtons.startAnimation(slideOutAnim);
        }
    }
    
    private void takePhoto() { //执行拍照动作
        String path = getImageDirectory();
        // Without mounted external storage no photo file can be created, so only a toast is shown.
        if (path == null) {
            ToastUtils.showTextRes(activity, R.string.msg_no_sdcard);
        } else {
            //照片存储地址
            cameraFile = new File(path, System.currentTimeMillis() + ".jpg");
            //启动拍照程序
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera save the full image into cameraFile; it is started
            // with REQUEST_CAPTURE.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            getActivity().startActivityForResult(intent, REQUEST_CAPTURE);
        }
    }
    
    /**
     * 获取图片保存的目录
     */
    private String getImageDirectory() {
        // Returns null when external storage is not mounted; otherwise the cache's "images"
        // folder, created if absent.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dirFile = DiskCache.getInstance().getDirectory("images");
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            return dirFile.toString();
        }
        return null;
    }
    
    @Override
    public void onClick(View view) { //菜单事件
        int id = view.getId();
        // Camera and gallery choices start the external activity and then hide the menu.
        if(id == R.id.choose_camera) {
            takePhoto();
            showMenu(false);
        }else if(id == R.id.choose_pick) {
            // The gallery result comes back as REQUEST_PICK with a content URI in data.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            getActivity().startActivityForResult(intent, REQUEST_PICK);
            showMenu(false);
        }else if(id == R.id.choose_canncel ||
                id == R.id.rlMain) {
            // Cancel and the backdrop only hide the menu.
            showMenu(false);
        }
        
    }
    
    public boolean isInvitationEnabled() {
        return invitationEnabled;
    }

    public boolean isPanelVisible() {
        // Returns false while panelView is null.
        return panelView != null && panelView.getVisibility() == View.VISIBLE;
    }
    
    public void setPanelVisible(boolean visible) {
        // setPanelVisible does nothing while panelView is null.
        if(panelView != null)
            panelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    void setPublicState(int state) { //设置是否公开
        // The loading text is swapped for an update message here, and handleShowResult sets the
        // default text back.
        loadingView.setVisibility(View.VISIBLE);
        ((TextView)loadingView.findViewById(io.vov.vitamio.R.id.tvLoading))
            .setText(getString(R.string.loading_update_data_tip));
        loaderManager.destroyLoader(LOADER_TOGGLE_SHOW);
        
        Bundle bundle = new Bundle();
        ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
        paramsList.add(new BasicNameValuePair("circleId", group.getId()));
        // The state goes to the server as a decimal string, for example 1 becomes "1".
        paramsList.add(new BasicNameValuePair("ispublic", state + ""));
        paramsList.add(new BasicNameValuePair("uid", ApiUrls.currentUserId(activity)));
        bundle.putString("url", ApiUrls.updateCircleFromListUrl(paramsList));
        loaderManager.initLoader(LOADER_TOGGLE_SHOW, bundle, new ShowStateLoaderCallbacks());
    }
    
    private void loadMembersByPage() { //查询小组成员列表
        loaderManager.destroyLoader(LOADER_MEMBER_LIST);
        // Uses the same page math as loadMembers but a different member URL, under the same loader
        // id.
        int currPage = members.size()/PAGE_SIZE + 1;
        String url = ApiUrls.circleMemsUrl(group.getId(), group.getBbsid(), user.getId(), 1, currPage, PAGE_SIZE);
        
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        loaderManager.initLoader(LOADER_MEMBER_LIST, bundle, new MemberListLoaderCallbacks());
    }

    final void showAuthSelector() { //显示验证选项
        View popupView = LayoutInflater.from(activity)
                .inflate(R.layout.pw_authentication_selector, null);
        // A full-screen focusable popup; with outside touches off it is dismissed by its own
        // listeners.
        PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(io.vov.vitamio.R.color.transparent)));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(com.elnoren.email.R.style.popup_window);
        View layoutContainer = popupView.findViewById(com.elnoren.email.R.id.viewContainer);
        // Tapping the container area closes the popup through this listener.
        layoutContainer.setOnClickListener(new PopupDismissListener5(this, popupWindow));
        popupWindow.showAtLocation(viewContainer, Gravity.CENTER, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);
        
        //0 不需要验证 
        Button btnNotValidate = (Button) popupView.findViewById(R.id.btnNotValidate);
        // The current mode gets a check mark: isCheck 0 marks "允许任何人加入" and 1 marks "需要身份验证".
        if (group.getIsCheck() == 0) {
            btnNotValidate.setText("√  允许任何人加入");
        } else {
            btnNotValidate.setText("允许任何人加入");
        }
        btnNotValidate.setOnClickListener(new PopupOptionZeroListener(this, popupWindow));
        
        //需要验证
        Button btnValidate = (Button) popupView.findViewById(R.id.btnValidate);
        if (group.getIsCheck() == 1) {
            btnValidate.setText("√  需要身份验证");
        } else {
            btnValidate.setText("需要身份验证");
        }
        btnValidate.setOnClickListener(new PopupOptionOneListener(this, popupWindow));
        
        Button btnCancel = (Button) popupView.findViewById(io.vov.vitamio.R.id.btnCancel);
        btnCancel.setOnClickListener(new PopupCancelListener(this, popupWindow));
    }
    
    private void changeVerifyMode(int mode) { //更改验证方式
        // Destroy-then-init so the new mode's URL is used instead of a reused loader.
        loaderManager.destroyLoader(LOADER_VERIFY);
        loadingView.setVisibility(View.VISIBLE);
        
        Bundle args = new Bundle();
        String url = ApiUrls.updateCircleCheckAltUrl(user.getId(), group.getId(), mode);
        args.putString("url", url);
        // The callbacks keep the requested mode and write it into the group only when the server
        // confirms it.
        loaderManager.initLoader(LOADER_VERIFY, args, new VerifyModeLoaderCallbacks(mode));
    }
    
    private void handleGroupUpdate(Group group) {
    }
    
    class GroupInfoLoaderCallbacks implements LoaderCallbacks<TData<Group>> {
        final GroupFragment fragment = GroupFragment.this;
        
        private GroupInfoLoaderCallbacks() {
        }

        @Override
        public Loader<TData<Group>> onCreateLoader(int id, Bundle args) {
            // Returns null for any other id; this callbacks object is only registered under
            // LOADER_GROUP_INFO.
            Loader<TData<Group>> loader = null;
            if (id == LOADER_GROUP_INFO)
                loader = new DepDataLoader<Group>(activity, args, Group.class, false);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<Group>> loader, TData<Group> result) {
            handleGroupResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<TData<Group>> arg0) {
        }
        
        public void handleGroupResult(Loader<TData<Group>> loader, TData<Group> result) {
            // Destroying the finished loader stops its result from being delivered again when
            // loaders restart, and lets the next loadGroupInfo start fresh; the other result
            // handlers do the same.
            loadingView2.setVisibility(View.GONE);
            loaderManager.destroyLoader(LOADER_GROUP_INFO);
            
            // A result code of 1 means success; any other value shows the retry view and a toast.
            if (result.getResult() == 1) {
                Group cache = GroupFragment.this.group;
                Group remote = result.getData();
                // The detail response replaces the group, but the auth object from the cached
                // group is copied onto it so updateJoinButton keeps the same permissions.
                if (cache != null && remote != null) {
                    //保留小组权限
                    remote.setGroupAuth(cache.getGroupAuth());
                }
                GroupFragment.this.group = remote;
                updateJoinButton();
                headerView.setData(GroupFragment.this.group);
                footerView.setQuitGroupBtnState(GroupFragment.this.group);
                footerView.setMemberCount(GroupFragment.this.group);
                footerView.showLoading();
                // The member list is requested only after the group detail succeeds, since the URL
                // needs the group's id.
                loadMembers();
            } else {
                // On failure the retry view becomes visible and clickable, and the server message
                // is used when it is not empty.
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new GroupHeaderClickListener(this));
                String msg = result.getErrorMsg();
                if (StringUtils3.isEmpty(msg))
                    msg = "小组信息获取失败";
                ToastUtils.showText(activity, msg);
            }
        }
    }
    
    private class JoinGroupLoaderCallbacks implements LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
        	Loader<TData<String>> loader = null;
            if (id == LOADER_JOIN)
                loader = new DepDataLoader<String>(getActivity(), args, String.class, false);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> result) {
            handleJoinResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> arg0) {
        }
        
        public void handleJoinResult(Loader<TData<String>> loader, TData<String> result) {
            // The loading view and the right button are restored first, so the page is usable
            // again whatever the outcome.
            loaderManager.destroyLoader(LOADER_JOIN);
            loadingView.setVisibility(View.GONE);
            rightButton.setEnabled(true);
            if (result.getResult() == 1) {
                //加入成功
                changed = true;
                // After a successful join the local group is marked joined and its count goes up
                // by one, for example 12 becomes 13.
                group.setStatus_join(1);
                //人数+1
                group.setMem_count(group.getMem_count() + 1);
                Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                //增加到我的小组列表到首位
                GroupManager2.getInstance().addGroup(group);
                // The group is added to the group manager and moved to the top, and then the page
                // is closed.
                GroupManager2.getInstance().moveGroupToTop(group);
                activity.onBackPressed();
            } else {
                String msg = result.getErrorMsg();
                if (StringUtils3.isEmpty(msg))
                    msg = "加入失败了";
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    private class QuitGroupLoaderCallbacks implements LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
        	Loader<TData<String>> loader = null;
            if (id == LOADER_QUIT)
                loader = new DepDataLoader<String>(activity, args, String.class, false);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> result) {
            handleQuitResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> arg0) {
        }
        
        public void handleQuitResult(Loader<TData<String>> loader, TData<String> result) {
            loaderManager.destroyLoader(LOADER_QUIT);
            loadingView.setVisibility(View.GONE);
            rightButton.setEnabled(true);
            // On a successful quit, unread counts are refreshed and the group's unread messages
            // are marked read by its bbsid.
            if (result.getResult() == 1) {
                //更新未读消息数量
            	GroupManager2.getInstance().updateUnreadCount();
            	//更新未读消息为已读
            	GroupUnreadMessageDao.getInstance(getActivity(), ApiUrls.currentUserId(getActivity())).markAsRead(group.getBbsid());
                //退出成功
                changed = true;
                // After a successful quit the local group is marked not joined and its member
                // count goes down by one.
                group.setStatus_join(0);
                //人数-1
                group.setMem_count(group.getMem_count() - 1);
                ToastUtils.showText(activity, result.getMsg());
                handleGroupUpdate(group);
                
                // The caller receives RESULT_OK with isQuit true in a "data" bundle, and the
                // activity then finishes.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isQuit", true);
                intent.putExtra("data", bundle);
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            } else {
                String msg = result.getErrorMsg();
                if (StringUtils3.isEmpty(msg))
                    msg = activity.getString(R.string.message_quit_group_error);
                ToastUtils.showText(activity, msg);
            }
        }
    }
    
    private class DismissGroupLoaderCallbacks implements LoaderCallbacks<TData<String>> {
        
        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
        	Loader<TData<String>> loader = null;
            if (id == LOADER_DISMISS)
                loader = new DepDataLoader<String>(activity, args, String.class, false);
            return loader;
        }
        
        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> result) {
            handleDismissResult(loader, result);
        }
        
        @Override
        public void onLoaderReset(Loader<TData<String>> arg0) {
            
        }
        
        public void handleDismissResult(Loader<TData<String>> loader, TData<String> result) {
            loaderManager.destroyLoader(LOADER_DISMISS);
            loadingView.setVisibility(View.GONE);
            rightButton.setEnabled(true);
            // Dismiss success runs the same steps as quit: unread cleanup, count minus one, an
            // isQuit result and finish.
            if (result.getResult() == 1) {
                //更新未读消息数量
            	GroupManager2.getInstance().updateUnreadCount();
            	//更新未读消息为已读
            	GroupUnreadMessageDao.getInstance(getActivity(), ApiUrls.currentUserId(getActivity())).markAsRead(group.getBbsid());
                //解散成功
                changed = true;
                group.setStatus_join(1);
                //人数-1
                group.setMem_count(group.getMem_count() - 1);
                ToastUtils.showText(activity, result.getMsg());
                handleGroupUpdate(group);
                
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isQuit", true);
                intent.putExtra("data", bundle);
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            } else {
                String msg = result.getErrorMsg();
                if (StringUtils3.isEmpty(msg))
                    msg = activity.getString(R.string.message_dismiss_group_error);
                ToastUtils.showText(activity, msg);
            }
        }
    }
    
    private class MemberListLoaderCallbacks implements LoaderCallbacks<TDataList<GroupMember>> {

        @Override
        public Loader<TDataList<GroupMember>> onCreateLoader(int id, Bundle args) {
        	Loader<TDataList<GroupMember>> loader = null;
            if (id == LOADER_MEMBER_LIST)
                loader = new DataListLoader<GroupMember>(activity, args, GroupMember.class, false);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TDataList<GroupMember>> loader, TDataList<GroupMember> result) {
            handleMembersResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<TDataList<GroupMember>> arg0) {
            
        }
        
        public void handleMembersResult(Loader<TDataList<GroupMember>> loader, TDataList<GroupMember> result) {
            // The footer leaves its loading state whatever the outcome.
            loaderManager.destroyLoader(LOADER_MEMBER_LIST);
            footerView.showLoadMore();
            if (result.getResult() == 1) {
                // allCount and pageCount come from the server on each successful page.
                allCount = result.getData().getAllCount();
                pageCount = result.getData().getPageCount();
                // New entries are merged into members without duplicate uids; rows are rebuilt
                // only when members is not empty.
                mergeMembers(result.getData().getList());
                if (!members.isEmpty()) {
                    buildMemberRows(members);
                    memberAdapter.notifyDataSetChanged();
                }
                // Footer state: with no members it hides "load more" and shows "暂无管理员"; at or
                // above allCount it hides it; otherwise it depends on pageCount.
                if (members.isEmpty()) {
                    footerView.setLoadMoreVisible(false);
                    footerView.showNoUserMessage("暂无管理员");
                } else if (members.size() >= allCount) {
                    footerView.setLoadMoreVisible(false);
                } else if (pageCount > (members.size() - PAGE_SIZE + 1)/PAGE_SIZE + 1) {
                    // "Load more" shows while pageCount exceeds (size - 40 + 1)/40 + 1, for
                    // example 40 held gives 1 so it shows when pageCount is 2, and 80 held gives 2
                    // so it is hidden.
                    footerView.setLoadMoreVisible(true);
                } else {
                    footerView.setLoadMoreVisible(false);
                }
            } else {
                String msg = result.getErrorMsg();
                if (StringUtils3.isEmpty(msg))
                    msg = activity.getString(com.elnoren.email.R.string.exception_data_get_error);
                ToastUtils.showText(activity, msg);
                // On failure "load more" stays visible so another page request can be made.
                footerView.setLoadMoreVisible(true);
            }
        }
    }
    
    private class DeleteMemberLoaderCallbacks implements LoaderCallbacks<TData<GroupPlaceholder2>> {
        /**
         * Index into members captured when the delete was requested.
         */
        private int position;
        
        private DeleteMemberLoaderCallbacks(int position) {
            this.position = position;
        }

        @Override
        public Loader<TData<GroupPlaceholder2>> onCreateLoader(int id, Bundle args) {
            Loader<TData<GroupPlaceholder2>> loader = null;
            if (id == LOADER_DELETE_MEMBER)
                loader = new DepDataLoader<GroupPlaceholder2>(activity, args, GroupPlaceholder2.class, false);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<GroupPlaceholder2>> loader, TData<GroupPlaceholder2> result) {
            handleDeleteResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<TData<GroupPlaceholder2>> arg0) {
        }
        
        public void handleDeleteResult(Loader<TData<GroupPlaceholder2>> loader, TData<GroupPlaceholder2> result) {
            loaderManager.destroyLoader(LOADER_DELETE_MEMBER);
            loadingView.setVisibility(View.GONE);
            // The guard checks the index is still within members before removing; otherwise a
            // success changes nothing and shows no toast.
            if (result.getResult() == 1) {
                //删除成功，刷新列表
                if (members != null && !members.isEmpty() && members.size() >= position + 1) {
                    members.remove(position);
                    buildMemberRows(members);
                    ToastUtils.showText(activity, result.getMsg());
                    
                    // The member count goes down by one and the header redraws from the group.
                    int count = group.getMem_count() - 1;
                    group.setMem_count(count);
                    headerView.setData(group);
                    
                    memberAdapter.notifyDataSetChanged();
                }
            } else {
                String msg = result.getErrorMsg();
                if (StringUtils3.isEmpty(msg))
                    msg = "删除失败了";
                ToastUtils.showText(activity, msg);
            }
        }
    }
    
    private class ShowStateLoaderCallbacks implements LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            Loader<TData<String>> loader = null;
            if (id == LOADER_TOGGLE_SHOW)
                loader = new DepDataLoader<String>(activity, args, String.class, false);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> result) {
            handleShowResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> arg0) {
        }
        
        public void handleShowResult(Loader<TData<String>> loader, TData<String> result) {
            loaderManager.destroyLoader(LOADER_TOGGLE_SHOW);
            // Success flips isShow locally (1 becomes 0, any other value becomes 1) and notifies
            // the group manager with GROUPINFO as the source.
            if (result.getResult() == 1) {
            	//集合中该组的isShow更新
                group.setIsShow(group.getIsShow() == 1 ? 0 : 1);
                GroupManager2.getInstance().notifyGroupChanged(group, NotifyFrom.GROUPINFO);
                
                ToastUtils.showText(activity, result.getMsg());
                headerView.setData(group);
            } else {
                // On failure the header still redraws from the unchanged group.
                headerView.setData(group);
                String msg = result.getErrorMsg();
                if (StringUtils3.isEmpty(msg))
                    msg = "修改失败了";
                ToastUtils.showText(activity, msg);
            }
            // Hides the loading view and restores its default text, which setPublicState had
            // replaced.
            loadingView.setVisibility(View.GONE);
            ((TextView)loadingView.findViewById(io.vov.vitamio.R.id.tvLoading))
                .setText("正在载入数据，...请稍候…");
        }
    }
    
    private final class VerifyModeLoaderCallbacks implements LoaderCallbacks<TData<String>> {
        /**
         * The verification mode sent with the request; it is written to the group only on success.
         */
        private int mode;
        
        VerifyModeLoaderCallbacks(int mode) {
            this.mode = mode;
        }
        
        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            Loader<TData<String>> loader = null;
            if (id == LOADER_VERIFY)
                loader = new DepDataLoader<String>(activity, args, String.class, false);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> result) {
            handleVerifyResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> arg0) {
        }
        
        public void handleVerifyResult(Loader<TData<String>> loader, TData<String> result) {
            loadingView.setVisibility(View.GONE);
            loaderManager.destroyLoader(LOADER_VERIFY);
            
            if (result.getResult() == 1) {
                // isCheck takes the requested mode only after the server confirms it, so
                // showAuthSelector's check mark matches the server.
                group.setIsCheck(mode);
                String msg = result.getMsg();
                if (StringUtils3.isEmpty(msg))
                    msg = "验证方式修改成功";
                ToastUtils.showText(activity, msg);
                
                //更新UI
                headerView.setData(group);
            } else {
                // On failure isCheck keeps its old value, and the server message or a default text
                // is shown.
                String msg = result.getErrorMsg();
                if (StringUtils3.isEmpty(msg))
                    msg = "验证方式修改失败";
                ToastUtils.showText(activity, msg);
            }
        }
    }
}
