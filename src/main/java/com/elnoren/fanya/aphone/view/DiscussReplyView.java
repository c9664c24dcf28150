/*
 * A reply box for a discussion: it inflates an input and a send button, and ReplyClickListener
 * checks the text before calling submitReply. submitReply runs a ReplyTask that posts the reply
 * through FanyaApi.replyDiscuss using the discussion, the root id and the current clazz and course
 * from CurrentSelection. A replying flag blocks a second submission while one is in flight.
 * Results are shown as toasts and forwarded to the ReplyListener, while the JSON response goes
 * through ReplyDataCallback on the handler.
 */
package com.elnoren.fanya.aphone.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.common.content.HttpAsyncLoader;
import com.android.common.widget.LoadingView;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.fanya.common.model.Discuss;
import com.elnoren.mobile.wenhuatongchuan.R;

public class DiscussReplyView extends LinearLayout {
	Discuss discuss;

	public EditText replyInput;
	private Button sendButton;
	private ReplyListener listener;
	private LoadingView loadingView;
	private boolean replying = false;
	/**
	 * Sent as the root id of the reply. The caller sets it through setRootid.
	 */
	private String rootid;
	Context context;

	Handler handler = new Handler();
	private FanyaApi.OnResponseListener dataCallback = new ReplyDataCallback(this);

	public DiscussReplyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_discuss_reply, this);
		replyInput = (EditText) findViewById(R.id.et_reply);
		sendButton = (Button) findViewById(R.id.btn_reply_send);
		sendButton.setOnClickListener(new ReplyClickListener(this));
	}

	final void submitReply(String msg) {
		// Taps while a reply is in flight are ignored, so a double tap sends a single reply.
		if (!replying) {
			replying = true;
			ReplyTask task = new ReplyTask(getContext());
			task.setLoadingView(loadingView);
			task.execute(new String[]{msg});
		}
	}

	private class ReplyTask extends HttpAsyncLoader {
		public ReplyTask(Context context) {
			super(context);
		}

		protected Boolean sendReply(String... params) {
			// Needs discuss and both CurrentSelection entries set. params[0] is the message passed
			// to submitReply.
			return FanyaApi.replyDiscuss(DiscussReplyView.this.getContext(), discuss.id, rootid, params[0], CurrentSelection.currentClazz.id, CurrentSelection.currentCourse.id, dataCallback);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return sendReply((String[]) params);
		}

		@Override
		protected void loadSuccess(Object data) {
			onResult((Boolean) data);
		}

		protected void onResult(Boolean result) {
			if (listener != null) {
				if (result) {
					Toast.makeText(DiscussReplyView.this.getContext(), R.string.reply_success, Toast.LENGTH_SHORT).show();
					listener.onSuccess();
				} else {
					Toast.makeText(DiscussReplyView.this.getContext(), R.string.reply_fail, Toast.LENGTH_SHORT).show();
					listener.onFail();
				}

				replying = false;
			}

		}

		@Override
		protected void loadErrorData() {
			super.loadErrorData();
			// The flag is reset before the listener is notified, so the listener may start another
			// reply at once.
			replying = false;
			if (listener != null) {
				listener.onFail();
			}
		}

	}

	public Discuss getDiscuss() {
		return discuss;
	}

	public void setDiscuss(Discuss discuss) {
		this.discuss = discuss;
	}

	public String getRootid() {
		return rootid;
	}

	public void setRootid(String rootid) {
		this.rootid = rootid;
	}

	public void setListener(ReplyListener listener) {
		this.listener = listener;
	}

	public void setLoadingView(LoadingView loadingView) {
		this.loadingView = loadingView;
	}

	public void focusInput() {
		// Focusability is turned on first because requestFocus has no effect on a view that cannot
		// take focus.
		replyInput.setFocusable(true);
		replyInput.setFocusableInTouchMode(true);
		replyInput.requestFocus();
		replyInput.requestFocusFromTouch();
	}

	public interface ReplyListener {
		public void onSuccess();

		public void onReplied(Discuss discuss, String msg, int replyCount);

		public void onFail();

		public void onCancel();
	}
}
