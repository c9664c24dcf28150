/*
 * Task editing screen on top of the HTML editor. It reads the origin ("from") and the mode from
 * the fragment arguments, then starts numbered loaders: one for the editor config and, when
 * editing, one for an existing task (by aid) or a student's work (by stuId). For each loader,
 * TaskCompleteListener first turns the raw JSON into the Result's status, message and data.
 * dispatchLoadResult then destroys the loader and passes the Result to a handler. On submit,
 * origins 0, 2 and 3 open a web publish page; other origins post a multipart form. Forwarded
 * attachments are inserted into the editor by tasks posted 3000 ms later.
 */
package com.elnoren.mobile.editor.html;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.AttCourse;
import com.elnoren.fanya.common.model.Card;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.chat.manager.ChatMessageSender;
import com.elnoren.mobile.chat.manager.CmdMessageManager;
import com.elnoren.mobile.clouddisk.AttCloudDiskFile;
import com.elnoren.mobile.editor.bean.CloudInfo;
import com.elnoren.mobile.editor.event.EditorToolsEvent;
import com.elnoren.mobile.fanya.MissionTask;
import com.elnoren.mobile.forward.ForwardParams;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskEditFragment extends HtmlEditorFragment {

	/**
	 * Loader ids; dispatchLoadResult and TaskCompleteListener switch on these to route each result
	 * to its parser and handler.
	 */
	private static final int LOADER_TOOLS = 0x8871;
	private static final int LOADER_SUBMIT = 0x8872;
	private static final int LOADER_MISSION = 0x8873;

	private static final int LOADER_CONF = 0x8874;

	private static final int LOADER_DEFAULT = 0x8900;

	/**
	 * Request code for the publish page; onActivityResult finishes the host activity when it
	 * returns RESULT_OK.
	 */
	public static final int REQUEST_WEB_VIEWER = 0x8870;

	/**
	 * Values of the "mode" argument, compared in onAttach, onActivityCreated and
	 * submitViaWebViewer.
	 */
	public static final int MODE_CREATE = 0;
	public static final int MODE_EDIT = 1;
	public static final int MODE_REPLY = 2;
	public static final int MODE_FORWARD = 3;

	private String stuId;
	/**
	 * Sent as "configs" (web path) or "config" (multipart path). It is set in turn by
	 * openChapterSelector, the "conf" argument in onActivityCreated and handleConfResult.
	 */
	private String conf = "";
	private String aid = "";
	private String extraData;

	private String classId;
	private String courseId2;
	private ForwardParams forwardParams;
	private List<Attachment> attachments = new ArrayList<Attachment>();

	/**
	 * Origins 0, 2 and 3 use the web-viewer publish path; any other value, such as 1, uses the
	 * multipart submit path.
	 */
	private int from;
	private int mode;
	private Handler handler2 = new Handler();
	private TextWatcher titleWatcher2 = new TaskTitleWatcher(this);

	/**
	 * Set by handleTaskLoaded or handleMissionLoaded; submitViaWebViewer reads class, course and
	 * puid from it when editing with an origin other than 3.
	 */
	MissionTask missionTask;
	private UserInfo userInfo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// "from" and "mode" are unboxed from Integer, so both keys must be present whenever
		// arguments exist.
		Bundle args = this.getArguments();
		if (args != null) {
			this.from = (Integer) args.get("from");
			this.courseId2 = (String) args.get("courseId");
			this.classId = (String) args.get("classId");
			this.mode = (Integer) args.get("mode");

			if (this.from == 1) {
				if (this.mode == MODE_CREATE) {
					this.stuId = (String) args.get("stuId");
					this.aid = (String) args.get("aid");

				} else if (this.mode == MODE_EDIT) {
					this.stuId = (String) args.get("stuId");
					this.aid = (String) args.get("aid");
				}
			} else {
				if (this.mode == MODE_EDIT) {
					this.aid = (String) args.get("aid");
				} else if (mode == MODE_FORWARD) {
					// The forwarded attachment list replaces the empty default;
					// openResourceLibrary later reads its first element.
					this.forwardParams = (ForwardParams) args
							.get("forwardParams");
					attachments = forwardParams.getAttachmentList();
				}
			}
			// Built only after courseId2 is read, because the page URL embeds the course id.
			args.putParcelable("webViewerParams", openChapterSelector());
		}

		this.userInfo = SessionManager.getInstance(getActivity())
				.getCurrentUser();
	}

	/**
	 * Builds viewer params for the inner editor page. It sets conf to the URL-encoded
	 * "{nojob:true}" and encodes a JSON of courseid, with classid and knowledgeid set to 0. A
	 * timestamp is added as t. On an exception the params are returned with the fields filled so
	 * far.
	 */
	private WebViewerParams openChapterSelector() {
		WebViewerParams webParams = new WebViewerParams();

		try {

			conf = "{nojob:true}";

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("courseid", courseId2);
			jsonObj.put("classid", 0);
			jsonObj.put("knowledgeid", 0);
			String params = jsonObj.toString();

			conf = URLEncoder.encode(conf, "UTF-8");
			params = URLEncoder.encode(params, "UTF-8");

			String url = String
					.format("http://editor.example/editor-inner.html?conf=%s&params=%s&t=%s",
							conf, params, System.currentTimeMillis() + "");
			webParams.setUrl(url);

			// For example, from 1 gives "提交任务", while from 0 gives "任务".
			if (from != 0 && from != 2 && from != 3) {
				webParams.setTitle("提交任务");
			} else {
				webParams.setTitle("任务");
			}

			webParams.setUseClientTool(1);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return webParams;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		// Runs before conf is read from the arguments, so a later handleConfResult overwrites the
		// argument value.
		initConfLoader(from);
		Bundle args = getArguments();
		if (args != null) {
			conf = (String) args.get("conf");
		}

		// Web-path origins load the task by aid when editing, or insert forwarded attachments.
		// Other origins load the student's work by stuId when editing.
		if (from == 0 || from == 2 || from == 3) {
			submitButton.setText("下一步");

			if (mode == MODE_EDIT) {
				runEditorScript(aid);
			} else if (mode == MODE_FORWARD) {
				openResourceLibrary();
			}
		} else {
			submitButton.setText("提交");

			if (mode == MODE_EDIT) {
				evalScript(stuId);
			}
		}

		titleEdit.setHint("请输入标题");
		titleEdit.addTextChangedListener(titleWatcher2);
		// A hard 200-character cap, matching the limit TaskTitleWatcher warns about.
		InputFilter[] filters = {new InputFilter.LengthFilter(200)};
		titleEdit.setFilters(filters);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Maps the origin to the config API type: 2 and 3 map to 0, other values pass through.
	 * Destroying first matters because initLoader would reuse an existing loader with the same id
	 * and ignore the new bundle.
	 */
	private void initConfLoader(int from) {

		int apiType;

		if (from == 2 || this.from == 3) {
			apiType = 0;
		} else {
			apiType = from;
		}

		getLoaderManager().destroyLoader(LOADER_CONF);
		Bundle bundle = new Bundle();
		bundle.putString("apiUrl", ApiUrls.getEditorConfigUrl(apiType));
		getLoaderManager().initLoader(LOADER_CONF, bundle,
				new TaskLoaderCallbacks());
	}

	private void openResourceLibrary() {
		// Requires at least one attachment; the first one's type selects the data builder, and
		// types not listed do nothing.
		int attType = attachments.get(0).getAttachmentType();
		switch (attType) {
		case 2:
		case 3:
		case 4:
		case 6:
		case 26:
		case 29: {
			// These types serialize the whole attachment list; dispatchAttachmentTask then picks
			// the insert task by the same type.
			String data = JsonParser.getInstance().toJson(attachments);
			dispatchAttachmentTask(attType, data);
		}
			break;
		case 18: {
			String data = openCloudDisk();
			dispatchAttachmentTask(attType, data);
		}
			break;
		case 17: {
			String data = openVoiceRecorder();
			dispatchAttachmentTask(attType, data);
		}
			break;
		}
	}

	/**
	 * Builds a Course from the first attachment's course data: the first forwarded course entry,
	 * one knowledge whose label also serves as its name, and one card with the attachment's card
	 * id. Without att_course, an empty Course is serialized.
	 */
	private String openVoiceRecorder() {
		AttCourse att_course = attachments.get(0).getAtt_course();
		Course course = new Course();
		if (att_course != null) {
			course.imageurl = att_course.getforwardCourse().getCourse()
					.getData().get(0).getImageurl();
			course.id = att_course.getforwardCourse().getCourse().getData()
					.get(0).getId();
			course.name = att_course.getforwardCourse().getCourse().getData()
					.get(0).getName();
			course.teacherfactor = att_course.getforwardCourse().getCourse()
					.getData().get(0).getTeacherfactor();
			Knowledge knowledge = new Knowledge();
			knowledge.label = att_course.getKnowledgeLabel();
			knowledge.id = att_course.getKnowledgeId();
			knowledge.name = att_course.getKnowledgeLabel();
			List<Card> cards = new ArrayList<Card>();
			Card card = new Card();
			card.id = att_course.getCardId();
			cards.add(card);
			knowledge.cardList = new ArrayList<Card>();
			knowledge.cardList.addAll(cards);
			course.chapterList.add(knowledge);
		}
		return JsonParser.getInstance().toJson(course);
	}

	/**
	 * Each supported type posts its insert task on handler2 to run 3000 ms later. Type 2 is a
	 * note, 18 cloud files, 3/4/6 my space, 17 a chapter, 26 audio and 29 video.
	 */
	private void dispatchAttachmentTask(int attType, String data) {
		switch (attType) {
		case 2: {
			handler2.postDelayed(new InsertNoteTask(this, data), 3000);
		}
			break;
		case 18: {
			handler2.postDelayed(new InsertCloudTask(this, data), 3000);
		}
			break;
		case 3:
		case 4:
		case 6: {
			handler2.postDelayed(new InsertMySpaceTask(this, data), 3000);
		}
			break;
		case 17: {
			handler2.postDelayed(new InsertChapterTask(this, data), 3000);
		}
			break;
		case 26: {
			handler2.postDelayed(new InsertAudioTask(this, data), 3000);
		}
			break;
		case 29: {
			handler2.postDelayed(new InsertVideoTask(this, data), 3000);
		}
			break;
		}
	}

	/**
	 * Collects the name, size and file id of every attachment that has a cloud-disk file, skipping
	 * the rest, into a JSON list.
	 */
	private String openCloudDisk() {
		List<CloudInfo> cloudInfoList = new ArrayList<CloudInfo>();
		for (Attachment attachment : attachments) {
			AttCloudDiskFile attFile = attachment.getAtt_clouddisk();
			if (attFile != null) {
				CloudInfo info = new CloudInfo();
				info.name = attFile.getName();
				info.size = attFile.getSize();
				info.objectid = attFile.getFileId();
				cloudInfoList.add(info);
			}
		}
		return JsonParser.getInstance().toJson(cloudInfoList);
	}

	/**
	 * The title must be non-blank after trimming before anything is sent. Only the web path
	 * receives URL-encoded content; the multipart path gets the raw content, which StringBody
	 * carries as UTF-8. Empty content stays "".
	 */
	@Override
	protected void postContent(String toolCodes, String content) {
		String encodedContent = "";
		try {
			if (!StringUtils3.isEmpty(content)) {
				encodedContent = URLEncoder.encode(content, "utf-8");
			}
			if (StringUtils3.isEmpty(titleEdit.getText().toString().trim())) {
				ToastUtils.showToast(getActivity(), "标题不能为空");
				return;
			}

			if (from == 0 || from == 2 || from == 3) {
				submitViaWebViewer(toolCodes, encodedContent);
			} else {
				buildPostParams(toolCodes, content);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void buildPostParams(String toolCodes, String content) {
		submitWithPuid(toolCodes, content, userInfo.getPuid());
	}

	/**
	 * Posts stuId always, and title, content and config only when non-blank. The entity reaches
	 * DataLoader through TaskLoaderCallbacks. handleSubmitResult hides the loading view that is
	 * shown here.
	 */
	private void submitWithPuid(String toolCodes, String content, String puid) {
		String title = titleEdit.getText().toString().trim();
		try {
			getLoaderManager().destroyLoader(LOADER_SUBMIT);
			Bundle bundle = new Bundle();
			String apiUrl = ApiUrls.getSubmitWorkUrl();
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("stuId", new StringBody(stuId, Charset
					.forName("UTF-8")));
			if (!StringUtils3.isBlank(title))
				entity.addPart("title", new StringBody(title, Charset
						.forName("UTF-8")));
			if (!StringUtils3.isBlank(content))
				entity.addPart("content", new StringBody(content, Charset
						.forName("UTF-8")));
			if (!StringUtils3.isBlank(conf))
				entity.addPart("config", new StringBody(conf, Charset
						.forName("UTF-8")));

			bundle.putString("apiUrl", apiUrl);
			getLoaderManager().initLoader(LOADER_SUBMIT, bundle,
					new TaskLoaderCallbacks(entity));
			webClient.showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Create and forward take puid from the current user. Editing with an origin other than 3
     * takes puid, classId and courseId2 from missionTask; otherwise puid stays "".
     */
    private void submitViaWebViewer(String toolCodes, String content)
            throws UnsupportedEncodingException {

		String puid = "";
		if (mode == MODE_CREATE || mode == MODE_FORWARD) {
            puid = userInfo.getPuid();
        } else if (from != 3 && mode == MODE_EDIT) {
            classId = missionTask.getClassId();
            courseId2 = missionTask.getCourseId();
            puid = missionTask.getPuid();
        }

        String postData = "";
        // Only the title is encoded here, because content arrives already encoded. For example, a
        // title of "A B" becomes "A+B". Origins 2 and 3 also add isclone=1.
        if (from == 0) {
            postData = String.format(
                    "courseId=%s&puid=%s&classId=%s&title=%s"
                            + "&content=%s&configs=%s&codes=%s&aid=%s",
                    courseId2, puid, classId, URLEncoder.encode(titleEdit.getText().toString()
                            .trim(), "utf-8"), content, conf, toolCodes, aid);
        } else if (from == 2 || from == 3) {
            postData = String
                    .format("courseId=%s&puid=%s&classId=%s&title=%s"
                                    + "&content=%s&configs=%s&codes=%s&aid=%s&isclone=%s",
                            courseId2, puid, classId, URLEncoder.encode(titleEdit.getText()
                                    .toString().trim(), "utf-8"), content, conf,
                            toolCodes, aid, 1);
        }
		// The form string is sent as post data to the publish URL inside WebAppViewerActivity; the
		// outcome returns through REQUEST_WEB_VIEWER.
		WebViewerParams params = new WebViewerParams();
		params.setUrl(ApiUrls.getPublishTaskUrl());
		params.setUseClientTool(1);
		params.setToolbarType(2);
		params.setPostData(postData);

		Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_WEB_VIEWER);
	}

	/**
	 * Loads a student's submitted work by stuId; parseMissionResult and then handleMissionLoaded
	 * process it.
	 */
	private void evalScript(String stuId) {

		getLoaderManager().destroyLoader(LOADER_MISSION);
		Bundle bundle = new Bundle();
		String apiUrl = ApiUrls.getStudentWorkUrl(stuId);
		bundle.putString("apiUrl", apiUrl);
		getLoaderManager().initLoader(LOADER_MISSION, bundle,
				new TaskLoaderCallbacks(null));
		webClient.showLoading();
	}

	private void runEditorScript(String aid) {

		getLoaderManager().destroyLoader(LOADER_TOOLS);
		Bundle bundle = new Bundle();
		// The second argument is 1 for origin 2 and 0 for every other origin.
		String apiUrl = from == 2 ? ApiUrls.getTaskDetailUrl(aid, 1) : ApiUrls.getTaskDetailUrl(aid, 0);
		bundle.putString("apiUrl", apiUrl);
		getLoaderManager().initLoader(LOADER_TOOLS, bundle,
				new TaskLoaderCallbacks(null));
		webClient.showLoading();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// RESULT_OK passes success to the host and closes it; any other result re-enables submit
		// so the user can retry.
		if (requestCode == REQUEST_WEB_VIEWER) {
			if (resultCode == Activity.RESULT_OK) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			} else {
				setSubmitEnabled(true);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Carries the multipart entity to DataLoader; it is null for the load requests and for the
	 * config loader.
	 */
	private class TaskLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		private MultipartEntity entity;

		public TaskLoaderCallbacks(MultipartEntity entity) {
			this.entity = entity;
		}

		public TaskLoaderCallbacks() {
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {

			DataLoader loader = new DataLoader(getActivity(), args, entity);
			loader.setOnCompleteListener(new TaskCompleteListener());
			return loader;
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			dispatchLoadResult(loader, (Result) data);
		}

		public void dispatchLoadResult(Loader loader, Result result) {
			// The loader is destroyed before handling so the same id can be initialised again with
			// a new bundle.
			getLoaderManager().destroyLoader(loader.getId());
			switch (loader.getId()) {
			case LOADER_TOOLS: {
				handleTaskLoaded(result);
			}
				break;
			case LOADER_MISSION: {
				handleMissionLoaded(result);
			}
				break;
			case LOADER_SUBMIT: {
				handleSubmitResult(result);
			}
				break;

			// The config loader has no background parse case, so handleConfResult parses the raw
			// data itself.
			case LOADER_CONF: {
				handleConfResult(result);
			}
				break;
			}
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
	}

	/**
	 * Expects raw JSON whose "conf" string is itself JSON holding "tools". It adds nojob:true and
	 * stores the object unencoded in conf. For example, {"tools":"a"} becomes
	 * {"tools":"a","nojob":true}. A missing "tools" throws, is logged and leaves conf unchanged.
	 */
	private void handleConfResult(Result result) {

		String rawData = result.getRawData();
		if (StringUtils3.isEmpty(rawData))
			return;

		try {
			JSONObject jsonObj = new JSONObject(rawData);
			String paramsData = jsonObj.optString("conf");
			if (StringUtils3.isBlank(paramsData))
				return;
			JSONObject paramsObj = new JSONObject(paramsData);
			String tools = paramsObj.getString("tools");
			JSONObject conf = new JSONObject();
			paramsObj.put("nojob", true);
			conf.put("conf", paramsObj);
			this.conf = paramsObj.toString();
            // The parsed tool list is both stored and broadcast over EventBus for the editor
            // tools.
            toolList = showTipDialog(tools);
            EventBus.getDefault().post(new EditorToolsEvent(getActivity(),toolList));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status 1 comes from parseMissionResult. SaveContentTask runs 3000 ms later on the title
	 * view, and DraftSaveTask runs on a Timer thread after 800 ms.
	 */
	private void handleMissionLoaded(Result result) {

		if (result.getStatus() == 1) {
			missionTask = (MissionTask) result.getData();
			titleEdit.setText(missionTask.getTitle());
			titleEdit.postDelayed(new SaveContentTask(this), 3000);
			titleEdit.setSelection(titleEdit.getText().length());
			titleEdit.setFocusable(true);
			titleEdit.setFocusableInTouchMode(true);
			titleEdit.requestFocus();
			new Timer().schedule(new DraftSaveTask(this), 800);
		} else {
			String message = result.getMessage();
			if (StringUtils3.isEmpty(message)) {
				// Falls back to a fixed message when the server gives none.
				message = "加载失败";
			}
			ToastUtils.showMessage(activity, message);
		}
	}

	private void handleSubmitResult(Result result) {
		webClient.hideLoading();
		if (result.getStatus() == 1) {
			handleChatResult(result);
			ToastUtils.showMessage(activity, result.getMessage());
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		} else {
			ToastUtils.showMessage(activity, result.getMessage());
			setSubmitEnabled(true);
		}
	}

	/**
	 * Reads attachments from data.message. openChatView defaults to true when absent.
	 */
	@SuppressWarnings("unchecked")
	private void handleChatResult(Result result) {
		try {
			if (!StringUtils3.isBlank(result.getRawData())) {
				JSONObject jsonObject = new JSONObject(result.getRawData());
				JSONObject responseObj = jsonObject.optJSONObject("data");
				// Needs data.message to be a JSON array. A missing "data" object or "message"
				// array skips the chat handling.
				if (responseObj == null || responseObj.optJSONArray("message") == null)
					return;
				Type assType = new AttachmentListToken(this).getType();
				ArrayList<Attachment> listAttachments = (ArrayList<Attachment>) JsonParser.getInstance().fromJson(
						responseObj.optJSONArray("message").toString(),
						assType);

				boolean openChatView = responseObj.optBoolean(
						"openChatView", true);
				JSONObject courseChatInfoObj = responseObj
						.optJSONObject("courseChatInfo");

				ChatCourseInfo chatCourseInfo = null;
				if (courseChatInfoObj != null) {
					chatCourseInfo = JsonParser.getInstance().fromJson(
							courseChatInfoObj.toString(),
							ChatCourseInfo.class);
				}

				String chatId = "";
				if (chatCourseInfo != null
						&& !StringUtils3.isEmpty(chatCourseInfo
								.getChatid())) {
					chatId = chatCourseInfo.getChatid();
					// One open-chat command is sent for each attachment whose chat course type is
					// 5, so several such attachments send several commands.
					for (Attachment attachment : listAttachments) {
						AttChatCourse courseChat = attachment
								.getAtt_chat_course();
						if (courseChat != null && courseChat.getType() == 5) {
							CmdMessageManager.getInstance(getActivity())
									.sendOpenChatCmd(chatId, true,
											chatCourseInfo);
						}
					}
				}

				// chatId is still "" when courseChatInfo or its chat id is missing.
				if (!openChatView) {
					new ChatMessageSender(activity).sendAttachments(chatId, true,
							listAttachments);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors handleMissionLoaded for a task loaded by aid, but schedules SetContentTask and
	 * AutoSaveTask.
	 */
	private void handleTaskLoaded(Result result) {

		if (result.getStatus() == 1) {
			missionTask = (MissionTask) result.getData();
			titleEdit.setText(missionTask.getTitle());
			titleEdit.postDelayed(new SetContentTask(this), 3000);
			titleEdit.setSelection(titleEdit.getText().length());
			titleEdit.setFocusable(true);
			titleEdit.setFocusableInTouchMode(true);
			titleEdit.requestFocus();
			new Timer().schedule(new AutoSaveTask(this), 800);
		} else {
			String message = result.getMessage();
			if (StringUtils3.isEmpty(message)) {
				message = "加载失败";
			}
			ToastUtils.showMessage(activity, message);
		}
	}

	/**
	 * Fills the Result in onCompleteInBackground before onLoadFinished hands it to the handlers.
	 */
	private class TaskCompleteListener implements DataLoader.OnCompleteListener {

		@Override
		public void onCompleteInBackground(int loaderId, Result result) {

			switch (loaderId) {
			case LOADER_TOOLS: {
				parseMissionTask(result);
			}
				break;
			case LOADER_MISSION: {
				parseMissionResult(result);
			}
				break;
			case LOADER_SUBMIT: {
				parseStatusResult(result);
			}
				break;
			}
		}
	}

	/**
	 * A missing "status" reads as 0, so it counts as failure. The message comes from "messages".
	 * The whole raw JSON is deserialized into MissionTask. Empty or malformed data leaves the
	 * Result as DataLoader produced it.
	 */
	private void parseMissionResult(Result result) {
		String rawData = result.getRawData();
		if (StringUtils3.isEmpty(rawData))
			return;
		try {
			JSONObject jsonObject = new JSONObject(rawData);
			int status = jsonObject.optInt("status");
			String message = jsonObject.optString("messages");
			if (status == 1) {
				MissionTask newsData = JsonParser.getInstance().fromJson(rawData,
						MissionTask.class);
				result.setStatus(1);
				result.setMessage(message);
				result.setData(newsData);
			} else {
				result.setStatus(0);
				result.setMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies only status and message; the submit response carries no data object here.
	 */
	private void parseStatusResult(Result result) {
		String rawData = result.getRawData();
		if (StringUtils3.isEmpty(rawData))
			return;
		try {
			JSONObject jsonObject = new JSONObject(rawData);
			int status = jsonObject.optInt("status");
			String message = jsonObject.optString("messages");
			if (status == 1) {
				result.setStatus(1);
				result.setMessage(message);
			} else {
				result.setStatus(0);
				result.setMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same parse as parseMissionResult, applied to the task-detail response.
	 */
	private void parseMissionTask(Result result) {
		String rawData = result.getRawData();
		if (StringUtils3.isEmpty(rawData))
			return;
		try {
			JSONObject jsonObject = new JSONObject(rawData);
			int status = jsonObject.optInt("status");
			String message = jsonObject.optString("messages");
			if (status == 1) {
				MissionTask missionTask = JsonParser.getInstance().fromJson(rawData,
						MissionTask.class);
				result.setStatus(1);
				result.setMessage(message);
				result.setData(missionTask);

			} else {
				result.setStatus(0);
				result.setMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
