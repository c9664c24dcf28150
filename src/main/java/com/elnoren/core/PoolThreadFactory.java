/*
 * Thread factory for CoreApplication's pool. A PrioritizedTask runnable sets the thread's priority
 * and makes it a daemon only when it is repeating; any other runnable gets a daemon thread at
 * normal priority, each in its own new thread group.
 */
package com.elnoren.core;

import com.elnoren.core.util.PrioritizedTask;

import java.util.concurrent.ThreadFactory;

class PoolThreadFactory implements ThreadFactory {
  
  final CoreApplication application;
  
  PoolThreadFactory(CoreApplication application) {
    this.application = application;
  }

  @Override
  public Thread newThread(Runnable r) {
    Thread th = new Thread(new ThreadGroup("droid-thread-pool"), r);

    if (r instanceof PrioritizedTask) {
      PrioritizedTask pt = (PrioritizedTask) r;
      th.setDaemon(pt.isRepeating());
      th.setPriority(pt.getPriority());
    }
    else {
      th.setDaemon(true);
      th.setPriority(Thread.NORM_PRIORITY);
    }

    return th;
  }
}
