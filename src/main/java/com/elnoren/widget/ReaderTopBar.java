/*
 * Top toolbar of the reader screen that switches between an EPUB layout and a plain-book layout
 * and restyles itself for read modes 0 and 1. initData picks the visible buttons from
 * mBookReaderInfo.isEpub() and then calls changeReadMode, which sets the background, the button
 * drawables and the bookmark icon for the current read mode. Clicks from all four buttons go to
 * onClick, which forwards them to mActionListener as a back action or as an EnumReaderButton
 * value. mBookReaderInfo, mContext and mActionListener are inherited from BaseReaderLayout.
 */
package com.elnoren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.reader.bookreader.EnumReaderButton;

public class ReaderTopBar extends BaseReaderLayout implements View.OnClickListener {

	public TextView book_name;
	public Button ibtn_read_back;
	public ImageButton go_bookmarks_button;
	public ImageButton btn_read_settings;
	public ImageButton epub_go_category_button;

	public ReaderTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReaderTopBar(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Every button reports to this one listener, and onClick tells them apart by reference.
		ibtn_read_back.setOnClickListener(this);
		go_bookmarks_button.setOnClickListener(this);
		epub_go_category_button.setOnClickListener(this);
		btn_read_settings.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// A null name leaves whatever text the view already shows.
		if (mBookReaderInfo.bookName != null) {
			book_name.setText(mBookReaderInfo.bookName);
		}
		// EPUB books get the catalog and settings buttons and no back button, while other books
		// get only the back button. The bookmark button's visibility is not changed here.
		if (mBookReaderInfo.isEpub()) {
			ibtn_read_back.setVisibility(View.GONE);
			epub_go_category_button.setVisibility(View.VISIBLE);
			btn_read_settings.setVisibility(View.VISIBLE);
			changeReadMode();
		} else {
			ibtn_read_back.setVisibility(View.VISIBLE);
			epub_go_category_button.setVisibility(View.GONE);
			btn_read_settings.setVisibility(View.GONE);
			setBookmarkBtnImage();
			changeReadMode();
		}
	}

	@Override
	public void changeReadMode() {
		// Any Throwable from resource lookup or drawable loading is printed and swallowed, so a
		// failure part way through leaves the bar partly restyled.
		try {
			super.changeReadMode();
			// Only read modes 0 and 1 are handled; any other value leaves the current background
			// and icons as they are.
			if (mBookReaderInfo.isEpub()) {
				if (mBookReaderInfo.readSetting.getReadMode() == 0) {
					setBackgroundResource(ResourceHelper.getResId(mContext, "drawable", "epub_top_background"));
					go_bookmarks_button.setImageResource(ResourceHelper.getResId(mContext, "drawable", "btn_bookmark_normal"));
					btn_read_settings.setImageResource(ResourceHelper.getResId(mContext, "drawable", "btn_read_settings"));
					epub_go_category_button
							.setImageResource(ResourceHelper.getResId(mContext, "drawable", "go_category_button_new"));
				} else if (mBookReaderInfo.readSetting.getReadMode() == 1) {
					setBackgroundResource(ResourceHelper.getResId(mContext, "drawable", "epub_top_background_night"));
					go_bookmarks_button.setImageResource(ResourceHelper.getResId(mContext, "drawable", "btn_bookmark_night"));
					btn_read_settings.setImageResource(ResourceHelper.getResId(mContext, "drawable", "btn_read_settings_night"));
					epub_go_category_button.setImageResource(ResourceHelper.getResId(mContext, "drawable",
							"go_category_button_new_night"));
				}
				// In the EPUB layout the title is hidden whatever the read mode.
				book_name.setVisibility(View.GONE);
			} else {
				if (mBookReaderInfo.readSetting.getReadMode() == 0) {
					setBackgroundResource(ResourceHelper.getDrawableId(mContext, "reader_toolbar_top_bg"));
					ibtn_read_back.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(ResourceHelper.getDrawableId(mContext, "read_back")), null, null, null);
					// The bookmark icon shows whether the current page already has a bookmark,
					// choosing the added or the add drawable.
					if(mBookReaderInfo.hasBookmark(mBookReaderInfo.currentPage))
						go_bookmarks_button.setImageResource(ResourceHelper.getResId(mContext, "drawable", "bookmark_added"));
					else
						go_bookmarks_button.setImageResource(ResourceHelper.getResId(mContext, "drawable", "bookmark_add"));
				} else if (mBookReaderInfo.readSetting.getReadMode() == 1) {
					setBackgroundResource(ResourceHelper.getDrawableId(mContext, "reader_toolbar_top_bg_night"));
					ibtn_read_back.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(ResourceHelper.getDrawableId(mContext, "read_back_night")), null, null, null);
					if(mBookReaderInfo.hasBookmark(mBookReaderInfo.currentPage))
						go_bookmarks_button.setImageResource(ResourceHelper.getResId(mContext, "drawable", "bookmark_added_night"));
					else
						go_bookmarks_button.setImageResource(ResourceHelper.getResId(mContext, "drawable", "bookmark_add_night"));
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference, so a click from any other view is ignored.
		if (v == ibtn_read_back) {
			mActionListener.back();
		} else if (v == go_bookmarks_button) {
			// The one bookmark button sends EpubBookMark for EPUB books and BookMark otherwise;
			// the trailing 0 is the same in every branch.
			if (mBookReaderInfo.isEpub()) {
				mActionListener.onClickButton(EnumReaderButton.EpubBookMark, v, 0);
			} else {
				mActionListener.onClickButton(EnumReaderButton.BookMark, v, 0);
			}
		} else if (v == epub_go_category_button) {
			mActionListener.onClickButton(EnumReaderButton.EpubCatalog, v, 0);
		} else if (v == btn_read_settings) {
			mActionListener.onClickButton(EnumReaderButton.EpubSetting, v, 0);
		}
	}

	@Override
	public void show() {
		super.show();
		showView(this, true, -1);
	}

	@Override
	public void hidden() {
		super.hidden();
		showView(this, false, -1);
	}

	/**
	 * Refreshes only the bookmark icon, and only for plain books; EPUB books keep the icon set by
	 * changeReadMode. Call it after the current page or its bookmarks change, since nothing in
	 * this class observes them.
	 */
	public void setBookmarkBtnImage() {
		if (!mBookReaderInfo.isEpub()) {
			boolean isAdd = mBookReaderInfo.hasBookmark(mBookReaderInfo.currentPage);
			if (mBookReaderInfo.readSetting.getReadMode() == 0) {
				if (isAdd) {
					go_bookmarks_button.setImageResource(ResourceHelper.getResId(mContext, "drawable", "bookmark_added"));
				} else {
					go_bookmarks_button.setImageResource(ResourceHelper.getResId(mContext, "drawable", "bookmark_add"));
				}
			} else if (mBookReaderInfo.readSetting.getReadMode() == 1) {
				if (isAdd) {
					go_bookmarks_button.setImageResource(ResourceHelper.getResId(mContext, "drawable", "bookmark_added_night"));
				} else {
					go_bookmarks_button.setImageResource(ResourceHelper.getResId(mContext, "drawable", "bookmark_add_night"));
				}
			}
		}
	}

	/**
	 * These toggle the catalog button on their own; initData sets it again the next time it runs.
	 */
	public void hiddenEpubCategory() {
		epub_go_category_button.setVisibility(View.GONE);
	}

	public void showEpubCategory() {
		epub_go_category_button.setVisibility(View.VISIBLE);
	}

}
