/*
 * Binds channel items to list rows, reusing inflated rows through a ViewHolder stored as each
 * row's tag. getView fills the row by resource type. Types 11, 12, 13, 101 and 102 get a fixed tag
 * label and hide the cover and abstract views. All other types can show a source tag, a
 * classification label, a cached image scaled to the ad cover size and the publication date.
 * Afterwards every title is colored by read status from the optional RssSiteStore, and a
 * ChannelItemClickListener forwards clicks to the listener set with setOnItemClickListener.
 */
package com.elnoren.mobile.rss.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.util.StringUtil;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.RssChannelItemInfo;
import com.elnoren.mobile.rss.RssSiteInfo;
import com.elnoren.mobile.rss.dao.RssSiteStore;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.BitmapFileUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChannelItemAdapter extends BaseAdapter {

    /**
     * Shared loader instance, used here to load the cached image for each item by file path.
     */
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    /**
     * Optional; while it is null every title is drawn in black.
     */
    private RssSiteStore readStatusStore;
    private String listKey;

    private final String logTag = ChannelItemAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;

    /**
     * Same list object the caller passed in; the mutators below alter it directly and notify
     * observers.
     */
    private List<RssChannelItemInfo> items;
    private int layoutRes;
    /**
     * Only read in the default branch of getView; the fixed-type rows set their tag regardless.
     */
    private boolean showSourceTag;

    public void setShowSourceTag(boolean showSourceTag) {
        this.showSourceTag = showSourceTag;
    }

    public ChannelItemAdapter(Context context, List<RssChannelItemInfo> items) {
        // Uses the standard channel content row layout.
        this(context, items, R.layout.rss_channel_content_item);
    }

    public ChannelItemAdapter(Context context, List<RssChannelItemInfo> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
        this.inflater = LayoutInflater.from(context);
    }

    public void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public void addItem(RssChannelItemInfo item) {
        this.items.add(item);
        this.notifyDataSetChanged();
    }

    public void addItems(List<RssChannelItemInfo> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RssChannelItemInfo item = items.get(position);
        ViewHolder holder;
        // A fresh row is inflated and its views looked up once; a recycled row reuses the holder
        // from its tag, so every branch below must reset any visibility it depends on.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(layoutRes, null);
            holder.coverView = (ImageView) convertView.findViewById(com.gartetor.bookstore.R.id.ivCover);
            holder.contentImageView = (ImageView) convertView.findViewById(R.id.ivRssContentImg);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvRssContentTitle);
            holder.tagView = (TextView) convertView.findViewById(R.id.tvTag);
            holder.abstractView = (TextView) convertView.findViewById(R.id.tvRssContentAbstract);
            holder.timeAndFromView = (TextView) convertView.findViewById(R.id.tvRssContentTimeAndFrom);
            holder.classifyLayout = (LinearLayout) convertView.findViewById(R.id.llClassify);
            holder.classifyView = (TextView) convertView.findViewById(R.id.tvClassify);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.llcontent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(item.getTitle());
        // Hidden first because rows are recycled; only the default branch may show it again.
        holder.classifyLayout.setVisibility(View.GONE);
        // Type 11 bolds the tag and shows the author line only when an author is present.
        if (item.getResourceType() == 11) {
            holder.tagView.setText(context.getResources().getString(R.string.tag_book));
            holder.tagView.getPaint().setFakeBoldText(true);
            holder.contentImageView.setVisibility(View.GONE);
            holder.coverView.setImageResource(com.gartetor.scholarship.R.drawable.iv_favorite_book);
            holder.coverView.setVisibility(View.GONE);
            holder.abstractView.setVisibility(View.GONE);
            // With an empty author the time line is hidden.
            if (!StringUtil.isEmpty(item.getAuthor())) {
                holder.timeAndFromView.setVisibility(View.VISIBLE);
                holder.timeAndFromView.setText(item.getAuthor());
            } else {
                holder.timeAndFromView.setVisibility(View.GONE);
            }
        } else if (item.getResourceType() == 12) {
            holder.tagView.setText(context.getResources().getString(R.string.tag_jour));
            holder.contentImageView.setVisibility(View.GONE);
            holder.coverView.setImageResource(R.drawable.iv_favorite_jour);
            holder.coverView.setVisibility(View.GONE);
            holder.abstractView.setVisibility(View.GONE);
            holder.timeAndFromView.setText(item.getAuthor());
            holder.timeAndFromView.setVisibility(View.VISIBLE);
        } else if (item.getResourceType() == 13) {
            String source = item.getSource();
            if (StringUtil.isEmpty(source)) {
            }
            holder.tagView.setText(context.getResources().getString(R.string.tag_np));
            holder.contentImageView.setVisibility(View.GONE);
            holder.coverView.setImageResource(R.drawable.iv_favorite_np);
            holder.coverView.setVisibility(View.GONE);
            holder.abstractView.setVisibility(View.GONE);
            holder.timeAndFromView.setText(item.getPubDate());
            holder.timeAndFromView.setVisibility(View.VISIBLE);
        } else if (item.getResourceType() == 101) {
            holder.tagView.setText(context.getResources().getString(R.string.tag_hdgg));
            holder.contentImageView.setVisibility(View.GONE);
            holder.coverView.setVisibility(View.GONE);
            holder.abstractView.setVisibility(View.GONE);
            holder.timeAndFromView.setText(item.getAuthor());
            holder.timeAndFromView.setVisibility(View.GONE);
        } else if (item.getResourceType() == 102) {
            holder.tagView.setText(context.getResources().getString(R.string.tag_xljz));
            holder.contentImageView.setVisibility(View.GONE);
            holder.coverView.setVisibility(View.GONE);
            holder.abstractView.setVisibility(View.GONE);
            holder.timeAndFromView.setText(item.getAuthor());
            holder.timeAndFromView.setVisibility(View.GONE);
        } else {
            // The source tag falls back to a fixed label when the item has no source: one label
            // for type 2 and "Rss" for the rest.
            if (showSourceTag) {
                String source = item.getSource();
                if (item.getResourceType() == 2) {
                    if (StringUtil.isEmpty(source)) {
                        source = "报纸";
                    }
                } else {
                    if (StringUtil.isEmpty(source)) {
                        source = "Rss";
                    }
                }
                holder.tagView.setText(String.format(context.getResources().getString(R.string.tag_rss), source));
            }
            // ReVersion, when present, is shown as the classification label.
            if (!StringUtil.isEmpty(item.getReVersion())) {
                holder.classifyView.setText(item.getReVersion());
                holder.classifyLayout.setVisibility(View.VISIBLE);
            } else {
                holder.classifyLayout.setVisibility(View.GONE);
            }
            holder.coverView.setVisibility(View.GONE);
            // Looks up the image cached under the item id; with no cached bitmap the content image
            // is hidden.
            String path = CachePaths.getImageFilePath(item.getId());
            Bitmap img = imageLoader.loadBitmap(path);
            if (img != null) {
                int maxHeight = context.getResources().getDimensionPixelSize(R.dimen.adCover_height);
                int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.adCover_width);
                int imgWidth = img.getWidth();
                int imgHeight = img.getHeight();
                // Scaling happens only when the image exceeds a max dimension. If just one side is
                // too large, that side is scaled to its limit; with a 300x150 limit a 400x100
                // image goes to width 300.
                if (imgWidth > maxWidth || imgHeight > maxHeight) {
                    if (imgWidth > maxWidth && imgHeight <= maxHeight) {
                        img = BitmapFileUtils.scaleToWidth(img, maxWidth);
                    } else if (imgHeight > maxHeight && imgWidth <= maxWidth) {
                        img = BitmapFileUtils.scaleToHeight(img, maxHeight);
                    } else {
                        // With both sides too large, the width target is maxHeight times the
                        // aspect ratio, capped at maxWidth: for 300x150 limits a 600x400 image
                        // gives 150 * 1.5 = 225, so width 225, while a 1200x400 image gives 450,
                        // capped to 300.
                        double targetHeight = maxHeight * ((double) imgWidth / imgHeight);
                        if (targetHeight > maxWidth) {
                            targetHeight = maxWidth;
                        }
                        img = BitmapFileUtils.scaleToWidth(img, (int) targetHeight);
                    }
                }
                holder.contentImageView.setImageBitmap(img);
                holder.contentImageView.setVisibility(View.VISIBLE);
            } else {
                holder.contentImageView.setVisibility(View.GONE);
            }
            String description = item.getDescription();
            if (description != null && !description.equals("")) {
                Html.fromHtml(description);
            }
            String pubDate = item.getPubDate();
            // With an empty pubDate the time line is hidden.
            if (pubDate != null && !pubDate.equals("")) {
                holder.timeAndFromView.setText(pubDate);
                holder.timeAndFromView.setVisibility(View.VISIBLE);
            } else {
                holder.timeAndFromView.setVisibility(View.GONE);
            }
        }
        // Read status comes from the store entry for this item id; the title turns gray when the
        // current user's id is contained in that entry's read-users string.
        String readUsers = null;
        if (readStatusStore != null) {
            RssSiteInfo status = readStatusStore.getById(item.getId());
            if (status != null) {
                readUsers = status.getAlreadyReadedUsers();
            }
        }
        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        if (readUsers != null && readUsers.contains(userInfo.getId())) {
            holder.titleView.setTextColor(Color.GRAY);
        } else {
            holder.titleView.setTextColor(Color.BLACK);
        }
        // A new listener per bind captures this item and position, so a recycled row never reports
        // its previous item.
        holder.contentLayout.setOnClickListener(new ChannelItemClickListener(ChannelItemAdapter.this, item, position));
        return convertView;
    }

    /**
     * Picks a dot-separated date-only pattern for type 2 and a dash-separated date and time
     * pattern otherwise, then converts the parsed date to relative time.
     */
    private String formatPubDate(RssChannelItemInfo item) {
        SimpleDateFormat formatter;
        if (item.getResourceType() == 2) {
            formatter = new SimpleDateFormat("yyy.MM.dd");
        } else {
            formatter = new SimpleDateFormat("yyy-MM-dd HH:mm");
        }
        return formatRelativeTime(item.getPubDate(), formatter);
    }

    /**
     * Buckets the age of pubDate in whole units: over a day gives days, else over an hour gives
     * hours, else over a minute gives minutes, else the just-now label. A date 90 minutes old
     * gives 5,400,000 ms, above 3,600,000, so 1 hour. Returns null when the date fails to parse.
     */
    private String formatRelativeTime(String pubDate, DateFormat formatter) {
        String text = null;
        try {
            Date date = formatter.parse(pubDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            long itemTime = cal.getTimeInMillis();
            long current = System.currentTimeMillis();
            long diff = current - itemTime;
            if (diff > 24 * 60 * 60 * 1000) {
                long day = diff / (24 * 60 * 60 * 1000);
                text = day + "天前";
            } else if (diff > 60 * 60 * 1000) {
                long hour = diff / (60 * 60 * 1000);
                text = hour + "小时前";
            } else if (diff > 60 * 1000) {
                long min = diff / (60 * 1000);
                text = min + "分钟前";
            } else {
                text = "刚刚";
            }
        } catch (ParseException ignored) {
        }
        return text;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public ImageView coverView;
        public ImageView contentImageView;
        public TextView titleView;
        public TextView abstractView;
        public LinearLayout classifyLayout;
        public TextView classifyView;
        public LinearLayout contentLayout;
        public TextView tagView;
        public TextView timeAndFromView;
        public boolean flagged = false;
    }

    public void setReadStatusStore(RssSiteStore readStatusStore) {
        this.readStatusStore = readStatusStore;
    }

    public void setListKey(String listKey) {
        this.listKey = listKey;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Receives the item and its list position when a row's content area is clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(RssChannelItemInfo item, int position);
    }

    /**
     * Package-visible so ChannelItemClickListener can read it at click time; while it is null,
     * clicks do nothing.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
