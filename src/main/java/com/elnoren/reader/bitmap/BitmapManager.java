/*
 * Loads and renders book pages as Android Bitmaps for several book formats, choosing a path from
 * sourceType (0 reads local files, 1 fetches per-page files relative to the book URL, 2 fetches
 * PNGs from a signed online URL) and from readType, which picks the parser. Page data goes through
 * pdgReader, through pdzReader, which extracts per-page PDF files into dirPath that a short-lived
 * MuPDFCore then renders or queries, through a whole-document mupdfCore, or, for readType 101 and
 * 102, through epubParser, to which many later methods simply forward. Setters only store parsers,
 * paths, sizes and types, so all of them must be set before loadPageData or any query runs.
 * Downloaded pages are cached on disk under cacheRoot. The pageStates map, the cancelled and
 * loading flags and the lock object are shared between the loader and the synchronized query
 * methods.
 */
package com.elnoren.reader.bitmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;

import com.artifex.mupdf.MuPDFCore;
import com.artifex.mupdf.PageWordInfo;
import com.elnoren.core.util.StringUtil;
import com.elnoren.pathserver.PathResponse;
import com.elnoren.reader.ReaderConfig;
import com.elnoren.reader.bookreader.BookReaderInfo;
import com.elnoren.reader.bookreader.ReaderManager;
import com.elnoren.reader.document.BitmapData;
import com.elnoren.reader.document.BitmapInfoBak;
import com.elnoren.reader.document.BookPagesInfo;
import com.elnoren.reader.document.CurBookNotes;
import com.elnoren.reader.document.CurPageNotes;
import com.elnoren.reader.document.NoteInfo;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.document.PageOutDataInfo;
import com.elnoren.reader.document.bookCatelog;
import com.elnoren.util.AppPaths;
import com.elnoren.util.EpubParser;
import com.elnoren.util.PdgParserEx;
import com.elnoren.util.pdzParser;
import com.gartetor.util.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 当前页面的绘制和页面的加载
 */

@SuppressLint("NewApi")
public class BitmapManager {

	/**
	 * Paired with readMode in every MuPDFCore.setReadMode call in this class, so temporary and
	 * shared cores render with the same contrast setting.
	 */
	private final static float readGamma = 0.6f;
	private final String logTag = "BitmapManager";
	/**
	 * Fallback authorization string. When a parse with the book's own bookAuth produces nothing,
	 * the code retries with this value and, if that succeeds, stores it through setBookAuth so
	 * later calls use it directly.
	 */
	private final String secretKey = "BOOK_AUTH_KEY_PLACEHOLDER";
	private final static String PNG_URL_BASE = "http://reader.example/qk2png/";

	private int displayMode = 1;
	private boolean flag = false;
	private int pageCount = 0;
	private BookReaderInfo listener;
	private String serverId = "";
	private String bookPath;
	private String bookAuth;
	private String hddInfo;
	private PathResponse pathResponse = null;
	private String userAgent;
	private int readType = 0;
	private int sourceType = 0;
	private int viewWidth = 0;
	private int viewHeight = 0;
	private int zoomMode = 0;
	/**
	 * Set by readResponse from the last response's status line and read back by getHttpStatusCode.
	 * If execute throws before any response arrives, the value from the previous request is left
	 * in place.
	 */
	private int httpStatusCode = 0;
	/**
	 * Volatile so that a cancel() from another thread is seen by readResponse's read loop and by
	 * loadPageData's retry loop. downloadPage clears it at the start of each attempt, so a cancel
	 * issued before a download starts does not stop that download.
	 */
	volatile boolean cancelled = false;
	/**
	 * True only while downloadPage is running; every return path in downloadPage sets it back to
	 * false.
	 */
	private boolean loading = false;
	/**
	 * Gates downloadUrl only. Turning it off while a download is in progress makes that download
	 * return null at its next chunk.
	 */
	private boolean cacheEnabled = true;
	private Context context;
	private String fontFilePath;
	private int readMode = 0;
	private String dirPath;
	private String ssoiac;
	/**
	 * Page number to load state. setPageCount seeds pages 1..n with 0, downloadPage sets 1 while a
	 * request is in flight, and readResponse puts 0 back. loadPageData skips its retries when a
	 * page's state is 2.
	 */
	private HashMap<Integer, Integer> pageStates;
	/**
	 * Cache for getPageInfo, keyed by page number alone. A lookup with the same number but a
	 * different pageType therefore returns null instead of a second entry.
	 */
	private HashMap<Integer, PageInfo> pageInfos;
	private File cacheRoot;
	/**
	 * Caller-supplied arrays from setOutputArrays. They are handed to the parsers as size
	 * out-parameters only when zoomMode is 1.
	 */
	private int[] outWidths;
	private int[] outHeights;
	/**
	 * Serializes work on pdzReader and on the per-page MuPDFCore files. The query methods also
	 * hold this object's monitor, but loadPageData is not synchronized, so only this lock orders
	 * its pdz rendering against them.
	 */
	private Object lock;
	/**
	 * Creates only the maps and the lock. Parsers, paths, view and output sizes, and read and
	 * source types all come from setters and must be supplied before pages are loaded.
	 */
	public BitmapManager(Context context) {
		this.context = context;
		this.pageStates = new HashMap<Integer, Integer>();
		this.pageInfos = new HashMap<Integer, PageInfo>();
		this.lock = new Object();
		displayMode = 1;
		flag = false;
	}

	/**
	 * 获得监听器
	 * 
	 * @return 返回监听器
	 */
	public BookReaderInfo getListener() {
		return listener;
	}

	public void setListener(BookReaderInfo listener) {
		this.listener = listener;
	}

	private File pdgDir;

	private pdzParser pdzReader;

	private PdgParserEx pdgReader;

	/**
	 * Per-page core opened by openPdfDoc, used by calcSelectionRects and destroyed by releasePdf.
	 * It is separate from mupdfCore, which holds a whole document for readType 100.
	 */
	private MuPDFCore pdfCore;

	/**
	 * Whole-document core supplied by setMupdfCore. readType 100 takes page numbers straight from
	 * callers and uses this core for drawing, sizes, selection and search.
	 */
	private MuPDFCore mupdfCore;

	private EpubParser epubParser;

	/**
	 * Nulling the field after onDestroy makes a second call a no-op and makes calcSelectionRects
	 * return null until openPdfDoc runs again.
	 */
	public void releasePdf() {
		if (pdfCore != null) {
			pdfCore.onDestroy();
			pdfCore = null;
		}
	}

	/**
	 * Acts only for readType 51 or 2. It opens the "<name>.pdf.pdf" file that pdzReader has
	 * extracted for the page into dirPath; if the constructor throws, the trace is printed and
	 * pdfCore keeps its previous value.
	 */
	public void openPdfDoc(PageInfo pi) {
		if (readType == 51 || readType == 2) {

			String pdfName = pdzReader.getInFileName(pi.pageType, pi.pageNo);
			String tmpFile = dirPath + "/" + pdfName + ".pdf.pdf";
			try {

				pdfCore = new MuPDFCore(tmpFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches one page file over HTTP with the book's authorization headers, then hands the
	 * response to readResponse, which decodes it and writes it to tmpFile. Any Throwable from the
	 * request or from reading yields null with loading cleared.
	 */
	private BitmapData downloadPage(String url, int pageCount, PageInfo pi,
			File tmpFile) {
		cancelled = false;
		loading = true;
		// Marks the page as in flight. readResponse sets it back to 0 after success or a non-200
		// status; if execute throws, the state stays at 1.
		pageStates.put(pi.pageNo, 1);
		DefaultHttpClient client = new DefaultHttpClient();
		DefaultHttpClient dfhc = client;

		HttpGet httpGet = new HttpGet(url);
		HttpUriRequest request = httpGet;

		request = addHeaders(request, null);

		// The auth, random and counter headers all come from pathResponse, so setPathResponse must
		// run first. SSAuth is computed by pdgReader from the URL path, the user account and the
		// numeric hddInfo.
		request.setHeader("BookAuth", pathResponse.getBookAuth());
		request.setHeader("ServerAuth", pathResponse.getServerAuth());
		String serverURI = toUri(url).getPath();
		// hddInfo must be a decimal string. intValue keeps only the low 32 bits, so "4294967297"
		// becomes 1. A null or non-numeric value throws here, before the request is sent.
		int hddInfo = new BigInteger(this.hddInfo).intValue();
		String userAgent = this.userAgent;
		request.setHeader("HDDINFO", "" + hddInfo);
		request.setHeader("SSAuth",
				pdgReader.getSSAuth(serverURI, pathResponse.getUserAccount(),
						hddInfo));
		request.setHeader("SSRANDOM", pathResponse.getSSRand());
		request.setHeader("SSCT", pathResponse.getSSCT());
		request.setHeader("SSOIAC", ssoiac);

		// Spaces are removed from clientInfo so that the single space added below is the only
		// separator between the client part and the user agent.
		String clientInfo = AppPaths.clientInfo.replaceAll(" ", "");
		try {
			// Reads the user agent's GB2312 bytes back as ISO-8859-1, one char per byte, so the
			// header carries the raw GB2312 bytes. An unsupported charset leaves an empty user
			// agent.
			userAgent = new String(userAgent.getBytes("GB2312"), "ISO-8859-1");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			userAgent = "";
		}
		request.setHeader("User-Agent", clientInfo + " " + userAgent);
		BitmapData bpdta = null;
		// The connection must open within 6 seconds, and a stalled read fails after 20 seconds of
		// silence.
		dfhc.getParams().setParameter("http.connection.timeout", 6000);
		dfhc.getParams().setParameter("http.socket.timeout", 20000);
		try {
			HttpResponse response = dfhc.execute(request);
			bpdta = readResponse(response, pi, tmpFile);
			if (bpdta == null) {
				loading = false;
				return null;
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
			loading = false;
			return null;
		}

		loading = false;
		return bpdta;
	}

	public void setSsoiac(String ssoiac) {
		this.ssoiac = ssoiac;
	}

	/**
	 * Requires status 200 and a known Content-Length. It reads exactly that many bytes, turns them
	 * into a bitmap by readType, and keeps the raw bytes in tmpFile so the next loadPageData can
	 * read the page from disk.
	 */
	private BitmapData readResponse(HttpResponse response, PageInfo pi,
			File tmpFile) {
		int readCount = 0;
		BitmapData bpdta = new BitmapData();
		StatusLine statusLine = response.getStatusLine();
		httpStatusCode = statusLine.getStatusCode();
		// A non-200 status resets the page state to 0 and returns null; httpStatusCode still holds
		// the code for the caller.
		if (statusLine.getStatusCode() != 200) {
			pageStates.put(pi.pageNo, 0);
			return null;
		}

		HttpEntity entity = response.getEntity();
		long contentLength = entity.getContentLength();
		// The read loop below needs an exact length. An unknown length (-1, as with chunked
		// responses) or one too large for an int buffer is refused.
		if (contentLength < 0 || contentLength > Integer.MAX_VALUE) {
			pageStates.put(pi.pageNo, 0);
			return null;
		}
		int totalSize = (int) contentLength;

		InputStream is;
		try {
			is = entity.getContent();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int len = 0;
			// Each read asks for at most the bytes still missing, capped at 8192. Example: with
			// 20000 bytes the requests are 8192, 8192 and then 3616. If the stream ends early, the
			// loop stops and the shorter buffer is decoded.
			while (readCount < totalSize) {
				int remain = Math.min(totalSize - readCount, chunk.length);
				if ((len = is.read(chunk, 0, remain)) != -1) {
					// Checked after every chunk. A cancel returns null at once, without decoding,
					// writing the file or resetting the page state.
					if (cancelled) {
						return null;
					}
					buffer.write(chunk, 0, len);
					readCount += len;
				} else {
					break;
				}
			}
			is.close();
			byte[] responseData = buffer.toByteArray();
			// readType 50 decodes the pdg buffer straight to a bitmap. Other read types except 51
			// return an empty BitmapData, but their bytes are still cached below.
			if (readType == 50) {
				bpdta.setBitmap(decodeBitmap(this.pdgReader.parsePdg1BufferEx(
						responseData, pi.pageType, pi.pageNo, "")));
				System.gc();
			} else if (readType == 51) {
				OutputStream out = new FileOutputStream(tmpFile);
				out.write(responseData);
				out.close();
				int[] width = new int[1];
				int[] height = new int[1];
				pdzReader.StartPdf(tmpFile.getAbsolutePath(), "", "", width,
						height, dirPath);
				bpdta = renderPdfPage(pi);
			}
			// Writes the cache file for every type except 51, whose file already exists from the
			// write above, so the bytes are never written twice.
			if (!tmpFile.exists()) {
				OutputStream out = new FileOutputStream(tmpFile);
				out.write(responseData);
				out.close();
			}
			pageStates.put(pi.pageNo, 0);
			entity.consumeContent();
			return bpdta;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Copies each name and value pair onto the request; null leaves the request unchanged.
	 * downloadPage passes null.
	 */
	protected HttpUriRequest addHeaders(HttpUriRequest request,
			NameValuePair[] headers) {
		if (headers != null) {
			for (NameValuePair nameValue : headers) {
				request.setHeader(nameValue.getName(), nameValue.getValue());
			}
		}
		return request;
	}

	/**
	 * Returns null and prints the trace when the string is not a valid URI.
	 */
	public URI toUri(String path) {
		URI surlUri = null;
		try {
			surlUri = new URI(path);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return surlUri;
	}

	/**
	 * Returns 0 until setPageCount has filled the map. After that, pi.pageNo must be a key,
	 * because the stored Integer is unboxed on return.
	 */
	public int getPageState(PageInfo pi) {
		if (pageStates == null || pageStates.size() <= 0)
			return 0;
		return pageStates.get(pi.pageNo);
	}

	/**
	 * Ignored while the map is empty, so setPageCount must run before states can be recorded.
	 */
	public void setPageState(PageInfo pi, int state) {
		if (pageStates != null && pageStates.size() > 0)
			pageStates.put(pi.pageNo, state);
	}

	public void release() {
		releasePdf();
	}

	/**
	 * Draws one page of the pdz book through a temporary MuPDFCore on the page's extracted
	 * "<name>.pdf" file. pdzReader must already have been started on the book with StartPdf. The
	 * core is destroyed after drawing.
	 */
	private BitmapData renderPdfPage(PageInfo pi) {
		BitmapData bd = null;
		// Page numbers and types of 0 or less return null. Otherwise the result is a BitmapData
		// that has no bitmap when drawing fails.
		if (pi.pageNo > 0 && pi.pageType > 0) {
			bd = new BitmapData();
			// getNumberInFile gives the page's 1-based position inside its extracted file;
			// subtracting 1 gives the 0-based index MuPDFCore expects.
			int num = pdzReader.getNumberInFile(pi.pageType, pi.pageNo) - 1;
			String pdfName = pdzReader.getInFileName(pi.pageType, pi.pageNo);
			MuPDFCore tempFile = null;
			try {
				String tmpFile = dirPath + "/" + pdfName + ".pdf";
				File dirToFile = new File(tmpFile);

				// The first preparePage uses whatever auth pdzReader already holds. Only if the
				// file is still missing does the code retry with secretKey, and it then records
				// whichever auth actually produced the file.
				if (!dirToFile.exists()) {
					pdzReader.preparePage(pi.pageType, pi.pageNo);
				}

				if (!dirToFile.exists()) {
					pdzReader.SetBookAuth(secretKey);
					pdzReader.preparePage(pi.pageType, pi.pageNo);
					if (dirToFile.exists()) {
						setBookAuth(secretKey);
					} else {
						setBookAuth(bookAuth);
					}
				}
				tempFile = new MuPDFCore(tmpFile);

				tempFile.setReadMode(readMode, readGamma);
				MuPDFCore.setFontFilePath(fontFilePath);
				tempFile.countPages();

				// The largest size a consumer of this BitmapData may scale to is set to twice the
				// current view size.
				bd.maxSize = new PointF(viewWidth * 2, viewHeight * 2);
				PointF pointF = tempFile.getPageSize(num);
				// Scale choice: a landscape view fits the width only, while a portrait view fits
				// inside both output dimensions. Example: output 1080x1920 and page 595x842 give
				// min(1.815, 2.280) = 1.815, so the bitmap is 1080x1528.
				int wdith = (int) MuPDFCore.getOutputWidth();
				int height = (int) MuPDFCore.getOutputHeight();
				float wratio = 1;
				if (viewWidth > viewHeight) {
					wratio = wdith / pointF.x;
				} else {
					wratio = Math.min(wdith / pointF.x, height / pointF.y);
				}
				Point size = new Point((int) (pointF.x * wratio),
						(int) (pointF.y * wratio));
				// A zero scaled size (for example before setOutputSize has run) skips drawing and
				// leaves the BitmapData without a bitmap.
				if (size.x > 0 && size.y > 0) {
					Bitmap bitmap = Bitmap.createBitmap(size.x, size.y,
							Bitmap.Config.ARGB_8888);
					tempFile.drawPage(num, bitmap, size.x, size.y, 0, 0,
							size.x, size.y);
					bd.setBitmap(bitmap);
				}
				if (tempFile != null) {
					tempFile.onDestroy();
				}
			} catch (java.lang.OutOfMemoryError error) {
				error.printStackTrace();
				ReaderManager rm = ReaderManager.getInstance(context);
				rm.releaseMemory();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bd;
	}

	/**
	 * readType 100 queries the shared core by index. readType 51 and 2 ignore index and locate the
	 * page through pi in its extracted "<name>.pdf.pdf" file, using a fresh core each call. Any
	 * other type returns null.
	 */
	public synchronized PageWordInfo getPageWordInfo(int index, int clientW,
			int clientH, PageInfo pi) {
		PageWordInfo pageWordInfo = null;
		if (readType == 100) {
			pageWordInfo = mupdfCore.getPageWordInfo(index, clientW, clientH);
		} else if (readType == 51 || readType == 2) {
			synchronized (lock) {
				int num = pdzReader
						.getNumberInFile(pi.pageType, pi.pageNo) - 1;
				String pdfName = pdzReader.getInFileName(pi.pageType, pi.pageNo);
				MuPDFCore tempFile = null;
				try {
					String pdfFile = dirPath + "/" + pdfName + ".pdf.pdf";
					tempFile = new MuPDFCore(pdfFile);
					tempFile.setReadMode(readMode, readGamma);
					MuPDFCore.setFontFilePath(fontFilePath);
					tempFile.countPages();
					pageWordInfo = tempFile.getPageWordInfo(num, clientW,
							clientH);
					if (tempFile != null) {
						tempFile.onDestroy();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return pageWordInfo;
	}

	/**
	 * For pdz types this relies on pdfCore from an earlier openPdfDoc and returns null when none
	 * is open. The other selection and search methods open their own core instead.
	 */
	public synchronized RectF[] calcSelectionRects(int pageNum, float sx,
			float sy, float ex, float ey, int clientW, int clientH, PageInfo pi) {
		RectF[] rectFs = null;
		if (readType == 100) {
			rectFs = mupdfCore.CalcSelRect(pageNum, sx, sy, ex, ey, clientW,
					clientH);
		} else if (readType == 51 || readType == 2) {
			synchronized (lock) {
				int num = pdzReader.getNumberInFile(pi.pageType, pi.pageNo);

				if (pdfCore != null) {
					pdfCore.setReadMode(readMode, readGamma);

					MuPDFCore.setFontFilePath(fontFilePath);

					pdfCore.countPages();

				} else {
					return null;
				}

				// num came straight from getNumberInFile and is 1-based, so 1 is subtracted here
				// to get the core's 0-based page index.
				rectFs = pdfCore.CalcSelRect(num - 1, sx, sy, ex, ey, clientW,
						clientH);
			}
		}
		return rectFs;
	}

	/**
	 * Same result as calcSelectionRects, but for pdz types it opens and destroys its own core on
	 * the extracted page file, so no openPdfDoc call is needed first.
	 */
	public synchronized RectF[] calcSelectionRectsByFile(int pageNum, float sx,
			float sy, float ex, float ey, int clientW, int clientH, PageInfo pi) {
		RectF[] rectFs = null;
		if (readType == 100) {

			rectFs = mupdfCore.CalcSelRect(pageNum, sx, sy, ex, ey, clientW,
					clientH);

		} else if (readType == 51 || readType == 2) {
			synchronized (lock) {
				int num = pdzReader
						.getNumberInFile(pi.pageType, pi.pageNo) - 1;
				String pdfName = pdzReader.getInFileName(pi.pageType, pi.pageNo);
				try {
					String tmpFile = dirPath + "/" + pdfName + ".pdf.pdf";
					MuPDFCore mupdfcoreTmp = new MuPDFCore(tmpFile);
					mupdfcoreTmp.setReadMode(readMode, readGamma);
					MuPDFCore.setFontFilePath(fontFilePath);
					mupdfcoreTmp.countPages();
					// num already had 1 taken off when it was read, so it is used as is here.
					rectFs = mupdfcoreTmp.CalcSelRect(num, sx, sy, ex, ey,
							clientW, clientH);
					if (mupdfcoreTmp != null) {
						mupdfcoreTmp.onDestroy();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return rectFs;
	}

	/**
	 * Returns the text between the two selection points in client coordinates, or null for
	 * unsupported types or when opening the page file fails.
	 */
	public synchronized String getSelectedText(int pageNum, float sx,
			float sy, float ex, float ey, int clientW, int clientH, PageInfo pi) {
		String selectText = null;
		if (readType == 100) {
			selectText = mupdfCore.GetSelText(pageNum, sx, sy, ex, ey, clientW,
					clientH);
		} else if (readType == 51 || readType == 2) {
			synchronized (lock) {
				int num = pdzReader
						.getNumberInFile(pi.pageType, pi.pageNo) - 1;
				String pdfName = pdzReader.getInFileName(pi.pageType, pi.pageNo);

				try {

					String tmpFile = dirPath + "/" + pdfName + ".pdf.pdf";
					MuPDFCore mupdfCore = new MuPDFCore(tmpFile);
					mupdfCore.setReadMode(readMode, readGamma);
					MuPDFCore.setFontFilePath(fontFilePath);
					mupdfCore.countPages();
					selectText = mupdfCore.GetSelText(num, sx, sy, ex, ey,
							clientW, clientH);
					if (mupdfCore != null) {
						mupdfCore.onDestroy();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return selectText;
	}

	/**
	 * Returns the hit rectangles for searchText on one page. readType 100 uses pageNum, while pdz
	 * types locate the page through pi.
	 */
	public synchronized RectF[] searchPageRects(int pageNum, String searchText,
			PageInfo pi) {
		RectF[] rectFs = null;
		if (readType == 100) {
			rectFs = mupdfCore.searchPage(pageNum, searchText);
		} else if (readType == 51 || readType == 2) {
			synchronized (lock) {
				int num = pdzReader
						.getNumberInFile(pi.pageType, pi.pageNo) - 1;
				String pdfName = pdzReader.getInFileName(pi.pageType, pi.pageNo);
				try {
					String tmpFile = dirPath + "/" + pdfName + ".pdf.pdf";
					MuPDFCore mupdfCore = new MuPDFCore(tmpFile);
					mupdfCore.setReadMode(readMode, readGamma);
					MuPDFCore.setFontFilePath(fontFilePath);
					mupdfCore.countPages();
					rectFs = mupdfCore.searchPage(num, searchText);
					if (mupdfCore != null) {
						mupdfCore.onDestroy();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return rectFs;
	}

	/**
	 * For pdz types bookPath must be set, because a missing extracted file is rebuilt by
	 * restarting pdzReader on bookPath and preparing the page, with the same secretKey fallback as
	 * renderPdfPage.
	 */
	public synchronized PointF getPageSize(int pageNum, PageInfo pi) {
		PointF result = null;
		if (readType == 100) {
			result = mupdfCore.getPageSize(pageNum);
		} else if (readType == 51 || readType == 2) {
			// Without a book path the file could not be regenerated, so null is returned before
			// the lock is taken.
			if (bookPath == null) {
				return null;
			}
			synchronized (lock) {
				int num = pdzReader
						.getNumberInFile(pi.pageType, pi.pageNo);
				String pdfName = pdzReader.getInFileName(pi.pageType, pi.pageNo);

				MuPDFCore tempFile = null;
				try {

					String tmpFile = dirPath + "/" + pdfName + ".pdf.pdf";
					File dirToFile = new File(tmpFile);
					if (!dirToFile.exists()) {
						int[] firstPageWidth = new int[1];
						int[] firstPageHeight = new int[1];
						pdzReader.StartPdf(bookPath, "", "", firstPageWidth,
								firstPageHeight, dirPath);
						pdzReader.preparePage(pi.pageType, pi.pageNo);

						if (!dirToFile.exists()) {
							pdzReader
									.SetBookAuth(secretKey);
							pdzReader.preparePage(pi.pageType, pi.pageNo);
							if (dirToFile.exists()) {
								setBookAuth(secretKey);
							} else {
								setBookAuth(bookAuth);
							}
						}
					}
					tempFile = new MuPDFCore(tmpFile);
					tempFile.setReadMode(readMode, readGamma);

					MuPDFCore.setFontFilePath(fontFilePath);

					tempFile.countPages();
					result = tempFile.getPageSize(num - 1);
					if (tempFile != null) {
						tempFile.onDestroy();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Convenience entry that loads a page of type 6 with the given number.
	 */
	public PageOutDataInfo getPageData(int pageNumber) {
		PageInfo pi = new PageInfo();
		pi.pageNo = pageNumber;
		pi.pageType = 6;
		return loadPageData(pi);
	}

	/**
	 * Dispatches on sourceType and then readType. It returns null when no branch applies (for
	 * example sourceType 0 with readType 3) or a download yields no data; otherwise it returns a
	 * PageOutDataInfo whose bitmapData may still be empty.
	 */
	public PageOutDataInfo loadPageData(PageInfo pi) {
		PageOutDataInfo result = null;
		PageOutDataInfo outDataInfo = null;
		outDataInfo = new PageOutDataInfo();
		outDataInfo.bitmapData = new BitmapData();

		if (sourceType == 0) {
			// readType 1 parses the page straight from the book file with the current bookAuth,
			// retries once with secretKey, and keeps secretKey as bookAuth if that retry returns
			// data.
			if (readType == 1) {
				byte[] param = pdgReader.parsePdzBuffer(bookPath, bookAuth,
						pi.pageType, pi.pageNo, 0, 0);
				if (param == null) {
					param = pdgReader.parsePdzBuffer(bookPath,
							secretKey, pi.pageType, pi.pageNo,
							0, 0);
					if (param != null) {
						setBookAuth(secretKey);
					}
				}
				outDataInfo.bitmapData.setBitmap(decodeBitmap(param));
				System.gc();
				result = outDataInfo;
			} else if (readType == 2) {

				// StartPdf is run on the whole book on every call, under the lock, before
				// renderPdfPage extracts and draws the page.
				synchronized (lock) {
					int[] firstPageWidth = new int[1];
					int[] firstPageHeight = new int[1];
					pdzReader.StartPdf(bookPath, "", "", firstPageWidth,
							firstPageHeight, dirPath);
					outDataInfo.bitmapData = renderPdfPage(pi);
					result = outDataInfo;
				}
			} else if (readType == 101 || readType == 102) {
				result = epubParser.gotoPage(pi.pageNo);
			} else if (readType == 100) {

				// Callers pass 1-based page numbers; the core is 0-based.
				PointF pageSize = mupdfCore.getPageSize(pi.pageNo - 1);

				float wratio = 1;
				float pdfOldWidth = MuPDFCore.getOutputWidth();
				float pdfOldHeight = MuPDFCore.getOutputHeight();
				// A landscape output fits the width after removing a 25-pixel margin on each side.
				// Example: output 1920x1080 and page 595x842 give (1920-50)/595 = 3.143, so the
				// bitmap is 1870x2646. A portrait output fits inside both dimensions.
				if (pdfOldWidth > pdfOldHeight) {
					float leftRightSpace = 25 + 25;
					wratio = (pdfOldWidth - leftRightSpace) / pageSize.x;
				} else {
					wratio = Math.min(pdfOldWidth / pageSize.x, pdfOldHeight
							/ pageSize.y);
				}
				Point size = new Point((int) (pageSize.x * wratio),
						(int) (pageSize.y * wratio));
				if (size.x > 0 && size.y > 0) {
					System.gc();
					Bitmap bitmap = Bitmap.createBitmap(size.x, size.y,
							Bitmap.Config.ARGB_8888);
					mupdfCore.drawPage(pi.pageNo - 1, bitmap, size.x, size.y,
							0, 0, size.x, size.y);

					// The drawn bitmap is compressed to PNG, and bitmapToPng recycles it. What the
					// page finally receives is a separate ARGB_8888 bitmap decoded from those PNG
					// bytes.
					byte[] param = bitmapToPng(bitmap);
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						System.gc();
					}

					if (param != null && param.length > 0) {
						System.gc();
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inJustDecodeBounds = false;
						opt.inDither = false;
						opt.inPurgeable = true;
						opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
						Bitmap bitmapNew = BitmapFactory.decodeByteArray(param,
								0, param.length, opt);

						outDataInfo.bitmapData.setBitmap(bitmapNew);
						System.gc();
					}

				}
				result = outDataInfo;

			} else if (readType == 50) {
				// readType 50 reads one pdg file per page from the bookPath directory. With
				// zoomMode 1 the parser writes its output size into the caller's
				// outWidths/outHeights arrays; otherwise it writes into throwaway arrays.
				String filename = PageNamer.getFileName(pi.pageType, pi.pageNo, 0);
				String path = bookPath + "/" + filename;
				int[] firstPageWidth = new int[1];
				int[] firstPageHeight = new int[1];
				byte[] param = null;
				if (zoomMode == 1) {
					param = pdgReader.parsePdg1Buffer(path, pi.pageType,
							pi.pageNo, outWidths, outHeights);
				} else {
					param = pdgReader.parsePdg1Buffer(path, pi.pageType,
							pi.pageNo, firstPageWidth, firstPageHeight);
				}
				outDataInfo.bitmapData.setBitmap(decodeBitmap(param));
				System.gc();
				result = outDataInfo;
			} else if (readType == 51) {
				String filename = pdzReader.getPdgFileName(
						pdgDir.getAbsolutePath(), pi.pageType, pi.pageNo);
				String path = bookPath + "/" + filename;
				int[] firstPageWidth = new int[1];
				int[] firstPageHeight = new int[1];
				synchronized (lock) {
					if (zoomMode == 1) {
						pdzReader.StartPdf(path, "", "", outWidths, outHeights,
								dirPath);
					} else {
						pdzReader.StartPdf(path, "", "", firstPageWidth,
								firstPageHeight, dirPath);
					}
					outDataInfo.bitmapData = renderPdfPage(pi);
					result = outDataInfo;
				}
			}
		} else if (sourceType == 1) {
			String u = pathResponse.getBookUrl();
			String suid = pathResponse.getSSId();
			// Keeps everything up to and including the last slash, so "a/b/book.x" becomes "a/b/",
			// and the page file name is appended to that.
			u = u.substring(0, u.lastIndexOf("/") + 1);
			String filename = null;
			if (readType == 50) {
				filename = PageNamer.getFileName(pi.pageType, pi.pageNo, 0);
			} else if (readType == 51) {
				// Without pdgDir and pdzReader there is no way to name the page file, so null is
				// returned.
				if (pdgDir != null && pdzReader != null) {
					filename = pdzReader.getPdgFileName(
							pdgDir.getAbsolutePath(), pi.pageType, pi.pageNo);
				} else {
					return result;
				}
			}
			u = String.format("%s%s", u, filename);
			String path = buildCachePath(suid, filename);
			File localFile = new File(path);
			// A cached file is parsed from disk exactly like a local book. Otherwise the page is
			// downloaded, and the download also writes the cache file.
			if (localFile != null && localFile.exists()) {
				int[] firstPageWidth = new int[1];
				int[] firstPageHeight = new int[1];
				if (readType == 50) {
					byte[] param = pdgReader.parsePdg1Buffer(path, pi.pageType,
							pi.pageNo, firstPageWidth, firstPageHeight);
					outDataInfo.bitmapData.setBitmap(decodeBitmap(param));
					System.gc();
					result = outDataInfo;
				} else if (readType == 51) {
					synchronized (lock) {
						pdzReader.StartPdf(path, "", "", firstPageWidth,
								firstPageHeight, dirPath);
						outDataInfo.bitmapData = renderPdfPage(pi);
						result = outDataInfo;
					}
				}
			} else {
				// After the first attempt, up to three more downloads are tried while the result
				// is null or empty, unless the page's state is 2 or cancel() was called. The
				// result is returned even when every attempt fails.
				outDataInfo.bitmapData = downloadPage(u, 0, pi, localFile);
				if (outDataInfo.bitmapData != null) {
					if (outDataInfo.bitmapData != null
							&& !outDataInfo.bitmapData.isEmpty()) {
					} else {
						if (pageStates.get(pi.pageNo) != 2) {
							for (int j = 0; j < 3; j++) {
								if (cancelled) {
									break;
								}
								outDataInfo.bitmapData = downloadPage(u, 0, pi,
										localFile);
								if (outDataInfo.bitmapData != null
										&& !outDataInfo.bitmapData.isEmpty()) {
									break;
								}
							}
						}
					}
				} else {
					if (pageStates.get(pi.pageNo) != 2) {
						for (int j = 0; j < 3; j++) {
							if (cancelled) {
								break;
							}
							outDataInfo.bitmapData = downloadPage(u, 0, pi,
									localFile);
							if (outDataInfo.bitmapData != null
									&& !outDataInfo.bitmapData.isEmpty()) {
								break;
							}
						}
					}
				}
				result = outDataInfo;
			}
		} else if (sourceType == 2) {
			String suid = pathResponse.getSSId();
			// The page number is zero-padded to six digits, so page 42 becomes "000042"; the same
			// string names the URL and the cache file "000042.png".
			String pageNo = String.format(Locale.getDefault(), "%06d",
					pi.pageNo);
			String u = buildOnlineUrl(suid, pageNo);
			String cache = buildCachePath(suid, pageNo + ".png");
			File localFile = new File(cache);
			byte[] localData = null;
			if (localFile != null && localFile.exists()) {
				try {
					localData = FileIo.readBytes(localFile);
				} catch (java.lang.OutOfMemoryError error) {
					error.printStackTrace();
					try {
						ReaderManager rm = ReaderManager.getInstance(context);
						rm.releaseMemory();
						FileIo.readBytes(localFile);
						return result;
					} catch (java.lang.OutOfMemoryError e) {
						return result;
					}
				}
				// A read that gives no bytes deletes the cache file, so the next call downloads
				// the page again.
				if (localData != null) {
					outDataInfo.bitmapData.setBitmap(decodeBitmap(localData));
					System.gc();
					result = outDataInfo;
				} else {
					localFile.delete();
				}
			} else {
				byte[] data = downloadUrl(u);
				if (data != null && data != null) {
					Bitmap pageBitmap = decodeBitmap(data);
					// The cache file is written only when the bytes decode to a bitmap, so a
					// non-image response is never cached. The caller still gets a result whose
					// bitmap may be null.
					if (pageBitmap != null) {
						FileIo.writeBytes(localFile, data);
					}
					outDataInfo.bitmapData.setBitmap(pageBitmap);
					System.gc();
					result = outDataInfo;
				}
			}
		}
		return result;
	}

	/**
	 * Recycles the bitmap it is given, so callers must not draw it afterwards. It returns null for
	 * a null or already recycled bitmap, or when compression throws.
	 */
	private byte[] bitmapToPng(Bitmap bitmap) {
		byte[] png = null;
		if (bitmap != null && !bitmap.isRecycled()) {
			try {
				System.gc();
				ByteArrayOutputStream sos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, sos);
				bitmap.recycle();
				png = sos.toByteArray();
				sos.close();
				System.gc();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return png;
	}

	/**
	 * Null or empty input returns null, and any Throwable during decoding also yields null.
	 * RGB_565 uses 2 bytes per pixel and has no alpha channel.
	 */
	private Bitmap decodeBitmap(byte[] param) {
		Bitmap bitmap = null;
		if (param != null && param.length != 0) {
			try {
				System.gc();
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = false;
				opt.inDither = false;
				opt.inPurgeable = true;
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeByteArray(param, 0, param.length,
						opt);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * cacheRoot must be set first. Example: suid "s1" and "000042.png" give
	 * "<cacheRoot>/online_cache/s1/000042.png", with both directories created if missing.
	 */
	private String buildCachePath(String suid, String filename) {
		File onlineCache = new File(cacheRoot, "online_cache");
		if (!onlineCache.exists()) {
			onlineCache.mkdirs();
		}
		File dir = new File(onlineCache, suid);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return String.format("%s/%s/%s", onlineCache.getAbsolutePath(), suid,
				filename);
	}

	public int getPageCount() {
		return pageCount;
	}

	/**
	 * Adds state 0 for pages 1..pageCount without removing entries for higher page numbers left
	 * over from an earlier book.
	 */
	public void setPageCount(int pageCount) {
		for (int i = 1; i <= pageCount; i++) {
			pageStates.put(i, 0);
		}
		this.pageCount = pageCount;
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	public int getDisplayMode() {
		return displayMode;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;

	}

	public boolean getFlag() {
		return flag;

	}

	/**
	 * Also hands the auth to pdzReader when one is set; pdgReader instead receives auth as an
	 * argument on each parse call.
	 */
	public void setBookAuth(String bookAuth) {
		this.bookAuth = bookAuth;
		if (pdzReader != null) {
			pdzReader.SetBookAuth(bookAuth);
		}
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}

	public String getBookPath() {
		return bookPath;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setPdgParser(PdgParserEx pdgReader) {
		this.pdgReader = pdgReader;
	}

	public void setPdzParser(pdzParser pdzReader) {
		this.pdzReader = pdzReader;
	}

	public void setMupdfCore(MuPDFCore mupdfCore) {
		this.mupdfCore = mupdfCore;
	}

	public void setEpubParser(EpubParser epubParser) {
		this.epubParser = epubParser;
	}

	public void setHddInfo(String hddInfo) {
		this.hddInfo = hddInfo;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setReadType(int readType) {
		this.readType = readType;
	}

	public int getReadType() {
		return this.readType;
	}

	public void setPdgDir(File pdgDir) {
		this.pdgDir = pdgDir;
	}

	public void setPathResponse(PathResponse pathResponse) {
		this.pathResponse = pathResponse;
	}

	public void setCacheRoot(File cacheRoot) {
		this.cacheRoot = cacheRoot;
	}

	/**
	 * Routes the size to pdgReader for read types 50, 1 and 3, or to MuPDFCore's static size for
	 * 51, 2, 4 and 100. Other read types change nothing. Because the MuPDFCore size is static,
	 * every temporary core that renderPdfPage creates reads this same value.
	 */
	public void setOutputSize(int outputWidth, int outputHeight) {
		// Width smaller than height counts as portrait and selects pdg zoom type 2. Equal sides
		// fall into the other branch, which selects zoom type 1.
		if (outputWidth < outputHeight) {
			if (readType == 50 || readType == 1 || readType == 3) {
				pdgReader.setOutputWidth(outputWidth);
				pdgReader.setOutputHeight(outputHeight);
				pdgReader.setZoomType(2);
			} else if (readType == 51 || readType == 2 || readType == 4
					|| readType == 100) {
				MuPDFCore.setOutputWidth(outputWidth);
				MuPDFCore.setOutputHeight(outputHeight);
			}
		} else {
			if (readType == 50 || readType == 1 || readType == 3) {
				pdgReader.setOutputWidth(outputWidth);
				pdgReader.setOutputHeight(outputHeight);
				pdgReader.setZoomType(1);
			} else if (readType == 51 || readType == 2 || readType == 4
					|| readType == 100) {
				MuPDFCore.setOutputWidth(outputWidth);
				MuPDFCore.setOutputHeight(outputHeight);
			}
		}
	}

	/**
	 * Used by renderPdfPage both to choose width-only fitting when the view is wider than tall and
	 * to set maxSize.
	 */
	public void setViewSize(int viewWidth, int viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
	}

	/**
	 * Loads a drawable that ships with the Android platform, so it needs no app resource.
	 */
	public Bitmap loadArrowIcon() {
		return BitmapFactory.decodeResource(context.getResources(),
				android.R.drawable.arrow_down_float);
	}

	/**
	 * Shrinks the bitmap so its longer side equals desiredWidth and keeps the aspect ratio;
	 * bitmaps already within the limit come back as the same instance. Example: 2000x1000 with 500
	 * gives 500x250 (integer division truncates), while a square 800x800 goes to the portrait
	 * branch and gives 500x500.
	 */
	public static final Bitmap scaleToFit(Bitmap bitmap, int desiredWidth) {
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		boolean scaled = false;
		int height = desiredWidth;
		int width = desiredWidth;
		if (srcWidth > srcHeight) {
			if (srcWidth > height) {
				scaled = true;
				width = desiredWidth;
				height = (desiredWidth * srcHeight) / srcWidth;
			}
		} else {
			if (srcHeight > width) {
				scaled = true;
				height = desiredWidth;
				width = (desiredWidth * srcWidth) / srcHeight;
			}
		}

		if (scaled) {
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		} else {
			return bitmap;
		}
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * Returns src itself when it already has the requested size, so callers must not recycle src
	 * while still using the result.
	 */
	public static final Bitmap scaleBitmap(Bitmap src, int width, int height) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		if (srcWidth != width || srcHeight != height) {
			return Bitmap.createScaledBitmap(src, width, height, true);
		} else {
			return src;
		}
	}

	/**
	 * param must not be null, since its length is read before any check. When the platform decoder
	 * returns null and the data starts with the BMP signature, the manual BMP decoder is tried. An
	 * out-of-memory error frees reader memory and retries once; a second one yields null.
	 */
	private Bitmap decodeWithConfig(byte[] param, Bitmap.Config config) {
		Bitmap bitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		int offset = 0;
		int lenth = param.length;
		opt.inJustDecodeBounds = false;
		opt.inDither = false;
		opt.inPurgeable = true;
		// Mutable bitmaps can only be requested from API 11 onward; older devices get the
		// decoder's default immutable bitmap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			opt.inMutable = true;
		}
		opt.inPreferredConfig = config;
		try {
			bitmap = BitmapFactory.decodeByteArray(param, offset, lenth, opt);
			if (bitmap == null) {
				if (isBmp(param)) {
					bitmap = decodeBmp(param, config);
				}
			}
		} catch (java.lang.OutOfMemoryError error) {
			error.printStackTrace();
			try {
				ReaderManager rm = ReaderManager.getInstance(context);
				rm.releaseMemory();
				bitmap = BitmapFactory.decodeByteArray(param, offset, lenth,
						opt);
				if (bitmap == null) {
					if (isBmp(param)) {
						bitmap = decodeBmp(param, config);
					}
				}
			} catch (java.lang.OutOfMemoryError e) {
			}
		}

		return bitmap;
	}

	/**
	 * True when the first two bytes are the ASCII letters 'B' and 'M', the BMP file signature.
	 */
	private boolean isBmp(byte[] param) {
		if (param != null && param.length >= 2 && param[0] == 'B'
				&& param[1] == 'M') {
			return true;
		}
		return false;
	}

	/**
	 * 手动解析未压缩的 BMP 数据（自下而上存储的行）
	 */
	private Bitmap decodeBmp(byte[] param, Bitmap.Config config) {
		if (param == null || param.length < 30) {
			return null;
		}
		// Header fields are little-endian 32-bit values: pixel data offset at byte 10, width at
		// 18, height at 22, and bits per pixel as a 16-bit value at 28. For example 24 bits gives
		// 3 bytes per pixel and 32 bits gives 4, while formats below 8 bits give 0 and are
		// rejected.
		int width = toUnsigned(param[18]) | (toUnsigned(param[19]) << 8)
				| (toUnsigned(param[20]) << 16) | (toUnsigned(param[21]) << 24);
		int height = toUnsigned(param[22]) | (toUnsigned(param[23]) << 8)
				| (toUnsigned(param[24]) << 16) | (toUnsigned(param[25]) << 24);
		int offset = toUnsigned(param[10]) | (toUnsigned(param[11]) << 8)
				| (toUnsigned(param[12]) << 16) | (toUnsigned(param[13]) << 24);
		int perPixelBytes = (toUnsigned(param[28]) | (toUnsigned(param[29]) << 8)) / 8;
		// Negative heights, as used by top-down BMPs, are rejected here along with zero sizes and
		// offsets past the end of the data.
		if (width <= 0 || height <= 0 || perPixelBytes <= 0 || offset < 0
				|| offset > param.length) {
			return null;
		}
		// Computed in long so that width times height cannot overflow. Passing this check keeps
		// every pixel index used below inside the array. Example: a 100x100 image at 3 bytes needs
		// at least 30000 bytes after the offset.
		if ((long) width * (long) height > (param.length - offset)
				/ perPixelBytes) {
			return null;
		}

		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(width, height, config);
		} catch (java.lang.OutOfMemoryError error) {
			error.printStackTrace();
			try {
				ReaderManager rm = ReaderManager.getInstance(context);
				rm.releaseMemory();
				bitmap = Bitmap.createBitmap(width, height, config);
			} catch (java.lang.OutOfMemoryError e) {
			}
		}
		if (bitmap != null) {
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Pixels are read as one packed run starting at offset, each taking
					// perPixelBytes bytes.
					int pixel = ((y * width) + x) * perPixelBytes + offset;
					// Bytes are added little-endian onto an opaque alpha. The 24-bit bytes 0x10,
					// 0x20, 0x30 become 0xFF302010, so the first stored byte lands in the blue
					// channel.
					int color = 0xFF000000;
					for (int i = 0; i < perPixelBytes; i++) {
						color += (toUnsigned(param[pixel + i]) << (i * 8));
					}
					// The first stored row is drawn at the bottom, which flips the image into
					// top-down order.
					bitmap.setPixel(x, height - y - 1, color);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Maps a signed byte to 0..255, for example -1 to 255; the result equals b & 0xFF.
	 */
	private int toUnsigned(byte b) {
		int result = b;
		if (result < 0) {
			result += 256;
		}
		return result;
	}

	public void setOutputArrays(int[] oritionalWidth, int[] oritionalHeight) {
		outWidths = oritionalWidth;
		outHeights = oritionalHeight;
	}

	public void setZoomMode(int zoomMode) {
		this.zoomMode = zoomMode;
	}

	public int getHttpStatusCode() {
		return this.httpStatusCode;
	}

	/**
	 * Returns the cached PageInfo only when both type and number match. Otherwise it asks
	 * pdgReader for a "W*H" size string and caches a new PageInfo when both sides are valid. Each
	 * failure returns null without caching anything.
	 */
	public PageInfo getPageInfo(int pageType, int pageNo) {
		PageInfo pageInfo = pageInfos.get(pageNo);
		if (pageInfo == null) {
			String imageSize = pdgReader.getImgInfo(pageType, pageNo);
			if (imageSize != null) {
				pageInfo = new PageInfo();
				String[] size = StringUtil.split(imageSize, "*");
				if (size.length >= 2) {
					int width = Integer.parseInt(size[0]);
					int height = Integer.parseInt(size[1]);
					// The bounds are exclusive: "1200*1600" is accepted, while "5000*800" or
					// "0*10" returns null. The parsed size is used only for this check and is not
					// stored. A non-numeric side throws NumberFormatException.
					if (width > 0 && width < 5000 && height > 0 && height < 5000) {
						pageInfo.pageType = pageType;
						pageInfo.pageNo = pageNo;
						pageInfos.put(pageNo, pageInfo);
						return pageInfo;
					} else {
						return null;
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else if (pageType == pageInfo.pageType && pageNo == pageInfo.pageNo) {
			return pageInfo;
		}
		return null;
	}

	/**
	 * Sets the flag polled by readResponse and by loadPageData's retry loop. The next downloadPage
	 * call clears it.
	 */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * This and the methods that follow work only for epub read types under sourceType 0, and they
	 * return a fixed value such as 0, -100, 1 or null otherwise, so callers must tell that value
	 * apart from a real result.
	 */
	public int getCurrentPageNum() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getCurrentPageNum();
			}
		}
		return 0;
	}

	public int setCurrentPageNum(int num) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.setCurrentPageNum(num);
			}
		}
		return 0;
	}

	public int openBook() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.openBook(bookPath);
			}
		}
		return 0;
	}

	public int openBookNew() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.openBookNew(bookPath);
			}
		}
		return 0;
	}

	public int getAllPageNum() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getAllPageNum();
			}
		}
		return 0;
	}

	public int getStatus() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getStatus();
			}
		}
		return 0;
	}

	public PageOutDataInfo getCurrentPage() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getCurrentPage();
			}
		}
		return null;
	}

	/**
	 * Class names are passed in the slash-separated internal JVM form, and epubParser receives
	 * them together with the record.
	 */
	public PageOutDataInfo getPageByRecord(BookPagesInfo page) {
		String classNameBookPageInfo = "com/elnoren/reader/document/BookPagesInfo";
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getPageByRecord(page,
						classNameBookPageInfo);
			}
		}
		return null;
	}

	public int moveToRecord(BookPagesInfo page) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				String classNameBookPageInfo = "com/elnoren/reader/document/BookPagesInfo";
				epubParser.movePageToRecord(page, classNameBookPageInfo);
				return getCurrentPageNum();
			}
		}
		// Non-epub books report page 1 after any move.
		return 1;
	}

	public PageOutDataInfo getNextPage() {
		return getNextPage(false);
	}

	public PageOutDataInfo getNextPage(boolean isLandscape) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getNextPage(isLandscape);
			}
		}
		return null;
	}
	
	/**
	 * Moves epubParser forward one page and discards the returned page.
	 */
	public void preloadNextPage() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				epubParser.getNextPage(false);
			}
		}
	}

	public PageOutDataInfo getPrevPage() {
		return getPrevPage(false);
	}
	
	public void preloadPrevPage() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				epubParser.getPrevPage(false);
			}
		}
	}

	public PageOutDataInfo getPrevPage(boolean isLandscape) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getPrevPage(isLandscape);
			}
		}
		return null;
	}

	public PageOutDataInfo gotoPage(int destPage) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.gotoPage(destPage);
			}
		}
		return null;
	}

	public PageOutDataInfo gotoInterPage(String path) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.gotoInterPage(path);
			}
		}
		return null;
	}

	/**
	 * Fetches an embedded resource at path, overwrites ReaderConfig.tempImageFile with its bytes,
	 * and decodes the same bytes as RGB_565. A failed file write is printed but does not stop
	 * decoding. Returns null when the parser gives no data or the book is not epub.
	 */
	public BitmapData loadMultiFileBitmap(String path) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				byte[] bitmapData = epubParser.getMultiFileData(path, 1);
				if (bitmapData != null) {
					// tempImageFile is shared by every call, so each call replaces the previous
					// image file.
					File localFile = ReaderConfig.tempImageFile;
					File dir = localFile.getParentFile();
					if (!dir.isDirectory()) {
						dir.mkdirs();
					}
					if (localFile.isFile()) {
						localFile.delete();
					}
					try {
						FileOutputStream fos = new FileOutputStream(localFile);
						fos.write(bitmapData);
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					BitmapData data = new BitmapData();
					data.setBitmap(decodeBitmap(bitmapData));
					System.gc();
					return data;
				}
			}
		}
		return null;
	}

	/**
	 * -100 signals that zooming does not apply to the current book type.
	 */
	public int zoomIn() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.zoomIn();
			}
		}
		return -100;
	}

	public int zoomOut() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.zoomOut();
			}
		}
		return -100;
	}

	public int zoomDefault() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.zoomDefault();
			}
		}
		return -100;
	}

	public bookCatelog[] getCatalog() {
		String classNameCatelog = "com/elnoren/reader/document/bookCatelog";
		return getCatalogByClass(classNameCatelog);
	}

	public bookCatelog[] getCatalogByClass(String classNameCatelog) {
		bookCatelog[] catalog;
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				catalog = epubParser.getCatalog(classNameCatelog);
				// An empty catalog is returned as null, so callers need to check only for null.
				if ((catalog == null) || (catalog.length == 0)) {
					return null;
				} else
					return catalog;
			}
		}
		return null;
	}

	public int gotoCatalog(int catalogIndex) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.gotoCatalog(catalogIndex);
			}
		}
		return -100;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	public int getPageNumberInFile(int pageType, int pageNo) {
		return pdzReader.getNumberInFile(pageType, pageNo);
	}

	public void setFontFilePath(String filename) {
		this.fontFilePath = filename;
	}

	/**
	 * Pushes the mode at once into pdgReader and the shared mupdfCore when present. Temporary
	 * per-page cores pick up the stored value when they are next created.
	 */
	public void setReadMode(int readMode) {
		if (pdgReader != null) {
			pdgReader.setReadMode(readMode);
		}
		if (mupdfCore != null) {  
			mupdfCore.setReadMode(readMode, readGamma);
		}

		this.readMode = readMode;
	}

	public int getReadMode() {
		return this.readMode;
	}

	/**
	 * Class names are passed in the slash-separated internal JVM form. The return value is the
	 * parser's status, and 0 means success to the draw, delete and modify methods below.
	 */
	public int setPageWordInfo(com.elnoren.reader.document.PageWordInfo pageWordInfo) {
		String classNamePageWordInfo = "com/elnoren/reader/document/PageWordInfo";
		String classNameLineInfo = "com/elnoren/reader/document/LineInfo";
		String classNameWordInfo = "com/elnoren/reader/document/WordInfo";
		return setCurPageWordInfo(pageWordInfo, classNamePageWordInfo,
				classNameLineInfo, classNameWordInfo);
	}

	public int setCurPageWordInfo(com.elnoren.reader.document.PageWordInfo pageWordInfo,
			String classNamePageWordInfo, String classNameLineInfo,
			String classNameWordInfo) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				if (epubParser != null) {
					return epubParser.setCurPageWordInfo(pageWordInfo,
							classNamePageWordInfo, classNameLineInfo,
							classNameWordInfo);
				}
			}
		}
		return -100;
	}

	public int setHighLightColorType(int lightColor) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.setHighLightColorTypeAutoChange(lightColor);
			}
		}
		return -100;
	}

	/**
	 * The page's word layout must be set before drawing; a nonzero status is logged and returns
	 * null without drawing.
	 */
	public Bitmap drawHighlight(com.elnoren.reader.document.PageWordInfo pageWordInfo, NoteInfo downNote) {
		if (setPageWordInfo(pageWordInfo) != 0) {
			Log.e(logTag,
					"drawCurPageHighLight: set PageWordInfo error.");
			return null;
		} else {
			return drawNote(downNote);
		}
	}

	/**
	 * The highlight color is applied between setting the word layout and drawing; its return value
	 * is not checked.
	 */
	public Bitmap drawHighlightWithColor(com.elnoren.reader.document.PageWordInfo pageWordInfo,
			NoteInfo downNote, int color) {
		if (setPageWordInfo(pageWordInfo) != 0) {
			Log.e(logTag,
					"drawCurPageHighLight: set PageWordInfo error.");
			return null;
		} else {
			setHighLightColorType(color);
			return drawNote(downNote);
		}
	}

	public Bitmap drawNote(NoteInfo noteInfo) {
		String classNameprivatenoteInfo = "com/elnoren/reader/document/NoteInfo";
		String classNameBitmapInfo = "com/elnoren/reader/document/BitmapInfo";
		return drawCurPageHighLightObj(noteInfo, classNameprivatenoteInfo,
				classNameBitmapInfo);
	}

	/**
	 * 绘画笔记
	 */
	public Bitmap drawNoteBitmap(NoteInfo noteInfo) {
		String classNameprivatenoteInfo = "com/elnoren/reader/document/NoteInfo";
		String classNameBitmapInfo = "com/elnoren/reader/document/BitmapInfo";
		return drawCurPageHighLightObj(noteInfo, classNameprivatenoteInfo,
				classNameBitmapInfo);
	}

	/**
	 * Returns null unless the book is epub and the parser gives back image bytes, which are
	 * decoded as RGB_565.
	 */
	public Bitmap drawCurPageHighLight(NoteInfo privatenote,
			String classNameprivatenote) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				byte[] param = epubParser.drawCurPageHighLight(privatenote,
						classNameprivatenote);
				if (param != null) {
					return decodeWithConfig(param, Bitmap.Config.RGB_565);
				}
			}
		}

		return null;
	}

	/**
	 * 针对笔记的绘制，并回写笔记的 ID 和文件 ID
	 */
	public Bitmap drawCurPageHighLightObj(NoteInfo privatenote,
			String classNameprivatenote, String classNameBitmapInfo) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				BitmapInfoBak bitmapInfo = epubParser
						.drawCurPageHighLightObj(privatenote,
								classNameprivatenote, classNameBitmapInfo);
				// When the parser returns nothing, the note is left unchanged and null is
				// returned.
				if (bitmapInfo != null) {
					privatenote.setNoteID(bitmapInfo.getIndex());
					privatenote.setFileID(bitmapInfo.getFileId());
					return decodeWithConfig(bitmapInfo.getByteArray(),
							Bitmap.Config.RGB_565);
				}
			}
		}
		return null;
	}

	/**
	 * Passes the whole book's notes to epubParser; returns -100 when the book type does not
	 * support notes.
	 */
	public int setBookNotes(CurBookNotes curbooknotes) {
		String classnamecurbooknotes = "com/elnoren/reader/document/CurBookNotes";
		String classnamePrivatenote = "com/elnoren/reader/document/NoteInfo";
		return setBookNotesWithClass(curbooknotes, classnamecurbooknotes,
				classnamePrivatenote);
	}

	public int setBookNotesWithClass(CurBookNotes curbooknotes,
			String classnamecurbooknotes, String classnamePrivatenote) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.setBookNotes(curbooknotes,
						classnamecurbooknotes, classnamePrivatenote);
			}
		}
		return -100;
	}

	public CurBookNotes getBookNotes() {
		String classnamecurbooknotes = "com/elnoren/reader/document/CurBookNotes";
		String classnamePrivatenote = "com/elnoren/reader/document/NoteInfo";
		return getBookNotesByClass(classnamecurbooknotes, classnamePrivatenote);
	}

	public CurBookNotes getBookNotesByClass(String classnamecurbooknotes,
			String classnamePrivatenote) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getBookNotes(classnamecurbooknotes,
						classnamePrivatenote);
			}
		}
		return null;
	}

	public CurPageNotes getCurPageNotes() {
		String classnameCurPagePrivatenotes = "com/elnoren/reader/document/CurPageNotes";
		String classnamePrivatenote = "com/elnoren/reader/document/NoteInfo";
		return getCurPageNotesByClass(classnameCurPagePrivatenotes,
				classnamePrivatenote);
	}

	public CurPageNotes getCurPageNotesByClass(
			String classnameCurPagePrivatenotes, String classnamePrivatenote) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getCurPageNotes(classnameCurPagePrivatenotes,
						classnamePrivatenote);
			}
		}
		return null;
	}

	/**
	 * Sets the page word layout first and deletes the note only when that returns 0; the returned
	 * bitmap is the page redrawn without the note.
	 */
	public Bitmap deleteCurPageNote(com.elnoren.reader.document.PageWordInfo pwi, int noteId) {
		if (setPageWordInfo(pwi) != 0) {
			Log.e(logTag,
					"deleteCurPageNoteById: set PageWordInfo error.");
			return null;
		} else {
			return deleteCurPageNoteById(noteId);
		}
	}

	public Bitmap deleteCurPageNoteById(int noteId) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				byte[] param = epubParser.deleteCurPageNoteById(noteId);
				if (param != null) {
					return decodeWithConfig(param, Bitmap.Config.RGB_565);
				}
			}
		}
		return null;
	}

	public Bitmap modifyCurPageNote(com.elnoren.reader.document.PageWordInfo pwi, NoteInfo pin) {
		if (setPageWordInfo(pwi) != 0) {
			Log.e(logTag,
					"modifyCurPageNoteById: set PageWordInfo error.");
			return null;
		} else {
			return modifyNote(pin);
		}
	}

	/**
	 * Supplies the internal class name of NoteInfo to the modify call.
	 */
	public Bitmap modifyNote(NoteInfo pin) {
		String classNamePin = "com/elnoren/reader/document/NoteInfo";
		return modifyCurPageNoteById(pin, classNamePin);
	}

	public Bitmap modifyCurPageNoteById(NoteInfo pin, String classNamePin) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				byte[] param = epubParser.modifyCurPageNoteById(pin,
						classNamePin);
				if (param != null) {
					return decodeWithConfig(param, Bitmap.Config.RGB_565);
				}
			}
		}
		return null;
	}

	public int getTabSize() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getTabSize();
			}
		}
		return -100;
	}

	public int getVertSpace() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getVertSpace();
			}
		}
		return -100;
	}

	public int getLineSpacing() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getVertSpace();
			}
		}
		return -100;
	}

	public String getTitle() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {

			}
		}
		return "";
	}

	public int getMarginLeft() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getMarginLeft();
			}
		}
		return 0;
	}

	public int getMarginTop() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getMarginTop();
			}
		}
		return 0;
	}

	public int getMarginRight() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getMarginRight();
			}
		}
		return 0;
	}

	public int getMarginBottom() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getMarginBottom();
			}
		}
		return 0;
	}

	/**
	 * The four margins are placed in the left, top, right and bottom fields, so right and bottom
	 * hold margin sizes rather than coordinates. Non-epub books get an all-zero Rect.
	 */
	public Rect getMarginRect() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return new Rect(epubParser.getMarginLeft(),
						epubParser.getMarginTop(), epubParser.getMarginRight(),
						epubParser.getMarginBottom());
			}
		}
		return new Rect(0, 0, 0, 0);
	}

	public BookPagesInfo[] getEbookPagesInfo() {
		String classNameBookPageInfo = "com/elnoren/reader/document/BookPagesInfo";
		return getEbookPagesInfoByClass(classNameBookPageInfo);
	}

	public BookPagesInfo[] getEbookPagesInfoByClass(String classNameBookPageInfo) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getEbookPagesInfo(classNameBookPageInfo);
			}
		}
		return null;
	}

	/**
	 * Returns -100 when the book type has no record-based paging.
	 */
	public int getPageNumberByRecord(BookPagesInfo bpi) {
		String classNameBookPageInfo = "com/elnoren/reader/document/BookPagesInfo";
		return getPageNumberByRecordOf(bpi, classNameBookPageInfo);
	}

	public int getPageNumberByRecordOf(BookPagesInfo bpi,
			String classNameBookPageInfo) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getPageNumberByRecord(bpi,
						classNameBookPageInfo);
			}
		}
		return -100;
	}

	public int setEbookPagesInfo(BookPagesInfo[] pageInfos) {
		String classNameBookPageInfo = "com/elnoren/reader/document/BookPagesInfo";
		return setEbookPagesInfoWithClass(pageInfos, classNameBookPageInfo);
	}

	public int setEbookPagesInfoWithClass(BookPagesInfo[] pageInfos,
			String classNameBookPageInfo) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.setEbookPagesInfo(pageInfos,
						classNameBookPageInfo);
			}
		}
		return -100;
	}

	public int getLastError() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getLastError();
			}
		}
		return -100;
	}

	public bookCatelog getChapterInfoByPage(int pageType, int pageNumber) {
		String classnameCatelog = "com/elnoren/reader/document/bookCatelog";
		return getChapterInfoByPageOf(pageType, pageNumber, classnameCatelog);
	}

	public bookCatelog getChapterInfoByPageOf(int pageType, int pageNumber,
			String classnameCatelog) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getChapterInfoByPageNumber(pageType,
						pageNumber, classnameCatelog);
			}
		}
		return null;
	}

	public int outputSizeChanged(int viewWidth, int viewHeight) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.outputSizeChaged(viewWidth, viewHeight);
			}
		}
		return -100;
	}

	public int pushRecordIntoBuffer(BookPagesInfo pui) {
		String classnameBookPagesInfo = "com/elnoren/reader/document/BookPagesInfo";
		return pushRecordIntoBufferOf(pui, classnameBookPagesInfo);
	}

	public int pushRecordIntoBufferOf(BookPagesInfo pui,
			String classnameBookPagesInfo) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.pushRecordIntoBuffer(pui,
						classnameBookPagesInfo);
			}
		}
		return -100;
	}

	public int popRecordBuffer() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.popRecordBuffer();
			}
		}
		return -100;
	}

	/**
	 * Unlike setCurrentRecordOf, it does not check sourceType or readType, so epubParser must be
	 * set before it is called.
	 */
	public int setCurrentRecord(BookPagesInfo pui) {
		String classnameBookPagesInfo = "com/elnoren/reader/document/BookPagesInfo";
		return epubParser.setCurrentRecord(pui, classnameBookPagesInfo);
	}

	public int setCurrentRecordOf(BookPagesInfo pui,
			String classnameBookPagesInfo) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.setCurrentRecord(pui,
						classnameBookPagesInfo);
			}
		}
		return -100;
	}

	public BookPagesInfo getCurrentRecord(BookPagesInfo pui) {
		String classnameBookPagesInfo = "com/elnoren/reader/document/BookPagesInfo";
		return getCurrentRecordOf(pui, classnameBookPagesInfo);
	}

	public BookPagesInfo getCurrentRecordOf(BookPagesInfo pui,
			String classnameBookPagesInfo) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getCurrentRecord(classnameBookPagesInfo);
			}
		}
		return null;
	}

	public int setPageEndRecord(BookPagesInfo pui) {
		String classnameBookPagesInfo = "com/elnoren/reader/document/BookPagesInfo";
		return setPageEndRecordOf(pui, classnameBookPagesInfo);
	}

	public int setPageEndRecordOf(BookPagesInfo pui,
			String classnameBookPagesInfo) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.setPageEndRecord(pui,
						classnameBookPagesInfo);
			}
		}
		return -100;
	}

	public BookPagesInfo getPageEndRecord() {
		String classnameBookPagesInfo = "com/elnoren/reader/document/BookPagesInfo";
		return getPageEndRecordOf(classnameBookPagesInfo);
	}

	public BookPagesInfo getPageEndRecordOf(String classnameBookPagesInfo) {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getPageEndRecord(classnameBookPagesInfo);
			}
		}
		return null;
	}

	/**
	 * Returns the page total only when epubParser reports status 1, and 0 in all other cases,
	 * including when the book is not epub.
	 */
	public int getAllPageNumIfReady() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				if (epubParser.getStatus() == 1) {
					return epubParser.getAllPageNum();
				}
			}
		}
		return 0;
	}

	public String getPageInfoFileName() {
		if (sourceType == 0) {
			if (readType == 101 || readType == 102) {
				return epubParser.getPageInfoFileName();
			}
		}
		return null;
	}

	public boolean isAvailable() {

		return true;
	}

	/**
	 * Signs the request with the MD5 of "<suid>_<pageNo>" followed by a fixed salt. Example: suid
	 * "s1" and page "000042" give keyVar "s1_000042", and the URL path ends with
	 * "<md5>/s1_000042".
	 */
	private String buildOnlineUrl(String suid, String pageNo) {
		String keyVar = suid + "_" + pageNo;
		String key = Md5Utils.md5(keyVar + "URL_SIGN_SALT_PLACEHOLDER");
		return "http://reader.example/qk2png/" + key + "/" + keyVar;
	}

	/**
	 * Downloads a whole response body into memory with 15-second connect and read timeouts. It
	 * returns null when cacheEnabled is off at the start, during the read or after it, or when an
	 * IOException occurs.
	 */
	public byte[] downloadUrl(String u) {
		if (!cacheEnabled) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] temp = new byte[1024];
		DefaultHttpClient http = new DefaultHttpClient();
		HttpParams params = http.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
		HttpConnectionParams.setSoTimeout(params, 15 * 1000);
		byte[] bd = null;
		InputStream is = null;
		try {
			HttpGet httget = new HttpGet(u);
			HttpResponse response = http.execute(httget);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			int len = 0;
			// The status line is not consulted, so whatever body the server sends is returned. In
			// loadPageData the decode step is what decides whether the bytes are an image.
			while ((len = is.read(temp)) != -1) {
				if (!cacheEnabled) {
					return null;
				}
				baos.write(temp, 0, len);
			}
			if (!cacheEnabled) {
				return null;
			}
			bd = baos.toByteArray();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit path, including the early null returns inside the loop, so the
			// stream is closed.
			try {
				if (is != null) {
					is.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		return bd;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	/**
	 * Walks page numbers upward from 1 and stops at the first page with no chapter or whose
	 * chapter index equals the previous page's. Example: pages 1, 2 and 3 in chapters 0, 1 and 1
	 * stop at page 3 and return the chapter found for page 2. Null means page 1 has no chapter.
	 */
	public bookCatelog findLastChapter(int pageType) {
		bookCatelog last = null;
		for (int i = 1;; i++) {
			bookCatelog bc = getChapterInfoByPage(pageType, i);
			if (bc == null) {
				break;
			} else if (last != null && last.index == bc.index) {
				break;
			}
			last = bc;
		}
		return last;
	}

}
