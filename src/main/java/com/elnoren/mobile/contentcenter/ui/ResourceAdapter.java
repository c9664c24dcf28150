/*
 * Backs a list of content-center rows that mixes catalogues, feed channels and apps, binding each
 * kind into one shared row layout through a ViewHolder kept in the row's tag. getView picks a bind
 * method by the item's runtime type, and each bind method sets the visibility of the views it
 * relies on, because a recycled row keeps whatever the previous kind left. The add button of
 * channel and app rows gets a SubscribeClickListener, which unsubscribes at once or opens a folder
 * dialog whose callback subscribes. The subscription DAO, change listener and source id are set by
 * the caller through setters.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.cata.AppCache;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.ResourceDialogLauncher;
import com.elnoren.mobile.rss.RssCataInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.CircleImageView;

import java.util.List;

public class ResourceAdapter extends BaseAdapter {

    /**
     * Told of a resource whose subscription changed, together with the adapter's source id; within
     * this adapter only onResourceChanged is called, and only after an unsubscribe.
     */
    public interface ResourceChangeListener {
        void onResourceChanged(String sourceId, IResourceInfo resource);
        void onResourceChangedWithTime(String sourceId, IResourceInfo resource, long addTime);
    }

    /**
     * Shared loader: catalogue covers load through it asynchronously, while channel and app logos
     * are only read from it synchronously.
     */
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    /**
     * The caller's own list, not a copy: clear and addResource change it in place, and
     * getResourceList hands the same list back.
     */
    private List<IResourceInfo> resources;
    private LayoutInflater inflater;
    Activity activity;
    ResourceChangeListener listener;
    /**
     * May stay null; unsubscribing a channel then skips the delete and its toast but still
     * notifies the listener.
     */
    protected SubscriptionDao subscriptionManager;
    /**
     * Passed back unchanged with each change notification.
     */
    String sourceId;

    /**
     * A new instance is made on every bind, so a recycled add button always acts on the resource
     * of its current row. A click on a subscribed item unsubscribes at once; a click on an
     * unsubscribed item only opens a folder dialog, and the subscribe happens in that dialog's
     * callback.
     */
    class SubscribeClickListener implements OnClickListener {

        // the enclosing adapter, read by the folder callbacks
        final ResourceAdapter adapter = ResourceAdapter.this;

        private IResourceInfo resource;

        public SubscribeClickListener(IResourceInfo resource) {
            super();
            this.resource = resource;
        }

        @Override
        public void onClick(View v) {
            if (resource instanceof RssChannelInfo) {
                final RssChannelInfo channel = (RssChannelInfo) resource;
                // add state 2 means the channel is subscribed, 0 that it is not
                if (channel.getAddState() == 2) {
                    // State and icon flip before the stored subscription is deleted, so the row
                    // shows the new state even when no DAO is set.
                    channel.setAddState(0);
                    final ImageView ivAdd = (ImageView) v;
                    ivAdd.setImageResource(com.gartetor.core.R.drawable.channel_btn_add);
                    if (subscriptionManager != null) {
                        UserInfo user = SessionManager.getInstance(v.getContext()).getCurrentUser();
                        // The subscription is found by channel uuid, scoped to the current user's
                        // unit and id.
                        subscriptionManager.deleteSubscription(channel.getUuid(), user.getUnitId(), user.getId());
                        if (activity != null) {
                            ToastUtils.showToast(activity, R.string.cancel_subscription);
                        }
                    }
                    if(listener != null) {
                        listener.onResourceChanged(sourceId, channel);
                    }
                } else {
                    // 订阅
                    ResourceDialogLauncher dialog = new ResourceDialogLauncher(activity);
                    // The callback gets this listener so it can reach the enclosing adapter's DAO;
                    // the state turns to subscribed only once a folder is chosen.
                    dialog.setResultListener(new SubscribeFolderCallback(this, channel, v));
                    dialog.show();
                }
            } else if (resource instanceof AppInfo) {
                final AppInfo appInfo = (AppInfo) resource;
                // Looked up by the app's catalogue id and may be null, in which case unsubscribing
                // changes only the flag and the icon.
                AppCache cache = AppCache.getInstance(activity, appInfo.getCataId());
                if (appInfo.isAdded()) {
                    appInfo.setAdded(false);
                    ImageView ivAdd = (ImageView) v;
                    ivAdd.setImageResource(com.gartetor.core.R.drawable.channel_btn_add);
                    if (cache != null) {
                        UserInfo user = SessionManager.getInstance(v.getContext()).getCurrentUser();
                        cache.deleteByAidOwnerUnit(appInfo.getAid(), user.getId(), user.getUnitId());
                        if (activity != null) {
                            ToastUtils.showToast(activity, R.string.cancel_subscription);
                        }
                    }
                    if(listener != null) {
                        listener.onResourceChanged(sourceId, appInfo);
                    }
                } else {
                    ResourceDialogLauncher dialog = new ResourceDialogLauncher(activity);
                    // Same deferred pattern as channels, with the looked-up cache handed to the
                    // folder callback.
                    dialog.setResultListener(new AppFolderSelectListener(this, appInfo, v, cache));
                    dialog.show();
                }
            }
            // Runs after every click, whatever the resource type and whether it unsubscribed or
            // only opened a dialog.
            ReadTimeRecorder.record(v.getContext(), System.currentTimeMillis());
        }

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast: density 1.5 and 7 dp give
     * 10.5 + 0.5 = 11.0, so 11 px.
     */
    public static int dipToPx(final Context context, final float dipValue) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.density * dipValue + 0.5f);
    }

    public ResourceAdapter(Activity activity, List<IResourceInfo> resources) {
        this.activity = activity;
        this.resources = resources;
        inflater = LayoutInflater.from(this.activity);
    }

    /**
     * Empties the caller's list too, since it is the same object, then asks the list view to
     * redraw.
     */
    public void clear() {
        resources.clear();
        notifyDataSetChanged();
    }

    public void addResource(IResourceInfo e) {
        resources.add(e);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public Object getItem(int position) {
        return resources.get(position);
    }

    /**
     * Every row reports id 0, so row ids do not tell items apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up only once; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.content_center_resource_item, null);
            holder.logo = (CircleImageView) convertView.findViewById(R.id.ivResourceLogo);
            holder.name = (TextView) convertView.findViewById(R.id.tvResourceName);
            holder.addButton = (ImageView) convertView.findViewById(R.id.ibtnAdd);
            holder.description = (TextView) convertView.findViewById(com.gartetor.bookstore.R.id.tvDescription);
            holder.cover = (CircleImageView) convertView.findViewById(com.elnoren.bookshelf.R.id.iCover);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.resourceLayout);
            holder.itemSpace=(RelativeLayout)convertView.findViewById(R.id.item_space);
            holder.appLogo = (CircleImageView) convertView.findViewById(R.id.ivAppInfoLogo);
            holder.divider = convertView.findViewById(R.id.list_line);
            holder.appDivider = convertView.findViewById(R.id.list_line_app);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An item that is none of the three types is returned without being bound.
        IResourceInfo resource = resources.get(position);
        if (resource instanceof RssCataInfo) {
            bindCataView((RssCataInfo) resource, holder);
        } else if (resource instanceof RssChannelInfo) {
            bindChannelView((RssChannelInfo) resource, holder);
        } else if (resource instanceof AppInfo) {
            bindAppView((AppInfo) resource, holder, position);
        }
        return convertView;
    }

    /**
     * Catalogue rows show the cover, the intro and an arrow icon on the add button; no click
     * listener is set here.
     */
    private void bindCataView(RssCataInfo cataInfo, ViewHolder holder) {
        holder.layout.setBackgroundResource(com.gartetor.core.R.color.white);
        holder.itemSpace.setVisibility(View.VISIBLE);
        holder.addButton.setImageResource(com.gartetor.core.R.drawable.right_arrow);
        holder.logo.setVisibility(View.GONE);
        holder.appLogo.setVisibility(View.GONE);
        holder.appDivider.setVisibility(View.GONE);
        holder.divider.setVisibility(View.VISIBLE);

        holder.logo.setImageResource(android.R.color.transparent);
        holder.cover.setVisibility(View.VISIBLE);
        String cover = cataInfo.getCover();

        // The cover arrives asynchronously into the holder. The row keeps its latest load as the
        // cover's tag, so a recycled row takes no image requested for an earlier position.
        CoverLoadListener2 coverListener = new CoverLoadListener2(holder);
        holder.cover.setTag(coverListener);
        // CoverLoadListener2 compares the cover's tag with itself, so only the latest listener set
        // here can change the image; a null bitmap or a failed load shows the default cover.
        imageLoader.loadImage(cover, coverListener);
        holder.description.setVisibility(View.VISIBLE);
        holder.name.setText(cataInfo.getCataName());
        holder.description.setText(cataInfo.getIntro());
    }

    /**
     * Channel rows show a round logo and a subscribe toggle, with no description or cover.
     */
    private void bindChannelView(RssChannelInfo channel, ViewHolder holder) {
        holder.layout.setBackgroundResource(com.gartetor.core.R.color.white);
        holder.itemSpace.setVisibility(View.GONE);
        holder.cover.setVisibility(View.GONE);
        holder.addButton.setVisibility(View.VISIBLE);
        holder.addButton.setImageResource(com.gartetor.core.R.drawable.channel_btn_add);
        holder.logo.setVisibility(View.VISIBLE);
        holder.appLogo.setVisibility(View.GONE);
        holder.appDivider.setVisibility(View.GONE);
        holder.divider.setVisibility(View.VISIBLE);

        holder.description.setVisibility(View.GONE);
        String url = channel.getLogoUrl();
        String imagePath = CachePaths.getIconPath(url);
        // Only a bitmap the loader can already return for the icon's cache path is used; nothing
        // is requested here, so an icon it cannot return leaves the transparent default.
        Bitmap bitmap = imageLoader.getBitmap(imagePath);
        holder.name.setText(channel.getChannel());
        setLogoImage(holder.logo, bitmap, "icon_logo_rss",  android.R.color.transparent);
        // Add state 2 shows the unadd icon, meaning subscribed; any other value keeps the add
        // icon.
        if (channel.getAddState() == 2) {
            holder.addButton.setImageResource(R.drawable.channel_btn_unadd);
        } else {
            holder.addButton.setImageResource(com.gartetor.core.R.drawable.channel_btn_add);
        }
        OnClickListener listener = new SubscribeClickListener(channel);
        holder.addButton.setOnClickListener(listener);
    }

    /**
     * The position is needed only to hide the divider under the last row.
     */
    public void bindAppView(AppInfo resource, ViewHolder holder, int position) {
        holder.layout.setBackgroundResource(com.gartetor.core.R.color.white);
        holder.cover.setVisibility(View.GONE);
        holder.addButton.setVisibility(View.VISIBLE);

        holder.logo.setVisibility(View.GONE);
        holder.appLogo.setVisibility(View.VISIBLE);
        holder.appDivider.setVisibility(View.VISIBLE);
        holder.divider.setVisibility(View.GONE);

        holder.description.setVisibility(View.GONE);
        String url = resource.getLogoUrl();
        String imagePath = CachePaths.getIconPath(url);
        Bitmap bitmap = imageLoader.getBitmap(imagePath);

        holder.name.setText(resource.getName());
        setLogoImage(holder.appLogo, bitmap, "icon_logo_app", R.drawable.home_icon_default);
        holder.addButton.setOnClickListener(new SubscribeClickListener(resource));
        // With 5 rows only position 4 equals getCount() - 1 and loses its divider; every other
        // position keeps the divider made visible above, which also undoes a hide left by
        // recycling.
        if(position == (getCount() -1)){
            holder.appDivider.setVisibility(View.GONE);
        }
        // The added flag picks the icon; both branches hide the spacer and pad 12 dp on the right,
        // converted through DisplayUtils.
        if (resource.isAdded()) {
            holder.itemSpace.setVisibility(View.GONE);
            holder.addButton.setImageResource(R.drawable.channel_btn_unadd);
            holder.addButton.setPadding(0, 0, DisplayUtils.dipToPx(activity, 12f), 0);
        } else {
            holder.itemSpace.setVisibility(View.GONE);
            holder.addButton.setImageResource(com.gartetor.core.R.drawable.channel_btn_add);
            holder.addButton.setPadding(0, 0, DisplayUtils.dipToPx(activity, 12f), 0);
        }
    }

    /**
     * A null bitmap gives the default resource: transparent for channels, the home default icon
     * for apps.
     */
    private void setLogoImage(CircleImageView logo, Bitmap bitmap, String cachePath,
                              int defaultLogoId) {
        if (bitmap != null) {
            logo.setImageBitmap(bitmap);
        } else {
            logo.setImageResource(defaultLogoId);
        }
    }

    /**
     * Holds the views of one inflated row and is carried in its tag; the fields are public so
     * CoverLoadListener2 can reach the cover.
     */
    public class ViewHolder {
        public CircleImageView logo;
        public TextView name;
        public ImageView addButton;
        public TextView description;
        public CircleImageView cover;
        public  LinearLayout layout;
        public RelativeLayout itemSpace;
        public CircleImageView appLogo;
        public View divider;
        public View appDivider;
    }

    public SubscriptionDao getSubscriptionManager() {
        return subscriptionManager;
    }

    public void setSubscriptionManager(SubscriptionDao subscriptionManager) {
        this.subscriptionManager = subscriptionManager;
    }

    public ResourceChangeListener getListener() {
        return listener;
    }

    public void setListener(ResourceChangeListener listener) {
        this.listener = listener;
    }

    public List<IResourceInfo> getResourceList() {
        return resources;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
