/*
 * Builds and drives a note-list panel inflated from a caller-supplied layout. The panel holds the
 * reader's own notes, a list of other users whose notes can be viewed, and buttons to switch
 * between them, refresh, edit, share and hide notes. Notes come from two parsers and are sorted by
 * page. For book types 51, 2 and 100 the two sources are merged by page number into one list that
 * a PdgNoteListAdapter shows. Most user actions are not carried out here but posted as numbered
 * messages to the supplied handler, whose owner reacts to them. The parsers, book type,
 * ReadNoteManager and BookCatalogManager must be set through their setters before the lists are
 * refreshed or the edit and hide buttons are used.
 */
package com.elnoren.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.reader.bitmap.NoteCallback;
import com.elnoren.reader.bitmap.NoteDataSource;
import com.elnoren.reader.document.HighLightInfo;
import com.elnoren.reader.note.PdfNoteView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 文图笔记界面
 *
 */
public class ReadNoteListManager  {
    Context mContext ;
	View vNoNote;
	/*handler*/
	Handler noteHandler;

	Button btnRefresh;
	Button btnSwitchMine;
	Button btnSwitchOthers;
    Button btnEdit;
    Button   mBtnViewHideNote;
	private CheckBox cbShareMyNote;
	private TextView tvShareMyNote;
    /*ListView*/
    ListView lvUsers;
    private ListView lvNotes;

	View vNoteListVerticalDivider;

    /*adapters*/
    PdgNoteListAdapter mPdfNoteAdapter;
    private PdgSharedUsersAdapter userAdapter;
    
	/*笔记list*/
	List<Map<String, Object>> noteList;
	/*笔记list*/
	List<Map<String, Object>> pdfNoteList;

	private ArrayList<String> userList;

    private View noteListPopupView;/*笔记列表层*/
    
    BookCatalogManager mBookCatalogManager;/*操作PPW*/
    private NoteCallback mNoteXmlParser;/*图片笔记解析*/
    private NoteDataSource mPdfNoteXmlParser;/*PDF笔记解析*/
    private PdfNoteView mPdfNoteView;
    
    /**
     * 0 while the own-notes tab is selected and 1 while other users' notes are shown; the two
     * switch buttons set it and getRootView reads it.
     */
    int mNoteListType;
  
	/**
	 * Other user whose notes were last requested; set when a row in the user list is tapped and
	 * sent with message codes 2 and 4.
	 */
	String nowUserName;
    /**
     * Logged-in user name; it decides whether the share checkbox appears and is left out of the
     * list of other users.
     */
    String loginUserName;

    /**
     * Book types 51, 2 and 100 take the merged PDF path in refresh, click and delete; any other
     * value uses noteList alone.
     */
    int bookType;

    ReadNoteManager mReadNoteManager;

    /**
     * Whether notes are currently shown; the hide/view button flips it and reports the new state
     * to mReadNoteManager.
     */
    boolean  mViewNote=true;

    
    private NoteListHandler noteListHandler;
    
    protected int  mReadMode= 0 ;
	/**
	 * 编辑模式
	 */
	boolean isEditMode=false;
	
	/**
	 * @param context
	 * @param noteHandler
	 * @param noteXmlParser
	 */
	public ReadNoteListManager(Context context,int layout,Handler noteHandler,NoteCallback noteXmlParser){
		this.mContext = context;
		this.noteHandler=noteHandler;
		this.mNoteXmlParser=noteXmlParser;
		mNoteListType=0;
       // Must run before any listener is attached, since it fills every view field used below.
       initViews(context,layout);

		// Created with no Looper argument, so it binds to the constructing thread's looper;
		// building this object on the UI thread lets notifyDataSetChanged be called from worker
		// threads.
		noteListHandler=new NoteListHandler();
		lvNotes.setOnItemClickListener(new NoteListViewItemListener());
		setBtnOnClickListener();
		cbShareMyNote.setOnCheckedChangeListener(cbListener);
		userList = new ArrayList<String>();
		userAdapter = new PdgSharedUsersAdapter(context, ResourceHelper.getResourceId(mContext, "layout", "pdg_note_user_list_item"), userList);
		lvUsers.setAdapter(userAdapter);

		lvUsers.setOnItemClickListener(new UserListOnItemClickListener());

		// Initial state matches the own-notes tab: type 0, mine selected, divider hidden.
		btnSwitchMine.setSelected(true);
		btnSwitchOthers.setSelected(false);

		btnSwitchMine.setTextColor(context.getResources().getColor(ResourceHelper.getResourceId(mContext, "color", "read_pdg_catalog_text_selected")));
		btnSwitchOthers.setTextColor(Color.rgb(102, 102, 102));

		vNoteListVerticalDivider.setVisibility(View.GONE);
		// Starts as "hide" to match mViewNote being true.
		mBtnViewHideNote.setText(ResourceHelper.getResourceId(mContext, "string", "hide_note"));
	}
	
	
	/**
	 * Inflates the layout without a parent and looks up each view by resource name through
	 * ResourceHelper; any id missing from the layout leaves a null field that the constructor then
	 * dereferences.
	 */
	protected void initViews(Context context,int layout){
		noteListPopupView = LayoutInflater.from(context).inflate(layout,null);
        lvNotes = (ListView) noteListPopupView.findViewById(ResourceHelper.getResourceId(mContext, "id", "note_list_lv_list"));
        lvUsers = (ListView) noteListPopupView.findViewById(ResourceHelper.getResourceId(mContext, "id", "note_list_lv_users"));
        btnEdit = (Button) noteListPopupView.findViewById(ResourceHelper.getResourceId(mContext, "id", "btn_edit_note_list"));
        btnRefresh = (Button) noteListPopupView.findViewById(ResourceHelper.getResourceId(mContext, "id", "btn_note_refresh"));
        btnSwitchOthers = (Button) noteListPopupView.findViewById(ResourceHelper.getResourceId(mContext, "id", "btnOthersNote"));
		btnSwitchMine = (Button) noteListPopupView.findViewById(ResourceHelper.getResourceId(mContext, "id", "btnMyNote"));
        cbShareMyNote = (CheckBox) noteListPopupView.findViewById(ResourceHelper.getResourceId(mContext, "id", "cbShareMyNote"));
		tvShareMyNote = (TextView) noteListPopupView.findViewById(ResourceHelper.getResourceId(mContext, "id", "tvShareMyNote"));
        mBtnViewHideNote=(Button) noteListPopupView.findViewById(ResourceHelper.getResourceId(mContext, "id", "btn_view_hide_note"));
		vNoteListVerticalDivider = noteListPopupView.findViewById(ResourceHelper.getResourceId(mContext, "id", "note_list_vertical_divider"));
		vNoNote = noteListPopupView.findViewById(ResourceHelper.getResourceId(mContext, "id", "vNoNote"));
	}
	
	/**
	 * Reloads the lists on every call before returning the panel; on the others' tab with no user
	 * chosen, the freshly loaded lists are emptied again, and the adapter still holds one of those
	 * now empty lists.
	 */
	public View getRootView(){
		refreshNoteList();
		if(mNoteListType ==1 && (nowUserName ==null || nowUserName.length()<=0))
          clearNoteList();
		return noteListPopupView;
	}
	 
	 public void setBookCatalogManager(BookCatalogManager bookCatalogManager){
		 this.mBookCatalogManager=bookCatalogManager;
	 }
	 
	 private void setBtnOnClickListener(){
	     btnRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Code 4 carries the current other user, which is null until a user row has been
				// tapped.
				noteHandler.obtainMessage(4, nowUserName).sendToTarget();				
			}
		});
		 
		btnSwitchMine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                btnSwitchMine.setSelected(true);
				btnSwitchOthers.setSelected(false);
				btnSwitchMine.setTextColor(mContext.getResources().getColor(ResourceHelper.getResourceId(mContext, "color", "read_pdg_catalog_text_selected")));
				btnSwitchOthers.setTextColor(Color.rgb(102, 102, 102));
				// Switching to own notes hides the user list and refresh button, shows edit and
				// hide, and then posts code 3 for the handler's owner.
				mNoteListType=0;
				lvUsers.setVisibility(View.GONE);
				btnRefresh.setVisibility(View.GONE);
				mBtnViewHideNote.setVisibility(View.VISIBLE);
				btnEdit.setVisibility(View.VISIBLE);
				vNoteListVerticalDivider.setVisibility(View.GONE);
				//只有登录后才能分享，静默登录只有登录后才显示
				if(loginUserName != null && loginUserName.length() > 0 && !loginUserName.equalsIgnoreCase("unRegister"))
					showShareMyNoteButton(View.VISIBLE);
				else
					showShareMyNoteButton(View.GONE);
				noteHandler.obtainMessage(3).sendToTarget();
			}
	
		});

		btnSwitchOthers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                btnSwitchMine.setSelected(false);
				btnSwitchOthers.setSelected(true);
				btnSwitchMine.setTextColor(Color.rgb(102, 102, 102));
				btnSwitchOthers.setTextColor(mContext.getResources().getColor(ResourceHelper.getResourceId(mContext, "color", "read_pdg_catalog_text_selected")));
				// Switching to others hides editing, hiding and sharing and drops the current
				// lists before asking for notes.
				mNoteListType=1;
				lvUsers.setVisibility(View.VISIBLE);
				btnRefresh.setVisibility(View.VISIBLE);
				btnEdit.setVisibility(View.GONE);
				mBtnViewHideNote.setVisibility(View.GONE);
				showShareMyNoteButton(View.GONE);
				vNoteListVerticalDivider.setVisibility(View.VISIBLE);
				clearNoteList();
				// With a user already chosen, code 2 requests that user's notes; otherwise code 4
				// is posted with a null name.
				if (nowUserName != null){
					noteHandler.obtainMessage(2, nowUserName).sendToTarget();
				}
				else{
					if (bookType == 51 || bookType == 2 || bookType == 100){
						if(noteList != null)
							noteList.clear();

						if(pdfNoteList != null){
							pdfNoteList.clear();
						}
					}else{
						if(noteList != null)
							noteList.clear();
					}
					noteHandler.obtainMessage(4, nowUserName).sendToTarget();
				}
			}
		});
		mBtnViewHideNote.setOnClickListener(mViewHideNoteClickListener);
		

		btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the adapter's edit mode, switches the label between "edit" and "done",
				// and hides the catalog back button while editing; mBookCatalogManager must be set
				// first.
				if(mPdfNoteAdapter.isEditMode()){
					mPdfNoteAdapter.setEditMode(false);
					mPdfNoteAdapter.notifyDataSetChanged();
					btnEdit.setText(mContext.getResources().getString(
							ResourceHelper.getResourceId(mContext, "string",
									"edit")));
					isEditMode = false;
					mBookCatalogManager.showBtnBack();
				}else{
					mPdfNoteAdapter.setEditMode(true);
					mPdfNoteAdapter.notifyDataSetChanged();
					btnEdit.setText(mContext.getResources().getString(
							ResourceHelper.getResourceId(mContext, "string",
									"done")));
					isEditMode = true;
					mBookCatalogManager.hiddenBtnBack();
				}
				
			}
		});

	}



	private   View.OnClickListener mViewHideNoteClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reports the state straight to mReadNoteManager rather than through noteHandler:
            // what=1 with arg1 0 to hide, 1 to show; setReadNoteManager must have been called.
            if(mViewNote){
                mViewNote =false;
                mBtnViewHideNote.setText(ResourceHelper.getResourceId(mContext, "string", "view_note"));
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 0;
                mReadNoteManager.onNotifyMessage(msg);
            }else {
                mViewNote =true;
                mBtnViewHideNote.setText(ResourceHelper.getResourceId(mContext, "string", "hide_note"));
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 1;
                mReadNoteManager.onNotifyMessage(msg);
            }
        }
    };

	public void refreshNoteList(){
        // Picks the merged or plain path by book type, then updates the empty-state view.
        if(bookType==51||bookType==2||bookType==100)
          refreshPdfNoteList();
		else
          refreshOldNoteList();
		setNoNoteViewVisibility();
	}
    /**
     * 刷新PDF笔记列表
     */
    public void refreshPdfNoteList(){
		// Needs both parsers; if either is missing, the old lists and adapter stay as they were.
		if (mPdfNoteXmlParser==null||mNoteXmlParser==null){
			return;
		}
		// Clearing empties the list objects the current adapter still holds before the new ones
		// replace them.
		if (noteList != null){
			noteList.clear();
			noteList = null;
		}

		if (pdfNoteList != null){
			pdfNoteList.clear();
			pdfNoteList = null;
		}
		noteList = new ArrayList<Map<String, Object>>();
        NoteListItemComparator noteListItemComparator = new NoteListItemComparator();
        mNoteXmlParser.loadNotes(noteList, null);
        // Sorted by pageType and then page, as the merge below expects ascending pages.
        Collections.sort(noteList, noteListItemComparator);

        // The parser's list is sorted in place, and its maps are later tagged and put in
        // pdfNoteList, so they are shared, not copies.
        List<Map<String, Object>> pdfNote = mPdfNoteXmlParser.getNotes();
        PdfNoteListItemComparator nlistComparator=new PdfNoteListItemComparator();
        if(pdfNote!=null)
        Collections.sort(pdfNote, nlistComparator);
        pdfNoteList = noteCombine(pdfNote);
		// A new adapter each refresh; copying isEditMode keeps edit mode across refreshes.
		mPdfNoteAdapter = new PdgNoteListAdapter(mContext, pdfNoteList);
		mPdfNoteAdapter.setOnNoteDeleteListener(new NoteDeleteListener());
		mPdfNoteAdapter.setEditMode(isEditMode);
		lvNotes.setAdapter(mPdfNoteAdapter);

		// Posting REFRESH_NOTELIST runs the adapter notify and empty-view update on the handler's
		// thread after this method returns.
		noteListHandler.sendEmptyMessage(NoteListHandler.REFRESH_NOTELIST);
    }
    
    /**
     * 刷新原笔记列表
     */
	public void refreshOldNoteList(){
		if (mNoteXmlParser==null){
			return;
		}
		if (noteList != null){
			noteList.clear();
			noteList = null;
		}
		noteList = new ArrayList<Map<String, Object>>();
		NoteListItemComparator noteListItemComparator = new NoteListItemComparator();
		// Unlike the PDF path, the handler is passed to the parser here.
		mNoteXmlParser.loadNotes(noteList,noteListHandler);
		Collections.sort(noteList, noteListItemComparator);

		mPdfNoteAdapter = new PdgNoteListAdapter(mContext, noteList);
		mPdfNoteAdapter.setOnNoteDeleteListener(new NoteDeleteListener());
        mPdfNoteAdapter.setEditMode(isEditMode);
		lvNotes.setAdapter(mPdfNoteAdapter);
		noteListHandler.sendEmptyMessage(NoteListHandler.REFRESH_NOTELIST);
	}
	
	/**
	 * The empty-state view stays hidden on the others' tab; on the own tab it shows when there is
	 * no adapter or the adapter has no rows.
	 */
	public void setNoNoteViewVisibility(){
		if (btnSwitchOthers.isSelected()){
			vNoNote.setVisibility(View.GONE);
		}else{
			if (mPdfNoteAdapter != null ){
				int size = mPdfNoteAdapter.getCount();
				if (size > 0)
					vNoNote.setVisibility(View.GONE);
				else
					vNoNote.setVisibility(View.VISIBLE);
			}else{
				vNoNote.setVisibility(View.VISIBLE);
			}
		}	
	}
	/**
	 * Merges noteList with pdfList by numeric pageNum like the merge step of merge sort, so both
	 * must be sorted ascending by page. The result holds the input maps themselves, mutated with
	 * flags: "txtNote" true when the row carries highlights, and "haszoomimg" false for rows taken
	 * only from the PDF list. If either list is null, or both are empty, an empty list is
	 * returned.
	 */
	public List<Map<String, Object>> noteCombine(List<Map<String, Object>> pdfList) {
		List<Map<String, Object>> list=new ArrayList<Map<String,Object>> ();
		if(noteList==null||pdfList==null) {
			return list;
		}
		//按照笔记页面内容排序后合并
    	if (noteList.size() == 0 && pdfList.size() > 0) {
    		for(Map<String, Object> map : pdfList){
    			map.put("haszoomimg", false);
    			map.put("txtNote", true);
    			list.add(map);
    		}
    	}
    	else if (noteList.size() > 0 && pdfList.size() == 0) {
    		for(Map<String, Object> map : noteList){
    			map.put("txtNote", false);
    			list.add(map);
    		}
    	}
    	else if (noteList.size() > 0 && pdfList.size() > 0){
		    	// Example: note pages 2, 5 and PDF pages 3, 5 give page 2 (txtNote false), page 3
		    	// (PDF map, haszoomimg false), then the page-5 note map holding the PDF's "t_HIGH"
		    	// with txtNote true; the page-5 PDF map itself is not added.
		    	int noteIndex=0;
		    	int pdfIndex=0;
		    	Map<String, Object> noteCur=null;
		    	Map<String, Object> pdfCur=null;
		    	while (noteIndex<noteList.size() || pdfIndex<pdfList.size()) {
					if (noteIndex<noteList.size()) {
		    			noteCur=noteList.get(noteIndex);
					}
					else {
						noteCur=null;
					}
					
					if (pdfIndex<pdfList.size()) {
		    			pdfCur=pdfList.get(pdfIndex);
					}else {
						pdfCur=null;
					}
					
					if (noteCur!=null && pdfCur!=null ) {
						int pageNoteCur = Integer.parseInt(noteCur.get("pageNum").toString());
						int pageId = Integer.parseInt(pdfCur.get("pageNum").toString());
						// Equal pages join one note with one PDF entry; a second PDF entry for the
						// same page is then added on its own in a later pass.
						if (pageNoteCur==pageId) {
							noteCur.put("t_HIGH", pdfCur.get("t_HIGH"));
							noteCur.put("txtNote", true);
							list.add(noteCur);
							noteIndex++;
							pdfIndex++;
						}
						else if (pageNoteCur>pageId) {
							pdfCur.put("haszoomimg", false);
							pdfCur.put("txtNote", true);
							list.add(pdfCur);
							pdfIndex++;
						}
						else {
							noteCur.put("txtNote", false);
							list.add(noteCur);
							noteIndex++;
						}
					}	
					else if (noteCur==null && pdfCur!=null ) {
						pdfCur.put("haszoomimg", false);
						pdfCur.put("txtNote", true);
						list.add(pdfCur);
						pdfIndex++;
					}
					else if (noteCur!=null && pdfCur==null ) {
						noteCur.put("txtNote", false);
						list.add(noteCur);
						noteIndex++;
					}
		    	}
    	}
    	return list;
    }

	/**
	 * Empties the lists before nulling them, so an adapter holding either list also sees it empty.
	 */
	final void clearNoteList(){

		if (noteList != null){
			noteList.clear();
			noteList = null;
		}
		if (pdfNoteList != null){
			pdfNoteList.clear();
			pdfNoteList = null;
		}
	}
	/*解析其他人笔记用户名列表*/
	public void setUserList(String userlist){
		try {
			JSONArray userArray = new JSONArray(userlist);
			userList.clear();
			for(int i=0;i<userArray.length();i++){
				String userName = userArray.getJSONObject(i).getString("user_name");
			   if(userName!=null&&!userName.equalsIgnoreCase(loginUserName))
			       userList.add(userName);
			}
			
			userAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public NoteCallback getmNoteXmlParser() {
		return mNoteXmlParser;
	}

    public void setReadNoteManager(ReadNoteManager readNoteManager) {
        this.mReadNoteManager = readNoteManager;
    }

    public void setmNoteXmlParser(NoteCallback mNoteXmlParser) {
		this.mNoteXmlParser = mNoteXmlParser;
	}

    public NoteDataSource getPdfNoteXmlParser() {
        return mPdfNoteXmlParser;
    }

    public void setPdfNoteXmlParser(NoteDataSource mPdfNoteXmlParser) {
        this.mPdfNoteXmlParser = mPdfNoteXmlParser;
    }

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}
	public void setPdfNoteView(PdfNoteView pdfNoteView) {
		mPdfNoteView = pdfNoteView;
	}
	
	/**
	 * Orders by pageType first, then by pageNum as an integer, so "9" sorts before "10". "pageNum"
	 * must be a String and "pageType" a non-null Integer, or the casts and unboxing throw.
	 */
	class NoteListItemComparator implements Comparator<Map<String, Object>> {
		
		public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
			String pageNum1 = (String) lhs.get("pageNum");
			String pageNum2 = (String) rhs.get("pageNum");
			int pageType1 = (Integer) lhs.get("pageType");
			int pageType2 = (Integer) rhs.get("pageType");
			
			if (pageType1 > pageType2) {
				return 1;
			}
			else if (pageType1 < pageType2){
				return -1;
			}
			else {
				int iPage1 = Integer.parseInt(pageNum1);
				int iPage2 = Integer.parseInt(pageNum2);
				if (iPage1 > iPage2) {
					return 1;
				}
				else if (iPage1 < iPage2){
					return -1;
				}
				else{
					return 0;
				}
			}
		}
	}

    /**
     * Orders by numeric pageNum only; "pageNum" must be a String holding an integer, since it is
     * both cast to String and parsed.
     */
    class PdfNoteListItemComparator implements Comparator<Map<String, Object>> {

        @Override
        public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
            String pageNum1 = (String) lhs.get("pageNum");
            String pageNum2 = (String) rhs.get("pageNum");
        	int iPageTxt1=Integer.parseInt(lhs.get("pageNum").toString());
        	int iPageTxt2=Integer.parseInt(rhs.get("pageNum").toString());
        	if(iPageTxt1>iPageTxt2) return 1;
        	else if(iPageTxt1<iPageTxt2) return -1;
        	else {
                int iPage1 = Integer.parseInt(pageNum1);
                int iPage2 = Integer.parseInt(pageNum2);
                if (iPage1 > iPage2) {
                    return 1;
                } else if (iPage1 < iPage2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }



	/**
	 * 更新数据，可在子线程中调用
	 */
	public void notifyDataSetChanged(){
		// Only posts a message, so it is fine from any thread; the adapter is touched later on the
		// handler's looper thread.
		noteListHandler.obtainMessage(NoteListHandler.REFRESH_NOTELIST).sendToTarget();
	}
	
	
	class NoteListHandler extends Handler{
		
		public static final int REFRESH_NOTELIST=0;/*刷新笔记列表*/
		
		public NoteListHandler(){
			super();
		}
		
		public void handleMessage(Message msg){
			switch(msg.what){
			// Notifies the current adapter, if any, and recomputes the empty-state view.
			case REFRESH_NOTELIST:
				if(mPdfNoteAdapter!=null){
					mPdfNoteAdapter.notifyDataSetChanged();
				}
				setNoNoteViewVisibility();
				break;
			default:
				break;
			}
		}
	}
	
	class NoteListViewItemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
								long arg3) {

			// Defaults of page 1 and type 6 are sent when the PDF path has no list yet.
			int page =1;
			int s=6;
			if (bookType ==51 || bookType ==2|| bookType ==100){
                if (pdfNoteList != null){
                    page = Integer.parseInt(pdfNoteList.get(position).get("pageNum").toString());
                    s= Integer.parseInt(pdfNoteList.get(position).get("pageType").toString());
                }
			}else {
                page=Integer.parseInt((String) noteList.get(position).get("pageNum"));
                s=(Integer) noteList.get(position).get("pageType");
			}
			// Code 1 carries pageType in arg1 and page in arg2: a row with pageNum "12" and
			// pageType 3 gives obtainMessage(1, 3, 12).
			noteHandler.obtainMessage(1,s,page).sendToTarget();

		}
	}
	
	/**
	 * The adapter's delete callback only asks for confirmation; the deletion happens in
	 * deleteNoteList when the user accepts.
	 */
	class NoteDeleteListener implements PdgNoteListAdapter.OnNoteDeleteListener{

		@Override
		public void onDelete(int position) {
			String promat = mContext.getString(
					ResourceHelper.getResourceId(mContext, "string", "note_sure_to_delete_page"));
			Dialog dialog = createAlertDlg(promat, position);
			dialog.show();
			// The dialog is registered with WindowTracker after it is shown.
			WindowTracker.getInstance().onDialogShown(dialog);
		}
		
	}
	
	/**
	 * Long-pressing a row asks for the same delete confirmation as the adapter's delete button.
	 */
	class NoteListViewItemLongListener implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			String promat = mContext.getString(
					ResourceHelper.getResourceId(mContext, "string", "note_sure_to_delete_page"));
			Dialog dialog = createAlertDlg(promat, position);
			dialog.show();
			WindowTracker.getInstance().onDialogShown(dialog);
			return true;
		}
	}
	
	class UserListOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long id) {
			// Remembers the chosen user, which refresh and the tab switch reuse, highlights the
			// row and requests that user's notes with code 2.
			nowUserName = userList.get(position);
			userAdapter.setSelectedPos(position);
			userAdapter.notifyDataSetChanged();;
			noteHandler.obtainMessage(2, nowUserName)
			   .sendToTarget();
		}
	}
	
	/**
	 * Position -1 clears every note; any other value deletes that row. The empty-state view is
	 * updated afterwards.
	 */
	final void deleteNoteList(int position) {
		if (bookType ==51 || bookType ==2|| bookType ==100){
			deletePdfNoteList(position);
		}else{
			deleteOldNoteList(position);
		}
		setNoNoteViewVisibility();
    }

    /**
     * Deletes from the stores as well as the list. For -1 it clears both parsers, both lists and
     * the view's highlights. For a row, it removes each HighLightInfo in "t_HIGH" from the PDF
     * parser and the view when txtNote is true, and deletes the parser note when haszoomimg is
     * true. A merged row can do both. The row's maps must hold these keys with Boolean values.
     */
    private void deletePdfNoteList(int position) {
        if (position == -1){
        	mPdfNoteXmlParser.clearNotes();
        	mNoteXmlParser.clearNotes();
            noteList.clear();
            pdfNoteList.clear();
            mPdfNoteAdapter.notifyDataSetChanged();
            if(mPdfNoteView!=null)
            mPdfNoteView.clearHighLights();
        }else{
            Map<String,Object> map =pdfNoteList.get(position);
            boolean txtNote= (Boolean) map.get("txtNote");
            if(txtNote){
           	List<HighLightInfo> listInfo=(List<HighLightInfo>) map.get("t_HIGH");
        	for (HighLightInfo highLightInfo : listInfo) {
				mPdfNoteXmlParser.deleteHighLight(highLightInfo.mXmlParent, highLightInfo.mXmlSelf);
                if(mPdfNoteView!=null)
                mPdfNoteView.removeHighLight(highLightInfo);

			}
        	
            }
              boolean zoomImg=(Boolean) map.get("haszoomimg");
              if(zoomImg){
            	// Parsing and re-stringing normalises the page, so "05" is passed as "5".
            	int pageNum = Integer.parseInt((String)map.get("pageNum"));  
                int pageType = (Integer)map.get("pageType");  
            	mNoteXmlParser.deleteNote(String.valueOf(pageNum),String.valueOf(pageType));
              }
            pdfNoteList.remove(position);
            mPdfNoteAdapter.notifyDataSetChanged();
        }
        
    }

    /**
     * Same as the PDF path but with only noteList and mNoteXmlParser involved.
     */
    private void deleteOldNoteList(int position) {
        if (position == -1){
        	mNoteXmlParser.clearNotes();
            noteList.clear();
            mPdfNoteAdapter.notifyDataSetChanged();
        }else{
            int pageNum = Integer.parseInt((String)noteList.get(position).get("pageNum"));
            int pageType = (Integer)noteList.get(position).get("pageType");
        	mNoteXmlParser.deleteNote(String.valueOf(pageNum),String.valueOf(pageType));
            noteList.remove(position);
            mPdfNoteAdapter.notifyDataSetChanged();
        }
    }
	
	/**
	 * The chosen position is captured when the dialog is built, so the list must not change while
	 * the dialog is open; the cancel button has no listener and only closes the dialog.
	 */
	public Dialog createAlertDlg(String promat, final int position) {
		return new AlertDialog.Builder(mContext)
				.setTitle(ResourceHelper.getResourceId(mContext, "string", "note_alert"))
				.setMessage(promat)
				.setPositiveButton(ResourceHelper.getResourceId(mContext, "string", "note_ok"),
			    new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        deleteNoteList(position);
					}
				}).
				setNegativeButton(ResourceHelper.getResourceId(mContext, "string", "note_cancle"),
				null).create();
	}
	
	public void setUserName(String name) {
		// Only stored: the share checkbox follows it on the next own-tab click, and setUserList
		// filters with the value current at parse time.
		loginUserName = name;
	}
	
    /**
     * 勾选后将自己的笔记分享出去
     */
    private CompoundButton.OnCheckedChangeListener cbListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Code 0 carries 1 in arg1 when checked and 0 when unchecked.
            if(isChecked)
                noteHandler.obtainMessage(0, 1, 0).sendToTarget();
            else
                noteHandler.obtainMessage(0, 0, 0).sendToTarget();
        }
    };
    
    /**
     * 设置笔记和页面是否已分享，和后续具体操作无关
     */
    public void setNoteShared(boolean isShared) {
		
		// setChecked calls cbListener when the state actually changes, so this also posts code 0
		// to noteHandler.
		if(cbShareMyNote != null)
			cbShareMyNote.setChecked(isShared);
	}

    /**
     * 控制是否显示分享按钮
     */
    public void showShareMyNoteButton(int visi) {
    	// The checkbox and its label are always given the same visibility.
    	if(cbShareMyNote != null)
    		cbShareMyNote.setVisibility(visi);

		if(tvShareMyNote != null)
			tvShareMyNote.setVisibility(visi);
    }

	public void setViewNote(boolean viewNote) {
		// Changes only the flag, not the button label; the next tap on the hide/view button flips
		// from this value.
		mViewNote=viewNote;
	}

}
