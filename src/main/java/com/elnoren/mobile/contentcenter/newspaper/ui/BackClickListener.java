/*
 * Click handler that sends the host activity of the given list fragment back, as if the Back key
 * had been pressed.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
  final NPCommonListFragmentActivity.NPCommonListFragment mFragment;

  BackClickListener( NPCommonListFragmentActivity.NPCommonListFragment fragment )
  {
    mFragment = fragment;
  }

  @Override
  public void onClick( View v )
  {
    mFragment.getActivity().onBackPressed();
  }
}
