/*
 * Retry click handler for a channel list fragment: without a network connection it only shows the
 * no-network toast, otherwise it asks the fragment to load its page again.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.view.View;

import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

class NetworkRetryListener implements View.OnClickListener
{
  final NPCommonListFragmentActivity.NPCommonListFragment mFragment;

  NetworkRetryListener( NPCommonListFragmentActivity.NPCommonListFragment fragment )
  {
    mFragment = fragment;
  }

  @Override
  public void onClick( View v )
  {
    if ( !HttpUtils2.isNetworkConnected( mFragment.getActivity() ) )
    {
      ToastUtils.showNoNetworkToast( mFragment.getActivity() );
    }
    else
    {
      mFragment.loadPage();
    }
  }
}
