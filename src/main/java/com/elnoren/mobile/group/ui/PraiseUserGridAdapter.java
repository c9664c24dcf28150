/*
 * Grid-style adapter in which each list item is an array of praise users, shown as one row of four
 * cells. getView hides all four cells, then fills and shows one cell per user in order until it
 * reaches a null entry, so a short last row shows only its first users. Avatars come from a URL
 * with a size suffix and are taken from the local image cache when a file exists there. Tapping a
 * cell opens that user's info screen through PraiseUserGridClickListener and openUserInfo.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.ImageUrlUtils;
import com.elnoren.mobile.group.PraiseUser;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.io.File;
import java.util.List;

public class PraiseUserGridAdapter extends ArrayAdapter<PraiseUser[]> {
    private Context context;

    private LayoutInflater inflater;
    private ImageLoader2 imageLoader;
    private ImageSize avatarSize;
    DisplayOptions displayOptions;

    private static int itemLayoutId = R.layout.item_group_user;
    /**
     * Appended directly to the large image URL for both the remote request and the cache lookup,
     * so the two use the same string.
     */
    private static String thumbnailParams = "w=100&h=100";

    public PraiseUserGridAdapter(Context ctx, List<PraiseUser[]> users) {
        super(ctx, itemLayoutId, users);
        context = ctx;
        imageLoader = ImageLoader2.getInstance();
        inflater = LayoutInflater.from(context);
        // Avatar width and height come from integer resources.
        int picWidth = context.getResources().getInteger(R.integer.avatar_width);
        int picHeight = context.getResources().getInteger(R.integer.avatar_height);
        avatarSize = new ImageSize(picWidth, picHeight);
        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, which halves bitmap
        // memory. Images are cached in memory only, not on disk.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        displayOptions = new DisplayOptions.DisplayOptionsBuilder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .decodingOptions(options)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null);
            holder = new GridViewHolder();

            // Every row has exactly four cells, and these arrays are indexed by the cell's
            // position in the row.
            holder.rowLayouts = new RelativeLayout[4];
            holder.avatars = new CircleImageView[4];
            holder.names = new TextView[4];

            // 第1个用户
            holder.rowLayouts[0] = (RelativeLayout) convertView.findViewById(R.id.rlUser0);
            holder.avatars[0] = (CircleImageView) convertView.findViewById(R.id.ivAvatar0);
            holder.names[0] = (TextView) convertView.findViewById(R.id.tvUserName0);
            // 第2个用户
            holder.rowLayouts[1] = (RelativeLayout) convertView.findViewById(R.id.rlUser1);
            holder.avatars[1] = (CircleImageView) convertView.findViewById(R.id.ivAvatar1);
            holder.names[1] = (TextView) convertView.findViewById(R.id.tvUserName1);
            // 第3个用户
            holder.rowLayouts[2] = (RelativeLayout) convertView.findViewById(R.id.rlUser2);
            holder.avatars[2] = (CircleImageView) convertView.findViewById(R.id.ivAvatar2);
            holder.names[2] = (TextView) convertView.findViewById(R.id.tvUserName2);
            // 第4个用户
            holder.rowLayouts[3] = (RelativeLayout) convertView.findViewById(R.id.rlUser3);
            holder.avatars[3] = (CircleImageView) convertView.findViewById(R.id.ivAvatar3);
            holder.names[3] = (TextView) convertView.findViewById(R.id.tvUserName3);

            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // All cells start INVISIBLE, which keeps their space in the layout, because a recycled row
        // may still show users from another position.
        for (int i = 0; i < 4; i++) {
            holder.rowLayouts[i].setVisibility(View.INVISIBLE);
        }

        PraiseUser[] avatarRow = getItem(position);
        // avatarRow must have at most four entries, since the holder arrays have four slots.
        for (int i = 0; i < avatarRow.length; i++) {
            CircleImageView imageView = holder.avatars[i];
            // Each cell reached gets the default portrait first, so the image of the row's earlier
            // user is not left showing while the new one loads or when there is none.
            imageView.setImageResource(R.drawable.icon_user_head_portrait);

            PraiseUser user = avatarRow[i];
            // A null entry ends the row: later cells stay hidden even if non-null users come after
            // it.
            if (user == null) {
                break;
            } else {
                // For a URL u, both the request and the cache key are u followed by w=100&h=100.
                String imageUrl = ImageUrlUtils.getLargeUrl(context, user.getUphoto());

                // An empty URL keeps the default portrait.
                if (!StringUtils3.isEmpty(imageUrl)) {
                    String localPath = CachePaths.getImagePath(imageUrl + thumbnailParams);
                    if (new File(localPath).exists()) {
                        CommonUtils2.loadGlideImage(context, Uri.fromFile(new File(localPath)).toString(),
                                imageView,R.drawable.icon_user_head_portrait);
                    } else {
                        CommonUtils2.loadGlideImage(context, imageUrl+thumbnailParams,
                                imageView, R.drawable.icon_user_head_portrait);
                    }
                }

                holder.names[i].setText(user.getUname());

                holder.rowLayouts[i].setVisibility(View.VISIBLE);
                // The new listener holds this user and replaces any listener from an earlier
                // binding of the cell.
                holder.rowLayouts[i].setOnClickListener(new PraiseUserGridClickListener(this, user));
            }
        }

        return convertView;
    }

    /**
     * Opens the user info screen with the uid passed as a string extra named "uid".
     */
    protected void openUserInfo(int uid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", uid + "");
        context.startActivity(intent);
    }

    /**
     * Views of the four cells in one row, kept in the row's tag.
     */
    static class GridViewHolder {
        RelativeLayout[] rowLayouts;
        CircleImageView[] avatars;
        TextView[] names;
    }
}
