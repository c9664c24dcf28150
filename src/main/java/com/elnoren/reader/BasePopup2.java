package com.elnoren.reader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window anchored to a view: it closes on a touch outside it and tells its listener when
 * it is hidden. Mode 1 shows the content view given; other modes show a list of actions.
 */
public class BasePopup2 {

	/** Told when the popup is hidden. */
	public interface PopupActionListener {
		void onHide();
	}

	protected final View anchorView;
	protected final View contentView;
	protected final PopupWindow popupWindow;
	protected final PopupWindow window;
	protected final WindowManager windowManager;
	protected int mode;
	protected int yOffset;
	PopupActionListener popupListener;
	private PopupWindow.OnDismissListener dismissListener;

	public BasePopup2(View anchor, View content) {
		anchorView = anchor;
		contentView = content;
		Context context = anchor.getContext();
		popupWindow = new PopupWindow(context);
		window = popupWindow;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				new PopupDismissListener(BasePopup2.this).onDismiss();
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}
		});
	}

	/** Sets the window up to be shown: sized to its content, closed by a touch outside. */
	protected void prepare() {
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public void setContentView(View view) {
		popupWindow.setContentView(view);
	}

	public void setActionListener(PopupActionListener listener) {
		popupListener = listener;
	}

	public void setDismissListener(PopupWindow.OnDismissListener listener) {
		dismissListener = listener;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setShowMode(int mode) {
		setMode(mode);
	}

	public void setOffsetY(int offset) {
		yOffset = offset;
	}

	public void setOffset(int offset) {
		setOffsetY(offset);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
