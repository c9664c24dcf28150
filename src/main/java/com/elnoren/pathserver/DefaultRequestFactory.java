package com.elnoren.pathserver;

import java.net.URI;

/**
 * Turns a book protocol address (book://host/path?ssid=...) into the path server's HTTP address.
 */
public class DefaultRequestFactory implements AsynPathRequest.RequestFactory {

	@Override
	public URI buildUri(String bookUrl) {
		String url = bookUrl.startsWith("book://") ? "http://" + bookUrl.substring(7) : bookUrl;
		return URI.create(url);
	}

	@Override
	public String getCharset() {
		return "GB2312";
	}
}
