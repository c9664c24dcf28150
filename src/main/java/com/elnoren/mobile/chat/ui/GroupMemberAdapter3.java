/*
 * Binds group members to list rows, where each row is either a category header or a member entry.
 * Member types 1 to 4 produce a header row with a fixed label; any other type produces a member
 * row with name, unit, an optional role tag and a selected state. Rows are recycled through a view
 * holder, so every bind first resets the row's optional parts before filling them. Selection is
 * decided by matching uids against a list supplied by the caller.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.fanya.flower.ViewMoocPetal;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.widget.ViewGropChatSwipeListItem;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter3 extends ArrayAdapter<ContactPersonInfo> {

    /**
     * Used both by the super constructor and by getView, so the adapter and the inflated rows
     * share one layout.
     */
    private static int itemLayoutId = R.layout.item_gropchat_cource_member;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty so isSelected works before the caller supplies a list; setSelectedMembers may
     * replace it with null, which isSelected treats as nothing selected.
     */
    private ArrayList<ContactPersonInfo> selectedMembers = new ArrayList<>();

    public GroupMemberAdapter3(Context context, List<ContactPersonInfo> objects) {
        super(context, itemLayoutId, objects);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show up on the next
     * bind after the list is redrawn.
     */
    public void setSelectedMembers(ArrayList<ContactPersonInfo> selectedMembers) {
        this.selectedMembers = selectedMembers;
    }

    /**
     * Caches a row's child views so a recycled row can be bound without repeating the findViewById
     * lookups.
     */
    protected static class ViewHolder {
        public LinearLayout itemContainer;
        public RelativeLayout categoryLayout;
        public TextView categoryText;

        public RelativeLayout memberLayout;//整个成员布局
        public CircleImageView avatar;
        public TextView nameText, tagText;
        public TextView unitText, addFriendText;
        public LinearLayout attentionLayout;//关注布局
        public TextView attentionMeText;//他关注我
        public LinearLayout operationPanel;//操作面板
        public TextView rightButton;
        public TextView rightButton2;
        public ViewMoocPetal statisDataView;
        public StatisUserDataView userFlower;
        public CheckBox selectCheckBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View itemView;

        // A new row is inflated with no parent and its holder is stored as the view tag; a
        // recycled row gets its holder back from that tag.
        if (convertView == null) {
            itemView = inflater.inflate(itemLayoutId, null);
            viewHolder = new ViewHolder();
            // Some ids come from resource classes of other modules, so the inflated layout must
            // contain views carrying those ids.
            viewHolder.itemContainer = (LinearLayout) itemView.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            viewHolder.categoryLayout = (RelativeLayout) itemView.findViewById(R.id.rlCategory);
            viewHolder.categoryText = (TextView) itemView.findViewById(R.id.tvCategory);
            viewHolder.memberLayout = (RelativeLayout) itemView.findViewById(R.id.rlMember);
            viewHolder.avatar = (CircleImageView) itemView.findViewById(R.id.ivAvatar);
            viewHolder.nameText = (TextView) itemView.findViewById(R.id.tvMemberName);
            viewHolder.tagText = (TextView) itemView.findViewById(R.id.tvMemberTag);
            viewHolder.unitText = (TextView) itemView.findViewById(R.id.tvUnit);
            viewHolder.addFriendText = (TextView) itemView.findViewById(R.id.tvAddFriend);
            viewHolder.attentionLayout = (LinearLayout) itemView.findViewById(R.id.linearl_attention);
            viewHolder.attentionMeText = (TextView) itemView.findViewById(R.id.tvAttentionMe);
            viewHolder.operationPanel = (LinearLayout) itemView.findViewById(R.id.rlOperationPanel);
            viewHolder.rightButton = (TextView) itemView.findViewById(com.gartetor.core.R.id.btnRight);
            viewHolder.rightButton2 = (TextView) itemView.findViewById(com.gartetor.core.R.id.btnRight2);
            viewHolder.statisDataView = (ViewMoocPetal) itemView.findViewById(R.id.statisDataView);
            viewHolder.userFlower = (StatisUserDataView) itemView.findViewById(R.id.userFlower);
            viewHolder.selectCheckBox = (CheckBox) itemView.findViewById(R.id.cb_selected);
            itemView.setTag(viewHolder);
        } else {
            itemView = convertView;
            viewHolder = (ViewHolder) itemView.getTag();
        }

        // The root of the row layout must be this swipe item type, otherwise the cast throws for
        // every row.
        final ViewGropChatSwipeListItem swipeListItem = (ViewGropChatSwipeListItem) itemView;
        ContactPersonInfo item = getItem(position);
        swipeListItem.setPersonInfo(item);
        // The reset must come before binding, because a recycled row still shows the previous
        // item's header, member layout, tag, listeners and avatar.
        resetViews(viewHolder);
        // With no picture path the avatar keeps the default portrait that resetViews just set.
        loadAvatar(viewHolder.avatar, item.getPic());
        // Types 1 to 4 show only the category bar, and the member layout stays hidden from the
        // reset; for example type 2 shows the header with the admin label and no name.
        if (item.getMemberType() == 1) {
            viewHolder.categoryText.setText("创建者、管理员");
            viewHolder.categoryLayout.setVisibility(View.VISIBLE);
        } else if (item.getMemberType() == 2) {
            viewHolder.categoryText.setText("管理员");
            viewHolder.categoryLayout.setVisibility(View.VISIBLE);
        } else if (item.getMemberType() == 3) {
            viewHolder.categoryText.setText("成员（按最新加入排序）");
            viewHolder.categoryLayout.setVisibility(View.VISIBLE);
        } else if (item.getMemberType() == 4) {
            viewHolder.categoryText.setText(context.getString(R.string.pcenter_wechat_Owner));
            viewHolder.categoryLayout.setVisibility(View.VISIBLE);
        } else {
            // Any other member type is a real member row, shown through the member layout below.
            viewHolder.nameText.setText(item.getShowName(context));
            viewHolder.unitText.setText(item.getSchoolname());
            // Manager value 5 shows the owner tag and value 1 the admin tag, each with its own
            // background; any other value leaves the tag hidden as the reset left it.
            if (item.getManager() == 5) {
                viewHolder.tagText.setText(context.getString(R.string.pcenter_wechat_Owner));
                viewHolder.tagText.setBackgroundResource(R.drawable.bg_circular_bead_ff0099ff);
                viewHolder.tagText.setVisibility(View.VISIBLE);
            } else if (item.getManager() == 1) {
                viewHolder.tagText.setText("管理员");
                viewHolder.tagText.setBackgroundResource(R.drawable.bg_circular_bead_ffecab2e);
                viewHolder.tagText.setVisibility(View.VISIBLE);
            }
            viewHolder.memberLayout.setVisibility(View.VISIBLE);
            // The swipe item is set on every bind, both true and false, so a recycled row never
            // keeps the previous item's selection.
            if (isSelected(item)) {
                swipeListItem.setItemSelected(true);
            } else {
                swipeListItem.setItemSelected(false);
            }
        }
        return itemView;
    }

    /**
     * Returns true when any selected member has the same uid; TextUtils.equals treats two null
     * uids as equal, so a member without a uid matches a selected member that also has none.
     */
    private boolean isSelected(ContactPersonInfo item) {
        if (selectedMembers != null) {
            for (ContactPersonInfo cp : selectedMembers) {
                if (TextUtils.equals(cp.getUid(), item.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Puts every optional part of the row back into its hidden or default state and clears the
     * click listeners, so a recycled row does not act on an earlier item.
     */
    private void resetViews(ViewHolder viewHolder) {
        viewHolder.categoryLayout.setVisibility(View.GONE);
        viewHolder.memberLayout.setVisibility(View.GONE);
        viewHolder.avatar.setImageResource(R.drawable.icon_user_head_portrait);
        viewHolder.tagText.setText("");
        viewHolder.tagText.setVisibility(View.GONE);
        viewHolder.addFriendText.setVisibility(View.GONE);
        viewHolder.addFriendText.setOnClickListener(null);
        viewHolder.rightButton.setOnClickListener(null);
        viewHolder.rightButton.setVisibility(View.GONE);
        viewHolder.rightButton2.setOnClickListener(null);
        viewHolder.rightButton2.setVisibility(View.GONE);
        viewHolder.statisDataView.setVisibility(View.GONE);
    }

    /**
     * Hands a non-empty picture path to the image loader together with the default portrait
     * resource; an empty path leaves the current image as it is.
     */
    private void loadAvatar(CircleImageView avatar, String pic) {
        if (!StringUtils3.isEmpty(pic)) {
            CommonUtils2.loadGlideImage(context, pic, avatar, R.drawable.icon_user_head_portrait);
        }
    }

    /**
     * Opens the profile screen for the given uid, passed as the "uid" extra and started from this
     * adapter's context.
     */
    protected void openUserInfo(String uid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }
}
