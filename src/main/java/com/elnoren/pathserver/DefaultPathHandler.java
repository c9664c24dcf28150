package com.elnoren.pathserver;

/**
 * Hands a book's path answer to the loader of PathRequestActivity: a book opened to read goes on
 * to the reader; an error ends the screen with the error's code as its result.
 */
class DefaultPathHandler extends PathHandler {

	private final PathRequestActivity.BookLoader loader;
	private final PathRequestActivity activity;

	DefaultPathHandler(PathRequestActivity.BookLoader loader, PathRequestActivity activity) {
		this.loader = loader;
		this.activity = activity;
	}

	@Override
	protected void onLoaded(String bookUrl, PathResponse data) {
		if (data == null) {
			return;
		}
		loader.setResponse(data);
		loader.setPages(data.getPages());
		loader.setStartPage(loader.usestyle);
		if (AsynPathRequest.REQUEST_TYPES[loader.usestyle].equals(AsynPathRequest.REQUEST_TYPE_OPEN)) {
			activity.handler.obtainMessage(PathRequestActivity.REQUEST_READ,
					new Object[] { bookUrl, data }).sendToTarget();
		}
	}

	@Override
	protected void onError(int result, Exception exception, PathResponse data) {
		activity.handler.sendEmptyMessage(result);
	}
}
