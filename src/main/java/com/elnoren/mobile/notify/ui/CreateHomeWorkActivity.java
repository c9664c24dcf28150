/*
 * Drives a screen for composing and publishing a homework notice. The notice holds a title, body
 * text, photos (the album picker is capped at nine), attachments picked from notes, resources and
 * web pages, and a set of receivers kept in the static receiverInfo. onCreate binds the views,
 * restores a per-user draft from the notice_info preferences and seeds receivers from the intent.
 * Child screens return their picks through onActivityResult, which merges them into the selection
 * lists, and onResume redraws the receiver chips. Sending builds a NoticeUploadParam and runs
 * SimpleNoticeUploadTask; follow-up requests run on a two-thread executor that onDestroy shuts
 * down.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.chat.manager.ConversationManager;
import com.elnoren.mobile.chat.widget.ChatCourseAttachmentView2;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.fanya.ui.SelClazzReceiverActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.AttachmentFactory;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.AlbumActivity;
import com.elnoren.mobile.group.widget.TopicGridView;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.notify.NoticeUploadParam;
import com.elnoren.mobile.notify.SimpleNoticeUploadTask;
import com.elnoren.mobile.notify.widget.AttachmentView;
import com.elnoren.mobile.notify.widget.VerifyPwdPopupWindow;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.WordWrapView;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.util.AppPaths;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.task.DataLoaderTask;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: onClick compares the view itself for the cancel, send and add-receiver
 * controls, and compares view ids for the popup menu buttons and the image tip.
 */
public class CreateHomeWorkActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Request codes tell apart the results arriving in onActivityResult, where the branches are
     * tested in order and the first match wins.
     */
    private static final int REQUEST_CODE_CAMERA = 65313; // 调用照相机返回标识码
    private static final int REQUEST_CODE_ALBUM = 65314; // 调用本地相册返回标识码
    private static final int REQUEST_CODE_PICK_IMAGE = 65315;
    public static final int REQUEST_CODE_ATTACHMENT_SELECT = 65298;
    public static final int REQUEST_CODE_SELECT_RECEIVER = 65299; // 选择接收方返回标识码
    /**
     * Has the same value as REQUEST_CODE_SELECT_RECEIVER, so results under either name cannot be
     * told apart; chooseReceivers uses this one for the non-course receiver picker.
     */
    public static final int REQUEST_CODE_SELECT_RECEIVER_ALT = 65299;

    public static final int REQUEST_CODE_SELECT_CLAZZ_RECEIVER = 65300; // 选择接收班级返回
    /**
     * FROM_CLAZZ_ALT and FROM_CLAZZ share the value 1, so either name matches the 'mFrom' extra
     * read in onCreate; FROM_GROUP matches the default, because Bundle.getInt returns 0 when the
     * key is absent.
     */
    public static final int FROM_CLAZZ_ALT = 1; // 来自课程作业
    public static final int FROM_GROUP = 0; // 来自圈组
    public static final int FROM_CLAZZ = 1; // 来自课程
    public static final int REQUEST_CODE_SELECT_NOTE = 65317;
    public static final int REQUEST_CODE_SELECT_RESOURCE = 65319;
    public static final int REQUEST_CODE_HOMEWORK_ATTACHMENT = 65318;
    public static final int REQUEST_CODE_WEB_ATTACHMENT = 65320;
    public static final int REQUEST_CODE_FANYA_ATTACHMENT =65330;
    private EditText titleEdit; // 话题主题
    private EditText contentEdit; // 话题内容
    private TextView cancelView; // 取消放弃当前话题
    private TextView sendView; // 发送当前主题
    private Button addReceiverButton; // 增加接收方
    /**
     * Preferences file 'notice_info' holding a single draft at a time, tagged with the owning
     * user's id under 'userId'.
     */
    private SharedPreferences noticePrefs; // 草稿内容存储
    private UserInfo userInfo; // 当前用户信息类
    /**
     * 标识是否正在提交
     */
    private boolean submitting = false;
    /**
     * Checked by toggleAddMenu and toggleChooseMenu before a slide-out starts, so a hide request
     * that arrives while one is under way is ignored.
     */
    boolean addMenuAnimating = false;
    boolean chooseMenuAnimating = false;
    /**
     * Both popup menus share these two animations; each slide-out replaces the listener that the
     * previous slide-out attached.
     */
    private Animation slideInAnim;
    private Animation slideOutAnim;

    /**
     * Kept so that onBackPressed can cancel an upload still in progress.
     */
    private SimpleNoticeUploadTask uploadTask; // 发布作业异步请求类

    private WordWrapView receiverWrapView;
    public GridView addItemGrid;
    private Bundle extras;

    PopupWindow choosePopup;
    private View chooseMenuView;
    View chooseMenuButtons;
    File photoFile; // 拍照保存的文件
    String photoFileName;
    /**
     * Chosen photos in display order. Album results replace the whole list and camera shots are
     * appended; the grid and saveDraft read only its first selectedImageCount entries.
     */
    List<ImageItem> selectedImages;
    private View rootView;
    View addMenuContent;
    PopupWindow addMenuPopup;
    private View addMenuView;

    View loadingView; // 进度条显示
    TextView loadingText;
    /**
     * Static, so every instance of this screen shares it; onDestroy resets it to 0.
     * TopicImageAdapter.getCount returns it, so it must never exceed selectedImages.size() or
     * getView would index past the list.
     */
    public static int selectedImageCount = 0;
    /**
     * 标识是否需要清空第一张图片
     */
    private boolean firstImagePending = true;
    TopicGridView imageGrid; // 图片列表
    /**
     * 标题最大长度
     */
    private int titleMaxLen = 32;

    /**
     * Read from the 'mFrom' extra. FROM_CLAZZ routes receiver selection to the class picker and
     * makes buildUploadParam address groups by bbs id instead of group id.
     */
    private int fromType;
    String pcode;
    /**
     * 最多可选图片数
     */
    private int maxImageCount = 9;
    /**
     * Created while the activity is being built on the main thread, so the Handler binds to that
     * thread's looper and the delayed menu hides run there.
     */
    private Handler handler = new Handler();
    /**
     * Read from the intent with a default of true; false hides the add-receiver button.
     */
    private boolean canChangeReceiver = true;

    VerifyPwdPopupWindow receiverHelper;
    private TitleLengthWatcher titleWatcher;
    private TitleLengthWatcher contentWatcher;
    private String courseId; // 课程标识
    public LinearLayout attachmentContainer; // 附件列表
    private View imgChooseTip; // 添加图片提示
    private View imgGridContainer; // 图片列表容器
    /**
     * Static and public, so the selected receivers outlive any single instance. onCreate clears
     * it, or replaces it with the intent's selPersonInfo, and onDestroy clears it again.
     */
    public static SelPersonInfo receiverInfo = new SelPersonInfo();

    ArrayList<Note> selectedNotes = new ArrayList<>();
    ArrayList<NoteBook> selectedNoteBooks = new ArrayList<>();
    /**
     * Each selection list feeds collectAttachmentItems, updateSendButton and buildTitle; the three
     * Attachment lists below are also sent as attachmentData by buildUploadParams.
     */
    ArrayList<Resource> selectedResources = new ArrayList<>();
    // 课程作业考试
    ArrayList<Attachment> homeworkAttachments = new ArrayList<>();
    // 投票
    ArrayList<Attachment> voteAttachments = new ArrayList<>();
    // 问卷调查
    ArrayList<Attachment> qaAttachments = new ArrayList<>();
    /**
     * TYPE_6 hides the image grid; only TYPE_17 and TYPE_19 restore the content of a saved draft.
     */
    private int sourceFrom; // 发布源的类型
    /**
     * Two threads serve CreateHomeWorkTask and PublishNoticeTask. After onDestroy calls
     * shutdownNow, uploadNotice and loadNoticeInfo skip submission, because a shut-down executor
     * would reject the task with RejectedExecutionException.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    long lastActionTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SelPersonInfo 为静态对象，进入时先清空
        receiverInfo.clear();
        rootView =
                getLayoutInflater().inflate(R.layout.activity_create_home_work,
                        null);

        setContentView(rootView);
        receiverHelper = new VerifyPwdPopupWindow(this);
        noticePrefs = getSharedPreferences("notice_info",
                Context.MODE_PRIVATE);
        Intent intent = getIntent();
        SelPersonInfo selPersonInfo = intent
                .getParcelableExtra("selPersonInfo");
        ArrayList<ContactPersonInfo> selectedSubjects = intent.getParcelableArrayListExtra("selSubjectItems");

        canChangeReceiver = intent.getBooleanExtra("canChangeReceiver", true);
        // A caller-supplied selection replaces the freshly cleared object. Subject items then go
        // in under category 10, which is the same category buildUploadParam later reads back as
        // subject receivers.
        if (selPersonInfo != null) {
            receiverInfo = selPersonInfo;
        }
        if(selectedSubjects != null && !selectedSubjects.isEmpty()){
            receiverInfo.addPersonList(selectedSubjects, 10);
        }
        sourceFrom = intent.getIntExtra(FromConstants.EXTRA_FROM, 0); 	//发布源的类型
        extras = intent.getBundleExtra("args");
        userInfo = SessionManager.getInstance(this).getCurrentUser();
        // Order matters here. initViews binds the widgets that restoreDraft fills, and
        // restoreDraft creates selectedImages before updateSendButton checks it. The draft is
        // restored before the extras are read, so course classes from the extras are added on top
        // of any restored receivers.
        initViews();
        //恢复草稿箱。
        restoreDraft();
        updateSendButton(); //初始化修改发送框。
        initAddMenu(); //初始化添加附件菜单。
        initChooseMenu(); //初始化照相窗口。
        if (extras != null) {
            fromType = extras.getInt("mFrom"); // 是否从圈或者班级接收发布信息的
            // A course caller passes its classes and course id. courseId later tags the upload,
            // fills the courseId form field and selects the homework picker page.
            if (fromType == FROM_CLAZZ_ALT) {
                ArrayList<Clazz> clazzList = extras
                        .getParcelableArrayList("clazzList");
                courseId = extras.getString("courseid");
                receiverInfo.list_clazz.addAll(clazzList);
            }
        }

        // 特定来源时隐藏选择图片列表
        if (sourceFrom == FromConstants.TYPE_6) {
            imgGridContainer.setVisibility(View.GONE);
        } else {
            imgGridContainer.setVisibility(View.VISIBLE);
        }

        //不允许修改接收方时隐藏添加按钮
        if(!canChangeReceiver){
            addReceiverButton.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化界面中的各个视图。
     */
    private void initViews() {
        addReceiverButton = (Button) findViewById(R.id.btn_add); //增加接收方
        titleEdit = (EditText) findViewById(R.id.etTitle);
        contentEdit = (EditText) findViewById(io.vov.vitamio.R.id.etContent);
        cancelView = (TextView) findViewById(R.id.tvCanncel);
        sendView = (TextView) findViewById(R.id.tvSend);
        imageGrid = (TopicGridView) findViewById(R.id.imgGridView);
        imgChooseTip = findViewById(R.id.llImgChooseTip);
        imgGridContainer = findViewById(R.id.rlImgGridView);
        attachmentContainer = (LinearLayout) findViewById(R.id.ll_add_attachment);

        // Taps and long taps on the image grid go to separate listener classes that are each given
        // this activity.
        TopicImageAdapter adapter = new TopicImageAdapter(this);
        imageGrid.setAdpter(adapter);
        imageGrid.setOnItemClickListener(new HomeWorkTopicClickListener(this));
        imageGrid.setOnItemLongClickListener(new GridLongClickListener(this));

        addReceiverButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        imgChooseTip.setOnClickListener(this);

        // The same watcher class serves both fields; the constructor argument only marks which
        // field it watches.
        titleWatcher = new TitleLengthWatcher(0);
        contentWatcher = new TitleLengthWatcher(1);
        titleEdit.addTextChangedListener(titleWatcher);
        contentEdit.addTextChangedListener(contentWatcher);

        loadingView = findViewById(com.gartetor.core.R.id.loading_view);
        loadingText = (TextView) findViewById(io.vov.vitamio.R.id.tvLoading);
        slideInAnim = AnimationUtils.loadAnimation(this,
                io.vov.vitamio.R.anim.slide_in_bottom);
        slideOutAnim = AnimationUtils.loadAnimation(this,
                io.vov.vitamio.R.anim.slide_out_bottom);

        receiverWrapView = (WordWrapView) findViewById(R.id.view_wordwrap);
        // Zero paddings and margins make the receiver chips sit flush inside the wrapping layout.
        receiverWrapView.setPaddingHor(0);
        receiverWrapView.setPaddingVertical(0);
        receiverWrapView.setTextMargin(0);
    }

    /**
     * showItemMenu:(显示图片功能菜单). <br/>
     * 实现步骤:点击删除图片按钮的下拉框.
     */
    void showItemMenu(View view, final int pos) {
        // Builds a one-button popup whose button removes the image at pos through
        // RemoveImageClickListener. The last constructor argument makes the popup focusable, and
        // the transparent background lets a tap outside dismiss it.
        View contentView = LayoutInflater.from(this).inflate(
				R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) contentView
                .findViewById(R.id.llItems);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(android.R.color.transparent)));
        popupWindow.setOutsideTouchable(true);
        // 删除
        Button reportButton = (Button) contentView.findViewById(R.id.btn);
        reportButton.setText("删除");
        reportButton.setOnClickListener(new RemoveImageClickListener(this, popupWindow, pos));
        int xPos, yPos;
        // Measuring with UNSPECIFIED specs gives the popup's natural size before it is shown,
        // which the offsets below need.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        // Centres the popup over the anchor when the anchor is wider. For example, an anchor of
        // 200 px and a popup of 120 px give xPos 40; otherwise the popup aligns with the anchor's
        // left edge.
        xPos = (view.getWidth() > popupWidth) ? (view.getWidth() - popupWidth) / 2
                : 0;
        // showAsDropDown places the popup below the anchor, so shifting it up by both heights puts
        // it just above. For example, a popup of 60 px and an anchor of 100 px give yPos -160.
        yPos = -popupHeight - view.getHeight();

        popupWindow.showAsDropDown(view, xPos, yPos);
        // Registers the popup with WindowTracker, as all three popups shown by this screen are.
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    /**
     * isTitleTooLong:(判断标题是不是超长). <br/>
     * @return
     */
    private boolean isTitleTooLong() {
        String titleStr = titleEdit.getText().toString().trim();
        int titleLen = titleStr.length();
        int maxLen = 32 + titleLen * 17;
        return (maxLen >= DisplayUtils.getScreenWidth(this));
    }

    /**
     * restoreDraft:(恢复草稿箱内容). <br/>
     */
    private void restoreDraft() {
        //声明图片
        selectedImages = new ArrayList<ImageItem>();
        // A draft is owned by whoever saved it last; a draft saved under a different user id is
        // discarded rather than shown to this account.
        String userId = noticePrefs.getString("userId", "");
        //草稿属于其他用户时清空草稿。
        if (!userId.equals(userInfo.getId())) {
            clearDraft();
        } else {
            // Only these two sources restore text, images and receivers. For any other source the
            // stored draft is left untouched and only the image tip is shown.
            if (sourceFrom == FromConstants.TYPE_17
                    || sourceFrom == FromConstants.TYPE_19) {
                String topicTitle = noticePrefs.getString("topicTitle", "");
                String contentString = noticePrefs.getString(
                        "topicContent", "");
                String imgurls = noticePrefs.getString("selectImg", "");
                // Each receiver list is stored as JSON and parsed with the generic list type from
                // its token class; an empty entry or a null parse result adds nothing.
                Type groupType = new GroupListToken(this).getType();
                String group_receiverString = noticePrefs.getString(
                        "receiver_group", "");
                if (!TextUtils.isEmpty(group_receiverString)) {
                    ArrayList<Group> list_group = (ArrayList<Group>) JsonParser
                            .getInstance().fromJson(group_receiverString, groupType);
                    if (list_group != null) {
                        receiverInfo.list_group.addAll(list_group);
                    }
                }
                Type deptType = new DepartmentListToken(this).getType();
                String dept_receiverString = noticePrefs.getString("receiver_dept",
                        "");
                if (!TextUtils.isEmpty(dept_receiverString)) {
                    ArrayList<ContactsDepartmentInfo> list_dept = (ArrayList<ContactsDepartmentInfo>) JsonParser
                            .getInstance().fromJson(dept_receiverString, deptType);
                    if (list_dept != null) {
                        receiverInfo.list_dept.addAll(list_dept);
                    }
                }
                Type contactType = new PersonListToken(this).getType();
                String contact_receiverString = noticePrefs.getString(
                        "receiver_contact", "");
                if (!TextUtils.isEmpty(contact_receiverString)) {
                    ArrayList<ContactPersonInfo> list_person = (ArrayList<ContactPersonInfo>) JsonParser
                            .getInstance().fromJson(contact_receiverString, contactType);
                    if (list_person != null) {
                        // People are added through addPersonList without a category, unlike the
                        // intent's subjects (category 10) and the class picker's people (category
                        // 7).
                        receiverInfo.addPersonList(list_person);
                    }
                }
                Type clazzType = new HomeWorkClazzListToken(this).getType();
                String clazz_receiverString = noticePrefs.getString(
                        "receiver_clazz", "");
                if (!TextUtils.isEmpty(clazz_receiverString)) {
                    ArrayList<Clazz> list_clazz = (ArrayList<Clazz>) JsonParser
                            .getInstance().fromJson(clazz_receiverString, clazzType);
                    if (list_clazz != null) {
                        receiverInfo.list_clazz.addAll(list_clazz);
                    }
                }
                // The draft is cleared as soon as it has been read, so it is restored at most
                // once; saveDraft writes a fresh one if the user leaves without sending.
                clearDraft();
                if (topicTitle.length() > 0) {
                    titleEdit.setText(topicTitle);
                    titleEdit.setSelection(topicTitle.length());
                }
                if (contentString.length() > 0) {
                    contentEdit.setText(contentString);
                    contentEdit.setSelection(contentString.length());
                }
                // Paths are joined with ';' as saveDraft writes them, and files deleted since then
                // are dropped. For example, 'a.jpg;b.jpg' with only b.jpg still on disk yields one
                // image and selectedImageCount 1.
                if (imgurls.length() > 0) {
                    String[] imagePaths = imgurls.split(";");
                    int validPathCount = 0;  //存在的图片数
                    for(String imgPath : imagePaths){
                    	ImageItem item = new ImageItem();
						item.setImagePath(imgPath);
						if(new File(imgPath).exists()){
							selectedImages.add(item);
							validPathCount++;
						}
                    }
                    selectedImageCount = validPathCount;
                    imageGrid.refreshChildren();
                } else {
                    imgChooseTip.setVisibility(View.VISIBLE);
                }

            } else {
                imgChooseTip.setVisibility(View.VISIBLE);
            }
            // Reached only when the draft's owner matches the current user; in every other case
            // titleMaxLen keeps its default of 32.
            titleMaxLen = getResources().getInteger(R.integer.title_maxLen);
        }
    }

    /**
     * initAddMenu:初始化添加附件菜单.
     */
    public void initAddMenu() {
        // The attachment menu popup is built once here, and afterwards it is only shown or hidden
        // by toggleAddMenu.
        addMenuPopup = new PopupWindow(this);
        addMenuView =
                getLayoutInflater()
                        .inflate(R.layout.homework_popmenu,
                                null);
        addMenuContent = addMenuView.findViewById(R.id.rlmenu);
        addItemGrid = (GridView) addMenuView
                .findViewById(R.id.gvAddAttachment);

        AddItemAdapter adapter = new AddItemAdapter();
        addItemGrid.setAdapter(adapter);
        // Item taps go to AttachmentMenuItemClickListener together with the adapter, whose getItem
        // maps a position to its menu label.
        addItemGrid.setOnItemClickListener(new AttachmentMenuItemClickListener(this, adapter));

        addMenuPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        addMenuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a non-null background to close on outside touches and on the back key;
        // on older platform versions setOutsideTouchable has no effect without one.
        addMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体可点击
        addMenuPopup.setFocusable(true);
        addMenuPopup.setOutsideTouchable(true); // 点击其他部分可关闭
        addMenuPopup.setContentView(addMenuView);
        ImageView exit = (ImageView) addMenuView.findViewById(R.id.ivCancel);
        exit.setOnClickListener(this);
    }

    /**
     * initChooseMenu:初始化照相片的父窗口.
     */
    public void initChooseMenu() {
        choosePopup = new PopupWindow(this);
        chooseMenuView =
                getLayoutInflater()
                        .inflate(R.layout.choosemenuview,
                                null);
        chooseMenuButtons = chooseMenuView.findViewById(R.id.menuBtns);

        choosePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        choosePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        choosePopup.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体可点击
        choosePopup.setFocusable(true);
        choosePopup.setOutsideTouchable(true); // 点击其他部分可关闭
        choosePopup.setContentView(chooseMenuView);

        // onClick listeners
        // 对应相机拍摄图片
        Button button = (Button) chooseMenuView
                .findViewById(R.id.choose_camera);
        //相册选取图片
        Button pickButton = (Button) chooseMenuView.findViewById(R.id.choose_pick);
        //取消窗口
        Button cancelButton = (Button) chooseMenuView
                .findViewById(R.id.choose_canncel);
        button.setOnClickListener(this);
        pickButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // rlMain is the backdrop, and a click on it closes the menu in onClick. menuBtns has no
        // branch there, so a tap on the button panel's own background consumes the touch and does
        // nothing, instead of reaching the backdrop.
        chooseMenuButtons.setOnClickListener(this);
        chooseMenuView.findViewById(R.id.rlMain)
                .setOnClickListener(this);
    }

    /**
     * updateSendButton:(更新发送按钮状态，有内容且有接收方时可发送). <br/>
     */
    final void updateSendButton() {
        int titleLen = titleEdit.getText().toString().trim().length();
        int contentLen = contentEdit.getText().toString().trim().length();
        // Sending needs at least one kind of content and at least one receiver. A title with an
        // empty receiver set stays gray, while a single photo plus one class enables the button.
        // setClickable(false) keeps taps on sendView from reaching onClick while the button is
        // disabled.
        if ((titleLen > 0 || contentLen > 0
                || selectedImages != null && !selectedImages.isEmpty()
                || !homeworkAttachments.isEmpty() || !selectedNotes.isEmpty() || !selectedNoteBooks
                    .isEmpty() || !selectedResources.isEmpty()
                || !qaAttachments.isEmpty() || !voteAttachments.isEmpty())
                && receiverInfo.getSize() > 0) {
            sendView.setTextColor(getResources().getColor(
                    R.color.blue_0099ff));
            sendView.setClickable(true);
        } else {
            sendView.setTextColor(getResources().getColor(
                    R.color.gray_999999));
            sendView.setClickable(false);
            //显示添加图片提示
            imgChooseTip.setVisibility(View.VISIBLE);
        }

        if (selectedImageCount > 0) {
        }
    }

    /**
     * submitHomework:(提交作业). <br/>
     */

    final void submitHomework() {
        // Returns early when there is no network. Otherwise, a null from buildUploadParam (no
        // logged-in user) means nothing is sent. The submitting flag is not changed in this
        // method.
        if (!HttpUtils2.isNetworkAvailable(this)) {
            ToastUtils.showNoNetwork(this);
            return;
        }

        NoticeUploadParam params = buildUploadParam();
        if (params != null) {
            uploadTask = new SimpleNoticeUploadTask();
            // The callback is given the same params object that the task uploads.
            uploadTask.setCallback(new UploadTaskCallback(this, params));
            uploadTask.execute(params);
        }
    }

    /**
     * Runs CreateHomeWorkTask for the given notice id on the shared executor; once onDestroy has
     * shut the executor down, nothing runs.
     */
    void uploadNotice(int noticeid, NoticeUploadParam params) {
        CreateHomeWorkTask task = new CreateHomeWorkTask(this, noticeid,
                params);
        if (!executor.isShutdown()) {
            task.executeOnExecutor(executor, new Void[0]);
        }

    }

    /**
     * Fetches the notice with this id as a NoticeInfo through PublishNoticeTask on the same
     * executor; the 1 is passed to getNoticeInfoUrl unchanged.
     */
    void loadNoticeInfo(int noticeId) {
        String url = ApiUrls.getNoticeInfoUrl(this, noticeId, 1);
        PublishNoticeTask task = new PublishNoticeTask(this, this, url,
                NoticeInfo.class, null);
        if (!executor.isShutdown()) {
            task.executeOnExecutor(executor);
        }
    }

    /**
     * Assembles the form fields that link a created notice to the course: the course id, the
     * notice id, a title from buildTitle, and the receiving class ids.
     */
    List<NameValuePair> buildUploadParams(String noticeId,
                                                  NoticeUploadParam params) {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("courseId", courseId));
        param.add(new BasicNameValuePair("noticeId", noticeId));
        param.add(new BasicNameValuePair("noticeTitle", buildTitle(params)));
        // Joins class ids with commas and drops the trailing comma. For example, ids 12 and 40
        // become '12,40'; with no classes, classIds is empty.
        StringBuilder clazzIds = new StringBuilder();
        for (Clazz clazz : receiverInfo.list_clazz) {
            clazzIds.append(clazz.id).append(",");
        }
        if (clazzIds.length() > 0) {
            clazzIds.deleteCharAt(clazzIds.length() - 1);
        }

        param.add(new BasicNameValuePair("classIds", clazzIds.toString()));
        try {
            // attachmentData is a JSON array of objects with type and id, listing homework items
            // first, then vote, then qa. For example, one homework and one vote pick give two
            // objects typed homework and vote. Notes, notebooks and resources are not included.
            JSONArray itemArray = new JSONArray();
            for (Attachment item : homeworkAttachments) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "homework");
                jsonObject.put("id", item.getId());
                itemArray.put(jsonObject);
            }

            for (Attachment item : voteAttachments) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "vote");
                jsonObject.put("id", item.getId());
                itemArray.put(jsonObject);
            }

            for (Attachment item : qaAttachments) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "qa");
                jsonObject.put("id", item.getId());
                itemArray.put(jsonObject);
            }

            param.add(new BasicNameValuePair("attachmentData", itemArray
                    .toString()));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return param;
    }

    /**
     * 加载公告信息
     *
     * @param noticeId
     */
    private void loadNoticeForEdit(int noticeId) {
        String url = ApiUrls.getNoticeInfoUrl(this, noticeId, 1);
        DataLoaderTask<NoticeInfo> task = new DataLoaderTask<NoticeInfo>(
                this, url, NoticeInfo.class, new CreateHomeWorkTask2(this));
        task.execute();
    }

    /**
     * Turns the published notice into chat attachments, each tagged 'homework', and sends them to
     * the conversation of every receiving class that has a chat id. Classes without a chat id are
     * skipped, and nothing is sent when the factory yields no attachments.
     */
    void attachNoticeAttachments(NoticeInfo noticeInfo) {

        List<Attachment> attachments = AttachmentFactory.fromNoticeWithOptions(
                this, noticeInfo, true);
        if (attachments != null && !attachments.isEmpty()) {
            for (Attachment attachmentItem : attachments) {
                attachmentItem.getAtt_notice().setTag("homework");
            }
            ConversationManager conversationManager = new ConversationManager(
                    getApplicationContext());
            for (Clazz clazzItem : receiverInfo.list_clazz) {
                String conversationId = clazzItem.chatid;
                if (!TextUtils.isEmpty(conversationId)) {
                    conversationManager.addConversation(conversationId);
                }
            }
            conversationManager.sendAttachments(attachments,
                    new PublishHomeWorkTask(this));
        }
    }

    /**
     * setSubmitting:(设置提交状态). <br/>
     * @param submitting
     */
    void setSubmitting(boolean submitting) {
        // While this flag is true, cancel and send clicks are ignored, and back cancels the upload
        // instead of leaving the screen.
        this.submitting = submitting;
    }

    /**
     * Collects receivers and content into one NoticeUploadParam; after showing a toast, it returns
     * null when no user is logged in.
     */
    private NoticeUploadParam buildUploadParam() {
        String touids = "";
        String tocircles = "";
        String tobbsids = "";
        String toclazzids = "";
        JSONArray deptArray = new JSONArray();
        JSONArray zhuantiArray = new JSONArray();

        // updateData(true) runs once before the group, department and subject lists are read, and
        // again before getList_person_all is read.
        receiverInfo.updateData(true);
        for (Group groupItem : receiverInfo.list_group) {
            // In the course flow, groups are addressed by bbs id; in every other flow, by group
            // id. Both are built as comma-joined strings.
            if (fromType == CreateHomeWorkActivity.FROM_CLAZZ) {
                tobbsids += groupItem.getBbsid() + ",";
            } else {
                tocircles += groupItem.getId() + ",";
            }
        }
        try {
            for (ContactsDepartmentInfo deptItem : receiverInfo.list_dept) {
                JSONObject deptJson = new JSONObject();
                deptJson.put("deptId", deptItem.getId());
                deptJson.put("deptName", deptItem.getName());
                deptArray.put(deptJson);
            }

            // People stored under category 10 (the subjects from the intent) are sent as a JSON
            // array of objects with id and name; departments are sent the same way, with deptId
            // and deptName.
            for (ContactPersonInfo subjectItem : receiverInfo.getPersonList(10)) {
                JSONObject subjectJson = new JSONObject();
                subjectJson.put("id", subjectItem.getUid());
                subjectJson.put("name", subjectItem.getName());
                zhuantiArray.put(subjectJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        receiverInfo.updateData(true);
        for (ContactPersonInfo contactItem : receiverInfo
                .getList_person_all()) {
            touids += contactItem.getUid() + ",";

        }
        for (Clazz clazzItem : receiverInfo.list_clazz) {
            toclazzids += clazzItem.id + ",";
        }
        // Each list string was built with a trailing comma. The last character is cut only when
        // the string is non-empty, so '3,7,' becomes '3,7' and an empty list stays empty.
        if (tocircles.length() > 0) {
            tocircles = tocircles.substring(0, tocircles.length() - 1);
        }
        if (tobbsids.length() > 0)
            tobbsids = tobbsids.substring(0, tobbsids.length() - 1);
        if (touids.length() > 0) {
            touids = touids.substring(0, touids.length() - 1);
        }
        if (toclazzids.length() > 0) {
            toclazzids = toclazzids.substring(0, toclazzids.length() - 1);
        }

        NoticeUploadParam params = null;
        if (userInfo != null) {

            String uid = userInfo.getId();
            String title = titleEdit.getText().toString().trim();
            String content = contentEdit.getText().toString().trim();
            params = new NoticeUploadParam();
            params.setUid(uid);
            params.setTouids(touids);
            params.setTocircles(tocircles);
            params.setTobbsids(tobbsids);
            params.setToclazzids(toclazzids);
            params.setTozhuantiids(zhuantiArray);
            params.setTitle(title);
            params.setContent(content);
            params.setTodeptids(deptArray);
            params.setPcode(pcode);
            // Every upload from this screen is sent with source type '10'.
            params.setSource_type("10");
            // With a course id, the notice is tagged 'homeworkCourseId' followed by that id, and
            // msg_show and push are both set to '0'.
            if (!TextUtils.isEmpty(courseId)) {
                params.setTag("homeworkCourseId" + courseId);
                params.setMsg_show("0");
                params.setPush("0");
            }
            // Attachments are sent as the JSON of each row's displayed Attachment, in
            // collectAttachmentItems order: notes, notebooks, resources, homework, vote, then qa.
            ArrayList<AttachmentSource> attachementSources = collectAttachmentItems();
            if (attachementSources != null && !attachementSources.isEmpty()) {
                ArrayList<Attachment> atts = new ArrayList<Attachment>();
                for (AttachmentSource attSrc : attachementSources) {
                    atts.add(attSrc.attachment);
                }
                params.setAttachments(JsonParser.getInstance().toJson(atts));
            }
            params.setImageItems(selectedImages);

        } else {
            ToastUtils.showText(this, "未登录");
        }
        return params;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the receiver chips on every resume. Picker results are delivered to
        // onActivityResult before onResume, so receiver changes show without further calls.
        refreshReceivers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils2.hideSoftInput(this, getCurrentFocus());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Both cancel and send are ignored while an upload is in progress.
        if (v == cancelView) {
            if (!submitting) {
                // Saves here; onBackPressed then saves again and finishes, since submitting is
                // still false.
                saveDraft();
                onBackPressed();
            }
        } else if (v == sendView) {
            if (!submitting) {
                CommonUtils2.hideSoftInput(this, sendView);
                submitHomework();
            }
        }else if (v.getId() == R.id.choose_camera) {
			openCamera();
			// The choose menu is hidden after a 210 ms delay rather than at once.
			hideChooseMenuDelayed();
		} else if (v.getId() == R.id.choose_pick) {
			// The album receives the current list and the cap, and its result replaces
			// selectedImages entirely in onActivityResult.
			Intent intent = new Intent();
			intent.setClass(this, AlbumActivity.class);
			intent.putExtra("selectedBmp", (Serializable) selectedImages);
			intent.putExtra("imgMaxSize", maxImageCount);
			intent.putExtra("canChooseOriginalImg", 1);
			startActivityForResult(intent, REQUEST_CODE_ALBUM);
			hideChooseMenuDelayed();
		} else if (v.getId() == R.id.choose_canncel || v.getId() == R.id.rlMain) {
			toggleChooseMenu(false);
		} else if (v.getId() == R.id.llImgChooseTip) {
			// Tapping the image tip opens the attachment menu, not the photo menu; the keyboard is
			// closed first.
			CommonUtils2.hideSoftInput(this, findViewById(R.id.llImgChooseTip));
			toggleAddMenu(true);
		} else if (v == addReceiverButton) {
			chooseReceivers();
		} else if (v.getId() == R.id.ivCancel) {
			CommonUtils2.hideSoftInput(this, findViewById(R.id.ivCancel));
			toggleAddMenu(false);
		}
    }

    /*-----------点击图标跳转---------------*/
    /**
     * chooseNotes:(选择笔记). 跳转到笔记界面选择
     */
    final void chooseNotes() {
        // NoteListFragment is started in choice mode with the current note and notebook picks; its
        // result replaces both lists.
        Intent intent = new Intent(this, NoteListFragment.class);
        intent.putExtra("choiceModel", true);
        intent.putParcelableArrayListExtra("listSelectedNote", selectedNotes);
        intent.putParcelableArrayListExtra("listSelectedNoteBook",
                selectedNoteBooks);
        startFragmentForResult(intent, REQUEST_CODE_SELECT_NOTE);

    }

    /**
     * openCourseFanYa:(选作业或考试). <br/>
     */
    protected void openCourseFanYa() {
        // Opens the homework page for courseId; the picks come back under
        // REQUEST_CODE_FANYA_ATTACHMENT and are merged into homeworkAttachments.
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(2);
        params.setUrl(ApiUrls.getCourseHomeworkUrl(courseId));
        Intent intent = new Intent(this, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_CODE_FANYA_ATTACHMENT);
    }
    /**
     * openResourceSelector:(选择的资源). <br/>
     */
    protected void openResourceSelector() {

        // newIntent may return null, and in that case nothing is opened.
        Intent intent = ResourceSelectorFragment.newIntent(this,
                ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE_SELECT_RESOURCE);
        }
    }

    /*-----------选择接收方------------*/
    /**
     * chooseReceivers:(跳转接收方). <br/>
     * 实现步骤:课程布置作业和圈组布置作业的跳转<br/>
     */
    private void chooseReceivers() {
        Intent intent = null;
        // Course mode opens the class picker with the current classes and the people under
        // category 7, and the result handler writes them back to the same category. Every other
        // mode opens SelReceiverActivity without passing the current selection.
        if (fromType == FROM_CLAZZ) {
            intent = new Intent(this, SelClazzReceiverActivity.class);
            intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_24);
            intent.putExtra("selectedClazzItems", receiverInfo.list_clazz);
            intent.putParcelableArrayListExtra("selectedItems",
                    receiverInfo.getPersonList(7));
            startActivityForResult(intent,
                    REQUEST_CODE_SELECT_CLAZZ_RECEIVER);
        } else {
            intent = new Intent(this, SelReceiverActivity.class);
            startActivityForResult(intent,
                    REQUEST_CODE_SELECT_RECEIVER_ALT);
        }

    }

    /*-----------弹出窗口------------*/
    private void hideAddMenuDelayed() {
        handler.postDelayed(new DismissDialogRunnable(this), 210);
    }

    /**
     * 隐藏选择图片弹出菜单
     */
    private void hideChooseMenuDelayed() {
        // Posts DismissLoadingRunnable to the main-thread handler with a 210 ms delay.
        handler.postDelayed(new DismissLoadingRunnable(this), 210);
    }

    void toggleAddMenu(boolean show) {
        // Shows the menu only when it is hidden, and hides it only when it is shown and not
        // already animating, so repeated taps cannot stack animations. Hiding here only starts the
        // slide-out with ShowAnimationListener attached; this method does not dismiss the popup
        // itself.
        if (show && !addMenuPopup.isShowing()) {
            addMenuPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            WindowTracker.getInstance().onPopupShown(addMenuPopup);
            addMenuContent.startAnimation(slideInAnim);
        } else if (!show && addMenuPopup.isShowing() && !addMenuAnimating) {
            slideOutAnim.setAnimationListener(new ShowAnimationListener(this));
            addMenuContent.startAnimation(slideOutAnim);
        }
    }

    void toggleChooseMenu(boolean show) {
        if (show && !choosePopup.isShowing()) {
            choosePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            WindowTracker.getInstance().onPopupShown(choosePopup);
            chooseMenuButtons.startAnimation(slideInAnim);
        } else if (!show && choosePopup.isShowing() && !chooseMenuAnimating) {

            // As with the add menu, this method only starts the slide-out, with
            // LoadingAnimationListener attached to the shared animation.
            slideOutAnim.setAnimationListener(new LoadingAnimationListener(
                    this));
            chooseMenuButtons.startAnimation(slideOutAnim);
        }
    }

    private void openCamera() {
        // 调用手机照相机
        String sdState = Environment.getExternalStorageState();
        if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showTextRes(this, R.string.msg_no_sdcard);
            return;
        }

        File topicimgDir = new File(AppPaths.EXTERNAL_DIR
                + "/topicimg/");

        if (!topicimgDir.exists()) {
            topicimgDir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Names the file after the current time to the second, giving a name of the form 'yyyyMMdd
        // HHmmss.jpg', with a space inside; two shots in the same second get the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
        photoFileName = sdf.format(new Date()) + ".jpg";
        photoFile = new File(topicimgDir, photoFileName);
        Uri uri = Uri.fromFile(photoFile);
        intent.putExtra("orientation", 0);
        // EXTRA_OUTPUT makes the camera write the full-size photo to photoFile, so
        // onActivityResult takes the path from the field rather than from the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);

    }

    @Override
    public void onBackPressed() {
        // During an upload, back cancels it and keeps the screen open; otherwise it saves the
        // draft and finishes.
        if (submitting) {
            cancelTask(uploadTask);
            loadingView.setVisibility(View.GONE);
            setSubmitting(false);
        } else {
            saveDraft();
            finish();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Fills photoFile only when the field is empty, as it is after the process has been
        // recreated while the camera was open.
        if (photoFile == null) {
            photoFile = (File) savedInstanceState.getSerializable("mTakePhoto");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mTakePhoto", photoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image changes are only noted in updateImage and are redrawn once, after all the
        // branches.
        boolean updateImage = false;
        if (requestCode == REQUEST_CODE_CAMERA) {
            // The photo was written to photoFile, which must survive process
            // death; see onSaveInstanceState.
            if (resultCode == RESULT_OK) {
                // The photo is appended, and selectedImageCount is incremented only after
                // updateSendButton and reloadImageGrid have run; the refreshChildren call at the
                // end is the one that sees the new count.
                ImageItem item = new ImageItem();
                item.setImagePath(photoFile.getPath());
                selectedImages.add(item);
                updateSendButton();
                reloadImageGrid();
                selectedImageCount++;
                updateImage = true;
            }
        } else if (requestCode == REQUEST_CODE_ALBUM) {
            if (resultCode == RESULT_OK) {
                // Album results replace the whole list and reset the counter to its size; for
                // example, three returned images give selectedImageCount 3.
                selectedImages = (List<ImageItem>) data
                        .getSerializableExtra("selectedBmp");
                updateSendButton();
                selectedImageCount = selectedImages.size();
                updateImage = true;
            }
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                selectedImages = (List<ImageItem>) data
                        .getSerializableExtra("selectedBmp");
                updateSendButton();
                selectedImageCount = selectedImages.size();
                updateImage = true;
            }
        } else if (requestCode == REQUEST_CODE_SELECT_CLAZZ_RECEIVER
                && data != null) {
            if (resultCode == RESULT_OK) {
                ArrayList<ContactPersonInfo> selPersonList = data
                        .getParcelableArrayListExtra("selectedItems");
                ArrayList<Clazz> selClazzList = data
                        .getParcelableArrayListExtra("selectedClazzItems");
                // Each list is replaced only when the picker returned it; a missing extra keeps
                // the old value.
                if (selClazzList != null) {
                    receiverInfo.list_clazz.clear();
                    receiverInfo.list_clazz.addAll(selClazzList);
                }
                if (selPersonList != null) {
                    receiverInfo.setPersonList(selPersonList, 7);
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_NOTE && data != null) {
            if (resultCode == RESULT_OK) {
                ArrayList<Note> listSelectedNote = data
                        .getParcelableArrayListExtra("listSelectedNote");
                ArrayList<NoteBook> listSelectedNoteBook = data
                        .getParcelableArrayListExtra("listSelectedNoteBook");
                if (listSelectedNote != null) {
                    selectedNotes.clear();
                    selectedNotes.addAll(listSelectedNote);
                }

                if (listSelectedNoteBook != null) {
                    selectedNoteBooks.clear();
                    selectedNoteBooks.addAll(listSelectedNoteBook);
                }
                refreshAttachments();
            }
        } else if (requestCode == REQUEST_CODE_SELECT_RESOURCE && data != null) {
            // The resource picker nests its selection inside a Bundle stored under 'data'.
            Bundle bundle = data.getBundleExtra("data");
            if (bundle != null) {
                ArrayList<Resource> resources = bundle
                        .getParcelableArrayList("selectedResource");
                if (resources != null) {
                    mergeResources(resources);
                    refreshAttachments();
                }
            }

        } else if (requestCode == REQUEST_CODE_FANYA_ATTACHMENT && data != null) {
            ArrayList<Attachment> attachmentList = data
                    .getParcelableArrayListExtra("attachmentList");
            if (attachmentList != null) {
                // Homework page results merge into homeworkAttachments, vote page results into
                // voteAttachments, and questionnaire page results into qaAttachments; each merge
                // is followed by a row rebuild.
                mergeNoteAttachments(attachmentList);
                refreshAttachments();
            }
        } else if(requestCode == REQUEST_CODE_HOMEWORK_ATTACHMENT && data != null){
            ArrayList<Attachment> attachmentList = data
                    .getParcelableArrayListExtra("attachmentList");
            if (attachmentList != null) {
                mergeVoteAttachments(attachmentList);
                refreshAttachments();
            }

        } else if(requestCode == REQUEST_CODE_WEB_ATTACHMENT && data != null){
            ArrayList<Attachment> attachmentList = data
                    .getParcelableArrayListExtra("attachmentList");
            if (attachmentList != null) {
                mergeQaAttachments(attachmentList);
                refreshAttachments();
            }
        }
        if (updateImage) {
            imageGrid.refreshChildren();
            updateSendButton();
        }
    }

    private void mergeResources(ArrayList<Resource> resources) {
        // Walks backwards, so removing index i does not shift entries still to be checked. An
        // existing resource whose content equals an incoming one is dropped, and then all incoming
        // ones are appended. For example, existing [A, B] and incoming [B2, C], where B2 shares
        // B's content, give [A, B2, C].
        for (int i = selectedResources.size() - 1; i >= 0; i--) {
            Resource res = selectedResources.get(i);
            for (Resource r : resources) {
                if (res.getContent().equals(r.getContent())) {
                    selectedResources.remove(i);
                    break;
                }
            }
        }
        selectedResources.addAll(resources);
    }

    private void mergeNoteAttachments(ArrayList<Attachment> attachmentList2) {
        // Performs the same replace-then-append merge as mergeResources on homeworkAttachments,
        // matching by attachment id, so a re-picked item moves to the end instead of appearing
        // twice.
        for (int i = homeworkAttachments.size() - 1; i >= 0; i--) {
            Attachment att = homeworkAttachments.get(i);
            for (Attachment temp : attachmentList2) {
                if (att.getId().equals(temp.getId())) {
                    homeworkAttachments.remove(i);
                    break;
                }
            }
        }

        homeworkAttachments.addAll(attachmentList2);
    }

    private void mergeVoteAttachments(ArrayList<Attachment> attachmentList2) {
        // Performs the same id-matched merge on voteAttachments.
        for (int i = voteAttachments.size() - 1; i >= 0; i--) {
            Attachment att = voteAttachments.get(i);
            for (Attachment temp : attachmentList2) {
                if (att.getId().equals(temp.getId())) {
                    voteAttachments.remove(i);
                    break;
                }
            }
        }

        voteAttachments.addAll(attachmentList2);
    }

    private void mergeQaAttachments(ArrayList<Attachment> attachmentList2) {
        // Performs the same id-matched merge on qaAttachments.
        for (int i = qaAttachments.size() - 1; i >= 0; i--) {
            Attachment att = qaAttachments.get(i);
            for (Attachment temp : attachmentList2) {
                if (att.getId().equals(temp.getId())) {
                    qaAttachments.remove(i);
                    break;
                }
            }
        }

        qaAttachments.addAll(attachmentList2);
    }
    /**
     * refreshAttachments:(刷新附件列表). <br/>
     */
    final void refreshAttachments() {
        // Rebuilds every attachment row from the selection lists instead of patching the existing
        // views, so after each call the container matches the lists.
        ArrayList<AttachmentSource> attachmentList = collectAttachmentItems();
        attachmentContainer.removeAllViews();
        for(AttachmentSource item: attachmentList){
            AttachmentView attachmentView=buildAttachmentView(item);
            attachmentContainer.addView(attachmentView);
        }
        
    }

    /**
     * Pairs the Attachment that is shown and uploaded with the selection item it came from. The
     * builders below set attachment plus exactly one origin field, and
     * RemoveAttachmentClickListener receives this object along with the row.
     */
    class AttachmentSource{
        public Attachment attachment;
        public Note note;
        public NoteBook noteBook;
        public Resource resource;
        public Attachment homeworkAttachment;
        public Attachment voteAttachment;
        public Attachment qaAttachment;
    }

    /**
     * collectAttachmentItems:(显示添加附件的列表). <br/>
     * @return
     */
    private ArrayList<AttachmentSource> collectAttachmentItems() {
        // The concatenation order here sets both the row order on screen and the order of the
        // uploaded attachment JSON.
        ArrayList<AttachmentSource> result = new ArrayList<AttachmentSource>();
        result.addAll(noteAttachmentItems());
        result.addAll(bookAttachmentItems());
        result.addAll(resourceAttachmentItems());
        result.addAll(homeworkAttachmentItems());
        result.addAll(voteAttachmentItems());
        result.addAll(qaAttachmentItems());
        return result;
    }

    private ArrayList<AttachmentSource> noteAttachmentItems() {
        ArrayList<AttachmentSource> result = new ArrayList<AttachmentSource>();
        for (Note note : selectedNotes) {
            // A single note can expand into several attachments, and each one gets its own row
            // pointing back to the same note; a null list adds nothing.
            List<Attachment> atts = AttachmentFactory.fromNoteWithOptions(
                    this, note, true);
            if (atts != null) {
                for (Attachment att : atts) {
                    AttachmentSource source = new AttachmentSource();
                    source.attachment = att;
                    source.note = note;
                    result.add(source);
                }
            }
        }
        return result;
    }

    private ArrayList<AttachmentSource> bookAttachmentItems() {
        ArrayList<AttachmentSource> result = new ArrayList<AttachmentSource>();
        for (NoteBook noteBook : selectedNoteBooks) {
            List<Attachment> atts = AttachmentFactory.fromNoteBook(this,
                    noteBook);
            if (atts != null) {
                for (Attachment att : atts) {
                    AttachmentSource source = new AttachmentSource();
                    source.attachment = att;
                    source.noteBook = noteBook;
                    result.add(source);
                }
            }
        }
        return result;
    }

    private ArrayList<AttachmentSource> resourceAttachmentItems() {
        ArrayList<AttachmentSource> result = new ArrayList<AttachmentSource>();
        for (Resource resource : selectedResources) {
            // The current user is looked up again for each resource. A resource that yields no
            // attachment gets no row, but it stays in selectedResources.
            Attachment att = ForwardAttachments.buildResourceAttachment(
                    resource, SessionManager.getInstance(this)
                            .getCurrentUser());
            if (att != null) {
                AttachmentSource source = new AttachmentSource();
                source.attachment = att;
                source.resource = resource;
                result.add(source);
            }
        }
        return result;
    }

    private ArrayList<AttachmentSource> homeworkAttachmentItems() {
        ArrayList<AttachmentSource> result = new ArrayList<AttachmentSource>();
        for (Attachment attachment : homeworkAttachments) {
            // For the three Attachment lists, the displayed attachment and the origin field are
            // the same object.
            AttachmentSource source = new AttachmentSource();
            source.attachment = attachment;
            source.homeworkAttachment = attachment;
            result.add(source);
        }

        return result;
    }

    private ArrayList<AttachmentSource> voteAttachmentItems() {
        ArrayList<AttachmentSource> result = new ArrayList<AttachmentSource>();
        for (Attachment attachment : voteAttachments) {
            AttachmentSource source = new AttachmentSource();
            source.attachment = attachment;
            source.voteAttachment = attachment;
            result.add(source);
        }

        return result;
    }
    private ArrayList<AttachmentSource> qaAttachmentItems() {
        ArrayList<AttachmentSource> result = new ArrayList<AttachmentSource>();
        for (Attachment attachment : qaAttachments) {
            AttachmentSource source = new AttachmentSource();
            source.attachment = attachment;
            source.qaAttachment = attachment;
            result.add(source);
        }

        return result;
    }

    /**
     * Builds a row that hides the details link when the data view is a course attachment view, and
     * shows a delete button bound to this row's source item.
     */
    private AttachmentView buildAttachmentView(AttachmentSource item) {
        AttachmentView attachmentView = new AttachmentView(this);
        attachmentView.setAttachment(item.attachment, false);
        if (attachmentView.attachmentView.dataView instanceof ChatCourseAttachmentView2) {
            ((ChatCourseAttachmentView2) attachmentView.attachmentView.dataView).seeDetailsView.setVisibility(View.GONE);
        }
        attachmentView.deleteButton.setVisibility(View.VISIBLE);
        attachmentView.deleteButton
                .setOnClickListener(new RemoveAttachmentClickListener(this, item));

        return attachmentView;

    }

    /**
     * reloadImageGrid:(重新加载照片列表). <br/>
     */
    private void reloadImageGrid() {
        // Calls run() directly, so SaveImageThread's work happens on the calling thread before
        // this method returns; no new thread is started.
        new SaveImageThread(this).run();
    }

    /**
     * Ignores null or already cancelled tasks. For an upload task, it aborts the request and
     * clears the callback before cancel(true), so the task no longer holds UploadTaskCallback.
     */
    private void cancelTask(AsyncTask<?, ?, ?> task) {

        if (task != null && !task.isCancelled()) {
            if (task instanceof SimpleNoticeUploadTask) {
                ((SimpleNoticeUploadTask) task).abortRequest();
                ((SimpleNoticeUploadTask) task).setCallback(null);
            }

            task.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static counter and receivers so the next instance starts empty, then shuts
        // down the executor, which interrupts any running tasks.
        selectedImageCount = 0;
        selectedImages.clear();
        receiverInfo.clear();
        executor.shutdownNow();
    }

    /*-----------投票与问卷------------*/
    /**
     * openHomeworkWeb:(打开投票选择页面). <br/>
     */
    protected void openHomeworkWeb() {
        // Opens the vote selection page with buildPostData as the posted body; the picks return
        // under REQUEST_CODE_HOMEWORK_ATTACHMENT and go into voteAttachments.
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getVoteSelectUrl(this, 3));
        params.setUseClientTool(2);
        params.setPostData(buildPostData());
        Intent intent = new Intent(this, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_CODE_HOMEWORK_ATTACHMENT);

    }
    /**
     * openFanYaWeb:(打开问卷选择页面). <br/>
     */
    protected void openFanYaWeb() {
        // Opens the questionnaire selection page with the same posted body; the picks return under
        // REQUEST_CODE_WEB_ATTACHMENT and go into qaAttachments.
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getQaSelectUrl(this, 3));
        params.setPostData(buildPostData());
        params.setUseClientTool(2);

        Intent intent = new Intent(this, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_CODE_WEB_ATTACHMENT);

    }

    /**
     * Produces a form body with one field, data={"general":0}; the result stays empty only if
     * building the JSON throws.
     */
    protected String buildPostData() {
        String postData = "";
        try {
            JSONObject json = new JSONObject();
            json.put("general", 0);
            postData = "data=" + json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postData;
    }

    /**
     * saveDraft:保存草稿箱. <br/>
     */
    private void saveDraft() {
        // Overwrites the single draft slot with this user's text, images and receivers, and
        // commits synchronously so the draft is written before the activity finishes.
        String topicTitle = titleEdit.getText().toString().trim();
        String topicContent = contentEdit.getText().toString().trim();
        String imgurls = "";
        // Joins the first selectedImageCount paths with ';' and no trailing separator. For
        // example, a.jpg and b.jpg give 'a.jpg;b.jpg', which restoreDraft splits back into two
        // paths.
        for (int i = 0; i < selectedImageCount; i++) {
            if (i == selectedImageCount - 1) {
                imgurls += selectedImages.get(i).getImagePath();
            } else {
                imgurls += selectedImages.get(i).getImagePath() + ";";
            }
        }
        SharedPreferences.Editor editor = noticePrefs.edit();
        editor.putString("topicTitle", topicTitle); //话题主题
        editor.putString("topicContent", topicContent); //话题内容
        editor.putString("selectImg", imgurls); //选择图片路径
        editor.putString("userId", userInfo.getId());

        // Receiver lists are written only when non-empty; an empty list leaves whatever value its
        // key already holds.
        if (!receiverInfo.list_group.isEmpty()) {
            String json = JsonParser.getInstance().toJson(receiverInfo.list_group);
            editor.putString("receiver_group", json);
        }
        if (!receiverInfo.list_dept.isEmpty()) {
            String json = JsonParser.getInstance().toJson(receiverInfo.list_dept);
            editor.putString("receiver_dept", json);
        }
        if (!receiverInfo.list_person.isEmpty()) {
            String json = JsonParser.getInstance().toJson(receiverInfo.list_person);
            editor.putString("receiver_contact", json);
        }

        if (!receiverInfo.list_clazz.isEmpty()) {
            String json = JsonParser.getInstance().toJson(receiverInfo.list_clazz);
            editor.putString("receiver_clazz", json);
        }

        editor.commit();
    }

    /**
     * clearDraft:(清空草稿箱). <br/>
     */
    final void clearDraft() {
        // Removes every draft key that this screen reads or writes, along with several other
        // receiver and attachment keys, and commits synchronously.
        SharedPreferences.Editor editor = noticePrefs.edit();
        editor.remove("topicContent");
        editor.remove("selectImg");
        editor.remove("userId");
        editor.remove("topicTitle");
        editor.remove("list_attachment");
        editor.remove("receiver_group");
        editor.remove("receiver_dept");
        editor.remove("receiver_contact");
        editor.remove("receiver_subject");
        editor.remove("receiver_clazz_person");
        editor.remove("receiver_clazz");
        editor.remove("receiver_group_person");
        editor.commit();
    }

    /**
     * buildReceiverView:(展示接收方界面). <br/>
     *
     * @param g : 接收方的圈组信息
     * @param d ：部门信息
     * @param c ：Clazz班级
     * @param p：个人信息
     */
    private View buildReceiverView(Group g, ContactsDepartmentInfo d,
                                   Clazz c, ContactPersonInfo p) {
        // Labels the chip with the first non-null of group, person, department and class; every
        // caller passes exactly one. The delete listener is given all four references.
        View view = getLayoutInflater().inflate(R.layout.item_receiver,
                null);
        TextView tvName = (TextView) view.findViewById(com.elnoren.email.R.id.tv_name);
        if (g != null) {
            tvName.setText(g.getName());
        } else if (p != null) {
            tvName.setText(p.getShowName());
        } else if (d != null) {
            tvName.setText(d.getName());
        } else if (c != null) {
            tvName.setText(c.name);
        }

        View delete = view.findViewById(R.id.ivDelete);
        delete.setOnClickListener(new RemoveRecipientClickListener(this, g, p, d, c));
        return view;
    }

    final void refreshReceivers() {
        // Redraws every chip in the order groups, departments, people, classes, then rechecks the
        // send button, because the receiver count controls whether sending is allowed.
        receiverWrapView.removeAllViews();
        for (Group g : receiverInfo.list_group) {
            View item_view = buildReceiverView(g, null, null, null);
            receiverWrapView.addView(item_view);
        }
        for (ContactsDepartmentInfo d : receiverInfo.list_dept) {
            View item_view = buildReceiverView(null, d, null, null);
            receiverWrapView.addView(item_view);
        }
        for (ContactPersonInfo p : receiverInfo.list_person) {
            View item_view = buildReceiverView(null, null, null, p);
            receiverWrapView.addView(item_view);
        }
        for (Clazz c : receiverInfo.list_clazz) {
            View item_view = buildReceiverView(null, null, c, null);
            receiverWrapView.addView(item_view);
        }
        receiverWrapView.requestLayout();
        addReceiverButton
                .setBackgroundResource(R.drawable.add_contact);
        addReceiverButton.setText("");
        updateSendButton();
    }

    /**
     * buildTitle:(构建通知标题). <br/>
     * @param params
     * @return
     */
    private String buildTitle(NoticeUploadParam params) {
        // Falls back only when the title is empty. Content over 30 characters is cut to 28
        // characters plus '...', so a 40-character body gives a 31-character title, and shorter
        // content is used whole. With no content, the title is '[图片]' for images, '[附件]' for any
        // other attachment, and otherwise '作业'.
        String title = params.getTitle();
        if (TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(params.getContent())) {
                if (params.getContent().length() > 30) {
                    title = params.getContent().substring(0, 28) + "...";
                } else {
                    title = params.getContent();
                }
            } else if (params.getImageItems() != null
                    && params.getImageItems().size() > 0) {
                title = "[图片]";
            } else if (selectedImages != null
                    && !selectedImages.isEmpty()
                    || !homeworkAttachments.isEmpty()
                    || !selectedNotes.isEmpty()
                    || !selectedNoteBooks.isEmpty()
                    || !selectedResources.isEmpty()
                    || !qaAttachments.isEmpty()
                    || !voteAttachments.isEmpty()) {
                title = "[附件]";
            } else {
                title = "作业";
            }
        }
        return title;
    }

    /**
     * TitleLengthWatcher:编辑文本内容事件. <br/>
     */
    private class TitleLengthWatcher implements TextWatcher {
        public TitleLengthWatcher(int targetView) {
            this.watchTarget = targetView;
        }

        private int watchTarget; // 0-title, 1-content
        int previousLength = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            String text = s.toString().trim();
            // Stores the trimmed length before the edit, for comparison in afterTextChanged.
            previousLength = text.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String sub = s.toString().trim();
            int subLen = sub.length();
            // Rechecks the send button only when the trimmed text goes from empty to non-empty or
            // back. For example, '' to 'a' triggers it and 'ab' to 'abc' does not, since only
            // emptiness affects updateSendButton.
            if(previousLength == 0 && subLen > 0 || previousLength > 0 && subLen == 0){
                updateSendButton();
            }
        }

        /**
         * weightedLength:计算文本加权长度，ASCII字符记半个. <br/>
         * @param title
         */
        private int weightedLength(CharSequence title) {
            double length = 0;
            for (int i = 0; i < title.length(); i++) {
                char c = title.charAt(i);
                if (c > 0 && c < 127) {
                    length += 0.5;
                } else {
                    length += 1;
                }
            }
            return (int) Math.round(length);
        }
    }

    /**
     * Supplies the five entries of the attachment menu; getItem returns an entry's label and
     * getItemId its position.
     */
    class AddItemAdapter extends BaseAdapter {
        String[] menuItems = new String[]{"照片", "书房", "笔记", "投票/问卷"
                ,"测验"};

        @Override
        public int getCount() {
            return menuItems.length;
        }

        @Override
        public Object getItem(int position) {
            return menuItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses a recycled row when the GridView offers one, and inflates a new row only the
            // first time.
            if (convertView == null) {
                view = getLayoutInflater().inflate(
                        R.layout.view_homework_add_item, null);
            } else {
                view = convertView;
            }

            ImageView ivItem = (ImageView) view
                    .findViewById(R.id.iv_operation_item);
            TextView tvOpItem = (TextView) view
                    .findViewById(R.id.tv_operation_item);
            String text = menuItems[position];
            tvOpItem.setText(text);
            // Icons are chosen by label text, so renaming an entry in menuItems requires the
            // matching branch to change too; a label with no match leaves whatever icon a recycled
            // view already had.
            if (text.equals("照片")) {
                ivItem.setBackgroundResource(R.drawable.homework_pic);
            } else if (text.equals("书房")) {
                ivItem.setBackgroundResource(R.drawable.homework_store);
            } else if (text.equals("笔记")) {
                ivItem.setBackgroundResource(R.drawable.homework_note);
            }else if(text.equals("测验")){
                ivItem.setBackgroundResource(R.drawable.homework_homework);
            } else if (text.equals("投票")) {
                ivItem.setBackgroundResource(R.drawable.homework_vote);
            } else if (text.equals("投票/问卷")) {
                ivItem.setBackgroundResource(R.drawable.homework_answer);
            }

            return view;
        }
    }

    /**
     * 显示添加的图片
     */
    public class TopicImageAdapter implements TopicGridView.GridAdapter {
        LayoutInflater inflater;
        private ImageLoader imageLoader;
        private DisplayImageOptions displayOptions;

        public TopicImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance();
            initDisplayOptions();
        }

        private void initDisplayOptions() {
            // Decodes images at the exact target size in RGB_565, which uses two bytes per pixel
            // instead of four, and caches nothing, so each bind reloads the file from disk.
            displayOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
					.build();
        }

        public class ImageViewHolder {
            public ImageView thumbView;
        }

        @Override
        public int getCount() {
            // Both branches yield selectedImageCount, so the grid shows exactly that many cells
            // and getView reads selectedImages at those positions.
            int count = selectedImageCount == maxImageCount ? maxImageCount
                    : selectedImageCount;
            return count;
        }

        @Override
        public View getView(View view, int position) {
            ImageViewHolder holder;
            if (view == null) {
                holder = new ImageViewHolder();
                view = inflater.inflate(R.layout.item_topicimg_grid,
						null, false);
                holder.thumbView = (ImageView) view
                        .findViewById(R.id.item_grid_image);
                view.setTag(holder);
            } else {
                holder = (ImageViewHolder) view.getTag();
				// 首次复用时清空第一个视图的图片
				if (firstImagePending && position == 0) {
					holder.thumbView.setImageBitmap(null);
					// firstImagePending belongs to the activity, so this clearing happens only
					// once during the screen's life.
					firstImagePending = false;
				}
            }

            // Uses the thumbnail when its path is set and the file exists, and otherwise the full
            // image path.
            String imgPath = selectedImages.get(position).getThumbnailPath();
            if (StringUtils2.isEmpty(imgPath)) {
                imgPath = selectedImages.get(position).getImagePath();
            }else{
                File file = new File(imgPath);
                if(!file.exists()){
                    imgPath = selectedImages.get(position).getImagePath();
                }
            }
            String imgUrl = "file://" + imgPath;
            imageLoader.displayImage(imgUrl, holder.thumbView, displayOptions);
            holder.thumbView
                    .setBackgroundResource(R.drawable.ic_topic_image_border);
            return view;
        }

    }

}
