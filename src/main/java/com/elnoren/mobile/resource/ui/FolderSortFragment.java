/*
 * Screen for reordering one folder's resources by drag and drop. onActivityCreated builds the list
 * and adapter, reads the folder id from the activity's intent and starts a load that
 * FolderLoadCallback2 completes. SortDragListener rearranges items and sets orderChanged; the
 * right button then runs SaveOrderWorker and SaveOrderTask to store the order and close, or closes
 * at once when nothing moved.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.SimpleTask;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class FolderSortFragment extends BaseFragment implements View.OnClickListener{

	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	private DragSortListView listView;
	/**
	 * Package-visible so the load and save callbacks can show and hide it.
	 */
	View waitView;
	
	List<Resource> items;
	/**
	 * Holds the order as loaded; only items is rearranged by drops, and SaveOrderWorker reads each
	 * slot's order value from here.
	 */
	List<Resource> originalItems;
	SubscriptionAdapter adapter;
	/**
	 * Set by SortDragListener on any drop whose source and target differ.
	 */
	boolean orderChanged;
	
	private View rootView;
	/**
	 * Stays -1 when the intent has no extras or no folderId entry.
	 */
	private long folderId = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When getView() already returns a view, initViews is skipped and the view fields keep the
		// values they were given before.
		rootView = getView();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.folder_sort_layout, null);
            initViews(rootView);
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
	}

	private void initViews(View view){
		listView = (DragSortListView) view.findViewById(R.id.listView);
		titleView = (TextView) view.findViewById(R.id.tvTitle);
		leftButton = (Button) view.findViewById(R.id.btnLeft);
		rightButton = (Button) view.findViewById(R.id.btnRight);
		waitView = view.findViewById(R.id.vsWait);
		
		titleView.setText("收藏排序");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("完成");
		rightButton.setOnClickListener(this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		items = new ArrayList<Resource>();
		originalItems = new ArrayList<Resource>();
		adapter = new SubscriptionAdapter(getActivity(), items);
		adapter.setShowFolderActions(true);
		listView.setAdapter(adapter);
		listView.setDropListener(new SortDragListener(this));
		
		// The folder id comes from the hosting activity's intent extras, not from fragment
		// arguments.
		Bundle inputBundle = getActivity().getIntent().getExtras();
		if (inputBundle != null){
			folderId = inputBundle.getLong("folderId", -1);
		}
		
		// Must follow adapter setup, because the load callback appends into items and notifies
		// this adapter.
		loadFolder();
	}

	private void loadFolder(){
		ResourceManager.getInstance().loadFolderContents(getActivity(), folderId, new FolderLoadCallback2(this));
	}
	
	@Override
	public void onClick(View view) {
		if (view.equals(leftButton)){
			getActivity().finish();
		} else if (view.equals(rightButton)){
			// Dropping an item back onto its own slot leaves this false, so the done button just
			// finishes without saving.
			if (orderChanged){
				saveOrder();
			} else {
				getActivity().finish();
			}
		}
	}

	/**
	 * 保存排序
	 */
	private void saveOrder() {
		SimpleTask task = new SimpleTask();
		task.setWorker(new SaveOrderWorker(this));
		task.setCallback(new SaveOrderTask(this));
		// SaveOrderTask shows waitView before the worker's database updates and afterwards sets
		// RESULT_OK and finishes the activity.
		task.start(new Void[0]);
	}

}
