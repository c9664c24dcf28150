/*
 * Turns AsynPathRequest outcomes into an error code and subclass callbacks: onLoaded when there is
 * no exception, and otherwise onError, which by default forwards to onStatus. When showErrors is
 * on, the code is also posted to this Handler so handleMessage can show an alert on the Handler's
 * thread. context and request must be set through the chained setters before execute or a posted
 * alert runs.
 */
package com.elnoren.pathserver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.DialogUtil;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class PathHandler extends Handler implements AsynPathRequest.RequestCallback {
	private static final String TAG = "AsynPathRequestHelper";
	AsynPathRequest request;
	private boolean showErrors = true;
	Context context;

	@Override
	public void onComplete(String bookUrl, PathResponse response, AsynPathRequest client, IOException exception) {
		// Codes: 900 for timeouts, socket errors and unknown hosts; 500 for any other IOException;
		// 400 when there is neither exception nor response; otherwise 0.
		int code = 0;
		if (exception != null)
			Log.e(TAG, "bookProtocol:" + bookUrl, exception);

		if (exception instanceof SocketTimeoutException || exception instanceof SocketException
				|| exception instanceof UnknownHostException) {
			code = 900;
			if (showErrors) {
				sendEmptyMessage(code);
			}
		} else if (exception instanceof IOException) {
			code = 500;
			if (showErrors) {
			}
		} else {
			if (response == null) {
				code = 400;
				if (showErrors) {
					sendEmptyMessage(code);
				}
			}
		}

		// A null response without an exception still reaches onLoaded, after the 400 message is
		// posted.
		if (exception == null) {
			onLoaded(bookUrl, response);
		} else {
			onError(code, exception, response);
		}
	}
	

	public void execute(String bookUrl) {
		Log.v(TAG, "execute");
		request.request(bookUrl, this);
	}
	
	public void executeBlock(String bookUrl) {
		Log.v(TAG, "blockRequest");
		request.blockRequest(bookUrl, this);
	}

	/**
	 * get the book resource data.
	 * 
	 * @param result
	 *            error code
	 * @param data
	 *            resource data
	 */
	protected void onStatus(int result, PathResponse data) {
		return;
	}

	/**
	 * get the http error message.
	 * 
	 * @param result
	 * @param exception
	 */
	protected void onError(int result, Exception exception, PathResponse data) {
		// Passes the code and any partial response to onStatus, which does nothing unless a
		// subclass overrides it.
		onStatus(result, data);
	}

	protected abstract void onLoaded(String bookUrl, PathResponse data);

	public PathHandler setContext(Context context) {
		this.context = context;
		return this;
	}

	public PathHandler setRequest(AsynPathRequest request) {
		this.request = request;
		return this;
	}

	public PathHandler setShowErrors(boolean showErrors) {
		this.showErrors = showErrors;
		return this;
	}

	@Override
	public void handleMessage(Message msg) {
		// The cases match the codes chosen in onComplete; alert title and text are looked up by
		// resource name at run time.
		switch (msg.what) {
		case 400: {
			DialogUtil.showAlertWithMessage(context, ResourceHelper.getResourceId(context, "string", "pathserver_error"),
					ResourceHelper.getResourceId(context,"string","pathserver_http_error_400"));
			break;
		}
		case 500: {
			// sendEmptyMessage leaves arg1 at 0, so this alert appears only for messages that set
			// arg1 to 1.
			if (msg.arg1 == 1) {
				DialogUtil.showAlertWithMessage(context, ResourceHelper.getResourceId(context, "string", "pathserver_error"),
						ResourceHelper.getResourceId(context,"string","pathserver_book_not_found_500"));
			}
			break;
		}
		case 900: {
			DialogUtil.showAlertWithMessage(context, ResourceHelper.getResourceId(context, "string", "pathserver_error"),
					ResourceHelper.getResourceId(context,"string","pathserver_http_error_connect"));
			break;
		}
		default:
			break;
		}
	}
}
