/*
 * Full-width, focusable popup holding a seek bar that runs from 0 to 255 and starts at the
 * reader's stored lightness. Only moves made by the user reach the reader, as LightnessSeekBar
 * clicks that carry the new value.
 */
package com.elnoren.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.elnoren.core.ResourceHelper;
import com.elnoren.reader.bookreader.EnumReaderButton;
import com.elnoren.reader.bookreader.ReaderActionListener;

/**
 * Bottom popup with the screen brightness slider (0 to 255); each change reaches the reader.
 */
public class LightnessPopupWindow extends PopupWindow implements SeekBar.OnSeekBarChangeListener {

	private final ReaderActionListener actionListener;

	public LightnessPopupWindow(Context context, int rootResId) {
		super(context);
		// The cast throws ClassCastException unless the context implements ReaderActionListener,
		// so only such a context can build this popup.
		actionListener = (ReaderActionListener) context;
		View view = LayoutInflater.from(context).inflate(rootResId, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		SeekBar seekBar = (SeekBar) view.findViewById(ResourceHelper.getResourceId(context, "id", "sb_lightness"));
		seekBar.setMax(255);
		int lightness = actionListener.getBookReaderInfo().settings.getLightness();
		// A negative stored lightness starts the slider at its top, 255.
		seekBar.setProgress(lightness < 0 ? 255 : lightness);
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			actionListener.onClickButton(EnumReaderButton.LightnessSeekBar, seekBar, progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
