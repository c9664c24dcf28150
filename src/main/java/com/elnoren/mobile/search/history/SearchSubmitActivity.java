/*
 * SearchActivity variant that uses the activity_search2 layout and adds a submit button. The
 * button is bound and wired after the parent's views inside super.onCreate's hook order, so
 * submitButton is set before clicks arrive. Submit clicks go to the empty onSubmit hook, back goes
 * through onBackPressed, and all other clicks fall through to SearchActivity.
 */
package com.elnoren.mobile.search.history;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 含有提交按钮的搜索界面
 */
public class SearchSubmitActivity extends SearchActivity implements View.OnClickListener, TextView.OnEditorActionListener, SearchHistoryFragment.OnKeywordListener {

	protected Button submitButton; // 提交按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_search2);
	}

	@Override
	protected void bindViews() {
		super.bindViews();
		submitButton = (Button)findViewById(com.elnoren.email.R.id.btnSubmit);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == com.elnoren.email.R.id.btnSubmit) {
			onSubmit();
		}else if(viewId == com.gartetor.core.R.id.btnBack){
			hideKeyboard2(keywordInput);
			onBackPressed();
		} else {
			super.onClick(v);
		}
	}

	public void onSubmit() {
	}

	public Button getSubmitButton() {
		return submitButton;
	}

	@Override
	public void onBackPressed() {
	    // Backing out reports RESULT_CANCELED with the launch intent before the parent hides the
	    // keyboard and finishes.
	    setResult(RESULT_CANCELED, getIntent());
		super.onBackPressed();
	}
}
