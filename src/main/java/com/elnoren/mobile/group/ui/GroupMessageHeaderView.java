/*
 * Header row that shows the newest group join request: the applicant's avatar, a fixed title, a
 * line joining applicant and group names, the apply time and an unread badge. setData uses a
 * cached local copy of the avatar when one exists and otherwise loads the remote image, and
 * AvatarLoadListener saves fresh downloads for next time. setVisiable collapses or restores the
 * row by changing the inflated child's height, not its visibility, and the first layout pass
 * records headerHeight.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.chat.widget.RedCircleTipView;
import com.elnoren.mobile.group.GroupMessage;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.io.File;

public class GroupMessageHeaderView extends RelativeLayout {
    private Context context;
    private LayoutInflater inflater;
    private View headerView;
    /**
     * Package-visible so that AvatarLoadListener can set the loaded bitmap on it.
     */
    CircleImageView avatarView;
    private TextView titleText;
    private TextView hintText;
    private TextView timeText;
    private RedCircleTipView unreadTip;
    /**
     * Height in pixels, set once by MessageHeaderHeightListener after the first layout; it is zero
     * before that.
     */
    int headerHeight;

    public GroupMessageHeaderView(Context context) {
        super(context);
        init(context);
    }

    public GroupMessageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupMessageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        headerView = inflater.inflate(R.layout.view_group_message_header, null);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(headerView, layoutParams);

        bindViews(headerView);
        getViewTreeObserver().addOnGlobalLayoutListener(new MessageHeaderHeightListener(this));
    }

    private void bindViews(View headerView) {
        avatarView = (CircleImageView) headerView.findViewById(R.id.ivAvatar);
        // This title id comes from the io.vov.vitamio R class, not the app's own R.
        titleText = (TextView) headerView.findViewById(io.vov.vitamio.R.id.tvTitle);
        hintText = (TextView) headerView.findViewById(R.id.tvHint);
        timeText = (TextView) headerView.findViewById(R.id.tvTime);
        unreadTip = (RedCircleTipView) headerView.findViewById(R.id.tvMessageCount);
    }

    public void setData(GroupMessage message) {
        // An empty photo starts no avatar load, and the view keeps whatever image it showed
        // before.
        if (!StringUtils3.isEmpty(message.getU_photo())) {
            String imgPath = message.getU_photo();
            // Local cache location for the photo URL. If a file already exists there it is loaded
            // as a file URI; otherwise the original URL is used and AvatarLoadListener may save
            // the result to this path.
            String imagePath = CachePaths.getImagePath(imgPath);
            String imagePathUri = imgPath;
            if (!StringUtils3.isEmpty(imagePath) && new File(imagePath).exists()) {
                imagePathUri = Uri.fromFile(new File(imagePath)).toString();
            }
            ImageLoader2.getInstance().loadImage(imagePathUri, DisplayOptions.avatarOptions(),
                    new AvatarLoadListener(this, imagePath));
        }
        titleText.setText(getResources().getString(R.string.admin_group_requests));
        // The hint places 申请加入 between the applicant and group names, so applicant A and group B
        // give "A 申请加入 B".
        hintText.setText(message.getU_name() + " 申请加入 " + message.getC_name());
        timeText.setText(CommonUtils2.formatTime(message.getApplyTime()));
    }

    /**
     * Collapses by setting the child's height to 0 rather than GONE; this needs the layout params
     * the child received from addView in init.
     */
    public void setVisiable(boolean isVisiable) {
        if (isVisiable) {
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;
            headerView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            params.height = 0;
            headerView.setLayoutParams(params);
        }
    }

    public void setUnreadMessageCount(int count) {
        // Counts of zero or below hide the badge and reset its text to 0, while 3 shows "3".
        if (count <= 0) {
            unreadTip.setVisibility(View.GONE);
            unreadTip.setText(0 + "");
        } else {
            unreadTip.setText(count + "");
            unreadTip.setVisibility(View.VISIBLE);
        }
    }
}
