/*
 * Hosts the reply editor for a group topic, covering both new replies and edits of an existing
 * reply; the two modes are told apart by whether an editReply extra was passed. onCreate reads the
 * launch bundle, and prepareEditorArgs builds the editor fragment's arguments, restoring a saved
 * per-user, per-group draft for new replies. Editor callbacks copy the current text, mentions,
 * images and attachments into fields through updateDraft and then launch a picker.
 * onActivityResult merges the picked items into those fields and hands them back through
 * onReplySubmitted, which runs a ReplySubmitTask on a new thread. ReplyLoaderCallback handles the
 * server answer, and onBeforeFinish saves or drops the draft cache.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.ui.CreateRedPacketFragment;
import com.elnoren.mobile.chat.ui.ForwardSelectFragment;
import com.elnoren.mobile.clouddisk.CloudDiskMenuPopup;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.group.AtToInfo;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.ReplyResult;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.group.TopicReplyCache;
import com.elnoren.mobile.group.bean.TopicReplyItem;
import com.elnoren.mobile.group.branch.GroupSelector;
import com.elnoren.mobile.group.dao.TopicReplyCacheDao;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.note.ui.VoiceRecordFragment;
import com.elnoren.mobile.redpaper.RedPacketSender;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.util.AppPaths;
import com.gartetor.common.ImageFileCompressor;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.google.gson.Gson;

import io.vov.vitamio.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the draft (content, atTo, atToList, images, attachments) in fields rather than relying on
 * the editor, so every picker result can be merged into it and the whole draft pushed back through
 * onReplySubmitted.
 */
public class TopicReplyEditorActivity extends ReplyEditorActivity {

    /**
     * REPLY_LOADER_ID is destroyed before each submit and again after each answer, so a reply
     * loader is never reused. DATA_LOAD_ID is the only id that dispatchLoadResult acts on.
     */
    private static final int REPLY_LOADER_ID = 0xff23;
    private static final int DATA_LOAD_ID = 0xee01;

    /**
     * Request codes for startActivityForResult and startFragmentForResult. Each must stay
     * distinct, because onActivityResult dispatches on them with a single if-else chain.
     */
    private static final int REQUEST_CAPTURE_PHOTO = 0xffe4;
    private static final int REQUEST_ALBUM = 0xffe5;
    private static final int REQUEST_NOTE = 0xffe6;
    private static final int REQUEST_LOCAL_RESOURCE = 0xffe7;
    private static final int REQUEST_WEB_ATTACHMENT = 0xffe8;
    private static final int REQUEST_RED_PAPER = 0xffe9;
    private static final int REQUEST_ATTACHMENT_LIST = 0xffeb;
    private static final int REQUEST_CLOUD_DISK = 0xffec;
    private static final int REQUEST_CLOUD_WEB = 0xffed;
    /**
     * Results arriving with this code fall into an empty branch of onActivityResult.
     */
    private static final int REQUEST_IGNORED = 0xffa0;
    private static final int REQUEST_NOTE_BOOK = 0xffa1;
    private static final int REQUEST_CREATE_WORK = 0xffa2;

	/**
	 * 选择群的Listener
	 */
	private GroupSelector.SelectedGroupsListener groupBranchListener = new GroupListCallback(this);

    /**
     * onCreate stops early unless both group and topic arrive in the launch bundle.
     */
    private Group group;
    private Topic topic;
    /**
     * May also be rebuilt from the draft cache in restoreReplyCache. When null, the reply is
     * top-level and, on success, gets the avatar, floor and unit name.
     */
    private TopicReply parentReply;// 被回复的楼层
    /**
     * A non-null value switches the whole activity into edit mode through isSubmitEnabled.
     */
    private TopicReply editReply;// 编辑回复要用到
    /**
     * When true, restoreReplyCache never rebuilds parentReply from a cached draft.
     */
    private boolean replyBody;
    /**
     * Sent as maxW by buildReplyParams; it is 0 when the extra is absent, since Bundle.getInt
     * defaults to 0.
     */
    private int resultImageWidth;// 上传图片的最大宽度
    private int inputType;// 输入框输入的文字类型

    /**
     * Added as a flagInfo text part only when non-empty.
     */
    private String flagInfo;

    private String photoFileName;
    /**
     * Set by openCamera before the camera starts and read back in onActivityResult for
     * REQUEST_CAPTURE_PHOTO, so the capture result depends on this field still being set.
     */
    private File photoFile;// 拍照生成的文件

    private UserInfo userInfo;
    /**
     * Draft store. Lookups use only the user id and the group id; the stored topic id only decides
     * whether parentReply is restored.
     */
    private TopicReplyCacheDao cacheDao;

    Handler handler = new Handler();

    /**
     * Passed to the album as imgMaxSize.
     */
    private int imageMaxCount = 9;

    /**
     * Apart from updateDraft replacing it wholesale, items are appended only through
     * addAttachments, which skips entries that compareTo an existing one.
     */
    ArrayList<Attachment> attachments = new ArrayList<Attachment>();

    /**
     * Replaced by updateDraft and appended to by camera and album results; resent to the editor on
     * every resubmit.
     */
    ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    /**
     * Incremented once per captured photo and reset to images.size() after an album pick.
     */
    private int selectedImageCount;// 已经被选择的图片数量

    /**
     * Forwarded unchanged to the editor arguments and to the album.
     */
    private int canChooseOriginalImg;

    LoaderManager loaderManager;

	/**
	 * Created lazily by buildReplyParams and cleared only when the server answers with result 1. A
	 * retry after a failed submit therefore sends the same uuid.
	 */
	private UUID replyUuid;

	/**
	 * Latest editor state copied in by updateDraft. onActivityResult and handleDataResult resend
	 * these together with images and attachments.
	 */
	String content;
	String atTo;
	List<AtToInfo> atToList;
	/**
	 * Anchor view for the cloud disk popup.
	 */
	private View containerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loaderManager = getSupportLoaderManager();

        // Precondition: the launch intent carries an "args" bundle, and all state below is read
        // from it.
        Bundle extras = getIntent().getBundleExtra("args");

        replyBody = extras.getBoolean("replyBody");
        inputType = extras.getInt("inputType");
        group = extras.getParcelable("group");
        topic = extras.getParcelable("topic");
        parentReply = extras.getParcelable("parentReply");
        editReply = extras.getParcelable("editReply");
        resultImageWidth = extras.getInt("resultImageWidth");

        flagInfo = extras.getString("flagInfo");

        canChooseOriginalImg = extras.getInt("canChooseOriginalImg");

        // Returning here leaves userInfo, cacheDao and containerView unset and attaches no editor
        // fragment.
        if (group == null || topic == null) {
            return;
        }

		containerView = findViewById(R.id.container);

        userInfo = SessionManager.getInstance(this).getCurrentUser();

        cacheDao = new TopicReplyCacheDao(this);

        // Must run after userInfo and cacheDao are set, because restoreReplyCache reads both.
        prepareEditorArgs();

    }

    /**
     * Each editor callback below first stores the editor state through updateDraft, so the picker
     * it opens is answered against the current draft, and then launches one picker. This one opens
     * the camera.
     */
    @Override
    public void onReplyPosted(String content, String atTo, List<AtToInfo> atToList, List<ImageItem> imgs, List<Attachment> attas) {
        updateDraft(content, atTo, atToList, imgs, attas);

        openCamera();
    }

    /**
     * Stores the draft, then opens the album with the current image list preselected.
     */
    @Override
    public void onTopicPosted(String content, String atTo, List<AtToInfo> atToList, List<ImageItem> imgs, List<Attachment> attas) {
        updateDraft(content, atTo, atToList, imgs, attas);
        openAlbum();
    }

    /**
     * Stores the draft, then opens the note list in choice mode.
     */
    @Override
    public void onDraftSaved(String content, String atTo, List<AtToInfo> atToList, List<ImageItem> imgs, List<Attachment> attas) {
        updateDraft(content, atTo, atToList, imgs, attas);
        openNotePicker();
    }

    /**
     * Stores the draft, then opens the local resource selector.
     */
    @Override
    public void onTopicEdited(String content, String atTo, List<AtToInfo> atToList, List<ImageItem> imgs, List<Attachment> attas) {
        updateDraft(content, atTo, atToList, imgs, attas);
        openLocalResourcePicker();
    }

    /**
     * Stores the draft, then opens the FanYa apps page.
     */
    @Override
    public void onReplyEdited(String content, String atTo, List<AtToInfo> atToList, List<ImageItem> imgs, List<Attachment> attas) {
        updateDraft(content, atTo, atToList, imgs, attas);
        openFanYa();
    }

    /**
     * Stores the draft, then opens the web app page.
     */
    @Override
    public void onNotePosted(String content, String atTo, List<AtToInfo> atToList, List<ImageItem> imgs, List<Attachment> attas) {
        updateDraft(content, atTo, atToList, imgs, attas);
        openWebApp();
    }

    /**
     * Stores the draft, then opens the group's bbs app page.
     */
    @Override
    public void onAnswerPosted(String content, String atTo, List<AtToInfo> atToList, List<ImageItem> imgs, List<Attachment> attas) {
        updateDraft(content, atTo, atToList, imgs, attas);
        openBbsWebApp();
    }

    /**
     * Stores the draft, then opens the red packet creator.
     */
    @Override
    public void onAttachmentAdded(String content, String atTo, List<AtToInfo> atToList, List<ImageItem> imgs, List<Attachment> attas) {
        updateDraft(content, atTo, atToList, imgs, attas);
        openRedPaperSender();
    }

    /**
     * Stores the draft, then starts the group selector.
     */
    @Override
    public void onAttachmentRemoved(String content, String atTo, List<AtToInfo> atToList, List<ImageItem> imgs, List<Attachment> attas) {
        updateDraft(content, atTo, atToList, imgs, attas);
        bindGroupBranch();
    }

    /**
     * Stores the draft, then opens the conversation picker.
     */
    @Override
    public void onTopicDeleted(String content, String atTo, List<AtToInfo> atToList, List<ImageItem> imgs, List<Attachment> attas) {
        updateDraft(content, atTo, atToList, imgs, attas);
        openAttachmentPicker();
    }

    /**
     * Stores the draft, then shows the cloud disk popup.
     */
    @Override
    public void onTopicReported(String content, String atTo, List<AtToInfo> atToList, List<ImageItem> imgs, List<Attachment> attas) {
        updateDraft(content, atTo, atToList, imgs, attas);
        openCloudDisk();
    }

    /**
     * Only stores the draft; no picker follows.
     */
    @Override
    public void onImageUploaded(String content, String atTo, List<AtToInfo> atToList, List<ImageItem> imgs, List<Attachment> attas) {
        updateDraft(content, atTo, atToList, imgs, attas);
    }

    /**
     * Stores the draft, then opens the voice record fragment through selectNoteBook.
     */
    @Override
    public void onImageRemoved(String content, String atTo, List<AtToInfo> atToList, List<ImageItem> imgs, List<Attachment> attas) {
        updateDraft(content, atTo, atToList, imgs, attas);
        selectNoteBook();
    }

    /**
     * Stores the draft, then opens the work creation page; this does nothing when the group has no
     * bbsid.
     */
    @Override
    public void onAtMentioned(String content, String atTo, List<AtToInfo> atToList, List<ImageItem> imgs, List<Attachment> attas) {
        updateDraft(content, atTo, atToList, imgs, attas);
        openWorkCreator();
    }

    /**
     * content and atTo are always overwritten, but images, attachments and atToList are replaced
     * only by non-empty input. For example, an empty imgs list leaves the previous images in
     * place.
     */
    private void updateDraft(String content, String atTo, List<AtToInfo> atToList, List<ImageItem> imgs, List<Attachment> attas) {
        this.content = content;
        this.atTo = atTo;
        if (imgs != null && !imgs.isEmpty()) {
            this.images.clear();
            this.images.addAll(imgs);
        }
        if (attas != null && !attas.isEmpty()) {
            this.attachments.clear();
            this.attachments.addAll(attas);
        }
        if (atToList != null && !atToList.isEmpty()) {
            // Copies into a new list, so later changes to the caller's list do not reach this
            // field.
            this.atToList = new ArrayList<AtToInfo>(atToList);
        }
    }

    /**
     * Builds the editor fragment's arguments. Edit mode prefills the reply's text and server
     * images; reply mode restores the cached draft first and then picks the hint. Top-level
     * replies also get isFromMain and the group, and imageMaxCount is 9 on every path.
     */
    private void prepareEditorArgs() {
        Bundle args = new Bundle();
        args.putInt("inputType", inputType);

        // isSubmitEnabled is true exactly when editReply is set.
        if (isSubmitEnabled()) { // 编辑分支
            args.putString("hintText", "编辑" + editReply.getCreater_name() + "的回复");
            args.putString("historyText", editReply.getContent());
            if (parentReply == null) {
                args.putInt("imageMaxCount", 9);
                args.putBoolean("isFromMain", true);
                args.putParcelable("group", group);
            } else {
                args.putInt("imageMaxCount", 9);
            }

            // Server images become ImageItems flagged fromServer that carry only a URL, so
            // addImageParts later sends them in files_url instead of uploading them.
            List<TopicImage> mTopicImageLst = editReply.getImg_data();

            if (mTopicImageLst != null && !mTopicImageLst.isEmpty()) {
                ArrayList<ImageItem> historyImages = new ArrayList<ImageItem>();

                for (TopicImage topicImage : mTopicImageLst) {
                    ImageItem item = new ImageItem();
                    item.setFromServer(true);
                    item.setImgUrl(topicImage.getImgUrl());
                    historyImages.add(item);
                }

                args.putParcelableArrayList("historyImages", historyImages);
            }
        } else { // 回复分支
            // Runs before the hint is chosen, because it may create parentReply from the cache,
            // which switches the hint to the reply-to-name form.
            restoreReplyCache(args);

            if (parentReply == null) {
                args.putString("hintText", getString(com.elnoren.mobile.wenhuatongchuan.R.string.topiclist_code_Comments));
                args.putInt("imageMaxCount", 9);
                args.putBoolean("isFromMain", true);
                args.putParcelable("group", group);
            } else {
                args.putString("hintText", getString(com.elnoren.mobile.wenhuatongchuan.R.string.topiclist_code_Reply) + parentReply.getCreater_name());
                args.putInt("imageMaxCount", 9);
            }
        }
        args.putInt("canChooseOriginalImg", canChooseOriginalImg);
        // showExam is set only for groups whose dept id is not 10000 and whose auth reports addMem
        // 1.
        if (!isSchoolGroup(group)) {
            GroupAuth groupAuth = group.getGroupAuth();
            if (groupAuth != null && groupAuth.getAddMem() == 1) {
                args.putBoolean("showExam", true);
            }
        }
        attachReplyFragment(args);
    }

    /**
     * Its only use here is to gate the showExam flag in prepareEditorArgs.
     */
    private boolean isSchoolGroup(Group g) {
        return (g.getDeptId() == 10000);
    }

    /**
     * 恢复已有的草稿内容
     */
    private void restoreReplyCache(Bundle args) {
        // Drafts are kept only for a real group; a null id or the id "0" skips restoring, matching
        // the check in onBeforeFinish.
        if (group == null || (group.getId() == null || group.getId().equals("0"))) {
            return;
        }

        TopicReplyCache cache = cacheDao.getCache(userInfo.getId(), group.getId());
        if (cache == null) {
            return;
        }

        // The cached parent is restored only when no parent was passed in, replyBody is false, the
        // draft belongs to this topic and it recorded a parent id above 0. A draft from another
        // topic in the same group still supplies its text and images.
        if (parentReply == null && !replyBody && cache.getTopicId() == topic.getId()) {
            if (cache.getParentId() > 0) {
                parentReply = new TopicReply();
                parentReply.setId(cache.getParentId());
                parentReply.setCreater_name(cache.getParentName());
            }
        }

        args.putString("historyText", cache.getContent());
        // The stored image JSON is the list of paths and URLs written by onBeforeFinish.
        List<ImageItem> imgs = parseImageJson(cache.getImages());

        if (!imgs.isEmpty()) {
            ArrayList<ImageItem> historyImages = new ArrayList<ImageItem>();
            historyImages.addAll(imgs);
            args.putParcelableArrayList("historyImages", historyImages);
        }
    }

    /**
     * Only tells whether an existing reply is being edited. Every choice between edit and new
     * reply in this class goes through it.
     */
    protected boolean isSubmitEnabled() {
        return editReply != null;
    }

    /**
     * Called after each picker result. It drops any reply loader and hands the given draft to a
     * ReplySubmitTask on a fresh thread.
     */
    @Override
    protected void onReplySubmitted(String content, String atTo, List<AtToInfo> atToList, List<ImageItem> imgs, List<Attachment> attas) {
        getContentView();
		// Destroying the loader first keeps an earlier reply loader from being reused for this
		// request.
		loaderManager.destroyLoader(REPLY_LOADER_ID);
        new Thread(new ReplySubmitTask(this, imgs, content, atTo, attas, atToList)).start();
    }

    private void clearPendingReply() {

    }

	/**
	 * Server images contribute their URL plus ';' to files_url, and local images are uploaded as
	 * repeated "files" parts. Example: server URLs u1 and u2 plus one local photo give files_url
	 * "u1;u2;" and one files part.
	 */
	void addImageParts(MultipartEntity reqData, List<ImageItem> images) throws Exception {
        String forImgurl = "";
        for (ImageItem image : images) {// 过滤图片URL地址
            if (image.isFromServer()) {
                forImgurl += image.getImgUrl() + ";";
                continue;
            }
            String uploadPath;
            // Local images are compressed unless marked original; either way the path is checked
            // below.
            if (image.isUploadOriginal()) {
                uploadPath = image.getImagePath();
            } else {
                uploadPath = ImageFileCompressor.compress(image.getImagePath());
            }

            // A path that is empty or missing on disk is skipped silently, so the request can
            // carry fewer files than images.
            if (StringUtils3.isEmpty(uploadPath) || !new File(uploadPath).exists()) {
                continue;
            }

            FileBody fileBody = new FileBody(new File(uploadPath));
            reqData.addPart("files", fileBody);

        }
        // With no server images the value becomes ";", so an edit request always carries a
        // non-empty files_url.
        if (StringUtils3.isEmpty(forImgurl)) {
            forImgurl = ";";
        }
        // files_url is sent only when editing; new replies send uploaded files alone.
        if (isSubmitEnabled()) {
            StringBody imgurl_data = new StringBody(forImgurl, Charset.forName("UTF-8"));
            reqData.addPart("files_url", imgurl_data);
        }

    }

    /**
     * Each part uses UTF-8 so non-ASCII text is encoded consistently. A null content is sent as an
     * empty content part, while atTo and flagInfo are left out when empty.
     */
    void addTextParts(MultipartEntity reqData, String content, String atTo) throws Exception {

        content = content == null ? "" : content;
        StringBody content_data = new StringBody(content, Charset.forName("UTF-8"));
        reqData.addPart("content", content_data);

        if (!StringUtils3.isEmpty(atTo)) {
            StringBody atTo_data = new StringBody(atTo, Charset.forName("UTF-8"));
            reqData.addPart("atTo", atTo_data);
        }

        if (!StringUtils3.isEmpty(flagInfo)) {
            StringBody fi_data = new StringBody(flagInfo, Charset.forName("UTF-8"));
            reqData.addPart("flagInfo", fi_data);
        }
    }

	/**
	 * Sends the whole list as one JSON array in a single "attachment" part. Nothing is added for a
	 * null or empty list.
	 */
	final void addAttachmentPart(MultipartEntity reqData, List<Attachment> attas) throws UnsupportedEncodingException {
        if (attas == null || attas.size() == 0) {
            return;
        }

        Gson gson = JsonParser.getGson();
        StringBody abatement_data = new StringBody(gson.toJson(attas), Charset.forName("UTF-8"));
        reqData.addPart("attachment", abatement_data);
    }

	/**
	 * Builds the request URL. The uuid stays fixed across retries until a result-1 answer clears
	 * it.
	 */
	final String buildReplyParams() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		if (replyUuid == null) {
			replyUuid = UUID.randomUUID();
		}

		params.add(new BasicNameValuePair("uuid", replyUuid.toString()));

        params.add(new BasicNameValuePair("uid", userInfo.getId()));
        params.add(new BasicNameValuePair("topicId", "" + topic.getId()));
        // Example: editing reply 42 in topic 7 with no parent sends uuid, uid, topicId=7, rid=42
        // and maxW, and uses the edit URL. A new reply under parent 5 sends replyId=5 instead of
        // rid and uses the new-reply URL.
        if (isSubmitEnabled()) {
            params.add(new BasicNameValuePair("rid", "" + editReply.getId()));
        }

        if (parentReply != null) {
            params.add(new BasicNameValuePair("replyId", "" + parentReply.getId()));
        }

        params.add(new BasicNameValuePair("maxW", "" + resultImageWidth));

        return isSubmitEnabled() ? ApiUrls.getEditReplyUrl(params) : ApiUrls.getNewReplyUrl(params);
    }

    /**
     * Deletes the draft, refreshes GroupManager2 and builds a TopicReply locally from the
     * submitted text and attachments plus the server's reply id, images, floor and atTo. It then
     * returns that reply as RESULT_OK and finishes.
     */
    private void onReplySuccess(TData<ReplyResult> result, String content, List<AtToInfo> atToList, List<Attachment> attas) {
        cacheDao.deleteCache(userInfo.getId(), group.getId());
        GroupManager2.getInstance().refresh();

        ReplyResult community_topics = result.getData();

        TopicReply reply = new TopicReply();
        reply.setId(community_topics.getReplyId());
        reply.setContent(content);
        reply.setCreate_time(System.currentTimeMillis());
        // The current user id must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException.
        reply.setCreater_id(Integer.parseInt(userInfo.getId()));
        reply.setCreater_name(userInfo.getRealName());
        reply.setImg_data(community_topics.getImg_data());
        reply.setAttachment(attas);
		TopicReplyItem replyDetail = community_topics.getReply();
		if (replyDetail != null) {
			reply.setScore(replyDetail.getScore());
		}

        // Only top-level replies get avatar, floor and unit name; this needs a current unit in the
        // session.
        if (parentReply == null) {
            reply.setPhoto(userInfo.getAvatarUrl());
            reply.setFloor(community_topics.getFloor());
            reply.setCreaterFacility(SessionManager.getInstance(this).getCurrentUnit().getName());
            reply.setAtTo(community_topics.getAtTo());
        } else {
            reply.setAtTo(community_topics.getAtTo());
        }

        // Only the first attachment is checked. A type-19 attachment carrying red packet data
        // makes RedPacketSender send the reply's attachments.
        if (attas != null && !attas.isEmpty()) {
            Attachment att = attas.get(0);
            if (att != null && att.getAttachmentType() == 19 && att.getAtt_red_packet() != null)
                RedPacketSender.sendReplyAttachments(group, topic, reply, attas);
        }

        Intent retIntent = new Intent();
        retIntent.putExtra("reply", reply);

        // The caller receives resultStatus 1 and the raw server JSON in an args bundle. The edit
        // path returns no such bundle.
        Bundle retBundle = new Bundle();
        retBundle.putInt("resultStatus", 1);
        retBundle.putString("resultJson", result.getJson());
        retIntent.putExtra("args", retBundle);

        setResult(Activity.RESULT_OK, retIntent);

        finish();
    }

    /**
     * Updates editReply in place with the submitted text and attachments and with the server's
     * images, update text and atTo, then returns that same object.
     */
    private void onEditSuccess(TData<ReplyResult> result, String content, List<Attachment> attas) {
        cacheDao.deleteCache(userInfo.getId(), group.getId());

        editReply.setContent(content);
        editReply.setImg_data(result.getData().getImg_data());
        editReply.setUpdateText(result.getData().getUpdateText());
        editReply.setAtTo(result.getData().getAtTo());
        editReply.setAttachment(attas);

        if (attas != null && !attas.isEmpty()) {
            Attachment att = attas.get(0);
            if (att != null && att.getAttachmentType() == 19 && att.getAtt_red_packet() != null)
                RedPacketSender.sendReplyAttachments(group, topic, editReply, attas);
        }

        Intent retIntent = new Intent();
        retIntent.putExtra("reply", editReply);

        setResult(Activity.RESULT_OK, retIntent);

        finish();
    }

    /**
     * After the base handling, new replies drop the draft cache; edit mode never touches the cache
     * here.
     */
    @Override
    protected void onSaveError(String msg) {
        super.onSaveError(msg);
        if (!isSubmitEnabled()) {
            cacheDao.deleteCache(userInfo.getId(), group.getId());
        }
    }

    /**
     * Saves the draft when leaving, but only for new replies in a real group. Edit mode, a null
     * group, or a group id of null or "0" return at once.
     */
    @Override
    protected void onBeforeFinish(String text, String atTo, List<ImageItem> imgItems) {
        if (isSubmitEnabled() || group == null || (group.getId() == null || group.getId().equals("0"))) {
            return;
        }

        // Empty text with no images deletes the draft. Attachments are never stored in the cache,
        // so an attachment-only draft is not kept.
        if (StringUtils3.isEmpty(text) && imgItems.isEmpty()) {
            cacheDao.deleteCache(userInfo.getId(), group.getId());
            return;
        }

        TopicReplyCache cache = cacheDao.getCache(userInfo.getId(), group.getId());
        boolean changed = true;

        // The write is skipped when the trimmed text equals the stored content and the image lists
        // match.
        if (cache != null && StringUtils3.isEqual(text.trim(), cache.getContent()) && isSameImages(imgItems, parseImageJson(cache.getImages()))) {
            changed = false;
        }

        if (changed) {
            // 图片路径转成json
            String jsonImages = "";
            // Server images store their URL and local ones their file path, in editor order, as a
            // JSON string array; no images leaves the field as an empty string.
            if (imgItems != null && !imgItems.isEmpty()) {
                List<String> paths = new ArrayList<String>();

                for (ImageItem item : imgItems) {
                    if (item.isFromServer()) {
                        paths.add(item.getImgUrl());
                        continue;
                    }

                    paths.add(item.getImagePath());
                }

                if (!paths.isEmpty()) {
                    Gson gson = JsonParser.getGson();
                    jsonImages = gson.toJson(paths);
                }
            }

            // A new cache record is built for the write. Parent id and name are filled only when a
            // parent is set, which is what restoreReplyCache later relies on.
            cache = new TopicReplyCache();
            cache.setUid(userInfo.getId());
            cache.setGroupId(group.getId());
            if (parentReply != null) {
                cache.setParentId(parentReply.getId());
                cache.setParentName(parentReply.getCreater_name());
            }
            cache.setTopicId(topic.getId());
            cache.setContent(text);
            cache.setAtTo(atTo);
            cache.setImages(jsonImages);
            cacheDao.saveCache(cache);
        }
    }

    /**
     * New replies cancel at once. In edit mode a discard prompt appears when the text or the image
     * list differs from editReply; otherwise the edit is cancelled without asking.
     */
    @Override
    protected void onImagesChanged(String text, List<ImageItem> imgItems) {
        if (!isSubmitEnabled()) {
            cancelEdit();
            return;
        }

        if (!StringUtils3.isEqual(text, editReply.getContent())) {
            showDiscardDialog();
            return;
        }

        if (!isSameImages(imgItems, toImageItems(editReply.getImg_data()))) {
            showDiscardDialog();
            return;
        }

        cancelEdit();
    }

    private void openWorkCreator() {
        if (group == null || TextUtils.isEmpty(group.getBbsid())) {
            return;
        }

        // The bbsid is concatenated unencoded into the query, ahead of the "#INNER" fragment.
        String wrkURL = "http://course.example/work/phone/toCreateWork?keyboardDisplayRequiresUserAction=1&mooc=1&bbsid=" + group.getBbsid() + "#INNER";
        WebViewerParams params = new WebViewerParams();
        params.setUrl(wrkURL);
        params.setUseClientTool(1);
        // The page receives the same form body that initLoadingViews builds for the other web
        // pickers.
        params.setPostData(initLoadingViews());

        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_CREATE_WORK);
    }

    private void showDiscardDialog() {
        // The positive button is wired to FinishActivityListener and the negative to
        // CancelDialogListener.
        CustomerDialog dialog = new CustomerDialog(this);
        dialog.setMessage("亲，您真的要放弃此次编辑吗？");
        dialog.setNegativeButton("取消", new CancelDialogListener(this));
        dialog.setPositiveButton("确定", new FinishActivityListener(this));
        dialog.show();
    }

    /**
     * 打开照相
     */
    private void openCamera() {
        // Without mounted external storage, a toast is shown and the camera is not launched.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == false) {
            ToastUtils.showToast(this, com.elnoren.mobile.wenhuatongchuan.R.string.msg_no_sdcard);
            return;
        }

        // The image directory is created on demand.
        File file = new File(AppPaths.rootDir + "/topicimg/");
        if (!file.exists()) {
            file.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
        // The name has one-second resolution, so two captures in the same second map to the same
        // file.
        photoFileName = dateFormat.format(new Date()) + ".jpg";

        photoFile = new File(file, photoFileName);

        Uri uri = Uri.fromFile(photoFile);

        intent.putExtra("orientation", 0);
        // The camera app writes the full image to photoFile; onActivityResult then reads only that
        // field, not the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
    }

    /**
     * 从相册获取图片
     */
    private void openAlbum() {
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);

        // On return, the album's selectedBmp list is appended to images in onActivityResult.
        intent.putExtra("selectedBmp", images);
        intent.putExtra("canChooseOriginalImg", canChooseOriginalImg);

        // 可选图片的最大数量
        intent.putExtra("imgMaxSize", imageMaxCount);

        startActivityForResult(intent, REQUEST_ALBUM);
    }

    private void openNotePicker() {
        Intent intent = new Intent(this, NoteListFragment.class);
        intent.putExtra("choiceModel", true);
        // Results come back under REQUEST_NOTE as separate note and notebook lists.
        startFragmentForResult(intent, REQUEST_NOTE);
    }

    /**
     * 选择云盘
     */
    private void openCloudDisk() {
		// The popup is anchored to containerView, which is set only when onCreate gets past its
		// group and topic check.
		CloudDiskMenuPopup menuPopup = new CloudDiskMenuPopup(this, containerView);
		menuPopup.show();
		menuPopup.setListener(new EditorCallbacks(this));
    }


    /**
     * Opens the cloud disk in edit mode. The result arrives in a "data" bundle under
     * "selectedCloudList".
     */
    final void openCloudDiskEditor() {
		Intent intent = new Intent(this, CloudDisk1Activity.class);

		Bundle mParams = new Bundle();
		mParams.putBoolean("editMode", true);
		intent.putExtra("args", mParams);

		startActivityForResult(intent, REQUEST_CLOUD_DISK);
    }

    /**
     * Opens the cloud disk web page. The result is a "value" string that CloudDiskUtils parses
     * into cloud files.
     */
    final void openWebPage() {
        WebViewerParams params = new WebViewerParams();

        String url = ApiUrls.getCloudDiskWebUrl();
        params.setUrl(url);
        params.setUseClientTool(1);

        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_CLOUD_WEB);
    }

    /**
     * 选择本地
     */
    private void openLocalResourcePicker() {
        Intent intent = ResourceSelectorFragment.createIntent(this, ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
        // createIntent may return null, in which case nothing is launched.
        if (intent == null) {
            return;
        }
        startActivityForResult(intent, REQUEST_LOCAL_RESOURCE);
    }

    /**
     * 选择应用
     */
    private void openFanYa() {
        // Shares REQUEST_WEB_ATTACHMENT with openWebApp and openBbsWebApp, so all three return an
        // attachmentList that is handled the same way.
        WebViewerParams params = new WebViewerParams();
        String url = ApiUrls.getFanYaAppsUrl(this, 6);
        params.setUrl(url);
        params.setPostData(initLoadingViews());
        params.setUseClientTool(2);
        Intent intent = new Intent(this, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
    }

    /**
     * Builds a form body for the web pickers: the result is data={"general":0}, or an empty string
     * if building the JSON fails.
     */
    protected String initLoadingViews() {
        String postData = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("general", 0);
            postData = "data" + "=" + obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postData;
    }

    /**
     * 打开webapp
     */
    private void openWebApp() {
        WebViewerParams params = new WebViewerParams();

        String url = ApiUrls.getWebAppUrl(this, 1);
        params.setUrl(url);
        params.setUseClientTool(1);

        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
    }

    private void openBbsWebApp() {
        WebViewerParams params = new WebViewerParams();

        // The URL stays empty when the group has no bbsid, yet the viewer is still started.
        String url = "";
        if (group != null && !StringUtils3.isEmpty(group.getBbsid())) {
            url = ApiUrls.getBbsAppsUrl(this, 6, group.getBbsid(), group.getId());
        }
        params.setUrl(url);
        params.setUseClientTool(1);
        params.setPostData(initLoadingViews());

        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
    }

    /**
	 * 发红包
	 */
    private void openRedPaperSender() {
        // The creator gets stype "3", the group-reply origin and the group's member count. It
        // returns a single Attachment under "attachment".
        Intent intent = new Intent(this, CreateRedPacketFragment.class);
        RedPaperParam param = new RedPaperParam();
        param.setStype("3");
        intent.putExtra("attachs", param);
        intent.putExtra(FromConstants.KEY_FROM, FromConstants.FROM_GROUP_REPLY);
        intent.putExtra("memberCount", group.getMem_count());

		startFragmentForResult(intent, REQUEST_RED_PAPER);
	}

    /**
     * 选择群
     */
    private void bindGroupBranch() {
        // The listener is registered on the shared selector before it starts, and onDestroy
        // removes it again.
        GroupSelector.getInstance().setListener(groupBranchListener);
        GroupSelector.start(this);
    }

    /**
     * 选择会话作为附件
     */
    private void openAttachmentPicker() {
        Intent intent = new Intent(this, ForwardSelectFragment.class);
        Bundle bundle = new Bundle();
        ArrayList<Attachment> attaList = new ArrayList<Attachment>();
        // Passes a copy, so the picker gets its own list instead of this field.
        attaList.addAll(attachments);
        bundle.putParcelableArrayList("attachmentList", attaList);
        intent.putExtras(bundle);
        startFragmentForResult(intent, REQUEST_ATTACHMENT_LIST);
    }

    /**
     * Only DATA_LOAD_ID results are handled; other ids are ignored.
     */
    private void dispatchLoadResult(int id, Result result) {
        switch (id) {
            case DATA_LOAD_ID:
                handleDataResult(result);
                break;
        }
    }

    /**
     * A null result is ignored, and empty raw data shows the result message. Otherwise the
     * "message" JSON array is parsed into attachments, merged and resent to the editor. JSON
     * errors are only printed.
     */
    private void handleDataResult(Result result) {
        if (result == null) {
            return;
        }
        String json = result.getRawData();
        if (StringUtils3.isEmpty(json)) {
            ToastUtils.showMessage(this, result.getMessage());
        } else {
            JSONObject data;
            try {
                data = new JSONObject(json);
                Gson gson = JsonParser.getGson();
                Type type = new AttachmentListType(this).getType();
                List<Attachment> list = gson.fromJson(data.optJSONArray("message").toString(), type);
                // The cast relies on Gson creating an ArrayList for a List type.
                addAttachments((ArrayList<Attachment>) list);
                onReplySubmitted(content, atTo, atToList, images, attachments);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the voice record fragment. Its result is handled under REQUEST_NOTE_BOOK through
     * uploadAttachment.
     */
    protected void selectNoteBook() {
        openNoteBookPicker();
    }

    private void openNoteBookPicker() {
        Intent intent = new Intent(this, VoiceRecordFragment.class);
        startFragmentForResult(intent, REQUEST_NOTE_BOOK);
    }

    /**
     * Builds one conversation attachment per selected conversation, in order.
     */
    private List<Attachment> conversationsToAttachments(ArrayList<ConversationInfo> conversations) {
        List<Attachment> attas = new ArrayList<Attachment>();

        for (ConversationInfo info : conversations) {
            attas.add(ForwardAttachments.buildConversationAttachment(info));
        }

        return attas;
    }

    List<Attachment> groupsToAttachments(ArrayList<Group> groups) {
        List<Attachment> attas = new ArrayList<Attachment>();

        for (Group group : groups) {
            attas.add(ForwardAttachments.buildGroupAttachment(group));
        }

        return attas;
    }

    /**
     * Removes from the incoming list every candidate that an existing attachment
     * compareTo-matches, then appends the rest. Example: existing [A] and incoming [A2, B], where
     * A matches A2, appends only B. The incoming list is modified, so it must be mutable, and
     * duplicates within the incoming list itself are kept.
     */
    public void addAttachments(List<Attachment> attas) {
        for (Iterator<Attachment> itor = attas.iterator(); itor.hasNext(); ) {
            Attachment candidate = itor.next();
            for (Attachment item : attachments) {
                if (item.compareTo(candidate)) {
                    itor.remove();
                    break;
                }
            }
        }
        attachments.addAll(attas);
    }

    /**
     * Every note is built with the current session user.
     */
    private List<Attachment> notesToAttachments(List<Note> notes) {
        List<Attachment> attas = new ArrayList<Attachment>();

        UserInfo info = SessionManager.getInstance(this).getCurrentUser();

        for (Note note : notes) {
            attas.add(ForwardAttachments.buildNoteAttachment(this, note, info));
        }

        return attas;
    }

    private List<Attachment> noteBooksToAttachments(List<NoteBook> books) {
        List<Attachment> attas = new ArrayList<Attachment>();

        for (NoteBook book : books) {
            attas.add(ForwardAttachments.buildNoteBookAttachment(book));
        }

        return attas;
    }

    /**
     * Resources for which no attachment can be built yield null and are dropped.
     */
    private List<Attachment> resourcesToAttachments(List<Resource> resources) {
        List<Attachment> attas = new ArrayList<Attachment>();

        UserInfo info = SessionManager.getInstance(this).getCurrentUser();

        for (Resource res : resources) {
            Attachment att = ForwardAttachments.buildResourceAttachment(res, info);
            if (att != null) {
                attas.add(att);
            }
        }

        return attas;
    }

    /**
     * Each handled branch merges new items into images or attachments and then resends the full
     * draft through onReplySubmitted. Most branches skip the resend when the result carries
     * nothing usable.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CAPTURE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                ImageItem temp = new ImageItem();
                // The captured file is added as a local image, to be uploaded later by
                // addImageParts.
                temp.setImagePath(photoFile.getPath());
                images.add(temp);

                selectedImageCount++;

                onReplySubmitted(content, atTo, atToList, images, attachments);
            }
        } else if (requestCode == REQUEST_ALBUM) {

            if (resultCode == Activity.RESULT_OK) {
                // The returned list is appended to images, and the count is then reset to the new
                // total.
                List<ImageItem> selectedBmp = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                if (selectedBmp != null) {
                    this.images.addAll(selectedBmp);
                    this.selectedImageCount = images.size();

                    onReplySubmitted(content, atTo, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_NOTE) {
            if (resultCode == Activity.RESULT_OK) {
                // The draft is resent only if notes or notebooks were actually picked.
                boolean isAttaModify = false;

                ArrayList<Note> listNote = data.getParcelableArrayListExtra("listSelectedNote");
                ArrayList<NoteBook> listNoteBook = data.getParcelableArrayListExtra("listSelectedNoteBook");

                List<Attachment> resultAttachments = new ArrayList<Attachment>();
                List<Attachment> resultAttachments2 = new ArrayList<Attachment>();

                if (listNote != null && !listNote.isEmpty()) {
                    resultAttachments = notesToAttachments(listNote);
                    addAttachments(resultAttachments);
                    isAttaModify = true;
                }

                if (listNoteBook != null && !listNoteBook.isEmpty()) {
                    resultAttachments2 = noteBooksToAttachments(listNoteBook);
                    addAttachments(resultAttachments2);
                    isAttaModify = true;
                }

                if (isAttaModify) {
                    onReplySubmitted(content, atTo, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_LOCAL_RESOURCE) {// 本地资源
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Local resources arrive in a "data" bundle under "selectedResource".
                Bundle resBundle = data.getBundleExtra("data");
                if (resBundle != null) {
                    List<Resource> listSelectedResource = resBundle.getParcelableArrayList("selectedResource");

                    if (listSelectedResource != null && !listSelectedResource.isEmpty()) {
                        addAttachments(resourcesToAttachments(listSelectedResource));

                        onReplySubmitted(content, atTo, atToList, images, attachments);
                    }
                }
            }
        } else if (requestCode == REQUEST_WEB_ATTACHMENT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<Attachment> attaList = data.getParcelableArrayListExtra("attachmentList");
                if (attaList != null) {
                    addAttachments(attaList);
                    onReplySubmitted(content, atTo, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_RED_PAPER) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The red packet goes through addAttachments, so a matching packet already in the
                // list is not added twice.
                Attachment red = data.getParcelableExtra("attachment");
                if (red != null) {
                    ArrayList<Attachment> attaList = new ArrayList<Attachment>();
                    attaList.add(red);
                    addAttachments(attaList);
                    onReplySubmitted(content, atTo, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_ATTACHMENT_LIST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
				ArrayList<ConversationInfo> listConInfo = data.getParcelableArrayListExtra("selectedItems");
                if (listConInfo != null) {
                    addAttachments(conversationsToAttachments(listConInfo));
                    onReplySubmitted(content, atTo, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_CLOUD_DISK) {// 云盘编辑器...
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle result = data.getBundleExtra("data");
                if (result != null) {
                    ArrayList<ForwardCloudFile> cloudFileList = result.getParcelableArrayList("selectedCloudList");
                    if (cloudFileList != null) {
                        addAttachments(cloudFilesToAttachments(cloudFileList));
                        onReplySubmitted(content, atTo, atToList, images, attachments);
                    }
                }
            }
        } else if (requestCode == REQUEST_CLOUD_WEB) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String value = data.getStringExtra("value");
                // The web page returns its selection as a string in "value", parsed together with
                // the current user.
                ArrayList<ForwardCloudFile> cloudList = CloudDiskUtils.parseCloudDiskFiles(value, SessionManager.getInstance(this).getCurrentUser());
                if (cloudList != null) {
                    addAttachments(cloudFilesToAttachments(cloudList));
                    onReplySubmitted(content, atTo, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_IGNORED) {
            // 此请求的结果不做处理
        } else if (requestCode == REQUEST_NOTE_BOOK) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Attachment attach = data.getParcelableExtra("attachment");
                // The draft is resent even when no attachment came back, since uploadAttachment
                // merges only a non-null one.
                uploadAttachment(attach);
                onReplySubmitted(content, atTo, atToList, images, attachments);
            }
        } else if (requestCode == REQUEST_CREATE_WORK) {
            // Unlike the other branches, resultCode is not checked here; any returned
            // attachmentList is merged.
            if (data != null) {
                ArrayList<Attachment> attaList = data.getParcelableArrayListExtra("attachmentList");
                if (attaList != null) {
                    addAttachments(attaList);
                    onReplySubmitted(content, atTo, atToList, images, attachments);
                }
            }
        }
    }

    private void uploadAttachment(Attachment attach) {
		// The attachment goes through inputHelper with an AttachmentConverter. For a non-null one,
		// the helper's list is merged and the helper is then cleared, so the next call starts
		// empty.
		inputHelper.addAttachment(attach, new AttachmentConverter(this));
        if (attach != null) {
            addAttachments(inputHelper.getAttachmentList());
            inputHelper.clear();
        }
    }

    private List<Attachment> cloudFilesToAttachments(ArrayList<ForwardCloudFile> cloudFileList) {
        List<Attachment> attas = new ArrayList<Attachment>();

        for (ForwardCloudFile file : cloudFileList) {
            // Each file is built with the current session user.
            attas.add(ForwardAttachments.buildCloudFileAttachment(file, SessionManager.getInstance(this).getCurrentUser()));
        }
        return attas;
    }

    @Override
    protected void onDestroy() {
        // Removes the listener set in bindGroupBranch, so the shared selector no longer holds this
        // activity.
        GroupSelector.getInstance().clearListener();
        super.onDestroy();
    }

    /**
     * Creates a DataLoader for any id and routes finished results by loader id to
     * dispatchLoadResult.
     */
    public class DataLoaderCallback implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            onResultLoaded(loader, data);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            return new DataLoader(TopicReplyEditorActivity.this, args);
        }

        public void onResultLoaded(Loader<Result> loader, Result result) {
            // The loader is destroyed before dispatching, so a later start with the same id runs a
            // new load instead of redelivering this result.
            loaderManager.destroyLoader(loader.getId());
            dispatchLoadResult(loader.getId(), result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

    }

	/**
	 * Holds the multipart entity and the draft captured at submit time, so the success handlers
	 * build the reply from what was sent rather than from later field values.
	 */
	final class ReplyLoaderCallback implements LoaderManager.LoaderCallbacks<TData<ReplyResult>> {

		MultipartEntity entity;
		String content;
		List<AtToInfo> atToList;
		List<Attachment> attachments;

		ReplyLoaderCallback(MultipartEntity reqData, String content, List<AtToInfo> atToList, List<Attachment> attas) {
			this.entity = reqData;
			this.content = content;
			this.atToList = atToList;
			this.attachments = attas;
		}

        @Override
		public Loader<TData<ReplyResult>> onCreateLoader(int id, Bundle args) {
			// Ids other than REPLY_LOADER_ID get no loader.
			if (id != REPLY_LOADER_ID) {
                return null;
            }
            // The loader posts the captured entity and parses the answer as ReplyResult.
            return new DepDataLoader<ReplyResult>(TopicReplyEditorActivity.this, args, entity, ReplyResult.class, false);
        }

		@Override
		public void onLoadFinished(Loader<TData<ReplyResult>> loader, TData<ReplyResult> result) {
			onReplyLoaded(loader, result);
        }

		@Override
		public void onLoaderReset(Loader<TData<ReplyResult>> loader) {
        }

		/**
		 * Hides the loading view, drops the reply loader and branches on the result code. Code 1
		 * with a reply id counts as success; code 1 without data or with reply id 0 is reported as
		 * a publish error.
		 */
		public void onReplyLoaded(Loader<TData<ReplyResult>> loader, TData<ReplyResult> result) {
			hideLoading();
            loaderManager.destroyLoader(REPLY_LOADER_ID);

            if (result.getResult() == 1) {
                // Cleared on any result-1 answer, so the next submit gets a new uuid even when no
                // reply id came back.
                replyUuid = null;
                ReplyResult community_topic_replys = result.getData();
                if (community_topic_replys == null || community_topic_replys.getReplyId() == 0) {
                    onPublishError("服务器未返回数据");
                } else {
                    // onSaveError runs here with the server message; for new replies it deletes
                    // the draft cache before the success handler does so again.
                    onSaveError(result.getMsg());
					clearPendingReply();
                    if (!isSubmitEnabled()) {
						onReplySuccess(result, content, atToList, attachments);
                    } else {
						onEditSuccess(result, content, attachments);
                    }
                }
            } else {
                String errorMessage = result.getErrorMsg();
                // Falls back to a fixed apology text when the server sends no error message.
                if (StringUtils3.isEmpty(errorMessage)) {
                    errorMessage = "抱歉，回复发表失败~~(>_<)~~，请稍后再试";
                }
                onPublishError(errorMessage);
            }
        }

    }

}
