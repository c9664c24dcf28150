/*
 * Renders group messages in a list. getView reuses row views through a ViewHolder tag, clears
 * every widget, then fills the row according to the message type (0, 1, 2, 3 or -1) and its
 * isCheck state. Agree and reject buttons get small listener objects that call back through the
 * adapter's OnMessageActionListener. Avatar listeners call openUserInfo, which starts
 * LoginInfoActivity. Rows for types 0, 2 and 3 also look up a flower count in the supplied flowers
 * list by user id and show it in a statistics view.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnoren.mobile.group.GroupMessage;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;

import java.util.List;

public class GroupMessageAdapter extends ArrayAdapter<GroupMessage> {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Package-visible so the click listener classes in this package can call it directly. It is
	 * null until setListener is called, so it must be set before any agree or reject button can be
	 * clicked.
	 */
	OnMessageActionListener listener;
	/**
	 * Searched linearly by findFlower on every bind of a type 0, 2 or 3 row, so it must be
	 * non-null even when it is empty.
	 */
	private List<UserFlower> flowers;
	private UserInfo currentUser;
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();

	/**
	 * The same layout is used both for the ArrayAdapter superclass and for the inflation done in
	 * getView.
	 */
	private static int layoutId = R.layout.item_group_message;

	public GroupMessageAdapter(Context context, List<GroupMessage> objects, List<UserFlower> flowers) {
		super(context, layoutId, objects);
		this.context    = context;
		this.inflater   = LayoutInflater.from(context);
		this.flowers    = flowers;
		// The current user is read once from the session when the adapter is built; later changes
		// to the session do not update it.
		currentUser     = SessionManager.getInstance(this.context).getCurrentUser();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only getView inflates these rows, and it always tags them at the end of the else branch,
		// so a recycled convertView carries a ViewHolder tag.
		if (null != convertView) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(layoutId, null);
			viewHolder = new ViewHolder();
			viewHolder.avatar         = (GroupAvatar)convertView.findViewById(R.id.ivAvatar);
			viewHolder.author         = (TextView)convertView.findViewById(R.id.tvAuthor);
			viewHolder.organization   = (TextView)convertView.findViewById(R.id.tvOrganization);
			viewHolder.requestTime    = (TextView)convertView.findViewById(R.id.tvRequestTime);
			viewHolder.request        = (TextView)convertView.findViewById(R.id.tvRequest);
			viewHolder.requestContent = (TextView)convertView.findViewById(R.id.tvRequestContent);
			viewHolder.actionButton   = (TextView)convertView.findViewById(R.id.button);
			viewHolder.secondButton   = (TextView)convertView.findViewById(R.id.button2);
			viewHolder.statisDataView = (StatisUserDataView)convertView.findViewById(R.id.statisDataView);
			convertView.setTag(viewHolder);
		}

		// Recycled views keep the previous row's texts, colors, backgrounds, listeners and
		// visibility. For example, a view that last showed a pending type 0 request and is reused
		// for a type 1 message would still show an agree button wired to the old message.
		// Resetting first lets every branch below set only what it needs.
		resetViewHolder(viewHolder);

		GroupMessage groupMessage = getItem(position);

		// This writes the empty string back into the message itself, so the verification text
		// below reads "验证信息：" instead of ending in "null".
		if (groupMessage.getJoinDesc() == null)
		{
			groupMessage.setJoinDesc("");
		}

		// 用户申请加入小组的消息
		if (groupMessage.getType() == 0)
		{
			// Type 0 row: the avatar opens the applicant's profile through personId.
			viewHolder.avatar.setImage(groupMessage.getU_photo());
			viewHolder.avatar.setOnClickListener(new AvatarClickListener(this, groupMessage));
			viewHolder.author.setText(groupMessage.getU_name());
			viewHolder.author.setVisibility(View.VISIBLE);
			viewHolder.organization.setText(groupMessage.getU_schoolName());
			viewHolder.organization.setVisibility(View.VISIBLE);
			viewHolder.request.setText("申请加入：" + groupMessage.getC_name());
			viewHolder.request.setVisibility(View.VISIBLE);

			viewHolder.requestContent.setText("验证信息：" + groupMessage.getJoinDesc());
			viewHolder.requestContent.setVisibility(View.VISIBLE);

			// Pending (0) shows two live buttons and the apply time. Agreed (1) and rejected (-1)
			// show the outcome as a transparent label on actionButton with no listener. Cases 2
			// and -2 replace the "申请加入：" text with a note about another administrator and leave
			// both buttons hidden. Every state except 0 shows checkTime. Any other isCheck value
			// leaves requestTime blank.
			if (groupMessage.getIsCheck() == 0)
			{
				viewHolder.requestTime.setText(CommonUtils2.formatTimeAgo(groupMessage.getApplyTime()));
				viewHolder.actionButton.setText("拒绝");
				viewHolder.actionButton.setTextColor(Color.parseColor("#FF999999"));
				viewHolder.actionButton.setOnClickListener(new RejectClickListener(this, groupMessage));
				viewHolder.actionButton.setVisibility(View.VISIBLE);

				viewHolder.secondButton.setText("同意");
				viewHolder.secondButton.setTextColor(Color.parseColor("#FF0099FF"));
				viewHolder.secondButton.setOnClickListener(new AgreeClickListener(this, groupMessage));
				viewHolder.secondButton.setVisibility(View.VISIBLE);
			}
			else if (groupMessage.getIsCheck() == 1)
			{
				viewHolder.requestTime.setText(CommonUtils2.formatTimeAgo(groupMessage.getCheckTime()));
				viewHolder.actionButton.setText("已同意");
				viewHolder.actionButton.setTextColor(Color.parseColor("#FF999999"));
				// The transparent background replaces the bordered drawable set in
				// resetViewHolder. The reset puts that drawable back when this view is reused.
				viewHolder.actionButton.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
				viewHolder.actionButton.setVisibility(View.VISIBLE);
			}
			else if (groupMessage.getIsCheck() == 2)
			{
				viewHolder.requestTime.setText(CommonUtils2.formatTimeAgo(groupMessage.getCheckTime()));
				viewHolder.request.setText("已被其他管理员同意");
				viewHolder.request.setVisibility(View.VISIBLE);
			}
			else if (groupMessage.getIsCheck() == -1)
			{
				viewHolder.requestTime.setText(CommonUtils2.formatTimeAgo(groupMessage.getCheckTime()));
				viewHolder.actionButton.setText("已拒绝");
				viewHolder.actionButton.setTextColor(Color.parseColor("#FF999999"));
				viewHolder.actionButton.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
				viewHolder.actionButton.setVisibility(View.VISIBLE);
			}
			else if (groupMessage.getIsCheck() == -2)
			{
				viewHolder.requestTime.setText(CommonUtils2.formatTimeAgo(groupMessage.getCheckTime()));
				viewHolder.request.setText("已被其他管理员拒绝");
				viewHolder.request.setVisibility(View.VISIBLE);
			}

			// UserFlower ids are compared as strings, so the int id is turned into text: a
			// personId of 42 is matched against the uid "42". The statistics view appears only
			// when a match exists, and otherwise stays hidden from the reset.
			UserFlower userFlower = findFlower(groupMessage.getPersonId() + "");
			if (userFlower != null)
			{
				viewHolder.statisDataView.bindFlowerData(userFlower.getCount(), toUserInfo(groupMessage));
				viewHolder.statisDataView.setVisibility(View.VISIBLE);
			}

		}
		// 自己申请的审核结果消息
		else if (groupMessage.getType() == 1)
		{
			// Type 1 row: the avatar shows the group logo thumbnail when one exists, otherwise the
			// photo list. No avatar listener is set, so the null listener from the reset remains.
			if (groupMessage.getLogo_img() != null)
			{
				viewHolder.avatar.setImage(groupMessage.getLogo_img().getLitimg());
			}
			else
			{
				viewHolder.avatar.setImage(groupMessage.getPhotoList());
			}

			viewHolder.author.setText(groupMessage.getC_name());

			viewHolder.author.setVisibility(View.VISIBLE);

			if (groupMessage.getIsCheck() == 0)
			{
				viewHolder.requestTime.setText(CommonUtils2.formatTimeAgo(groupMessage.getApplyTime()));
				viewHolder.request.setText("审核中...");
				viewHolder.request.setVisibility(View.VISIBLE);
			}
			else if (groupMessage.getIsCheck() == 1)
			{
				viewHolder.requestTime.setText(CommonUtils2.formatTimeAgo(groupMessage.getCheckTime()));
				viewHolder.request.setText("同意您加入小组");
				viewHolder.request.setVisibility(View.VISIBLE);
			}
			else if (groupMessage.getIsCheck() == 2)
			{
				viewHolder.requestTime.setText(CommonUtils2.formatTimeAgo(groupMessage.getCheckTime()));
				viewHolder.request.setText("已被其他管理员同意");
				viewHolder.request.setVisibility(View.VISIBLE);
			}
			else if (groupMessage.getIsCheck() == -1)
			{
				viewHolder.requestTime.setText(CommonUtils2.formatTimeAgo(groupMessage.getCheckTime()));
				viewHolder.request.setText("拒绝您加入小组");
				viewHolder.request.setVisibility(View.VISIBLE);
			}
			else if (groupMessage.getIsCheck() == -2)
			{
				viewHolder.requestTime.setText(CommonUtils2.formatTimeAgo(groupMessage.getCheckTime()));
				viewHolder.request.setText("已被其他管理员拒绝");
				viewHolder.request.setVisibility(View.VISIBLE);
			}
		}
		// 邀请加入小组的消息
		else if (groupMessage.getType() == 2)
		{
			viewHolder.avatar.setImage(groupMessage.getU_photo());
			viewHolder.avatar.setOnClickListener(new InviteAvatarClickListener(this, groupMessage));
			viewHolder.author.setText(groupMessage.getU_name());
			viewHolder.author.setVisibility(View.VISIBLE);
			viewHolder.organization.setText(groupMessage.getU_schoolName());
			viewHolder.organization.setVisibility(View.VISIBLE);
			viewHolder.request.setText("邀请您加入：" + groupMessage.getC_name());
			viewHolder.request.setVisibility(View.VISIBLE);

			// The apply time is shown first. It is overwritten with checkTime only for isCheck 1
			// and -1. This type has no branches for 2 and -2, so those rows keep the apply time
			// and show no buttons.
			viewHolder.requestTime.setText(CommonUtils2.formatTimeAgo(groupMessage.getApplyTime()));

			if (groupMessage.getIsCheck() == 0)
			{
				viewHolder.actionButton.setText("拒绝");
				viewHolder.actionButton.setTextColor(Color.parseColor("#FF999999"));
				// The invite listeners call the same onReject and onAgree methods as the join
				// request listeners, with the same -1 and 1 values.
				viewHolder.actionButton.setOnClickListener(new InviteRejectClickListener(this, groupMessage));
				viewHolder.actionButton.setVisibility(View.VISIBLE);

				viewHolder.secondButton.setText("同意");
				viewHolder.secondButton.setTextColor(Color.parseColor("#FF0099FF"));
				viewHolder.secondButton.setOnClickListener(new InviteAgreeClickListener(this, groupMessage));
				viewHolder.secondButton.setVisibility(View.VISIBLE);
			}
			else if (groupMessage.getIsCheck() == 1)
			{
				viewHolder.requestTime.setText(CommonUtils2.formatTimeAgo(groupMessage.getCheckTime()));
				viewHolder.actionButton.setText("已同意");
				viewHolder.actionButton.setTextColor(Color.parseColor("#FF999999"));
				viewHolder.actionButton.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
				viewHolder.actionButton.setVisibility(View.VISIBLE);
			}
			else if (groupMessage.getIsCheck() == -1)
			{
				viewHolder.requestTime.setText(CommonUtils2.formatTimeAgo(groupMessage.getCheckTime()));
				viewHolder.actionButton.setText("已拒绝");
				viewHolder.actionButton.setTextColor(Color.parseColor("#FF999999"));
				viewHolder.actionButton.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
				viewHolder.actionButton.setVisibility(View.VISIBLE);
			}

			UserFlower userFlower = findFlower(groupMessage.getPersonId() + "");
			if (userFlower != null)
			{
				viewHolder.statisDataView.bindFlowerData(userFlower.getCount(), toUserInfo(groupMessage));
				viewHolder.statisDataView.setVisibility(View.VISIBLE);
			}

		}
		// 审核人员的处理结果消息
		else if (groupMessage.getType() == 3)
		{
			// Type 3 row: every shown field comes from the reviewer, and the avatar opens the
			// reviewer's profile through checkPersonId.
			viewHolder.avatar.setImage( groupMessage.getCheckPersonPhoto());
			viewHolder.avatar.setOnClickListener(new CheckAvatarClickListener(this, groupMessage));
			viewHolder.author.setText(groupMessage.getCheckPersonName());
			viewHolder.author.setVisibility(View.VISIBLE);
			viewHolder.organization.setText(groupMessage.getCheck_schoolName());
			viewHolder.organization.setVisibility(View.VISIBLE);

			if (groupMessage.getIsCheck() == 1)
			{
				viewHolder.requestTime.setText(CommonUtils2.formatTimeAgo(groupMessage.getCheckTime()));
				// actionButton is already hidden by the reset; this branch never makes it visible.
				viewHolder.actionButton.setVisibility(View.GONE);
				viewHolder.request.setText("已同意加入："+ groupMessage.getC_name());
				viewHolder.request.setVisibility(View.VISIBLE);
			}
			else if (groupMessage.getIsCheck() == -1)
			{
				viewHolder.requestTime.setText(CommonUtils2.formatTimeAgo(groupMessage.getCheckTime()));
				viewHolder.request.setText("已拒绝加入："+ groupMessage.getC_name());
				viewHolder.request.setVisibility(View.VISIBLE);
				viewHolder.actionButton.setVisibility(View.GONE);
			}


			// This row looks up flowers by the reviewer's id, which matches the id that toUserInfo
			// puts into the statistics view for type 3.
			UserFlower userFlower = findFlower(groupMessage.getCheckPersonId() + "");
			if (userFlower != null)
			{
				viewHolder.statisDataView.bindFlowerData(userFlower.getCount(), toUserInfo(groupMessage));
				viewHolder.statisDataView.setVisibility(View.VISIBLE);
			}

		}
		// 成员退出小组的消息
		else if (groupMessage.getType() == -1)
		{

			// Type -1 row: the member-left message shows the group's logo or photos and name, with
			// the leaving user's name in the request line.
			if (groupMessage.getLogo_img() != null)
			{
				viewHolder.avatar.setImage(groupMessage.getLogo_img().getLitimg());
			}
			else
			{
				viewHolder.avatar.setImage(groupMessage.getPhotoList());
			}

			viewHolder.author.setText(groupMessage.getC_name());

			viewHolder.author.setVisibility(View.VISIBLE);

			viewHolder.requestTime.setText(CommonUtils2.formatTimeAgo(groupMessage.getApplyTime()));
			viewHolder.request.setText(groupMessage.getU_name() + " 退出了小组");
			viewHolder.request.setVisibility(View.VISIBLE);

		}
		return convertView;
	}
	
	/**
	 * Brings every row widget back to a neutral state: texts are emptied, listeners cleared,
	 * buttons given grey text and the bordered background, and everything hidden except the avatar
	 * and requestTime. requestTime is only emptied, so it stays visible.
	 */
	private void resetViewHolder(ViewHolder viewHolder)
	{
		viewHolder.avatar.setOnClickListener(null);
		viewHolder.author.setText("");
		viewHolder.author.setVisibility(View.GONE);
		viewHolder.organization.setText("");
		viewHolder.organization.setVisibility(View.GONE);
		viewHolder.requestTime.setText("");
		viewHolder.request.setText("");
		viewHolder.request.setVisibility(View.GONE);
		viewHolder.requestContent.setText("");
		viewHolder.requestContent.setVisibility(View.GONE);
		viewHolder.actionButton.setText("");
		viewHolder.actionButton.setTextColor(Color.parseColor("#FF999999"));
		viewHolder.actionButton.setBackgroundResource(R.drawable.bg_btn_common_border_white);
		viewHolder.actionButton.setOnClickListener(null);
		viewHolder.actionButton.setVisibility(View.GONE);
		viewHolder.secondButton.setText("");
		viewHolder.secondButton.setTextColor(Color.parseColor("#FF999999"));
		viewHolder.secondButton.setBackgroundResource(R.drawable.bg_btn_common_border_white);
		viewHolder.secondButton.setOnClickListener(null);
		viewHolder.secondButton.setVisibility(View.GONE);
		viewHolder.statisDataView.setVisibility(View.GONE);
	}
	
	/**
	 * Caches the findViewById results for one row. It is stored as the row view's tag so recycled
	 * views skip the lookups.
	 */
	private static class ViewHolder {
		GroupAvatar      avatar;
		TextView         author;
		TextView         organization;
		TextView         requestTime;
		TextView         request;
		TextView         requestContent;
		TextView         actionButton;
		TextView         secondButton;
		StatisUserDataView statisDataView;

	}

	/**
	 * The button listeners pass 1 for agree and -1 for reject as the second argument.
	 */
	public interface OnMessageActionListener {
		void onAgree(GroupMessage groupMessage, int position);
		void onReject(GroupMessage groupMessage, int position);
	}
	
	/**
	 * Starts the profile screen with the person id turned into a string under the "uid" extra. For
	 * example, 7 is sent as "7".
	 */
	void openUserInfo(int personId) {
		Intent intent = new Intent(context, LoginInfoActivity.class);
		intent.putExtra("uid", "" + personId);
		context.startActivity(intent);
	}
	
	/**
	 * Returns the first UserFlower whose uid equals the given string. It returns null when nothing
	 * matches or the list is empty. Each element's getUid() must be non-null for equals to be
	 * called on it.
	 */
	private UserFlower findFlower(String uid)
	{
		for (int index = 0; index < flowers.size(); index++)
		{
			if (flowers.get(index).getUid().equals(uid))
			{
				return flowers.get(index);
			}
		}
		return null;
	}
	
	/**
	 * Builds the UserInfo passed to the statistics view. Types 0 and 2 use the applicant's id and
	 * name, and type 3 uses the reviewer's. Any other type gets an empty UserInfo, and a null
	 * message gives null.
	 */
	private UserInfo toUserInfo(GroupMessage message)
	{
		if (message == null)
		{
			return null;
		}
		
		UserInfo info = new UserInfo();
		switch (message.getType())
		{
			case 0:
			case 2:
			{
				info.setId("" + message.getPersonId());
				info.setRealName(message.getU_name());
				break;
			}
			case 3:
			{
				info.setId("" + message.getCheckPersonId());
				info.setRealName(message.getCheckPersonName());
				break;
			}
		}
		return info;
	}
	
	/**
	 * Must be called before the user can tap an agree or reject button, because those listeners
	 * read the field without checking it.
	 */
	public void setListener(OnMessageActionListener listener)
	{
		this.listener = listener;
	}
}
