/*
 * Holds one link target taken from a note and opens it: an http URL or a file URL is shown through
 * an ACTION_VIEW intent started from the stored Context, and a page link is sent as a Message to a
 * Handler. setTarget picks the kind from the string's prefix, while the constructors and setters
 * set fields directly without checking them. open dispatches on linkType, so the fields that kind
 * needs must be filled first, and page links need setHandler to have been called.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.elnoren.reader.bitmap.MimeTypes;

public class NoteLink {
	
	/**
	 * Kind codes stored in linkType. The one-argument constructor leaves linkType at 0, which
	 * reads as TYPE_HTTP.
	 */
	public static final int TYPE_HTTP = 0;
	public static final int TYPE_FILE = 1;
	public static final int TYPE_OTHER = 2;
	public static final int TYPE_PAGE = 3;
	private Handler handler;
	/**
	 * http、file、other、page
	 */
	private int linkType;
	
	//用于连接的内容(URL)
	private String url;
	// 链接的标题
	private String title;
	// 链接所指向页面的页码
	private int pageNo;
	// 链接所指向页面的页类型
	private int pageType;
	private Context context;
	
	public NoteLink(Context context){
		this.context = context;
	}
	
	public NoteLink(Context context, String url, int type){
		this.url = url;
		this.linkType = type;
		this.context = context;
	}
	
	/**
	 * Page-link constructor: url stays null, so only the page fields matter to open.
	 */
	public NoteLink(Context context, int pageType, int pageNo, int linkType) {
		this.context = context;
		this.pageNo = pageNo;
		this.pageType = pageType;
		this.linkType = linkType;
	}
	
	/**
	 * 设置目标
	 */
	public void setTarget(String link, int pType, int pNo) {
		if (link != null && !link.equals("")) {
			if (link.startsWith("http://")) {
				this.url = link;
				this.linkType = TYPE_HTTP;
			} else if (link.startsWith("file:///")) {
				this.url = link;
				this.linkType = TYPE_FILE;
			}
		} else {
			this.linkType = TYPE_PAGE;
			pageNo = pNo;
			pageType = pType;
		}
	}
	
	/**
	 * 打开链接
	 */
	public void open() {
		// TYPE_OTHER opens nothing.
		if (linkType == TYPE_HTTP) {
			Intent intent = createViewIntent(url);
			// Nothing is opened if the URL was empty, since createViewIntent then returns null.
			if (intent != null) {
				context.startActivity(intent);
			}
		} else if (linkType == TYPE_FILE) {
			Intent intent = createFileIntent(url);
			context.startActivity(intent);
		} else if (linkType == TYPE_OTHER) {
			
		} else if (linkType == TYPE_PAGE) {
			// Message code 1 carries pageType in arg1 and pageNo in arg2. The Handler given to
			// setHandler decides what to show.
			Message m = handler.obtainMessage(1);
			m.arg1 = pageType;
			m.arg2 = pageNo;
			m.sendToTarget();
		}
	}
	
	/**
	 * 创建view action
	 */
	private Intent createViewIntent(String url) {
		if (url != null && url.length() > 0) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		else {
			return null;
		}
	}
	
	/**
	 * 创建打开file intent
	 */
	private Intent createFileIntent(String fileName) {
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The type comes from the file name, so the viewer is chosen by type and not by the URI
		// alone.
		intent.setDataAndType(Uri.parse(fileName), MimeTypes.getMimeType(fileName));
		return intent;
	}

	/**
	 * 获取URL
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 设置URL
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取link类型
	 */
	public int getLinkType() {
		return linkType;
	}

	/**
	 * 设置link类型
	 */
	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
}
