/*
 * Lists the messages that mention the current user, fetched 20 at a time through a support-library
 * loader and appended to one list shown by AtMeAdapter. loadData derives the next page from how
 * many items are already held and starts the loader. The loader callback appends the results,
 * clears AtMeManager's count and sets the footer's load-more state. openItem reports an unread
 * item and then opens the topic, note or notice that the item refers to.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.AtMe;
import com.elnoren.mobile.group.AtMeAdapter;
import com.elnoren.mobile.group.AtMeManager;
import com.elnoren.mobile.group.User4AtMe;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.ui.ShowNoteActivity;
import com.elnoren.mobile.notify.ui.NoticeBodyActivity;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataListLoader;
import com.gartetor.to.TDataList;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AtMeActivity extends SwipeBackBaseActivity {
	private static final int LOADER_ID = 0x01;
	private static final int PAGE_SIZE = 20;
	private Button backButton;
	private TextView titleView;
	private ListView listView;
	private View loadingView;
	private View reloadView;
	AtMeAdapter adapter;
	TopicListFooter2 footer;
	/**
	 * Server-reported total, compared with the list size to decide whether more pages remain.
	 */
	private int totalCount;
	/**
	 * Captured once in onCreate and used by openItem for the read report.
	 */
	private UserInfo currentUser;

	private List<AtMe> atMeList = new ArrayList<AtMe>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_at_me);
		currentUser = SessionManager.getInstance(this).getCurrentUser();
		initViews();
		loadData();
	}

	private void initViews() {
		backButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
		backButton.setOnClickListener(new BackClickListener(this));
		titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setText("@我的");
		listView = (ListView) findViewById(R.id.lvAtMe);
		footer = new TopicListFooter2(this);
		footer.setPublishHint("没有更多内容了");
		listView.addFooterView(footer);
		adapter = new AtMeAdapter(this, atMeList);		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AtMeItemClickListener(this));
		footer.setTopicListFooterListener(new AtMeRefreshCallback(this));
		
		listView.setOnScrollListener(new AtMeScrollListener(this));
		loadingView = findViewById(R.id.viewLoading);
    	reloadView = findViewById(R.id.viewReload);
    	reloadView.setOnClickListener(new AtMeRefreshClickListener(this));
	}

	final void loadData() {
		reloadView.setVisibility(View.GONE);
		// Pages are 1-based and derived from the items held: 40 items gives page 3, and 25 items
		// gives page 2 because integer division drops the partial page.
		int currentpage = atMeList.size() / PAGE_SIZE + 1;
        // The full-screen loading view is shown only for the first page.
        if(currentpage == 1) {
        	loadingView.setVisibility(View.VISIBLE);
        }
        String urlAtMeList = ApiUrls.getAtMeListUrl(SessionManager.getInstance(this).getCurrentUser()
            .getId(), 5, "", DisplayUtils.dp2px(this, 64f), currentpage, PAGE_SIZE);
        
        Bundle args = new Bundle();
        args.putString("url", urlAtMeList);
        // initLoader ignores new args while a loader with this id exists. handleResult destroys
        // the loader after every result, so each call here starts a new request with the current
        // page URL.
        getSupportLoaderManager().initLoader(LOADER_ID, args,
            new AtMeLoaderCallbacks());
	}
	
	void openItem(AtMe atMe){
        // An unread item is reported through ResultPoller before navigating; AtMeReadCallback is
        // given this item.
        if(atMe.getIsRead() == 0){
        	ResultPoller resultPoller = new ResultPoller();
		    resultPoller.setListener(new AtMeReadCallback(this, atMe));
		    resultPoller.requestStatus(currentUser.getId(), atMe.getMsgId());
        }
		int atType = atMe.getAtType();
		// A type of 0 is handled as type 1.
		if(atType == 0){
			atType = 1;
		}
		
		// Each type opens its screen only when its matching object is present; types other than 1,
		// 2 and 3 open nothing.
		if (atType == 1) {
			if(atMe.getCircle() != null){
                Intent intent = new Intent(this, TopicBodyActivity.class);
        		Bundle bundle = new Bundle();
				bundle.putInt("from", 3);
				bundle.putInt("position", atMe.getReplyCurNum());
				bundle.putString("groupId",atMe.getCircle().getId() + "");
				bundle.putInt("topicId", atMe.getTopic_id());
				bundle.putInt("replyId", atMe.getId());
				bundle.putBoolean("showFrom", true);
				intent.putExtra("args", bundle);
				startActivity(intent);
            }
		}else if(atType == 2){
			if(atMe.getNote() != null){
				Intent intent = new Intent(this, ShowNoteActivity.class);
				intent.putExtra("uId", SessionManager.getInstance(this).getCurrentUser().getId());
				intent.putExtra("noteId", atMe.getNoteCid());
				startActivity(intent);
            }
		} else if (atType == 3) {
			if (atMe.getNotice() != null) {
				Intent intent = new Intent(this, NoticeBodyActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("noticeId", atMe.getNoticeId());
                startActivity(intent);
			}
		}
	}
	
	private final class AtMeLoaderCallbacks implements LoaderManager.LoaderCallbacks<TDataList<AtMe>> {

		@Override
		public Loader<TDataList<AtMe>> onCreateLoader(int id, Bundle args) {
			// Only LOADER_ID is served; any other id gets null.
			if (id == LOADER_ID) {
                return new DataListLoader<AtMe>(AtMeActivity.this, args, AtMe.class, false);
            }
            return null;
		} 

		@Override
		public void onLoadFinished(Loader<TDataList<AtMe>> loader,
				TDataList<AtMe> dataList) {
			handleResult(loader, dataList);
		}
		
		public void handleResult(Loader<TDataList<AtMe>> loader,
				TDataList<AtMe> dataList) {
			getSupportLoaderManager().destroyLoader(LOADER_ID);
			loadingView.setVisibility(View.GONE);
			footer.resetFooter();
			if(dataList.getResult() == 1){
				// A successful load clears the count kept by AtMeManager.
				AtMeManager.getInstance().setAtMeCount(0);
				totalCount = dataList.getData().getAllCount();
				for(AtMe atMe : dataList.getData().getList()){
					if(atMe.getUsers() != null){
						// Prefixes each mentioned user's name with "@" before the items reach the
						// adapter, e.g. "name" becomes "@name".
						for(User4AtMe user : atMe.getUsers()){
							user.setName("@"+user.getName());
						}
					}
				}
				atMeList.addAll(dataList.getData().getList());
				adapter.notifyDataSetChanged();
				// Footer state: everything loaded and empty gives (false, false), everything
				// loaded with items gives (false, true), and more remaining gives (true, false).
				// With 45 in total and 40 held, more remains.
				if(atMeList.size() >= totalCount){
                	if(atMeList.isEmpty()){
                		footer.setLoadMoreState(false, false);
                	} else {
                		footer.setLoadMoreState(false, true);
                	}
        		} else {
        			footer.setLoadMoreState(true, false);
        		}
			} else {
				// On failure, the server message or the default "加载失败" is shown in a toast. The
				// reload view appears only when nothing has loaded yet, so earlier pages stay
				// visible.
				String errorMessage = dataList.getErrorMsg();
				if (StringUtils3.isEmpty(errorMessage)) {
	                errorMessage = "加载失败";
	            }
	            ToastUtils.showToast(AtMeActivity.this, errorMessage); 
	            if(atMeList.isEmpty()){
	            	reloadView.setVisibility(View.VISIBLE);
	            }
			}
		}

		@Override
		public void onLoaderReset(Loader<TDataList<AtMe>> loader) {
			
		}
		
	}

}
