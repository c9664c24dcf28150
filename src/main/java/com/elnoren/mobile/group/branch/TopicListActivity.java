/*
 * Screen that opens a group's topics. It reads the group from the intent extras and shows a
 * resource topic list at once. A reload fetches the group through a DataLoader, then builds either
 * a resource list or a plain topic list according to the group's recommendations and member
 * rights, and posts the switch. Activity results go to both lists first, and a group edit then
 * brings the resource list forward.
 */
package com.elnoren.mobile.group.branch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.GroupTopicListFragment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.ToastUtils;

import java.lang.ref.WeakReference;

/** 进入圈子时决定显示哪种样式的话题列表 */
public class TopicListActivity extends SwipeBackActivity {
	/**
	 * Request code matched in onActivityResult to apply a returned group edit.
	 */
	public static final int REQUEST_CODE_GROUP_EDIT = 64172;
    /**
     * Id of the only loader here; onCreateLoader builds a loader only for this id.
     */
    private static final int TOPIC_LOADER_ID = 39152;
    private String validateMsgId;
	private View reloadView;
	private String groupId;
	private String bbsId;
	private String groupName;
	private View progressBar;
	
	/**
	 * Passed in through the extras or loaded; when present, its id, bbs id and name override the
	 * separate extras.
	 */
	Group group;	
	GroupTopicListFragment groupTopicFragment;
	ResourceTopicListFragment resourceFragment;
	static final String TOPIC_LIST_FRAGMENT_TAG = "TopicListFragment";
	static final String RESOURCE_TOPIC_FRAGMENT_TAG = "ResourceTopicListFragment";

	private TopicHandler handler = new TopicHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list2);
		
		// Extras may be absent; the ids then stay null and the fragment gets a null bundle.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			group = (Group) bundle.getParcelable("group");
			groupId = bundle.getString("groupId");
			bbsId = bundle.getString("bbsId");
			groupName = bundle.getString("name");
			validateMsgId = bundle.getString("validateMsgId");
		}
		
		// A parcelled Group wins over the separate strings, so the ids match the group object
		// whenever one is given.
		if (group != null) {
			groupId = group.getId();
			bbsId = group.getBbsid();
			groupName = group.getName();
		}
		
		findViewById(com.gartetor.core.R.id.btnLeft).setOnClickListener(new BackClickListener(this));
		((TextView) findViewById(io.vov.vitamio.R.id.tvTitle)).setText(group != null ? group.getName() : groupName);
		progressBar = findViewById(io.vov.vitamio.R.id.pbWait);
		reloadView = findViewById(com.gartetor.core.R.id.reload);
		reloadView.setVisibility(View.GONE);
				
		// The resource topic list is shown from creation, built from the raw extras.
		resourceFragment = ResourceTopicListFragment.newInstance(bundle);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment, resourceFragment).commit();
	}
	
	/**
	 * Starts a fresh group load from a URL built from groupId, bbsId and the current user's id.
	 */
	final void reloadTopics() {
		Bundle args = new Bundle();
		String accountId = SessionManager.getInstance(this).getCurrentUser().getId();
		String url = ApiUrls.getCircleUrl(groupId, bbsId, accountId, 256);
		args.putString("apiUrl", url);
		
		// The old loader is destroyed first so that initLoader builds a new one instead of handing
		// back the earlier result.
		getSupportLoaderManager().destroyLoader(TOPIC_LOADER_ID);
		progressBar.setVisibility(View.VISIBLE);
		reloadView.setVisibility(View.GONE);
		// The retry listener is removed until the next failure sets it again.
		reloadView.setOnClickListener(null);
		getSupportLoaderManager().initLoader(TOPIC_LOADER_ID, args, new TopicLoaderCallbacks());
	}
	
	private void handleResult(Result result) {
		// Status 1 is success; any other status shows the server message and offers a retry.
		if (result.getStatus() == 1) {
			group = (Group) result.getData();
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// The loaded group and validateMsgId go into the bundle that the new fragment is
				// built from.
				bundle.putParcelable("group", group);
				bundle.putString("validateMsgId", validateMsgId);
			}
						
			boolean canAdd = canAddMember(group);
			
			// The resource list is chosen when the group has recommendations or the user may add
			// members, otherwise the plain topic list; for example, hasRecs 0 with addMem 1 still
			// picks the resource list.
			if (group.getHasRecs() > 0 || canAdd) {
				resourceFragment = ResourceTopicListFragment.newInstance(bundle);
			} else {
				groupTopicFragment = GroupTopicListFragment.newInstance(bundle);
			}
			
			// Posted rather than done inline, so the switch runs on a later pass of the message
			// loop, after this loader callback returns.
			handler.post(new FragmentSwitchRunnable(this, canAdd));
		} else {
			ToastUtils.showMessage(this, result.getMessage());
			reloadView.setVisibility(View.VISIBLE);
			reloadView.setOnClickListener(new RetryClickListener2(this));
		}
	}

	/**
	 * True only when the group and its auth are present and addMem equals 1.
	 */
	private boolean canAddMember(Group group) {
		return group != null && group.getGroupAuth() != null 
				&& group.getGroupAuth().getAddMem() == 1;
	}
	
	private final class TopicLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			DataLoader loader = null;
			switch (id) {
			case TOPIC_LOADER_ID:
				loader = new DataLoader(TopicListActivity.this, args);
				loader.setOnCompleteListener(loadCompleteListener);
				break;
				
			// Any other id yields a null loader.
			default:
				break;
			}
			
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result data) {
			deliverResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
		}
		
		/**
		 * Destroys the loader before handling, so each result is handled once and a later reload
		 * starts from a new loader.
		 */
		public void deliverResult(Loader<Result> loader, Result data) {
			int id = loader.getId();
			getSupportLoaderManager().destroyLoader(id);
			
			switch (id) {
			case TOPIC_LOADER_ID:
				handleResult(data);
				break;
				
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Holds the activity only through a WeakReference; handleMessage adds nothing, so this handler
	 * only runs posted runnables on the thread that created it.
	 */
	private static class TopicHandler extends Handler {
		WeakReference<TopicListActivity> activityRef;
		
		private TopicHandler(TopicListActivity activity) {
			activityRef = new WeakReference<TopicListActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
		
	}
	
	/**
	 * Completion listener attached to every DataLoader that onCreateLoader builds.
	 */
	private DataLoader.OnCompleteListener loadCompleteListener = new GroupLoadCompleteListener(this);

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The lists start their screens through this activity, so their results come here.
		if (groupTopicFragment != null) {
			groupTopicFragment.onActivityResult(requestCode, resultCode, data);
		}
		if (resourceFragment != null) {
			resourceFragment.onActivityResult(requestCode, resultCode, data);
		}
		
		// Only an OK group-edit result that carries a Group goes on from here; every other result
		// is only forwarded to the lists.
		if (requestCode == REQUEST_CODE_GROUP_EDIT && resultCode == RESULT_OK && data != null) {
			Group g = data.getParcelableExtra("group");
			if (g == null) {
				return;
			}
			// Only hasRecs and topicIndex are taken from the edited group.
			if (group != null) {
				group.setHasRecs(g.getHasRecs());
				group.setTopicIndex(g.getTopicIndex());
			}
			
			// Without a resource list, one is built from the extras and replaces the current
			// fragment; otherwise the plain list is hidden, the resource list is shown, and its
			// group detail is reloaded.
			if (resourceFragment == null) {
				Bundle bundle = getIntent().getExtras();
				resourceFragment = ResourceTopicListFragment.newInstance(bundle);
				getSupportFragmentManager().beginTransaction()
		        .replace(R.id.fragment, resourceFragment, RESOURCE_TOPIC_FRAGMENT_TAG)
		        .commit();
			} else {
				if (groupTopicFragment != null) {
					getSupportFragmentManager().beginTransaction().hide(groupTopicFragment).commit();
				}
				
				getSupportFragmentManager().beginTransaction().show(resourceFragment).commit();
				resourceFragment.loadGroupDetail();
			}
		}
	}
	
}
