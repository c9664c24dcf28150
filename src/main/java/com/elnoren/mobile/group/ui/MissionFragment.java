/*
 * Shows a study group's activities for one status tab, grouped under task plans in a
 * pull-to-refresh expandable list, and sends taps, long presses and adapter actions to editors,
 * web pages, live sessions, topics and notices. A loader fetches the list; MissionListParser
 * builds MissionListData on a background thread, and the main-thread callback refills the missions
 * list that the adapter draws. Delete and publish requests run under their own loader ids, and
 * each id is destroyed before it is started again so the new arguments are used. Publishing keeps
 * its attachment in pendingAttachment, which both the background parser and the finish callback
 * read. Edits go through EditMissionActivity, with missions placed in FanyaDataStore first.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.manager.ChatMessageSender;
import com.elnoren.mobile.editor.html.TaskEditFragment;
import com.elnoren.mobile.fanya.FanyaDataStore;
import com.elnoren.mobile.fanya.MissionListData;
import com.elnoren.mobile.fanya.ui.EditMissionActivity;
import com.elnoren.mobile.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.model.TextHolder;
import com.elnoren.mobile.live.LiveLauncher;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.notify.ui.NoticeBodyActivity;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.refresh.PullToRefreshBase;
import com.gartetor.refresh.PullToRefreshExpandableListView;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.PullToRefreshHelper;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissionFragment extends BaseFragment implements MissionAdapter.MissionActionListener {
	/**
	 * Separate ids let the list, delete and publish requests share one LoaderManager without
	 * replacing each other's loaders.
	 */
	private static final int LOADER_ID_MISSIONS = 33041;
	private static final int LOADER_ID_DELETE = 33042;
	private static final int LOADER_ID_PUBLISH = 33043;

	/**
	 * These codes go to startActivityForResult; onActivityResult reloads the list only for these
	 * two and only with RESULT_OK.
	 */
	private static final int REQUEST_EDIT = 37136;
	private static final int REQUEST_CREATE = 37137;

	PullToRefreshExpandableListView listView;
	MissionAdapter adapter;
	private View loadingView;
	private View reloadView;
	private TextView emptyView;

	private UserInfo user;
	private Group group;
	/**
	 * Handed to the adapter once in bindViews, then cleared and refilled in place and never
	 * reassigned, so the adapter and findPosition always read the current rows.
	 */
	private ArrayList<MissionListData> missions = new ArrayList<MissionListData>();
	private Context context;
	
	/**
	 * Set before the publish loader starts and read later by AttachmentDetailListener in the
	 * background and by handlePublishResult, so a second publish replaces the first one's
	 * attachment.
	 */
	private Attachment pendingAttachment;
	/**
	 * Tab status from the arguments; 0 is the unpublished tab that allows editing. It goes into
	 * the list URL and the adapter, and publishing sends status + 1.
	 */
	int status;

	private AdapterView.OnItemLongClickListener longClickListener = new MissionLongClickListener(this);
	private ExpandableListView.OnChildClickListener childClickListener = new MissionChildClickListener(this);
    private PullToRefreshBase.OnRefreshListener refreshListener = new MissionRefreshListener(this);

	/**
	 * The bundle must carry the "groupInfo" parcelable and the "status" int that onCreateView
	 * reads.
	 */
	public static MissionFragment newInstance(Bundle bundle) {
		MissionFragment fragment = new MissionFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the loaders, the session lookup and the adapter, which all need a Context.
		context = activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = null;
		// With no container no view is built: arguments are not read and nothing loads, so group,
		// user and the views stay null.
		if (container == null) {
			return rootView;
		}
		Bundle arguments = getArguments();
		group = arguments.getParcelable("groupInfo");
		status = arguments.getInt("status");
		rootView = inflater.inflate(R.layout.group_mission_list, container, false);
		// The user must be set before loadMissions, because the list URL uses its puid.
		user = SessionManager.getInstance(context).getCurrentUser();
		bindViews(rootView);
		// The load starts after bindViews because the result handler uses listView, loadingView,
		// reloadView and the adapter.
		loadMissions();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Destroying the loader first makes initLoader build a new one with the new URL instead of
	 * returning the finished one. The URL is formatted with the group id, the user's puid, the
	 * status and three zeros.
	 */
	public void loadMissions() {
		getLoaderManager().destroyLoader(LOADER_ID_MISSIONS);
		Bundle loaderArgs = new Bundle();
		String url = String.format(ApiUrls.getMissionListUrl(), group.getId(), user.getPuid(), status, 0, 0, 0);
		loaderArgs.putString("apiUrl", url);
		getLoaderManager().initLoader(LOADER_ID_MISSIONS, loaderArgs,
		        new MissionListLoaderCallbacks());
	}

	private void bindViews(View rootView) {
		listView = (PullToRefreshExpandableListView) rootView.findViewById(R.id.lvMission);
		// The default expand arrow is removed; every group is expanded when data arrives.
		listView.getRefreshableView().setGroupIndicator(null);
		listView.setOnRefreshListener(refreshListener);
		// Only a pull from the top triggers refreshListener.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.getRefreshableView().setOnItemLongClickListener(longClickListener);
		listView.getRefreshableView().setOnChildClickListener(childClickListener);
		adapter = new MissionAdapter(missions, context, status);
		((PullToRefreshHelper) listView.getRefreshableView()).setEmptyViewStyle(PullToRefreshHelper.DEFAULT_STYLE);
		adapter.setListener(this);
		listView.getRefreshableView().setAdapter(adapter);
		loadingView = rootView.findViewById(R.id.viewLoading);
		// Stays visible until the first list result hides it, whether that result succeeds or
		// fails.
		loadingView.setVisibility(View.VISIBLE);
		reloadView = rootView.findViewById(R.id.viewReload);
		reloadView.setOnClickListener(new RetryClickListener5(this));
		emptyView = (TextView) rootView.findViewById(R.id.showEmpty);
	}
	
	/**
	 * Only attachment type 15 is handled; other types do nothing. The branches are checked in
	 * order and the first match wins. For example, active type 35 on a published tab fails the
	 * first test and matches none of 17, 5 or 34, so it opens its URL in the web viewer.
	 */
	void handleAttachmentClick(Attachment attachment) {
		if (attachment.getAttachmentType() == 15) {
			AttChatCourse chatCourse = attachment.getAtt_chat_course();
			
			//任务
			if ((chatCourse.getActiveType()) == 35 && status == 0) {
				launchEditor(chatCourse, 0);
			} else if (chatCourse.getActiveType() == 17 && status != 0) {
				String description = chatCourse.getExtraInfo();
				JSONObject objectjson = null;
				// This local shadows the status field, so inside this branch status is the value
				// from extraInfo's JSON. It stays 0 when the JSON fails to parse or has no
				// "status" key.
				int status = 0;
				try {
					objectjson = new JSONObject(description);
					status = objectjson.optInt("status");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				JsonParser parser = JsonParser.getInstance();
				String paramsJson = parser.toJson(chatCourse.getDescription());
				// Values 1 and 3 open the live session; any other value goes to the replay path
				// below.
				if (status == 1 || status == 3) {
					LiveLauncher.launch(getActivity(), paramsJson, chatCourse.getSubTitle());
				} else {
					if (chatCourse.getIfReview() == 1) {// 不支持回看
						CustomerDialog dialog = new CustomerDialog(getActivity());
						dialog.setTitleText("此直播不支持回看").setPositiveButton("确定",
								new DismissDialogListener4(MissionFragment.this));
						dialog.show();
					} else {
						LiveLauncher.openReplay(getActivity(), paramsJson, chatCourse.getSubTitle());
					}
				}
			} else if (chatCourse.getActiveType() == 5 && status != 0) {// 话题
				try {
					String extraInfo = chatCourse.getExtraInfo();
					// An empty extraInfo ends the click with no action.
					if (!StringUtils3.isEmpty(extraInfo)) {
						JSONObject extraJson = new JSONObject(extraInfo);
						String topicId = extraJson.optString("topicId");
						String circleId = extraJson.optString("groupId");
						// A blank topicId stops here, so only a present topicId reaches
						// Integer.valueOf.
						if(StringUtils3.isBlank(topicId)){
							ToastUtils.showMessage(getActivity(),"小组id不能为空" );
							return;
						}
						GroupTopicLauncher.startTopicBodyById(getActivity(), circleId, "", "", Integer.valueOf(topicId));
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			} else if (chatCourse.getActiveType() == 34) {// 通知
				String extraInfo = chatCourse.getExtraInfo();
				if (!StringUtils3.isEmpty(extraInfo)) {
					try {
						JSONObject extraJson = new JSONObject(extraInfo);
						// optInt gives 0 when "noticeId" is missing, and 0 opens nothing.
						int notifyId = extraJson.optInt("noticeId");
						if(notifyId != 0){
							Intent noticeDetail = new Intent(getActivity(), NoticeBodyActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("noticeId", notifyId);
							noticeDetail.putExtras(bundle);
							getActivity().startActivity(noticeDetail);
						}
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
			}else {
				// Every other active type lands here, including 35 on a published tab and 17 or 5
				// on the unpublished tab. It opens the course URL with client tool 2.
				WebViewerParams params = new WebViewerParams();
				params.setUrl(chatCourse.getUrl());
				params.setUseClientTool(2);
				Intent it = new Intent(getActivity(), FanYaWebAppActivity.class);
				it.putExtra("webViewerParams", params);
				startActivity(it);
			}
		}
	}
	
	/**
	 * Opens TaskEditFragment through launchFragment in mode 1. inStatus is stored as "from":
	 * handleAttachmentClick passes 0 and openAttachmentWebPage passes 2. The aid is sent as a
	 * string.
	 */
	private void launchEditor(AttChatCourse chatCourse, int inStatus) {
		Intent it = new Intent(getActivity(), TaskEditFragment.class);
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 1);
		bundle.putInt("from", inStatus);
		bundle.putString("aid", chatCourse.getAid() + "");
		it.putExtras(bundle);
		launchFragment(it);
	}
	
	@Override
	public void onAttachmentClick(Attachment attachment) {
		handleAttachmentClick(attachment);
	}
	@Override
	public void onEdit(Attachment attachment) {
		// On the unpublished tab, an HTML activity opens its send URL in the web viewer. Every
		// other type 15 case asks for confirmation first: the start message includes the
		// activity's time, and the end message is used on other tabs. The confirm button gets a
		// FolderLoadCallback built with this fragment and the attachment.
		if (attachment.getAttachmentType() == 15) {
			AttChatCourse chatCourse = attachment.getAtt_chat_course();
			if (chatCourse.getIshtml() == 1 && status == 0) {
				WebViewerParams params = new WebViewerParams();
				params.setUrl(chatCourse.getSendurl());
				params.setUseClientTool(1);
				params.setToolbarType(2);
				Intent it = new Intent(context, WebAppViewerActivity.class);
				it.putExtra("webViewerParams", params);
				startActivity(it);
			} else {
				String message;
				if (status == 0) {
					message = "确认开始此活动？\n" + chatCourse.getTimeLongch();
				} else {
					message = "确认结束此活动？";
				}
				CustomerDialog dialog = new CustomerDialog(activity);
				dialog.setMessage(message).setPositiveButton(com.gartetor.core.R.string.dialog_confirm_button,
						new FolderLoadCallback(MissionFragment.this, attachment))
						.setNegativeButton(com.gartetor.core.R.string.dialog_cancel_button, null);
				dialog.show();
			}
		}
	}

	@Override
	public void onTransfer(Attachment attachment) {
	}

	@Override
	public void onDelete(final int groupPosition, final int childPosition, final Attachment attachment) {
		// The positions go to the confirm listener together with the attachment, because the
		// delete result later removes the row at those positions.
		CustomerDialog dialog = new CustomerDialog(activity);
		dialog.setMessage("确定删除此活动？").setPositiveButton(com.gartetor.core.R.string.dialog_confirm_button,
				new ResourceFolderManager(this, groupPosition, childPosition, attachment))
				.setNegativeButton(com.gartetor.core.R.string.dialog_cancel_button, null);
		dialog.show();
	}

	/**
	 * Ends any refresh, then restarts the delete loader. Only type 15 sends a request, formatted
	 * with the aid and 1. DeleteLoaderCallbacks keeps the positions so the right row can be
	 * removed after the server answers.
	 */
	final void deleteAttachment(final int groupPosition, final int childPosition, final Attachment attachment) {
		((PullToRefreshHelper) listView.getRefreshableView()).complete();
		getLoaderManager().destroyLoader(LOADER_ID_DELETE);
		Bundle args = new Bundle();
		if (attachment.getAttachmentType() == 15) {
			AttChatCourse chatCourse = attachment.getAtt_chat_course();
			String url = String.format(ApiUrls.getDeleteMissionUrl(), chatCourse.getAid(),1);
			args.putString("apiUrl", url);
			getLoaderManager().initLoader(LOADER_ID_DELETE, args,
					new DeleteLoaderCallbacks(groupPosition, childPosition));
		}
	}

	@Override
	public void onMove(MissionGroup missionGroup, Attachment attachment) {// 添加活动
		openEditorWithAttachment(missionGroup, attachment);
	}

	@Override
	public boolean onLongPress(Attachment missionGroup) {
		// Only unpublished tasks are editable. The item passed in is the one edited.
		if (status == 0) {// 未发布的任务可以编辑
			openEditMission(missionGroup);
			// Returning true tells the caller the long press was handled; other tabs return false.
			return true;
		}
		return false;
	}

	@Override
	public void onClone(int groupPosition, int childPosition, Attachment attachment) {
		((PullToRefreshHelper) listView.getRefreshableView()).complete();
		// Also routes through the refresh helper's complete() before leaving the list, as the
		// delete and move paths do.
		openAttachmentWebPage(attachment);
	}

	/**
	 * Type 35 goes to the task editor with from = 2. Other active types open the course's curl in
	 * the web viewer with toolbar type 2. Attachments of other types are ignored.
	 */
	private void openAttachmentWebPage(Attachment attachment) {
		 if (attachment.getAttachmentType() == 15) {
			 AttChatCourse chatCourse = attachment.getAtt_chat_course();
			 if (chatCourse.getActiveType() == 35) {
				 launchEditor(chatCourse, 2);
			 } else {
				 WebViewerParams params = new WebViewerParams();
				 params.setUrl(chatCourse.getCurl());
				 params.setUseClientTool(1);
				 params.setToolbarType(2);
				 Intent it = new Intent(getActivity(), WebAppViewerActivity.class);
				 it.putExtra("webViewerParams", params);
				 startActivity(it);
			 }
		 }
	}

	/**
	 * Create mode is editMode 0, position 0 and no group. The editor gets the current rows through
	 * FanyaDataStore's "data" key.
	 */
	final void openCreateMission() {
		FanyaDataStore.getInstance().put("data", missions);
		Intent intent = buildEditIntent(0, 0, null);
		getActivity().startActivityForResult(intent, REQUEST_CREATE);
	}

	/**
	 * status is always 0 and type always 1, whatever tab this fragment shows. Only editMode,
	 * position and the mission group vary between callers.
	 */
	private Intent buildEditIntent(int editMode, int position, MissionGroup missionGroup) {
		Bundle bundle = new Bundle();
		bundle.putInt("editMode", editMode);
		bundle.putParcelable("groupInfo", group);
		bundle.putInt("position", position);
		bundle.putInt("status", 0);
		bundle.putParcelable("group", missionGroup);
		bundle.putInt("type", 1);
		Intent intent = new Intent(getActivity(), EditMissionActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * editMode 3 carries the target group plus a one-item list under "attachments". Both store
	 * entries are written before the activity starts.
	 */
	private void openEditorWithAttachment(MissionGroup missionGroup, Attachment attachment) {
		((PullToRefreshHelper) listView.getRefreshableView()).complete();
		FanyaDataStore.getInstance().put("data", missions);
		ArrayList<Attachment> attachments = new ArrayList<Attachment>();
		attachments.add(attachment);
		FanyaDataStore.getInstance().put("attachments", attachments);
		Intent intent = buildEditIntent(3, 0, missionGroup);
		getActivity().startActivityForResult(intent, REQUEST_EDIT);
	}

	/**
	 * Started without a request code, so coming back from this editor does not trigger the reload
	 * in onActivityResult.
	 */
	void openEditMission(Object missionData) {
		FanyaDataStore.getInstance().put("data", missions);
		Intent intent = buildEditIntent(1, findPosition(missionData), null);
		getActivity().startActivity(intent);
	}

	/**
	 * Counts rows of the flattened list: each group header and then each of its attachments.
	 * Example: group A has 2 attachments and B has 1. B gives 3 (A, A1, A2, then B). A's second
	 * attachment gives 2. A target that is not found gives the total row count, 5.
	 */
	private int findPosition(Object missionData) {
		int position = 0;
		MissionGroup targetGroup = null;
		Attachment targetAttachment = null;
		if (missionData instanceof MissionGroup) {
			targetGroup = (MissionGroup) missionData;
		} else if (missionData instanceof Attachment) {
			targetAttachment = (Attachment) missionData;
		}
		for (int i = 0; i < missions.size(); i++) {
			// Groups match by identity, so only the exact objects held in missions match.
			// Attachments match by aid.
			if (targetGroup != null && targetGroup == missions.get(i).getMissionGroup()) {
				break;
			}
			position++;
			List<Attachment> attachments = missions.get(i).getMissionList();
			if (attachments != null) {
				for (int j = 0; j < attachments.size(); j++) {
					if (targetAttachment != null
							&& targetAttachment.getAtt_chat_course().getAid() == attachments.get(
									j).getAtt_chat_course().getAid()) {
						return position;
					}
					position++;
				}
			}
		}
		return position;
	}

	/**
	 * Only type 15 sends a request. The multipart body carries the target status as status + 1, so
	 * tab 0 sends 1. StringBody's UnsupportedEncodingException is caught here, and in that case no
	 * loader starts.
	 */
	void publishAttachment(Attachment attachment) {
		try {
			getLoaderManager().destroyLoader(LOADER_ID_PUBLISH);
			Bundle args = new Bundle();
			if (attachment.getAttachmentType() == 15) {
				// Assigned before initLoader because AttachmentDetailListener reads it on the
				// background thread to decide how to parse the reply.
				pendingAttachment = attachment;
				AttChatCourse chatCourse = attachment.getAtt_chat_course();
				MultipartEntity entityEntity = new MultipartEntity();
				entityEntity
						.addPart("aid", new StringBody(chatCourse.getAid() + "", Charset.forName("UTF-8")));
				entityEntity.addPart("uid", new StringBody(user.getPuid(), Charset.forName("UTF-8")));
				entityEntity.addPart("tuid", new StringBody(user.getId(), Charset.forName("UTF-8")));
				entityEntity.addPart("status", new StringBody((status + 1) + "", Charset.forName("UTF-8")));
				entityEntity.addPart("jurl", new StringBody(chatCourse.getUrl(), Charset.forName("UTF-8")));
				entityEntity.addPart("title", new StringBody(chatCourse.getTitle(), Charset.forName("UTF-8")));

				entityEntity.addPart("circleId", new StringBody(group.getId(), Charset.forName("UTF-8")));
				entityEntity.addPart("alogo", new StringBody(chatCourse.getLogo(), Charset.forName("UTF-8")));
				String url = ApiUrls.getUpdateMissionStatusUrl();
				args.putString("apiUrl", url);
				getLoaderManager().initLoader(LOADER_ID_PUBLISH, args,
						new PublishLoaderCallbacks(entityEntity));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The empty view stays visible unless at least one group has a non-empty attachment list.
	 * Example: two groups, both with empty lists, give count 0, so the view is visible.
	 */
	private void updateEmptyView() {
		if (missions.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			int count = 0;
			for (MissionListData missionListData : missions) {
				List<Attachment> missionList = missionListData.getMissionList();
				if (missionList != null) {
					int missionCount = missionList.size();
					if (missionCount > 0) {
						count++;
					}
				}
			}
			if (count > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Copies the server's status and message into the Result on the background thread. A blank or
	 * malformed body leaves the Result as the loader made it.
	 */
	private class DeleteCompleteListener implements DataLoader.OnCompleteListener {

		@Override
		public void onCompleteInBackground(int id, Result result) {
			String rawData = result.getRawData();
			if (!StringUtils3.isBlank(rawData)) {
				try {
					JSONObject json = new JSONObject(rawData);
					int status = json.optInt("status");
					String message = json.optString("message");
					result.setStatus(status);
					result.setMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Holds the positions captured when the delete was confirmed.
	 */
	private class DeleteLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
		private int groupPosition;
		private int childPosition;

		public DeleteLoaderCallbacks(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public Loader<Result> onCreateLoader(int arg0, Bundle arg1) {
			DataLoader loader = new DataLoader(activity, arg1);
			loader.setOnCompleteListener(new DeleteCompleteListener());
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result result) {
			handleDeleteResult(loader, result);
		}

		@Override
		public void onLoaderReset(Loader<Result> arg0) {
		}

		/**
		 * The positions index missions as it was when the delete was confirmed, so they assume the
		 * list has not been reloaded since. Tabs 1 and 2 also post a TextHolder event on success.
		 */
		public void handleDeleteResult(Loader<Result> loader, Result result) {
			getLoaderManager().destroyLoader(loader.getId());
			if (result.getStatus() == 1) {
				if (status == 1 || status == 2) {
					EventBus.getDefault().post(new TextHolder());
				}
				missions.get(groupPosition).getMissionList().remove(childPosition);
				adapter.notifyDataSetChanged();
				updateEmptyView();
			}
		}

	}

	/**
	 * Carries the multipart body into the DataLoader, which sends it to the update-status URL.
	 */
	private class PublishLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
		private MultipartEntity entity;

		public PublishLoaderCallbacks(MultipartEntity entity) {
			this.entity = entity;
		}

		@Override
		public Loader<Result> onCreateLoader(int loaderId, Bundle args) {
			DataLoader loader = new DataLoader(context, args, entity);
			loader.setOnCompleteListener(new AttachmentDetailListener());
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result result) {
			handlePublishResult(loader, result);
		}

		@Override
		public void onLoaderReset(Loader<Result> arg0) {
		}

		/**
		 * On success it posts a TextHolder, refreshes this tab, and on the unpublished tab acts on
		 * the data AttachmentDetailListener stored. Type 27 opens the returned jurl, 17 stores and
		 * then launches the live description, and other types adjust the subtitle. Any other
		 * status shows the server message.
		 */
		public void handlePublishResult(Loader<Result> loader, Result result) {
			getLoaderManager().destroyLoader(loader.getId());
			if (result.getStatus() == 1) {
				EventBus.getDefault().post(new TextHolder());
				((GroupMissionActivity)getActivity()).refreshTab(status);
				if (status == 0) {
					// hasSingleMission reads the first group of the list as it is displayed,
					// before any reload. When it holds exactly one attachment, the list reloads
					// and tab 1 is refreshed as well.
					if (hasSingleMission()) {
						loadMissions();
						((GroupMissionActivity) getActivity()).refreshTab(1);
					}
					new ChatMessageSender(context);
					AttChatCourse chatCourse = pendingAttachment.getAtt_chat_course();
					ArrayList<Attachment> atts = new ArrayList<Attachment>();
					if(chatCourse.getActiveType() == 27){
						String jsonMessage = (String)result.getData();
						WebViewerParams params = new WebViewerParams();
						params.setUrl(jsonMessage);
						params.setUseClientTool(1);
						params.setToolbarType(2);
						Intent it = new Intent(context, WebAppViewerActivity.class);
						it.putExtra("webViewerParams", params);
						startActivity(it);
					}else{
						if (chatCourse.getActiveType() == 17) {// 直播
							String description = (String)result.getData();
							// For type 17 the data is the description JSON string, turned into a
							// map on the course.
							HashMap<String, Object> descriptionMap = JsonParser.getInstance().fromJson(description, HashMap.class);
							chatCourse.setDescription(descriptionMap);
						}else if(chatCourse.getActiveType() == 5 || chatCourse.getActiveType() == 31){
							chatCourse.setSubTitle(chatCourse.getSubTitle());
						} else {
							String subTitle = chatCourse.getSubTitle();
							chatCourse.setSubTitle(StringUtils3.isEmpty(subTitle) ? subTitle
								+ result.getData() : subTitle);
						}
						try {
							String extraInfo = chatCourse.getExtraInfo();
							JSONObject json = new JSONObject(extraInfo);
							// extraInfo must hold "ifSendMessage" = 1 for the attachment to be
							// collected. Any parse failure, including a null extraInfo, is caught
							// and skipped.
							int ifSendMessage = json.optInt("ifSendMessage");
							if (ifSendMessage == 1) {
								pendingAttachment.setAtt_chat_course(chatCourse);
								atts.add(pendingAttachment);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Runs after the description map is set, but launches with the raw JSON string
					// from the result.
					if (chatCourse.getActiveType() == 17) {
						String description =  (String)result.getData();
						LiveLauncher.launch(context, description, chatCourse.getSubTitle());
					}
				}
			} else {
				ToastUtils.show(context, result.getMessage());
			}
		}

	}

	private class MissionListLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			DataLoader loader = new DataLoader(context, args);
			loader.setOnCompleteListener(new MissionListParser());
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result result) {
			handleMissionListResult(loader, result);
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
		}

		/**
		 * The refresh spinner and the loading and reload views are reset on every result. On
		 * success the rows are replaced in place. On failure only the reload view shows, and the
		 * old rows stay.
		 */
		public void handleMissionListResult(Loader<Result> loader, Result result) {
			listView.onRefreshComplete();
			getLoaderManager().destroyLoader(loader.getId());
			loadingView.setVisibility(View.GONE);
			reloadView.setVisibility(View.GONE);
			if (result.getStatus() == 1) {
				List<MissionListData> missionDatas = (List<MissionListData>) result.getData();
				missions.clear();
				missions.addAll(missionDatas);
				if(missions != null){
					for (int i = 0; i < missions.size(); i++) {
						// Every group is expanded after each load, because the group indicator was
						// removed in bindViews.
						listView.getRefreshableView().expandGroup(i);
					}
					updateEmptyView();
					adapter.notifyDataSetChanged();
				}
			} else {
				reloadView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Attachments come from the "message" array and groups from "taskList". A missing array gives
	 * an empty list. Status and data are set only after everything parses, so a JSONException
	 * leaves both unset.
	 */
	private class MissionListParser implements DataLoader.OnCompleteListener {

		@Override
		public void onCompleteInBackground(int id, Result result) {
			String rawData = result.getRawData();
			if (!StringUtils3.isBlank(rawData)) {
				try {
					JSONObject json = new JSONObject(rawData);
					int status = json.optInt("status");
					JSONArray attachmentsArray = json.optJSONArray("message");
					JSONArray groupArray = json.optJSONArray("taskList");

					List<Attachment> attachments = new ArrayList<Attachment>();
					List<MissionGroup> groups = new ArrayList<MissionGroup>();
					if (attachmentsArray != null) {
						attachments = Attachment.getAttachmentsFromJson(attachmentsArray.toString());
					}
					if (groupArray != null) {
						for (int i = 0; i < groupArray.length(); i++) {
							JSONObject groupJson = groupArray.getJSONObject(i);
							MissionGroup group = JsonParser.getInstance().fromJson(
									groupJson.toString(), MissionGroup.class);
							groups.add(group);
						}
					}
					List<MissionListData> datas = buildMissionList(attachments, groups);
					result.setStatus(status);
					result.setData(datas);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * The pending attachment's active type decides the shape of the data. 17 gives the
	 * "description" object as a string, 5 and 31 give an Attachment built from "infos", 27 gives
	 * the "jurl" string, and others give "startTime". The message is read from the "messages" key.
	 */
	private class AttachmentDetailListener implements DataLoader.OnCompleteListener {

		@Override
		public void onCompleteInBackground(int id, Result result) {
			String rawData = result.getRawData();
			if (!StringUtils3.isBlank(rawData)) {
				try {
					AttChatCourse attChatCourse = pendingAttachment.getAtt_chat_course();
					int status = 0;
					String messages = "";
					JSONObject json = new JSONObject(rawData);
					status = json.optInt("status");
					messages = json.optString("messages");
					String startTime = json.optString("startTime");
					result.setStatus(status);
					result.setMessage(messages);
					if (attChatCourse.getActiveType() == 17) {
						JSONObject jsonObj = json.optJSONObject("description");
						result.setData(jsonObj.toString());
					} else if (attChatCourse.getActiveType() == 5 || attChatCourse.getActiveType() == 31 ) {
						JSONObject json2 = json.optJSONObject("infos");
						Attachment attachment2 = Attachment
								.getAttachmentFromJson(json2);
						result.setData(attachment2);
					}else if(attChatCourse.getActiveType() == 27){
						String jurl = json.optString("jurl");
						result.setData(jurl);
					}else {
						result.setData(startTime);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Each group, in server order, gets the attachments whose plan id equals its id, kept in
	 * server order. An attachment with no chat course, or matching no group, is dropped. Example:
	 * groups g1 and g2 with one attachment of planId g2 give g1 empty and g2 with one row.
	 */
	private List<MissionListData> buildMissionList(List<Attachment> attachments, List<MissionGroup> groups) {
		List<MissionListData> datas = new ArrayList<MissionListData>();
		for (MissionGroup missionGroup : groups) {
			MissionListData data = new MissionListData();
			data.setMissionGroup(missionGroup);
			List<Attachment> missionAttachments = new ArrayList<Attachment>();
			for (Attachment attachment : attachments) {
				AttChatCourse chatCourse = attachment.getAtt_chat_course();
				if (chatCourse != null && StringUtils3.isEqual(missionGroup.getId(), chatCourse.getPlanId())) {
					missionAttachments.add(attachment);
				}
			}
			data.setMissionList(missionAttachments);
			datas.add(data);
		}
		return datas;
	}

	/**
	 * Looks only at the first group and is true when it holds exactly one attachment.
	 */
	private boolean hasSingleMission() {
		return missions.get(0).getMissionList() != null && missions.get(0).getMissionList().size() == 1;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The reload is limited to the two request codes with RESULT_OK; super is still called for
		// every result.
		if ((requestCode == REQUEST_EDIT || requestCode == REQUEST_CREATE) && resultCode == Activity.RESULT_OK) {
			loadMissions();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
