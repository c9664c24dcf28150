/*
 * Searches people by keyword and shows them in a swipe list. The local contact matches come first,
 * and remote results are added page by page. onAttach reads the arguments and builds an adapter
 * over searchResults. setKeyword and refreshSearch reset the state and either show the local
 * matches with a "more" footer or call loadData. loadData starts a loader whose callbacks merge
 * each page into searchResults by uid. An item click opens a forward dialog in TYPE_6 mode,
 * toggles a selection in choice mode, or opens the person's profile. The forward dialogs call back
 * openChat, whose result returns through onActivityResult.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SearchFragment;
import com.elnoren.mobile.chat.bean.ChatMessageBody;
import com.elnoren.mobile.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.contacts.widget.FriendItemView;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.widget.ShareToChatAddDialog;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.ImageItem;
import com.gartetor.loader.DataListLoader;
import com.gartetor.to.TDataList;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchPersonFragment extends SearchFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PersonListAdapter.ItemActionListener {
    /**
     * Number of people requested per remote page; it also turns loadedPersons' size into the next
     * page number.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Loader id. loadData and onContactsLoaded destroy it so that each request starts a fresh
     * loader.
     */
    private static final int LOADER_ID = 69;
    private static int REQUEST_LOGIN_INFO = 66;
    
	public static final int REQUEST_VALIDATE_FRIEND = 3;
	public static final int REQUEST_CREATE_CHAT = 23;
	public static int REQUEST_ATTACHMENT_DIALOG = 2046;
	
	/**
	 * Every remote person received so far, duplicates included. It drives paging and the
	 * end-of-list test against totalCount.
	 */
	private ArrayList<ContactPersonInfo> loadedPersons;
	/**
	 * The list the adapter actually shows: the local matches first, then remote people whose uid
	 * is not already present.
	 */
	private ArrayList<ContactPersonInfo> searchResults;
	/**
	 * Total reported by the server on the last successful page.
	 */
	private int totalCount;
	private String keyword;
	private LoaderManager loaderManager;
	private Activity activity;
	private PersonListAdapter adapter;
	
	private SwipeListView listView;
	private TextView emptyTipView;
	
	private View loadingView;
	private View reloadView;
	private PersonDao contactCache;
	
	private View footerView;
	/**
	 * Package-visible so that the attachment dialog's button listeners and onActivityResult can
	 * reach the current dialog.
	 */
	ShareToChatAddDialog attachmentDialog;
	/**
	 * When true, local contacts matching the keyword are shown before any remote search.
	 */
	boolean showContacts = false;
    private int mode;
	private boolean choiceMode = false;
	/**
	 * Shared with the adapter in choice mode, so toggling here changes which checkboxes the
	 * adapter ticks on the next bind.
	 */
	private ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<ContactPersonInfo>();
	
	/**
	 * The keyword travels under "kw" and is read back in onAttach.
	 */
	public static SearchPersonFragment newInstance(String keyword) {
		SearchPersonFragment fragment = new SearchPersonFragment();
		Bundle bundle = new Bundle();
		bundle.putString("kw", keyword);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public SearchPersonFragment() {
		searchResults = new ArrayList<ContactPersonInfo>();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		this.activity = activity;
		this.loaderManager = getLoaderManager();
		contactCache = PersonDao.getInstance(activity);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			choiceMode = bundle.getBoolean("choiceModel", false);
			this.showContacts = bundle.getBoolean("showContacts", false);
			ArrayList<ContactPersonInfo> selectedList = bundle.getParcelableArrayList("selectedItems");
			if (selectedList != null) {
				selectedPersons = selectedList;
			}
			mode = bundle.getInt(FromConstants.EXTRA_FROM2);
			keyword = bundle.getString("kw");
		}
		
		this.loadedPersons = new ArrayList<ContactPersonInfo>();
		this.adapter = new PersonListAdapter(getActivity(), searchResults);
		this.adapter.setKeyword(keyword);
		// Checkable is turned on in every mode; in choice mode the adapter also gets the shared
		// selection list.
		this.adapter.setCheckable(true);
		if(choiceMode) {
			this.adapter.setCheckable(choiceMode);
			this.adapter.setCheckedPersons(selectedPersons);
		}
		this.adapter.setListener(this);
	}
	
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_search_person, null);
		initViews(rootView);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// The local-results path ends the refresh and shows the footer instead of paging. Tapping
		// the footer (onClick) switches to remote loading.
		if (showContacts && !searchResults.isEmpty()) {
			createFooterView(activity);
			listView.onRefreshComplete();
			listView.addFooterView(footerView);
			listView.setLoadNextPageListener(null);
			footerView.setOnClickListener(this);
		} else {
			loadData();
		}
		
		// Brings the host's selected count up to date with any preselected people; outside choice
		// mode nothing is reported.
		updateSelectionCount();
	}
	
	/**
	 * Resets the search for the current keyword. When hasCallback is set and the keyword is empty,
	 * it stops after removing the footer and leaves the old results shown.
	 */
	private void refreshSearch() {
		listView.removeFooterView(footerView);
		listView.onRefreshComplete();
		if (hasCallback && TextUtils.isEmpty(keyword)) {
			return;
		}
		
		// Both lists are cleared, so the page number restarts at 1 and the earlier remote people
		// no longer block duplicates.
		loadedPersons.clear();
		searchResults.clear();
		adapter.notifyDataSetChanged();
		if (showContacts) {
			loadLocalPersons();
		}
		if (showContacts && !searchResults.isEmpty()) {
			createFooterView(activity);
			listView.onRefreshComplete();
			listView.addFooterView(footerView);
			listView.setLoadNextPageListener(null);
			// The local-only view disables next-page loading until the footer is tapped.
			listView.setHasMoreData(false);
			footerView.setOnClickListener(this);
		} else {
			loadData();
		}
	}
	
	/**
	 * A new footer is inflated each time; onClick tells it apart from other views by identity with
	 * the current one.
	 */
	public void createFooterView(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		footerView = mInflater.inflate(R.layout.item_footer_conversation_search, null);
	}
	
	private void initViews(View rootView) {
		listView = (SwipeListView)rootView.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		
		loadingView = rootView.findViewById(R.id.viewLoading);
		reloadView = rootView.findViewById(R.id.viewReload);
		emptyTipView = (TextView) rootView.findViewById(R.id.tvNoDataTip);
		emptyTipView.setText("没有记录");
		
		reloadView.setOnClickListener(this);
		listView.setLoadNextPageListener(new SearchLoadMoreListener(this));
	}
	
	/**
	 * Fetches the next remote page. The page number is loadedPersons.size() / PAGE_SIZE + 1: with
	 * 40 people loaded it is 40/20 + 1 = 3, and a short page of 45 also gives page 3 through
	 * integer division.
	 */
	final void loadData() {
		// initLoader reuses an existing loader with the same id and ignores new arguments, so the
		// old loader is destroyed first to make the new URL take effect.
		loaderManager.destroyLoader(LOADER_ID);
		// The full-screen loading view appears only when nothing is shown yet; later pages rely on
		// the list's own footer state.
		if (adapter.getCount() == 0) {
			loadingView.setVisibility(View.VISIBLE);
		}
		reloadView.setVisibility(View.GONE);
		reloadView.setOnClickListener(null);
		
		int firstPos = loadedPersons.size() / PAGE_SIZE;
		String url = ApiUrls.searchUserWithCntUrl(keyword, firstPos + 1, PAGE_SIZE);
		Bundle args = new Bundle();
		args.putString("url", url);
		loaderManager.initLoader(LOADER_ID, args, new ContactLoaderCallbacks());
	}
	
	/**
	 * Both add and added clicks open the friend validation screen, and the flag passed is the
	 * inverse of isAdd.
	 */
	@Override
	public void onItemAction(ContactPersonInfo personInfo, boolean isAdd) {
		ValidateFriendActivity.startWithId(activity, REQUEST_VALIDATE_FRIEND, personInfo.getUid(), !isAdd);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition accounts for list headers and footers; the footer row yields null and
		// is ignored.
		ContactPersonInfo personInfo = (ContactPersonInfo) parent.getItemAtPosition(position);
		if (personInfo == null) {
			return;
		}
		
		if (mode == FromConstants.TYPE_6) {
			showForwardDialog(personInfo);
		} else if (choiceMode) {
			toggleSelection(personInfo, (FriendItemView) view);
		} else {
			Intent intent = new Intent(getActivity(), LoginInfoActivity.class);
			intent.putExtra("uid", personInfo.getUid());
			getActivity().startActivityForResult(intent, REQUEST_LOGIN_INFO);
		}
		
		// submitSearch runs after each non-null click, whichever branch handled it.
		submitSearch();
	}
	
	/**
	 * Uses the row checkbox's current state to choose the action. Unchecking removes only the
	 * first entry with the same uid, and checking appends the person.
	 */
	private void toggleSelection(ContactPersonInfo personInfo, FriendItemView item) {
		if (choiceMode == false) {
			return;
		}
		
		if (item.checkBox.isChecked()) {
			item.checkBox.setChecked(false);
			for(int i=0; i<selectedPersons.size(); i++){
				ContactPersonInfo person = selectedPersons.get(i);
				if (personInfo.getUid().equals(person.getUid())) {
					selectedPersons.remove(i);
					break;
				}
			}
		} else {
			item.checkBox.setChecked(true);
			selectedPersons.add(personInfo);
		}
		updateSelectionCount();
	}
	
	/**
	 * Reports the selection size to the host through updateSelectedCount, but only in choice mode.
	 */
	private void updateSelectionCount() {
		if (selectedPersons == null || choiceMode == false) {
			return;
		}
		updateSelectedCount(null, selectedPersons.size());
	}
	
	@Override
	public void onClick(View v) {
		// Tapping the local-results footer turns on remote paging with FooterLoadMoreListener and
		// loads the first remote page right away.
		if (v == footerView) {
			listView.removeFooterView(footerView);
			listView.setLoadNextPageListener(new FooterLoadMoreListener(this));
			listView.setHasMoreData(true);
			loadData();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Validation and profile results only redraw the rows so that relation statuses are read
		// again. A successful chat creation finishes the host with RESULT_OK, and attachment
		// results are passed to the open share dialog.
		if (requestCode == REQUEST_VALIDATE_FRIEND) {
			if (resultCode == Activity.RESULT_OK) {
				adapter.notifyDataSetChanged();
			}
		}
		else if (requestCode == REQUEST_LOGIN_INFO) {
			adapter.notifyDataSetChanged();
		}
		else if (requestCode == REQUEST_CREATE_CHAT) {
			if (resultCode == Activity.RESULT_OK) {
				Intent result = new Intent();
				getActivity().setResult(Activity.RESULT_OK, result);
				getActivity().finish();
			}
		}
		else if (requestCode == REQUEST_ATTACHMENT_DIALOG) {
			if (resultCode == Activity.RESULT_OK && attachmentDialog != null) {
				attachmentDialog.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	/**
	 * Replaces searchResults with the visible local matches; a null result leaves the list
	 * unchanged.
	 */
	private void loadLocalPersons() {
		List<ContactPersonInfo> result = contactCache.searchVisible(keyword);
		if (result != null) {
			searchResults.clear();
			searchResults.addAll(result);
		}
	}
	
	/**
	 * Every remote person is counted in loadedPersons and gets type 11, but only those whose uid
	 * is not already shown are added. For example, if local contact A is shown and a page holds A
	 * and B, loadedPersons grows by 2 while searchResults grows by 1.
	 */
	private void addPersons(List<ContactPersonInfo> personList) {
		loadedPersons.addAll(personList);
		for (ContactPersonInfo p1 : personList) {
			boolean found = false;
			for (ContactPersonInfo p2 : searchResults) {
				if (p1.getUid().equals(p2.getUid())) {
					found = true;
					break;
				}
			}
			p1.setType(11);
			if (!found) {
				searchResults.add(p1);
			}
		}
	}
	
	/**
	 * Without arguments no dialog is shown. The checks on the list amount to exactly one
	 * attachment, which uses the share dialog with text and image input. No attachments, or more
	 * than one, gives a plain confirmation.
	 */
	private void showForwardDialog(final ContactPersonInfo personInfo) {
		Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}
		List<Attachment> attachments = bundle.getParcelableArrayList("attachmentList");
		final String name = personInfo.getName();
		if (attachments != null && !attachments.isEmpty() && attachments.size() <= 1) {
			attachmentDialog = new ShareToChatAddDialog(activity);
			attachmentDialog.setTitleText("发送给 " + name);
			Attachment attachment = attachments.get(0);
			attachmentDialog.setAttachment(attachment, false);
			attachmentDialog.setNegativeButton("取消", new CancelAttachmentClickListener(this));
			attachmentDialog.setPositiveButton("确定", new ConfirmAttachmentClickListener(this, personInfo));
			attachmentDialog.show();
		} else {
			CustomerDialog attDialog = new CustomerDialog(activity);
			attDialog.setMessage("确定转发给：\n\n" + name);
			attDialog.setNegativeButton("取消", new CancelForwardClickListener(this, attDialog));
			attDialog.setPositiveButton("确定", new ConfirmForwardClickListener(this, attDialog, personInfo));
			attDialog.show();
		}
	}
	
	/**
	 * Forwards without extra content: empty text and no images.
	 */
	void openChatWith(ContactPersonInfo personInfo) {
		openChat(personInfo, "", null);
	}
	
	/**
	 * The fragment's own arguments bundle is reused and modified. selPersonInfo is written into
	 * it, so the intent also carries the original arguments, such as attachmentList. Each call
	 * overwrites that key.
	 */
	final void openChat(ContactPersonInfo personInfo, String content, List<ImageItem> imagePaths) {
		Intent intent = new Intent(activity, CreateChatOrAddMemberActivity.class);
		Bundle bundle = getArguments();
		if (bundle == null) {
			bundle = new Bundle();
		}
		
		SelPersonInfo selPersonInfo = new SelPersonInfo();
		selPersonInfo.list_person.add(personInfo);
		bundle.putParcelable("selPersonInfo", selPersonInfo);
		
		// Only in TYPE_6 mode are message bodies built: the text first when it is non-empty, then
		// one body for each image file that exists. The list is attached only when at least one
		// body was made.
		if (mode == FromConstants.TYPE_6) {
			ArrayList<ChatMessageBody> result = new ArrayList<ChatMessageBody>();
			if (!TextUtils.isEmpty(content)) {
				result.add(createTextBody(content));
			}
			if (imagePaths != null && !imagePaths.isEmpty()) {
				for (ImageItem image : imagePaths) {
					ChatMessageBody body = createImageBody(image.getImagePath());
					if (body != null) {
						result.add(body);
					}
				}
			}
			if (!result.isEmpty()) {
				bundle.putParcelableArrayList("chatMessageBodyList", result);
			}
		}
		
		intent.putExtras(bundle);
		getActivity().startActivityForResult(intent, REQUEST_CREATE_CHAT);
	}
	
	private ChatMessageBody createTextBody(String content) {
		ChatMessageBody body = new ChatMessageBody();
		body.setType(EMMessage.Type.TXT);
		body.setMessageBody(new EMTextMessageBody(content));
		return body;
	}
	
	/**
	 * Returns null for an empty path or a path that is not a regular file, so the caller skips
	 * that image. Images are set to be sent at original size.
	 */
	private ChatMessageBody createImageBody(String imagePath) {
		if (TextUtils.isEmpty(imagePath)) {
			return null;
		}
		File imageFile = new File(imagePath);
		if (!imageFile.isFile()) {
			return null;
		}
		ChatMessageBody body = new ChatMessageBody();
		body.setType(EMMessage.Type.IMAGE);
		EMImageMessageBody imageBody = new EMImageMessageBody(imageFile);
		imageBody.setSendOriginalImage(true);
		body.setMessageBody(imageBody);
		return body;
	}
	
	@Override
	public void setKeyword(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		
		this.keyword = keyword;
		adapter.setKeyword(this.keyword);
		refreshSearch();
	}
	
	@Override
	public void onSearch() {
		if(selectedPersons == null || selectedPersons.isEmpty()){
			ToastUtils.show(getActivity(), "至少选中一个要添加的人");
		}
		else{
			Intent data = new Intent();
			data.putParcelableArrayListExtra("selectedItems", selectedPersons);
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}
	
	final class ContactLoaderCallbacks implements LoaderManager.LoaderCallbacks {
		/**
		 * Exposes the enclosing fragment so that ReloadClickListener2 can call loadData through
		 * these callbacks.
		 */
		final SearchPersonFragment fragment = SearchPersonFragment.this;

		@Override
		public void onLoaderReset(Loader loader) { }

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			onContactsLoaded(loader, (TDataList) data);
		}

		@Override
		public Loader<TDataList<ContactPersonInfo>> onCreateLoader(int id, Bundle args) {
			Loader loader = null;
			if(id == LOADER_ID){
				loader = new DataListLoader<ContactPersonInfo>(activity, args, ContactPersonInfo.class, false);
			}
			return loader;
		}
		
		public void onContactsLoaded(Loader<TDataList<ContactPersonInfo>> loader, TDataList<ContactPersonInfo> result) {
			// Destroys the loader so that the next loadData builds a new one, then ends the
			// loading view and the list's refresh and next-page states in every outcome.
			loaderManager.destroyLoader(LOADER_ID);
			loadingView.setVisibility(View.GONE);
			listView.onRefreshComplete();
			listView.onLoadNextPageComplete();
			
			// A result code of 1 means success; any other value takes the failure path.
			if(result.getResult() == 1){
				totalCount = result.getData().getAllCount();
				// On the first page the adapter is rebound to searchResults, so later pages only
				// need notifyDataSetChanged.
				if (loadedPersons.isEmpty()) {
					adapter.setPersons(searchResults);
				}
				addPersons(result.getData().getList());
				
				adapter.notifyDataSetChanged();
				
				// The end test counts remote people including duplicates, not shown rows. With a
				// total of 45, pages of 20, 20 and 5 reach 45 and stop paging.
				if(loadedPersons.size() >= totalCount){
					listView.setHasMoreData(false);
					listView.showFooterText(true, activity.getResources().getString(com.elnoren.email.R.string.list_end));
				}
				else{
					listView.setHasMoreData(true);
				}
				
				if(searchResults.isEmpty()){
					emptyTipView.setVisibility(View.VISIBLE);
					emptyTipView.setText("没有记录");
				}
				else{
					emptyTipView.setVisibility(View.GONE);
				}
			}else{
				// The reload view appears only when nothing is shown; a failed later page keeps
				// the rows and only shows a toast, with "加载失败" used when there is no error text.
				if(searchResults.isEmpty()){
					reloadView.setVisibility(View.VISIBLE);
					reloadView.setOnClickListener(new ReloadClickListener2(this));
				}
				
				String errorMsg = result.getErrorMsg();
				if(TextUtils.isEmpty(errorMsg)){
					errorMsg = "加载失败";
				}
				ToastUtils.show(getActivity(), errorMsg);
			}
		}
	}
}
