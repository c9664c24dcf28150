/*
 * Lets the user pick chapters of a course and sends them back to the caller. onCreate takes the
 * Course from the "course" extra and builds the list, and loadChapters starts a DataLoader whose
 * background step fetches that course's detail by its id. handleResult then refills chapters and
 * refreshes the buttons. selectedChapters holds the current picks; select-all, the confirm label
 * and submitSelection all read it. On confirm the picks and the course go back in a RESULT_OK
 * intent and the activity finishes.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseChapterSelectorActivity extends SwipeBackActivity implements
        View.OnClickListener {
    /**
     * ChapterDataCompleteListener also checks this id, so it fills a Result only for this
     * activity's loader.
     */
    private static final int LOADER_ID = 30977;
    KnowledgeChapterAdapter adapter;

    private TextView titleView;
    private Button leftButton;
    private Button selectAllButton;//第二个左按钮，用（全选|取消全选）
    private Button rightButton;//右边点击确定的按钮
    private View loadingView;
    private View reloadView;
    private ListView listView;

    //课程实体
    private Course course;
    //章节列表的集合
    private ArrayList<Knowledge> chapters = new ArrayList<Knowledge>();
    //选中的章节列表
    ArrayList<Knowledge> selectedChapters = new ArrayList<Knowledge>();

    Handler handler = new Handler();

    private KnowledgeChapterAdapter.ChapterCheckListener adapterListener = new ChapterSelectionCallback(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_selector);

        //获取传进来的数据
        Bundle data = getIntent().getExtras();
        // The caller must put a Course under "course", because loadCourseInBackground reads its
        // id.
        if (data != null){
            course = (Course) data.get("course");
        }
        // initViews must run first, because loadChapters shows loadingView, which initViews looks
        // up.
        initViews();
        loadChapters();
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);

        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);

        selectAllButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft2);
        selectAllButton.setOnClickListener(this);

        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);


        loadingView = findViewById(io.vov.vitamio.R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);
        //数据加载失败的重新加载
        reloadView = findViewById(com.gartetor.core.R.id.reload);
        reloadView.setVisibility(View.GONE);

        //数据显示区域的listview
        listView = (ListView) findViewById(R.id.lv_chapter);

        // The adapter holds the chapters list itself, so handleResult refills that list in place
        // and calls notifyDataSetChanged instead of building a new adapter.
        adapter = new KnowledgeChapterAdapter(this, chapters);
        adapter.setSelectListener(adapterListener);
        listView.setAdapter(adapter);

        // At this point chapters is empty and isAllSelected returns false. The select-all button
        // therefore reads "全选", and the confirm button is grey.
        updateButtons();//更新全选和确定按钮的状态
    }


    /**
     * 请求课程的章节信息
     */
    final void loadChapters() {
        // Destroying the loader first makes initLoader build a fresh one with these args; an
        // existing loader with the same id would be reused with its old result.
        getLoaderManager().destroyLoader(LOADER_ID);
        Bundle args = new Bundle();
        String url = String.format(ApiUrls.getCourseUrl(), "", "", "");
        args.putString("apiUrl", url);
        getLoaderManager().initLoader(LOADER_ID, args, new ChapterLoaderCallbacks());
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == com.gartetor.core.R.id.btnLeft) {//返回按钮
            onBackPressed();
        } else if (viewId == com.gartetor.core.R.id.btnRight) {//点击确定，选择章节
            // With nothing picked, confirm does nothing, which matches the grey "确定" label that
            // updateButtons sets.
            if (selectedChapters.size() > 0) {
                submitSelection();
            }
        } else if (viewId == com.gartetor.core.R.id.btnLeft2) {//（全选或取消全选）

            // Both branches clear the selection first. The select-all branch then adds a copy of
            // chapters, so the selection is a separate list. Example: with 4 chapters and 1
            // picked, one tap selects all 4, and a second tap clears them.
            if (isAllSelected()) {
                selectedChapters.clear();
                adapter.notifyDataSetChanged();
            } else {
                selectedChapters.clear();
                selectedChapters.addAll(copyChapters());
                adapter.notifyDataSetChanged();
            }
            updateButtons();

        }
    }

    /**
     * 返回全部章节列表的副本
     */
    private ArrayList<Knowledge> copyChapters() {
        ArrayList<Knowledge> list = new ArrayList<Knowledge>();
        list.addAll(chapters);
        return list;
    }

    /**
     * 提交选择的章节
     */
    private void submitSelection() {
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putSerializable("chapterList", selectedChapters);
        // Replacing the chapter collections with empty ones before parcelling means the caller
        // receives the picks only under "chapterList", not inside the course. This also empties
        // those fields on the activity's own course object.
        course.chapterList = new ArrayList<Knowledge>();
        course.chapterMap = new HashMap<String, Knowledge>();
        course.chapterRootList = new ArrayList<Knowledge>();
        data.putParcelable("course", course);
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 更新全选和确定按钮的状态
     */
    final void updateButtons() {

        if (isAllSelected()) {
            selectAllButton.setText("取消全选");
            selectAllButton.setTextColor(Color.parseColor("#0099FF"));
            selectAllButton.setVisibility(View.VISIBLE);
        } else {
            selectAllButton.setText("全选");
            selectAllButton.setTextColor(Color.parseColor("#0099FF"));
            selectAllButton.setVisibility(View.VISIBLE);
        }

        // Example: 3 picks make the label "确定(3)" in blue. With none it reads "确定" in grey, and
        // the button stays visible either way.
        if (selectedChapters.size() > 0) {
            rightButton.setText("确定(" + selectedChapters.size() + ")");
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setText("确定");
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断是否全部都选中了
     */
    private boolean isAllSelected() {
        // Returns true only when chapters is non-empty and the two sizes match; with no chapters
        // the result is false. Because only sizes are compared, selectedChapters must hold no
        // duplicates and only items from chapters.
        return copyChapters().size() > 0
                && selectedChapters.size() == copyChapters().size();
    }

    private void handleResult(Result result) {

        // Only loadCourseInBackground sets status 1, and only when getCourseDetail returned a
        // course. The fetched course then replaces the field, so the title and any later
        // submission use it.
        if (result.getStatus() == 1) {
            course = (Course) result.getData();
            showTitle();
            chapters.clear();
            chapters.addAll(course.chapterList);
            adapter.notifyDataSetChanged();
            updateButtons();
            reloadView.setVisibility(View.GONE);
        } else {
            // On any other status the reload view is shown and given a click listener, while the
            // current list stays as it is.
            reloadView.setVisibility(View.VISIBLE);
            reloadView.setOnClickListener(new ChapterSelectorClickListener(this));
        }
    }

    private void showTitle() {
        titleView.setText(course.name);
    }

    private FanyaApi.OnResponseListener courseCallback = new ChapterDataCallback(this);

    /**
     * Called from ChapterDataCompleteListener.onCompleteInBackground. It uses the id of the course
     * already held by the activity, and when the fetch returns null it leaves result untouched.
     */
    private void loadCourseInBackground(Result result) {
        Course course = FanyaApi.getCourseDetail(this, this.course.id, courseCallback);
        if (course != null) {
            result.setStatus(1);
            result.setData(course);
        }
    }


    /**
     * 数据完成监听
     */
    private class ChapterDataCompleteListener implements DataLoader.OnCompleteListener {
        @Override
        public void onCompleteInBackground(int loaderId, Result result) {
            if (loaderId == LOADER_ID) {
                loadCourseInBackground(result);
            }
        }
    }

    /**
     * onCreateLoader attaches the completion listener that fills the Result. onLoadFinished hides
     * the loading view, destroys the loader by its id and passes the Result to handleResult.
     */
    private class ChapterLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public void onLoadFinished(Loader loader, Object fragmentData) {
            handleLoadFinished(loader, (Result) fragmentData);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(CourseChapterSelectorActivity.this, args);
            loader.setOnCompleteListener(new ChapterDataCompleteListener());
            return loader;
        }

        public void handleLoadFinished(Loader loader, Result result) {
            loadingView.setVisibility(View.GONE);
            getSupportLoaderManager().destroyLoader(loader.getId());
            handleResult(result);
        }
    }
}
