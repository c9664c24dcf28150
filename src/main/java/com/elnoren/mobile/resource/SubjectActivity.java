/*
 * Shows one subject's cover and its chapters as a flattened tree in a swipe list, with actions to
 * delete chapters, open the web chapter editor, change the cover and import resources,
 * sub-chapters or notes. Each server call runs through the support LoaderManager under a fixed
 * loader id. One callbacks class builds the DataLoader, carries the per-request context and sends
 * each Result to a handler picked by that id. Imports and sorting end in loadSubject, whose
 * handler replaces subject and rebuilds the shared chapters list behind the adapter. The cover
 * flow chains camera or gallery, then crop, then a multipart upload, and keeps file paths in
 * fields between activity results.
 */
package com.elnoren.mobile.resource;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.common.api.CourseApiUrls;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.resource.ui.CreateSubjectActivity;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.jsprotocal.NoteSelectExecutor;
import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.cache.DiskCache;
import com.gartetor.common.ImageFileCompressor;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.elnoren.fanya.aphone.ui.course.ChapterFooterView;
import com.gartetor.widget.LoadMoreFooter;
import com.gartetor.widget.PopupMenu;
import com.gartetor.widget.SwipeListView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectActivity extends SwipeBackActivity {

    /**
     * Request codes passed to startActivityForResult from a support FragmentActivity must fit in
     * the lower 16 bits, and all of these do. REQUEST_SELECT_IMAGE is defined as the capture code
     * plus one, so the two always stay distinct.
     */
    private static final int REQUEST_ADD_CHAPTER = 3670;
    private static final int REQUEST_CAPTURE_IMAGE = 0x8980;
    private static final int REQUEST_SELECT_IMAGE = REQUEST_CAPTURE_IMAGE + 1;
    private static final int REQUEST_CROP_IMAGE = 3671;
    /**
     * Loader ids serve both as LoaderManager keys and as the keys of the dispatch in
     * SubjectLoaderCallbacks. Each kind of request needs its own value, or its result would be
     * routed to the wrong handler.
     */
    private static final int LOADER_SUBJECT = 4000;
    private static final int LOADER_DELETE_CHAPTER = 4001;
    private static final int LOADER_UPLOAD_COVER = 4002;
    private static final int LOADER_IMPORT_RESOURCE = 4003;
    private static final int LOADER_IMPORT_CHILDREN = 4004;
    private static final int LOADER_IMPORT_NOTE = 4005;
    private static final int REQUEST_EDITOR = 0x9091;
    private static final int REQUEST_SORT_CHAPTER = 0x9092;

    private Button btLeft;
    private Button btRight;
    SwipeListView lvChapter;
    private TextView tvPromptMessage;
    private ImageView ivCover;
    private TextView tvTitle;
    View contentView;
    private View loadingView;
    private View reloadView;
    ChapterFooterView addChapterView;
    /**
     * This footer is never used for paging here. showAddHint turns it on only to carry the swipe
     * hint text once chapters exist.
     */
    private LoadMoreFooter loadMoreFooter;

    /**
     * title and id come from the launching intent. id is the course id that every request URL and
     * form body is built from.
     */
    String title;
    String id;
    /**
     * Stays null until the first successful subject load. onResume uses that null to choose a
     * visible load, and openAddChapter dereferences it directly, so that action needs a loaded
     * subject.
     */
    private Subject subject;
    /**
     * Holds the chapters in tree order. refreshChapters clears and refills this same list, then
     * notifies the adapter that was constructed with it, so the list is never reassigned.
     */
    List<Chapter> chapters = new ArrayList<>();
    private ChapterAdapter chapterAdapter;
    /**
     * captureFile and cropFile carry target paths from the call that starts the camera or crop
     * screen to onActivityResult. captureFile is set back to null once its photo has been handed
     * to the crop step.
     */
    private File captureFile;
    private File cropFile;

    /**
     * Each listener is created once, at field initialisation, with a reference to this activity,
     * and is shared by every view that initViews wires to it.
     */
    private View.OnClickListener onClickListener = new SubjectToolbarClickListener(this);
    private AdapterView.OnItemClickListener onItemClickListener = new ChapterItemClickListener(this);
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new ChapterItemLongClickListener(this);
    private ChapterAdapter.ChapterActionListener chapterActionListener = new ChapterMenuCallback(this);
    /**
     * Registered on the ChildrenLoader singleton whenever a resource selector is opened, and
     * cleared again in onDestroy.
     */
    private ChildrenLoader.ChildrenLoadCallback selectResultListener = new SubjectChildrenLoadListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        // Both extras are read before initViews because the title bar and every later URL depend
        // on them. A missing extra leaves the field null.
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        initViews();
    }

    private void initViews() {
        contentView = findViewById(R.id.content_view);
        btLeft = (Button) findViewById(R.id.btnLeft);
        btLeft.setOnClickListener(onClickListener);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        btRight = (Button) findViewById(R.id.btnRight);
        btRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
        btRight.setOnClickListener(onClickListener);
        btRight.setVisibility(View.VISIBLE);
        lvChapter = (SwipeListView) findViewById(R.id.lv_chapter);
        // Pull-to-refresh is off. Reloads come from onResume and from the action handlers instead.
        lvChapter.setPullRefreshEnable(false);
        lvChapter.setSwipeMode(SwipeListView.MODE_LEFT);
        lvChapter.setOnItemClickListener(onItemClickListener);
        lvChapter.setOnItemLongClickListener(onItemLongClickListener);

        // The cover is a list header, so the positions that item click listeners receive count
        // this header as position 0.
        View coverView = LayoutInflater.from(this).inflate(R.layout.header_subject_cover, null);
        ivCover = (ImageView) coverView.findViewById(R.id.iv_cover);
        ivCover.setOnClickListener(onClickListener);
        lvChapter.addHeaderView(coverView);

        // Footer order is the add-chapter view first, then loadMoreFooter. The add-chapter view
        // starts hidden, and refreshChapters shows it only when at least one chapter exists.
        addChapterView = new ChapterFooterView(this);
        addChapterView.hideContent();
        addChapterView.setOnClickListener(onClickListener);
        lvChapter.addFooterView(addChapterView);

        loadMoreFooter = new LoadMoreFooter(this);
        loadMoreFooter.setLoadEnable(false);
        lvChapter.addFooterView(loadMoreFooter);

        chapterAdapter = new ChapterAdapter(this, chapters);
        chapterAdapter.setListener(chapterActionListener);
        lvChapter.setAdapter(chapterAdapter);

        tvPromptMessage = (TextView) findViewById(R.id.tv_prompt_message);
        // The spanned prompt text is built once here and then hidden. It becomes visible only when
        // showEmptyPrompt runs for an empty chapter list.
        showEmptyHint();
        tvPromptMessage.setVisibility(View.GONE);

        loadingView = findViewById(R.id.loading_transparent);

        reloadView = findViewById(R.id.reload);
        reloadView.setOnClickListener(onClickListener);

        // subject is still null at this point, so this call does nothing. The cover appears only
        // after handleSubjectLoaded sets subject.
        refreshCover();
    }

    private void showEmptyHint() {
        String hint1 = "暂无单元，请点击";
        String hint2 = "新建单元";
        String hint3 = "创建";
        // The three parts are joined, and only the middle part gets the colour and the action
        // span. hint1 is 8 characters and hint2 is 4, so both spans cover offsets 8 to 12.
        SpannableStringBuilder ssb = new SpannableStringBuilder(hint1 + hint2 + hint3);
        ssb.setSpan(new ForegroundColorSpan(0xFF0099FF), hint1.length(),
                hint1.length() + hint2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new SubjectActionSpan(this), hint1.length(),
                hint1.length() + hint2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPromptMessage.setText(ssb);
        // A TextView delivers taps to clickable spans only when it uses LinkMovementMethod.
        // Without it, the span set above would receive no clicks.
        tvPromptMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void refreshCover() {
        if (subject != null) {
            // The cover is requested at full screen width and 202 dp (converted to pixels) high.
            // Both values go into resizeImageUrl, together with R.drawable.ic_course_cover for the
            // image view.
            int width = DisplayUtils.getScreenWidth(this);
            int height = DisplayUtils.dpToPx(this, 202.0F);
            CommonUtils2.loadGlideImage(this, CommonUtils2.resizeImageUrl(subject.getImageurl(),
                    width, height, 0), ivCover, R.drawable.ic_course_cover);
        }
    }

    private void showEmptyPrompt() {
        // With no chapters, the footer hint is turned off and the empty prompt, with its tappable
        // span, is shown in its place.
        loadMoreFooter.setLoadEnable(false);
        tvPromptMessage.setVisibility(View.VISIBLE);
    }

    private void showAddHint() {
        loadMoreFooter.setLoadEnable(true);
        // The footer's text is repurposed as a usage hint that rows can be swiped left to insert
        // or delete.
        loadMoreFooter.setLoadText("提示：左滑可以插入，删除");
        tvPromptMessage.setVisibility(View.GONE);
    }

    final void showMoreMenu() {
        List<String> submenus = new ArrayList<>();
        submenus.add("详细信息");
        submenus.add("章节排序");
        submenus.add("导入");
        PopupMenu menu = new PopupMenu();
        menu.setItems(this, submenus);
        menu.show(btRight, Gravity.TOP | Gravity.RIGHT);
        // The selection listener receives the menu itself along with the activity and is attached
        // after show().
        SubjectMenuItemSelectListener listener = new SubjectMenuItemSelectListener(this, menu);
        menu.setOnMenuItemSelectListener(listener);
    }

    void loadSubject(boolean isLoading, long delay) {
        // initLoader reuses an existing loader with the same id and ignores new args and
        // callbacks. Destroying it first forces a fresh request whose callbacks carry this call's
        // isLoading and delay.
        getSupportLoaderManager().destroyLoader(LOADER_SUBJECT);
        String url = ApiUrls.courseGasUrl(id);
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        // isLoading decides whether the loading overlay appears and, in handleSubjectLoaded,
        // whether a failure shows a toast and the reload view. A silent reload shows neither.
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // The reload view is hidden on every attempt and reappears only when a visible load fails.
        reloadView.setVisibility(View.GONE);
        getSupportLoaderManager().initLoader(LOADER_SUBJECT, args, new SubjectLoaderCallbacks(isLoading, delay));
    }

    void deleteChapter(Chapter chapter) {
        getSupportLoaderManager().destroyLoader(LOADER_DELETE_CHAPTER);
        String url = CourseApiUrls.getChapterUrl(id, "" + chapter.getId());
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        // The chapter goes into the callbacks so handleChapterDeleted can drop it from local data
        // without reloading the subject.
        getSupportLoaderManager().initLoader(LOADER_DELETE_CHAPTER, args, new SubjectLoaderCallbacks(chapter));
    }

    private Chapter findLastLevelOneChapter() {
        Chapter lastChapter = null;
        // Scans backward through the tree-ordered list and stops at the first layer-1 chapter it
        // meets. That is the last top-level unit, or null when there is none, including an empty
        // list.
        for (int index = chapters.size() - 1; index >= 0; index -- ) {
            Chapter chapter = chapters.get(index);
            if (chapter.getLayer() == 1) {
                lastChapter = chapter;
                break;
            }
        }
        return lastChapter;
    }

    void openNewChapterEditor(Chapter lastChapter) {
        try {
            // A null argument means "append after the last unit", so the new chapter takes that
            // unit's layer and its id as pid.
            if (lastChapter == null) {
                lastChapter = findLastLevelOneChapter();
            }
            JSONObject params = new JSONObject();
            params.put("courseid", id);
            // With no unit to anchor to, layer and pid are left out, and the editor receives only
            // courseid, cardid and knowledgeid.
            if (lastChapter != null) {
                params.put("layer", lastChapter.getLayer());
                params.put("pid", lastChapter.getId());
            }
            params.put("cardid", 0);
            params.put("knowledgeid", 0);
            String paramStr = params.toString();
            // conf and params are URL-encoded separately so JSON braces and quotes survive as
            // query values. t is the current time in milliseconds, which makes each URL distinct.
            String url = String.format("http://editor.example/editor-inner.html?conf=%s&params=%s&t=%s",
                    URLEncoder.encode("{nojob:true}", "UTF-8"), URLEncoder.encode(paramStr, "UTF-8"),
                    System.currentTimeMillis() + "");
            NavigatorHolder.getInstance().openCourseDetail(this, url, "新建章节", REQUEST_EDITOR, paramStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void openAddChapter(Chapter chapter) {
        Intent intent = new Intent(this, AddSubjectUnitActivity.class);
        // courseId comes from the loaded subject, not from the id extra. An empty chapterId is
        // sent when no chapter is given.
        intent.putExtra("courseId", subject.getId());
        if (chapter == null) {
            intent.putExtra("chapterId", "");
        } else {
            intent.putExtra("chapterId", "" + chapter.getId());
        }
        startActivityForResult(intent, REQUEST_ADD_CHAPTER);
    }

    void openEditChapterEditor(Chapter chapter) {
        try {
            // knowledgeid is the chapter's own id, and cardid is its first card's id, or 0 when it
            // has none.
            int cardId = getChapterCardId(chapter);
            JSONObject params = new JSONObject();
            params.put("courseid", id);
            params.put("knowledgeid", chapter.getId());
            params.put("cardid", cardId);
            String paramStr = params.toString();
            String url = String.format("http://editor.example/editor-inner.html?conf=%s&params=%s&t=%s",
                    URLEncoder.encode("{}", "UTF-8"), URLEncoder.encode(paramStr, "UTF-8"),
                    System.currentTimeMillis() + "");
            NavigatorHolder.getInstance().openCourseDetail(this, url, "编辑章节", REQUEST_EDITOR, paramStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getChapterCardId(Chapter chapter) {
        int cardId = 0;
        CardData cardData = chapter.getCard();
        // Returns 0 for a chapter whose card wrapper is null, whose data is null or whose data is
        // empty. Otherwise it returns the id of the first card only, so for cards with ids 12 and
        // 15 it returns 12.
        if (cardData != null && cardData.getData() != null && !cardData.getData().isEmpty()) {
            Card card = cardData.getData().get(0);
            cardId = card.getId();
        }
        return cardId;
    }

    private void handleSubjectLoaded(Result result, boolean isLoading) {
        // Status 1 is set in SubjectCompleteListener only after the raw JSON parses into a
        // SubjectList. Any other status counts as failure here.
        if (result.getStatus() == 1) {
            if (result.getData() != null) {
                SubjectList subjectList = (SubjectList) result.getData();
                List<Subject> subjects = subjectList.getData();
                // Only the first subject in the response is used. An empty list leaves the current
                // subject and chapters unchanged.
                if (subjects != null && !subjects.isEmpty()) {
                    // A fresh list is needed because buildChapterTree removes entries from its
                    // input. Passing the knowledge data directly would empty the subject's own
                    // list, which handleChapterDeleted reads later.
                    List<Chapter> mChapters = new ArrayList<>();
                    subject = subjects.get(0);
                    if (subject.getKnowledge() != null
                            && subject.getKnowledge().getData() != null) {
                        List<Chapter> knowledges = subject.getKnowledge().getData();
                        mChapters.addAll(knowledges);
                    }
                    refreshChapters(mChapters);
                    refreshCover();
                }
            }
        } else if (isLoading) {
            ToastUtils.showToast(this, result.getMessage());
            reloadView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshChapters(List<Chapter> mChapters) {
        List<Chapter> sortedList = buildChapterTree(mChapters);
        chapters.clear();
        chapters.addAll(sortedList);
        chapterAdapter.notifyDataSetChanged();
        // Clearing sortedList does not touch chapters, because addAll copied the element
        // references into it.
        sortedList.clear();
        if (chapters.isEmpty()) {
            addChapterView.hideContent();
            showEmptyPrompt();
        } else {
            addChapterView.showContent();
            showAddHint();
        }
    }

    private void handleChapterDeleted(Result result, Chapter chapter) {
        if (result.getStatus() == 1) {
            // Removes the first knowledge entry whose id matches, so later rebuilds agree with the
            // server. It reads subject.getKnowledge() without a check, so it relies on a load that
            // returned knowledge data.
            Iterator<Chapter> it = subject.getKnowledge().getData().iterator();
            while (it.hasNext()) {
                Chapter mChapter = it.next();
                if (chapter.getId() == mChapter.getId()) {
                    it.remove();
                    break;
                }
            }
            // The tree is rebuilt from a copy, for the same reason as in handleSubjectLoaded.
            // Example: deleting id 7 from [5, 7, 9] leaves [5, 9]. Children of a deleted unit stay
            // in the data but no longer match any parent, so they drop out of the list.
            List<Chapter> mChapters = new ArrayList<>();
            mChapters.addAll(subject.getKnowledge().getData());
            refreshChapters(mChapters);
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
    }

    private void handleCoverUpdate(Result result) {
        // There is no status check. Whatever raw JSON came back is read for two optional fields,
        // and either may be absent.
        String rawData = result.getRawData();
        if (!StringUtils3.isBlank(rawData)) {
            try {
                JSONObject jsonObject = new JSONObject(rawData);
                String imageUrl = jsonObject.optString("imageUrl");
                // The cover is changed only when the response has a non-blank imageUrl and a
                // subject is already loaded.
                if (!StringUtils3.isBlank(imageUrl) && subject != null) {
                    subject.setImageurl(imageUrl);
                    refreshCover();
                }
                // ztdata holds a Resource as JSON. If the local cache has a resource with the same
                // user id, cataid and key, its content is replaced and ResourceManager listeners
                // are notified. Without a match, nothing changes.
                String ztData = jsonObject.optString("ztdata");
                if (!StringUtils3.isBlank(ztData)) {
                    Resource resource = JsonParser.getInstance().fromJson(ztData, Resource.class);
                    if (resource != null) {
                        SessionManager sessionManager = SessionManager.getInstance(this);
                        UserInfo userInfo = sessionManager.getCurrentUser();
                        ResourceDao resourceDao = ResourceDao.getInstance(this);
                        Resource dbResource = resourceDao.findResource(userInfo.getId(), resource.getCataid(), resource.getKey());
                        if (dbResource != null) {
                            dbResource.setContent(resource.getContent());
                            ResourceDao.getInstance(this).updateContent(dbResource);
                            ResourceManager.getInstance().notifyListeners();
                        }
                    }
                }
            } catch (Exception e) {
                // Parse, cache and lookup errors all end here, so a failed update leaves the
                // screen and the cache as they were.
                e.printStackTrace();
            }
        }
    }

    private void handleResourceImportResult(Result result) {
        // The import had disabled the menu button, so it is re-enabled first, whatever the
        // outcome.
        btRight.setEnabled(true);
        String rawData = result.getRawData();
        // A numeric status in the raw JSON overrides the Result's status. Blank or unparseable raw
        // data keeps the status the loader itself set.
        if (!StringUtils3.isBlank(rawData)) {
            try {
                JSONObject jsonObject = new JSONObject(rawData);
                int status = jsonObject.optInt("status");
                result.setStatus(status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int status = result.getStatus();
        if (status == 1) {
            ToastUtils.showToast(this, "导入成功");
            // On success, the subject is reloaded visibly, with a 2000 ms loader delay.
            loadSubject(true, 2000);
        } else {
            ToastUtils.showToast(this, "导入失败");
        }
    }

    private void handleChildrenImportResult(Result result) {
        // Follows the same status rule and reload as handleResourceImportResult, but for the
        // sub-chapter import.
        btRight.setEnabled(true);
        String rawData = result.getRawData();
        if (!StringUtils3.isBlank(rawData)) {
            try {
                JSONObject jsonObject = new JSONObject(rawData);
                int status = jsonObject.optInt("status");
                result.setStatus(status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int status = result.getStatus();
        if (status == 1) {
            ToastUtils.showToast(this, "导入成功");
            loadSubject(true, 2000);
        } else {
            ToastUtils.showToast(this, "导入失败");
        }
    }

    private void handleNoteImportResult(Result result) {
        btRight.setEnabled(true);
        String rawData = result.getRawData();
        // Unlike the other import handlers, status starts at 0 and only the JSON field counts.
        // Null or unparseable raw data is reported as failure, even if the loader's Result said
        // otherwise.
        int status = 0;
        if (rawData != null) {
            try {
                JSONObject jsonObject = new JSONObject(rawData);
                status = jsonObject.optInt("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (status == 1) {
            ToastUtils.showToast(this, "导入成功");
            loadSubject(true, 2000);
        } else {
            ToastUtils.showToast(this, "导入失败");
        }
    }

    /**
     * Consumes its input: layer-1 chapters are taken out first, then their descendants. Anything
     * not reachable through parentnodeid and layer is left behind and not shown. Example: B(id 2,
     * layer 1, order 1), A(id 1, layer 1, order 2) and C(layer 2, parent 1) yield B, A, C.
     */
    private List<Chapter> buildChapterTree(List<Chapter> mChapters) {
        List<Chapter> unitChapters = new ArrayList<>();
        Iterator<Chapter> it = mChapters.iterator();
        while (it.hasNext()) {
            Chapter chapter = it.next();
            if (chapter.getLayer() == 1) {
                unitChapters.add(chapter);
                // Removing through the iterator avoids a ConcurrentModificationException. It also
                // leaves only non-unit chapters in mChapters for the child searches.
                it.remove();
            }
        }
        sortByIndexOrder(unitChapters);
        List<Chapter> sortedChapters = new ArrayList<>();
        for (Chapter chapter : unitChapters) {
            sortedChapters.add(chapter);
            appendChildChapters(chapter, mChapters, sortedChapters);
        }
        return sortedChapters;
    }

    /**
     * Depth-first: each child is added and then immediately followed by its own subtree. Matched
     * chapters are removed from the shared pool, so each one is placed at most once and later
     * searches scan fewer items.
     */
    private void appendChildChapters(Chapter rootChapter, List<Chapter> chapters, List<Chapter> resultList) {
        List<Chapter> childChapters = new ArrayList<>();
        Iterator<Chapter> it = chapters.iterator();
        while (it.hasNext()) {
            Chapter chapter = it.next();
            // A child must sit exactly one layer below its parent and point to the parent's id. A
            // chapter whose layer skips a level is never matched.
            if (chapter.getLayer() == rootChapter.getLayer() + 1 && chapter.getParentnodeid() == rootChapter.getId()) {
                childChapters.add(chapter);
                it.remove();
            }
        }
        if (!childChapters.isEmpty()) {
            sortByIndexOrder(childChapters);
            for (Chapter chapter : childChapters) {
                resultList.add(chapter);
                appendChildChapters(chapter, chapters, resultList);
            }
        }
    }

    // Bubble sort: moves an item ahead of its neighbour when its index order is smaller
    private void sortByIndexOrder(List<Chapter> chapters) {
        // Each pass moves the largest index order among the first j+1 items to position j.
        // Removing item i+1 and inserting it at i swaps the neighbours. The strict less-than keeps
        // equal orders in input order. Example: [3,1,2] becomes [1,3,2], then [1,2,3].
        for (int j = chapters.size() - 1; j > 0; j--) {
            int i = 0;
            while (i < j) {
                if (chapters.get(i + 1).getIndexorder() < chapters.get(i).getIndexorder()) {
                    chapters.add(i, chapters.remove(i + 1));
                }
                i++;
            }
        }
    }

    final void showImageChoosePopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pw_course_choose_image, null);
        // A full-screen focusable popup with a transparent background. Taps outside the buttons
        // land on viewContainer, whose listener receives the popup.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.popup_window);
        View container = contentView.findViewById(R.id.viewContainer);
        container.setOnClickListener(new SubjectPopupHideListener(this, popupWindow));
        // The local contentView shadows the field, so this.contentView is needed to anchor the
        // popup to the activity's layout rather than to the popup's own view.
        popupWindow.showAtLocation(this.contentView, Gravity.CENTER, 0, 0);
        // Every popup shown here is also reported to WindowTracker.
        WindowTracker.getInstance().onPopupShown(popupWindow);

        Button btnTakePhoto = (Button) contentView.findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(new SubjectPopupQuaternaryClickListener(this, popupWindow));
        Button btnSelectImage = (Button) contentView.findViewById(R.id.btnSelectImage);
        btnSelectImage.setOnClickListener(new SubjectPopupAltClickListener(this, popupWindow));
        final LinearLayout llPreview = (LinearLayout) contentView.findViewById(R.id.llPreview);
        if (subject != null && StringUtils3.isBlank(subject.getImageurl())) {
            llPreview.setVisibility(View.GONE);
        } else {
            llPreview.setVisibility(View.VISIBLE);
            Button btnPreview = (Button) llPreview.findViewById(R.id.btnPreview);
            btnPreview.setOnClickListener(new SubjectPopupMenuListener(this, popupWindow));
        }
        llPreview.setVisibility(View.GONE);
        Button btCancel = (Button) contentView.findViewById(R.id.btnCancel);
        btCancel.setOnClickListener(new SubjectPopupCloseListener(this, popupWindow));
    }

    final void captureImage() {
        // Photos go into a topicimg folder under AppPaths.ROOT, created on demand, with a
        // timestamped file name.
        File file = new File(AppPaths.ROOT, "topicimg");
        if (!file.exists()) {
            file.mkdirs();
        }
        captureFile = new File(file, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera writes the full image to captureFile and may return no
        // data Intent. That is why the result branch checks the file rather than data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    private void uploadCover(String imagePath) {
        try {
            String url = CourseApiUrls.uploadCoverUrl();
            MultipartEntity multipartEntity = new MultipartEntity();
            multipartEntity.addPart("courseId", new StringBody(id, Charset.forName("UTF-8")));
            multipartEntity.addPart("knowledgeId", new StringBody(id, Charset.forName("UTF-8")));
            // addFilePart compresses the image first. If the compressed path is blank or missing,
            // no file part is added and the request is still sent.
            addFilePart(multipartEntity, imagePath);
            getSupportLoaderManager().destroyLoader(LOADER_UPLOAD_COVER);
            Bundle args = new Bundle();
            args.putString("apiUrl", url);
            loadingView.setVisibility(View.VISIBLE);
            // The multipart body goes to the callbacks, and onCreateLoader passes it to the
            // DataLoader for the upload ids.
            getSupportLoaderManager().initLoader(LOADER_UPLOAD_COVER, args, new SubjectLoaderCallbacks(multipartEntity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void selectImageFromGallery() {
        // The picked images come back in onActivityResult as the "selectedBmp" list under
        // REQUEST_SELECT_IMAGE.
        NavigatorHolder.getInstance().openForResultWithCode(this, 1, REQUEST_SELECT_IMAGE);
    }

    final void previewCover() {
        if (subject != null) {
            List<String> images = new ArrayList<>();
            // Opens a one-item image list at index 0 that holds the current cover URL.
            images.add(subject.getImageurl());
            NavigatorHolder.getInstance().openStringList(this, images, 0);
        }
    }

    private void addFilePart(MultipartEntity multipartEntity, String imagePath) {
        imagePath = ImageFileCompressor.compressImage(imagePath);
        if (!StringUtils3.isBlank(imagePath) && new File(imagePath).exists()) {
            FileBody fileBody = new FileBody(new File(imagePath));
            multipartEntity.addPart("file", fileBody);
        }
    }

    void openSortPage(int sortType) {
        Intent intent = new Intent(this, EditSubjectActivity.class);
        intent.putExtra("title", "排序");
        intent.putExtra("id", id);
        // The list's first visible position goes to the sort page. sortMode is 1 only for sortType
        // 1 and 0 for any other value. RESULT_OK from that page triggers a reload.
        intent.putExtra("position", lvChapter.getFirstVisiblePosition());
        if (sortType == 1) {
            intent.putExtra("sortMode", 1);
        } else {
            intent.putExtra("sortMode", 0);
        }
        startActivityForResult(intent, REQUEST_SORT_CHAPTER);
    }

    final void showInputPopup() {
        // Uses the same full-screen popup setup as showImageChoosePopup.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pw_subject_input, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.popup_window);
        View container = contentView.findViewById(R.id.viewContainer);
        container.setOnClickListener(new SubjectPopupCancelListener(this, popupWindow));
        popupWindow.showAtLocation(this.contentView, Gravity.CENTER, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);

        View subjectView = contentView.findViewById(R.id.subject);
        Button btnSubject = (Button) subjectView.findViewById(R.id.btn_subject);
        btnSubject.setOnClickListener(new SubjectImportClickListener(this, popupWindow));
        // The subject row and the course-chapter row are hidden. Only the subject-chapter, note
        // and cancel buttons stay reachable.
        subjectView.setVisibility(View.GONE);
        View subjectChapterView = contentView.findViewById(R.id.subject_chapter);
        Button btnSubjectChapter = (Button) subjectChapterView.findViewById(R.id.btn_subject_chapter);
        btnSubjectChapter.setOnClickListener(new SubjectPopupPrimaryClickListener(this, popupWindow));
        View courseChapterView = contentView.findViewById(R.id.course_chapter);
        Button btnCourseChapter = (Button) courseChapterView.findViewById(R.id.btn_course_chapter);
        btnCourseChapter.setOnClickListener(new SubjectPopupSecondaryClickListener(this, popupWindow));
        courseChapterView.setVisibility(View.GONE);
        View noteView = contentView.findViewById(R.id.note);
        Button btnNote = (Button) noteView.findViewById(R.id.btn_note);
        btnNote.setOnClickListener(new SubjectPopupTertiaryClickListener(this, popupWindow));

        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new SubjectPopupDismissListener(this, popupWindow));
    }

    private void openResourceSelector() {
        List<String> resTypes = new ArrayList<>();
        resTypes.add("100000001");
        resTypes.add("100000017");
        Intent intent = ResourceSelectorFragment.createIntent(this,
                ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal(),
                false, resTypes, null, 1, false);
        // The selector is started without a result code. The selection comes back through the
        // ChildrenLoader listener registered right after.
        startActivity(intent);
        ChildrenLoader.getInstance().setListener(selectResultListener);
    }

    void importResources(List<Resource> resources) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (Resource resource : resources) {
                JSONObject jsonObject = new JSONObject();
                String key = resource.getKey();
                // Blank keys are skipped, so the array can be shorter than the input, and an empty
                // input still posts "[]". A "mooc_" prefix is stripped, so "mooc_123" is sent as
                // {"id":"123"}.
                if (!StringUtils3.isBlank(key)) {
                    if (key.startsWith("mooc_")) {
                        key = key.substring("mooc_".length());
                    }
                    jsonObject.put("id", key);
                    jsonArray.put(jsonObject);
                }
            }
            String url = CourseApiUrls.importResourcesUrl();
            MultipartEntity multipartEntity = new MultipartEntity();
            multipartEntity.addPart("courseId", new StringBody(id, Charset.forName("UTF-8")));
            multipartEntity.addPart("data", new StringBody(jsonArray.toString(), Charset.forName("UTF-8")));
            getSupportLoaderManager().destroyLoader(LOADER_IMPORT_RESOURCE);
            // The menu button stays disabled until an import handler re-enables it.
            btRight.setEnabled(false);
            Bundle args = new Bundle();
            args.putString("apiUrl", url);
            loadingView.setVisibility(View.VISIBLE);
            getSupportLoaderManager().initLoader(LOADER_IMPORT_RESOURCE, args,
                    new SubjectLoaderCallbacks(multipartEntity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void importNotes(List<Note> noteList) {
        try {
            JSONArray jsonArray = new JSONArray();
            // Each note becomes a name and link pair. The link is a share URL built from the
            // note's cid.
            for (Note note : noteList) {
                JSONObject jsonNote = new JSONObject();
                jsonNote.put("name", note.getTitle());
                jsonNote.put("link", String.format(
                        "https://notes.example/share/note/%s/note_detail?from=special",
                        note.getCid()));
                jsonArray.put(jsonNote);
            }
            getSupportLoaderManager().destroyLoader(LOADER_IMPORT_NOTE);
            Bundle args = new Bundle();
            args.putString("apiUrl", ApiUrls.addNoteResourceUrl());
            MultipartEntity multipartEntity = new MultipartEntity();
            multipartEntity.addPart("courseId", new StringBody(id, Charset.forName("UTF-8")));
            multipartEntity.addPart("data", new StringBody(jsonArray.toString(), Charset.forName("UTF-8")));
            loadingView.setVisibility(View.VISIBLE);
            btRight.setEnabled(false);
            getSupportLoaderManager().initLoader(LOADER_IMPORT_NOTE, args,
                    new SubjectLoaderCallbacks(multipartEntity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void placeholderAction() { }

    final void openSpecialChapterSelector() {
        List<String> resTypes = new ArrayList<>();
        resTypes.add("100000001");
        resTypes.add("100000017");
        Intent intent = ResourceSelectorFragment.createIntent(this,
                ResourceSelectorFragment.OPEN_MODE.SPECIAL_CHAPTER.ordinal(),
                false, resTypes, null, 0, false);
        startActivity(intent);
        ChildrenLoader.getInstance().setListener(selectResultListener);
    }

    void importChildren(List<ChildrenBean> childrenBeanList, String ztId) {
        try {
            // The data field carries {"ztid": ztId, "knowledgeids": [ids]}. The course field is
            // named "courseid" in lowercase here, unlike the other imports.
            JSONObject request = new JSONObject();
            request.put("ztid", ztId);
            JSONArray jsonArray = new JSONArray();
            for (ChildrenBean bean : childrenBeanList) {
                jsonArray.put(bean.getId());
            }
            request.put("knowledgeids", jsonArray);
            String url = CourseApiUrls.importChildrenUrl();
            MultipartEntity multipartEntity = new MultipartEntity();
            multipartEntity.addPart("courseid", new StringBody(id, Charset.forName("UTF-8")));
            multipartEntity.addPart("data", new StringBody(request.toString(), Charset.forName("UTF-8")));
            getSupportLoaderManager().destroyLoader(LOADER_IMPORT_CHILDREN);
            btRight.setEnabled(false);
            Bundle args = new Bundle();
            args.putString("apiUrl", url);
            loadingView.setVisibility(View.VISIBLE);
            getSupportLoaderManager().initLoader(LOADER_IMPORT_CHILDREN, args,
                    new SubjectLoaderCallbacks(multipartEntity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void openNoteChooser() {
        Intent intent = new Intent(this, NoteListFragment.class);
        intent.putExtra("choiceModel", true);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_32);
        // The chosen notes return under NoteSelectExecutor.REQUEST_SELECT_NOTE in the
        // "listSelectedNote" extra.
        startFragmentForResult(intent, NoteSelectExecutor.REQUEST_SELECT_NOTE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_ADD_CHAPTER results take no action. Every other code is matched against the
        // branches in turn, and unknown codes are ignored.
        if (requestCode != REQUEST_ADD_CHAPTER) {
            if (requestCode == REQUEST_CAPTURE_IMAGE) {
                if (resultCode == RESULT_OK && captureFile != null && captureFile.exists()) {
                    String imagePath = captureFile.getAbsolutePath();
                    // The field is cleared once its path is taken, and the photo then goes to
                    // cropping rather than straight to upload.
                    captureFile = null;
                    cropImage(imagePath, REQUEST_CROP_IMAGE);
                }
            } else if (requestCode == REQUEST_SELECT_IMAGE) {
                if (resultCode == RESULT_OK && data != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("selectedBmp");
                    if (imageItems != null && !imageItems.isEmpty()) {
                        // Only the first selected image is cropped. An empty or missing list does
                        // nothing.
                        ImageItem item = imageItems.get(0);
                        String imagePath = item.getImagePath();
                        cropImage(imagePath, REQUEST_CROP_IMAGE);
                    }
                }
            } else if (requestCode == REQUEST_SORT_CHAPTER) {
                if (resultCode == RESULT_OK) {
                    // After sorting, the reload is visible and has no delay.
                    loadSubject(true, 0);
                }
            } else if (requestCode == NoteSelectExecutor.REQUEST_SELECT_NOTE) {
                if (resultCode == RESULT_OK && data != null) {
                    List<Note> noteList = data.getParcelableArrayListExtra("listSelectedNote");
                    if (noteList != null && !noteList.isEmpty()) {
                        importNotes(noteList);
                    }
                }
            } else if (requestCode == REQUEST_CROP_IMAGE && data != null) {
                String path = Uri.fromFile(cropFile).toString();
                String imagePath = path;
                if (path != null) {
                    if (path.startsWith("content://")) {
                        String[] projection = new String[]{MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(Uri.parse(path), projection, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                            cursor.moveToFirst();
                            imagePath = cursor.getString(column_index);
                        }
                    } else if (path.startsWith("file://")) {
                        imagePath = path.substring("file://".length());
                    }
                    // A null or whitespace-only path shows an error toast instead of uploading.
                    if (imagePath == null || imagePath.trim().equals("")) {
                        ToastUtils.showMessage(this, getString(R.string.message_upload_group_photo_error));
                    } else {
                        uploadCover(imagePath);
                    }
                }
            }
        }
    }

    private String getImageCacheDir() {
        String sdDir;
        String state = Environment.getExternalStorageState();
        // Returns "" when external storage is not mounted. Otherwise it returns the DiskCache
        // "images" folder, created on demand.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            sdDir = "";
        } else {
            File dir = DiskCache.getInstance().getDir("images");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            sdDir = dir.toString();
        }
        return sdDir;
    }

    private void cropImage(String orginalPath, int RequestCode) {
        String sdDir = getImageCacheDir();
        // An empty cache dir means no usable storage, so cropping is abandoned with a toast, and
        // cropFile keeps its previous value.
        if (sdDir == null || sdDir.isEmpty()) {
            Toast.makeText(this, getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
            return;
        }
        // The crop output is a timestamped jpg in the cache dir. Its result arrives under
        // RequestCode, which handles only the REQUEST_CROP_IMAGE branch.
        cropFile = new File(sdDir, System.currentTimeMillis() + ".jpg");
        String path = Uri.fromFile(new File(orginalPath)).toString();
        CreateSubjectActivity.startCropActivity(this, path, RequestCode, cropFile);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, every fragment in FragmentRegistry is asked to refresh.
        FragmentRegistry.getInstance().refreshAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on each return from the camera, editor, selector or sort screens.
        // The first load is visible and immediate. Later ones are silent and delayed by 2000 ms.
        if (subject == null) {
            loadSubject(true, 0);
        } else {
            loadSubject(false, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's listener from the singleton so that no selection result is
        // delivered after destruction.
        ChildrenLoader.getInstance().setListener(null);
    }

    /**
     * Attached only to the subject and delete loaders. It fills in the Result inside the loader's
     * completion hook, before onLoadFinished sees it.
     */
    private class SubjectCompleteListener implements DataLoader.OnCompleteListener {

        @Override
        public void onCompleteInBackground(int id, Result result) {
            if (id == LOADER_SUBJECT) {
                String rawData = result.getRawData();
                // If rawData is blank or parses to null, data and status stay as the loader
                // produced them.
                if (!StringUtils3.isBlank(rawData)) {
                    SubjectList subjectList = JsonParser.getInstance().fromJson(rawData, SubjectList.class);
                    if (subjectList != null) {
                        result.setData(subjectList);
                        result.setStatus(1);
                    }
                }
            } else if (id == LOADER_DELETE_CHAPTER) {
                // Delete responses get their status from DataParser, which handleChapterDeleted
                // then checks for 1.
                DataParser.parseResultStatus(SubjectActivity.this, result);
            }
        }
    }

    /**
     * One instance per request. The constructor chosen sets only the fields that request uses, and
     * the rest keep their defaults of false, 0 and null.
     */
    private class SubjectLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        private boolean showLoading;
        private long delayMillis;
        private Chapter chapter;
        private MultipartEntity entity;

        SubjectLoaderCallbacks() { }

        SubjectLoaderCallbacks(boolean showLoading, long delayMillis) {
            this.showLoading = showLoading;
            this.delayMillis = delayMillis;
        }

        SubjectLoaderCallbacks(Chapter chapter) {
            this.chapter = chapter;
        }

        SubjectLoaderCallbacks(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = null;
            // Read loaders get the completion listener. The four posting ids get the multipart
            // entity instead. Any other id yields null.
            switch (id) {
                case LOADER_SUBJECT:
                case LOADER_DELETE_CHAPTER:
                    loader = new DataLoader(SubjectActivity.this, args);
                    loader.setOnCompleteListener(new SubjectCompleteListener());
                    break;
                case LOADER_UPLOAD_COVER:
                case LOADER_IMPORT_RESOURCE:
                case LOADER_IMPORT_CHILDREN:
                case LOADER_IMPORT_NOTE:
                    loader = new DataLoader(SubjectActivity.this, args, entity);
                    break;
            }
            // A delay is applied only when it is above zero, and only the boolean and long
            // constructor sets it.
            if (loader != null && delayMillis > 0) {
                loader.setDelayTime(delayMillis);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleLoaderResult(loader, (Result) data);
        }

        public void handleLoaderResult(Loader<Result> loader, Result result) {
            int id = loader.getId();
            // Destroying the finished loader means a later request with the same id builds a new
            // one, and the same result is not delivered again. The loading overlay is hidden for
            // every kind of request.
            getSupportLoaderManager().destroyLoader(id);
            loadingView.setVisibility(View.GONE);
            if (id == LOADER_SUBJECT) {
                handleSubjectLoaded(result, showLoading);
            } else if (id == LOADER_DELETE_CHAPTER) {
                handleChapterDeleted(result, chapter);
            } else if (id == LOADER_UPLOAD_COVER) {
                handleCoverUpdate(result);
            } else if (id == LOADER_IMPORT_RESOURCE) {
                handleResourceImportResult(result);
            } else if (id == LOADER_IMPORT_CHILDREN) {
                handleChildrenImportResult(result);
            } else if (id == LOADER_IMPORT_NOTE) {
                handleNoteImportResult(result);
            }
        }

        /**
         * These loaders hold no data or cursors in the activity, so there is nothing to release on
         * reset.
         */
        @Override
        public void onLoaderReset(Loader loader) {

        }

    }

}
