/*
 * Shows a teacher's view of one course: a cover header, shortcut handlers for homework,
 * statistics, notice, discussion, exam, management and class choice, and a left-swipe list of the
 * course's chapters and knowledge points. Course data arrives through the COURSE_LOADER loader,
 * whose background listener asks FanyaApi for the course detail. handleCourseResult then swaps in
 * the new Course, and refreshChapters copies its chapters into the list the adapter shares. Saves,
 * imports, order submissions, cover uploads and knowledge fetches run through
 * KnowledgeLoaderCallbacks, and a success there leads back to reloadCourse, except for cover
 * uploads. The refreshPending and initialLoad flags tell onResume whether to fetch again or only
 * redraw, and editing controls appear only while isEditable holds.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.aphone.ui.chapter.ChapterPagerFragment;
import com.elnoren.fanya.aphone.ui.chapter.KnowledgePagerActivity;
import com.elnoren.fanya.aphone.view.AsyncImageView;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.mobile.app.ChildForwardFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.common.ImageFileCompressor;
import com.gartetor.common.ImageItem;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.LoadMoreFooter;
import com.gartetor.widget.PopupMenu;
import com.gartetor.widget.SwipeListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherCourseFragment extends ChildForwardFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, KnowledgeListAdapter.KnowledgeSelectListener {

    /**
     * Loader ids. KnowledgeLoaderCallbacks switches on these to pick both the loader kind and the
     * result handler, so each id must differ from the others and from COURSE_LOADER.
     */
    private static final int KNOWLEDGE_LOADER = 26113;
    private static final int SAVE_CHAPTER_LOADER = 26115;
    private static final int IMPORT_CHAPTER_LOADER = 26116;
    private static final int UPLOAD_COVER_LOADER = 26117;
    /**
     * Request codes for screens started for a result. onActivityResult matches on them, so each
     * must be distinct within this fragment.
     */
    private static final int EDITOR_REQUEST = 34817;
    private static final int EDITOR_RESULT_REQUEST = 34818;

    public static final int IMPORT_REQUEST = 32896;
    private static final int CAMERA_REQUEST = 35200;
    private static final int GALLERY_REQUEST = 35201;
    /**
     * Static, so it is shared by every instance. onResume matches it against the course's classes,
     * and the homework, statistics, exam and task-point URLs format it in next to the course id.
     */
    public static String classId;
    /**
     * Set from the arguments in onCreateView, then replaced by the Course that each successful
     * load returns in handleCourseResult.
     */
    Course course;
    private int role;//角色：3观察员
    Context context;

    private static final int COURSE_LOADER = 36912;
    private static final int IMPORT_CHAPTER_REQUEST = 32897;
    private static final int KNOWLEDGE_PAGER_REQUEST = 32898;
    private static final int ADD_UNIT_REQUEST = 32899;
    View rootView;
    private Button leftButton;
    private Button rightButton;
    private Button rightButton2;
    private TextView titleView;
    SwipeListView listView;
    private ImageView coverView;
    private AsyncImageView courseCover;
    /**
     * Footer built in code with no layout id, so onClick recognises it by instance rather than by
     * view id.
     */
    private ChapterFooterView addChapterView;
    View loadingView;
    private View reloadView;
    private TextView promptView;
    private LoadMoreFooter loadMoreView;
    private KnowledgeListAdapter adapter;
    /*
     * 顶部部分
     */
    private TextView homeworkView; // 作业
    private TextView statisticsView; // 统计
    private TextView noticeView;   //通知
    private TextView discussView; //讨论组
    private TextView examView;  //考试
    private TextView manageView;  //课程管理
    private View dividerView;
    private RelativeLayout classLayout;//班级布局
    TextView classNameView;
    ImageView arrowView;

    private File cameraFile;
    private File tempFile;
    /**
     * initialLoad turns false on the first reloadCourse. Until then onResume does not re-match
     * classId.
     */
    private boolean needsLoad = true;
    private boolean initialLoad = true;
    /**
     * Starts true, so the first onResume fetches the course. Screens that may change chapters set
     * it again, and reloadCourse clears it; while it is false, onResume only redraws from the
     * cached course.
     */
    boolean refreshPending = true;
    /**
     * The adapter's backing list. refreshChapters clears and refills it in place, so the adapter
     * keeps the same list object across reloads.
     */
    ArrayList<Knowledge> chapterList = new ArrayList<Knowledge>();
    /**
     * Position to jump to after the next successful course load, counting header rows. -1 means no
     * pending jump, and handleCourseResult resets it to -1 once applied.
     */
    int scrollPosition = -1;
    Handler handler = new Handler();
    /**
     * Set when a knowledge item is opened in the pager. refreshChapters asks the adapter to focus
     * this id after each redraw.
     */
    private String selectedKnowledgeId;//被选中的知识节点id
    PopupWindow classPopup; //班级弹出列表
    private LayoutInflater inflater;
    private Clazz currentClazz; //当前选中的班级


    /**
     * Only the course goes into the arguments. onCreateView also reads "role" from the same
     * bundle, so role is 0 unless a caller adds that key.
     */
    public static TeacherCourseFragment newInstance(Course course) {
        TeacherCourseFragment fragment = new TeacherCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("course", course);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached here because handlers and loaders created later use this field instead of calling
        // getActivity again.
        context = getActivity();
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.teacher_course_activity, null);
        course = getArguments().getParcelable("course");
        role = getArguments().getInt("role");

        // Without a course the fragment returns no view. setupViews and the header lookups are
        // then skipped, and those fields stay null.
        if (course == null) {
            return null;
        }
        setupViews(rootView);
        // The header row is inflated on its own. Its shortcut views receive click listeners below,
        // all routed to onClick.
        View headerView = inflater.inflate(R.layout.teacher_course_detail_chapter_header, null);

        homeworkView = (TextView) headerView.findViewById(R.id.course_homework);
        statisticsView = (TextView) headerView.findViewById(R.id.course_statistics);
        noticeView = (TextView) headerView.findViewById(R.id.course_notice);
        discussView = (TextView) headerView.findViewById(R.id.course_discuss_group);
        examView = (TextView) headerView.findViewById(R.id.course_exam);
        manageView = (TextView) headerView.findViewById(R.id.course_manage);
        classLayout = (RelativeLayout) headerView.findViewById(R.id.rl_class);//班级
        courseCover = (AsyncImageView) headerView.findViewById(R.id.course_img);
        // The image URL is a template: {WIDTH} becomes 640, {HEIGHT} becomes 280, and the size
        // segment "origin" is swapped for "270_160c". For example,
        // ".../origin/{WIDTH}_{HEIGHT}.jpg" becomes ".../270_160c/640_280.jpg".
        String urlCover = course.imageurl.replace("{WIDTH}", "640").replace("{HEIGHT}", "280").replace("origin", "270_160c");
        courseCover.setImageUrl(urlCover);
        dividerView = headerView.findViewById(R.id.view_line); //分隔线

        classNameView = (TextView) headerView.findViewById(R.id.class_checked);
        arrowView = (ImageView) headerView.findViewById(R.id.iv_select);

        //设置监听
        homeworkView.setOnClickListener(this);
        statisticsView.setOnClickListener(this);
        noticeView.setOnClickListener(this);
        discussView.setOnClickListener(this);
        examView.setOnClickListener(this);
        manageView.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records an analytics event once the host activity exists, using the context cached in
        // onCreateView.
        MobclickAgent.onEvent(context, "openTeacherCourse");
    }

    private void setupViews(View fragmentView) {
        leftButton = (Button) fragmentView.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);
        rightButton = (Button) fragmentView.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
        rightButton.setOnClickListener(this);
        // Kept hidden until refreshChapters or handleCourseResult decides whether the menu button
        // applies.
        rightButton.setVisibility(View.GONE);
        rightButton2 = (Button) fragmentView.findViewById(com.gartetor.core.R.id.btnRight2);
        rightButton2.setVisibility(View.GONE);

        titleView = (TextView) fragmentView.findViewById(R.id.tvTitle);

        listView = (SwipeListView) fragmentView.findViewById(R.id.listView);
        // Rows reveal their insert and delete actions only by a left swipe. A long press is not a
        // swipe trigger here and goes to the long-click listener instead.
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
        listView.setSwipeOpenOnLongPress(false);
        listView.setOnItemLongClickListener(new KnowledgeLongClickListener2(this));

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View coverViewItem = inflater.inflate(R.layout.header_corse_cover, null);
        coverView = (ImageView) coverViewItem.findViewById(R.id.iv_cover);
        coverView.setOnClickListener(this);
        // The cover header and both footers are added before setAdapter, because older ListView
        // versions reject addHeaderView once an adapter is set. This also means list positions in
        // onItemClick and scrollPosition count this header.
        listView.addHeaderView(coverViewItem);

        addChapterView = new ChapterFooterView(getActivity());
        // Starts hidden. refreshChapters shows it only when the course is editable and has at
        // least one chapter.
        addChapterView.hideContent();
        addChapterView.setOnClickListener(this);
        listView.addFooterView(addChapterView);

        loadMoreView = new LoadMoreFooter(getActivity());
        listView.addFooterView(loadMoreView);

        adapter = new KnowledgeListAdapter(getActivity(), chapterList, course);
        // isEditable reads course and role, and both are already set when onCreateView calls
        // setupViews.
        adapter.setEditable(isEditable());
        adapter.setEditListener(editListener);
        adapter.setSelectListener(this);
        listView.setAdapter(adapter);

        // The cover is requested at full screen width and 202dp height. The placeholder drawable
        // shows until the image loads or if it fails.
        String imgUrl = CommonUtils2.resizeImageUrl(course.imageurl,
                DisplayUtils.getScreenWidth(getActivity()), DisplayUtils.dpToPx(getActivity(), 202.0F), 0);
        CommonUtils2.loadGlideImage(getActivity(), imgUrl, coverView, R.drawable.ic_course_cover);
        titleView.setText(course.name);

        loadingView = fragmentView.findViewById(R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);

        reloadView = fragmentView.findViewById(R.id.reload);
        reloadView.setVisibility(View.GONE);

        promptView = (TextView) fragmentView.findViewById(R.id.tv_prompt_message);
        String promptNewUnitMessage = "暂无单元，请点击" + "新建单元" + "创建";
        SpannableStringBuilder builder = new SpannableStringBuilder(promptNewUnitMessage);
        ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0066CC"));
        // The span colours only the "新建单元" part. It starts at the prefix length of 8 characters
        // and runs 4 characters, so characters 8 to 11 are blue and the rest keep the default
        // colour.
        builder.setSpan(blueColorSpan, "暂无单元，请点击".length(), "暂无单元，请点击".length() + "新建单元".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        promptView.setText(builder);
        promptView.setOnClickListener(new NewUnitClickListener(this));
        promptView.setVisibility(View.GONE);

        // Load-more stays off until showSwipeHint, since the footer serves here as a place for the
        // swipe hint.
        loadMoreView.setLoadEnable(false);
    }

    /**
     * Used when an editable course has no chapters: the hint footer turns off and the tappable
     * "new unit" prompt appears.
     */
    private void showEmptyPrompt() {
        loadMoreView.setLoadEnable(false);
        promptView.setVisibility(View.VISIBLE);
    }

    /**
     * Used when chapters exist: the footer carries the left-swipe hint and the empty prompt is
     * hidden.
     */
    private void showSwipeHint() {
        loadMoreView.setLoadEnable(true);
        loadMoreView.setHintText("提示：左滑可以插入、删除");
        promptView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first load, classId is matched against the course's classes so currentClazz
        // and the shared selection follow it. The loop does not break, so with duplicate ids the
        // last match wins, and with no match the previous class stays.
        if (!initialLoad) {//非首次进入页面
            if (course.clazzList != null) {
                for (Clazz clazz : course.clazzList) {
                    if (clazz.id.equals(classId)) {
                        currentClazz = clazz;
                        CurrentSelection.currentClazz = clazz;
                    }
                }
            }
        }
        // Either fetch again from the server, or only redraw the chapters already held in course.
        if (refreshPending) {
            reloadCourse();
        } else {
            refreshChapters();
        }
    }

    /**
     * Rebuilds the list from course.chapterList and refocuses the selected item. It then sets the
     * editing aids: for an editable course, an empty list shows the prompt and hides the add
     * footer, while a non-empty list shows the swipe hint and the footer. A read-only course hides
     * the menu button, hint, footer and prompt.
     */
    private void refreshChapters() {
        chapterList.clear();
        chapterList.addAll(course.chapterList);
        adapter.focusOnKnowledge(selectedKnowledgeId);
        adapter.notifyDataSetChanged();

        if (isEditable()) {
            rightButton.setVisibility(View.VISIBLE);

            if (chapterList.isEmpty()) {
                showEmptyPrompt();
            } else {
                showSwipeHint();
            }
            if (chapterList.isEmpty()) {
                addChapterView.hideContent();
            } else {
                addChapterView.showContent();
            }
        } else {
            rightButton.setVisibility(View.GONE);
            loadMoreView.setLoadEnable(false);
            addChapterView.hideContent();
            promptView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("fragment.....onDestroy", getClass().getName());
    }

    @Override
    public void onClick(View view) {
        // Shortcut views are told apart by resource id. The add-chapter footer has none, so it is
        // checked last by instance.
        int viewId = view.getId();
        if (viewId == R.id.iv_cover) {
            showImagePopup();
        } else if (viewId == com.gartetor.core.R.id.btnLeft) {
            getActivity().onBackPressed();
        } else if (viewId == R.id.course_homework) {//作业
            NavigatorHolder navigator = NavigatorHolder.getInstance();
            String title = getString(R.string.work);
            // The URL template receives the course id and then the shared classId, in that order.
            String pageUrl = String.format(ApiUrls.getHomeworkUrl(), course.id, classId);
            navigator.openPageWithTypeAndTitle(getActivity(), title, 2, pageUrl);
        } else if (viewId == R.id.course_statistics) {//统计
            NavigatorHolder navigator = NavigatorHolder.getInstance();
            String pageUrl = String.format(ApiUrls.getStatisticsUrl(), course.id, classId);
            navigator.openCoursePage(getActivity(), "统计", 2, pageUrl, course);
        } else if (viewId == R.id.course_notice) {//通知
            NavigatorHolder.getInstance().openClazzList(getActivity(), course.clazzList, course.id, course.name);
        } else if (viewId == R.id.course_discuss_group) {//讨论
            NavigatorHolder.getInstance().clearCacheAt(getActivity(), "");
        } else if (viewId == R.id.rl_class) {//班级
            showClassPopup();
        } else if (viewId == com.gartetor.core.R.id.btnRight) {//菜单
            showMoreMenu();
        } else if (viewId == R.id.course_exam) {//考试
            NavigatorHolder navigator = NavigatorHolder.getInstance();
            String pageUrl = String.format(ApiUrls.getExamUrl(), course.id, classId);
            navigator.openPageWithTypeAndTitle(getActivity(), "考试", 2, pageUrl);
        } else if (viewId == R.id.course_manage) {//管理
            ToastUtils.show(context, "正在努力开发中......");
        } else if (view.equals(addChapterView)) {
            if (course == null || course.chapterList == null || course.chapterList.isEmpty()) {
                return;
            }
            Knowledge knowledge = course.chapterList.get(course.chapterList.size() - 1);
            openNewChapterEditor(knowledge);
        }
    }

    /**
     * Only editable courses get the menu. Its three entries (import, export, sort) are handled by
     * MenuItemSelectListener, which is also given the menu instance.
     */
    private void showMoreMenu() {
        if (!isEditable()) {
            return;
        }

        List<String> items = new ArrayList<String>();
        items.add("导入");
        items.add("导出");
        items.add("排序");
        PopupMenu menu = new PopupMenu();
        menu.setItems(getActivity(), items);
        menu.show(rightButton, Gravity.RIGHT | Gravity.TOP);
        menu.setOnMenuItemClickListener(new MenuItemSelectListener(this, menu));
    }

    /**
     * Works out where the list should jump after a unit is added. It walks chapterList until it
     * passes the given knowledge, then stops at the next item with layer <= 1 and stores that
     * index plus the header count. For example, with one header, layers [1,2,2,1] and the target
     * at index 0, it stops at index 3 and scrollPosition becomes 4.
     */
    void openAddUnit(Knowledge knowledge) {
        boolean reachTarget = false;
        if (knowledge != null) {
            for (int i = 0; i < chapterList.size(); i++) {
                Knowledge item = chapterList.get(i);
                if (reachTarget && item.layer <= 1) {
                    scrollPosition = i + listView.getHeaderViewsCount();
                    break;
                }
                if (!reachTarget) {
                    if (StringUtils3.isEqual(item.id, knowledge.id)) {
                        reachTarget = true;
                    }
                }
            }
        }
        // A null or unmatched knowledge falls back to the list size, with no header offset added.
        // If the target is found but no top-level item follows it, scrollPosition keeps its
        // earlier value.
        if (!reachTarget) {
            scrollPosition = chapterList.size();
        }

        Intent addUnitIntent = new Intent(getActivity(), AddCourseUnitActivity.class);
        addUnitIntent.putExtra("courseId", course.id);
        // An empty chapterId tells the add-unit screen there is no anchor chapter.
        if (knowledge == null) {
            addUnitIntent.putExtra("chapterId", "");
        } else {
            addUnitIntent.putExtra("chapterId", knowledge.id);
        }
        startActivityForResult(addUnitIntent, ADD_UNIT_REQUEST);
    }

    final void openChooseMenu() {
        showChoosePopup();
    }

    /**
     * Opens a full-screen, focusable popup with the import and export choices, for editable
     * courses only. Each button listener receives pw so it can close the popup, and tapping the
     * surrounding container closes it as well. The popup is registered with WindowTracker once
     * shown.
     */
    private void showChoosePopup() {
        if (!isEditable()) {
            return;
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pw_course_choose_subject,
                null);
        final PopupWindow pw = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        pw.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                R.color.transparent)));
        pw.setOutsideTouchable(false);
        pw.setAnimationStyle(com.elnoren.email.R.style.popup_window);
        View viewContainer = view.findViewById(com.elnoren.email.R.id.viewContainer);
        viewContainer.setOnClickListener(new CourseMenuDismissListener(this, pw));

        pw.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        WindowTracker.getInstance().onPopupShown(pw);

        View importLayout = view.findViewById(R.id.subject);
        Button importSubjectButton = (Button) importLayout.findViewById(R.id.btn_subject);
        importSubjectButton.setOnClickListener(new ImportClickListener(this, pw));
        // The subject-import row keeps its listener but is hidden, so only the chapter import,
        // export and resource rows can be used.
        importLayout.setVisibility(View.GONE);

        View requestImportLayout = view.findViewById(R.id.subject_chapter);
        Button importChapterButton = (Button) requestImportLayout
                .findViewById(R.id.btn_subject_chapter);
        importChapterButton.setOnClickListener(new ImportRequestClickListener(this, pw));

        View exportLayout = view.findViewById(R.id.course_chapter);
        Button exportChapterButton = (Button) exportLayout.findViewById(R.id.btn_course_chapter);
        exportChapterButton.setOnClickListener(new ExportClickListener(this, pw));

        View resouceLayout = view.findViewById(R.id.teach_resource);
        Button importResourceButton = (Button) resouceLayout.findViewById(R.id.btn_teach_resource);
        importResourceButton.setOnClickListener(new ExportRequestClickListener(this, pw));

        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new ChapterMenuDismissListener(this, pw));
    }

    /**
     * Posts courseId and the caller's data string as a UTF-8 multipart body to the chapter-save
     * URL. The old loader with this id is destroyed first, because initLoader would otherwise
     * reuse it and ignore the new body. The menu button stays disabled until
     * handleChapterSaveResult turns it back on. If building the body throws, the exception is only
     * printed and nothing is sent.
     */
    void saveChapterData(String data) {
        try {
            String apiUrl = ApiUrls.getChapterSaveUrl();
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("courseId", new StringBody(course.id, Charset.forName("UTF-8")));
            entity.addPart("data", new StringBody(data, Charset.forName("UTF-8")));

            getLoaderManager().destroyLoader(SAVE_CHAPTER_LOADER);
            rightButton.setEnabled(false);

            Bundle bundle = new Bundle();
            bundle.putString("apiUrl", apiUrl);
            loadingView.setVisibility(View.VISIBLE);
            getLoaderManager().initLoader(SAVE_CHAPTER_LOADER, bundle,
                    new KnowledgeLoaderCallbacks(entity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as saveChapterData, but it posts to the import URL and names the field "courseid"
     * in lowercase. Results go to handleChapterImportResult.
     */
    void importChapterData(String data) {
        try {
            String apiUrl = ApiUrls.getChapterImportUrl();
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("courseid", new StringBody(course.id, Charset.forName("UTF-8")));
            entity.addPart("data", new StringBody(data, Charset.forName("UTF-8")));

            getLoaderManager().destroyLoader(IMPORT_CHAPTER_LOADER);
            rightButton.setEnabled(false);

            Bundle bundle = new Bundle();
            bundle.putString("apiUrl", apiUrl);
            loadingView.setVisibility(View.VISIBLE);
            getLoaderManager().initLoader(IMPORT_CHAPTER_LOADER, bundle,
                    new KnowledgeLoaderCallbacks(entity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON object with "ztid" set to the source course id and "knowledgeids" holding the
     * ids in list order, then sends it through importChapterData. For example, course "" and items
     * a, b give ztid "" and knowledgeids ["a","b"].
     */
    private void submitChapterSort(String ztid, List<Knowledge> knowledgeList) {
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("ztid", ztid);
            JSONArray knowledgeArray = new JSONArray();
            for (Knowledge knowledge : knowledgeList) {
                knowledgeArray.put(knowledge.id);
            }
            dataObject.put("knowledgeids", knowledgeArray);
            importChapterData(dataObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void openCourseLink() {
        String pageUrl = ApiUrls.getCourseLinkUrl(course.id);
        NavigatorHolder.getInstance().openPageWithTypeAndTitle(getActivity(), "", 2, pageUrl);
    }

    /**
     * sortMode is 1 only when the given knowledge is top-level (layer 1), and 0 otherwise,
     * including for null. The editor is started from the host activity, so its result reaches the
     * activity's onActivityResult first.
     */
    void openEditor(Knowledge knowledge) {
        CurrentSelection.currentCourse = course;
        CurrentSelection.currentClazz = currentClazz;
        Intent intent = new Intent(getActivity(), TeacherCourseKnowledgeEditorActivity.class);
        if (knowledge != null && knowledge.layer == 1) {
            intent.putExtra("sortMode", 1);
        } else {
            intent.putExtra("sortMode", 0);
        }
        getActivity().startActivityForResult(intent, EDITOR_RESULT_REQUEST);
    }

    /**
     * 显示班级列表
     */
    private void showClassPopup() {
        if (classPopup == null) {
            initClassPopup();
        }
        classPopup.setFocusable(true);
        classPopup.showAsDropDown(dividerView, 0, 0);
        WindowTracker.getInstance().onPopupShown(classPopup);
        classNameView.setTextColor(context.getResources().getColor(R.color.bg_select_tv));
        arrowView.setImageResource(R.drawable.select_up);
    }

    /**
     * The menu adapter is built from the clazzList of the course held at first use. Choices go to
     * CategoryItemClickListener together with that adapter.
     */
    private void initClassPopup() {
        View popView = inflater.inflate(R.layout.popup_class_menu, null);
        ListView menuList = (ListView) popView.findViewById(R.id.lv_menu);
        ClazzMenuAdapter adapter = new ClazzMenuAdapter(context, course.clazzList);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new CategoryItemClickListener(this, adapter));
        menuList.setOnKeyListener(new MenuKeyListener(this));
        classPopup = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        classPopup.setOutsideTouchable(true);
        // A background drawable is set because PopupWindow needs one for outside touches to
        // dismiss it on older platform versions. A fully transparent colour keeps it invisible.
        classPopup.setBackgroundDrawable(new ColorDrawable(0x0));
        classPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The shared selection is updated before the fast-click check, so it changes even when a
        // rapid second tap is then ignored.
        CurrentSelection.currentCourse = course;
        CurrentSelection.currentClazz = currentClazz;
        if (CommonUtils.isFastClick()) {
            return;
        }
        // Positions include the cover header. Header and footer rows were added with no data, so
        // they yield null and are ignored here.
        Knowledge knowledge = (Knowledge) listView.getItemAtPosition(position);
        if (knowledge == null) {
            return;
        }
        // Top-level units (layer 1) do not open on tap.
        if (knowledge.layer == 1) {
            return;
        }
        //判断这个任务点其角色不是观察员
        if (role == 3 || (course != null && course.mappingcourseid != 0)) {
            openKnowledgePager(knowledge);
        } else {
            loadChapterInBackground(knowledge);
        }
    }

    /**
     * The pager reads the pending chapter id from ChapterPagerFragment's static field.
     * refreshPending is set so that returning here fetches the course again in onResume.
     */
    final void openKnowledgePager(Knowledge knowledge) {
        selectedKnowledgeId = knowledge.id;
        ChapterPagerFragment.pendingChapterId = knowledge.id;
        ChapterPagerFragment.newInstance("teacher");
        Intent intent = new Intent(getActivity(), KnowledgePagerActivity.class);
        intent.putExtra("from", "teacher");
        intent.putExtra("role", role);//角色
        startActivityForResult(intent, KNOWLEDGE_PAGER_REQUEST);
        refreshPending = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch reacts only to its own request code. A RESULT_OK result mostly ends in
        // reloadCourse, and other results are ignored except where noted.
        if (requestCode == FanyaApi.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                reloadCourse();
            }
        } else if (requestCode == CAMERA_REQUEST) {
            if (resultCode == Activity.RESULT_OK && cameraFile != null && cameraFile.exists()) {
                String cameraImage = cameraFile.getAbsolutePath();
                // The path is copied and cameraFile cleared before uploading, so a repeated result
                // for the same request finds no file and does not upload twice.
                cameraFile = null;
                uploadCover(cameraImage);
            }
        } else if (requestCode == GALLERY_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                @SuppressWarnings("unchecked")
                ArrayList<ImageItem> bmpList = (ArrayList<ImageItem>) data
                        .getSerializableExtra("selectedBmp");
                if (bmpList != null && !bmpList.isEmpty()) {
                    // Only the first selected image is used as the cover.
                    String selectedImage = bmpList.get(0).getImagePath();
                    uploadCover(selectedImage);
                }
            }
        } else if (requestCode == EDITOR_RESULT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // Schedules a RefreshRunnable 500 ms later as well as reloading now.
                delayHandler.postDelayed(new RefreshRunnable(this), 500);
                reloadCourse();
            }
        } else if (requestCode == IMPORT_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle dataBundle = data.getBundleExtra("data");
                if (dataBundle != null) {
                    Course theCourse = (Course) dataBundle.getParcelable("course");
                    @SuppressWarnings("unchecked")
                    ArrayList<Knowledge> chapterList = (ArrayList<Knowledge>) dataBundle
                            .getSerializable("chapterList");
                    // Import and chapter-import results carry the same bundle shape. An empty
                    // selection sends nothing, and a missing source course is sent as an empty
                    // ztid.
                    if (chapterList == null || chapterList.isEmpty()) {
                        return;
                    }
                    submitChapterSort(theCourse == null ? "" : theCourse.id, chapterList);
                }
            }
        } else if (requestCode == IMPORT_CHAPTER_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle dataBundle = data.getBundleExtra("data");
                if (dataBundle != null) {
                    Course theCourse = (Course) dataBundle
                            .getParcelable("course");
                    @SuppressWarnings("unchecked")
                    ArrayList<Knowledge> chapterList = (ArrayList<Knowledge>) dataBundle
                            .getSerializable("chapterList");
                    if (chapterList == null || chapterList.isEmpty()) {
                        return;
                    }
                    submitChapterSort(theCourse == null ? "" : theCourse.id, chapterList);
                }
            }
        } else if (requestCode == KNOWLEDGE_PAGER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                reloadCourse();
            }
        } else if (requestCode == ADD_UNIT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                reloadCourse();
            } else {
                // A cancelled add-unit clears the jump position that openAddUnit computed, so a
                // later load does not scroll to it.
                scrollPosition = -1;
            }
        }
    }


    /**
     * Created when the fragment is constructed, so it already exists when setupViews hands it to
     * the adapter.
     */
    private KnowledgeListAdapter.KnowledgeEditListener editListener = new KnowledgeActionListener(
            this);

    /**
     * Status taps and sub-knowledge taps both open the same task-point page for that knowledge,
     * built from the course id and classId.
     */
    @Override
    public void onStatusClick(Knowledge knowledge) {
        NavigatorHolder navigator = NavigatorHolder.getInstance();
        String pageUrl = ApiUrls.getTaskPointUrl(course.id, classId, knowledge.id);
        navigator.openPageWithTypeAndTitle(getActivity(), "任务点发放", 2, pageUrl);
    }

    @Override
    public void onSubKnowledgeClick(Knowledge knowledge) {
        NavigatorHolder navigator = NavigatorHolder.getInstance();
        String pageUrl = ApiUrls.getTaskPointUrl(course.id, classId, knowledge.id);
        navigator.openPageWithTypeAndTitle(getActivity(), "任务点发放", 2, pageUrl);
    }

    /**
     * Becoming visible always triggers a fresh course load.
     */
    @Override
    public void setDisplayed(boolean displayed) {
        if (displayed) {
            reloadCourse();
        }
    }

    /**
     * Clears both flags before loading, so onResume stops matching from initialLoad and stops
     * reloading from refreshPending until something sets it again.
     */
    final void reloadCourse() {
        initialLoad = false;
        refreshPending = false;
        loadCourseData();
    }

    /**
     * Destroys and recreates the course loader so each call runs a new fetch. The URL is formatted
     * with three empty values, and the course id reaches the server through CourseLoadingListener
     * instead.
     */
    private void loadCourseData() {
        getLoaderManager().destroyLoader(COURSE_LOADER);

        String apiUrl = String.format(ApiUrls.getCourseInfoUrl(), "", "", "");
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(COURSE_LOADER, bundle, new CourseLoaderCallbacks());
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Status 1 means the background listener returned a course. That object replaces course, sets
     * the adapter's label style from bulletformat and redraws the list. Any pending scroll is then
     * applied once and cleared. Any other status shows the reload view.
     */
    private void handleCourseResult(Result result) {
        getLoaderManager().destroyLoader(COURSE_LOADER);
        loadingView.setVisibility(View.GONE);
        if (result.getStatus() == 1) {
            reloadView.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            course = (Course) result.getData();

            adapter.setLabelType(course.bulletformat);
            refreshChapters();
            if (scrollPosition >= 0) {
                listView.setSelection(scrollPosition);
                scrollPosition = -1;
            }
        } else {
            showReloadButton();
        }
    }

    /**
     * Tapping the reload view retries through RefreshClickListener.
     */
    private void showReloadButton() {
        reloadView.setVisibility(View.VISIBLE);
        reloadView.setOnClickListener(new RefreshClickListener(this));
    }

    /**
     * A plain loader with no multipart body. Its result goes to handleKnowledgeResult, which
     * reloads the course on status 1 and shows the server message otherwise.
     */
    final void loadKnowledgeDetail(Knowledge knowledge) {
        getLoaderManager().destroyLoader(KNOWLEDGE_LOADER);

        String apiUrl = ApiUrls.getKnowledgeDetailUrl(course.id, knowledge.id);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(KNOWLEDGE_LOADER, bundle, new KnowledgeLoaderCallbacks(knowledge));
    }

    /**
     * Opens the web editor to create a chapter under the given knowledge. It sends its layer as
     * layer and its id as pid, with cardid and knowledgeid set to 0. The conf and params values
     * are URL-encoded as UTF-8, and t is the current time in milliseconds, so each call gives a
     * different URL. refreshPending makes onResume reload once the editor closes.
     */
    final void openNewChapterEditor(Knowledge knowledge) {
        CurrentSelection.currentCourse = course;
        CurrentSelection.currentClazz = currentClazz;
        refreshPending = true;
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("courseid", course.id);
            dataObject.put("layer", knowledge.layer); //当前单元
            dataObject.put("pid", knowledge.id);
            dataObject.put("cardid", 0);
            dataObject.put("knowledgeid", 0);
            String params = dataObject.toString();
            String url = String.format(
                    "http://editor.example/editor-inner.html?conf=%s&params=%s&t=%s",
                    URLEncoder.encode("{}", "UTF-8"), URLEncoder.encode(params, "UTF-8"),
                    System.currentTimeMillis() + "");
            NavigatorHolder.getInstance().openCourseDetail(getActivity(), url, "新建章节",
                    EDITOR_REQUEST, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like openNewChapterEditor, but it targets the existing knowledge id and its first card
     * instead of a parent.
     */
    final void openChapterEditor(Knowledge knowledge) {
        CurrentSelection.currentCourse = course;
        CurrentSelection.currentClazz = currentClazz;
        refreshPending = true;
        try {
            int cardId = getCardId(knowledge);
            JSONObject dataObject = new JSONObject();
            dataObject.put("courseid", course.id);
            dataObject.put("knowledgeid", knowledge.id);
            dataObject.put("cardid", cardId);
            String params = dataObject.toString();
            String url = String.format(
                    "http://editor.example/editor-inner.html?conf=%s&params=%s&t=%s",
                    URLEncoder.encode("{}", "UTF-8"), URLEncoder.encode(params, "UTF-8"),
                    System.currentTimeMillis() + "");
            NavigatorHolder.getInstance().openCourseDetail(getActivity(), url, "编辑章节",
                    EDITOR_REQUEST, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when there is no knowledge or no cards, which is the same value the new-chapter
     * editor sends.
     */
    private int getCardId(Knowledge knowledge) {
        if (knowledge != null && knowledge.cardList != null && !knowledge.cardList.isEmpty()) {
            return StringUtils3.parseInt(knowledge.cardList.get(0).id);
        }
        return 0;
    }

    private void handleKnowledgeResult(Result result, Knowledge knowledge) {
        DataParser.parseResultStatus(getActivity(), result);
        if (result.getStatus() == 1) {
            reloadCourse();
        } else {
            ToastUtils.showMessage(getActivity(), result.getMessage());
        }
    }

    /**
     * The status is re-read from the raw response's "status" field, and a missing field counts as
     * 0. If the raw text is empty or not JSON, the loader's own status stands. The toast shows the
     * import messages for both outcomes.
     */
    private void handleChapterSaveResult(Result result) {
        rightButton.setEnabled(true);

        String resultText = result.getRawData();
        if (!StringUtils3.isEmpty(resultText)) {
            try {
                JSONObject object = new JSONObject(resultText);
                result.setStatus(object.optInt("status", 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (result.getStatus() == 1) {
            ToastUtils.showMessage(getActivity(), "导入成功");
            reloadCourse();
        } else {
            ToastUtils.showMessage(getActivity(), "导入失败");
        }
    }

    /**
     * Same status handling as handleChapterSaveResult, applied to results from the import loader.
     */
    private void handleChapterImportResult(Result result) {
        rightButton.setEnabled(true);

        String resultText = result.getRawData();
        if (!StringUtils3.isEmpty(resultText)) {
            try {
                JSONObject object = new JSONObject(resultText);
                result.setStatus(object.optInt("status", 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (result.getStatus() == 1) {
            ToastUtils.showMessage(getActivity(), "导入成功");
            reloadCourse();
        } else {
            ToastUtils.showMessage(getActivity(), "导入失败");
        }
    }

    /**
     * Only a non-empty "imageUrl" in the response updates course.imageurl and reloads the cover.
     * Any other response leaves the cover unchanged without a message.
     */
    private void handleCoverUploadResult(Result result) {
        rightButton.setEnabled(true);

        String resultText = result.getRawData();
        if (!StringUtils3.isEmpty(resultText)) {
            try {
                JSONObject object = new JSONObject(resultText);
                String cover = object.optString("imageUrl");
                if (!StringUtils3.isEmpty(cover)) {
                    course.imageurl = cover;
                    CommonUtils2.loadGlideImage(getActivity(), course.imageurl, coverView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Editable only when the course is not a mapped copy (mappingcourseid 0) and the user is not
     * an observer. For example, role 3 gives false whatever the course.
     */
    final boolean isEditable() {
        return course.mappingcourseid == 0 && !isObserverRole();
    }

    private boolean isObserverRole() {
        return role == 3;
    }

    /**
     * For editable courses only, opens a full-screen popup offering take photo, pick image,
     * preview and cancel. Each button listener receives pw so it can close the popup.
     */
    private void showImagePopup() {
        if (!isEditable()) {
            return;
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pw_course_choose_image,
                null);
        final PopupWindow pw = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        pw.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                R.color.transparent)));
        pw.setOutsideTouchable(false);
        pw.setAnimationStyle(com.elnoren.email.R.style.popup_window);
        View viewContainer = view.findViewById(com.elnoren.email.R.id.viewContainer);
        viewContainer.setOnClickListener(new DismissPopupListener(this, pw));

        pw.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        WindowTracker.getInstance().onPopupShown(pw);

        Button dkpBtn = (Button) view.findViewById(R.id.btnTakePhoto);
        dkpBtn.setOnClickListener(new OnFirstOptionClickListener(this, pw));
        Button printscreenBtn = (Button) view.findViewById(R.id.btnSelectImage);
        printscreenBtn.setOnClickListener(new OnSecondOptionClickListener(this, pw));

        LinearLayout previewLayout = (LinearLayout) view.findViewById(R.id.llPreview);
        if (StringUtils3.isEmpty(course.imageurl)) {
            previewLayout.setVisibility(View.GONE);
        } else {
            previewLayout.setVisibility(View.VISIBLE);
            Button previewImageButton = (Button) previewLayout.findViewById(R.id.btnPreview);
            previewImageButton.setOnClickListener(new OnThirdOptionClickListener(this, pw));
        }
        previewLayout.setVisibility(View.GONE);

        Button cancelButton = (Button) view.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new PopupDismissListener2(this, pw));
    }

    /**
     * The photo goes to a file named after the current time in milliseconds under topicimg. The
     * file is remembered in cameraFile so onActivityResult can find it.
     */
    final void takePhoto() {
        File dir = new File(AppPaths.rootDir, "topicimg");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Sends a multipart body with the course id and the compressed image file to the cover-upload
     * URL. The loader is recreated and the menu button disabled, as in saveChapterData, and the
     * result goes to handleCoverUploadResult.
     */
    private void uploadCover(String imagePath) {
        try {
            String apiUrl = ApiUrls.getCoverUploadUrl();
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("courseId", new StringBody(course.id, Charset.forName("UTF-8")));
            entity.addPart("knowledgeId", new StringBody(course.id, Charset.forName("UTF-8")));
            attachImageFile(entity, imagePath);

            getLoaderManager().destroyLoader(UPLOAD_COVER_LOADER);
            rightButton.setEnabled(false);

            Bundle bundle = new Bundle();
            bundle.putString("apiUrl", apiUrl);
            loadingView.setVisibility(View.VISIBLE);
            getLoaderManager().initLoader(UPLOAD_COVER_LOADER, bundle,
                    new KnowledgeLoaderCallbacks(entity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picked images come back under GALLERY_REQUEST as the "selectedBmp" extra.
     */
    final void pickImage() {
        NavigatorHolder.getInstance().openForResultWithCode(getActivity(), 1, GALLERY_REQUEST);
    }

    final void previewCover() {
        List<String> list = new ArrayList<String>();
        list.add(course.imageurl);
        NavigatorHolder.getInstance().openStringList(getActivity(), list, 0);
    }

    /**
     * The image is compressed first. If compression yields an empty path or a file that does not
     * exist, no file part is added and the request is sent without one.
     */
    private void attachImageFile(MultipartEntity entity, String path) {
        path = ImageFileCompressor.compress(path);
        if (StringUtils3.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        FileBody fileBody = new FileBody(new File(path));
        entity.addPart("file", fileBody);
    }

    /**
     * Runs on the loader's background thread. Only a non-null course sets status 1 and the data;
     * otherwise the Result is left as the loader made it.
     */
    private class CourseLoadingListener implements DataLoader.OnLoadingListener {

        @Override
        public void onLoadingInBackground(DataLoader loader, Result result) {
            Course theCourse = FanyaApi.getCourseDetail(context,
                    course.id, courseCallback);
            if (theCourse != null) {
                result.setStatus(1);
                result.setData(theCourse);
            }
        }

    }

    /**
     * Handed to FanyaApi.getCourseDetail on every course fetch.
     */
    FanyaApi.OnResponseListener courseCallback = new JsonResultCallback(this);

    private class CourseLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnLoadingListener(new CourseLoadingListener());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            dispatchCourseResult(loader, result);
        }

        /**
         * Every finished course load goes to handleCourseResult, which also destroys this loader.
         */
        public void dispatchCourseResult(Loader<Result> loader, Result result) {
            handleCourseResult(result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

    }

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it.
     * onActivityResult uses it for the delayed refresh.
     */
    Handler delayHandler = new Handler();

    /**
     * One callbacks type serves four loaders. The constructor used sets either knowledge or
     * entity, and the other field stays null.
     */
    private class KnowledgeLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        Knowledge knowledge;
        MultipartEntity entity;

        KnowledgeLoaderCallbacks(Knowledge knowledge) {
            this.knowledge = knowledge;
        }

        KnowledgeLoaderCallbacks(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            Loader loader = null;
            // A knowledge fetch gets a plain loader, and the other three get one that posts
            // entity. An id not listed here returns null.
            switch (id) {
                case KNOWLEDGE_LOADER:
                    loader = new DataLoader(getActivity(), args);
                    break;
                case SAVE_CHAPTER_LOADER:
                case IMPORT_CHAPTER_LOADER:
                case UPLOAD_COVER_LOADER:
                    loader = new DataLoader(getActivity(), args, entity);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            dispatchResult(loader, result);
        }

        /**
         * Destroys the loader before handling the result, so the next initLoader with this id
         * builds a new loader instead of redelivering this result. The loading view is hidden for
         * every outcome.
         */
        public void dispatchResult(Loader<Result> loader, Result result) {
            int loaderId = loader.getId();
            getLoaderManager().destroyLoader(loaderId);
            loadingView.setVisibility(View.GONE);
            switch (loaderId) {
                case KNOWLEDGE_LOADER:
                    handleKnowledgeResult(result, knowledge);
                    break;
                case SAVE_CHAPTER_LOADER:
                    handleChapterSaveResult(result);
                    break;
                case IMPORT_CHAPTER_LOADER:
                    handleChapterImportResult(result);
                    break;
                case UPLOAD_COVER_LOADER:
                    handleCoverUploadResult(result);
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

    }


    /**
     * Shows the loading view, then runs KnowledgeLoadTask on a new plain thread instead of through
     * LoaderManager.
     */
    private void loadChapterInBackground(Knowledge knowledge) {
        loadingView.setVisibility(View.VISIBLE);
        new Thread(new KnowledgeLoadTask(this,
                knowledge)).start();
    }
}
