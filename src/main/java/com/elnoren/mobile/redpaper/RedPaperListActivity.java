/*
 * Screen that pages through the users who rewarded an item, filtered by the launching intent's
 * extras. loadRedPapers restarts a single support loader, whose callbacks hide the loading view
 * and pass the Result to handleResult. handleResult appends the page and moves the footer and page
 * counter on success, or shows a retry option and a toast on failure. Flower data is then reloaded
 * for all uids so far. Adapter row actions come back through package-visible methods that open
 * friend validation or user info screens.
 */
package com.elnoren.mobile.redpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.LoadMoreFooter;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoLauncher;
import com.elnoren.mobile.resource.flower.FlowerHelper;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.ListData;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RedPaperListActivity extends BaseActivity3 implements DataLoader.OnCompleteListener {

    /**
     * onActivityResult matches the request code used for friend validation.
     */
    private static final int RED_PAPER_LOADER_ID = 0xf106;
    private static final int REQUEST_VALIDATE_FRIEND = 0xf107;

    private static final int PAGE_SIZE = 20;

    private Button btnBack;
    private TextView tvTitle;
    private View loadingView;
    private View reloadView;
    LoadMoreFooter loadMoreView;
    ListView listView;
    private TextView tvEmpty;

    RedPaperAdapter adapter;

    FlowerHelper flowerManager;
    UserInfo currentUser;

    private int category;
    private String sid;
    String byUid;
    String byPuid;
    private int redPaperCount;

    /**
     * One-based page number that is requested next. It is advanced after every page that loads, so
     * a failed page is asked again.
     */
    private int page = 1;

    /**
     * Backing list shared with the adapter; pages are appended to it and nothing here clears it.
     */
    private List<RedPaper> redPapers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_paper_list);
        currentUser = SessionManager.getInstance(this).getCurrentUser();
        // The launching intent must carry an extras bundle. Missing strings read as null and
        // missing ints as 0.
        Bundle extras = getIntent().getExtras();
        byUid = extras.getString("byUid");
        byPuid = extras.getString("byPuid");
        category = extras.getInt("category");
        sid = extras.getString("sid");
        redPaperCount = extras.getInt("redPaperCount");
        initViews();
        // Views must exist first, because loadRedPapers toggles reloadView and loadingView.
        loadRedPapers(false);
    }

    private void initViews() {
        btnBack = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        btnBack.setOnClickListener(new BackClickListener(this));

        tvTitle = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        String strReward = getString(R.string.user_reward);
        // The title uses the count passed by the caller, not the number of rows loaded.
        tvTitle.setText(redPaperCount + strReward);

        listView = (ListView) findViewById(R.id.lv_red_paper);
        loadMoreView = new LoadMoreFooter(this);
        // The footer starts disabled. handleResult enables it unless the server reports a page
        // count of exactly one.
        loadMoreView.setLoadEnable(false);
        loadMoreView.setOnLoadMoreListener(new LoadMoreListener(this));
        listView.addFooterView(loadMoreView);
        listView.setOnScrollListener(new ListScrollListener(this));
        adapter = new RedPaperAdapter(this, redPapers);
        // The listener is set before setAdapter because the adapter calls it for every row it
        // binds.
        adapter.setListener(new AdapterActionHandler(this));
        listView.setAdapter(adapter);

        loadingView = findViewById(io.vov.vitamio.R.id.loading);
        reloadView = findViewById(com.gartetor.core.R.id.reload);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        tvEmpty.setVisibility(View.GONE);
    }

    void loadRedPapers(boolean loadMore) {
        reloadView.setVisibility(View.GONE);
        if (!loadMore) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Destroying the old loader first makes initLoader build a new one with the new URL;
        // initLoader alone would reuse an existing loader and its old arguments.
        getSupportLoaderManager().destroyLoader(RED_PAPER_LOADER_ID);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", ApiUrls.rewardUserListUrl(currentUser.getId(), category, sid,
                page, PAGE_SIZE));
        getSupportLoaderManager().initLoader(RED_PAPER_LOADER_ID, bundle, new RedPaperLoaderCallbacks());
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        switch (id) {
            case RED_PAPER_LOADER_ID:
                // Runs on the loader's background thread for the list loader id.
                DataParser.parseList(getApplicationContext(), result, RedPaper.class);
                break;
        }
    }

    private final class RedPaperLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle bundle) {
            DataLoader loader = new DataLoader(RedPaperListActivity.this, bundle);
            loader.setOnCompleteListener(RedPaperListActivity.this);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            deliverResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        /**
         * Destroying the loader after each delivery means the next loadRedPapers starts fresh and
         * a retained loader cannot deliver the same page again.
         */
        public void deliverResult(Loader<Result> loader, Result result) {
            int id = loader.getId();
            getSupportLoaderManager().destroyLoader(id);
            loadingView.setVisibility(View.GONE);
            handleResult(id, result);
        }
    }

    private void handleResult(int id, Result result) {
        switch (id) {
            case RED_PAPER_LOADER_ID: {
                if (result.getStatus() == 1) {
                    ListData data = (ListData) result.getData();
                    List<RedPaper> list = new ArrayList<>();
                    list.addAll(data.getList());
                    // An empty page shows the empty text and leaves the switch even if earlier
                    // pages were loaded. Page, footer and flowers stay as they are.
                    if (list.size() == 0) {
                        listView.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                    }
                    redPapers.addAll(list);
                    adapter.notifyDataSetChanged();
                    int pageCount = data.getPageCount();
                    // Example: with pageCount 3, the footer is enabled. When page is 3, the end
                    // hint shows and page becomes 4.
                    if (pageCount == 1) {
                        loadMoreView.setLoadEnable(false);
                    } else {
                        loadMoreView.setLoadEnable(true);
                    }
                    if (page >= pageCount) {
                        loadMoreView.showEndHint();
                        if (redPapers.isEmpty()) {
                            loadMoreView.setLoadEnable(false);
                        }
                    } else {
                        loadMoreView.showIdleHint();
                    }
                    ++page;
                } else {
                    // With nothing shown, a full-screen reload view offers a retry. With rows
                    // already shown, the footer returns to idle so scrolling can retry.
                    if (redPapers.isEmpty()) {
                        reloadView.setVisibility(View.VISIBLE);
                        reloadView.setOnClickListener(new ReloadClickListener(this));
                    } else {
                        loadMoreView.showIdleHint();
                    }
                    ToastUtils.showText(this, result.getMessage());
                }
                // Runs after both success and failure and reloads flowers for every uid gathered
                // so far.
                refreshFlowers();
                break;
            }
        }
    }

    private void refreshFlowers() {
        // The helper is created lazily on the first result and kept afterwards. Only then does the
        // adapter start receiving flower data.
        if (flowerManager == null) {
            flowerManager = new FlowerHelper(this, getSupportLoaderManager());
            flowerManager.setOnFlowerLoadedListener(new FlowerUpdateListener(this));
        }
        flowerManager.loadUserFlowers(collectUids());
    }

    private List<String> collectUids() {
        List<String> uids = new ArrayList<>();
        for (RedPaper redPaper : redPapers) {
            // Collects uids from every loaded page in list order; duplicates and nulls pass
            // through unchanged.
            uids.add(redPaper.getUid());
        }
        return uids;
    }

    void validateFriend(RedPaper redPaper, boolean removeFriend) {
        ValidateFriendActivity.startWithId(this, REQUEST_VALIDATE_FRIEND, redPaper.getUid(), removeFriend);
    }

    void openUserInfo(RedPaper redPaper) {
        LoginInfoLauncher.launchWithPuid(this, redPaper.getUid(), redPaper.getPuid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful validation redraws the rows. bindFriendButton re-reads friend state on
        // every bind.
        if (requestCode == REQUEST_VALIDATE_FRIEND
                && resultCode == RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
    }
}
