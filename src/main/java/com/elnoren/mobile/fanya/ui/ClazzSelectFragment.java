/*
 * Lists the current course's classes so the user can select classes and persons; both selections
 * arrive in the arguments and leave in the activity result. A row tap either toggles a class or
 * opens StudentSelectFragment in FragmentContainerActivity. That screen's result either replaces
 * the selections (RESULT_CHANGED) or ends this screen with its data (RESULT_OK). The adapter
 * shares the selectedClazzes list, so each change edits that list and is followed by
 * notifyDataSetChanged and updateConfirmButton.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.PullToRefreshAndLoadListView;

import java.util.ArrayList;

public class ClazzSelectFragment extends BaseFragment implements View.OnClickListener, ClazzListAdapter.OnClazzClickListener{

	/**
	 * RESULT_CHANGED is a custom result code, distinct from Activity.RESULT_OK (-1) and
	 * RESULT_CANCELED (0).
	 */
	public static final int REQUEST_SELECT_CLAZZ = 11;
	public static final int RESULT_CHANGED = 10;
	
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	private ImageView loadView;
	private View progressBar;
	private PullToRefreshAndLoadListView listView;
	
	private Course course;
	private ClazzListAdapter adapter;
	private ArrayList<Clazz> allClazzes;
	
	private ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<ContactPersonInfo>();//选人
	private ArrayList<Clazz> selectedClazzes = new ArrayList<Clazz>();//选班级
	/**
	 * Holds FromConstants.EXTRA_FROM from the arguments; ClazzItemClickListener reads it to choose
	 * between toggling and opening student selection.
	 */
	int mode;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sel_clazz_receiver, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		
		// getArguments must be non-null here; when either list is missing, the empty default list
		// stays.
		ArrayList<ContactPersonInfo> selectedItems = bundle.getParcelableArrayList("selectedItems");
		ArrayList<Clazz> clsList = bundle.getParcelableArrayList("selectedClazzItems");
		
		mode = bundle.getInt(FromConstants.EXTRA_FROM);
		
		course = CurrentSelection.currentCourse;
		
		if(selectedItems!=null){
			selectedPersons = selectedItems;
		}
		
		if(clsList!=null){
			selectedClazzes = clsList;
		}
		
		// initViews must run first, because loadClazzes sets the adapter on listView, which is
		// null until initViews finds it.
		initViews(view);
		
		loadClazzes();
	}
	
	private void loadClazzes(){
		allClazzes  = new ArrayList<Clazz>();
		
		if(course!=null&&course.clazzList!=null){
			for (Clazz clz : course.clazzList) {
				Clazz clazz = new Clazz();
				clazz.bbsid = clz.bbsid;
				clazz.name = clz.name;
				clazz.state = clz.state;
				clazz.begindate = clz.begindate;
				clazz.chatid = clz.chatid;
				clazz.classscore = clz.classscore;
				clazz.comeFrom = clz.comeFrom;
				clazz.creatorname = clz.creatorname;
				clazz.isretire = clz.isretire;
				clazz.hasSign = clz.hasSign;
				clazz.isstart = clz.isstart;
				clazz.id = clz.id;
				clazz.knowledgeId = clz.knowledgeId;
				clazz.isthirdaq = clz.isthirdaq;
				clazz.lastUnreadTime = clz.lastUnreadTime;
				clazz.studentcount = clz.studentcount;
				clazz.unReadNum = clz.unReadNum;
				clazz.showThesis = clz.showThesis;
				clazz.courseid = clz.courseid;
				clazz.speakerid = clz.speakerid;
				clazz.speakername = clz.speakername;
				allClazzes.add(clazz);
			}
		}
		
		adapter = new ClazzListAdapter(allClazzes, getActivity());
		adapter.setOnClazzClickListener(this);
		// The adapter holds this exact list object, which is why later updates change its contents
		// instead of replacing it.
		adapter.setSelectedClazzes(selectedClazzes);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	private void initViews(View view){
		titleView = (TextView)view.findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setText("选择班级");
		listView = (PullToRefreshAndLoadListView)view.findViewById(R.id.listView);
		listView.setLoadEnable(false);
		listView.setOnItemClickListener(new ClazzItemClickListener(this));
		progressBar = view.findViewById(io.vov.vitamio.R.id.pbWait);
		progressBar.setVisibility(View.GONE);
		loadView = (ImageView)view.findViewById(R.id.ivLoad);
		loadView.setOnClickListener(this);
		
		rightButton = (Button)view.findViewById(com.gartetor.core.R.id.btnRight);
		leftButton = (Button)view.findViewById(com.gartetor.core.R.id.btnLeft);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		updateConfirmButton();
	}
	
	final void openClazzFragment(Clazz clazz){
		Intent intent = new Intent(getActivity(), FragmentContainerActivity.class);
		// This writes into the fragment's own arguments bundle, so clazzid and choiceMode stay in
		// it afterwards. The current selections go along so the next screen starts from them.
		Bundle bundle = getArguments();
		bundle.putString("clazzid", clazz.id);
		bundle.putBoolean("choiceMode", true);
		bundle.putParcelableArrayList("selectedItems", selectedPersons);
		bundle.putSerializable("selectedClazzItems", selectedClazzes);
		intent.putExtras(bundle);
		intent.putExtra("fragment", StudentSelectFragment.class.getName());
		// Started through the activity, so the result is delivered to the host activity's
		// onActivityResult with this request code.
		getActivity().startActivityForResult(intent, REQUEST_SELECT_CLAZZ);
	}
	
	@Override
	public void onClick(View v) {
		if(v==leftButton){
			getActivity().onBackPressed();
		}else if(v==rightButton){
			
			Intent intent =  new Intent();
			// Both lists go back to the caller under the same keys they arrived with in the
			// arguments.
			intent.putExtra("selectedClazzItems", selectedClazzes);
			intent.putParcelableArrayListExtra("selectedItems", selectedPersons);
			getActivity().setResult(Activity.RESULT_OK,intent);
			getActivity().finish();
		}
	}

	/**
	 * Removes the first class with the same id, or appends the class when none matches: with [A,
	 * B] selected, tapping A leaves [B] and tapping C gives [A, B, C]. Returning right after the
	 * remove stops the for-each from going on over the changed list.
	 */
	private void toggleClazz(Clazz clazz){
		for (Clazz clz : selectedClazzes) {
			if(clz.id.equals(clazz.id)){
				selectedClazzes.remove(clz);
				return;
			}
		}
		selectedClazzes.add(clazz);
	}
	
	@Override
	public void onClazzClick(Clazz clazz) {
		toggleClazz(clazz);
		adapter.notifyDataSetChanged();
		updateConfirmButton();
	}
	
	private void updateConfirmButton(){
		if(rightButton!=null){
			// Classes and persons are counted together, e.g. 2 classes and 3 persons put 5 in the
			// label; a total of zero disables the button.
			if(selectedClazzes.size()+selectedPersons.size()==0){
				rightButton.setText("确定");
				rightButton.setTextColor(Color.parseColor("#999999"));
				rightButton.setEnabled(false);
			}else{
				rightButton.setText("确定("+(selectedClazzes.size()+selectedPersons.size())+")");
				rightButton.setTextColor(Color.parseColor("#0099ff"));
				rightButton.setEnabled(true);
			}
		}
	}
	
	final boolean isClazzSelected(Clazz clazz){
		for (Clazz clz : selectedClazzes) {
			if(clazz.id.equals(clz.id)){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==REQUEST_SELECT_CLAZZ){
			if(resultCode==RESULT_CHANGED && data!=null){
				ArrayList<ContactPersonInfo> selectedItems = data.getParcelableArrayListExtra("selectedItems");
				ArrayList<Clazz> clsList = data.getParcelableArrayListExtra("selectedClazzItems");
				// Contents are swapped in place so the adapter keeps seeing selectedClazzes, and
				// the received lists are emptied afterwards. A missing list leaves that selection
				// unchanged.
				if(selectedItems != null) {
					selectedPersons.clear();
					selectedPersons.addAll(selectedItems);
					selectedItems.clear();
				}
				if(clsList != null) {
					selectedClazzes.clear();
					selectedClazzes.addAll(clsList);
					clsList.clear();
				}
				
				adapter.notifyDataSetChanged();
				updateConfirmButton();
			}else if(resultCode==Activity.RESULT_OK){
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			}
		}
	}
}
