/*
 * Search screen with a keyword box over one container that shows either the search history or the
 * filtered results. Each text change goes through KeywordWatcher to showResult, which puts the
 * result fragment in the container, and an empty keyword swaps the history back in. Chosen
 * keywords, whether from the keyboard action, the history list or the result fragment, are counted
 * in the history store by saveHistory, which relies on setupSearchFragment having run first.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.search.SearchHistoryItem;
import com.elnoren.mobile.search.dao.SearchHistoryDao;
import com.elnoren.mobile.search.history.SearchHistoryFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements View.OnClickListener,
		TextView.OnEditorActionListener, SubscriptionDataFragment.OnKeywordListener, SearchHistoryFragment.OnKeywordListener {
    private View headerView;
    private View titleBar;
    private TextView titleText;
	private Button leftButton;
	private Button backButton;
    protected EditText keywordEdit;
    ImageView clearButton;
	private SubscriptionDataFragment resultFragment;

	private SearchHistoryFragment searchSuggestFragment;
    /**
     * Type code used both to read history from the DAO and to tag new history items. It is also
     * passed to the history fragment as "searchType".
     */
    private int searchType = 28;
    private List<SearchHistoryItem> historyList;
    private SearchHistoryDao historyDao;

    public static SearchFragment newInstance(Bundle bundle) {
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search, null);
        Bundle bundle = getArguments();
        initViews(rootView);
        // History is set up before the saved keyword is written, so the text change that follows
        // can replace it with results.
        setupSearchFragment();
        if (bundle != null) {
            String key = (String)bundle.get("key");
            // Only the value 1 shows the title bar, and a showSearchView of 1 hides the header.
            int isShow = bundle.getInt("showToolBar", 0);
            int showSearchView = bundle.getInt("showSearchView",0);
            if (isShow == 1){
                titleBar.setVisibility(View.VISIBLE);
                titleText.setText("我的课程");
            }else {
                titleBar.setVisibility(View.GONE);
            }
            if(showSearchView == 1) {
                headerView.setVisibility(View.GONE);
            }else {
                headerView.setVisibility(View.VISIBLE);
            }
            // setText fires KeywordWatcher, which calls showResult with the trimmed key.
            keywordEdit.setText(key);
            keywordEdit.setSelection(keywordEdit.length());
        }
		return rootView;
	}

	private void initViews(View rootView) {
        headerView = rootView.findViewById(R.id.headerView);
        titleBar = rootView.findViewById(com.gartetor.core.R.id.titleBar);
        // Hidden by default, and onCreateView shows it only when asked.
        titleBar.setVisibility(View.GONE);
        titleText = (TextView) titleBar.findViewById(io.vov.vitamio.R.id.tvTitle);
        backButton = (Button) rootView.findViewById(com.gartetor.core.R.id.btnBack);
        leftButton = (Button)rootView.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearButton = (ImageView) rootView.findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        keywordEdit = (EditText) rootView.findViewById(R.id.edit_keyword);
        keywordEdit.setHint(R.string.knowledge_search);
        keywordEdit.setOnEditorActionListener(this);
        KeywordWatcher watcher = new KeywordWatcher(this);
        keywordEdit.addTextChangedListener(watcher);
	}

	private void setupSearchFragment() {
        // The history fragment and its list are built once, and later calls only put the fragment
        // back into the container.
        if (searchSuggestFragment == null) {
            historyList = new ArrayList<>();
            historyDao = SearchHistoryDao.getInstance(getActivity());
            List<SearchHistoryItem> items = historyDao.listByType(searchType);
            if (items != null) {
                historyList.addAll(items);
            }
            searchSuggestFragment = new SearchHistoryFragment();
            // This fragment's own arguments Bundle is reused when present, so searchType is
            // written into it as well and the history fragment sees the same extras.
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("searchType", searchType);
            searchSuggestFragment.setArguments(bundle);
            searchSuggestFragment.setListener(this);
        }
        // Both fragments use the same container id, so this replace removes the result fragment.
        // commitAllowingStateLoss lets the swap happen even after state has been saved.
        if (!searchSuggestFragment.isAdded()) {
            FragmentTransaction trans = getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction();
            trans.replace(R.id.fragment_search, searchSuggestFragment)
                    .commitAllowingStateLoss();
        }
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.gartetor.core.R.id.btnBack) {
			// 隐藏键盘
            hideKeyboard(keywordEdit);
			getActivity().onBackPressed();

		} else if (id == R.id.iv_clear) {
			keywordEdit.setText("");
		} else if (id == com.gartetor.core.R.id.btnLeft) {
            hideKeyboard(keywordEdit);
            getActivity().onBackPressed();
        }
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
     // 搜索
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null
                && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			hideKeyboard(keywordEdit);
			// Search, Done, Next and a released Enter key all count. The keyboard is hidden for
			// any of them, and an empty box starts no search.
			String keyword = keywordEdit.getText().toString();
            if (!StringUtil.isEmpty(keyword)) {
                onKeywordSelected(keyword);
            }
        }
		// Returning true consumes every editor action, including ones not handled here.
		return true;
	}

    @Override
    public void onKeywordSelected(String keyword) {
        // History is saved before the box is updated. setText then fires KeywordWatcher, so the
        // results follow this keyword.
        saveHistory(keyword);
        keywordEdit.setText(keyword);
        keywordEdit.setSelection(keyword.length());
        hideKeyboard(keywordEdit);
    }

    public void saveHistory(String keyword) {
        int index = indexOfHistory(keyword, historyList);
        // indexOfHistory returns either -1 or a valid index, so this is the found case. For
        // example, searching "art" a second time raises its count from 1 to 2 and refreshes its
        // time.
        if (index > -1 && index < historyList.size()) {
            SearchHistoryItem history = historyList.get(index);
            if (history != null) {
                history.setCount(history.getCount() + 1);
                history.setUpdateTime(System.currentTimeMillis());
                historyDao.update(history);
            }
        } else {
            SearchHistoryItem history = new SearchHistoryItem();
            history.setCount(1);
            history.setUpdateTime(System.currentTimeMillis());
            history.setKeyword(keyword);
            history.setSearchType(searchType);
            // New keywords go to the head of the in-memory list and are inserted into the store.
            historyList.add(0, history);
            historyDao.insert(history);
        }
        // Needs searchSuggestFragment, which setupSearchFragment creates in onCreateView.
        searchSuggestFragment.refreshHistory();
    }

    private static int indexOfHistory(String key, List<SearchHistoryItem> historyList) {
        int index = 0;
        for (SearchHistoryItem history : historyList) {
            // The match is exact and case-sensitive, and the first hit wins.
            if (history.getKeyword().equals(key)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

	@Override
	public boolean canGoBack() {
		// Back can only be handled inside the result fragment.
		return resultFragment != null && resultFragment.canGoBack();
	}

	@Override
	public boolean onBackPressed() {
		// Otherwise it returns false after hiding the keyboard, so the host handles back itself.
		if (resultFragment != null && resultFragment.canGoBack()) {
            resultFragment.onBackPressed();
            return true;
		} else {
			hideKeyboard(keywordEdit);
		}
		return false;
	}

	protected void showResult(String keyword) {
		// Built once from this fragment's arguments, with this fragment as the listener for
		// keyword changes.
		if (resultFragment == null) {
			resultFragment = SubscriptionDataFragment.newInstance(getArguments());
			resultFragment.setListener(this);
        }

        if (!resultFragment.isAdded()) {
            FragmentTransaction trans = getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction();
            trans.replace(R.id.fragment_search, resultFragment)
                    .commitAllowingStateLoss();
        }
		// Both branches set the keyword and filter. Only an empty keyword also puts the history
		// fragment back, which replaces the results in the container.
		if (StringUtil.isEmpty(keyword)) {
			resultFragment.setKeyword(keyword);
			resultFragment.filterResults();
			setupSearchFragment();
		} else {
			resultFragment.setKeyword(keyword);
			resultFragment.filterResults();
		}

	}

    @Override
    public void onKeywordChanged(String keyword) {
        // Keywords reported by the result fragment are counted like typed ones.
        saveHistory(keyword);
    }
}
