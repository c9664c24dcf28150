/*
 * Runs a search screen that pairs a keyword field with a history fragment and an optional result
 * fragment from createSearchDelegate, which returns null here. onCreate reads the keyword and
 * choice-mode extras, builds the views with input disabled, adds both fragments and starts a
 * one-shot loader whose HistoryLoader reads saved history from SearchHistoryDao. On delivery the
 * in-memory history is filled, input is enabled, and any intent keyword is recorded once and then
 * cleared. After that, edits, editor actions and picked entries go through performSearch, which
 * shows history for empty text and results otherwise, and through recordSearch, which counts or
 * inserts entries.
 */
package com.elnoren.mobile.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

public class SearchActivity extends SwipeBackActivity implements TextWatcher, TextView.OnEditorActionListener, SearchHistoryFragment.OnKeywordPickListener, Titled, SearchListener {

    public static final String KEYWORD_EXTRA = "keyword";

    /**
     * Shared by initLoader3, onCreateLoader and deliverResult to recognise the history load.
     */
    private static final int LOADER_ID = 63897;

    SearchHistoryDao historyDao;

    protected int searchType;

    /**
     * In-memory copy of saved history, filled by deliverResult; recordSearch matches keywords
     * against it and puts new entries at the front.
     */
    private List<SearchHistoryItem> history = new ArrayList<SearchHistoryItem>();

    protected SearchHistoryFragment resultFragment;
    protected Fragment searchFragment;

    /**
     * Keyword from the intent. While it is non-null, afterTextChanged does nothing; deliverResult
     * records a non-empty value and then sets it to null.
     */
    protected String keyword;
    /**
     * When true, every edit runs a search; when false, only submits and an emptied field do.
     */
    protected boolean autoSearch = true;
    protected Boolean choiceMode = false;
    private SearchCallback searchDelegate;

    protected View toolbar;
    protected View titleBar;

    private Button titleLeftButton;
    protected Button leftButton;
    protected Button rightButton;
    protected EditText keywordInput;
    protected ImageView clearButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            keyword = bundle.getString(KEYWORD_EXTRA);
            choiceMode = bundle.getBoolean("choiceModel", false);
        }
        // With no keyword the keyboard opens at once; a prefilled keyword keeps it hidden.
        if(StringUtils3.isEmpty(keyword)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_searcher);
        initViews();
        if(!StringUtils3.isEmpty(this.keyword)) {
            // This setText runs afterTextChanged, but keyword is still non-null, so no search
            // starts here.
            this.keywordInput.setText(this.keyword);
            this.keywordInput.setSelection(this.keywordInput.length());
        }
        this.historyDao = SearchHistoryDao.getInstance(this);
        setupFragments();
        initLoader3();
        // The confirm button and its count appear only in choice mode; the count starts from the
        // selCount extra, or 0 if that extra is absent.
        if(this.choiceMode) {
            this.rightButton.setVisibility(View.VISIBLE);
            this.rightButton.setOnClickListener(new ConfirmClickListener(this));
            initSelectedCount();
        }

        String searchHint = getSearchHint();
        if(!TextUtils.isEmpty(searchHint)) {
            keywordInput.setHint(searchHint);
        }
    }

    private void initViews() {
        this.toolbar = findViewById(R.id.toolbar);
        this.titleBar = findViewById(com.gartetor.core.R.id.titleBar);
        this.titleBar.setVisibility(View.GONE);
        this.toolbar.setVisibility(View.VISIBLE);
        this.leftButton = (Button) findViewById(R.id.btn_left);
        this.titleLeftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        this.titleLeftButton.setOnClickListener(new TitleBackListener(this));
        this.leftButton.setOnClickListener(new LeftBackListener(this));

        this.keywordInput = (EditText) findViewById(R.id.et_keyword);
        this.keywordInput.setOnEditorActionListener(this);
        this.keywordInput.addTextChangedListener(this);
        // Input stays disabled until deliverResult has loaded history, so recordSearch never
        // matches against a list that is still empty.
        this.keywordInput.setEnabled(false);

        this.rightButton = (Button) findViewById(R.id.btn_right);
        this.clearButton = (ImageView) findViewById(R.id.iv_clear);
        // Hidden at first; afterTextChanged shows it once the text is not blank.
        this.clearButton.setVisibility(View.GONE);
        this.clearButton.setOnClickListener(new ClearInputListener(this));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search, Done and Next actions and an Enter key release all submit. Returning true marks
        // every action as handled, including ones that did not submit.
        if(actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null
                && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            submitSearch();
        }
        return true;
    }

    /**
     * Hides the keyboard and trims the text, so "  tea " becomes "tea". Input that is only
     * whitespace is neither recorded nor searched.
     */
    protected void submitSearch() {
        CommonUtils2.hideSoftKeyboard(this, keywordInput);
        String keyword = keywordInput.getText().toString().trim();
        if(!StringUtils3.isEmpty(keyword)) {
            recordSearch(keyword);
            performSearch(keyword);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Acts only after the intent keyword has been cleared. With autoSearch on, each edit
        // searches the raw, untrimmed text; with it off, only emptying the field searches, which
        // switches back to history.
        if(this.keyword == null) {
            String strInput = s.toString();
            if(StringUtils3.isBlank(strInput)) {
                this.clearButton.setVisibility(View.GONE);
            } else {
                this.clearButton.setVisibility(View.VISIBLE);
            }

            if(this.autoSearch) {
                performSearch(s.toString());
            } else if(StringUtils3.isEmpty(strInput)) {
                performSearch(strInput);
            }

        }
    }

    /**
     * Destroying first makes initLoader create a fresh loader, rather than reuse one already
     * registered under this id along with its earlier result.
     */
    private void initLoader3() {
        getSupportLoaderManager().destroyLoader(LOADER_ID);
        getSupportLoaderManager().initLoader(LOADER_ID, null, new LoaderCallback());
    }

    /**
     * The delegate's fragment and a new history fragment both take the intent extras, or an empty
     * bundle, as arguments. Fragments restored under the search and history tags are removed
     * before the new ones are added.
     */
    private void setupFragments() {
        this.searchDelegate = this.createSearchDelegate();
        Bundle bundle = getIntent().getExtras();
        if(bundle == null) {
            bundle = new Bundle();
        }
        if(this.searchDelegate != null) {
            this.searchDelegate.setSearchListener(this);
            this.searchFragment = (Fragment) this.searchDelegate;
            this.searchFragment.setArguments(bundle);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Fragments restored after recreation are removed, since new ones are added below.
        for(String tag : new String[] {"search", "history"}) {
            Fragment restored = fragmentManager.findFragmentByTag(tag);
            if(restored != null) {
                fragmentManager.beginTransaction().remove(restored).commit();
            }
        }
        fragmentManager.beginTransaction().add(io.vov.vitamio.R.id.container, searchFragment, "search").commit();

        resultFragment = new SearchHistoryFragment();
        bundle.putInt("searchType", this.searchType);
        resultFragment.setArguments(bundle);
        fragmentManager.beginTransaction().add(io.vov.vitamio.R.id.container, resultFragment, "history").commit();
        // An empty intent keyword shows history; any other keyword shows the search fragment.
        switchFragment(this.keyword);
    }


    private void initSelectedCount() {
        int selCount = getIntent().getIntExtra("selCount", 0);
        setSelectedCount(selCount);
    }


    /**
     * Outside choice mode the count is ignored.
     */
    @Override
    public void setSelectedCount(int selCount) {
        if(this.choiceMode) {
            ButtonUtils.setConfirmButton(this.rightButton, selCount);
        }
    }

    /**
     * Records the current text without running a search; unlike submitSearch, the text is not
     * trimmed.
     */
    @Override
    public void searchInputText() {
        String string = this.keywordInput.getText().toString();
        if (!TextUtils.isEmpty(string)) {
            recordSearch(string);
        }
    }

    @Override
    public String getKeywordText() {
        return keywordInput.getText().toString();
    }

    /**
     * A matching entry is updated in place with a higher count and a new time; otherwise a new
     * entry with count 1 is put at the front. Both paths write through historyDao and refresh the
     * history fragment. Example: with [tea, rice], recording rice raises the entry at index 1, and
     * recording milk gives [milk, tea, rice].
     */
    public void recordSearch(String keyword) {
        int keywordIndex = indexOfKeyword(keyword, this.history);
        if(keywordIndex >= 0 && keywordIndex < this.history.size()) {
            SearchHistoryItem item = this.history.get(keywordIndex);
            if(item != null) {
                item.setSearchCount(item.getSearchCount() + 1);
                item.setUpdateTime(System.currentTimeMillis());
                this.historyDao.update(item);
            }
        } else {
            SearchHistoryItem newItem = new SearchHistoryItem();
            newItem.setSearchCount(1);
            newItem.setUpdateTime(System.currentTimeMillis());
            newItem.setKeyword(keyword);
            newItem.setSearchType(this.searchType);
            this.history.add(0, newItem);
            this.historyDao.insert(newItem);
        }
        resultFragment.refreshHistory();
    }

    /**
     * Linear, case-sensitive scan that returns the first matching index, or -1 when nothing
     * matches, including for an empty list.
     */
    private static int indexOfKeyword(String keyword, List<SearchHistoryItem> history) {
        int result = 0;
        boolean found = false;
        for (SearchHistoryItem item : history) {
            if(item.getKeyword().equals(keyword)) {
                found = true;
                break;
            }
            result++;
        }
        if(!found) {
            result = -1;
        }
        return result;
    }

    /**
     * Does nothing without a search fragment. The fragment is re-added if it is not attached, then
     * shown, then the delegate runs the search.
     */
    protected void performSearch(String keyword) {
        if(this.searchFragment != null) {
            if(!this.searchFragment.isAdded()){
                getSupportFragmentManager().beginTransaction().add(io.vov.vitamio.R.id.container, this.searchFragment, "search").commit();
            }
            switchFragment(keyword);
            delegateSearch(keyword);
        }
    }

    /**
     * Uses two separate transactions to hide one fragment and show the other; for example, ""
     * shows history and "a" shows the search fragment.
     */
    private void switchFragment(String keyword) {
        Fragment showFragment = StringUtils3.isEmpty(keyword) ? this.resultFragment : this.searchFragment;
        Fragment hideFragment = StringUtils3.isEmpty(keyword) ? this.searchFragment : this.resultFragment;
        getSupportFragmentManager().beginTransaction().hide(hideFragment).commit();
        getSupportFragmentManager().beginTransaction().show(showFragment).commit();
    }

    @Override
    public void onKeywordPicked(String keyword) {
        // The picked keyword is recorded before it is placed in the field; with autoSearch off,
        // submitSearch below records it instead.
        if(this.autoSearch) {
            recordSearch(keyword);
        }
        // With autoSearch on, this setText fires afterTextChanged, which runs the search once
        // keyword is null.
        this.keywordInput.setText(keyword);
        // Puts the cursor after the last character.
        this.keywordInput.setSelection(this.keywordInput.length());
        CommonUtils2.hideSoftKeyboard(this, this.keywordInput);
        if(!this.autoSearch) {
            submitSearch();
        }
    }

    /**
     * Called by ConfirmClickListener; without a delegate, the confirm button has no effect.
     */
    protected void confirmSelection() {
        if(this.searchDelegate != null) {
            this.searchDelegate.onConfirm();
        }
    }

    protected void delegateSearch(String keyword) {
        if(this.searchDelegate != null)
            this.searchDelegate.search(keyword);
    }

    /**
     * Subclasses return a SearchCallback that is also a Fragment, because setupFragments casts it
     * to one.
     */
    protected SearchCallback createSearchDelegate() {
        return null;
    }

    public void setAutoSearch(boolean flag) {
        this.autoSearch = flag;
    }

    /**
     * The delegate handles the back press first; the screen finishes only when the delegate
     * returns false or there is no delegate.
     */
    @Override
    public void onBackPressed() {
        if(this.searchDelegate != null) {
            if(!this.searchDelegate.onBackPressed()) {
                finishWithResult();
            }
        } else {
            finishWithResult();
        }
    }

    /**
     * Returns the search fragment's arguments as extras with RESULT_CANCELED; if there are none,
     * it finishes without result data.
     */
    public void finishWithResult() {
        if(this.searchFragment != null && this.searchFragment.getArguments() != null) {
            Intent data = new Intent();
            data.putExtras(this.searchFragment.getArguments());
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }

    /**
     * Subclasses supply a hint; null or empty keeps the hint from the layout.
     */
    public String getSearchHint() {
        return null;
    }

    /**
     * Connects the history loader to the activity; initLoader3 creates a new instance on each
     * call.
     */
    final class LoaderCallback implements LoaderManager.LoaderCallbacks {

        // Outer activity, read by HistoryLoader on the loader thread.
        final SearchActivity activity = SearchActivity.this;

        @Override
        public void onLoadFinished(android.support.v4.content.Loader loader, Object o) {
            deliverResult((Loader<Result>) loader, (Result)o);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle bundle) {
            // Only LOADER_ID gets the history listener; any other id returns a loader without one.
            DataLoader loader =  new DataLoader(SearchActivity.this, bundle);
            if (id == LOADER_ID) {
                loader.setOnLoadingListener(new HistoryLoader(this));
            }
            return loader;
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        /**
         * Destroys the loader after each delivery, so the history load runs once per initLoader3
         * call. For the history id, it appends the loaded entries, enables input, records a
         * non-empty intent keyword once, and then nulls that keyword so afterTextChanged starts
         * acting.
         */
        public void deliverResult(Loader<Result> loader, Result result) {
            int loaderId = loader.getId();
            SearchActivity.this.getSupportLoaderManager().destroyLoader(loaderId);
            if(loaderId == LOADER_ID) {
                // HistoryLoader substitutes an ArrayList when the DAO returns null, which matches
                // this cast.
                SearchActivity.this.history.addAll((ArrayList<SearchHistoryItem>)result.getData());
                SearchActivity.this.keywordInput.setEnabled(true);
                if(!StringUtils3.isEmpty(SearchActivity.this.keyword)) {
                    SearchActivity.this.recordSearch(SearchActivity.this.keyword);
                    SearchActivity.this.keyword = null;
                }
            }
        }

    }

}
