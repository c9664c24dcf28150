/*
 * Runs the annotation layer of a book reader. It loads the user's or a sharing user's note files
 * into a NoteCallback parser and, for PDF books, a NoteDataSource, drives the bottom drawing panel
 * and pen settings, and sends numbered operations to CloudService to upload, share or download
 * notes. Clicks and list actions come in through noteHandler, and cloud results come back through
 * CloudNotifyReceiver, which reloads files. The views, containers and panel must be set, and
 * initNoteXmlParser run, before getReadNoteListView, noteCompleted or save callbacks are used.
 * isMyNote, mViewNote and share_note are shared state that gate editing and decide which reloads
 * apply.
 */
package com.elnoren.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.elnoren.CloudService;
import com.elnoren.ReaderApplication;
import com.elnoren.core.ResourceHelper;
import com.elnoren.reader.bitmap.NoteCallback;
import com.elnoren.reader.bitmap.NoteDataSource;
import com.elnoren.reader.bitmap.StoragePaths;
import com.elnoren.reader.bookreader.BookReaderInfo;
import com.elnoren.reader.bookreader.DrawParams;
import com.elnoren.reader.bookreader.NoteInteractionListener;
import com.elnoren.reader.bookreader.ReaderActionListener;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.note.NoteContainer;
import com.elnoren.reader.note.NoteLineSizeAdapter;
import com.elnoren.reader.note.NotePopViewContainer;
import com.elnoren.reader.note.NoteView;
import com.elnoren.reader.note.PdfNoteView;
import com.elnoren.util.ReaderUtil;
import com.elnoren.util.Security;
import com.gartetor.util.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class ReadNoteManager implements NoteInteractionListener {
	Context mContext;
	private ReaderActionListener mActionListener;

	private BookReaderInfo mBookReaderInfo;

	/**
	 * Views and containers supplied through the setters below; most methods use them without null
	 * checks, so they must be set before use.
	 */
	public NotePopViewContainer mNotePopViewContainer;
	public NoteContainer mNoteContainer;
	public NoteView mNoteView;
	public PdfNoteView mPdfNoteView;
	
	public ReadNoteListManager mReadNoteListManager;
	public CloudNotifyReceiver rnfReceiver;
	public NoteDataSource mPdfNoteXmlParser;
	
	/**
	 * Share status sent with operation 5: 1 means the user's notes are shared, 0 means not shared;
	 * CloudNotifyReceiver type 5 overwrites it with the service's answer.
	 */
	private int share_note = 0;
	
	/**
	 * True while the user's own notes are shown. False while a sharing user's notes are shown, and
	 * then editing is refused with a toast.
	 */
	boolean isMyNote = true;
	/**
	 * Whether notes are currently displayed; drawing and text notes are refused while false.
	 */
	boolean mViewNote = true;
	/**
	 * User whose shared notes operation 6 asks for; set by getShareNoteFromCloud just before the
	 * call.
	 */
	private String queryUserName = "";
	/**
	 * Pen widths offered in the size popup; the index a user picks maps here, e.g. index 2 gives
	 * width 10.
	 */
	private int[] lineSizes={2,5,10};
	private List<Map<String, Object>> oldNoteList;
	private List<Map<String, Object>> lineSizeList;

	private ReaderApplication readerApplication;

	/**
	 * One handler is shared by the note view and the list manager, so both post their message
	 * codes to NoteHandler.
	 */
	private Handler noteHandler = new Handler(new NoteHandler());

	/**
	 * Paths of the user's own note files, kept so NoteHandler case 3 can switch back from a shared
	 * user's notes.
	 */
	public String nowUserNotePath;
	public String nowUserPdfNotePath;
	/**
	 * Baseline codes of the note files taken when the book opens. Operations 2 and 3 compare
	 * against them to skip uploading unchanged files; openBookOldNoteMd5 covers the .ann file of
	 * PDF books.
	 */
	public String openBookNoteMd5;
	public String openBookOldNoteMd5;

	/**
	 * The view's context must be an Activity that implements ReaderActionListener, because it is
	 * cast to both here.
	 */
	public ReadNoteManager(NoteView noteView) {
		mContext = noteView.getContext();
		mNoteView = noteView;
		mActionListener = (ReaderActionListener) mContext;
		mBookReaderInfo = mActionListener.getBookReaderInfo();
		
		rnfReceiver = new CloudNotifyReceiver();
		readerApplication = ((ReaderApplication) ((Activity) mContext).getApplication());

		// Gives the note view the shared handler so its messages reach NoteHandler.
		mNoteView.setmNoteHandler(noteHandler);
	}

	public void setNoteContainer(NoteContainer container) {
		mNoteContainer = container;
	}
	public void setNotePopViewContainer(NotePopViewContainer popViewContainer){
		mNotePopViewContainer = popViewContainer;
	}
	public void setPdfNoteView(PdfNoteView pdfNoteView) {
		this.mPdfNoteView = pdfNoteView;
	}
	/**
	 * Registers mNoteListener on the panel, so every toolbar button click goes through its id
	 * checks.
	 */
	public void setBottomNotePanel(NotePanel panel) {
		mBottomNotePanel = panel;
		mBottomNotePanel.setNoteListener(mNoteListener);
	}
	NotePanel mBottomNotePanel;
	public NoteCallback mNoteXmlParser;

	/**
	 * Replaces the parser with one reading noteFile, e.g. a shared user's file, and hands it to
	 * the list manager if that exists. Resetting the loaded flag before loadOnce makes the
	 * container redraw from the new parser instead of keeping the old notes.
	 */
	public void reloadNoteFile(String noteFile) {
		mNoteXmlParser = new NoteCallback(mContext, mNoteView,
				mNoteContainer,mNotePopViewContainer, mBookReaderInfo.bookId);
		mNoteXmlParser.setCallback(this);
		if (mReadNoteListManager != null)
			mReadNoteListManager.setmNoteXmlParser(mNoteXmlParser);
		mNoteXmlParser.setBookFolder(mBookReaderInfo.bookFolder);
		mNoteXmlParser.setUserId(StoragePaths.getUserId());
		mNoteXmlParser.loadNoteFile(noteFile);
		mNoteContainer.noteCallback = mNoteXmlParser;
		mNoteContainer.setIsLoaded(false);
		mNoteContainer.loadOnce();
	}

	/**
	 * PDF counterpart of reloadNoteFile; after loading it draws the notes of the page in
	 * mBookReaderInfo.pageInfo and refreshes the highlight state.
	 */
	public void reloadPdfNoteFile(String noteFile) {
		mPdfNoteXmlParser = new NoteDataSource(mContext, mPdfNoteView, mBookReaderInfo.bookId);
		mPdfNoteXmlParser.setBookFolder(mBookReaderInfo.bookFolder);
		mPdfNoteXmlParser.setUserId(StoragePaths.getUserId());
		if (mReadNoteListManager != null)
			mReadNoteListManager.setPdfNoteXmlParser(mPdfNoteXmlParser);

		mPdfNoteXmlParser.loadNoteFile(noteFile);
		PageInfo pageInfo = mBookReaderInfo.pageInfo;
        int pageType = pageInfo.pageType;
        int pageNo = pageInfo.pageNo;
        mPdfNoteView.loadPageNotes(pageType,pageNo);
        mPdfNoteView.refreshHighlightState();
	}

	/**
	 * Builds the parser for the user's own .ann file only when there is none or it is not ready,
	 * so repeated calls keep the loaded notes. The note folder is created first so a later save
	 * has a directory.
	 */
	public void initNoteXmlParser() {
		String userRootDir = StoragePaths.getUserRootDir();
		String noteRootDir = userRootDir + File.separator + "note";
		File noteFile = new File(noteRootDir);
		if (!noteFile.exists()) {
			noteFile.mkdirs();
		}
				
		if (mNoteXmlParser == null || (!mNoteXmlParser.isReady())) {
			String bookId;
			// Without a book id the file name comes from Md5Utils.md5 of the container's page id,
			// so the same page always maps to the same note file.
			if (mBookReaderInfo.bookId == null){
				bookId = Md5Utils.md5(mNoteContainer.pageId);
			}else{
				bookId = mBookReaderInfo.bookId;
			}
			mNoteXmlParser = new NoteCallback(mContext, mNoteView,
					mNoteContainer,mNotePopViewContainer, bookId);
			mNoteXmlParser.setCallback(this);
			if (mReadNoteListManager != null)
				mReadNoteListManager.setmNoteXmlParser(mNoteXmlParser);
			mNoteXmlParser.setBookFolder(mBookReaderInfo.bookFolder);
			mNoteXmlParser.setUserId(StoragePaths.getUserId());
			nowUserNotePath = noteRootDir + File.separator + 
					bookId + ".ann";
			isMyNote = true;
			
			mNoteXmlParser.loadNoteFile(nowUserNotePath);

			mNoteContainer.noteCallback = mNoteXmlParser;
			// The baseline is taken once. Public folders and unregistered users are skipped
			// because cloudUserData never uploads for them.
			if (openBookNoteMd5 == null || openBookNoteMd5.length() <= 0) {
				String userId = StoragePaths.getUserName();
				if(!userRootDir.endsWith("/public")&&
						!userId.equalsIgnoreCase("unRegister")){
					openBookNoteMd5 = getFileMd5(noteRootDir + File.separator + 
						bookId + ".ann");
				}
			}
		}
	}

	/**
	 * Same flow as initNoteXmlParser for the PDF view, but the file is named bookId plus
	 * "_txt.ann" and the fallback id comes from the book file path.
	 */
	public void initPdfNoteXmlParser() {
		String userRootDir = StoragePaths.getUserRootDir();
		String noteRootDir = userRootDir + File.separator + "note";
		File noteFile = new File(noteRootDir);
		if (!noteFile.exists()) {
			noteFile.mkdirs();
		}
				
		if (mPdfNoteXmlParser == null || (!mPdfNoteXmlParser.isReady())) {
			String bookId;
			if (mBookReaderInfo.bookId == null){
				bookId = Md5Utils.md5(mBookReaderInfo.bookFilePath);
			}else{
				bookId = mBookReaderInfo.bookId;
			}
			mPdfNoteXmlParser = new NoteDataSource(mContext, mPdfNoteView, bookId);
			mPdfNoteXmlParser.setBookFolder(mBookReaderInfo.bookFolder);
			mPdfNoteXmlParser.setUserId(StoragePaths.getUserId());

			nowUserPdfNotePath = noteRootDir + File.separator + bookId + "_txt.ann";

			if (mReadNoteListManager != null)
				mReadNoteListManager.setPdfNoteXmlParser(mPdfNoteXmlParser);

			isMyNote = true;
			if (mPdfNoteView != null)
				mPdfNoteView.setMyNote(isMyNote);
			mPdfNoteXmlParser.loadNoteFile(nowUserPdfNotePath);
			// Shares openBookNoteMd5 with initNoteXmlParser, so whichever of the two runs first
			// with a usable user sets the baseline.
			if (openBookNoteMd5 == null || openBookNoteMd5.length() <= 0) {
				String userId = StoragePaths.getUserName();
				if(!userRootDir.endsWith("/public")&&
						!userId.equalsIgnoreCase("unRegister")){
					openBookNoteMd5 = getFileMd5(noteRootDir + File.separator + 
							bookId + "_txt.ann");
				}
			}
		}
	}

	/**
	 * Reads the whole file as ASCII text and returns Security.MakeAuthCodeV1 of it. A missing or
	 * unreadable file is logged, and the code is then made from empty text instead of throwing.
	 */
	private String getFileMd5(String orgPath) {

		String res = "";
		try {
			// 以流的形式读进内存
			FileInputStream fin = new FileInputStream(orgPath);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getAsciiString(buffer);

			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Security security = new Security();
		String rtext = security.MakeAuthCodeV1(res);
		return rtext;
	}

	/**
	 * Builds the list manager on the first call and loads the current notes into oldNoteList. That
	 * needs mNoteXmlParser, so initNoteXmlParser must run first. Every call then asks for the
	 * share list again and shows the share button only to a registered, named user.
	 */
	public View getReadNoteListView() {

		if (mReadNoteListManager == null) {
			mReadNoteListManager = new ReadNoteListManager(mContext,
					ResourceHelper.getResourceId(mContext, "layout",
							"pdg_book_note_list_popup"), noteHandler, mNoteXmlParser);
			mReadNoteListManager.setPdfNoteXmlParser(mPdfNoteXmlParser);
			mReadNoteListManager.setNoteShared(share_note == 1 ? true : false);
			mReadNoteListManager.setBookType(mBookReaderInfo.bookType);
			mReadNoteListManager.setPdfNoteView(mPdfNoteView);
			mReadNoteListManager.setReadNoteManager(this);

			oldNoteList = new ArrayList<Map<String, Object>>();

			mNoteXmlParser.loadNotes(oldNoteList, null);
		}

		mReadNoteListManager.setViewNote(mViewNote);

		ReaderUtil.prepareNoteList(mContext);
		cloudUserData(4); // download share list

		String userName = StoragePaths.getUserName();
		mReadNoteListManager.setUserName(userName);
		if (userName != null && userName.length() > 0
				&& !userName.equalsIgnoreCase("unRegister")) {
			mReadNoteListManager.showShareMyNoteButton(View.VISIBLE);
		} else {
			mReadNoteListManager.showShareMyNoteButton(View.GONE);
		}

		return mReadNoteListManager.getRootView();
	}

    /**
     * Stores the status before operation 5 because cloudUserData sends share_note as the "share"
     * extra.
     */
    private void shareMyNote(int status) {
		// upload my note
    	ReaderUtil.prepareShare(mContext);
		
		share_note = status;
    	cloudUserData(5);
    }

    /**
     * Starts the download of userId's shared notes and then loads whichever shared files already
     * exist. startService returns without waiting, so files from this download are handled later
     * by CloudNotifyReceiver. PDF books load the .ann file into the container and the _txt.ann
     * file into the PDF view.
     */
    private void getUserSharedNote(String userId){
		ReaderUtil.prepareSharedNote(mContext);
		
		// download user shared note
    	getShareNoteFromCloud(userId);
    	// check download file status

    	String shareRootDir = StoragePaths.getShareRootDir();
		File shareDir = new File(shareRootDir + "/share");
		File shareNoteFile = new File(shareDir, mBookReaderInfo.bookId + "_" + 
				userId + ".ann");
		File sharePdfNoteFile = new File(shareDir, mBookReaderInfo.bookId + "_" +
				userId + "_txt.ann");
		if(shareNoteFile.exists()){
			if (mBookReaderInfo.isPdfBook()) {
				reloadNoteFile(shareNoteFile.getAbsolutePath());
				if(sharePdfNoteFile.exists()){
					reloadPdfNoteFile(sharePdfNoteFile.getAbsolutePath());
				}
			}else{
				reloadNoteFile(shareNoteFile.getAbsolutePath());
			}
		}

		// mReadNoteListManager must already exist; this path is reached from the list through
		// NoteHandler.
		mReadNoteListManager.refreshNoteList();
    }

    /**
     * Sends one operation to CloudService: 4 share list, 5 share my notes, 6 fetch a user's shared
     * notes, 7 sends no note file data, and 1, 2 or 3 note upload. Books with no id send nothing.
     * Operations 4 and 6 always run; the rest are dropped when auto cloud is off outside extra
     * reading, in a public folder, or for an unregistered user.
     */
    public void cloudUserData(int op) {
		if(mBookReaderInfo.bookId == null || mBookReaderInfo.bookId.length() <= 0)
			return;
    	
		String userId = StoragePaths.getUserName();
		String userRootDir = StoragePaths.getUserRootDir();
		String shareRootDir = StoragePaths.getShareRootDir();
		
		if(op == 4){
			
			Intent intent;
			
			intent = new Intent(mContext, CloudService.class);
			
			intent.putExtra("ssid", mBookReaderInfo.bookId);
			intent.putExtra("book_type", mBookReaderInfo.bookType);
			intent.putExtra("operation", op);
			// Extra-reading sessions pass their own user name and cloud server; every branch below
			// adds the same three extras.
			if(mBookReaderInfo.extraRead){
				intent.putExtra("extra_read", mBookReaderInfo.extraRead);
				intent.putExtra("extra_user_name", mBookReaderInfo.extraUserName);
				intent.putExtra("extra_cloud_svr", mBookReaderInfo.extraCloudSvr);
			}
			
			mContext.startService(intent);
		}else if(op == 6){
			
			// Shared files are downloaded into this folder, and getUserSharedNote looks for them
			// there as bookId_userId.ann.
			File shareDir = new File(shareRootDir + "/share");
			if(!shareDir.exists()){
				shareDir.mkdirs();
			}
			
			Intent intent;
			intent = new Intent(mContext, CloudService.class);
			
			intent.putExtra("ssid", mBookReaderInfo.bookId);
			intent.putExtra("book_type", mBookReaderInfo.bookType);
			intent.putExtra("operation", op);
			intent.putExtra("user_name", userId);
			intent.putExtra("query_user_name", queryUserName);
			intent.putExtra("share_dir", shareDir.getAbsolutePath());
			if(mBookReaderInfo.extraRead){
				intent.putExtra("extra_read", mBookReaderInfo.extraRead);
				intent.putExtra("extra_user_name", mBookReaderInfo.extraUserName);
				intent.putExtra("extra_cloud_svr", mBookReaderInfo.extraCloudSvr);
			}
			
			mContext.startService(intent);
			
		}else{
			if(readerApplication.settings.autoCloud == 0 && !mBookReaderInfo.extraRead)
				return;
			if(userRootDir.endsWith("/public")||
					userId.equalsIgnoreCase("unRegister"))
				return;

			if(op == 5){
				Intent intent;
				
				intent = new Intent(mContext, CloudService.class);
				
				intent.putExtra("user_name", userId);
				intent.putExtra("ssid", mBookReaderInfo.bookId);
				intent.putExtra("book_type", mBookReaderInfo.bookType);
				intent.putExtra("operation", op);
				intent.putExtra("share", share_note);
				if(mBookReaderInfo.extraRead){
					intent.putExtra("extra_read", mBookReaderInfo.extraRead);
					intent.putExtra("extra_user_name", mBookReaderInfo.extraUserName);
					intent.putExtra("extra_cloud_svr", mBookReaderInfo.extraCloudSvr);
				}
				
				mContext.startService(intent);
			}else if(op == 7){
				Intent intent;
				
				intent = new Intent(mContext, CloudService.class);
				
				intent.putExtra("user_name", userId);
				intent.putExtra("ssid", mBookReaderInfo.bookId);
				intent.putExtra("book_type", mBookReaderInfo.bookType);
				intent.putExtra("operation", op);
				if(mBookReaderInfo.extraRead){
					intent.putExtra("extra_read", mBookReaderInfo.extraRead);
					intent.putExtra("extra_user_name", mBookReaderInfo.extraUserName);
					intent.putExtra("extra_cloud_svr", mBookReaderInfo.extraCloudSvr);
				}
				
				mContext.startService(intent);
			}else{
				// needBookmarkUp is never changed, so up_bookmark is always 1 for these
				// operations.
				boolean needNoteUp = true;
				boolean needBookmarkUp = true;
				boolean needOldAnnUp = true;
				
				String nowNoteFile = 
						userRootDir + "/note/" + mBookReaderInfo.bookId + ".ann";
				// For PDF books the main note file is the _txt.ann one and the plain .ann file is
				// sent as the old note, flagged by up_oldnote.
				if (mBookReaderInfo.isPdfBook()) {
					nowNoteFile =
							userRootDir + "/note/" + mBookReaderInfo.bookId + "_txt.ann";
				}
				File nfile = new File(nowNoteFile);
				File oldNfile = new File(userRootDir + "/note/" + mBookReaderInfo.bookId + ".ann");
				
				// Operation 1 records the baselines for the files on disk and requests a note
				// upload whether or not the file exists.
				if(op == 1){
					if(mBookReaderInfo.isPdfBook()&&oldNfile.exists()){
						openBookOldNoteMd5 = getFileMd5(oldNfile.getAbsolutePath());
					}
					
					if(nfile.exists()){
						openBookNoteMd5 = getFileMd5(nfile.getAbsolutePath());
						needNoteUp = true;
					}else{
						needNoteUp = true;
					}
					needOldAnnUp = true;
				}else if(op == 3 || op == 2){
					// check md5, send file to cloud
					String nowMd5 = getFileMd5(nfile.getAbsolutePath());
					if(nowMd5 != null && nowMd5.equalsIgnoreCase(openBookNoteMd5))
						needNoteUp = false;
					else
						needNoteUp = true;

					if (mBookReaderInfo.isPdfBook()) {
						nowMd5 = getFileMd5(oldNfile.getAbsolutePath());
						if(nowMd5 != null && nowMd5.equalsIgnoreCase(openBookOldNoteMd5))
							needOldAnnUp = false;
						else
							needOldAnnUp = true;
					}
				}
				
				Intent intent;
				
				intent = new Intent(mContext, CloudService.class);
				
				intent.putExtra("user_name", userId);
				intent.putExtra("ssid", mBookReaderInfo.bookId);
				intent.putExtra("book_type", mBookReaderInfo.bookType);
				intent.putExtra("user_root_dir", userRootDir);
				intent.putExtra("operation", op);
				int upNote = needNoteUp ? 1 : 0;
				int upBookmark = needBookmarkUp ? 1 : 0;
				intent.putExtra("up_note", upNote);
				intent.putExtra("up_bookmark", upBookmark);
				if(mBookReaderInfo.extraRead){
					intent.putExtra("extra_read", mBookReaderInfo.extraRead);
					intent.putExtra("extra_user_name", mBookReaderInfo.extraUserName);
					intent.putExtra("extra_cloud_svr", mBookReaderInfo.extraCloudSvr);
				}
				
				if (mBookReaderInfo.isPdfBook()) {
					int upOldNote = needOldAnnUp ? 1 : 0;
					intent.putExtra("up_oldnote", upOldNote);
				}
				
				mContext.startService(intent);
			}
		}
    }

    /**
     * Saves the user name first because operation 6 reads it from queryUserName.
     */
    public void getShareNoteFromCloud(String queryUserName) {
    	this.queryUserName = queryUserName;
    	cloudUserData(6);
    }
    
    /**
     * Handles the message codes posted by the note view and list manager: 0 share with arg1 as
     * status, 1 go to page (arg1 type, arg2 index), 2 show obj's shared notes, 3 return to own
     * notes, 4 refresh the share list and optionally fetch obj's notes.
     */
    class NoteHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 分享我的笔记
                	int status = msg.arg1;
                	shareMyNote(status);
                    break;
                case 1:
                	int pageType = msg.arg1;
                	int pageIndex = msg.arg2;
                	
                	PageInfo pageInfo = new PageInfo(pageType, pageIndex);
                	mActionListener.goToPage(pageInfo);
                    break;
                case 2: // 显示用户分享的笔记
                	isMyNote = false;
                	if (mPdfNoteView != null)
						mPdfNoteView.setMyNote(isMyNote);
                	String userId = (String) msg.obj;
		        	getUserSharedNote(userId);
                    break;
                case 3: // 显示自己的笔记
                	// Does nothing if own notes are already shown, so it never reloads needlessly.
                	// Otherwise it reloads both saved own-note paths and refreshes the list.
                	if(!isMyNote){
                		isMyNote = true;
                		if (mPdfNoteView != null)
    						mPdfNoteView.setMyNote(isMyNote);
                		if (mBookReaderInfo.isPdfBook()) {
                    		reloadPdfNoteFile(nowUserPdfNotePath);
                    	}
                    	reloadNoteFile(nowUserNotePath);
                    	
                    	mReadNoteListManager.refreshNoteList();
                	}
                	break;
                case 4: // show share list
                	isMyNote = false;
                	if (mPdfNoteView != null)
						mPdfNoteView.setMyNote(isMyNote);
                	// Marks notes as not the user's own before any file arrives, so
                	// CloudNotifyReceiver accepts only shared files (dshare 1).
                	cloudUserData(4);
                	userId = (String) msg.obj;
                	if(userId != null && userId.length() > 0){
                		getShareNoteFromCloud(userId);
                	}
                	
                	mReadNoteListManager.notifyDataSetChanged();
               	
                	break;
                default:
            }
            return true;
        }
    }

    /**
     * Uses both mNoteContainer and mPdfNoteView without null checks, so both must be set. Hiding
     * also stops the container loading notes.
     */
    private void viewNote(boolean viewNote){
    	if (viewNote) {
			mNoteContainer.canLoad = true;
			mNoteContainer.setVisibility(View.VISIBLE);
			mPdfNoteView.setVisibility(View.VISIBLE);
		} else {
			mNoteContainer.canLoad = false;
			mNoteContainer.setVisibility(View.GONE);
			mPdfNoteView.setVisibility(View.GONE);
		}
    }
    private void clearPdfNoteList(){
    	if (mBookReaderInfo.isPdfBook() && mPdfNoteView != null)
            mPdfNoteView.removeAllHighlights();
    }
    /**
     * what 1 sets note visibility from arg1: 0 hides, 1 shows, and other values keep the current
     * setting. what 2 is a page event, ignored for fixed-layout books, whose obj chooses the
     * action.
     */
    public void onNotifyMessage(Message msg) {
		switch (msg.what) {
        case 1:
            if (msg.arg1 == 0) {
                mViewNote = false;
            } else if (msg.arg1 == 1) {
                mViewNote = true;
            }
            viewNote(mViewNote);
            break;
		case 2:
    		if(!mBookReaderInfo.isFixedLayout()){
    			int type = (Integer) msg.obj;
    			if (type == 0) {
					clearPdfNoteList();
					// In this message arg2 is the page type and arg1 the page index, so the two
					// are passed swapped to match the helper's order.
					notifyNotePageChanged(msg.arg2,msg.arg1);
    			} else if (type == 1) {
    				// Type 1 loads the PDF notes for the new page without clearing the old
    				// highlights first.
    				updatePdfNoteView(msg.arg2,msg.arg1,false);
    			} else if (type == 2) {
    				if (mNoteContainer != null) {
    					mNoteContainer.setPage(msg.arg1, msg.arg2, mBookReaderInfo.readerConfig.getPageMode());
    				}
    			}
    		}
			break;
		}
    }
    private void notifyNotePageChanged(int pageType,int pageIndex){
    	if(mNoteContainer != null)
			mNoteContainer.setPage(pageIndex, pageType, mBookReaderInfo.readerConfig.getPageMode());
		if (mPdfNoteView != null) {
			mPdfNoteView.setCurrentPage(pageType,pageIndex);
		}
    }
    /**
     * Only PDF books with a PDF view load page notes; clearOldNote removes the current highlights
     * first.
     */
    private void updatePdfNoteView(int type,int pageNum, boolean clearOldNote){
    	if(clearOldNote)
    		clearPdfNoteList();
    	if (mBookReaderInfo.isPdfBook() && mPdfNoteView != null) {
            mPdfNoteView.loadPageNotes(type,pageNum);
        }
    }
    
    /***********************************************************批注功能
     * @ StartingPoint ***************************************************************/
	public void showNoteBottomBar() {
		// Drawing is refused with a toast while another user's notes are shown or notes are
		// hidden, so shared files are never edited.
		if(!isMyNote){
			Toast.makeText(mContext, ResourceHelper.getResourceId(
					mContext, "string", "switch_note_tip"),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if(!mViewNote){
			Toast.makeText(mContext, ResourceHelper.getResourceId(
					mContext, "string", "view_note_tip"),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
        // Order matters: the view and panel are shown and the canvas initialised before
        // setNoteConfig sets paint and selects buttons on them.
        showNoteView(true);
        mNoteView.initCanvas();
        setNoteConfig();
        mBottomNotePanel.setBgAndIcon(mBookReaderInfo.readerConfig.getBackgroundStyle());
        mNoteContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * true shows the drawing view and opens the panel. false hides the view, slides the panel down
	 * by its own height over 400 ms, reports VISIBLE, VISIBLE to the tool bars at once, and
	 * VISIBLE, GONE when the slide ends.
	 */
	public void showNoteView(boolean isShowBottomBar) {
        if(isShowBottomBar){
            mNoteView.setVisibility(View.VISIBLE);
            mActionListener.updateToolsBar(View.GONE, View.VISIBLE);
            mBottomNotePanel.setVisibility(View.VISIBLE);
            mBottomNotePanel.setOpen(true, true);
            mBottomNotePanel.setOnPanelListener(null);
        }else{
        	mNoteView.setVisibility(View.GONE);
        	Animation mAnimation = new TranslateAnimation(
        			Animation.RELATIVE_TO_SELF, 0.0f,
        			Animation.RELATIVE_TO_SELF, 0.0f,
        			Animation.RELATIVE_TO_SELF, 0.0f,
        			Animation.RELATIVE_TO_SELF, 1.0f);
        	mAnimation.setDuration(400);
        	mAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					mActionListener.updateToolsBar(View.VISIBLE, View.GONE);
				}
        		
        	});
        	mBottomNotePanel.startAnimation(mAnimation);
        	mActionListener.updateToolsBar(View.VISIBLE, View.VISIBLE);
        }
	}
	

	/**
	 * Restores the saved tool, colour and width. Style 0 (nothing saved) and style 3 both pick the
	 * underline, which saves 3. A stored colour or width of 0 means unset, so the defaults,
	 * half-transparent blue and width 5, are applied and saved.
	 */
	final void setNoteConfig() {
        int noteStyle = getNoteStyle();
        switch (noteStyle) {
        case 0:
            noteLineBtnSelected();
            break;
        case 1:
            noteHighLtSelected();
            break;
        case 2:
            noteTagSelected();
            break;
        case 3:
            noteLineBtnSelected();
            break;
        case 4:
            noteRectSelected();
            break;
        case 5:
            noteLiberalLineSelected();
            break;
        case 6:
            noteLinkSelected();
            break;
        }
        int noteColor = getNoteColor();
        if (noteColor != 0) {
            setNoteColorSelected(noteColor);
        } else {
            noteColorBluSelected();
        }
        int noteLineSize = getNoteLineSize();
        if (noteLineSize != 0) {
            setNoteLineSize(noteLineSize);
        } else {
            noteDefaultLineSize();
        }
    }

    /**
     * 下滑线
     */
    final void noteLineBtnSelected() {
        mBottomNotePanel.setBtnsDefaultBg(mBookReaderInfo.readerConfig.getBackgroundStyle());

        mNoteView.setupPaint(Paint.Style.STROKE, Paint.Cap.ROUND, mNoteView.getmPenWidth());
        mNoteView.noteMode = 3;

        mBottomNotePanel.mNoteLineBtn.setSelected(true);
        saveNoteStyle(3);
    }

    final void noteHighLtSelected() {
        mBottomNotePanel.setBtnsDefaultBg(mBookReaderInfo.readerConfig.getBackgroundStyle());

        // Highlight uses a fixed 20 px square-capped stroke instead of the current pen width.
        mNoteView.setupPaint(Paint.Style.STROKE, Paint.Cap.SQUARE, 20f);
        mNoteView.noteMode = 1;

        mBottomNotePanel.mNoteHighLtBtn.setSelected(true);
        saveNoteStyle(1);
    }

    final void noteTagSelected() {
        // The tag tool leaves the paint as it is and only changes mode and button.
        mBottomNotePanel.setBtnsDefaultBg(mBookReaderInfo.readerConfig.getBackgroundStyle());
        mNoteView.noteMode = 2;
        mBottomNotePanel.mNoteTagBtn.setSelected(true);
        saveNoteStyle(2);
    }

    final void noteLinkSelected() {
        mBottomNotePanel.setBtnsDefaultBg(mBookReaderInfo.readerConfig.getBackgroundStyle());

        mNoteView.setupPaint(Paint.Style.STROKE, Paint.Cap.ROUND, mNoteView.getmPenWidth());
        mNoteView.noteMode = 6;

        mBottomNotePanel.mNoteLinkBtn.setSelected(true);
        saveNoteStyle(6);
    }

    final void noteRectSelected() {
        mBottomNotePanel.setBtnsDefaultBg(mBookReaderInfo.readerConfig.getBackgroundStyle());
        mNoteView.setupPaint(Paint.Style.FILL, Paint.Cap.ROUND, mNoteView.getmPenWidth());
        mNoteView.noteMode = 4;
        mBottomNotePanel.mNoteRectBtn.setSelected(true);
        saveNoteStyle(4);
    }

    final void noteLiberalLineSelected() {
        mBottomNotePanel.setBtnsDefaultBg(mBookReaderInfo.readerConfig.getBackgroundStyle());

        mNoteView.setupPaint(Paint.Style.STROKE, Paint.Cap.ROUND, mNoteView.getmPenWidth());
        mNoteView.noteMode = 5;
        mBottomNotePanel.mNoteLiberalBtn.setSelected(true);
        saveNoteStyle(5);
    }

    /**
     * Resource ids are looked up by name on each click. The close button ends drawing, and the
     * colour and size buttons open popups anchored to the clicked view.
     */
    private View.OnClickListener mNoteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == ResourceHelper.getResourceId(mContext, "id", "mNoteLine")) {
                noteLineBtnSelected();
            } else if (id == ResourceHelper.getResourceId(mContext, "id", "mNoteHighLt")) {
                noteHighLtSelected();
            } else if (id == ResourceHelper.getResourceId(mContext, "id", "mNoteTag")) {
                noteTagSelected();
            } else if (id == ResourceHelper.getResourceId(mContext, "id", "mNoteLink")) {
                noteLinkSelected();
            } else if (id == ResourceHelper.getResourceId(mContext, "id", "mNoteRect")) {
                noteRectSelected();
            } else if (id == ResourceHelper.getResourceId(mContext, "id", "mNoteLiberalLine")) {
                noteLiberalLineSelected();
            } else if (id == ResourceHelper.getResourceId(mContext, "id", "mNoteCloseBtn")) {
                noteCompleted();
            } else if (id == ResourceHelper.getResourceId(mContext, "id", "note_color_btn")) {
                showNoteColorPopup(v);
            } else if (id == ResourceHelper.getResourceId(mContext, "id", "note_line_size_btn")) {
                showNoteLineSizePopup(v);
            }
        }
    };

    private void setNoteColorSelected(int noteColor) {
        mNoteView.penColor = noteColor;
        mNoteView.paint.setColor(noteColor);
    }

    /**
     * 蓝色画笔
     */
    private void noteColorBluSelected() {
        // 0x800000FF is ARGB: alpha 0x80 over pure blue, a half-transparent blue pen.
        mNoteView.penColor = 0x800000FF;
        mNoteView.paint.setColor(0x800000FF);

        saveNoteColor(0x800000FF);
    }

    /**
     * 保存当前批注样式
     */
    private void saveNoteStyle(int val) {
        mBookReaderInfo.readerConfig.putInt("noteStyle", val);
    }

    /**
     * 获取当前批注样式
     */
    private int getNoteStyle() {
        return mBookReaderInfo.readerConfig.getInt("noteStyle", 0);
    }

    private void saveNoteColor(int val) {
        mBookReaderInfo.readerConfig.putInt("noteColor", val);
    }

    private int getNoteColor() {
        return mBookReaderInfo.readerConfig.getInt("noteColor", 0);
    }

    private void saveNoteLineSize(int val) {
        mBookReaderInfo.readerConfig.putInt("noteLineSize", val);
    }

    private int getNoteLineSize() {
        return mBookReaderInfo.readerConfig.getInt("noteLineSize", 0);
    }

    /**
     * Uses the middle width, lineSizes[1] = 5, and saves it so the next setNoteConfig finds a
     * non-zero size.
     */
    private void noteDefaultLineSize() {
        mNoteView.startTimer(lineSizes[1]);
        saveNoteLineSize(lineSizes[1]);
    }

    /**
     * 设置画笔粗细
     */
    private void setNoteLineSize(int lineSize) {
        mNoteView.startTimer(lineSize);
        if(lineSize==lineSizes[0]){
            
        }else if(lineSize==lineSizes[1]){
            
        }else if(lineSize==lineSizes[2]){
            
        }
        
    }

    /**
     * 批注完成，隐藏批注面板。清空容器
     */
    final void noteCompleted() {
        // Hides the panel first, then clears the drawing state and selection, then saves with
        // retry counter 0; onSaveNoteComplete and onSaveComplete use that counter to retry.
        showNoteView(false);
        mNoteView.releaseBitmaps();
        mNoteView.noteMode = 0;
        mNoteView.clearPointMode();
        mNotePopViewContainer.setSelectedNote(null);
        mNoteXmlParser.saveNote(0);
    }

    final void showNoteColorPopup(View anchorView) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popWinView = layoutInflater.inflate(ResourceHelper.getResourceId(mContext, "layout", "note_color_dlg"), null);
        NoteColorPopupWindow notePop = new NoteColorPopupWindow(mContext, anchorView, popWinView);

        notePop.changeBackground(mBookReaderInfo.readerConfig.getBackgroundStyle());
        notePop.setReadMode(mBookReaderInfo.readerConfig.getBackgroundStyle());
        notePop.initViews();
        notePop.show();
    }
    final void showNoteLineSizePopup(View anchorView) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popWinView = layoutInflater.inflate(ResourceHelper.getResourceId(mContext, "layout", "note_line_size_dlg"), null);
        // The list is rebuilt on each opening from lineSizes, so the adapter's row positions match
        // the indexes onNoteLineSizeChange expects.
        lineSizeList = new ArrayList<Map<String, Object>>();
        for(int i=0; i<lineSizes.length;i++){
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("lineSize", lineSizes[i]);
            lineSizeList.add(item);
        }
        NoteLineSizeAdapter adapter = new NoteLineSizeAdapter(mContext, lineSizeList);
        NoteLineSizePopupWindow notePop = new NoteLineSizePopupWindow(mContext, anchorView, popWinView);
        notePop.setNoteLineSizeAdapter(adapter);

        notePop.changeBackground(mBookReaderInfo.readerConfig.getBackgroundStyle());
        notePop.setReadMode(mBookReaderInfo.readerConfig.getBackgroundStyle());
        notePop.initViews();
        notePop.show();
    }
    /**
     * Applies the colour at once, saves it for the next session and redraws the current point with
     * it.
     */
    public void onNoteColorChange(int color) {
        mNoteView.penColor = color;
        mNoteView.paint.setColor(color);
        saveNoteColor(color);
        mNoteView.invalidatePoint();
    }

    /**
     * lineSize is a row index, not a width, and must be 0, 1 or 2: index 0 gives width 2, index 2
     * gives 10.
     */
    public void onNoteLineSizeChange(int lineSize) {
        mNoteView.startTimer(lineSizes[lineSize]);
        saveNoteLineSize(lineSizes[lineSize]);
        mNoteView.invalidatePoint();
    }

 
	/**
	 * On success the notes go to the cloud as operation 3. On failure, if the parser passes back
	 * the counter it was given, saving is retried after 100 ms with the counter raised by one
	 * while it is below 5: counters 0 to 4 failing give retries 1 to 5, and failure at 5 stops
	 * after six attempts.
	 */
	@Override public void onSaveNoteComplete(boolean isSuccess, int flag) {
		if (isSuccess) {
			cloudUserData(3);
		} else {
			if (flag < 5) {
				try {
					Thread.sleep(100);
					// Thread.sleep blocks whichever thread made this callback for the 100 ms.
					mNoteXmlParser.saveNote(++flag);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Aligns the note container, at scale 1.0, and for PDF books the PDF view with the rectangle
	 * where the page is drawn, so notes line up with the text.
	 */
	@Override
	public void drawCurPageNote(DrawParams drawParams) {
		RectF pageRect = drawParams.pageRect;
		mNoteContainer.updateZoomState(((int) pageRect.left), ((int) pageRect.top), (int) pageRect.width(), (int) pageRect.height(), 1.0f);
		
		if (mBookReaderInfo.isPdfBook() && mPdfNoteView != null){
			mPdfNoteView.setSizeAndPage((int)pageRect.left,(int)pageRect.top,(int)pageRect.width(),
					(int)pageRect.height(),drawParams.pageInfo);
		}
		
	}

	public void initCurPageNote() {
		PageInfo pageInfo = mBookReaderInfo.pageInfo;
		// Width takes the smaller and height the larger screen side, so the page is always treated
		// as portrait: 1920 by 1080 gives width 1080 and height 1920.
		mNoteContainer.setmPageWidth(Math.min(mBookReaderInfo.screenWidth, mBookReaderInfo.screenHeight));
		mNoteContainer.setmPageHeight(Math.max(mBookReaderInfo.screenWidth, mBookReaderInfo.screenHeight));
		mNoteContainer.setPage(pageInfo.pageNo, pageInfo.pageType, mBookReaderInfo.readerConfig.getPageMode());
		mNoteContainer.setVisibility(View.VISIBLE);
	}
	
	public void onSaveComplete(boolean isSuccess, int flag) {
        if (isSuccess) {
            cloudUserData(3);
        } else {
            if (flag < 5) {
                try {
                    Thread.sleep(100);
                    mNoteXmlParser.saveNote(++flag);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    
    /**
     * Returns true for any PDF book with a PDF view, even when only a toast is shown, so the
     * caller treats the press as handled. Otherwise the view starts a text selection (mode 1) or,
     * if none can start, takes a bitmap snapshot.
     */
    public boolean showTextNote(float x, float y){
    	if (mBookReaderInfo.isPdfBook() && mPdfNoteView != null) {
			if(!isMyNote){
				Toast.makeText(mContext, ResourceHelper.getResourceId(
						mContext, "string", "switch_note_tip"),
						Toast.LENGTH_SHORT).show();
			}else if(!mViewNote){
				Toast.makeText(mContext, ResourceHelper.getResourceId(
						mContext, "string", "view_note_tip"),
						Toast.LENGTH_SHORT).show();
			}else{
	    		// The maximum touch point starts at the press point and is widened as the finger
	    		// moves.
	    		mPdfNoteView.touchX = (int) x;
	            mPdfNoteView.touchY = (int) y;
	            mPdfNoteView.touchMaxX = mPdfNoteView.touchX;
	            mPdfNoteView.touchMaxY = mPdfNoteView.touchY;
	            if(mPdfNoteView.beginSelection(x,y)){
					mPdfNoteView.useSnapshot=false;
					mPdfNoteView.setMode(1);
				}else{
					mPdfNoteView.getbmp();
				}
			}
	    	return true;
    	}
    	return false;
    }
    
	/**
	 * Long presses start text notes only when no drawing tool is active, i.e. noteMode is 0.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		if(mNoteView.noteMode == 0){
			showTextNote(e.getX(),e.getY());
		}
	}

	@Override
	public void onLongPressUp(MotionEvent e) {
		// Release either finishes a selection in mode 1 or ends a snapshot gesture; which one
		// depends on useSnapshot set in showTextNote.
		if(mNoteView.noteMode == 0){
			if(mPdfNoteView != null){
				if(mPdfNoteView.getMode()==1 &&
						!mPdfNoteView.useSnapshot){
					mPdfNoteView.finishDraggingNote(e);
				}else if(mPdfNoteView.useSnapshot){
					mPdfNoteView.onTouchUp(e);
				}
			}
		}
	}

	@Override
	public void onLongPressMove(MotionEvent e) {
		if(mNoteView.noteMode == 0){
			if(mPdfNoteView != null){
				// In selection mode a move first tries to drag the selection. If no drag starts
				// and the view has dropped back to mode 0, the move is passed on as a plain touch
				// move.
				if(mPdfNoteView.getMode()==1){
					if(mPdfNoteView.startDraggingNote(e.getX(), e.getY())){
						
					}else if(mPdfNoteView != null){
						if(mPdfNoteView.getMode()==0){
							mPdfNoteView.onTouchMove(e);
						}
					}
				}else if(mPdfNoteView != null){
					if(mPdfNoteView.getMode()==0){
						mPdfNoteView.onTouchMove(e);
					}
				}
			}
		}
	}
	
	/**
	 * Back first ends drawing, saving the notes, then closes a PDF selection or menu. It returns
	 * false only when neither is active so the reader can handle back itself.
	 */
	public boolean onBackPressed(){
		if(mNoteView.noteMode != 0){
			noteCompleted();
			return true;
		}else if(mPdfNoteView != null &&
				(mPdfNoteView.getMode()!=0 || 
					mPdfNoteView.isMenuShowing())){
			mPdfNoteView.setMode(0);
			return true;
		}
		return false;
	}
	/*************************************************************批注功能
     * @ EndPoint ***************************************************************/
    
    /**
     * 广播接收器
     */
    public class CloudNotifyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	Bundle data = intent.getExtras();
    		int type = data.getInt("cloud_notify_type", 0);
    		switch (type) {
    		case 1:
				break;
			case 2:
				String shareUsers = data.getString("share_list");
				if (shareUsers != null && shareUsers.length() > 0) {
					// The list manager must exist here; it is created by getReadNoteListView,
					// which also requests this list.
					mReadNoteListManager.setUserList(shareUsers);
				}
				break;
			case 3:
			case 4:
				break;
			case 5:
				share_note = data.getInt("share_status", 0);
				break;
			default:
				String noteFile = data.getString("note_file");
				int dshare = data.getInt("dshare", 0);
				if (noteFile != null && noteFile.length() > 0) {
					// A file is loaded only if it fits the notes on screen: dshare 0 is the user's
					// own file and applies while isMyNote is true, dshare 1 is a shared file and
					// applies while it is false. For PDF books note_ex_file goes to the container
					// and note_file to the PDF view.
					if ((isMyNote && dshare == 0) || (!isMyNote && dshare == 1)) {
						if (mBookReaderInfo.isPdfBook()) {
							String noteExFile = data.getString("note_ex_file");
							if (noteExFile != null && noteExFile.length() > 0) {
								reloadNoteFile(noteExFile);
							}
							reloadPdfNoteFile(noteFile);
						} else {
							reloadNoteFile(noteFile);
						}
					}
					// The list is refreshed for any note file received, even one not loaded
					// because it does not fit the notes on screen.
					if (mReadNoteListManager != null)
						mReadNoteListManager.refreshNoteList();
				}
				break;
			}
              
        }
    }

}
