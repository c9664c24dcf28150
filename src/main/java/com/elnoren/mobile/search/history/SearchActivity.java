/*
 * Search screen with a keyword box, a search/cancel button, a clear icon and a
 * SearchHistoryFragment placed in fragment_search. onCreate runs the overridable hooks initLayout,
 * bindViews and setListeners in that order. It then reads the search type and flags from the
 * intent, loads history before setting up the fragment, registers with EventBus and adds a shared
 * bottom fragment. Picking a keyword, whether by a history chip, the button or an editor action,
 * records it through SearchHistoryDao and calls onSearchKeyword, an empty hook that subclasses
 * override.
 */
package com.elnoren.mobile.search.history;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.common.Titled;
import com.elnoren.mobile.group.ui.SwipeBackBaseActivity;
import com.elnoren.mobile.main.ui.MainBottomFragment;
import com.elnoren.mobile.note.model.NoteContextHolder;
import com.elnoren.mobile.search.SearchHistoryItem;
import com.elnoren.mobile.search.dao.SearchHistoryDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends SwipeBackBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, Titled, SearchHistoryFragment.OnKeywordListener {

    protected String keyword; // 当前搜索关键字
    protected Button backButton; // 返回按钮
    protected Button searchButton; // 搜索按钮
    protected EditText keywordInput; // 搜索关键字输入框
    protected List<SearchHistoryItem> history; // 搜索关键字列表
    protected SearchHistoryFragment historyFragment; // 历史搜索词片段
    protected int searchType; // 搜索类型
    protected MainBottomFragment bottomFragment;//共用底部

    private ImageView clearButton; // 清空搜索关键字按钮
    private View bottomContainer;//底部菜单容器

    /**
     * True while the input holds text, which makes the button search instead of closing the
     * screen; updateButtonState sets it, and selecting a keyword clears it.
     */
    private boolean isSearchMode = false; // 是否为搜索模式
    protected boolean showHistory = true; //  是否显示历史搜索记录
    protected boolean showSearchButton = true; // 是否显示搜索按钮
    private boolean hasPendingSearch = false; // 是否有等待中的搜索
    protected boolean keepKeyboard = false; // 是否保留键盘
    /**
     * Like history, this stays null unless showHistory is true, and addToHistory relies on both.
     */
    private SearchHistoryDao historyStore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        bindViews();
        setListeners();
        // A subclass may set searchType in one of the earlier hooks; only a value that is still 0
        // is taken from the "searchType" extra, which itself defaults to 0.
        if (searchType == 0) {
            searchType = getIntent().getIntExtra("searchType", searchType);
        }
        showHistory = getIntent().getBooleanExtra("isShowSearchHistory", true);
        showSearchButton = getIntent().getBooleanExtra("isShowSearchButton", true);
        if (showHistory) {
            // The list is filled from the DAO here, before the fragment is set up, so addToHistory
            // can find existing entries.
            history = new ArrayList<SearchHistoryItem>();
            historyStore = SearchHistoryDao.getInstance(this);
            history = historyStore.getHistoryList(searchType);
        }
        setupSearchFragment();
        // Undone in onDestroy; while registered, onSaveKeyWordEvent receives NoteContextHolder
        // events.
        EventBus.getDefault().register(this);
        bottomFragment = new MainBottomFragment();
        Bundle extras = getIntent().getExtras();
        // The bottom fragment gets the full intent extras as its arguments; its container was set
        // to GONE in bindViews.
        bottomFragment.setArguments(extras);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main_bottom, bottomFragment).commitAllowingStateLoss();
    }

    protected void initLayout() {
        setContentView(R.layout.activity_search);
    }

    protected void bindViews() {
        keywordInput = (EditText) findViewById(R.id.edit_keyword);
        searchButton = (Button) findViewById(com.elnoren.reader.R.id.btn_search);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        backButton =  (Button) findViewById(com.gartetor.core.R.id.btnBack);
        bottomContainer = findViewById(R.id.fl_main_bottom);
        bottomContainer.setVisibility(View.GONE);
        keywordInput.setHint(getHintText());
    }

    public String getHintText(){
        return getString(R.string.comment_serarch);
    }

    protected void setListeners() {
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        keywordInput.setOnEditorActionListener(this);
        backButton.setOnClickListener(this);
        keywordInput.addTextChangedListener(new AudioDataListener(this));
        keywordInput.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 激活搜索片段
     */
    protected void setupSearchFragment() {
        // Built once; its arguments are the intent extras, or an empty bundle when there are none,
        // plus searchType, which SearchHistoryFragment reads in onAttach.
        if (historyFragment == null) {
            historyFragment = new SearchHistoryFragment();
            Bundle args = getIntent().getExtras();
            if (args == null) {
                args = new Bundle();
            }
            args.putInt("searchType", searchType);
            historyFragment.setArguments(args);
        }
        // The first call places the fragment in fragment_search; later calls instead hide every
        // other fragment in the manager except the history and bottom fragments.
        if (!historyFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_search, historyFragment).commitAllowingStateLoss();
        } else {
            FragmentManager manager = getSupportFragmentManager();
            List<Fragment> fragments = manager.getFragments();
            if (fragments != null) {
                List<Fragment> fragments1 = new ArrayList<>(fragments);
                for (int i = fragments1.size() - 1; i >= 0; i--) {
                    Fragment fragment = fragments1.get(i);
                    if (fragment != historyFragment && fragment != bottomFragment) {
                        manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
                    }
                }
            }
        }
    }

    /**
     * Non-empty text labels the button as search, shows the clear icon and enters search mode;
     * empty text labels it "取消" (cancel), hides the icon and leaves search mode.
     */
    final void updateButtonState(String text) {
        if (!TextUtils.isEmpty(text)) {
            searchButton.setText(getString(R.string.comment_serarch));
            clearButton.setVisibility(View.VISIBLE);
            if (!isSearchMode) {
                isSearchMode = true;
            }
        } else {
            searchButton.setText("取消");
            isSearchMode = false;
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
       int id = v.getId();
        // One button either searches or closes, depending on isSearchMode. In search mode the
        // input is trimmed, so "  tea " searches "tea", while input of only spaces shows a toast
        // instead.
        if (id == com.elnoren.reader.R.id.btn_search) { // 搜索按钮
            if (isSearchMode) {
                // 搜索输入框中的关键字
                String keyword = keywordInput.getText().toString().trim();
                if (!keyword.equals("")) {
                    onKeywordSelected(keyword);
                } else {
                    ToastUtils.showText(this, R.string.message_topic_search);
                }
            } else {
                // 后退
                hideKeyboard2(keywordInput);
                finish();
            }
        } else if (id == R.id.iv_clear) { // 清空关键字
            // Clearing the text and then calling resetSearch puts the button back to cancel mode
            // and pops one back-stack entry before the keyboard reopens on the input.
            keywordInput.setText("");
            resetSearch();
            showKeyboard2(keywordInput);
        } else if (id == R.id.edit_keyword) {
            // 点击输入框不做处理
        } else if (id == com.gartetor.core.R.id.btnBack) { // 后退
            hideKeyboard2(keywordInput);
            finish();
        }
    }

    /**
     * 当笔记保存成功的时候，保存搜索关键字
     */
    @Subscribe
    public void onSaveKeyWordEvent(NoteContextHolder contextHolder){
        // Only events whose context is this activity instance count; the current trimmed input is
        // then recorded if history is on.
        Context ctx = contextHolder.context;
        if (ctx != null){
            if (ctx.equals(this)){
                String keyword = keywordInput.getText().toString().trim();
                if (showHistory && !TextUtils.isEmpty(keyword)){
                    addToHistory(keyword);
                }
            }
        }
    }
    private void resetSearch() {
        updateButtonState(keywordInput.getText().toString());
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search, done or next IME actions, or the release of a hardware Enter key, start a
        // search; the event null check covers calls that carry only an action id.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            hideKeyboard2(keywordInput);
            // 搜索输入的关键字
            String keyword = keywordInput.getText().toString();
            if (keyword != null && !keyword.equals("")) {
                saveKeyword(keyword);
                if (showHistory) {
                    addToHistory(keyword);
                }
                searchKeyword(keyword);
            }
        }
        // Returning true consumes every editor action, including ones that start no search.
        return true;
    }

    /**
     * 点击具体关键词触发事件
     *
     * @param keyword 搜索关键字
     */
    @Override
    public void onKeywordSelected(String keyword) {
        // With history on, the keyword is recorded, echoed into the input with the cursor at its
        // end, and the keyboard is hidden; in either case search mode ends and the hook runs.
        if (showHistory) {
            addToHistory(keyword);
            keywordInput.setText(keyword);
            keywordInput.setSelection(keyword.length());
            hideKeyboard2(keywordInput);
            searchButton.setText("取消");
        }
        isSearchMode = false;
        this.keyword = keyword;
        onSearchKeyword(keyword);
    }

    /**
     * 保存用户输入关键字
     *
     * @param text 搜索关键字
     */
    public void saveKeyword(String text) {
        if (showHistory) {
            addToHistory(text);
        }
    }

    /**
     * 搜索关键字
     *
     * @param keyword 搜索关键字
     */
    final void searchKeyword(String keyword) {
        // Empty input brings back the history fragment through setupSearchFragment instead of
        // searching.
        if (TextUtils.isEmpty(keyword)) {
            setupSearchFragment();
        } else {
            this.keyword = keyword;
            onSearchKeyword(keyword);
        }
    }

    // 执行搜索操作
    protected void onSearchKeyword(String keyword) {

    }

    /**
     * An existing keyword gets count + 1 and a new time and is updated in the DAO; a new one is
     * inserted at the front of history with count 1 and this screen's searchType. The fragment
     * then reloads from the DAO. Needs showHistory, because history and historyStore are otherwise
     * null.
     */
    public void addToHistory(String keyword) {
        // 记录搜索关键字信息
        int index = indexOfKeyword(keyword, history);
        if (index > -1 && index < history.size()) {
            SearchHistoryItem item = history.get(index);
            if (item != null) {
                item.setCount(item.getCount() + 1);
                item.setTime(System.currentTimeMillis());
                historyStore.update(item); // update an existing item
            }
        } else {
            SearchHistoryItem item = new SearchHistoryItem();
            item.setCount(1);
            item.setTime(System.currentTimeMillis());
            item.setKeyword(keyword);
            item.setType(searchType);
            history.add(0, item);
            historyStore.insert(item); // add a new item
        }
        historyFragment.refreshHistory();
    }

    /**
     * Returns the first position whose keyword exactly equals the argument, or -1 for a null list
     * or no match; for example, ["tea", "map"] with "map" gives 1.
     */
    private static int indexOfKeyword(String keyword, List<SearchHistoryItem> history) {
        int index = -1;
        if (history != null) {
            index = 0;
            for (SearchHistoryItem item : history) {
                if (item.getKeyword().equals(keyword)) {
                    return index;
                }
                index++;
            }
            index = -1;
        }
        return index;
    }

    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
    }

    protected void hideKeyboard2(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void showKeyboard2(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onBeforeFinish() {

    }

    @Override
    public void onBackPressed() {
        hideKeyboard2(keywordInput);
        finish();
    }

    @Override
    public void finish(){
        // Every finish hides the keyboard, then applies a hold/fade-out transition, which is set
        // right after super.finish so it applies to this exit.
        hideKeyboard2(keywordInput);
        super.finish();
        overridePendingTransition(io.vov.vitamio.R.anim.hold, io.vov.vitamio.R.anim.alpha_out);
    }



    @Override
    public String getTitleText() {
        // Null until a keyword has been selected or searched.
        return keyword;
    }
}
