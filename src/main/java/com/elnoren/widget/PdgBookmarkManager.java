/*
 * Builds a reader's bookmark panel: inflates a layout holding an edit button, a list and an
 * empty-state view, and binds the given PdgBookmarkAdapterEx to the list. The edit button toggles
 * the adapter's delete mode and the BookCatalogManager's back button. Tapping a row asks the
 * ReaderActionListener to open that bookmark's page, and adapter callbacks keep the empty-state
 * view in step with the row count. setBookCatalogManager must be called before the first edit tap
 * and setReaderListener before the first row tap, since those handlers use the fields without null
 * checks.
 */
package com.elnoren.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.reader.bookreader.ReaderActionListener;
import com.elnoren.reader.document.PageInfo;

public class PdgBookmarkManager {
	 Context context; 
	 ReaderActionListener actionListener;
	
	private View rootView;	
	private View vNoBookmark;
	private ListView bookmarkslist;
	Button editBookmarksButton;
	BookCatalogManager mBookCatalogManager;
	
	PdgBookmarkAdapterEx bookmarkAdapter = null;
	boolean isBookmarkEditable = false;
	
	public PdgBookmarkManager(Context mContext,
			int layoutResId, PdgBookmarkAdapterEx adapter) {
		this.context = mContext;
		LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		rootView = mInflater.inflate(layoutResId, null);
		
		editBookmarksButton = (Button)rootView.findViewById(ResourceHelper.getResourceId(mContext, "id", "editbookmark"));
		bookmarkslist = (ListView)rootView.findViewById(ResourceHelper.getResourceId(mContext, "id", "bookmarkslist"));
		vNoBookmark = rootView.findViewById(ResourceHelper.getResourceId(mContext, "id", "vNoBookmark"));
		
		bookmarkAdapter = adapter;
		// Title editing is switched off and this manager's listener registered before the list is
		// attached, so deletions from the first rows shown already reach it.
		bookmarkAdapter.isTitleEditable = false;
		bookmarkAdapter.setOnDeleteBookmarkListener(onDeleteBookmarkListener);
		bookmarkslist.setAdapter(bookmarkAdapter);	
		
		setNoBookMarkViewVisibility();
		
		editBookmarksButton.setOnClickListener(onEditButtonClickListener);
		bookmarkslist.setOnItemClickListener(onBookmarkItemClickListener);			
		
	}
	
	/**
	 * Shows the empty-state view exactly when the adapter reports zero rows.
	 */
	public void setNoBookMarkViewVisibility(){
		if(bookmarkAdapter.getCount()>0)	{vNoBookmark.setVisibility(View.GONE);	}
		else								{vNoBookmark.setVisibility(View.VISIBLE);}
	}
	
    
	public View getRootView() {
		return rootView;
	}

	public void setReaderListener(ReaderActionListener listener) {
		this.actionListener = listener;
	}

	private View.OnClickListener onEditButtonClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides any soft keyboard tied to the button's window before switching mode.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            setNoBookMarkViewVisibility();
            // isBookmarkEditable mirrors the adapter flag; each tap flips both, redraws the rows
            // so delete icons appear or vanish, and swaps the button label between done and edit.
            if (!isBookmarkEditable)
            {
            	bookmarkAdapter.isEditable = true;
            	bookmarkAdapter.notifyDataSetChanged();
            	isBookmarkEditable = true;
            	editBookmarksButton.setText(ResourceHelper.getResourceId(context, "string", "done"));
            	mBookCatalogManager.hiddenBtnBack();
            }
            else
            {  
            	bookmarkAdapter.isEditable = false;
            	bookmarkAdapter.notifyDataSetChanged(); 
            	isBookmarkEditable = false;
            	editBookmarksButton.setText(ResourceHelper.getResourceId(context, "string", "edit"));
            	mBookCatalogManager.showBtnBack();
            }
        }
    };
    
    private AdapterView.OnItemClickListener onBookmarkItemClickListener = new AdapterView.OnItemClickListener()
    {
    	public void onItemClick(AdapterView<?> arg0, View arg1,
				int position, long arg3)
		{	

			int pageNo = bookmarkAdapter.mBookmarkList.get(position).getPageNo();	//book mark 的 page num    
			
			
			int pageType = bookmarkAdapter.mBookmarkList.get(position).getPageType();
			String record = bookmarkAdapter.mBookmarkList.get(position).getRecord();
			
			// position indexes the adapter's sorted list directly, so the page type and number
			// come from the tapped row.
			actionListener.goToPage(new PageInfo(pageType,pageNo));
			
		}
    };
    
    private PdgBookmarkAdapterEx.OnBookmarkChangedListener onDeleteBookmarkListener = new PdgBookmarkAdapterEx.OnBookmarkChangedListener() {
        public void onChange(){        	
        	setNoBookMarkViewVisibility();
        }		

		public void onDelete(int pageType, int pageNo) {
			setNoBookMarkViewVisibility();
			if (actionListener!=null){
				actionListener.updateToolsBar(-1, 0);
			}
		}   	
    };


	/**
	 * Replaces only the reference used here; the list view and delete listener wired in the
	 * constructor stay on the earlier adapter.
	 */
	public void setBookmarkAdapter(PdgBookmarkAdapterEx adapter) {
		this.bookmarkAdapter = adapter;
	}

	public void setBookCatalogManager(BookCatalogManager manager) {
		this.mBookCatalogManager = manager;
	}
	
}
