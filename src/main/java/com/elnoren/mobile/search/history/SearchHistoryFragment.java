/*
 * Shows up to ten saved keywords of one search type as tappable chips and lets the user clear
 * them. onAttach reads "searchType" from the arguments and gets the SearchHistoryDao;
 * onActivityCreated then calls refreshHistory, which SearchActivity also calls after each change.
 * Chip taps go through SearchKeywordClickListener to notifyKeywordSelected and on to the listener,
 * which is the host activity unless setListener replaces it. The delete icon opens a confirmation
 * dialog whose positive button runs clearAllHistory through ClearHistoryClickListener.
 */
package com.elnoren.mobile.search.history;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.app.BaseFragment;
import com.gartetor.cloud.db.SearchRecord;
import com.elnoren.mobile.search.SearchHistoryItem;
import com.elnoren.mobile.search.dao.SearchHistoryDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.WordWrapView;
import com.gartetor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史片段
 */
public class SearchHistoryFragment extends BaseFragment implements View.OnClickListener {

    private WordWrapView keywordContainer; // 关键词容器
    /**
     * Reused list of the keywords currently shown, at most ten; refreshHistory clears and refills
     * it.
     */
    private List<SearchHistoryItem> keywords = new ArrayList<>();
    private SearchHistoryDao historyManager; // 本地关键字存取类
    private ImageView clearButton; // 清空按钮
    private TextView emptyView; // 空数据时视图
    private OnKeywordListener listener; // 关键词选择监听器
    private int searchType; // 搜索类型
    private boolean selectionEnabled = false;

    public interface OnKeywordListener {
        /**
         * 当搜索历史界面中选中一个关键字时触发
         *
         * @param keyword 当前被选中的关键字
         */
        public void onKeywordSelected(String keyword);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutResId lets subclasses swap the layout, but it must still contain view_wordwrap,
        // tv_nosearch and iv_delete.
        View v = inflater.inflate(getLayoutResId(), null);
        keywordContainer = (WordWrapView) v.findViewById(R.id.view_wordwrap);
        emptyView = (TextView) v.findViewById(R.id.tv_nosearch);
        clearButton = (ImageView) v.findViewById(R.id.iv_delete);
        clearButton.setOnClickListener(this);
        return v;
    }

    protected int getLayoutResId() {
        return R.layout.search_group;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The arguments must already be set, as SearchActivity does before adding this fragment; a
        // missing "searchType" key reads as 0.
        searchType = getArguments().getInt("searchType");
        historyManager = SearchHistoryDao.getInstance(getActivity());
        if (activity instanceof OnKeywordListener) {
            listener = (OnKeywordListener) activity;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reloadHistory();
    }

    private void reloadHistory() {
        refreshHistory();
    }

    public void refreshHistory() {
        // The list and the chips are both emptied first, so each call rebuilds from the DAO
        // without duplicates; chips are built only while the fragment is added.
        keywords.clear();
        keywordContainer.removeAllViews();
        loadKeywords(keywords);
        if (isAdded()) {
            int len = keywords.size();
            for (int i = 0; i < len; ++i) {
                View keywordView = createKeywordView(keywords.get(i).getKeyword());
                // createKeywordView yields null when no activity is available, and such entries
                // are skipped.
                if (keywordView != null) {
                    keywordContainer.addView(keywordView);
                }
            }
        }
    }

    private View createKeywordView(String keyword) {
        TextView tv = null;
        FragmentActivity activity = null;
        if (isAdded()) {
            try {
                activity = getActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (activity != null) {
            tv = new TextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    DisplayUtils.dp2px(getActivity(), 34));
            tv.setLayoutParams(params);
            // Chips are single-line, 34dp tall (converted to pixels) and use 14sp text.
            tv.setMaxLines(1);
            tv.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.group_search_input_bg);
            tv.setText(keyword);
            tv.setOnClickListener(new SearchKeywordClickListener(this));
        }
        return tv;
    }

    /**
     * Replaces the listener picked up in onAttach, for example for a host that does not implement
     * OnKeywordListener.
     */
    public void setListener(OnKeywordListener listener) {
        this.listener = listener;
    }

    /**
     * 加载本地搜索关键字
     *
     * @param keywords 默认为空的关键字列表
     */
    private void loadKeywords(List<SearchHistoryItem> keywords) {
        // Copies at most the first ten items; for example, 12 stored items fill keywords with
        // items 0 to 9. Clearing the subList view and then items empties the DAO's returned list
        // after the copy, and the copied references in keywords are kept. An empty result shows
        // the empty hint, and a null result changes nothing.
        List<SearchHistoryItem> items = historyManager.getHistoryList(searchType);
        if (items != null) {
            if (items.size() == 0) {
                showEmptyHint();
            }
            if (items.size() > 10) {
                List<SearchHistoryItem> subItems = items.subList(0, 10);
                keywords.addAll(subItems);
                subItems.clear();
            } else {
                keywords.addAll(items);
            }
            items.clear();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            confirmClearHistory();
        }
    }

    private void confirmClearHistory() {
        // With nothing shown the delete icon does nothing; the dialog's cancel button just closes
        // it.
        if (!keywords.isEmpty()) {
            CustomerDialog dialog = new CustomerDialog(getActivity());
            dialog.setMessage("确认删除所有记录？");
            dialog.setNegativeButton("取消", null);
            dialog.setPositiveButton("确定", new ClearHistoryClickListener(this));
            dialog.show();
        }
    }

    public void setSelectionEnabled(boolean enabled) {
        this.selectionEnabled = enabled;
    }

    final void clearAllHistory() {
        keywordContainer.removeAllViews();
        keywords.clear();
        // Only rows of this fragment's search type are deleted from the DAO, and the empty hint is
        // shown afterwards.
        historyManager.deleteByType(searchType);
        showEmptyHint();
    }

    public void notifyKeywordSelected(String keyword) {
        // Without a listener the selection is dropped.
        if (listener != null) {
            listener.onKeywordSelected(keyword);
        }
    }

    // 判断历史记录中是否存在当前关键字
    private static int indexOfKeyword(String keyword, List<SearchRecord> keywords) {
        int index = 0;
        for (SearchRecord item : keywords) {
            if (item.getKeyword().equals(keyword)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showEmptyHint() {
        emptyView.setText("暂无搜索记录!");
    }
}
