/*
 * Binds channel rows for the content center sub lists: each row shows the channel name, an
 * optional cached cover, and a subscribe toggle whose image follows the channel's add state. Each
 * toggle gets a ChannelAddClickListener that reads this adapter's context, SubscriptionDao and
 * action listener, so setRssDao and setListener should be called before rows are clicked.
 * Refreshes can be held back with setNotifyPaused; a refresh requested meanwhile is recorded and
 * replayed once when the pause ends.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.util.StringUtil;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.ui.BaseListAdapter;

import java.util.List;

public class ChannelAdapter extends BaseListAdapter<RssChannelInfo> {

	private boolean editing = false;// 当前是否是编辑状态
	private int mode = 0;// 显示模式
	private int layoutRes;// 布局资源id

	/**
	 * While true, notifyDataSetChanged only sets dirty instead of refreshing.
	 */
	private boolean notifyPaused = false; // 是否暂停刷新界面
	private boolean dirty = false; // 是否需要刷新界面

	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	SubscriptionDao rssDao;// 订阅接口
	ChannelActionListener listener;
	/** The base adapter's context, reachable from this package's click listeners. */
	final Context context;

	public ChannelAdapter(Context context, List<RssChannelInfo> list) {
		super(context, list);
		this.context = context;
		this.layoutRes = R.layout.rss_channel_list_item;
	}

	public ChannelAdapter(Context context, List<RssChannelInfo> list, int layoutRes) {
		super(context, list);
		this.context = context;
		this.layoutRes = layoutRes;
	}

	public void clearChannels() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends without refreshing; the caller must call notifyDataSetChanged for the row to appear.
	 */
	public void addChannel(RssChannelInfo item) {
		list.add(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are reused only outside editing mode; while editing, a fresh row is inflated for
		// every position, so each row is rebuilt from the current channel state.
		if (convertView != null && !isEditing()) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			// The two-argument constructor gives the plain channel row.
			convertView = inflater.inflate(layoutRes, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.ivRssChannelLogo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvRssChannelName);
			holder.addButton = (ImageButton) convertView.findViewById(R.id.ibtnRssChannelAdd);
			holder.addedView = (TextView) convertView.findViewById(R.id.tvRssChannelAdded);
			holder.ownerView = (TextView) convertView.findViewById(R.id.tvVideoOwner);
			convertView.setTag(holder);
		}
		RssChannelInfo channel = list.get(position);
		String iconPath = CachePaths.getImagePath(channel.getImgUrl());
		Bitmap bmp = imageLoader.getCachedBitmap(iconPath);
		holder.nameView.setText(channel.getChannel());
		// Mode 3 shows the cover and the owner line. The cover comes only from a bitmap already in
		// the image loader's cache, and the owner line is hidden when the owner is empty.
		if (mode == 3) {
			holder.logo.setBackgroundResource(R.drawable.default_cover_bg);
			bindImage(holder, bmp);

			holder.ownerView.setVisibility(View.VISIBLE);
			if (!StringUtil.isEmpty(channel.getVideoOwner())) {
				holder.ownerView.setText("主讲人:" + channel.getVideoOwner());
			} else {
				holder.ownerView.setVisibility(View.GONE);
			}
		}

		// Add state 2 marks a subscribed channel and gets the unadd image; every other state shows
		// the add image. The added label is hidden in both cases.
		if (channel.getAddState() == 2) {
			holder.addButton.setImageResource(R.drawable.channel_btn_unadd);
			holder.addedView.setVisibility(View.GONE);
		} else {
			holder.addedView.setVisibility(View.GONE);
			holder.addButton.setImageResource(R.drawable.channel_btn_add);
		}
		ImageButton addButton = holder.addButton;
		// A new listener is attached on every bind, so a recycled button acts on the channel of
		// its current position.
		holder.addButton.setOnClickListener(new ChannelAddClickListener(this, channel, addButton));
		return convertView;
	}

	private void bindImage(ViewHolder holder, Bitmap bmp) {
		if (bmp != null) {
			holder.logo.setImageBitmap(bmp);
		} else {
			holder.logo.setImageBitmap(null);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Example: with notifyPaused true, two calls only set dirty. setNotifyPaused(false) then
		// makes a single real refresh and clears dirty.
		if (!notifyPaused) {
			super.notifyDataSetChanged();
			dirty = false;
		} else {
			dirty = true;
		}
	}

	private class ViewHolder {
		public ImageView logo;
		public TextView nameView;
		public ImageButton addButton;
		public TextView addedView;
		public TextView ownerView;
	}

	public void setRssDao(SubscriptionDao rssDao) {
		this.rssDao = rssDao;
	}

	public boolean isEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public ChannelActionListener getListener() {
		return listener;
	}

	public void setListener(ChannelActionListener listener) {
		this.listener = listener;
	}

	public interface ChannelActionListener {
		void onSubscribed(RssChannelInfo channel, long folderId);

		void onUnsubscribed(RssChannelInfo channel);
	}

	public boolean isNotifyPaused() {
		return notifyPaused;
	}

	public void setNotifyPaused(boolean notifyPaused) {
		this.notifyPaused = notifyPaused;
		if (!notifyPaused && dirty) {
			this.notifyDataSetChanged();
		}
	}
}
