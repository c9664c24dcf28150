/*
 * Relays a PopupWindow dismissal to the BasePopup2's popupListener as onHide, doing nothing when
 * no listener is set.
 */
package com.elnoren.reader;

class PopupDismissListener implements android.widget.PopupWindow.OnDismissListener {

	final BasePopup2 popup;

	PopupDismissListener(BasePopup2 basePopup2) {
		popup = basePopup2;
	}

	@Override
	public void onDismiss() {
		if (popup.popupListener != null)
			popup.popupListener.onHide();
	}	
}
