/*
 * Handles the page's CLIENT_SUBSCRIBE_RES request to add a resource for the current user, after a
 * real-name check. executeSubscribe picks a route from the JSON flags: collect through
 * ResourceManager, store a course-catalog item directly in the local course table, or subscribe on
 * the server via executeAddSubscription2, optionally after the user picks a folder. Each success
 * is reported to the page as {"key","cataid","status"} JSON through triggerClient. Only one
 * subscribe HTTP task runs at a time, because httpTask is kept and checked before a new one
 * starts. The helper listeners and SubscribeTask2 read the package-private fields.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.ui.AddFriendsActivity;
import com.elnoren.mobile.login.RealNameGuard;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.MyCourseManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceDialogLauncher;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ResourceManager3;
import com.elnoren.mobile.resource.ChannelParser;
import com.elnoren.mobile.resource.cache.CourseResourceDao;
import com.elnoren.mobile.resource.cache.SubjectResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebAsyncTask;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.gartetor.loader.Result;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅资源事件
 */
public class SubscribeHandler extends BaseJsProtocalExecutor {
	
	/**
	 * Supplies the extras JSON whose cfid overrides the folder id passed to
	 * executeAddSubscription2.
	 */
	private WebViewerParams webViewerParams;
    /**
     * Current user, fetched once in the constructor. Its id becomes the owner of rows written to
     * the local DAOs.
     */
    private UserInfo userInfo;
    
    /**
     * The last subscribe request. A new one is refused while this one is unfinished.
     */
    private WebAsyncTask httpTask;
    
    /**
     * Package-private so SubscribeTask2 can check the fragment, show and hide loading, and reach
     * the application context.
     */
    WebAppViewerFragment fragment;
    WebClient webClient;
    Context context;
    
    /**
     * Request code passed when starting AddFriendsActivity.
     */
    private static final int ADD_FRIENDS_REQUEST_CODE = 0xffee;
	
	public SubscribeHandler(Activity activity,WebClient webClient, WebViewerParams webViewerParams, WebAppViewerFragment fragment) {
		super(activity,webClient);
		this.clientName = "CLIENT_SUBSCRIBE_RES";
		this.webViewerParams = webViewerParams;
		this.webClient = webClient;
		this.fragment = fragment;
		// Application context, used for DAO and session lookups.
		context = activity.getApplicationContext();
        userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();
	}

	@Override
	public void handle(String attachment) {
		executeSubscribe(attachment);
	}
	
	public void executeSubscribe(String attachment){
		// Nothing happens unless RealNameGuard confirms real-name status.
		if (!RealNameGuard.ensureRealName(activity, false)) {
			return;
		}
		int ignoreFolder = 0;
		int collectionFolder = 0;
		// Unparseable JSON leaves both flags at 0, which selects the folder-dialog route below.
		try {
			JSONObject jsonObject = new JSONObject(attachment);
			ignoreFolder = jsonObject.optInt("ignoreFolder",0);
			collectionFolder = jsonObject.optInt("collectionFolder",0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// collectionFolder 1 takes precedence over ignoreFolder. The item is collected, and no
		// subscription request is sent.
		if(collectionFolder == 1){//执行收藏
			collectFolderResource(attachment);
			return;
		}
		// In both branches, a course-catalog item (cataid 100000002) is stored locally and skips
		// the server. Otherwise, ignoreFolder 0 makes the user pick a folder first, and any other
		// value sends the request with folder id -1.
		if(ignoreFolder == 0){//资源需要保存到文件夹
			boolean flag = saveFolderResource(attachment);
			if(!flag){//说明没有保存到 我的课程 中
				ResourceDialogLauncher launcher = new ResourceDialogLauncher(getActivity(),1);
				launcher.setResultListener(new FolderSelectListener(this, attachment));
				launcher.show();
			}
		}else{//订阅的资源不需要保存到文件夹
			boolean flag = saveFolderResource(attachment);
			if(!flag){//说明没有保存到 我的课程 中
				long cfid = -1L;
				executeAddSubscription2(attachment,cfid);
			}
		}
	}

	/**
	 * Parses the attachment into a Resource and saves it through ResourceManager. The callback
	 * reports the outcome on the web client's handler.
	 */
	public void collectFolderResource(String attachment){
		Resource resource = ChannelParser.parseResource(attachment);
		ResourceManager.getInstance().saveResource(getActivity(), resource, 
				new ResourceCollectCallback(resource));
	}
	
	/**
	 * Keeps the saved Resource so CollectResultNotifier can echo its key and cataid.
	 * subscribeHandler exposes the outer instance to that notifier.
	 */
	class ResourceCollectCallback implements ResourceManager.SaveCallback {
		final SubscribeHandler subscribeHandler = SubscribeHandler.this;
	
		Resource resource;

		public ResourceCollectCallback(Resource resource) {
			this.resource = resource;
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(final Result result) {
			// Result handling is moved onto the web client's handler by posting a
			// CollectResultNotifier.
			webClient.getHandler().post(
					new CollectResultNotifier(this, result)
			);
		}
	}
	/**
	 * 保存到 我的课程 组织机构（资源文件夹）
	 */
	private boolean saveFolderResource(String attachment){
		// Returns true for every course-catalog item, whether or not it was already stored, so
		// callers skip the server. Only a newly inserted row triggers the page notification,
		// viewer refresh and course reload.
		if(StringUtils3.isEmpty(attachment)){
			return false;
		}
		Resource resource = ChannelParser.parseResource(attachment);
		// A null parse or any other cataid returns false, which hands the item to the subscription
		// path.
		if (resource == null ||!StringUtils3.isEqual(resource.getCataid(), "100000002")) {
			return false;
		}
		CourseResourceDao dao = CourseResourceDao.getInstance(context);
		if (!dao.exists(userInfo.getId(),resource.getCataid(), resource.getKey())) {
			resource.setOwner(userInfo.getId());
			dao.insert(resource);
			String result = String.format("{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}", 
					resource.getKey(), resource.getCataid(),1);
			triggerClient(result);
            FragmentRegistry.getInstance().refreshViewers(1);
			if (StringUtils3.isEqual("100000002", resource.getCataid())) {
				MyCourseManager.getInstance().loadMyCourses(getActivity());
			}
		}
		return true;
	}
	
	/**
	 * Same pattern as saveFolderResource, but for app-catalog items (100000001), and only when the
	 * author puid parsed from the content equals the current user id. New rows get order -1, and
	 * the folder list is refreshed.
	 */
	private boolean saveAppResource(String attachment) {
		if(StringUtils3.isEmpty(attachment)){
			return false;
		}
		Resource resource = ChannelParser.parseResource(attachment);
		if (resource == null || !StringUtils3.isEqual(resource.getCataid(), "100000001")) {
			return false;
		}
		SessionManager.getInstance(activity).getCurrentUser();
		String puid = ResourceConverter.parseAuthorPuid(resource.getContent());
		// Items whose parsed author differs from the current user return false.
		if (!StringUtils3.isEqual(puid, UserPrefs.getCurrentUserId(activity))) {
			return false;
		}
		SubjectResourceDao dao = SubjectResourceDao.getInstance(context);
		if (!dao.exists(userInfo.getId(),resource.getCataid(), resource.getKey())) {
			resource.setOwner(userInfo.getId());
			resource.setOrder(-1);
			dao.insert(resource);
			String result = String.format("{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}",
					resource.getKey(), resource.getCataid(),1);
			triggerClient(result);
            FragmentRegistry.getInstance().refreshViewers(1);
			if (StringUtils3.isEqual("100000001", resource.getCataid())) {
				ResourceManager3.getInstance().refreshFolders(getActivity(), false);
			}
			
		}
		return true;
	}

	/**
	 * 执行订阅请求
	 * @param cfid 资源保存的文件夹id
	 */
	public void executeAddSubscription2(String subscribeJson, long cfid) {
		final String TAG = SubscribeHandler.class.getSimpleName();
		Logger.d(TAG + " -> executeAddSubscription() : " + subscribeJson);
		// While the previous task is unfinished, the call returns silently, so a second tap during
		// a request is dropped, not queued.
		if (httpTask != null && !httpTask.isFinished()) {
			return;
		}
		if (StringUtils3.isBlank(subscribeJson)) {
			return;
		}
		String loadingMsg = "正在添加";
		final Resource resource;
		try {
			// loadingMsg defaults to "正在添加". If the JSON fails to parse, the method returns before
			// any request is made.
			JSONObject resJson = new JSONObject(subscribeJson);
			loadingMsg = resJson.optString("loadingMsg", "正在添加");
			resource = ChannelParser.parseResource(resJson);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		// Non-blank extras replace the argument with their cfid. For example, extras {"cfid":12}
		// turn -1 into 12, while extras without cfid give 0 through optLong. Unparseable extras
		// keep the argument.
		String extras = webViewerParams.getExtras();
		if (!StringUtils3.isBlank(extras)) {
			try {
				JSONObject extrasJson = new JSONObject(extras);
				cfid = extrasJson.optLong("cfid");
				resource.setCfid(cfid);
			} catch (JSONException e1) {
				e1.printStackTrace();
				resource.setCfid(cfid);
			}
		} else {
			resource.setCfid(cfid);
		}
		
		httpTask = new WebAsyncTask();
		// A one-element array carries the loading text to SubscribeTask2, which reads index 0 in
		// onPreExecute.
		final String[] msg = new String[] {loadingMsg};
		httpTask.setCallback(new SubscribeTask2(this, msg, cfid, resource));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The whole subscribe JSON goes to the server as the resinfo form field.
		params.add(new BasicNameValuePair("resinfo", subscribeJson));
		httpTask.setParams(params);
		int source = 0;
		try {
			// _source_ comes from the content object. A missing content object throws here, the
			// catch swallows it, and source stays 0.
			JSONObject contentObject = new JSONObject(subscribeJson).optJSONObject("content");
			source = contentObject.optInt("_source_");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The request URL carries the current uid, the final cfid and the source value.
		httpTask.execute(new String[] {ApiUrls.addExternalSubscribeUrl(SessionManager.getInstance(context).getCurrentUid(),cfid,source)});
	}

    /**
     * Acts only for app-catalog items with a non-empty content.otherConfig.authorPuid. It asks
     * whether to befriend the author, showing the author name (or 未知作者 if blank) in red between
     * grey text.
     */
    private void showAddFriendDialog(String attachment){
        try {
            JSONObject jsonObject = new JSONObject(attachment);
            String cataId = jsonObject.optString("cataid");
            if(StringUtils3.isEqual(cataId, "100000001")){
                JSONObject jsonApp = jsonObject.optJSONObject("content");
                if(jsonApp != null){
                    JSONObject jsonOther = jsonApp.optJSONObject("otherConfig");
                    if(jsonOther != null){
                        final String puid = jsonOther.optString("authorPuid");
                        if (StringUtils3.isEmpty(puid)) {
                            return;
                        }
                        String author = jsonOther.optString("author");
                        if (StringUtils3.isBlank(author)) {
                            author = "未知作者";
                        }

                        String temp = "《" + jsonApp.optString("appname") + "》是作者";
                        SpannableString msg = new SpannableString(temp + author + "\n\n是否加他为好友");

                        // Span ranges: grey from 0 to temp.length, then red for the author's
                        // length, then grey to the end. For example, appname "A" gives temp
                        // "《A》是作者" of length 6, so author "Bo" is red over 6..8.
                        msg.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msg.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), temp.length(), temp.length()+author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msg.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), temp.length()+author.length(), (temp+author+"\n\n是否加他为好友").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        CustomerDialog dialog = new CustomerDialog(activity);
                        dialog.setMessageAlignment(4);
                        dialog.setMessageText(msg);
                        dialog.setCancelable(false);
                        // The negative button carries the add action, and the positive button
                        // declines.
                        dialog.setNegativeButton("+好友", new AddFriendListener(this, puid));
                        dialog.setPositiveButton("暂不添加", new CancelFriendListener(this));
                        dialog.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while CommonUtils reports a fast click. Otherwise it puts the puid in an "args"
     * bundle and starts AddFriendsActivity for a result.
     */
    final void openAddFriends(String puid){
        if(!CommonUtils.isFastClick()){
            Intent intent = new Intent(activity, AddFriendsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("friendPuid", puid);
            intent.putExtra("args", bundle);
            activity.startActivityForResult(intent, ADD_FRIENDS_REQUEST_CODE);
        }
    }
}
