/*
 * A dialog that edits a NoteLink as either an internal page link or an http(s) URL. Before the
 * dialog is shown, the caller supplies the link, the per-type page counts with the start page, and
 * the OK and Cancel listeners. onCreate wires these listeners and checks the inner-link button,
 * and onStart copies the link into the fields. switchToPageMode and switchToHttpMode enable one
 * group of fields, grey out the other and record the mode. saveLink validates the fields for that
 * mode and writes them back to the link, or shows a toast and returns false. The page type is
 * picked from a popup list whose item listener writes pageType back into this dialog.
 */
package com.elnoren.reader.note;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.reader.bitmap.PageNumbers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 链接编辑窗口
 */
public class NoteLinkEditDialog extends Dialog {
	/**
	 * The index is the page-type code stored in NoteLink.pageType. Slot 0 is empty, so codes 1 to
	 * 9 map to names. Code 6 (正文页) is the default and the only type checked against the start-page
	 * range.
	 */
	private static final String[] PAGE_TYPE_NAMES = new String[] {"", 
			"封面页", "书名页", "版权页", "前言页", "目录页", "正文页", "插页", "附录页", "封底页"};

	private RadioButton innerLinkButton;
	private RadioButton httpLinkButton;
	private Button okButton;
	private Button cancelButton;
	/**
	 * Package-private so PageTypeItemListener can set its text.
	 */
	EditText pageTypeEdit;
	private EditText pageNoEdit;
	private EditText httpLinkEdit;
	
	private int enabledColor;
	private int disabledColor;
	
	private NoteLink link;
	View.OnClickListener okListener;
	View.OnClickListener cancelListener;
	/**
	 * The chosen page-type code. PageTypeItemListener writes it and saveLink reads it to pick the
	 * range check.
	 */
	int pageType = 6;
	View.OnClickListener clickListener;
	PopupWindow pageTypePopup;
	TextView pageRangeText;
	TextView pageInfoText;
	
	private int mode;
	/**
	 * Maps a page-type code to its number of pages. It must hold an entry for the current pageType
	 * before switchToPageMode runs, because that value is unboxed there.
	 */
	private HashMap<Integer, Integer> pageCounts;
	private int startPage;
	/**
	 * Set by switchToPageMode and used by isPageInRange and by the range error message in
	 * saveLink.
	 */
	private int rangeStart;
	private int rangeEnd;
	/**
	 * Created when the field is initialised, with this dialog passed in.
	 */
	private CompoundButton.OnCheckedChangeListener innerCheckListener = new SelectAllCheckListener(this);
	private CompoundButton.OnCheckedChangeListener httpCheckListener = new EditModeCheckListener(this);
	private Context context;

	public NoteLinkEditDialog(Context context) {
		super(context);
		this.context = context;
	}

	public NoteLinkEditDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both constructors keep the context used for resource lookups here.
		this.setContentView(ResourceHelper.getResourceId(context, "layout", "book_note_edit_link"));
		
		bindViews();
		
		disabledColor = context.getResources().getColor(ResourceHelper.getResourceId(context, "color", "link_edit_text_content_disable"));
		enabledColor = context.getResources().getColor(ResourceHelper.getResourceId(context, "color", "link_edit_text_content"));
		// The check listeners are attached before setChecked(true) below, so that call already
		// reaches innerCheckListener.
		httpLinkButton.setOnCheckedChangeListener(httpCheckListener);
		innerLinkButton.setOnCheckedChangeListener(innerCheckListener);
		// The listener fields are read only here. setOkListener or setCancelListener called after
		// onCreate does not change the buttons.
		cancelButton.setOnClickListener(cancelListener);
		okButton.setOnClickListener(okListener);
		innerLinkButton.setChecked(true);
		pageTypeEdit.setOnClickListener(new ShowPageTypesListener(this));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the dialog starts, so the fields show the link as it is at that moment.
		loadLink();
	}

	protected void showPageTypes(View anchor) {
		// A new popup and adapter are built only when none is showing, so each opening reflects
		// the current pageCounts.
		if (pageTypePopup == null || !pageTypePopup.isShowing()) {
			View listView = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "layout", "book_note_link_pagetypes_popup"), null);
			ListView typeList = (ListView)listView.findViewById(ResourceHelper.getResourceId(context, "id", "lvNoteLinkPageTypes"));
			SimpleAdapter adpt = new SimpleAdapter(context, 
					buildPageTypeList(), 
					ResourceHelper.getResourceId(context, "layout", "book_note_link_edit_pagetype_item"), 
					new String[] {"pageType"}, 
					new int[] {ResourceHelper.getResourceId(context, "id", "tvText")});
			typeList.setAdapter(adpt);
			typeList.setOnItemClickListener(new PageTypeItemListener(this, typeList));
			pageTypePopup = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			ColorDrawable d = new ColorDrawable(686869);
			pageTypePopup.setBackgroundDrawable(d);
			pageTypePopup.setFocusable(true);
			pageTypePopup.setOutsideTouchable(false);
			pageTypePopup.showAsDropDown(anchor);
			WindowTracker.getInstance().onPopupShown(pageTypePopup);
		}
	}
	
	/**
	 * Makes one row per type code 1..9 with a positive count, skipping 7. "pageType" holds the
	 * name the adapter shows and "pageTypeI" holds the code that PageTypeItemListener reads back.
	 * For example, counts {1:1, 6:200, 7:4} give rows for 封面页 (1) and 正文页 (6). A null map gives an
	 * empty list.
	 */
	private List<Map<String, Object>> buildPageTypeList() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		if (pageCounts != null) {
			for (int i = 1; i < PAGE_TYPE_NAMES.length; i++) {
				 if (pageCounts.get(i) != null && pageCounts.get(i) > 0 && i != 7) {
					 Map<String, Object> item = new HashMap<String, Object>();
					 item.put("pageType", PAGE_TYPE_NAMES[i]);
					 item.put("pageTypeI", i);
					 items.add(item);
				 }
			}
		}
		return items;
	}

	private void bindViews() {
		innerLinkButton = (RadioButton)findViewById(ResourceHelper.getResourceId(context, "id", "rbtnInnerLink"));
		httpLinkButton = (RadioButton)findViewById(ResourceHelper.getResourceId(context, "id", "rbtnHttpLink"));
		okButton = (Button)findViewById(ResourceHelper.getResourceId(context, "id", "btnNoteLinkEditOK"));
		cancelButton = (Button)findViewById(ResourceHelper.getResourceId(context, "id", "btnNoteLinkEditCancle"));
		pageNoEdit = (EditText)findViewById(ResourceHelper.getResourceId(context, "id", "etPageNo"));
		pageTypeEdit = (EditText)findViewById(ResourceHelper.getResourceId(context, "id", "etPageType"));
		httpLinkEdit = (EditText)findViewById(ResourceHelper.getResourceId(context, "id", "etHttpLink"));
		pageRangeText = (TextView)findViewById(ResourceHelper.getResourceId(context, "id", "page_range"));
		pageInfoText = (TextView)findViewById(ResourceHelper.getResourceId(context, "id", "page_info_range"));
	}

	/**
	 * 设置确定按钮的监听器
	 */
	public void setOkListener(View.OnClickListener okListener) {
		this.okListener = okListener;
	}

	/**
	 * 设置取消按钮的监听器
	 */
	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/*
	 * 切换到HTTP链接模式
	 */
	final void switchToHttpMode() {
		innerLinkButton.setChecked(false);
		innerLinkButton.setTextColor(disabledColor);
		pageTypeEdit.setTextColor(disabledColor);
		pageNoEdit.setTextColor(disabledColor);
		
		httpLinkButton.setTextColor(enabledColor);
		httpLinkEdit.setTextColor(enabledColor);
		
		httpLinkEdit.setEnabled(true);
		pageTypeEdit.setEnabled(false);
		pageNoEdit.setEnabled(false);
		mode = NoteLink.TYPE_HTTP;
	}

	/*
	 * 切换到内部页面链接模式
	 */
	final void switchToPageMode() {
		rangeStart = startPage;
		// The range is computed from the start page and the count for the current pageType.
		rangeEnd = pageCounts.get(pageType) + rangeStart - 1;
		// When numbering starts after 1, the page number is prefilled with the start, e.g. start 5
		// with 100 pages gives 5-104.
		if (rangeStart > 1) {
			pageNoEdit.setText("" + rangeStart);
		}
		pageRangeText.setText(rangeStart + "-" + rangeEnd);
		// The watcher keeps the range computed here. Picking another page type later does not
		// change it.
		pageNoEdit.addTextChangedListener(new PageNoWatcher(rangeStart, rangeEnd));
		
		httpLinkButton.setChecked(false);
		httpLinkButton.setTextColor(disabledColor);
		httpLinkEdit.setTextColor(disabledColor);
		
		innerLinkButton.setTextColor(enabledColor);
		pageTypeEdit.setTextColor(enabledColor);
		pageNoEdit.setTextColor(enabledColor);
		
		httpLinkEdit.setEnabled(false);
		pageTypeEdit.setEnabled(true);
		pageNoEdit.setEnabled(true);
		mode = NoteLink.TYPE_PAGE;
	}

	public NoteLink getLink() {
		return link;
	}

	/**
	 * 设置链接实体
	 */
	public void setLink(NoteLink link) {
		this.link = link;
	}
	
	/**
	 * The range in switchToPageMode uses the pageType held before the link's own type is copied in
	 * below. A page type of 0 or less leaves the type and number fields as they were. Link kinds
	 * other than page and http leave the dialog in the mode set by onCreate.
	 */
	public void loadLink() {
		if (link != null) {
			if (link.getLinkType() == NoteLink.TYPE_PAGE) {
				this.switchToPageMode();
				if (link.getPageType() > 0) {
					pageType = link.getPageType();
					pageTypeEdit.setText(PAGE_TYPE_NAMES[pageType]);
					pageNoEdit.setText(String.valueOf(link.getPageNo()));
				}
			} else if (link.getLinkType() == NoteLink.TYPE_HTTP) {
				this.switchToHttpMode();
				httpLinkEdit.setText(link.getUrl());
			}
		}
	}
	
	/**
	 * Returns true only after the link has been updated. It returns false when there is no link,
	 * when the mode is neither page nor http, or when a check fails and a toast was shown.
	 */
	public boolean saveLink() {
		boolean result = false;
		if (link != null) {
			String pNo;
			if (mode == NoteLink.TYPE_PAGE) {
				pNo = pageNoEdit.getText().toString();
				if (pNo == null || pNo.equals("")) {
					Toast.makeText(context, context.getString(ResourceHelper.getResourceId(context, "string", "note_pageno_not_null")), Toast.LENGTH_SHORT).show();
					return false;
				} else if (!isPositiveInteger(pNo)) {
					Toast.makeText(context, context.getString(ResourceHelper.getResourceId(context, "string", "note_pageno_positive_integer")), Toast.LENGTH_SHORT).show();
					return false;
				} else {
					int n = PageNumbers.parseInt(pNo);
					int max;
					// Main-text pages must lie in rangeStart..rangeEnd. Other types must lie in
					// 1..count. For example, with count 3 for type 5, page 4 fails and the message
					// shows 3.
					if (pageType == 6) {
						if (!isPageInRange(n)) {
							Toast.makeText(context, 
									context.getString(ResourceHelper.getResourceId(context, "string", "note_page_range_error"), rangeStart, rangeEnd), 
									Toast.LENGTH_SHORT).show();
							return false;
						}
					} else if ((max = checkPageRange(pageType, n)) != 0) {
						Toast.makeText(context, 
								context.getString(ResourceHelper.getResourceId(context, "string", "note_pageno_range_error"), PAGE_TYPE_NAMES[pageType], max), 
								Toast.LENGTH_SHORT).show();
						return false;
					}
					// The link is written only after every check has passed, so a failed save
					// leaves it unchanged.
					link.setLinkType(mode);
					link.setPageType(pageType);
					link.setPageNo(n);
					result = true;
				}
			} else if (mode == NoteLink.TYPE_HTTP) {
				String hLink = httpLinkEdit.getText().toString();
				if (hLink == null || hLink.equals("")) {
					Toast.makeText(context, context.getString(ResourceHelper.getResourceId(context, "string", "note_url_not_null")), Toast.LENGTH_SHORT).show();
					return false;
				} else if (!hLink.startsWith("http://") && !hLink.startsWith("https://")) {
					Toast.makeText(context, context.getString(ResourceHelper.getResourceId(context, "string", "note_url_format_error")), Toast.LENGTH_SHORT).show();
					return false;
				} else {
					link.setLinkType(mode);
					link.setUrl(hLink);
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns 0 when pageNo is in 1..count. Otherwise it returns the count, which the caller shows
	 * as the maximum. This needs a map entry for pType.
	 */
	private int checkPageRange(int pType, int pageNo) {
		int pc = pageCounts.get(pType);
		if (pageNo > 0 && pageNo <= pc) {
			return 0;
		}
		return pc;
	}
	
	private boolean isPageInRange(int pageNo) {
		return pageNo >= rangeStart && pageNo <= rangeEnd;
	}
	
	/**
	 * The pattern is compiled again on every call.
	 */
	private boolean isPositiveInteger(String n) {
		Pattern pattern = Pattern.compile("^[1-9]\\d*$");
		return pattern.matcher(n).matches();
	}
	
	/**
	 * After each edit, if the number is above maxPage, the character before the cursor is deleted
	 * and a toast is shown. For example, with max 104, typing "1049" at the end leaves "104".
	 * minPage is not checked here; saveLink checks it.
	 */
	class PageNoWatcher implements TextWatcher {
		private int minPage;
		private int maxPage;
		private int selectionStart;
		private int selectionEnd;
		
		public PageNoWatcher(int minPage, int maxPage) {
			this.minPage = minPage;
			this.maxPage = maxPage;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null) {
				selectionStart = pageNoEdit.getSelectionStart();
				selectionEnd = pageNoEdit.getSelectionEnd();
				String valStr = s.toString().trim();
				if (valStr != null && valStr.length() > 0) {
					int val = Integer.parseInt(valStr);
					// selectionStart > 0 makes sure there is a character before the cursor to
					// delete.
					if (val > maxPage && selectionStart > 0) {
						s.delete(selectionStart - 1, selectionEnd);
						// setText replaces the content and moves the cursor, so the saved position
						// is put back afterwards.
						int tempSelection = selectionStart;
						pageNoEdit.setText(s);
						pageNoEdit.setSelection(tempSelection);
						Toast.makeText(context, context.getString(ResourceHelper.getResourceId(context, "string", "input_page_no_error")), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};

	/**
	 * 设置页面统计信息
	 */
	public void setPageCounts(HashMap<Integer, Integer> pageCounts, int startPage) {
		this.pageCounts = pageCounts;
		this.startPage = startPage;
	}


}
