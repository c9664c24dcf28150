/*
 * Builds the create-or-edit screen for a notebook: a name field, an open state stored as 0
 * personal, 1 share to friends, 2 shared with chosen groups or 3 public, and a swipe list of share
 * targets under a header. onCreateView reads the notebook and optional parent from the arguments
 * and preloads targets from stored id strings, then initViews wires the views and the adapter.
 * selectedPersonGroups and selectedGroups hold the real selection, while shownItems is only what
 * the list currently displays. saveNote turns the selection into id strings, writes through
 * NoteBookDao and starts a sync whose result closes the screen.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.model.NoteCommitFinishEvent;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.sync.NoteCacheManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;
import com.gartetor.widget.SwipeMode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 编辑笔记本
 * 
 */

public class NoteEditFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    EditText nameEdit;
    ImageView clearButton;
    private View openStatusView;
    private RadioGroup statusGroup;
    private LinearLayout personalLayout;
    private LinearLayout publicLayout;
    private LinearLayout shareToFriendLayout;
    private LinearLayout shareLayout;
    private ImageView arrowView;
    private int maxTitleLength = 16;
    private int entryMode;
    
    private String requestId = "";
    
    /**
     * Created with the fragment, so posted runnables run on the looper of the thread that built
     * it.
     */
    private Handler handler = new Handler();
    
    private NoteBookDao noteManager;
    private InputMethodManager inputMethodManager;
    
    private Bundle arguments;
    
    /**
     * Set in onAttach; the listener and task classes in this package use it for toasts and for
     * finishing the screen.
     */
    Activity activity;
    
    SwipeListView listView;
    private View headerView;
    View progressView;
    private TextView loadingView;
    
    private static final int REQUEST_PICK_CONTACTS = 9813;
    private ContactManager personGroupManager;
    
    private static final int REQUEST_SELECT_SHARE_TARGET = 9814;//选择分享目标
    
    private NoteBook noteBook;
    private  NoteBook parentNoteBook;
    
    /**
     * -1 means the arguments gave no state; a new notebook then starts at 0 (personal).
     */
    private int openedState = -1;
    
    EditItemAdapter editAdapter;
    
    /**
     * Rows shown under the header, mixing PersonGroup and Group with person groups first.
     * Collapsing clears it while the selection lists keep their contents.
     */
    List<Object> shownItems = new ArrayList<Object>();
    /**
     * Kept as ArrayList instances because onClick casts them to ArrayList for intent extras.
     */
    List<PersonGroup> selectedPersonGroups = new ArrayList<PersonGroup>();
    List<Group> selectedGroups = new ArrayList<Group>();
    
    /**
     * Comma-joined PersonGroup ids rebuilt by collectSelectedIds just before saving and compared
     * with the stored value to detect a change.
     */
    private String friendsGroupIds;
    
    private String circleGroupIds;
    
    /**
     * Whether the target list is shown; a new notebook starts expanded, and so does one that has
     * preloaded targets.
     */
    private boolean expanded = false;
    
    private boolean editingExisting = false;

    /**
     * All selected target names joined by commas, person groups first; stored only when an id
     * string changed.
     */
    private String introduce = "";

	/**
	 * onAttach must have run first, since the lookups below use personGroupManager and the
	 * activity.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_notebook_edit, container, false);
        headerView = inflater.inflate(R.layout.fragment_notebook_edit_header, null);
        arguments = this.getArguments();
        if(arguments!=null){
        	noteBook = arguments.getParcelable("noteBook");
        	parentNoteBook = arguments.getParcelable("pNoteBook");
        	openedState = arguments.getInt("openedState",-1);
        	entryMode = arguments.getInt(FromConstants.EXTRA_FROM);
        }
        // No notebook in the arguments means creating one: empty name, state from the arguments or
        // 0, and the list expanded.
        if(noteBook == null){
        	noteBook = new NoteBook();
        	noteBook.setName("");
        	noteBook.setOpenedState(openedState == -1 ? 0 : openedState);
        	expanded = true;
        }else{
        	editingExisting = true;
        }
        // Only a top-level notebook keeps its own targets; a child gets them from its parent at
        // save time, so none are loaded here.
        if(parentNoteBook == null){//获得原分享小组
        	String gids = noteBook.getFriendsGroupIds();
        	if(!TextUtils.isEmpty(gids)){
        		// Empty entries are skipped and unresolved ids dropped; for example "a,,b" splits
        		// into three entries and only "a" and "b" are looked up.
        		String[] idArr = gids.split(",");
        		for(String gid : idArr){
        			if(!TextUtils.isEmpty(gid)){
        				PersonGroup group = personGroupManager.findGroup(gid);
        				if(group!=null)selectedPersonGroups.add(group);
        			}
        		}
        	}
        	if(!selectedPersonGroups.isEmpty()){
        		shownItems.addAll(selectedPersonGroups);
        	}
        	
        	// May complete asynchronously, adding circle groups after the list has been built.
        	loadCircleGroups(noteBook.getCircleGroupIds());
        }
        initViews(root);
        return root;
    }
	
	/**
	 * Resolves comma-separated circle group ids into selectedGroups and shownItems. If the
	 * GroupManager cache holds no circle groups it fetches them first and GroupLoadCallback
	 * repeats the lookup; otherwise the lookup runs at once. Each non-empty id's lookup result is
	 * added as returned.
	 */
	public void loadCircleGroups(String cgids){
    	if(!TextUtils.isEmpty(cgids)){
    		String[] idArr = cgids.split(",");
    		if(GroupManager.getInstance(activity).getAllCircleGroups().isEmpty()){
    			GroupManager.getInstance(activity).fetchGroups(activity, new GroupLoadCallback(idArr));
    		}else{
    			for(String gid : idArr){
        			if(!TextUtils.isEmpty(gid)){
        				Group group = GroupManager.getInstance(activity).findCircleGroup(gid);
        				selectedGroups.add(group);
        			}
        		}
        		if(!selectedGroups.isEmpty()){
        			shownItems.addAll(selectedGroups);
        		}
    		}
    	}
    }
	
	/**
	 * Repeats the id lookup once the fetch completes; on failure nothing is selected. It refreshes
	 * the adapter only if initViews has already created it, because the fetch can finish before or
	 * after the views exist.
	 */
	class GroupLoadCallback implements GroupManager.LoadCallback{
		String[] groupIds;

		public GroupLoadCallback(String[] groupIds) {
			super();
			this.groupIds = groupIds;
		}

		@Override
		public void onLoadStart() {
			
		}

		@Override
		public void onComplete(boolean success, String url) {
			
			if(success){
				
    			for(String gid : groupIds){
        			if(!TextUtils.isEmpty(gid)){
        				Group group = GroupManager.getInstance(activity).findCircleGroup(gid);
        				selectedGroups.add(group);
        			}
        		}
        		if(!selectedGroups.isEmpty()){
        			shownItems.addAll(selectedGroups);
        			if(editAdapter!=null)editAdapter.notifyDataSetChanged();
        		}
			}
		}
		
	}

	/**
	 * Registered only between onStart and onStop, so a commit event posted while the fragment is
	 * stopped does not reach it.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}


	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}


	/**
	 * Supplies the managers that onCreateView and saveNote rely on; the input method service is
	 * taken from the application context.
	 */
	@Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = context;
        personGroupManager = ContactManager.getInstance(activity);
        noteManager = NoteBookDao.getInstance(activity);
        inputMethodManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }


	/**
	 * EventBus may deliver on the posting thread, so the result is handed to handler before any
	 * view is touched.
	 */
	@Subscribe
	public void onNoteCommitFinish(NoteCommitFinishEvent event){
		handler.post(new NoteCommitRunnable(this, event));
	}
	
	
	@Override
    public void onResume() {
        super.onResume();
    }

    private void initViews(View root) {
        titleView = (TextView) root.findViewById(io.vov.vitamio.R.id.tvTitle);
        // A notebook without a cid has not been stored yet, so the title reads as a new folder.
        if (noteBook==null||TextUtils.isEmpty(noteBook.getCid())) {
        	 titleView.setText(getString(R.string.menu_group_list_new_folder));
        }else{
        	 titleView.setText(getString(R.string.note_Edit));
        }
        nameEdit = (EditText) headerView.findViewById(R.id.editName);
        nameEdit.setFocusable(true);
        nameEdit.setFocusableInTouchMode(true);
        nameEdit.requestFocus();
        clearButton = (ImageView) headerView.findViewById(R.id.iv_delete);
        clearButton.setOnClickListener(this);
        leftButton = (Button) root.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setTextSize(16);
        leftButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.account_gray));
        leftButton.setOnClickListener(this);
        rightButton = (Button) root.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setText(getString(R.string.note_Save));
        rightButton.setTextSize(16);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        
        progressView = root.findViewById(io.vov.vitamio.R.id.pbWait);
        progressView.setVisibility(View.GONE);
        loadingView = (TextView)root.findViewById(io.vov.vitamio.R.id.tvLoading);
        loadingView.setText("正在保存..");
        openStatusView = headerView.findViewById(R.id.vgOpenStatus);
        statusGroup = (RadioGroup) headerView.findViewById(R.id.rg_status);
        personalLayout = (LinearLayout) headerView.findViewById(R.id.ll_personnal);
        shareToFriendLayout = (LinearLayout) headerView.findViewById(R.id.ll_shareToFriend);
        publicLayout = (LinearLayout)headerView.findViewById(R.id.ll_public);
        shareLayout = (LinearLayout) headerView.findViewById(R.id.ll_share);
        arrowView = (ImageView)headerView.findViewById(R.id.icon_next);
        
        listView = (SwipeListView)root.findViewById(R.id.lv);
        listView.disablePullRefresh();
        listView.setHasMoreData(false);
        listView.setSwipeMode(SwipeMode.DELETE);
        
        // The header holding the name field and the state selector is added before setAdapter, so
        // target rows appear below it.
        listView.addHeaderView(headerView, null, true);
        listView.setItemsCanFocus(true);
        
        editAdapter = new EditItemAdapter();
        listView.setAdapter(editAdapter);
        
        personalLayout.setOnClickListener(this);
        publicLayout.setOnClickListener(this);
        shareToFriendLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
         if(!shownItems.isEmpty()){
        	//将已选的，展开开来
        	expanded = true;
        }
        
        // A new child notebook takes its parent's open state; any child hides the selector, so
        // the user cannot change it.
        if(parentNoteBook!=null){
        	if(!editingExisting){
        		noteBook.setOpenedState(parentNoteBook.getOpenedState());
        	}
        	openStatusView.setVisibility(View.GONE);
        }
       
        // Maps stored states 0 to 3 to their radio buttons; any other value leaves none checked,
        // which saveNote then reads as 0.
        if(noteBook.getOpenedState()==0){
        	statusGroup.check(R.id.rb_personnal_note);

        }else if(noteBook.getOpenedState()==1){
        	statusGroup.check(R.id.rb_shareToFriend_note);

        }else if(noteBook.getOpenedState()==2){
        	statusGroup.check(R.id.rb_share_note);

        }else if (noteBook.getOpenedState()==3) {
        	statusGroup.check(R.id.rb_public_note);
		}
        
        
        // Added before setText, so filling in the stored name already runs the watcher's length
        // and clear-button logic.
        nameEdit.addTextChangedListener(new TitleTextWatcher(this));
        nameEdit.setText(noteBook.getName());
        nameEdit.setSelection(nameEdit.length());  
        updateSaveButton();
    }
    
    /**
     * Renders shownItems below the header. Positions here exclude the header row, and each row
     * shows the target's type label and name.
     */
    class EditItemAdapter extends BaseAdapter{

		NoteEditFragment getFragment() {
			return NoteEditFragment.this;
		}

		@Override
		public int getCount() {
			return shownItems==null?0:shownItems.size();
		}

		@Override
		public Object getItem(int position) {
			return shownItems==null?null:shownItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.fragment_notebook_edit_item, null);
			}
			View topline = convertView.findViewById(R.id.viewTopline);
			// Only the first target row shows the top divider line.
			if(position == 0){
				topline.setVisibility(View.VISIBLE);
			}else{
				topline.setVisibility(View.GONE);
			}
			TextView nameView = (TextView)convertView.findViewById(com.elnoren.email.R.id.tv_name);
			TextView typeView = (TextView)convertView.findViewById(R.id.tvType);
			Object item = shownItems.get(position);
			if(item instanceof PersonGroup){
				PersonGroup psnGroup = (PersonGroup) item;
				typeView.setText("[分组]");
				nameView.setText(psnGroup.getName());
			}else if(item instanceof Group){
				Group group = (Group)item;
				typeView.setText("[小组]");
				nameView.setText(group.getName());
			}
			// Rebound on every call, so a recycled row always deletes the item it currently shows.
			convertView.findViewById(com.gartetor.bookstore.R.id.tvDelete).setOnClickListener(new ItemDeleteClickListener(this, item));
			return convertView;
		}
	}
    
  

    /**
     * Greys out and disables save when the name is empty, or when a top-level notebook is set to
     * shared with no target chosen; otherwise save is blue and clickable. For example, the name
     * "x", shared, no groups and no parent give a grey button. Callers run it after any change to
     * the name, the state or the targets.
     */
    final void updateSaveButton() {

        rightButton.setText(getString(R.string.note_Save));
        
        int length = nameEdit.getText().length();

    	if (length > 0) {
    		
    		if(statusGroup.getCheckedRadioButtonId() == R.id.rb_share_note
    				&&selectedPersonGroups.isEmpty()
    				&&selectedGroups.isEmpty()
    				&&parentNoteBook==null){
    			
    			rightButton.setTextColor(Color.parseColor("#999999"));
    			rightButton.setVisibility(View.VISIBLE);
    			rightButton.setClickable(false);
    		}else{
    			rightButton.setTextColor(Color.parseColor("#0099FF"));
    			rightButton.setVisibility(View.VISIBLE);
    			rightButton.setClickable(true);
    		}
        } else {
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setClickable(false);
        }
    }
    
    /**
     * Back returns RESULT_CANCELED without saving. The personal, public and share-to-friend rows
     * collapse the target list but keep the selection. The share row first expands to show the
     * current selection, and a second tap while expanded opens the target picker.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(leftButton)) {
        	hideKeyboard();
            getActivity().setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else if (v.equals(rightButton)) {
            saveNote();
        } else if (v.equals(clearButton)) {
            // The watcher sees the empty text, hides the clear button and disables save.
            nameEdit.setText("");
        }else if(v.getId() == R.id.ll_personnal){
        	statusGroup.check(R.id.rb_personnal_note);
        	hideKeyboard();
            if(expanded) {//收起
        		shownItems.clear();
        		editAdapter.notifyDataSetChanged();
        		arrowView.setImageResource(R.drawable.ic_down);
        		expanded = !expanded; 
        	}
        	updateSaveButton();
        }else if(v.getId() == R.id.ll_public){
        	statusGroup.check(R.id.rb_public_note);
        	hideKeyboard();
        	if(expanded) {//收起
        		shownItems.clear();
        		editAdapter.notifyDataSetChanged();
        		arrowView.setImageResource(R.drawable.ic_down);
        		expanded = !expanded; 
        	}
        	updateSaveButton();
        }else if(v.getId() == R.id.ll_shareToFriend){
        	statusGroup.check(R.id.rb_shareToFriend_note);
        	hideKeyboard();
        	if(expanded) {//收起
        		shownItems.clear();
        		editAdapter.notifyDataSetChanged();
        		arrowView.setImageResource(R.drawable.ic_down);
        		expanded = !expanded; 
        	}
        	updateSaveButton();
        }else if(v.getId() == R.id.ll_share){
        	statusGroup.check(R.id.rb_share_note);
        	hideKeyboard();
        	
        	if(expanded) {//已展开时选择分享目标
        		Bundle bundle = new Bundle();
        		Intent intent = new Intent(activity, NoteShareRangeFragment.class);
				// The picker receives the current selection; its answer arrives in
				// onActivityResult with REQUEST_SELECT_SHARE_TARGET.
				intent.putParcelableArrayListExtra("selectedGroupItems", (ArrayList<Group>) selectedGroups);
	    		intent.putParcelableArrayListExtra("selectPersonGroups", (ArrayList<PersonGroup>) selectedPersonGroups);
        		intent.putExtras(bundle);
	    		ActivityLauncher.startContainerActivityForResult(activity, intent, REQUEST_SELECT_SHARE_TARGET);
        	}else{//展开已选
        		shownItems.clear();
        		if(selectedPersonGroups != null && !selectedPersonGroups.isEmpty()){
        			shownItems.addAll(selectedPersonGroups);
        		}
        		if(selectedGroups != null && !selectedGroups.isEmpty()){
        			shownItems.addAll(selectedGroups);
        		}
        		editAdapter.notifyDataSetChanged();
        		arrowView.setImageResource(com.elnoren.reserveseat.R.drawable.ic_group_info_right_arrow);
        		expanded = !expanded; 
        	}
        	updateSaveButton();
        }
        // Runs after every click, including back and save.
        clearAllFocus();
    }
    
    private void clearAllFocus() {
		statusGroup.clearFocus();
		personalLayout.clearFocus();
		publicLayout.clearFocus();
		shareLayout.clearFocus();
		shareToFriendLayout.clearFocus();
	}

    
	/**
	 * Saves locally and starts a sync only if name, state or share targets changed. With entry
	 * mode TYPE_6 and a sync started, the screen stays open with progress shown until the sync
	 * result closes it; otherwise it closes at once.
	 */
	private void saveNote() {
		// Rebuilt first, because the comparisons below read friendsGroupIds, circleGroupIds and
		// introduce.
		collectSelectedIds();
        String name = nameEdit.getText().toString().trim();
        int state = 0;
        int radioId = statusGroup.getCheckedRadioButtonId();
        if(radioId == R.id.rb_public_note){//公开
        	state = 3;
        }else if(radioId == R.id.rb_share_note){//共享
        	state = 2;
        }else if(radioId == R.id.rb_shareToFriend_note){//共享给好友
        	state = 1;
        }else{//默认
        	state = 0;
        }
        if (StringUtils2.isEmpty(name)) {
            ToastUtils.show(activity, getString(R.string.note_noteisnotempty));
        } else {
        	boolean noteBookChanged = false;
        	// A new name clashes with a same-named notebook under the same parent cid (null when
        	// there is no parent) unless that one's edit status is 2 or 4.
        	if(!name.equals(noteBook.getName())){//开始名称判断
        		String parentCid = null;
    			if(parentNoteBook!=null) parentCid = parentNoteBook.getCid();
    			NoteBook localNoteBook = noteManager.getNoteBookByName(parentCid, name);
    			if(localNoteBook != null
    					&& localNoteBook.getEditStatus() != 2
    					&&localNoteBook.getEditStatus() != 4) {
    				ToastUtils.show(activity, getString(R.string.note_noteisnotmore));
    				return;
    			}else{
    				// A new notebook's name always differs from its initial empty name, so a new
    				// child always gets its parent cid set here.
    				noteBook.setPcid(parentCid);
    				noteBook.setName(name);
    				noteBookChanged = true;
    			}
        	}
        	// Only a top-level notebook records its own state and targets. The
        	// shared-without-target check comes after the fields are set, so a rejected save still
        	// leaves them changed on this notebook object, though nothing is written.
        	if(parentNoteBook==null){//无父级的自己判断
        		if(noteBook.getOpenedState()!=state){
        			noteBook.setOpenedState(state);
        			noteBookChanged = true;
        		}
        		
        		if(!TextUtils.equals(friendsGroupIds, noteBook.getFriendsGroupIds())){
        			noteBook.setFriendsGroupIds(friendsGroupIds);
        			noteBook.setIntroduce(introduce);
        			noteBookChanged = true;
    			}
        		if(!TextUtils.equals(circleGroupIds, noteBook.getCircleGroupIds())){
        			noteBook.setCircleGroupIds(circleGroupIds);
        			noteBook.setIntroduce(introduce);
        			noteBookChanged = true;
    			}
    			// For example, state 2 with both id strings empty returns here before anything is
    			// stored or synced.
    			if(TextUtils.isEmpty(friendsGroupIds)&&TextUtils.isEmpty(circleGroupIds)&&state == 2){
    				ToastUtils.show(activity, "请选择共享小组");
    				return;
    			}
        		noteBook.setLevel(1);	
        	}else{//有父级的继承
        		// A new child copies state, targets and introduce from its parent and sits one
        		// level below it; an edited child keeps its own values.
        		if(!editingExisting){
        			noteBook.setOpenedState(parentNoteBook.getOpenedState());
        			noteBook.setFriendsGroupIds(parentNoteBook.getFriendsGroupIds());
        			noteBook.setCircleGroupIds(parentNoteBook.getCircleGroupIds());
        			noteBook.setIntroduce(parentNoteBook.getIntroduce());
        			noteBook.setLevel(parentNoteBook.getLevel()+1);
        		}
        	}
        	// When the name, state and targets are all unchanged, nothing is written or synced.
        	if(noteBookChanged) {//如果数据变化了，就提交	
				noteManager.saveOrUpdateNoteBook(noteBook);
				requestId = UUID.randomUUID().toString();
				NoteCacheManager.getInstance(getActivity()).syncNoteBook(noteBook.getCid(), new NoteSaveTask2(this));	
        	}
        	if (this.entryMode == FromConstants.TYPE_6 && noteBookChanged) {
				progressView.setVisibility(View.VISIBLE);
			}
        	// Set in both outcomes, so the caller receives RESULT_OK even while a sync is still
        	// running.
        	getActivity().setResult(Activity.RESULT_OK);
        	if (this.entryMode != FromConstants.TYPE_6 || !noteBookChanged) {
				getActivity().finish();
			}
        }
	}
	
    public void hideKeyboard(){
        inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
	}
    
	/**
	 * Handles only share-target results. isFromGroup tells which list the picker returned; only
	 * that list is replaced, and a missing extra leaves it unchanged. shownItems is then rebuilt
	 * from both lists, person groups first. Results with other request codes are ignored, and
	 * super runs only for a cancelled or empty share-target result.
	 */
	@SuppressWarnings("unchecked")
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(requestCode == REQUEST_SELECT_SHARE_TARGET){
    		if(resultCode==Activity.RESULT_OK&&data!=null){
    			boolean isFromGroup = data.getBooleanExtra("isFromGroup", false);
    			if(!isFromGroup){
    				 ArrayList<PersonGroup> tempSelectedGroups = data.getParcelableArrayListExtra("selectPersonGroups");
    				 if(tempSelectedGroups!=null){
    					 selectedPersonGroups.clear();
    					 selectedPersonGroups.addAll(tempSelectedGroups);
    				 }
    				 shownItems.clear();

    				 if(selectedPersonGroups != null && !selectedPersonGroups.isEmpty()){
    					 shownItems.addAll(selectedPersonGroups);
    				 }
    				 if(selectedGroups!=null&&!selectedGroups.isEmpty()){
    					 shownItems.addAll(selectedGroups);
    				 }
    				 editAdapter.notifyDataSetChanged();
    	    		}else{
    	    			ArrayList<Group> tempSelectedGroups = data.getParcelableArrayListExtra("selectedGroupItems");
    	    			if(tempSelectedGroups!=null){
    	    				selectedGroups.clear();
    	    				selectedGroups.addAll(tempSelectedGroups);
    	    			}
    	    			shownItems.clear();
    	        		if(selectedPersonGroups != null && !selectedPersonGroups.isEmpty()){
    	        			 shownItems.addAll(selectedPersonGroups);
    	        		}
    	        		if(selectedGroups!=null&&!selectedGroups.isEmpty()){
    	        			shownItems.addAll(selectedGroups);
    	        		}
    	        		editAdapter.notifyDataSetChanged();
    	    				
    	    		}
    			 
    			updateSaveButton();
    		}else{
    			super.onActivityResult(requestCode, resultCode, data);
    		}
    	}
    }


	/**
	 * Builds friendsGroupIds from the person group ids, circleGroupIds from the circle group ids,
	 * and introduce from all names, person groups first. Null entries are skipped and the trailing
	 * comma is cut; for example, ids 3 and 7 give "3,7", and no ids give "".
	 */
	private void collectSelectedIds() {
		StringBuilder sbFriends = new StringBuilder();
    	StringBuilder sbText = new StringBuilder();
    	for(PersonGroup psnItem : selectedPersonGroups){
    		if(psnItem != null){
    			sbFriends.append(""+psnItem.getId()).append(",");
    			sbText.append(psnItem.getName()).append(",");
    		}
    	}
    	if(sbFriends.length() > 0){
    		friendsGroupIds = sbFriends.substring(0, sbFriends.length()-1);
    	}else{
    		friendsGroupIds = "";
    	}
    	
    	// The id builder is reused for circle groups, while sbText keeps collecting names across
    	// both loops.
    	sbFriends.setLength(0);
    	for(Group psnItem : selectedGroups){
    		if(psnItem != null){
    			sbFriends.append(""+psnItem.getId()).append(",");
    			sbText.append(psnItem.getName()).append(",");
    		}
    	}
    	if(sbFriends.length() > 0){
    		circleGroupIds = sbFriends.substring(0, sbFriends.length()-1);
    	}else{
    		circleGroupIds = "";
    	}
    	if(sbText.length()>0){
    		introduce = sbText.substring(0, sbText.length()-1);
    	}else{
    		introduce = "";
    	}
		
	}
	
	/**
	 * Shows a yes/no dialog; only the positive button removes the item, through
	 * DeleteConfirmListener2.
	 */
	public void confirmDelete(final Object itemShow){
		new CustomerDialog(activity)
		.setMessage("确定要删除吗？")
		.setNegativeButton("取消", new CancelDialogListener(this))
		.setPositiveButton("确定", new DeleteConfirmListener2(this, itemShow))
		.show();
	}
	
	
}
