/*
 * Base screen for keyword search: a text field, a search/cancel button, a clear icon and a
 * search-history fragment. Text changes keep the button label and clear icon in step with the
 * field, while submitting by keyboard action, history pick or button stores the keyword,
 * optionally records it in history through SearchHistoryDao, and calls onSearchKeyword, which
 * subclasses override to run the search. Intent extras choose the search type and whether history
 * is shown. The activity registers on EventBus while alive, and an event whose context is this
 * activity saves the current keyword to history.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.app.SearchHistoryFragment;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.common.Titled;
import com.elnoren.mobile.note.model.NoteContextHolder;
import com.elnoren.mobile.search.SearchHistoryItem;
import com.elnoren.mobile.search.dao.SearchHistoryDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses can replace the layout, hint and search action through initContentView, getSearchHint
 * and onSearchKeyword.
 */
public class TopicSearchBaseActivity extends SwipeBackActivity
        implements View.OnClickListener, android.widget.TextView.OnEditorActionListener,
        SearchHistoryFragment.OnKeywordPickListener, Titled {

    protected EditText keywordEdit;
    protected Button backButton;
    protected Button searchButton;
    protected SearchHistoryFragment searchFragment;
    private ImageView clearButton;

    /**
     * True while the field holds text; onClick uses it to decide between searching and closing.
     */
    private boolean isKeywordPresent = false;
    protected List<SearchHistoryItem> historyList;
    private SearchHistoryDao historyManager;
    /**
     * Zero means not set; a subclass can set it before onCreate so the intent extra does not
     * override it.
     */
    protected int searchType;
    protected String keyword;
    protected boolean showSearchHistory = true;
    protected boolean showSearchButton = true;

    private boolean isTextChanging = false;
    private View bottomBar;
    protected boolean isCancelled = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are found and listeners attached before the intent is read, so bindViews and
        // bindListeners must not depend on searchType or the history flags.
        super.onCreate(savedInstanceState);
        initContentView();
        bindViews();
        bindListeners();
        if (searchType == 0) {
            searchType = getIntent().getIntExtra("searchType", searchType);
        }
        showSearchHistory = getIntent().getBooleanExtra("isShowSearchHistory", true);
        showSearchButton = getIntent().getBooleanExtra("isShowSearchButton", true);

        // historyList and historyManager stay null when history is off, so every history write
        // below is guarded by showSearchHistory.
        if (showSearchHistory) {
            historyList = new ArrayList<SearchHistoryItem>();
            historyManager = SearchHistoryDao.getInstance(this);
            historyList = historyManager.load(searchType);
        }
        // Needs searchType already set, since the fragment receives it in its arguments.
        showSearchFragment();
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    protected void initContentView() {
        setContentView(R.layout.activity_search);
    }

    protected void bindViews() {
        keywordEdit = (EditText) findViewById(R.id.edit_keyword);
        searchButton = (Button) findViewById(com.elnoren.reader.R.id.btn_search);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        backButton = (Button) findViewById(com.gartetor.core.R.id.btnBack);
        bottomBar = findViewById(R.id.fl_main_bottom);
        // Kept hidden for this screen even if the layout shows it.
        bottomBar.setVisibility(View.GONE);
        keywordEdit.setHint(getSearchHint());
    }

    /**
     * Also used as the search button label; subclasses override it to change the hint only.
     */
    public String getSearchHint() {
        return getString(R.string.comment_serarch);
    }

    protected void bindListeners() {
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        keywordEdit.setOnEditorActionListener(this);
        backButton.setOnClickListener(this);
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isTextChanging) {
                    return;
                }
                // Every edit refreshes the button; emptying the field brings the history list back
                // into view.
                updateSearchButton(s.toString());
                if (s.length() == 0) {
                    showSearchFragment();
                }
            }
        });
        keywordEdit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds the history fragment once and reuses it afterwards.
     */
    protected void showSearchFragment() {
        if (searchFragment == null) {
            searchFragment = new SearchHistoryFragment();
            // Copies all intent extras into the fragment arguments and adds searchType, creating a
            // Bundle when the intent has no extras.
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("searchType", searchType);
            searchFragment.setArguments(bundle);
        }
        // First time, the fragment replaces the container content; later calls only hide every
        // other fragment so it shows again.
        if (!searchFragment.isAdded()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragment_search, searchFragment).commitAllowingStateLoss();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null) {
                // Loops over a copy so the hide transactions do not touch the manager's own list
                // while it is walked.
                List<Fragment> tempFragments = new ArrayList<Fragment>(fragments);
                for (int i = tempFragments.size() - 1; i >= 0; i--) {
                    Fragment fragment = tempFragments.get(i);
                    if (fragment != searchFragment) {
                        fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
                    }
                }
            }
        }
    }

    /**
     * With "ab" the button shows the search label and the clear icon appears; with "" it shows
     * "取消" (cancel) and the icon hides.
     */
    final void updateSearchButton(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            searchButton.setText(getString(R.string.comment_serarch));
            clearButton.setVisibility(View.VISIBLE);
            if (!isKeywordPresent) {
                isKeywordPresent = true;
            }
        } else {
            isKeywordPresent = false;
            searchButton.setText("取消");
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.elnoren.reader.R.id.btn_search) {
            // A keyword present means search; otherwise the button acts as cancel and closes the
            // screen.
            if (isKeywordPresent) {
                String key = keywordEdit.getText().toString().trim();
                // Text of only spaces trims to "" and shows a hint toast instead of searching.
                if (!key.equals("")) {
                    onKeywordPicked(key);
                } else {
                    ToastUtils.showToast(this, R.string.message_topic_search);
                }
            } else {
                hideKeyboard(keywordEdit);
                finish();
            }
        } else if (id == R.id.iv_clear) {
            // Emptying the field fires the text watcher, which already resets the button and
            // reshows history before resetSearch runs.
            keywordEdit.setText("");
            resetSearch();
            showKeyboard(keywordEdit);
        } else if (id == R.id.edit_keyword) {

        } else if (id == com.gartetor.core.R.id.btnBack) {
            hideKeyboard(keywordEdit);
            finish();
        }
    }

    /**
     * Called by EventBus; all activities registered for this event type receive it, so the context
     * check selects this instance.
     */
    @Subscribe
    public void onSaveKeyWordEvent(NoteContextHolder holder) {
        Context context = holder.context;
        if (context != null) {
            if (context.equals(this)) {
                String key = keywordEdit.getText().toString().trim();
                if (showSearchHistory && !TextUtils.isEmpty(key)) {
                    saveSearchHistory(key);
                }
            }
        }
    }

    private void resetSearch() {
        updateSearchButton(keywordEdit.getText().toString());
        FragmentManager mgr = getSupportFragmentManager();
        if (mgr.getBackStackEntryCount() > 0) {
            mgr.popBackStack();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the search, done and next IME actions as well as a hardware Enter key release.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            hideKeyboard(keywordEdit);
            String key = keywordEdit.getText().toString();
            // Empty input consumes the action and does nothing; the text is not trimmed, so spaces
            // reach the history and the search as typed.
            if (key == null || key.equals("")) {
                return true;
            }
            // recordSearch saves the keyword when history is on.
            recordSearch(key);
            performSearch(key);
        }
        // Always true, so the editor never handles these actions itself.
        return true;
    }

    /**
     * Called when a history entry is picked and from the search button.
     */
    @Override
    public void onKeywordPicked(String keyword) {
        if (showSearchHistory) {
            saveSearchHistory(keyword);
            // setText runs the text watcher, which sets the button to search; the lines after it
            // then set the button back to cancel.
            keywordEdit.setText(keyword);
            keywordEdit.setSelection(keyword.length());
            hideKeyboard(keywordEdit);
            searchButton.setText("取消");
        }
        // Cleared even without history, so the next button tap closes the screen rather than
        // searching again.
        isKeywordPresent = false;
        this.keyword = keyword;
        onSearchKeyword(keyword);
    }

    public void recordSearch(String keyword) {
        if (showSearchHistory) {
            saveSearchHistory(keyword);
        }
    }

    /**
     * Empty input shows history instead of searching; otherwise the keyword is stored for
     * getKeyword before the hook runs.
     */
    final void performSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            showSearchFragment();
        } else {
            this.keyword = keyword;
            onSearchKeyword(keyword);
        }
    }

    /**
     * Empty hook; subclasses run the actual search here.
     */
    protected void onSearchKeyword(String keyword) {

    }


    /**
     * Needs historyList, historyManager and searchFragment set, which onCreate does only when
     * showSearchHistory is true.
     */
    public void saveSearchHistory(String keyword) {
        // A repeat of "abc" found with count 3 becomes count 4 with a new time and keeps its list
        // position; a new keyword is inserted at position 0 with count 1.
        int existedIndex = indexOfKeyword(keyword, historyList);
        if (existedIndex > -1 && existedIndex < historyList.size()) {
            SearchHistoryItem existed = historyList.get(existedIndex);
            if (existed != null) {
                existed.setCount(existed.getCount() + 1);
                existed.setTime(System.currentTimeMillis());
                historyManager.update(existed);
            }
        } else {
            SearchHistoryItem newOne = new SearchHistoryItem();
            newOne.setCount(1);
            newOne.setTime(System.currentTimeMillis());
            newOne.setKeyword(keyword);
            newOne.setSearchType(searchType);
            historyList.add(0, newOne);
            historyManager.save(newOne);
        }
        // Lets the fragment redraw from the updated history.
        searchFragment.refreshHistory();
    }

    /**
     * Returns the position of the first exact, case-sensitive match, or -1 when the list is null
     * or has no match.
     */
    private static int indexOfKeyword(String keyword, List<SearchHistoryItem> itemList) {
        int index = 0;
        if (itemList != null) {
            for (SearchHistoryItem item : itemList) {
                if (item.getKeyword().equals(keyword)) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    protected void hideKeyboardFromInput() {
        ((InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                keywordEdit.getWindowToken(), 0);
    }

    protected void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    /**
     * Focus is requested first so the forced input method has a target view.
     */
    protected void showKeyboard(View view) {
        view.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard(keywordEdit);
        finish();
    }

    /**
     * Every close path ends here, so the keyboard is hidden and the exit animation applied
     * whatever triggered it.
     */
    @Override
    public void finish() {
        hideKeyboard(keywordEdit);
        super.finish();
        // Applied after super.finish so it replaces the default exit transition with the hold and
        // alpha_out animations.
        overridePendingTransition(io.vov.vitamio.R.anim.hold,
                io.vov.vitamio.R.anim.alpha_out);
    }

    /**
     * Last keyword passed to a search, or null before any search.
     */
    @Override
    public String getKeyword() {
        return keyword;
    }

}
