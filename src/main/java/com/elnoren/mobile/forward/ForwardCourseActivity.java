/*
 * Lets the user pick a course as the destination for forwarding the attachments carried in the
 * "forwardParams" extra, then hands off to one of several send paths. onCreate copies the
 * attachments into a local list and fills the lists from ClazzListManager and MyCourseManager. For
 * the web and editor paths, the first attachment's type decides whether forwarding is allowed. A
 * course can go to a web viewer with form-encoded post data, to the task editor, or to a class
 * picker whose result becomes chat conversations sent through ConversationManager, while a topic
 * request run by a loader decides whether the group editor opens. RESULT_OK from the group, editor
 * or web viewer screens finishes this one.
 */
package com.elnoren.mobile.forward;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.ChatMessageBody;
import com.elnoren.mobile.chat.manager.ClazzListManager;
import com.elnoren.mobile.chat.manager.ConversationManager;
import com.elnoren.mobile.clouddisk.AttCloudDiskFile;
import com.elnoren.mobile.editor.html.TaskEditFragment;
import com.elnoren.mobile.group.AttSubject;
import com.elnoren.mobile.group.AttTopic;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttNote;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.resource.MyCourseManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.ActionPopup;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.AttachmentSendDialog;
import com.gartetor.common.ImageItem;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class ForwardCourseActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Request codes for the child screens. They must stay distinct because onActivityResult picks
     * its branch by request code alone.
     */
    private static final int REQUEST_SELECT_CLASS = 26640;
    private static final int REQUEST_FORWARD_GROUP = 26641;
    private static final int REQUEST_FRAGMENT_EDITOR = 26642;
    private static final int REQUEST_WEB_VIEWER = 26643;

    /**
     * Loader id for the topic request. loadTopic destroys and re-creates the loader under this id,
     * and CompleteListener and onLoadResult dispatch on it.
     */
    private static final int LOADER_ID_TOPIC = 34305;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private ListView courseListView;
    private ForwardCourseAdapter adapter;
    /**
     * courses and clazzes are filled by loadCourses. resources is the list handed to the adapter,
     * and collectResources appends to it.
     */
    List<Course> courses = new ArrayList<>();
    private List<Clazz> clazzes = new ArrayList<>();
    private List<Resource> resources = new ArrayList<>();


    private ForwardParams forwardParams;
    /**
     * Local copy of forwardParams' attachment list. It stays empty when the activity starts
     * without extras. Most paths read only element 0, so they need at least one entry.
     */
    private ArrayList<Attachment> attachments = new ArrayList<>();

    /**
     * Overlay shown while the topic loader runs. loadTopic shows it and onLoadFinished hides it.
     */
    View loadingView;
    private TextView loadingText;
    private View reloadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_course);
        //初始化参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Once a bundle is present, forwardParams is dereferenced at once, so the bundle must
            // hold it.
            forwardParams = bundle.getParcelable("forwardParams");
            List<Attachment> atts = forwardParams.getAttachmentList();
            attachments.addAll(atts);
        }
        // initViews must run before loadCourses because it creates the adapter that loadCourses
        // notifies. The callback fields loadCourses registers are already set by their field
        // initializers.
        initViews();
        loadCourses();
    }

    /**
     * Registers two MyCourseManager callbacks, one for resource loading and one for course load
     * state, then copies the cached course and class lists from ClazzListManager. clazzes is
     * cleared before copying, but courses is only appended to. A null list from the manager leaves
     * the matching local list unchanged.
     */
    private void loadCourses() {
        MyCourseManager.getInstance().addLoadListener(resourceCallback);
        registerResourceListener();
        ClazzListManager clazzListManager = ClazzListManager.getInstance(this);
        List<Course> courseList = clazzListManager.getCourses();
        List<Clazz> clazzList = clazzListManager.getMyClazzes();
        clazzes.clear();
        if (courseList != null) {
            courses.addAll(courseList);
        }
        if (clazzList != null) {
            clazzes.addAll(clazzList);
        }
        adapter.notifyDataSetChanged();
    }


    private void registerResourceListener() {
        MyCourseManager.getInstance().addCourseCallback(new CourseLoadStateCallback(this));
    }

    /**
     * Builds a tree under a fresh root from the flat list, then walks it breadth-first. A child
     * whose cataid equals "100000017" is queued so that its own children get visited, and every
     * other child is collected. For example, root → [A (that cataid) → [B, C], D] yields D, B, C.
     * D comes first because A's children are only reached after the root's loop ends. The root
     * itself is never collected, and nodes with a null or empty child list add nothing.
     */
    void collectResources(List<Resource> list) {
        Resource root = MyCourseManager.createRootResource();
        MyCourseManager.buildResourceTree(root, list);
        List<Resource> allResources = new ArrayList<>();
        Queue<Resource> queue = new ArrayDeque<>();
        queue.add(root);
        while (queue.size() != 0) {
            Resource resource = queue.poll();
            if (resource.getSubResource() != null && !resource.getSubResource().isEmpty()) {
                for (Resource res: resource.getSubResource()) {
                    if (StringUtils3.isEqual(res.getCataid(), "100000017")) {
                        queue.add(res);
                    } else {
                        allResources.add(res);
                    }
                }
            }
        }
        // Appends rather than replaces, so entries from earlier calls stay in the list.
        resources.addAll(allResources);
        adapter.notifyDataSetChanged();
    }

    /**
     * Created when the activity object is constructed, so it is non-null by the time loadCourses
     * registers it.
     */
    private MyCourseManager.CourseLoadListener resourceCallback = new ForwardCourseLoadCallback(this);


    /**
     * Binds the title bar and hides the right button, the loading overlay and the reload view. It
     * then attaches an adapter built over resources and the item click listener to the list.
     */
    private void initViews() {
        titleView = (TextView)findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText("选择课程");
        leftButton = (Button)findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);
        rightButton = (Button)findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setVisibility(View.GONE);

        loadingView = findViewById(io.vov.vitamio.R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);
        loadingText = (TextView) loadingView.findViewById(io.vov.vitamio.R.id.tvLoading);
        reloadView = findViewById(com.gartetor.core.R.id.reload);
        reloadView.setVisibility(View.GONE);
        courseListView = (ListView)findViewById(R.id.lv_course);
        adapter = new ForwardCourseAdapter(this, resources);
        courseListView.setAdapter(adapter);
        courseListView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new ForwardCourseItemClickListener(this);



    /**
     * Opens an ActionPopup for the given record and mode. Whatever the user selects in it is
     * reported to resourcePickerCallback.
     */
    void showResourcePicker(Object record, int mode) {
        ActionPopup picker = new ActionPopup(record, titleView, this, mode);
        picker.show();
        picker.setActionListener(resourcePickerCallback);
    }


    private ActionPopup.ActionListener resourcePickerCallback = new CourseSelectCallback(this);


    /**
     * Starts the topic request for one group. bbsid is not put in the request args; it is held by
     * the callbacks so that handleResult can open the group editor for it. The old loader is
     * destroyed first because initLoader reuses a live loader with the same id and ignores new
     * args, so the previous topic's result would come back instead.
     */
    void loadTopic(String apiUrl, String bbsid) {
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.buildApiUrl(apiUrl));
        // remove loader
        getLoaderManager().destroyLoader(LOADER_ID_TOPIC);

        loadingView.setVisibility(View.VISIBLE);
        loadingText.setText("话题正在加载…");
        reloadView.setVisibility(View.GONE);
        getLoaderManager().initLoader(LOADER_ID_TOPIC, args, new ResultLoaderCallbacks(bbsid));
    }


    /**
     * Completion hook set on every DataLoader this activity creates. For the topic id it runs
     * DataParser.parseResultStatus on the result, and any other id is ignored.
     */
    private class CompleteListener implements DataLoader.OnCompleteListener {

        @Override
        public void onCompleteInBackground(int id, Result result) {
            switch (id) {
                case LOADER_ID_TOPIC://话题
                    DataParser.parseResultStatus(ForwardCourseActivity.this, result);
                    break;
            }
        }
    }

    /**
     * Binds one bbsid to one load, so each loadTopic call carries its own group id through to
     * handleResult.
     */
    private class ResultLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        private String bbsid;

        public ResultLoaderCallbacks(String bbsid) {
            this.bbsid = bbsid;
        }
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(ForwardCourseActivity.this, args);
            loader.setOnCompleteListener(new CompleteListener());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            int loaderId = loader.getId();
            // Destroying the loader once its result arrives means a later initLoader with this id
            // starts a new load instead of redelivering this result. The overlay is hidden whether
            // the load succeeded or not.
            getLoaderManager().destroyLoader(loaderId);
            loadingView.setVisibility(View.GONE);
            onLoadResult(loader.getId(), result, bbsid);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }
    }

    /**
     * Shows a toast and stops for unsupported first-attachment types. Otherwise it opens
     * WebAppViewerActivity on the web forward URL, posting form data built for the chosen course.
     * RESULT_OK from that screen finishes this one.
     */
    void forwardToWebViewer(Course course) {
        if (!isWebForwardable()) {
            ToastUtils.showToast(this, "暂不支持的转发类型");
            return;
        }
        String postData = buildPostData(course);
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getWebForwardUrl());
        params.setUseClientTool(1);
        params.setToolbarType(2);
        params.setPostData(postData);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_VIEWER);
    }

    /**
     * Judged by the first attachment only. Every type accepted here has a case in buildPostData,
     * so the switch there always picks a builder.
     */
    private boolean isWebForwardable() {
        int type = attachments.get(0).getAttachmentType();
        return type == 18
                || type == 2
                || type == 3
                || type == 4
                || type == 6
                || type == 1
                || type == 25;
    }

    /**
     * Maps the first attachment's type to a builder: 2 to buildNoteData, 3, 4 and 6 to
     * buildSubjectData, 18 to buildCloudDiskData, 1 to buildTopicData and 25 to buildWebPageData.
     * Each builder scans all attachments and keeps the string from the last match, so with several
     * matches only the last one is sent. If nothing matches, the empty string is returned.
     */
    private String buildPostData(Course course) {
        int type = attachments.get(0).getAttachmentType();
        String data = "";
        switch (type) {
            case 2:
                data = buildNoteData(course);
                break;
            case 3:
            case 4:
            case 6:
                data = buildSubjectData(course, type);
                break;
            case 18:
                data = buildCloudDiskData(course);
                break;
            case 1:
                data = buildTopicData(course);
                break;
            case 25:
                data = buildWebPageData(course);
                break;
        }
        return data;
    }

    /**
     * All builders fill the same eight-field query with rootid 0 and an empty userid. Here
     * datatype is "resweb", dataname is the page title, and only the URL goes through URLEncoder.
     * For course id 7, title "Page" and URL "a b" the result is
     * rootid=0&courseid=7&objectid=&datatype=resweb&dataname=Page&datasize=&url=a+b&userid=.
     */
    private String buildWebPageData(Course course) {
        String data = "";
        for (Attachment att: attachments) {
            AttWebPage att_web = att.getAtt_web();
            if (att_web != null) {
                try {
                    String encodedUrl = URLEncoder.encode(att_web.getUrl(), "utf-8");
                    String webTemplate = "rootid=%s&courseid=%s&objectid=%s&datatype=%s&dataname=%s&datasize=%s&url=%s&userid=%s";
                    String values = String.format(webTemplate, 0, course.id, "", "resweb", att_web.getTitle(), "", encodedUrl, "");
                    data = values;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Same layout as buildWebPageData, with datatype "topic", the topic title as dataname and its
     * encoded share URL as url.
     */
    private String buildTopicData(Course course) {
        String data = "";
        for (Attachment att: attachments) {
            AttTopic att_group = att.getAtt_topic();
            if (att_group != null) {
                try {
                    String encodedUrl = URLEncoder.encode(att_group.getShareUrl(), "utf-8");
                    String topicTemplate = "rootid=%s&courseid=%s&objectid=%s&datatype=%s&dataname=%s&datasize=%s&url=%s&userid=%s";
                    String values = String.format(topicTemplate, 0, course.id, "", "topic", att_group.getTitle(), "", encodedUrl, "");
                    data = values;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Nothing is encoded here. objectid is the file id, datatype is the file suffix, dataname is
     * the file name and datasize is its size, while url stays empty.
     */
    private String buildCloudDiskData(Course course) {
        String data = "";
        for (Attachment att: attachments) {
            AttCloudDiskFile att_disk = att.getAtt_clouddisk();
            if (att_disk != null) {
                String cloudDiskTemplate = "rootid=%s&courseid=%s&objectid=%s&datatype=%s&dataname=%s&datasize=%s&url=%s&userid=%s";
                String values = String.format(cloudDiskTemplate, 0, course.id, att_disk.getFileId(), att_disk.getSuffix(), att_disk.getName(), att_disk.getSize(), "", "");
                data = values;
            }
        }
        return data;
    }

    /**
     * Uses the subject fields when category is 0 and the chapter fields otherwise. Unlike the
     * other builders, it overwrites data for every attachment, so an attachment with no subject
     * yields empty name and logo and an empty encoded link. Type 3 puts the encoded link in
     * objectid, sets datatype "ZT" and puts the raw logo in url. Types 4 and 6 set datatype
     * "periodical", put the encoded link in url and add the logo as an extra coverurl field.
     */
    private String buildSubjectData(Course course, int type) {
        String subjectTemplate = "rootid=%s&courseid=%s&objectid=%s&datatype=%s&dataname=%s&datasize=%s&url=%s&userid=%s";
        String data = "";
        for (Attachment att: attachments) {
            AttSubject att_subject = att.getAtt_subject();
            String name = "";
            String link = "";
            String logo = "";
            if (att_subject != null) {
                if (att_subject.getCategory() == 0) {
                    name = att_subject.getSubjectTitle();
                    link = att_subject.getSubjectLink();
                    logo = att_subject.getSubjectLogo();
                } else {
                    name = att_subject.getChapterTitle();
                    link = att_subject.getChapterLink();
                    logo = att_subject.getChapterLogo();
                }
            }
            try {
                String encodedUrl = URLEncoder.encode(link, "utf-8");
                if (type == 3) {
                    String values = String.format(subjectTemplate, 0, course.id, encodedUrl, "ZT", name, "", logo, "");
                    data = values;
                } else if (type == 6 || type == 4) {
                    String periodicalTemplate = "rootid=%s&courseid=%s&objectid=%s&datatype=%s&dataname=%s&datasize=%s&url=%s&userid=%s&coverurl=%s";
                    String values = String.format(periodicalTemplate, 0, course.id, "", "periodical", name, "", encodedUrl, "", logo);
                    data = values;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Same layout as buildTopicData, with datatype "note", the note title and the note's encoded
     * share URL.
     */
    private String buildNoteData(Course course) {
        String data = "";
        for (Attachment att: attachments) {
            AttNote att_note = att.getAtt_note();
            if (att_note != null) {
                try {
                    String encodedUrl = URLEncoder.encode(att_note.getShareUrl(), "utf-8");
                    String template = "rootid=%s&courseid=%s&objectid=%s&datatype=%s&dataname=%s&datasize=%s&url=%s&userid=%s";
                    String values = String.format(template, 0, course.id, "", "note", att_note.getTitle(), "", encodedUrl, "");
                    data = values;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }


    /**
     * Opens TaskEditFragment through startFragmentForResult with the course id, an empty class id
     * and the whole forwardParams, so the editor receives every attachment, not just the first.
     * RESULT_OK from it finishes this screen.
     */
    final void forwardToEditor(Course course) {
        if (!isEditorForwardable()) {
            ToastUtils.showToast(this, "暂不支持的转发类型");
            return;
        }
        Intent intent = new Intent(this, TaskEditFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseId", course.id);
        bundle.putString("classId", "");
        bundle.putInt("mode", 3);
        bundle.putInt("from", 0);
        bundle.putParcelable("forwardParams", forwardParams);
        intent.putExtras(bundle);
        startFragmentForResult(intent, REQUEST_FRAGMENT_EDITOR);
    }

    /**
     * Accepts a different set of types than isWebForwardable. Types 17, 26 and 29 are allowed only
     * here, and 1 and 25 only on the web path.
     */
    private boolean isEditorForwardable() {
        int type = attachments.get(0).getAttachmentType();
        return type == 18
                || type == 2
                || type == 3
                || type == 4
                || type == 6
                || type == 17
                || type == 29
                || type == 26;
    }

    /**
     * handleResult calls this after a topic load with status 1. An empty bbsid stops here with a
     * toast. Otherwise the group editor receives forwardParams and the bbsid, and its RESULT_OK
     * finishes this screen.
     */
    void forwardToGroup(String bbsid) {
        if (StringUtils3.isEmpty(bbsid)) {
            ToastUtils.showToast(this, "小组bbsid不能为空");
        } else {
            Intent intent = new Intent(this, ForwardToGroupEditorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("forwardParams", forwardParams);
            bundle.putString("bbsid", bbsid);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_FORWARD_GROUP);
        }
    }


    /**
     * Changes the given course before parceling it. chapterList is replaced by an empty list, and
     * clazzList is replaced by copies whose course field is nulled; the same list is also passed
     * as "clazzList". Copies that come back null are dropped. onActivityResult later puts the
     * course back on each returned class, because sendToClazzList reads the course's name and
     * image URL.
     */
    final void selectClazzes(Course course) {
        Intent intent = new Intent(this, ClazzSelectorActivity.class);
        Bundle args = new Bundle();
        course.chapterList = new ArrayList<>();
        ArrayList<Clazz> clazzList = course.clazzList;
        ArrayList<Clazz> list = new ArrayList<>();
        for (Clazz cls: clazzList) {
            Clazz clz = cls.copy();
            if (clz != null) {
                clz.course = null;
                list.add(clz);
            }
        }
        course.clazzList = list;

        args.putParcelable("course", course);
        args.putParcelableArrayList("clazzList", list);
        intent.putExtras(args);
        startActivityForResult(intent, REQUEST_SELECT_CLASS);
    }


    /**
     * Builds one conversation for a class's chat id without sending anything; showClazzSendDialog
     * asks first. An empty class name gives the course name plus "默认班级" as title and "默认班级" as
     * content. Otherwise the name goes in parentheses, so course "Math" with class "A" gives
     * "Math(A)".
     */
    void sendToClazz(Clazz clazz) {
        ConversationInfo conversationInfo = new ConversationInfo();
        conversationInfo.setId(clazz.chatid);
        if (StringUtils3.isEmpty(clazz.name)) {
            conversationInfo.setTitle(clazz.course.name + "默认班级");
            conversationInfo.setContent(new SpannableString("默认班级"));
        } else {
            conversationInfo.setTitle(clazz.course.name + "(" + clazz.name + ")");
            conversationInfo.setContent(new SpannableString(clazz.name));
        }
        conversationInfo.setType(11);
        conversationInfo.setPic(clazz.course.imageurl);
        showClazzSendDialog(conversationInfo, clazz);
    }

    /**
     * The header shows the class name, or "默认班级" when it is empty, with the student count. Only
     * the first attachment is previewed. Confirm and cancel go to ConfirmConversationListener and
     * CancelDialogListener.
     */
    private void showClazzSendDialog(ConversationInfo conversationInfo, Clazz clazz) {
        final AttachmentSendDialog dlg = new AttachmentSendDialog(this);
        if (StringUtils3.isEmpty(clazz.name)) {
            dlg.setHeader("发送给 " + "默认班级" + "(" + clazz.studentcount + " 人)");
        } else {
            dlg.setHeader("发送给 " + clazz.name + "(" + clazz.studentcount + "人)");
        }
        Attachment att = attachments.get(0);
        dlg.setAttachment(att, false);
        dlg.setNegativeButton("取消", new CancelDialogListener(this, dlg));
        dlg.setPositiveButton("确定", new ConfirmConversationListener(this, dlg, conversationInfo));
        dlg.show();
    }

    private void sendToConversation(final ConversationInfo conversationInfo) {
        if (attachments == null || attachments.isEmpty()) {
            return;
        }
        ConversationManager manager = new ConversationManager(this);
        manager.setConversation(conversationInfo);
        manager.sendAttachments(attachments, new ForwardConversationTask(this, conversationInfo));
    }

    /**
     * Turns the classes chosen in the selector into one conversation each, all of type 11 with the
     * course image. It then asks once for the whole list.
     */
    private void sendToClazzList(List<Clazz> clazzList) {
        List<ConversationInfo> conversations = new ArrayList<>();
        for (Clazz clazz: clazzList) {
            ConversationInfo conversationInfo = new ConversationInfo();
            conversationInfo.setId(clazz.chatid);
            // Unlike sendToClazz, the title has no fallback for a missing name, so a null name
            // appears as "null" in the title.
            conversationInfo.setTitle(clazz.course.name + "(" + clazz.name + ")");
            // The content falls back only when the name is null. An empty name stays empty, unlike
            // sendToClazz, which tests with isEmpty.
            conversationInfo.setContent(new SpannableString(clazz.name != null ? clazz.name : "默认班级"));
            conversationInfo.setType(11);
            conversationInfo.setPic(clazz.course.imageurl);
            conversations.add(conversationInfo);
        }
        showConfirmSendDialog(conversations);
    }

    /**
     * One confirmation for several conversations. As with the single-class dialog, only the first
     * attachment is previewed, and ConfirmForwardListListener receives the whole list.
     */
    private void showConfirmSendDialog(List<ConversationInfo> conversations) {
        final AttachmentSendDialog dlg = new AttachmentSendDialog(this);
        dlg.setHeader("确认发送");
        Attachment att = attachments.get(0);
        dlg.setAttachment(att, false);
        dlg.setNegativeButton("取消", new DismissDialogListener(this, dlg));
        dlg.setPositiveButton("确定", new ConfirmForwardListListener(this, dlg, conversations));
        dlg.show();
    }

    /**
     * Sends the attachments plus an optional message to several conversations in one sendMixed
     * call reported to ForwardConversationsTask. Non-empty text becomes the first body. It is
     * followed by one image body per path that names an existing regular file, and other paths are
     * dropped. With no attachments nothing is sent, even if text or images were given.
     */
    void sendMessages(List<ConversationInfo> conversations, String content, List<ImageItem> images) {
        List<ChatMessageBody> bodyList = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            ChatMessageBody body = buildTextBody(content);
            bodyList.add(body);
        }
        if (images != null && !images.isEmpty()) {
            for (ImageItem imageItem: images) {
                String path = imageItem.getImagePath();
                ChatMessageBody body = buildImageBody(path);
                if (body != null) {
                    bodyList.add(body);
                }
            }
        }

        if (attachments == null || attachments.isEmpty()) {
            return;
        }
        ConversationManager manager = new ConversationManager(this);
        manager.addConversations(conversations);
        manager.sendMixed(attachments, bodyList, new ForwardConversationsTask(this, conversations));
    }

    private ChatMessageBody buildTextBody(String content) {
        ChatMessageBody body = new ChatMessageBody();
        body.setType(EMMessage.Type.TXT);
        EMTextMessageBody textBody = new EMTextMessageBody(content);
        body.setMessageBody(textBody);
        return body;
    }

    /**
     * Returns null for an empty path or one that is not a regular file, and sendMessages skips a
     * null body.
     */
    private ChatMessageBody buildImageBody(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                ChatMessageBody body = new ChatMessageBody();
                body.setType(EMMessage.Type.IMAGE);
                EMImageMessageBody imageBody = new EMImageMessageBody(file);
                // Asks the chat SDK to send the image at full size rather than compressed.
                imageBody.setSendOriginalImage(true);
                body.setMessageBody(imageBody);
                return body;
            }
        }
        return null;
    }


    private void sendToConversations(List<ConversationInfo> conversations) {
        if (attachments == null || attachments.isEmpty()) {
            return;
        }
        ConversationManager manager = new ConversationManager(this);
        manager.addConversations(conversations);
        manager.sendAttachments(attachments, new ForwardCourseTask(this, conversations));
    }


    /**
     * Class picker results arrive inside a "data" bundle, and each returned class gets the course
     * put back before sending. The group, editor and web viewer paths finish this screen only on
     * RESULT_OK, so cancelling leaves it open for another choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_CLASS) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getBundleExtra("data");
                Course course = (Course) bundle.get("course");
                List<Clazz> clazzList = bundle.getParcelableArrayList("clazzList");
                for (Clazz clazz : clazzList) {
                    clazz.course = course;
                }
                sendToClazzList(clazzList);
            }
        } else if (requestCode == REQUEST_FORWARD_GROUP) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQUEST_FRAGMENT_EDITOR
                || requestCode == REQUEST_WEB_VIEWER) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }


    /**
     * Only the title bar's left button is given this listener, and it acts as back.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.gartetor.core.R.id.btnLeft) {
            onBackPressed();
        }
    }


    private void onLoadResult(int loaderId, Result result, String bbsid) {
        switch (loaderId) {
            case LOADER_ID_TOPIC:
                handleResult(result, bbsid);
                break;
        }
    }

    /**
     * Status 1 continues to the group editor for the bbsid bound when loadTopic ran. Any other
     * status shows the result's message as a toast.
     */
    private void handleResult(Result result, String bbsid) {
        if (result.getStatus() == 1) {
            forwardToGroup(bbsid);
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
    }

}
