/*
 * Feeds a ListView of conversations: getView inflates or recycles a row and hands the item to
 * ViewHolder.bind, which fills in the time, avatar, tag, title and content, unread badge,
 * add-friend controls, swipe buttons, source label and flower view, then applies skin colours and
 * padding. Most branches key off the integer from getType(). The bind steps share the holder's
 * views, and some read visibilities that earlier steps set, so their order matters. User actions
 * leave through the adapter's single ItemActionListener, reached by small click-listener classes
 * that hold the holder and the item.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.ConversationFolder;
import com.elnoren.mobile.chat.util.ChatTimeFormatter;
import com.elnoren.mobile.chat.widget.ConversationAvatar2;
import com.elnoren.mobile.chat.widget.ConversationBubbleTouchListener;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.TextHighlighter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

import java.util.List;
import java.util.regex.Pattern;

public class ConversationListAdapter extends BaseAdapter {

	/**
	 * Callbacks the host supplies through setListener; one instance serves every row.
	 */
	public interface ItemActionListener {
		void onItemClick(ConversationInfo conversation);
		void onTopClick(ConversationInfo conversation);
		void onEditClick(ConversationInfo conversation);
		void onDeleteClick(ConversationInfo conversation);
		void onToggleSelect(ConversationInfo conversation, boolean selected);
		void onFolderClick(ConversationFolder folder);
		void onItemRefresh(ConversationInfo conversation);
		void onItemBound(ConversationInfo conversation);
	}

	/**
	 * Backing list, held by reference; getCount and getItem read it directly.
	 */
	private List<ConversationInfo> conversations;
	protected Context context;
	/**
	 * Per-friend flower counts; bindFlower only looks them up for type 17 rows and treats null as
	 * no data.
	 */
	private List<FriendFlowerData> flowerData;
	/**
	 * Used by bindAddFriend for type 17 rows, where getStateByUid is called on it directly, so it
	 * must be set before such a row is bound.
	 */
	protected AttentionManager contactHelper;
	/**
	 * Touch handler put on the unread badge of types 1, 2, 11 and 21; only the two-argument
	 * constructor creates it.
	 */
	private ConversationBubbleTouchListener touchListener;

	public void setContactHelper(AttentionManager contactHelper) {
		this.contactHelper = contactHelper;
	}

	public void setFlowerData(List<FriendFlowerData> flowerData) {
		this.flowerData = flowerData;
	}

	/**
	 * Leaves conversations, context and touchListener null; only the two-argument constructor sets
	 * them.
	 */
	public ConversationListAdapter() {
	}

	public ConversationListAdapter(Context context, List<ConversationInfo> conversations) {
		this.conversations = conversations;
		this.context = context;
		// The swipe listener keeps this adapter so its onExploded can forward to listener.
		touchListener = new ConversationSwipeAdapter(this, this.context);
	}

	/**
	 * When true, bindFrom shows each row's source label (folder name or fixed text); otherwise the
	 * label is hidden or only reserves space.
	 */
	private boolean folderMode = false;
	protected ItemActionListener listener;

	public void setListener(ItemActionListener l) {
		listener = l;
	}

	public void setFolderMode(boolean b) {
		folderMode = b;
	}

	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows a position, not a conversation.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a row is inflated only when there is no convertView, and its
		// ViewHolder rides in the view tag, so every bind step must reset any view it may have
		// changed for a previous item.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bind((ConversationInfo) getItem(position));
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Caches one row's child views and binds a ConversationInfo into them; as an inner class it
	 * reads the adapter's context, listener, folderMode, contactHelper, flowerData and
	 * touchListener.
	 */
	public class ViewHolder {
		// owning adapter, used by the item click listeners
		final ConversationListAdapter adapter = ConversationListAdapter.this;
		public View itemContainer;
		public CheckBox selectBox;
		public View imageArea;
		public ConversationAvatar2 avatarView;
		public ImageView groupIcon;
		public TextView nameView;
		public TextView contentView;
		public TextView timeView;
		public TextView topView;
		public TextView editView;
		public TextView deleteView;
		private TextView fromView;
		private TextView tipView;
		public TextView unreadView;
		private TextView unreadTagView;
		private ImageView courseTagView;
		public View checkArea;
		private final View frontView;
		private final View dividerView;
		public ImageView silenceIcon;
		private TextView topTagView;
		public View topTagLayout;
		private StatisUserDataView flowerView;
		public TextView addFriendView;
		public LinearLayout attentionLayout;
		public TextView attentionMeView;  //关注过我

		public ViewHolder(View view) {
			itemContainer = AndroidUtils.findViewById(view, R.id.itemContainer);
			selectBox = (CheckBox) AndroidUtils.findViewById(view, R.id.cb_selected);
			imageArea = AndroidUtils.findViewById(view, R.id.fl_imageView);
			avatarView = (ConversationAvatar2) AndroidUtils.findViewById(view, R.id.iv_icon);
			groupIcon = (ImageView) AndroidUtils.findViewById(view, R.id.iv_icon2);
			nameView = (TextView) AndroidUtils.findViewById(view, R.id.tvName);
			timeView = (TextView) AndroidUtils.findViewById(view, R.id.tvTime);
			contentView = (TextView) AndroidUtils.findViewById(view, R.id.tvContent);
			topView = (TextView) AndroidUtils.findViewById(view, R.id.tvTop);
			editView = (TextView) AndroidUtils.findViewById(view, R.id.tvEdit);
			deleteView = (TextView) AndroidUtils.findViewById(view, R.id.tvDelete);
			unreadView = (TextView) AndroidUtils.findViewById(view, R.id.tv_unread_count);
			topTagView = (TextView) AndroidUtils.findViewById(view, R.id.tvTopTag);
			fromView = (TextView) AndroidUtils.findViewById(view, R.id.tvFrom);
			tipView = (TextView) AndroidUtils.findViewById(view, R.id.tvTip);
			courseTagView = (ImageView) AndroidUtils.findViewById(view, R.id.iv_course_tag);
			unreadTagView = (TextView) AndroidUtils.findViewById(view, R.id.tv_unread_tag);
			checkArea = AndroidUtils.findViewById(view, R.id.vCheckArea);
			frontView = AndroidUtils.findViewById(view, R.id.viewFront);
			dividerView = AndroidUtils.findViewById(view, R.id.spinner);
			silenceIcon = (ImageView) AndroidUtils.findViewById(view, R.id.ivSilence);
			topTagLayout = AndroidUtils.findViewById(view, R.id.llTopTag);
			flowerView = (StatisUserDataView) view.findViewById(R.id.userFlower);
			addFriendView = (TextView) view.findViewById(R.id.tvAddFriend);
			attentionLayout = (LinearLayout) view.findViewById(R.id.linearl_attention);
			attentionMeView = (TextView) view.findViewById(R.id.tvAttentionMe);
		}

		/**
		 * Step order matters: bindFrom reads contentView visibility from bindTitleContent;
		 * applyPadding reads the visibility of flowerView, topTagView and silenceIcon, set by
		 * bindFlower, bindActions and the silence check; and the final type check runs after
		 * applyTheme, so its name colour replaces the skin colour.
		 */
		public void bind(ConversationInfo conversationInfo) {

			bindTime(conversationInfo);

			bindAvatar(conversationInfo);

			if (TextUtils.isEmpty(conversationInfo.getTag())) {
				tipView.setVisibility(View.GONE);
			} else {
				tipView.setVisibility(View.VISIBLE);
				tipView.setText(conversationInfo.getTag());
			}

			bindTitleContent(conversationInfo);

			// Only types 1 and 17 get a clickable avatar area, and only when a listener already
			// exists, because ItemContainerClickListener calls it without a null check.
			if ((conversationInfo.getType() == 1 || conversationInfo.getType() == 17)
					&& listener != null) {
				imageArea.setOnClickListener(new ItemContainerClickListener(this,conversationInfo));
			} else {
				imageArea.setClickable(false);
			}

			int type = conversationInfo.getType();
			int unCount = conversationInfo.getUnReadCount();
			// Both badges are hidden first so a recycled row never keeps the previous item's
			// badge.
			unreadView.setVisibility(View.GONE);
			unreadTagView.setVisibility(View.GONE);

			if(conversationInfo.isNoDisturbing()){
				silenceIcon.setVisibility(View.VISIBLE);
			}
			else{
				silenceIcon.setVisibility(View.GONE);
			}
			// Badge rules: type 21 always shows a count capped at 99+; types 14 and 22 show only
			// the tag view; other types show a count only when not muted, capped at 99+ except for
			// types 1, 2 and 11. Example: 150 unread shows 150 on type 1 and 99+ on type 5. A
			// muted type 5 shows no badge, and bindTitleContent puts the count into the content
			// prefix instead.
			if (unCount > 0) {

				if (type == 21) {
					unreadView.setVisibility(View.VISIBLE);
					if (unCount > 99) {
						unreadView.setText(new SpannableStringBuilder("99+"));
					} else {
						unreadView.setText(new SpannableStringBuilder(unCount + ""));
					}
				} else {

					if (type == 14 || type == 22) {
						unreadTagView.setVisibility(View.VISIBLE);
					} else if(!conversationInfo.isNoDisturbing()){
						unreadView.setVisibility(View.VISIBLE);
						if (unCount > 99 && type != 1 && type != 2
								&& type != 11) {
							unreadView.setText(new SpannableStringBuilder("99+"));
						} else {
							unreadView.setText(new SpannableStringBuilder(unCount + ""));
						}

					}
				}

			}

			bindAddFriend(conversationInfo);

			bindActions(conversationInfo);

			bindFrom(conversationInfo);

			bindFlower(conversationInfo);

			bindClickListeners(conversationInfo);

			applyTheme();

			applyPadding();

			// Type 13 rows drop the avatar area and get a fixed blue name; every other type gets a
			// fixed dark grey. Both override the skin colour applyTheme has just set.
			if (conversationInfo.getType() == 13) {
				imageArea.setVisibility(View.GONE);
				nameView.setTextColor(0xff0066cc);
			}
			else {
				imageArea.setVisibility(View.VISIBLE);
				nameView.setTextColor(0xff333333);
			}
		}

		/**
		 * Colours and drawables are resolved through SkinManager on every bind, so rows follow the
		 * current skin.
		 */
		public void applyTheme() {
			nameView.setTextColor(SkinManager.getSkinColor(context, R.color.conversationItemTextColor));
			frontView.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.selector_list_item));
			timeView.setTextColor(SkinManager.getSkinColor(context, R.color.CommentTextColor2));
			contentView.setTextColor(SkinManager.getSkinColor(context, R.color.CommentTextColor2));
			dividerView.setBackgroundResource(SkinManager.resolveSkinResource(context, R.color.DividerColor));
			tipView.setBackgroundResource(SkinManager.resolveSkinResource(context, R.color.mineSeparatorColor));
			tipView.setTextColor(SkinManager.getSkinColor(context, R.color.mineSeparatorTextColor));
		}

		/**
		 * Type 21 uses groupIcon with the resource id. Other types pick their avatar in this
		 * order: a positive resource id, then a ready listPic, then a pic URL. After those, a
		 * negative resource id hides the avatar, and a zero id with no picture falls back to a
		 * per-type default.
		 */
		private void bindAvatar(ConversationInfo conversationInfo) {
			if (conversationInfo.getType() == 21) {
				avatarView.setVisibility(View.GONE);
				groupIcon.setVisibility(View.VISIBLE);
				groupIcon.setImageResource(conversationInfo.getImageResourse());
			} else {
				avatarView.setVisibility(View.VISIBLE);
				groupIcon.setVisibility(View.GONE);
				if (conversationInfo.getImageResourse() > 0) {
					avatarView.setImageResource(conversationInfo.getImageResourse());
				} else if (conversationInfo.getListPic() != null) {
					avatarView.setImage(conversationInfo.getListPic());
				} else if (!TextUtils.isEmpty(conversationInfo.getPic())) {
					String pic = conversationInfo.getPic();
					// Rewrites the size part of the URL. Every origin becomes 100_100cQ50. A star3
					// URL has its first size token (two numbers of two or more digits joined by an
					// underscore, plus any trailing c, f, Q, 5 or 0 characters) replaced, e.g.
					// .../star3/640_480cQ50/a.jpg becomes .../star3/100_100c/a.jpg.
					if (pic.contains("origin")) {
						pic = pic.replace("origin", "100_100cQ50");
					} else if (pic.contains("star3")) {
						pic = Pattern.compile("[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*").matcher(pic)
								.replaceFirst("100_100c");
					}
					// The rewritten URL is stored back on the item, so a later bind finds it
					// already rewritten and the replacement leaves it unchanged.
					conversationInfo.setPic(pic);
					avatarView.setImage(conversationInfo.getPic());
				} else if (conversationInfo.getImageResourse() < 0) {
					avatarView.setVisibility(View.GONE);
				} else {
					if(conversationInfo.getType() == 1
							||conversationInfo.getType() == 2){
						avatarView.setImageResource(R.drawable.ic_group_head_item);
					}else{
						avatarView.setImageResource(R.drawable.ic_default_group_avatar);
					}

				}
			}
		}

		/**
		 * Picks the row's swipe buttons and passes them to layoutActions. Types 17, 13, 8 and 16
		 * get neither Edit nor Delete. Type 21 gets Edit and Delete unless its id is
		 * SYSTEM_MSG_FOLDER. Every other type gets a Move button, plus Delete only for types 1, 2
		 * and 11 that are not filed in the system message folder. The top button follows getTop()
		 * whatever the type.
		 */
		private void bindActions(ConversationInfo conversationInfo) {

			int type = conversationInfo.getType();

			int delTag = 0;
			int editTag = 0;
			boolean bTop = false;

			if ((type != 17
					&& type != 13
					&& type != 8
					&& type != 16
					&& type != 21)
					|| (type == 21 && !"SYSTEM_MSG_FOLDER"
							.equals(conversationInfo.getId()))) {
				if (type == 21) {
					editView.setText(R.string.common_Edit);
					editView.setBackgroundResource(R.color.color_commen_edit);
					delTag = 1;
					editTag = 1;
				} else {
					boolean isSysMsg = false;
					Parcelable tag = conversationInfo.getTagObj();
					if (tag != null && tag instanceof ConversationFolder) {
						ConversationFolder folder = (ConversationFolder) tag;
						if ("SYSTEM_MSG_FOLDER".equals(folder.getId())) {
							isSysMsg = true;
						}
					}

					if (type == 1
							|| type == 2
							|| type == 11) {
						delTag = isSysMsg ? 0 : 1;
					} else {
						delTag = 0;
					}
					editView.setText(R.string.move_resource);
					editView.setBackgroundResource(R.color.color_commen_move);
					editTag = 1;
				}
			}

			// getTop() encodes the pin state: 0 or more shows the pinned tag and an Unpin button
			// (topTag 2); -1 shows no tag and a Top button (topTag 1); -2 or less shows neither
			// (topTag 0).
			if (conversationInfo.getTop() < 0) {
				topTagView.setVisibility(View.GONE);
			} else {
				topTagView.setText(context.getString(R.string.pcenter_replyme_Top));
				topTagView.setVisibility(View.VISIBLE);
			}

			if (conversationInfo.getTop() > -2) {
				bTop = true;
				topView.setText(conversationInfo.getTop() >= 0 ? context
						.getString(R.string.pcenter_replyme_Unpin) : context
						.getString(R.string.pcenter_replyme_Top));
			}

			int topTag = bTop ? (conversationInfo.getTop() >= 0 ? 2 : 1) : 0;
			layoutActions(topTag, editTag == 1, delTag == 1);
		}

		/**
		 * Title and content go through TextHighlighter. Content gets a red at-me prefix when the
		 * user is mentioned, or else a grey unread-count prefix when the conversation is muted
		 * with unread messages. It is hidden when null or empty.
		 */
		private void bindTitleContent(final ConversationInfo conversationInfo) {
			courseTagView.setVisibility(View.GONE);

			if (19 == conversationInfo.getType()) {
				String title = conversationInfo.getTitle();
				TextHighlighter.setHighlightedText(nameView, title);
			} else {
				TextHighlighter.setHighlightedText(nameView, conversationInfo.getTitle());
			}

			if (conversationInfo.getContent() != null
					&& conversationInfo.getContent().length() > 0) {
				if (conversationInfo.isAtMe()){
					String prefix = context.getResources().getString(R.string.at_me_tag)+" ";
					SpannableStringBuilder stringBuilder = new SpannableStringBuilder(prefix);
					// The colour span covers only the prefix, and EXCLUSIVE_EXCLUSIVE keeps it
					// from spreading onto the appended content.
					stringBuilder.setSpan(new ForegroundColorSpan(Color.RED),0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					stringBuilder.append(TextHighlighter.getHighlightedText(contentView, conversationInfo.getContent()));
					contentView.setText(stringBuilder);
				}else if (conversationInfo.isNoDisturbing() && conversationInfo.getUnReadCount() > 0){
					String prefix = context.getResources().getString(R.string.n_not_read,conversationInfo.getUnReadCount()) + " ";
					SpannableStringBuilder stringBuilder = new SpannableStringBuilder(prefix);
					stringBuilder.setSpan(new ForegroundColorSpan(0xff999999),0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					stringBuilder.append(TextHighlighter.getHighlightedText(contentView, conversationInfo.getContent()));
					contentView.setText(stringBuilder);
				}else{
					TextHighlighter.setHighlightedText(contentView, conversationInfo.getContent());
				}
				contentView.setVisibility(View.VISIBLE);
			} else {
				contentView.setVisibility(View.GONE);
			}

		}

		/**
		 * New listeners are made on every bind because each captures this item. The badge touch
		 * listener is cleared first so recycled rows of other types lose it, then set for types 1,
		 * 2, 11 and 21, with the item as the view tag.
		 */
		private void bindClickListeners(ConversationInfo conversationInfo) {
			topView.setOnClickListener(new TopClickListener(this, conversationInfo));
			editView.setOnClickListener(new EditClickListener(this, conversationInfo));
			deleteView.setOnClickListener(new DeleteClickListener(this, conversationInfo));
			unreadView.setOnTouchListener(null);
			if (conversationInfo.getType() == 1
					|| conversationInfo.getType() == 2
					|| conversationInfo.getType() == 11
					|| conversationInfo.getType() == 21) {
				unreadView.setTag(conversationInfo);
				unreadView.setOnTouchListener(touchListener);
			}
		}

		private void bindTime(final ConversationInfo conversationInfo) {
			String time = ChatTimeFormatter.format(conversationInfo.getLastMsgTime(), context);
			// An empty formatted string hides the time view instead of leaving a blank.
			if (TextUtils.isEmpty(time)) {
				timeView.setVisibility(View.GONE);
			} else {
				timeView.setText(time);
				timeView.setVisibility(View.VISIBLE);
			}
		}

		private void bindFrom(final ConversationInfo conversationInfo) {
			// In folder mode, types 1 and 2 show the name of the folder held in getTagObj as a
			// blue clickable label, or 消息 when there is none; types 8, 16 and 21 get fixed labels
			// and the rest an empty one. Colour and clickability are reset first because the view
			// may be recycled.
			if (folderMode) {
				fromView.setVisibility(View.VISIBLE);
				int type = conversationInfo.getType();
				fromView.setTextColor(0xffb3b3b3);
				fromView.setClickable(false);
				if (type == 2 || type == 1) {

					Parcelable tag = conversationInfo.getTagObj();
					if (tag != null && tag instanceof ConversationFolder) {
						final ConversationFolder folder = (ConversationFolder) tag;
						fromView.setText(folder.getName());
						fromView.setTextColor(0xff0099ff);
						fromView.setOnClickListener(new FolderClickListener(this, folder));
					} else {
						fromView.setText("消息");
					}
				} else {
					if (type == 8) {
						fromView.setText("通讯录");
					} else if (type == 16) {
						fromView.setText("全网");
					} else if (type == 21) {
						fromView.setText("文件夹");
					} else {
						fromView.setText("");
					}
				}
			} else {
				// Outside folder mode the label stays INVISIBLE under visible content, so it still
				// takes its space, and collapses with GONE otherwise; this relies on
				// bindTitleContent having run first.
				if (conversationInfo.getType() == 17) {
					fromView.setVisibility(View.GONE);
				} else {
					if (contentView.getVisibility() == View.VISIBLE) {
						fromView.setVisibility(View.INVISIBLE);
					} else {
						fromView.setVisibility(View.GONE);
					}
				}
			}
		}

		/**
		 * Only type 17 rows other than the signed-in user show the attention controls. State 2 or
		 * 3 counts as added and gets a grey label, with different text for 2 and 3. Any other
		 * state gets a blue add-friend button. State 1 also shows attentionMeView. Each branch
		 * wires its own pair of click listeners, passing isSingle.
		 */
		private void bindAddFriend(final ConversationInfo conversationInfo) {
			if (conversationInfo.getType() == 17) {
				int state = contactHelper.getStateByUid(conversationInfo.getId());
				if (!conversationInfo.getId().equals(SessionManager.getInstance(context).getCurrentUid())) {
					attentionLayout.setVisibility(View.VISIBLE);
					boolean isSingle = (state == 2 || state == 3);
					if (isSingle) {
						if (state == 2) {
							addFriendView.setText(context.getString(R.string.pcenter_message_addfirend_Added));
						} else {
							addFriendView.setText(R.string.persioninfo_added_friend);
						}
						addFriendView.setOnClickListener(new NoDisturbClickListener(this, conversationInfo, isSingle));
						attentionLayout.setOnClickListener(new MuteClickListener(this, conversationInfo, isSingle));
						addFriendView.setBackgroundResource(R.drawable.gray_btn_border_5);
						addFriendView.setTextColor(context.getResources().getColor(R.color.account_gray));
					} else {
						addFriendView.setText(context.getString(R.string.pcenter_message_addfirend_addFriend));
						addFriendView.setOnClickListener(new TopChatClickListener(this, conversationInfo, isSingle));
						attentionLayout.setOnClickListener(new ToggleFlagClickListener(this, conversationInfo, isSingle));
						addFriendView.setBackgroundResource(R.drawable.blue_btn_border_5);
						addFriendView.setTextColor(context.getResources().getColor(R.color.normal_blue));
					}

					if (state == 1) {
						attentionMeView.setVisibility(View.VISIBLE);
					} else {
						attentionMeView.setVisibility(View.GONE);
					}
				} else {
					attentionLayout.setVisibility(View.GONE);
				}
			} else {
				attentionLayout.setVisibility(View.GONE);
			}
		}

		/**
		 * topTag 1 or 2 sets the top button to 50 or 70 dp, and Edit and Delete each add 50 dp to
		 * the total. The container's right margin becomes minus that total in px, minus one, which
		 * pushes its right edge past the row by the buttons' width. Example: topTag 2 with Edit
		 * and Delete gives 170 dp, so rightMargin is -dipToPx(170)-1.
		 */
		public void layoutActions(int topTag, boolean bEdit, boolean bDel) {
			ViewGroup.MarginLayoutParams vp = (ViewGroup.MarginLayoutParams) itemContainer.getLayoutParams();
			int width = 0;
			if (topTag == 1) {
				width = 50;
				topView.getLayoutParams().width = DisplayUtils.dipToPx(context, 50);
				topView.setVisibility(View.VISIBLE);
			} else if (topTag == 2) {
				width = 70;
				topView.getLayoutParams().width = DisplayUtils.dipToPx(context, 70);
				topView.setVisibility(View.VISIBLE);
			} else {
				topView.setVisibility(View.GONE);
			}
			if (bEdit) {
				width += 50;
				editView.setVisibility(View.VISIBLE);
			} else {
				editView.setVisibility(View.GONE);
			}
			if (bDel) {
				width += 50;
				deleteView.setVisibility(View.VISIBLE);
			} else {
				deleteView.setVisibility(View.GONE);
			}
			vp.rightMargin = -DisplayUtils.dipToPx(itemContainer.getContext(), width) - 1;
			itemContainer.setLayoutParams(vp);
		}

		private void applyPadding() {
			if (flowerView.getVisibility() == View.VISIBLE) {
				nameView.setPadding(0, 0, DisplayUtils.dipToPx(context, 50), 0);
			} else {
				//主要解决文字的重叠问题
				int paddingDp = 1;
				// Widens the name's right padding for each badge beside it, and shifts
				// topTagLayout left by the same amount: 1 dp base, plus 36 for the top tag and 17
				// for the silence icon, e.g. 54 dp when both are visible. A visible flower view
				// instead sets a fixed 50 dp and leaves the margin alone.
				if (topTagView.getVisibility() == View.VISIBLE) {
					paddingDp += 36;
				}
				if (silenceIcon.getVisibility() == View.VISIBLE) {
					paddingDp += 17;
				}
				nameView.setPadding(0, 0, DisplayUtils.dipToPx(context, paddingDp), 0);

				((ViewGroup.MarginLayoutParams) topTagLayout.getLayoutParams()).leftMargin = -DisplayUtils.dipToPx(context, paddingDp);
			}
		}

		/**
		 * Shows the flower view for the first entry whose uid equals a type 17 row's id, building
		 * a UserInfo from the row's title and id and the entry's puid; every other case hides the
		 * view.
		 */
		private void bindFlower(ConversationInfo info) {
			if (info.getType() == 17 && flowerData != null) {
				for (FriendFlowerData data : flowerData) {
					if (TextUtils.equals(data.getUid(), info.getId())) {
						flowerView.setVisibility(View.VISIBLE);
						UserInfo userInfo = new UserInfo();
						userInfo.setRealName(info.getTitle());
						userInfo.setId(info.getId());
						userInfo.setPuid(data.getPuid());
						flowerView.bindFlowerDataAt(data.getCount(), userInfo, -1);
						return;
					}
				}
			}

			flowerView.setVisibility(View.GONE);
		}
	}
}
