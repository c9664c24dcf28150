/*
 * List adapter that draws one row per praise user, combining the user record with contact,
 * follow-state, session and flower data. getView reuses rows through a view holder, resets the
 * parts a recycled row may still show, and then binds the avatar, name, follow button, school,
 * time and flower count. Taps on a row or on its follow button reach the callback set with
 * setListener through PraiseUserItemClickListener and PraiseUserFollowClickListener; when no
 * callback is set, taps do nothing. setFriendStateProvider is optional: without it, every row gets
 * state 0.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.group.PraiseUser;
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

public class PraiseUserAdapter extends ArrayAdapter<PraiseUser> {
    private Context context;
    private List<PraiseUser> users;
    /**
     * Flower entries are searched linearly by uid each time a row is bound.
     */
    private List<UserFlower> flowers;

    /**
     * The same layout is given to the ArrayAdapter superclass and used to inflate new rows.
     */
    private static int itemLayoutId = R.layout.item_praise_user;

    private ContactManager friendManager;
    /**
     * Supplies the follow state for each uid; in bindFollowButton, state 1 shows the attention
     * marker.
     */
    private AttentionManager friendStateProvider;
    /**
     * Package-visible so the click listener classes read it when a click happens, which means a
     * callback set after rows were bound still gets their clicks.
     */
    PraiseUserActionCallback listener;

    public PraiseUserAdapter(Context ctx, List<PraiseUser> userList, List<UserFlower> flowerList) {
        super(ctx, itemLayoutId, userList);
        this.context = ctx;
        this.users = userList;
        this.flowers = flowerList;
        friendManager = ContactManager.getInstance(ctx);
    }

    public void setFriendStateProvider(AttentionManager notifiableState) {
        friendStateProvider = notifiableState;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PraiseUserViewHolder holder;
        View layoutView;

        // A new row looks up each child view once and keeps them in its tag; a recycled row reads
        // the same holder back.
        if (convertView == null) {
            holder = new PraiseUserViewHolder();
            layoutView = LayoutInflater.from(context).inflate(itemLayoutId, null);

            holder.avatar = (CircleImageView) layoutView.findViewById(R.id.ivAvatar);
            holder.name = (TextView) layoutView.findViewById(R.id.tvName);
            holder.unit = (TextView) layoutView.findViewById(R.id.tvUnit);
            holder.addFriendButton = (TextView) layoutView.findViewById(R.id.tvAddFriend);
            holder.flowerView = (StatisUserDataView) layoutView.findViewById(R.id.suView);
            holder.schoolView = (TextView) layoutView.findViewById(R.id.tvSchool);
            holder.timeView = (TextView) layoutView.findViewById(R.id.tvTime);
            holder.attentionView = (TextView) layoutView.findViewById(R.id.tvAttentionMe);

            layoutView.setTag(holder);
        } else {
            holder = (PraiseUserViewHolder) convertView.getTag();
            layoutView = convertView;
        }

        // A recycled row may still have an earlier user's follow button, click listener and flower
        // view, so these are cleared first. The steps below turn them back on only when they
        // apply.
        holder.addFriendButton.setVisibility(View.GONE);
        holder.addFriendButton.setOnClickListener(null);
        holder.flowerView.setVisibility(View.GONE);

        PraiseUser user = getItem(position);

        // Without a provider the state is 0, which keeps the attention marker hidden.
        int attentionState =
                friendStateProvider != null ? friendStateProvider
                        .getStateByUid("" + user.getUid()) : 0;

        loadAvatar(holder.avatar, user.getUphoto());

        String name = "";
        // The contact manager resolves the shown name from the uid string, and the praise record's
        // own name is passed along with it.
        if (friendManager != null) {
            name = friendManager.resolveUid(user.getUid() + "", user.getUname());
        } else {
            name = user.getUname();
        }
        holder.name.setText(name);

        // Friend status picks the follow button's style and is passed to the flower view as 1 or
        // 0.
        boolean isFriend = friendManager.isFriend("" + user.getUid());
        bindFollowButton(user, isFriend, holder, attentionState);

        bindSchoolAndTime(user, holder);

        // Flower data is optional for each row: the flower view stays hidden unless a flower with
        // the same uid string exists.
        UserFlower flower = findFlower(user.getUid() + "");
        if (flower != null) {
            UserInfo info = toUserInfo(user);
            // The UserInfo built from the praise user receives the flower's puid before it is
            // bound.
            info.setPuid(flower.getPuid());
            holder.flowerView.bindFlowerDataAt(
                    flower.getCount(),
                    info,
                    isFriend ? 1 : 0);
            holder.flowerView.setVisibility(View.VISIBLE);
        }

        layoutView.setOnClickListener(new PraiseUserItemClickListener(this, user));

        return layoutView;
    }

    private void bindSchoolAndTime(PraiseUser user, PraiseUserViewHolder holder) {
        // Both views are shown first because a recycled row may have hidden them; each is hidden
        // again when its value is missing.
        holder.schoolView.setVisibility(View.VISIBLE);
        holder.timeView.setVisibility(View.VISIBLE);
        if (!StringUtils3.isBlank(user.getSchoolName())) {
            holder.schoolView.setText(user.getSchoolName());
        } else {
            holder.schoolView.setVisibility(View.GONE);
        }
        // An insert time of 0 means there is no time to show.
        if (user.getInsertTime() == 0) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setText(formatTime(user.getInsertTime()));
        }
    }

    /**
     * The timestamp is in milliseconds and is formatted in the device's default time zone. The
     * year appears only when it differs from the current year: the same year gives MM-dd HH:mm,
     * any other year gives yyyy-MM-dd HH:mm.
     */
    private String formatTime(long timestamp) {
        String CURRENT_YEAR = new SimpleDateFormat("yyyy").format(new Date()).toString();
        String MESSAGE_YEAR = new SimpleDateFormat("yyyy").format(new Date(timestamp)).toString();
        String timeStr;
        if (CURRENT_YEAR.equals(MESSAGE_YEAR)) {
            timeStr = new SimpleDateFormat("MM-dd HH:mm").format(new Date(timestamp)).toString();
        } else {
            timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timestamp)).toString();
        }
        return timeStr;
    }

    private void loadAvatar(CircleImageView avatarView, String path) {
        // An empty path starts no load, so the image view keeps whatever it showed before.
        if (!StringUtils3.isEmpty(path)) {
            String localPath = CachePaths.getImagePath(path);
            String usingPath;
            // A copy in the local image cache, keyed by the remote path, is used first and passed
            // to Glide as a file Uri. Otherwise the remote path is loaded, with the default
            // portrait drawable passed along.
            if (!StringUtils3.isEmpty(localPath) && new File(localPath).exists()) {
                usingPath = Uri.fromFile(new File(localPath)).toString();
            } else {
                usingPath = path;
            }
            CommonUtils2.loadGlideImage(context, usingPath, avatarView, R.drawable.icon_user_head_portrait);
        }
    }

    private UserFlower findFlower(String uid) {
        // Returns the first flower whose uid equals the given string, or null when none match.
        for (int i = 0; i < flowers.size(); i++) {
            if (uid.equals(flowers.get(i).getUid())) {
                return flowers.get(i);
            }
        }

        return null;
    }

    private UserInfo toUserInfo(PraiseUser user) {
        UserInfo info = null;

        // A null user gives null; otherwise only the name and the id (the uid as a string) are
        // filled in.
        if (user != null) {
            info = new UserInfo();
            info.setRealName(user.getUname());
            info.setId(user.getUid() + "");
        }

        return info;
    }


    private void bindFollowButton(
            final PraiseUser user,
            final boolean isFriend,
            PraiseUserViewHolder holder,
            int attentionState) {
        // On the signed-in user's own row, found by comparing uids as strings, nothing is bound,
        // so the button stays hidden as getView left it.
        boolean noButton = String.valueOf(user.getUid()).equals(SessionManager.getInstance(context).getCurrentUid());
        if (!noButton) {
            int btnBgId;
            int textId;
            int textColorId;
            // A friend gets a gray unfollow button and anyone else a blue follow button. The click
            // listener keeps isFriend, so a click calls the matching callback.
            if (isFriend) {
                // 取消关注
                textId = R.string.remove_friend_attention;
                btnBgId = R.drawable.gray_btn_border_top5_left7;
                textColorId = com.gartetor.core.R.color.account_gray;
            } else {
                // 加关注
                textId = R.string.add_friend_attention;
                btnBgId = R.drawable.blue_btn_border_top5_left7;
                textColorId = com.gartetor.core.R.color.user_change_btn;
            }
            holder.addFriendButton.setText(textId);
            holder.addFriendButton.setTextColor(
                    context.getResources().getColor(textColorId));
            holder.addFriendButton.setBackgroundResource(btnBgId);
            holder.addFriendButton.setOnClickListener(new PraiseUserFollowClickListener(this, isFriend, user));
            holder.addFriendButton.setVisibility(View.VISIBLE);
            // The attention marker shows only for state 1; any other value hides it, including the
            // 0 used when there is no provider.
            if (attentionState == 1) {
                holder.attentionView.setVisibility(View.VISIBLE);
            } else {
                holder.attentionView.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(PraiseUserActionCallback listener) {
        this.listener = listener;
    }

    public interface PraiseUserActionCallback {
        void onAddAttention(PraiseUser user);

        void onRemoveAttention(PraiseUser user);

        void onItemClick(PraiseUser user);
    }

    /**
     * Child views of one row, kept in the row's tag so that recycled rows skip findViewById.
     */
    public class PraiseUserViewHolder {
        public CircleImageView avatar;
        public TextView name;
        public TextView unit;
        public TextView addFriendButton;
        public StatisUserDataView flowerView;
        public TextView schoolView;
        public TextView timeView;
        public TextView attentionView;
    }
}
