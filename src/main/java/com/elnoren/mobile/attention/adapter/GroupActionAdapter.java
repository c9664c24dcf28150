/*
 * Renders group activity entries as list rows, each with an avatar, a user name and a formatted
 * time. Depending on the action code (1, 5, 8 or 9), a row also gets one to three text lines with
 * clickable spans for the group, the topic or reply, and a creator name. Each span wraps an
 * ActionClickListener inside a LinkSpan. The span clicks and the separate avatar, name and reply
 * listeners all report to one ActionListener that is read at click time. The adapter keeps the
 * caller's list as given, so the caller must call notifyDataSetChanged after changing it. Long
 * texts are cut to fixed lengths with an ellipsis and a closing quote, and the span offsets are
 * computed from these cut strings.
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
import com.elnoren.mobile.attention.model.GroupAction;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GroupActionAdapter extends BaseAdapter  {

	/**
	 * Strings longer than 21 characters are cut to 21 and get "...“" appended, so a shortened line
	 * is always 25 characters long.
	 */
	private static final int MAX_TITLE_LENGTH = 21;
	private Context context;
	private List<GroupAction> actions;
	private int itemLayout = R.layout.groupaction_list_item;
	
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	private ImageSize avatarSize;
	private DisplayOptions displayOptions;
	/**
	 * Package-private so AvatarClickListener, NameClickListener and ReplyClickListener can read it
	 * directly when they are clicked.
	 */
	ActionListener listener;
	
	public GroupActionAdapter(Context context, List<GroupAction> topicList) {
		this.context = context;
		this.actions = topicList;
		
		int avatarWidth = this.context.getResources().getInteger(R.integer.avatar_width);
		int avatarHeight = this.context.getResources().getInteger(R.integer.avatar_height);
    	avatarSize = new ImageSize(avatarWidth, avatarHeight);
    	
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	// Avatars are decoded as RGB_565 and cached in memory only, not on disk.
    	options.inPreferredConfig = Bitmap.Config.RGB_565;
		displayOptions = new DisplayOptions.DisplayOptionsBuilder().cacheInMemory(true).cacheOnDisk(false).decodingOptions(options).build();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates a row only when there is no view to recycle; otherwise it reuses the ViewHolder
		// stored in the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(itemLayout, null);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.ivPhoto);
			holder.userName = (TextView) convertView.findViewById(R.id.tvUserName);
			holder.time = (TextView) convertView.findViewById(R.id.tvTime);
			holder.group = (TextView) convertView.findViewById(R.id.tvGroup);
			holder.topic = (TextView) convertView.findViewById(R.id.tvTopic);
			holder.invitation = (TextView) convertView.findViewById(R.id.tvInvitation);
			holder.reply = (TextView) convertView.findViewById(R.id.tvReply);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupAction action = actions.get(position);
		loadAvatar(holder.avatar, action.getPic());
		holder.userName.setText(action.getUname());
		holder.time.setText(formatTime(action.getInsertTime()));
		
		// Hides the optional lines first because a recycled row may still show them from a
		// different action type.
		holder.topic.setVisibility(View.GONE);
		holder.invitation.setVisibility(View.GONE);
		holder.reply.setVisibility(View.GONE);
		if (1 == action.getAction()) {
			if (action.getCircle() != null) {
				String str = "创建了小组“" + action.getCircle().getName();
				str = quoteTitle(str);
				// The span starts after the 6-character prefix "创建了小组“" and stops before the added
				// closing quote. Example: group "AB" gives a 9-character string and a span of
				// [6,8).
				SpannableString ss = addActionSpan(null, action, ActionClickListener.TYPE_ACTION, str, 6, str.length() - 1);
				setLinkText(ss, holder.group);
			}
		}
		else if (5 == action.getAction()) {
			holder.topic.setVisibility(View.VISIBLE);
			String str = "在小组“";
			SpannableString ss;
			if (action.getCircle() != null) {
				str += action.getCircle().getName();
			}
			str = quoteTitle(str);
			// The span starts after the 4-character prefix "在小组“", so only the group name is
			// linked.
			ss = addActionSpan(null, action, ActionClickListener.TYPE_ACTION, str, 4, str.length() - 1);
			setLinkText(ss, holder.group);
			
			str = "发布了话题”" + action.getTopic().getTitle();
			str = quoteTitle(str);
			ss = addActionSpan(null, action, ActionClickListener.TYPE_REPLY, str, 6, str.length() - 1);
			setLinkText(ss, holder.topic);
		}
		else if (8 == action.getAction()) {
			String str = "在小组“";
			SpannableString ss;
			if (action.getCircle() != null) 
				str += action.getCircle().getName();
			
			str = quoteTitle(str);
			ss = addActionSpan(null, action, ActionClickListener.TYPE_ACTION, str, 4, str.length() - 1);
			setLinkText(ss, holder.group);
			
			if (action.getReply() != null) {
				holder.topic.setVisibility(View.VISIBLE);
				holder.reply.setVisibility(View.VISIBLE);
				// The creator name's length shifts the later offsets. Example: name "Li" and title
				// "T" give "回复了Li的话题“T“", with a creator span of [3,5) and a reply span of [9,10).
				// Math.min keeps the offsets inside a string that quoteTitle has cut.
				int start = 0;
				if (action.getTopic().getCreater() != null) {
					str = "回复了" + action.getTopic().getCreater().getUname() + "的话题“";
					start = action.getTopic().getCreater().getUname().length();
				}
				else {
					str = "回复了的话题“";
				}
				str += action.getTopic().getTitle();
				str = quoteTitle(str);
				ss = addCreaterSpan(null, action.getTopic().getCreater(), ActionClickListener.TYPE_CREATER, str, 3, Math.min(3 + start, str.length() - 1));
				ss = addActionSpan(ss, action, ActionClickListener.TYPE_REPLY, str, Math.min(7 + start, str.length() - 1), str.length() - 1);
				
				setLinkText(ss, holder.topic);
				holder.reply.setText(action.getReply());
			}
		}
		else if (9 == action.getAction()) {
			holder.reply.setVisibility(View.VISIBLE);
			holder.invitation.setVisibility(View.VISIBLE);
			holder.topic.setVisibility(View.VISIBLE);
			String str = "在小组“";
			SpannableString ss;
			if (action.getCircle() != null)
				str += action.getCircle().getName();
			
			str = quoteTitle(str);
			ss = addActionSpan(null, action, ActionClickListener.TYPE_ACTION, str, 4, str.length() - 1);
			setLinkText(ss, holder.group);
			
			int start = 0;
			str = "";
			if (action.getTopic() != null && action.getTopic().getCreater() != null) {
				str = action.getTopic().getCreater().getUname();
				start = action.getTopic().getCreater().getUname().length();
			}
			str += "的话题\"";
			
			if (action.getTopic() != null)
				str += action.getTopic().getTitle();
			// The topic line is cut at 20 characters and ends with a quote plus the one-character
			// suffix, so its spans end at length-2. Example: "Li" and "T" give "Li的话题\"T“中", with
			// a creator span of [0,2) and a reply span of [6,7).
			str = truncateWithSuffix(str, 20, "中");
			
			ss = addCreaterSpan(null, action.getTopic() != null ? action.getTopic().getCreater() : null, ActionClickListener.TYPE_CREATER, str, 0, Math.min(start, str.length() - 2));
			ss = addActionSpan(ss, action, ActionClickListener.TYPE_REPLY, str, Math.min(4 + start, str.length() - 2), str.length() - 2);
			setLinkText(ss, holder.topic);

			start = 0;
			// Builds the same layout as the action-8 reply line, but with "评论了…的回复“" and the
			// invitation's creator and content.
			if (action.getInvitation().getCreater() != null) {
				str = "评论了" + action.getInvitation().getCreater().getUname() + "的回复“";
				start = action.getInvitation().getCreater().getUname().length();
			}
			else 
				str = "评论了的回复“";
			
			str += action.getInvitation().getContent();
			str = quoteTitle(str);
			ss = addCreaterSpan(null, action.getInvitation().getCreater(), ActionClickListener.TYPE_CREATER, str, 3, Math.min(3 + start, str.length() - 1));
			ss = addActionSpan(ss, action, ActionClickListener.TYPE_REPLY, str, Math.min(7 + start, str.length() - 1), str.length() - 1);
			setLinkText(ss, holder.invitation);
			holder.reply.setText(action.getReply());
			
		}
		// New listeners are made on every bind so that a recycled row reports its current action,
		// not the one it showed before.
		holder.reply.setOnClickListener(new ReplyClickListener(this, action));
		holder.avatar.setOnClickListener(new AvatarClickListener(this, action));
		holder.userName.setOnClickListener(new NameClickListener(this, action));
		return convertView;
	}

	private String quoteTitle(String str) {
		if (str.length() > MAX_TITLE_LENGTH)
			return str.substring(0, MAX_TITLE_LENGTH) + "...“";
		else 
			return str + "“";
			
	}
	
	/**
	 * A cut string gets the suffix only when the suffix is non-empty; a short string always gets
	 * the closing quote followed by the suffix.
	 */
	private String truncateWithSuffix(String str, int maxLength, String suffix) {
		if (str.length() > maxLength) {
			str = str.substring(0, maxLength) ;
			str += "...“";
			if (!StringUtils3.isEmpty(suffix))
				str += suffix;
		}
		else {
			str += "“" ;
			str += suffix;
		}
		return str;
	}
	
	/**
	 * Draws linked text in a fixed blue without an underline and forwards taps to the wrapped
	 * listener.
	 */
	class LinkSpan extends ClickableSpan implements View.OnClickListener {

		private final View.OnClickListener listener;
        
        public LinkSpan(View.OnClickListener l) {
            listener = l;
        }
        
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#FF0099ff"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }
    }
	
	/**
	 * Pass null to build a new SpannableString from str; pass an existing one to add a second span
	 * to the same text, in which case str only matters to the caller's offsets.
	 */
	private SpannableString addActionSpan(SpannableString ss, GroupAction action, int type, String str, int start, int end) {
		if (ss == null)
			ss = new SpannableString(str);
		ss.setSpan(new LinkSpan(new ActionClickListener(type, action)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
	
	private SpannableString addCreaterSpan(SpannableString ss, Creater creater, int type, String str, int start, int end) {
		if (ss == null)
			ss = new SpannableString(str);
		ss.setSpan(new LinkSpan(new ActionClickListener(type, creater)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
	
	private void setLinkText(SpannableString ss, TextView tv) {
		tv.setText(ss);
		// LinkMovementMethod is what lets a ClickableSpan receive taps; setText alone would not
		// make the spans clickable.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	
	public void setListener(ActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The type selects the callback. TYPE_ACTION and TYPE_REPLY use the GroupAction constructor,
	 * and TYPE_CREATER uses the Creater constructor, whose uid is reported. The outer listener is
	 * read at click time.
	 */
	class ActionClickListener implements View.OnClickListener {
		public static final int TYPE_ACTION = 0;
		public static final int TYPE_REPLY = 1;
		public static final int TYPE_CREATER = 2;
		
		private int type;
		private GroupAction action;
		private Creater creater;
		
		public ActionClickListener(int type, GroupAction action) {
			this.type = type;
			this.action = action;
		}
		
		public ActionClickListener(int type, Creater creater) {
			this.type = type;
			this.creater = creater;
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				if (type == TYPE_ACTION)
					listener.onActionClick(action);
				else if (type == TYPE_REPLY)
					listener.onReplyClick(action);
				else if (type == TYPE_CREATER)
					listener.onUserClick(creater.getUid());
			}
		}
	}
	
	private void loadAvatar(ImageView iv, String avatar) {	
		// Shows the default head-portrait drawable while loading or when no avatar is available.
		CommonUtils2.loadGlideImage(context, avatar, iv, R.drawable.icon_user_head_portrait);
    }

	public interface ActionListener {
		void onActionClick(GroupAction action);
		void onReplyClick(GroupAction action);
		void onUserClick(int uid);
	}
	
    class ViewHolder {
    	public ImageView avatar;
        public TextView userName;
        public TextView time;
        public TextView group ;
        public TextView topic ;
        public TextView invitation ;
        public TextView reply ;
    }
    
	/**
	 * Formats the time as "yyyy-MM-dd HH:mm", then drops the year (giving "MM-dd HH:mm") when the
	 * string starts with the current calendar year.
	 */
	private String formatTime(long time) {
		String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)).toString();
		if (timeStr.startsWith(Calendar.getInstance().get(Calendar.YEAR) + ""))
		{
			timeStr = new SimpleDateFormat("MM-dd HH:mm").format(new Date(time)).toString();
		}
		return timeStr;
	}
}
