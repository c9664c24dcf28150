/*
 * List adapter that renders three kinds of group rows from one layout, chosen by each Group's
 * source value. Source -1 is a category heading, 1 is a recommended group with a join button, and
 * any other value is one of the user's groups with swipe actions, a join or time area and an
 * optional folder label. Clicks are routed through small listener objects to
 * GroupItemActionCallback, GroupSelectListener or FolderProvider, which callers set before
 * binding. A non-null select listener switches own-group rows into selection mode. Holder views
 * are looked up once per inflated row and reused, so each branch resets the visibility, text and
 * listeners another branch may have changed.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.widget.GroupFolder;
import com.elnoren.mobile.group.widget.GroupHead;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.gartetor.widget.ViewSwipeListItem;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GroupListAdapter2 extends BaseAdapter {

    private Context context;
    private List<Group> groups;
    /**
     * Applies only to own-group rows; category and recommended rows are never slideable.
     */
    private boolean slideable = true;
    /**
     * When null, the count label is left as the recycled row had it. When set, each own-group row
     * shows either its folder name or the topic count.
     */
    public FolderProvider folderProvider;

    /**
     * Receives top, stick and join actions from row listeners; if null, those taps do nothing.
     */
    GroupItemActionCallback actionCallback;
    /**
     * Non-null means selection mode: join buttons select the group, and the swipe-action buttons
     * are not configured.
     */
    GroupSelectListener selectListener;

    public GroupListAdapter2(List<Group> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        GroupViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.group_item, null);
            holder = new GroupViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (GroupViewHolder) v.getTag();
        }
        Group g = groups.get(position);
        // A category heading shows only the category text and cannot be swiped; isEnabled also
        // makes it unclickable.
        if (g.getSource() == -1) {
            ((ViewSwipeListItem) v).setSlideable(false);
            holder.myGroupLayout.setVisibility(View.GONE);
            holder.recommendLayout.setVisibility(View.GONE);
            holder.categoryText.setVisibility(View.VISIBLE);
            holder.categoryText.setText(g.getName());

        } else if (g.getSource() == 1) {
            ((ViewSwipeListItem) v).setSlideable(false);
            // The category text is cleared as well as hidden, so a recycled heading row leaves
            // nothing behind.
            holder.myGroupLayout.setVisibility(View.GONE);
            holder.categoryText.setVisibility(View.GONE);
            holder.categoryText.setText("");
            holder.recommendLayout.setVisibility(View.VISIBLE);
            // A group without a logo image gets its avatar from its photo list instead of a URL.
            if (g.getLogo_img() == null) {
                holder.recommendAvatar.setPhotoList(g.getPhotoList());
            } else {
                holder.recommendAvatar.setUrl(g.getLogo_img().getLitimg());
            }

            holder.groupNameText.setText(g.getName());
            holder.overviewText.setText(g.getCreateRealName() + ", " + g.getMem_count() + "人 " + g.getTopic_Count() + "话题");
            // Both colours are reset on every bind because the pending-check branch below turns
            // the join text grey.
            holder.joinButton.setTextColor(Color.parseColor("#FF333333"));
            holder.joinGroupButton.setTextColor(Color.parseColor("#FF0099FF"));
            // A joined group gets the joined icon and a null listener, so a recycled row drops any
            // earlier join listener.
            if (g.getJoinState() == 1) {
                holder.joinGroupButton.setText("");
                holder.joinGroupButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_state_joined, 0, 0, 0);
                holder.joinGroupButton.setOnClickListener(null);
            } else {
                //小组是否需要验证
                holder.joinGroupButton.setText("");
                // A group that needs checking (isCheck 1) whose check is still 0 shows the pending
                // text with no icon; the join listener is attached either way.
                if (g.getIsCheck() == 1 && g.getCheck() == 0) {
                    holder.joinGroupButton.setText("等待验证");
                    holder.joinGroupButton.setTextColor(Color.parseColor("#FF666666"));
                    holder.joinGroupButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    holder.joinGroupButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_state_unjoin, 0, 0, 0);
                }
                holder.joinGroupButton.setOnClickListener(new JoinClickListener2(this, position, g));
            }
        } else {
            ((ViewSwipeListItem) v).setSlideable(slideable);
            // Own-group rows follow the adapter's slideable flag set by setSlideable.
            holder.categoryText.setVisibility(View.GONE);
            holder.recommendLayout.setVisibility(View.GONE);
            holder.categoryText.setText("");
            holder.myGroupLayout.setVisibility(View.VISIBLE);
            // bindExtraInfo has an empty body in this class, so it adds nothing to the row here.
            if (g != null) {
                bindActionButtons(holder, g);
                bindJoinButton(holder, g);
                bindSharedInfo(holder, g);
                holder.nameText.setText(g.getName());
                bindExtraInfo(holder, g);
                //group head
                if (g.getLogo_img() == null) {
                    holder.groupHead.setPhotoList(g.getPhotoList());
                } else {
                    holder.groupHead.setUrl(g.getLogo_img().getLitimg());
                }
            }
            if (folderProvider != null) {
                GroupFolder folder = folderProvider.getFolder(g);
                holder.countText.setVisibility(View.VISIBLE);
                // A non-null folder shows its name in blue; otherwise the label falls back to the
                // topic count in grey.
                if (folder != null) {
                    holder.countText.setText(folder.getName());
                    holder.countText.setTextColor(Color.parseColor("#FF0099FF"));
                    // The plain count branch clears the click listener so a reused row drops a
                    // folder click from before.
                    holder.countText.setOnClickListener(new FolderClickListener(this, folder));
                } else {
                    holder.countText.setText("" + g.getTopic_Count());
                    holder.countText.setTextColor(Color.parseColor("#999999"));
                    holder.countText.setOnClickListener(null);
                }
            }
            // These listeners capture this row's position and group, so they are replaced on every
            // bind and a recycled view never acts on the item it showed before.
            if (holder.deleteText != null) {
                holder.deleteText.setOnClickListener(new ItemTopClickListener(this, position, g));
            }
            holder.stickText.setOnClickListener(new ItemStickClickListener(this, position, g));
        }
        return v;
    }

    /**
     * Does nothing in selection mode. Otherwise it sets the quit/dismiss and stick/unstick texts
     * and widens the item container past its right edge with a negative right margin equal to the
     * total button width. For example, at 2 px per dp and per sp, a quittable group that is not
     * stuck gives (64+72)+(64+72) = 272, so rightMargin becomes -272. A stuck group without quit
     * rights gives 128+48 = 176.
     */
    private void bindActionButtons(GroupViewHolder holder, Group g) {
        if (selectListener == null) {
            int rightMargin = 0;
            int btnContainerWidth = 0;
            // The delete text reads dismiss when getDismiss() is 1 and quit otherwise. It is
            // hidden, adding no width, unless getQuit() is 1.
            if (g.getGroupAuth() != null && g.getGroupAuth().getQuit() == 1) {
                if (g.getGroupAuth() != null && g.getGroupAuth().getDismiss() == 1) {
                    holder.deleteText.setText("解散");
                } else {
                    holder.deleteText.setText("退出");
                }
                rightMargin = DisplayUtils.dp2px(context, 36);
                btnContainerWidth += DisplayUtils.sp2px(context, 32) + rightMargin;
                holder.deleteText.setVisibility(View.VISIBLE);
            } else {
                holder.deleteText.setVisibility(View.GONE);
            }
            holder.stickText.setVisibility(View.VISIBLE);
            // The longer unstick label gets narrower padding and margin, but a 64 sp width
            // allowance instead of 32.
            if (g.getTop() == 0) {
                // not sticked
                holder.stickText.setText("置顶");
                holder.stickText.setPadding(DisplayUtils.dp2px(context, 18), 0
                        , DisplayUtils.dp2px(context, 18), 0);
                rightMargin = DisplayUtils.dp2px(context, 36);
                btnContainerWidth += DisplayUtils.sp2px(context, 32) + rightMargin;
            } else {
                // sticked
                holder.stickText.setText("取消置顶");
                holder.stickText.setPadding(DisplayUtils.dp2px(context, 12), 0
                        , DisplayUtils.dp2px(context, 12), 0);
                rightMargin = DisplayUtils.dp2px(context, 24);
                btnContainerWidth += DisplayUtils.sp2px(context, 64) + rightMargin;
            }
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
            layoutParams.rightMargin = -1 * btnContainerWidth;
            holder.itemContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * In selection mode the join button replaces the time text. Joined groups (status_join 1) show
     * a disabled joined button, groups whose auth gives getJoin() other than 1 hide it, and the
     * rest get an enabled join state. Outside selection mode the button is hidden, and the time
     * shows only for a positive last update time.
     */
    public void bindJoinButton(GroupViewHolder holder, Group g) {
        if (selectListener != null) {
            holder.joinButton.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.GONE);
            if (g.getStatus_join() == 1) {
                setJoinState(g, holder, true);
            } else if (g.getStatus_join() != 1 && g.getGroupAuth() != null && g.getGroupAuth().getJoin() != 1) {
                holder.joinButton.setVisibility(View.GONE);
            } else {
                setJoinState(g, holder, false);
                // setJoinState always makes the button visible, so this negative-status hide must
                // run after it.
                if(g.getStatus_join() < 0) {
                  holder.joinButton.setVisibility(View.GONE);
                }
            }
            holder.joinButton.setOnClickListener(new GroupItemClickListener3(this, g));
        } else {
            holder.joinButton.setVisibility(View.GONE);
            if (g.getLastUpdateTime() <= 0) {
                holder.timeText.setVisibility(View.GONE);
            } else {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(formatTimeAgo(g.getLastUpdateTime()));
            }
        }
    }

    /**
     * Draws the joined icon, or for an unjoined group the pending-check text or the unjoin icon.
     * It then disables the button only when joined and makes it visible in every case.
     */
    private void setJoinState(Group g, GroupViewHolder holder, boolean joined) {
        if (joined) {
            holder.joinButton.setText("");
            holder.joinButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_state_joined, 0, 0, 0);
        } else {
            //小组是否需要验证
            holder.joinButton.setText("");
            if (g.getIsCheck() == 1 && g.getCheck() == 0) {
                holder.joinButton.setText("等待验证");
                holder.joinButton.setTextColor(Color.parseColor("#FF666666"));
                holder.joinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                holder.joinButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_state_unjoin, 0, 0, 0);
            }
        }
        holder.joinButton.setEnabled(!joined);
        holder.joinButton.setVisibility(View.VISIBLE);
    }

    public void bindExtraInfo(GroupViewHolder holder, Group group) {
    }

    /**
     * Shows the member count in the content text. Selection mode picks bindSharedCount; otherwise
     * bindSharedCountDefault is used.
     */
    public void bindSharedInfo(GroupViewHolder holder, Group group) {
        holder.contentText.setVisibility(View.VISIBLE);
        if (selectListener == null) {
            bindSharedCountDefault(holder, group);
        } else {
            bindSharedCount(holder, group);
        }

    }

    private void bindSharedCount(GroupViewHolder holder, Group group) {
        holder.contentText.setText("共享给" + group.getMem_count() + "人");
    }

    private void bindSharedCountDefault(GroupViewHolder holder, Group group) {
        holder.contentText.setText("共享给" + group.getMem_count() + "人");
    }

    /**
     * Abbreviates with integer division: 999 stays 999, 2500 gives 2k, 123456 gives 12w, and
     * 25000000 gives 2kw.
     */
    private String formatCount(int count) {
        String text = "";
        if (count < 1000) {
            text = "" + count;
        } else if (count < 10000) {
            text = count / 1000 + "k";
        } else if (count < 10_000_000) {
            text = count / 10000 + "w";
        } else {
            text = count / 10_000_000 + "kw";
        }
        return text;
    }

    /**
     * URL-decodes as UTF-8. Appending an empty string turns a null argument into the text null,
     * and on a decoding error the input is returned unchanged, because content is only reassigned
     * on success.
     */
    private String decodeString(String content) {
        try {
            content = URLDecoder.decode(content + "", "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Updates one visible row's join button without rebinding it: updateType -1 shows it as not
     * joined, 0 as joined, and any other value hides it. Views whose tag is not a GroupViewHolder
     * are ignored.
     */
    public void updateItemState(Group group, View convertView, int updateType) {
        if (convertView.getTag() instanceof GroupViewHolder) {
            GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
            if (updateType == -1) {
                setJoinState(group, holder, false);
            } else if (updateType == 0) {
                setJoinState(group, holder, true);
            } else {
                holder.joinButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Category headings (source -1) are disabled so the list does not treat them as selectable
     * items.
     */
    @Override
    public boolean isEnabled(int position) {
        Group group = (Group) getItem(position);
        if (group.getSource() == -1) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    /**
     * Builds a label from the gap to now. Under a minute, including any future time with its
     * negative gap, gives the just-now text. Under an hour gives whole minutes (150 s gives 2),
     * under a day whole hours (5400000 ms gives 1), and under two days the yesterday text.
     * Anything older gives MM-dd in the current year or yyyy-MM-dd otherwise.
     */
    private String formatTimeAgo(long time) {
        String text = "";
        long diff = System.currentTimeMillis() - time;
        if (diff < minuteMillis()) {
            text = "刚刚";
        } else if (diff < hourMillis()) {
            text = diff / minuteMillis() + "分钟前";
        } else if (diff < dayMillis()) {
            text = diff / hourMillis() + "小时前";
        } else if (diff < twoDaysMillis()) {
            text = "昨天";
        } else {
            // The current year is read before setTimeInMillis moves the calendar to the update
            // time; reversing the order would compare the update year with itself.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(time);
            if (year == calendar.get(Calendar.YEAR)) {
                text = new SimpleDateFormat("MM-dd").format(new Date(time)).toString();
            } else {
                text = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)).toString();
            }
        }
        return text;
    }

    /**
     * The spans chain together: 60000 ms per minute, 3600000 per hour, 86400000 per day and
     * 172800000 for two days.
     */
    private long minuteMillis() {
        return 60 * 1000;
    }

    private long hourMillis() {
        return 60 * minuteMillis();
    }

    private long dayMillis() {
        return 24 * hourMillis();
    }

    private long twoDaysMillis() {
        return 2 * dayMillis();
    }

    /**
     * Holds every view of the shared row layout, covering both the recommendation and own-group
     * parts. The ids are resolved from several packages' R classes.
     */
    public static class GroupViewHolder {
        LinearLayout itemContainer;
        RelativeLayout myGroupLayout;
        RelativeLayout recommendLayout;
        TextView categoryText;

        GroupHead recommendAvatar;
        TextView groupNameText;
        TextView overviewText;
        Button joinGroupButton;
        TextView countText;

        public GroupHead groupHead;
        public TextView nameText;
        public TextView contentText;
        public Button joinButton;
        public TextView timeText;
        public TextView deleteText;
        public TextView stickText;
        public TextView tagText;
        public FrameLayout frameLayout;

        public GroupViewHolder(View v) {
            itemContainer = (LinearLayout) v.findViewById(com.gartetor.bookstore.R.id.itemContainer);

            myGroupLayout = (RelativeLayout) v.findViewById(R.id.rlMyGroup);
            recommendLayout = (RelativeLayout) v.findViewById(R.id.rlRecommend);
            categoryText = (TextView) v.findViewById(R.id.tvCategory);

            groupHead = (GroupHead) v.findViewById(com.elnoren.email.R.id.imageView);
            nameText = (TextView) v.findViewById(R.id.tvName);
            contentText = (TextView) v.findViewById(com.gartetor.core.R.id.tvContent);
            joinButton = (Button) v.findViewById(R.id.btnJoin);
            timeText = (TextView) v.findViewById(R.id.tvTime);
            deleteText = (TextView) v.findViewById(com.gartetor.bookstore.R.id.tvDelete);
            stickText = (TextView) v.findViewById(R.id.tvStick);
            tagText = (TextView) v.findViewById(R.id.tvTag);

            recommendAvatar = (GroupHead) v.findViewById(R.id.viewRecommendAvatar);
            groupNameText = (TextView) v.findViewById(R.id.tvGroupName);
            overviewText = (TextView) v.findViewById(R.id.tvOverview);
            joinGroupButton = (Button) v.findViewById(R.id.btnJoinGroup);
            countText = (TextView) v.findViewById(com.gartetor.core.R.id.tvCount);
        }
    }

    /**
     * Set through setSelectListener; once set, own-group rows switch into selection mode.
     */
    public interface GroupSelectListener {
        void onSelect(Group group);
    }

    /**
     * onTop is fired by the delete text and onStick by the stick text of own-group rows; onJoin is
     * fired by the join button of recommended rows.
     */
    public interface GroupItemActionCallback {
        void onTop(int position, Group group);

        void onStick(int position, Group group);

        void onJoin(int position, Group group);
    }

    /**
     * Takes effect at the next getView; rows already bound keep their current state until they are
     * rebound.
     */
    public void setSelectListener(GroupSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setActionCallback(GroupItemActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    //主页面小组是否可以左滑操作
    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }


    /**
     * getFolder is queried on each own-group bind; a null result shows the topic count instead.
     */
    public interface FolderProvider {
        GroupFolder getFolder(Group group);

        void onFolderClick(GroupFolder group);
    }

    public void setFolderProvider(FolderProvider folderProvider) {
        this.folderProvider = folderProvider;
    }
}
