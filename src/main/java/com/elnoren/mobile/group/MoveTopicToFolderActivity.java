/*
 * Shows a folder picker for moving one topic. The folder list, the topic, the group and a folder
 * are read from the launching intent's extras and shown under a fixed root-directory header row. A
 * pick goes to moveTopicToFolder, which rejects the topic's current folder, builds the request URL
 * and starts loader 0. On success FolderLoaderCallbacks returns the topic, the folder list and a
 * refresh flag to the caller and finishes. The title's right button opens a folder-creation
 * screen, and a folder it returns is put at the front of the shared folders list that the adapter
 * draws from.
 */
package com.elnoren.mobile.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.group.branch.TopicManager;
import com.elnoren.mobile.group.ui.TopicCreateFolderActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;

public class MoveTopicToFolderActivity extends SwipeBackActivity implements
		View.OnClickListener {

	private static final int REQUEST_CREATE_FOLDER = 0;
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	private ListView listView;
	private static final int DEFAULT_LOADER_ID = 0;
	private LoaderManager loaderManager;
	private View loadingView;
	private UserInfo currentUser;
	
	private FolderAdapter folderAdapter;
	
	private UserInfo loginUser;
	private Group group;
	
	private TopicFolder moveFolder;
	private TopicFolder createdFolder;
	private Topic topic;
	private ArrayList<Topic> topicList = new ArrayList<Topic>();
	ArrayList<TopicFolder> folders;
	/**
	 * Set to 1 when folder creation is opened or the topic goes to the root, and to 0 when it goes
	 * to a real folder; sent back under "isNeedFush" on a successful move.
	 */
	private int refreshFlag=0;//刷新目录标志
	private int folderCreatedFlag=0;//是否建过目录
	
	private TopicUploadTask helper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movetopic2folder);		
		
		initViews();
		initContent();
		initListeners();
	}
	
	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.tvTitle);
		leftButton = (Button) findViewById(R.id.btnLeft);
		rightButton = (Button) findViewById(R.id.btnRight);
		listView = (ListView) findViewById(R.id.listview);
		loadingView = findViewById(R.id.viewLoading);
	}
	
	
	private void initContent()
	{
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("移动到");
		
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.note_create_folder);
		rightButton.setOnClickListener(this);
		
		loginUser = SessionManager.getInstance(this).getCurrentUser();
		
		// With no extras, folders stays null, so the adapter shows no rows and only the root
		// header is listed.
		Bundle bd = getIntent().getExtras();
		if (bd != null)
		{
			folders = bd.getParcelableArrayList("folder");
			
			topic = bd.getParcelable("topic");
			group = bd.getParcelable("group");
			moveFolder = bd.getParcelable("mfolder");		
		}
		
		View header = getLayoutInflater().inflate(R.layout.item_topicfolder_root, null);
		TextView title = (TextView) header.findViewById(R.id.root);
		title.setText("根目录");
		// The root header is a ListView row of its own, so folder rows reach item-click handlers
		// at their adapter position plus one.
		header.setOnClickListener(new MoveTopicButtonListener(this));
		// The header is added before setAdapter because older platform versions reject headers
		// added after an adapter is set.
		listView.addHeaderView(header);
	
		folderAdapter = new FolderAdapter();
		listView.setAdapter(folderAdapter);
		
		loaderManager = getSupportLoaderManager();
		currentUser = SessionManager.getInstance(this).getCurrentUser();

	}
	
	private void initListeners()
	{
		leftButton.setOnClickListener(this);
		listView.setOnItemClickListener(new FolderItemClickListener(this));
	}
	
	private class FolderAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// A missing "folder" extra leaves folders null, and this guard turns that into an
			// empty list instead of a crash.
			return folders == null ? 0 : folders.size();
		}

		@Override
		public Object getItem(int position)
		{
			return folders.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Recycled rows are reused as they are; only the name text is reset for each position.
			if (convertView == null)
			{
				convertView = View.inflate(MoveTopicToFolderActivity.this,
						R.layout.item_topicfolder_move, null);
			}
			TextView title = (TextView) convertView
					.findViewById(R.id.tv_name);
			title.setText(folders.get(position).getName());
			return convertView;
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.btnLeft)
		{
			onBackPressed();
		}
		// The two ids differ, so each click runs at most one branch.
		if (id == R.id.btnRight)
		{
			openCreateFolder(true);
		}
	}

	/**
	 * Bumps refreshFlag, then starts the creation screen. Its reply comes back to onActivityResult
	 * under REQUEST_CREATE_FOLDER.
	 */
	private void openCreateFolder(boolean isCreate)
	{
		refreshFlag=1;
		Intent intent = new Intent(this, TopicCreateFolderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isCreate", true);
		bundle.putParcelable("groupInfo", group);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CREATE_FOLDER);
	}

	
	
	/**
	 * The callbacks are raw-typed, so onLoadFinished casts the loaded object to TData before
	 * handling it.
	 */
	private class FolderLoaderCallbacks implements LoaderManager.LoaderCallbacks{

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleLoadResult(loader, (TData) data);
			
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			// args is the bundle from moveTopicToFolder, which holds the request under "url".
			return new DepDataLoader(MoveTopicToFolderActivity.this, args, String.class,false);
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
		public void handleLoadResult(Loader<TData<String>> loader,
				TData<String> data)
		{
			// The spinner is hidden on both success and failure. On failure the screen stays open
			// so the user can pick again.
			loadingView.setVisibility(View.GONE);
			// Only a result of 1 counts as success here. Any other value shows the error message
			// and returns nothing to the caller.
			if (data.getResult() == 1)
			{
				ToastUtils.showToast(MoveTopicToFolderActivity.this, data.getMsg());
				
				TopicManager.getInstance().notifyListenersLoaded();
				Intent intent = new Intent();
    			Bundle b = new Bundle();
    			
    			// Carries the flag as moveTopicToFolder last set it: 1 after a move to root, 0
    			// after a move into a folder.
    			b.putInt("isNeedFush", refreshFlag);
    			b.putParcelable("needFulsh", topic);
    			b.putParcelableArrayList("folderList", folders);
    			intent.putExtras(b);
				setResult(Activity.RESULT_OK, intent);

				finish();
			}
			else
			{
				ToastUtils.showToast(MoveTopicToFolderActivity.this, data.getErrorMsg());
			}
			
		}
		
		
	}
	
	/**
	 * Static bridge that lets the package's click-listener classes reach the private move method.
	 */
	static void moveTopicToFolder(MoveTopicToFolderActivity activity, TopicFolder folder) {
		activity.moveTopicToFolder(folder);
	}

	private void moveTopicToFolder(TopicFolder folder)
	{

		// A null folder means the root, whose id is 0. For example, a topic with folderId 0 that
		// is sent to root only gets the "already in this folder" toast, and no request is made.
		if(folder == null)
		{
			if (topic.getFolderId()==0)
			{
				ToastUtils.showToast(MoveTopicToFolderActivity.this, "已在该目录下");
				return;
			}
		}
		else
		{
			if(folder.getId() == topic.getFolderId())
			{
				ToastUtils.showToast(MoveTopicToFolderActivity.this, "已在该目录下");
				return;
			}
		}

		// initLoader reuses any live loader with the same id and its old result, so it is
		// destroyed first to force a new request with the new URL.
		loaderManager.destroyLoader(DEFAULT_LOADER_ID);
		Bundle bundle = new Bundle();
		loadingView.setVisibility(View.VISIBLE);
		String url;
		if(folder == null)
		{
			// The root is passed to the server as folder id "0".
			url = ApiUrls.addTopicToFolderUrl(loginUser.getId(), "" + topic.getId(), "0");
			refreshFlag=1;
        }
		else
		{
			refreshFlag=0;
			url = ApiUrls.addTopicToFolderUrl(loginUser.getId(), ""
                 + topic.getId(), ""+folder.getId());
		}

		bundle.putString("url", url);
		loaderManager.initLoader(DEFAULT_LOADER_ID, bundle,
				new FolderLoaderCallbacks());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_CREATE_FOLDER)
		{
			if (data != null)
			{
				
				Bundle b = data.getExtras();
				// Only folderType 1 is handled. Other types and a cancelled screen with no data
				// change nothing.
				int type = b.getInt("folderType");
				if (type == 1)
				{
					TopicFolder folder = b.getParcelable("topicFolder");
					if (folder != null)
					{
						// Requires group to have come in the extras with a numeric id; otherwise
						// parseInt throws NumberFormatException.
						folder.setCircleId(Integer.parseInt(group.getId()));
						createdFolder=folder;
						// Inserting at index 0 puts the new folder first, just under the root
						// header. This needs folders to be non-null, so it relies on the "folder"
						// extra.
						folders.add(0, folder);
						folderCreatedFlag = 1;
						folderAdapter.notifyDataSetChanged();
						TopicManager.getInstance().notifyListenersLoaded();
					}
				}
			}

		}
	}
    
    /**
     * Back always reports refresh 1 and the possibly grown folder list, but no topic, so the
     * caller refreshes even when nothing moved.
     */
    @Override
    public void onBackPressed() {
    	Intent intent = new Intent();    	
		Bundle b = new Bundle();
		b.putInt("isNeedFush", 1);
		b.putParcelableArrayList("folderList", folders);
		intent.putExtras(b);
		setResult(Activity.RESULT_OK, intent);
	    finish();
	}
}
