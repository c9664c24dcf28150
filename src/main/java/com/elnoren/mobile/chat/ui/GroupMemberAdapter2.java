/*
 * Fills a member list in which some entries are section headers and the rest are member rows.
 * getView reuses a cached MemberViewHolder and clears it with resetHolder. It then works out the
 * viewer's relation to the member, either from the AttentionManager when one is set or from
 * ContactManager mapped onto the same codes. Member rows get a name, school, role tag, friend
 * buttons, an optional remove button and a flower count. Taps go through small listener classes to
 * the single GroupMemberListener. The flower list and status checker are read during binding, so
 * changing them shows only when rows are bound again.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.fanya.flower.ViewMoocPetal;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.fanya.flower.FlowerPetalManager;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.ViewSwipeListItem;

import java.util.List;

public class GroupMemberAdapter2 extends ArrayAdapter<ContactPersonInfo> {
	/**
	 * The same layout is given to ArrayAdapter and inflated for new rows in getView.
	 */
	private static int itemLayoutRes = R.layout.item_mooc_cource_member;
	/**
	 * When set, this replaces ContactManager as the source of the relation code for each row.
	 */
	private AttentionManager statusChecker;
	private Context context;
	private LayoutInflater inflater;

	private GroupAuth groupAuth;

	/**
	 * Package-private so the click listener classes can read it at tap time, which means a
	 * listener set after binding still receives taps; when it is null, taps do nothing.
	 */
	GroupMemberListener listener;

	/**
	 * Searched by uid for each member row. When it is null, no flowers are shown.
	 */
	private List<FriendFlowerData> flowerList;
	private ContactManager contactManager;

	public GroupMemberAdapter2(Context context, List<ContactPersonInfo> memberList, GroupAuth groupAuth) {
		super(context, itemLayoutRes, memberList);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groupAuth = groupAuth;
		// A missing auth becomes a default GroupAuth, so the permission checks in getView never
		// meet null.
		if (this.groupAuth == null) {
			this.groupAuth = new GroupAuth();
		}
		contactManager = ContactManager.getInstance(context);//获取联系人
	}

	/**
	 * Same as the three-argument form, but also supplies the flower counts that bindFlowers looks
	 * up by uid.
	 */
	public GroupMemberAdapter2(Context context, List<ContactPersonInfo> memberList, GroupAuth auth,List<FriendFlowerData> flowerList) {
		this(context, memberList, auth);
		this.flowerList=flowerList;
	}

	public GroupMemberAdapter2(Context context, List<ContactPersonInfo> memberList, GroupAuth auth, FlowerPetalManager flowerPetal, ChatCourseInfo chatCourseInfo) {
		this(context, memberList, auth);
	}

	public void setStatusChecker(AttentionManager statusChecker) {
		this.statusChecker = statusChecker;
	}

	public void setFlowerList(List<FriendFlowerData> flowerList) {
		this.flowerList = flowerList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder;
		// New rows are inflated and their child views cached in a holder, while recycled rows
		// reuse the holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutRes, null);
			holder = new MemberViewHolder();
			holder.itemContainer = (LinearLayout) convertView.findViewById(com.gartetor.bookstore.R.id.itemContainer);
			holder.categoryLayout = (RelativeLayout) convertView.findViewById(R.id.rlCategory);
			holder.categoryText = (TextView) convertView.findViewById(R.id.tvCategory);
			holder.memberLayout = (RelativeLayout) convertView.findViewById(R.id.rlMember);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.tvMemberName);
			holder.tagText = (TextView) convertView.findViewById(R.id.tvMemberTag);
			holder.unitText = (TextView) convertView.findViewById(R.id.tvUnit);
			holder.addFriendText = (TextView) convertView.findViewById(R.id.tvAddFriend);
			holder.attentionLayout = (LinearLayout) convertView.findViewById(R.id.linearl_attention);
			holder.attentionText = (TextView) convertView.findViewById(R.id.tvAttentionMe);

			holder.operationPanel = (LinearLayout) convertView.findViewById(R.id.rlOperationPanel);
			holder.rightButton = (TextView) convertView.findViewById(com.gartetor.core.R.id.btnRight);
			holder.rightButton2 = (TextView) convertView.findViewById(com.gartetor.core.R.id.btnRight2);
			holder.statisDataView = (ViewMoocPetal) convertView.findViewById(R.id.statisDataView);
			holder.flowerView = (StatisUserDataView)convertView.findViewById(R.id.userFlower);

			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}

		ContactPersonInfo memberInfo = getItem(position);

		int userRelation;
		// Both branches end in the codes used by bindFriendButtons: 2 or 3 means already a friend,
		// 1 shows the attention label, and anything else offers add friend.
		if(statusChecker != null) {
			userRelation = statusChecker.getStateByPuid(memberInfo.getPuid());
		} else {
			// ContactManager codes are shifted: 1 becomes 2 and 2 becomes 3, and everything else
			// becomes 0. On this path the code is never 1, so the attention label stays hidden.
			userRelation = contactManager.getRelation(memberInfo.getUid());
			if(userRelation == 1){
				userRelation = 2;
			}else if(userRelation == 2){
				userRelation = 3;
			}
			else{
				userRelation = 0;
			}
		}
		// Recycled rows keep the previous item's visibility, listeners and avatar, so everything
		// is cleared before binding.
		resetHolder(holder);
		loadAvatar(holder.avatar, memberInfo.getPic());
		// Member types 1 to 4 are section headers that show only the category text and cannot be
		// swiped. Any other type is bound as a member row.
		if (memberInfo.getMemberType() == 1) {
			//创建者、管理员
			holder.categoryText.setText("创建者、管理员");
			holder.categoryLayout.setVisibility(View.VISIBLE);
			setSwipeable(convertView, false);
		} else if (memberInfo.getMemberType() == 2) {
			//管理员
			holder.categoryText.setText("管理员");
			holder.categoryLayout.setVisibility(View.VISIBLE);
			setSwipeable(convertView, false);
		} else if (memberInfo.getMemberType() == 3) {
			//成员
			holder.categoryText.setText("成员（按最新加入排序）");
			holder.categoryLayout.setVisibility(View.VISIBLE);
			setSwipeable(convertView, false);
		} else if(memberInfo.getMemberType()==4){
			holder.categoryText.setText(context.getString(R.string.pcenter_wechat_Owner));
			holder.categoryLayout.setVisibility(View.VISIBLE);
			setSwipeable(convertView, false);
		}else {
			holder.nameText.setText(memberInfo.getShowName(context));
			if (TextUtils.isEmpty(memberInfo.getSchoolname())) {
				holder.unitText.setVisibility(View.GONE);
			} else {
				holder.unitText.setText(memberInfo.getSchoolname());
				holder.unitText.setVisibility(View.VISIBLE);
			}
			// A manager value of 5 is tagged as owner and 1 as admin. Other values leave the tag
			// hidden by resetHolder.
			if (memberInfo.getManager() == 5) {
				holder.tagText.setText(context.getString(R.string.pcenter_wechat_Owner));
				holder.tagText.setBackgroundResource(R.drawable.bg_circular_bead_ff0099ff);
				holder.tagText.setVisibility(View.VISIBLE);
			} else if (memberInfo.getManager() == 1) {
				holder.tagText.setText("管理员");
				holder.tagText.setBackgroundResource(R.drawable.bg_circular_bead_ffecab2e);
				holder.tagText.setVisibility(View.VISIBLE);
			}

			bindFriendButtons(memberInfo, holder, userRelation);

			if (groupAuth.getAddManager() == 1) {
			}
			// Removal is offered only with delete permission, and only for ordinary members
			// (manager 0) or for admins when the viewer may also manage admins. For example,
			// delMem 1 with addManager 0 lets an admin row stay unswipeable.
			if (groupAuth.getDelMem() == 1) {
				if (memberInfo.getManager() == 0 || (memberInfo.getManager() == 1 && groupAuth.getAddManager() == 1)) {
					holder.rightButton2.setOnClickListener(new RemoveMemberListener(this, memberInfo));
					holder.rightButton2.setVisibility(View.VISIBLE);
					setSwipeable(convertView, true);
				}
			}


			// The viewer's own row can never be swiped, even if the remove button was just enabled
			// above.
			if (SessionManager.getInstance(context).getCurrentUser().getId().equals(memberInfo.getUid())) {
				setSwipeable(convertView, false);
			}

			// Measured again now that the remove button may be visible, so the hidden panel width
			// matches the buttons actually shown.
			offsetContentByPanel(holder);

			holder.memberLayout.setVisibility(View.VISIBLE);

			bindFlowers(holder, memberInfo);
		}

		return convertView;
	}

	/**
	 * Measures the panel at its natural size and gives the content container a negative right
	 * margin of that width. For example, a 120-pixel panel yields a rightMargin of -120. This
	 * assumes the container's layout params are margin params.
	 */
	private void offsetContentByPanel(MemberViewHolder holder) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		holder.operationPanel.measure(w, h);
		int panelWidth = holder.operationPanel.getMeasuredWidth();
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
		mlp.rightMargin = -panelWidth;
		holder.itemContainer.setLayoutParams(mlp);
	}

	/**
	 * Also resets the panel offset while all buttons are hidden, so a recycled row never keeps a
	 * previous row's wider panel.
	 */
	private void resetHolder(MemberViewHolder holder) {
		holder.categoryLayout.setVisibility(View.GONE);
		holder.memberLayout.setVisibility(View.GONE);
		holder.avatar.setImageResource(R.drawable.icon_user_head_portrait);
		holder.tagText.setText("");
		holder.tagText.setVisibility(View.GONE);
		holder.addFriendText.setVisibility(View.GONE);
		holder.addFriendText.setOnClickListener(null);
		holder.rightButton.setOnClickListener(null);
		holder.rightButton.setVisibility(View.GONE);
		holder.rightButton2.setOnClickListener(null);
		holder.rightButton2.setVisibility(View.GONE);
		offsetContentByPanel(holder);

		holder.statisDataView.setVisibility(View.GONE);
	}

	/**
	 * Nothing is shown for the viewer's own uid. For others, codes 2 and 3 give a grey "added"
	 * style that opens the friend, and any other code gives a blue add-friend style. Code 1 also
	 * shows the attention label.
	 */
	private void bindFriendButtons(ContactPersonInfo memberInfo, MemberViewHolder holder, int userRelation) {
		if (!memberInfo.getUid().equals(SessionManager.getInstance(context).getCurrentUid())) {
			holder.addFriendText.setVisibility(View.VISIBLE);
			if (userRelation == 2 || userRelation == 3) {
				if (userRelation == 2) {
					holder.addFriendText.setText(context.getString(R.string.pcenter_message_addfirend_Added));
				} else {
					holder.addFriendText.setText(R.string.persioninfo_added_friend);
				}
				holder.addFriendText.setOnClickListener(new FriendButtonClickListener(this, memberInfo));
				holder.attentionLayout.setOnClickListener(new FriendRowClickListener(this, memberInfo));
				holder.addFriendText.setBackgroundResource(R.drawable.gray_btn_border_5);
				holder.addFriendText.setTextColor(context.getResources().getColor(com.gartetor.core.R.color.account_gray));
			} else {
				holder.addFriendText.setText(context.getString(R.string.pcenter_message_addfirend_addFriend));
				holder.addFriendText.setOnClickListener(new AddFriendButtonListener(this, memberInfo));
				holder.attentionLayout.setOnClickListener(new AddFriendRowListener(this, memberInfo));
				holder.addFriendText.setBackgroundResource(com.gartetor.scholarship.R.drawable.blue_btn_border_5);
				holder.addFriendText.setTextColor(context.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
			}
			if (userRelation == 1) {
				holder.attentionText.setVisibility(View.VISIBLE);
			} else {
				holder.attentionText.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Only views that are ViewSwipeListItem instances can be made swipeable; any other row view is
	 * left unchanged.
	 */
	protected void setSwipeable(View view, boolean swipeable) {
		if (ViewSwipeListItem.class.isInstance(view)) {
			((ViewSwipeListItem) view).setSlideable(swipeable);
		}
	}

	/**
	 * A blank URL leaves the default portrait set by resetHolder, and otherwise Glide loads it
	 * with that portrait as the placeholder.
	 */
	private void loadAvatar(CircleImageView imageView, String avatar) {
		if (StringUtils3.isBlank(avatar)) {
			return;
		}
		CommonUtils2.loadGlideImage(context, avatar, imageView, R.drawable.icon_user_head_portrait);
	}

	/**
	 * Opens LoginInfoActivity for the given user, passing the id under the "uid" extra.
	 */
	protected void openProfile(String userId) {
		Intent it = new Intent(context, LoginInfoActivity.class);
		it.putExtra("uid", userId);
		context.startActivity(it);
	}

	protected static class MemberViewHolder {
		public LinearLayout itemContainer;
		public RelativeLayout categoryLayout;
		public TextView categoryText;
		public RelativeLayout memberLayout;
		public CircleImageView avatar;
		public TextView nameText;
		public TextView tagText;
		public TextView unitText;
		public TextView addFriendText;
		public LinearLayout operationPanel;
		public TextView rightButton;
		public TextView rightButton2;
		public ViewMoocPetal statisDataView;
		public StatisUserDataView flowerView;

		public TextView attentionText;
		public LinearLayout attentionLayout;
	}

	/**
	 * Receives member actions from the row listeners. Every call gets the ContactPersonInfo bound
	 * to the tapped row.
	 */
	public interface GroupMemberListener {
		void onMemberRemove(ContactPersonInfo memberInfo);

		void onAddFriend(ContactPersonInfo memberInfo);

		void onOpenFriend(ContactPersonInfo memberInfo);
	}

	/**
	 * Linear search that returns the first entry whose uid matches. It returns null for a null
	 * list or when nothing matches.
	 */
	private FriendFlowerData findFlowerData(String uid) {
		if (flowerList != null) {
			for (int i = 0; i < flowerList.size(); i++) {
				if (uid.equals(flowerList.get(i).getUid())) {
					return flowerList.get(i);
				}
			}
		} else
			return null;
		return null;
	}

	/**
	 * The flower view is hidden first, so a recycled row shows counts only when this member has an
	 * entry in the flower list.
	 */
	public void bindFlowers(MemberViewHolder holder, ContactPersonInfo contact) {
		holder.flowerView.setVisibility(View.GONE);
		FriendFlowerData flowerData = findFlowerData(contact.getUid());
		if (flowerData != null) {
			holder.flowerView.setVisibility(View.VISIBLE);
			UserInfo user = contact.toUserInfo();
			holder.flowerView.bindFlowerData(flowerData.getCount(), user);
		}
	}

	public void setListener(GroupMemberListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
