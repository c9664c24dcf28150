/*
 * Shows the first ten saved group-search keywords as tappable chips and keeps them in a
 * GroupSearchHistoryStore opened with the "type" argument that newInstance sets. refreshHistory
 * reloads from the store and rebuilds every chip, so it needs the views from onCreateView and an
 * attached activity; onActivityCreated makes the first call. Chip taps go through
 * GroupKeywordClickListener to notifyKeywordSelected and on to the host activity. saveKeyword and
 * the delete icon both change the store, and saveKeyword then redraws.
 */
package com.elnoren.mobile.search.history;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.search.SearchHistoryItem;
import com.elnoren.mobile.search.dao.GroupSearchHistoryStore;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.WordWrapView;
import com.gartetor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组搜索历史
 */
public class GroupSearchHistoryFragment extends BaseFragment  
    implements View.OnClickListener {

	private WordWrapView keywordContainer;
	private ImageView clearButton;
	/**
	 * Holds at most the first ten entries of allKeywords and backs the chips; it is cleared and
	 * refilled rather than replaced.
	 */
	private List<SearchHistoryItem> shownKeywords;
	/**
	 * Set in onAttach only when the host implements OnGroupKeywordListener; while null, chip taps
	 * are dropped.
	 */
	private OnGroupKeywordListener listener;
	private GroupSearchHistoryStore historyStore;
	private List<SearchHistoryItem> allKeywords;

	public interface OnGroupKeywordListener {
		public void onKeywordSelected(String keyword);
	}
	
	/**
	 * Puts searchType under the "type" argument, which refreshHistory reads when it opens the
	 * store.
	 */
	public static GroupSearchHistoryFragment newInstance(int searchType) {
		GroupSearchHistoryFragment fragment = new GroupSearchHistoryFragment();
		Bundle args = new Bundle();
		args.putInt("type", searchType);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.search_group, null);
		keywordContainer = (WordWrapView)v.findViewById(R.id.view_wordwrap);
		clearButton = (ImageView)v.findViewById(R.id.iv_delete);
		clearButton.setOnClickListener(this);
		return v;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnGroupKeywordListener) {
			listener = (OnGroupKeywordListener)activity;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load runs here, after onCreateView has set keywordContainer and once an
		// activity exists for the store and the chip views.
		refreshHistory();
	}
	
	private void refreshHistory() {
		if (shownKeywords == null) {
			shownKeywords = new ArrayList<SearchHistoryItem>();
		} else {
			shownKeywords.clear();
		}
		if (allKeywords == null) {
			allKeywords = new ArrayList<SearchHistoryItem>();
		} else {
			allKeywords.clear();
		}
		historyStore = new GroupSearchHistoryStore(
			getActivity(), getArguments().getInt("type"));
		loadKeywords(shownKeywords);
		// Old chips are removed first so repeated refreshes never duplicate them; chip order
		// follows the store's list.
		keywordContainer.removeAllViews();
		int len = shownKeywords.size();
		for (int i = 0; i < len; ++i) {
			View keywordView = createKeywordView(shownKeywords.get(i).getKeyword());
			keywordContainer.addView(keywordView);
		}
	}
	
	private View createKeywordView(String keyword) {
		TextView tv = new TextView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
				DisplayUtils.dp2px(getActivity(), 34));
		tv.setLayoutParams(params);
		tv.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(R.drawable.mark_bg);
		tv.setText(keyword);
		tv.setOnClickListener(new GroupKeywordClickListener(this));
		return tv;
	}
	
	private void loadKeywords(List<SearchHistoryItem> keywords) {
		// The store's list replaces allKeywords, and only its first ten entries are copied to the
		// caller's list; for example, 14 stored keywords show entries 0 to 9. A null result adds
		// nothing.
		allKeywords = historyStore.getHistoryList();
		if (allKeywords != null) {
			if (allKeywords.size() > 10) {
				keywords.addAll(allKeywords.subList(0, 10));
			} else {
				keywords.addAll(allKeywords);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The delete icon clears at once with no confirmation: the chips, both lists, and then the
		// store through deleteAll.
		if (v.getId() == R.id.iv_delete) {
			keywordContainer.removeAllViews();
			allKeywords.clear();
			shownKeywords.clear();
			historyStore.deleteAll();
		}
	}
	
	public void notifyKeywordSelected(String keyword) {
		if (listener != null) {
			listener.onKeywordSelected(keyword);
		}
	}
	
	/**
	 * Linear scan that returns the position of the first item whose keyword exactly equals the
	 * argument (case-sensitive), or -1 when none does.
	 */
	private static int indexOfKeyword(String keyword,
			List<SearchHistoryItem> keywords) {
		int index = 0;
		for (SearchHistoryItem item : keywords) {
			if (item.getKeyword().equals(keyword)) {
				return index;
			}
			++index;
		}
		return -1;
	}
	
	public void saveKeyword(String keyword) {
		int index = indexOfKeyword(keyword, allKeywords);
		// A match bumps the count, stamps the current time and updates that row; otherwise a new
		// row with count 1 is inserted. New rows always get type 2.
		if (index > -1 && index < allKeywords.size()) {
			SearchHistoryItem item = allKeywords.get(index);
			if (item != null) {
				item.setCount(item.getCount() + 1);
				item.setTime(System.currentTimeMillis());
				historyStore.update(item);
			}
		} else {
			SearchHistoryItem item = new SearchHistoryItem();
			item.setCount(1);
			item.setTime(System.currentTimeMillis());
			item.setKeyword(keyword);
			item.setType(2);
			historyStore.insert(item);
		}
		// Reloading from the store shows the change and refreshes allKeywords for the next lookup.
		refreshHistory();
	}
	
	private void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity().
			getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
