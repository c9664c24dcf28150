/*
 * Searches the emails of one folder by keyword and by field (all, sender, recipient or subject).
 * initView resolves the folder from the intent, mapping the star and unread folder names to the
 * inbox plus a flag. Each tab click, or applySearchType, shows a loading dialog, records
 * searchType and restarts the loader. onCreateLoader builds an EmailSearchLoader from the current
 * folderName, query, searchType and flags. deliverResults then destroys the loader, refills the
 * list shared with the adapter, updates the empty hint and dismisses the dialog.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.EmailBoxAdapter;
import com.elnoren.email.bean.Email;
import com.elnoren.email.enums.TypeSearch;
import com.elnoren.email.loader.EmailSearchLoader;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.email.utils.PrefsHelper;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.view.AutoClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索邮件界面
 */
public class SearchActivity extends BaseActivity3 implements
		LoaderManager.LoaderCallbacks<List<Email>>, View.OnClickListener {

	public static final String EXTRA_EMAIL_TYPE = "emailType";

	/**
	 * One ID is used for both restartLoader and destroyLoader, so only one search exists at a
	 * time.
	 */
	private static final int LOADER_ID = 0x1111;

	ListView resultList;

	protected EmailBoxAdapter resultAdapter;

	private TextView emptyTipTv, allTab, fromTab, toTab, subjectTab;

	private int searchType = TypeSearch.ALL.getType();

	/**
	 * query starts empty and is read again at every loader restart, so it must be set before
	 * applySearchType runs.
	 */
	String folderName, query = "";

	private boolean unreadOnly, starFolderOnly;

	/**
	 * The same list instance is given to the adapter and is only cleared and refilled in place, so
	 * notifyDataSetChanged is enough to show new results.
	 */
	List<Email> results = new ArrayList<Email>();

	@Override
	protected void initData(Bundle savedInstanceState) {
		initView();
		initListener();
	}

	@Override
	protected int initSwipeLayout() {
		return R.layout.activity_email_search;
	}

	@Override
	protected void initListener() {

	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		PrefsHelper pref = new PrefsHelper(this, "spConfigInfo");

		folderName = intent.getStringExtra(EXTRA_EMAIL_TYPE);
		// Folder names are compared ignoring case. For example, if the extra equals the stored
		// star folder name, starFolderOnly becomes true and the search runs over the inbox folder
		// instead.
		if (!TextUtils.isEmpty(folderName)
				&& folderName.equalsIgnoreCase(pref
						.getString("sp_star_folder_name"))) {
			starFolderOnly = true;
			folderName = pref.getString("sp_inbox_folder_name");
		} else if (!TextUtils.isEmpty(folderName)
				&& folderName.equalsIgnoreCase(pref
						.getString("sp_no_read_folder_name"))) {
			unreadOnly = true;
			folderName = pref.getString("sp_inbox_folder_name");
		}

		AutoClearEditText searchView = (AutoClearEditText) findViewById(R.id.search_et);
		allTab = (TextView) findViewById(R.id.tv_by_all);
		resultList = (ListView) findViewById(R.id.search_lv);
		fromTab = (TextView) findViewById(R.id.tv_by_from);
		toTab = (TextView) findViewById(R.id.tv_by_to);
		subjectTab = (TextView) findViewById(R.id.tv_by_subject);
		emptyTipTv = (TextView) findViewById(R.id.noDataTip_tv);

		// The adapter gets the folder name after that mapping.
		resultAdapter = new EmailBoxAdapter(this, results, folderName);
		resultList.setAdapter(resultAdapter);

		findViewById(R.id.cancelTv).setOnClickListener(this);
		allTab.setOnClickListener(this);
		fromTab.setOnClickListener(this);
		toTab.setOnClickListener(this);
		subjectTab.setOnClickListener(this);
		searchView
				.addTextChangedListener(new SearchTextWatcher(this));
		resultList.setOnItemClickListener(new SearchItemClickListener(this));
		searchView.setOnEditorActionListener(new SearchEditorActionListener(this));
	}


	@Override
	public Loader<List<Email>> onCreateLoader(int id, Bundle args) {
		// The loader takes a snapshot of these fields when it is created; changes made later need
		// a restart to apply.
		return new EmailSearchLoader(this, folderName,
				query, searchType, starFolderOnly, unreadOnly);
	}

	@Override
	public void onLoadFinished(Loader<List<Email>> loader,
			List<Email> emails) {
		deliverResults(loader, emails);
	}

	public void deliverResults(Loader<List<Email>> loader, List<Email> emails) {
		// The loader is destroyed after each delivery, so a new search only starts through
		// restartLoader.
		getSupportLoaderManager().destroyLoader(LOADER_ID);

		results.clear();
		// A null or empty result leaves the list cleared.
		if (!ListUtils.isEmpty(emails)) {
			results.addAll(emails);
		}
		resultAdapter.notifyDataSetChanged();
		updateEmptyState(query);
		dismissLoadingDialog();
	}

	@Override
	public void onLoaderReset(Loader<List<Email>> loader) {

	}

	/**
	 * 切换搜索模式(全部, 收件人, 发件人, 邮件主题)
	 */
	private void updateTabs(int curType, boolean allSelect,
			boolean subjectSelect, boolean fromTo, boolean toMe) {

		allTab.setSelected(allSelect);
		subjectTab.setSelected(subjectSelect);
		fromTab.setSelected(fromTo);
		toTab.setSelected(toMe);
		this.searchType = curType;
		// restartLoader drops any loader still running under LOADER_ID and builds a new one
		// through onCreateLoader.
		getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cancelTv) {
			finish();
		} else if (id == R.id.tv_by_all) {
			selectSearchType(TypeSearch.ALL.getType());
		} else if (id == R.id.tv_by_to) {
			selectSearchType(TypeSearch.RECIPIENT.getType());
		} else if (id == R.id.tv_by_from) {
			selectSearchType(TypeSearch.SENDER.getType());
		} else if (id == R.id.tv_by_subject) {
			selectSearchType(TypeSearch.SUBJECT.getType());
		}
	}

	private void selectSearchType(int type) {
		showLoadingDialog(R.string.email_search_loading);
		if(type == TypeSearch.ALL.getType()) {
			updateTabs(type, true, false, false, false);
		} else if(type == TypeSearch.SENDER.getType()) {
			updateTabs(type, false, false, true, false);
		} else if(type == TypeSearch.SUBJECT.getType()) {
			updateTabs(type, false, true, false, false);
		} else if(type == TypeSearch.RECIPIENT.getType()) {
			updateTabs(type, false, false, false, true);
		}
	}

	/**
	 * Reruns the search with the current type, for example after the query text changes.
	 */
	final void applySearchType() {
		showLoadingDialog(R.string.email_search_loading);
		if(searchType == TypeSearch.ALL.getType()) {
			updateTabs(searchType, true, false, false, false);
		} else if(searchType == TypeSearch.SENDER.getType()) {
			updateTabs(searchType, false, false, true, false);
		} else if(searchType == TypeSearch.SUBJECT.getType()) {
			updateTabs(searchType, false, true, false, false);
		} else if(searchType == TypeSearch.RECIPIENT.getType()) {
			updateTabs(searchType, false, false, false, true);
		}
	}

	/**
	 * 更新列表空的提示信息, 如果检索到结果则隐藏.
	 */
	private void updateEmptyState(String keyWords) {
		if (!ListUtils.isEmpty(results)) {
			resultList.setVisibility(View.VISIBLE);
			emptyTipTv.setVisibility(View.GONE);
			return;
		}

		emptyTipTv.setVisibility(View.VISIBLE);
		// The hint resource is a format string that receives the keyword.
		String string = String.format(
				ResourceHelper.getString2(this,
						R.string.email_search_nothing_hint), keyWords);
		emptyTipTv.setText(string);
		resultList.setVisibility(View.GONE);
	}
}
