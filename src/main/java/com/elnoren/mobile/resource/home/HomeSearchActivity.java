/*
 * Home search screen. It shows the search history fragment and loads stored history once through a
 * loader. On a non-empty keyword it records the keyword in the history, opens the web search
 * results and closes. The keyword box stays disabled until the history load finishes, because
 * recordHistory matches keywords against the in-memory historyList that the load fills. Keywords
 * come from the soft keyboard action or from a pick in the history fragment, and both go through
 * submitSearch.
 */
package com.elnoren.mobile.resource.home;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.search.SearchHistoryItem;
import com.elnoren.mobile.search.dao.SearchHistoryDao;
import com.elnoren.mobile.search.history.SearchHistoryFragment;
import com.elnoren.mobile.webapp.WebAppLauncher;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HomeSearchActivity extends BaseActivity3 implements TextView.OnEditorActionListener, SearchHistoryFragment.OnKeywordListener {
    private final static int HISTORY_LOADER_ID = 63897; // 历史记录加载器ID

    /**
     * Passed to the history fragment as its "searchType" argument, replacing any value of that key
     * in the intent extras.
     */
    private final int sourceType = 1;// 搜索来源类型

    protected EditText keywordInput;
    protected Button backButton;
    protected Button rightButton;
    protected ImageView clearButton;

    protected SearchHistoryFragment searchFragment;

    SearchHistoryDao historyManager;
    /**
     * In-memory copy of stored history, with new keywords added at the front; used to decide
     * whether a keyword is new or repeated.
     */
    private List<SearchHistoryItem> historyList = new ArrayList<SearchHistoryItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_searcher);
        initViews();
        historyManager = SearchHistoryDao.getInstance(this);
        initSearchFragment();
        // Runs last so that historyManager, which the background listener reads, is already
        // assigned.
        initLoader8();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_left);
        backButton.setOnClickListener(new SearchBackClickListener(this));

        keywordInput = (EditText) findViewById(R.id.et_keyword);
        keywordInput.setOnEditorActionListener(this);
        // Enabled again in handleLoadResult once historyList has been filled.
        keywordInput.setEnabled(false);

        rightButton = (Button) findViewById(R.id.btn_right);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(new SearchClearClickListener(this));
    }

    private void initSearchFragment() {
        searchFragment = new SearchHistoryFragment();
        Bundle fragmentArgs = getIntent().getExtras();
        if (fragmentArgs == null) {
            fragmentArgs = new Bundle();
        }
        fragmentArgs.putInt("searchType", sourceType);
        searchFragment.setArguments(fragmentArgs);
        getSupportFragmentManager().beginTransaction().add(io.vov.vitamio.R.id.container, searchFragment).commit();
    }

    private void initLoader8() {
        // Destroying first discards any loader kept from an earlier instance, so initLoader
        // creates a fresh one and the history is read again.
        getSupportLoaderManager().destroyLoader(HISTORY_LOADER_ID);
        getSupportLoaderManager().initLoader(HISTORY_LOADER_ID, null, new SearchHistoryLoaderCallbacks());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // && binds tighter than ||, so the test is search, done or next, or else a key-up of Enter
        // with a non-null event. Returning true consumes every editor action, matched or not.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || event != null
                && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

            submitSearch();
        }
        return true;
    }

    protected void submitSearch() {
        String keyword = keywordInput.getText().toString().trim();
        CommonUtils2.hideSoftKeyboard(this, keywordInput);

        // Blank or whitespace-only input only hides the keyboard.
        if (!StringUtils3.isEmpty(keyword)) {
            recordHistory(keyword);
            openResult(keyword);
        }
    }

    private void recordHistory(String keyword) {
        // Example: with history ["a", "b"] where "b" has count 3, searching "b" gives index 1,
        // raises its count to 4 and updates the time. Searching "c" gives -1 and inserts "c" at
        // position 0 with count 1. A repeated keyword keeps its position in the list.
        int index = indexOfKeyword(keyword, historyList);
        if (index >= 0 && index < historyList.size()) {
            SearchHistoryItem item = historyList.get(index);
            if (item != null) {
                item.setSearchCount(item.getSearchCount() + 1);
                item.setSearchTime(System.currentTimeMillis());
                historyManager.updateHistory(item);
            }
        } else {
            SearchHistoryItem item = new SearchHistoryItem();
            item.setSearchCount(1);
            item.setSearchTime(System.currentTimeMillis());
            item.setKeyword(keyword);
            item.setType(1);
            historyList.add(0, item);
            historyManager.insertHistory(item);
        }
        // Runs after either branch so the fragment shows the changed count or the new entry.
        searchFragment.refreshHistory();
    }

    /**
     * Linear scan with exact, case-sensitive equals; returns the first match's position, or -1
     * when none matches.
     */
    private static int indexOfKeyword(String keyword, List<SearchHistoryItem> historyItems) {
        int index = 0;
        for (SearchHistoryItem historyItem : historyItems) {
            if (historyItem.getKeyword().equals(keyword)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public void onKeywordSelected(String keyword) {
        // submitSearch records the keyword.
        keywordInput.setText(keyword);
        // Puts the caret at the end of the inserted keyword before the search runs.
        keywordInput.setSelection(keywordInput.length());
        CommonUtils2.hideSoftKeyboard(this, keywordInput);
        submitSearch();
    }

    protected void openResult(String keyword) {
        try {
            // The keyword is percent-encoded as UTF-8 before it goes into the URL. The activity
            // finishes only after a successful launch; on any exception it stays open.
            WebAppLauncher.openUrl(this, ApiUrls.msearchUrl(URLEncoder.encode(keyword, "UTF-8")));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loader callbacks for the history load; owner lets HistoryLoadingListener reach
     * historyManager from the background thread.
     */
    final class SearchHistoryLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        // 供后台加载监听器访问所属的 Activity
        final HomeSearchActivity owner = HomeSearchActivity.this;

        private SearchHistoryLoaderCallbacks() {
        }

        @Override
        public Loader<Result> onCreateLoader(int loaderId, Bundle args) {
            Loader<Result> loader = new DataLoader(HomeSearchActivity.this, args);
            // Only the history id gets a loading listener; any other id yields a DataLoader
            // without one.
            if (loaderId == HISTORY_LOADER_ID) {
                ((DataLoader)loader).setOnLoadingListener(new HistoryLoadingListener(this));
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleLoadResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }

        public void handleLoadResult(Loader<Result> loader, Result result) {
            int loaderId = loader.getId();
            // The loader is destroyed as soon as its result arrives, so the history is delivered
            // to this activity one time.
            getSupportLoaderManager().destroyLoader(loaderId);

            switch (loaderId) {
                case HISTORY_LOADER_ID:
                    // The data comes from HistoryLoadingListener, which replaces a null list with
                    // an empty one before it gets here.
                    historyList.addAll((ArrayList<SearchHistoryItem>) result.getData());
                    keywordInput.setEnabled(true);
                    break;
            }
        }
    }
}
