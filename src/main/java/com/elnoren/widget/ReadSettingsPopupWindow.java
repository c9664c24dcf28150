/*
 * Popup of the reflowed reader, with buttons to enlarge or shrink the type and to switch the read
 * mode; initViews finds them in the popup view. A zoom click disables both zoom buttons and sends
 * +1 or -1 to the reader listener as EpubZoom. initZoomBtnEnable enables them again only when no
 * page turner is set or its pageState is 0, 50 or -50. A read-mode click flips the mode between 0
 * and 1, sends it as ReadMode and changes the popup's background to match.
 */
package com.elnoren.widget;

import android.content.Context;
import android.view.View;

import com.elnoren.core.ResourceHelper;
import com.elnoren.reader.PageTurner;
import com.elnoren.reader.ReaderPopup;
import com.elnoren.reader.bookreader.EnumReaderButton;
import com.elnoren.reader.bookreader.ReaderActionListener;

/**
 * The settings of a reflowed book: larger or smaller type, day or night.
 */
public class ReadSettingsPopupWindow extends ReaderPopup implements View.OnClickListener {

	private final Context context;
	private ReaderActionListener readerListener;
	private PageTurner epubBookZoom;
	private View zoomInButton;
	private View zoomOutButton;
	private View readModeButton;

	public ReadSettingsPopupWindow(Context context, View anchor, View popupView) {
		super(anchor, popupView);
		this.context = context;
		setMode(1);
	}

	public void setReaderListener(ReaderActionListener listener) {
		readerListener = listener;
	}

	public void setEpubBookZoom(PageTurner zoom) {
		epubBookZoom = zoom;
	}

	@Override
	protected void initViews() {
		super.initViews();
		zoomInButton = mPopubView.findViewById(ResourceHelper.getResourceId(context, "id", "btn_font_zoom_in"));
		zoomOutButton = mPopubView.findViewById(ResourceHelper.getResourceId(context, "id", "btn_font_zoom_out"));
		readModeButton = mPopubView.findViewById(ResourceHelper.getResourceId(context, "id", "btn_read_mode"));
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		readModeButton.setOnClickListener(this);
		initZoomBtnEnable();
	}

	/**
	 * Lets the type be zoomed again, once no zoom is under way: done (0) or given up because the
	 * page had not loaded (50 or -50, after which the reader enables the buttons again).
	 */
	public void initZoomBtnEnable() {
		boolean idle = epubBookZoom == null || epubBookZoom.pageState == 0 || Math.abs(epubBookZoom.pageState) == 50;
		zoomInButton.setEnabled(idle);
		zoomOutButton.setEnabled(idle);
	}

	@Override
	public void onClick(View v) {
		if (v == zoomInButton || v == zoomOutButton) {
			zoomInButton.setEnabled(false);
			zoomOutButton.setEnabled(false);
			// readerListener is called here without a null check, so it must be set before any
			// button can be clicked.
			readerListener.onClickButton(EnumReaderButton.EpubZoom, v, v == zoomInButton ? 1 : -1);
		} else if (v == readModeButton) {
			int mode = readerListener.getBookReaderInfo().settings.getReadMode() == 0 ? 1 : 0;
			readerListener.onClickButton(EnumReaderButton.ReadMode, v, mode);
			changeBackground(mode);
		}
	}
}
