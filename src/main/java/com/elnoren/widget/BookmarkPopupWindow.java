/*
 * A reader popup that lists the open book's bookmarks, switches into an edit mode where the add
 * button becomes a clear-all button, and shows a small form for adding a titled bookmark for the
 * current page. initViews looks up every view by resource name, applies night or normal colors
 * from mReadMode, and wires all click handlers, so setBookmarkAdapter and setReadMode must be
 * called before it runs. setReaderListener supplies both the navigation target and the
 * BookReaderInfo whose bookId and currentPageInfo addBookmark and deleteAllBookmark depend on.
 * Bookmark rows are turned into a PageInfo and handed to actionListener.goToPage, after which the
 * popup closes.
 */
package com.elnoren.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.DialogManager;
import com.elnoren.dao.BookMarkDao;
import com.elnoren.reader.ReaderPopup;
import com.elnoren.reader.bookreader.BookReaderInfo;
import com.elnoren.reader.bookreader.ReaderActionListener;
import com.elnoren.reader.document.BookPagesInfo;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.document.PageWordInfo;

public class BookmarkPopupWindow extends ReaderPopup {
  Context mContext;

  Button addBookmarksButton;

  Button editBookmarksButton;

  ListView bookmarkslist;

  /**
   * Owns mBookmarkList, which backs both the list rows and item-click lookups; it stays null until
   * setBookmarkAdapter, and initViews dereferences it.
   */
  BookmarkAdapterEx bookmarkAdapter = null;

  ReaderActionListener actionListener;

  /**
   * Kept in step with bookmarkAdapter.isEditable; entering edit mode sets both to true and
   * editOver resets both to false.
   */
  boolean isBookmarkEditable = false;

  /**
   * Filled from actionListener in setReaderListener, so it is null until that call.
   */
  public BookReaderInfo mBookReaderInfo;

  // 添加书签标题
  EditText edtBookmarktitle;
  private View v_line;
  private TextView mTvTitle;
  private TextView mTvAddTitle;
  /**
   * A value of 1 selects the night palette in initViews and any other value the normal one; it is
   * only read there, so changing it afterwards does not recolor views already set up.
   */
  private int mReadMode = 0;
  
  // 书签管理类
  public BookMarkDao bookmarkMgr;

  public BookmarkPopupWindow(Context context, View anchor, View popubView) {
    super(anchor, popubView);
    mContext = context;
    setMode(1);
    setOffsetY(20);
  }

  protected void initViews() {
    super.initViews();
    addBookmarksButton = (Button) mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "addbookmark"));
    editBookmarksButton = (Button) mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "editbookmark"));
    bookmarkslist = (ListView) mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "bookmarkslist"));
    v_line = mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "v_line"));
    mTvTitle =
        (TextView) mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "bookmarkstitle"));
    mTvAddTitle =
    (TextView) mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "txtTitle"));
    
    edtBookmarktitle =
    (EditText) mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "edtBookmarktitle"));
    Button btnOk = (Button) mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "btnOk"));
    Button btnCancel = (Button) mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "btnCancel"));
    
    // Both branches fill blueColor and bgResourceId, which are then applied to the two titles and
    // all four buttons.
    int blueColor = 0;
    int bgResourceId = 0;
    if(mReadMode == 1){  
      //夜间
      ColorDrawable mDrawable = new ColorDrawable(mContext.getResources().getColor(
          ResourceHelper.getResourceId(mContext, "color", "read_set_line_color_night")));
      bookmarkslist.setDivider(mDrawable);
      bookmarkslist.setSelector(new ColorDrawable(mContext.getResources().getColor(
          ResourceHelper.getResourceId(mContext, "color", "list_selector_night"))));
      v_line.setBackgroundColor(mContext.getResources().getColor(
          ResourceHelper.getResourceId(mContext, "color", "read_set_line_color_night")));
      blueColor = mContext.getResources().getColor(ResourceHelper.getResourceId(mContext, "color", "night_blue"));
      bgResourceId = ResourceHelper.getResourceId(mContext, "drawable", "border_blue_night");
      edtBookmarktitle.setBackgroundResource(ResourceHelper.getResourceId(mContext, "drawable", "edit_text_night"));
    }else{
      ColorDrawable mDrawable = new ColorDrawable(mContext.getResources().getColor(
          ResourceHelper.getResourceId(mContext, "color", "read_set_line_color")));
      bookmarkslist.setDivider(mDrawable);
      bookmarkslist.setSelector(new ColorDrawable(mContext.getResources().getColor(
          ResourceHelper.getResourceId(mContext, "color", "list_selector"))));
      v_line.setBackgroundColor(mContext.getResources().getColor(
          ResourceHelper.getResourceId(mContext, "color", "read_set_line_color")));
      blueColor = mContext.getResources().getColor(ResourceHelper.getResourceId(mContext, "color", "normal_blue"));
      bgResourceId = ResourceHelper.getResourceId(mContext, "drawable", "border_blue");
      edtBookmarktitle.setBackgroundResource(ResourceHelper.getResourceId(mContext, "drawable", "edit_text_normal"));
    }
    
    mTvTitle.setTextColor(blueColor);
    mTvAddTitle.setTextColor(blueColor);
    
    editBookmarksButton.setTextColor(blueColor);
    editBookmarksButton.setBackgroundResource(bgResourceId);
    
    addBookmarksButton.setTextColor(blueColor);
    addBookmarksButton.setBackgroundResource(bgResourceId);
    
    btnOk.setTextColor(blueColor);
    btnOk.setBackgroundResource(bgResourceId);
    
    btnCancel.setTextColor(blueColor);
    btnCancel.setBackgroundResource(bgResourceId);
    
    // setDivider sizes the divider from the drawable's intrinsic height, and a ColorDrawable has
    // none, so the height is set to 1 pixel after the divider.
    bookmarkslist.setDividerHeight(1);
    bookmarkslist.setAdapter(bookmarkAdapter);

    // With no bookmarks there is nothing to edit, so the edit button starts hidden.
    if (bookmarkAdapter.mBookmarkList == null || bookmarkAdapter.mBookmarkList.isEmpty()) {
      editBookmarksButton.setVisibility(View.GONE);
    } else {
      editBookmarksButton.setVisibility(View.VISIBLE);
    }

    // Captured as final so the add button's anonymous listener can use it.
    final InputMethodManager imm =
        (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

    addBookmarksButton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View arg0) {
        String addString =
            mContext.getResources().getString(ResourceHelper.getResourceId(mContext, "string", "bookmark_btn_add"));
        // The add button's label decides its action: with the add label it swaps the list for the
        // title form, otherwise it carries the clear-all label set by edit mode and asks to delete
        // every bookmark before leaving edit mode.
        if (addBookmarksButton.getText().toString().equals(addString)) {
          View scrollView = mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "bookmarksview"));
          View addView = mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "addbookmarksview"));
          scrollView.setVisibility(View.GONE);
          addView.setVisibility(View.VISIBLE);
          edtBookmarktitle.requestFocusFromTouch();
          // Raises the keyboard for the title field that just took focus.
          imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        } else {
          deleteAllBookmark();
          editOver();
          editBookmarksButton.setVisibility(View.GONE);
        }
      }
    });

    editBookmarksButton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(v.getWindowToken(), 0);
        // With an empty list there is nothing to edit; if edit mode had been left on, the labels
        // and editable state are restored, and the handler returns either way.
        if (bookmarkslist.getCount() == 0) {
          String BACK_BTN =
              mContext.getResources().getString(ResourceHelper.getResourceId(mContext, "string", "bookmark_btn_add"));
          if (!addBookmarksButton.getText().toString().equals(BACK_BTN)) {
            editBookmarksButton.setText(ResourceHelper.getResourceId(mContext, "string", "bookmark_btn_edit"));
            addBookmarksButton.setText(ResourceHelper.getResourceId(mContext, "string", "bookmark_btn_add"));
            bookmarkAdapter.isEditable = false;
            bookmarkAdapter.notifyDataSetChanged();
            isBookmarkEditable = false;
          }
          return;
        }
        // Each tap toggles edit mode: the first swaps in the back and clear-all labels, the next
        // calls editOver.
        if (isBookmarkEditable == false) {
          editBookmarksButton.setText(ResourceHelper.getResourceId(mContext, "string", "bookmark_btn_edit_back"));
          addBookmarksButton.setText(ResourceHelper.getResourceId(mContext, "string", "bookmark_btn_clearall"));
          bookmarkAdapter.isEditable = true;
          bookmarkAdapter.notifyDataSetChanged();
          isBookmarkEditable = true;
        } else {
          editOver();
        }

      }
    });

    bookmarkslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // index maps straight into mBookmarkList; the stored record becomes a BookPagesInfo so
        // goToPage receives paragraph information along with page type and number.
        int pageno = bookmarkAdapter.mBookmarkList.get(index).getPageNo();
        int pagetype = bookmarkAdapter.mBookmarkList.get(index).getPageType();
        String paragraphid = bookmarkAdapter.mBookmarkList.get(index).getRecord();
        PageInfo tp = new PageInfo(pagetype, pageno);
        tp.bookPagesInfo = new BookPagesInfo(paragraphid);
        actionListener.goToPage(tp);
        dismiss();
      }
    });

    btnOk.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        View scrollView = mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "bookmarksview"));
        View addView = mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "addbookmarksview"));
        // A null color is passed; the form is cleared and hidden and the keyboard dismissed
        // whatever addBookmark returns.
        addBookmark(edtBookmarktitle.getText().toString(), null);
        edtBookmarktitle.setText("");
        scrollView.setVisibility(View.VISIBLE);
        addView.setVisibility(View.GONE);
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Reveals the edit button once a bookmark may exist, without checking whether the add
        // succeeded.
        if(editBookmarksButton.getVisibility() == View.GONE){
          editBookmarksButton.setVisibility(View.VISIBLE);
        }
      }
    });
    btnCancel.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        View scrollView = mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "bookmarksview"));
        View addView = mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "addbookmarksview"));
        // Cancelling throws away the typed title so the next opening of the form starts empty.
        edtBookmarktitle.setText("");
        scrollView.setVisibility(View.VISIBLE);
        addView.setVisibility(View.GONE);
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(v.getWindowToken(), 0);
      }
    });
  }

  /**
   * Leaves edit mode by restoring the edit and add labels and clearing the editable flag in both
   * the adapter and this popup.
   */
  final void editOver() {
    editBookmarksButton.setText(ResourceHelper.getResourceId(mContext, "string", "bookmark_btn_edit"));
    addBookmarksButton.setText(ResourceHelper.getResourceId(mContext, "string", "bookmark_btn_add"));
    bookmarkAdapter.isEditable = false;
    bookmarkAdapter.notifyDataSetChanged();
    isBookmarkEditable = false;
  }

  /**
   * al must be non-null, because its BookReaderInfo is read at once and cached for addBookmark and
   * deleteAllBookmark.
   */
  public void setReaderListener(ReaderActionListener al) {
    actionListener = al;
    mBookReaderInfo = actionListener.getBookReaderInfo();
  }

  public void setBookmarkAdapter(BookmarkAdapterEx adapter) {
    bookmarkAdapter = adapter;
  }
  
  public void setReadMode(int mode){
    mReadMode = mode;
  }
  
  public void setBookmarkMgr(BookMarkDao bookmarkMgr){
    this.bookmarkMgr = bookmarkMgr;
  }

  /**
   * 弹出确认框，确认后删除本书的所有书签
   */
  final void deleteAllBookmark() {
    // The dialog is only shown here; deletion happens in the positive callback, and the negative
    // button does nothing but close the dialog.
    AlertDialog dialog =
        new AlertDialog.Builder(mContext)
            .setTitle(ResourceHelper.getResourceId(mContext, "string", "warning"))
            .setMessage(ResourceHelper.getResourceId(mContext, "string", "bookmark_alert_clear"))
            .setPositiveButton(
                ResourceHelper.getResourceId(mContext, "string", "yes"),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                    // Without a bookId there is nothing to delete, so the confirmation has no
                    // effect.
                    if (mBookReaderInfo.bookId != null) {
                      bookmarkMgr.deleteTitledBookMarks(mBookReaderInfo.bookId);
                      bookmarkAdapter.refresh();
                    }
                  }
                })
            .setNegativeButton(ResourceHelper.getResourceId(mContext, "string", "no"),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                  }
                }).show();
    // The shown dialog is handed to DialogManager after show().
    DialogManager.getInstance().add(dialog);
  }

  /**
   * Returns false while a page is loading or when the insert returns -1; returns true after a
   * stored bookmark, after the already-exists toast, or when there is no current page.
   */
  final boolean addBookmark(String title, String color) {
    PageInfo tp = mBookReaderInfo.currentPageInfo;
    if (actionListener.isLoadingPage(true)) {
      return false;
    }
    String paragraphid = "";
    // paragraphid stays empty when there is no current page or it has no word info; otherwise it
    // is the first word's record, which item clicks later hand to goToPage.
    PageWordInfo pwi = tp == null ? null : tp.mBookPageInfo.pageData.pageWordsInfo;
    if(pwi!=null)paragraphid = pwi.getFirstWordRecord();
    String temp = "";
    if(title == null || "".equals(title)){
      // 未输入标题时用页面开头的文字作为标题
      if(pwi!=null)temp =pwi.subString(30); 
      if (temp.equals("") || !title.equals("")) {
        temp = title;
      }
    }else{
      temp = title;
    }
    
    // With no current page nothing is inserted, yet the method still refreshes the adapter and
    // returns true.
    if (tp != null) {
      
      long result =
          bookmarkMgr.insertBookMarkIfAbsent(mBookReaderInfo.bookId, temp, tp.pageType, tp.pageNo,
              paragraphid, color);
      // -2 means a bookmark already exists, so a toast is shown and the method returns before the
      // refresh.
      if(result == -2){
        Toast.makeText(mContext, ResourceHelper.getResourceId(mContext, "string", "bookmark_exist"), Toast.LENGTH_SHORT).show();
        return true;
      }else if (result == -1) {
        return false;
      }
    }

    // Refreshes the list only when an adapter has been set.
    if (bookmarkAdapter != null) {
      bookmarkAdapter.refresh();
    }

    return true;
  }
}
