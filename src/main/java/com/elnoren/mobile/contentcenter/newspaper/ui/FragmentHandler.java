/*
 * Main-thread message handler for a channel list fragment: what 0 only refreshes the adapter, and
 * what 1 carries an RssPageInfo that updates the fragment's paging state.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.os.Handler;
import android.os.Message;

import com.elnoren.mobile.rss.RssPageInfo;

class FragmentHandler extends Handler
{
  final NPCommonListFragmentActivity.NPCommonListFragment mFragment;

  FragmentHandler( NPCommonListFragmentActivity.NPCommonListFragment fragment )
  {
    mFragment = fragment;
  }

  @Override
  public void handleMessage( Message msg )
  {
    super.handleMessage( msg );
    switch ( msg.what )
    {
    // 刷新列表
    case 0:
      mFragment.adapter.notifyDataSetChanged();
      break;
    // 更新分页信息
    case 1:
      if ( msg.obj != null )
      {
        RssPageInfo pageInfo = (RssPageInfo) msg.obj;
        // A page count above the current page turns the fragment's auto-load flag off; a positive
        // page count equal to the current page means the last page is shown, so the footer is
        // dropped.
        if ( pageInfo.getPageCount() > mFragment.curPage )
        {
          mFragment.autoLoadEnabled = false;
        }
        else if ( pageInfo.getPageCount() > 0 && pageInfo.getPageCount() == mFragment.curPage )
        {
          // Recorded in the fragment's arguments, which outlive its view; the footer view itself
          // is only touched while the fragment is visible.
          mFragment.getArguments().putBoolean( "footerViewRemoved",
              true );
          if ( mFragment.isVisible() )
          {
            mFragment.getListView().removeFooterView(
                mFragment.footerView );
          }
        }
        mFragment.previousItemCount = pageInfo.getPageSize();
      }
      break;
    }
  }
}
