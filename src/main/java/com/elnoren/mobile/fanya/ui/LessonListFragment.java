/*
 * Shows the teaching classes of one Course, passed as the "course" parcelable argument, in a
 * swipeable list with an add-lesson footer, and lets the user open, edit, add or delete entries.
 * Each onResume restarts a DataLoader that fetches the list in the background through FanyaApi.
 * Deletion runs through a second loader with its own id, and selectedClass holds the row to remove
 * between the request and its result. Open, edit and add each build a URL and hand it to
 * NavigatorHolder as a page of type 2. Both loaders also pass resultCallback to the API, which
 * routes raw responses through handler.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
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
import com.elnoren.fanya.common.model.TeachClass;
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

public class LessonListFragment extends BaseFragment implements TeachClassAdapter.ClassActionListener {

    /**
     * Values of the "toolBar" argument: MODE_ALTERNATE hides the title bar, and any other value,
     * MODE_DEFAULT included, shows it.
     */
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_ALTERNATE = 2;

    /**
     * Loader ids for the list fetch and the delete call; they must differ so that both requests
     * can live in one LoaderManager without replacing each other.
     */
    private static final int CLASS_LIST_LOADER_ID = 0x8031;
    private static final int DELETE_LOADER_ID = 0x8032;

    /**
     * Created when the fragment is constructed, so it posts to that thread's looper;
     * CourseResultCallback uses it to run API responses there.
     */
    Handler handler = new Handler();

    private Activity activity;

    private Button leftButton;
    private Button rightButton;
    private Button rightButton2;
    private TextView titleView;

    private SwipeListView listView;
    private View footerView, loadingView;
    private View titleBar;

    private TeachClassAdapter adapter;

    private Course course;

    /**
     * Backing list shared with the adapter: loaders change it in place and then call
     * notifyDataSetChanged, so it must never be reassigned.
     */
    private List<TeachClass> classes = new ArrayList<TeachClass>();
    /**
     * Class whose delete is in flight. DeleteLoadingListener reads it in the background, and
     * onDeleteFinished removes it from classes on success. A second delete started before the
     * first finishes overwrites it.
     */
    private TeachClass selectedClass;

    private FanyaApi.OnResponseListener resultCallback = new CourseResultCallback(this);

    public static LessonListFragment newInstance(Bundle args) {
        LessonListFragment f = new LessonListFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A null view is returned when there is no container or no course; the view fields then
        // stay null, which onResume detects through loadingView.
        View rootView = null;
        if (container == null) {
            return rootView;
        }

        Bundle args = getArguments();
        if (args != null) {
            course = (Course) args.getParcelable("course");
        }

        // Without a course none of the URLs below can be built, so the fragment shows a toast and
        // backs out instead of creating views.
        if (course == null) {
            Toast.makeText(activity, "未获取到参数", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_lesson_list, container, false);
        // Inflated with no parent because it is attached later as the list footer; it stays hidden
        // until a list result arrives.
        footerView = inflater.inflate(R.layout.teacher_course_detail_footer, null);
        footerView.findViewById(R.id.add_lesson).setOnClickListener(new ButtonClickListener());

        initViews(rootView);

        footerView.setVisibility(View.GONE);

        return rootView;
    }

    private void initViews(View rootView) {
        titleBar = rootView.findViewById(com.gartetor.core.R.id.viewTitleBar);
        titleBar.setOnClickListener(new ButtonClickListener());

        leftButton = (Button) rootView.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(new ButtonClickListener());

        titleView = (TextView) rootView.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText("教案");

        rightButton = (Button) rootView.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setOnClickListener(new ButtonClickListener());
        rightButton.setCompoundDrawablesWithIntrinsicBounds(
                null, null, getResources().getDrawable(com.gartetor.bookstore.R.drawable.home_menu_left), null);
        // Both right buttons start hidden, and nothing in this class shows them again.
        rightButton.setVisibility(View.GONE);

        rightButton2 = (Button) rootView.findViewById(com.gartetor.core.R.id.btnRight2);
        rightButton2.setOnClickListener(new ButtonClickListener());
        rightButton2.setVisibility(View.GONE);

        listView = (SwipeListView) rootView.findViewById(R.id.lvLesson);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        listView.setOpenOnLongClick(false);
        listView.addFooterView(footerView);
        listView.setOnItemClickListener(new ClassItemClickListener(this));

        // The adapter reports swipe actions back through this fragment's onEdit and onDelete.
        adapter = new TeachClassAdapter(activity, classes);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        loadingView = rootView.findViewById(R.id.viewLoading);
        // Stays visible until a loader finishes; onClassesLoaded and onDeleteFinished hide it
        // again.
        loadingView.setVisibility(View.VISIBLE);

        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 when the key is absent, which falls to the else branch and keeps
            // the title bar visible.
            int toolBar = args.getInt("toolBar");
            if (toolBar == MODE_ALTERNATE) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // No views were created when the course argument was missing
        if (loadingView != null) {
            loadClasses();
        }
    }

    final void openClass(TeachClass item) {
        if (item != null) {
            NavigatorHolder navigator = NavigatorHolder.getInstance();
            String uid = UserPrefs.getCurrentUserId(activity);
            long st = System.currentTimeMillis();
            // The item's URL must already carry a query string, because the first appended
            // parameter starts with &. For example, a url ending in ?a=1, with uid u, course 5 and
            // st 1000, becomes ?a=1&uid=u&courseId=5&st=1000.
            String url = item.url + "&uid=" + uid + "&courseId=" + course.id + "&st=" + st;
            navigator.openPageWithTypeAndTitle(activity, (String) null, 2, url);
        }
    }

    private void loadClasses() {
        loadingView.setVisibility(View.VISIBLE);
        // Destroying first makes initLoader build a fresh loader with the new args; on its own,
        // initLoader would reuse an existing loader and its old result.
        getLoaderManager().destroyLoader(CLASS_LIST_LOADER_ID);
        Bundle args = new Bundle();
        String uid = UserPrefs.getCurrentUserId(activity);
        // The list URL template takes the user id, then the course id.
        args.putString("apiUrl", String.format(ApiUrls.getTeachClassListUrl(), uid, course.id));
        getLoaderManager().initLoader(CLASS_LIST_LOADER_ID, args, new ClassListLoaderCallbacks());
    }

    @Override
    public void onDelete(TeachClass clz) {
        // The swiped row is closed before the dialog opens; the cancel button has a null listener,
        // so cancelling leaves the list unchanged.
        listView.closeOpenedItems();
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage("确认删除此课件？")
                .setPositiveButton(com.gartetor.core.R.string.dialog_confirm_button, new DeleteConfirmListener(this, clz))
                .setNegativeButton(com.gartetor.core.R.string.dialog_cancel_button, null);
        dialog.show();
    }

    @Override
    public void onEdit(TeachClass clz) {
        NavigatorHolder navigator = NavigatorHolder.getInstance();
        // The loaded user is dereferenced for userid and schoolid, so a user must already be
        // stored.
        User user = UserPrefs.loadUser(activity);
        // Format argument order here is course id, user id, class id, school id.
        String url = String.format(ApiUrls.getTeachClassEditUrl(), course.id, user.userid, clz.id, user.schoolid);
        navigator.openPageWithTypeAndTitle(activity, "", 2, url);
        listView.closeOpenedItems();
    }

    final void deleteClass(TeachClass item) {
        loadingView.setVisibility(View.VISIBLE);
        getLoaderManager().destroyLoader(DELETE_LOADER_ID);
        Bundle args = new Bundle();
        // Set before the loader starts, because DeleteLoadingListener reads its id on the
        // background thread and onDeleteFinished removes this same object from classes.
        selectedClass = item;
        args.putString("apiUrl", String.format(ApiUrls.getTeachClassDeleteUrl(), item.id));
        getLoaderManager().initLoader(DELETE_LOADER_ID, args, new DeleteLoaderCallbacks());
    }

    private void openAddLesson() {
        NavigatorHolder navigator = NavigatorHolder.getInstance();
        User user = UserPrefs.loadUser(activity);
        // Same URL template as onEdit, but with an empty string in the class-id slot.
        String url = String.format(ApiUrls.getTeachClassEditUrl(), course.id, user.userid, "", user.schoolid);
        navigator.openPageWithTypeAndTitle(activity, "", 2, url);
    }

    @Override
    public boolean canGoBack() {
        FragmentManager fragmentManager = getFragmentManager();
        // Pops one back-stack entry and reports the press as handled; with an empty stack it
        // returns false, leaving the press to the caller.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Raw LoaderCallbacks, hence the casts in onLoadFinished; each callbacks object builds a
     * DataLoader whose background work is done by the listener attached to it.
     */
    private final class ClassListLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            loader.setOnLoadingListener(new ClassListLoadingListener());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onClassesLoaded((Loader<Result>) loader, (Result) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void onClassesLoaded(Loader<Result> loader, Result result) {
            // Holds what ClassListLoadingListener stored; a null value only hides the spinner and
            // leaves the rows and the footer as they were.
            TDataListOld data = (TDataListOld) result.getData();
            loadingView.setVisibility(View.GONE);
            if (data != null) {
                footerView.setVisibility(View.VISIBLE);
                // On success the whole list is replaced, not merged; on failure the server message
                // is shown and the old rows stay.
                if (data.isResult()) {
                    classes.clear();
                    classes.addAll(data.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showText(activity, data.getMsg());
                }
            }
            // Destroying the finished loader means the next initLoader with this id builds a new
            // request instead of returning this result.
            getLoaderManager().destroyLoader(loader.getId());
        }
    }

    private final class DeleteLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            loader.setOnLoadingListener(new DeleteLoadingListener());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onDeleteFinished((Loader<Result>) loader, (Result) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void onDeleteFinished(Loader<Result> loader, Result result) {
            SyncState data = (SyncState) result.getData();
            loadingView.setVisibility(View.GONE);
            // selected signals success, and label holds the message shown on failure. Removal goes
            // by equals, so if selectedClass is no longer in the list, nothing is removed.
            if (data.selected) {
                classes.remove(selectedClass);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showText(activity, data.label);
            }
            getLoaderManager().destroyLoader(loader.getId());
        }
    }

    public class ClassListLoadingListener implements DataLoader.OnLoadingListener {
        @Override
        public void onLoadingInBackground(DataLoader loader, Result result) {
            String uid = UserPrefs.getCurrentUserId(activity);
            // Runs on the loader's background thread; the value returned here is what
            // onClassesLoaded casts to TDataListOld.
            result.setData(FanyaApi.getTeachClasses(activity, uid, resultCallback, course));
        }
    }

    public class DeleteLoadingListener implements DataLoader.OnLoadingListener {
        @Override
        public void onLoadingInBackground(DataLoader loader, Result result) {
            // Reads selectedClass on the background thread; deleteClass set it before starting
            // this loader.
            result.setData(FanyaApi.deleteTeachClass(activity, selectedClass.id, resultCallback));
        }
    }

    private final class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The title bar and both right buttons share this listener, but their ids match
            // neither branch, so their clicks do nothing.
            if (id == com.gartetor.core.R.id.btnLeft) {
                onBackPressed();

            } else if (id == R.id.add_lesson) {
                // isFastClick filters rapid repeat taps, so the add page is not opened twice.
                if (!CommonUtils.isFastClick()) {
                    openAddLesson();
                }
            }

        }
    }
}
