package com.elnoren.mobile.resource;

import android.content.Context;

/**
 * Reloads ResourceManager without a listener after a subscribe finishes.
 */
class RefreshRunnable implements Runnable
{
  
  RefreshRunnable(SubscribeCompleteListener l, Context applCtx) {
    listener = l;
    context = applCtx;
  }
  
  final Context context;
  final SubscribeCompleteListener listener;
  
  public void run() {
    ResourceManager.getInstance(context).load(context, null);
  }
}
