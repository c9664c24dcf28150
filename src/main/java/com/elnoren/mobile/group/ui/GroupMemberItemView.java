/*
 * Shows up to four group members side by side in one row, each slot with a circular avatar, a role
 * badge and a name. setMembers fills the slots from an array. A null entry becomes an add slot
 * whose tap goes to the OnViewClickListener; a member slot opens that user's info screen on tap.
 * Avatars come from the local cache file when one exists, through AvatarLoadListener2, and
 * otherwise from the network through loadAvatar and AvatarDownloadListener, which also saves the
 * bitmap to the cache path. Each avatar view's tag holds the URL it expects, so loads that finish
 * after the slot was rebound are dropped.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.group.ImageUrlUtils;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.io.File;

/**
 * 小组成员列表中的项目view（一个view中包括多个小组成员信息）
 * 
 */
public class GroupMemberItemView extends RelativeLayout {
    private Context          context;
    private View             rootView;
    /**
     * These arrays and userLayouts run in parallel, indexed by slot 0 to 3, and are filled in
     * bindViews.
     */
    private CircleImageView[] avatarViews     = null;
    private CircleImageView[] tagViews        = null;
    private TextView[]       nameViews       = null;
    private RelativeLayout[] userLayouts;
    private ImageLoader2     imageLoader     = ImageLoader2.getInstance();
    /**
     * Decode size for avatars, read from integer resources in initView.
     */
    private ImageSize        imageSize;
    private DisplayOptions   imageOptions;
    /**
     * Package-visible so MemberClickListener can report taps on empty slots; it may stay null, and
     * then such taps do nothing.
     */
    OnViewClickListener viewClickListener;
    public interface OnViewClickListener{
        void onEmptySlotClick();
    }

    public GroupMemberItemView(Context context) {
        super(context);
        initView(context);
    }

    public GroupMemberItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupMemberItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化view
     * 
     * @param context
     */
    private void initView(Context context) {
        this.context = context;
        // The layout is inflated without a parent and then added with explicit match-parent width
        // and wrap-content height, because inflating with a null root drops the layout root's own
        // params.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.item_group_user, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
        bindViews(rootView);

        int width = this.context.getResources().getInteger(R.integer.avatar_width);
        int height = this.context.getResources().getInteger(R.integer.avatar_height);
        imageSize = new ImageSize(width, height);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 halves memory per pixel compared with ARGB_8888 and drops alpha. Disc caching is
        // left off; downloaded avatars are written to the CachePaths file by
        // AvatarDownloadListener instead.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        imageOptions = new DisplayOptions.DisplayOptionsBuilder().cacheInMemory(true).cacheOnDisc(false).decodingOptions(options).build();
    }

    private void bindViews(View rootView) {
        avatarViews = new CircleImageView[4];
        tagViews = new CircleImageView[4];
        nameViews = new TextView[4];
        userLayouts = new RelativeLayout[4];

        userLayouts[0] = (RelativeLayout) rootView.findViewById(R.id.rlUser0);
        avatarViews[0] = (CircleImageView) rootView.findViewById(R.id.ivAvatar0);
        tagViews[0] = (CircleImageView) rootView.findViewById(R.id.ivTag0);
        nameViews[0] = (TextView) rootView.findViewById(R.id.tvUserName0);

        userLayouts[1] = (RelativeLayout) rootView.findViewById(R.id.rlUser1);
        avatarViews[1] = (CircleImageView) rootView.findViewById(R.id.ivAvatar1);
        tagViews[1] = (CircleImageView) rootView.findViewById(R.id.ivTag1);
        nameViews[1] = (TextView) rootView.findViewById(R.id.tvUserName1);

        userLayouts[2] = (RelativeLayout) rootView.findViewById(R.id.rlUser2);
        avatarViews[2] = (CircleImageView) rootView.findViewById(R.id.ivAvatar2);
        tagViews[2] = (CircleImageView) rootView.findViewById(R.id.ivTag2);
        nameViews[2] = (TextView) rootView.findViewById(R.id.tvUserName2);

        userLayouts[3] = (RelativeLayout) rootView.findViewById(R.id.rlUser3);
        avatarViews[3] = (CircleImageView) rootView.findViewById(R.id.ivAvatar3);
        tagViews[3] = (CircleImageView) rootView.findViewById(R.id.ivTag3);
        nameViews[3] = (TextView) rootView.findViewById(R.id.tvUserName3);
    }

    private void hideAllMembers() {
        // INVISIBLE rather than GONE, so unused slots still take up their space in the layout.
        for (int i = 0; i < userLayouts.length; i++) {
            RelativeLayout view = userLayouts[i];
            view.setVisibility(INVISIBLE);
        }
    }

    public void setMembers(GroupMember[] members) {
        // A null array leaves the row as it was. The array must hold at most four entries, one per
        // slot.
        if (members != null) {
            hideAllMembers();
            for (int i = 0; i < members.length; i++) {
                GroupMember member = members[i];
                RelativeLayout userView = userLayouts[i];
                userView.setVisibility(VISIBLE);
                // A null entry is the add slot: the name and badge are hidden and the plus image
                // is shown.
                if (member == null) {
                    nameViews[i].setVisibility(GONE);
                    tagViews[i].setVisibility(GONE);
                    avatarViews[i].setImageResource(R.drawable.topic_img_add);// 设置加号
                } else {
                    CircleImageView avatarView = avatarViews[i];
                    // The nick is used when the name is empty.
                    nameViews[i].setText(StringUtils3.isEmpty(member.getName()) ? member.getNick() : member.getName());
                    String url = ImageUrlUtils.getLargeUrl(context, member.getPic());
                    // The load listeners compare this tag with their URL before setting a bitmap,
                    // so a slow load cannot overwrite a slot rebound to someone else.
                    avatarView.setTag(url);
                    if (!StringUtils3.isEmpty(url)) {
                        String localPath = CachePaths.getImagePath(url);
                        File file = new File(localPath);
                        // An existing cache file is loaded from its file URI; without one the
                        // avatar is fetched from the network and then saved.
                        if (file.exists()) {
                            String uri = Uri.fromFile(file).toString();
                            imageLoader.loadImage(uri, imageSize, imageOptions, new AvatarLoadListener2(this, url,
                                    avatarView, localPath), null);
                        } else {
                            loadAvatar(avatarView, url, localPath);
                        }
                    } else {
                        // With no URL the avatar is cleared rather than left showing a previous
                        // member's image.
                        avatarView.setImageDrawable(null);
                    }

                    if (member.getManager() == 5) {// 设置标识
                        tagViews[i].setImageResource(R.drawable.ic_creater);
                        tagViews[i].setVisibility(VISIBLE);
                    } else if (member.getManager() == 1) {
                        tagViews[i].setImageResource(R.drawable.ic_manager);
                        tagViews[i].setVisibility(VISIBLE);
                    } else {
                        tagViews[i].setVisibility(GONE);
                    }
                    avatarViews[i].setVisibility(VISIBLE);
                    nameViews[i].setVisibility(VISIBLE);
                }
                // The listener is set for null entries too, which is how a tap on the add slot
                // reaches onEmptySlotClick.
                avatarViews[i].setOnClickListener(new MemberClickListener(this, member));
            }
        }
    }

    // 访问用户的信息
    protected void openUserInfo(String uid) {
        // Opens LoginInfoActivity for the given uid, passed as the "uid" extra.
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Loads from the remote URL; AvatarLoadListener2 also calls this when the cached file gives no
     * bitmap.
     */
    final void loadAvatar(ImageView avatarView2, String url, String localPath) {
        imageLoader.loadImage(url, imageSize, imageOptions, new AvatarDownloadListener(this, url, avatarView2, localPath), null);
    }

    public void setOnViewdClickListener(OnViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }
}
