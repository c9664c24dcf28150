/*
 * List adapter that draws one row per red paper record: avatar, name, flower badge, a text line
 * and a friend button. Inflated row views are reused through a ViewHolder stored in the view tag.
 * Clicks and flower lookups go through a RedPaperActionListener, and bindFlower calls it on every
 * bind. It must therefore be set with setListener before the first getView.
 */
package com.elnoren.mobile.redpaper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.util.List;

public class RedPaperAdapter extends ArrayAdapter<RedPaper> {

    /**
     * Contract the host implements for row actions, flower data and ownership.
     */
    public interface RedPaperActionListener {
        void onAddFriend(RedPaper redPaper);
        void onRemoveFriend(RedPaper redPaper);
        void onAvatarClick(RedPaper redPaper);
        UserFlower getUserFlower(RedPaper redPaper);
        boolean isOwner(RedPaper redPaper);
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * Answers whether a row's uid is already a friend when the option button is bound.
     */
    private ContactManager friendHelper;

    RedPaperActionListener listener;

    public RedPaperAdapter(Context context, List<RedPaper> redPapers) {
        super(context, R.layout.item_red_paper, redPapers);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.friendHelper = ContactManager.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated only when no recycled view is offered, so each row view runs its
        // findViewById lookups once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_red_paper, null);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(com.elnoren.email.R.id.tv_name);
            holder.flowerView = (StatisUserDataView) convertView.findViewById(R.id.view_star);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.optionButton = (Button) convertView.findViewById(R.id.btn_option);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RedPaper redPaper = getItem(position);

        CommonUtils2.loadGlideImage(context, redPaper.getPhoto(),
                holder.avatar, R.drawable.icon_user_head_portrait);
        // A new listener is set on every bind, so a recycled view never keeps the previous row's
        // record.
        holder.avatar.setOnClickListener(new AvatarClickListener(this, redPaper));

        holder.nameView.setText(redPaper.getName());

        bindFlower(holder, redPaper);

        // The content line shows the record's dstime, or empty text when it has none.
        String fee = StringUtils3.isEmpty(redPaper.getDstime()) ? "" : redPaper.getDstime();
        String strReward = context.getString(R.string.had_reward);
        if (!StringUtils3.isEmpty(redPaper.getFee())) {
            String feeText = "  " + strReward + redPaper.getFee();
        }
        holder.contentView.setText(fee);

        bindFriendButton(holder, redPaper);

        return convertView;
    }

    static class ViewHolder {
        CircleImageView avatar;
        TextView nameView;
        StatisUserDataView flowerView;
        TextView contentView;
        Button optionButton;
    }

    private void bindFlower(ViewHolder holder, RedPaper redPaper) {
        // Hidden first so a recycled row never shows the previous row's flowers. It becomes
        // visible only when the listener returns data and bindFlowerData returns 1.
        holder.flowerView.setVisibility(View.GONE);
        UserFlower userFlower = listener.getUserFlower(redPaper);
        if (userFlower != null) {
            // The flower view receives a UserInfo assembled from the row's uid, puid and name.
            UserInfo userInfo = new UserInfo();
            userInfo.setId(redPaper.getUid());
            userInfo.setPuid(redPaper.getPuid());
            userInfo.setRealName(redPaper.getName());
            int show = holder.flowerView.bindFlowerData(userFlower.getCount(), userInfo);
            if (show == 1) {
                holder.flowerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindFriendButton(ViewHolder holder, RedPaper redPaper) {
        // The button is hidden on the signed-in user's own row. Other rows show remove or add
        // text, colour and background according to ContactManager's current answer.
        boolean isOwner = StringUtils3.isEqual(redPaper.getUid(),
                SessionManager.getInstance(context).getCurrentUid());
        if (isOwner) {
            holder.optionButton.setVisibility(View.GONE);
        } else {
            boolean isFriend = friendHelper.isFriend(redPaper.getUid());
            int strId = isFriend ? R.string.remove_friend_attention : R.string.add_friend_attention;
            int color = isFriend ? Color.parseColor("#999999") : Color.parseColor("#0099FF");
            int res = isFriend ? R.drawable.gray_btn_border_top5_left7 : R.drawable.blue_btn_border_top5_left7;
            holder.optionButton.setText(strId);
            holder.optionButton.setTextColor(color);
            holder.optionButton.setBackgroundResource(res);
            // The friend state is captured at bind time, so a click sends the request matching
            // what the button showed.
            holder.optionButton.setOnClickListener(new OptionClickListener(this, isFriend, redPaper));
            holder.optionButton.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(RedPaperActionListener listener) {
        this.listener = listener;
    }
}
