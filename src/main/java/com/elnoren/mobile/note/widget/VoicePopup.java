/*
 * Builds a full-screen popup with record, file and cancel entries. The first two forward to the
 * listener, read at click time, so setListener can follow createPopupWindow; cancel dismisses the
 * window.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.wenhuatongchuan.R;

public class VoicePopup {

	private View container;
	private Context context;

	public PopupWindow createPopupWindow(Context context) {
		this.context = context;

		View view = LayoutInflater.from(context).inflate(R.layout.show_voice_popwindow_view, null);
		container = view.findViewById(io.vov.vitamio.R.id.container);
		TextView recordVoice = (TextView) AndroidUtils.findViewById(container, R.id.tvRecordVoice);
		TextView voiceFile = (TextView) AndroidUtils.findViewById(container, R.id.tvVoiceFile);
		TextView cancel = (TextView) AndroidUtils.findViewById(container, R.id.tvCancel);
		recordVoice.setOnClickListener(new VoiceRecordClickListener(this));
		voiceFile.setOnClickListener(new VoiceFileClickListener(this));
		// The window is sized MATCH_PARENT both ways and gets its content view afterwards, because
		// the cancel listener needs the window first.
		PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		cancel.setOnClickListener(new PopupDismissClickListener2(this, popupWindow));
		popupWindow.setContentView(view);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		// Runs while the window is being built, before any caller shows it; its body is empty.
		onPopupShown();

		return popupWindow;
	}

	public void onPopupShown() {

	}

	VoicePopupListener listener;

	public void setListener(VoicePopupListener listener) {
		this.listener = listener;
	}

	public interface VoicePopupListener {
		void onRecordVoice();

		void onVoiceFile();
	}
}
