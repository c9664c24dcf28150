/*
 * Lists the topic folders of one group and lets the user create new ones. onCreate reads the group
 * and current user, builds the list, then starts a DataLoader for the folder URL. The DataLoader
 * calls back onCompleteInBackground, which parses the reply into a TopicList off the main thread.
 * onLoadFinished then fills the list, or shows the reload view on failure. A folder created in
 * TopicCreateFolderActivity comes back through onActivityResult; it is inserted at the top and a
 * TextHolder event is posted on EventBus.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.downloadspecial.ChapterItemDecoration;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.model.TextHolder;
import com.elnoren.mobile.group.branch.TopicList;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.ApiUrls;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupTopicSettingActivity extends SwipeBackActivity implements DataLoader.OnCompleteListener {

	private static final int requestCreateFolder = 0xaaaa;
	private static final int loaderIdFolders = 1;

	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	private View loadingView;
	private View reloadView;
	private TextView emptyView;
	private RecyclerView folderList;
	private TopicFolderAdapter folderAdapter;
	private ChapterItemDecoration dividerDecoration;

	private LoaderManager loaderManager;
	
	private Group group;
	private UserInfo user;
	private int columnWidth;

	private List<TopicFolder> folders = new ArrayList<TopicFolder>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grouptopic_settting);

		// readIntentArgs must run before loadFolders, because the folder URL is built from group,
		// user and columnWidth.
		readIntentArgs();
		initViews();
		bindListeners();

		loadFolders();
	}

	private void readIntentArgs() {
		loaderManager = getSupportLoaderManager();
		Bundle intentArgs = getIntent().getExtras();
		if (intentArgs != null) {
			group = intentArgs.getParcelable("group");
			if (group == null) {
				finish();
			} else {
				user = SessionManager.getInstance(this).getCurrentUser();
				// A third of the screen width after 36dp of margins. For example, if 36dp is 108px
				// on a 1080px-wide screen, the width is (1080 - 108) / 3 = 324.
				columnWidth = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 36.0F)) / 3;
			}
		}
	}

	private void bindListeners() {
		// A new ClickListener is created for each view, but all three share the same id-based
		// dispatch.
		leftButton.setOnClickListener(new ClickListener());
		rightButton.setOnClickListener(new ClickListener());
		reloadView.setOnClickListener(new ClickListener());
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == com.gartetor.core.R.id.btnLeft) {
				finish();
			} else if (id == com.gartetor.core.R.id.btnRight) {
				openCreateFolder();
			} else if (id == R.id.viewReload) {
				loadFolders();
			}

		}
	}

	private void initViews() {
		leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
		rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
		titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setText("话题管理");

		folderList = (RecyclerView) findViewById(R.id.rvTopicFolder);
		folderList.setLayoutManager(new LinearLayoutManager(this));
		dividerDecoration = new ChapterItemDecoration();
		dividerDecoration.setDividerColor(getResources().getColor(com.gartetor.core.R.color.gray_color));
		dividerDecoration.setDividerHeight(1);
		folderAdapter = new TopicFolderAdapter(this, folders);
		folderList.addItemDecoration(dividerDecoration);
		folderList.setAdapter(folderAdapter);

		rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.note_create_folder, 0, 0, 0);
		rightButton.setVisibility(View.VISIBLE);

		loadingView = findViewById(R.id.viewLoading2);
		reloadView = findViewById(R.id.viewReload);
		emptyView = (TextView) findViewById(com.gartetor.bookstore.R.id.tvShowNoting);
	}

	public void loadFolders() {
		reloadView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);

		// Destroying first makes initLoader start a new request on reload, instead of handing back
		// the finished loader kept under the same id.
		loaderManager.destroyLoader(loaderIdFolders);
		String url = ApiUrls.topicListUrl(Integer.parseInt(group.getId()),
				user.getId(), "", columnWidth, 0, 1, 1, "0");
		Bundle args = new Bundle();
		args.putString("apiUrl", url);
		loaderManager.initLoader(loaderIdFolders, args, new FolderLoaderCallbacks());
	}

	@Override
	public void onCompleteInBackground(int id, Result data) {
		if (id == loaderIdFolders) {
			// Runs on the loader's worker thread, so the parsing work stays off the UI.
			// onFoldersLoaded then casts data.getData() to TopicList.
			DataParser.parseObject(this, data, TopicList.class);
		}
	}

	class FolderLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			DataLoader loader = new DataLoader(GroupTopicSettingActivity.this, args);
			loader.setOnCompleteListener(GroupTopicSettingActivity.this);
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result data) {
			onLoadResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
		}

		public void onLoadResult(Loader<Result> loader, Result data) {
			int loaderId = loader.getId();
			loadingView.setVisibility(View.GONE);
			// The loader is dropped after each result so the next loadFolders call really
			// refetches.
			loaderManager.destroyLoader(loaderId);

			switch (loaderId) {
			case loaderIdFolders:
				onFoldersLoaded(loaderId, data);
				break;
			}
		}
	}

	private void onFoldersLoaded(int loaderId, Result data) {
		// Status 1 means success. A null folder list keeps whatever was shown before, while an
		// empty list clears it. On failure, the server message is shown and the reload view lets
		// the user retry.
		if (data.getStatus() == 1) {
			TopicList topicList = (TopicList) data.getData();
			List<TopicFolder> fetchedFolders = topicList.getFolder_list();
			if (fetchedFolders != null) {
				folders.clear();
				folders.addAll(fetchedFolders);
				folderAdapter.notifyDataSetChanged();
			}
			updateEmptyView();
		} else {
			ToastUtils.showMessage(this, data.getMessage());
			reloadView.setVisibility(View.VISIBLE);
		}
	}

	private void updateEmptyView() {
		if (folders.isEmpty()) {
			String tip = "亲，请先创建文件夹";
			String linkText = "创建文件夹";
			// Locates the link text inside the tip, here characters 4 to 9, so only the words
			// "创建文件夹" are clickable. LinkMovementMethod is what makes the span respond to taps.
			int from = tip.indexOf(linkText);
			SpannableString styleTip = new SpannableString(tip);
			styleTip.setSpan(new LinkClickableSpan2(this),
				from, from + linkText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			emptyView.setText(styleTip);
			emptyView.setMovementMethod(LinkMovementMethod.getInstance());
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	public void openCreateFolder() {
		Intent intent = new Intent(this, TopicCreateFolderActivity.class);
		Bundle args = new Bundle();
		args.putBoolean("isCreate", true);
		// Besides the group, the editor receives flags marking this as a new, non-resource folder.
		args.putInt("from", 0xef21);
		args.putParcelable("groupInfo", group);
		args.putBoolean("isResFolder", false);
		intent.putExtras(args);
		startActivityForResult(intent, requestCreateFolder);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestCreateFolder) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				TopicFolder newFolder = data.getParcelableExtra("topicFolder");
				if (newFolder != null) {
					// Inserted at index 0 so the new folder appears at the top without a reload.
					// The empty view is then re-evaluated because the list is no longer empty.
					folders.add(0, newFolder);
					folderAdapter.notifyDataSetChanged();
					EventBus.getDefault().post(new TextHolder());
					updateEmptyView();
				}
			}
		}
	}
}
