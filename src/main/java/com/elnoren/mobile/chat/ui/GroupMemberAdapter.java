/*
 * Shows group members as a grid with four per list row. Each item is an array of GroupMember, and
 * getView binds each slot's avatar, name, badge and delete button, plus an add-friend label in
 * slot 0. A member with an empty uid becomes the add-member button. Avatars load from a local file
 * cache when one exists, otherwise from their URL through loadAvatar, whose callback writes that
 * cache. The per-slot click listeners read editable and listener when a tap happens, so
 * setListener takes effect at once, while a change to editable shows on the delete buttons only
 * after the rows are rebound.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.io.File;
import java.util.List;

public class GroupMemberAdapter extends ArrayAdapter<GroupMember[]> {
    /**
     * This layout is passed to the superclass and inflated for each new row; it must contain the
     * four-slot view ids that getView looks up.
     */
    private static int itemLayoutId = R.layout.item_group_user;
    private int itemWidth;
    private int itemHeight;

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    DisplayOptions displayOptions;
    private ImageSize imageSize;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Read by the slot click listeners when a tap happens. While it is null, taps on add, delete,
     * add-friend and blank area do nothing.
     */
    MemberActionListener listener;
    /**
     * Edit mode shows delete buttons, enables blank-area clicks and stops avatar taps from opening
     * profiles.
     */
    boolean editable;

    private ContactManager contactManager;

    public GroupMemberAdapter(Context context, List<GroupMember[]> users) {
        super(context, itemLayoutId, users);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The decode size comes from integer resources, so every avatar is requested at the same
        // size whatever the source image is.
        int width = context.getResources().getInteger(R.integer.avatar_width);
        int height = context.getResources().getInteger(R.integer.avatar_height);
        imageSize = new ImageSize(width, height);

        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha, so a 100x100
        // avatar takes 20,000 bytes rather than 40,000. The loader's disk cache is off because
        // this adapter keeps its own file per avatar under CachePaths.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        displayOptions = new DisplayOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(false)
                .decodingOptions(options).build();

        contactManager = ContactManager.getInstance(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout once and caches its views in a ViewHolder kept in the
        // view's tag; recycled rows reuse it. Only slot 0 has an add-friend view, so
        // addFriendViews[1] to [3] stay null and must not be touched.
        if (view == null) {
            view = inflater.inflate(itemLayoutId, null);
            holder = new ViewHolder();
            holder.userLayouts = new RelativeLayout[4];
            holder.avatars = new CircleImageView[4];
            holder.nameViews = new TextView[4];
            holder.deleteButtons = new ImageView[4];
            holder.tagViews = new ImageView[4];
            holder.addFriendViews = new TextView[4];
            holder.userLayouts[0] = (RelativeLayout) view.findViewById(R.id.rlUser0);
            holder.avatars[0] = (CircleImageView) view.findViewById(R.id.ivAvatar0);
            holder.nameViews[0] = (TextView) view.findViewById(R.id.tvUserName0);
            holder.deleteButtons[0] = (ImageView) view.findViewById(R.id.ivDelete0);
            holder.tagViews[0] = (ImageView) view.findViewById(R.id.ivTag0);
            holder.addFriendViews[0] = (TextView) view.findViewById(R.id.tv_add_friend0);
            holder.userLayouts[1] = (RelativeLayout) view.findViewById(R.id.rlUser1);
            holder.avatars[1] = (CircleImageView) view.findViewById(R.id.ivAvatar1);
            holder.nameViews[1] = (TextView) view.findViewById(R.id.tvUserName1);
            holder.deleteButtons[1] = (ImageView) view.findViewById(R.id.ivDelete1);
            holder.tagViews[1] = (ImageView) view.findViewById(R.id.ivTag1);
            holder.userLayouts[2] = (RelativeLayout) view.findViewById(R.id.rlUser2);
            holder.avatars[2] = (CircleImageView) view.findViewById(R.id.ivAvatar2);
            holder.nameViews[2] = (TextView) view.findViewById(R.id.tvUserName2);
            holder.deleteButtons[2] = (ImageView) view.findViewById(R.id.ivDelete2);
            holder.tagViews[2] = (ImageView) view.findViewById(R.id.ivTag2);
            holder.userLayouts[3] = (RelativeLayout) view.findViewById(R.id.rlUser3);
            holder.avatars[3] = (CircleImageView) view.findViewById(R.id.ivAvatar3);
            holder.nameViews[3] = (TextView) view.findViewById(R.id.tvUserName3);
            holder.deleteButtons[3] = (ImageView) view.findViewById(R.id.ivDelete3);
            holder.tagViews[3] = (ImageView) view.findViewById(R.id.ivTag3);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every slot is reset first, because a recycled row still holds the previous item's
        // images, names and listeners. Slots left without a member stay as invisible placeholders,
        // which keeps the grid aligned.
        for (int i = 0; i < 4; i++) {
            holder.userLayouts[i].setVisibility(View.VISIBLE);
            holder.avatars[i].setVisibility(View.INVISIBLE);
            holder.avatars[i].setImageResource(R.drawable.icon_user_head_portrait);
            holder.deleteButtons[i].setVisibility(View.INVISIBLE);
            holder.nameViews[i].setVisibility(View.INVISIBLE);
            holder.nameViews[i].setText("");
            holder.userLayouts[i].setOnClickListener(null);
            holder.tagViews[i].setVisibility(View.GONE);
        }
        holder.addFriendViews[0].setVisibility(View.GONE);
        holder.addFriendViews[0].setOnClickListener(null);


        GroupMember[] users = getItem(position);
        // The loop runs over the array's own length, which must not exceed four or the holder
        // arrays are indexed out of bounds. Null entries are skipped and keep their reset state.
        for (int i = 0; i < users.length; i++) {
            final GroupMember user = users[i];
            if (user == null) {
                continue;
            }
            // A manager value of 5 shows the ic_creater badge; for any other value the badge stays
            // hidden from the reset.
            if(user.getManager() ==5){
                holder.tagViews[i].setVisibility(View.VISIBLE);
                holder.tagViews[i].setImageResource(R.drawable.ic_creater);
            }
            CircleImageView avatar = holder.avatars[i];
            // An entry with an empty uid is the add-member placeholder. It gets the topic_img_add
            // image and the add-member click, and its name, delete button and other listeners stay
            // in their reset state.
            if (StringUtils3.isEmpty(user.getUid())) {
                avatar.setImageResource(R.drawable.topic_img_add);
                avatar.setVisibility(View.VISIBLE);
                avatar.setOnClickListener(new AddMemberClickListener(this));
                continue;
            }

            String userName = user.getName();
            // The nick is used when the name is empty.
            if (StringUtils3.isEmpty(userName)) {
                userName = user.getNick();
            }
            holder.nameViews[i].setText(userName);

            // The tag records which pic URL this avatar is bound to; both load callbacks compare
            // against it to drop results for a row that has been rebound. When the pic is empty,
            // nothing loads and the default head portrait stays.
            avatar.setTag(user.getPic());
            if (!StringUtils3.isEmpty(user.getPic())) {
                final String avatarFilePath = CachePaths.getImagePath(user.getPic());
                File avatarFile = new File(avatarFilePath);
                // If the cached file exists, it is loaded through a file URI, and
                // AvatarLoadCallback falls back to the URL if that load fails. Otherwise the
                // avatar is downloaded, which also saves it to this path.
                if (avatarFile.exists()) {
                    imageLoader.displayImage(Uri.fromFile(avatarFile).toString(), imageSize, displayOptions, new AvatarLoadCallback(this, user, avatar, avatarFilePath), null);
                } else {
                    loadAvatar(avatar, user.getPic(), avatarFilePath);
                }
            }
            if (editable) {
                holder.deleteButtons[i].setVisibility(View.VISIBLE);
                // The current user never gets a delete button on their own entry, even in edit
                // mode.
                if (SessionManager.getInstance(context).getCurrentUser().getId().equals(user.getUid())) {
                    holder.deleteButtons[i].setVisibility(View.GONE);
                }
            } else {
                holder.deleteButtons[i].setVisibility(View.GONE);
            }

            avatar.setVisibility(View.VISIBLE);
            holder.nameViews[i].setVisibility(View.VISIBLE);
            avatar.setOnClickListener(new AvatarClickListener(this, user));
            avatar.setOnLongClickListener(new AvatarLongClickListener(this));
            // New listeners are created on every bind so that each one captures this slot's
            // member, row position and column.
            holder.deleteButtons[i].setOnClickListener(new DeleteMemberClickListener(this, user, position, i));
            holder.userLayouts[i].setOnClickListener(new EmptyAreaClickListener(this));
            // Only slot 0 has an add-friend label. It is shown only when the member is not already
            // a friend, and tapping it reports that member's uid.
            if (i == 0) {
                holder.addFriendViews[i].setOnClickListener(new AddFriendClickListener(this, user));
                if (!contactManager.isFriend(user.getUid())) {
                    holder.addFriendViews[i].setVisibility(View.VISIBLE);
                } else {
                    holder.addFriendViews[i].setVisibility(View.GONE);
                }
            }

        }

        return view;
    }

    /**
     * Downloads the avatar from its URL. AvatarSaveCallback shows it if the view's tag still
     * matches and writes it to avatarFilePath. AvatarLoadCallback also calls this when the cached
     * file fails to load.
     */
    final void loadAvatar(ImageView avatar, String avatarUrl, String avatarFilePath) {
        imageLoader.displayImage(avatarUrl, imageSize, displayOptions, new AvatarSaveCallback(this, avatarUrl, avatar, avatarFilePath), null);
    }

    /**
     * The id is passed back as a string extra. Because AvatarClickListener round-trips it through
     * an int, a uid such as "007" arrives as "7".
     */
    protected void openUserInfo(int userId) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", "" + userId);
        this.context.startActivity(intent);
    }

    protected void onEmptySlotClick() {

    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for taps in the member grid. In onDeleteClick, position is row*4+column, and this
     * adapter always passes type 1.
     */
    interface MemberActionListener {

        void onAddClick();

        void onDeleteClick(String uid, int position, int type);

        void onMemberClick(String uid);

        void onBlankClick();

    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * Per-row cache of slot views; each array is indexed by slot, 0 to 3.
     */
    static class ViewHolder {
        RelativeLayout[] userLayouts;
        CircleImageView[] avatars;
        TextView[] nameViews;
        ImageView[] deleteButtons;
        ImageView[] tagViews;
        TextView[] addFriendViews;
    }
}
