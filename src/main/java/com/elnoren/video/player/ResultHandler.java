package com.elnoren.video.player;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ResultHandler extends Handler {
	final PlaylistLoader mOwner;

	ResultHandler(PlaylistLoader owner) {
		mOwner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		if ((msg.what != PlaylistLoader.MSG_RESULT) || (msg.obj == null))
			return;
		if (mOwner.mCallback == null)
			return;
		List results = (List) msg.obj;

		// An empty list is dropped, so onPlayListLoaded is never called with zero results.
		if (results.size() > 0)
			mOwner.mCallback.onPlayListLoaded(results,
					mOwner.mSeriesInfo, msg.arg1, msg.arg2);
	}
}
