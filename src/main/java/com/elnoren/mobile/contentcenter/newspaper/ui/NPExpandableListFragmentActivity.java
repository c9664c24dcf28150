/*
 * Hosts an expandable list of newspaper areas tied to channel subscription. The fragment loads
 * areas and channels from the URL in its arguments through NewspaperLoadTask into ChannelLoadTask,
 * shows them with NewspaperAreaAdapter, and binds ResourceCloudService so subscribe and
 * unsubscribe events can be mirrored there. Expanding an area opens NPCommonListFragmentActivity
 * for it; tapping a channel opens its content screen, whose result can force the adapter to
 * rebuild.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SearchViewCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.contentcenter.newspaper.NewspaperLoadTask;
import com.elnoren.mobile.contentcenter.ui.ChannelAdapter;
import com.elnoren.mobile.resource.ResourceCloudService;
import com.elnoren.mobile.rss.NPAreaInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.rss.ui.RssChannelContentActivity;
import com.elnoren.mobile.widget.BaseListFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 报纸大分类框架类
 */
public class NPExpandableListFragmentActivity extends BaseActivity3
{
  /**
   * Extra keys shared with NPCommonListFragmentActivity; the group position is also read back from
   * that screen's result to pick the group to collapse.
   */
  public static final String KEY_GROUP_POSITION = "groupPosition";
  public static final String KEY_AREA_ID = "areaId";
  public static final String KEY_AREA_NAME = "areaName";

  /**
   * KEY_REQUEST_URL is read from the fragment's arguments; KEY_BUNDLE wraps the area extras sent
   * to the area screen.
   */
  public static final String KEY_REQUEST_URL = "requestUrl";
  public static final String KEY_BUNDLE = "bundle";
  /**
   * Request codes let onActivityResult tell whether a channel screen or an area screen returned.
   */
  private static final int REQUEST_CODE_CHANNEL = 0;
  private static final int REQUEST_CODE_GROUP = 1;

  @Override
  protected void onCreate( Bundle arg0 )
  {
    super.onCreate( arg0 );
    setContentView( R.layout.activity_fragment_container );
    // Only on a fresh start; after recreation the fragment manager restores the existing fragment,
    // so adding again would stack a second copy.
    if ( arg0 == null )
    {
      Fragment f = new NPExpandableListFragment();
      getSupportFragmentManager().beginTransaction().add( R.id.fl_container, f ).commit();
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * 可展开的分类列表
   */
  public static class NPExpandableListFragment extends BaseListFragment implements ServiceConnection,
                                                                       ChannelAdapter.ChannelActionListener
  {
    private static final String TAG = NPExpandableListFragment.class.getSimpleName();
    /**
     * Groups shown by the adapter, one per area, indexed by group position in onGroupExpand and
     * openGroupDetail.
     */
    ArrayList<NPAreaInfo> mAreas;
    protected int mSelectedGroup;
    private HashMap<Integer, List<RssChannelInfo>> mChannelsByArea;
    NewspaperAreaAdapter mAdapter;
    SearchViewCompat.OnQueryTextListenerCompat mQueryListener;
    String mSourceUrl;
    private ResourceCloudService.LocalBinder mCloudBinder;
    // 该类用于管理用户收藏的订阅源
    private SubscriptionDao mChannelManager;
    /**
     * Receives the NewspaperLoadTask result; created with the fragment, so every load in this
     * fragment reports to the same callback.
     */
    private AsyncTaskBase mLoadCallback = new ChannelLoadTask( this );

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
      super.onActivityCreated( savedInstanceState );
      setEmptyText( getActivity().getString( R.string.no_data ) );
      // When the fragment instance is reused, the existing collections are cleared in place rather
      // than replaced, so the adapter's references to them stay valid.
      if ( mAreas == null )
      {
        mAreas = new ArrayList<NPAreaInfo>();
        mChannelsByArea = new HashMap<Integer, List<RssChannelInfo>>();
      }
      else
      {
        mAreas.clear();
        mChannelsByArea.clear();
      }
      mChannelManager = SubscriptionDao.getInstance( getActivity().getApplicationContext() );

      // The adapter is built once; on later calls it keeps pointing at the same, now cleared,
      // collections.
      if ( mAdapter == null )
      {
        mAdapter = new NewspaperAreaAdapter( getActivity(), mAreas, mChannelsByArea );
        mAdapter.setFolder( mChannelManager );
        mAdapter.setCallback( this );
        setListAdapter( mAdapter );
      }

      // Hides the list and shows the progress view before the reload starts.
      setListShown( false );
      loadChannels();

      // Flag 0 binds only to a service that is already running; until onServiceConnected runs,
      // mCloudBinder stays null and subscription events are not forwarded to the cloud service.
      getActivity().bindService( new Intent( getActivity(), ResourceCloudService.class ), this, 0 );
    }

    /**
     * 加载频道
     */
    final void loadChannels()
    {
      // With no arguments the task gets an empty URL; with arguments lacking the key it gets null.
      String url = getArguments() == null ? "" : getArguments().getString( KEY_REQUEST_URL );
      NewspaperLoadTask task = new NewspaperLoadTask( mLoadCallback );
      task.executeTask( new String[] { url } );
    }

    /**
     * Fixed ids assigned in onCreateView to the inflated progress, list and empty views, replacing
     * their layout ids.
     */
    static final int EMPTY_VIEW_ID = 0xFF0001;
    static final int PROGRESS_CONTAINER_ID = 0xFF0002;
    static final int LIST_CONTAINER_ID = 0xFF0003;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
      FrameLayout layout = (FrameLayout) inflater.inflate( R.layout.fragment_list_np_expandable, null );
      View progressContainer = layout.findViewById( R.id.progressContainer );
      progressContainer.setId( PROGRESS_CONTAINER_ID );
      View listContainer = layout.findViewById( R.id.listContainer );
      listContainer.setId( LIST_CONTAINER_ID );

      TextView tvLoading = (TextView) layout.findViewById( io.vov.vitamio.R.id.tvLoading );
      tvLoading.setText( R.string.loading_newspaper_please_wait );

      View empty = layout.findViewById( R.id.empty );
      // Taps on the empty view go to FragmentClickListener; changing the view's id afterwards does
      // not affect the listener.
      empty.setOnClickListener( new FragmentClickListener( this ) );
      empty.setId( EMPTY_VIEW_ID );
      return layout;
    }

    @Override
    public void onDestroy()
    {
      super.onDestroy();
      getActivity().unbindService( this );
    }

    /**
     * @see android.widget.ExpandableListView.OnGroupExpandListener#onGroupExpand(int)
     */
    @Override
    public void onGroupExpand( int groupPosition )
    {
      // Expanding does not show children inline: it opens the area screen, and that screen's
      // result collapses the group again in onActivityResult.
      int areaId = mAreas.get( groupPosition ).getAreaId();
      // 跳转到NPCommonListFragmentActivity
      openGroupDetail( groupPosition );
      mChannelsByArea.put( areaId, new ArrayList<RssChannelInfo>() );
      if ( mChannelsByArea.get( areaId ) == null )
      {
        Log.i( TAG, "load from web for child group:" + areaId );
      }
      else
      {
        Log.i( TAG, "load from local for child group:" + areaId );
      }

      super.onGroupExpand( groupPosition );
    }

    /**
     * 打开当前地区新闻列表
     * 
     * @param groupPosition
     */
    private void openGroupDetail( int groupPosition )
    {
      Intent intent = new Intent( getActivity(), NPCommonListFragmentActivity.class );
      Bundle rstBundle = new Bundle();
      rstBundle.putInt( KEY_GROUP_POSITION, groupPosition );
      rstBundle.putInt( KEY_AREA_ID, mAreas.get( groupPosition ).getAreaId() );
      rstBundle.putString( KEY_AREA_NAME, mAreas.get( groupPosition ).getAreaName() );
      intent.putExtra( KEY_BUNDLE, rstBundle );
      getActivity().startActivityForResult( intent, REQUEST_CODE_GROUP );
      getActivity().overridePendingTransition( io.vov.vitamio.R.anim.slide_in_right,
          io.vov.vitamio.R.anim.scale_out_left );
    }

    @Override
    public void onGroupCollapse( int groupPosition )
    {
      super.onGroupCollapse( groupPosition );
    }

    /**
     * @see android.widget.ExpandableListView.OnChildClickListener#onChildClick(android.widget.ExpandableListView,
     *      android.view.View, int, int, long)
     */
    @Override
    public boolean onChildClick( ExpandableListView parent, View v, int groupPosition, int childPosition, long id )
    {
      RssChannelInfo channelInfo = (RssChannelInfo) mAdapter.getChild( groupPosition, childPosition );
      Intent intent = new Intent( getActivity(), RssChannelContentActivity.class );
      intent.putExtra( "channelInfo", channelInfo );
      intent.putExtra( "from", "contentCenter" );
      intent.putExtra( "cataId", "-2" );
      // Started with REQUEST_CODE_CHANNEL so an "isAdded" result comes back.
      getActivity().startActivityForResult( intent, REQUEST_CODE_CHANNEL );
      getActivity().overridePendingTransition( io.vov.vitamio.R.anim.slide_in_right,
          io.vov.vitamio.R.anim.scale_out_left );
      return true;
    }


    @Override
    public void onServiceConnected( ComponentName name, IBinder service )
    {
      // Cast to the service's local binder, which the subscription callbacks use to mirror
      // changes.
      mCloudBinder = (ResourceCloudService.LocalBinder) service;
    }

    @Override
    public void onServiceDisconnected( ComponentName name )
    {
    }

    @Override
    public void onSubscribed( RssChannelInfo channel, long folderId )
    {
      // Without a bound service the cloud copy is skipped, but the subscription-added notification
      // is still sent.
      if ( mCloudBinder != null )
      {
        mCloudBinder.addResource( channel, folderId );
      }
      ActivityUtils.notifySubscriptionAdded( getActivity() );
    }

    @Override
    public void onUnsubscribed( RssChannelInfo channel )
    {
      // A null channel or an unbound service skips both the cloud removal and the logo deletion.
      if ( mCloudBinder != null && channel != null )
      {
        mCloudBinder.removeResource2( channel );
        // Deletes the channel's cached logo file, if its image URL maps to a non-blank cache path.
        String logoPath = CachePaths.getImagePath( channel.getImgUrl() );
        if ( !StringUtils3.isBlank( logoPath ) )
        {
          File file = new File( logoPath );
          if ( file.exists() )
          {
            file.delete();
          }
        }
      }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
      if ( requestCode == REQUEST_CODE_CHANNEL && data != null )
      {
        boolean isAdded = data.getBooleanExtra( "isAdded", false );
        if ( isAdded )
        {
          // Flags the adapter for a forced rebuild and refreshes it, so rows reflect the new
          // subscription state.
          mAdapter.setForceRebuild( true );
          mAdapter.notifyDataSetChanged();
        }
      }
      else if ( requestCode == REQUEST_CODE_GROUP && data != null )
      {
        ExpandableListView expdLvNewspaper = (ExpandableListView) getListView();
        // Collapses the group the area screen reports; position 0 is used if the extra is missing.
        expdLvNewspaper.collapseGroup( data.getIntExtra( KEY_GROUP_POSITION, 0 ) );
      }
    }

  }
}
