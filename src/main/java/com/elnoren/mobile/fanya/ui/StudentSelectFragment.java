/*
 * Lists a class's students page by page, either to pick some of them (choice mode) or to browse
 * those who have or have not finished a job. Choice mode fetches through StudentLoadTask, while
 * the other mode uses a LoaderManager loader built on TListDataLoader. Both paths append into the
 * shared students list and adapter. A tap toggles a selection, which is counted on the confirm
 * button and returned by the top-bar buttons, or opens LoginInfoActivity. onActivityCreated must
 * read the arguments before loadStudents, since the mode and the URL parameters come from them.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.CoreApplication;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.fanya.TListDataLoader;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.TListData;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.gartetor.widget.PullToRefreshAndLoadListView;

import java.util.ArrayList;
import java.util.List;

public class StudentSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Rows per request, used in the page arithmetic of loadStudents; StudentLoadTask's end-of-list
     * check uses the same 20 as a literal.
     */
    private static final int PAGE_SIZE = 20;
    PullToRefreshAndLoadListView listView;

    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private LoaderManager loaderManager;
    private TextView emptyTip;
    View loadingView;
    private View topBar;

    private static final int LOADER_STUDENTS = 6;

    /**
     * Replaced by a fresh adapter whenever a first page or a reload result arrives.
     */
    StudentListAdapter adapter;

    private boolean finished;
    /**
     * Total number of students from the arguments; the other tab's count is derived from it in
     * handleResult.
     */
    private int studentCount;
    boolean choiceMode;

    String clazzId;
    private String courseId;
    private String knowledgeId;
    private String jobId;
    ArrayList<ContactPersonInfo> selectedItems = new ArrayList<>();
    ArrayList<Clazz> selectedClazzItems = new ArrayList<>();

    /**
     * Null until the first page arrives. While it is null, or while reload is set, the next result
     * starts a new list.
     */
    List<ContactPersonInfo> students;
    /**
     * Total reported by the server for the current list. It keeps the last value that was above
     * zero.
     */
    private int allCount;
    /**
     * When true, the loader path requests page 1 and the next result replaces the list;
     * handleResult clears it.
     */
    boolean reload;

    /**
     * Created along with the fragment, so it posts to the thread that constructed the fragment.
     */
    Handler handler = new Handler();
    /**
     * Shared by StudentLoadTask and the loader, so API responses are handled through
     * JsonResultRunnable.
     */
    FanyaApi.OnResponseListener loadCallback = new JsonResultCallback(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_homework_students, null);
        listView = (PullToRefreshAndLoadListView) root.findViewById(R.id.lvStudents);
        topBar = root.findViewById(io.vov.vitamio.R.id.top);
        titleView = (TextView) root.findViewById(io.vov.vitamio.R.id.tvTitle);
        leftButton = (Button) root.findViewById(com.gartetor.core.R.id.btnLeft);
        rightButton = (Button) root.findViewById(com.gartetor.core.R.id.btnRight);
        emptyTip = (TextView) root.findViewById(R.id.tvNoDataTip);
        loadingView = root.findViewById(R.id.viewLoading);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaderManager = getLoaderManager();
        Bundle arguments = getArguments();
        // The argument values replace the field initialisers, so the arguments Bundle must be set.
        choiceMode = arguments.getBoolean("choiceMode");
        selectedItems = arguments.getParcelableArrayList("selectedItems");
        selectedClazzItems = arguments.getParcelableArrayList("selectedClazzItems");
        finished = arguments.getBoolean("finished");
        studentCount = arguments.getInt("students");
        courseId = arguments.getString("courseid");
        clazzId = arguments.getString("clazzid");
        knowledgeId = arguments.getString("knowledgeid");
        jobId = arguments.getString("jobid");
        listView.setLoadNextPageListener(new LoadMoreListener(this));
        listView.setOnItemClickListener(this);
        loadingView.setVisibility(View.VISIBLE);
        // Only choice mode shows the top bar. The confirm button starts grey and disabled until
        // updateConfirmButton sees a selection.
        if (choiceMode) {
            topBar.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            titleView.setText("班级成员");
            rightButton.setText("确定");
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setEnabled(false);
            leftButton.setOnClickListener(new ConfirmSelectListener(this));
            rightButton.setOnClickListener(new FinishSelectListener(this));
        } else {
            topBar.setVisibility(View.GONE);
        }
        loadStudents();
    }

    /**
     * Works out the next page from the number of students already loaded and starts the fetch for
     * the current mode. Results arrive in StudentLoadTask.showStudents or in
     * StudentLoaderCallbacks.handleResult.
     */
    final void loadStudents() {
        if (choiceMode) {
            // pages in choice mode start at 0
            int page = students != null ? students.size() / PAGE_SIZE : 0;
            // With 40 students loaded, page is 40 / 20 = 2, the third zero-based page.
            String url = String.format(ApiUrls.getSelectStudentsUrl(), clazzId, page, PAGE_SIZE);
            fetchStudents(url);
        } else {
            // initLoader reuses an existing loader with the same id and ignores new arguments.
            // Destroying it first lets the new URL take effect.
            loaderManager.destroyLoader(LOADER_STUDENTS);
            Bundle args = new Bundle();
            // Pages here start at 1. A null list or a reload gives page 1; 40 students give
            // 40/20+1 = 3; 45 give 2+1, plus 1 for the remainder, = 4.
            int page = 1;
            if (students != null && !reload) {
                page = students.size() / PAGE_SIZE + 1;
                if (students.size() % PAGE_SIZE > 0) {
                    page++;
                }
            }
            String url;
            // finished chooses which of the two job-status lists to request; both take the same
            // six parameters.
            if (finished) {
                url = String.format(ApiUrls.getFinishedStudentsUrl(), courseId, clazzId, knowledgeId, jobId, page, PAGE_SIZE);
            } else {
                url = String.format(ApiUrls.getUnfinishedStudentsUrl(), courseId, clazzId, knowledgeId, jobId, page, PAGE_SIZE);
            }
            args.putString("url", url);
            // The empty tip stays hidden during the load; handleResult shows it again if the list
            // turns out empty.
            emptyTip.setVisibility(View.GONE);
            loaderManager.initLoader(LOADER_STUDENTS, args, new StudentLoaderCallbacks());
        }
    }

    private void fetchStudents(String url) {
        new StudentLoadTask(this, url).execute(new String[]{url});
    }

    /**
     * Rewrites the fixed 100x100 size marker in avatar URLs to a 60dp square in pixels, for
     * example 120_120c at density 2. A rewritten URL no longer contains the marker, so running it
     * over the whole list again leaves it alone.
     */
    private void resizePics() {
        if (students != null) {
            for (int i = 0; i < students.size(); i++) {
                ContactPersonInfo student = students.get(i);
                String pic = student.getPic();
                if (pic != null && pic.contains("psize=100_100c")) {
                    student.setPic(pic.replace("psize=100_100c", "psize="
                            + DisplayUtils.dipToPx(CoreApplication.application, 60.0F) + "_"
                            + DisplayUtils.dipToPx(CoreApplication.application, 60.0F) + "c"));
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In choice mode a tap toggles the selection. Otherwise it opens LoginInfoActivity,
        // passing the person's uid under the key puid.
        ContactPersonInfo person = (ContactPersonInfo) parent.getItemAtPosition(position);
        if (choiceMode) {
            toggleSelection(person);
        } else {
            Intent intent = new Intent(getActivity(), LoginInfoActivity.class);
            intent.putExtra("puid", person.getUid());
            startActivity(intent);
        }
    }

    /**
     * Membership is decided by puid. Breaking right after remove ends the loop before it steps
     * over the changed list. The adapter is refreshed because in choice mode it holds this same
     * list.
     */
    private void toggleSelection(ContactPersonInfo person) {
        boolean selected = false;
        for (ContactPersonInfo e : selectedItems) {
            if (e.getPuid().equals(person.getPuid())) {
                selected = true;
                // select => unselect
                selectedItems.remove(e);
                break;
            }
        }
        if (!selected) {
            // unselect => select
            selectedItems.add(person);
        }
        adapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    /**
     * Counts classes and students together. With 1 class and 2 students the label gains (3), turns
     * blue and becomes enabled; a count of zero restores the grey disabled state. Nothing happens
     * when the button view is missing.
     */
    private void updateConfirmButton() {
        if (rightButton != null) {
            int count = selectedClazzItems.size() + selectedItems.size();
            if (count == 0) {
                rightButton.setText("确定");
                rightButton.setTextColor(Color.parseColor("#999999"));
                rightButton.setEnabled(false);
            } else {
                rightButton.setText("确定(" + (selectedClazzItems.size() + selectedItems.size()) + ")");
                rightButton.setTextColor(Color.parseColor("#0099ff"));
                rightButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fetches again once that request comes back with RESULT_OK.
        if (requestCode == FanyaApi.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                loadStudents();
            }
        }
    }

    /**
     * Handles results of the TListDataLoader used outside choice mode.
     */
    private class StudentLoaderCallbacks implements LoaderManager.LoaderCallbacks<TListData<ContactPersonInfo>> {

        StudentLoaderCallbacks() {
        }

        @Override
        public Loader<TListData<ContactPersonInfo>> onCreateLoader(int id, Bundle args) {
            // Any id other than LOADER_STUDENTS yields null.
            Loader<TListData<ContactPersonInfo>> loader = null;
            switch (id) {
                case LOADER_STUDENTS:
                    loader = new TListDataLoader<ContactPersonInfo>(getActivity(), args, ContactPersonInfo.class, false, loadCallback);
                    break;
            }
            return loader;
        }

        public void handleResult(Loader<TListData<ContactPersonInfo>> loader, TListData<ContactPersonInfo> data) {
            // Destroying the loader here means the next loadStudents builds a new loader with its
            // new URL instead of reusing this one.
            loaderManager.destroyLoader(LOADER_STUDENTS);
            loadingView.setVisibility(View.GONE);
            // A result that reports zero in total keeps the previous allCount.
            if (data.getAllCount() > 0) {
                allCount = data.getAllCount();
            }
            if (getActivity() instanceof HomeworkStudentsActivity) {
                HomeworkStudentsActivity activity = (HomeworkStudentsActivity) getActivity();
                // The other tab's count is the remainder: with 50 students and an allCount of 30
                // in the finished list, the tabs show 30 finished and 20 unfinished.
                if (finished) {
                    activity.setFinishedCount(allCount);
                    activity.setUnfinishedCount(studentCount - allCount);
                } else {
                    activity.setUnfinishedCount(allCount);
                    activity.setFinishedCount(studentCount - allCount);
                }
            }

            // Unlike the choice-mode path, this new adapter gets no choice mode and no selection
            // list.
            if (students == null || reload) {
                students = new ArrayList<>();
                adapter = new StudentListAdapter(getActivity(), students);
                listView.setAdapter(adapter);
            }
            List<ContactPersonInfo> items = data.getList();
            if (items != null) {
                for (ContactPersonInfo each : items) {
                    each.setClassId(clazzId);
                }
                students.addAll(items);
                // Resizes all loaded students, not only the new page; already rewritten URLs are
                // left as they are.
                resizePics();
                adapter.notifyDataSetChanged();
            }

            if (students.size() > 0) {
                emptyTip.setVisibility(View.GONE);
            } else {
                emptyTip.setVisibility(View.VISIBLE);
            }

            // More pages exist while fewer than allCount are loaded. With allCount 45 and 40
            // loaded, paging continues; at 45 the footer is hidden. If allCount is still 0, any
            // result ends paging.
            if (students.size() >= allCount) {
                listView.setHasMoreData(false);
                listView.setFooterVisible(false);
            } else {
                listView.setHasMoreData(true);
            }

            listView.onLoadComplete();
            // The next call continues paging from the current list size.
            reload = false;
        }

        @Override
        public void onLoadFinished(Loader<TListData<ContactPersonInfo>> loader, TListData<ContactPersonInfo> data) {
            handleResult(loader, data);
        }

        /**
         * Nothing to release: the list keeps its items after the loader goes away.
         */
        @Override
        public void onLoaderReset(Loader<TListData<ContactPersonInfo>> loader) {
        }

    }

}
