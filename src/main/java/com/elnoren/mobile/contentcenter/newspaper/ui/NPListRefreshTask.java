/*
 * Context-bound trigger that, when fired, asks the given NPCommonListFragmentActivity to finish
 * with its result.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.content.Context;

import com.gartetor.util.ContextBoundTask;

class NPListRefreshTask extends ContextBoundTask
{
  final NPCommonListFragmentActivity mActivity;

  NPListRefreshTask( NPCommonListFragmentActivity activity, Context context )
  {
    super( context );
    mActivity = activity;
  }

  @Override
  public void onTriggered()
  {
    mActivity.finishWithResult();
  }
}
