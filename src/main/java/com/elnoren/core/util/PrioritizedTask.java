package com.elnoren.core.util;

/**
 * A runnable task that reports a priority and whether it repeats.
 *
 */
public interface PrioritizedTask extends Runnable {
  /**
   * Default priority is 5 in PrioritizedTaskBase.
   */
  int getPriority();

  boolean isRepeating();

  /**
   * A skeleton implementation of {@link PrioritizedTask}. All methods except
   * {@link #run()} have default implementations.
   */
  public abstract class PrioritizedTaskBase implements PrioritizedTask {
    @Override
    public boolean isRepeating() {
      return false;
    }

    @Override
    public int getPriority() {
      return 5;
    }
  }
}
