/*
 * Turns a scanned code into a book that is queued for download and reading. loadInBackground picks
 * a path by prefix: a "GEDE:" code becomes a signed URL, a "BORROWMACHINE:" code is decoded into a
 * URL, and any other text is treated as an ISBN, which is searched and recorded in the scan
 * history. Both URL paths go through downloadBook, which fetches JSON book info, follows
 * redirects, skips books already on the shelf and posts STATE_DOWNLOADING; CaptureHandler then
 * calls startBookDownload. Results reach the screen only as messages on handler, and the cancelled
 * flag makes downloadBook stop early.
 */
package com.elnoren.mobile.scan;

import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.HttpHost;
import com.gartetor.ProxyConfig;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.core.util.StringUtil;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.DownloadCallback;
import com.elnoren.download.book.BookDownloadHelper;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.pathserver.PathBaseActivity;
import com.elnoren.util.AppPaths;
import com.elnoren.util.BookFileUtils;
import com.elnoren.util.Security;
import com.gartetor.bookstore.dao.OpdsLoginInfoDao;
import com.gartetor.bookstore.document.OpdsLoginInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ui.ScholarshipSearch;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.CryptoUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Logger2;
import com.gartetor.util.Md5Utils;
import com.gartetor.util.RegexUtils;
import com.google.inject.Inject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描图书
 *
 */
public class CaptureISBNLoading extends PathBaseActivity {
	/**
	 * Message codes posted to CaptureHandler; each value matches a case in its switch, so
	 * renumbering one means changing both.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_NO_NETWORK = 1;
	private static final int STATE_FOUND = 2;
	private static final int STATE_NOT_FOUND = 3;
	private static final int STATE_DOWNLOADING = 4;
	private static final int STATE_FAILED = 5;

    @Inject
    public ShelfDao shelfDao;

    
    private SearchResultInfo searchResult;
    private String captureIsbn;
	
    ScanHistoryManager searchThreadStarter;

	private ScholarshipSearch searchTask;
    private OpdsLoginInfoDao opdsInfoDao;
    private BookDownloadHelper bookDownloader;
    private BookDownloadListener downloadListener;
    /**
     * Set by onBackPressed and onStop; downloadBook checks it first and returns 0 once it is true.
     */
    private boolean cancelled = false;
    private Handler handler = new CaptureHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires a logged-in user; the user's name selects the scan-history store.
		UserInfo userInfo = SessionManager.getInstance(this).getCurrentUser();
		// Must be present, since loadInBackground calls contains on it; ScannedRecordsActivity
		// also sets it when a history row is reopened.
		captureIsbn = getIntent().getStringExtra("CaptureIsbn");
		searchResult = new SearchResultInfo();
		searchThreadStarter = ScanHistoryManager.getInstance(getApplicationContext(), userInfo.getName());
        bookDownloader = new BookDownloadHelper();
        bookDownloader.init(this);
		load();
	}
	
	/**
	 * Returns 1 only when downloadBook finds the book already on the shelf or queues its download;
	 * every other path, including the ISBN search, returns 0 and reports through handler.
	 */
	@Override
	protected int loadInBackground(Intent intent) {
        if (captureIsbn.contains("GEDE:")){
            int index = captureIsbn.indexOf("GEDE:");

            if (index > -1){
                // Drops everything up to and including "GEDE:", which is 5 characters long; for
                // example "xGEDE:abc" gives index 1 and keeps "abc".
                captureIsbn = captureIsbn.substring(index+5);

                String s = buildSignedUrl(captureIsbn);
                return  StringUtil.isEmpty((s)) ? 0 : downloadBook(s);
            }

        } else if (captureIsbn.contains("BORROWMACHINE:"))  {
            int index = captureIsbn.indexOf("BORROWMACHINE:");
            if(index > -1){
                // Keeps the prefix so that the replace below can strip it: "xBORROWMACHINE:abc"
                // becomes "BORROWMACHINE:abc", and then "abc" is decoded.
                captureIsbn = captureIsbn.substring(index);
                String s = new Security().Decode(captureIsbn.replace("BORROWMACHINE:",""), "BORROW_MACHINE_KEY", 0);
                return downloadBook(s);

            }

        }
        UserInfo user = SessionManager.getInstance(this).getCurrentUser();
        // ISBN lookups need the user's unit id; without it the method returns 0 and posts nothing.
        if(TextUtils.isEmpty(user.getUnitId())){
            return 0;
        }
		captureIsbn = RegexUtils.extractIsbn(captureIsbn);
		if (captureIsbn == null) {
			handler.obtainMessage(STATE_FAILED, "ISBN不合法").sendToTarget();
			return 0;
		}
		searchTask = new ScholarshipSearch(this);
		List<SearchResultInfo> results = null;
		try {
			results = searchTask.search(captureIsbn, "");
		} catch (Exception e) {
			e.printStackTrace();
			// A failed search posts STATE_NONE, which toasts and closes the screen; an empty
			// result list posts nothing.
			handler.obtainMessage(STATE_NONE).sendToTarget();
		}
		
		if (results != null && results.size() > 0) {
			searchInBackground(results.get(0));
		}
		return 0;
	}

    /**
     * Builds the download URL from a GEDE code. The book id is the text between the last "/" and
     * the first ".h": for "host/path/123.html", start is 10 and end is 13, which gives "123". The
     * id and the current time in milliseconds, joined by "&", go through
     * CryptoUtils.desEncryptToBase64 and are URL-encoded. Any empty step or exception returns an
     * empty string.
     */
    private String buildSignedUrl(String s) {
        try {
            s = URLDecoder.decode(s,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int start = s.lastIndexOf("/") + 1;
        int end = s.indexOf(".h");
        String bookId = "";

        if (start > -1 && end > start){
            bookId = s.substring(start, end);
        }
        if (StringUtil.isEmpty((bookId))){
            return "";
        }

        long timestamp = System.currentTimeMillis();
        String nonce = String.valueOf(timestamp);
        if (StringUtil.isEmpty(nonce)){
            return "";
        }

        String key = "";
        try {
            key = CryptoUtils.desEncryptToBase64(bookId + "&" + nonce, "URL_SIGN_KEY");
            if (StringUtil.isEmpty((key))){
                return "";
            }
            key = URLEncoder.encode(key,"utf-8");
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }

        return  "http://" + s + ((s.contains("m=") || s.contains("c=") || s.contains("?")) ? ("&key=") : ("?key=")) + key;
    }

    /**
     * Returns 1 when the book is already on the shelf or its download was queued, and 0 otherwise.
     * On 0 it posts a message, unless cancelled was set or the link was empty.
     */
    private int downloadBook(String link) {

        if (cancelled || StringUtil.isEmpty(link))
            return 0;
        if (!HttpUtils2.isNetworkConnected(getApplicationContext())) {
            handler.obtainMessage(STATE_NO_NETWORK).sendToTarget();
            return 0;
        }

        if (parseSearchResult(link, searchResult) == 0) {

            // A non-empty error text from the reply, stored in QiHao, is shown and keeps the
            // screen open; without one, STATE_NONE toasts and closes.
            if (!StringUtil.isEmpty(searchResult.getQiHao()))
                handler.obtainMessage(STATE_NOT_FOUND, searchResult.getQiHao()).sendToTarget();
            else
                handler.obtainMessage(STATE_NONE).sendToTarget();
            return 0;
        }

        searchResult.setPdfUrl(resolveRedirect(searchResult.getPdfUrl()));
        String shelfKey = Md5Utils.hashPair(searchResult.getCoverUrl(), searchResult.getPdfUrl());
        // There are two shelf checks: first by the pair of cover and file URL, then by the book
        // number, or a hash of the file URL when that number is empty. Either hit returns 1
        // without downloading.
        if (shelfDao.isExist(shelfKey))
            return 1;

        String bookId = !StringUtil.isEmpty((searchResult.getSsnum())) ? searchResult.getSsnum() : Md5Utils.hashUrl(searchResult.getPdfUrl());
        if (shelfDao.isExist(bookId))
            return 1;

        Book book = new Book();
        book.book_source = 3;
        book.setSsid(bookId);
        book.title = searchResult.getTitle();
        book.bookProtocol = searchResult.getPdfUrl();
        book.bookType = resolveBookType(searchResult.getPdfUrl());
        book.cover = searchResult.getCoverUrl();
        if (downloadToShelf(book, searchResult.getPdfUrl()))
            return 1;

        handler.obtainMessage(STATE_NOT_FOUND, "下载失败").sendToTarget();
        return 0;
    }

    /**
     * Maps the text after the last "." (dot included, such as ".pdf") to a book type; no dot, an
     * empty protocol or -1 from Book.getBookType all fall back to type 2.
     */
    private int resolveBookType(String protocol) {
        String extension = null;
        if (!StringUtil.isEmpty((protocol))) {
            int n = protocol.lastIndexOf(".");
            if (n > -1)
                extension = protocol.substring(n);
        }
        
        int bookType = extension != null ? Book.getBookType(extension) : -1;
        return bookType != -1 ? bookType : 2;
    }
    
	private void searchInBackground(SearchResultInfo resultInfo) {
		new SearchThread(this, resultInfo).start();
	}

    private boolean downloadToShelf(Book book, String pdfUrl) {

        ActivityUtils.prepareDownload(getApplicationContext());

        if (!TextUtils.isEmpty(book.ssid)) {

            if (opdsInfoDao == null) {
                opdsInfoDao = new OpdsLoginInfoDao(getApplicationContext());
            }
            List<OpdsLoginInfo> infos = opdsInfoDao.getAll();
            // use the stored login of the OPDS site whose domain matches the book url
            for (OpdsLoginInfo info : infos) {
                int firstIndex = info.getMainUrl().indexOf(".");
                String substring = info.getMainUrl().substring(firstIndex);
                if (book.bookProtocol.contains(substring) && isOnSiteDomain(book.bookProtocol, info.getMainUrl())) {
                    AppPaths.opdsUsername = info.getUsername();
                    AppPaths.opdsPassword = info.getPassword();
                }

            }

            book.pdzUrl = pdfUrl;

            // Keeps initialising and connecting until the helper reports a connection, and blocks
            // this thread meanwhile.
            while (!bookDownloader.isConnected()) {
                bookDownloader.init(this);
                bookDownloader.connect();
            }

            handler.obtainMessage(STATE_DOWNLOADING, book).sendToTarget();
            return true;

        }

        return false;
    }

    /**
     * True when url's host, compared in lower case, is the site's domain or a subdomain of it. A
     * site host with two or more dots loses its first label: "opds.example.org" gives
     * "example.org", which "cdn.example.org" matches but "otherexample.org" does not. A host with
     * one dot is used whole.
     */
    private static boolean isOnSiteDomain(String url, String siteUrl) {
        if (url == null || siteUrl == null)
            return false;
        String host = Uri.parse(url).getHost();
        String siteHost = Uri.parse(siteUrl).getHost();
        if (host == null || siteHost == null)
            return false;
        host = host.toLowerCase(Locale.US);
        siteHost = siteHost.toLowerCase(Locale.US);
        int dot = siteHost.indexOf('.');
        String domain = (dot > -1 && siteHost.indexOf('.', dot + 1) > -1) ? siteHost.substring(dot + 1) : siteHost;
        return host.equals(domain) || host.endsWith("." + domain);
    }

    void startBookDownload(Book book) {

        if (!bookDownloader.isConnected()) {
            bookDownloader.init(this);
            bookDownloader.connect();
        }

        // The listener is made only once and keeps the book it was first made for; onDestroy
        // removes it under that book's ssid.
        if (downloadListener == null)
            downloadListener = new BookDownloadListener(book);

        bookDownloader.download(book, shelfDao, downloadListener);

        if (!TextUtils.isEmpty(searchResult.getCoverUrl())) {
            Logger2.log(searchResult.getCoverUrl());
            bookDownloader.downloadCover(this, String.valueOf(book.ssid), searchResult.getCoverUrl(), BookFileUtils.getBookDirDefault(book).getAbsolutePath());
        }

        String query = HttpUtils2.buildQueryString(book.toNameValuePairs());
        ActivityUtils.openBookReader(this, query);
    }

	/**
	 * Follows each 302 by calling itself on the Location header, so a chain A to B to C returns C.
	 * Any other status returns the URL it was given, and a ClientProtocolException or IOException
	 * returns the last URL reached.
	 */
	private String resolveRedirect(String url) {
		DefaultHttpClient client = new DefaultHttpClient();
		// The app's proxy (the proxy screen's setting) carries this request too.
		if (ProxyConfig.proxyEnabled) {
		    client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
		            new HttpHost(ProxyConfig.proxyAddress, ProxyConfig.proxyPort));
		}
		HttpGet getMethod = new HttpGet(url);
		HttpUtils2.addAcceptLanguage(getMethod);

		try {
			HttpResponse response = client.execute(getMethod);

            int responseCode = response.getStatusLine().getStatusCode();
			if (responseCode == HttpStatus.SC_MOVED_TEMPORARILY) { // 302
                Header redirectHeader = response.getFirstHeader("Location");
                url = redirectHeader.getValue();
				url = resolveRedirect(url);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return url;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onBackPressed() {
		// Setting cancelled before finish makes downloadBook return 0 if it has not yet passed its
		// first check.
		cancelled = true;
		if (searchTask != null) {
			searchTask.cancel();
		}
		finish();
	}
	
	@Override
	protected void onStop() {
		cancelled = true;
		if (searchTask != null) {
			searchTask.cancel();
		}
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
        if(opdsInfoDao != null)
            opdsInfoDao.close();

        if (downloadListener != null) {
            String key = String.valueOf(downloadListener.book.ssid);
            bookDownloader.removeListener(key, downloadListener);
        }
        
        bookDownloader.release();
		super.onDestroy();
	}
	/**
	 * Fetches the url and parses the JSON reply into result.
	 * 
	 * @param json url to fetch
	 * @param result receives the parsed book info or error message
	 * @return the "result" value of the reply, 0 if nothing could be fetched
	 */
	public static int parseSearchResult(String json, SearchResultInfo result) {
		// Stays 0 when the fetch returns null or the reply is not JSON. If result is 1 but "msg"
		// is missing, the exception leaves the method returning 1 with no fields set.
		int resultValue = 0;
		String response = HttpUtils2.fetchString(json);

		if (response != null) {
			try {
				final JSONObject resultObj = new JSONObject(response);
				resultValue = resultObj.optInt("result", 0);

				if (resultValue == 1) {
					JSONObject msgObj = resultObj.getJSONObject("msg");
					result.setSsnum(msgObj.optString("bookNum"));
					result.setAuthor(msgObj.optString("author"));
					result.setTitle(msgObj.optString("title"));
					result.setCoverUrl(msgObj.optString("cover"));
					result.setPdfUrl(msgObj.optString("path"));
				} else {
					// Any result other than 1 stores the reply's errorMsg in the QiHao field,
					// which downloadBook shows when the result is 0.
					result.setQiHao(resultObj.optString("errorMsg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return resultValue;
	}

    class BookDownloadListener extends DownloadCallback {

        private Book book;

        public BookDownloadListener(Book book) {
            this.book = book;
        }

        @Override
        public void onStart(String title) {
            Log.d("scan", "onStart()");
        }

        @Override
        public void onFinish(String opfPath) {
            Intent intent = new Intent();
            intent.setAction("com.superlib.opds.downloaded");
            sendBroadcast(intent);
        }

    }
}
