/*
 * Fragment listing group categories, with an optional top bar, a back button and a search entry. A
 * tapped category opens GroupListFragment2 inside ContainerFragmentActivity, passing a GroupCate
 * and the category id in a bundle.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.GroupCate;
import com.elnoren.mobile.group.GroupCategory;
import com.elnoren.mobile.group.GroupCategoryLoader;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class GroupCategoryFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	
	private Button backButton;
	private ListView listView;
	private TextView titleView;
	/**
	 * Package-visible, like categories and adapter, so CategoryLoadCallback can update them.
	 */
	View loadingView;
	private View searchView;
	List<GroupCategory> categories;
	GroupCategoryAdapter adapter;
	/**
	 * Sent to SearchGroupActivity as the isPublic extra.
	 */
	private int isPublic = 0;
	
	public static GroupCategoryFragment newInstance(Bundle data){
		GroupCategoryFragment fragment = new GroupCategoryFragment();
		fragment.setArguments(data);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.fragment_group_category, null);
		initViews(view);
		// Must follow initViews, because the callback writes into the list, adapter and loading
		// view created there.
		loadCategories();
		return view;
	}


	private void loadCategories() {
		GroupCategoryLoader loader = new GroupCategoryLoader(getActivity());
		loader.setCallback(new CategoryLoadCallback(this));
		// Builds the category URL for the uid from SessionManager and passes it as the loader's
		// only argument.
		loader.load(new String[]{ApiUrls.circleCategoryListUrl(SessionManager.getInstance(getActivity()).getCurrentUid(), null, null)});
	}


	private void initViews(View view) {
		boolean isShowTopBar = true;
		if(getArguments() != null){
			// Read through getBoolean's false default, so a bundle without the key hides the top
			// bar; having no arguments at all keeps it shown.
			isShowTopBar = getArguments().getBoolean("isShowTopBar");
		}		
		View topbar = view.findViewById(com.elnoren.reserveseat.R.id.topBar);
		if(isShowTopBar){
			topbar.setVisibility(View.VISIBLE);
		}else {
			topbar.setVisibility(View.GONE);
		}		
		titleView = (TextView) view.findViewById(R.id.tvTitle);
		backButton = (Button) view.findViewById(R.id.btnBack);
		listView = (ListView) view.findViewById(R.id.lvContent);
		loadingView = view.findViewById(R.id.pbContentWait);
		// Hides the layout's done button; this screen offers only back and search.
		view.findViewById(R.id.btnDone).setVisibility(View.GONE);
		
		categories = new ArrayList<GroupCategory>();
		adapter = new GroupCategoryAdapter(getActivity(), categories);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		titleView.setText("小组");
		titleView.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		searchView = view.findViewById(R.id.ll_search);
		searchView.setVisibility(View.VISIBLE);
		searchView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==backButton){
			getActivity().onBackPressed();
		}
		else if (v.equals(searchView)) {
			Intent intent = new Intent(getActivity(), SearchGroupActivity.class);
			intent.putExtra("isPublic", isPublic);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.hold);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position maps straight into categories; no header views are added to this list.
		GroupCategory category = categories.get(position);

		// Start the activity
		GroupCate cate = new GroupCate();
		cate.setCateName(category.getName());
		// The new GroupCate carries the category name and 0 as its public flag; the category id
		// travels separately as a string in the bundle.
		cate.setIspublic(0);
		if (cate != null) {
			Intent intent = new Intent(getActivity(), ContainerFragmentActivity.class);
			intent.putExtra("class", GroupListFragment2.class.getName());
			Bundle bundle = new Bundle();
			bundle.putSerializable("cate", cate);
			bundle.putString("categoryId", category.getId() + "");
			intent.putExtra("data", bundle);
			startActivity(intent);
		}
	}
	

}
