/*
 * Fills reward list rows from each RewardListUserBean: avatar, contact-resolved name, reward time,
 * fee, a friend button and optional flower statistics. getView caches the row views in
 * RewardUserViewHolder and resets the parts that vary between users. It then binds them from the
 * user, the ContactManager and the flowers list. The fee appears only when the signed-in user's id
 * equals feeOwnerId. The button's label and style follow the contact relation. Taps reach
 * RewardUserItemListener through AttentionClickListener for the button and RewardUserClickListener
 * for the row.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.group.bean.RewardListUserBean;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RewardUserAdapter extends ArrayAdapter<RewardListUserBean> {
    
    private Context context;
    private List<RewardListUserBean> users;
    /**
     * Static, so every instance inflates the same item layout.
     */
    private static int itemLayoutId = R.layout.item_reward_user;
    private ContactManager contactManager;
    /**
     * Optional. When set, it supplies the friend state keyed by puid; otherwise the state is
     * derived from the ContactManager relation.
     */
    private AttentionManager friendStatusProvider;
    /**
     * Package-visible for the click listener classes, which read it only when a tap happens.
     */
    RewardUserItemListener listener;
    /**
     * Searched by uid on every getView, so flowers added to this list appear the next time rows
     * are rebound.
     */
    private List<UserFlower> flowers;
    private String feeOwnerId;//打赏钱的提供者id

    public RewardUserAdapter(Context context, List<RewardListUserBean> users,
                             List<UserFlower> flowers,String feeOwnerId) {
        super(context, itemLayoutId, users);

        this.context = context;
        this.users = users;
        this.flowers = flowers;
        this.feeOwnerId = feeOwnerId;
        // Fetched once here and reused by getView for name resolution, relation lookups and friend
        // checks.
        this.contactManager = ContactManager.getInstance(this.context);
    }

    public void setFriendStatusProvider(AttentionManager friendStatusProvider) {
        this.friendStatusProvider = friendStatusProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardUserViewHolder holder;
        if (convertView == null) {
            holder = new RewardUserViewHolder();
            convertView = LayoutInflater.from(context).inflate(itemLayoutId, null);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.unitText = (TextView) convertView.findViewById(R.id.tvUnit);
            holder.addFriendButton = (TextView) convertView.findViewById(R.id.tvAddFriend);
            holder.dataView = (StatisUserDataView) convertView.findViewById(R.id.suView);

            holder.timeMoneyLayout = (LinearLayout) convertView.findViewById(R.id.llShowTimeAndMoeny);
            holder.rewardTimeText = (TextView) convertView.findViewById(R.id.tvRewardTime);
            holder.rewardMoneyText = (TextView) convertView.findViewById(R.id.tvRewardMoney);
            holder.attentionMeText = (TextView) convertView.findViewById(R.id.tvAttentionMe);

            convertView.setTag(holder);
        } else {
            holder = (RewardUserViewHolder) convertView.getTag();
        }

        // getItem reads from the same users list that was passed to the constructor.
        RewardListUserBean user = getItem(position);
        int fState;
        if (friendStatusProvider != null) {
            fState = friendStatusProvider.getStateByPuid(user.getPuid() + "");
        } else {
            int relation = contactManager.getRelation(user.getUid() + "");
            // The fallback maps relation 1 to state 2, relation 2 to state 3, and anything else to
            // 0. It never produces 1, so the "attention me" label appears only when a provider
            // returns 1.
            fState =
                    relation == 1 ? 2 : (relation == 2 ? 3 : 0);
        }
        // A recycled row may still show the previous user's button, listener or flower view, so
        // these are cleared before binding.
        holder.addFriendButton.setVisibility(View.GONE);
        holder.addFriendButton.setOnClickListener(null);
        holder.dataView.setVisibility(View.GONE);
        holder.timeMoneyLayout.setVisibility(View.VISIBLE);

        loadAvatar(holder.avatarView, user.getPhoto());

        String name = contactManager != null ?
                contactManager.resolveUid(user.getUid() + "", user.getName())
                : user.getName();
        holder.nameText.setText(name);

        //设置钱的显示
        bindFee(holder,user);

        holder.rewardTimeText.setText(user.getDstime());
        // isFriend decides what the button does, separately from its label. True leads to
        // onCancelAttention and false to onAttention.
        boolean isFriend = contactManager.isFriend(user.getUid() + "");
        // The button gets fState as its reverse-validation value and the raw relation for choosing
        // its label.
        bindAddFriendButton(user, isFriend, holder, fState, contactManager.getRelation(user.getUid() + ""));

        UserFlower userFlower = findFlower(user.getUid() + "");
        // Flower statistics show only when the flowers list has an entry for this uid. The stats
        // view receives the flower's puid and a 1 or 0 friend flag.
        if (userFlower != null) {
            UserInfo userInfo = toUserInfo(user);
            userInfo.setPuid(userFlower.getPuid());
            holder.dataView.bindFlowerDataAt(userFlower.getCount(), userInfo, (isFriend ? 1 : 0));
            holder.dataView.setVisibility(View.VISIBLE);
        }
        
        // A new listener on each bind keeps a recycled row reporting the user now at its position.
        convertView.setOnClickListener(new RewardUserClickListener(this, user));
        return convertView;
    }

    /**
     * A null feeOwnerId hides the fee for everyone. Otherwise the fee is shown only when it
     * matches the session user's id.
     */
    private void bindFee(RewardUserViewHolder holder, RewardListUserBean bean) {
        String currentUserId = SessionManager.getInstance(context).getCurrentUser().getId();
        if (feeOwnerId!=null){
            if (currentUserId.equals(feeOwnerId)){
                //当前用户登录账号是打赏者，可以看到金额
                holder.rewardMoneyText.setText(bean.getFee());
                holder.rewardMoneyText.setVisibility(View.VISIBLE);
            }else {
                //当前用户不是打赏者不能看到金额
                holder.rewardMoneyText.setVisibility(View.GONE);
            }
        }else {
            //当前用户不是打赏者不能看到金额
            holder.rewardMoneyText.setVisibility(View.GONE);
        }
    }

    private void loadAvatar(CircleImageView avatarView, String photoUrl) {
        // A null or empty URL loads nothing.
        if (!StringUtils3.isEmpty(photoUrl)) {
            String localPath = CachePaths.getImagePath(photoUrl);
            if (!StringUtils3.isEmpty(localPath)) {
                // When the image cache already has a file for this URL, Glide loads that local
                // file instead, with the default head portrait as the placeholder.
                if (new File(localPath).exists()) {
                    photoUrl = Uri.fromFile(new File(localPath)).toString();
                }
            }
            CommonUtils2.loadGlideImage(context, photoUrl, avatarView, R.drawable.icon_user_head_portrait);
        }
    }

    /**
     * A linear scan that returns the first flower whose uid equals the given string. It returns
     * null when nothing matches or the list is empty.
     */
    private UserFlower findFlower(String uid) {
        UserFlower userFlower = null;
        for (int i = 0; i < flowers.size(); i++) {
            if (uid.equals(flowers.get(i).getUid())) {
                userFlower = flowers.get(i);
                break;
            }
        }

        return userFlower;
    }

    /**
     * Compares formatted year strings rather than raw millis, so the same-year check follows the
     * default time zone.
     */
    private String formatTime(long time) {
        // 如果通过Date获取到的是当前年份，则返回的时间不显示年份,
        // 如果是其他年份则知道年月日
        String currentYear = new SimpleDateFormat("yyyy").format(new Date()).toString();
        String sendDateYear = new SimpleDateFormat("yyyy").format(new Date(time)).toString();

        if (currentYear.equals(sendDateYear)) {
            return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time)).toString();
        } else {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)).toString();
        }
    }

    /**
     * Copies only the name and the id as a string. The caller adds the puid. A null user gives
     * null.
     */
    private UserInfo toUserInfo(RewardListUserBean user) {
        if (user == null) {
            return null;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.setRealName(user.getName());
        userInfo.setId(user.getUid()+"");
        return userInfo;
    }

    /**
     * Does nothing for the signed-in user's own row, so the button stays hidden from the reset in
     * getView. Relation 0 gets the blue add style. Relations 1 and 2 keep the gray style with
     * their own labels. Any other relation shows a gray button with empty text.
     */
    private void bindAddFriendButton(RewardListUserBean user, boolean isFriend, RewardUserViewHolder holder,
                                     int isReverseValidation, int relation) {
        String userId = String.valueOf(user.getUid());
        String cuid = SessionManager.getInstance(context).getCurrentUid();
        if (!userId.equals(cuid)) {
            String btnStr = "";
            int drawableId = R.drawable.gray_btn_border_top5_left7;
            int textColorId = com.gartetor.core.R.color.account_gray;
            if (relation == 0) {
                btnStr = context.getString(R.string.pcenter_message_addfirend_addFriend);
                drawableId = R.drawable.blue_btn_border_top5_left7;
                textColorId = com.gartetor.core.R.color.user_change_btn;
            } else if (relation == 1) {
                btnStr = context.getString(R.string.pcenter_message_addfirend_Added);
            } else if (relation == 2) {
                btnStr = context.getString(R.string.persioninfo_added_friend);
            }
            holder.addFriendButton.setText(btnStr);
            holder.addFriendButton.setTextColor(context.getResources().getColor(textColorId));
            holder.addFriendButton.setBackgroundResource(drawableId);

            holder.addFriendButton.setOnClickListener(new AttentionClickListener(this, isFriend, user));
            holder.addFriendButton.setVisibility(View.VISIBLE);

            // Only state 1 shows the "attention me" label; every other value hides it.
            if (isReverseValidation == 1) {
                holder.attentionMeText.setVisibility(View.VISIBLE);
            } else
                holder.attentionMeText.setVisibility(View.GONE);
        }
    }

    public void setListener(RewardUserItemListener listener) {
        this.listener = listener;
    }

    /**
     * All three calls receive the tapped row's user. RewardUserActionHandler is one
     * implementation.
     */
    public interface RewardUserItemListener {
        void onCancelAttention(RewardListUserBean user);

        void onAttention(RewardListUserBean user);

        void onItemClick(RewardListUserBean user);
    }

    /**
     * Holds the views found once when a row is inflated, stored as that row's tag.
     */
    public class RewardUserViewHolder {

        public CircleImageView avatarView;
        public TextView nameText;
        public TextView unitText;
        public TextView addFriendButton;
        public StatisUserDataView dataView;
        public LinearLayout timeMoneyLayout;
        public TextView rewardTimeText;
        public TextView rewardMoneyText;
        public TextView attentionMeText;

    }
}
