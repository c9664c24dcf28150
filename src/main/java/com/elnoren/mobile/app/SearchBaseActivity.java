/*
 * Base search screen: a keyword field sits above one container that swaps between a history
 * fragment and a result fragment made by the subclass. Stored history items are loaded through a
 * DataLoader; until that finishes the field stays disabled, and afterwards any keyword passed in
 * the intent is recorded and then set to null. Submitted or picked keywords update the in-memory
 * history list and the DAO, refresh the history fragment and reach onSearch. Once no intent
 * keyword is pending, text changes search as you type when autoSubmit is on, or only return to
 * history on empty text when it is off.
 */
package com.elnoren.mobile.app;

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
import android.widget.TextView.OnEditorActionListener;

import com.elnoren.mobile.app.SearchHistoryFragment.OnKeywordPickListener;
import com.elnoren.mobile.search.SearchHistoryItem;
import com.elnoren.mobile.search.dao.SearchHistoryDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchBaseActivity extends SwipeBackActivity implements TextWatcher, OnEditorActionListener, OnKeywordPickListener {
	public static final String EXTRA_KEYWORD = "keyword";
	/**
	 * Fixed id for the history loader; onCreateLoader attaches the history listener only for this
	 * id.
	 */
	private static final int LOADER_ID = 63897;

	protected EditText keywordInput;
	protected Button leftButton;
	private Button backButton;
	protected Button rightButton;
	/**
	 * Passed to the history fragment and stored on new history items; it must be set before
	 * onCreate here reaches initFragments, or it stays 0.
	 */
	protected int searchType;
	protected SearchHistoryFragment historyFragment;
	/**
	 * While it is non-null, afterTextChanged does nothing; handleLoadResult sets it to null after
	 * recording a non-empty one.
	 */
	protected String keyword;
	protected View toolbar;
	protected View titleBar;
	protected ImageView clearButton;
	SearchHistoryDao historyManager;
	/**
	 * In-memory copy of stored history used to spot repeated keywords; filled by the loader and
	 * updated by recordSearchHistory.
	 */
	private List<SearchHistoryItem> historyItems = new ArrayList<SearchHistoryItem>();
	/**
	 * On: every text change searches. Off: only a submit or an emptied field changes the view.
	 */
	protected boolean autoSubmit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The soft input mode is set before super.onCreate: the keyboard shows for an empty
		// keyword and stays hidden when one was passed in.
		Bundle ext = getIntent().getExtras();
		if (ext != null) {
			keyword = ext.getString("keyword");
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
			// This fires afterTextChanged, but keyword is still non-null, so no search runs yet.
			keywordInput.setText(keyword);
			keywordInput.setSelection(keywordInput.length());
		}
		
		historyManager =  SearchHistoryDao.getInstance(this);
		initFragments();
		// The loader starts after the fragments exist, because its result calls
		// recordSearchHistory, which refreshes historyFragment.
		initLoader2();
	}
	
	private void initViews() {
		toolbar = findViewById(R.id.toolbar);
		titleBar = findViewById(com.gartetor.core.R.id.titleBar);
		titleBar.setVisibility(View.GONE);
		toolbar.setVisibility(View.VISIBLE);
		leftButton = (Button) findViewById(R.id.btn_left);
		backButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
		backButton.setOnClickListener(new ToolbarBackClickListener(this));
		leftButton.setOnClickListener(new ButtonBackClickListener(this));
		keywordInput = (EditText) findViewById(R.id.et_keyword);
		keywordInput.setOnEditorActionListener(this);
		keywordInput.addTextChangedListener(this);
		// Input stays disabled until the history load finishes, so no keyword is recorded against
		// a still-empty history list.
		keywordInput.setEnabled(false);
		rightButton = (Button) findViewById(R.id.btn_right);
		clearButton = (ImageView) findViewById(R.id.iv_clear);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new ClearTextListener(this));
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Search, done, next or an Enter key release all submit; the event is reported as handled
		// in every case.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT
				|| (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			submitSearch();
		}
		return true;
	}

	public void submitSearch() {
		CommonUtils2.hideSoftKeyboard(this, keywordInput);
		// Input that is empty after trimming neither records history nor searches.
		String keyword = keywordInput.getText().toString().trim();
		if (!StringUtils3.isEmpty(keyword)) {
			recordSearchHistory(keyword);
			showSearch(keyword);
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
		if (keyword == null) {
			String text = s.toString();
			if (StringUtils3.isBlank(text)) {
				clearButton.setVisibility(View.GONE);
			} else {
				clearButton.setVisibility(View.VISIBLE);
			}
			if (autoSubmit) {
				// Each edit searches, even with empty text, which makes showSearch switch back to
				// the history fragment.
				showSearch(s.toString());
			} else {
				if (StringUtils3.isEmpty(text)) {
					showSearch(text);
				}
			}
		}
	}

	private void initLoader2() {
		// Any loader left under this id is destroyed first, so initLoader creates a fresh one
		// instead of reusing the old one.
		getSupportLoaderManager().destroyLoader(LOADER_ID);
		getSupportLoaderManager().initLoader(LOADER_ID, null, new SearchLoaderCallbacks());
	}
	
	private void initFragments() {
		// Fragments already in the container are removed before fresh ones are added, so a
		// recreated activity does not stack duplicates.
		List<Fragment> restored = getSupportFragmentManager().getFragments();
		if (restored != null) {
			for (Fragment f : restored) {
				if (f != null && f.getId() == io.vov.vitamio.R.id.container) {
					getSupportFragmentManager().beginTransaction().remove(f).commit();
				}
			}
		}
		Fragment resultFragment = createResultFragment();
		getSupportFragmentManager().beginTransaction().add(io.vov.vitamio.R.id.container, resultFragment).commit();
		
		historyFragment = new SearchHistoryFragment();
		// The history fragment receives the intent extras, or an empty bundle, plus searchType.
		Bundle args = getIntent().getExtras();
		if (args == null) {
			args = new Bundle();
		} 
		args.putInt("searchType", searchType);
		historyFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(io.vov.vitamio.R.id.container, historyFragment).commit();
		
		// Picks the visible fragment from the intent keyword: history when it is empty, results
		// otherwise.
		switchFragment(keyword);
	}
	
	/**
	 * Called on each add, switch and search; the code adds, hides, shows and checks isAdded on
	 * whatever it returns, so it should return one instance throughout.
	 */
	protected abstract Fragment createResultFragment();

	final class SearchLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
		final SearchBaseActivity activity = SearchBaseActivity.this;

		@Override
		public Loader<Result> onCreateLoader(int loaderId, Bundle args) {
			DataLoader loader = new DataLoader(SearchBaseActivity.this, args);
			if (loaderId == LOADER_ID) {
				// Only the history loader gets the history loading listener; any other id gets a
				// plain DataLoader.
				loader.setOnLoadingListener(new HostHistoryLoader(this));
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
			// The loader is destroyed as soon as its result arrives, so this runs once per
			// initLoader2 call.
			getSupportLoaderManager().destroyLoader(loaderId);
			if (loaderId == LOADER_ID) {
				// The result data must be a list of history items, or this cast fails.
				historyItems.addAll((ArrayList<SearchHistoryItem>)(result.getData()));
				keywordInput.setEnabled(true);
				// The intent keyword is recorded only now that stored history is known, so a
				// repeat raises the stored count instead of inserting a duplicate; setting keyword
				// to null then lets afterTextChanged react.
				if (!StringUtils3.isEmpty(keyword)) {
					recordSearchHistory(keyword);
					keyword = null;
				}
			}
		}
	}

	/**
	 * A keyword already in the list gets its count raised by one and its time refreshed, e.g.
	 * count 3 becomes 4; a new one goes to the front with count 1 and the current search type.
	 * Either way the history fragment then rereads the DAO.
	 */
	private void recordSearchHistory(String keyword) {
		int index = indexOfKeyword(keyword, historyItems);
		if (index >= 0 && index < historyItems.size()) {
			SearchHistoryItem item = historyItems.get(index);
			if (item != null) {
				item.setCount(item.getCount() + 1);
				item.setTime(System.currentTimeMillis());
				historyManager.update(item);
			}
		} else {
			SearchHistoryItem item = new SearchHistoryItem();
			item.setCount(1);
			item.setTime(System.currentTimeMillis());
			item.setKeyword(keyword);
			item.setSearchType(searchType);
			historyItems.add(0, item);
			historyManager.insert(item);
		}
		
		historyFragment.refreshHistory();
	}
	
	private static int indexOfKeyword(String key, List<SearchHistoryItem> itemList) {
		int index = 0;
		for (SearchHistoryItem item : itemList) {
			// Exact, case-sensitive match; the first match's position is returned, or -1 when none
			// matches.
			if (item.getKeyword().equals(key)) {
				return index;
			}
			index +=1;
		}
		return -1;
	}
	
	protected abstract void onSearch(String keyword);
	
	/**
	 * Does nothing when createResultFragment returns null; otherwise it adds the result fragment
	 * if needed, switches to it or to history, and hands the keyword, even an empty one, to
	 * onSearch.
	 */
	protected void showSearch(String k) {
		if (createResultFragment() != null) {
			Fragment resultFragment = createResultFragment();
			if (!resultFragment.isAdded()) {
				getSupportFragmentManager().beginTransaction().add(io.vov.vitamio.R.id.container, resultFragment).commit();
			}
			switchFragment(k);
			onSearch(k);
		}
	}

	// shows the history for an empty keyword, the results otherwise
	private void switchFragment(String keywordInput) {
		Fragment showFragment = StringUtils3.isEmpty(keywordInput) ? historyFragment : createResultFragment();
		Fragment hideFragment = StringUtils3.isEmpty(keywordInput) ? createResultFragment() : historyFragment;
		getSupportFragmentManager().beginTransaction().hide(hideFragment).commit();
		getSupportFragmentManager().beginTransaction().show(showFragment).commit();
	}

	@Override
	public void onKeywordPicked(String keyword) {
		// History is recorded here only when autoSubmit is on; otherwise submitSearch records it.
		if (autoSubmit) {
			recordSearchHistory(keyword);
		}
		// Setting the text fires afterTextChanged, which, with autoSubmit on and keyword null,
		// runs the search itself.
		keywordInput.setText(keyword);
		keywordInput.setSelection(keywordInput.length());
		CommonUtils2.hideSoftKeyboard(this, keywordInput);
		if (!autoSubmit) {
			submitSearch();
		}
	}

	protected String getKeyword() {
		// Returns an empty string before the views exist.
		return keywordInput != null ? keywordInput.getText().toString().trim() : "";
	}
	
	public void setAutoSubmit(boolean autoSubmit) {
		this.autoSubmit = autoSubmit;
	}
}
