/*
 * Forwards a tap on a receiver row to the owning ReceiverSelectView's header listener with the
 * row's raw label, and does nothing when no listener is set.
 */
package com.elnoren.mobile.notify.widget;

import android.view.View;

class ReceiverClickListener implements View.OnClickListener {

	final ReceiverSelectView outer;
	final String receiver;

	ReceiverClickListener(ReceiverSelectView sellReceiverView, String receiver){
		outer=sellReceiverView;
		this.receiver=receiver;
	}

    @Override
    public void onClick(View v) {
       if(outer.headerClickListener!=null){
		   outer.headerClickListener.onHeaderClick(receiver);
	   }

    }
}
