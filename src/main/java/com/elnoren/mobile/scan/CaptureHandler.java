/*
 * Shows the outcome of CaptureISBNLoading's loading work: each code it posts becomes a toast or an
 * action, run on the thread whose looper built this handler.
 */
package com.elnoren.mobile.scan;

import android.os.Handler;
import android.os.Message;

import com.elnoren.document.Book;
import com.gartetor.bookstore.R;
import com.gartetor.util.ToastUtils;

class CaptureHandler extends Handler {

    final CaptureISBNLoading activity;

    CaptureHandler(CaptureISBNLoading activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;

		// Codes 0 to 2 toast and close the screen; 3 and 5 toast the text in msg.obj and keep it
		// open; 4 needs a Book in msg.obj.
		switch (what) {
		case 0: // nothing found
			ToastUtils.showText(activity, "抱歉，没有查到此书！");
			activity.finish();
		    break;
		case 1: // no network
		    ToastUtils.showNoNetwork(activity);
		    activity.finish();
		    break;
		case 2:
			ToastUtils.showTextRes(activity, R.string.no_network);
			activity.finish();
			break;
		case 3:
			ToastUtils.showText(activity, msg.obj.toString());
			break;
        case 4: // start download
            Book book = (Book) msg.obj;
            activity.startBookDownload(book);
            break;
        case 5:
            ToastUtils.showText(activity, msg.obj.toString());
            break;

		}
	}
}
