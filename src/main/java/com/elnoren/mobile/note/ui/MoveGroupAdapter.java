/*
 * Merges folders and groups into one list of SortableGroupFolder rows, sorted with
 * Collections.sort by the rows' natural ordering. Every row is bound into the same item layout,
 * and binding turns the folder or group sub-layouts on and off. moveItem shifts a row by a series
 * of adjacent swaps. Each swap is reported to the move listener first and then exchanges only the
 * contents of two row objects. Sort values are never touched, so each position keeps its original
 * sort number while its content changes.
 */
package com.elnoren.mobile.note.ui;

import android.content.Context;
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
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.group.widget.GroupFolder;
import com.elnoren.mobile.group.widget.GroupHead;
import com.elnoren.mobile.group.widget.TargetPopupView;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for a single list that mixes folders and groups, ordered by each entry's sort value.
 * Each row is a SortableGroupFolder that holds either a folder or a group, never both.
 */
public class MoveGroupAdapter  extends BaseAdapter {
    private Context context;
    private List<GroupFolder> folders;
    private List<Group> groups;
    private List<Group> recommendGroups;
    private boolean recommend;
    private OnItemMoveListener moveListener;
    /**
     * Built once, in the constructor; changes to the passed lists made afterwards do not reach it.
     */
    private ArrayList<SortableGroupFolder> items = new ArrayList<>();

    public final int folderViewType = 0;
    public final int groupViewType = 1;

    public MoveGroupAdapter(List<GroupFolder> folders, List<Group> groups, List<Group> recommendGroups, Context context) {
        this.folders = folders;
        this.groups = groups;
        this.recommendGroups = recommendGroups;
        this.context = context;
        this.recommend = false;
        refreshItems();
    }

    /**
     * Adds all folders, then all groups, each wrapped with exactly one of group or folder
     * non-null, and then sorts the combined list.
     */
    private void refreshItems() {
        items.clear();
        for (GroupFolder folder : folders) {
            items.add(new SortableGroupFolder(folder.getSort(), null, folder));
        }
        for (Group group : groups) {
            items.add(new SortableGroupFolder(group.getSort(), group, null));
        }
        Collections.sort(items);
    }

    /**
     * Folder and recommend lists are empty, so every row is a group. recommend is set after
     * this(...) has already built the items.
     */
    public MoveGroupAdapter(ArrayList<Group> groups, Context context) {
        this(new ArrayList<>(),groups,new ArrayList<>(),context);
        this.recommend=true;
    }

    private int maxSort() {
        int max = 0;
        for (GroupFolder folder : folders) {
            max = folder.getSort() > max ? folder.getSort() : max;
        }
        for (Group group : groups) {
            max = group.getSort() > max ? group.getSort() : max;
        }
        return max;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the wrapped Group or GroupFolder rather than the wrapper, so callers must check
        // the type.
        return items.get(position).getGroup() == null? items.get(position).getFolder() : items.get(position).getGroup();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position < folders.size() ? folderViewType : groupViewType;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        SortableGroupFolder item = items.get(position);
        // The row kind comes from the wrapper's content, not from the position, so it follows rows
        // after they are sorted or moved.
        boolean isFolderView = item.getGroup() == null;
        GroupViewHolder holder;
        // Both kinds share one layout and cache their holder in the view tag. Each bind method
        // resets every sub-layout's visibility, so a recycled row does not keep the other kind's
        // state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_in_note, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        getItemViewType(position);
        // The time text and the add button are hidden for both kinds.
        holder.timeText.setVisibility(View.GONE);
        holder.addButton.setVisibility(View.GONE);
        if (isFolderView) {
            bindFolder(position, convertView, holder);
        } else {
            bindGroup(position, convertView, holder);
        }
        return convertView;
    }

    private void bindFolder(int position, View convertView, GroupViewHolder holder) {
        holder.myGroupLayout.setVisibility(View.GONE);
        holder.recommendLayout.setVisibility(View.GONE);
        holder.categoryText.setVisibility(View.GONE);
        holder.folderLayout.setVisibility(View.VISIBLE);
        holder.folderNameText.setText(items.get(position).getFolder().getName());
        holder.countButton.setVisibility(View.GONE);
        holder.targetHelper.setVisibility(View.GONE);
    }

    private void bindGroup(int position, View convertView, final GroupViewHolder holder) {
        Group group = items.get(position).getGroup();
        holder.folderLayout.setVisibility(View.GONE);
        holder.categoryText.setVisibility(View.GONE);
        holder.recommendLayout.setVisibility(View.GONE);
        holder.categoryText.setText("");
        holder.myGroupLayout.setVisibility(View.VISIBLE);
        if (group != null) {
            // Shows the member count; mem_count 5 gives "共享给5人".
            holder.contentText.setText("共享给"+group.getMem_count()+"人");
            holder.nameText.setText(group.getName());
            // Sets a fallback drawable first, then loads the logo thumbnail if a logo exists, or
            // otherwise the photo list.
            holder.avatar.setImageResource(R.drawable.ic_folder_share_to);

            if(group.getLogo_img() == null){
                holder.avatar.setImage(group.getPhotoList());
            }else{
                holder.avatar.setImage(group.getLogo_img().getLitimg());
            }
        }
    }



    /**
     * Moves content by adjacent swaps. From 3 to 1 the swaps are (3,2) then (2,1): row 3's content
     * ends at 1, and rows 1 and 2 shift down by one. From 1 to 3 the swaps are (1,2) then (2,3).
     * When the positions differ, the move listener must already be set. Equal positions make no
     * swaps but still refresh the list.
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition > toPosition) {
            for (int i = fromPosition; i > toPosition; i--) {
                swapItems(i, i - 1);
            }
        }
        if (toPosition > fromPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                swapItems(i, i + 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Tells the listener about the pair before exchanging. Each of the four group/folder
     * combinations leaves both rows with exactly one non-null field; a mixed pair moves each
     * object across and nulls the field it left.
     */
    private void swapItems(int fromPosition, int toPosition) {
        moveListener.onItemMove(fromPosition, toPosition);

        SortableGroupFolder fromItem = items.get(fromPosition);
        SortableGroupFolder toItem = items.get(toPosition);
        if (fromItem.getFolder() == null) {
            if (toItem.getFolder() == null) {
                Group tempGroup = fromItem.getGroup();
                fromItem.setGroup(toItem.getGroup());
                toItem.setGroup(tempGroup);
            } else {
                toItem.setGroup(fromItem.getGroup());
                fromItem.setFolder(toItem.getFolder());
                fromItem.setGroup(null);
                toItem.setFolder(null);
            }
        } else {
            if (toItem.getFolder() == null) {
                fromItem.setGroup(toItem.getGroup());
                toItem.setFolder(fromItem.getFolder());
                fromItem.setFolder(null);
                toItem.setGroup(null);
            } else {
                GroupFolder tempFolder = fromItem.getFolder();
                fromItem.setFolder(toItem.getFolder());
                toItem.setFolder(tempFolder);
            }
        }
    }

    /**
     * Returns the live list, so the caller sees the order left by moveItem.
     */
    public ArrayList<SortableGroupFolder> getItems() {
        return items;
    }

    /**
     * Looks up every sub-view of the item layout once per inflated view, for reuse by getView
     * through the view tag.
     */
    public static class GroupViewHolder{
        public FrameLayout frameLayout;
        LinearLayout itemContainer;

        /**
         * 我的圈子
         */
        RelativeLayout myGroupLayout;
        /**
         * 推荐圈子
         */
        RelativeLayout recommendLayout;

        /**
         * 文件夹
         */
        RelativeLayout folderLayout;

        TextView categoryText;

        public GroupAvatar avatar;

        public TextView nameText;

        public TextView contentText;

        public TextView folderNameText;

        public Button countButton;
        /**时间*/
        public TextView timeText;
        /**文件夹logo*/
        public ImageView folderLogo;

        public TargetPopupView targetHelper;

        public TextView deleteText;

        public TextView moveText;

        public TextView stickText;

        public TextView tagText;
        GroupHead recommendAvatar;
        TextView groupNameText;
        TextView overviewText;
        Button joinButton;
        /**
         * 我的圈子添加按钮
         */
        ImageView addButton;
        public GroupViewHolder(View view) {
            itemContainer = (LinearLayout) view.findViewById(R.id.itemContainer);
            myGroupLayout = (RelativeLayout)view.findViewById(R.id.rlMyGroup);
            recommendLayout = (RelativeLayout)view.findViewById(R.id.rlRecommend);
            folderLayout = (RelativeLayout)view.findViewById(R.id.rlFolder);
            categoryText = (TextView)view.findViewById(R.id.tvCategory);
            avatar = (GroupAvatar)view.findViewById(R.id.iv_icon);
            nameText = (TextView)view.findViewById(R.id.tvName);
            contentText = (TextView)view.findViewById(R.id.tvContent);
            folderNameText = (TextView)view.findViewById(R.id.tvFolderName);
            countButton = (Button)view.findViewById(R.id.btnCount);
            timeText = (TextView)view.findViewById(R.id.tvTime);
            folderLogo = (ImageView)view.findViewById(R.id.ivFolderLogo);

            // Created in code and anchored to the folder logo, not found in the layout; bindFolder
            // hides it.
            targetHelper = new TargetPopupView(view.getContext());
            targetHelper.setTargetView(folderLogo);

            deleteText = (TextView)view.findViewById(R.id.tvDelete);
            moveText = (TextView)view.findViewById(R.id.tvMove);
            stickText = (TextView)view.findViewById(R.id.tvStick);
            tagText = (TextView)view.findViewById(R.id.tvTag);

            recommendAvatar = (GroupHead)view.findViewById(R.id.viewRecommendAvatar);
            groupNameText = (TextView)view.findViewById(R.id.tvGroupName);
            overviewText = (TextView)view.findViewById(R.id.tvOverview);
            joinButton = (Button)view.findViewById(R.id.btnJoinGroup);

            addButton = (ImageView)view.findViewById(R.id.ibtnAdd);
            // Hidden once, when the view is inflated. Neither bind method touches these markers,
            // so they stay hidden when the view is reused.
            view.findViewById(R.id.red_circle).setVisibility(View.GONE);
            view.findViewById(R.id.red_circle_head).setVisibility(View.GONE);
        }
    }

    public void setMoveListener(OnItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Called once for each adjacent swap, so a move across n positions produces n calls.
     */
    public interface OnItemMoveListener {
        public void onItemMove(int fromPosition, int toPosition);
    }

    public interface OnGroupSelectListener {
        public void onGroupSelected(Group group);
    }

}
