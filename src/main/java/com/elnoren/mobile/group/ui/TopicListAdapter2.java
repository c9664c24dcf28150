/*
 * Binds Topic items to list rows. getView reuses a row and its ViewHolder, resets the three
 * thumbnail slots, then fills the avatar, author, text, counts, praise state, time, circle name,
 * thumbnails and first attachment. Images load asynchronously through the shared ImageLoader2.
 * Each target view's tag is set to the requested URL first, so load callbacks can drop results for
 * rows recycled in the meantime. The click handler classes hold the adapter and the topic and read
 * the listener field at click time. Avatars are saved to a cache file after download and read from
 * that file on later binds.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TopicListAdapter2 extends ArrayAdapter<Topic> {

    /**
     * Row layout, used both for the superclass constructor and for inflating new rows in getView.
     */
    private static int itemLayoutId = R.layout.item_my_topic;
    private Context context;
    private LayoutInflater inflater;
    private com.gartetor.image.loader.ImageLoader2 imageLoader = com.gartetor.image.loader.ImageLoader2.getInstance();
    /**
     * Target decode size for avatars, read from integer resources in the constructor.
     */
    private com.gartetor.image.loader.ImageSize avatarSize;
    /**
     * Used only for avatar loads. Memory caching is on and disc caching is off, so avatar
     * persistence is done by hand through the cache file path and SaveAvatarLoadCallback.
     */
    private com.gartetor.image.loader.DisplayOptions displayOptions;
    /**
     * URIs of thumbnails already displayed once. TopicImageLoadCallback checks and adds to this
     * list so the fade-in plays only on a URI's first display. The synchronized wrapper serializes
     * each individual call.
     */
    List<String> loadedImageUrls = Collections.synchronizedList(new LinkedList<String>());
    /**
     * Side length in pixels of each square thumbnail slot, computed in the constructor.
     */
    private int imageWidth;

    /**
     * Row actions forwarded to the host. The click handler classes call these only when the
     * listener is non-null.
     */
    public interface TopicActionListener {
        void onUserClick(int userId);

        void onPraiseClick(Topic topic);

        void onReplyClick(Topic topic);
    }

    /**
     * Package-private so the click handler classes can read it directly. While it is null, every
     * row action is a no-op.
     */
    TopicActionListener listener;

    public TopicListAdapter2(Context context, List<Topic> list) {
        super(context, itemLayoutId, list);
        inflater = LayoutInflater.from(context);
        this.context = context;
        int width = this.context.getResources().getInteger(R.integer.avatar_width);
        int height = this.context.getResources().getInteger(R.integer.avatar_height);
        avatarSize = new com.gartetor.image.loader.ImageSize(width, height);

        // The three slots share the screen width minus 64 dp. For example, on a 1080 px screen
        // where dp2px returns 192 px, each slot is (1080 - 192) / 3 = 296 px; integer division
        // drops any remainder.
        imageWidth = (com.gartetor.util.DisplayUtils.getScreenWidth(context) - com.gartetor.util.DisplayUtils.dp2px(context, 64)) / 3;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 decodes at 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the
        // memory of cached avatars at the cost of an alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        displayOptions = new com.gartetor.image.loader.DisplayOptions.DisplayOptionsBuilder()
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .decodingOptions(options)
                .build();
    }

    /**
     * Child views are looked up and cached only when no recycled row is given; otherwise the
     * holder comes from the view's tag. A recycled row still carries its previous topic's state,
     * so every per-topic field must be set or reset on each call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //重用convertView
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
            holder.authorName = (TextView) convertView.findViewById(R.id.tvAuthor);
            holder.publishTime = (TextView) convertView.findViewById(R.id.tvPublishTime);
            holder.organization = (TextView) convertView.findViewById(R.id.tvOrganization);

            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.content = (TextView) convertView.findViewById(R.id.tvContent);

            holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.rlImage);
            holder.image0 = (ImageView) convertView.findViewById(R.id.ivImage0);
            holder.image1 = (ImageView) convertView.findViewById(R.id.ivImage1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.ivImage2);
            holder.moreImage = (ImageView) convertView.findViewById(R.id.ivMore);

            holder.praiseLayout = (RelativeLayout) convertView.findViewById(R.id.rlPraise);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.ivPraise);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.tvPraise);
            holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.rlReply);
            holder.replyCount = (TextView) convertView.findViewById(R.id.tvReply);

            holder.lastReplyLayout = convertView.findViewById(R.id.rlLastReply);
            holder.from = (TextView) convertView.findViewById(R.id.tvFrom);

            holder.attachmentLayout = (FrameLayout) convertView.findViewById(R.id.flAttachment);
            holder.attachmentView = (ViewAttachment) convertView.findViewById(R.id.viewAttachment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The thumbnail slots and the more-indicator start hidden on every bind, and bindImages
        // shows only the slots this topic uses.
        holder.imageLayout.setVisibility(View.GONE);
        resetImageView(holder.image0);
        resetImageView(holder.image1);
        resetImageView(holder.image2);
        holder.moreImage.setVisibility(View.GONE);

        Topic topic = getItem(position);
        if (topic != null) {
            // The placeholder and the tag are set before any load starts, so a late callback for
            // the row's previous topic sees a different tag and is discarded.
            holder.avatar.setImageResource(R.drawable.icon_user_head_portrait);
            String origUrl = com.elnoren.mobile.group.ImageUrlUtils.getLargeUrl(context, topic.getPhoto());
            holder.avatar.setTag(origUrl);
            if (!com.gartetor.util.StringUtils3.isEmpty(origUrl)) {
                String filePath = com.gartetor.cache.CachePaths.getImagePath(origUrl);
                File file = new File(filePath);
                // A file saved by an earlier download is read through a file URI. If decoding it
                // gives null, AvatarLoadCallback2 falls back to loadAvatar, which downloads the
                // avatar and rewrites the file.
                if (file.exists()) {
                    imageLoader.loadImage(Uri.fromFile(file).toString(), avatarSize, displayOptions, new AvatarLoadCallback2(this, origUrl, holder, filePath), null);
                } else {
                    loadAvatar(holder.avatar, origUrl, filePath);
                }
            }
            holder.avatar.setOnClickListener(new AvatarClickListener3(this, topic));
            holder.authorName.setText(topic.getCreaterName());
            holder.authorName.setOnClickListener(new NameClickListener2(this, topic));

            //正文字数控制
            holder.title.setMaxLines(4);
            holder.title.setText(topic.getTitle());
            holder.content.setMaxLines(4);
            holder.content.setText(topic.getContent());
            if (!com.gartetor.util.StringUtils3.isEmpty(topic.getTitle())) {
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }
            if (!com.gartetor.util.StringUtils3.isEmpty(topic.getContent())) {
                holder.content.setVisibility(View.VISIBLE);
            } else {
                holder.content.setVisibility(View.GONE);
            }
            // When the topic has thumbnails, the text is cut to one line: a visible title takes
            // that line and the content is hidden; otherwise the content gets the single line.
            if (topic.getContent_imgs() != null && !topic.getContent_imgs().isEmpty()) {
                if (holder.title.getVisibility() == View.VISIBLE) {
                    holder.title.setMaxLines(1);
                    holder.content.setVisibility(View.GONE);
                } else {
                    holder.content.setMaxLines(1);
                }
            } else {
                // Without thumbnails, the title and content share four lines, and the title's
                // share is estimated by measuring the row.
                int titleLines = 0;
                if (holder.title.getVisibility() == View.VISIBLE) {
                    // The whole row is measured at the list's width, so the title wraps as it will
                    // on screen and the line estimate follows that wrapping.
                    int rowWidth = parent.getWidth() > 0 ? parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight() : com.gartetor.util.DisplayUtils.getScreenWidth(context);
                    // An exact width with an unspecified height lets the title wrap freely up to
                    // its four-line cap, so its measured height reflects the real wrap. rowWidth
                    // falls back to the screen width while the parent still has zero width before
                    // layout.
                    int w = View.MeasureSpec.makeMeasureSpec(rowWidth, View.MeasureSpec.EXACTLY);
                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    convertView.measure(w, h);
                    // The line count is the measured height divided by an 18 sp line height,
                    // truncated. For example, a 150 px title with 18 sp at 54 px gives 2 lines,
                    // which leaves the content 4 - 2 = 2 lines; a count of 4 or more hides the
                    // content.
                    titleLines = holder.title.getMeasuredHeight() / com.gartetor.util.DisplayUtils.sp2px(context, 18);
                }
                if (titleLines < 4) {
                    holder.content.setMaxLines(4 - titleLines);
                } else {
                    holder.content.setVisibility(View.GONE);
                }
            }
            holder.praiseCount.setText("" + topic.getPraise_count());
            holder.replyCount.setText("" + topic.getReply_count());
            holder.praiseLayout.setVisibility(View.VISIBLE);
            holder.praiseCount.setText("" + topic.getPraise_count());
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.replyCount.setText("" + topic.getReply_count());

            // An isPraise of 0 shows the not-yet-praised icon; any other value shows the praised
            // one.
            if (topic.getIsPraise() == 0) {
                holder.praiseIcon.setImageResource(R.drawable.ic_do_praise);
            } else {
                holder.praiseIcon.setImageResource(R.drawable.ic_do_praised);
            }
            holder.praiseLayout.setOnClickListener(new PraiseClickListener2(this, topic));
            holder.replyLayout.setOnClickListener(new ReplyClickListener3(this, topic));

            holder.organization.setText(topic.getCreaterFacility());
            bindTime(holder, topic);

            // A topic without a circle shows an empty source label, and CircleClickListener then
            // ignores clicks on it.
            String cname = topic.getCircle() != null ? topic.getCircle().getcName() : "";
            holder.from.setText(cname);
            holder.lastReplyLayout.setOnClickListener(new CircleClickListener(this, topic));

            bindImages(holder, topic.getContent_imgs());
            bindAttachment(holder, topic);
        }

        return convertView;
    }

    /**
     * When the topic's update time is positive, this shows the creation time formatted by
     * formatTime; otherwise the text is cleared and hidden, so a recycled row shows no stale time.
     */
    private void bindTime(ViewHolder holder, Topic topic) {
        if (topic.getUpdate_time() > 0) {
            holder.publishTime.setText(formatTime(topic.getCreate_time()));
            holder.publishTime.setVisibility(View.VISIBLE);
        } else {
            holder.publishTime.setText("");
            holder.publishTime.setVisibility(View.GONE);
        }
    }

    /**
     * Thumbnails come from getLitimg, while the viewer receives every image's getImgUrl. For
     * example, with five images, three slots show, the more-indicator appears, and tapping slot 2
     * opens the viewer at index 2 of all five URLs.
     */
    private void bindImages(ViewHolder holder, List<TopicImage> topicImages) {
        if (topicImages != null && !topicImages.isEmpty()) {
            ArrayList<String> imageUrls = new ArrayList<>();
            for (TopicImage image : topicImages) {
                imageUrls.add(image.getImgUrl());
            }
            ImageView imageView;
            for (int i = 0; i < topicImages.size() && i < 3; i++) {
                if (i == 0) {
                    imageView = holder.image0;
                } else if (i == 1) {
                    imageView = holder.image1;
                } else if (i == 2) {
                    imageView = holder.image2;
                } else {
                    imageView = null;
                }
                // The tag is set even when the thumbnail URL is empty, which replaces any older
                // tag so a pending load for the row's previous topic is rejected. Such a slot
                // stays visible with its default background.
                imageView.setTag(topicImages.get(i).getLitimg());
                if (!com.gartetor.util.StringUtils3.isEmpty(topicImages.get(i).getLitimg())) {
                    imageLoader.loadImage(topicImages.get(i).getLitimg(), new TopicImageLoadCallback(this, imageView));
                }
                imageView.setOnClickListener(new ImageClickListener4(this, i, imageUrls));
                imageView.setVisibility(View.VISIBLE);
            }
            holder.imageLayout.setVisibility(View.VISIBLE);
            if (topicImages.size() > 3) {
                holder.moreImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called by ImageClickListener4 to start the image viewer at the tapped index within the full
     * URL list.
     */
    void openImageViewer(int index, ArrayList<String> imageUrls) {
        TopicImageViewerActivity.launch(context, imageUrls, index);
    }

    /**
     * Only the first attachment is shown. Both views are hidden first, so a recycled row loses its
     * previous attachment when this topic has none.
     */
    private void bindAttachment(ViewHolder holder, Topic topic) {
        holder.attachmentLayout.setVisibility(View.GONE);
        holder.attachmentView.setVisibility(View.GONE);
        if (topic.getAttachment() != null && !topic.getAttachment().isEmpty()) {
            Attachment attachment = topic.getAttachment().get(0);
            holder.attachmentView.setAttachment(attachment, true);
            holder.attachmentView.setVisibility(View.VISIBLE);
            holder.attachmentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a slot to its unbound state: a square imageWidth size, center crop, hidden, the
     * default background under a transparent drawable, and no click handler.
     * TopicImageLoadCallback later swaps the background for a border once a thumbnail arrives.
     */
    private void resetImageView(ImageView imageView) {
        if (imageView != null) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = imageWidth;
            lp.height = imageWidth;
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.ic_default_image);
            imageView.setImageDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
            imageView.setOnClickListener(null);
        }
    }

    /**
     * Downloads the avatar by URL. SaveAvatarLoadCallback shows it if the view's tag still matches
     * and writes it to filePath, where getView finds it on later binds.
     */
    final void loadAvatar(final ImageView ivAvatar, String url, String filePath) {
        imageLoader.loadImage(url, avatarSize, displayOptions, new SaveAvatarLoadCallback(this, url, ivAvatar, filePath), null);
    }

    /**
     * Times within the last 24 hours show as whole units, truncated. Up to 60 s gives the just-now
     * text, 90 s gives 1 with the minutes-ago suffix, and 150 minutes gives 2 with the hours-ago
     * suffix. Older times show month-day when the year matches the current year, and the full
     * year-month-day otherwise. A future time makes the interval negative, so it also gets the
     * just-now text.
     */
    private String formatTime(long time) {
        long timeInterval = System.currentTimeMillis() - time;
        String timeStr;
        if (timeInterval <= 60 * 1000) {
            timeStr = "刚刚";
        } else if (timeInterval < 60 * 60 * 1000) {
            timeStr = timeInterval / (60 * 1000) + "分钟前";
        } else if (timeInterval < 24 * 60 * 60 * 1000) {
            timeStr = timeInterval / (60 * 60 * 1000) + "小时前";
        } else {
            if (new SimpleDateFormat("yyyy").format(new Date()).toString()
                    .equals(new SimpleDateFormat("yyyy").format(new Date(time)).toString())) {
                timeStr = new SimpleDateFormat("MM-dd").format(new Date(time)).toString();
            } else {
                timeStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)).toString();
            }
        }

        return timeStr;
    }

    /**
     * This may be called at any time, because the handlers read the field when clicked; passing
     * null turns all row actions off.
     */
    public void setListener(TopicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Holds a row's child views so they are looked up only once; it is stored as the row's tag and
     * reused with the row.
     */
    static class ViewHolder {
        CircleImageView avatar;
        TextView authorName;
        TextView publishTime;
        TextView organization;
        TextView title;
        TextView content;
        RelativeLayout imageLayout;
        ImageView image0;
        ImageView image1;
        ImageView image2;
        ImageView moreImage;
        RelativeLayout praiseLayout;
        ImageView praiseIcon;
        TextView praiseCount;
        RelativeLayout replyLayout;
        TextView replyCount;
        View lastReplyLayout;
        TextView from;
        FrameLayout attachmentLayout;
        ViewAttachment attachmentView;
    }
}
