/*
 * Shows one course's lessons in a swipeable list, lets the teacher open, rename, delete or add a
 * lesson, and fetches the list again from the server on every resume. Loading and deleting both go
 * through the support LoaderManager: a fixed loader id per operation is destroyed and
 * re-initialised with an "apiUrl" argument, a DataLoader calls FanyaApi in the background, and the
 * callback updates the shared lessons list shown by LessonAdapter and then destroys the loader.
 * Delete passes its target through the selectedLesson field, so that field is set before the
 * delete loader starts. Server responses also go through loadListener onto the handler.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.api.SyncState;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.Lesson;
import com.elnoren.fanya.common.model.User;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.to.TDataListOld;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节列表
 */
public class LessonListFragment2 extends BaseFragment implements LessonAdapter.LessonActionListener {

    public static final int STATE_LESSON_LIST = 1;
    public static final int STATE_LESSON_DELETE = 2;
    /**
     * Each of these ids is destroyed before it is re-initialised, because initLoader on an
     * existing id reuses that loader and can hand back its old result instead of running a new
     * request.
     */
    private static final int LOADER_LESSON_LIST = 32817;
    private static final int LOADER_LESSON_DELETE = 32818;
    private Activity activity;
    private Course course;
    private Button leftButton;
    private Button rightButton;
    private TextView titleText;

    private View footerView;
    private View loadingView;
    private SwipeListView lessonListView;

    private LessonAdapter lessonAdapter;
    /**
     * Backing list shared with lessonAdapter; it is cleared, refilled and trimmed in place and
     * never reassigned, so the adapter always sees the current contents.
     */
    private List<Lesson> lessons = new ArrayList<Lesson>();

    /**
     * Lesson the delete loader works on; deleteLesson sets it, and DeleteLessonLoader and
     * handleDeleteResult read it.
     */
    private Lesson selectedLesson;

    /**
     * Created along with the fragment, so posted runnables run on the looper of the thread that
     * built it.
     */
    Handler handler = new Handler();

    private View titleBar;

    /**
     * Passed to every FanyaApi call; it reposts each response to handler for
     * CourseResponseHandler.
     */
    private FanyaApi.OnResponseListener loadListener = new LessonLoadCallbackForwarder(this);

    private Button rightButton2;

    /**
     * The arguments should carry a Parcelable "course"; an int "toolBar" of 2 hides the title bar.
     */
    public static LessonListFragment2 newInstance(Bundle bundle) {
        LessonListFragment2 f = new LessonListFragment2();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for loaders, dialogs, toasts and navigation.
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is built.
        if (container == null) {
            return null;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            course = bundle.getParcelable("course");
        }
        // Without a course, a toast is shown and the fragment backs out with no view; the rest of
        // the class relies on course being non-null.
        if (course == null) {
            Toast.makeText(activity, "未获取到参数", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return null;
        }
        View contentView = inflater.inflate(R.layout.fragment_lesson_list, container, false);

        // The footer with the add-lesson button stays hidden until a list load returns a non-null
        // result.
        footerView = inflater.inflate(R.layout.teacher_course_detail_footer, null);
        TextView addLesson = (TextView) footerView.findViewById(R.id.add_lesson);
        addLesson.setOnClickListener(new ToolbarClickListener());
        initViews(contentView);
        footerView.setVisibility(View.GONE);
        return contentView;
    }

    /**
     * Wires all toolbar views to ToolbarClickListener, hides both right buttons, and sets up the
     * list with swipe mode, no pull refresh, the footer attached before the adapter is set, and
     * the loading view showing.
     */
    private void initViews(View view) {
        titleBar = view.findViewById(com.gartetor.core.R.id.viewTitleBar);
        titleBar.setOnClickListener(new ToolbarClickListener());
        leftButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(new ToolbarClickListener());
        titleText = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleText.setText("教案");
        rightButton = (Button) view.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setOnClickListener(new ToolbarClickListener());
        Drawable drawable = getResources().getDrawable(com.gartetor.bookstore.R.drawable.home_menu_left);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        rightButton.setVisibility(View.GONE);
        rightButton2 = (Button) view.findViewById(com.gartetor.core.R.id.btnRight2);
        rightButton2.setOnClickListener(new ToolbarClickListener());
        rightButton2.setVisibility(View.GONE);

        lessonListView = (SwipeListView) view.findViewById(R.id.lvLesson);
        lessonListView.useSwipeMode(SwipeListView.SWIPE_MODE_ON);
        lessonListView.enablePullRefresh(false);
        lessonListView.addFooterView(footerView);
        lessonListView.setOnItemClickListener(new LessonItemClickListener(this));
        lessonAdapter = new LessonAdapter(activity, lessons);
        lessonAdapter.setListener(this);
        lessonListView.setAdapter(lessonAdapter);
        loadingView = view.findViewById(R.id.viewLoading);
        loadingView.setVisibility(View.VISIBLE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "toolBar" key reads as 0, so the title bar stays visible unless the value
            // is exactly 2.
            int toolBar = bundle.getInt("toolBar");
            if (toolBar == 2) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume fetches the list again after the user returns from any page
        // opened here.
        loadLessons();
    }

    /**
     * Opens the lesson's url as a page of type 2 with no title; a null lesson is ignored.
     */
    final void openLesson(Lesson lesson) {
        if (lesson != null) {
            NavigatorHolder.getInstance().openPageWithTypeAndTitle((Context) activity, (String) null,
                    2, lesson.url);
        }
    }

    private void loadLessons() {
        loadingView.setVisibility(View.VISIBLE);
        // The URL is built from the current user id and the course id and travels in the loader
        // args as "apiUrl", while LessonListLoader itself calls FanyaApi.getLessons with the
        // course.
        getLoaderManager().destroyLoader(LOADER_LESSON_LIST);

        Bundle args = new Bundle();
        String userId = UserPrefs.getCurrentUserId(activity);
        args.putString("apiUrl", String.format(ApiUrls.getLessonListUrl(), userId, course.id));
        getLoaderManager().initLoader(LOADER_LESSON_LIST, args, new LessonListCallback());

    }

    @Override
    public void onDelete(Lesson lesson) {
        // Swiped rows are closed first, and only the dialog's confirm button, through
        // DeleteConfirmListener5, starts the deletion.
        lessonListView.closeAllItems();
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage("确认删除此教案？")
                .setPositiveButton(com.gartetor.core.R.string.dialog_confirm_button,
                        new DeleteConfirmListener5(this, lesson))
                .setNegativeButton(com.gartetor.core.R.string.dialog_cancel_button, null);
        dialog.show();
    }

    @Override
    public void onRename(Lesson lesson) {
        NavigatorHolder navigator = NavigatorHolder.getInstance();
        User user = UserPrefs.loadUser(activity);

        // The editor template is filled with course id, user id, school id and lesson id, in that
        // order.
        String url = String.format(ApiUrls.getLessonEditUrl(), course.id, user.userid, user.schoolid, lesson.id);
        navigator.openPageWithTypeAndTitle((Context) activity, "", 2, url);
        lessonListView.closeAllItems();
    }

    final void deleteLesson(Lesson lesson) {
        loadingView.setVisibility(View.VISIBLE);
        getLoaderManager().destroyLoader(LOADER_LESSON_DELETE);

        Bundle args = new Bundle();
        // This must be assigned before initLoader, since DeleteLessonLoader and handleDeleteResult
        // read this field, not the bundle.
        selectedLesson = lesson;

        args.putString("apiUrl", String.format(ApiUrls.getDeleteLessonUrl(), lesson.id));
        getLoaderManager().initLoader(LOADER_LESSON_DELETE, args, new DeleteLessonCallback());
    }

    private void openAddLesson() {
        NavigatorHolder navigator = NavigatorHolder.getInstance();
        User user = UserPrefs.loadUser(activity);

        // Same editor template as onRename, with an empty lesson id to create a new lesson.
        String url = String.format(ApiUrls.getLessonEditUrl(), course.id, user.userid, user.schoolid, "");
        navigator.openPageWithTypeAndTitle((Context) activity, "", 2, url);
    }

    @Override
    public boolean canGoBack() {
        return getFragmentManager().getBackStackEntryCount() > 0;
    }

    /**
     * Pops one back-stack entry when there is one; otherwise returns false so the caller handles
     * back itself.
     */
    @Override
    public boolean onBackPressed() {
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * One handler shared by the title bar, all toolbar buttons and the footer; only the add-lesson
     * text and the left button react, and add-lesson taps are skipped when CommonUtils.isFastClick
     * reports a quick repeat.
     */
    private final class ToolbarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_lesson:
                    if (!CommonUtils.isFastClick()) {
                        openAddLesson();
                    }
                    break;
                case R.id.btnLeft:
                    onBackPressed();
                    break;
            }
        }

    }

    public class LessonListLoader implements DataLoader.OnLoadingListener {

        @Override
        public void onLoadingInBackground(DataLoader loader, Result result) {
            // Runs on the loader's background thread; loadListener is handed to FanyaApi here, so
            // its responses are reposted to the handler.
            TDataListOld data = FanyaApi.getLessons(activity, loadListener, course);
            result.setData(data);
        }
    }

    //---------------- Inner Class -----------------//
    public class DeleteLessonLoader implements DataLoader.OnLoadingListener {

        @Override
        public void onLoadingInBackground(DataLoader loader, Result result) {
            SyncState data = FanyaApi.deleteLesson(activity, selectedLesson.id, loadListener);
            result.setData(data);
        }
    }

    //---------------- Inner Class -----------------//
    private final class DeleteLessonCallback implements LoaderManager.LoaderCallbacks {

        @Override
        public void onLoaderReset(Loader loader) {

        }

        @Override
        public Loader<Result> onCreateLoader(int loaderId, Bundle bundle) {
            DataLoader loader = new DataLoader(activity, bundle);
            loader.setOnLoadingListener(new DeleteLessonLoader());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object loaded) {
            handleDeleteResult(loader, (Result) loaded);
        }

        /**
         * A true "selected" flag on the SyncState counts as success: the lesson is removed from
         * the shared list by equality and the adapter is refreshed; otherwise the server's label
         * is toasted. The loader is then destroyed so the next delete runs fresh.
         */
        public void handleDeleteResult(Loader<Result> loader, Result result) {
            SyncState data = (SyncState) result.getData();
            loadingView.setVisibility(View.GONE);
            if (data.selected) {
                lessons.remove(selectedLesson);
                lessonAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(activity, data.label);
            }
            getLoaderManager().destroyLoader(loader.getId());
        }

    }

    //---------------- Inner Class -----------------//
    private final class LessonListCallback implements LoaderManager.LoaderCallbacks {

        @Override
        public void onLoaderReset(Loader loader) {

        }

        @Override
        public Loader<Result> onCreateLoader(int loaderId, Bundle bundle) {
            DataLoader loader = new DataLoader(activity, bundle);
            loader.setOnLoadingListener(new LessonListLoader());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object loaded) {
            handleLessonListResult(loader, (Result) loaded);
        }

        /**
         * A null result leaves the list unchanged and the footer hidden. A non-null one shows the
         * footer, then either replaces the list contents in place on success or toasts the server
         * message. In every case the loader is destroyed afterwards.
         */
        public void handleLessonListResult(Loader<Result> loader, Result result) {
            TDataListOld data = (TDataListOld) result.getData();
            loadingView.setVisibility(View.GONE);
            if (data != null) {
                footerView.setVisibility(View.VISIBLE);
                if (data.isResult()) {
                    lessons.clear();
                    lessons.addAll(data.getData());
                    lessonAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(activity, data.getMsg());
                }
            }
            getLoaderManager().destroyLoader(loader.getId());
        }

    }

}
