/*
 * Makes the HTTP pool's threads: a PrioritizedTask runnable sets the thread's daemon flag and
 * priority, and any other runnable gets a daemon thread at normal priority.
 */
package com.elnoren.http;

import com.elnoren.core.util.PrioritizedTask;

import java.util.concurrent.ThreadFactory;

class PoolThreadFactory implements ThreadFactory {
	final HttpModule module;
	
	PoolThreadFactory (HttpModule module) {
		this.module = module;
	}
	
	@Override
	public Thread newThread(Runnable r) {
        Thread thread = new Thread(new ThreadGroup("ssreader-thread-pool"), r);
        if (r instanceof PrioritizedTask ) {
        	PrioritizedTask task = (PrioritizedTask) r;
        	// A repeating task runs on a daemon thread, which does not keep the JVM alive.
        	thread.setDaemon(task.isRepeating());//守候线程
        	thread.setPriority(task.getPriority());
        } else {
        	thread.setDaemon(true);//守候线程
        	thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;				
	}
}
