/*
 * Builds an XML POST from a book URL's query parameters, sends it through an HttpExecutor either
 * asynchronously or blocking, and turns the reply into a PathResponse for a RequestCallback.
 * makeupHttpRequest and genPostData produce the request; ResponseCallback reads the body, decodes
 * it with Security on HTTP 200 or takes it as plain XML otherwise, parses it with SAX and copies
 * reply headers onto the result. userName, uniqueId and client are shared state set through
 * setters and must be in place before request or blockRequest runs; the RequestFactory is
 * injected.
 */
package com.elnoren.pathserver;

import android.util.Log;

import com.elnoren.core.HttpExecutor;
import com.elnoren.core.util.StringUtil;
import com.elnoren.util.AppPaths;
import com.elnoren.util.Security;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * One shared instance per injector, so userName and uniqueId set on it go into every request body
 * until changed.
 */
@Singleton
public class AsynPathRequest {
	public static final String TAG = "AsynPathRequest";
	public static final String REQUEST_TYPE_OPEN = "Open";
	public static final String REQUEST_TYPE_DOWNLOAD = "DownLoad";
	/**
	 * genPostData indexes this array with usestyle to fill the Operation element: 0 gives an empty
	 * operation, 1 gives Open, 2 gives DownLoad.
	 */
	public static final String[] REQUEST_TYPES = { "", REQUEST_TYPE_OPEN, REQUEST_TYPE_DOWNLOAD, };
	public static final int DOWNLOAD_TYPE_PAGES = 0;
	public static final int DOWNLOAD_TYPE_SINGLE = 1;
	private String userName;
	
	private String uniqueId;
	/**
	 * Set through setClient before any request; request checks isAvailable first, blockRequest
	 * submits without that check.
	 */
	private HttpExecutor client;
	/**
	 * Gets every outcome. On failure exception is set and response is usually null, but a non-OK
	 * reply whose body parsed arrives with both set.
	 */
	public static interface RequestCallback {
		public void onComplete(String bookUrl, PathResponse response, AsynPathRequest request, IOException exception);
	}

	/**
	 * Turns the caller's book URL into the URI whose query is read, and names the charset used
	 * both to parse that query and to encode the POST body.
	 */
	public static interface RequestFactory {
		public URI buildUri(String bookUrl);
		public String getCharset();
	}

	@Inject
	private RequestFactory creator;
	
	public AsynPathRequest() {
		
	}
	
	/**
	 * Fails at once through the callback when the executor is unavailable; otherwise returns
	 * immediately and the callback is driven by ResponseCallback once the executor completes.
	 */
	public void request(String bookUrl, RequestCallback callback) {
		Log.v(TAG, "request");
		if (!client.isAvailable()) {
			callback.onComplete(bookUrl, null, this, new IOException("Can't connect HttpAsyncService!"));
		} else {
			HttpUriRequest request = makeupHttpRequest(bookUrl, creator);
			ResponseCallback responseCallback = new ResponseCallback(bookUrl, callback);
			client.executeAsync(request, responseCallback);
		}
	}
	
	/**
	 * Waits on the calling thread for the submitted request, then feeds the response, or an
	 * IOException unwrapped from ExecutionException, into the same ResponseCallback that request
	 * uses. Other causes and interrupts are only logged.
	 */
	public void blockRequest(String bookUrl, RequestCallback callback) {
		Log.v(TAG, "blockRequest");
		HttpUriRequest request = makeupHttpRequest(bookUrl, creator);
		HttpResponse response = null;
		IOException responseException = null;
		Future<HttpResponse> future = client.submit(request);
		ResponseCallback responseCallback = new ResponseCallback(bookUrl, callback);
		try {
			response = future.get();
		} catch (ExecutionException e1) {
			Throwable cause = e1.getCause();
			if (cause instanceof IOException) {
				responseException = (IOException) cause;
			} else {
				Log.e(TAG, "", e1);
			}
		} catch (InterruptedException e1) {
			Log.e(TAG, "", e1);
		}
		try {
			responseCallback.onComplete(request, response, null, responseException);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Missing headers come back as an empty string, never null, so callers can test length alone.
	 */
	private String getHeader(String key, HttpResponse response) {
		Log.v(TAG, "--------getHeader");
		Header header = response.getFirstHeader(key);
		return (header != null) ? header.getValue() : "";
	}

	/**
	 * Reads ssid, usestyle, ua, dun and req_book_type from the factory URI's query and posts the
	 * XML body built from them to that URI. Without an ssid parameter, the ssid is derived from
	 * bookUrl and the target becomes bookUrl itself.
	 */
	protected HttpUriRequest makeupHttpRequest(String bookUrl, RequestFactory factory) {
		Log.v(TAG, "--------makeupHttpRequest");
		// Defaults when the query omits a value: usestyle 2 selects DownLoad in REQUEST_TYPES, and
		// missing strings become empty attribute values.
		int usestyle = 2, ssid = 0;
		boolean hasssid = false;
		String nua = "";
		String ndun = "";
		String req_boo_type= "";
		URI  bookuri = factory.buildUri(bookUrl);
		List<NameValuePair> params = URLEncodedUtils.parse(bookuri, factory.getCharset());
		for (NameValuePair param : params) {
			if (param.getName().equals("ssid")) {
				ssid = StringUtil.parseInt((Object) param.getValue());
				hasssid = true;
			} else if (param.getName().equals("usestyle")) {
				usestyle = StringUtil.parseInt((Object) param.getValue());
			} else if (param.getName().equals("ua")) {
				nua = param.getValue();
			} else if(param.getName().equals("dun")){
				ndun = param.getValue();
			}else if(param.getName().equals("req_book_type")){
				req_boo_type = param.getValue();
			}
		}

		if (!hasssid) {
			// Derived ssid example: a bookUrl whose hashCode is -42 gives ssid 42. Math.abs leaves
			// Integer.MIN_VALUE negative, but that value is still nonzero.
			ssid = Math.abs(bookUrl.hashCode());
			try {
				bookuri = new URI(bookUrl);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}

		// Only an ssid parameter that parses to 0, or a bookUrl whose hashCode is 0, reaches this
		// throw.
		if (ssid == 0) {
			throw new IllegalArgumentException();
		}

		String postdata = genPostData(userName, ssid, usestyle,
				uniqueId,nua,usestyle!=AsynPathRequest.DOWNLOAD_TYPE_SINGLE ? 1 : 0,ndun,req_boo_type);

		String targetUrl = bookuri.toString();
		
		try {
			// Round-trips the URI through its string form before handing it to HttpPost; a parse
			// failure is only printed, and the previous URI is kept.
			bookuri = new URI(targetUrl);
			Log.d("bookurlpath", targetUrl);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		HttpPost httppost = new HttpPost(bookuri);

		StringEntity entity = null;
		try {
			// The same factory charset encodes the body and is declared as its content encoding,
			// next to the text/xml type.
			entity = new StringEntity(postdata, factory.getCharset());
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}

		entity.setContentType("text/xml");
		entity.setContentEncoding(factory.getCharset());

		httppost.setEntity(entity);

		return httppost;
	}

	/**
	 * Concatenates the request XML in a fixed element order. ssid appears both as the SSID element
	 * and as a url-params entry, and usestyle both as the Operation lookup and as ipad_req_type.
	 * usestyle must be 0, 1 or 2 to index REQUEST_TYPES.
	 */
	private String genPostData(String name, int ssid, int usestyle, String hddKey,String userAgent ,int toolbar,String dunownerliacence,String req_boo_type) {
		Log.v(TAG, "--------genPostData");
		StringBuilder postDataBuilder = new StringBuilder();
		postDataBuilder.append("<?xml version=\"1.0\" encoding=\"GB2312\"?>").append("<Request>").append("<SSID>")
				.append(ssid).append("</SSID>").append("<UserInfo Account=\"2\"").append(" name=\"").append(name)
				.append("\"").append(" HddKey=\"").append(hddKey).append("\"").append("/>").append("<Operation>")
				.append(REQUEST_TYPES[usestyle]).append("</Operation>").append("<ResVer>0</ResVer>")
				.append("<ServerKey></ServerKey>").append("<AppVer>").append(AppPaths.appVersion).append("</AppVer>")
				.append("<UrlAuth></UrlAuth>").append("<url-params>").append("<p name=\"ssid\" value=\"").append(ssid)
				.append("\"/>").append("<p name=\"bed\" value=\"").append("2010-12-18").append("\"/>")
				.append("<p name=\"ua\" value=\"").append(userAgent).append("\"/>")
				.append("<p name=\"dun\" value=\"").append(dunownerliacence).append("\"/>")
				.append("<p name=\"username\" value=\"").append(name).append("\"/>")
				.append("<p name=\"ipad_req_type\" value=\"").append(usestyle).append("\"/>")
				.append("<p name=\"req_book_type\" value=\"").append(req_boo_type).append("\"/>")
				.append("</url-params>").append("<ulib-info membertype=\"\" expdate=\"\" authcode=\"\"/>")
				.append("</Request>");
		return postDataBuilder.toString();
	}

	/**
	 * Returns whatever PathResponseParser collected. The reader is closed in finally, whether
	 * parsing succeeds or throws.
	 */
	private PathResponse xmlToObject(Reader reader) throws ParserConfigurationException, SAXException, IOException {
		try {
			SAXParserFactory spfactory = SAXParserFactory.newInstance();
			SAXParser parser = spfactory.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			// server data must not pull in external entities
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			PathResponseParser ph = new PathResponseParser();
			xr.setContentHandler(ph);
			xr.parse(new InputSource(reader));
			return ph.getResponse();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * Adapts one HttpExecutor completion to the caller's RequestCallback, keeping the original
	 * bookUrl so every report names it.
	 */
	class ResponseCallback implements HttpExecutor.RequestCallback {
		String bookUrl;
		RequestCallback callback;

		ResponseCallback(String bookUrl, RequestCallback callback) {
			Log.v(TAG, "HttpCallback");
			this.bookUrl = bookUrl;
			this.callback = callback;
		}

		@Override
		public void onComplete(HttpUriRequest request, HttpResponse response, Object target, IOException exception)
				throws IOException {
			// A read that fails is the request's answer too, for blocking and async requests alike.
			try {
				complete(response, exception);
			} catch (IOException e) {
				callback.onComplete(bookUrl, null, AsynPathRequest.this, e);
			}
		}

		/**
		 * Three paths. A transport exception is passed straight on. A bookUrl with no ssid= after
		 * its first character gets a PathResponse built locally, without reading the body.
		 * Otherwise the body is read up to Content-Length and parsed.
		 */
		private void complete(HttpResponse response, IOException exception) throws IOException {
			Log.v(TAG, "callback PathRequestCallback callback.callback");
			if (exception != null) {
				callback.onComplete(bookUrl, null, AsynPathRequest.this, exception);
			} else {
				byte[] burst = null;
				StatusLine status = response.getStatusLine();
				HttpEntity entity = response.getEntity();
				PathResponse pr = null;
				int readLength = 0, contentLength = (int) entity.getContentLength();
				if (bookUrl.indexOf("ssid=") > 0) {
					// HttpEntity reports a negative length when the size is unknown; this reader
					// needs a bound, so it fails instead.
					if (contentLength < 0) {
						callback.onComplete(bookUrl, null, AsynPathRequest.this, new IOException(
								"The server is unservicable!"));
						return;
					}

					InputStream is = entity.getContent();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] chunk = new byte[4096];
					int l;
					// Reads in 4096-byte chunks but never asks for more than remains. For example,
					// Content-Length 10000 gives reads of 4096, 4096 and 1808. A stream that ends
					// early leaves readLength short.
					while (readLength < contentLength
							&& (l = is.read(chunk, 0, Math.min(chunk.length, contentLength - readLength))) != -1) {
						bos.write(chunk, 0, l);
						readLength += l;
					}
					byte[] buff = bos.toByteArray();
					entity.consumeContent();

					// A non-OK reply is parsed as plain UTF-8 XML without decoding, so a partial
					// result can travel with the error reported further down.
					if (status.getStatusCode() != HttpStatus.SC_OK) {
						if (buff != null) {
							try {
								pr = xmlToObject(new InputStreamReader(new ByteArrayInputStream(buff),
										"utf-8"));
							} catch (ParserConfigurationException e) {
								Log.e(TAG, e.getMessage(), e);
							} catch (SAXException e) {
								Log.e(TAG, e.getMessage(), e);
							}
						} else {
							callback.onComplete(bookUrl, null, AsynPathRequest.this, new IOException(
									"Parses xml data error.(Server:" + contentLength + ",Client:" + readLength + ")"));
							return;
						}
					} else {
						// A 200 reply goes through Security.DecodeData first. A null result or a
						// short read is reported with both counts, e.g. Server:10000,Client:8192.
						burst = new Security().DecodeData(buff, readLength);
						if (burst == null || readLength != contentLength) {
							callback.onComplete(bookUrl, null, AsynPathRequest.this, new IOException(
									"Parses xml data error.(Server:" + contentLength + ",Client:" + readLength + ")"));
							return;
						}
						try {
							// Decoded bytes are read with the factory charset, unlike the UTF-8
							// used for error bodies.
							pr = xmlToObject(new InputStreamReader(new ByteArrayInputStream(burst), creator
									.getCharset()));
							// A SAX or configuration error answers the callback with an IOException.
							pr.setServerAuth(getHeader("ServerAuth", response));
							pr.setSSRand(getHeader("ssrand", response));
							final String strUserAccount = getHeader("uact", response);
							// An absent uact header gives account 0. A non-numeric value throws
							// NumberFormatException, which propagates out of onComplete because
							// only IOException is caught there.
							pr.setUserAccount((strUserAccount != null && strUserAccount.length() > 0) ? Integer
									.parseInt(strUserAccount) : 0);
							pr.setSSCT(getHeader("SSCT", response));
						} catch (ParserConfigurationException e) {
							Log.e(TAG, e.getMessage(), e);
							callback.onComplete(bookUrl, null, AsynPathRequest.this, new IOException(
									"Parses xml data error."));
							return;
						} catch (SAXException e) {
							Log.e(TAG, e.getMessage(), e);
							callback.onComplete(bookUrl, null, AsynPathRequest.this, new IOException(
									"Parses xml data error."));
							return;
						}
					}

					// Any non-OK status ends as an error even if the body parsed; the parsed
					// response, possibly null, goes along with the status code.
					if (status.getStatusCode() != HttpStatus.SC_OK) {
						callback.onComplete(bookUrl, pr, AsynPathRequest.this, new IOException("("
								+ status.getStatusCode() + ")The server is unservicable!"));
						return;
					}
				} else {
					// Uses the same absolute bookUrl hash that makeupHttpRequest falls back to, so
					// locally built and requested responses agree on the id.
					pr = new PathResponse();
					pr.setBookUrl(bookUrl);
					pr.setSSId("" + Math.abs(bookUrl.hashCode()));
				}
				// exception is null here, since the non-null case was handled above.
				callback.onComplete(bookUrl, pr, AsynPathRequest.this, exception);
			}
		}

	}

	/**
	 * Returns this so configuration calls can be chained.
	 */
	public AsynPathRequest setClient(HttpExecutor client) {
		this.client = client;
		return this;
	}

	

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

}
