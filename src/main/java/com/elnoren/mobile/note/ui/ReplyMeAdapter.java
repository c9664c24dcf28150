/*
 * Renders ReplyMe items into item_reply_me list rows. getView inflates a row once and caches its
 * views in a ViewHolder, then recycles it for later items. It picks author, avatar and time by
 * reply type (0 counts as 1). Type 4 goes to bindTopic; other types go to bindContent then
 * bindReply. bindSource always runs last. Because rows are recycled, each bind step resets the
 * visibility of every view it owns before showing anything. Per-bind click listeners call back
 * into openUserInfo and openImageViewer. The keyword set through setKeyword is shared by every
 * bind that highlights text.
 */
package com.elnoren.mobile.note.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.ReplyMe;
import com.elnoren.mobile.group.Topic4ReplyMe;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.User4AtMe;
import com.elnoren.mobile.group.ui.TopicImageViewerActivity;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.CircleImageView;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class ReplyMeAdapter extends ArrayAdapter<ReplyMe> {
	/**
	 * Static so it can be passed to the super constructor and also reused for inflation in
	 * getView.
	 */
	private static int layoutId = R.layout.item_reply_me;
	private LayoutInflater inflater;
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	/**
	 * Search term painted red over row text by StringUtils3.highlightKeyword; it stays null until
	 * setKeyword is called.
	 */
	private String keyword;
	/**
	 * Package-visible because SourceClickListener reads adapter.context directly to start
	 * activities.
	 */
	Context context;

	public ReplyMeAdapter(Context context, List<ReplyMe> replyMes) {
		super(context, layoutId, replyMes);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// findViewById runs only for a freshly inflated row; a recycled convertView already
		// carries its holder in its tag.
		if (convertView == null) {
			// With a null parent, the row root's own layout_* attributes are not applied when
			// inflating.
			convertView = inflater.inflate(layoutId, null);
			viewHolder = new ViewHolder();
			viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
			viewHolder.author = (TextView) convertView.findViewById(R.id.tvAuthor);
			viewHolder.publishTime = (TextView) convertView.findViewById(R.id.tvPublishTime);
			viewHolder.organization = (TextView) convertView.findViewById(R.id.tvOrganization);
			viewHolder.atMeLayout = (RelativeLayout) convertView.findViewById(R.id.rlAtMe);
			viewHolder.atContent = (TextView) convertView.findViewById(R.id.tvAtContent);
			viewHolder.atImageLayout = (RelativeLayout) convertView.findViewById(R.id.rlAtImage);
			viewHolder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.rlReply);
			viewHolder.replyContent = (TextView) convertView.findViewById(R.id.tvReplyContent);
			viewHolder.replyImageLayout = (RelativeLayout) convertView.findViewById(R.id.rlReplyImage);
			viewHolder.replyImage = (ImageView) convertView.findViewById(R.id.ivReplyImage);
			viewHolder.replyImageAuthor = (TextView) convertView.findViewById(R.id.tvReplyImageAuth);
			viewHolder.groupName = (TextView) convertView.findViewById(R.id.tvGroup);
			viewHolder.readStatusLayout = (RelativeLayout) convertView.findViewById(R.id.rlReadStatus);
			viewHolder.atFrom = (TextView) convertView.findViewById(R.id.tvAtFrom);
			viewHolder.atTitle = (TextView) convertView.findViewById(R.id.tvAtTitle);
			viewHolder.image0 = (ImageView) convertView.findViewById(R.id.ivImage0);
			viewHolder.image1 = (ImageView) convertView.findViewById(R.id.ivImage1);
			viewHolder.image2= (ImageView) convertView.findViewById(R.id.ivImage2);
			viewHolder.moreImage = (ImageView) convertView.findViewById(R.id.ivMore);
			// Storing the holder on the view lets later getView calls on the same recycled row
			// skip every view lookup.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ReplyMe replyMe = getItem(position);

		// 隐藏阅读状态
		hideReadStatus(viewHolder, replyMe);

		// 头像、作者、发表时间、机构
		int uid = 0;
		String logo = null;
		String author = "";
		// A reply type of 0 is treated as 1 here and in bindSource, bindContent, bindReply and
		// SourceClickListener, so all five must be changed together.
		int replyType = replyMe.getReplyType();
		if (replyType == 0) {
			replyType = 1;
		}
		// Types 1 and 4 take the replier's uid, logo and name, while types 2 and 3 take the
		// creator's. Any other value keeps uid 0, a null logo and an empty author. For example,
		// type 7 shows the placeholder head image, and clicking it opens user info for uid 0.
		if (replyType == 1) {
			uid = replyMe.getReplyUid();
			logo = replyMe.getLogo();
			author = replyMe.getReplyName();
		} else if (replyType == 2) {
			uid = replyMe.getCreater_id();
			logo = replyMe.getPhoto();
			author = replyMe.getCreater_name();
		} else if (replyType == 3) {
			uid = replyMe.getCreater_id();
			logo = replyMe.getPhoto();
			author = replyMe.getCreater_name();
		} else if (replyType == 4) {
			uid = replyMe.getReplyUid();
			logo = replyMe.getLogo();
			author = replyMe.getReplyName();
		}

		CommonUtils2.loadGlideImage(context, logo, viewHolder.avatar, R.drawable.icon_user_head_portrait);
		// A new listener is created on every bind because the recycled row may now show a
		// different user.
		viewHolder.avatar.setOnClickListener(new AvatarClickListener(this, uid));

		viewHolder.author.setText(author);
		viewHolder.author.setOnClickListener(new NameClickListener(this, uid));

		viewHolder.organization.setText(replyMe.getCreaterFacility());
		// Type 4 rows show the topic's creation time, so getTopic() must be non-null for them.
		if (replyType == 4) {
			viewHolder.publishTime.setText(CommonUtils2.formatTimeAgo(replyMe.getTopic().getCreate_time()));
		} else {
			viewHolder.publishTime.setText(CommonUtils2.formatTimeAgo(replyMe.getCreate_time()));
		}

		// @我的内容和图片
		if (replyType == 4) {
			bindTopic(viewHolder, replyMe);
		} else {
			bindContent(viewHolder, replyMe);

			// 回复的内容和图片
			bindReply(viewHolder, replyMe);
		}

		// 来源
		bindSource(viewHolder, replyMe);

		return convertView;
	}

	/**
	 * The read-status block is hidden on every row, whatever the item holds.
	 */
	private void hideReadStatus(ViewHolder viewHolder, ReplyMe replyMe) {
		viewHolder.readStatusLayout.setVisibility(View.GONE);
	}

	/**
	 * Builds the "来自 <name>" label under the row. A null name becomes the unknown-source text. A
	 * type outside 1–4 keeps the empty name, so only the prefix is shown.
	 */
	private void bindSource(ViewHolder viewHolder, ReplyMe replyMe) {
		String groupName = "";
		int replyType = replyMe.getReplyType();
		if (replyType == 0) {
			replyType = 1;
		}
		if (replyType == 1) {
			if(replyMe.getCircle() != null){
				groupName = replyMe.getCircle().getcName();
			}
		} else if (replyType == 2) {
			if(replyMe.getNotebook() != null){
				groupName = replyMe.getNotebook().getName();
			}
		} else if (replyType == 3) {
			// Type 3 shows a fixed notice label instead of any name from the item.
			groupName = "通知";
		} else if (replyType == 4) {
			// Unlike types 1 and 2, type 4 reads the circle without a null check, so a type 4 item
			// needs a circle.
			groupName = replyMe.getCircle().getcName();
		}
		if (groupName == null) {
			groupName = "未知来源";
		}
		SpannableString groupNameSS = new SpannableString("来自 " + groupName);
		// The prefix is 3 characters, so with a name "AB" the text has length 5: grey covers 0..3
		// and blue covers 3..5.
		groupNameSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, "来自 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		groupNameSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), "来自 ".length(), groupNameSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.groupName.setText(groupNameSS);

		// SourceClickListener routes the click by the same normalized reply type.
		viewHolder.groupName.setOnClickListener(new SourceClickListener(this, replyMe));
	}

	// 设置@我的内容和图片布局
	private void bindContent(ViewHolder viewHolder, ReplyMe replyMe) {
		String atMe = "";
		viewHolder.atFrom.setVisibility(View.GONE);
		viewHolder.atTitle.setVisibility(View.GONE);
		viewHolder.atContent.setMaxLines(4);
		int replyType = replyMe.getReplyType();
		if (replyType == 0) {
			replyType = 1;
		}
		// Type 1 reads replyCon, and types 2 and 3 read content. Any other type leaves atMe empty,
		// so the text view is hidden.
		if (replyType == 1) {
			atMe = replyMe.getReplyCon();
		} else if (replyType == 2) {
			atMe = replyMe.getContent();
		} else if (replyType == 3) {
			atMe = replyMe.getContent();
		}

		// 内容
		if (StringUtils3.isBlank(atMe)) {
			viewHolder.atContent.setText("");
			viewHolder.atContent.setVisibility(View.GONE);
		} else {
			SpannableString atMeSS = new SpannableString(atMe);
			// Dark grey covers the whole text first, so the mention and keyword spans added later
			// sit on top of it.
			atMeSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF333333")), 0, atMe.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			List<User4AtMe> users = replyMe.getUsers();
			int type = replyMe.getType();
			// @-mentions are coloured only when getType() (not the reply type) is 5 and at least
			// one user is listed. Each "@name" is matched separately.
			if (users != null && !users.isEmpty() && type == 5) {
				for (User4AtMe user : users) {
					String atName = "@" + user.getName();
					atMeSS = highlightAtNames(atMe, atName, atMeSS);
				}
			}

			SpannableString atMeSSHighLight = StringUtils3.highlightKeyword(atMeSS, keyword, Color.parseColor("#FFFF0000"));
			viewHolder.atContent.setText(atMeSSHighLight);
			viewHolder.atContent.setVisibility(View.VISIBLE);
		}

		// Thumbnails are bound whether or not there is text.
		List<TopicImage> list = replyMe.getImg_data();
		bindImages(viewHolder, list);
	}

	private SpannableString highlightAtNames(String viewStr, String str, SpannableString ss) {
		if (viewStr == null) {
			viewStr = "";
		}
		// 应该高亮的部分,用list防止重复识别
		if (!StringUtils3.isEmpty(str)) {
			str = str.toUpperCase();
			String src = viewStr.toUpperCase();
			List<Integer> indexList = new ArrayList<Integer>();
			indexList = findMatchIndices(src, str, 0, indexList);
			for (Integer index : indexList) {
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), index,
						(index + str.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
	}

	/**
	 * 递归查找当前str在text中出现的index
	 */
	private static List<Integer> findMatchIndices(String text, String str,
												  int startIndex, List<Integer> indexList) {
		// Only the pattern loses its spaces; the text is searched as given.
		str = str.replaceAll(" ", "");// 去除高亮字符串中的空格
		// 为了忽略大小写
		String upperText = text.toUpperCase();
		str = str.toUpperCase();
		int index = -1;
		index = upperText.indexOf(str, startIndex);
		if (index >= 0) {
			indexList.add(Integer.valueOf(index));
		}
		if (index >= 0 && index != text.length() - 1) {
			index = index + 1;
			indexList = findMatchIndices(upperText, str, index, indexList);
		}
		return indexList;
	}

	// 回复内容和图片布局
	private void bindReply(ViewHolder viewHolder, ReplyMe replyMe) {
		// 判断回复内容部分是否显示
		int replyType = replyMe.getReplyType();
		if (replyType == 0) {
			replyType = 1;
		}
		String replyOwn = "";
		String reply="";
		List<TopicImage> list = null;
		// Type 1 reads name and rContent, and types 2 and 3 read creater_name and content. The
		// image list comes from the reply for every type.
		if (replyMe.getReply() != null) {
			if(replyType == 1){
				replyOwn = replyMe.getReply().getName();
				reply = replyMe.getReply().getrContent();
			}else if(replyType == 2 ||
					replyType == 3){
				replyOwn = replyMe.getReply().getCreater_name();
				reply = replyMe.getReply().getContent();
			}
			list = replyMe.getReply().getImg_data();
		}
		if (!StringUtils3.isBlank(replyOwn)) {
			// 回复内容
			if (StringUtils3.isBlank(reply)) {
				viewHolder.replyContent.setVisibility(View.GONE);
			} else {
				// For an author "Li" and reply "ok", content is "Li：ok" (length 5): blue covers
				// 0..2, and grey covers 2..5 including the full-width colon.
				String replyContent = "：" + reply;
				String content = replyOwn + replyContent;
				SpannableString replyContentSS = new SpannableString(content);
				replyContentSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, replyOwn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				replyContentSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), replyOwn.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				SpannableString replyContentSSHighlight = StringUtils3.highlightKeyword(replyContentSS, keyword, Color.parseColor("#FFFF0000"));
				viewHolder.replyContent.setText(replyContentSSHighlight);
				viewHolder.replyContent.setVisibility(View.VISIBLE);
			}

			// 回复里含的图片
			if (list == null || list.isEmpty()) {
				viewHolder.replyImageLayout.setVisibility(View.GONE);
				viewHolder.replyImageAuthor.setVisibility(View.GONE);
			} else {
				// 只显示第一张图片
				TopicImage topicImage = replyMe.getReply().getImg_data().get(0);
				CommonUtils2.loadGlideImage(context, topicImage.getLitimg(), viewHolder.replyImage, R.drawable.ic_default_image);

				if (replyOwn == null) {
					replyOwn = "";
				}
				String imageAuthor = replyOwn + "的图片";
				SpannableString imageAuthorSS = new SpannableString(imageAuthor);
				imageAuthorSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, replyOwn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				imageAuthorSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), replyOwn.length(), imageAuthor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.replyImageLayout.setVisibility(View.VISIBLE);
				viewHolder.replyImageAuthor.setText(imageAuthorSS);
				// 回复内容为空显示作者
				if (viewHolder.replyContent.getVisibility() == View.GONE) {
					viewHolder.replyImageAuthor.setVisibility(View.VISIBLE);
				} else {
					viewHolder.replyImageAuthor.setVisibility(View.GONE);
				}
				viewHolder.replyImage.setOnClickListener(new ReplyImageClickListener(this, replyMe));
			}
		} else {
			// With no usable reply, the parent item is shown instead. Type 1 needs getTopic(),
			// type 2 getNote() and type 3 getNotice() to be non-null. In each case the title is
			// used, falling back to the content.
			String replyCon = "";
			// 小组话题、笔记或通知本身的内容
			List<TopicImage> imageList = null;
			if(replyType == 1){
				replyMe.getTopic().getCreater_id();
				replyCon = replyMe.getTopic().gettTitle();
				if(StringUtils3.isBlank(replyCon)){
					replyCon = replyMe.getTopic().getContent();
				}
				replyOwn = replyMe.getTopic().getName();
				// Only the topic branch supplies images, so types 2 and 3 never show a thumbnail
				// here.
				imageList = replyMe.getTopic().getImg_data();
			}else if(replyType == 2){
				replyMe.getNote().getCreater_id();
				replyCon = replyMe.getNote().getTitle();
				if(StringUtils3.isBlank(replyCon)){
					replyCon = replyMe.getNote().getContent();
				}
				replyOwn = replyMe.getNote().getCreater_name();
			}else if(replyType == 3){
				replyMe.getNotice().getCreater_id();
				replyCon = replyMe.getNotice().getTitle();
				// The notice falls back to its content only when the title is empty. The topic and
				// note branches fall back when the title is blank.
				if(StringUtils3.isEmpty(replyCon)){
					replyCon = replyMe.getNotice().getContent();
				}
				replyOwn = replyMe.getNotice().getCreater_name();
			}

			// 回复内容
			if (StringUtils3.isBlank(replyCon)) {
				viewHolder.replyContent.setVisibility(View.GONE);
			} else {
				if (replyOwn == null) {
					replyOwn = "";
				}
				String replyContent = "：" + replyCon;
				String content = replyOwn + replyContent;
				SpannableString replyContentSS = new SpannableString(content);
				replyContentSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, replyOwn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				replyContentSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), replyOwn.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				SpannableString replyContentSSHighlight = StringUtils3.highlightKeyword(replyContentSS, keyword, Color.parseColor("#FFFF0000"));
				viewHolder.replyContent.setText(replyContentSSHighlight);
				viewHolder.replyContent.setVisibility(View.VISIBLE);
			}

			// 回复内容里的图片
			if (imageList == null || imageList.isEmpty()) {
				viewHolder.replyImageLayout.setVisibility(View.GONE);
				viewHolder.replyImageAuthor.setVisibility(View.GONE);
			} else {
				TopicImage topicImage = imageList.get(0);
				CommonUtils2.loadGlideImage(context, topicImage.getLitimg(), viewHolder.replyImage, R.drawable.ic_default_image);
				if (replyOwn == null) {
					replyOwn = "";
				}
				String imageAuthor = replyOwn + "的图片";
				SpannableString imageAuthorSS = new SpannableString(imageAuthor);
				imageAuthorSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, replyOwn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				imageAuthorSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), replyOwn.length(), imageAuthor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.replyImageLayout.setVisibility(View.VISIBLE);
				viewHolder.replyImageAuthor.setText(imageAuthorSS);
				// 回复内容为空显示作者
				if (viewHolder.replyContent.getVisibility() == View.GONE) {
					viewHolder.replyImageAuthor.setVisibility(View.VISIBLE);
				} else {
					viewHolder.replyImageAuthor.setVisibility(View.GONE);
				}
				// Unlike the reply path, the listener here opens the parent's own image list.
				viewHolder.replyImage.setOnClickListener(new ImageListClickListener(this, imageList));
			}

			// When the parent has neither text nor image, a "author：[附件]" line is shown. That
			// keeps replyContent visible, so the block below is not hidden.
			if (viewHolder.replyContent.getVisibility() == View.GONE && viewHolder.replyImageLayout.getVisibility() == View.GONE) {
				if (replyOwn == null) {
					replyOwn = "";
				}
				String replyContent = replyOwn + "：[附件]";
				SpannableString replyContentSS = new SpannableString(replyContent);
				replyContentSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, replyOwn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				replyContentSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), replyOwn.length(), replyContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.replyContent.setText(replyContentSS);
				viewHolder.replyContent.setVisibility(View.VISIBLE);
			}
		}

		// 内容图片都为空，隐藏回复布局
		if (viewHolder.replyContent.getVisibility() == View.GONE &&
				viewHolder.replyImageLayout.getVisibility() == View.GONE) {
			viewHolder.replyLayout.setVisibility(View.GONE);
		} else {
			viewHolder.replyLayout.setVisibility(View.VISIBLE);
		}
	}

	// 设置话题相关的布局
	private void bindTopic(ViewHolder viewHolder, ReplyMe replyMe) {
		Topic4ReplyMe topic = replyMe.getTopic();
		String topicOpen = "";
		String content = "";
		viewHolder.atContent.setMaxLines(4);
		viewHolder.atTitle.setMaxLines(4);
		viewHolder.atTitle.setVisibility(View.GONE);
		if(topic != null){
			topicOpen = topic.getName();
			content = topic.getContent();
			topic.getContent_imgs();
		}
		// @我的内容和图片
		if (!StringUtils3.isBlank(topicOpen)) {
			// 内容
			if (StringUtils3.isBlank(content)) {
				viewHolder.atContent.setVisibility(View.GONE);
			} else {
				String title = topic.gettTitle();
				if(!StringUtils3.isBlank(title)){
					viewHolder.atTitle.setVisibility(View.VISIBLE);
					setTextWithLinks(title, viewHolder.atTitle);
				}else{
					viewHolder.atTitle.setVisibility(View.GONE);
				}
				if(topic.getContent_imgs() != null){
					// A non-null image list, even an empty one, limits the content to a single
					// line on this recycled row until another bind changes it.
					viewHolder.atContent.setLines(1);
				}
				setTextWithLinks(content, viewHolder.atContent);
				viewHolder.atContent.setVisibility(View.VISIBLE);
			}

			List<TopicImage> list = replyMe.getImg_data();
			bindImages(viewHolder, list);
		} else {
			// This branch reads getTopic() directly and uses the title first, falling back to
			// content only when the title is empty.
			List<TopicImage> imageList = replyMe.getTopic().getContent_imgs();
			replyMe.getTopic().getCreater_id();
			String replyOwn = replyMe.getTopic().getName();
			String replyCon = replyMe.getTopic().gettTitle();
			if(StringUtils3.isEmpty(replyCon)){
				replyCon = replyMe.getTopic().getContent();
			}
			// 回复内容
			if (StringUtils3.isBlank(replyCon)) {
				viewHolder.atContent.setVisibility(View.GONE);
			} else {
				// 话题内容
				if(imageList != null){
					viewHolder.atContent.setLines(1);
				}
				if (replyOwn == null) {
					replyOwn = "";
				}
				String replyContent = "：" + replyCon;
				String content1 = replyOwn + replyContent;
				SpannableString replyContentSS = new SpannableString(content1);
				replyContentSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, replyOwn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				replyContentSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), replyOwn.length(), content1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				SpannableString replyContentSSHighlight = StringUtils3.highlightKeyword(replyContentSS, keyword, Color.parseColor("#FFFF0000"));
				viewHolder.atContent.setText(replyContentSSHighlight);
				viewHolder.atContent.setVisibility(View.VISIBLE);
			}

			List<TopicImage> list = replyMe.getImg_data();
			bindImages(viewHolder, list);

			// 内容和图片都不显示，则显示话题标题
			if(viewHolder.atContent.getVisibility() == View.GONE &&
					viewHolder.atImageLayout.getVisibility() == View.GONE){
				String replyContent = null;
				String content1 = null;
				if (replyMe.getReplyType() == 4) {
					replyOwn = replyMe.getTopic().getName();
					replyContent = ":" + replyMe.getTopic().gettTitle();
					content1 = replyOwn + replyContent;
				}
				SpannableString replyContentSS = new SpannableString(content1);
				replyContentSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, replyOwn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				replyContentSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), replyOwn.length(), content1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.atContent.setText(replyContentSS);
				viewHolder.atContent.setVisibility(View.VISIBLE);
			}
		}
		// The circle label is shown only for type 4 rows (bindContent hides it), and getCircle()
		// must be non-null here.
		viewHolder.atFrom.setVisibility(View.VISIBLE);
		String groupName = replyMe.getCircle().getcName();
		groupName = "来自 " + groupName;
		SpannableString groupNameSS = new SpannableString(groupName);
		groupNameSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, "来自 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		groupNameSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), "来自 ".length(), groupNameSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.atFrom.setText(groupNameSS);
		viewHolder.atFrom.setOnClickListener(new ReplyGroupClickListener(this, replyMe));
		// Type 4 rows have no reply block, so a block left visible by an earlier bind of this
		// recycled row is hidden.
		viewHolder.replyLayout.setVisibility(View.GONE);
	}

	// 设置@我的内容的图片布局
	private void bindImages(ViewHolder viewHolder, List<TopicImage> list) {
		viewHolder.image0.setVisibility(View.GONE);
		viewHolder.image1.setVisibility(View.GONE);
		viewHolder.image2.setVisibility(View.GONE);
		viewHolder.moreImage.setVisibility(View.GONE);
		viewHolder.atImageLayout.setVisibility(View.GONE);

		if (list == null || list.isEmpty()) {
			return;
		}
		ArrayList<String> imageUrlList = new ArrayList<>();
		for(TopicImage topicImage : list){
			if (topicImage != null){
				imageUrlList.add(topicImage.getImgUrl());
			}
		}
		for (int i = 0; i < list.size() && i < 3; i++) {
			ImageView iv = null;
			if (i == 0) {
				iv = viewHolder.image0;
			} else if (i == 1) {
				iv = viewHolder.image1;
			} else if (i == 2) {
				iv = viewHolder.image2;
			}
			// For example, on a 1080 px wide screen at density 3, 60 dp is 180 px, so each side is
			// (1080 − 180) / 3 = 300 px.
			int size = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 60.0F)) / 3;
			ViewGroup.LayoutParams ivLp = iv.getLayoutParams();
			ivLp.width = size;
			ivLp.height = size;
			iv.setLayoutParams(ivLp);
			CommonUtils2.loadGlideImage(context, list.get(i).getLitimg(), iv, R.drawable.ic_default_image);
			// Each thumbnail's listener carries its own index, so it can open the viewer at that
			// image.
			iv.setOnClickListener(new ReplyListItemClickListener(this, list, i));
			iv.setVisibility(View.VISIBLE);
		}
		viewHolder.atImageLayout.setVisibility(View.VISIBLE);
		// The extra icon appears only when images were left out, for example with 5 images: 3
		// thumbnails plus the icon.
		if(list.size() > 3){
			viewHolder.moreImage.setVisibility(View.VISIBLE);
		}
	}



	/**
	 * Starts LoginInfoActivity with the uid as a string extra; for example, uid 42 is sent as
	 * "42".
	 */
	protected void openUserInfo(int uid) {
		Intent intent = new Intent(context, LoginInfoActivity.class);
		intent.putExtra("uid", "" + uid);
		context.startActivity(intent);
	}

	/**
	 * Builds the list of full image URLs and passes it, along with the start offset, in a Bundle
	 * under "args" to TopicImageViewerActivity. A null or empty list does nothing.
	 */
	protected void openImageViewer(List<TopicImage> dataList, int offset) {
		if (dataList == null || dataList.isEmpty()) {
			return;
		}
		ArrayList<String> imageUrlList = new ArrayList<>();
		for(TopicImage topicImage : dataList){
			imageUrlList.add(topicImage.getImgUrl());
		}
		Bundle bundle = new Bundle();
		bundle.putInt("offset", offset);
		bundle.putStringArrayList("imageUrlList", imageUrlList);
		Intent intent = new Intent(context, TopicImageViewerActivity.class);
		intent.putExtra("args", bundle);
		context.startActivity(intent);
	}


	/**
	 * Only rows bound after this call use the new keyword; rows already on screen keep their old
	 * highlighting until they are bound again.
	 */
	public void setKeyword(String keyword){
		this.keyword = keyword;
	}


	/**
	 * Holds the row's views, looked up once at inflation and reused each time the row is recycled.
	 */
	static class ViewHolder {
		CircleImageView avatar;
		TextView author;
		TextView publishTime;
		TextView organization;
		RelativeLayout atMeLayout;
		TextView atContent;
		RelativeLayout atImageLayout;
		RelativeLayout replyLayout;
		TextView replyContent;
		RelativeLayout replyImageLayout;
		ImageView replyImage;
		TextView replyImageAuthor;
		TextView groupName;
		RelativeLayout readStatusLayout;
		TextView atFrom;
		TextView atTitle;
		ImageView image0;
		ImageView image1;
		ImageView image2;
		ImageView moreImage;
	}


	/**
	 * Colours the @-mention ranges found by RegexUtils.findMentions blue. Each key is a range
	 * start and its value is the matching end. Unlike other row text, no keyword highlight is
	 * applied here.
	 */
	private void setTextWithLinks(String text, TextView tvTextContent) {

		SparseIntArray indexArray = RegexUtils.findMentions(text);
		SpannableString spanText = new SpannableString(text);
		spanText.setSpan(null, 0, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (null != indexArray && indexArray.size() > 0) {
			for (int i = 0; i < indexArray.size(); i++) {
				int start = indexArray.keyAt(i);
				int end = indexArray.get(start);
				spanText.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF0066CC")),
						start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		tvTextContent.setText(spanText);
	}
}
