/*
 * Shows group members in rows of up to four avatar slots, each list item being a GroupMember array
 * for one row. getView resets all four slots of a recycled row, then fills one slot per non-null
 * member with name, avatar and click handlers. The handler classes read editMode, mode,
 * longPressEnabled and listener straight from this adapter, so the setters change behavior on the
 * next tap without rebinding. editMode also takes effect on delete icons at the next getView.
 * Delete reports a flat index of row times four plus column.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.group.ImageUrlUtils;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.util.List;

public class GroupMemberAdapter3 extends ArrayAdapter<GroupMember[]> {

    /**
     * Callbacks raised by the slot handlers; onDeleteMember receives the member uid, its flat
     * index across rows and a type that MemberDeleteClickListener always passes as 1.
     */
    interface GroupMemberListener {
        public void onAddMember();

        public void onDeleteMember(String uid, int index, int type);
    }

    /**
     * Read by MemberLongClickListener; a long press requests an add only while this is false,
     * editMode is false and mode is 1.
     */
    boolean longPressEnabled;
    /**
     * Shared with the click handlers: in edit mode a slot tap asks to add a member and an avatar
     * tap no longer opens the profile.
     */
    boolean editMode;
    GroupMemberListener listener;
    int mode;
    private int memberIndex;
    private static int layoutRes = R.layout.item_group_user;

    static class GroupMemberViewHolder {
        RelativeLayout[] rlUsers;
        CircleImageView[] avatars;
        CircleImageView[] tags;
        TextView[] names;
        ImageView[] deletes;
    }

    private Context context;
    private LayoutInflater inflater;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private ImageSize loadSize;
    DisplayOptions displayOptions;


    /**
     * Avatar load size comes from integer resources, and the display options keep images in memory
     * only and decode with RGB_565, which uses two bytes per pixel instead of four.
     */
    public GroupMemberAdapter3(Context context, List<GroupMember[]> l) {
        super(context, layoutRes, l);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        int width_avatar = this.context.getResources().getInteger(R.integer.avatar_width);
        int hight_avatar = this.context.getResources().getInteger(R.integer.avatar_height);
        loadSize = new ImageSize(width_avatar, hight_avatar);
        BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        displayOptions = new DisplayOptions.DisplayOptionsBuilder()
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .decodingOptions(decodingOptions)
                .build();
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        GroupMemberViewHolder holder;
        // A new row looks up all twenty views, five for each of the four slots, and stores them in
        // one holder on the row's tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
            holder = new GroupMemberViewHolder();

            holder.rlUsers = new RelativeLayout[4];
            holder.avatars = new CircleImageView[4];
            holder.tags = new CircleImageView[4];
            holder.names = new TextView[4];
            holder.deletes = new ImageView[4];

            holder.rlUsers[0] = (RelativeLayout) convertView.findViewById(R.id.rlUser0);
            holder.avatars[0] = (CircleImageView) convertView.findViewById(R.id.ivAvatar0);
            holder.tags[0] = (CircleImageView) convertView.findViewById(R.id.ivTag0);
            holder.names[0] = (TextView) convertView.findViewById(R.id.tvUserName0);
            holder.deletes[0] = (ImageView) convertView.findViewById(R.id.ivDelete0);

            holder.rlUsers[1] = (RelativeLayout) convertView.findViewById(R.id.rlUser1);
            holder.avatars[1] = (CircleImageView) convertView.findViewById(R.id.ivAvatar1);
            holder.tags[1] = (CircleImageView) convertView.findViewById(R.id.ivTag1);
            holder.names[1] = (TextView) convertView.findViewById(R.id.tvUserName1);
            holder.deletes[1] = (ImageView) convertView.findViewById(R.id.ivDelete1);

            holder.rlUsers[2] = (RelativeLayout) convertView.findViewById(R.id.rlUser2);
            holder.avatars[2] = (CircleImageView) convertView.findViewById(R.id.ivAvatar2);
            holder.tags[2] = (CircleImageView) convertView.findViewById(R.id.ivTag2);
            holder.names[2] = (TextView) convertView.findViewById(R.id.tvUserName2);
            holder.deletes[2] = (ImageView) convertView.findViewById(R.id.ivDelete2);

            holder.rlUsers[3] = (RelativeLayout) convertView.findViewById(R.id.rlUser3);
            holder.avatars[3] = (CircleImageView) convertView.findViewById(R.id.ivAvatar3);
            holder.tags[3] = (CircleImageView) convertView.findViewById(R.id.ivTag3);
            holder.names[3] = (TextView) convertView.findViewById(R.id.tvUserName3);
            holder.deletes[3] = (ImageView) convertView.findViewById(R.id.ivDelete3);

            convertView.setTag(holder);
        } else {
            holder = (GroupMemberViewHolder) convertView.getTag();
        }

        // Every slot is reset first, because a recycled row may still show members, names or
        // listeners from another row, and a null or missing member must end up blank.
        for (int i = 0; i < 4; i++) {
            holder.rlUsers[i].setVisibility(View.VISIBLE);
            holder.avatars[i].setVisibility(View.INVISIBLE);
            holder.avatars[i].setImageResource(R.drawable.icon_user_head_portrait);
            holder.tags[i].setVisibility(View.GONE);
            holder.deletes[i].setVisibility(View.INVISIBLE);
            holder.names[i].setVisibility(View.INVISIBLE);
            holder.names[i].setText("");
            holder.rlUsers[i].setOnClickListener(null);
        }
        GroupMember[] members = getItem(position);
        // The loop indexes holder arrays of length four, so each row array may hold at most four
        // members; null entries are skipped and stay in their reset state.
        for (int i = 0; i < members.length; i++) {
            GroupMember member = members[i];
            if (member == null) {
                continue;
            }
            CircleImageView avatar = holder.avatars[i];
            String name = member.getName();
            // When the name is empty the nick is shown; both values come from the same member.
            if (StringUtils3.isEmpty(name)) {
                //name为空的时候去nick字段
                name = member.getNick();
            }
            holder.names[i].setText(name);
            // The large picture URL is loaded through Glide, with the default head portrait as
            // placeholder until it arrives.
            String iconUrl = ImageUrlUtils.getLargeUrl(context, member.getPic());
            CommonUtils2.loadGlideImage(context, iconUrl, avatar, R.drawable.icon_user_head_portrait);

            holder.tags[i].setVisibility(View.GONE);

            // In edit mode every slot gets a delete icon except the slot whose uid matches the
            // signed-in user, so users cannot remove themselves here.
            if (editMode) {
                holder.deletes[i].setVisibility(View.VISIBLE);
                String uid = SessionManager.getInstance(context).getCurrentUser().getId();
                if (uid.equals(member.getUid())) {
                    holder.deletes[i].setVisibility(View.GONE);
                }
            } else {
                holder.deletes[i].setVisibility(View.GONE);
            }
            holder.avatars[i].setVisibility(View.VISIBLE);
            holder.names[i].setVisibility(View.VISIBLE);

            //点击头像打开个人信息
            holder.avatars[i].setOnClickListener(new MemberClickListener2(this, member));

            // Listeners are created per bind so each handler captures the member, row position and
            // column of this binding.
            holder.avatars[i].setOnLongClickListener(new MemberLongClickListener(this));
            // Passes position as row and i as column; for row 2, column 1 the reported index is 2
            // * 4 + 1 = 9.
            holder.deletes[i].setOnClickListener(new MemberDeleteClickListener(this, member, position, i));
            // Set on the whole slot, so in edit mode a tap anywhere on a filled slot reaches
            // onAddMember through AddMemberClickListener2.
            holder.rlUsers[i].setOnClickListener(new AddMemberClickListener2(this));
        }
        return convertView;
    }


    /**
     * Loads through the shared image loader with loadSize and displayOptions, and the callback
     * saves the result to the small path.
     */
    private void loadAvatar(ImageView imageView, String pic, String small) {
        imageLoader.loadImage(pic, loadSize, displayOptions, new AvatarLoadCallback(this, pic, imageView, small), null);
    }


    /**
     * The int uid goes back into the intent as a string extra, so uid 42 is sent as "42".
     */
    protected void openUserInfo(int uid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", "" + uid);
        context.startActivity(intent);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setActionListener(GroupMemberListener listener) {
        this.listener = listener;
    }

    /**
     * Stored only; nothing in this adapter reads memberIndex.
     */
    public void setMemberIndex(int memberIndex) {
        this.memberIndex = memberIndex;
    }


    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLongPressEnabled(boolean longPressEnabled) {
        this.longPressEnabled = longPressEnabled;
    }
}
