/*
 * Keeps the local shelf and the user's server account in step through one shared instance. A pass
 * first uploads queued BookSync records in batches, removing those the server accepts. It then
 * downloads the user's server books page by page and inserts those that are neither already on the
 * shelf nor pending a local delete. saveSyncRecords queues records and sets the changed flag,
 * which makes syncShelf run another pass once the current one ends. shelfDao is injected through
 * RoboGuice the first time a Context arrives.
 */
package com.elnoren.bookshelf;

import android.content.Context;

import com.elnoren.bookshelf.dao.BookSync;
import com.elnoren.bookshelf.dao.BookSyncDao;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.gartetor.UrlPrefixes;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Md5Utils;
import com.gartetor.util.StringUtils3;
import com.google.inject.Inject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import roboguice.RoboGuice;

public class ShelfSyncManager {

	/**
	 * Created lazily by getInstance and then shared by every caller.
	 */
	private static ShelfSyncManager instance;
	
	/**
	 * Set for the length of a pass, so a call made while a pass is running returns at once.
	 */
	private boolean syncing;
	
	/**
	 * Cleared at the start of each pass and set by saveSyncRecords, so a true value after a pass
	 * means records were queued during it.
	 */
	private boolean changed;
	
	/**
	 * Stays null until syncShelf or saveSyncRecords injects members; pullServerBooks does nothing
	 * while it is null.
	 */
	@Inject
	protected ShelfDao shelfDao;

	/**
	 * The outer test skips locking once the instance exists, and the inner test stops two threads
	 * that both saw null from each creating one.
	 */
	public final static ShelfSyncManager getInstance(){
        if (instance == null) {
            synchronized(ShelfSyncManager.class){
	            if(instance == null){
	            	instance = new ShelfSyncManager();
	            }
            }
        }
        return instance;
    }
	
	private ShelfSyncManager() {
	}
	
	/**
	 * Uploading runs before downloading, so the delete filter in pullServerBooks sees only records
	 * the server has not yet accepted. A null context, or a call made while syncing is set, does
	 * nothing.
	 */
	public void syncShelf(Context context){
		if(context != null){
			if(shelfDao == null){
				// Uses the injector of the application context.
				RoboGuice.getInjector(context.getApplicationContext()).injectMembersWithoutViews(this);
			}
			if(!syncing){
				syncing = true;
				changed = false;
				uploadPendingRecords(context);
				pullServerBooks(context,shelfDao);
				// Cleared before the changed check so that the recursive call can enter. Each new
				// pass resets changed first, so recursion stops after a pass in which nothing was
				// queued.
				syncing = false;
				// records added while syncing trigger another pass
				if(changed){
					syncShelf(context);
				}
			}
		}
	}
	
	/**
	 * Records are matched on uid, source and key. An unseen triple is inserted, a stored one is
	 * overwritten only when its operate code differs, and null entries are skipped. changed is set
	 * even when every record was already stored.
	 */
	public void saveSyncRecords(Context context, List<BookSync> records){
		if(context != null && records != null && !records.isEmpty()){
			if(shelfDao == null){
				RoboGuice.getInjector(context.getApplicationContext()).injectMembersWithoutViews(this);
			}
			BookSyncDao bookSyncDao = new BookSyncDao(context);
			for(int i = 0; i < records.size(); i++){
				BookSync newBookSync = records.get(i);
				if(newBookSync != null){
					BookSync oldBookSync = bookSyncDao.findOne(newBookSync.getUid(), newBookSync.getSource(), newBookSync.getKey());
					if(oldBookSync != null){
						int oldOp = oldBookSync.getOperate();
						int newOp = newBookSync.getOperate();
						if(oldOp != newOp){
							bookSyncDao.update(newBookSync);
						}
					}else{
						bookSyncDao.insert(newBookSync);
					}
				}
			}
			changed = true;
		}
	}
	
	private void pullServerBooks(Context context, ShelfDao shelfDao){
		if(context != null && shelfDao != null){
			// Nothing is fetched unless a user is logged in.
			if(BookShelfManager.getInstance().isLogin(context)){
				List<Book> serverBooks = new ArrayList<Book>();
				int pageSize = 20;
				int pageIndex = 1;
				int requestCount = 0;
				try {
					while (true) {
						requestCount++;
						// Names and values are parallel arrays, and pages are numbered from 1.
						String params = CommonUtils2.signParams(new String[] {
								"uid", "page", "pageSize" }, new String[] {
								BookShelfManager.getInstance()
										.getUserId(context), (pageIndex) + "",
								pageSize + "" });

						String url = "http://apps.bookshelf.example/apis/app/getUserBooks.jspx?" + params;
						String result = HttpUtils2
								.fetchTextWithCookies(url);
						// An empty reply ends the whole pull before the shelf is touched. A result
						// code other than 1 does the same.
						if (StringUtils3.isEmpty(result)) {
							return;
						}
						JSONObject json = new JSONObject(result);
						int resultCode = json.optInt("result");
						if (resultCode == 1) {
							JSONArray booksArray = json.optJSONArray("msg");
							for (int i = 0; booksArray != null
									&& i < booksArray.length(); i++) {
								JSONObject bookJson = booksArray
										.optJSONObject(i);
								// key has the form "<source>_<id>"
								String key = bookJson.optString("key");
								// For example, "6_abc" gives splitIndex 1, source 6 and ssid
								// "abc". A key with no underscore makes substring throw, and the
								// outer catch then abandons the pull.
								int splitIndex = ("" + key).indexOf("_");
								int source = Integer.parseInt(key.substring(0,
										splitIndex));
								String ssid = key.substring(splitIndex + 1);
								// Source 2 uses the detail-page parser, 6, 7, 8 and 10 use the
								// online parser, and 11 uses the simple parser. Other sources are
								// skipped, as are parsers that return null.
								switch (source) {
								case 2: {
									Book book = parseBookinfoJson(context,source, ssid,
											bookJson.optString("content"));
									if (book != null) {
										serverBooks.add(book);
									}
								}
									break;
								case 6:
								case 7:
								case 8:
								case 10:{
									Book book = parseOnlineBookJson(source, ssid,
											bookJson.optString("content"));
									if (book != null) {
										serverBooks.add(book);
									}
								}
									break;
								case 11: {
									Book book = parseSimpleBookJson(source, ssid,
											bookJson.optString("content"));
									if (book != null) {
										serverBooks.add(book);
									}
								}
									break;
								}
							}
							// The loop ends when either the collected books or the requests made
							// reach totalCount. For example, with totalCount 45 and full pages, it
							// ends after page 3 with 45 books. The request count also ends it when
							// skipped sources keep the book count short.
							int totalCount = json.optInt("totalCount");
							if (serverBooks.size() >= totalCount

							|| requestCount >= totalCount)
								break;
							pageIndex++;
							if (pageIndex == 0)
								pageIndex = 1;
						} else {
							return;
						}
					}
					// drop server books that are already on the local shelf
					List<Book> localBooks = shelfDao.getAllshelfbooks();
					// A server book counts as already present when a local ssid equals either its
					// ssid or its shuchengId. Matches are removed in a second loop, so serverBooks
					// is not changed while it is being scanned.
					List<Book> preBooks = new ArrayList<Book>();
					for(int j = 0; j < serverBooks.size(); j++){
						Book testBook = serverBooks.get(j);
						boolean exist = false;
						for(int i = 0; localBooks != null && i < localBooks.size(); i++){
							Book oldBook = localBooks.get(i);
							// Appending "" turns a null local ssid into "null" instead of
							// throwing.
							String serverId = oldBook.getSsid()+"";
							if(serverId.equals(testBook.getSsid()) || serverId.equals(testBook.getShuchengId())){
								exist = true;
								break;
							}
						}
						if(exist){
							preBooks.add(testBook);
						}
					}
					for(int i = 0; i < preBooks.size(); i++){
						Book preBook = preBooks.get(i);
						for(int j = 0; j < serverBooks.size(); j++){
							Book serverBook = serverBooks.get(j);
							String ssid = preBook.getSsid()+"";
							if(ssid.equals(serverBook.getSsid())){
								serverBooks.remove(j);
								break;
							}
						}
					}
				// Login is checked again after the network work.
				if (BookShelfManager.getInstance().isLogin(context)) {
					// drop books with a pending local delete record
					List<Book> books = new ArrayList<Book>();
					BookSyncDao dao = new BookSyncDao(context);
					// Records with operate 0 mark deletes. Because upload ran first, only records
					// the server has not accepted remain here.
					List<BookSync> allRecords = dao.findByUid(BookShelfManager
							.getInstance().getUserId(context));
					for (Book b : serverBooks) {
						boolean bdeleted = false;
						for (BookSync r : allRecords) {
							String lkey = b.getSsid() +"";
							if (lkey.equals(r.getKey()) && r.getOperate() == 0) {
								bdeleted = true;
								break;
							}
						}
						if (bdeleted)
							books.add(b);
					}
					// Each match removes the first server book with the same ssid.
					for(int i = 0; i < books.size(); i++){
						Book book = books.get(i);
						for(int j = 0; j < serverBooks.size(); j++){
							Book serverBook = serverBooks.get(j);
							String ssid = book.getSsid()+"";
							if(ssid.equals(serverBook.getSsid())){
								serverBooks.remove(j);
								break;
							}
						}
					}
					// Whatever survives both filters is added to the shelf.
					for (Book book : serverBooks) {
						shelfDao.insert(book);
					}
				}
				}catch(Exception e){
					// Any failure, whether JSON, parsing or a DAO call, ends the pull. Books
					// inserted before the failure stay on the shelf.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Posts every queued record as a JSON array in the form field data, ten per request.
	 */
	private void uploadPendingRecords(Context context) {
		if(context != null){
			try {
				int batchSize = 10;
				BookSyncDao dao = new BookSyncDao(context);
				List<BookSync> records = dao.findAll();
				if(records != null && !records.isEmpty()){
					// Ceiling division: 23 records give (23 + 9) / 10 = 3 batches, holding 10, 10
					// and 3 records.
					for(int i = 0; i < (records.size() + batchSize - 1) / batchSize; i++){
						List<BookSync> subBookSyncs = new ArrayList<BookSync>();
						JSONArray recordsData = new JSONArray();
						for(int j = 0; j < batchSize && i * batchSize + j < records.size(); j++){
							BookSync record = records.get(i * batchSize + j);
							JSONObject syncRecordJson = new JSONObject();
							syncRecordJson.put("uid", record.getUid());
							syncRecordJson.put("src", record.getSource());
							syncRecordJson.put("op", record.getOperate());
							syncRecordJson.put("key", record.getKey());
							syncRecordJson.put("content", record.getContent());
							recordsData.put(syncRecordJson);
							subBookSyncs.add(record);
						}
						String url = "http://apps.bookshelf.example/apis/app/recordUserBooks.jspx?" + CommonUtils2.signToken();
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						BasicNameValuePair parameter = new BasicNameValuePair("data", recordsData.toString());
						params.add(parameter);
						String data = HttpUtils2.postForm(url, params);
						// An empty reply leaves the batch queued for a later pass.
						if(!StringUtils3.isEmpty(data)){
							JSONObject json = new JSONObject(data);
							int resultCode = json.optInt("result");
							// Result 1 means the whole batch was accepted, so every record in it
							// is deleted.
							if(resultCode == 1){
								for(int j = 0; j < subBookSyncs.size(); j++){
									dao.delete(subBookSyncs.get(j));
								}
							}else{
								// Otherwise msg lists the rejected records. Records are told apart
								// by source and key only, and any batch record not listed is
								// treated as accepted.
								String message = json.optString("errorMsg");
								JSONArray errorArray = json.optJSONArray("msg");
								List<BookSync> errorRecords = new ArrayList<BookSync>();
								for(int j = 0; errorArray != null && j < errorArray.length(); j++){
									JSONObject bookSyncJson = errorArray.optJSONObject(j);
									BookSync bookSync = new BookSync();
									bookSync.setUid(bookSyncJson.optString("uid"));
									bookSync.setOperate(bookSyncJson.optInt("op"));
									bookSync.setSource(bookSyncJson.optInt("src"));
									bookSync.setKey(bookSyncJson.optString("key"));
									bookSync.setContent(bookSyncJson.optString("content"));
									errorRecords.add(bookSync);
								}
								List<BookSync> successRecords = new ArrayList<BookSync>();
								for(int j = 0; j < subBookSyncs.size(); j++){
									BookSync subBookSync = subBookSyncs.get(j);
									boolean contained = true;
									for(int k = 0; contained && k < errorRecords.size(); k++){
										BookSync errorBookSync = errorRecords.get(k);
										String oldKey = subBookSync.getKey();
										String newKey = errorBookSync.getKey();
										// Prefixing "" lets a null key compare as "null".
										if(subBookSync.getSource() == errorBookSync.getSource() && ("" + oldKey).equals(newKey)){
											contained = false;
										}
									}
									if(contained){
										successRecords.add(subBookSync);
									}
								}
								// Each accepted record is read again first. If saveSyncRecords
								// changed its operate during the upload, the stored row is kept
								// for the next pass.
								for(int j = 0; j < successRecords.size(); j++){
									BookSync successSync = successRecords.get(j);
									BookSync oldBookSync = dao.findOne(successSync.getUid(), successSync.getSource(), successSync.getKey());
									if(oldBookSync != null){
										int oldOp = oldBookSync.getOperate();
										int newOp = successSync.getOperate();
										if(oldOp == newOp){
											dao.delete(successRecords.get(j));
										}
									}else{
										dao.delete(successRecords.get(j));
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// An exception stops the remaining batches, but deletions already made for earlier
				// batches stay.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a book from the first bookinfo entry. The book's ssid comes from ssnum, not from the
	 * key id. On any exception, including a missing bookinfo array, it returns null.
	 */
	private Book parseBookinfoJson(Context context, int source,String ssid, String data) {
		Book book = null;
		if (context != null && !StringUtils3.isEmpty(data)) {
			book = new Book();
			JSONObject json = null;
			try {
				// The embedded HTML comment is removed before the text is parsed as JSON.
				data = data
						.replace(
								"<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->",
								"");
				json = new JSONObject(data);
				String downloadurl = null;
				String download = json.optString("downurl");
				String epuburl = json.optString("epuburl");
				JSONArray bookinfos = json.optJSONArray("bookinfo");
				JSONObject bookinfo = bookinfos.optJSONObject(0);

				String title = bookinfo.optString("title");
				String author = bookinfo.optString("author");

				String ssid1 = bookinfo.optString("ssnum");

				String publisher = bookinfo.optString("publisher");

				String publishdate = bookinfo.optString("year");
				if (StringUtils3.isEmpty(publishdate))
					publishdate = bookinfo.optString("publishdate");
				int pageNum = bookinfo.optInt("pages");
				String cover = bookinfo.optString("coverurl");
				String subject = bookinfo.optString("introduce");
				String url = bookinfo.optString("interfdetailurl");
				// epuburl takes precedence whenever it is non-empty. If it lacks the epub prefix,
				// downloadurl stays null even when downurl is set.
				if(!StringUtils3.isEmpty(epuburl)){
					if (epuburl.startsWith(UrlPrefixes.EPUB_PREFIX)) {
						// The cover is appended only when epuburl has no cover parameter yet.
						if (!epuburl.contains("&coverurl=") && !StringUtils3.isEmpty(cover)) {
							epuburl += "&coverurl=" + cover;
						}
						downloadurl = encodeCoverUrl(new String(epuburl
								.replace(UrlPrefixes.EPUB_PREFIX, "")));
					}
				}else{
					
					if(!StringUtils3.isEmpty(download) && download.startsWith(UrlPrefixes.DOWNLOAD_PREFIX)){
						downloadurl = encodeCoverUrl(new String(download.replace(UrlPrefixes.DOWNLOAD_PREFIX, "")));
					}
				}
				book.setTitle(title);
				book.setAuthor(author);
				book.setSsid(ssid1);
				book.setPublisher(publisher);
				book.setPublishdate(publishdate);
				book.setPageNum(pageNum);
				book.setSubject(subject);
				book.setBookType(0);
				book.setBookProtocol(downloadurl);
				book.setBook_source(source);
				book.setCover(cover);
				// "d" is both the query parameter read from interfdetailurl and the value passed
				// on when that URL is empty.
				String fromID = "d";
				if(!StringUtils3.isEmpty(url)){
					fromID = HttpUtils2.getParamValue(HttpUtils2.parseQuery(url), fromID);
				}
				// The share dialog gets the key id, or ssnum when the key id is empty.
				if(!StringUtils3.isEmpty(ssid)){
					BookShelfManager.getInstance().showShareDialog(context, BookShelfManager.getInstance().getVersionCode(context), ssid1, ssid, fromID);
				}else{
					BookShelfManager.getInstance().showShareDialog(context, BookShelfManager.getInstance().getVersionCode(context), ssid1, ssid1, fromID);
				}
			} catch (Exception e) {
				e.printStackTrace();
				book = null;
			}
		}
		return book;
	}

	protected String encodeCoverUrl(String url){
		int index = url.lastIndexOf("coverurl=");
		if(index != -1){
			int length = url.length();
			String head = url.substring(0, index + "coverurl=".length());
			String bookCover = url.substring(index + "coverurl=".length(), length);
			StringBuffer buffer = new StringBuffer(head);
			String newCover = null;
			try {
				newCover = URLEncoder.encode(bookCover, "gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = buffer.append(newCover).toString();
		}
		return url;
	}
	
	/**
	 * The book is keyed by the id part of the server key. shuchengId is the MD5 of the download
	 * URL, which pullServerBooks compares with local ssids.
	 */
	private Book parseOnlineBookJson(int source, String key, String data) {
		Book book = null;
		if(!StringUtils3.isEmpty(data)){
			book = new Book();
			book.setBook_source(source);
			try{
				JSONObject json = new JSONObject(data);
				book.setBookProtocol(json.optString("downloadUrl"));
				book.setSsid(key);
				book.setAuthor(json.optString("author"));
				book.setCover(json.optString("bookCover"));
				book.setBookType(json.optInt("bookType"));
				book.setPublishdate(json.optString("issued"));
				int bookSource = json.optInt("source");
				// owner becomes the publisher only when the payload's own source is 1.
				if(bookSource == 1 && !StringUtils3.isEmpty(json.optString("owner"))){
					book.setPublisher(json.optString("owner"));
				}
				book.setDescription(json.optString("summary"));
				book.setTitle(json.optString("title"));
				// This replaces the bookType set earlier. An unrecognised fileType (-1) falls back
				// to 5.
				book.setBookType(Book.getBookType(json.optString("fileType")));
				if(book.getBookType() == -1){
					book.setBookType(5);
				}
				book.setShuchengId(Md5Utils.md5(book.getBookProtocol()));
			}catch(Exception e){
				e.printStackTrace();
				book = null;
			}
		}
		return book;
	}

	/**
	 * Unlike the online parser, this takes fileType directly as the numeric book type.
	 */
	private Book parseSimpleBookJson(int source, String key, String data) {
		Book book = null;
		if(!StringUtils3.isEmpty(data)){
			book = new Book();
			book.setBook_source(source);
			book.setSsid(key);
			try{
				JSONObject json = new JSONObject(data);
				book.setTitle(json.optString("title"));
				book.setCover(json.optString("bookCover"));
				book.setBookProtocol(json.optString("downloadUrl"));
				book.setBookType(json.optInt("fileType"));
				book.setDescription(json.optString("summary"));
			}catch(Exception e){
				e.printStackTrace();
				book = null;
			}
		}
		return book;
	}

	/**
	 * The last seven hex digits of the MD5 are at most 0xFFFFFFF, which is 268435455.
	 */
	public static int hashToPositiveInt(String key){
		int value = parseHexTail(Md5Utils.md5(key));
	    if (value < 0) value = -value;
	    return value;
	}

	/**
	 * Hyphens are stripped, and null or empty input gives 0. For example,
	 * "123e4567-e89b-12d3-a456-426614174000" ends in "4174000", and 0x4174000 is 68632576. Seven
	 * hex digits always fit in an int, and a non-hex character makes parseLong throw
	 * NumberFormatException.
	 */
	public static int parseHexTail(String uuid) {
		  if(uuid == null) return 0;
	      uuid = uuid.replaceAll("-", "");
	      if(uuid.length() == 0) return 0;
	      String longHex = uuid.length() >= 8 ? uuid.substring(uuid.length()-7) : uuid;// 长度不小于8时取uuid末尾7位
	      return (int) Long.parseLong(longHex, 16);
	  }
}
