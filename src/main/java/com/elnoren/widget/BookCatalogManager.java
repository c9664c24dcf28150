/*
 * Builds and shows the reader's catalog popup, which holds a table of contents, a note list and a
 * bookmark list. Catalog entries come from the EPUB catalog helper or from an XML catalog file
 * that downloadCat stores in catFile on a background thread. initMuluData fills two lists: one
 * with top-level entries only and one with every entry in order. showCatalogView builds the popup
 * once and, on every call, syncs the current page, refreshes notes and bookmarks, and shows it.
 * setReadNoteManager must run before the first showCatalogView, and for a non-EPUB book catFile
 * must be set before initMuluData or the catalog stays empty.
 */
package com.elnoren.widget;

import android.app.Activity;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.document.MuluElement;
import com.elnoren.reader.bookreader.BookReaderInfo;
import com.elnoren.reader.bookreader.ReaderActionListener;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.document.bookCatelog;
import com.elnoren.util.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BookCatalogManager {
	private Activity mActivity;
	BookReaderInfo mBookReaderInfo; 
	/**
	 * Every catalog entry in reading order, both top-level entries and children.
	 */
	private ArrayList<MuluElement> mPdfOutlines;
    /**
     * Only the top-level (depth 0) entries; the same objects also appear in mPdfOutlines.
     */
    private ArrayList<MuluElement> mPdfOutlinesCount;
    /**
     * Written by the downloadCat worker thread and read on the caller's thread in getCatalog;
     * volatile makes that write visible across threads.
     */
    volatile File catFile;
    protected ReaderActionListener mActionListener;
    private ReadCatalogManager catalogManager;
    private BookmarkAdapterEx bookmarkAdapter;
    private ReadCatalogPopupWindow readCatalogPopupWindow;
    private ReadNoteManager mReadNoteManager;
    /**
     * Filled by getPageType: maps a position in the returned type-name array to its page-type
     * number. It is never cleared, so a later call overwrites the same keys.
     */
    private SparseIntArray validPageType;
    /**
     * The activity must implement ReaderActionListener, or the cast throws ClassCastException.
     */
    public BookCatalogManager(Activity activity, BookReaderInfo bookReaderInfo){
    	mActivity = activity;
    	mBookReaderInfo = bookReaderInfo;
    	validPageType = new SparseIntArray();
        this.mActionListener = (ReaderActionListener)activity;
    }

    public void setReadNoteManager(ReadNoteManager manager){
        mReadNoteManager = manager;
    }

    /**
     * Builds the popup only on the first call, adding the catalog, note and bookmark views in that
     * order. That first build also creates catalogManager and bookmarkAdapter, which every later
     * call relies on.
     */
    public void showCatalogView() {
        if (readCatalogPopupWindow == null) {
            readCatalogPopupWindow = new ReadCatalogPopupWindow(mActivity, ResourceHelper.getResourceId(mActivity, "layout", "read_pdg_catalog"));
            readCatalogPopupWindow.addCatalogView(getCatalogView(), null);
            readCatalogPopupWindow.addCatalogView(mReadNoteManager.getReadNoteListView(), null);
            mReadNoteManager.mReadNoteListManager.setBookCatalogManager(this);
            readCatalogPopupWindow.addCatalogView(getPdfBookmarksView(), null);
        }
        // Runs on every show, so the catalog highlight follows the page being read and the note
        // and bookmark lists reflect changes made since the last show.
        PageInfo pageInfo = mBookReaderInfo.pageInfo;
        catalogManager.setCurrentPage(pageInfo.pageType, pageInfo.pageNo);
        mReadNoteManager.mReadNoteListManager.refreshNoteList();
        bookmarkAdapter.refresh();
        readCatalogPopupWindow.startInAnimation();
        readCatalogPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.LEFT, 0, 0);
        WindowTracker.getInstance().onPopupShown(readCatalogPopupWindow);
    }
    
    /**
     * Stores the adapter in bookmarkAdapter, so showCatalogView can refresh it on later shows
     * without rebuilding the view.
     */
    private View getPdfBookmarksView() {
        bookmarkAdapter = new PdgBookmarkAdapterEx(mActivity, ResourceHelper.getResourceId(mActivity, "layout", "pdg_bookmark_list_item"),
                                    mBookReaderInfo.bookId, mBookReaderInfo.bookMarkDao);
        bookmarkAdapter.setReadMode(0);
        bookmarkAdapter.setNormalModeTextColor(mActivity.getResources().getColor(ResourceHelper.getResourceId(mActivity, "color","read_pdg_catalog_text_normal")));
        PdgBookmarkManager bookmarkMgr = new PdgBookmarkManager(mActivity, ResourceHelper.getResourceId(mActivity, "layout", "pdg_bookmark_list_popup"), 
        		(PdgBookmarkAdapterEx) bookmarkAdapter);
        bookmarkMgr.setBookCatalogManager(this);
        bookmarkMgr.setReaderListener(this.mActionListener);
        return bookmarkMgr.getRootView();
    }
    
    /**
     * Replaces both lists with new empty ones before loading. Any failure, such as a missing file
     * or a non-numeric attribute, is only logged, which leaves the lists holding whatever was
     * added before the failure.
     */
    public void initMuluData() {
    	mPdfOutlinesCount = new ArrayList<MuluElement>();
        mPdfOutlines = new ArrayList<MuluElement>();
        try {
            if (mBookReaderInfo.isEpub()) {
                getCatalogEpub(mPdfOutlinesCount, mPdfOutlines);
            } else {
                getCatalog(mPdfOutlinesCount, mPdfOutlines);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Loads catalog data only if it has never been loaded. The ReadCatalogManager is created once
     * and reused, but it gets the current lists, listener and page again on each call.
     */
    public View getCatalogView(){
    	if(mPdfOutlines == null){
    		initMuluData();
    	}
    	MuluAdapter muluAdapter = new MuluAdapter(mActivity, ResourceHelper.getResourceId(mActivity, "layout", "catalog_listitem"),
				mPdfOutlinesCount, mPdfOutlines);
    	muluAdapter.setReadMode(mBookReaderInfo.readSettings.getReadMode());
    	PageInfo pageInfo = mBookReaderInfo.pageInfo;
    	int pageType = pageInfo.pageType;
		int page = pageInfo.pageNo;
		if (catalogManager == null) {
            catalogManager = new ReadCatalogManager(mActivity, ResourceHelper.getResourceId(mActivity, "layout", "read_catalog_list"));
        }
        catalogManager.setPdfOutlines(mPdfOutlines);
        catalogManager.setPdfOutlinesCount(mPdfOutlinesCount);
        catalogManager.setReaderListener(this.mActionListener);
        catalogManager.setCurrentPage(pageType, page);
		return catalogManager.getRootView();
    }

	/**
	 * Creates a new popup on each call. The current page number is mapped to the index of the
	 * catalog entry that contains it; if no entry is found, the raw page number is used as the
	 * highlight.
	 */
	public void showEpubCatalogView(View parenView){
    	LayoutInflater mLayoutInflater =(LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = mLayoutInflater.inflate(ResourceHelper.getResourceId(mActivity, "layout", "popup_cacatalog_window"), null);
        MuluAdapter muluAdapter = new MuluAdapter(mActivity, ResourceHelper.getResourceId(mActivity, "layout", "catalog_listitem"),
				mPdfOutlinesCount, mPdfOutlines);
        muluAdapter.setReadMode(mBookReaderInfo.readSettings.getReadMode());
        PageInfo pageInfo = mBookReaderInfo.pageInfo;
        int pageType = pageInfo.pageType;
		int page = pageInfo.pageNo;
		bookCatelog cate = mBookReaderInfo.catalogHelper.findCatelogByPage(page);
		if(cate != null){
			page = cate.index;
		}
		CategoryPopupWindow categoryPopupWindow = new CategoryPopupWindow(mActivity, parenView,layout);
		muluAdapter.setCurPage(pageType, page);
		categoryPopupWindow.setReaderListener(this.mActionListener);
		categoryPopupWindow.changeBackground(mBookReaderInfo.readSettings.getReadMode());
		categoryPopupWindow.setReadMode(mBookReaderInfo.readSettings.getReadMode());
		categoryPopupWindow.setMuluAdapter(muluAdapter);
		categoryPopupWindow.initViews();
		categoryPopupWindow.show();
    }
    
    /**
     * Level-1 entries go into both lists at depth 0 with parent "00". Deeper entries go only into
     * mDataRemark at depth 1, with the nearest preceding level-1 entry as parent. An entry has
     * children when the next entry's level is greater. For example, levels [1,2,2,1] give
     * top-level ids "0" and "3"; "0" has children, and "1" and "2" have parent "0".
     */
    private void getCatalogEpub(ArrayList<MuluElement> mList,ArrayList<MuluElement> mDataRemark){
		bookCatelog[] bookCats=mBookReaderInfo.catalogHelper.getAllCatelogs();
		if(bookCats==null||bookCats.length==0){
			return ;
		}
		
		// An empty or null catalog returns early and leaves both lists empty.
		int length = bookCats.length;
		//记录各层目录的索引号，最多支持10层目录
		int[] parentinx = new int[10];
		int curUpParentIdx=0;
		for(int index=0; index<length; index++){
			
			bookCatelog cat = bookCats[index];
			
			//是一级目录
			if(cat.level==1){
				MuluElement element = new MuluElement(String.valueOf(index),cat.title,false,false, "00",0, cat.id, 6, false);
				element.setCatelogIndex(cat.index);
				element.setPageNo(cat.startPage);
				if(index<length-1){
					//当前目录层次较后一个目录低，表示有子目录
					int nextLevel = bookCats[index+1].level;
					if(cat.level<nextLevel){
						element.setMhasChild(true);
					}
				}
				
				mList.add(element);
				mDataRemark.add(element);
				parentinx[cat.level-1]=index;
				curUpParentIdx=index;
				
			}else{
                int level = cat.level;
				// Every entry below level 1, however deep, is flattened to depth 1 under the
				// latest level-1 entry, so grandchildren appear as siblings of their parents.
				MuluElement element = new MuluElement(String.valueOf(index),cat.title,true,false,String.valueOf(curUpParentIdx),1, cat.id, 6, false);
				element.setCatelogIndex(cat.index);
				element.setPageNo(cat.startPage);
				if(index<length-1){
					//当前目录层次较后一个目录低，表示有子目录
					int nextLevel = bookCats[index+1].level;
					if(cat.level<nextLevel){
						parentinx[level-1]=index;
					}
				}
				mDataRemark.add(element);
			}
		}
	}

    /**
     * A "tree" start tag becomes a top-level entry, and every "node" that follows becomes its
     * child. A "node" that comes before any "tree" is top-level. Attributes are read by position:
     * 1 is the title, 2 is the numeric id, 4 is the page.
     */
    private void getCatalog(ArrayList<MuluElement> mList, ArrayList<MuluElement> mDataRemark) throws XmlPullParserException, FileNotFoundException {
        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        parserFactory.setNamespaceAware(true);
        XmlPullParser parser = parserFactory.newPullParser();
        String id = "";
        String name = "";
        int cid = 0;
        int pN = 0;
        Boolean isSon = false;
        int curUpParentIdx = 0;
        if (catFile != null) {
            // A missing file throws FileNotFoundException up to initMuluData. If catFile is null,
            // nothing is parsed and no page-type entries are added either.
            parser.setInput(new FileInputStream(catFile), "UTF-8");
            int i = 0;
            int parentCount = 0;
            try {
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        name = parser.getName();
                        if (name.equals("tree")) {
                            id = parser.getAttributeValue(1);
                            // Integer.valueOf throws NumberFormatException on a non-numeric
                            // attribute. That exception is not caught here, so it ends the whole
                            // load in initMuluData.
                            cid = Integer.valueOf(parser.getAttributeValue(2));
                            pN = Integer.valueOf(parser.getAttributeValue(4));
                            MuluElement data = new MuluElement(String.valueOf(i), id, false, false, "00", 0, cid,
                                    pN, false);
                            mList.add(data);
                            mDataRemark.add(data);
                            // isSon is never reset after a tree closes, so once a tree has been
                            // seen, every later node becomes a child of the most recent tree.
                            isSon = true;
                            curUpParentIdx = i;
                        } else if (name.equals("node")) {
                            id = parser.getAttributeValue(1);
                            cid = Integer.valueOf(parser.getAttributeValue(2));
                            pN = Integer.valueOf(parser.getAttributeValue(4));

                            if (isSon) {
                                MuluElement data = new MuluElement(String.valueOf(i), id, true, false,
                                        String.valueOf(curUpParentIdx), 1, cid, pN, false);
                                mDataRemark.add(data);
                            } else {
                                MuluElement data = new MuluElement(String.valueOf(i), id, false, false, "00", 0, cid,
                                        pN, false);
                                mList.add(data);
                                mDataRemark.add(data);
                            }
                            parentCount++;
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // parentCount counts the nodes since the last tree closed. A closing tree
                        // with at least one node marks the last top-level entry, the tree itself,
                        // as having children.
                        if (parser.getName().equals("tree") && parentCount > 0) {
                            mList.get(mList.size() - 1).setMhasChild(true);
                            parentCount = 0;
                        }
                    }
                    eventType = parser.next();
                    // i counts every parse event (tags, text and end tags), so entry ids jump by
                    // more than one and are not list positions.
                    i++;
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String pageTypes[] = getPageType();
            if (pageTypes != null) {
                int j = 0;
                for (String type : pageTypes) {
                    MuluElement element = new MuluElement("-1", type, false, false, "00", 0, 1, validPageType.get(j), false);
                    // The text-page type is skipped whenever the parse loop ran at least once (i >
                    // 0). The attachment-page type is appended at the end. Every other type is
                    // inserted at index j, ahead of the XML entries. Because j also advances over
                    // a skipped type, a type listed after it lands one slot further in. For
                    // example, with types [A, text, B], A goes to index 0 and B to index 2.
                    if ((i <= 0)
                            || !pageTypes[j].equalsIgnoreCase(mActivity.getString(ResourceHelper.getResourceId(
                                    mActivity, "string", "txt_page")))) {
                        if (pageTypes[j].equalsIgnoreCase(mActivity.getString(ResourceHelper.getResourceId(
                                        mActivity, "string", "att_page")))) {
                            mList.add(mList.size(), element);
                            mDataRemark.add(mDataRemark.size(), element);
                        }else{
                            mList.add(j, element);
                            mDataRemark.add(j, element);
                        }
                    }
                    j++;
                }
            }
        }
    }
    /**
     * Returns the display names of the page types present, or null if there are none or
     * catalogMode is neither 0 nor 1. In mode 0, types 1 to 6 with a positive count are kept in
     * ascending order. For example, if only types 1 and 5 have pages, the result is names[1] and
     * names[5], and validPageType becomes {0→1, 1→5}. Mode 1 takes the type list from pageTypeInfo
     * as it is.
     */
    private String[] getPageType() {
		String[] allTypesName = mActivity.getResources().getStringArray(ResourceHelper.getResourceId(mActivity, "array", "page_type"));
		if (mBookReaderInfo.catalogMode == 0) {
			int count = 0;
			for (int i = 1; i <= 6; i++) {
				if (mBookReaderInfo.pageTypeCounts.get(i) > 0) {
					count += 1;
				}
			}
			if (count > 0) {
				int index = 0;
				String types[] = new String[count];
				for (int i = 1; i <= 6; i++) {
					if (mBookReaderInfo.pageTypeCounts.get(i) > 0) {
						types[index] = allTypesName[i];
						validPageType.put(index, i);
						index++;
					}
				}
				return types;
			}
		} else if (mBookReaderInfo.catalogMode == 1) {
			int count = mBookReaderInfo.pageTypeInfo.pageType.size();
			if (count > 0) {
				String types[] = new String[count];
				for (int i = 0; i < count; i++) {
					int type = mBookReaderInfo.pageTypeInfo.pageType.get(i);
					validPageType.put(i, type);
					types[i] = allTypesName[type];
				}
				return types;
			}
		}
		return null;
	}
    /**
     * Runs on a new thread and returns at once. catFile is set only after the download returns,
     * and nothing else is signalled, so catalog loading has to happen after that. Every exception
     * is swallowed, which leaves catFile unset.
     */
    public void downloadCat() {
		new Thread() {
			@Override
			public void run() {
				try {
					File dir = new File(mBookReaderInfo.bookDir,
                            mBookReaderInfo.bookId);
					// bookDir/bookId is created even when catDir is used for the file.
					if (!dir.exists()) {
						dir.mkdirs();
					}
					String catFileName = mBookReaderInfo.bookId + "_cat.xml";
					File file;
					// The file is placed in catDir when catDir is non-empty, otherwise in
					// bookDir/bookId. Its name is always bookId_cat.xml.
					if(mBookReaderInfo.catDir != null && mBookReaderInfo.catDir.length() > 0){
						file = new File(mBookReaderInfo.catDir,
								catFileName);
					}else{
						file = new File(dir, catFileName);
					}
					if (!file.exists()) {
						try {
							// A missing file is created empty and then downloaded into. For
							// sourceType 100, the creatCatxml and addCatxml helpers run on it
							// first. If creation fails, the method returns without setting
							// catFile.
							file.createNewFile();
							if (mBookReaderInfo.sourceType == 100
									&& BookReaderInfo.catXmlHelper.creatCatxml(file.getAbsolutePath())) {
								BookReaderInfo.catXmlHelper.addCatxml(file.getAbsolutePath());
							}
						} catch (IOException e) {
							return;
						}
					}else if(file.length() > 0){
						catFile = file;
						return;
					}
					FileDownloader downloader = new FileDownloader();
					downloader.downloadCatalog(
							mBookReaderInfo.getBookUrl(), FileDownloader.getCatalogKey(mBookReaderInfo.bookId), file);
					catFile = file;
				} catch (Exception e) {
				}
			}
		}.start();
	}

    public void dismissPopupWindow() {
        // Does nothing if the popup was never built or is already hidden.
        if (readCatalogPopupWindow != null && readCatalogPopupWindow.isShowing()) {
            readCatalogPopupWindow.dismissInAnimation();
        }
    }
    
    /**
     * Needs the popup built by showCatalogView first; otherwise readCatalogPopupWindow is null.
     */
    public void hiddenBtnBack(){
    	readCatalogPopupWindow.hiddenBtnBack();
    }
    public void showBtnBack(){
    	readCatalogPopupWindow.showBtnBack();
    }
}
