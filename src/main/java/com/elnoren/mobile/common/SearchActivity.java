/*
 * Single-choice search screen whose results come from a fragment that a subclass returns from
 * createResultFragment; that fragment and a history fragment share one container. A starting
 * keyword can arrive with the intent. It is held in the keyword field until the background history
 * load finishes, then saved and shown, after which edits in the box drive the results. The box
 * stays disabled until that load is done, and saveHistory keeps the in-memory list and the DAO in
 * step.
 */
package com.elnoren.mobile.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.search.SearchHistoryItem;
import com.elnoren.mobile.search.dao.SearchHistoryDao;
import com.elnoren.mobile.search.history.SearchHistoryFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity3 implements TextWatcher, TextView.OnEditorActionListener, SearchHistoryFragment.OnKeywordListener {
    /**
     * Intent extra holding a keyword to search for as soon as history has loaded.
     */
    public static final String EXTRA_KEYWORD = "keyword";

    private static final int LOADER_ID = 63897;

    /**
     * Read in initFragments for the history fragment's arguments, by the background query and by
     * saveHistory, but never assigned in this class.
     */
    protected int searchType;

    /**
     * Pending starting keyword from the intent; it stays non-null until handleLoadResult sets it
     * to null, and while it is non-null afterTextChanged does nothing.
     */
    protected String keyword;
    protected View titleBar;
    protected Button leftButton;
    protected EditText keywordEditText;
    public Button rightButton;
    protected View toolbar;
    protected ImageView clearView;

    protected SearchHistoryFragment searchFragment;

    // 历史搜索列表
    SearchHistoryDao historyDao;

    private List<SearchHistoryItem> historyList = new ArrayList<>();

    // 是否已经开启实时搜索
    private boolean liveSearch = true;
    private Button titleLeftButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The soft input mode is chosen before super.onCreate: the keyboard opens for an empty
        // search and stays hidden when a keyword arrives with the intent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            keyword = bundle.getString(EXTRA_KEYWORD);
        }
        if (StringUtils3.isEmpty(keyword)) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_searcher);

        initViews();

        // An initial keyword is put in the box here; afterTextChanged skips it while keyword is
        // non-null, and results for it are shown once history has loaded, see handleLoadResult.
        if (!StringUtils3.isEmpty(keyword)) {
            keywordEditText.setText(keyword);
            keywordEditText.setSelection(keywordEditText.length());
        }
        // historyDao has to be set before initLoader5, because the loader's background query reads
        // it.
        historyDao = SearchHistoryDao.getInstance(this);
        initFragments();
        initLoader5();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        titleBar = findViewById(com.gartetor.core.R.id.titleBar);
        titleBar.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        leftButton = (Button) findViewById(R.id.btn_left);
        titleLeftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        // Both the title bar's left button and the toolbar's left button act as back, though the
        // title bar itself is hidden.
        titleLeftButton.setOnClickListener(new SearchBackListener(this));
        leftButton.setOnClickListener(new SearchBackButtonListener(this));
        keywordEditText = (EditText) findViewById(R.id.et_keyword);
        keywordEditText.setOnEditorActionListener(this);
        keywordEditText.addTextChangedListener(this);
        // Disabled until history has loaded, so nothing is saved before historyList holds the
        // stored entries.
        keywordEditText.setEnabled(false);
        rightButton = (Button) findViewById(R.id.btn_right);
        clearView = (ImageView) findViewById(R.id.iv_clear);
        // Hidden at first, even when a starting keyword is typed in, because afterTextChanged
        // skips its visibility update while keyword is set.
        clearView.setVisibility(View.GONE);
        clearView.setOnClickListener(new ClearTextListener(this));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Search, Done, Next and a released Enter key all submit; returning true consumes every
        // action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            submitSearch();
        }
        return true;
    }

    /**
     * The keyboard is hidden even when nothing is submitted; text of only spaces trims to empty
     * and is ignored.
     */
    public void submitSearch() {
        CommonUtils2.hideSoftKeyboard(this, keywordEditText);
        String keyword = keywordEditText.getText().toString().trim();
        if (!StringUtils3.isEmpty(keyword)) {
            saveHistory(keyword);
            showResults(keyword);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Example: typing " " hides the clear button because the text is blank, yet with live search
     * that non-empty text still switches to the result fragment. Clearing the box returns to
     * history in either mode.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (keyword == null) {
            String text = s.toString();
            if (StringUtils3.isBlank(text)) {
                clearView.setVisibility(View.GONE);
            } else {
                clearView.setVisibility(View.VISIBLE);
            }
            if (liveSearch) {
                showResults(s.toString());
            } else {
                if (StringUtils3.isEmpty(text)) {
                    showResults(text);
                }
            }
        }
    }

    private void initLoader5() {
        // Destroying first makes initLoader build a new loader with these callbacks, so the
        // history query runs again.
        getSupportLoaderManager().destroyLoader(LOADER_ID);
        getSupportLoaderManager().initLoader(LOADER_ID, null, new HistoryLoaderCallbacks());
    }

    final class HistoryLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        // enclosing activity, read by HistoryLoadingListener
        final SearchActivity activity = SearchActivity.this;

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(SearchActivity.this, args);
            if (id == LOADER_ID) {
                loader.setOnLoadingListener(new HistoryLoadingListener(this));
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

        /**
         * Runs once, because the loader is destroyed and a second delivery would add the history
         * twice. The starting keyword is saved only after historyList is filled, so a stored match
         * is updated rather than duplicated. keyword is then set to null so later edits reach
         * afterTextChanged.
         */
        public void handleLoadResult(Loader<Result> loader, Result result) {
            int loaderId = loader.getId();
            getSupportLoaderManager().destroyLoader(loaderId);
            if (loaderId == LOADER_ID) {
                historyList.addAll((ArrayList<SearchHistoryItem>) result.getData());
                keywordEditText.setEnabled(true);
                if (!StringUtils3.isEmpty(keyword)) {
                    saveHistory(keyword);
                    showResults(keyword);
                }
                keyword = null;

            }
        }

    }

    /**
     * createResultFragment is called here and again in showResults and switchFragment, so a
     * subclass must return the same instance on each call for isAdded, hide and show to act on one
     * fragment. switchFragment at the end shows results at once when a starting keyword is
     * present, and otherwise shows history.
     */
    private void initFragments() {
        // preload fragment
        if (createResultFragment() != null) {
            getSupportFragmentManager().beginTransaction().add(
                    io.vov.vitamio.R.id.container, createResultFragment()).commit();
        }

        searchFragment = new SearchHistoryFragment();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("searchType", searchType);
        searchFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(
                io.vov.vitamio.R.id.container, searchFragment).commit();

        switchFragment(keyword);
    }

    /**
     * An exact match has its count raised by one, gets a new time and is updated. Otherwise a
     * count-1 item with this searchType goes to index 0 and is inserted. For example, "tea" at
     * count 4 becomes 5.
     */
    private void saveHistory(String keyword) {
        // 添加到历史搜索列表
        int index = indexOfHistory(keyword, historyList);

        if (index >= 0 && index < historyList.size()) {
            SearchHistoryItem item = historyList.get(index);
            if (item != null) {
                item.setCount(item.getCount() + 1);
                item.setTime(System.currentTimeMillis());
                historyDao.update(item);
            }
        } else {
            SearchHistoryItem item = new SearchHistoryItem();
            item.setCount(1);
            item.setTime(System.currentTimeMillis());
            item.setKeyword(keyword);
            item.setType(searchType);
            historyList.add(0, item);
            historyDao.insert(item);
        }
        searchFragment.refreshHistory();
    }

    // 查询历史搜索词条列表中是否已经包含目标搜索词
    private static int indexOfHistory(String kw, List<SearchHistoryItem> items) {
        // Case-sensitive equals and the first match wins; -1 makes saveHistory insert.
        int i = 0;
        for (SearchHistoryItem item : items) {
            if (item.getKeyword().equals(kw)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Does nothing when no result fragment is supplied. commitAllowingStateLoss lets this run from
     * onLoadFinished, which can arrive after the activity's state is saved, when a plain commit
     * would throw. onKeywordChanged then receives the text untrimmed, empty included.
     */
    protected void showResults(String text) {
        if (createResultFragment() == null) {
            return;
        }
        Fragment fragment = createResultFragment();
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(io.vov.vitamio.R.id.container, fragment).commitAllowingStateLoss();
        }
        switchFragment(text);
        onKeywordChanged(text);

    }

    /**
     * An empty or null keyword shows history and hides results, and any other text does the
     * reverse; if either fragment is null nothing changes.
     */
    private void switchFragment(String keyword) {
        Fragment showFragment = StringUtils3.isEmpty(keyword) ? searchFragment : createResultFragment();
        Fragment hideFragment = StringUtils3.isEmpty(keyword) ? createResultFragment() : searchFragment;
        if (showFragment == null || hideFragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().hide(hideFragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().show(showFragment).commitAllowingStateLoss();
    }

    @Override
    public void onKeywordSelected(String keyword) {
        if (liveSearch) {
            saveHistory(keyword);
        }
        keywordEditText.setText(keyword);
        keywordEditText.setSelection(keywordEditText.length());
        CommonUtils2.hideSoftKeyboard(this, keywordEditText);
        if (!liveSearch) {
            submitSearch();
        }
    }

    /**
     * Subclass hook called after each showResults with the same text; it does nothing here.
     */
    protected void onKeywordChanged(String keyword) {
    }

    /**
     * Returns null here, which turns off result display; see initFragments for the same-instance
     * rule.
     */
    protected Fragment createResultFragment() {
        return null;
    }

    /**
     * Chooses between refreshing on every edit and searching only on submit.
     */
    public void setLiveSearch(boolean liveSearch) {
        this.liveSearch = liveSearch;
    }
}
