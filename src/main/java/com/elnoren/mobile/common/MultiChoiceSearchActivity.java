/*
 * Search screen that can also run in a multi-choice mode. A keyword box drives a suggestion
 * fragment supplied by a subclass, and a history fragment in the same container takes its place
 * whenever the box is empty. Past keywords are loaded once in the background through a loader, and
 * the box stays disabled until that load has filled historyList. Each save either raises the count
 * and time of a matching history item or inserts a new one, then refreshes the history fragment.
 * In choice mode the right button shows how many items are selected and confirms the choice.
 */
package com.elnoren.mobile.common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.search.SearchHistoryItem;
import com.elnoren.mobile.search.SearchListener;
import com.elnoren.mobile.search.dao.SearchHistoryDao;
import com.elnoren.mobile.search.history.SearchHistoryFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceSearchActivity extends BaseActivity3 implements TextWatcher, TextView.OnEditorActionListener
        , SearchListener, SearchHistoryFragment.OnKeywordListener {

    private static final int LOADER_ID = 63897;

    /**
     * Read in onCreate for the history fragment's arguments, by the loader's background query and
     * by saveHistory, but never assigned in this class.
     */
    protected int searchType;

    protected View titleBar;
    protected Button leftButton;
    protected EditText keywordEditText;
    protected Button rightButton;
    protected ImageView clearView;

    protected SearchableFragment suggestionFragment;
    protected SearchHistoryFragment searchFragment;

    // 历史搜索列表
    SearchHistoryDao historyDao;

    /**
     * In-memory copy of the stored history, filled by handleLoadResult and kept in step with the
     * database by saveHistory; new keywords go in at index 0.
     */
    private List<SearchHistoryItem> historyList = new ArrayList<>();

    // 是否已经开启实时搜索
    private boolean liveSearch = true;

    // 是否开启选择模式
    private boolean choiceMode = false;

    /**
     * Order matters here: historyDao is set before initLoader6 because the background query reads
     * it. The confirm listener is set before initSelectedCount because setOnClickListener makes
     * the button clickable again, and updateConfirmButton(0) then turns that off.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_searcher);
        initViews();
        historyDao = SearchHistoryDao.getInstance(this);
        initFragments();
        initLoader6();

        choiceMode = getIntent().getBooleanExtra("choiceModel", false);
        if (choiceMode) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new ConfirmClickListener(this));
            initSelectedCount();
        }

    }

    private void initViews() {
        leftButton = (Button) findViewById(R.id.btn_left);
        leftButton.setOnClickListener(new MultiBackListener(this));
        titleBar = findViewById(com.gartetor.core.R.id.titleBar);
        titleBar.setVisibility(View.GONE);
        keywordEditText = (EditText) findViewById(R.id.et_keyword);
        keywordEditText.setOnEditorActionListener(this);
        keywordEditText.addTextChangedListener(this);
        // Disabled until history has loaded, so no keyword is saved while historyList is still
        // empty, which would insert a second copy of a keyword already stored.
        keywordEditText.setEnabled(false);
        rightButton = (Button) findViewById(R.id.btn_right);
        clearView = (ImageView) findViewById(R.id.iv_clear);
        clearView.setOnClickListener(new MultiClearTextListener(this));
    }

    private void initSelectedCount() {
        // The caller passes the number already selected; a missing extra counts as 0, which shows
        // the grey, unclickable button.
        int selCount = getIntent().getIntExtra("selCount", 0);
        updateConfirmButton(selCount);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            submitSearch();
        }
        return true;
    }

    /**
     * The keyboard is hidden even when nothing is submitted; a keyword of only spaces trims to
     * empty and is neither saved nor shown.
     */
    protected void submitSearch() {
        CommonUtils2.hideSoftKeyboard(this, keywordEditText);
        String keyword = keywordEditText.getText().toString().trim();
        if (!StringUtils3.isEmpty(keyword)) {
            saveHistory(keyword);
            showResults(keyword);
        }
    }

    protected void dismissSuggestions() {
        if (suggestionFragment != null && !suggestionFragment.isFinishing()) {
            suggestionFragment.clearSearch();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * With live search every edit refreshes the results. For example, typing "ab" calls
     * showResults for "a" and then for "ab". Without live search only clearing the box reacts,
     * switching back to the history list.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // 是否允许实时刷新搜索结果
        if (liveSearch) {
            showResults(s.toString());
        } else {
            if (StringUtils3.isEmpty(text)) {
                showResults(text);
            }
        }
    }

    private void initLoader6() {
        // Destroying first drops any loader kept under this id, so initLoader builds a new one
        // with these callbacks and the query runs again.
        getSupportLoaderManager().destroyLoader(LOADER_ID);
        getSupportLoaderManager().initLoader(LOADER_ID, null, new MultiHistoryLoaderCallbacks());
    }

    /**
     * Callbacks for the single history query: onCreateLoader attaches the background listener for
     * LOADER_ID, and onLoadFinished passes the result to handleLoadResult.
     */
    final class MultiHistoryLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        // enclosing activity, read by MultiHistoryLoadingListener
        final MultiChoiceSearchActivity activity = MultiChoiceSearchActivity.this;

        private MultiHistoryLoaderCallbacks() {
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(MultiChoiceSearchActivity.this, args);
            if (id == LOADER_ID) {
                loader.setOnLoadingListener(new MultiHistoryLoadingListener(this));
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
            // The loader is destroyed after its first result, so the history is delivered only
            // once; a second delivery would addAll the same items again.
            getSupportLoaderManager().destroyLoader(loaderId);
            if (loaderId == LOADER_ID) {
                // The background listener shown sets a non-null list, empty when the query returns
                // null, so the cast and addAll receive a list.
                historyList.addAll((ArrayList<SearchHistoryItem>) result.getData());
                keywordEditText.setEnabled(true);

            }
        }

    }

    /**
     * Both fragments go into the same container and are later swapped with hide and show.
     * createSuggestionFragment returns null in this class and its result is used without a null
     * check, so a subclass has to override it. The suggestion fragment receives the intent extras;
     * the history fragment receives the extras plus searchType under "searchType".
     */
    private void initFragments() {
        suggestionFragment = createSuggestionFragment();
        suggestionFragment.setSearchListener(this);
        suggestionFragment.setChoiceEnabled(true);
        Bundle bundle = getIntent().getExtras();
        suggestionFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(
                io.vov.vitamio.R.id.container, suggestionFragment).commit();

        searchFragment = new SearchHistoryFragment();
        bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("searchType", searchType);
        searchFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(
                io.vov.vitamio.R.id.container, searchFragment).commit();

    }

    @Override
    public void notifyCount(int selectedCount) {
        updateConfirmButton(selectedCount);
    }

    @Override
    public void onSearchSubmit() {
        String keyword = keywordEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            saveHistory(keyword);
        }
    }

    /**
     * Example: with "tea" stored at count 2, saving "tea" raises the count to 3 and refreshes its
     * time, leaving its list position unchanged. Saving a new word such as "milk" creates an item
     * with count 1 and this searchType, puts it at index 0 and inserts it. The history fragment is
     * refreshed in both cases.
     */
    public void saveHistory(String keyword) {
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
        // Matching is exact and case-sensitive through equals, and the first match wins; -1 tells
        // saveHistory to insert.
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
     * Empty text shows the history fragment and hides the suggestions; any other text does the
     * reverse. For example, "a" hides history and shows suggestions. The suggestion fragment is
     * re-added if it is not attached, and it is then passed the text through updateSuggestions,
     * even when that text is empty.
     */
    protected void showResults(String text) {
        if (suggestionFragment == null) {
            return;
        }
        if (!suggestionFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(io.vov.vitamio.R.id.container, suggestionFragment).commit();
        }
        Fragment showFragment = StringUtils3.isEmpty(text) ? searchFragment : suggestionFragment;
        Fragment hideFragment = !StringUtils3.isEmpty(text) ? searchFragment : suggestionFragment;
        getSupportFragmentManager().beginTransaction().hide(hideFragment).commit();
        getSupportFragmentManager().beginTransaction().show(showFragment).commit();
        updateSuggestions(text);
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

    protected void updateSuggestions(String text) {
        if (suggestionFragment != null && !suggestionFragment.isFinishing()) {
            suggestionFragment.setKeyword(text);
        }
    }

    /**
     * Zero selected gives a grey, unclickable "确定"; for example, 3 gives a blue, clickable
     * "确定(3)".
     */
    public void updateConfirmButton(int selectedCount) {
        if (selectedCount == 0) {
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setText("确定");
            rightButton.setClickable(false);
        } else {
            rightButton.setTextColor(Color.parseColor("#0099ff"));
            rightButton.setText("确定(" + selectedCount + ")");
            rightButton.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hook for subclasses. initFragments uses the returned fragment without a null check, while
     * showResults, dismissSuggestions and updateSuggestions do check for null.
     */
    protected SearchableFragment createSuggestionFragment() {
        return null;
    }

    /**
     * Switches between refreshing on every edit and searching only on submit; see afterTextChanged
     * and onKeywordSelected.
     */
    public void setLiveSearch(boolean liveSearch) {
        this.liveSearch = liveSearch;
    }

}
