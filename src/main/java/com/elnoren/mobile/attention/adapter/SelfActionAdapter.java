/*
 * Turns a list of SelfAction records into list rows, each with an avatar, a resolved display name,
 * a formatted time and up to four optional text lines. getView reuses row views through a
 * ViewHolder and hides every optional line. It then passes type 5 actions to bindSocialAction and
 * type 4 actions to bindNoteAction. Those methods build short sentences, clip them with quoteTitle
 * or ellipsizeText, and mark name and title ranges with clickable spans. Every click, on a span or
 * on the avatar, name or reply view, goes to the single OnActionListener field, which is read at
 * click time and may be null.
 */
package com.elnoren.mobile.attention.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.attention.model.Creater;
import com.elnoren.mobile.attention.model.Invitation;
import com.elnoren.mobile.attention.model.Note;
import com.elnoren.mobile.attention.model.SelfAction;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelfActionAdapter extends BaseAdapter {

	/**
	 * quoteTitle cuts any longer sentence to this many characters. For example, a 30-character
	 * sentence becomes its first 21 characters plus an ellipsis and a closing quote, 25 characters
	 * in all.
	 */
	private static final int MAX_TITLE_LENGTH = 21;

	private int layoutId = R.layout.groupaction_list_item;
	/**
	 * The caller's list is stored as is, not copied, so changes the caller makes to it show up
	 * after notifyDataSetChanged.
	 */
	private List<SelfAction> actions;

	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	private ImageSize imageSize;
	private DisplayOptions imageOptions;
	private Context context;
	private ContactManager contactNameResolver;

	/**
	 * Reads the avatar size from integer resources and builds display options that cache in memory
	 * only and decode as RGB_565. It also fetches the contact manager singleton once, for name
	 * lookups in getView.
	 */
	public SelfActionAdapter(Context context, List<SelfAction> actions) {
		this.context = context;
		this.actions = actions;
		int w = context.getResources().getInteger(
				R.integer.avatar_width);
		int h = context.getResources().getInteger(
				R.integer.avatar_height);
		imageSize = new ImageSize(w, h);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		imageOptions = new DisplayOptions.DisplayOptionsBuilder().cacheInMemory(true)
				.cacheOnDisk(false).decodingOptions(opts).build();
		contactNameResolver = ContactManager.getInstance(context);
	}

	@Override
	public int getCount() {
		return actions.size();
	}

	@Override
	public Object getItem(int position) {
		return actions.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Only a new row inflates the layout and looks up its views; a recycled row gets them back
		// from its tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(layoutId,
					null);
			vh.avatar = (CircleImageView) convertView
					.findViewById(R.id.ivPhoto);
			vh.nameView = (TextView) convertView
					.findViewById(R.id.tvUserName);
			vh.timeView = (TextView) convertView.findViewById(R.id.tvTime);
			vh.groupView = (TextView) convertView.findViewById(R.id.tvGroup);
			vh.topicView = (TextView) convertView.findViewById(R.id.tvTopic);
			vh.invitationView = (TextView) convertView
					.findViewById(R.id.tvInvitation);
			vh.replyView = (TextView) convertView.findViewById(R.id.tvReply);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final SelfAction action = actions.get(position);
		loadAvatar(vh.avatar, action.getPic());
		// The uid is passed as a decimal string, together with the name that came with the action.
		String name = contactNameResolver.resolveUid("" + action.getUid(), action.getUname());
		vh.nameView.setText(name);
		vh.timeView.setText(formatTime(action.getInsertTime()));
		// All optional lines are hidden first, because a recycled row may still show lines from a
		// different kind of action. The bind methods turn back on only the lines they fill.
		vh.groupView.setVisibility(View.GONE);
		vh.topicView.setVisibility(View.GONE);
		vh.invitationView.setVisibility(View.GONE);
		vh.replyView.setVisibility(View.GONE);
		// Actions of any other type keep only the avatar, name and time.
		if (5 == action.getType()) {// 小组action
			bindSocialAction(action, vh);
		} else if (4 == action.getType()) {// 共享笔记action
			bindNoteAction(action, vh);
		}
		return convertView;
	}

	/**
	 * Span offsets are the character counts of the fixed prefixes, and each link ends at length -
	 * 1 so the closing quote stays outside it. For example, for a group named AB the created-group
	 * line is 9 characters and its link covers characters 6 and 7.
	 */
	private void bindSocialAction(final SelfAction action, ViewHolder vh) {
		vh.groupView.setVisibility(View.VISIBLE);
		if (1 == action.getAction()) {// 创建了小组
			if (action.getCircle() != null) {
				String target = quoteTitle("创建了小组“"+action.getCircle().getName());
				// Type 0 is TYPE_ITEM, so the group name reports onItemClick; type 1 on topic
				// titles reports onReplyClick.
				SpannableString span = addActionSpan(null, action, 0, target, 6, target.length() - 1);
				setLinkText(span, vh.groupView);
			}
		} else if (5 == action.getAction()) {// 发布话题

			vh.topicView.setVisibility(View.VISIBLE);

			// Without a circle the line is only the four-character prefix plus the quote, so the
			// span from 4 to 4 is empty.
			String target1 = action.getCircle() != null ? "在小组“"
					+ action.getCircle().getName() : "在小组“";
			target1 = quoteTitle(target1);
			SpannableString span = addActionSpan(null, action, 0, target1, 4, target1.length() - 1);
			setLinkText(span, vh.groupView);

			String target2 = "发布了话题“"+action.getTopic().getTitle();
			target2 = quoteTitle(target2);
			int start = 6;
			int end = target2.length() - 1;
			span = addActionSpan(null, action, 1, target2, start, end);
			setLinkText(span, vh.topicView);
		} else if (8 == action.getAction()) {// 回复了话题
			String target1 = action.getCircle() != null ? "在小组“"+action.getCircle().getName() : "在小组“";
			target1 = quoteTitle(target1);
			SpannableString span = addActionSpan(null, action, 0, target1, 4, target1.length() - 1);
			setLinkText(span, vh.groupView);
			if (action.getReply() != null) {
				vh.topicView.setVisibility(View.VISIBLE);
				vh.replyView.setVisibility(View.VISIBLE);
				String target2;
				// Without a creator, userNameLength stays 0. The user span is then empty and the
				// title link starts at 7, the length of the shorter prefix.
				int userNameLength = 0;
				if (action.getTopic().getCreater() != null) {
					String userName = action.getTopic().getCreater().getUname();
					// A name over 10 characters is cut to 10 plus one ellipsis character. The name
					// therefore takes at most 11 characters, and the title link starts at offset
					// 18 or earlier.
					if(userName.length() > 10)
						userName = userName.substring(0, 10)+"…";
					userNameLength = userName.length();
					target2 = "回复了" + userName + "的话题“"+ action.getTopic().getTitle();
				} else {
					target2 = "回复了的话题“"+ action.getTopic().getTitle();
				}
				target2 = quoteTitle(target2);
				// For a three-character name, start is 6. The user link covers 3 to 6, and the
				// title link begins at 10, after the four-character 的话题“ part.
				int start = 3 + userNameLength;
				int end = target2.length() - 1;
				// addUserSpan creates the SpannableString and addActionSpan adds its link to that
				// same object, so both links share one text.
				SpannableString span1 = addUserSpan(null, action.getTopic()
						.getCreater(), 2, target2, 3, start);
				SpannableString span2 = addActionSpan(span1, action, 1, target2,
						start + 4, end);
				setLinkText(span2, vh.topicView);
				vh.replyView.setText(action.getReply());
			}
		} else if (9 == action.getAction()) {// 评论了话题回复
			vh.replyView.setVisibility(View.VISIBLE);
			vh.invitationView.setVisibility(View.VISIBLE);
			vh.topicView.setVisibility(View.VISIBLE);

			String target1 = action.getCircle() != null ? "在小组“"
					+ action.getCircle().getName() : "在小组“";
			target1 = quoteTitle(target1);
			SpannableString span = addActionSpan(null, action, 0,
					target1, 4, target1.length() - 1);
			setLinkText(span, vh.groupView);

			int topicNameLength = 0;
			String target2 = "";
			if(action.getTopic() != null && action.getTopic().getCreater() != null) {
				target2 = action.getTopic().getCreater().getUname();
				topicNameLength = action.getTopic().getCreater().getUname()
									.length();
			}
			target2 += "的话题“";
			if(action.getTopic() != null) {
				target2 += action.getTopic().getTitle();
			}
			// Here the creator name is not shortened. ellipsizeText cuts the whole line at 20
			// characters and appends the closing quote and a one-character tail, which is why the
			// title link ends at length - 2.
			target2 = ellipsizeText(target2, 20 , "中");
			// With no topic the creator is null, and the user link is empty at offset 0.
			span = addUserSpan(null, action.getTopic() != null
					? action.getTopic().getCreater() : null, 2,
					target2, 0, topicNameLength);
			span = addActionSpan(span, action, 1, target2, topicNameLength + 4,
					target2.length() - 2);
			setLinkText(span, vh.topicView);

			int replyNameLength = 0;
			String target3;
			if (action.getInvitation().getCreater() != null) {
				String userName = action.getInvitation().getCreater().getUname();
				if(userName.length() > 10)
					userName = userName.substring(0, 10)+"…";
				replyNameLength = userName.length();
				target3 = "评论了" + userName + "的回复“"+ action.getInvitation().getContent();
			} else {
				target3 = "评论了的回复“"+ action.getInvitation().getContent();
			}
			target3 = quoteTitle(target3);
			int start = 3 + replyNameLength;
			int end = target3.length() - 1;
			span = addUserSpan(null, action.getInvitation().getCreater(), 2, target3, 3, start);
			// span already exists here, so the target argument is only checked for emptiness. The
			// offsets apply to the text of target3.
			span = addActionSpan(span, action, 1, target2, start + 4, end);
			setLinkText(span, vh.invitationView);
			vh.replyView.setText(action.getReply());
		}
		// Listeners are created again on every bind, so a recycled row reports the action it now
		// shows.
		vh.replyView.setOnClickListener(new ReplyClickListener2(this, action));
		vh.avatar.setOnClickListener(new AvatarClickListener2(this, action));
		vh.nameView.setOnClickListener(new NameClickListener2(this, action));
	}

	/**
	 * A note reply either points at the note itself or, when the note's root id is not -1,
	 * comments on an earlier reply; only the second case shows the invitation line. Type 3 links
	 * report onCommentClick.
	 */
	private void bindNoteAction(final SelfAction action, ViewHolder vh) {
		vh.topicView.setVisibility(View.VISIBLE);
		if (action.getAction() == 10) { // 发表了笔记
			Note note = action.getNote();
			if (note != null) {
				String target1 = "发表了共享笔记“"+note.getTitle();
				target1 = quoteTitle(target1);
				// The eight-character prefix is skipped, so the note title link starts at 8.
				SpannableString span = addActionSpan(null, action, 3, target1, 8,
						target1.length() - 1);
				setLinkText(span, vh.topicView);
			}
		} else if (action.getAction() == 11) {// 回复了笔记
			vh.replyView.setVisibility(View.VISIBLE);
			Note note = action.getNote();
			if (note != null) {
				if (note.getRootId() == -1) {//直接回复笔记
					String target2;
					int userNameLength = 0;
					if (note.getCreater() != null) {
						// The creator name is not shortened here. A long name can push the title
						// start past the 21-character cut, and clamping in addActionSpan then
						// leaves the title link empty.
						target2 = "回复了" + note.getCreater().getUname() +"的笔记”"+ note.getTitle();
						userNameLength = note.getCreater().getUname().length();
					} else {
						target2 = "回复了的笔记”" + note.getTitle();
					}
					target2 = quoteTitle(target2);
					int start = 3 + userNameLength;
					int end = target2.length() - 1;
					SpannableString span1 = addUserSpan(null,
							note.getCreater(), 2, target2, 3, start);
					SpannableString span2 = addActionSpan(span1, action, 3, target2,
							start + 4, end);
					setLinkText(span2, vh.topicView);
					// The reply view shows the invitation's content, not the action's reply text
					// as the group rows do.
					vh.replyView.setText(action.getInvitation().getContent());
				} else {
					vh.invitationView.setVisibility(View.VISIBLE);

					// The prefix is four characters, and the link ends at length - 2 to leave the
					// closing quote and the tail outside it.
					String target1 = "在笔记“"+note.getTitle();
					target1 = ellipsizeText(target1, 20, "中");
					SpannableString span0 = addActionSpan(null, action, 3, target1, 4,
							target1.length() - 2);
					setLinkText(span0, vh.topicView);

					Invitation invitation = action.getInvitation();
					if (invitation != null) {
						String target2 = "评论了" + invitation.getReplyTo().getUname()
								+ "的回复“" + invitation.getContent();
						int replyNameLength = invitation.getReplyTo().getUname()
								.length();
						target2 = quoteTitle(target2);
						int start = 3 + replyNameLength;
						int end = target2.length() - 1;
						// The reply-to user is copied into a new Creater because addUserSpan and
						// ActionClickListener take a Creater.
						Creater creater = new Creater();
						creater.setUid(invitation.getReplyTo().getUid());
						creater.setUname(invitation.getReplyTo().getUname());
						SpannableString span1 = addUserSpan(null, creater,
								2, target2, 3, start);
						SpannableString span2 = addActionSpan(span1, action, 3, target2,
								start + 4, end);
						setLinkText(span2, vh.invitationView);
						// The reply view shows the content of the reply being commented on.
						vh.replyView.setText(invitation.getReplyTo().getContent());
					}
				}
			}
		}
		// Listeners are re-attached on every bind, so a recycled row points at the action it now
		// shows.
		vh.replyView.setOnClickListener(new CommentClickListener(this, action));
		vh.avatar
				.setOnClickListener(new InvitationAvatarClickListener(this, action));
		vh.nameView.setOnClickListener(new InvitationNameClickListener(this,
				action));
	}

	/**
	 * Adds the closing quote, first cutting anything past MAX_TITLE_LENGTH. A 21-character source
	 * is not cut and becomes 22 characters.
	 */
	private String quoteTitle(String source) {
		if(source.length() > MAX_TITLE_LENGTH) {
			return source.substring(0, MAX_TITLE_LENGTH) + "...”";
		}
		else {
			return source + "”";
		}
	}

	/**
	 * Works like quoteTitle but with a limit chosen by the caller and a tail added after the
	 * closing quote. The tail is added on both paths; only the cut path checks it with isEmpty
	 * first. For example, 25 characters with limit 20 and a one-character tail give 20 + 4 + 1 =
	 * 25.
	 */
	private String ellipsizeText(String source, int limit, String tail) {
		String target = source;
		if(source.length() > limit) {
			target = source.substring(0, limit) + "...”";
			if(!StringUtils3.isEmpty(tail))
				target += tail;
		} else {
			target += "”"+tail;
		}
		return target;
	}

	/**
	 * Adds a link for the action to span, creating span from target when it is null; otherwise
	 * target is only checked for emptiness. start and end are clamped to the text length, and
	 * start is clamped to end, so offsets past a truncated title give an empty link instead of a
	 * setSpan index error.
	 */
	private SpannableString addActionSpan(SpannableString span, SelfAction action, int type, String target, int start, int end){
		if(StringUtils3.isEmpty(target)){
			target = "";
		}
		if(span == null){
			span = new SpannableString(target);
		}
		if(start > span.length()){
			start = span.length();
		}
		if(end > span.length()){
			end = span.length();
		}
		if(start > end){
			start = end;
		}
		span.setSpan(new LinkClickableSpan(new ActionClickListener(type, action)),
				start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * Uses the same clamping as addActionSpan, but the link carries a Creater. Every caller passes
	 * type 2, TYPE_USER, which reads that Creater's uid.
	 */
	private SpannableString addUserSpan(SpannableString span, Creater creater, int type, String target, int start, int end){
		if(StringUtils3.isEmpty(target)){
			target = "";
		}
		if(span == null){
			span = new SpannableString(target);
		}
		if(start > span.length()){
			start = span.length();
		}
		if(end > span.length()){
			end = span.length();
		}
		if(start > end){
			start = end;
		}
		span.setSpan(new LinkClickableSpan(new ActionClickListener(type, creater)),
				start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * LinkMovementMethod passes touches on to ClickableSpans; without it the links are drawn but
	 * cannot be clicked.
	 */
	private void setLinkText(SpannableString span, TextView view){
		view.setText(span);
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Formats in the device's default time zone. When the result starts with the current year, the
	 * time is formatted again without the year.
	 */
	private String formatTime(long timestamp) {
		String format = "yyyy-MM-dd HH:mm";
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String time = formatter.format(new Date(timestamp)).toString();
		// 当消息是今年的，隐去年份
		if (time.startsWith("" + Calendar.getInstance().get(Calendar.YEAR))) {
			formatter = new SimpleDateFormat("MM-dd HH:mm");
			time = formatter.format(new Date(timestamp)).toString();
		}
		return time;
	}

	private void loadAvatar(ImageView view, String url) {
		CommonUtils2.loadGlideImage(context, url, view, R.drawable.icon_user_head_portrait);
	}

	class ViewHolder {
		public ImageView avatar;
		public TextView nameView;
		public TextView timeView;
		public TextView groupView;
		public TextView topicView;
		public TextView invitationView;
		public TextView replyView;
	}

	/**
	 * Package-private so the separate click listener classes in this package can read it. When it
	 * is null, every click is ignored.
	 */
	OnActionListener listener;

	public void setListener(OnActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Only one of action or creater is set, depending on the constructor used. TYPE_USER reads
	 * creater; the other types read action.
	 */
	class ActionClickListener implements View.OnClickListener {

		public static final int TYPE_ITEM = 0;
		public static final int TYPE_REPLY = 1;
		public static final int TYPE_USER = 2;
		public static final int TYPE_COMMENT = 3;

		private SelfAction action;
		private Creater creater;
		private int type;

		public ActionClickListener(int type, SelfAction action) {
			this.type = type;
			this.action = action;
		}

		public ActionClickListener(int type, Creater creater) {
			this.type = type;
			this.creater = creater;
		}

		@Override
		public void onClick(View v) {

			if (listener != null)
				if (type == TYPE_ITEM) {
					listener.onItemClick(action);
				} else if (type == TYPE_REPLY) {
					listener.onReplyClick(action);
				} else if (type == TYPE_USER) {
					listener.onUserClick(creater.getUid());
				} else if (type == TYPE_COMMENT) {
					listener.onCommentClick(action);
				}
		}
	}

	/**
	 * onUserClick receives a numeric uid, taken either from the action or from a Creater.
	 */
	public interface OnActionListener {
		public void onItemClick(SelfAction action);

		public void onReplyClick(SelfAction action);

		public void onUserClick(int uid);

		public void onCommentClick(SelfAction action);
	}

	/**
	 * Draws every link in one fixed blue without an underline and passes clicks on to its
	 * delegate.
	 */
	class LinkClickableSpan extends ClickableSpan implements View.OnClickListener {

		private final View.OnClickListener delegate;

		public LinkClickableSpan(View.OnClickListener delegate) {
			this.delegate = delegate;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#FF0099ff"));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			delegate.onClick(widget);
		}
	}

}
