/*
 * Download listener for one Book that, after the base class handles completion, removes the book's
 * ssid from the list given to the constructor.
 */
package com.elnoren.mobile.projector.pptprojector;

import android.content.Context;

import com.elnoren.document.Book;
import com.elnoren.download.BaseDownloadListener;

import java.util.ArrayList;

/**
 * ppt文件的下载监听 
 *
 */
public class PptDownloadListener extends BaseDownloadListener{
	 private Context context;
		 private ArrayList<String> ssids;
		 private Book book;
	public PptDownloadListener(Context paramContext, Book paramBook,
			 ArrayList<String> ssids) {
		context=paramContext;
		book=paramBook;
		this.ssids=ssids;
	}
	  @Override
	  public void onFinish(String paramString)
	  {
	    super.onFinish(paramString);
	    // The list reference is stored as passed, so the removal is visible to the caller; a null
	    // list is skipped and only the first matching entry is removed.
	    if ((this.ssids != null) && (this.ssids.contains(this.book.ssid)))
	      this.ssids.remove(this.book.ssid);
}
    
}
