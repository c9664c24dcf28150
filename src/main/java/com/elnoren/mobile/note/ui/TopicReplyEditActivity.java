/*
 * Runs the topic reply editor in create or edit mode. onCreate reads the "args" bundle, and
 * launchEditor builds the editor fragment's arguments either from the reply being edited or from a
 * saved draft. Each editor callback stores the current text, mentions, images and attachments in
 * shared fields through cacheSelection, then opens a picker. onActivityResult folds each picker's
 * result into those fields through mergeAttachments and calls onReplySubmitted, which destroys the
 * submit loader and starts a NoteUploadRunnable thread. ReplyLoaderCallbacks turns the server's
 * TData<ReplyResult> into a TopicReply passed back with setResult, and onBeforeFinish keeps unsent
 * new-reply text and images as a draft under draftKey.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.ui.CreateRedPacketFragment;
import com.elnoren.mobile.chat.ui.ForwardSelectFragment;
import com.elnoren.mobile.clouddisk.CloudDiskMenuPopup;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.group.AtToInfo;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ReplyResult;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.group.branch.GroupSelector;
import com.elnoren.mobile.group.dao.ReplyDraftDao;
import com.elnoren.mobile.group.ui.AlbumActivity;
import com.elnoren.mobile.group.ui.ReplyEditorActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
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
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建编辑
 */
public abstract class TopicReplyEditActivity extends ReplyEditorActivity {

    /**
     * Request codes for startActivityForResult and startFragmentForResult; onActivityResult
     * branches on them, and a result with REQUEST_IGNORED falls into an empty branch and is
     * dropped.
     */
    protected static final int REQUEST_IGNORED = 0xFFA0;
    protected static final int REQUEST_RESOURCE = 0xFFE7;
    protected static final int REQUEST_RED_PAPER = 0xFFE9;
    protected static final int REQUEST_ALBUM = 0xFFE5;
    protected static final int REQUEST_ATTACHMENTS = 0xFFEB;
    protected static final int REQUEST_CLOUD_DISK = 0xFFEC;
    /**
     * Static, so every instance of the editor shares the one pool returned by
     * ThreadPools.defaultExecutor.
     */
    protected static Executor executor = ThreadPools.defaultExecutor();
    /**
     * Loader ids: LOADER_ID_DATA results are routed by dispatchLoaderResult, and LOADER_ID_SUBMIT
     * is destroyed before each submission and after each reply result.
     */
    private static final int LOADER_ID_DATA = 0xEE01;
    private static final int LOADER_ID_SUBMIT = 0xFF23;
    protected static final int REQUEST_CAMERA = 0xFFE4;
    protected static final int REQUEST_NOTE = 0xFFE6;
    protected static final int REQUEST_WEB_APP = 0xFFE8;
    protected static final int REQUEST_CLOUD_FILE = 0xFFA1;

    protected static final int REQUEST_WEB_VIEWER = 0xFFED;
    /**
     * Set in onCreate before anything else uses it; both loader callback classes and
     * onReplySubmitted destroy loaders through it.
     */
    LoaderManager loaderManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaderManager = getSupportLoaderManager();
        // The starting intent must carry an "args" bundle, because readArguments reads from it
        // without a null check.
        Bundle bundle = getIntent().getBundleExtra("args");
        // The base readArguments always returns true; an override that returns false skips the
        // container lookup, user, draft DAO and editor launch entirely.
        if (readArguments(bundle)) {
            containerView= findViewById(R.id.container);
            this.currentUser = SessionManager.getInstance(this).getCurrentUser();
            // Drafts are stored per user, because the DAO is opened with the current uid, so one
            // user's drafts are not restored for another.
            replyDao = ReplyDraftDao.getInstance(this, SessionManager.getInstance(this).getCurrentUid());
            launchEditor();
        }
    }

    /**
     * Copies the launch options into fields; missing int keys read as 0 and missing objects as
     * null, so an absent "editReply" means create mode.
     */
    protected boolean readArguments(Bundle bundle) {
        this.inputType = bundle.getInt("inputType");
        this.parentReply = bundle.getParcelable("parentReply");
        this.editReply = bundle.getParcelable("editReply");
        this.resultImageWidth = bundle.getInt("resultImageWidth");
        this.flagInfo = bundle.getString("flagInfo");
        this.canChooseOriginalImg = bundle.getInt("canChooseOriginalImg");
        return true;
    }

    /**
     * Anchor view for the CloudDiskMenuPopup in showAttachMenu; it stays null if readArguments
     * returns false.
     */
    private View containerView;
    protected TopicReply parentReply;
    protected TopicReply editReply;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper, normally the
     * main thread.
     */
    Handler handler = new Handler();
    protected int resultImageWidth;
    protected String flagInfo;
    private int inputType;
    protected String draftKey;

    /**
     * Builds the editor fragment's arguments in one of four cases (edit or create, top-level or
     * reply to parentReply), then attaches the fragment. canChooseOriginalImg is added in every
     * case.
     */
    private void launchEditor() {
        Bundle args = new Bundle();
        args.putInt("inputType", inputType);
        args.putInt(FromConstants.EXTRA_FROM, sourceType);
        if (isEditMode()) {
            args.putString("hintText", "编辑" + editReply.getCreater_name() + "的回复");
            args.putString("historyText", editReply.getContent());
            // A null parentReply marks the main post; only that case sets isFromMain, and both
            // cases allow 9 images.
            if (parentReply == null) {//主贴
                int imageMaxCount = 9;
                args.putInt("imageMaxCount", imageMaxCount);
                args.putBoolean("isFromMain", true);
            } else {//回复
                int imageMaxCount = 9;
                args.putInt("imageMaxCount", imageMaxCount);
            }
            // Server images of the edited reply become ImageItems flagged fromServer with only
            // their URL. addImageParts later sends these as URLs instead of uploading files again.
            List<TopicImage> oldlist = editReply.getImg_data();
            if (oldlist != null && !oldlist.isEmpty()) {
                ArrayList<ImageItem> imglist = new ArrayList<ImageItem>();
                for (TopicImage imageItem : oldlist) {//话题图片转为可编辑的图片
                    ImageItem bitmap = new ImageItem();
                    bitmap.setFromServer(true);
                    bitmap.setImgUrl(imageItem.getImgUrl());
                    imglist.add(bitmap);
                }
                args.putParcelableArrayList("historyImages", imglist);//将话题图片传入编辑器
            }
        } else {
            // Create mode: a top-level reply's hint is one string resource followed by whatever
            // initLoadingViews returns, which subclasses can override; a nested reply's hint is a
            // resource string followed by the parent's creator name.
            if (parentReply == null) {
                int imageMaxCount = 9;
                args.putString("hintText", getString(com.elnoren.mobile.wenhuatongchuan.R.string.something_xuexitong_reply) + initLoadingViews());
                args.putInt("imageMaxCount", imageMaxCount);
                args.putBoolean("isFromMain", true);
            } else {
                int imageMaxCount = 9;
                args.putString("hintText", getString(com.elnoren.mobile.wenhuatongchuan.R.string.topiclist_code_Reply) + parentReply.getCreater_name());
                args.putInt("imageMaxCount", imageMaxCount);
            }
            // Drafts are restored only in create mode, so editing an existing reply always starts
            // from its server content.
            restoreDraft(args);
        }
        args.putInt("canChooseOriginalImg", canChooseOriginalImg);
        attachReplyFragment(args);
    }

    /**
     * Overridable suffix appended to the top-level hint in launchEditor; here it returns a notice
     * string resource.
     */
    protected String initLoadingViews() {
        return getString(com.elnoren.mobile.wenhuatongchuan.R.string.something_xuexitong_notice);
    }

    /**
     * 恢复已保存的回复草稿
     */
    private void restoreDraft(Bundle args) {
        // A blank draftKey turns off both restoring here and saving in onBeforeFinish.
        if (!StringUtils3.isBlank(draftKey)) {
            Map<String, String> fields = replyDao.getReplies(draftKey);
            if (fields != null) {
                args.putString("historyText", fields.get("replyContent"));
                String imagesJson = fields.get("images");
                if (!StringUtils3.isEmpty(imagesJson)) {
                    try {
                        ArrayList<ImageItem> imglist = new ArrayList<>();
                        List<String> sources = JsonParser.getGson().fromJson(imagesJson, new StringListTypeToken(this).getType());
                        if (sources != null && !sources.isEmpty()) {
                            for (String string : sources) {
                                if (!StringUtils3.isEmpty(string)) {
                                    ImageItem bitmap = new ImageItem();
                                    if (StringUtils3.isUrl(string)) {
                                        bitmap.setFromServer(true);
                                        bitmap.setImgUrl(string);
                                    } else {
                                        bitmap.setImagePath(string);
                                    }
                                    imglist.add(bitmap);
                                }
                            }
                            if (!imglist.isEmpty()) {
                                args.putParcelableArrayList("historyImages", imglist);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private ReplyDraftDao replyDao;

    @Override
    protected boolean isEditMode() {
        // Edit mode is defined entirely by whether readArguments found an "editReply"; every
        // create/edit branch in this class relies on it.
        return editReply != null;
    }

    protected UserInfo currentUser;

    /**
     * Read into the editor arguments under FromConstants.EXTRA_FROM; readArguments here does not
     * set it, so it stays 0 unless a subclass assigns it.
     */
    protected int sourceType;//来源类型

    @Override
    protected void onReplySubmitted(String content, String extra, List<AtToInfo> atToList,
                                    List<ImageItem> images, List<Attachment> attachmentList) {
        getContentView();
        // LoaderManager reuses an existing loader that has the same id, so the submit loader is
        // destroyed first and a new submission cannot be answered with a previous result.
        loaderManager.destroyLoader(LOADER_ID_SUBMIT);
        // The upload runs on its own new thread rather than the shared executor. It receives the
        // current images, text, extra, attachments and mentions at the moment of the call.
        Thread upload = new Thread(new NoteUploadRunnable(TopicReplyEditActivity.this, images, content, extra, attachmentList, atToList));
        upload.start();
    }

    /**
     * Loader callbacks for one submission; they hold the multipart entity to post and the text,
     * mentions and attachments needed to build the result once the server answers.
     */
    final class ReplyLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        List<Attachment> attachmentList;
        MultipartEntity entity;
        String replyText;
        List<AtToInfo> atToList;

        ReplyLoaderCallbacks(MultipartEntity entity, String content, List<AtToInfo> atToList, List<Attachment> attachmentList) {
            this.entity = entity;
            this.replyText = content;
            this.atToList = atToList;
            this.attachmentList = attachmentList;
        }

        @Override
        public void onLoadFinished(Loader loader, Object obj) {
            // Unchecked cast: the only loader this class creates is a DepDataLoader typed to
            // TData<ReplyResult>.
            TData<ReplyResult> result = (TData<ReplyResult>) obj;
            onReplyLoaded(loader, result);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            Loader loader = null;
            switch (id) {
                case LOADER_ID_SUBMIT:
                    // Every other id returns null, so these callbacks serve only LOADER_ID_SUBMIT.
                    loader = new DepDataLoader<TData<ReplyResult>>(TopicReplyEditActivity.this, args, entity, ReplyResult.class, false);
                    break;
                default:
                    break;
            }
            return loader;
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        /**
         * Success requires result == 1 and a non-null ReplyResult with a non-zero reply id. Result
         * 1 with no data or id 0 is reported as a publish error, and any other result shows the
         * server's error message or a fixed fallback message.
         */
        public void onReplyLoaded(Loader<TData<ReplyResult>> loader, TData<ReplyResult> data) {
            hideLoading();
            loaderManager.destroyLoader(LOADER_ID_SUBMIT);
            if (data.getResult() == 1) {//success
                // Clearing pendingRequestId happens as soon as the server reports success, before
                // the reply id is checked.
                pendingRequestId = null;
                if (data.getData() != null && data.getData().getReplyId() != 0) {
                    // In create mode the onSaveError override also deletes the draft, so a
                    // successful new reply leaves no saved draft behind.
                    onSaveError(data.getMsg());
                    // Red packet handling here runs only for new replies, and only when the single
                    // attachment is of type 19 and carries red packet data. A list with several
                    // attachments never triggers it. Edits handle it in onReplyEdited.
                    if (!isEditMode() && attachmentList != null && attachmentList.size() == 1) {
                        Attachment a = attachmentList.get(0);
                        if (a.getAttachmentType() == 19 && a.getAtt_red_packet() != null) {
                            AttRedPacket r = a.getAtt_red_packet();
                            onRedPacketAttached(r, data.getData());
                        }
                    }
                    // Runs on every successful reply, new or edited, before the activity finishes.
                    onAttachmentsReady(attachmentList);

                    if (!isEditMode()) {//如果是新建
                        onNewReplyPosted(data, replyText, atToList, attachmentList);
                    } else {
                        onReplyEdited(data, replyText, attachmentList);
                    }
                } else {
                    onPublishError("服务器未返回数据");
                }
            } else {
                String errorMsg = data.getErrorMsg();
                errorMsg = StringUtils3.isEmpty(errorMsg) ? "抱歉，回复发表失败~~(>_<)~~，请稍后再试" : errorMsg;
                onPublishError(errorMsg);
            }
        }
    }

    /**
     * 红包发放
     */
    protected abstract void onRedPacketAttached(AttRedPacket redPacket, ReplyResult data);

    protected abstract void onAttachmentsReady(List<Attachment> attachments);

    /**
     * Builds the new reply locally from the server's id, floor, images and mentions plus the local
     * text and current user, so the caller can insert it without reloading. The creation time is
     * the device clock, not a server time.
     */
    private void onNewReplyPosted(TData<ReplyResult> result, String replyText, List<AtToInfo> atToList, List<Attachment> attachmentList) {
        replyDao.deleteReply(draftKey);
        ReplyResult data = result.getData();
        //将话题回复添加到当前的话题列表
        TopicReply mData = new TopicReply();
        mData.setId(data.getReplyId());
        mData.setContent(replyText);
        mData.setCreate_time(System.currentTimeMillis());
        // The user id must be a decimal string; otherwise Integer.parseInt throws
        // NumberFormatException and no result is set.
        mData.setCreater_id(Integer.parseInt(currentUser.getId()));
        mData.setCreater_name(currentUser.getRealName());

        mData.setImg_data(data.getImg_data());
        mData.setAttachment(attachmentList);

        // Top-level replies take the avatar, floor, unit name and mention list from the server;
        // nested replies copy the mention list passed in from the editor instead.
        if (parentReply == null) {
            //添加创建者的头像地址
            mData.setPhoto(currentUser.getAvatarUrl());
            mData.setFloor(data.getFloor());
            mData.setCreaterFacility(SessionManager.getInstance(this).getCurrentUnit().getName());
            mData.setAtTo(data.getAtTo());
        } else {
            List<AtToInfo> listTo = new ArrayList<AtToInfo>();
            listTo.addAll(atToList);
            mData.setAtTo(listTo);
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("reply", mData);
        Bundle args = new Bundle();
        // resultStatus 1 and the raw JSON are sent only for new replies; onReplyEdited returns the
        // updated reply without this bundle.
        args.putInt("resultStatus", 1);
        args.putString("resultJson", result.getJson());
        resultIntent.putExtra("args", args);
        setResult(RESULT_OK, resultIntent);
        finish();
    }


    /**
     * Updates the reply being edited in place, using server values for images, update text and
     * mentions and local values for text and attachments. The same object is then returned as the
     * result.
     */
    private void onReplyEdited(TData<ReplyResult> result, String replyText, List<Attachment> attachmentList) {
        replyDao.deleteReply(draftKey);
        editReply.setContent(replyText);
        editReply.setImg_data(result.getData().getImg_data());
        editReply.setUpdateText(result.getData().getUpdateText());
        editReply.setAtTo(result.getData().getAtTo());
        editReply.setAttachment(attachmentList);
        ToastUtils.showToast(this, result.getMsg());
        // No isEditMode check is needed here because this method is reached only in edit mode; the
        // rule of a single attachment of type 19 with red packet data is the same one used for new
        // replies.
        if (attachmentList != null && attachmentList.size() == 1) {
            Attachment a = attachmentList.get(0);
            if (a.getAttachmentType() == 19 && a.getAtt_red_packet() != null) {
                AttRedPacket r = a.getAtt_red_packet();
                onRedPacketAttached(r, result.getData());
            }
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("reply", editReply);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onSaveError(String errorMsg) {
        super.onSaveError(errorMsg);
        // Edit mode never saves drafts, so there is nothing to delete there.
        if (!isEditMode()) {
            replyDao.deleteReply(draftKey);
        }
    }

    /**
     * Only LOADER_ID_DATA has a handler; results for any other id are dropped.
     */
    private void dispatchLoaderResult(int id, Result result) {
        switch (id) {
            case LOADER_ID_DATA:
                handleDataResult(result);
                break;
        }
    }

    /**
     * Expects raw JSON whose "message" array lists attachments. They are merged into the current
     * attachments without duplicates, and the editor is resubmitted. Empty raw data only shows the
     * result's message.
     */
    private void handleDataResult(Result result) {
        if (result != null) {
            String json = result.getRawData();
            if (StringUtils3.isEmpty(json)) {
                ToastUtils.showToast(this, result.getMessage());
            } else {
                try {
                    JSONObject joMessage = new JSONObject(json);
                    Gson gson = JsonParser.getGson();
                    List<Attachment> list = gson.fromJson(joMessage.optJSONArray("message").toString(), new AttachmentListTypeToken(TopicReplyEditActivity.this).getType());
                    mergeAttachments(list);
                    // title is passed in the extra position, matching the order cacheSelection
                    // stores the editor values in.
                    onReplySubmitted(content, title, atToList, images, attachments);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Latest editor state stored by cacheSelection; pickers read it when they resubmit through
     * onReplySubmitted.
     */
    String title;
    String content;
    ArrayList<Attachment> attachments = new ArrayList<Attachment>();
    List<AtToInfo> atToList;

    private String photoFileName;
    private File photoFile;
    /**
     * Number of images: incremented for each camera shot and reset to the list size after an album
     * pick.
     */
    private int photoCount;
    private int canChooseOriginalImg;

    @Override
    protected void onImagesChanged(String content, List<ImageItem> images) {
        if (!isEditMode()) {
            cancelEdit();
        } else if (!StringUtils3.isEqual(content, editReply.getContent())) {
            showDiscardDialog();
        } else {
            List<ImageItem> origins = toImageItems(editReply.getImg_data());
            if (!isSameImages(images, origins)) {
                showDiscardDialog();
            } else {
                cancelEdit();
            }
        }
    }

    private void showDiscardDialog() {
        CustomerDialog dialog = new CustomerDialog(this);
        dialog.setMessage("亲，您真的要放弃此次编辑吗？");
        dialog.setNegativeButton("取消", new DismissDialogListener(this));
        dialog.setPositiveButton("确定", new DiscardConfirmListener(this));
        dialog.show();
    }

    @Override
    protected void onBeforeFinish(String content, String title, List<ImageItem> images) {
        // Drafts are kept only in create mode and only with a draftKey. An empty text with no
        // images deletes any old draft instead of storing an empty one.
        if (!isEditMode() && !StringUtils3.isBlank(draftKey)) {//只有在非修改状态下才记忆草稿
            if (StringUtils3.isEmpty(content) && images.isEmpty()) {
                replyDao.deleteReply(draftKey);
            } else {
                String imagesString = "";
                if (images != null && !images.isEmpty()) {
                    List<String> source = new ArrayList<String>();
                    // Server images are stored by URL and local images by path, which is the mixed
                    // list restoreDraft tells apart with StringUtils3.isUrl.
                    for (ImageItem imageItem : images) {
                        if (imageItem.isFromServer()) {
                            source.add(imageItem.getImgUrl());
                        } else {
                            source.add(imageItem.getImagePath());
                        }
                    }
                    if (!source.isEmpty()) {
                        imagesString = JsonParser.getGson().toJson(source);
                    }
                }
                replyDao.saveReply(draftKey, content, title, imagesString);
            }
        }
    }

    /**
     * Adds the whole attachment list as a single UTF-8 JSON string part named "attachment"; a null
     * or empty list adds nothing.
     */
    final void addAttachmentPart(MultipartEntity entity, List<Attachment> attachmentList) throws UnsupportedEncodingException {
        if (attachmentList != null && attachmentList.size() != 0) {
            Gson gson = JsonParser.getGson();
            String str = gson.toJson(attachmentList);
            entity.addPart("attachment", new StringBody(str, Charset.forName("UTF-8")));
        }
    }

    /**
     * 添加内容到参数中
     */
    void addTextParts(MultipartEntity entity, String replyText, String atTo) throws Exception {
        // The "content" part is always sent, as an empty string when the text is null. atTo and
        // flagInfo parts are added only when they are non-empty.
        String message = replyText != null ? replyText : "";
        StringBody sb = new StringBody(message, Charset.forName("UTF-8"));
        entity.addPart("content", sb);
        //atTo
        if (!StringUtils3.isEmpty(atTo)) {
            StringBody stringBody = new StringBody(atTo, Charset.forName("UTF-8"));
            entity.addPart("atTo", stringBody);
        }
        if (!StringUtils3.isEmpty(flagInfo)) {
            entity.addPart("flagInfo", new StringBody(flagInfo, Charset.forName("UTF-8")));
        }
    }

    /**
     * 上传图片
     */
    void addImageParts(MultipartEntity entity, List<ImageItem> images) throws Exception {
        String url = "";
        for (ImageItem imageItem : images) {
            if (imageItem.isFromServer()) {
                url += (imageItem.getImgUrl() + ";");
            } else {
                String path = "";
                // Unless the item asks for its original, the image is compressed first. A path
                // that is empty or whose file no longer exists is skipped with no error.
                if (imageItem.isUploadOriginal()) {
                    path = imageItem.getImagePath();
                } else {
                    path = ImageFileCompressor.compress(imageItem.getImagePath());
                }
                if (!StringUtils3.isEmpty(path) && new File(path).exists()) {
                    entity.addPart("files", new FileBody(new File(path)));
                }
            }
        }
        // With no server images the list becomes ";" and not empty. files_url is sent only in edit
        // mode.
        url = StringUtils3.isEmpty(url) ? ";" : url;
        if (isEditMode()) {
            StringBody sb = new StringBody(url, Charset.forName("UTF-8"));
            entity.addPart("files_url", sb);
        }
    }

    @Override
    public void onReplyPosted(String text, String extra, List<AtToInfo> atToList, List<ImageItem> images, List<Attachment> attachments) {
        cacheSelection(text, extra, atToList, images, attachments);
        openCamera();
    }

    @Override
    public void onTopicPosted(String text, String extra, List<AtToInfo> atToList, List<ImageItem> images, List<Attachment> attachments) {
        cacheSelection(text, extra, atToList, images, attachments);
        openAlbum();
    }

    @Override
    public void onDraftSaved(String text, String extra, List<AtToInfo> atToList, List<ImageItem> images, List<Attachment> attachments) {
        cacheSelection(text, extra, atToList, images, attachments);
        openNoteChooser();
    }

    @Override
    public void onTopicEdited(String text, String extra, List<AtToInfo> atToList, List<ImageItem> images, List<Attachment> attachments) {
        cacheSelection(text, extra, atToList, images, attachments);
        openResourcePicker();
    }

    @Override
    public void onReplyEdited(String text, String extra, List<AtToInfo> atToList, List<ImageItem> images, List<Attachment> attachments) {
        cacheSelection(text, extra, atToList, images, attachments);
        openFanYaWebApp();
    }

    @Override
    public void onNotePosted(String text, String extra, List<AtToInfo> atToList, List<ImageItem> images, List<Attachment> attachments) {
        // Only stores the editor state; no picker is opened.
        cacheSelection(text, extra, atToList, images, attachments);
    }

    @Override
    public void onAtMentioned(String text, String extra, List<AtToInfo> atToList, List<ImageItem> images, List<Attachment> attachments) {
    }

    @Override
    public void onAnswerPosted(String text, String extra, List<AtToInfo> atToList, List<ImageItem> images, List<Attachment> attachments) {
        cacheSelection(text, extra, atToList, images, attachments);
        openWebAppViewer();
    }

    @Override
    public void onAttachmentAdded(String text, String extra, List<AtToInfo> atToList, List<ImageItem> images, List<Attachment> attachments) {
        cacheSelection(text, extra, atToList, images, attachments);
        openRedPaperPicker();
    }

    @Override
    public void onAttachmentRemoved(String text, String extra, List<AtToInfo> atToList, List<ImageItem> images, List<Attachment> attachments) {
        cacheSelection(text, extra, atToList, images, attachments);
        registerBranchListener();
    }

    @Override
    public void onTopicDeleted(String text, String extra, List<AtToInfo> atToList, List<ImageItem> images, List<Attachment> attachments) {
        cacheSelection(text, extra, atToList, images, attachments);
        openAttachmentChooser();
    }

    @Override
    public void onTopicReported(String text, String extra, List<AtToInfo> atToList, List<ImageItem> images, List<Attachment> attachments) {
        cacheSelection(text, extra, atToList, images, attachments);
        showAttachMenu();
    }

    @Override
    public void onImageUploaded(String text, String extra, List<AtToInfo> atToList, List<ImageItem> images, List<Attachment> attachments) {
        cacheSelection(text, extra, atToList, images, attachments);
    }

    @Override
    public void onImageRemoved(String text, String extra, List<AtToInfo> atToList, List<ImageItem> images, List<Attachment> attachments) {
        cacheSelection(text, extra, atToList, images, attachments);
        openFilePicker();
    }

    /**
     * content and title are always replaced, but images, attachments and mentions are replaced
     * only when the new list is non-empty. For example, a call with an empty image list keeps the
     * previously selected images.
     */
    protected void cacheSelection(String content, String title, List<AtToInfo> atToList,
                                List<ImageItem> images, List<Attachment> attachments) {
        this.content = content;
        this.title = title;
        if (images != null && !images.isEmpty()) {
            // The list is cleared and refilled instead of replaced, because the same list object
            // is passed to AlbumActivity and to onReplySubmitted.
            this.images.clear();
            this.images.addAll(images);
        }
        if (attachments != null && !attachments.isEmpty()) {
            this.attachments.clear();
            this.attachments.addAll(attachments);
        }
        if (atToList != null && !atToList.isEmpty()) {
            this.atToList = new ArrayList<AtToInfo>(atToList);
        }
    }

    /* ********************************************* 概念分割线，以上事件处理，以下具体实现 ********************************************* */
    private GroupSelector.SelectedGroupsListener branchListener = new GroupListCallback2(this);


    protected void openFilePicker() {
        startFilePicker();
    }

    /**
     * The result arrives as REQUEST_CLOUD_FILE and is handled by addAttachment in
     * onActivityResult.
     */
    private void startFilePicker() {
        Intent i = new Intent(TopicReplyEditActivity.this, VoiceRecordFragment.class);
        startFragmentForResult(i, REQUEST_CLOUD_FILE);
    }

    /**
     * Cleared when a submission succeeds; nothing shown here assigns it.
     */
    protected UUID pendingRequestId;
    ArrayList<ImageItem> images = new ArrayList<ImageItem>();// 已选择的图片文件
    private int maxImageCount = 9;


    /**
     * Needs mounted external storage, otherwise it only shows a toast. The photo goes to
     * AppPaths.APP_DIR/topicimg under a name built from the date, a space and the time to the
     * second, so two shots in the same second get the same file name.
     */
    private void openCamera() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToast(this, com.elnoren.mobile.wenhuatongchuan.R.string.msg_no_sdcard);
            return;
        }
        final File dir = new File(AppPaths.APP_DIR + "/topicimg/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFileName = new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date()) + ".jpg";
        photoFile = new File(dir, photoFileName);
        // photoFile is kept in a field because the camera returns nothing useful in its result
        // intent; onActivityResult reads the photo's path from this field.
        final Uri uri = Uri.fromFile(photoFile);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openAlbum() {
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);
        // The current selection is sent so the album can show it. The returned "selectedBmp" list
        // is appended to images.
        intent.putExtra("selectedBmp", images); // 将已选择的图片集合传递过去
        intent.putExtra("canChooseOriginalImg", canChooseOriginalImg); // 是否可以选择原图上传
        intent.putExtra("imgMaxSize", maxImageCount); // 图片最大数量选择
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    private void openNoteChooser() {
        Intent data = new Intent(this, NoteListFragment.class);
        data.putExtra("choiceModel", true);
        startFragmentForResult(data, REQUEST_NOTE);
    }

    protected abstract String getTitleText();

    /** The URL the reply is posted to; the note editor gives it as its getTitleText. */
    protected String getRequestUrl() {
        return getTitleText();
    }

    private void openResourcePicker() {
        Intent i = ResourceSelectorFragment.createIntent(this, ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
        if (i != null) {
            startActivityForResult(i, REQUEST_RESOURCE);
        }
    }

    /**
     * The popup is anchored to containerView, and its choices are reported to a
     * NoteCallbackAdapter.
     */
    private void showAttachMenu() {
        CloudDiskMenuPopup menu = new CloudDiskMenuPopup(this, containerView);
        menu.show();
        menu.setListener(new NoteCallbackAdapter(this));
    }

    /**
     * Opens the cloud disk in edit mode; its "selectedCloudList" result is converted by
     * toCloudAttachments.
     */
    final void openCloudDiskPicker() {
        Intent intent = new Intent(TopicReplyEditActivity.this, CloudDisk1Activity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("editMode", true);
        intent.putExtra("args", bundle);
        startActivityForResult(intent, REQUEST_CLOUD_DISK);
    }

    final void openWebViewer() {
        WebViewerParams wp = new WebViewerParams();
        // The viewer's "value" result is parsed by CloudDiskUtils.parseCloudDiskFiles in the
        // REQUEST_WEB_VIEWER branch.
        String uploadKeyUrl = ApiUrls.uploadKeyUrl();
        wp.setUrl(uploadKeyUrl);
        wp.setUseClientTool(1);
        final Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", wp);
        startActivityForResult(intent, REQUEST_WEB_VIEWER);
    }

    private void openCloudDiskManager() {
        Intent intent = new Intent(TopicReplyEditActivity.this, CloudDisk1Activity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("editMode", true);
        intent.putExtra("args", bundle);
        startActivityForResult(intent, REQUEST_CLOUD_DISK);
    }

    /**
     * Shares REQUEST_WEB_APP with openWebAppViewer, so both results are read the same way, as an
     * "attachmentList" extra.
     */
    private void openFanYaWebApp() {
        WebViewerParams params = new WebViewerParams();
        String url = ApiUrls.getFanYaAttachmentUrl(this, 6);
        params.setUrl(url);
        String postData = buildPostData();
        params.setPostData(postData);
        params.setUseClientTool(2);
        Intent intent = new Intent(this, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_APP);
    }

    private void openWebAppViewer() {
        WebViewerParams params = new WebViewerParams();
        String url = ApiUrls.getWebAppAttachmentUrl(this, 5);
        params.setUrl(url);
        params.setUseClientTool(1);
        String postData = buildPostData();
        params.setPostData(postData);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_APP);
    }

    private void openRedPaperPicker() {
        Intent openIntent = new Intent(this, CreateRedPacketFragment.class);
        RedPaperParam param = new RedPaperParam();
        // The attachment returned under REQUEST_RED_PAPER is merged as a one-item list.
        param.setStype("3");
        openIntent.putExtra("attachs", param);
        openIntent.putExtra(FromConstants.EXTRA_FROM, FromConstants.FROM_REPLY);
        startFragmentForResult(openIntent, REQUEST_RED_PAPER);
    }

    /**
     * The listener is set on the GroupSelector singleton before it starts, and onDestroy clears
     * it.
     */
    private void registerBranchListener() {
        GroupSelector.getInstance().setListener(branchListener);
        GroupSelector.start(this);
    }

    private void openAttachmentChooser() {
        Intent data = new Intent(this, ForwardSelectFragment.class);
        Bundle bundle = new Bundle();
        // A copy of the current attachments is sent; the chooser answers with ConversationInfo
        // items under "selectedItems".
        ArrayList<Attachment> objList = new ArrayList<Attachment>();
        objList.addAll(attachments);
        bundle.putParcelableArrayList("attachmentList", objList);
        data.putExtras(bundle);
        startFragmentForResult(data, REQUEST_ATTACHMENTS);
    }

    /**
     * Returns the form string data={"general":0}; if building the JSON throws, it returns an empty
     * string.
     */
    protected String buildPostData() {
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("general", 0);
            data = "data=" + jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 接收附件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch that accepts a result merges it into the shared fields and calls
        // onReplySubmitted with the cached text, except REQUEST_WEB_VIEWER, which only merges.
        if (requestCode == REQUEST_CAMERA) {//图片上传--指定返回值
            if (resultCode == RESULT_OK) {
                ImageItem imageItem = new ImageItem();
                // Relies on photoFile set by openCamera; a camera result without a prior
                // openCamera call in this instance would find it null.
                imageItem.setImagePath(photoFile.getPath());
                images.add(imageItem);
                photoCount++;
                onReplySubmitted(content, title, atToList, images, attachments);
            }
        } else if (requestCode == REQUEST_ALBUM) {//图片上传--指定返回值
            if (resultCode == RESULT_OK) {
                // The selection is appended to images, which already holds the list that was
                // passed into the album.
                List<ImageItem> selected = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                if (selected != null) {
                    images.addAll(selected);
                    photoCount = images.size();
                    onReplySubmitted(content, title, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_NOTE) {//笔记上传--指定返回值
            if (resultCode == RESULT_OK) {
                ArrayList<Note> listNotes = data.getParcelableArrayListExtra("listSelectedNote");
                ArrayList<NoteBook> listNotesBook = data.getParcelableArrayListExtra("listSelectedNoteBook");
                // Resubmits only if notes or notebooks were actually chosen, so an empty selection
                // leaves the editor untouched.
                boolean dataChanged = false;
                if (listNotes != null && !listNotes.isEmpty()) {
                    mergeAttachments(toNoteAttachments(listNotes));
                    dataChanged = true;
                }
                if (listNotesBook != null && !listNotesBook.isEmpty()) {
                    mergeAttachments(toNoteBookAttachments(listNotesBook));
                    dataChanged = true;
                }
                if (dataChanged) {
                    onReplySubmitted(content, title, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_RESOURCE) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle result = data.getBundleExtra("data");
                if (result != null) {
                    ArrayList<Resource> listSelectedResource = result.getParcelableArrayList("selectedResource");
                    if (listSelectedResource != null && !listSelectedResource.isEmpty()) {
                        mergeAttachments(toResourceAttachments((listSelectedResource)));
                        onReplySubmitted(content, title, atToList, images, attachments);
                    }
                }
            }
        } else if (requestCode == REQUEST_WEB_APP) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<Attachment> attachmentList = data.getParcelableArrayListExtra("attachmentList");
                if (attachmentList != null) {
                    mergeAttachments(attachmentList);
                    onReplySubmitted(content, title, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_RED_PAPER) {
            if (resultCode == RESULT_OK && data != null) {
                Attachment attachment = data.getParcelableExtra("attachment");
                if (attachment != null) {
                    ArrayList<Attachment> list = new ArrayList<Attachment>();
                    list.add(attachment);
                    mergeAttachments(list);
                    onReplySubmitted(content, title, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_ATTACHMENTS) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<ConversationInfo> infos = data.getParcelableArrayListExtra("selectedItems");
                if (infos != null) {
                    mergeAttachments(toConversationAttachments(infos));
                    onReplySubmitted(content, title, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_CLOUD_DISK) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle result = data.getBundleExtra("data");
                if (result != null) {
                    ArrayList<ForwardCloudFile> list = result.getParcelableArrayList("selectedCloudList");
                    if (list != null) {
                        mergeAttachments(toCloudAttachments(list));
                        onReplySubmitted(content, title, atToList, images, attachments);
                    }
                }
            }
        } else if (requestCode == REQUEST_WEB_VIEWER) {
            if (resultCode == RESULT_OK && data != null) {
                String value = data.getStringExtra("value");
                UserInfo user = SessionManager.getInstance(this).getCurrentUser();
                ArrayList<ForwardCloudFile> files = CloudDiskUtils.parseCloudDiskFiles(value, user);
                // Parsed files are merged without calling onReplySubmitted.
                if (files != null) {
                    mergeAttachments(toCloudAttachments(files));
                }
            }
        } else if (requestCode == REQUEST_IGNORED) {
            // 不处理
        } else if (requestCode == REQUEST_CLOUD_FILE) {
            if (resultCode == RESULT_OK && data != null) {
                Attachment attachment = data.getParcelableExtra("attachment");
                // addAttachment accepts null, but onReplySubmitted is still called afterwards.
                addAttachment(attachment);
                onReplySubmitted(content, title, atToList, images, attachments);
            }
        }
    }

    /**
     * The attachment goes through inputHelper first; only a non-null attachment is copied from the
     * helper's list into attachments, and then the helper is cleared for the next pick.
     */
    private void addAttachment(Attachment attachment) {
        inputHelper.addAttachment(attachment, new ReplyAttachmentCallback(this));
        if (attachment != null) {
            mergeAttachments((List) inputHelper.getAttachmentList());
            inputHelper.clear();
        }
    }

    /**
     * Removes from the incoming list every item for which an existing attachment's compareTo
     * returns true, then appends the rest. For example, existing [A, B] and incoming [B2, C] with
     * B matching B2 give [A, B, C]. The incoming list is modified, so it must be mutable.
     */
    public void mergeAttachments(List<Attachment> list) {
        Iterator<Attachment> iterator = list.iterator();
        Attachment a;
        while (iterator.hasNext()) {
            a = iterator.next();
            for (Attachment attachment : attachments) {
                if (attachment.compareTo(a)) {
                    iterator.remove();
                    break;
                }
            }
        }
        attachments.addAll(list);
    }

    /**
     * 添加云盘文件
     */
    private List<Attachment> toCloudAttachments(ArrayList<ForwardCloudFile> infos) {
        List<Attachment> list = new ArrayList<Attachment>();
        for (ForwardCloudFile info : infos) {
            // The current user is read from the session for each file instead of once before the
            // loop.
            Attachment attachment = ForwardAttachments.buildCloudFileAttachment(info, SessionManager.getInstance(this).getCurrentUser());
            list.add(attachment);
        }
        return list;
    }

    /**
     * 添加会话
     */
    private List<Attachment> toConversationAttachments(ArrayList<ConversationInfo> infos) {
        List<Attachment> list = new ArrayList<Attachment>();
        for (ConversationInfo info : infos) {
            Attachment attachment = ForwardAttachments.buildConversationAttachment(info);
            list.add(attachment);
        }
        return list;
    }

    /**
     * 添加小组
     */
    List<Attachment> toGroupAttachments(ArrayList<Group> infos) {
        List<Attachment> list = new ArrayList<Attachment>();
        for (Group info : infos) {
            Attachment attachment = ForwardAttachments.buildGroupAttachment(info);
            list.add(attachment);
        }
        return list;
    }

    /**
     * 添加笔记
     */
    private List<Attachment> toNoteAttachments(List<Note> infos) {
        List<Attachment> list = new ArrayList<Attachment>();
        UserInfo user = SessionManager.getInstance(this).getCurrentUser();
        for (Note info : infos) {
            Attachment attachment = ForwardAttachments.buildNoteAttachment(this, info, user);
            list.add(attachment);
        }
        return list;
    }

    /**
     * 添加笔记本
     */
    private List<Attachment> toNoteBookAttachments(List<NoteBook> infos) {
        List<Attachment> list = new ArrayList<Attachment>();
        for (NoteBook info : infos) {
            Attachment attachment = ForwardAttachments.buildNoteBookAttachment(info);
            list.add(attachment);
        }
        return list;
    }

    /**
     * 添加资源库文件
     */
    private List<Attachment> toResourceAttachments(List<Resource> infos) {
        List<Attachment> list = new ArrayList<Attachment>();
        UserInfo user = SessionManager.getInstance(this).getCurrentUser();
        for (Resource info : infos) {
            Attachment attachment = ForwardAttachments.buildResourceAttachment(info, user);
            // Resources that ForwardAttachments cannot convert come back null and are left out.
            if (attachment != null) {
                list.add(attachment);
            }
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        // Clears the listener set by registerBranchListener, so the GroupSelector singleton stops
        // calling back into this activity once it is gone.
        GroupSelector.getInstance().clearListener();
        super.onDestroy();
    }

    public class DataLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public void onLoadFinished(Loader loader, Object obj) {
            Result result = (Result) obj;
            handleLoadResult(loader, result);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // Ignores the id and always builds a DataLoader from args; the id only matters later,
            // in dispatchLoaderResult.
            return new DataLoader(TopicReplyEditActivity.this, args);
        }

        public void handleLoadResult(Loader<Result> loader, Result result) {
            // The loader is destroyed before its result is handled, so a later load with the same
            // id starts fresh instead of returning this result again.
            loaderManager.destroyLoader(loader.getId());
            dispatchLoaderResult(loader.getId(), result);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }
}
