/*
 * Shows saved search keywords as tappable tags and lets the user clear them. Once the activity
 * exists, it reads the history from SearchHistoryDao, keeps at most the first ten entries and
 * turns each into a TextView inside the word-wrap view. A tap passes the keyword to the host
 * activity if it implements OnWordSelectedListener. The delete icon empties the views, the shown
 * list and the stored history.
 */
package com.elnoren.mobile.group.ui;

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
import com.elnoren.mobile.group.dao.SearchHistoryDao;
import com.elnoren.mobile.group.dao.SearchHistoryItem;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.WordWrapView;
import com.gartetor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupFragment extends BaseFragment implements View.OnClickListener {
	private ImageView deleteView;
	private WordWrapView wordWrapView;
	
	private List<SearchHistoryItem> displayedWords;
	private List<SearchHistoryItem> historyWords;
	private SearchHistoryDao historyDao;
	/**
	 * Null when the host activity does not implement the interface, in which case taps are
	 * ignored.
	 */
	private OnWordSelectedListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.search_group, null);

		wordWrapView = (WordWrapView) contentView.findViewById(R.id.view_wordwrap);
		deleteView = (ImageView) contentView.findViewById(R.id.iv_delete);
		deleteView.setOnClickListener(this);
		return contentView;
	}
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof OnWordSelectedListener) {
			listener = (OnWordSelectedListener) activity;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here, after onCreateView, because it needs wordWrapView and a live activity.
		refreshWordViews();
	}
	
	private void refreshWordViews() {
		
		displayedWords = new ArrayList<>();
		historyWords = new ArrayList<>();
		historyDao = SearchHistoryDao.getInstance(getActivity());
		
		fillHistory(displayedWords);
		
		for(int i = 0; i < displayedWords.size(); i++) {
			View wordView = createWordView(displayedWords.get(i).getKeyword());
			wordWrapView.addView(wordView);
		}
	}
	
	private View createWordView(String word) {
		TextView wordView = new TextView(getActivity());
		// Height is fixed at 34dp converted to pixels; width wraps the keyword.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(getActivity(), 34));
		wordView.setLayoutParams(params);
		wordView.setTextColor(getResources().getColor(R.color.normal_gray));
		wordView.setTextSize(16);
		wordView.setGravity(Gravity.CENTER);
		wordView.setBackgroundResource(R.drawable.mark_bg);
		wordView.setText(word);
		wordView.setOnClickListener(new WordClickListener(this));
		
		return wordView;
	}
	
	/**
	 * 插入历史记录
	 */
	private void fillHistory(List<SearchHistoryItem> displayedWords) {
		// A null history leaves displayedWords empty, and more than ten entries keeps only the
		// first ten; for example, 15 stored keywords show entries 0 to 9.
		historyWords = historyDao.listHistory();
		if(historyWords != null) {
			if(historyWords.size() > 10) {
				displayedWords.addAll(historyWords.subList(0, 10));
			} else {
				displayedWords.addAll(historyWords);
			}
				
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.iv_delete) {
			wordWrapView.removeAllViews();
			displayedWords.clear();
			historyDao.clearHistory();
		}
	}
	
	public void notifyWordSelected(String keyword) {
		if(listener != null) {
			listener.onWordSelected(keyword);
		}
	}

	/**
	 * 根据字符串在list中查找该元素并返回位置。查找失败返回-1
	 */
	private static int indexOfWord(String str, List<SearchHistoryItem> displayedWords) {
		// Linear scan by equals on the keyword; for example, keywords [a, b] with str b give 1.
		int position = 0;
		for (SearchHistoryItem l : displayedWords) {
			if (l.getKeyword().equals(str)) {
				return position;
			}
			position++;
		}

		return -1;
	}
	
	private void hideKeyboard(View view) {
		// Hides the soft keyboard attached to the window of the given view.
		InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
	
	public interface OnWordSelectedListener {
		void onWordSelected(String keyword);
	}
}
