/*
 * Lets the user forward a topic, note, subject, course, cloud-disk file, group or ready-made
 * attachment list to one or more groups, with a title, text, up to nine images and extra
 * attachments. onCreate reads the launching bundle, builds the views and calls loadForwardContent,
 * which turns the source chosen by the "from" integer into the initial attachments. Pickers
 * started from the attach menu report back through onActivityResult, which adds images to
 * selectedImages or passes attachments to addAttachments, the one path that fills
 * selectedAttachments and redraws the attachment list. On send, buildForwardBundle copies the
 * launch arguments plus the edited text, images and attachments, and forwardToGroup hands that
 * bundle, the groups and their uuid map to ForwardHelper.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.fanya.common.model.AttCourse;
import com.elnoren.fanya.common.model.ForwardSetting;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.chat.ui.CreateRedPacketFragment;
import com.elnoren.mobile.chat.widget.ChatCourseAttachmentView2;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.group.AttGroup;
import com.elnoren.mobile.group.AttSubject;
import com.elnoren.mobile.group.AttTopic;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.AttachmentFactory;
import com.elnoren.mobile.group.ForwardFrom;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.SubjectSettings;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.widget.AttachMenu;
import com.elnoren.mobile.group.widget.TopicGridView;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.AttNote;
import com.elnoren.mobile.note.ContentItems;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.notify.widget.AttachmentView;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.cache.CachePaths;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.document.SerializedMap;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.SimpleBitmapDisplayer;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForwardToGroupEditorActivity extends SwipeBackBaseActivity {
    private final static int REQUEST_CAMERA = 65313;
    private final static int REQUEST_ALBUM = 65314;
    private final static int REQUEST_PICK_IMAGE = 65315;
    public final static int REQUEST_WEB_ATTACHMENT = 65316;
    public final static int REQUEST_SELECT_NOTE = 65317;
    public static final int REQUEST_RESOURCE_SELECT = 65319;
    private final static int REQUEST_TOPIC_WEB = 65320;
    private final static int REQUEST_FRAGMENT_ATTACH = 61217;

    /**
     * Image count shared by every instance because it is static; the grid adapter reads it for its
     * size, onActivityResult keeps it equal to selectedImages.size(), and onDestroy resets it to
     * zero so the next editor starts empty.
     */
    static int imageCount = 0;

    /**
     * Target file of the pending camera capture; kept across recreation through
     * onSaveInstanceState so the REQUEST_CAMERA result can still find the photo.
     */
    private File cameraImageFile;
    private String cameraImageName;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    AttachMenu attachMenu;

    private Button leftButton;
    protected TextView titleView;
    protected Button sendButton;

    protected EditText titleEdit;
    protected EditText contentEdit;
    protected LinearLayout bottomLayout;
    protected Bundle arguments;
    /**
     * Target groups, filled either from the "groups" list or, failing that, from the single
     * "group" argument in onCreate.
     */
    private ArrayList<Group> groups;
    /**
     * Map from group id to uuid, passed as a plain map to ForwardHelper.forwardToGroups alongside
     * the groups.
     */
    protected SerializedMap uuidMap;
    /**
     * Source selector read from the "from" argument; loadForwardContent branches on it to decide
     * which bundle keys to read and what attachment type to build.
     */
    protected int fromType;
    /**
     * Attachments derived from the forwarded source; they reach the send bundle only through
     * addAttachments, which copies them into selectedAttachments.
     */
    protected ArrayList<Attachment> attachments;

    View loadingView;

    TopicGridView imageGridView;
    LinearLayout attachmentLayout;

    private TextView operaPanelView;

    PopupWindow menuPopup;

    private View menuContainer;

    View menuView;
    private View contentView;

    /**
     * Images chosen for the post, in grid order; replaced wholesale by album results and appended
     * to by camera results.
     */
    ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();
    /**
     * Upper bound on images, passed to the album picker as "imgMaxSize".
     */
    int maxImageCount = 9;

    /**
     * Created while the activity is constructed, so posted tasks run on the UI thread.
     */
    private Handler handler = new Handler();
    private List<ChatItem> toolbarItems;

    boolean isMenuDismissing = false;
    /**
     * Set to false after the first time a recycled grid cell at position 0 has its bitmap cleared,
     * so that clearing happens once per instance.
     */
    private boolean firstImageLoad = true;

    /**
     * Attachments that will be sent; only addAttachments adds to it, and it is what both the send
     * bundle and the ForwardFrom object receive.
     */
    protected ArrayList<Attachment> selectedAttachments = new ArrayList<Attachment>();

    protected ForwardHelper.ForwardListener forwardCallback = new ForwardListenerAdapter(this);

    /**
     * Sets up the editor from the Intent's "args" bundle and finishes at once when no usable
     * target is present. Two launch forms are accepted: a "groups" list with a "uuids" map, or one
     * "group" with one "uuid". The single form is wrapped so later code sees one shape; for a
     * group with id "g1" and uuid "u1", groups becomes [g1] and uuidMap becomes {"g1" → "u1"}.
     * Only after hasInvalidArgs passes are the views built and the forwarded content loaded, so
     * both always run with a non-empty group list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_to_group_editor);

        // This is the attached content root of the window.
        // It is only used as the anchor for attachMenu.show and menuPopup.showAtLocation.
        contentView = findViewById(android.R.id.content);
        // Restores the pending camera path before anything else, since a capture result can arrive
        // right after recreation.
        if (savedInstanceState != null && savedInstanceState.getString("cameraImageFile") != null) {
            cameraImageFile = new File(savedInstanceState.getString("cameraImageFile"));
        }

        arguments = getIntent().getBundleExtra("args");

        if (arguments == null) {
            finish();
            return;
        }
        groups = arguments.getParcelableArrayList("groups");
        uuidMap = (SerializedMap) arguments.getSerializable("uuids");

        // The single-group fallback is tried only when the list form is absent or empty; a uuidMap
        // read from "uuids" is replaced here.
        if (groups == null || groups.isEmpty()) {
            Group group = arguments.getParcelable("group");
            String uuid = arguments.getString("uuid");
            if (group != null && uuid != null) {
                groups = new ArrayList<Group>();
                groups.add(group);
                Map<String, String> map = new HashMap<String, String>();
                map.put(group.getId(), uuid);
                uuidMap = new SerializedMap<String, String>(map);
            }
        }

        if (hasInvalidArgs()) {
            finish();
            return;
        }

        // Read after validation; a missing "from" key yields 0, which loadForwardContent treats as
        // having no forwarded content.
        fromType = arguments.getInt("from");

        initViews();
        loadForwardContent();
    }

    protected void hideBottomBar() {
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * True when there is no target to forward to: no groups, an empty list, or no uuid map.
     */
    protected boolean hasInvalidArgs() {
        return groups == null || uuidMap == null || groups.isEmpty();
    }

    /**
     * Binds the header, editors, image grid and bottom bar and wires their click listeners;
     * loadForwardContent writes into titleEdit, contentEdit and attachmentLayout, so this must run
     * first.
     */
    protected void initViews() {
        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(new BackClickListener2(this));

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText("转发话题");

        sendButton = (Button) findViewById(R.id.btnRight);
        sendButton.setText("发表");
        sendButton.setTextColor(Color.parseColor("#FF333333"));
        sendButton.setOnClickListener(new ButtonClickListener(this));

        sendButton.setVisibility(View.VISIBLE);

        titleEdit = (EditText) findViewById(R.id.etTitle);
        contentEdit = (EditText) findViewById(R.id.etContent);

        loadingView = findViewById(R.id.viewLoading);

        operaPanelView = (TextView) findViewById(R.id.btnOperaPanel);
        operaPanelView.setOnClickListener(new SubmitClickListener(this));

        imageGridView = (TopicGridView) findViewById(R.id.imgGridView);
        GridImageAdapter adapter = new GridImageAdapter(this);
        // The adapter reads selectedImages and imageCount from this activity, so the grid always
        // shows the current selection after refreshChildren.
        imageGridView.setAdpter(adapter);
        imageGridView.setOnItemClickListener(new ImageClickListener2(this));
        imageGridView.setOnItemLongClickListener(new ImageLongClickListener(this));

        attachmentLayout = (LinearLayout) findViewById(R.id.ll_attachment);

        bottomLayout = (LinearLayout) findViewById(R.id.llBottom);
        bottomLayout.setVisibility(View.VISIBLE);
        // The slide animations are shared with showMenu, which plays them on the attach menu
        // panel.
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
    }

    /**
     * Turns the forwarded source into the initial attachment list and prefilled text, branching on
     * fromType. Unknown types, and sources whose bundle key is missing, hide the attachment area
     * and return. When a branch leaves attachments null or empty (for example when parsing throws
     * and is caught), the method returns without calling addAttachments, so nothing is
     * preselected. Otherwise the area is shown and the list is merged into selectedAttachments.
     */
    protected void loadForwardContent() {
        // Topic source: a topic that already carries attachments is forwarded as those attachments
        // plus quoted text; any other topic is wrapped whole as a single topic attachment of type
        // 1.
        if (fromType == 1) {
            Topic topic = arguments.getParcelable("topic");
            if (topic.getAttachment() != null && !topic.getAttachment().isEmpty()) {
                attachments = (ArrayList<Attachment>) topic.getAttachment();

                titleEdit.setText(topic.getTitle());

                // Quotes the original author, giving "//name：" followed by the topic text when
                // there is any.
                String content = "//" + topic.getCreaterName() + "：";
                if (!StringUtils3.isEmpty(topic.getTopicBody().getText_content())) {
                    content += topic.getTopicBody().getText_content();
                }
                contentEdit.setText(content);
                // Focuses the content box with the cursor at position 0, so new text goes in front
                // of the quoted part.
                contentEdit.requestFocus();
                contentEdit.setSelection(0);
            } else {
                AttGroup attGroup = new AttGroup();
                Group group = topic.getGroup();
                attGroup.setId(group.getId());
                attGroup.setBbsId(group.getBbsid());
                attGroup.setName(group.getName());
                List<String> avatars = new ArrayList<String>();
                // Avatar choice: the group logo URL if present and non-empty, otherwise all member
                // photos; when neither exists, no avatars are set.
                if (group.getLogo_img() != null) {
                    String avatar = group.getLogo_img().getImgUrl();
                    if (!StringUtils3.isEmpty(avatar)) {
                        avatars.add(avatar);
                    }
                }
                if (avatars.isEmpty()) {
                    List<String> mem_img = group.getPhotoList();
                    if (mem_img != null && !mem_img.isEmpty()) {
                        avatars.addAll(mem_img);
                    }
                }
                if (!avatars.isEmpty()) {
                    attGroup.setAvatars(avatars);
                }
                attGroup.setCreatorId(group.getCreaterId());
                attGroup.setCreatorName(group.getCreateRealName());
                attGroup.setCreateTime(group.getCreateTime());

                AttTopic attTopic = new AttTopic();
                attTopic.setAtt_group(attGroup);
                attTopic.setCreatorId("" + topic.getTopicBody().getCreaterId());
                attTopic.setCreatorName(topic.getTopicBody().getCreaterName());
                if (!StringUtils3.isEmpty(topic.getTopicBody().getPhoto())) {
                    attTopic.setCreatorAvatar(topic.getTopicBody().getPhoto());
                }
                if (!StringUtils3.isEmpty(topic.getTopicBody().getCreaterFacility())) {
                    attTopic.setCreatorOrganization(topic.getTopicBody().getCreaterFacility());
                }
                attTopic.setCreateTime(topic.getTopicBody().getCreate_time());
                attTopic.setId(topic.getTopicBody().getId());
                // The title and content are copied only when the topic's own title or content is
                // non-blank, and the values come from the topic body.
                if (!StringUtils3.isBlank(topic.getTitle())) {
                    attTopic.setTitle(topic.getTopicBody().getTitle());
                }
                if (!StringUtils3.isBlank(topic.getContent())) {
                    attTopic.setContent(topic.getTopicBody().getText_content());
                }

                List<String> images = new ArrayList<String>();
                List<TopicImage> topicImages = topic.getTopicBody().getImg_data();
                if (topicImages != null && !topicImages.isEmpty()) {
                    for (TopicImage topicImage : topicImages) {
                        images.add(topicImage.getImgUrl());
                    }
                }
                if (!images.isEmpty()) {
                    attTopic.setImages(images);
                }

                attachments = new ArrayList<Attachment>();
                Attachment attachment = new Attachment();
                attachment.setAttachmentType(1);
                attachment.setAtt_topic(attTopic);
                attachments.add(attachment);

                titleEdit.requestFocus();
            }
        } else if (fromType == 3 || fromType == 4 || fromType == 5 || fromType == 6) {
            String objJson = arguments.getString("subjectForwardInfo");
            if (StringUtils3.isEmpty(objJson)) {
                attachmentLayout.setVisibility(View.GONE);
                return;
            }
            try {
                JSONObject json = new JSONObject(objJson);

                String cataid = json.optString("cataid");
                JSONObject info = json.optJSONObject("quoteInfo");
                JSONObject settingsJson = json.optJSONObject("content");

                AttSubject subject = new AttSubject();
                subject.setUnifiedCateID(cataid);
                subject.setCategory(info.optInt("transferType"));
                subject.setCategoryName(info.optString("transferTypeTitle"));
                if (subject.getCategory() == 0) {
                    subject.setSubjectLogo(info.optString("transferLogo"));
                    subject.setSubjectTitle(info.optString("transferTitle"));
                    subject.setSubjectDescription(info.optString("transferDescription"));
                    subject.setSubjectLink(info.optString("transferLink"));
                } else if (subject.getCategory() == 1) {
                    subject.setSubjectTitle(info.optString("transferTitle"));
                    subject.setChapterLogo(info.optString("transferLogo"));
                    subject.setChapterTitle(info.optString("transferDescription"));
                    subject.setChapterDescription(info.optString("transferContent"));
                    subject.setChapterLink(info.optString("transferDescriptionLink"));
                } else {
                    attachmentLayout.setVisibility(View.GONE);
                    return;
                }
                // "content" becomes the subject settings; if it or "quoteInfo" is absent, the
                // resulting exception is caught below and no attachment is built.
                SubjectSettings settings = JsonParser.getInstance().fromJson(settingsJson.toString(),
                        SubjectSettings.class);
                subject.setSettings(settings);

                attachments = new ArrayList<Attachment>();
                Attachment attachment = new Attachment();
                // The attachment type is the fromType itself (3 to 6), so the kind of subject
                // survives into the attachment.
                attachment.setAttachmentType(fromType);
                attachment.setAtt_subject(subject);
                attachments.add(attachment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fromType == 2) {
            NoteInfo noteInfo = arguments.getParcelable("noteInfo");
            if (noteInfo.getType() > 0) {
                if (noteInfo.getAttachment() != null && !noteInfo.getAttachment().isEmpty()) {
                    attachments = noteInfo.getAttachment();
                }

                titleEdit.setText(noteInfo.getTitle());

                String content = "//" + noteInfo.getCreaterName() + "：";
                if (!StringUtils3.isEmpty(noteInfo.getContent())) {
                    content += noteInfo.getContent();
                }
                contentEdit.setText(content);
                contentEdit.requestFocus();
                contentEdit.setSelection(0);
            } else {
                AttNote attNote = new AttNote();
                attNote.setCreatorId(noteInfo.getCreaterId());
                attNote.setCreatorName(noteInfo.getCreaterName());
                attNote.setCid(noteInfo.getCid());
                attNote.setTitle(noteInfo.getTitle());
                attNote.setContentTxt(noteInfo.getContent());
                attNote.setCreateTime(noteInfo.getUpdateTime());
                attNote.setCreatorAvatar(noteInfo.getCreaterPic());

                ContentItems contentItems = new ContentItems(this);
                contentItems.setContentText(noteInfo.getContent());
                // Each image with a non-blank thumbnail sets a new one-element list, so attNote
                // keeps only the last such thumbnail.
                for (NoteImage noteImage : contentItems.getAllNoteImages()) {
                    if (!StringUtils3.isBlank(noteImage.getLitimg())) {
                        ArrayList<String> images = new ArrayList<String>();
                        images.add(noteImage.getLitimg());
                        attNote.setImages(images);
                    }
                }
                // Overwrites the content set above with the text-only content worked out by
                // ContentItems.
                attNote.setContentTxt(contentItems.getTxtContentText());

                attachments = new ArrayList<Attachment>();
                Attachment attachment = new Attachment();
                attachment.setAttachmentType(2);
                attachment.setAtt_note(attNote);
                attachments.add(attachment);

                titleEdit.requestFocus();
            }
        } else if (fromType == 8 || fromType == 9) {
            attachments = arguments.getParcelableArrayList("attachmentList");
        } else if (fromType == 11) {
            attachments = arguments.getParcelableArrayList("attachmentList");
        } else if (fromType == 17) {
            String data = arguments.getString("course");
            if (StringUtils3.isEmpty(data)) {
                attachmentLayout.setVisibility(View.GONE);
                return;
            }
            try {
                JSONObject forwardJson = new JSONObject(data);
                AttCourse attCourse = new AttCourse();
                JSONObject content = forwardJson.optJSONObject("content");
                attCourse.setforwardCourse(JsonParser.getInstance().fromJson(content.toString(), ForwardSetting.class));
                attCourse.setKnowledgeId(content.optString("chapterid"));
                JSONObject quoteInfo = forwardJson.optJSONObject("quoteInfo");
                attCourse.setKnowledgeLabel(quoteInfo.optString("transferDescription"));
                attCourse.setKnowledgeLogo(quoteInfo.optString("transferLogo"));
                attCourse.setKnowledgeUrl(quoteInfo.optString("transferDescriptionLink"));
                attCourse.setKnowledgeContent(quoteInfo.optString("transferContent"));
                attCourse.setCourseName(quoteInfo.optString("transferTitle"));
                attachments = new ArrayList<Attachment>();
                Attachment attachment = new Attachment();
                attachment.setAttachmentType(17);
                attachment.setAtt_course(attCourse);
                attachments.add(attachment);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (fromType == 18) {
            // Cloud-disk source: the file and its path, tab, user and catalogue extras are all
            // passed to AttachmentFactory, which may return several attachments.
            CloudDiskFile cloudDiskFile = arguments.getParcelable("cloudDiskFile");
            if (cloudDiskFile == null) {
                attachmentLayout.setVisibility(View.GONE);
                return;
            }
            String cloudPath = (String) arguments.get("cloudPath");
            String cloudTab = (String) arguments.get("author");
            String userName = (String) arguments.get("uid");

            String cataId = (String) arguments.get("id");
            String cataPath = (String) arguments.get("infoJsonStr");
            attachments = new ArrayList<Attachment>();

            List<Attachment> cloudAttachments = AttachmentFactory.fromCloudDiskFile(this, cloudDiskFile, cloudPath,
                    cloudTab, userName, cataId, cataPath);
            attachments.addAll(cloudAttachments);
        } else if (fromType == 7) {
            // Group source: the group itself becomes the attachment list through
            // AttachmentFactory.
            Group group = arguments.getParcelable("group");
            if (group == null) {
                attachmentLayout.setVisibility(View.GONE);
                return;
            }
            attachments = new ArrayList<Attachment>();
            List<Attachment> groupAttachments = AttachmentFactory.fromGroup(group);
            attachments.addAll(groupAttachments);
        } else {
            attachmentLayout.setVisibility(View.GONE);
            return;
        }

        // Reached by every branch that did not return early; an empty list leaves the attachment
        // area as the branch left it.
        if (attachments == null || attachments.isEmpty()) {
            return;
        }

        attachmentLayout.setVisibility(View.VISIBLE);
        addAttachments(attachments);
    }

    /**
     * Sends the post. buildForwardBundle returns null for a fast repeated click, and then nothing
     * happens. The ForwardFrom taken from the bundle gets the same selectedAttachments as the
     * "attachment" key before ForwardHelper is created, and results come back through
     * forwardCallback.
     */
    protected void forwardToGroup() {
        Bundle args = buildForwardBundle();
        if (args != null) {
            ForwardFrom from = args.getParcelable("forwardFrom");
            from.setAttachment(selectedAttachments);
            ForwardHelper forwardHelper = new ForwardHelper(this, args);
            forwardHelper.setListener(forwardCallback);
            forwardHelper.forwardToGroups(groups, uuidMap.getMap());
        }
    }

    /**
     * Builds the request from a clone of the launch arguments, so the stored arguments never
     * receive the edited values. Title and content are trimmed; images and attachments are the
     * live selection lists.
     */
    protected Bundle buildForwardBundle() {
        if (CommonUtils.isFastClick()) {
            return null;
        }
        Bundle args = (Bundle) arguments.clone();
        String title = titleEdit.getText().toString().trim();
        if (fromType == 1 || fromType == 2 || fromType == 3 || fromType == 4 || fromType == 5 || fromType == 6) {
        } else if (fromType == 8) {
        }
        args.putString("title", title);

        String content = contentEdit.getText().toString().trim();
        args.putString("content", content);
        args.putParcelableArrayList("imgList", selectedImages);
        args.putParcelableArrayList("attachment", selectedAttachments);
        return args;
    }

    /**
     * Feeds the image grid from selectedImages, inflating one ImageView cell per image and loading
     * it through ImageLoader2.
     */
    public class GridImageAdapter implements TopicGridView.GridAdapter {
        LayoutInflater inflater;

        private ImageLoader2 imageLoader;
        private DisplayOptions displayOptions;

        public GridImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader2.getInstance();
            initImageLoader();
        }

        /**
         * RGB_565 decodes at 2 bytes per pixel instead of the default 4, halving bitmap memory for
         * a grid of up to nine images; memory and disk caching are both turned off for these
         * previews.
         */
        private void initImageLoader() {
            // 图片加载器的显示设置
            DisplayOptions.DisplayOptionsBuilder builder = new DisplayOptions.DisplayOptionsBuilder();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            displayOptions = builder.showImageOnFail(0)// 设置图片加载或解码过程中发生错误显示的图片
                    .displayer(new SimpleBitmapDisplayer(30))
                    .cacheInMemory(false).cacheOnDisk(false).decodingOptions(opts).build();
        }

        /**
         * Both branches of the conditional give imageCount, so the grid shows as many cells as
         * there are selected images.
         */
        @Override
        public int getCount() {
            return imageCount == maxImageCount ? maxImageCount : imageCount;
        }

        /**
         * Reuses the cell's ViewHolder when the view is recycled, then picks a URL for the image
         * at position and loads it. Server images prefer the locally cached copy; local images
         * prefer their thumbnail, falling back to the full image path when the thumbnail path is
         * empty or its file is gone.
         */
        @Override
        public View getView(View v, final int position) {
            ViewHolder holder = null;
            if (v == null) {
                holder = new ViewHolder();
                v = inflater.inflate(R.layout.item_topicimg_grid, null);
                holder.imageView = (ImageView) v.findViewById(R.id.item_grid_image);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
                // On the first recycled bind of position 0, the stale bitmap is cleared so the
                // previous image does not show while the new one loads.
                if (firstImageLoad && position == 0) {
                    holder.imageView.setImageBitmap(null);
                    firstImageLoad = false;
                }
            }
            String url;
            ImageItem imageItem = selectedImages.get(position);
            if (imageItem.isFromServer()) {
                String cachePath = CachePaths.getCachePath(imageItem.getImagePath());
                // 先缓存本地路径，然后网络路径
                if (!StringUtils2.isEmpty(cachePath)) {
                    File file = new File(cachePath);
                    if (!file.exists()) {
                        url = imageItem.getImagePath();
                    } else {
                        url = ("file://" + cachePath);
                    }
                } else {
                    url = cachePath;
                }
            } else {
                String path = imageItem.getThumbnailPath();
                if (StringUtils2.isEmpty(path)) {
                    path = imageItem.getImagePath();
                } else {
                    File file = new File(path);
                    if (!file.exists()) {
                        path = imageItem.getImagePath();
                    }
                }
                url = ("file://" + path);
            }
            imageLoader.displayImage(url, holder.imageView, displayOptions);
            holder.imageView.setBackgroundResource(R.drawable.ic_topic_image_border);
            return v;
        }

        public class ViewHolder {
            public ImageView imageView;
        }
    }

    /**
     * Shows a small "delete" popup above a grid image; RemoveImageClickListener2 receives the
     * popup and the position so it can act on that image and close the popup.
     */
    final void showDeletePopup(View anchorView, final int position) {
        View contentView = LayoutInflater.from(ForwardToGroupEditorActivity.this).inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) contentView.findViewById(R.id.llItems);

        PopupWindow removePopup = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        removePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        removePopup.setOutsideTouchable(true);

        Button btn = (Button) contentView.findViewById(R.id.btn);
        btn.setText("删除");
        btn.setOnClickListener(new RemoveImageClickListener2(this, removePopup, position));

        // Measures the unattached content with UNSPECIFIED specs, since its size is needed before
        // showing in order to work out the offsets.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        // Centres the popup over the anchor when the anchor is wider; for an anchor 200 px wide
        // and a popup 80 px wide, offsetX is (200 − 80) / 2 = 60, while a wider popup gets 0.
        int offsetX = anchorView.getWidth() > width ? (anchorView.getWidth() - width) / 2 : 0;
        // showAsDropDown places the popup under the anchor's bottom edge, so moving up by both
        // heights puts it just above the anchor; a 40 px popup on a 200 px anchor gives offsetY
        // −240.
        int offsetY = -height - anchorView.getHeight();
        removePopup.showAsDropDown(anchorView, offsetX, offsetY);
        WindowTracker.getInstance().onPopupShown(removePopup);
    }

    /**
     * Hides the soft keyboard using the window token of whichever view currently has focus.
     */
    final void hideKeyboard6() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Creates the attach menu on first use and reuses it afterwards, with PickerCallback receiving
     * the user's choice.
     */
    final void showAttachPopup() {
        if (attachMenu == null) {
            attachMenu = new AttachMenu(this);
            attachMenu.setListener(new PickerCallback(this));
        }
        attachMenu.showAt(contentView);
    }

    /**
     * Schedules DismissIfShowingTask on the UI thread after 210 ms.
     */
    final void hideMenuDelayed() {
        handler.postDelayed(new DismissIfShowingTask(this), 210);
    }

    /**
     * Toolbar entries in display order: picture, take photo, note, my, Q&A, live, sign-in and red
     * packet; AttachItemClickListener receives the grid position of the tapped entry.
     */
    protected List<ChatItem> buildToolbarItems() {
        List<ChatItem> items = new ArrayList<ChatItem>();
        items.add(new ChatItem(R.string.attach_picture, R.drawable.image_icon));
        items.add(new ChatItem(R.string.attach_take_pic, R.drawable.photograph_icon));
        items.add(new ChatItem(R.string.attach_note, R.drawable.item_chat_note));
        items.add(new ChatItem(R.string.attach_my, R.drawable.item_chat_my));
        items.add(new ChatItem(R.string.attach_qa, R.drawable.item_chat_qa));
        items.add(new ChatItem(R.string.attach_live, R.drawable.item_chat_live));
        items.add(new ChatItem(R.string.attach_sign_in, R.drawable.item_chat_sign_in));
        items.add(new ChatItem(R.string.attach_red_packet, R.drawable.item_chat_red_packet));
        return items;
    }

    /**
     * Builds the bottom attach panel as a full-width, wrap-height popup holding a grid of
     * buildToolbarItems; showMenu uses menuPopup and menuView, so this must have run before
     * showMenu is called.
     */
    final void initMenuPopup() {
        toolbarItems = buildToolbarItems();

        menuPopup = new PopupWindow(this);
        menuContainer = getLayoutInflater().inflate(R.layout.note_menu_layout, null);
        menuView = menuContainer.findViewById(R.id.rlmenu);

        GridView operaGv = (GridView) menuContainer.findViewById(R.id.gv_operation);
        TopicPanelAdapter menuAdapter = new TopicPanelAdapter(this, toolbarItems);
        operaGv.setAdapter(menuAdapter);
        operaGv.setOnItemClickListener(new AttachItemClickListener(this));

        View ivDis = menuContainer.findViewById(R.id.ivDis);
        ivDis.setOnClickListener(new ActionClickListener3(this));

        menuPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        menuPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable, focusable and outside-touchable together let a tap outside, or
        // back, close the popup.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setContentView(menuContainer);
    }

    /**
     * Shows the panel at the bottom of the content view and slides it in, or starts the slide-out
     * animation, whose PopupAnimationListener handles the end of the hide. Showing an already
     * visible panel does nothing, and a hide request while isMenuDismissing is true starts no
     * second slide-out.
     */
    void showMenu(boolean show) {
        if (show && !menuPopup.isShowing()) {
            menuPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            WindowTracker.getInstance().onPopupShown(menuPopup);
            menuView.startAnimation(slideInAnimation);
        } else if (!show && menuPopup.isShowing() && !isMenuDismissing) {
            Animation.AnimationListener popupAnimationListener = new PopupAnimationListener(this);
            slideOutAnimation.setAnimationListener(popupAnimationListener);
            menuView.startAnimation(slideOutAnimation);
        }
    }

    /**
     * Schedules RefreshTask on the UI thread after 210 ms.
     */
    final void openMenuDelayed() {
        handler.postDelayed(new RefreshTask(this), 210);
    }

    /**
     * Opens the red-packet screen for a result with stype "3" and the member count of the first
     * target group, or of the "group" argument when the list is empty.
     */
    final void openRedPacket() {
        Intent intent = new Intent(this, CreateRedPacketFragment.class);
        RedPaperParam param = new RedPaperParam();
        param.setStype("3");
        intent.putExtra("attachs", param);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_2);
        Group group = null;
        if (groups != null && !groups.isEmpty()) {
            group = groups.get(0);
        } else {
            group = arguments.getParcelable("group");
        }

        intent.putExtra("memberCount", group.getMem_count());
        startFragmentForResult(intent, REQUEST_FRAGMENT_ATTACH);
    }

    /**
     * Opens the web attachment picker; its result comes back under REQUEST_WEB_ATTACHMENT as an
     * "attachmentList".
     */
    final void openWebViewer() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getWebAttachmentUrl(this, 1));
        params.setUseClientTool(1);

        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
    }

    /**
     * Builds the group web URL from the "group" argument when the group list is empty and that
     * group has a bbs id, otherwise from the first target group.
     */
    final void openGroupWebPage() {
        Group group = null;
        WebViewerParams params = new WebViewerParams();
        if (groups == null || groups.isEmpty()) {
            group = arguments.getParcelable("group");
        }
        String url = null;
        if (group != null && !StringUtils3.isEmpty(group.getBbsid())) {
            url = ApiUrls.getGroupWebUrl(this, 6, group.getBbsid(), group.getId());
        } else {
            group = groups.get(0);
            url = ApiUrls.getGroupWebUrl(this, 6, group.getBbsid(), group.getId());
        }
        params.setUrl(url);
        params.setUseClientTool(1);
        params.setPostData(buildPostData());

        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
    }

    /**
     * Topic and subject pages report under REQUEST_TOPIC_WEB, a code onActivityResult does not
     * handle, so their results add nothing here.
     */
    private void openTopicWebPage() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getTopicWebUrl(this, 2));
        params.setUseClientTool(1);
        params.setPostData(buildPostData());
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_TOPIC_WEB);
    }

    private void openSubjectWebPage() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getSubjectWebUrl(this, 2));
        params.setUseClientTool(1);
        params.setPostData(buildPostData());
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_TOPIC_WEB);
    }

    /**
     * Same request code as the web attachment picker, so a returned "attachmentList" is added in
     * the same way.
     */
    final void openFanyaCourse() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getFanyaCourseUrl(this, 6));
        params.setPostData(buildPostData());
        params.setUseClientTool(2);

        Intent intent = new Intent(this, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
    }

    /**
     * Form body for the web pages: gives data={"general":0}, or an empty string if building the
     * JSON fails.
     */
    protected String buildPostData() {
        try {
            JSONObject json = new JSONObject();
            json.put("general", 0);
            return "data=" + json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens the resource picker in local-select mode; createIntent can return null, and then
     * nothing is started.
     */
    final void openResourceSelector() {
        Intent intent = ResourceSelectorFragment.createIntent(this,
                ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
        if (intent != null) {
            startActivityForResult(intent, REQUEST_RESOURCE_SELECT);
        }
    }

    /**
     * Opens the note list in choice mode; selected notes and notebooks come back under
     * REQUEST_SELECT_NOTE.
     */
    final void openNoteSelector() {
        Intent intent = new Intent(this, NoteListFragment.class);
        intent.putExtra("choiceModel", true);
        startFragmentForResult(intent, REQUEST_SELECT_NOTE);
    }

    /**
     * Starts the camera with its output aimed at a new file under the app's "topicimg" folder,
     * after checking that external storage is mounted. The file name is the current date and time
     * to the second plus ".jpg", so two captures in the same second would get the same name. The
     * file is kept in cameraImageFile for onActivityResult.
     */
    final void openCamera() {
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED))// 判断是否有SD卡
        {
            ToastUtils.showToast(this, R.string.msg_no_sdcard);
            return;
        }

        File dir = new File(AppPaths.ROOT_PATH + "/topicimg/");
        /* 创建文件夹 */
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
        cameraImageName = dateFormat.format(new Date()) + ".jpg";
        cameraImageFile = new File(dir, cameraImageName);
        Uri uri = Uri.fromFile(cameraImageFile);
        // 指定图片输出地址
        cameraIntent.putExtra("orientation", 0);
        // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning a
        // thumbnail in the result.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    /**
     * Passes the current selection and the limit of nine, so the album can show what is chosen and
     * returns the complete new selection.
     */
    final void openAlbum() {
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);
        intent.putExtra("selectedBmp", selectedImages);
        intent.putExtra("imgMaxSize", maxImageCount);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Routes each picker's result by request code. Camera results append one image; album and pick
     * results replace the selection; note, resource, web and fragment results become attachments
     * through addAttachments, which drops those already selected. Only image results set refresh,
     * after which the grid is shown or hidden by imageCount and redrawn. Cancelled results change
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean refresh = false;
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                // The photo was written to cameraImageFile by the camera, so only its path is
                // recorded; imageCount is raised to match the list.
                ImageItem item = new ImageItem();
                item.setImagePath(cameraImageFile.getPath());
                selectedImages.add(item);
                imageCount++;
                refresh = true;
            } else if (resultCode == RESULT_CANCELED) {

            }
        } else if (requestCode == REQUEST_ALBUM) {
            if (resultCode == RESULT_OK) {
                // The album returns the whole selection, so the list is replaced rather than
                // merged and imageCount is set from its size.
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("selectedBmp");
                imageCount = selectedImages.size();
                refresh = true;
            } else if (resultCode == RESULT_CANCELED) {

            }
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("selectedBmp");
                imageCount = selectedImages.size();
                refresh = true;
            } else if (resultCode == RESULT_CANCELED) {
                // Nothing to do
            }
        } else if (requestCode == REQUEST_SELECT_NOTE) {
            if (resultCode == RESULT_OK) {
                ArrayList<Note> listSelectedNote = data.getParcelableArrayListExtra("listSelectedNote");
                ArrayList<NoteBook> listSelectedNoteBook = data.getParcelableArrayListExtra("listSelectedNoteBook");

                List<Attachment> noteAttachments = new ArrayList<Attachment>();
                List<Attachment> notebookAttachments = new ArrayList<Attachment>();
                // Notes and notebooks are converted and added separately; either list may be
                // missing or empty.
                if (listSelectedNote != null && !listSelectedNote.isEmpty()) {
                    noteAttachments = notesToAttachments(listSelectedNote);
                    addAttachments(noteAttachments);
                }
                if (listSelectedNoteBook != null && !listSelectedNoteBook.isEmpty()) {
                    notebookAttachments = notebooksToAttachments(listSelectedNoteBook);
                    addAttachments(notebookAttachments);
                }
            } else if (resultCode == RESULT_CANCELED) {
                // Nothing to do
            }
        } else if (requestCode == REQUEST_RESOURCE_SELECT) {
            // The resource picker nests its result in a "data" bundle under "selectedResource";
            // resources that build no attachment are dropped.
            if (resultCode == RESULT_OK && data != null) {
                Bundle args = data.getBundleExtra("data");
                if (args != null) {
                    List<Resource> resources = args.getParcelableArrayList("selectedResource");
                    if (resources != null && !resources.isEmpty()) {
                        List<Attachment> list = resourcesToAttachments(resources);
                        addAttachments(list);
                    }
                }
            }
        } else if (requestCode == REQUEST_WEB_ATTACHMENT) {
            if (resultCode == RESULT_OK && data != null) {
                List<Attachment> list = data.getParcelableArrayListExtra("attachmentList");
                if (list != null) {
                    addAttachments(list);
                }
            }
        } else if (requestCode == REQUEST_FRAGMENT_ATTACH) {
            if (resultCode == RESULT_OK && data != null) {
                List<Attachment> atts = data.getParcelableArrayListExtra("attachment");
                if (atts != null) {
                    addAttachments(atts);
                }
            }
        }
        // Only image results reach this step; attachment results redraw through addAttachments
        // instead.
        if (refresh) {

            if (imageCount > 0) {
                imageGridView.setVisibility(View.VISIBLE);

            } else {
                imageGridView.setVisibility(View.GONE);
            }
            imageGridView.refreshChildren();
        }
    }

    /**
     * Rebuilds the whole attachment list from selectedAttachments, one AttachmentView per entry in
     * list order. Course attachment views have their details button hidden, and each view gets a
     * listener bound to its own attachment and view for removal.
     */
    private void refreshAttachmentViews() {
        attachmentLayout.removeAllViews();
        for (int i = 0; i < selectedAttachments.size(); i++) {
            final Attachment attachment = selectedAttachments.get(i);
            AttachmentView attachmentView = new AttachmentView(this);
            attachmentLayout.addView(attachmentView);
            attachmentView.setAttachment(attachment, false);

            if (attachmentView.attachmentView.dataView instanceof ChatCourseAttachmentView2) {
                ChatCourseAttachmentView2 courseAttView = (ChatCourseAttachmentView2) attachmentView.attachmentView.dataView;
                courseAttView.hideDetailsButton();
            }

            attachmentView.setOnOptionListener(new AttachmentRemoveListener2(this, attachment, attachmentView));
        }
    }

    /**
     * Each note may yield several attachments; their order follows the selection order.
     */
    private List<Attachment> notesToAttachments(List<Note> listSelectedNote) {
        List<Attachment> list = new ArrayList<Attachment>();
        for (Note note : listSelectedNote) {
            list.addAll(AttachmentFactory.fromNoteWithOptions(this, note, true));
        }
        return list;
    }

    private List<Attachment> notebooksToAttachments(List<NoteBook> listSelectedNoteBook) {
        List<Attachment> list = new ArrayList<Attachment>();
        for (NoteBook noteBook : listSelectedNoteBook) {
            list.addAll(AttachmentFactory.fromNoteBook(this, noteBook));
        }
        return list;
    }

    /**
     * Builds resource attachments for the current session user, skipping resources for which
     * buildResourceAttachment returns null.
     */
    private List<Attachment> resourcesToAttachments(List<Resource> resources) {
        List<Attachment> list = new ArrayList<Attachment>();
        for (Resource resource : resources) {
            Attachment att = ForwardAttachments.buildResourceAttachment(resource,
                    SessionManager.getInstance(this).getCurrentUser());
            if (att != null) {
                list.add(att);
            }
        }
        return list;
    }

    /**
     * Merges new attachments into selectedAttachments and redraws the list. Entries that compareTo
     * reports equal to one already selected are removed from the given list itself, so callers'
     * lists are changed and must allow removal. Duplicates inside the incoming list are not
     * checked against each other; for example, adding [A, B] when A is selected keeps only B.
     */
    public void addAttachments(List<Attachment> attachments) {
        // The grid's visibility is also synced here, since attachment results do not pass through
        // the image refresh in onActivityResult.
        if (imageCount == 0) {
            imageGridView.setVisibility(View.GONE);
        } else {
            imageGridView.setVisibility(View.VISIBLE);
        }

        // skip attachments that are already selected
        for (Iterator<Attachment> iter = attachments.iterator(); iter.hasNext();) {
            Attachment attachment = iter.next();
            for (Attachment as : selectedAttachments) {
                if (as.compareTo(attachment)) {
                    iter.remove();
                    break;
                }
            }
        }
        // Appended after filtering, so earlier attachments keep their place at the top of the
        // list.
        selectedAttachments.addAll(attachments);

        refreshAttachmentViews();
    }

    /**
     * Saves only the pending camera path; onCreate restores it so a camera result after recreation
     * still has its file.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraImageFile != null) {
            outState.putString("cameraImageFile", cameraImageFile.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears shared image state so it does not leak into the next editor; because imageCount
        // is static, this also affects any other live instance.
        imageCount = 0;
        selectedImages.clear();
    }
}
