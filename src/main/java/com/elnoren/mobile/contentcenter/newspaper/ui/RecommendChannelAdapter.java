/*
 * Adapter for recommended channels in which each row shows the channel name and a cover image. A
 * cover comes from the local cache when present. Otherwise ImageLoader2 fetches its URL, and
 * CoverLoadCallback shows the result and saves it under the same path this adapter checks.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;

import java.util.List;

public class RecommendChannelAdapter extends BaseAdapter {
    
    private List<RssChannelInfo> channels;
    private LayoutInflater inflater;
    private ImageLoader2 imageLoader;
    
    public RecommendChannelAdapter(Context context, List<RssChannelInfo> channels) {
        this.imageLoader = ImageLoader2.getInstance();
        this.channels = channels;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoverViewHolder holder;
		// The holder is created together with the view and kept in its tag; recycled views reuse
		// it.
		if(convertView==null) {
			convertView=inflater.inflate(R.layout.np_recomment_fragment_layout, null);
			holder=new CoverViewHolder();
			holder.coverView=(ImageView) convertView.findViewById(com.gartetor.bookstore.R.id.ivCover);
			holder.nameView=(TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder=(CoverViewHolder) convertView.getTag();
		}
		bindView(holder,position);
        return convertView;
    }
    
    private void bindView(CoverViewHolder holder,int position) {
        RssChannelInfo channelInfo=channels.get(position);
		holder.nameView.setText(channelInfo.getChannel());
		holder.coverView.setTag(channelInfo.getImgUrl());
		String imagePath = CachePaths.getImagePath(channelInfo.getImgUrl());
		Bitmap bitmap=imageLoader.getCachedBitmap(imagePath);
		// When the cover isn't cached, a recycled row keeps its previous image until the callback
		// delivers the new bitmap.
		if(bitmap!=null) {
			holder.coverView.setImageBitmap(bitmap);
		}else {
			// The cache path, not the URL, is handed to the callback as the place to save the
			// loaded bitmap.
			imageLoader.loadImage(channelInfo.getImgUrl(), new CoverLoadCallback(this,holder ,imagePath));
		}
    }
    

	class CoverViewHolder{
		public ImageView coverView;
		public TextView nameView;
	}

}
