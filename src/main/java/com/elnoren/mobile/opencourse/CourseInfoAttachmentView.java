/*
 * Shows a course attachment inside an item view. init inflates view_attachment_courseinfo into the
 * inherited container field and caches its child views. setAttachment fills them from the
 * attachment's Att_CourseInfo, and applyTheme restyles them through SkinManager. When the
 * attachment is clickable, a tap opens the course URL through JoinCourseClickListener and a long
 * press goes to CourseInfoLongClickListener; both read fields of this view. An attachment that is
 * null, lacks lesson data or has a type other than 21 hides the whole container and clears both
 * listeners.
 */
package com.elnoren.mobile.opencourse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;

public class CourseInfoAttachmentView extends ViewAttachment {
	private GroupAvatar avatar;

	private TextView titleView;
	private TextView tagView;
	private TextView classNameView;
	/**
	 * This is the view whose background applyTheme sets; getRlcontainer exposes it.
	 */
	private View container11;
	/**
	 * It is package-visible so JoinCourseClickListener can start an activity from it.
	 */
	Context context;

	public View getRlcontainer() {
		return container11;
	}

	public CourseInfoAttachmentView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CourseInfoAttachmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Both constructors call init, so every cached view is set before setAttachment or applyTheme
	 * runs. The layout is inflated with a null parent, and the addView call below supplies its
	 * width and height.
	 */
	public void init() {
		container = LayoutInflater.from(context).inflate(R.layout.view_attachment_courseinfo, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(container, params);
		avatar = (GroupAvatar) container.findViewById(R.id.ivImage);
		titleView = (TextView) container.findViewById(io.vov.vitamio.R.id.tvTitle);
		tagView = (TextView) container.findViewById(R.id.tvTag);
		classNameView = (TextView) container.findViewById(R.id.tvClassName);
		container11 = container.findViewById(R.id.rlcontainer);
	}

	@Override
	public void setAttachment(Attachment attachment, boolean clickable) {
		if (null != attachment && null != attachment.getAtt_lesson() && attachment.getAttachmentType() == 21) {
			Att_CourseInfo att_lesson = attachment.getAtt_lesson();
			container.setVisibility(View.VISIBLE);

			if (att_lesson != null) {
				String title = att_lesson.getName();
				String imageurl = att_lesson.getImageurl();
				String uname = att_lesson.getUname();
				String surl = att_lesson.getSurl();
				// A null image URL falls back to the default group-head drawable.
				if (imageurl == null) {
					avatar.setImageResource(R.drawable.ic_group_head_item);
				} else {
					avatar.setImage(imageurl);
					avatar.setVisibility(View.VISIBLE);
				}

				if (title == null) {
					classNameView.setVisibility(View.GONE);
				} else {
					classNameView.setText(title);
					classNameView.setVisibility(View.VISIBLE);
				}
				// The uploader name goes into titleView, and the course name went into
				// classNameView above.
				if (uname == null) {
					titleView.setVisibility(View.GONE);
				} else {
					titleView.setText(uname);
					titleView.setVisibility(View.VISIBLE);
				}
				// When clickable is false the listeners are left as they were, so a reused view
				// keeps any listeners set by an earlier call.
				if (clickable) {
					container.setOnClickListener(new JoinCourseClickListener(this,surl));
					container.setOnLongClickListener(new CourseInfoLongClickListener(this));
				}
			}

		} else {
			container.setVisibility(View.GONE);
			container.setOnClickListener(null);
			container.setOnLongClickListener(null);
		}
	}
	/**
	 * This must run after init, because it dereferences container11, classNameView and titleView.
	 */
	public void applyTheme() {
		container11.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff));
		classNameView.setTextColor(SkinManager.getSkinColor(context, R.color.textcolor_black));
		titleView.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));
	}

}
