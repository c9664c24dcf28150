/*
 * Shows five colour buttons for annotations and reports the chosen colour to the hosting context.
 * initViews finds the buttons in the popup view, wires one shared listener to them and paints the
 * background for the current read mode. A click restores every button to its plain fill and marks
 * the chosen one with a stroked drawable. It then passes an ARGB value with
 * EnumReaderButton.NoteColor to the listener and closes the popup.
 */
package com.elnoren.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.elnoren.core.ResourceHelper;
import com.elnoren.reader.ReaderPopup;
import com.elnoren.reader.bookreader.EnumReaderButton;
import com.elnoren.reader.bookreader.ReaderActionListener;

import io.vov.vitamio.R;

public class NoteColorPopupWindow extends ReaderPopup {
	private Context mContext = null;

	private int mReadMode = 0;

	private LinearLayout mLayoutNoteColorWinBack;
	private ImageButton ibtnRed;
	private ImageButton ibtnYel;
	private ImageButton ibtnBlu;
	private ImageButton ibtnGrn;
	private ImageButton ibtnBlk;

	private ReaderActionListener actionListener;

	public NoteColorPopupWindow(Context context, View parent, View view) {
		super(parent, view);
		mContext = context;
		// The context must implement ReaderActionListener, or this cast throws ClassCastException.
		actionListener = (ReaderActionListener) mContext;

		setMode(1);
	}

	@Override
	protected void initViews() {
		super.initViews();

		// The views must be looked up before listeners and backgrounds can be applied to them.
		injectViews();

		NoteColorBtnListener listener = new NoteColorBtnListener();
		ibtnRed.setOnClickListener(listener);
		ibtnBlk.setOnClickListener(listener);
		ibtnBlu.setOnClickListener(listener);
		ibtnGrn.setOnClickListener(listener);
		ibtnYel.setOnClickListener(listener);

		adjustViews();

		setColorDefaultBgP();
	}

	/**
	 * mReadMode is read only here, so setReadMode changes the background only if initViews runs
	 * after it.
	 */
	private void adjustViews() {
		if (mReadMode == 1)
			mLayoutNoteColorWinBack.setBackgroundResource(ResourceHelper.getResourceId(mContext, "drawable", "epub_lum_back_nightmode"));
		else
			mLayoutNoteColorWinBack.setBackgroundResource(ResourceHelper.getResourceId(mContext, "drawable", "epub_lum_back"));
	}

	private void injectViews() {
		mLayoutNoteColorWinBack = (LinearLayout) mPopubView
				.findViewById(ResourceHelper.getResourceId(mContext, "id", "note_color_win_back"));
		ibtnRed = (ImageButton) mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "mNoteColorDlgToRed"));
		ibtnYel = (ImageButton) mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "mNoteColorDlgToYel"));
		ibtnBlu = (ImageButton) mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "mNoteColorDlgToBlu"));
		ibtnGrn = (ImageButton) mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "mNoteColorDlgToGrn"));
		ibtnBlk = (ImageButton) mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "mNoteColorDlgToBlk"));
	}

	/**
	 * Opaque fills, one per button, which also undo a stroked highlight left by an earlier click.
	 */
	private void setColorDefaultBgP() {
		ibtnBlk.setBackgroundColor(0xff000000);
		ibtnRed.setBackgroundColor(0xffff0000);
		ibtnYel.setBackgroundColor(0xffffff00);
		ibtnGrn.setBackgroundColor(0xff00ff00);
		ibtnBlu.setBackgroundColor(0xff0000ff);
	}

	public void setReadMode(int mode) {
		mReadMode = mode;
	}

	/**
	 * 
	 * 监听 笔注颜色 窗口 上的 按钮
	 */
	class NoteColorBtnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			int color;

			// The red button, and any unmatched id, keep this starting value.
			color = -R.anim.abc_fade_in;

			setColorDefaultBgP();

			// Ids are resolved by name on each click and compared with the clicked view's id.
			if (ResourceHelper.getResourceId(mContext, "id", "mNoteColorDlgToRed") == viewId) {
				ibtnRed.setBackgroundResource(ResourceHelper.getResourceId(mContext, "drawable", "stocke_red_bg_xml"));
			} else if (ResourceHelper.getResourceId(mContext, "id", "mNoteColorDlgToGrn") == viewId) {
				ibtnGrn.setBackgroundResource(ResourceHelper.getResourceId(mContext, "drawable", "stocke_grn_bg_xml"));
				// The reported colours carry alpha 0x80, about half opacity, unlike the opaque
				// button fills.
				color = 0x8035ff43;
			} else if (ResourceHelper.getResourceId(mContext, "id", "mNoteColorDlgToBlu") == viewId) {
				ibtnBlu.setBackgroundResource(ResourceHelper.getResourceId(mContext, "drawable", "stocke_blue_bg_xml"));
				color = 0x800000ff;
			} else if (ResourceHelper.getResourceId(mContext, "id", "mNoteColorDlgToBlk") == viewId) {
				ibtnBlk.setBackgroundResource(ResourceHelper.getResourceId(mContext, "drawable", "stocke_blk_bg_xml"));
				color = 0x80000000;
			} else if (ResourceHelper.getResourceId(mContext, "id", "mNoteColorDlgToYel") == viewId) {
				ibtnYel.setBackgroundResource(ResourceHelper.getResourceId(mContext, "drawable", "stocke_yel_bg_xml"));
				color = 0x80ffff00;
			}

			// Every click reports a colour and closes the popup, even when no id matched.
			actionListener.onClickButton(EnumReaderButton.NoteColor, v, color);
			dismiss();
		}

	};
}
