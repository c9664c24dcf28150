/*
 * Lists annotation line sizes in a popup and reports the tapped entry to the hosting context.
 * initViews hands mAdapter to the ListView, so setNoteLineSizeAdapter must be called before
 * initViews runs. The click handler sends the row position with EnumReaderButton.NoteLineSize and
 * then closes the popup.
 */
package com.elnoren.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elnoren.core.ResourceHelper;
import com.elnoren.reader.ReaderPopup;
import com.elnoren.reader.bookreader.EnumReaderButton;
import com.elnoren.reader.bookreader.ReaderActionListener;
import com.elnoren.reader.note.NoteLineSizeAdapter;

public class NoteLineSizePopupWindow extends ReaderPopup {
	private Context mContext = null;

	private int mReadMode = 0;

	private ReaderActionListener actionListener;

	private RelativeLayout mLayoutNoteLineSizeWinBack;
	private ListView lvNoteLineSizeList;
	private NoteLineSizeAdapter mAdapter;

	public NoteLineSizePopupWindow(Context context, View parent, View view) {
		super(parent, view);
		mContext = context;
		// The context must implement ReaderActionListener, or this cast throws ClassCastException.
		actionListener = (ReaderActionListener) mContext;

		setMode(1);
	}

	@Override
	protected void initViews() {
		super.initViews();

		injectViews();

		lvNoteLineSizeList.setAdapter(mAdapter);

		lvNoteLineSizeList
				.setOnItemClickListener(new NoteLineSizeItemClickListener());

		adjustViews();
	}

	/**
	 * Uses the read mode set before initViews; a later setReadMode does not repaint the
	 * background.
	 */
	private void adjustViews() {
		if (mReadMode == 1)
			mLayoutNoteLineSizeWinBack
                    .setBackgroundResource(ResourceHelper.getResourceId(mContext, "drawable", "epub_lum_back_nightmode"));
		else
			mLayoutNoteLineSizeWinBack
                    .setBackgroundResource(ResourceHelper.getResourceId(mContext, "drawable", "epub_lum_back"));
	}

	private void injectViews() {
		mLayoutNoteLineSizeWinBack = (RelativeLayout) mPopubView
				.findViewById(ResourceHelper.getResourceId(mContext, "id", "win_back"));
		lvNoteLineSizeList = (ListView) mPopubView
				.findViewById(ResourceHelper.getResourceId(mContext, "id", "note_line_size_list"));
	}

	public void setReadMode(int mode) {
		mReadMode = mode;
	}

	/**
	 * Only stores the adapter; it reaches the list when initViews runs.
	 */
	public void setNoteLineSizeAdapter(NoteLineSizeAdapter adapter) {
		this.mAdapter = adapter;
	}

	class NoteLineSizeItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The row position is sent as the value, and the popup closes right after.
			actionListener.onClickButton(EnumReaderButton.NoteLineSize, view,
					position);

			dismiss();
		}

	}
}
