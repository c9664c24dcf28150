/*
 * Shows up to ten stored search keywords of one search type as clickable tags, with an empty
 * message when there are none and a delete button that clears them after a confirmation dialog.
 * The search type comes from the arguments, which must be set before attach. A tag click reaches
 * the pick listener, which is the host activity if it implements the interface or one set later,
 * and the tags are rebuilt from the DAO each time refreshHistory runs.
 */
package com.elnoren.mobile.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.gartetor.cloud.db.SearchRecord;
import com.elnoren.mobile.search.SearchHistoryItem;
import com.elnoren.mobile.search.dao.SearchHistoryDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.WordWrapView;
import com.gartetor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends BaseFragment implements OnClickListener {
	public interface OnKeywordPickListener {
		void onKeywordPicked(String keyword);
	}
	
	private int searchType;
	private WordWrapView tagContainer;
	private ImageView clearButton;
	private TextView emptyView;
	private OnKeywordPickListener listener;
	private SearchHistoryDao historyManager;
	/**
	 * Mirrors the tags on screen; confirmClearHistory uses it to decide whether to ask at all.
	 */
	private List<SearchHistoryItem> historyItems = new ArrayList<SearchHistoryItem> (); 
	private boolean editable = false;
	private boolean searchMode = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout_ attributes on the layout's root are not applied.
		View contentView =  inflater.inflate(getLayoutId(), null);
		tagContainer = (WordWrapView) contentView.findViewById(R.id.view_wordwrap);
		emptyView = (TextView) contentView.findViewById(R.id.tv_nosearch);
		clearButton = (ImageView) contentView.findViewById(R.id.iv_delete);
		clearButton.setOnClickListener(this);
		return contentView;
	}
	
	protected int getLayoutId() {
		return R.layout.search_group;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getArguments must be non-null here; SearchBaseActivity always supplies a bundle.
		searchType = getArguments().getInt("searchType");
		historyManager = SearchHistoryDao.getInstance(getActivity());
		// The activity becomes the listener at attach only if it implements the interface;
		// setListener can replace it.
		if (activity instanceof OnKeywordPickListener) {
			listener = (OnKeywordPickListener) activity;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// History is first drawn here, once the views exist.
		initHistory();
	}
	
	private void initHistory() {
		refreshHistory();
	}
	
	public void refreshHistory() {
		// Both the list and the tags are cleared before rereading, so repeated calls do not pile
		// up tags.
		historyItems.clear();
		tagContainer.removeAllViews();
		fillHistoryItems(historyItems);
		// When detached, the list is still filled but no tags are drawn, so the empty message
		// follows the stored data.
		if (isAdded()) {
			for (int i = 0; i < historyItems.size(); i++) {
				View tv = createTagView(historyItems.get(i).getKeyword());
				if (tv != null) {
					tagContainer.addView(tv);
				}
			}
		}
		updateEmptyView();
	}
	
	private View createTagView(String text) {
		FragmentActivity activity = null;
		if (isAdded()) {
			try {
				activity = getActivity(); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns null when detached; refreshHistory then skips the tag.
		if (activity == null) {
			return null;
		}
		TextView tv = new TextView(getActivity());
		// Fixed height of 34 dp and a width that wraps the text on one line.
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(getActivity(), 34.0f));
		tv.setLayoutParams(layoutparams);
		tv.setMaxLines(1);
		tv.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
		tv.setTextSize(14);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(R.drawable.group_search_input_bg);
		tv.setText(text);
		tv.setOnClickListener(new HistoryItemClickListener(this)); 
		return tv;
	}
	
	public void setListener(OnKeywordPickListener listener) {
		this.listener = listener;
	}
	
	// adds at most the first 10 stored records of the current search type
	private void fillHistoryItems(List<SearchHistoryItem> sourceList) {
		// For example, 15 stored records give the first 10 and 7 give all 7; a null list adds
		// nothing.
		List<SearchHistoryItem> historyList = historyManager.getHistory(searchType);
		if (historyList != null) {
			if (historyList.size() > 10) {
				List<SearchHistoryItem> sort = historyList.subList(0, 10);
				sourceList.addAll(sort);
				sort.clear();
			} else {
				sourceList.addAll(historyList);
			}
			historyList.clear();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_delete) {
			confirmClearHistory();
		}
	}
	
	private void confirmClearHistory() {
		// No dialog is shown when there is nothing to clear.
		if (!historyItems.isEmpty()) {
			final CustomerDialog dialog = new CustomerDialog(getContext());
			dialog.setMessage("确认删除所有记录？");
			dialog.setNegativeButton("取消", null);
			dialog.setPositiveButton("确定", new ClearHistoryDialogListener(this));
			dialog.show();
		}
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setSearchMode(boolean searchMode) {
		this.searchMode = searchMode;
	}
	
	/**
	 * Clears the tags, the list and the stored records of this search type only, then shows the
	 * empty message.
	 */
	final void clearAllHistory() {
		tagContainer.removeAllViews();
		historyItems.clear();
		historyManager.clearHistory(searchType);
		updateEmptyView();
	}
	
	public void notifyKeywordPicked(String keyword) {
		// A pick is ignored while no listener is set.
		if (listener != null) {
			listener.onKeywordPicked(keyword);
		}
	}
	
	private static int indexOfItem(String key, List<SearchRecord> itemList) {
		int index = 0;
		for (SearchRecord historyItemDB : itemList) {
			if (historyItemDB.getKeyword().equals(key)) {
				return index;
			}
			index +=1;
		}
		return -1;
	}

	
	@SuppressWarnings("unused")
	private void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	private void updateEmptyView() {
		if (emptyView != null) {
			if (historyItems == null || historyItems.isEmpty()) {
				// The text is set each time the message is shown.
				emptyView.setText("暂无搜索记录!");
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}
}
