/*
 * Wraps a SwipeListView from the view_load_list layout together with a loading panel, a no-data
 * tip and a search-bar header that is attached only when addHeader is called. showLoading makes
 * the loading panel visible with a given or default text, showNoData sets the tip's arrow and
 * text, and updateEmptyState decides whether the tip is visible from the adapter's row count.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.SwipeListView;

public class LoadListView extends LinearLayout {
	public View headerView;
	private SwipeListView listView;
	private RelativeLayout noDataLayout;
	private TextView noDataArrow;
	private TextView noDataTip;
	private View loadingView;
	@SuppressWarnings("unused")
	private View reloadView;
	private TextView loadingTextView;
	private String loadingText;

	public LoadListView(Context context) {
		super(context);
		initViews();
	}
	
	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_load_list, this);
		bindViews();
	}
	
	private void bindViews() {
		listView = (SwipeListView) findViewById(R.id.listView);
		noDataLayout = (RelativeLayout) findViewById(R.id.vg_no_list_tip);
		noDataArrow = (TextView) findViewById(R.id.v_no_data_arrow);
		noDataTip = (TextView) findViewById(R.id.tv_no_data_tip);
		loadingView = findViewById(R.id.viewLoading);
		reloadView = findViewById(R.id.viewReload);
		// The default loading text is captured here so showLoading with a null or empty tip can
		// restore it.
		loadingTextView = (TextView) findViewById(io.vov.vitamio.R.id.tvLoading);
		loadingText = loadingTextView.getText().toString();
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.search_bar_normal, null);
	}

	public SwipeListView getListView() {
		return listView;
	}
	
	public void addHeader() {
		listView.addHeaderView(headerView);
	}

	public void showDefaultLoading() {
		showLoading((String) null);
	}
	
	public void showLoading(String tip) {
		loadingView.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(tip)) {
			loadingTextView.setText(tip);
		} else {
			loadingTextView.setText(loadingText);
		}
	}

	/**
	 * Only sets the arrow and text; whether the tip is visible is decided by updateEmptyState.
	 */
	public void showNoData(boolean arrowVisible, String notice) {
		if (arrowVisible) {
			noDataArrow.setVisibility(View.VISIBLE);
		} else {
			noDataArrow.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(notice)){
			noDataTip.setText("没有数据");
		}else {
			noDataTip.setText(notice);
		}
	}
	
	/**
	 * The adapter is notified before counting, and a null adapter counts as zero rows, so the
	 * no-data tip is shown.
	 */
	public void updateEmptyState(BaseAdapter adapter) {
		int count = 0;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			count = adapter.getCount();
		}
		if (count == 0) {
			noDataLayout.setVisibility(VISIBLE);
		} else {
			noDataLayout.setVisibility(GONE);
		}
	}

}
