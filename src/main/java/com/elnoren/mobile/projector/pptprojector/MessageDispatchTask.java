/*
 * Forwards one status code to the loader's handler from its own thread, unless the loader is
 * marked stopped.
 */
package com.elnoren.mobile.projector.pptprojector;

class MessageDispatchTask implements Runnable {
	final PageImageLoader owner;
	final int what;
	
	MessageDispatchTask(PageImageLoader owner, int what) {
		this.owner = owner;
		this.what = what;
	}

	@Override
	public void run() {
		// Only connected, connect-failed and error codes pass; any other value, such as
		// MSG_SEND_SUCCESS, is dropped, and nothing is sent once stopped is true.
		synchronized (owner.lock) {
			if(owner.stopped)
				return;
			switch(what) {
			case PageImageLoader.PageHandler.MSG_CONNECTED:
				owner.handler.sendEmptyMessage(PageImageLoader.PageHandler.MSG_CONNECTED);
				break;
			case PageImageLoader.PageHandler.MSG_CONNECT_FAILED:
				owner.handler.sendEmptyMessage(PageImageLoader.PageHandler.MSG_CONNECT_FAILED);
				break;
			case PageImageLoader.PageHandler.MSG_ERROR:
				owner.handler.sendEmptyMessage(PageImageLoader.PageHandler.MSG_ERROR);
				break;
			}
		}
	}
}
