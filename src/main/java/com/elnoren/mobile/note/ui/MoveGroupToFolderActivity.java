/*
 * Lets the user choose a folder, or the root, to move a group into. It lists the folders passed in
 * the extras under a "根目录" header row, and the right button opens CreateFolderActivity to add a
 * folder. loadFolderTopics sends the move request through a DepDataLoader, using the folder's id
 * or 0 for the root. When the server reports result 1, the activity finishes with RESULT_OK and
 * returns the group. Any other result shows the server's error message.
 */
package com.elnoren.mobile.note.ui;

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

import com.android.common.BaseActivity;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicUploadTask;
import com.elnoren.mobile.group.widget.GroupFolder;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.ui.CreateFolderActivity;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;

//选择文件夹
public class MoveGroupToFolderActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	/**
	 * Request code for CreateFolderActivity; the created folder comes back as the "groupFolder"
	 * extra.
	 */
	private static final int REQUEST_CREATE_FOLDER = 0;

	private ListView listView;
	ArrayList<GroupFolder> folders;
	private Group group;
	private UserInfo loginUser;
	private FolderAdapter folderAdapter;

	private UserInfo currentUser;

	private LoaderManager loaderManager;
	private TopicUploadTask memberHelper;
	/**
	 * The only loader id this screen uses, so each request replaces the last one.
	 */
	private static final int LOADER_FOLDER = 0;

	private int selectedPosition = 0;

	private Topic topic;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// initData must run after initViews, because it configures the views that method finds.
		// bindListeners comes last.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movetopic2folder);
		initViews();
		initData();
		bindListeners();
	}

	private void initViews() {
		titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
		rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
		listView = (ListView) findViewById(R.id.listview);

	}

	private void initData() {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("移动到");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.note_create_folder);
		rightButton.setOnClickListener(this);
		currentUser = SessionManager.getInstance(this).getCurrentUser();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The folder list and the group both come from the extras ("folder" and "group"). The
			// adapter reads this same list object later.
			folders = extras.getParcelableArrayList("folder");
			group = (Group) extras.getParcelable("group");
		}
		TextView root = null;
		// The root row is a list header, so it takes position 0 and the folders start at position
		// 1 in the list's item positions. It gets its own click listener instead of relying on the
		// item listener.
		View v=getLayoutInflater().inflate(R.layout.item_topicfolder_root, null);
		root = (TextView) v.findViewById(R.id.root);
		root.setText("根目录");
		v.setOnClickListener(new FolderAddClickListener(this));	
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		listView.addHeaderView(v);
		
		folderAdapter = new FolderAdapter();
		listView.setAdapter(folderAdapter);
		loaderManager = getSupportLoaderManager();
		// currentUser and loginUser are both read from the same session call.
		loginUser = SessionManager.getInstance(this).getCurrentUser();
	}

	private void bindListeners() {
		leftButton.setOnClickListener(this);
		listView.setOnItemClickListener(new FolderItemClickListener(this));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case com.gartetor.core.R.id.btnLeft:
			finish();
			break;
		case com.gartetor.core.R.id.btnRight:
			openCreateFolder(true);
			break;
		default:
			break;
		}
	}

	/**
	 * The flag sent to CreateFolderActivity is always true; the new folder arrives in
	 * onActivityResult.
	 */
	private void openCreateFolder(boolean IsFromGroup) {
		Intent intent = new Intent(this, CreateFolderActivity.class);
		intent.putExtra("isFromGroup", true);
		startActivityForResult(intent, REQUEST_CREATE_FOLDER);
	}

	/**
	 * The old loader is destroyed first. Otherwise initLoader would reuse an existing loader with
	 * the same id and ignore the new URL. A null folder sends folder id 0L. The group id is turned
	 * into a string before it is added to the URL.
	 */
	final void loadFolderTopics(GroupFolder folder) {
		loaderManager.destroyLoader(LOADER_FOLDER);
		Bundle bundle = new Bundle();
		bundle.putString(
				"url",
				folder == null ? ApiUrls.addCircleToFolderByIdUrl(
						currentUser.getId(), group.getId() + "", 0L) : ApiUrls
						.addCircleToFolderByIdUrl(currentUser.getId(),
								group.getId() + "", folder.getId()));

		loaderManager.initLoader(LOADER_FOLDER, bundle,
				new FolderLoaderCallbacks());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CREATE_FOLDER: {
			// The result code is not checked: any non-null result appends the returned folder and
			// refreshes the list.
			if (data != null) {
				GroupFolder folder = (GroupFolder) data.getParcelableExtra("groupFolder");
				folders.add(folder);
				folderAdapter.notifyDataSetChanged();
			}
		}
			break;

		default:
			break;
		}
	}

	private class FolderLoaderCallbacks implements
			LoaderManager.LoaderCallbacks<TData<String>> {

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			// The loader reads the "url" entry of args and parses the response as a String.
			return new DepDataLoader<String>(MoveGroupToFolderActivity.this,
					args, String.class, false);
		}

		@Override
		public void onLoadFinished(Loader<TData<String>> loader,
				TData<String> data) {
			handleResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<TData<String>> loader) {

		}

		/**
		 * Result 1 counts as success. The caller then gets RESULT_OK with the group under "group";
		 * anything else keeps the screen open and shows the error message.
		 */
		public void handleResult(Loader<TData<String>> loader,
				TData<String> data) {
			if (data.getResult() == 1) {
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putParcelable("group", group);
				intent.putExtras(mBundle);
				MoveGroupToFolderActivity.this.setResult(RESULT_OK,intent);
				MoveGroupToFolderActivity.this.finish();
			} else {
				ToastUtils.show(MoveGroupToFolderActivity.this, data.getErrorMsg());
			}
		}

	}

	/**
	 * Reads the activity's folders list on each call, so appending to that list and then calling
	 * notifyDataSetChanged is enough to show a new folder.
	 */
	private class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			return folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are just positions, which do not include the header row.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and only its name text is reset.
			if (convertView == null) {
				convertView = View.inflate(MoveGroupToFolderActivity.this, R.layout.item_topicfolder_move, null);
			}
			TextView textView = (TextView) convertView.findViewById(com.elnoren.email.R.id.tv_name);
			textView.setText(folders.get(position).getName());
			return convertView;
		}
	}
}
