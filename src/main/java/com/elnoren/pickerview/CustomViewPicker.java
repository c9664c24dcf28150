package com.elnoren.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * A picker shown as a dialog at the bottom of the screen: a header from the caller's layout,
 * handed to its CustomViewListener to wire up (its OK and cancel buttons, say), over the
 * picker's own content.
 */
public class CustomViewPicker {

	public interface CustomViewListener {
		void onCustomView(View v);
	}

	protected final Context context;
	protected final LinearLayout contentView;
	private final Dialog dialog;

	public CustomViewPicker(Context context, int headerLayoutRes, CustomViewListener listener) {
		this.context = context;
		contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setBackgroundColor(0xFFFFFFFF);
		if (headerLayoutRes != 0) {
			View header = LayoutInflater.from(context).inflate(headerLayoutRes, contentView, false);
			contentView.addView(header);
			if (listener != null) {
				listener.onCustomView(header);
			}
		}
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}
}
