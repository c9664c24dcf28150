/*
 * Shows one discussion: a header built from the intent's Discuss plus an expandable list of its
 * replies. It needs the globally selected class and course and the intent extra, and closes at
 * once if any is missing. Replies load through the base class's load, doInBackground and
 * loadSuccess. A reply box is opened by onReplied and closed by onCancel; after a reply succeeds,
 * onSuccess closes it and reloads. Listener classes in the package reach back into this activity
 * through the header, the discuss field and praise.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.common.BaseHttpLoadActivity;
import com.android.common.utils.DateUtils;
import com.elnoren.fanya.aphone.view.CircleAsyncImageView;
import com.elnoren.fanya.aphone.view.DiscussReplyView;
import com.elnoren.fanya.common.AppConfig;
import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.fanya.common.model.Discuss;
import com.elnoren.mobile.wenhuatongchuan.R;

public class DiscussDetailActivity extends BaseHttpLoadActivity implements
		DiscussReplyView.ReplyListener {
	/**
	 * Intent key under which the caller puts the Serializable Discuss to show.
	 */
	public static final String DISCUSS_EXTRA = "discuss";

	private ExpandableListView listView;
	/**
	 * Left package-visible so the listener classes and reply handling can reach its buttons.
	 */
	HeaderHolder header;
	private DiscussReplyView replyView;
	private Button newButton;

	private DiscussReplyAdapter adapter;
	private Course course;
	private Clazz clazz;
	/**
	 * Its replycount is rewritten by showDiscuss after each reply load.
	 */
	Discuss discuss;

	Handler handler = new Handler();
	FanyaApi.OnResponseListener loadCallback = new DiscussDetailCallback(this);

	@Override
	protected Object doInBackground(int page) {
		return loadDiscuss(page);
	}

	@Override
	protected void loadSuccess(int page, Object data) {
		showDiscuss(page, (Discuss) data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discuss_detail);

		clazz = CurrentSelection.currentClazz;
		course = CurrentSelection.currentCourse;
		discuss = (Discuss) getIntent().getSerializableExtra(DISCUSS_EXTRA);
		// All three must be present. Finishing and returning skips all view setup, so no listener
		// runs against null fields.
		if (clazz == null || discuss == null || course == null) {
			finish();
			return;
		}

		replyView = (DiscussReplyView) findViewById(R.id.drv_reply);
		replyView.setListener(this);
		replyView.setDiscuss(discuss);

		newButton = (Button) findViewById(R.id.discuss_new);
		listView = (ExpandableListView) findViewById(R.id.listView);

		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		bindHeader();

		adapter = new DiscussReplyAdapter(this);
		adapter.setReplyListener(this);
		listView.setAdapter(adapter);
		// Group taps are consumed, so reply groups cannot be collapsed.
		listView.setOnGroupClickListener(new ConsumeGroupClickListener(this));
		newButton.setOnClickListener(new OpenNewDiscussListener(this));
		// Starts the first reply load once the adapter exists for loadSuccess to fill.
		load();
	}

	private void bindHeader() {
		View header_ = LayoutInflater.from(this).inflate(R.layout.item_discuss_detail_header, null);
		header = new HeaderHolder();
		header.bind(header_);

		// The avatar URL is built from the creator's id. When useApiBaseUrl is set, the base is
		// switched from the mooc host to the api host.
		String avatarUrlFormat = String.format(ApiUrls.avatarUrlFormat, discuss.chaoxingid);
		// Only the host part of the formatted URL is swapped; the id path stays the same.
		if (AppConfig.useApiBaseUrl) {
			avatarUrlFormat = avatarUrlFormat.replace(ServerConfig.moocBaseUrl, ServerConfig.apiBaseUrl);
		}
		header.icon.load(avatarUrlFormat, R.drawable.default_head);

		// A role of 1 appends a teacher tag to the creator name.
		if (discuss.role == 1) {
			header.creatorView.setText(discuss.creatorname + "[老师]");
		} else {
			header.creatorView.setText(discuss.creatorname);
		}
		header.timeView.setText(DateUtils.getDateTimeStr(discuss.createtime));
		header.titleView.setText(discuss.title);
		// The content is parsed as HTML, so markup in it renders styled rather than as raw tags.
		header.contentView.setText(android.text.Html.fromHtml(discuss.content));
		header.supportButton.setText(discuss.praisecount + "");
		header.replyButton.setText(discuss.replycount + "");
		header.supportButton.setOnClickListener(new PraiseClickListener(this));
		header.replyButton.setOnClickListener(new ReplyClickListener(this));
		// The whole header view also gets a click listener, separate from its two buttons.
		header_.setOnClickListener(new DiscussDetailClickListener(this));

		listView.addHeaderView(header_);
	}

	protected void showDiscuss(int page, Discuss data) {
		adapter.setDiscuss(data);
		adapter.notifyDataSetChanged();
		expandAllGroups();

		// The reply count is recounted from the loaded list: a null list gives 0, and 3 replies
		// give 3, so the header shows "3".
		if (data.replyList == null) {
			discuss.replycount = 0;
		} else {
			discuss.replycount = data.replyList.size();
		}
		header.replyButton.setText(discuss.replycount + "");
	}

	protected Discuss loadDiscuss(int page) {
		// The page argument is not passed on; the whole reply set for this discussion is
		// requested.
		return FanyaApi.getDiscussReplies(this, discuss, loadCallback);
	}

	/**
	 * Called after a reply is posted: closes the input, reloads the replies, and turns the reply
	 * button to its green icon and colour.
	 */
	@Override
	public void onSuccess() {
		onCancel();
		load();
		header.replyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reply1, 0, 0, 0);
		header.replyButton.setTextColor(getResources().getColor(R.color.green_num));
	}

	@Override
	public void onFail() {

	}

	/**
	 * Expands groups 0 to groupCount minus 1, so every reply's children are visible.
	 */
	public void expandAllGroups() {
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}
	}

	@Override
	public void onReplied(Discuss theDiscuss, String parentId, int childLevel) {
		replyView.focusInput();
		replyView.setRootid(parentId);
		replyView.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(replyView.replyInput, 0);
	}

	@Override
	public void onCancel() {
		// The text is cleared before hiding, so a reopened box starts empty.
		replyView.replyInput.setText("");
		replyView.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(replyView.replyInput.getApplicationWindowToken(), 0);
	}

	final void praise() {
		// Closes any open reply box before starting the praise thread.
		onCancel();
		new DiscussDetailLoadThread(this).start();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open reply box and leaves the screen only when the box is hidden.
		if (replyView.getVisibility() == View.VISIBLE) {
			onCancel();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Holds the header's views, found once in bind and stored as the view's tag.
	 */
	class HeaderHolder {
		private CircleAsyncImageView icon;
		private TextView creatorView;
		private TextView timeView;
		private TextView titleView;
		private TextView contentView;
		Button supportButton;
		private Button replyButton;

		public void bind(View v) {
			icon = (CircleAsyncImageView) v.findViewById(io.vov.vitamio.R.id.icon);
			creatorView = (TextView) v.findViewById(R.id.tv_creator);
			timeView = (TextView) v.findViewById(R.id.tv_time);
			titleView = (TextView) v.findViewById(com.gartetor.bookstore.R.id.tv_title);
			contentView = (TextView) v.findViewById(R.id.tv_content);
			supportButton = (Button) v.findViewById(R.id.btn_support);
			replyButton = (Button) v.findViewById(R.id.btn_reply);
			v.setTag(this);
		}
	}
}
