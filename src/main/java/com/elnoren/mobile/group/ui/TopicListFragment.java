/*
 * Lists one user's topics in a paged ListView fed by support-library loaders; the list is the
 * user's own, another user's, or search results. loadTopics works out the next page from the
 * current list size and starts the topic loader. TopicListLoaderCallbacks then appends the page
 * without duplicates and switches the footer, empty and reload views. A praise tap changes a topic
 * at once and is undone if the request fails, and results from the topic body screen update or
 * remove listed topics. Each loader id is destroyed before it is started again.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.OperationAuth;
import com.elnoren.mobile.group.PraiseResult;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.UserAuth;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataListLoader;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.loader.MsgLoader;
import com.gartetor.to.TData;
import com.gartetor.to.TDataList;
import com.gartetor.to.TMsg;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment extends BaseFragment {
	/**
	 * Value of the "from" argument for search mode. It hides the title bar and headers, sends the
	 * search text with each page request, and is passed on to the topic body screen.
	 */
	public static final int FROM_SEARCH = 1;
	
	/**
	 * Request codes for screens started through the host activity.
	 */
	private static final int REQUEST_TOPIC_BODY = 0xff01;
	private static final int REQUEST_LOGIN_INFO = 0xff02;
	private static final int REQUEST_SEARCH = 0xff03;
	
	/**
	 * Loader ids. Destroying an id before initLoader makes a new loader instead of reusing the old
	 * one and its last result.
	 */
	private static final int LOADER_TOPIC_LIST = 1;
	private static final int LOADER_PRAISE = 2;
    private static final int LOADER_USER_PROFILE = 3;

	
	/**
	 * Topics per page; the list size divided by it gives the next page number.
	 */
	private static final int PAGE_SIZE = 20;
	
	private int from;
    private String searchContent;
	/**
	 * User whose topics are listed, read by SearchBarClickListener. onAttach falls back to the
	 * session user when the arguments give none.
	 */
	UserInfo userInfo;
    private String title;
	
	Activity activity;
	private LoaderManager loaderManager;
	private Handler handler;
	/**
	 * Width in pixels sent with each page request: a third of the screen after 36dp of margin.
	 * Example: a 1080px screen at density 3 gives (1080 - 108) / 3 = 324.
	 */
	private int itemWidth;
	/**
	 * Banner telling how many of this user's topics the viewer cannot see; HideBannerRunnable
	 * hides it again.
	 */
	RelativeLayout personalTopicLayout;
	private TextView personalTopicView;
	private View answerMeView;
	private TextView replyNumView;
	
	ListView listView;
	/**
	 * Topics loaded so far, in page order; its size decides which page loadTopics asks for.
	 */
	private List<Topic> topics = new ArrayList<Topic>();
    /**
     * Topics whose reply or praise state changed here, one entry per id with the latest copy kept;
     * read through getRepliedTopics.
     */
    private ArrayList<Topic> repliedTopics = new ArrayList<Topic>();
    /**
     * Topics the body screen reported as deleted, read through getDeletedTopics.
     */
    private ArrayList<Topic> deletedTopics = new ArrayList<Topic>();
	TopicListFooter footerView;
	private TopicListAdapter2 topicAdapter;
	
	/**
	 * Holds the topic of the running praise request; togglePraise ignores taps while it is
	 * non-empty.
	 */
	private List<Topic> pendingPraiseTopics = new ArrayList<Topic>();
	
	private View loadingView;
	private View reloadView;
	private TextView noDataView;
	private Button leftButton;
	private TextView titleView;

	/**
	 * Read from the "curUser" argument only when the activity intent has an "args" extra;
	 * showSearchHint compares it with the listed user.
	 */
	private UserInfo curUser;
	/**
	 * Set in initViews so that showSearchHint acts only on the first page result.
	 */
	private boolean pendingHint;
	/**
	 * Server total from the last page result. It drops by one on each deletion and is compared
	 * with the list size to decide whether more pages remain.
	 */
	private int topicAllCount;
	private View searchBarView;

    public static TopicListFragment newInstance(Bundle args) {
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

	/**
	 * Arguments and defaults are read here, before any view exists, because initViews and
	 * loadTopics need userInfo, title and itemWidth.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		loaderManager = getLoaderManager();
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			from = bundle.getInt("from");
            searchContent = bundle.getString("searchContent");
			userInfo = (UserInfo)bundle.getSerializable("userInfo");
            title = bundle.getString("title");
		}
		
		//取上一页面的参数
		Intent intent = this.activity.getIntent();
		// Only the presence of the intent's "args" extra is checked; curUser itself comes from the
		// fragment arguments and stays null without that extra.
		if (intent.getBundleExtra("args") != null) {
			bundle = getArguments();
			curUser = (UserInfo) bundle.get("curUser");
		}
		
		if (userInfo == null) {
			userInfo = SessionManager.getInstance(activity).getCurrentUser();
		}
		
		if (StringUtils.isBlank(title)) {
			title = "我的话题";
		}
		
		itemWidth = (DisplayUtils.getScreenWidth(this.activity) - DisplayUtils.dp2px(this.activity, 36)) / 3;
		
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = null;
		
		// With a null container no view is built, so initViews and the first load do not run.
		if (container == null) {
			result = null;
		} else {
			result = inflater.inflate(R.layout.fragment_my_topic_list, container, false);
			initViews(result);
		}
		
		return result;
	}
	
	private void initViews(View view) {
		pendingHint = true;
		// Compares the session user with the listed user. The result decides the reply-count
		// header, the profile load and the empty-list text.
		boolean isSelf = SessionManager.getInstance(getActivity()).getCurrentUser()
				.getId().equals(userInfo.getId());
		
		personalTopicLayout 	=  (RelativeLayout) view.findViewById(R.id.rlPersonnalTopic);
		personalTopicView 		=  (TextView) view.findViewById(R.id.tvPersonnalTopic);
		listView = (ListView)view.findViewById(R.id.lvTopic);
		
		// Search mode adds no headers and leaves the titleView field null, which is why
		// handleTopicList sets the title only outside search mode.
		if (from == FROM_SEARCH) {
			View titleView = view.findViewById(com.gartetor.core.R.id.viewTitleBar);
			titleView.setVisibility(View.GONE);
		} else {
			searchBarView = LayoutInflater.from(activity).inflate(R.layout.search_bar_normal, null);
			searchBarView.setOnClickListener(new SearchBarClickListener(this));
			// TopicItemClickListener relies on getHeaderViewsCount to skip these header rows.
			listView.addHeaderView(searchBarView);
			
			//我回复的话题
			if (isSelf){
				answerMeView = LayoutInflater.from(activity).inflate(R.layout.layout_mytopiclist_answerme, null);
				replyNumView = (TextView)answerMeView.findViewById(R.id.tv_replay_num);
				
				answerMeView.setOnClickListener(new AnswerMeClickListener(this));
				listView.addHeaderView(answerMeView);
			}
			
			leftButton = (Button)view.findViewById(com.gartetor.core.R.id.btnLeft);
			// The same listener class serves loadingView; NavRetryClickListener tells them apart
			// by view id.
			leftButton.setOnClickListener(new NavRetryClickListener());
			
			titleView = (TextView)view.findViewById(io.vov.vitamio.R.id.tvTitle);
			titleView.setText(title);
		}
		
		listView.setOnScrollListener(new TopicListScrollListener2(this));
		listView.setOnItemClickListener(new TopicItemClickListener(this));
		
		loadingView = view.findViewById(R.id.viewLoading);
		loadingView.setOnClickListener(new NavRetryClickListener());
		reloadView = view.findViewById(R.id.viewReload);
		
		noDataView = (TextView)view.findViewById(R.id.tvNoDataTip);
		noDataView.setVisibility(View.GONE);
		
		footerView = new TopicListFooter(activity);
		footerView.setTopicListFooterListener(new TopicFooterReloadListener(this));
		listView.addFooterView(footerView);
		
		topicAdapter = new TopicListAdapter2(activity, topics);
		topicAdapter.setListener(new TopicAdapterListener(this));
		listView.setAdapter(topicAdapter);

		// The list is empty at this point, so loadTopics shows the loading view for the first
		// page.
		loadTopics();
		
		//设置提示
		if (isSelf){
			if(from != FROM_SEARCH)
				loadUserProfile();
			noDataView.setText("没有话题");
		} else {
			if (from == FROM_SEARCH) {
				noDataView.setText("没有搜索到话题！");
			} else {
				noDataView.setText("此人很懒，没有发过话题！");
			}
		}
	}

    /**
     * Fills the reply-count header with the session user's profile. It returns early for a guest
     * or when no user is logged in, and initViews calls it only when that header was added.
     */
    private void loadUserProfile() {
        loaderManager.destroyLoader(LOADER_USER_PROFILE);

        SessionManager sessionManager = SessionManager.getInstance(activity);
        UserInfo user = sessionManager.getCurrentUser();
        if (user == null || sessionManager.isGuest()) {
            return;
        }

        String url = ApiUrls.getUserFieldsUrl(user.getId(), user.getId());
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_USER_PROFILE, args, new ReplyCountLoaderCallbacks());
    }

    private class ReplyCountLoaderCallbacks implements LoaderManager.LoaderCallbacks<TMsg<UserProfile>> {

		@Override
		public Loader<TMsg<UserProfile>> onCreateLoader(int loaderId, Bundle args) {
			switch(loaderId) {
			case LOADER_USER_PROFILE:
				return new MsgLoader<UserProfile>(activity, args, UserProfile.class, false);
			default:
				return null;
			}
		}
		
		@Override
		public void onLoadFinished(Loader<TMsg<UserProfile>> loader,
				TMsg<UserProfile> data) {
			switch(loader.getId()) {
			case LOADER_USER_PROFILE:
				handleUserProfile(loader, data);
				break;
			}
		}
		
		/**
		 * The loader is destroyed first so a later loadUserProfile starts fresh. On result 1 the
		 * count is shown as "N >" (7 replies gives "7 >"). Any other result toasts the server
		 * message, or a default when that is empty.
		 */
		public void handleUserProfile(Loader<TMsg<UserProfile>> loader, TMsg<UserProfile> data) {
			loaderManager.destroyLoader(LOADER_USER_PROFILE);
			
			if (data.getResult() == 1) {
				UserProfile userProfile = data.getMsg();
				
				if (userProfile != null) {
					replyNumView.setText(userProfile.getMyReplyCount() + " >");
				}
				
			} else {
				String errorMsg = data.getErrorMsg();
				if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "加载失败";
                }
				ToastUtils.showText(activity, errorMsg);
			}
		}

		@Override
		public void onLoaderReset(Loader<TMsg<UserProfile>> loader) {
			
		}
		
	}
	
	/**
	 * Shared by the first load, load more, reload and retry. The loading view shows only for an
	 * empty list, so later pages keep the current rows on screen.
	 */
	final void loadTopics() {
		loaderManager.destroyLoader(LOADER_TOPIC_LIST);
		
		if (topics.isEmpty()) {
			loadingView.setVisibility(View.VISIBLE);
		}

		reloadView.setVisibility(View.GONE);
		reloadView.setOnClickListener(null);
		
		// Assumes every earlier page came back full. Example: 40 topics loaded means page 40 / 20
		// + 1 = 3. A deletion drops the size to 39 and re-requests page 2, whose topics already
		// listed are dropped when it is appended.
		int pageNumber = topics.size() / PAGE_SIZE + 1;
        // This local hides the curUser field; URL selection uses the session user, not the
        // argument.
        UserInfo curUser = SessionManager.getInstance(activity).getCurrentUser();
		String url = null;
        // Four URLs are possible: the user's own topics or another user's, each with the encoded
        // search text in search mode or an empty string otherwise. For another user's list, the
        // session user id is sent too.
        if (from == FROM_SEARCH) {
            if (curUser.getId().equals(userInfo.getId())) {
                url = ApiUrls.myTopicsUrl(userInfo.getId(), itemWidth, 0, pageNumber, PAGE_SIZE, StringUtils.encode(searchContent));
            } else {
                url = ApiUrls.uidTopicListUrl(userInfo.getId(), curUser.getId(), itemWidth, 0, pageNumber, PAGE_SIZE, StringUtils.encode(searchContent));
            }
        } else {
            if (curUser.getId().equals(userInfo.getId())) {
                url = ApiUrls.myTopicsUrl(userInfo.getId(), itemWidth, 0, pageNumber, PAGE_SIZE, "");
            } else {
                url = ApiUrls.uidTopicListUrl(userInfo.getId(), curUser.getId(), itemWidth, 0, pageNumber, PAGE_SIZE, "");
            }
        }
		
		Bundle args = new Bundle();
		args.putString("url", url);
		loaderManager.initLoader(LOADER_TOPIC_LIST, args, new TopicListLoaderCallbacks());
	}

    /**
     * A new instance is made for each topic request; onLoadFinished acts only on the topic list
     * loader id.
     */
    final class TopicListLoaderCallbacks implements LoaderManager.LoaderCallbacks<TDataList<Topic>> {

		// outer fragment, used by the reload listener
		final TopicListFragment fragment = TopicListFragment.this;

		private TopicListLoaderCallbacks() {
		}

		@Override
		public Loader<TDataList<Topic>> onCreateLoader(int loaderId, Bundle args) {
			switch(loaderId) {
			case LOADER_TOPIC_LIST:
				return new DataListLoader<Topic>(activity, args, Topic.class, false);
			default:
				return null;
			}
		}
		
		
		@Override
		public void onLoadFinished(Loader<TDataList<Topic>> loader,
				TDataList<Topic> data) {
			switch(loader.getId()) {
			case LOADER_TOPIC_LIST:
				handleTopicList(loader, data);
				break;
			}
		}
		
		/**
		 * Destroys the loader so the next loadTopics starts fresh, then hides loading and resets
		 * the footer before reading the result.
		 */
		public void handleTopicList(Loader<TDataList<Topic>> loader, TDataList<Topic> data) {
			loaderManager.destroyLoader(LOADER_TOPIC_LIST);
			
			loadingView.setVisibility(View.GONE);
			footerView.reset();
			
			if (data.getResult() == 1) {
				// The title gets the total only while the list is still empty, that is on the
				// first successful page; for example, a total of 45 appends "(45)".
				topicAllCount = data.getData().getAllCount();
				if (topics.isEmpty()
						&& from != FROM_SEARCH) {
					titleView.setText(title + "(" + data.getData().getAllCount() + ")");
				}
				
				List<Topic> pageTopics = data.getData().getList();
				// Topics already shown are dropped from the new page, so a page asked for again
				// after a deletion lists none of them twice.
				for (Topic topic : topics) {
					// Each listed topic removes at most one match from the page, and the page list
					// is changed in place.
					for (int j = 0; j < pageTopics.size(); j++) {
						if (topic.getId() == pageTopics.get(j).getId()) {
							pageTopics.remove(j);
							break;
						}
					}
				}
				topics.addAll(pageTopics);
				topicAdapter.notifyDataSetChanged();

				// Example: 20 listed of 45 gives the footer (true,false), and 45 of 45 gives
				// (false,true). An empty list then gets (false,false) and the no-data text.
				if (topics.size() >= topicAllCount) {
					footerView.setFooterState(false,true);
				} else {
					footerView.setFooterState(true,false);
				}
				if (topics.isEmpty()) {
					footerView.setFooterState(false,false);
					noDataView.setVisibility(View.VISIBLE);
				}
				// Each listed topic, not only the new page, gets a new UserAuth with empty group
				// and operation permissions.
				for (Topic topic:topics) {
					UserAuth userAuth = new UserAuth();
					GroupAuth groupAuth = new GroupAuth();
					OperationAuth operationAuth = new OperationAuth();
					userAuth.setGroupAuth(groupAuth);
					userAuth.setOperationAuth(operationAuth);
					topic.setUserAuth(userAuth);
				}
			} else {
				// The reload view appears only when nothing is listed; a failed later page keeps
				// its rows and only shows a toast.
				if (topics.isEmpty()) {
					reloadView.setVisibility(View.VISIBLE);
					reloadView.setOnClickListener(new ReloadClickListener2(this));
				}
				
				String errorMsg = data.getErrorMsg();
				if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "加载失败";
                }
				ToastUtils.showText(activity, errorMsg);
			}
			
			// Runs after both success and failure; the hint check itself acts once.
			showSearchHint();
		}

		
		@Override
		public void onLoaderReset(Loader<TDataList<Topic>> loader) {
			
		}

	}
	
	/**
	 * Reads topicAllCount from the activity intent's "args" bundle and compares it with the server
	 * total. When the intent count is larger and the list is another user's, the difference is
	 * shown as topics the viewer cannot see. Example: 12 passed and 9 returned gives 3. The banner
	 * hides after 5000 ms.
	 */
	public void showSearchHint() {
		if (pendingHint) {
			int topicAllCountTemp = activity.getIntent().getBundleExtra("args").getInt("topicAllCount");
			if (topicAllCountTemp > 0 && topicAllCountTemp - topicAllCount > 0 && !curUser.getId().equals(userInfo.getId())) {
				personalTopicLayout.setVisibility(View.VISIBLE);
				CharSequence font = "其中有" + (topicAllCountTemp - topicAllCount) + "个话题您无权限看到哦";
				SpannableString ss = new SpannableString(font);
				ss.setSpan(new ForegroundColorSpan(Color.RED), "其中有".length(), String.valueOf(topicAllCountTemp).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				personalTopicView.append(ss);
				
				handler.postDelayed(new HideBannerRunnable(this), 5000);
			}
		}
		// Cleared whatever the outcome, so later pages never show the banner.
		pendingHint = false;
	}

	/**
	 * Handles only topic body results. A deleted topic is removed and the total drops by one.
	 * Otherwise the listed copy takes the returned reply count and praise state.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_TOPIC_BODY && data != null) {
			Bundle args = data.getBundleExtra("args");//帖子重新读取  //帖子更新
			if (args != null) {
				Topic topic = args.getParcelable("topic");
				boolean isDeleted = args.getBoolean("isDeleted");//帖子删除
				if (topic != null) {
					// A deleted topic that is not listed is still added to deletedTopics, then
					// falls through to the update loop, which finds no match.
					if (isDeleted) {
						deletedTopics.add(topic);
						for (int i = 0; i < topics.size(); i++) {
							if (topics.get(i).getId() == topic.getId()) {
								topicAllCount--;//话题总数减1
								topics.remove(i);
								topicAdapter.notifyDataSetChanged();
								if (topics.isEmpty()) {
									footerView.setFooterState(false, false);
									noDataView.setVisibility(View.VISIBLE);
								}
								return;
							}
						}
					}
					
					boolean isUpdated = false;
					for (Topic old:topics) {
						if (old.getId() == topic.getId()) {
							
							if (old.getReply_count() != topic.getReply_count()) {
								isUpdated = true;
							}
							
							if (old.getPraise_count() != topic.getPraise_count()) {
								isUpdated = true;
							}
							
							if (old.getIsPraise() != topic.getIsPraise()) {
								isUpdated = true;
							}
							
							old.setReply_count(topic.getReply_count());
							// The praise count is adjusted from the listed copy, not copied from
							// the result. A change from 0 to 1 adds one, and 1 to 0 subtracts one,
							// with 0 as the floor. Example: listed 5 and unpraised, returned
							// praised, gives 6.
							if (old.getIsPraise() == 0 && topic.getIsPraise() == 1) {
								old.setPraise_count(old.getPraise_count() + 1);
							} else if (old.getIsPraise() == 1 && topic.getIsPraise() == 0) {
								int praiseNum = old.getPraise_count() - 1;
								old.setPraise_count(praiseNum >= 0 ? praiseNum : 0);
							}
							old.setIsPraise(topic.getIsPraise());
							
							break;
						}
					}
					
					// Only a real change redraws the list and records the returned topic.
					if (isUpdated) {
						topicAdapter.notifyDataSetChanged();
						
						updateRepliedTopic(topic);
					}
				}
			}
		}
		
	}

    /**
     * Keeps one entry per topic id: an existing entry is replaced in place, otherwise the topic is
     * appended.
     */
    private void updateRepliedTopic(Topic topic) {
        boolean contained = false;
        for (int i = 0; i < repliedTopics.size(); ++i) {
            if (repliedTopics.get(i).getId() == topic.getId()) {
                repliedTopics.set(i, topic);
                contained = true;
                break;
            }
        }
        if (!contained) {
            repliedTopics.add(topic);
        }
    }
	
	/**
	 * Optimistic praise toggle. The UI flips at once and is reverted if the request fails. Taps
	 * are ignored while any praise request is still pending.
	 */
	synchronized void togglePraise(Topic topic) {
		if (!pendingPraiseTopics.isEmpty()) {
			return;
		}
		
		pendingPraiseTopics.add(topic);
		
		String url = "";
		// Only 0 counts as not praised; any other value is treated as praised and sends a cancel.
		if (topic.getIsPraise() == 0) {
			topic.setIsPraise(1);
			topic.setPraise_count(topic.getPraise_count() + 1);
			url = ApiUrls.addPraiseUrl(topic.getId(),
					SessionManager.getInstance(activity).
					getCurrentUser().getId());
		} else {
			topic.setIsPraise(0);
			topic.setPraise_count(topic.getPraise_count() - 1);
			url = ApiUrls.cancelPraiseUrl(topic.getId(),
					SessionManager.getInstance(activity).
					getCurrentUser().getId());
		}
		topicAdapter.notifyDataSetChanged();
		
		// One praise loader id is shared, so a toggle starts only when no other request is
		// running.
		loaderManager.destroyLoader(LOADER_PRAISE);
		Bundle args = new Bundle();
		args.putString("url", url);
		loaderManager.initLoader(LOADER_PRAISE,
				args, new PraiseLoaderCallbacks(topic));
	}
	
	/**
	 * Keeps the topic whose praise was flipped, so a failed request can undo that flip.
	 */
	private class PraiseLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<PraiseResult>> {
		
		private Topic topic;
		
		public PraiseLoaderCallbacks(Topic topic) {
			this.topic = topic;
		}

		@Override
		public Loader<TData<PraiseResult>> onCreateLoader(int loaderId, Bundle args) {
			switch(loaderId) {
			case LOADER_PRAISE:
				return new DepDataLoader<PraiseResult>(activity, args, PraiseResult.class, false);
			default:
				return null;
			}
		}
		
		@Override
		public void onLoadFinished(Loader<TData<PraiseResult>> loader,
				TData<PraiseResult> data) {
			switch(loader.getId()) {
			case LOADER_PRAISE:
				handlePraiseResult(loader, data);
				break;
			}
		}
		
		/**
		 * The pending entry is cleared before the result is checked, so taps are accepted again
		 * even after a failure. On success the topic is recorded as replied. On failure the flip
		 * is reversed; for example, praised with count 6 goes back to unpraised with 5.
		 */
		public void handlePraiseResult(Loader<TData<PraiseResult>> loader, TData<PraiseResult> data) {
			loaderManager.destroyLoader(LOADER_PRAISE);
			
			for (int i = 0; i < pendingPraiseTopics.size(); ++i) {
				Topic t = pendingPraiseTopics.get(i);
				if (topic.getId() == t.getId()) {
					pendingPraiseTopics.remove(i);
					break;
				}
			}
			
			if (data.getResult() == 1) {
				updateRepliedTopic(topic);
			} else {
				if (topic.getIsPraise() == 0) {
					topic.setIsPraise(1);
					topic.setPraise_count(topic.getPraise_count() + 1);
				} else {
					topic.setIsPraise(0);
					topic.setPraise_count(topic.getPraise_count() - 1);
				}
				topicAdapter.notifyDataSetChanged();
				
				String errorMsg = data.getErrorMsg();
				if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "点赞失败";
                }
				
				ToastUtils.showText(activity, errorMsg);
			}
		}

		@Override
		public void onLoaderReset(Loader<TData<PraiseResult>> loader) {
			
		}
	}
	
	/**
	 * Opens the topic body screen with the same bundle as a list tap plus replyOrder 0 and edit
	 * true. Its result comes back as REQUEST_TOPIC_BODY.
	 */
	void openTopicEditor(Topic topic) {
		Bundle args = new Bundle();
		args.putParcelable("topic", topic);
		
		Group groupInfo = new Group();
		groupInfo.setId(String.valueOf(topic.getCircle().getcId()));
		groupInfo.setName(topic.getCircle().getcName());
		args.putParcelable("groupInfo", groupInfo);
		
		args.putInt("replyOrder", 0);
		args.putInt("from", FROM_SEARCH);
		args.putBoolean("edit", true);
		
		Intent intent = new Intent(this.activity, TopicBodyActivity.class);
		intent.putExtra("args", args);
		this.getActivity().startActivityForResult(intent, REQUEST_TOPIC_BODY);
	}
	
	/**
	 * The uid is sent as a string extra.
	 */
	protected void openUserInfo(int uid) {
		Intent intent = new Intent(this.activity, LoginInfoActivity.class);
		intent.putExtra("uid", "" + uid);
		this.getActivity().startActivityForResult(intent, REQUEST_LOGIN_INFO);
	}
	
	/**
	 * Returns the field itself, so callers see later changes to it.
	 */
	public ArrayList<Topic> getRepliedTopics() {
		return repliedTopics;
	}
	
	public ArrayList<Topic> getDeletedTopics() {
		return deletedTopics;
	}
	
	/**
	 * btnLeft goes back; viewLoading hides the reload view and reloads. Any other view id does
	 * nothing.
	 */
	private final class NavRetryClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			if (id == com.gartetor.core.R.id.btnLeft) {
				activity.onBackPressed();
			} else if (id == R.id.viewLoading) {
				reloadView.setVisibility(View.GONE);
				loadTopics();
			}
			
		}
	}
	
}
