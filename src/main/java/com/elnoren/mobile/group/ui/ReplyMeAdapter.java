/*
 * Binds each MyReply in the list to a row that shows the replier's avatar, name, organization,
 * post time and reply text, with the search keyword marked in red. Below that it shows a snippet
 * of the quoted reply or topic, its first image, up to three thumbnails of the reply's own images,
 * and the group the reply came from. getView resets a recycled row before binding, because the
 * bind helpers mostly only switch views on. Taps on users and replies go to the
 * OnReplyActionListener given to setListener. A tap on a group name opens that group, and a tap on
 * a thumbnail opens the image viewer.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.ImageUrlUtils;
import com.elnoren.mobile.group.MyReply;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ReplyMeAdapter extends ArrayAdapter<MyReply> {
    /**
     * Passed to the superclass and inflated by getView for every new row.
     */
    private static int itemLayoutId = R.layout.item_topic_replyme;

    private LayoutInflater inflater;
    private ImageLoader2 imageLoader;
    private Context context;

    private ImageSize imageSize;
    private DisplayOptions displayOptions;
    private Handler handler;
    private List<String> imageUrls;
    private int itemImageSize;

    public ReplyMeAdapter(Context context, List<MyReply> replies) {
        super(context, itemLayoutId, replies);
        inflater = LayoutInflater.from(context);
        this.context = context;
        imageLoader = ImageLoader2.getInstance();
        imageUrls = Collections.synchronizedList(new LinkedList<String>());
        // Avatar width and height come from integer resources and are used as the target size for
        // requests made through loadImageUrl.
        int width = this.context.getResources().getInteger(R.integer.avatar_width);
        int height = this.context.getResources().getInteger(R.integer.avatar_height);
        imageSize = new ImageSize(width, height);
        // Three square thumbnails share the screen width minus 64dp, using integer division: if
        // 64dp is 192px on a 1080px-wide screen, each side is (1080-192)/3 = 296px.
        itemImageSize = (DisplayUtils.getScreenWidth(context) -  DisplayUtils.dp2px(context, 64.0F)) / 3;
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha, which halves
        // bitmap memory; with these options, decoded images are cached in memory only, not on
        // disk.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        displayOptions = new DisplayOptions.DisplayOptionsBuilder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .decodingOptions(options)
                .build();
        // The no-argument Handler binds to the Looper of the constructing thread, so the adapter
        // has to be created on a thread that has one, such as the UI thread.
        handler = new Handler();
    }




    /**
     * item 点击事件
     */
    public interface OnReplyActionListener {
        /**
         * Receives the uid of whoever was tapped: the row's avatar or author, or the name at the
         * start of the quoted snippet.
         */
        void onUserClick(int uid);

        /**
         * Receives the whole item when the row body or the text part of the quoted snippet is
         * tapped.
         */
        void onReplyClick(MyReply reply);
    }

    /**
     * Every click handler in this adapter calls this directly, so it must be set before rows can
     * be tapped.
     */
    private OnReplyActionListener listener;

    public void setListener(OnReplyActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty keyword turns highlighting off; rows already on screen keep their old spans
     * until they are bound again.
     */
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Builds the spans on the original text, so the displayed casing is kept, while the search
     * runs on an upper-cased copy and is case-insensitive. Example: keyword " ab c " and content
     * "xABCy" give trimmed "AB C", and both passes search for "ABC", find it at 1 and colour
     * [1,4). The two passes therefore put two identical red spans on each match.
     */
    private SpannableString highlightKeyword(String content) {
        if (content == null) {
            content = "";
        }
        SpannableString result = new SpannableString(content);
        if (StringUtils3.isEmpty(keyword)) {
            return result;
        }
        // Only leading and trailing spaces are trimmed here, but findKeywordIndices strips inner
        // spaces before searching, so the span end uses the length of the space-free form.
        String trimmedKeyword = keyword.trim().toUpperCase();
        content = content.toUpperCase();
        List<Integer> indexList = new ArrayList<Integer>();
        indexList = findKeywordIndices(content, trimmedKeyword, 0, indexList);
        for (int i : indexList) {
            int start = i;
            int end = i + trimmedKeyword.replaceAll(" ", "").length();
            result.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF0000")),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String compactKeyword = keyword.replaceAll(" ", "").toUpperCase();
        indexList = new ArrayList<Integer>();
        indexList = findKeywordIndices(content, compactKeyword, 0, indexList);
        for (int i : indexList) {
            int start = i;
            int end = i + compactKeyword.length();
            result.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF0000")),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * Collects every start index of keyword in content, beginning at fromIndex and recursing one
     * character past each hit, so overlapping matches are all found. Example: "AAA" and "AA" give
     * 0, then 1, then no match from 2, so the result is [0,1]. The recursion depth equals the
     * number of matches, and the list passed in is filled and returned.
     */
    private static List<Integer> findKeywordIndices(String content, String keyword,
                                                    int fromIndex, List<Integer> indexList) {
        keyword = keyword.replaceAll(" ", "").toUpperCase();
        content = content.toUpperCase();
        int findIndex = content.indexOf(keyword, fromIndex);
        if (findIndex >= 0) {
            indexList.add(findIndex);
        }
        if (findIndex < 0 || findIndex == content.length() - 1) {
            return indexList;
        }
        return findKeywordIndices(content, keyword, findIndex + 1, indexList);
    }

    /**
     * Stored as the row's tag so that a recycled row reuses its looked-up child views instead of
     * calling findViewById again.
     */
    static class ViewHolder {
        View body;
        CircleImageView avatar;
        TextView author;
        TextView organization;
        TextView publishTime;
        TextView content;
        RelativeLayout imageLayout;
        ImageView image0;
        ImageView image1;
        ImageView image2;
        ImageView more;
        TextView group;//圈子名
        View extraView;

        ImageView mainImage;
        TextView mainContent;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null);
            holder = new ViewHolder();
            holder.body = convertView.findViewById(R.id.rlBody);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
            holder.author = (TextView) convertView.findViewById(R.id.tvAuthor);
            holder.organization = (TextView) convertView.findViewById(R.id.tvOrganization);
            holder.publishTime = (TextView) convertView.findViewById(R.id.tvPublishTime);
            // This id comes from the core library's R class, not from the app module's.
            holder.content = (TextView) convertView.findViewById(com.gartetor.core.R.id.tvContent);
            holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.rlImage);
            holder.image0 = (ImageView) convertView.findViewById(R.id.ivImage0);
            holder.image1 = (ImageView) convertView.findViewById(R.id.ivImage1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.ivImage2);
            holder.more = (ImageView) convertView.findViewById(R.id.ivMore);
            holder.group = (TextView) convertView.findViewById(R.id.tvGroup);


            holder.mainImage = (ImageView) convertView.findViewById(R.id.ivMainImg);
            holder.mainContent = (TextView) convertView.findViewById(R.id.tvMainContent);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still show the previous item's images, more marker and click
        // listeners; bindImages only turns views on, so they are all hidden and cleared here
        // first.
        holder.imageLayout.setVisibility(View.GONE);
        resetImageView(holder.image0);
        resetImageView(holder.image1);
        resetImageView(holder.image2);
        holder.more.setVisibility(View.GONE);
        final MyReply item = getItem(position);
        if (item != null) {
            holder.body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onReplyClick(item);
                }
            });

            // The placeholder is set before loading, so a recycled row doesn't flash the previous
            // user's avatar while the new one loads.
            holder.avatar.setImageResource(R.drawable.icon_user_head_portrait);
            String url = ImageUrlUtils.getLargeUrl(context, item.getLogo());
            CommonUtils2.loadImage(context, url, holder.avatar, R.drawable.icon_user_head_portrait);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserClick(item.getReplyUid());
                }
            });

            holder.author.setText(item.getReplyName());
            holder.author.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserClick(item.getReplyUid());
                }
            });

            // Reply text is limited to four lines. It drops to one line when the reply also has
            // images, so the thumbnail strip stays close to the text.
            if (StringUtils3.isEmpty(item.getReplyCon())) {
                holder.content.setVisibility(View.GONE);
            } else {
                holder.content.setMaxLines(4);
                holder.content.setText(highlightKeyword(item.getReplyCon()));
                holder.content.setVisibility(View.VISIBLE);
            }
            if (item.getImg_data() != null && !item.getImg_data().isEmpty()
                    && holder.content.getVisibility() == View.VISIBLE) {
                holder.content.setMaxLines(1);
            }

            holder.mainContent.setMaxLines(2);
            bindReplyContent(holder.mainContent, item);

            // Uses the same rule as bindReplyContent, so the snippet image and snippet text always
            // come from the same source: the quoted reply if its create_time is non-zero,
            // otherwise the topic.
            List<TopicImage> list = null;
            if (item.getReply() != null && item.getReply().getCreate_time() != 0) {
                list = item.getReply().getImg_data();
            } else if (item.getTopic() != null && item.getTopic().getCreate_time() != 0) {
                list = item.getTopic().getImg_data();
            }
            if (list != null && !list.isEmpty()) {
                loadTopicImage(holder.mainImage, list.get(0));
                holder.mainImage.setVisibility(View.VISIBLE);
            } else {
                holder.mainImage.setVisibility(View.GONE);
            }
            holder.publishTime.setVisibility(View.VISIBLE);
            bindTime(holder,item);

            holder.organization.setText(item.getCreaterFacility());

            bindCircle(holder, item);

            bindImages(holder, item.getImg_data());
        }
        return convertView;
    }

    /**
     * A non-positive create_time shows an empty string rather than a formatted date.
     */
    private void bindTime(ViewHolder holder, MyReply reply) {
        if (reply.getCreate_time() > 0) {
            holder.publishTime.setText(formatTime(reply.getCreate_time()));
        } else {
            holder.publishTime.setText("");
        }
    }

    /**
     * Requires getCircle() to be non-null. The "来自 " prefix is drawn grey and the group name blue,
     * and a tap opens the group using its id converted to a string.
     */
    private void bindCircle(ViewHolder holder, final MyReply reply) {
        String circle = "来自 " + reply.getCircle().getcName();
        final SpannableString circleString = new SpannableString(circle);
        circleString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")),
                0, "来自 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        circleString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")),
                "来自 ".length(), circleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.group.setText(circleString);
        holder.group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupNavigator.openGroup(getContext(), reply.getCircle().getcId() + "",
                        null, reply.getCircle().getcName());

            }
        });
    }

    /**
     * Builds "name：text" from the quoted reply or, failing that, the topic. The name part opens
     * the user and the rest opens the reply. Example: name "Li" and content "hi" give "Li：hi" with
     * nameEnd 2, the user span at [0,2) and the reply span at [2,5). A topic's title is preferred
     * over its content. With neither, the text falls back to "：[图片]".
     */
    private void bindReplyContent(TextView tvMainContent, final MyReply reply) {
        String nick = "";
        String con = "";
        int uid = 0;
        SpannableString ss = null;
        int nameEnd = 0;
        if (reply.getReply() != null && reply.getReply().getCreate_time() != 0) {
            if (!StringUtils3.isEmpty(reply.getReply().getName())) {
                nameEnd = reply.getReply().getName().length();
                nick = reply.getReply().getName();
            }
            if (!StringUtils3.isEmpty(reply.getReply().getrContent())) {
                con = "：" + reply.getReply().getrContent();
            } else {
                con = "：[图片]";
            }
            uid = reply.getReply().getCreater_id();
        } else if (reply.getTopic() != null && reply.getTopic().getCreate_time() != 0) {
            if (!StringUtils3.isEmpty(reply.getTopic().getName())) {
                nameEnd = reply.getTopic().getName().length();
                nick = reply.getTopic().getName();
            }
            if (!StringUtils3.isEmpty(reply.getTopic().gettTitle())) {
                con = "：" + reply.getTopic().gettTitle();
            } else if (!StringUtils3.isEmpty(reply.getTopic().getContent())) {
                con = "：" + reply.getTopic().getContent();
            } else {
                con = "：[图片]";
            }
            uid = reply.getTopic().getCreater_id();
        }
        // This is empty only when neither the reply nor the topic has a non-zero create_time,
        // since each branch always sets con; in that case the line is hidden.
        if (!StringUtils3.isEmpty(nick + con)) {
            ss = highlightKeyword(nick + con);
            final int finalUid = uid;
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onUserClick(finalUid);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // A transparent background and no underline keep the tappable parts looking
                    // like plain coloured text.
                    ds.bgColor = Color.parseColor("#00000000");
                    ds.setUnderlineText(false);
                }
            }, 0, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            final int finalNameEnd = nameEnd;
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onReplyClick(reply);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.bgColor = Color.parseColor("#00000000");
                    ds.setUnderlineText(false);
                }
            }, finalNameEnd, (nick+con).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), nameEnd, (nick+con).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMainContent.setText(ss);
            // Without LinkMovementMethod, the TextView doesn't pass taps to its ClickableSpans.
            tvMainContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvMainContent.setVisibility(View.VISIBLE);
        } else {
            tvMainContent.setText("");
            tvMainContent.setVisibility(View.GONE);
        }

    }




    /**
     * Wraps an ordinary click listener as a span, drawn in the same blue as the group names and
     * without an underline.
     */
    class ClickableListenerSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener delegate;

        public ClickableListenerSpan(View.OnClickListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#FF0066CC"));
            ds.setUnderlineText(false);
        }


        @Override
        public void onClick(View v) {
            delegate.onClick(v);
        }
    }

    /**
     * The viewer gets the full-size URLs of all images, including those beyond the third. Example:
     * with five images, thumbnails 0 to 2 and the more marker are shown, and tapping the third
     * opens the viewer at index 2 of 5. An empty or null list leaves the image area hidden from
     * the reset.
     */
    private void bindImages(final ViewHolder holder, final List<TopicImage> images) {
        if (images == null || images.isEmpty()) {
            return;
        }
        final ArrayList<String> urls = new ArrayList<>();
        for (TopicImage topicImage : images) {
            String originalUrl = topicImage.getImgUrl();
            urls.add(originalUrl);
        }
        for (int i = 0; i < images.size() && i < 3; i++) {
            final int position = i;
            ImageView iv = null;
            if (i == 0) {
                iv = holder.image0;
            } else if (i == 1) {
                iv = holder.image1;
            } else if (i == 2) {
                iv = holder.image2;
            }
            loadTopicImage(iv, images.get(i));
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openImageViewer(position, urls);
                }

            });
            iv.setVisibility(View.VISIBLE);
        }
        holder.imageLayout.setVisibility(View.VISIBLE);
        if (images.size() > 3) {
            holder.more.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips empty thumbnail URLs, leaving the reset default background visible. A copy in the
     * local image cache is loaded as a file URI in preference to the remote URL.
     */
    private void loadTopicImage(ImageView iv, TopicImage topicImage) {
        if (StringUtils3.isEmpty(topicImage.getLitimg())) {
            return;
        }
        String thumbCache = CachePaths.getImagePath(topicImage.getLitimg());
        File f = new File(thumbCache);
        String litimgUrl = null;
        if (f.exists()) {
            litimgUrl = Uri.fromFile(f).toString();
        } else {
            litimgUrl = topicImage.getLitimg();
        }
        CommonUtils2.loadImageWithBorder(context, litimgUrl, iv,
                R.drawable.ic_topic_image_border, R.drawable.ic_default_image);
    }

    private void openImageViewer(int currentIndex, ArrayList<String> imageUrls) {
        TopicImageViewerActivity.launch(context, imageUrls, currentIndex);
    }

    /**
     * Gives a thumbnail its square itemImageSize, centre crop and default background, hides it,
     * clears its image and drops any click listener left from an earlier bind.
     */
    private void resetImageView(ImageView iv) {
        if (iv == null)
            return;
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.width = itemImageSize;
        params.height = itemImageSize;
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setVisibility(View.GONE);
        iv.setBackgroundResource(R.drawable.ic_default_image);
        iv.setImageDrawable(new ColorDrawable(context.getResources().getColor(
                android.R.color.transparent)));
        iv.setOnClickListener(null);
    }

    /**
     * Sets the bitmap only if the view's tag still equals the requested URL, so a view recycled
     * for another row keeps its image; "" + url makes a null URL compare as "null". The bitmap is
     * saved under tag whether or not it is shown.
     */
    private void loadImageUrl(final ImageView iv, final String url, final String tag) {
        final ImageLoadListener listener = new ImageLoadListener() {
            @Override public void onComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    if (("" + url).equals(iv.getTag())) {
                        iv.setImageBitmap(loadedImage);
                    }
                    CommonUtils2.saveBitmap(loadedImage, tag);
                }
            }
        };
        imageLoader.loadImage(url, imageSize, displayOptions, listener,null);
    }


    /**
     * Up to 60 seconds, or a future time, gives "刚刚". Under an hour gives whole minutes, so 90s is
     * 1 minute; under a day gives whole hours, so 125 minutes is "2小时前". Older times show MM-dd
     * within the current calendar year and yyyy-MM-dd otherwise, in the default time zone.
     */
    private String formatTime(long time) {
        String relativeTime = "";
        long delta = System.currentTimeMillis() - time;
        if (delta <= 60 * 1000L) {
            return "刚刚";
        } else if (delta < 60 * 60 * 1000L) {
            return (delta / (60 * 1000L)) + "分钟前";
        } else if (delta < 24 * 60 * 60 * 1000L) {
            return (delta / (60 * 60 * 1000L)) + "小时前";
        } else {
            String nowYear = new SimpleDateFormat("yyyy").format(new Date()).toString();
            String createYear = new SimpleDateFormat("yyyy").format(new Date(time)).toString();
            if (nowYear.equals(createYear)) {
                relativeTime = new SimpleDateFormat("MM-dd").format(new Date(time)).toString();
            } else {
                relativeTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)).toString();
            }
        }
        return relativeTime;
    }

}
