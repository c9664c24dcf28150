/*
 * List adapter that shows channels, each with a logo, a name and a subscribe toggle button. Each
 * row's logo comes from the local image cache; on a cache miss a download starts whose listener
 * saves the image to the cache path, so the logo appears on a later bind. Button clicks go to
 * SubscribeClickListener, which updates the channel's add state, the subscription DAO and the
 * optional OnChannelActionListener.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;

import java.util.List;

public class RssChannelAdapter extends BaseAdapter
{
  /**
   * Cached row views, stored as the row's tag so recycled rows skip findViewById.
   */
  private class ViewHolder
  {
    public TextView mAddedView;
    public ImageButton mAddButton;
    public TextView mNameView;
    public ImageView mLogoView;
  }

  private List<RssChannelInfo> mChannels;
  private LayoutInflater mInflater;
  private int mItemLayout;
  private ImageLoader2 mImageLoader = ImageLoader2.getInstance();
  /**
   * When true, getView inflates a new row even if a recycled one is offered.
   */
  private boolean mForceReload = false;
  Context mContext;
  /**
   * Zero (the default) or one selects the unscaled logo cache; above one it is used as the sample
   * size for a scaled read.
   */
  private int mLogoSize;
  OnChannelActionListener mListener;
  SubscriptionDao mChannelManager;

  public interface OnChannelActionListener
  {
    void onChannelSubscribed( RssChannelInfo channel, long targetFolderId );

    void onChannelUnsubscribed( RssChannelInfo channel );
  }

  public RssChannelAdapter( Context context, List<RssChannelInfo> channels )
  {
    this( context, channels, R.layout.rss_channel_big_list_item );
  }

  public RssChannelAdapter( Context context, List<RssChannelInfo> channels, int itemLayout )
  {
    mContext = context;
    mChannels = channels;
    mItemLayout = itemLayout;
    mInflater = LayoutInflater.from( context );
  }

  public void clearChannels()
  {
    mChannels.clear();
    notifyDataSetChanged();
  }
  
  /**
   * Unlike clearChannels, this does not notify; callers must call notifyDataSetChanged after
   * adding.
   */
  public void addChannel(RssChannelInfo channelInfo){
	  mChannels.add(channelInfo);
  }

  @Override
  public int getCount()
  {
    return mChannels.size();
  }

  @Override
  public Object getItem( int position )
  {
    return mChannels.get( position );
  }

  @Override
  public long getItemId( int position )
  {
    return 0;
  }

  @Override
  public View getView( int position, View convertView, ViewGroup parent )
  {
    ViewHolder holder = null;
    if ( convertView == null || isForceReload() )
    {
      holder = new ViewHolder();

      convertView = mInflater.inflate( mItemLayout, null );
      holder.mLogoView = (ImageView) convertView.findViewById( R.id.ivRssChannelLogo );
      holder.mNameView = (TextView) convertView.findViewById( R.id.tvRssChannelName );
      holder.mAddButton = (ImageButton) convertView.findViewById( R.id.ibtnRssChannelAdd );
      holder.mAddedView = (TextView) convertView.findViewById( R.id.tvRssChannelAdded );
      convertView.setTag( holder );
    }
    else
    {
      holder = (ViewHolder) convertView.getTag();
    }

    RssChannelInfo channel = mChannels.get( position );

    // A null logo clears the image so that a recycled row does not keep another channel's logo.
    if ( loadLogo( channel ) == null )
    {
      holder.mLogoView.setImageDrawable( null );
    }
    else
    {
      holder.mLogoView.setImageBitmap( loadLogo( channel ) );
    }

    holder.mNameView.setText( channel.getChannel() );

    // 2 表示已订阅
    if ( channel.getAddState() == 2 )
    {
      holder.mAddButton.setImageResource( R.drawable.channel_btn_unadd );
      holder.mAddedView.setVisibility( View.GONE );
    }
    else
    {
      // The added label stays hidden in both states; only the button image differs.
      holder.mAddedView.setVisibility( View.GONE );
      holder.mAddButton.setImageResource( com.gartetor.core.R.drawable.channel_btn_add );
    }

    final ImageButton addButton = holder.mAddButton;
    // A new listener on each bind ties the button to this position's channel, replacing the one
    // set for a recycled row.
    holder.mAddButton.setOnClickListener( new SubscribeClickListener( this, channel, addButton ) );
    return convertView;
  }

  /**
   * Returns the cached logo or null; on null it has already started a download of the channel's
   * image URL.
   */
  private Bitmap loadLogo( RssChannelInfo channel )
  {
    Bitmap logo = null;
    if ( mLogoSize > 1 )
    {
      String logoPath = CachePaths.getImagePath( channel.getImgUrl() );
      logo = mImageLoader.getBitmap( logoPath );

      if ( logo != null )
      {
        // The target size copies the cached bitmap's own width and height, with mLogoSize as its
        // sample size; a 120x80 logo with logoSize 2 is read again as ImageSize 120x80 with sample
        // size 2.
        ImageSize targetSize = new ImageSize( logo.getWidth(), logo.getHeight() );
        targetSize.setSampleSize( mLogoSize );
        logo = mImageLoader.getScaledBitmap( logoPath, targetSize );
      }

      if ( logo == null )
      {
        mImageLoader.loadImage( channel.getImgUrl(), new ScaledLogoSaveListener( this, logoPath ) );
      }
    }
    else
    {
      // The unscaled branch uses the logo cache path and the scaled branch the general image path,
      // so the two kinds of logo are kept in separate files.
      String logoPath = CachePaths.getLogoImagePath( channel.getImgUrl() );
      logo = mImageLoader.getBitmap( logoPath );

      if ( logo == null )
      {
        mImageLoader.loadImage( channel.getImgUrl(), new LogoSaveListener( this, logoPath ) );
      }
    }
    return logo;
  }

  public void setChannelManager( SubscriptionDao channelManager )
  {
    mChannelManager = channelManager;
  }

  public boolean isForceReload()
  {
    return mForceReload;
  }

  public void setForceReload( boolean forceReload )
  {
    this.mForceReload = forceReload;
  }

  public OnChannelActionListener getListener()
  {
    return mListener;
  }

  public void setListener( OnChannelActionListener listener )
  {
    this.mListener = listener;
  }

  public void setLogoSize( int logoSize )
  {
    this.mLogoSize = logoSize;
  }
}
