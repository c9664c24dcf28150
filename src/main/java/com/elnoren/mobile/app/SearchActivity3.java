/*
 * Search screen that combines a keyword box, a history list and an optional result fragment that
 * subclasses supply through createSearchFragment. Stored history is loaded in the background
 * through a LoaderManager, and the input stays disabled until that finishes. An initial keyword
 * from the Intent is saved to history only at that point and then cleared, after which text
 * changes start driving the results. Empty text shows the history fragment, while non-empty text
 * shows the result fragment and passes it the keyword.
 */
package com.elnoren.mobile.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.common.Titled;
import com.elnoren.mobile.search.SearchCallback;
import com.elnoren.mobile.search.SearchHistoryItem;
import com.elnoren.mobile.search.SearchListener;
import com.elnoren.mobile.search.dao.SearchHistoryDao;
import com.elnoren.mobile.util.ButtonUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面：关键字输入框、搜索历史和搜索结果
 */

public class SearchActivity3 extends BaseActivity2 implements TextWatcher, TextView.OnEditorActionListener, SearchHistoryFragment.OnKeywordPickListener, Titled,SearchListener {
    /**
     * Identifies the history loader, which is destroyed both before init and after its result
     * arrives.
     */
    private static final int LOADER_ID = 63897;
    public static final String EXTRA_KEYWORD = "keyword";
    protected EditText searchInput;
    protected ImageView clearButton;
    protected Button leftButton;
    protected Button rightButton;
    protected SearchHistoryFragment historyFragment;
    private Fragment resultFragment;
    /**
     * Used as the history filter when loading and saving items, and passed in the history
     * fragment's arguments.
     */
    protected int searchType;
    private List<SearchHistoryItem> historyList = new ArrayList<>();
    SearchHistoryDao historyManager;
    /**
     * Non-null only from onCreate until history finishes loading; while it is non-null,
     * afterTextChanged ignores edits.
     */
    protected String keyword;
    protected boolean autoSearch = true;
    /**
     * Stays null when the Intent has no extras. Only a true value enables the confirm button and
     * the selected count.
     */
    protected Boolean choiceModel = null;
    private SearchCallback searchFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The soft input mode is set before super.onCreate. The keyboard is shown when there is no
        // initial keyword and hidden when one is passed in.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            keyword = bundle.getString(EXTRA_KEYWORD);
            choiceModel = bundle.getBoolean("choiceModel", false);
        }
        if (StringUtils3.isEmpty(keyword)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_searcher);
        initViews();
        if (!StringUtils3.isEmpty(keyword)) {
            // This setText fires afterTextChanged, which skips its work because keyword is still
            // non-null, so no result search runs yet.
            searchInput.setText(keyword);
            searchInput.setSelection(searchInput.length());
        }
        historyManager = SearchHistoryDao.getInstance(this);
        // historyFragment must exist before the loader starts, because handleLoadResult may call
        // saveSearchHistory, which refreshes it.
        setupFragments();
        initLoader4();
        if (choiceModel != null && choiceModel) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new ConfirmClickListener2(this));
            updateSelectedCount();
        }

        String searchHint = getSearchHint();
        if (!TextUtils.isEmpty(searchHint)) {
            searchInput.setHint(searchHint);
        }

    }

    protected View toolbar;
    private Button titleBackButton;
    protected View titleBar;

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        titleBar = findViewById(com.gartetor.core.R.id.titleBar);
        titleBar.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        leftButton = (Button) findViewById(R.id.btn_left);
        titleBackButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        titleBackButton.setOnClickListener(new ToolbarBackClickListener2(this));
        leftButton.setOnClickListener(new LeftButtonBackClickListener(this));
        searchInput = (EditText) findViewById(R.id.et_keyword);
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);
        // The input stays disabled until the history loader delivers its result in
        // handleLoadResult.
        searchInput.setEnabled(false);
        rightButton = (Button) findViewById(R.id.btn_right);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new ClearTextClickListener(this));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            doSearch();
        }
        return true;
    }

    /**
     * The text is trimmed first, and blank input only hides the keyboard. For example, "  tea " is
     * saved and searched as "tea".
     */
    protected void doSearch() {
        CommonUtils2.hideSoftKeyboard(this, searchInput);
        String title = searchInput.getText().toString().trim();
        if (StringUtils3.isEmpty(title)) {
            return;
        }
        saveSearchHistory(title);
        showSearchResult(title);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (keyword == null) {
            String text = s.toString();
            if (StringUtils3.isBlank(text)) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }

            if (autoSearch) {
                showSearchResult(s.toString());
            } else if (StringUtils3.isEmpty(text)) {
                showSearchResult(text);
            }
        }

    }

    /**
     * Destroying first makes initLoader build a fresh DataLoader through onCreateLoader instead of
     * reusing one with this id.
     */
    private void initLoader4() {
        getSupportLoaderManager().destroyLoader(LOADER_ID);
        getSupportLoaderManager().initLoader(LOADER_ID, null, new HistoryLoaderCallbacks());
    }



    final class HistoryLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        // 供 HistoryLoadingListener2 访问外部 Activity
        final SearchActivity3 activity = SearchActivity3.this;

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleLoadResult((Loader<Result>) loader, (Result) data);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // Only this id gets the history listener; any other id gets a DataLoader without one.
            DataLoader loader = new DataLoader(SearchActivity3.this, args);
            if (id == LOADER_ID) {
                loader.setOnLoadingListener(new HistoryLoadingListener2(this));
            }

            return loader;
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * The loader is destroyed after each result so it does not deliver again. Loaded items are
         * appended to historyList and the input is enabled. An initial keyword is then saved once
         * and set to null, which lets afterTextChanged react from now on.
         */
        public void handleLoadResult(Loader<Result> loader, Result result) {
            int id = loader.getId();
            getSupportLoaderManager().destroyLoader(id);
            if (id == LOADER_ID) {
                historyList.addAll((ArrayList) result.getData());
                searchInput.setEnabled(true);
                if (!StringUtils3.isEmpty(keyword)) {
                    saveSearchHistory(keyword);
                    keyword = null;
                }
            }
        }
    }


    /**
     * The same Bundle object becomes the result fragment's arguments and, after searchType is
     * added, the history fragment's as well, so both see searchType and all Intent extras. Without
     * a SearchCallback, only the history fragment is added and switchFragment changes nothing.
     */
    private void setupFragments() {
        searchFragment = createSearchFragment();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (null != searchFragment) {
            searchFragment.setCallback(this);
            resultFragment = (Fragment) searchFragment;
            resultFragment.setArguments(bundle);
        }
        if (resultFragment != null) {
            getSupportFragmentManager().beginTransaction().add(io.vov.vitamio.R.id.container, resultFragment).commit();
        }
        historyFragment = new SearchHistoryFragment();
        bundle.putInt("searchType", searchType);
        historyFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(io.vov.vitamio.R.id.container, historyFragment).commit();
        switchFragment(keyword);
    }

    private void updateSelectedCount() {
        Intent intent = getIntent();
        int count = intent.getIntExtra("selCount", 0);
        setSelectedCount(count);
    }

    /**
     * Outside choice mode the count is ignored.
     */
    @Override
    public void setSelectedCount(int count) {
        if (choiceModel != null && choiceModel) {
            ButtonUtils.setConfirmButton(rightButton, count);
        }
    }

    @Override
    public void searchCurrentText() {
        String text = searchInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        saveSearchHistory(text);
    }

    @Override
    public String getTitleText() {
        return searchInput.getText().toString();
    }

    /**
     * An existing item with an exactly equal keyword gets its count increased by one and a new
     * update time, and is updated in the store. Otherwise a new item with count 1 is put at the
     * front of historyList and inserted. For example, searching "tea" twice gives one item with
     * count 2. The history fragment is refreshed in both cases.
     */
    public void saveSearchHistory(String title) {
        int index = indexOfKeyword(title, historyList);
        if (index >= 0 && index < historyList.size()) {
            SearchHistoryItem history = historyList.get(index);
            if (history != null) {
                history.setCount(history.getCount() + 1);
                history.setUpdateTime(System.currentTimeMillis());
                historyManager.update(history);
            }
        } else {
            SearchHistoryItem history = new SearchHistoryItem();
            history.setCount(1);
            history.setUpdateTime(System.currentTimeMillis());
            history.setKeyword(title);
            history.setSearchType(searchType);
            historyList.add(0, history);
            historyManager.insert(history);
        }
        historyFragment.refreshHistory();
    }


    /**
     * Linear, case-sensitive match using String.equals; returns the position of the first hit, or
     * -1.
     */
    private static int indexOfKeyword(String keyword, List<SearchHistoryItem> list) {
        int index = 0;
        for (SearchHistoryItem history : list) {
            if (history.getKeyword().equals(keyword)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Does nothing when there is no result fragment. If the result fragment is not added, it is
     * added again. The keyword then chooses which fragment is visible and is passed on to the
     * result fragment.
     */
    protected void showSearchResult(String keyword) {
        if (resultFragment != null) {
            if (!resultFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(io.vov.vitamio.R.id.container, resultFragment).commit();
            }
            switchFragment(keyword);
            updateResults(keyword);
        }
    }

    /**
     * Hide and show are committed as two separate transactions. If either fragment is missing,
     * nothing changes.
     */
    private void switchFragment(String keyword) {
        Fragment showFragment = StringUtils3.isEmpty(keyword) ? historyFragment : resultFragment;
        Fragment hideFragment = StringUtils3.isEmpty(keyword) ? resultFragment : historyFragment;
        if (showFragment == null || hideFragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().hide(hideFragment).commit();
        getSupportFragmentManager().beginTransaction().show(showFragment).commit();
    }

    @Override
    public void onKeywordPicked(String keyword) {
        // Without autoSearch, doSearch below saves the keyword.
        if (autoSearch) {
            saveSearchHistory(keyword);
        }
        // With autoSearch, this setText triggers afterTextChanged, which shows results for the
        // picked keyword once history has loaded and keyword is null.
        searchInput.setText(keyword);
        searchInput.setSelection(searchInput.length());
        CommonUtils2.hideSoftKeyboard(this, searchInput);
        if (!autoSearch) {
            doSearch();
        }
    }

    protected void confirmSelection() {
        if(null != searchFragment){
            searchFragment.onSearch();
        }
    }

    protected void updateResults(String keyword) {
        if(null != searchFragment){
            searchFragment.setKeyword(keyword);
        }
    }
    /**
     * Returning null leaves the screen with history only. A returned object must also be a
     * Fragment, because setupFragments casts it.
     */
    protected SearchCallback createSearchFragment() {
        return null;
    }

    public void setAutoSearch(boolean autoSearch) {
        this.autoSearch = autoSearch;
    }


    @Override
    public void onBackPressed() {
        if (searchFragment != null) {
            if (!searchFragment.onBackPressed()) {
                finishWithResult();
            }
        } else {
            finishWithResult();
        }
    }

    /**
     * When the result fragment has arguments, they are returned as extras together with
     * RESULT_CANCELED.
     */
    public void finishWithResult() {
        if (resultFragment != null && resultFragment.getArguments() != null) {
            Intent data = new Intent();
            data.putExtras(resultFragment.getArguments());
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }

    public String getSearchHint() {
        return null;
    }
}
