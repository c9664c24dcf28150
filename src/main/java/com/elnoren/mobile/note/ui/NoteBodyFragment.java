/*
 * Shows one note as a list header with a paged list of replies below it, and lets the user praise,
 * reply to, edit, delete, forward, collect and reward the note and its replies. onAttach gathers
 * the DAOs and session objects. onCreateView reads the arguments, or backs out with a toast when
 * the user, the arguments or noteId are missing. onActivityCreated then calls loadNote, which
 * either shows a locally stored note or starts a LoaderManager request whose callback calls
 * bindNote to rebuild the NoteBodyView header and the reply adapter. Reply pages, praise, delete
 * and position lookups each use their own loader id, and their callbacks update the shared replies
 * list, replyTotal, replyRecord and replyOrder before calling refreshReplyList. Any code that
 * touches noteBodyView or replyAdapterWrapper therefore depends on bindNote having run first.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.content.AsyncLoader;
import com.android.common.utils.CommonUtils;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.holder.ChatLiveEvent;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.NotifyFrom;
import com.elnoren.mobile.group.OperationAuth;
import com.elnoren.mobile.group.PraiseReplyResult;
import com.elnoren.mobile.group.PraiseUser;
import com.elnoren.mobile.group.ReplyAuth;
import com.elnoren.mobile.group.ReplyPosition;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.TopicPraiseTask;
import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.group.UserAuth;
import com.elnoren.mobile.group.bean.RewardListUserBean;
import com.elnoren.mobile.group.dao.ReplyDraftDao;
import com.elnoren.mobile.group.support.HeaderListAdapter;
import com.elnoren.mobile.group.ui.AlbumActivity;
import com.elnoren.mobile.group.ui.GroupReportActivity;
import com.elnoren.mobile.group.ui.ReplyListFooter;
import com.elnoren.mobile.group.ui.RewardUserListActivity;
import com.elnoren.mobile.group.widget.ChooseMenuPopup;
import com.elnoren.mobile.group.widget.TopicLayout;
import com.elnoren.mobile.group.widget.TopicListView;
import com.elnoren.mobile.live.LiveStatusManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteEventListener;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.NoteInfoLoader;
import com.elnoren.mobile.note.NoteReplyOrder;
import com.elnoren.mobile.note.NoteUpdateNotifier;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.note.model.NoteInfoState;
import com.elnoren.mobile.note.event.NoteRefreshEvent;
import com.elnoren.mobile.note.model.NoteText2;
import com.elnoren.mobile.note.sync.NoteCacheManager;
import com.elnoren.mobile.note.widget.NoteBodyView;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.resource.ResNote;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.resource.flower.FlowerHelper;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.ProxyConfig;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataListLoader;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 笔记正文
 */
public class NoteBodyFragment extends BaseFragment implements ReplyPopupAdapter.ReplyMenuListener {
  /**
   * Used both as the page size sent to the server and in the page arithmetic of loadReplies,
   * loadedReplyCount and previousPageOffset, so changing it changes all of them together.
   */
  private static final int PAGE_SIZE = 20;
  public static final int ORDER_FLAG = 3;
  /**
   * Request codes for the activities started from here; onActivityResult tells results apart by
   * comparing against these values, so each must stay distinct.
   */
  private static final int REQUEST_LOGIN = 0xff01;
  private static final int REQUEST_ALBUM = 0xff02;
  private static final int REQUEST_CAMERA = 0xff03;
  private static final int REQUEST_EDIT_NOTE = 0xff04;
  private static final int REQUEST_VALIDATE_FRIEND = 0xffa6;

  /**
   * Loader ids inside this fragment's LoaderManager. Each operation calls destroyLoader and then
   * initLoader on its own id, so one request never reuses another's loader or callbacks; ids must
   * stay unique.
   */
  private static final int LOADER_NOTE = 1;
  private static final int LOADER_REPLIES = 2;
  private static final int LOADER_REPLY_POSITION_PREV = 3;
  private static final int LOADER_PRAISE_NOTE = 4;

  private static final int LOADER_REPLY_LIST_EXTRA = 5;
  private static final int LOADER_DELETE_REPLY = 6;
  private static final int LOADER_FLOWER = 7;
  private static final int LOADER_SHARE = 8;
  private static final int LOADER_REWARD = 9;
  private static final int LOADER_PRAISE_REPLY = 13;
  private static final int REQUEST_REPLY_EDITOR = 0xff05;
  private static final int THUMB_WIDTH = 1080;
  private static final int LOADER_REWARD_LIST = 14;
  private static final int LOADER_REPLY_POSITION = 12;
  private static final int LOADER_DELETE_NOTE = 15;

  private InputMethodManager inputMethodManager;

  /**
   * Created in onAttach on the main thread and used to post delayed UI work such as list selection
   * and footer updates.
   */
  Handler handler;
  Activity activity;
  private LoaderManager loaderManager;
  private Bundle arguments;
  /**
   * The note being shown. It stays null until a network load or the local fallback fills it, and
   * it is replaced whole by handleNoteLoad, showLocalNote and an edit result.
   */
  NoteInfo noteInfo;
  private String noteId;
  UserInfo currentUser;
  private Button leftButton;
  Button rightButton;
  private Button rightButton2;
  private String notebookCid;
  private String notebookName;

  private TextView titleView;
  private TextView subtitleView;
  TopicListView topicListView;
  ReplyListFooter replyFooter;
  /**
   * Top-level replies loaded so far, each possibly holding nested replies in getSecond_data. It is
   * handed to the reply adapter in bindNote, and every change to it is followed by
   * notifyDataSetChanged on the wrapper.
   */
  List<TopicReply> replies;
  private ReplyPopupAdapter replyAdapter;
  View loadingView;
  private View reloadView;

  /**
   * Set to true by editReply and cleared by replyTo, which uses it to drop any leftover edit state
   * before starting a new reply.
   */
  private boolean isReplying;

  /**
   * The reply being answered; null means the reply goes to the note itself. That choice sets the
   * image limit (9 or 3) and decides where onActivityResult inserts the new reply.
   */
  private TopicReply parentReply;
  private String replyContent;
  /**
   * Non-null while an existing reply is being edited; onActivityResult then copies the editor's
   * result into this object instead of adding a new reply.
   */
  private TopicReply editingReply;
  private TextView editView;
  private TopicLayout topicLayout;

  private RelativeLayout loadAllLayout;

  NoteBodyView noteBodyView;

  //回复总数
  int replyTotal;
  /**
   * True while a note praise request is in flight; togglePraise ignores taps until
   * PraiseTaskCallback clears it.
   */
  boolean praising;

  /**
   * Read from the FromConstants.EXTRA_FROM argument. TYPE_6 turns off both the reply footer and
   * reply loading, and TYPE_21, TYPE_22 and TYPE_23 change how the title bar is filled.
   */
  int fromType;
  private TextView praiseCountView;
  /**
   * Server position of the reply to jump to, taken from the reply-position response.
   * loadedReplyCount turns it into the number of replies in the whole pages before that reply; 0
   * means paging starts at page 1.
   */
  private int replyRecord;
  /**
   * Id of the reply to jump to. It is read from the host activity's intent only when sourceFrom is
   * TYPE_29, and loadAllReplies resets it to 0.
   */
  private int targetReplyId;

  /**
   * Total reply count from the reply-position response; only previousPageOffset reads it.
   */
  private int replyAllCount;
  ImageView toTopButton;

  private String createrId;
  private String createrPuid;
  HeaderListAdapter replyAdapterWrapper;

  private FlowerHelper flowerLoader;
  ChooseMenuPopup replyPopup;
  /**
   * Read from the "from" argument; TYPE_29 turns on the jump to a target reply and the load-all
   * header control.
   */
  int sourceFrom;
  private boolean sharing;

  /**
   * Holds the note cid and the sort flag getOrders, which is 0 or 1. reverseReplyOrder toggles the
   * flag; with 0 a new note reply is appended at the end of the list, otherwise it is inserted at
   * the front.
   */
  NoteReplyOrder replyOrder;
  private LayoutInflater inflater;

  /**
   * Output path handed to the camera app by openCamera; each call replaces it with a new
   * timestamped file.
   */
  private File cameraFile;
  /**
   * Set by loadReplies to the screen width minus 70dp and passed to the reply editor, so it is 0
   * if the editor opens before any reply page has been requested.
   */
  private int resultImageWidth;
  /**
   * Screen width minus 24dp, sent with the note request; for example a 1080px screen at density 3
   * gives 1080 - 72 = 1008.
   */
  private int loadImageWidth;
  /**
   * Set to true when an edit result hands back a new NoteInfo; exposed through isNoteChanged.
   */
  private boolean noteChanged;
  private boolean replyChanged;
  private View rootView;
  /**
   * From the "edit" argument; when true, bindNote opens the reply editor as soon as the note is
   * bound.
   */
  private boolean editMode;
  /**
   * One-shot flag: after the first reply page arrives, handleReplyList selects list row 2 and
   * clears it.
   */
  private boolean scrollToReply;
  private NoteDao noteDao;
  private NoteBookDao notebookDao;
  private View bottomBar;
  private TextView replyInput;
  private Button praiseButton;
  private Button shareButton;
  private ImageView selectImageButton;
  private TextView imageCountView;
  private ReplyDraftDao groupDao;
  private Button smiliesButton;
  /**
   * Makes sure refreshReplyList jumps to the target reply only once, even though it runs after
   * every page.
   */
  private boolean autoScrolled = false;
  private ViewClickListener clickListener = new ViewClickListener();
  /**
   * Pull-to-refresh bookkeeping: refreshing ends, and onRefreshComplete is called, only after both
   * the note half and the replies half have reported, and then all three flags reset together.
   */
  boolean refreshing = false;
  private boolean refreshLoadedNote = false;
  private boolean refreshLoadedReplies = false;
  /**
   * When true, the next reply page clears replies before merging, and the flag resets itself.
   */
  boolean replaceReplies = false;
  protected com.elnoren.mobile.chat.manager.LiveStatusManager chatManager;

  /**
   * Standard fragment factory; the arguments must include a non-empty "noteId", or onCreateView
   * backs out.
   */
  public static NoteBodyFragment newInstance(Bundle args) {
    NoteBodyFragment fragment = new NoteBodyFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Runs before onCreateView, so everything set here is ready for the view code. noteObserver is a
   * field initialiser, so it exists before it is registered here, and onDetach unregisters it.
   * liveHelper is created here because bindNote passes it to the reply adapter.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
    chatManager = com.elnoren.mobile.chat.manager.LiveStatusManager.getInstance(activity);
    noteDao = NoteDao.getInstance(activity);
    notebookDao = NoteBookDao.getInstance(activity);
    loaderManager = getLoaderManager();
    handler = new Handler();
    arguments = getArguments();
    currentUser = SessionManager.getInstance(activity).getCurrentUser();
    inputMethodManager =
        (InputMethodManager) activity.getApplicationContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
    inflater = LayoutInflater.from(activity);
    NoteUpdateNotifier.getInstance().registerObserver(noteObserver);

    groupDao =
        ReplyDraftDao.getInstance(activity, SessionManager.getInstance(activity)
            .getCurrentUid());

    liveHelper = new LiveStatusManager(activity, liveListener);
  }

  /**
   * Images already picked for the reply; openCamera checks its size against the 9 or 3 limit and
   * openAlbum passes a copy to the album screen.
   */
  private ArrayList<ImageItem> selectedImages = new ArrayList<>();

  /**
   * The calls here mirror onPause: chatManager is paused while this screen is visible, EventBus
   * delivery is on only between resume and pause, and liveHelper is unregistered here and
   * registered again on pause. The draft is restored on every resume so the hint and image count
   * follow edits made in other screens. loadRewardUsers does nothing until noteInfo is loaded.
   */
  @Override
  public void onResume() {
    super.onResume();
    chatManager.pause();
    restoreDraft();
    EventBus.getDefault().register(this);

    if (ProxyConfig.enabled) {
      loadRewardUsers();
    }

    liveHelper.unregister();
  }

  @Override
  public void onPause() {
    super.onPause();
    chatManager.resume();
    EventBus.getDefault().unregister(this);

    liveHelper.register();
  }

  /**
   * Returns null without a container. A missing user, missing arguments or an empty noteId each
   * show a toast, go back and return null. replyOrder and replies are created before initViews
   * because initViews sets replyOrder for TYPE_29.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (container == null) {
      return null;
    }
    if (currentUser == null) {
      Toast.makeText(activity, "您还没有登录", Toast.LENGTH_SHORT).show();
      activity.onBackPressed();
      return null;
    }
    if (arguments == null) {
      Toast.makeText(activity, "获取笔记正文失败", Toast.LENGTH_SHORT).show();
      activity.onBackPressed();
      return null;
    }
    noteId = arguments.getString("noteId");
    notebookCid = arguments.getString("notebookCid");
    notebookName = arguments.getString("notebookName");

    createrId = arguments.getString("createrId");
    createrPuid = arguments.getString("createrPuId");
    fromType = arguments.getInt(FromConstants.EXTRA_FROM, 0);
    sourceFrom = arguments.getInt("from", 0);

    editMode = arguments.getBoolean("edit", false);
    scrollToReply = arguments.getBoolean("isScrollToReply", false);
    isPersonGroupDynamic = arguments.getBoolean("isPersonGroupDynamic", false);
    // Looked up once here; openNoteEditor refuses to open the editor unless the note was stored
    // locally when the view was created.
    isNoteSaved = NoteDao.getInstance(activity).getNoteByCid(noteId) != null ? true : false;

    if (StringUtils3.isEmpty(noteId)) {
      Toast.makeText(activity, "获取笔记正文失败", Toast.LENGTH_SHORT).show();
      activity.onBackPressed();
      return null;
    } else {
      // Replies start in ascending order (orders 0) and the list starts empty, which makes the
      // first reply request ask for page 1.
      replyOrder = new NoteReplyOrder();
      replyOrder.setCid(noteId);
      replyOrder.setType(0);
      replyOrder.setOrders(0);
      replies = new ArrayList<TopicReply>();
      View contentView = inflater.inflate(R.layout.fragment_note_body, container, false);
      initViews(contentView);
      return contentView;
    }
  }

  private void initViews(View contentView) {
    rootView = contentView;
    toTopButton = (ImageView) contentView.findViewById(R.id.to_top);
    // Tapping the button calls scrollListToTop, which does nothing while the first row is already
    // visible.
    toTopButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        scrollListToTop();
      }
    });
    // 屏蔽noteList下面的内容
    contentView.findViewById(R.id.viewToolbar).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        });

    topicLayout = (TopicLayout) contentView.findViewById(R.id.myLayout);
    leftButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnLeft);
    leftButton.setVisibility(View.VISIBLE);
    leftButton.setOnClickListener(clickListener);
    titleView = (TextView) contentView.findViewById(io.vov.vitamio.R.id.tvTitle);
    subtitleView = (TextView) contentView.findViewById(R.id.tvTitle2);
    titleView.setText(activity.getString(R.string.tab_note));

    // rightButton starts hidden and disabled with a delete listener; updateCollectButton later
    // swaps in the collect listener and bindNote decides whether it is shown.
    rightButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnRight);
    rightButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
        R.drawable.ic_topic_reply_order_asc), null, null, null);
    rightButton2 = (Button) contentView.findViewById(com.gartetor.core.R.id.btnRight2);
    rightButton2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
        R.drawable.group_shared), null, null, null);
    rightButton2.setOnClickListener(new NoteSubmitClickListener(this));
    rightButton2.setVisibility(View.GONE);
    rightButton.setOnClickListener(new NoteDeleteClickListener2(this));
    rightButton.setEnabled(false);
    rightButton.setClickable(false);

    rightButton.setVisibility(View.GONE);
    bottomBar = contentView.findViewById(com.gartetor.core.R.id.bottomBar);
    bottomBar.setVisibility(View.GONE);
    replyInput = (TextView) contentView.findViewById(R.id.etReplyText);
    replyInput.setHint("回复笔记");
    praiseCountView = (TextView) contentView.findViewById(R.id.tv_praise_count);
    shareButton = (Button) contentView.findViewById(com.gartetor.bookstore.R.id.btnShare);
    praiseButton = (Button) contentView.findViewById(R.id.btnPraise);
    shareButton.setVisibility(View.VISIBLE);
    replyInput.setOnClickListener(clickListener);
    praiseButton.setOnClickListener(clickListener);
    shareButton.setOnClickListener(clickListener);
    topicListView = (TopicListView) contentView.findViewById(R.id.lvTopic);
    replyFooter = new ReplyListFooter(activity);
    replyFooter.setTopicReplyListFooterListener(new RefreshCallback(this));
    // The scroll listener and the pull-refresh listener receive this fragment and drive further
    // loading and the refresh state from outside these methods.
    topicListView.setOnScrollListener(new NoteScrollStateListener(this));

    topicListView.enablePullToRefresh();
    topicListView.setOnRefreshListener(new PullRefreshListener2(this));

    // The footer is left out for TYPE_6, which matches loadReplies sending no requests for that
    // type.
    if (fromType != FromConstants.TYPE_6) {
      topicListView.addFooterView(replyFooter);
    }
    loadingView = contentView.findViewById(R.id.viewLoading);
    loadingView.setVisibility(View.GONE);
    reloadView = contentView.findViewById(R.id.viewReload);
    reloadView.setVisibility(View.GONE);
    reloadView.setOnClickListener(clickListener);
    editView = (TextView) contentView.findViewById(R.id.tv_to_edit);
    imageCountView = (TextView) contentView.findViewById(R.id.tvImageCount);

    if (fromType == FromConstants.TYPE_6) {
    }

    // The target reply id comes from the host activity's intent, not from the fragment arguments,
    // and is read only for TYPE_29.
    if (sourceFrom == FromConstants.TYPE_29) {
      targetReplyId = activity.getIntent().getIntExtra("replyId", 0);
      replyOrder.setOrders(0);
    }

    selectImageButton = (ImageView) contentView.findViewById(R.id.btnSelectImage);
    selectImageButton.setOnClickListener(clickListener);

    loadAllLayout = (RelativeLayout) contentView.findViewById(R.id.rlLoadAll);
    loadAllLayout.setOnClickListener(clickListener);

    // The smilies button is hidden, but it still gets a click listener that would open the editor
    // in smilies mode.
    smiliesButton = (Button) bottomBar.findViewById(R.id.btn_smilies);
    smiliesButton.setVisibility(View.GONE);
    smiliesButton.setOnClickListener(new ViewClickListener());
  }

  /**
   * Does nothing while row 0 is visible. Otherwise, if the last visible row is past 10, the list
   * first jumps to row 10, and the remaining scroll is posted 20 ms later. For example, with rows
   * 40 to 48 visible the list first jumps to row 10 and the button is hidden right away.
   */
  final void scrollListToTop() {
    if (null != topicListView) {
      int firstvis = topicListView.getFirstVisiblePosition();
      int lastvis = topicListView.getLastVisiblePosition();
      if (firstvis != 0) {
        if (lastvis > 10) {
          topicListView.setSelection(10);
        }
        topicListView.postDelayed(new ScrollToTopRunnable3(this), 20);
        toTopButton.setVisibility(View.GONE);
      }
    }
  }

  /**
   * The note is loaded only while the host activity is alive; updateTitleBar runs right after,
   * using the notebook arguments rather than the loaded note.
   */
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (!CommonUtils2.isActivityDestroyed(activity)) {
      loadNote();
      updateTitleBar();

    }
  }

  /**
   * Someone else's note whose openedState is 0 or 2 needs confirmation before forwarding; your own
   * notes and other states forward at once. currentUser cannot be null here, because onCreateView
   * backs out without a user.
   */
  final void onForwardClick() {
    if (noteInfo == null) {
      return;
    }

    if (!StringUtils3.isEqual(noteInfo.getCreaterId(), currentUser.getId())) {
      //不是我的笔记
      if (noteInfo.getOpenedState() == 0 || noteInfo.getOpenedState() == 2) {
        //非公开并且不是我的，弹出警告表示是否继续
        showForwardConfirm();
        return;
      }
    }
    forwardNote();
  }

  /**
   * Sends the loaded NoteInfo to the forward screen as source type 2.
   */
  final void forwardNote() {
    SourceData data = new SourceData();
    data.setSourceType(2);
    data.setNoteInfo(noteInfo);
    ForwardAttachments.launchForward(activity, data);
  }

  /**
   * Only openedState 0 and 2 get a message; this method is reached only for those two states.
   */
  private void showForwardConfirm() {
    CustomerDialog dialog = new CustomerDialog(activity);
    if (noteInfo.getOpenedState() == 0) {
      dialog.setMessage("该笔记为作者的私有笔记，\n确定要转发吗？");
    } else if (noteInfo.getOpenedState() == 2) {
      dialog.setMessage("该笔记是作者共享给部分人的，\n确定要转发吗？");
    }
    dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, null);
    dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        forwardNote();
      }
    });
    dialog.show();
  }

  /**
   * Builds a NoteInfo from the locally stored Note and fills the creator fields from the signed-in
   * session. If the notebook is not found locally, openedState becomes 0 and the name is set to
   * the root folder label. The permissions built here forbid note delete and reply update but
   * allow reply add, delete and pinning. bindNote(true) then hides the bottom bar and the right
   * button.
   */
  private void showLocalNote(Note note) {
    reloadView.setVisibility(View.GONE);
    NoteInfo bodyInfo =
        NoteInfo.convertFromNote(note);
    bodyInfo.setCreaterName(SessionManager.getInstance(activity).getCurrentUser().getRealName());
    bodyInfo.setCreaterId(SessionManager.getInstance(activity).getCurrentUid());
    bodyInfo.setCreaterPuid(SessionManager.getInstance(activity).getPuid2());
    //读取笔记本标志
    NoteBook tempNotebook = notebookDao.getNoteBookByCid(note.getNotebookCid());
    if (tempNotebook == null) {
      //丢到根目录
      bodyInfo.setOpenedState(0);
      bodyInfo.setNotebookName("根目录");
    } else {
      bodyInfo.setOpenedState(tempNotebook.getOpenedState());
      bodyInfo.setNotebookName(tempNotebook.getName());
    }
    bodyInfo.setSchoolname(SessionManager.getInstance(activity).getCurrentUnit().getName());
    bodyInfo.setCreaterPic(SessionManager.getInstance(activity).getCurrentUser().getAvatarUrl());

    UserAuth userAuth = new UserAuth();
    OperationAuth operationAuth = new OperationAuth();
    operationAuth.setDelete(0);
    userAuth.setOperationAuth(operationAuth);
    ReplyAuth replyAuth = new ReplyAuth();
    replyAuth.setDelete(1);
    replyAuth.setAdd(1);
    replyAuth.setTopSet(1);
    replyAuth.setUpdate(0);
    userAuth.setReplyAuth(replyAuth);
    bodyInfo.setUserAuth(userAuth);

    noteInfo = bodyInfo;
    bindNote(true);
  }

  /**
   * A local note with editStatus 3 is shown directly, with no request. A guest is sent to the
   * editor instead, which returns early unless the note is stored locally. In every other case the
   * note loader is restarted, and NoteLoadCallbacks is told whether a local copy exists. The
   * loading view is skipped during pull-to-refresh, which shows its own indicator.
   */
  final void loadNote() {
    final String url;
    boolean exists = false;
    Note tempNote = noteDao.getNoteByCid(noteId);
    if (tempNote != null && tempNote.getEditStatus() == 3) {
      //直接显示本地笔记
      showLocalNote(tempNote);
      return;
    } else if (SessionManager.getInstance(activity).isGuest()) {
      openNoteEditor(-1, tempNote);
      return;
    }
    loaderManager.destroyLoader(LOADER_NOTE);
    loadImageWidth = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, 24.0f);
    url = ApiUrls.openedNoteUrl(getActivity(), noteId, loadImageWidth);

    Bundle args = new Bundle();
    args.putString("url", url);
    reloadView.setVisibility(View.GONE);
    if (!refreshing) {
      loadingView.setVisibility(View.VISIBLE);
    }
    if (tempNote != null) {
      exists = true;
    }
    loaderManager.initLoader(LOADER_NOTE, args, new NoteLoadCallbacks(exists));
  }

  /**
   * 加载回复列表
   */
  final void loadReplies() {
    // The page to ask for comes from the replies already held plus the whole pages skipped before
    // replyRecord. For example, 20 replies held with replyRecord 0 gives 20 / 20 + 1 = page 2. An
    // empty list with replyRecord 45 skips (44 / 20) * 20 = 40 replies, so the request starts at
    // page 3.
    if (fromType != FromConstants.TYPE_6) {
      loaderManager.destroyLoader(LOADER_REPLIES);
      String url;
      int pageNum = (replies.size() + loadedReplyCount()) / PAGE_SIZE + 1;
      resultImageWidth = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, 70.0f);
      url =
          ApiUrls.commonReplysUrl(getActivity(), noteId, pageNum, PAGE_SIZE,
              replyOrder.getOrders(), resultImageWidth);
      Bundle args = new Bundle();
      args.putString("url", url);
      loaderManager.initLoader(LOADER_REPLIES, args, new ReplyListCallbacks(pageNum));
    }
  }

  /**
   * 赞一条笔记
   */
  private void togglePraise() {
    // Updates the note at once, before the server answers. The URL is chosen from the praise state
    // before it is flipped. Adding a praise puts the current user first in praise_users; removing
    // one takes out the first entry whose uid, as a string, equals the user id. The praising flag
    // blocks a second tap until the task finishes.
    if (!praising) {
      String url;
      if (noteInfo.getIsPraise() == 0) {
        url = ApiUrls.addNotePraiseUrl(getActivity(), noteId);
      } else {
        url = ApiUrls.cancelNotePraiseUrl(getActivity(), noteId);
      }
      if (noteInfo.getIsPraise() == 0) {
        noteInfo.setIsPraise(1);
        noteInfo.setPraise_count(noteInfo.getPraise_count() + 1);
        PraiseUser praiseUser = new PraiseUser();
        // Integer.parseInt throws NumberFormatException if the user id is not numeric.
        praiseUser.setUid(Integer.parseInt(currentUser.getId()));
        praiseUser.setUname(currentUser.getRealName());
        List<PraiseUser> users = noteInfo.getPraise_users();
        if (users == null) {
          users = new ArrayList<>();
          noteInfo.setPraise_users(users);
        }
        users.add(0, praiseUser);
      } else {
        noteInfo.setIsPraise(0);
        noteInfo.setPraise_count(noteInfo.getPraise_count() - 1);
        List<PraiseUser> users = noteInfo.getPraise_users();
        if (users != null) {
          for (int i = 0; i < users.size(); i++) {
            PraiseUser praiseUser = users.get(i);
            if (("" + praiseUser.getUid()).equals(currentUser.getId())) {
              users.remove(i);
              break;
            }
          }
        }
      }
      noteBodyView.setPraiseState(noteInfo.getIsPraise());
      noteBodyView.setPraiseUsers(noteInfo);
      // The praise panel is hidden only when there are neither praise users nor replies, so that
      // the header is not left showing an empty panel.
      if ((noteInfo.getPraise_users() == null || noteInfo.getPraise_users().isEmpty())
          && (replies == null || replies.isEmpty())) {
        noteBodyView.setPraisePanelVisiable(View.GONE);
      }

      if (noteInfo.getIsPraise() == 0) {
        praiseButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(
            R.drawable.group_unpraise), null, null, null);
      } else {
        praiseButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(
            R.drawable.group_praised), null, null, null);
      }
      noteBodyView.setPraiseState(noteInfo.getIsPraise());
      noteBodyView.setPraiseCount(noteInfo.getPraise_count());
      updatePraiseCount(noteInfo.getPraise_count());

      // PraiseTaskCallback sets praising before the request runs and clears it when the request
      // finishes.
      TopicPraiseTask topicPraiseTask = new TopicPraiseTask(getActivity());
      topicPraiseTask.setListener(new PraiseTaskCallback());
      topicPraiseTask.execute(new String[]{url});
    }
  }

  /**
   * 回复一条评论
   *
   * @param topicReply
   */
  void replyTo(TopicReply topicReply) {
    // Starting a reply to someone drops any edit in progress, so that onActivityResult treats the
    // editor result as a new reply.
    parentReply = topicReply;
    replyInput.setHint("回复 " + topicReply.getCreater_name());
    if (isReplying) {
      setReplying(false);
      replyContent = null;
      editingReply = null;
    }
    replyContent = null;
    openReplyEditor();
  }

  private void setReplying(boolean isReplying) {
    this.isReplying = isReplying;
  }

  @Override
  public void onReplyAction(TopicReply topicReply) {
  }

  /**
   * Uses the cid of the loaded note when there is one, because it can differ from the noteId
   * argument, and then looks up the local copy for the editor.
   */
  private void editNote(int orderType) {
    if (noteInfo != null) {
      noteId = noteInfo.getCid();
    }
    Note tempNote = noteDao.getNoteByCid(noteId);
    openNoteEditor(orderType, tempNote);
  }

  private boolean isNoteSaved = false;

  /**
   * Notes not stored locally cannot be edited (existing comment above the check). Whatever the
   * editor returns, REQUEST_EDIT_NOTE makes onActivityResult finish the host activity.
   */
  private void openNoteEditor(int orderType, Note tempNote) {
    if (!isNoteSaved) {
      //本地没有的笔记不能编辑
      return;
    }
    Intent intent = new Intent(getActivity(), CreateNoteActivity.class);
    intent.putExtra("editMode", true);
    intent.putExtra("editPos", orderType);
    intent.putExtra("note", tempNote);
    intent.putExtra("isPersonGroupDynamic", isPersonGroupDynamic);
    if (fromType == FromConstants.TYPE_23) {
      intent.putExtra(FromConstants.EXTRA_FROM, fromType);
    }
    startActivityForResult(intent, REQUEST_EDIT_NOTE);
  }

  /**
   * The local copy is marked deleted first, whether or not the network is up. Offline, the
   * deletion is announced by events and the screen closes. Online, the server delete runs through
   * LOADER_DELETE_NOTE, and NoteDeleteCallbacks finishes the screen on success.
   */
  final void deleteNote() {
    Note noteDel = noteDao.getNoteByCid(noteId);
    if (noteDel != null) {
      noteDao.markDeleted(noteDel);
    }

    if (!HttpUtils2.isNetworkConnected(activity)) {
      //直接通知笔记删除了即可
      EventBus.getDefault().post(new NoteText2(noteId));
      EventBus.getDefault().postSticky(new NoteRefreshEvent());
      activity.finish();
      return;
    }
    loaderManager.destroyLoader(LOADER_DELETE_NOTE);
    String url = ApiUrls.deleteNoteUrl(getActivity(), noteId);

    Bundle args = new Bundle();
    args.putString("url", url);
    reloadView.setVisibility(View.GONE);
    if (!refreshing) {
      loadingView.setVisibility(View.VISIBLE);
    }

    loaderManager.initLoader(LOADER_DELETE_NOTE, args, new NoteDeleteCallbacks());
  }

  //打赏
  private void rewardNote() {
    String currentUserId = ApiUrls.currentUserId(activity);
    if (noteInfo.getCreaterId().equals(currentUserId)) {
      ToastUtils.showRes(activity, R.string.note_reward_toast);
    } else {
      WebViewerParams params = new WebViewerParams();
      params.setUrl(ApiUrls.selectMoneyUrl());
      params.setTitle(getString(R.string.common_reward));
      RedPaperParam red = new RedPaperParam();
      red.setStype("4");
      red.setSid(noteInfo.getCid());
      red.setName(noteInfo.getNoteTitle(activity));
      red.setAttachment(ForwardAttachments.buildNoteInfoAttachment(activity, noteInfo));
      String objectStr = JsonParser.getInstance().toJson(red);
      String postData =
          String.format("category=%s&sid=%s&inUid=%s&res=%s", "9", noteInfo.getCid(),
              noteInfo.getCreaterId(), objectStr);
      params.setPostData(postData);
      params.setUseClientTool(1);
      params.setCanPull(true);
      Intent intent = new Intent(activity, WebAppViewerActivity.class);
      intent.putExtra("webViewerParams", params);
      activity.startActivity(intent);
    }
  }

  //打开打赏用户列表
  private void openRewardList(int rewardCount) {
    Intent intent = new Intent(activity, RewardUserListActivity.class);
    intent.putExtra("id", noteId);
    intent.putExtra("rewardCount", rewardCount);
    intent.putExtra("category", "9");
    intent.putExtra("createid", noteInfo.getCreaterId());
    startActivity(intent);
  }

  /**
   * Skipped until noteInfo is loaded. The request asks for page 1 with 3 entries, and
   * showRewardUsers adds a suffix when allCount is more than those 3.
   */
  private void loadRewardUsers() {
    if (noteInfo != null) {
      loaderManager.destroyLoader(LOADER_REWARD_LIST);
      String url = ApiUrls.rewardUserList2Url(currentUser.getId(), "9", noteId, 1, 3);
      new RewardUserLoader().execute(new String[]{url});
    }
  }

  /**
   * Resetting replyRecord and targetReplyId makes loadedReplyCount return 0, so paging after a
   * jump to a target reply starts again from page 1 with an empty list. The footer is put into its
   * loading state and the load-all controls are hidden.
   */
  private void loadAllReplies() {
    replyRecord = 0;
    targetReplyId = 0;
    replies.clear();
    if (null != replyAdapterWrapper) {
      replyAdapterWrapper.notifyDataSetChanged();
    }
    replyFooter.setLoadMoreEnable(true);
    replyFooter.showLoading();
    noteBodyView.setReplyOrderEnable(true);
    loadAllLayout.setVisibility(View.GONE);
    noteBodyView.setLoadAllVisibility(View.GONE);
  }

  /**
   * Builds a new header view and a new adapter on every call, first removing the old header from
   * the old wrapper. The flag true, used for the local fallback, hides the bottom bar and the
   * right button; false shows them. The adapter receives liveHelper, so onAttach must have run
   * first.
   */
  private void bindNote(boolean isNoteExpired) {
    if (null != noteBodyView && null != replyAdapterWrapper) {
      replyAdapterWrapper.removeHeader(noteBodyView);
    }
    noteBodyView = new NoteBodyView(activity);
    noteBodyView.setReplyOrder(replyOrder.getOrders());
    noteBodyView.setNoteBodyListener(new BodyListener());
    noteBodyView.setData(noteInfo);
    if (isNoteExpired) {
      bottomBar.setVisibility(View.GONE);
      rightButton.setVisibility(View.GONE);
    } else {
      bottomBar.setVisibility(View.VISIBLE);
      rightButton.setVisibility(View.VISIBLE);
    }

    if (noteInfo.getIsPraise() == 0) {
      praiseButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
          R.drawable.group_unpraise), null, null, null);
    } else {
      praiseButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
          R.drawable.group_praised), null, null, null);
    }
    updatePraiseCount(noteInfo.getPraise_count());
    replyAdapter =
        new ReplyPopupAdapter(activity, replies, null, noteInfo.getUserAuth(), liveHelper);
    replyAdapterWrapper = new HeaderListAdapter(replyAdapter);
    replyAdapterWrapper.addHeader(noteBodyView);
    topicListView.setAdapter(replyAdapterWrapper);
    replyAdapter.setReplyMenuListener(this);
    replyAdapter.setActionCallback(new ReplyActionListener(this));
    handler.post(new ModeSwitchRunnable(this));
    if (editMode) {
      openReplyEditor();
    }
  }

  /**
   * Opens the report screen; the arguments are bundled under "args" with the signed-in user's uid
   * and puid.
   */
  void openReport(String type, int sourceId, String sourceIdstr) {
    Intent intent = new Intent(activity, GroupReportActivity.class);
    Bundle arg = new Bundle();
    arg.putString("uid", currentUser.getId());
    arg.putString("puid", currentUser.getPuid());
    arg.putString("type", type);
    arg.putInt("sourceId", sourceId);
    arg.putString("sourceIdstr", sourceIdstr);
    intent.putExtra("args", arg);
    startActivity(intent);
  }

  /**
   * 加载跳转目标评论的位置
   */
  final void loadReplyPosition() {
    loaderManager.destroyLoader(LOADER_REPLY_POSITION);
    reloadView.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);
    String url =
        ApiUrls.curNoteReplyUrl(currentUser.getPuid(), targetReplyId, noteId, noteInfo.getCid());
    Bundle args = new Bundle();
    args.putString("url", url);
    loaderManager.initLoader(LOADER_REPLY_POSITION, args, new ReplyPositionCallbacks());
  }

  /**
   * Turns paging back on after a position lookup so that the next page request uses the new
   * replyRecord.
   */
  final void refreshReplyPosition() {
    replyFooter.setLoadMoreEnable(true);
    replyFooter.showLoading();
    noteBodyView.setReplyOrderEnable(true);
  }

  /**
   * Creates the flower helper on first use and asks it for flower data for the creators of the
   * current top-level replies.
   */
  private void showFlowers() {
    if (flowerLoader == null) {
      flowerLoader = new FlowerHelper(activity, loaderManager);
      flowerLoader.setListener(new FragmentRefreshListener(this));
    }
    List<String> userIds = collectFlowerUserIds();
    flowerLoader.loadFlowers(userIds);
  }

  /**
   * Adds one id per top-level reply, so a user who wrote several replies appears more than once,
   * and nested replies are not included.
   */
  private List<String> collectFlowerUserIds() {
    List<String> userIds = new ArrayList<String>();
    if (replies != null) {
      for (TopicReply reply : replies) {
        userIds.add("" + reply.getCreater_id());
      }
    }
    return userIds;
  }

  /**
   * Returns null until showFlowers has run at least once.
   */
  UserFlower findFlowerUser(int creater_id) {
    return flowerLoader == null ? null : flowerLoader.getFlower("" + creater_id);
  }

  final void openValidateFriend(String creater_id, boolean fromGroup) {
    ValidateFriendActivity.startWithId(activity, REQUEST_VALIDATE_FRIEND, creater_id, fromGroup);
  }

  /**
   * Only when a notebook name was passed in does the title bar become clickable, with the subtitle
   * styled as a blue link showing that name. updateTitles may then change the title, or the
   * subtitle, using the local notebook.
   */
  private void updateTitleBar() {
    if (fromType != FromConstants.TYPE_21 || fromType == FromConstants.TYPE_23 || fromType == FromConstants.TYPE_22) {
      if (!StringUtils3.isBlank(notebookName)) {
        titleView.setOnClickListener(clickListener);
        subtitleView.setOnClickListener(clickListener);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        subtitleView.setTextColor(0xff0099ff);
        subtitleView.setText(notebookName);
        updateTitles(notebookCid, createrId, createrPuid);
      }
    }
  }

  /**
   * The note's owner, matched by id or puid, opens their own notebook list: the fragment class is
   * carried as an extra and FragmentContainerActivity is the activity started. Everyone else opens
   * the shared notebook list with the cid and name.
   */
  private void openNoteBook(String cid, String name) {
    if (noteInfo != null && (TextUtils.equals(currentUser.getId(), noteInfo.getCreaterId()) || TextUtils.equals(
        currentUser.getPuid(), noteInfo.getCreaterPuid()))) {
      NoteBook book = notebookDao.getNoteBookByCid(cid);
      Intent intent = new Intent(activity, NoteListFragment.class);
      intent.putExtra("noteBook", book);
      ComponentName cn = intent.getComponent();
      if (cn == null) {
        throw new IllegalArgumentException(
            "intent must has a ComponentName with class is instance of Fragment");
      }
      // The intent was built with a fragment class, so its component is swapped for the container
      // activity and the fragment class name travels in the "fragment" extra.
      intent.setClassName(cn.getPackageName(), FragmentContainerActivity.class.getName());
      intent.putExtra("fragment", cn.getClassName());
      activity.startActivity(intent);

    } else {
      Intent intent = new Intent(activity, ShareNoteListActivity.class);
      intent.putExtra("noteBookCid", cid);
      intent.putExtra("noteBookName", name);
      startActivity(intent);
    }

  }

  /**
   * With no creator id and no puid, or when the note is not the user's own, the title is the
   * bracketed note label. For the user's own note with a notebook cid, the notebook's local state
   * picks the title and its name replaces the subtitle.
   */
  private void updateTitles(String notebookCid, String createId, String puid) {
    if (TextUtils.isEmpty(createId) && (TextUtils.isEmpty(puid))) {
      titleView.setText("[" + activity.getString(R.string.tab_note) + "]");
      return;
    } else {
      if ((TextUtils.equals(createId, ApiUrls.currentUserId(activity)) || (TextUtils.equals(puid,
          ApiUrls.currentUserPuid(activity)))) && !StringUtils3.isBlank(this.notebookCid)) {
        NoteBookDao notebookDao = NoteBookDao.getInstance(activity);
        NoteBook notebook = notebookDao.getNoteBookByCid(notebookCid);
        if (notebook != null) {
          //自己创建的笔记
          updateTitleByState(notebook.getOpenedState());
          subtitleView.setText(notebook.getName());
        } else {
          titleView.setText("[" + activity.getString(R.string.tab_note) + "]");
        }
      } else {
        titleView.setText("[" + activity.getString(R.string.tab_note) + "]");
      }
    }
  }

  /**
   * openedState 1 and 3 get their own labels; 0, 2 and any other value keep the bracketed note
   * label.
   */
  private void updateTitleByState(int openedState) {
    if (fromType != FromConstants.TYPE_21 || fromType == FromConstants.TYPE_23 || fromType == FromConstants.TYPE_22) {
      String title;
      title = "[" + activity.getString(R.string.tab_note) + "]";
      if (openedState == 0) {
        title = "[" + activity.getString(R.string.tab_note) + "]";
      } else if (openedState == 1) {
        title = "[好友共享]";
      } else if (openedState == 2) {
        title = "[" + activity.getString(R.string.tab_note) + "]";
      } else if (openedState == 3) {
        title = "[公开笔记]";
      }
      titleView.setText(title);
    }
  }

  /**
   * Unlike note praise, this waits for the server before changing the reply, and
   * PraiseReplyCallbacks flips the state on success. Fast repeat taps are dropped, and the loading
   * view covers the list in the meantime.
   */
  void praiseReply(TopicReply reply) {
    if (CommonUtils.isFastClick()) {
      return;
    }
    loaderManager.destroyLoader(LOADER_PRAISE_REPLY);
    loadingView.setVisibility(View.VISIBLE);
    String url;
    if (reply.getIsPraise() == 1) {
      url = ApiUrls.cancelNoteReplyPraiseUrl(activity, "" + reply.getId());
    } else {
      url = ApiUrls.addNoteReplyPraiseUrl(activity, "" + reply.getId());
    }

    Bundle args = new Bundle();
    args.putString("url", url);
    loaderManager.initLoader(LOADER_PRAISE_REPLY, args, new PraiseReplyCallbacks(reply));
  }

  /**
   * Registers live ids found in the attachments of top-level replies only; nested replies are not
   * scanned.
   */
  private void loadAttachments(List<TopicReply> data) {
    if (data != null) {
      for (TopicReply reply : data) {
        liveHelper.addLiveIdsFromAttachments(reply.getAttachment());
      }
    }
  }

  /**
   * Sorts in place with TopicReplyComparator, which is given this fragment; the order it uses is
   * set by that comparator.
   */
  private void sortReplies() {
    if (replies != null) {
      TopicReplyComparator comp = new TopicReplyComparator(this);
      Collections.sort(replies, comp);
    }
  }

  /**
   * Once held replies plus skipped pages reach replyTotal, the footer is hidden and load-more is
   * turned off. With no replies the footer text is blank; otherwise the end-of-list text is set
   * and a visibility update is posted after 200 ms. For example, replyTotal 45, replyRecord 25 (20
   * skipped) and 25 held gives 45 >= 45, so loading stops. Otherwise the footer stays active.
   */
  public void refreshReplyList() {
    if (replyAdapterWrapper != null || noteBodyView != null) {
      replyAdapterWrapper.notifyDataSetChanged();
    } else {
      return;
    }
    if (replies.size() + loadedReplyCount() >= replyTotal) {
      replyFooter.setVisibility(View.GONE);
      replyFooter.setLoadMoreEnable(false);
      if (replies.size() == 0) {
        replyFooter.setNoMoreText("");
      } else {
        replyFooter.setNoMoreText(getString(R.string.topiclist_code_thatall));
        handler.postDelayed(new FooterVisibilityUpdater(this), 200);
      }
    } else {
      replyFooter.setVisibility(View.VISIBLE);
      replyFooter.setLoadMoreEnable(true);
    }

    showFlowers();

    // Jumps to the target reply only once, and only for TYPE_29 with a target set. The index is of
    // the top-level row that contains the target; a miss shows a toast.
    if (sourceFrom == FromConstants.TYPE_29 && targetReplyId != 0
        && replies.size() > 0 && !autoScrolled) {
      autoScrolled = true;
      int pos = indexOfTargetReply(replies);
      if (pos >= 0) {
        if (pos < topicListView.getAdapter().getCount()) {
          handler.postDelayed(new ListSelectionRunnable(this, pos), 200);
        }
      } else {
        ToastUtils.show(activity, "没有找到该评论");
      }
    }

    // Exactly one reply counts as false, the same as none, for updateReplyVisibility; two or more
    // count as true.
    if (!replies.isEmpty()) {
      if (replies.size() == 1) {
        noteBodyView.updateReplyVisibility(false);
      } else {
        noteBodyView.updateReplyVisibility(true);
      }
      noteBodyView.setReplyOrder(replyOrder.getOrders());
    } else {
      noteBodyView.updateReplyVisibility(false);
      if (noteInfo.getPraise_users() == null || noteInfo.getPraise_users().isEmpty()) {
        noteBodyView.setPraisePanelVisiable(View.GONE);
      }
    }
    // Compares only the replies held, without the skipped pages, before hiding the load-all
    // controls.
    if (replies.size() >= replyTotal) {
      loadAllLayout.setVisibility(View.GONE);
      noteBodyView.setLoadAllVisibility(View.GONE);
    }
  }

  private void openReplyEditor() {
    openEditor(0);
  }

  // inputType: 0 键盘, 1 图片, 2 附件, 3 表情
  private void openEditor(int inputType) {
    Bundle args = new Bundle();
    args.putParcelable("parentReply", parentReply);
    args.putParcelable("editReply", editingReply);
    args.putParcelable("noteInfo", noteInfo);
    args.putInt("resultImageWidth", resultImageWidth);
    args.putInt("inputType", inputType);
    args.putInt("canChooseOriginalImg", 1);
    Intent intent = new Intent(activity, NoteReplyEditorActivity.class);
    intent.putExtra("args", args);
    intent.putExtra("animType", -1);


    getActivity().startActivityForResult(intent, REQUEST_REPLY_EDITOR);
  }

  /**
   * Checks the image limit first: 9 images for a reply to the note, 3 for a reply to a reply. The
   * photo is written to a file named after the current milliseconds in a topicimg folder under the
   * app root, and that folder is created if missing.
   */
  final void openCamera() {
    if (parentReply == null) {
      // 回复笔记
      if (selectedImages.size() >= 9) {
        ToastUtils.show(activity, "评论最多只能添加9张图片");
        return;
      }
    } else {
      // 回复回复
      if (selectedImages.size() >= 3) {
        ToastUtils.show(activity, "回复评论最多只能添加3张图片");
        return;
      }
    }
    File imgTopicDir = new File(AppPaths.ROOT_DIR, "topicimg");
    if (!imgTopicDir.exists()) {
      imgTopicDir.mkdirs();
    }
    cameraFile = new File(imgTopicDir, System.currentTimeMillis() + ".jpg");
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    Uri uri = Uri.fromFile(cameraFile);
    // 设置系统相机拍摄照片完成后图片文件的存放地址
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    getActivity().startActivityForResult(intent, REQUEST_CAMERA);
  }

  /**
   * Both branches copy the same selected images; only the maximum passed to the album screen
   * differs, 9 or 3.
   */
  final void openAlbum() {
    Intent intent = new Intent(activity, AlbumActivity.class);
    List<ImageItem> images = new ArrayList<>();
    if (parentReply == null) {
      images.addAll(selectedImages);
      intent.putExtra("imgMaxSize", 9);
    } else {
      images.addAll(selectedImages);
      intent.putExtra("imgMaxSize", 3);
    }
    intent.putExtra("selectedBmp", (ArrayList<ImageItem>) images);
    getActivity().startActivityForResult(intent, REQUEST_ALBUM);
  }

  public void clearInputFocus() {

  }

  public void setReplyInputVisible(boolean b) {

  }

  /**
   * Clears chatManager entries and releases liveHelper, which onAttach created.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    chatManager.clearEntries();
    liveHelper.release();
  }

  public NoteInfo getNoteInfo() {
    return noteInfo;
  }

  public boolean isSharing() {
    return sharing;
  }

  public boolean isNoteChanged() {
    return noteChanged;
  }

  public boolean isReplyChanged() {
    return replyChanged;
  }

  /**
   * Deletes a reply through LOADER_DELETE_REPLY. Any exception while building the request is
   * printed and swallowed, so the list does not change.
   */
  public void deleteReply(TopicReply topicReply) {
    try {
      loaderManager.destroyLoader(LOADER_DELETE_REPLY);
      loadingView.setVisibility(View.VISIBLE);
      String url = ApiUrls.deleteCommonReplyUrl(getActivity(), topicReply.getId());
      Bundle args = new Bundle();
      args.putString("url", url);
      loaderManager.initLoader(LOADER_DELETE_REPLY, args, new DeleteReplyCallbacks(topicReply));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The result of this screen only clears the adapter's unused flag (REQUEST_LOGIN branch).
   */
  protected void openLoginInfo(String puid) {
    Intent intent = new Intent(activity, LoginInfoActivity.class);
    intent.putExtra("uid", puid);
    getActivity().startActivityForResult(intent, REQUEST_LOGIN);
  }

  /**
   * Routes each result by request code. The reply editor branch inserts or updates replies in
   * place and repeats the footer logic of refreshReplyList. The edit-note branch finishes the host
   * activity whatever result comes back.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_LOGIN) {
      if (replyAdapter != null) {
        replyAdapter.setUnusedFlag(false);
      }
    } else if (requestCode == 65298) {
      if (resultCode == Activity.RESULT_OK && data != null) {
        noteInfo = data.getParcelableExtra("noteInfo");
        noteBodyView.setData(noteInfo);
        noteChanged = true;
      }
    } else if (requestCode == REQUEST_REPLY_EDITOR) {
      if (resultCode == Activity.RESULT_OK) {
        TopicReply newReply = data.getParcelableExtra("reply");
        if (newReply != null) {
          // A new reply to another reply is looked for among the top-level replies and their
          // nested replies. It is always added to the matching top-level reply's nested list,
          // never as a deeper level.
          if (editingReply == null) {
            //添加新的回复
            if (parentReply != null) {
              for (TopicReply tempReply : replies) {
                TopicReply rootReply = null;
                List<TopicReply> second_data = tempReply.getSecond_data();
                if (tempReply.getId() == parentReply.getId()) {
                  rootReply = tempReply;
                } else if (second_data != null) {
                  for (TopicReply tempReply2 : second_data) {
                    if (tempReply2.getId() == parentReply.getId()) {
                      rootReply = tempReply2;
                      break;
                    }
                  }
                }
                //找到父节点
                if (rootReply != null) {
                  // The parent was itself a nested reply, so the new reply records whom it answers
                  // by the parent's creator id and name.
                  if (!rootReply.equals(tempReply)) {
                    //这是第一层下方的回复,指定谁回复了谁
                    TopicReply replyTo = new TopicReply();
                    replyTo.setReplyToUid(parentReply.getCreater_id());
                    replyTo.setReplyToName(parentReply.getCreater_name());
                    newReply.setReplyTo(replyTo);
                  }
                  if (tempReply.getSecond_data() == null) {
                    tempReply.setSecond_data(new ArrayList<TopicReply>());
                  }
                  tempReply.getSecond_data().add(newReply);
                  break;
                }
              }
            } else {
              // Ascending order (0) appends a new note reply at the end; descending puts it first,
              // so it shows where that order would place it.
              if (replyOrder.getOrders() == 0) {
                replies.add(newReply);
              } else {
                replies.add(0, newReply);
              }
            }
            // Only replies to the note itself count toward replyTotal and the note's reply_count;
            // nested replies leave both unchanged.
            if (parentReply == null) {
              //回复的是笔记，则笔记回复加1
              replyTotal++;
              noteInfo.setReply_count(noteInfo.getReply_count() + 1);
            }
            if (null != replyAdapterWrapper) {
              replyAdapterWrapper.notifyDataSetChanged();
            }
            parentReply = null;
            replyInput.setHint("回复笔记");

            // Same completion test as refreshReplyList. For example, replyTotal 20 with 20 replies
            // held and nothing skipped turns load-more off.
            if (replies.size() + loadedReplyCount() >= replyTotal) {
              replyFooter.setLoadMoreEnable(false);
              if (replies.size() == 0) {
                replyFooter.setNoMoreText("");
                noteBodyView.updateReplyVisibility(false);
                if (noteInfo.getPraise_users() == null || noteInfo.getPraise_users().isEmpty()) {
                  noteBodyView.setPraisePanelVisiable(View.GONE);
                }
              } else {
                replyFooter.setNoMoreText(getString(R.string.topiclist_code_thatall));
                handler.postDelayed(new FooterVisibilityRefresher(this), 200);
                if (replies.size() == 1) {
                  noteBodyView.updateReplyVisibility(false);
                } else {
                  noteBodyView.updateReplyVisibility(true);
                }
              }
            } else {
              replyFooter.setLoadMoreEnable(true);
            }
          } else {
            //更新已发送的评论
            editingReply.setContent(newReply.getContent());
            editingReply.setImg_data(newReply.getImg_data());
            editingReply.setUpdateText(newReply.getUpdateText());
            editingReply.setAtTo(newReply.getAtTo());
            if (newReply.getAttachment() != null && newReply.getAttachment().size() > 0) {
              editingReply.setAttachment(newReply.getAttachment());
            }
            if (null != replyAdapterWrapper) {
              replyAdapterWrapper.notifyDataSetChanged();
            }
            replyInput.setHint("回复笔记");
            editingReply = null;
            parentReply = null;
          }
          // Flowers are reloaded for any new author, and a NoteInfoState event with true is posted
          // after every successful add or edit.
          showFlowers();
          EventBus.getDefault()
              .post(new NoteInfoState(noteInfo, true));
        }
      } else {
        replyInput.setHint("回复笔记");
        editingReply = null;
        parentReply = null;
      }
    } else if (requestCode == REQUEST_VALIDATE_FRIEND) {
      if (resultCode == Activity.RESULT_OK) {
        if (null != replyAdapterWrapper) {
          replyAdapterWrapper.notifyDataSetChanged();
        }
      }
    } else if (requestCode == REQUEST_EDIT_NOTE) {
      activity.finish();
    }

  }

  /**
   * Reads the saved reply draft stored under the key "note_" followed by the note id. Draft text
   * is shown as the input hint, and the badge counts the non-empty entries of the stored JSON
   * image list. A parse failure is printed and leaves the count at 0, which hides the badge.
   */
  private void restoreDraft() {
    String noteFlag = "note_" + noteId;
    Map<String, String> draft = groupDao.getReplies(noteFlag);
    if (draft != null) {
      String content = draft.get("replyContent");
      if (StringUtils3.isBlank(content)) {
        replyInput.setHint("回复笔记");
      } else {
        replyInput.setHint(content);
      }
      String strImgs = draft.get("images");
      int size = 0;
      if (!StringUtils3.isEmpty(strImgs)) {
        try {
          List<String> list = (List<String>) JsonParser.getInstance()
              .fromJson(strImgs, new StringListTypeToken2(this).getType());
          if (list != null && !list.isEmpty()) {
            for (String temp : list) {
              if (!StringUtils3.isEmpty(temp)) {
                size++;
              }
            }
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      if (size > 0) {
        imageCountView.setText("" + size);
        imageCountView.setVisibility(View.VISIBLE);
      } else {
        imageCountView.setVisibility(View.GONE);
        imageCountView.setText("");
      }
    } else {
      replyInput.setHint("回复笔记");
      imageCountView.setVisibility(View.GONE);
      imageCountView.setText("");
    }
  }

  /**
   * Flips the sort flag. When every reply is held (replies held plus skipped pages equal
   * replyTotal), the list is reversed in memory. Otherwise it is cleared, replyTotal is reset to 0
   * and the footer is set to loading. For example, 12 of 12 held are reversed in place; 20 of 50
   * held are cleared.
   */
  final synchronized void reverseReplyOrder() {
    noteBodyView.setReplyOrderEnable(false);
    rightButton.setEnabled(false);
    replyOrder.setOrders(replyOrder.getOrders() != 0 ? 0 : 1);
    noteBodyView.setReplyOrder(replyOrder.getOrders());
    //检查列表是否完整
    if (replies != null && !replies.isEmpty()
        && (replies.size() + loadedReplyCount()) == replyTotal) {

      Collections.reverse(replies);
      if (replyAdapterWrapper != null) {
        replyAdapterWrapper.notifyDataSetChanged();
      }
      //不需要重新加载，直接倒排
      noteBodyView.setReplyOrderEnable(true);
      rightButton.setEnabled(true);
    } else {
      //需要重新加载
      replies.clear();
      replyTotal = 0;
      if (null != replyAdapterWrapper) {
        replyAdapterWrapper.notifyDataSetChanged();
      }
      replyFooter.setLoadMoreEnable(true);
      replyFooter.showLoading();
      noteBodyView.setReplyOrderEnable(true);
      rightButton.setEnabled(true);
    }
  }

  /**
   * Marks an edit as in progress and opens the editor in image mode when the reply has images, in
   * attachment mode when it has attachments, and in keyboard mode otherwise.
   */
  void editReply(TopicReply reply, int index) {
    setReplying(true);
    editingReply = reply;
    List<TopicImage> images = reply.getImg_data();
    if (images != null && images.size() > 0) {
      openEditor(1);
    } else if (reply.getAttachment() != null && !reply.getAttachment().isEmpty()) {
      openEditor(2);
    } else {
      openEditor(0);
    }
  }

  /**
   * Builds the popup menu on first use and shows it over the fragment's root view.
   */
  private void showSharePanel() {
    if (replyPopup == null) {
      replyPopup = new ChooseMenuPopup(getActivity());
      replyPopup.setMenuListener(new ItemActionListener(this));
    }
    replyPopup.setMenuVisible(rootView, true);
  }

  /**
   * Posts the same runnable that scrollListToTop uses, after 210 ms and without its visibility
   * checks.
   */
  final void scrollToTopDelayed() {
    handler.postDelayed(new ScrollToTopRunnable3(this), 210);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Matches the registration in onAttach, so the notifier stops calling into this fragment once
    // it is detached.
    NoteUpdateNotifier.getInstance().unregisterObserver(noteObserver);
  }

  /**
   * Returns the top-level index even when the target is a nested reply. For example, if the target
   * is the second child of replies[3], the result is 3; -1 means not found.
   */
  private int indexOfTargetReply(List<TopicReply> replies) {
    for (int i = 0; i < replies.size(); i++) {
      TopicReply reply = replies.get(i);
      if (reply.getId() == targetReplyId) {
        return i;
      }
      List<TopicReply> replys = reply.getSecond_data();
      for (int j = 0; replys != null && j < replys.size(); j++) {
        TopicReply reply2 = replys.get(j);
        if (reply2.getId() == targetReplyId) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Order 0: offset = (replyRecord - 1) / 20 * 20 when replyRecord > 1, so record 45 gives 40.
   * Order 1 counts from the end: replyAllCount 100 and record 30 give (100 - 30 + 1) / 20 * 20 =
   * 60. Out-of-range records give 0.
   */
  private int previousPageOffset() {
    int offset = 0;
    if (replyOrder.getOrders() == 0) {
      if (replyRecord - 1 > 0) {
        offset = (replyRecord - 1) / PAGE_SIZE * PAGE_SIZE;
      }
    } else {
      if (replyRecord + 1 <= replyAllCount) {
        offset = (replyAllCount - replyRecord + 1) / PAGE_SIZE * PAGE_SIZE;
      }
    }
    return offset;
  }

  /**
   * The number of replies in the whole pages before the page that holds replyRecord. Records 0 to
   * 20 give 0, record 21 gives 20, record 45 gives 40.
   */
  private int loadedReplyCount() {
    return replyRecord - 1 <= 0 ? 0 : (replyRecord - 1) / PAGE_SIZE * PAGE_SIZE;
  }

  @Override
  public boolean canGoBack() {
    return false;
  }

  @Subscribe
  public void openLive(ChatLiveEvent event) {
  }

  public void openUserInfo(String uid) {
    handleUserInfo(uid, false);
  }


  public void handleUserInfo(String uid, boolean isEditGroup) {
  }

  /**
   * Counts above 999 show as "999+", and zero or negative counts hide the view.
   */
  private void updatePraiseCount(int count) {
    if (count > 0) {
      if (count > 999) {
        praiseCountView.setText("999+");
      } else {
        praiseCountView.setText("" + count);
      }
      praiseCountView.setVisibility(View.VISIBLE);
    } else {
      praiseCountView.setVisibility(View.GONE);
    }
  }

  /**
   * Looks for a saved resource for this user, with the same catalog value that buildResource sets
   * and the note cid. If one exists, the button reads as already collected and opens it; otherwise
   * it offers collecting. Either way the button is shown and enabled, replacing the delete
   * listener set in initViews.
   */
  final void updateCollectButton() {
    if (noteInfo != null) {
      ResourceDao dao = ResourceDao.getInstance(getActivity());
      Resource resource =
          dao.findResource(currentUser.getId(), "100000021", noteInfo.getCid());
      if (resource != null) {
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightButton.setText("已收藏");
        rightButton.setTextColor(0xff999999);
        rightButton.setBackgroundResource(R.drawable.gray_btn_border_width_100);
        rightButton.setOnClickListener(new OpenResourceClickListener(this, resource));
      } else {
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightButton.setText("收藏");
        rightButton.setTextColor(0xff0099ff);
        rightButton.setBackgroundResource(R.drawable.blue_btn_border_width_100);
        rightButton.setOnClickListener(new OpenAttachmentClickListener(this));
      }
      rightButton.setVisibility(View.VISIBLE);
      rightButton.setEnabled(true);
    }

  }

  /**
   * Returns null for a null note. Otherwise it packs the creator, the cid, at most the first 5
   * thumbnail URLs, the title (a default label when empty) and the share URL as JSON, keyed by the
   * note cid.
   */
  final Resource buildResource(NoteInfo noteInfo) {
    Resource resource = null;
    if (noteInfo != null) {
      ResNote resNote = new ResNote();
      resNote.setCreaterId(noteInfo.getCreaterId());
      resNote.setCreaterName(noteInfo.getCreaterName());
      resNote.setCid(noteInfo.getCid());
      List<NoteImage> imgs = noteInfo.getImgs();
      List<String> litimgs = new ArrayList<String>();
      if (imgs != null) {
        for (NoteImage img : imgs) {
          litimgs.add(img.getLitimg());
        }
      }
      if (litimgs.size() > 5) {
        resNote.setImgs(litimgs.subList(0, 5));
      } else {
        resNote.setImgs(litimgs);
      }
      String title = noteInfo.getNoteTitle(activity);
      resNote.setTitle(StringUtils3.isEmpty(title) ? "未命名笔记" : title);
      resNote.setShareUrl(noteInfo.getShareUrl());
      resource = new Resource();
      resource.setKey(noteInfo.getCid());
      resource.setCataid("100000021");
      resource.setContent(JsonParser.getInstance().toJson(resNote));
    }
    return resource;
  }

  /**
   * Registered with NoteUpdateNotifier in onAttach and unregistered in onDetach.
   */
  NoteEventListener noteObserver = new PraiseToggleListener(this);

  ResourceManager.SaveCallback saveCallback = new CollectResultCallback(this);

  ResourceManager.DeleteCallback deleteCallback = new ResourceRefreshCallback(this);

  private boolean isPersonGroupDynamic;

  public boolean isFromGroupTopic() {
    return sourceFrom == FromConstants.TYPE_29 ? true : false;
  }


  /**
   * Filled only when the target reply turns out to be deleted, with "isDelete" and "replyId"
   * extras; the host reads it through getResultIntent.
   */
  private Intent resultIntent = new Intent();

  public Intent getResultIntent() {
    return resultIntent;
  }


  /**
   * A background task that loads the first page of users who rewarded the note and writes their
   * names into the header.
   */
  public class RewardUserLoader extends AsyncLoader {

    /**
     * Runs only when the fragment is not finishing, no run is already active and the network is
     * up. When offline it reports failure through showRewardUsers(null), which shows a toast.
     */
    @Override
    protected boolean onPreExecute() {
      if (NoteBodyFragment.this.isFinishing()) {
        LogUtils.d("isFinishing()");
      } else if (isRunning()) {
        LogUtils.d("isRunning");
      } else if (!NetworkUtils.isNetworkAvailable(activity)) {
        LogUtils.d("无网络");
        showRewardUsers(null);
      } else {
        return true;
      }
      return false;
    }

    @Override
    protected Object doInBackground(Object[] params) {
      String[] arrays = (String[]) params;
      return fetchRewardUsers(arrays);
    }

    @Override
    protected void onPostExecute(Object result) {
      TDataList<RewardListUserBean> users = (TDataList<RewardListUserBean>) result;
      showRewardUsers(users);
    }

    /**
     * An empty response gives result 0 with a failure message. Result 1 parses data.allCount,
     * data.pageCount and every entry of data.list. Any other result keeps the server's errorMsg.
     * Any exception, including a missing "list" array, returns null.
     */
    protected TDataList<RewardListUserBean> fetchRewardUsers(String... params) {
      TDataList<RewardListUserBean> data;
      try {
        String url = params[0];
        String response = HttpUtils2.fetchTextWithCookies(url);
        data = new TDataList<RewardListUserBean>();
        if (StringUtils3.isEmpty(response)) {
          data.setResult(0);
          data.setErrorMsg("数据加载失败了");
        } else {
          JSONObject root = new JSONObject(response);
          int result = root.optInt("result");
          data.setResult(result);
          if (result == 1) {
            TList<RewardListUserBean> list = new TList<RewardListUserBean>();
            List<RewardListUserBean> users = new ArrayList<RewardListUserBean>();

            JSONObject da = root.optJSONObject("data");
            list.setAllCount(da.optInt("allCount"));
            list.setPageCount(da.optInt("pageCount"));
            JSONArray data_array = da.getJSONArray("list");
            for (int i = 0; i < data_array.length(); i++) {
              RewardListUserBean user = new RewardListUserBean();
              JSONObject data_item = data_array.getJSONObject(i);
              user.setUid(data_item.optInt("uid"));
              user.setName(data_item.optString("name"));
              user.setFid(data_item.optString("fid"));
              user.setPhoto(data_item.optString("photo"));
              user.setPuid(data_item.optString("puid"));
              user.setSchoolName(data_item.optString("schoolName"));
              user.setSex(data_item.optInt("sex"));
              user.setFee(data_item.optString("fee"));
              users.add(user);
            }
            list.setList(users);
            data.setData(list);
          } else {
            data.setErrorMsg(root.optString("errorMsg"));
          }
        }
      } catch (Exception e) {
        LogUtils.e(e.toString(), e);
        data = null;
      }
      return data;
    }

    /**
     * Joins the names with "、", drops the trailing separator and adds "等" when allCount is over 3.
     * For example, A, B and C with allCount 5 become "A、B、C等". Results other than 1 are ignored
     * without a message.
     */
    protected void showRewardUsers(TDataList<RewardListUserBean> result) {
      if (result == null) {
        ToastUtils.show(activity, "数据加载失败了");
      } else {
        if (result.getResult() == 1) {
          List<RewardListUserBean> users = result.getData().getList();
          StringBuilder sb = new StringBuilder();
          for (RewardListUserBean user : users) {
            sb.append(user.getName()).append("、");
          }
          if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
          }
          if (result.getData().getAllCount() > 3) {
            sb.append("等");
          }
          if (noteBodyView != null) {
            noteBodyView.setRewardText(sb.toString(), result.getData().getAllCount());
          }
        }
      }
    }
  }

  /**
   * Passed to liveHelper in onAttach; every live status change redraws the reply rows.
   */
  private LiveStatusManager.OnStatusChangedListener liveListener = new LiveStatusListener();
  private LiveStatusManager liveHelper;

  class LiveStatusListener implements LiveStatusManager.OnStatusChangedListener {

    @Override
    public void onStatusChanged() {
      if (replyAdapterWrapper != null) {
        replyAdapterWrapper.notifyDataSetChanged();
      }
    }
  }

  /**
   * Holds the reply being deleted so that the result handler can find it by id in the list.
   */
  private class DeleteReplyCallbacks implements
      LoaderManager.LoaderCallbacks<TData<String>> {

    private TopicReply target;

    public DeleteReplyCallbacks(TopicReply topicReply) {
      this.target = topicReply;
    }

    @Override
    public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
      Loader<TData<String>> loader = null;
      switch (id) {
        case LOADER_DELETE_REPLY:
          loader =
              new DepDataLoader<String>(activity, args, String.class, false);
          break;
      }
      return loader;
    }

    @Override
    public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
      handleDeleteResult(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<TData<String>> loader) {
    }

    /**
     * On success, searches the top-level replies, then each reply's nested list, and removes the
     * first match. Only removing a top-level reply lowers reply_count and replyTotal; removing a
     * nested one just redraws. Each path posts a NoteInfoState event and returns after the first
     * match.
     */
    private void handleDeleteResult(Loader<TData<String>> loader, TData<String> data) {
      loaderManager.destroyLoader(LOADER_DELETE_REPLY);
      loadingView.setVisibility(View.GONE);

      if (data.getResult() == 1) {
        GroupManager2.getInstance().clearCache();
        ToastUtils.show(activity, data.getMsg());
        for (int i = 0; i < replies.size() + loadedReplyCount(); i++) {
          TopicReply reply = replies.get(i);
          if (reply.getId() == target.getId()) {
            replies.remove(i);
            noteInfo.setReply_count(noteInfo.getReply_count() - 1);
            replyTotal -= 1;
            refreshReplyList();
            EventBus.getDefault().post(new NoteInfoState(noteInfo, false));
            return;
          }

          List<TopicReply> child = reply.getSecond_data();
          for (int j = 0; child != null && j < child.size(); j++) {
            if (child.get(j).getId() == target.getId()) {
              child.remove(j);
              refreshReplyList();
              EventBus.getDefault().post(new NoteInfoState(noteInfo, false));
              return;
            }
          }
        }
      } else {
        String errorMsg = data.getErrorMsg();
        if (StringUtils3.isEmpty(errorMsg)) {
          errorMsg = "抱歉，回复删除失败~~(>_<)~~，请稍后再试";
        }
        ToastUtils.show(activity, errorMsg);
      }
    }

  }

  /**
   * Wraps TopicPraiseTask: it announces the in-flight flag before and after the request. On result
   * 1 it clears the group cache and broadcasts the changed note. praising is cleared whether the
   * request succeeds or fails.
   */
  private class PraiseTaskCallback implements TaskCallback {

    @Override
    public void onPreExecute() {
      praising = true;
      NoteUpdateNotifier.getInstance().notifyFlagChanged(praising, NotifyFrom.TOPICBODY,
          noteInfo);
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }

    @Override
    public void onPostExecute(Object result) {
      if (((TData) result).getResult() == 1) {
        GroupManager2.getInstance().clearCache();
        NoteUpdateNotifier.getInstance().notifyNoteChanged(noteInfo, NotifyFrom.TOPICBODY);
        EventBus.getDefault().post(new NoteInfoState(noteInfo, false));
      }
      praising = false;
      NoteUpdateNotifier.getInstance().notifyFlagChanged(praising, NotifyFrom.TOPICBODY,
          noteInfo);
    }

  }

  /**
   * Dispatches by view id, or by comparing with the view fields, for the buttons that don't have
   * their own listeners.
   */
  private final class ViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
      int id = view.getId();
      if (id == com.gartetor.core.R.id.btnLeft) {
        activity.onBackPressed();
      } else if (id == R.id.viewReload) {
        reloadView.setVisibility(View.GONE);
        loadNote();
      } else if (id == R.id.btnPraise || view == praiseButton) {
        togglePraise();
      } else if (id == R.id.rlTakePhoto) {
        openCamera();
      } else if (view == shareButton) {
        onForwardClick();
      } else if (view == replyInput) {
        openReplyEditor();
      } else if (id == R.id.btnSelectImage) {
        openEditor(1);
      } else if (id == R.id.rlLoadAll) {
        loadAllReplies();
      } else if (view == titleView || view == subtitleView) {
        openNoteBook(notebookCid, notebookName);
      } else if (view == smiliesButton) {
        openEditor(3);
      }
    }
  }

  /**
   * Maps header callbacks to actions as follows: onShareNote opens a report, onBodyTapped opens
   * the note editor, onMenuDismissed asks to confirm deletion, onPraiseChanged opens the reward
   * list, onEditRequested toggles praise, onDeleteRequested reverses the reply order, and
   * onReplyRequested reloads all replies.
   */
  final class BodyListener implements NoteBodyView.NoteBodyListener {
    private BodyListener() {
    }

    @Override
    public void onBodyClick() {
      clearInputFocus();
    }

    @Override
    public void onShareNote(NoteInfo noteInfo) {
      if (noteInfo != null) {
        openReport("note", 0, noteInfo.getCid());
      }
    }

    @Override
    public void onBodyTapped(int orderType) {
      editNote(orderType);
    }

    @Override
    public void onMenuDismissed() {
      new CustomerDialog(getActivity()).setMessage("删除笔记后将无法恢复！\n确认删除？")
          .setNegativeButtonText("取消", null)
          .setPositiveButtonText("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Offline, the note is deleted only locally; online, deleteNote marks it locally and
              // then asks the server.
              if (!HttpUtils2.isNetworkConnected(activity)) {
                deleteLocalNote();
              } else {
                deleteNote();
              }
            }
          })
          .show();

    }

    /**
     * Marks the note deleted in the local store, clears its cached content, announces the deletion
     * through EventBus and closes the screen.
     */
    private void deleteLocalNote() {
      noteDao.markInfoDeleted(noteInfo);
      //删除笔记缓存
      NoteCacheManager.getInstance(activity)
          .clearNoteCache(noteInfo.getCid(), null);
      EventBus.getDefault().post(new NoteText2(noteInfo.getCid()));
      EventBus.getDefault().postSticky(new NoteRefreshEvent());
      activity.finish();
    }

    @Override
    public void onPraiseChanged(int praisedCount) {
      openRewardList(praisedCount);
    }

    @Override
    public void onEditRequested() {
      togglePraise();
    }

    @Override
    public void onAuthorClicked() {
      clearInputFocus();
      openLoginInfo(noteInfo.getCreaterId());
    }

    @Override
    public void onDeleteRequested() {
      reverseReplyOrder();
    }

    @Override
    public void onReplyRequested() {
      loadAllReplies();
    }

    @Override
    public void onRewardClicked() {
      //点击打赏
      rewardNote();
    }
  }

  private class NoteDeleteCallbacks implements
      LoaderManager.LoaderCallbacks<TData<NoteInfo>> {
    @Override
    public Loader<TData<NoteInfo>> onCreateLoader(int id, Bundle args) {

      Loader<TData<NoteInfo>> loader = null;
      switch (id) {
        case LOADER_DELETE_NOTE:
          loader = new NoteInfoLoader(activity, args, NoteInfo.class, false, false);
          break;
      }
      return loader;
    }

    @Override
    public void onLoadFinished(Loader<TData<NoteInfo>> loader, TData<NoteInfo> body) {
      handleNoteDelete(loader, body);
    }

    @Override
    public void onLoaderReset(Loader<TData<NoteInfo>> loader) {
    }

    /**
     * On result 1, the local copy is removed only when the current user is the author; the
     * deletion is announced and the screen closes. Any other result shows the server's message or
     * a default one. Nothing runs if the activity is already destroyed.
     */
    private void handleNoteDelete(Loader<TData<NoteInfo>> loader, TData<NoteInfo> data) {
      loaderManager.destroyLoader(LOADER_DELETE_NOTE);
      loadingView.setVisibility(View.GONE);

      if (CommonUtils2.isActivityDestroyed(activity)) {
        return;
      }
      topicListView.onRefreshComplete();

      if (data.getResult() == 1) {
        if (StringUtils3.isEqual(currentUser.getId(), noteInfo.getCreaterId())) {
          noteDao.deleteNote(noteInfo);
        }
        EventBus.getDefault().post(new NoteText2(noteInfo.getCid()));
        EventBus.getDefault().postSticky(new NoteRefreshEvent());
        activity.finish();
      } else {
        String errorMsg = data.getErrorMsg();
        if (StringUtils3.isBlank(errorMsg)) {
          errorMsg = "删除失败,请稍后重试！";
        }
        ToastUtils.show(activity, errorMsg);
      }
    }
  }

  /**
   * Handles the main note request; noteExistsLocally is passed into NoteInfoLoader.
   */
  private class NoteLoadCallbacks implements LoaderManager.LoaderCallbacks<TData<NoteInfo>> {

    boolean noteExistsLocally;

    public NoteLoadCallbacks(boolean noteExistsLocally) {
      this.noteExistsLocally = noteExistsLocally;
    }

    @Override
    public Loader<TData<NoteInfo>> onCreateLoader(int id, Bundle args) {

      Loader<TData<NoteInfo>> loader = null;
      switch (id) {
        case LOADER_NOTE:
          loader =
              new NoteInfoLoader(activity, args, NoteInfo.class, false, noteExistsLocally);
          break;
      }
      return loader;
    }

    @Override
    public void onLoadFinished(Loader<TData<NoteInfo>> loader, TData<NoteInfo> body) {
      handleNoteLoad(loader, body);
    }

    @Override
    public void onLoaderReset(Loader<TData<NoteInfo>> loader) {
    }

    /**
     * On success, noteInfo is replaced only if the response carries data, and the header is
     * rebuilt with the bottom bar shown. For TYPE_21, 22 and 23, the title follows the note's
     * state for the user's own note, and the subtitle is cleared (TYPE_21) or set from the
     * notebook name. On failure, a local copy is shown unless it is missing or has editStatus 2.
     */
    private void handleNoteLoad(Loader<TData<NoteInfo>> loader, TData<NoteInfo> data) {
      if (CommonUtils2.isActivityDestroyed(activity)) {
        return;
      }
      loaderManager.destroyLoader(LOADER_NOTE);
      loadingView.setVisibility(View.GONE);
      topicListView.onRefreshComplete();// 完成刷新状态
      if (data.getResult() == 1) {
        NoteInfo info = data.getData();
        if (info != null) {
          noteInfo = info;
          updateCollectButton();
        }
        bindNote(false);
        if (fromType == FromConstants.TYPE_21 || fromType == FromConstants.TYPE_23 || fromType == FromConstants.TYPE_22) {
          if (TextUtils.equals(noteInfo.getCreaterId(), ApiUrls.currentUserId(activity))) {
            updateTitleByState(noteInfo.getOpenedState());
          }
          if (fromType == FromConstants.TYPE_21) {
            subtitleView.setText("");
          } else if (!StringUtils3.isBlank(noteInfo.getNotebookName())) {
            subtitleView.setText(noteInfo.getNotebookName());
          }
        }

        if (ProxyConfig.enabled) {
          loadRewardUsers();
        }
        EventBus.getDefault().post(new NoteInfoState(noteInfo, false));
      } else {
        reloadView.setVisibility(View.GONE);
        Note tempNote = noteDao.getNoteByCid(noteId);
        if (tempNote == null || tempNote.getEditStatus() == 2) {
          String errorMsg = data.getErrorMsg();
          if (StringUtils3.isEmpty(errorMsg)) {
            errorMsg = "笔记正文加载失败了";
          }
          ToastUtils.show(activity, errorMsg);
        } else {
          //展示本地笔记
          showLocalNote(tempNote);
          // A local copy shown as a fallback with any editStatus other than 0 also has its cached
          // content cleared.
          if (tempNote.getEditStatus() != 0) {
            //清空笔记缓存
            NoteCacheManager.getInstance(activity).clearNoteCache(tempNote.getCid(), null);
          }

        }
        // Marks the note half of a pull-to-refresh as done; the refresh ends once the replies half
        // has reported too.
        if (refreshing) {
          refreshLoadedNote = true;
          if (refreshLoadedNote && refreshLoadedReplies) {
            refreshing = false;
            refreshLoadedNote = false;
            refreshLoadedReplies = false;
            topicListView.onRefreshComplete();
          }
        }
      }
    }

  }

  /**
   * Handles one reply page; pageIndex is the page number that loadReplies asked for.
   */
  private class ReplyListCallbacks implements LoaderManager.LoaderCallbacks<TDataList<TopicReply>> {

    int pageIndex;

    public ReplyListCallbacks(int pageIndex) {
      this.pageIndex = pageIndex;
    }

    @Override
    public Loader<TDataList<TopicReply>> onCreateLoader(int id, Bundle args) {
      Loader<TDataList<TopicReply>> loader = null;
      switch (id) {
        case LOADER_REPLIES:
          loader =
              new DataListLoader<TopicReply>(activity, args, TopicReply.class,
                  false);
          break;
      }
      return loader;
    }

    @Override
    public void onLoadFinished(Loader<TDataList<TopicReply>> loader,
        TDataList<TopicReply> result) {
      handleReplyList(loader, result);
    }

    @Override
    public void onLoaderReset(Loader<TDataList<TopicReply>> loader) {
    }

    /**
     * For TYPE_29, page 1 hides the load-all control in the header, and later pages show it with
     * the server's total. replyTotal is taken from the response only when the list is empty before
     * merging. Each held reply removes at most one reply with the same id from the incoming page
     * before the page is added. The list is then sorted and refreshReplyList updates the footer
     * and header.
     */
    private void handleReplyList(Loader<TDataList<TopicReply>> loader,
        TDataList<TopicReply> result) {
      loaderManager.destroyLoader(LOADER_REPLIES);
      replyFooter.resetFooter();
      if (result.getResult() == 1) {
        if (sourceFrom == FromConstants.TYPE_29 && null != noteBodyView) {
          if (pageIndex == 1) {
            noteBodyView.setLoadAllVisibility(View.GONE);
          } else {
            noteBodyView.setReplyCount(result.getData().getAllCount());
            noteBodyView.setLoadAllVisibility(View.VISIBLE);
          }
        }

        List<TopicReply> data = result.getData().getList();

        if (data != null) {
          if (replaceReplies) {
            replaceReplies = false;
            replies.clear();
          }
          if (replies.isEmpty()) {
            replyTotal = result.getData().getAllCount();
          }
          //移除重复的回复
          for (int i = 0; i < replies.size(); i++) {
            TopicReply first = replies.get(i);
            for (int j = 0; j < data.size(); j++) {
              TopicReply second = data.get(j);
              if (first.getId() == second.getId()) {
                data.remove(j);
                break;
              }
            }
          }
          loadAttachments(data);
          replies.addAll(data);
        }
        sortReplies();
        refreshReplyList();
      } else {
        String msg = result.getMsg();
        if (StringUtils3.isEmpty(msg)) {
          msg = "评论加载失败";
        }
        ToastUtils.show(activity, msg);
        // 刷新状态
        if (refreshing) {
          refreshLoadedReplies = true;
          if (refreshLoadedNote && refreshLoadedReplies) {
            refreshing = false;
            refreshLoadedNote = false;
            refreshLoadedReplies = false;
            topicListView.onRefreshComplete();
          }
        }
      }
      // One-shot jump to row 2, which is past the header, after the first reply page whatever its
      // result.
      if (scrollToReply == true) {
        topicListView.setSelection(2);
        scrollToReply = false;
      }

    }

  }

  private final class PraiseReplyCallbacks implements LoaderManager.LoaderCallbacks<TData<PraiseReplyResult>> {

    TopicReply reply;

    PraiseReplyCallbacks(TopicReply reply) {
      this.reply = reply;
    }

    @Override
    public Loader<TData<PraiseReplyResult>> onCreateLoader(int id, Bundle args) {
      Loader<TData<PraiseReplyResult>> loader = null;
      switch (id) {
        case LOADER_PRAISE_REPLY:
          loader =
              new DepDataLoader<PraiseReplyResult>(activity, args, PraiseReplyResult.class, false);
          break;
      }
      return loader;
    }

    @Override
    public void onLoadFinished(Loader<TData<PraiseReplyResult>> loader, TData<PraiseReplyResult> result) {
      handlePraiseReply(loader, result);
    }

    @Override
    public void onLoaderReset(Loader<TData<PraiseReplyResult>> loader) {

    }

    /**
     * Flips the reply's praise state and count by one only when the server returns 1, then hides
     * the loading view in every case.
     */
    public void handlePraiseReply(Loader<TData<PraiseReplyResult>> loader,
        TData<PraiseReplyResult> result) {
      loaderManager.destroyLoader(LOADER_PRAISE_REPLY);
      if (result.getResult() == 1) {
        if (reply.getIsPraise() == 0) {
          reply.setIsPraise(1);
          reply.setPraiseCount(reply.getPraiseCount() + 1);
          if (null != replyAdapterWrapper) {
            replyAdapterWrapper.notifyDataSetChanged();
          }
        } else {
          reply.setIsPraise(0);
          reply.setPraiseCount(reply.getPraiseCount() - 1);
          if (null != replyAdapterWrapper) {
            replyAdapterWrapper.notifyDataSetChanged();
          }
        }
      }
      loadingView.setVisibility(View.GONE);
    }
  }

  private final class ReplyPositionCallbacks implements
      LoaderManager.LoaderCallbacks<TData<ReplyPosition>> {

    @Override
    public Loader<TData<ReplyPosition>> onCreateLoader(int id, Bundle args) {

      Loader<TData<ReplyPosition>> loader = null;
      switch (id) {
        case LOADER_REPLY_POSITION:
          loader =
              new DepDataLoader<ReplyPosition>(activity, args, ReplyPosition.class,
                  false);
          break;
      }
      return loader;
    }

    @Override
    public void onLoadFinished(Loader<TData<ReplyPosition>> loader, TData<ReplyPosition> body) {
      handleReplyPosition(loader, body);
    }

    @Override
    public void onLoaderReset(Loader<TData<ReplyPosition>> loader) {

    }

    /**
     * Result 1 stores the record and total, then turns paging back on so the next page starts at
     * the record's page. Result -1 means the reply was deleted: the result intent is marked for
     * the host and a toast shown. Any other result resets replyRecord to 0, so paging starts at
     * page 1.
     */
    public void handleReplyPosition(Loader<TData<ReplyPosition>> loader,
        TData<ReplyPosition> data) {
      loaderManager.destroyLoader(LOADER_REPLY_POSITION);
      loadingView.setVisibility(View.GONE);
      if (data.getResult() == 1) {
        replyRecord = data.getData().getRecord();
        replyAllCount = data.getData().getAllCount();
        refreshReplyPosition();
      } else if (data.getResult() == -1) {
        //该回复已经被删除
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDelete", true);
        bundle.putInt("replyId", targetReplyId);
        resultIntent.putExtras(bundle);
        String errorMsg = data.getErrorMsg();
        if (StringUtils3.isEmpty(errorMsg)) {
          errorMsg = "加载失败";
        }
        ToastUtils.show(activity, errorMsg);
      } else {
        String errorMsg = data.getErrorMsg();
        if (StringUtils3.isEmpty(errorMsg)) {
          errorMsg = "加载失败";
        }
        replyRecord = 0;
        refreshReplyPosition();
        ToastUtils.show(activity, errorMsg);
      }
    }
  }

}
