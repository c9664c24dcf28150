/*
 * Shows a class session's slides as pages in a ViewPager. onCreateView reads the session
 * arguments, builds the views and starts a one-off list load; each activity in the result becomes
 * one child fragment. After that, a status loader polls about every two seconds and moves the
 * pager to the page for the reported sort number. PageChangeListener, CoverTouchListener,
 * HideTopBarRunnable and ExitClickListener use the package-visible fields here to limit swiping,
 * toggle the top bar and leave the session. The host is cast to CourseChatActivity to send the
 * enter and exit commands and to close this fragment.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.LessonActive;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.ui.CourseChatActivity;
import com.elnoren.mobile.group.ui.ImageViewPager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PptImageFragment extends BaseFragment {
    /**
     * The load methods pass these same numbers as literals, so both places must change together.
     */
    private static final int STATUS_LOADER_ID = 33025;
    private static final int LIST_LOADER_ID = 33027;
    /**
     * Every activity received by the list loader, in server order; pager page i is built from
     * entry i.
     */
    private List<LessonActive> activeList = new ArrayList();
    ImageViewPager viewPager;
    RelativeLayout topBar;
    private Context context;
    private PptPagerAdapter pagerAdapter;
    private int pptId;
    /**
     * Session id taken from the bsId argument. It fills both request URLs and is recorded in
     * shownBsIds on exit.
     */
    int bsId;
    /**
     * Backing list of PptPagerAdapter. It only grows, and notifyDataSetChanged follows the
     * additions.
     */
    private List<Fragment> pageFragments = new ArrayList();
    /**
     * Cleared by the first status request on the loader's background thread, so only later
     * requests wait.
     */
    private boolean firstLoad = true;
    /**
     * Highest 1-based sort seen while the session runs. PageChangeListener compares the 0-based
     * currentPage against it.
     */
    int maxReachedSort = 0;
    /**
     * Last sort the pager was moved to. Because it starts at 0, the first reported sort of 1 or
     * more causes a jump.
     */
    private int currentSort = 0;
    /**
     * Queues hideTopBarRunnable, which CoverTouchListener also posts and cancels.
     */
    Handler handler = new Handler();
    Runnable hideTopBarRunnable = new HideTopBarRunnable(this);
    int previousPage = 0;
    int currentPage = 0;
    int scrollState = 0;
    private String clazzId;
    /**
     * Value of the sffxs argument, 0 when absent. When it is 0, the pager gets setNoTouch(true),
     * type-26 activities show EmptyViewFragment, and status jumps skip the animation.
     */
    private int lockTouch;
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    public static PptImageFragment newInstance(Bundle args) {
        PptImageFragment fragment = new PptImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container or no arguments, no view is made and nothing is loaded.
        if (container != null) {
            Bundle args = this.getArguments();
            if (args != null) {
                this.context = this.getActivity();
                View root = inflater.inflate(R.layout.activity_ppt_image_student, container, false);
                this.bsId = args.getInt("bsId");
                this.pptId = args.getInt("pptId");
                this.clazzId = args.getString("clazzid");
                this.lockTouch = args.getInt("sffxs", 0);
                this.initViews(root);
                // Starts the chain: first the list load, then the status polling.
                this.loadActiveList();
                return root;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    private void loadActiveList() {
        // initLoader reuses a live loader with the same id and keeps its old arguments, so any
        // earlier loader is destroyed first and the new URL takes effect.
        this.getLoaderManager().destroyLoader(33027);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", String.format(ApiUrls.getActiveListUrl(), this.bsId));
        ListLoaderCallbacks callbacks = new ListLoaderCallbacks();
        this.getLoaderManager().initLoader(33027, bundle, callbacks);
    }

    private void loadActiveStatus() {
        this.getLoaderManager().destroyLoader(33025);
        Bundle bundle = new Bundle();
        String uid = UserPrefs.getCurrentUserId(this.getActivity());
        bundle.putString("apiUrl", String.format(ApiUrls.getActiveStatusUrl(), this.bsId, uid, this.clazzId));
        ActiveLoaderCallbacks callbacks = new ActiveLoaderCallbacks();
        // handleActiveStatus calls this again after every result, which turns the single load into
        // a polling loop.
        this.getLoaderManager().initLoader(33025, bundle, callbacks);
    }

    private void initViews(View root) {
        this.viewPager = (ImageViewPager) root.findViewById(R.id.vpImage);
        this.pagerAdapter = new PptPagerAdapter(this.getChildFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        if (this.lockTouch == 0) {
            this.viewPager.setNoTouch(true);
        }

        // Keeps one page built on each side of the current one.
        this.viewPager.setOffscreenPageLimit(1);
        this.topBar = (RelativeLayout) root.findViewById(R.id.ppt_top);
        root.findViewById(R.id.cover).setOnTouchListener(new CoverTouchListener(this));
        Button btn_cancel = (Button) root.findViewById(R.id.exit_ppt);
        btn_cancel.setText(this.getString(R.string.course_screen_exit));
        btn_cancel.setOnClickListener(new ExitClickListener());
        // Hides the top bar 5 s after the views are built; CoverTouchListener cancels or re-posts
        // the same runnable.
        this.handler.postDelayed(this.hideTopBarRunnable, 5000L);
    }

    /**
     * Runs on the loader's background thread and fetches the whole activity list for bsId; the
     * list then reaches handleActiveList.
     */
    private class ListLoadingListener implements DataLoader.OnLoadingListener {
        private ListLoadingListener() {
        }

        @Override
        public void onLoadingInBackground(DataLoader loader, Result result) {
            ArrayList<LessonActive> activeList = FanyaApi.getLessonActiveList(PptImageFragment.this.context, PptImageFragment.this.bsId);
            result.setData(activeList);
        }
    }

    /**
     * Background step of the status loader. A new instance is made for every poll, and each call
     * makes one request.
     */
    public class ActiveLoadingListener implements DataLoader.OnLoadingListener {
        public ActiveLoadingListener() {
        }

        @Override
        public void onLoadingInBackground(DataLoader loader, Result result) {
            try {
                // Every request after the first waits two seconds, so the status is polled
                if (!PptImageFragment.this.firstLoad) {
                    // The sleep runs on the loader thread, not the UI thread, so the wait does not
                    // block the screen.
                    Thread.sleep(2000L);
                }

                PptImageFragment.this.firstLoad = false;
                String uid = UserPrefs.getCurrentUserId(PptImageFragment.this.getActivity());
                LessonActive active = FanyaApi.getLessonActive(PptImageFragment.this.getActivity(), PptImageFragment.this.bsId, uid, PptImageFragment.this.clazzId);
                result.setData(active);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Handles the exit button; the fragment field lets ExitConfirmListener reach this
     * PptImageFragment.
     */
    class ExitClickListener implements View.OnClickListener {
        final PptImageFragment fragment = PptImageFragment.this;

        private ExitClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.exit_ppt) {
                CustomerDialog cDialog = new CustomerDialog(PptImageFragment.this.context);
                cDialog.setMessage(PptImageFragment.this.getString(R.string.course_screen_isexitcourse)).setPositiveButton(com.gartetor.core.R.string.dialog_confirm_button, new ExitConfirmListener(this)).setNegativeButton(com.gartetor.core.R.string.dialog_cancel_button, null);
                cDialog.show();
            }

        }
    }

    /**
     * Serves page i as pageFragments.get(i), so the list order is the page order.
     */
    private class PptPagerAdapter extends FragmentPagerAdapter {
        public PptPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PptImageFragment.this.pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return PptImageFragment.this.pageFragments.size();
        }
    }

    private final class ListLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        private ListLoaderCallbacks() {
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(PptImageFragment.this.context, args);
            loader.setOnLoadingListener(new ListLoadingListener());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            this.handleActiveList(loader, (Result) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleActiveList(Loader<Result> loader, Result result) {
            // Destroyed at once so that a returning fragment is not handed the same list again.
            PptImageFragment.this.getLoaderManager().destroyLoader(loader.getId());
            ArrayList<LessonActive> activeList = (ArrayList) result.getData();
            // A null or empty list stops here: no enter command is sent, no pages are built and no
            // status polling starts.
            if (activeList != null && activeList.size() != 0) {
                ((CourseChatActivity) PptImageFragment.this.getActivity()).sendEnterCourseCmd();
                PptImageFragment.this.activeList.addAll(activeList);

                BaseFragment fragment;
                // The loop walks the accumulated activeList. Offset i and totalCount tell each
                // page its place, for example offset 2 of 5.
                for (int i = 0; i < PptImageFragment.this.activeList.size(); ++i) {
                    LessonActive active = PptImageFragment.this.activeList.get(i);
                    // Type "26" becomes a live page, or an EmptyViewFragment when sffxs is 0. Type
                    // "5" becomes a lock page, and any other type becomes a web page at its jurl.
                    if (StringUtils3.isEqual(active.getActive_type(), "26")) {
                        if (PptImageFragment.this.lockTouch == 0) {
                            fragment = EmptyViewFragment.newInstance((Bundle) null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("active", active);
                            bundle.putInt("offset", i);
                            bundle.putInt("totalCount", PptImageFragment.this.activeList.size());
                            fragment = PptLiveFragment.newInstance(bundle);
                        }
                    } else if (StringUtils3.isEqual(active.getActive_type(), "5")) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("active", active);
                        bundle.putInt("offset", i);
                        bundle.putInt("totalCount", PptImageFragment.this.activeList.size());
                        fragment = PptLockFragment.newInstance(bundle);
                    } else {
                        WebViewerParams params = new WebViewerParams();
                        params.setShowBackBtnOnFrontPage(1);
                        params.setShowCloseBtnOnForwardPage(0);
                        params.setUseClientTool(1);
                        String url = active.getJurl();
                        SessionManager sessionManager = SessionManager.getInstance(PptImageFragment.this.getActivity());
                        String uid = sessionManager.getCurrentUid();
                        String puid = sessionManager.getPuid2();
                        // Parameters are joined with '&' when jurl already has a '?', otherwise a
                        // '?' starts the query. tid carries the current uid and uid carries the
                        // puid from SessionManager.
                        url = url.contains("?") ? url + "&" : url + "?";
                        url = url + "tid=" + uid + "&uid=" + puid;
                        params.setUrl(url);
                        params.setTitle("");
                        fragment = WebAppViewerFragment.newInstance(params);
                        ((WebAppViewerFragment) fragment).setBackBlocked(true);
                    }

                    PptImageFragment.this.pageFragments.add(fragment);
                }

                // Tells the pager that its count grew before any status poll tries to move it.
                PptImageFragment.this.pagerAdapter.notifyDataSetChanged();
                PptImageFragment.this.loadActiveStatus();
            }
        }
    }

    private final class ActiveLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        private ActiveLoaderCallbacks() {
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(PptImageFragment.this.getActivity(), args);
            loader.setOnLoadingListener(new PptImageFragment.ActiveLoadingListener());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            this.handleActiveStatus(loader, (Result) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        /**
         * Moves the pager to the running activity, or closes the fragment when the session ends,
         * and then schedules the next poll.
         */
        public void handleActiveStatus(Loader<Result> loader, Result result) {
            LessonActive active = (LessonActive) result.getData();
            if (active != null) {
                // When isbegins is false the session is over: the fragment is closed and a
                // class-over toast is shown.
                if (active.isbegins()) {
                    int sort = active.getActive_sort();
                    int itemSize;
                    // Sorts are 1-based, so sort 3 selects pager item 2. The pager moves only when
                    // the sort changes, so a user swipe is not undone while the server's sort
                    // stays the same.
                    if (sort != PptImageFragment.this.currentSort) {
                        itemSize = PptImageFragment.this.currentSort = sort;
                        if (PptImageFragment.this.lockTouch == 0) {
                            PptImageFragment.this.viewPager.setCurrentItem(itemSize - 1, false);
                        } else {
                            PptImageFragment.this.viewPager.setCurrentItem(itemSize - 1);
                        }
                    }

                    // maxReachedSort only rises, which gives PageChangeListener the furthest sort
                    // reported so far.
                    if (sort > PptImageFragment.this.maxReachedSort) {
                        PptImageFragment.this.maxReachedSort = sort;
                    }
                } else {
                    ((CourseChatActivity) PptImageFragment.this.getActivity()).closePptFragment(PptImageFragment.this);
                    ToastUtils.showText(PptImageFragment.this.getActivity(), PptImageFragment.this.getString(R.string.course_screen_classover));
                }
            }

            // Runs after every result, null included. Destroying the loader first lets initLoader
            // start a fresh load rather than return the old result.
            PptImageFragment.this.getLoaderManager().destroyLoader(loader.getId());
            PptImageFragment.this.loadActiveStatus();
        }
    }
}
