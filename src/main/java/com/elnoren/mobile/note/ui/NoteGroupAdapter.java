/*
 * Supplies rows for a list that shows the user's folders and groups in one sorted block, followed
 * by recommended groups. refreshItems copies folders and groups into items and sorts them.
 * Positions below items.size() map into items, and the rest map into recommends, which is read
 * directly. Every row inflates the same layout, and each bind path shows or hides the folder,
 * group, recommend and category parts, so it must reset whatever it uses. Row buttons get small
 * listener objects that carry the position and call actionListener when tapped.
 */
package com.elnoren.mobile.note.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupCategory;
import com.elnoren.mobile.group.LastTopic;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.group.widget.GroupFolder;
import com.elnoren.mobile.group.widget.GroupHead;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.ViewSwipeListItem;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NoteGroupAdapter extends BaseAdapter {
	/**
	 * Applied to folder and group rows on each bind; recommend rows are always made non-slideable.
	 */
	private boolean slideable = true;

	private Context context;
	/**
	 * getItemViewType returns viewTypeFolder (0) for every folder or group row and viewTypeGroup
	 * (1) for every recommend row.
	 */
	private final int viewTypeFolder = 0;
	private final int viewTypeGroup = 1;
	private final int viewTypeRecommend = 2;
	private final int viewTypeEmpty = 0;
	private final int viewTypeMember = 1;
	private List<GroupFolder> folders;
	private List<Group> groups;
	private List<Group> recommends;
	/**
	 * Sorted snapshot of folders and groups that changes only in refreshItems, so edits to those
	 * lists need refreshItems before notifyDataSetChanged.
	 */
	private ArrayList<SortableGroupFolder> items = new ArrayList<SortableGroupFolder>();
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	/**
	 * Pixel sizes fixed at construction; each visible action button counts as buttonPadding * 2 +
	 * marginWide * 2 when the row container is pushed past its right edge.
	 */
	private final int marginWide;
	private final int buttonPadding;
	private final int tagMargin;
	/**
	 * True only through the two-argument constructor; it lets group rows show the move button even
	 * though that constructor supplies no folders.
	 */
	private boolean flatList;
	/**
	 * Package-private so the click listener classes can read it at tap time; while it is null,
	 * taps on row buttons do nothing.
	 */
	OnGroupActionListener actionListener;
	/**
	 * A non-null value switches to selection mode: group rows skip laying out action buttons, the
	 * group unread badge stays hidden, and bindGroupInfo shows counts instead of the last topic.
	 */
	private OnGroupSelectListener groupSelectListener;

	public NoteGroupAdapter(List<GroupFolder> folders, List<Group> groups, 
							List<Group> recommends, Context ctx) {
		this.folders = folders;
		this.groups = groups;
		this.recommends = recommends;
		context = ctx;
		flatList = false;
		marginWide = DisplayUtils.sizeToPx(context, 16f);
		buttonPadding = DisplayUtils.dpToPx(context, 18f);
		tagMargin = DisplayUtils.dpToPx(context, 12f);
		refreshItems();
	}
	
	public NoteGroupAdapter(ArrayList<Group> groups, Context ctx) {
		this(new ArrayList<GroupFolder>(), groups, new ArrayList<Group>(), ctx);
		// Set after delegation because the main constructor sets it to false; refreshItems has
		// already run and does not depend on it.
		flatList = true;
	}

	/**
	 * Rebuilds the merged folder and group list. Each SortableGroupFolder holds exactly one of folder or
	 * group, and the other is null. Collections.sort relies on SortableGroupFolder's own ordering.
	 */
	public void refreshItems() {
		items.clear();
		for (GroupFolder folder : folders) {
			items.add(new SortableGroupFolder(folder.getSort(), null, folder));
		}
		for (Group group : groups) {
			items.add(new SortableGroupFolder(group.getSort(), group, null));
		}
		// Folders are added before groups and Collections.sort is stable, so a folder and a group
		// that compare equal keep the folder first.
		Collections.sort(items);
	}

	@Override
	public int getCount() {
		// Example: 2 folders, 3 groups and 4 recommends give 9 rows, with positions 0–4 from items
		// and 5–8 from recommends.
		return items.size() + recommends.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry's Group, or its GroupFolder when the group is null. Past the end of
		// items it indexes recommends; for example, position 6 with 5 items gives recommends index
		// 1.
		return position < items.size() ? 
				(items.get(position).getGroup() == null ? 
						items.get(position).getFolder() : items.get(position).getGroup()) 
						: recommends.get(position - items.size());
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever rows are reordered or refreshed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position < items.size() ? viewTypeFolder : viewTypeGroup;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// The holder is kept as the view's tag so a recycled row skips its findViewById lookups;
		// because every row shares one layout, a recycled view can serve any row type.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_in_note, null);
			convertView.setTag((holder = new GroupViewHolder(convertView)));
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		int type = getItemViewType(position);
		if (type == viewTypeFolder) {
			bindFolderAndGroup(position, convertView, holder);
		} else if (type == viewTypeGroup) {
			bindRecommendGroup(position - items.size(), convertView, holder);
		}

		return convertView;
	}

	private void bindFolderAndGroup(int position, View convertView, GroupViewHolder holder) {
		SortableGroupFolder item = items.get(position);

		holder.timeView.setVisibility(View.GONE);
		holder.addButton.setVisibility(View.GONE);

		if (item.getGroup() == null) {
			bindFolderView(position, convertView, holder);
		} else {
			bindGroupView(position, convertView, holder);
		}

		// Listeners are recreated on every bind so a recycled row's buttons report its current
		// position.
		bindActionListeners(position, holder);
	}

	private void bindFolderView(int position, View convertView, GroupViewHolder holder) {
		GroupFolder folder = items.get(position).getFolder();
		((ViewSwipeListItem) convertView).setSlideable(slideable);
		holder.myGroupLayout.setVisibility(View.GONE);
		holder.recommendLayout.setVisibility(View.GONE);
		holder.categoryView.setVisibility(View.GONE);
		holder.folderLayout.setVisibility(View.VISIBLE);

		holder.folderName.setText(folder.getName());
		holder.countButton.setVisibility(View.GONE);

		layoutFolderActions(holder);
		if (folder.getUnReadMsgCount()>0){
			holder.redCircle.setVisibility(View.VISIBLE);
		}
		else {
			holder.redCircle.setVisibility(View.GONE);
		}
	}

	private void bindGroupView(int position, View convertView, GroupViewHolder holder) {
		Group group = items.get(position).getGroup();
		((ViewSwipeListItem) convertView).setSlideable(slideable);
		holder.folderLayout.setVisibility(View.GONE);
		holder.categoryView.setVisibility(View.GONE);
		holder.recommendLayout.setVisibility(View.GONE);
		// Clears any category heading text left on the recycled view.
		holder.categoryView.setText("");
		holder.myGroupLayout.setVisibility(View.VISIBLE);

		if (group != null) {
			layoutGroupActions(holder, group);
			holder.countButton.setVisibility(View.VISIBLE);
			holder.countButton.setText(group.getTopic_Count()+"");
			holder.content.setText("共享给" + group.getMem_count() + "人");
			holder.name.setText(group.getName());
			updateUnreadBadge(holder, group);
			// A fixed drawable is set first; setImage then receives the logo's getLitimg value
			// when a logo exists, otherwise the group's photo list.
			holder.avatar.setImageResource(R.drawable.ic_folder_share_to);
			bindTopMark(holder, group);

			if (group.getLogo_img() == null) {
				holder.avatar.setImage(group.getPhotoList());
			} else {
				holder.avatar.setImage(group.getLogo_img().getLitimg());
			}
		}
	}

	private void bindRecommendGroup(int position, View convertView, GroupViewHolder holder) {
		holder.folderLayout.setVisibility(View.GONE);
		holder.myGroupLayout.setVisibility(View.GONE);
		((ViewSwipeListItem) convertView).setSlideable(false);
		final Group group = recommends.get(position);
		// A source of -1 marks a category heading that shows only its name, and isEnabled also
		// disables it. A source of 1 shows the full recommend card. Any other value leaves both
		// parts as the recycled view had them.
		if (group.getSource() == -1) {
			holder.recommendLayout.setVisibility(View.GONE);
			holder.categoryView.setVisibility(View.VISIBLE);
			holder.categoryView.setText(group.getName());
		} else if(group.getSource() ==1){
			holder.categoryView.setVisibility(View.GONE);
			holder.categoryView.setText("");
			holder.recommendLayout.setVisibility(View.VISIBLE);
			if (group.getLogo_img() == null) {
				holder.recommendAvatar.setPhotoList(group.getPhotoList());
			} else {
				holder.recommendAvatar.setUrl(group.getLogo_img().getLitimg());
			}
			
			holder.groupName.setText(group.getName());
			holder.overview.setText(group.getCreateRealName() + ", " + group.getMem_count() + "人 "
					+ group.getTopic_Count() + "话题");
			// The colour is reset on every bind because the pending state below turns it grey.
			holder.joinButton.setTextColor(Color.parseColor("#FF0099FF"));
			// Join state 1 shows the joined icon and removes the click listener. Otherwise the
			// button shows the unjoined icon, or grey 等待验证 (awaiting verification) with no icon
			// when isCheck is 1 and check is 0, and it stays clickable.
			if (group.getJoinState() == 1) {
				holder.joinButton.setText("");
				holder.joinButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_state_joined, 0, 0, 0);
				holder.joinButton.setOnClickListener(null);
			} else {
				holder.joinButton.setText("");
				if (group.getIsCheck() == 1 && group.getCheck() == 0) {
					holder.joinButton.setText("等待验证");
					holder.joinButton.setTextColor(Color.parseColor("#FF666666"));
					holder.joinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				} else {
					holder.joinButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_state_unjoin, 0, 0, 0);
				}
				// position here is the index into recommends, not the adapter position, so
				// onJoinClick receives that index.
				holder.joinButton.setOnClickListener(new JoinClickListener(this,position,group));
			}
		}
		
	}

	/**
	 * Runs only outside selection mode. The delete button shows when the group's auth allows
	 * quitting, labelled 解散 (disband) if it also allows dismissing and 退出 (quit) otherwise. Move
	 * shows when isMoveEnabled. With 54 and 48 px, each visible button adds 204 to count.
	 */
	private void layoutGroupActions(GroupViewHolder holder, Group group){
		if (groupSelectListener == null) {
			int count = 0;
			if (group.getGroupAuth() != null && group.getGroupAuth().getQuit() == 1) {
				if (group.getGroupAuth() != null && group.getGroupAuth().getDismiss() == 1)
					holder.deleteButton.setText("解散");
				else
					holder.deleteButton.setText("退出");
				count += buttonPadding * 2 + marginWide * 2;
				holder.deleteButton.setVisibility(View.VISIBLE);
			} else {
				holder.deleteButton.setVisibility(View.GONE);
				
			}
			holder.stickButton.setVisibility(View.GONE);
			if (isMoveEnabled()) {
				holder.moveButton.setVisibility(View.VISIBLE);
				holder.moveButton.setText("移动");
				holder.moveButton.setPadding(buttonPadding, 0, buttonPadding, 0);
				count += buttonPadding * 2 + marginWide * 2;
			} else {
				holder.moveButton.setVisibility(View.GONE);
				
			}
			
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
			// The negative margin pushes the container past the row's right edge by the buttons'
			// total width: -408 for two buttons, 0 for none.
			lp.rightMargin = -count;
			holder.itemContainer.setLayoutParams(lp);
		}
	}

	private boolean isMoveEnabled() {
		// True in flat-list mode or when at least one folder exists.
		return flatList || (folders.size() > 0);
	}

	/**
	 * Folder rows always show 编辑 (edit) on the move button and 删除 (delete) on the delete button,
	 * so the margin is always two buttons wide; taps still go to onMoveClick and onDeleteClick.
	 */
	private void layoutFolderActions(GroupViewHolder holder) {
		holder.stickButton.setVisibility(View.GONE);
		holder.moveButton.setText("编辑");

		holder.moveButton.setVisibility(View.VISIBLE);
		holder.moveButton.setPadding(buttonPadding, 0, buttonPadding, 0);
		int count = buttonPadding * 2 + marginWide * 2;

		holder.deleteButton.setText("删除");
		holder.deleteButton.setVisibility(View.VISIBLE);
		holder.deleteButton.setPadding(buttonPadding, 0, buttonPadding, 0);
		count += buttonPadding * 2 + marginWide * 2;

		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
		lp.rightMargin = -count;
		holder.itemContainer.setLayoutParams(lp);
	}

	private void bindActionListeners(int position, GroupViewHolder holder) {
		// Each listener stores only the position; the item is looked up through getItem when
		// tapped.
		if (holder.deleteButton != null) {
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
		}
		holder.stickButton.setOnClickListener(new StickClickListener(this,position));
		holder.moveButton.setOnClickListener(new MoveClickListener(this,position));
	}

	@SuppressWarnings("unused")
	private UserInfo getCurrentUser() {
		return SessionManager.getInstance(context).getCurrentUser();
	}

	/**
	 * Caches a row's sub-views once per inflated view; redCircle is the folder badge and
	 * redCircleHead the group badge.
	 */
	public static class GroupViewHolder {
		public FrameLayout frameContainer;
		LinearLayout itemContainer;
        
		RelativeLayout myGroupLayout;
		RelativeLayout recommendLayout;
		RelativeLayout folderLayout;
		TextView categoryView;

		public GroupAvatar avatar;
		public TextView name;
		public TextView content;
		public TextView folderName;
		public Button countButton;
		public TextView timeView;
		public ImageView folderLogo;
		public TextView deleteButton;
		public TextView moveButton;
		public TextView stickButton;
		public TextView tag;
		
		GroupHead recommendAvatar;
		TextView groupName;
		TextView overview;
		Button joinButton;
		
		ImageView addButton;

		private final ImageView redCircle;
		private final ImageView redCircleHead;

		public GroupViewHolder(View convertView) {

			itemContainer = (LinearLayout) convertView.findViewById(com.gartetor.bookstore.R.id.itemContainer);
			myGroupLayout = (RelativeLayout) convertView.findViewById(R.id.rlMyGroup);
			recommendLayout = (RelativeLayout) convertView.findViewById(R.id.rlRecommend);
			folderLayout = (RelativeLayout) convertView.findViewById(R.id.rlFolder);
			categoryView = (TextView) convertView.findViewById(R.id.tvCategory);
			avatar = (GroupAvatar) convertView.findViewById(com.elnoren.email.R.id.iv_icon);
			
			name = (TextView) convertView.findViewById(R.id.tvName);
			content = (TextView) convertView.findViewById(com.gartetor.core.R.id.tvContent);
			folderName = (TextView) convertView.findViewById(R.id.tvFolderName);
			countButton = (Button) convertView.findViewById(R.id.btnCount);
			timeView = (TextView) convertView.findViewById(R.id.tvTime);
			folderLogo = (ImageView) convertView.findViewById(R.id.ivFolderLogo);
			deleteButton = (TextView) convertView.findViewById(com.gartetor.bookstore.R.id.tvDelete);
			moveButton = (TextView) convertView.findViewById(R.id.tvMove);
			stickButton = (TextView) convertView.findViewById(R.id.tvStick);
			tag = (TextView) convertView.findViewById(R.id.tvTag);
			
			recommendAvatar = (GroupHead) convertView.findViewById(R.id.viewRecommendAvatar);
			groupName = (TextView) convertView.findViewById(R.id.tvGroupName);
			overview = (TextView) convertView.findViewById(R.id.tvOverview);
			joinButton = (Button) convertView.findViewById(R.id.btnJoinGroup);
			addButton = (ImageView) convertView.findViewById(R.id.ibtnAdd);

			redCircle = (ImageView) convertView.findViewById(R.id.red_circle);
			redCircleHead = (ImageView) convertView.findViewById(R.id.red_circle_head);
		}
	}

	public class CategoryViewHolder {
		public TextView categoryName;
		public CircleImageView logo;
		public View divider;
		public View contentLayout;
		public TextView tag;
		public ImageView badge;

		public CategoryViewHolder(View convertView) {
			categoryName = (TextView) convertView.findViewById(R.id.tvCategoryName);
			logo = (CircleImageView) convertView.findViewById(R.id.ivCategoryLogo);
			divider = convertView.findViewById(R.id.list_line_category);
			contentLayout = convertView.findViewById(R.id.llMainContent);
			tag = (TextView) convertView.findViewById(R.id.tvTag);
		}
	}

	/**
	 * In selection mode the group badge is always hidden; otherwise it shows only for a positive
	 * unread count.
	 */
	public void updateUnreadBadge(GroupViewHolder holder, Group group) {
		if (groupSelectListener != null) {
			holder.redCircleHead.setVisibility(View.GONE);
		} else {
			if (group.getGroupUnReadMsgCount()>0){
				holder.redCircleHead.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.redCircleHead.setVisibility(View.GONE);
			}
		}
	}

	@SuppressWarnings("unused")
	private String getLastTopicText(Group group) {
		LastTopic lastTopic = group.getLastTopic();
		return lastTopic.getTopicTitle() == null ? 
				(lastTopic.getTopicContent() == null ? "" : lastTopic.getTopicContent()) 
				: lastTopic.getTopicTitle();
	}

	/**
	 * Makes content visible, then fills it with the last topic outside selection mode, or with the
	 * creator and counts in selection mode.
	 */
	public void bindGroupInfo(GroupViewHolder holder, Group group) {
		holder.content.setVisibility(View.VISIBLE);
		if (groupSelectListener == null) {
			bindLastTopic(holder, group);
		} else {
			bindFlatInfo(holder, group);
		}
	}
	
	private void bindFlatInfo(GroupViewHolder holder, Group group) {
		StringBuilder sb = new StringBuilder(20);
		// The creator name and a full-width comma come first only when the name is non-empty; for
		// example, 1500 members and 23 topics then give "1k人\t\t23话题".
		if (!StringUtils3.isEmpty(group.getCreateRealName())) {
			sb.append(group.getCreateRealName() + "，");
		}
		sb.append(formatCount(group.getMem_count()))
			.append("人").append("\t\t")
			.append(formatCount(group.getTopic_Count()))
			.append("话题");
		holder.content.setText(sb.toString());
	}
	
	private void bindLastTopic(GroupViewHolder holder, Group group) {
		LastTopic lastTopic = group.getLastTopic();
		// The "name：" prefix is used only when a last topic exists with a non-empty creator name.
		String userName = lastTopic != null && !StringUtils3.isEmpty(lastTopic.getCreaterName()) ? 
				lastTopic.getCreaterName() + "：" : "";

		String lastText = "";
		// Text comes from the title, else the content, else the [图片] (image) placeholder; with no
		// last topic the content is empty. For example, an empty title with content "hi" by
		// creator A gives "A：hi".
		if (lastTopic == null) {
			// do none;
		} else if (!StringUtils3.isEmpty(lastTopic.getTopicTitle())) {
			lastText = lastTopic.getTopicTitle();
		} else if (!StringUtils3.isEmpty(lastTopic.getTopicContent())) {
			lastText = lastTopic.getTopicContent();
		} else {
			lastText = "[图片]";
		}
		if (!StringUtils3.isEmpty(lastText)) {
			holder.content.setText(userName + lastText);
		} else {
			holder.content.setText("");
		}
		
		if (group.getTop() != 1) {
			holder.tag.setVisibility(View.GONE);
		}
	}
	
	private void bindTopMark(GroupViewHolder holder, Group group) {
		// Groups inside a folder (folderId above 0) always hide the tag; others hide it unless top
		// is 1, and otherwise keep the recycled view's visibility.
		if (group.getFolderId() > 0L) {
			holder.tag.setVisibility(View.GONE);
			return;
		}
		if (group.getTop() != 1) {
			holder.tag.setVisibility(View.GONE);
		}
	}
	
	private String formatCount(int count) {
		// Integer division truncates: 999 gives "999", 1500 gives "1k", 9999 gives "9k", 25000
		// gives "2w" and 12345678 gives "1kw"; negative counts take the first branch unchanged.
		return count < 1000 ? "" + count : (count < 10000 ? (count / 1000 + "k") 
				: (count < 10000000 ? (count / 10000 + "w") : (count / 10000000 + "kw")));
	}
	
	@SuppressWarnings("unused")
	private String decodeUrl(String url) {
		try {
			url = URLDecoder.decode("" + url, "UTF-8");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return url;
	}

	@Override
	public boolean isEnabled(int position) {
		// Recommend rows with source -1 (category headings) are disabled; folders and other groups
		// follow the default.
		if (getItem(position) instanceof Group) {
			return ((Group) getItem(position)).getSource() == -1 ? false : super.isEnabled(position);
		}
		return super.isEnabled(position);
	}

	private String formatTime(long time) {
		String date = "";
		long now = System.currentTimeMillis();
		long diff = now - time;
		// Buckets are by elapsed time: under a minute gives 刚刚 (just now), under an hour N分钟前,
		// under 24 hours N小时前, and under 48 hours 昨天 (yesterday). For example, 150,000 ms gives
		// 2分钟前, and a future time gives 刚刚.
		if (diff < getMinuteMillis()) {
			date = "刚刚";
		} else if (diff < getHourMillis()) {
			date = diff / getMinuteMillis() + "分钟前";
		} else if (diff < getDayMillis()) {
			date = diff / getHourMillis() + "小时前";
		} else if (diff < getTwoDaysMillis()) {
			date = "昨天";
		} else {
			Calendar calSys = Calendar.getInstance();
			int yearSys = calSys.get(Calendar.YEAR);

			Calendar calDate = Calendar.getInstance();
			calDate.setTimeInMillis(time);
			int yearDate = calDate.get(Calendar.YEAR);
			// Older times show month-day in the current year and the full date otherwise, in the
			// default time zone.
			if (yearSys == yearDate) {
				date = new SimpleDateFormat("MM-dd").format(new Date(time)).toString();
			} else {
				date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)).toString();
			}
		}
		return date;
	}

	private long getMinuteMillis() {
		return 60000;
	}

	private long getHourMillis() {
		return getMinuteMillis() * 60;
	}

	private long getDayMillis() {
		return getHourMillis() * 24;
	}

	private long getTwoDaysMillis() {
		return getDayMillis() * 2;
	}

	@SuppressWarnings("unused")
	private void bindCategory(GroupCategory category, CategoryViewHolder holder) {
		holder.tag.setVisibility(View.GONE);
		holder.contentLayout.setVisibility(View.GONE);

		if (category.getTag() == -1) {
			holder.tag.setVisibility(View.VISIBLE);
			holder.tag.setText(category.getName());
		} else {
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.logo.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
			holder.categoryName.setText(category.getName());

			loadCategoryLogo(category, holder.logo);
		}
	}

	private void loadCategoryLogo(final GroupCategory category, final CircleImageView logoView) {
		int width = context.getResources().getDimensionPixelSize(R.dimen.home_image_size_width);
		int height = context.getResources().getDimensionPixelSize(R.dimen.home_image_size_height);

		String url = category.getLogo();
		// The cache path is derived from the logo URL. A cached file is decoded and shown;
		// otherwise LogoLoadListener downloads the image and writes it there. A blank path loads
		// nothing, leaving the recycled view's image.
		final String filePath = CachePaths.getIconPath(category.getLogo());
		if (!StringUtils3.isBlank(filePath) && new File(filePath).exists()) {
			Bitmap bitmap = imageLoader.loadBitmap(filePath);
			setLogo(logoView, bitmap, "icon_logo_category", R.drawable.app_list_default);
		}

		if (!StringUtils3.isBlank(filePath) && !new File(filePath).exists()) {
			imageLoader.loadImage(url, new LogoLoadListener(this,logoView,filePath));
		}
	}

	final void setLogo(CircleImageView logoView, Bitmap bitmap, String defaultLogo, int resId) {
		// A null bitmap falls back to resId.
		if (bitmap != null) {
			logoView.setImageBitmap(bitmap);
		} else {
			logoView.setImageResource(resId);
		}
	}
	
	/**
	 * These setters only store the value; rows already on screen change only when rebound, for
	 * example after notifyDataSetChanged.
	 */
	public void setGroupSelectListener(OnGroupSelectListener listener) {
		groupSelectListener = listener;
	}
	
	public void setActionListener(OnGroupActionListener listener) {
		actionListener = listener;
	}

	public void setSlideable6(boolean slideable) {
		this.slideable = slideable;
	}

	public interface OnGroupSelectListener {
		void onGroupSelected(Group group);
	}
	
	/**
	 * onDeleteClick, onStickClick and onMoveClick receive the adapter position and getItem's Group
	 * or GroupFolder; onJoinClick receives the recommends index.
	 */
	public interface OnGroupActionListener {
		void onJoinClick(int position, Group group);
		void onDeleteClick(int position, Object obj);
		void onStickClick(int position, Object obj);
		void onMoveClick(int position, Object obj);
		void onGroupChecked(Group group, boolean checked);
	}
}
