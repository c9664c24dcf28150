/*
 * Drives group-chat creation from a contact selection. It decides between a one-to-one chat, a
 * name prompt, a server request that may need invite confirmation or a password, and a direct
 * create. It then opens the resulting chat or forwards pending messages into it. Requests run in
 * helper tasks and dialog listeners that call back into its package-visible methods. Outcomes are
 * reported through the TaskCallback's onPostExecute, with 1 for an opened chat and 0 for failure
 * or refusal. The selection is refreshed once in the constructor, and later calls read its lists
 * and prune the current user from them.
 */
package com.elnoren.mobile.chat.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ImInviteCodeInfo;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.chat.ui.ConversationNewGroupDetailActivity;
import com.elnoren.mobile.chat.widget.CustomDialog;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.notify.widget.VerifyPwdInputView;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.task.DataLoadTask;
import com.gartetor.task.ParamDataLoadTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import io.vov.vitamio.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatGroupCreator {
	/**
	 * Mode for createGroupChat that first asks the server through requestGroupInfo, whose answer
	 * may lead to a confirm or password dialog. Any mode other than this and MODE_DIRECT creates
	 * the group directly with the invite-command flag off.
	 */
	public static final int MODE_INVITE_CONFIRM = 1;
	public static final int MODE_DIRECT = 2;

	/**
	 * Used for toasts, dialogs, URLs and activity launches. GroupNameClickListener casts it to
	 * Activity, so the name-prompt path needs an Activity here.
	 */
	Context context;
	TaskCallback callback;
	private SelPersonInfo selection;
	/**
	 * Holds the hosting Activity's intent extras, or an empty Bundle, so it is never null after
	 * construction. Chat launches add personInfo or imGroupName to it and pass the whole bundle
	 * on. FROM2 equal to TYPE_6 switches opening into forwarding stored messages.
	 */
	private Bundle arguments;

	public ChatGroupCreator(Context ctx, SelPersonInfo selection, TaskCallback l) {
		this.context = ctx;
		this.callback = l;
		this.selection = selection;
		// Refreshes the selection before any of its lists are read by the methods below.
		selection.updateData(true);
		if (ctx instanceof Activity) {
			arguments = ((Activity) ctx).getIntent().getExtras();
		}
		if (arguments == null) {
			arguments = new Bundle();
		}
	}

	/**
	 * Type 0 matches neither mode, so a non-empty selection is created directly by submitNewGroup
	 * without a name.
	 */
	public void createGroup() {
		createGroupChat(null, 0);
	}

	/**
	 * 创建群
	 */
	public void createGroupChat(String gn, int type) {
		// An empty selection goes to the name prompt, whose confirm creates the group with empty
		// selection lists. Otherwise handleSinglePerson gets the first chance and returns true
		// when it has handled the request itself.
		if (selection.getSize() == 0) {
			// 输入群名称
			showGroupNameDialog();
		} else if (!handleSinglePerson()) {
			dispatchCreate(gn, type);
		}
	}

	/**
	 * Confirm is handled by GroupNameClickListener. Cancel has no listener, so the TaskCallback is
	 * not told.
	 */
	public void showGroupNameDialog() {
		CustomerDialog dlg = new CustomerDialog(context);
		dlg.setTitleText("输入群聊名称");
		dlg.setHint(null);
		dlg.setPositiveButton(com.elnoren.reader.R.string.ok_button, new GroupNameClickListener(this, dlg))
				.setNegativeButton(R.string.cancel, null);
		dlg.show();
	}

	/**
	 * Handles a selection made only of one or two people, dropping the current user from it.
	 * [self, A] becomes [A] and opens a one-to-one chat. [self] becomes empty and gets a refusal
	 * toast with result 0. Two other people keep size 2, so it returns false and a group is
	 * created. Returns true whenever it took over the request.
	 */
	private boolean handleSinglePerson() {
		if (selection.list_dept.isEmpty() && selection.list_group.isEmpty()
				&& !selection.list_person.isEmpty() && selection.list_person.size() <= 2) {
			String uid = ApiUrls.currentUserId(context);
			for (int i = 0; i < selection.list_person.size(); i++) {
				if (uid.equals(selection.list_person.get(i).getUid())) {
					selection.list_person.remove(i);
				}
			}
			if (selection.list_person.isEmpty()) {
				ToastUtils.showToast(context, "亲，不能和自己聊天哦！");
				if (callback != null) {
					callback.onPostExecute(0);
				}
				return true;
			} else if (selection.list_person.size() <= 1) {
				ContactPersonInfo person = selection.list_person.get(0);
				// A person with a non-zero type who is listed by email or phone instead of a user
				// id (see getUserJsonArray) is first looked up on the server, and
				// ContactLoadCallback carries on from there. Everyone else opens the chat straight
				// away.
				if (person.getType() != 0) {
					JSONArray jsonArray = getUserJsonArray();
					if (jsonArray.length() > 0) {
						String url = ApiUrls.getUser4CByEmailOrPhoneUrl()
								+ CommonUtils2.signParams(new String[] { "users" },
										new String[] { jsonArray.toString() });
						new ParamDataLoadTask<ContactPersonInfo>(context, url, null, ContactPersonInfo.class,
								new ContactLoadCallback(this)).execute();
						return true;
					}
				}
				openChattingWithPerson(person);
				return true;
			}
		}
		return false;
	}

	/**
	 * Picks the creation path by mode once the selection is not a one-to-one case.
	 */
	private void dispatchCreate(String gn, int type) {
		if (selection.getSize() == 0) {
			if (callback != null) {
				callback.onPostExecute(0);
			}
		} else {
			// The group name is passed as the target argument, so it reaches the confirm and
			// password dialogs. The server request itself gets an empty name and invite flag "0".
			if (type == MODE_INVITE_CONFIRM) {
				requestGroupInfo("", gn, type, "0");
			} else if (type == MODE_DIRECT) {
				// Both direct paths pass addToList false; only the invite-command flag differs.
				submitNewGroup(gn, false, true);
			} else {
				submitNewGroup(gn, false, false);
			}
		}
	}

	/**
	 * Shown when the server answers -1 to requestGroupInfo, with a default text when the server
	 * sent no message. Touching outside cannot dismiss it, so one of the three buttons decides.
	 * The neutral and positive listeners get the same target and mode for the next request.
	 */
	void showInviteConfirmDialog(final String target, final int mode, String msg) {
		CustomDialog dlg = new CustomDialog(context);
		dlg.setTitleText("温馨提示");
		if (TextUtils.isEmpty(msg)) {
			msg = "一键群聊超过限制，需要被邀请人同意才能加入，确定发送邀请？";
		}
		dlg.setContentText(msg);
		dlg.setInputMode(false);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setNeutralListener(new ConfirmClickListener(this, target, mode));
		dlg.setPositiveButton(com.elnoren.reader.R.string.ok_button, new OptionClickListener(this, mode, target))
				.setNegativeButton(R.string.cancel, new CancelClickListener(this));
		dlg.show();
	}

	/**
	 * Shown when the server answers -2. PasswordTextWatcher mirrors the typed text into the
	 * password view, and the confirm listener gets that view and the dialog to read and close.
	 */
	final void showPasswordDialog(final String target, final int mode) {
		CustomDialog dialog = new CustomDialog(context);
		dialog.setTitleText("密码建群聊");
		dialog.setNoticeText("密码领取请联系示例平台管理员");
		dialog.setInputMode(true);
		dialog.setCanceledOnTouchOutside(false);
		final VerifyPwdInputView pwdView = dialog.getPwdInputView();
		final EditText editText = dialog.getInputView();
		dialog.setPositiveButton(com.elnoren.reader.R.string.ok_button, new PasswordConfirmListener(this, mode,
				pwdView, dialog, target)).setNegativeButton(R.string.cancel,
				new EditTextConfirmListener(this, editText));
		dialog.show();
		editText.addTextChangedListener(new PasswordTextWatcher(this, pwdView));
		// The keyboard request is posted 200 ms later on the handler, after show(), rather than
		// made at once.
		handler.postDelayed(new ShowKeyboardRunnable(this, editText), 200);
	}

	/**
	 * Does nothing when there is no focused view.
	 */
	public void hideKeyboard(Activity activity, View focusedView) {
		if (focusedView != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusedView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Expects a non-null view, with no null check as in hideKeyboard.
	 */
	public void showKeyboard(Activity activity, View focusedView) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Uses only the first selected circle group; with none selected it reports 0 and sends
	 * nothing. GroupResultTask does the fetch and parsing and routes the result code to a chat, a
	 * dialog or a failure toast.
	 */
	final void requestGroupInfo(String gn, String target, int mode, String invite) {
		if (selection.list_group.isEmpty()) {
			if (callback != null) {
				callback.onPostExecute(0);
			}
			return;
		}
		String key = ApiUrls.currentUserId(context);
		String gid = selection.list_group.get(0).getId();
		String url = ApiUrls.circleGroupChat2Url(key, gid, gn, invite);
		new GroupResultTask(this, target, mode).execute(url);
	}

	/**
	 * Called on GroupResultTask's background thread. It blocks, since a success response triggers
	 * up to five group fetches spaced two seconds apart.
	 */
	TData<EMGroup> parseGroupResult(String input) {
		return parseGroupResultWithRetry(input, 0);
	}

	/**
	 * 通过接口判断是否能建群
	 */
	private TData<EMGroup> parseGroupResultWithRetry(String input, int retry) {
		// Server result codes pass through unchanged, except that success without a fetched group,
		// or an exception, gives 0. Passes run for retry 0, 1 and 2; a further retry gives 0
		// without parsing.
		TData<EMGroup> data = new TData<EMGroup>();
		if (retry > 2) {
			data.setResult(0);
		} else {
			try {
				JSONObject json = new JSONObject(input);
				int result = json.optInt("result", 0);
				data.setResult(result);
				// On success the new group id is polled by sleeping 2 s and fetching, up to 5
				// times, so at worst about 10 s pass before it gives up with 0. An empty
				// groupChatId leaves result 1 with no group, which GroupResultTask treats as
				// failure.
				if (result == 1) {
					JSONObject json1 = json.optJSONObject("data");
					String gid = json1.optString("groupChatId");
					if (!TextUtils.isEmpty(gid)) {
						EMGroup group = null;
						for (int i = 0; i < 5; i++) {
							SystemClock.sleep(2000);
							group = ChatManager.fetchGroupFromServer(gid);
							if (group != null) {
								break;
							}
						}

						if (group != null) {
							ChatManager.saveGroupHelp(group);
							data.setData(group);
						} else {
							data.setResult(0);
						}
					}
				} else {
					// Non-success codes such as -1 and -2 keep the server's errorMsg for the
					// dialog or toast.
					data.setErrorMsg(json.optString("errorMsg"));
				}
			} catch (JSONException e) {
				data.setResult(0);
				e.printStackTrace();
			} catch (HyphenateException e) {
				data.setResult(0);
				e.printStackTrace();
				// Error 201 starts a new login and still returns 0; the request is not repeated.
				if (e.getErrorCode() == 201) {
					ChatManager.getInstance(context.getApplicationContext()).login3();
				} else if (e.getErrorCode() == 602) {
					try {
						// Error 602 refreshes the joined groups from the server, then reparses the
						// same response, so polling and sleeps start over on each pass. A failed
						// refresh keeps result 0.
						EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
						data = parseGroupResultWithRetry(input, retry + 1);
					} catch (HyphenateException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		return data;
	}

	/**
	 * Posts the whole selection as form fields: departments, circle groups, member user ids and
	 * unregistered users by email or phone. A one-item chatLogo list with the current user's
	 * avatar is added when a user is signed in, and the name is sent only when non-empty.
	 * CreateGroupTask carries addToList and handles the response.
	 */
	public void submitNewGroup(final String gn, final boolean addToList, boolean sendInviteCommand) {
		List<String> keys = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		final String key = ApiUrls.currentUserId(context);
		if (!TextUtils.isEmpty(gn)) {
			keys.add("groupname");
			values.add(gn);
		}
		keys.add("deptids");
		values.add(getDeptIds());
		keys.add("circleIds");
		values.add(getGroupIds());
		keys.add("members");
		values.add(getMemberIds());
		keys.add("users");
		values.add(getUserJsonArray());

		UserInfo ui = SessionManager.getInstance(context).getCurrentUser();
		if (ui != null) {
			List<String> list = new ArrayList<String>();
			list.add(ui.getAvatarUrl());
			keys.add("chatLogo");
			values.add(JsonParser.getInstance().toJson(list));
		}
		ArrayList<NameValuePair> params = ApiUrls.buildNameValuePairs(keys.toArray(new String[0]),
				values.toArray(new Object[0]));
		String url = ApiUrls.createChatGroupsUrl(key, "1");
		new CreateGroupTask(this, url, params, key, addToList).execute();
	}

	/**
	 * Creates a group tied to the last selected department. Only the name goes in the body, while
	 * the department id, fid, deptAddr and extraInfo go in the URL. CreateAndForwardTask receives
	 * the name, mode and invite-command flag.
	 */
	final void submitNamedGroup(String gn, int mode, boolean sendInviteCommand, String fid,
			String deptAddr, String extraInfo) {
		List<String> keys = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		// 不传成员
		final String key = ApiUrls.currentUserId(context);
		if (!TextUtils.isEmpty(gn)) {
			keys.add("groupname");
			values.add(gn);
		}
		ArrayList<NameValuePair> params = ApiUrls.buildNameValuePairs(keys.toArray(new String[0]),
				values.toArray(new Object[0]));
		String url = ApiUrls.createDeptChatGroupUrl(key, getLastDeptId(), fid, deptAddr, extraInfo);
		new CreateAndForwardTask(this, url, params, gn, mode, key, sendInviteCommand).execute();
	}

	/**
	 * Sends the selection to the batch add-users URL of the group named groupName. The logo list
	 * comes from that group's member pictures and is left out when the group is not found or has
	 * no pictures.
	 */
	public void createGroupWithLogo(String groupName) {
		List<String> keys = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();

		keys.add("deptids");
		values.add(getDeptIds());
		keys.add("circleIds");
		values.add(getGroupIds());
		keys.add("members");
		values.add(getMemberIds());
		keys.add("users");
		values.add(getUserJsonArray());

		List<String> logos = loadChatLogos(groupName);
		if (logos != null && !logos.isEmpty()) {
			keys.add("chatLogo");
			values.add(JsonParser.getInstance().toJson(logos));
		}
		ArrayList<NameValuePair> params = ApiUrls.buildNameValuePairs(keys.toArray(new String[0]),
				values.toArray(new Object[0]));
		String url = ApiUrls.addUsersToGroupBatchUrl(groupName);
		new JoinGroupTask(this, url, params, groupName).execute();
	}

	public void joinChat(String groupName) {
		// Guests are skipped silently; no callback is fired.
		if (!SessionManager.getInstance(context).isGuest()) {
			String url = ApiUrls.addUser2ChatgroupUrl(groupName);
			new GroupRequestTask(this, url, groupName).execute();
		}
	}

	/**
	 * In forward mode the stored attachments are sent together with the stored message bodies to
	 * this person, and nothing is sent when there are no attachments. Otherwise ChattingActivity
	 * starts with the original extras plus personInfo, and the callback gets 1.
	 */
	void openChattingWithPerson(ContactPersonInfo person) {
		if (arguments.getInt(FromConstants.EXTRA_FROM2) == FromConstants.TYPE_6) {
			ArrayList chatMessageBodyList = arguments
					.getParcelableArrayList("chatMessageBodyList");
			List attahmentlist = arguments.getParcelableArrayList("attachmentList");
			if (attahmentlist != null && !attahmentlist.isEmpty()) {
				ConversationManager manager = new ConversationManager(context);
				manager.setPersonConversation(person);
				manager.sendMixed(attahmentlist, chatMessageBodyList,
						new ForwardMessageCallback(this, manager));
			}
		} else {
			Intent intent = new Intent(context, ChattingActivity.class);
			arguments.putParcelable("personInfo", person);
			intent.putExtras(arguments);
			context.startActivity(intent);
			if (callback != null) {
				callback.onPostExecute(1);
			}
		}
	}

	/**
	 * Uses the same forward check as openChatWithGroup. The detail screen gets only the group id,
	 * not the original extras, and no callback is fired.
	 */
	void openGroupDetail(EMGroup group) {
		if (arguments.getInt(FromConstants.EXTRA_FROM2) == FromConstants.TYPE_6) {
			sendPendingMessages(group);
		} else {
			Intent intent = new Intent(context, ConversationNewGroupDetailActivity.class);
			intent.putExtra("imGroupName", group.getGroupId());
			context.startActivity(intent);
		}
	}

	/**
	 * Stores showQRCode = 1 as course info for the group, and CreateGroupCallback continues from
	 * there. Only a failure building the JSON reports 0 here.
	 */
	void showGroupQrCode(ChatConversationManager manager, EMGroup group) {
		JSONObject json = new JSONObject();
		try {
			json.put("showQRCode", 1);
			manager.saveCourseInfo(group.getGroupId(), json, new CreateGroupCallback(this, group));
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onPostExecute(0);
			}
		}
	}

	/**
	 * Requests an invite code for the group with the current user's avatar as its single picture,
	 * and ConditionalGroupCallback handles the reply. The thread-pool executor lets the task run
	 * alongside other AsyncTasks instead of waiting on the default serial executor. Failures while
	 * building the request are only logged.
	 */
	void showInviteCode(EMGroup group) {
		ChatConversationManager manager = ChatConversationManager.getInstance(context);
		UserInfo user = SessionManager.getInstance(context).getCurrentUser();
		List<String> picList = new ArrayList<String>();
		picList.add(user.getAvatarUrl());

		try {
			String groupName = manager.getGroupName(group);
			String url1 = ApiUrls.createChatGroupIncodeUrl(group.getGroupId(), groupName, picList, 0);
			new DataLoadTask<ImInviteCodeInfo>(context, url1, ImInviteCodeInfo.class,
					new ConditionalGroupCallback(this, manager, group)).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Created with the constructing thread's Looper, so the creator must be built on a thread that
	 * has one, normally the main thread. It runs the delayed keyboard request.
	 */
	final Handler handler = new Handler();

	private OnGroupCreatedListener groupCreatedListener;

	void openChatWithGroup(EMGroup group) {
		if (arguments.getInt(FromConstants.EXTRA_FROM2) == FromConstants.TYPE_6) {
			sendPendingMessages(group);
		} else {
			Intent intent = new Intent(context, ChattingActivity.class);
			arguments.putString("imGroupName", group.getGroupId());
			intent.putExtras(arguments);
			context.startActivity(intent);
			// The listener and callback are told only on this path, after the activity is started;
			// forwarding does neither.
			if (groupCreatedListener != null) {
				groupCreatedListener.onGroupReady(group);
			}
			if (callback != null) {
				callback.onPostExecute(1);
			}
		}
	}

	/**
	 * Bodies and attachments are sent through two separate ConversationManager instances bound to
	 * the group, and either list may be missing or empty on its own.
	 */
	private void sendPendingMessages(EMGroup group) {
		ArrayList chatMessageBodyList = arguments
				.getParcelableArrayList("chatMessageBodyList");
		if (chatMessageBodyList != null && !chatMessageBodyList.isEmpty()) {
			ConversationManager manager = new ConversationManager(context);
			manager.setGroupConversation(group);
			manager.sendMessages(chatMessageBodyList, new ForwardMessageSimpleCallback(this,
					manager));
		}

		List attahmentlist = arguments.getParcelableArrayList("attachmentList");
		if (attahmentlist != null && !attahmentlist.isEmpty()) {
			ConversationManager manager = new ConversationManager(context);
			manager.setGroupConversation(group);
			manager.sendAttachments(attahmentlist, new ForwardMessageNoBanCallback(this, manager));
		}
	}

	/**
	 * Sends a group CMD message with the action CMD_CHAT_CREATE to the group's id, without waiting
	 * for or reporting the send result.
	 */
	final void sendCreateCommand(EMGroup group) {
		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.CMD);
		msg.setChatType(EMMessage.ChatType.GroupChat);
		msg.addBody(new EMCmdMessageBody("CMD_CHAT_CREATE"));
		msg.setTo(group.getGroupId());
		EMClient.getInstance().chatManager().sendMessage(msg);
	}

	private JSONArray getDeptIds() {
		JSONArray array = new JSONArray();
		for (ContactsDepartmentInfo info : selection.list_dept) {
			array.put(info.getId());
		}
		return array;
	}

	/**
	 * Returns the id of the last selected department, or an empty string when none is selected.
	 */
	private String getLastDeptId() {
		String deptId = "";
		for (ContactsDepartmentInfo info : selection.list_dept) {
			deptId = info.getId();
		}
		return deptId;
	}

	private JSONArray getGroupIds() {
		JSONArray array = new JSONArray();
		for (Group g : selection.list_group) {
			array.put(g.getId());
		}
		return array;
	}

	/**
	 * Includes only registered people: a type other than 4 and a non-empty uid.
	 */
	private JSONArray getMemberIds() {
		JSONArray array = new JSONArray();
		for (ContactPersonInfo info : selection.list_person) {
			if (info.getType() != 4
					&& !TextUtils.isEmpty(info.getUid())) {
				array.put(info.getUid());
			}
		}
		return array;
	}

	/**
	 * People without a usable user id (type 4, empty uid or "-1") are sent as email, phone and
	 * name, with the name also used as nick. A failed put skips that person, because the object is
	 * added to the array last.
	 */
	private JSONArray getUserJsonArray() {
		JSONArray array = new JSONArray();
		for (ContactPersonInfo info : selection.list_person) {
			if (info.getType() == 4
					|| TextUtils.isEmpty(info.getUid()) || "-1".equals(info.getUid())) {
				JSONObject json = new JSONObject();
				try {
					json.put("email", info.getEmail());
					json.put("phone", info.getPhone());
					json.put("name", info.getName());
					json.put("nick", info.getName());
					array.put(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return array;
	}

	/**
	 * Returns null when ChatManager.loadGroup finds no group, which makes createGroupWithLogo
	 * leave out chatLogo.
	 */
	private List<String> loadChatLogos(String groupName) {
		EMGroup group = ChatManager.loadGroup(groupName);
		if (group == null) {
			return null;
		} else {
			return ChatConversationManager.getInstance(context).getGroupMemberPics(group,
					new ArrayList<String>());
		}
	}

	/**
	 * Only openChatWithGroup's non-forward path notifies this listener.
	 */
	public void setGroupCreatedListener(OnGroupCreatedListener l) {
		groupCreatedListener = l;
	}

	public static interface OnGroupCreatedListener {
		void onGroupReady(EMGroup group);
	}
}
