/*
 * Handler bound to the record-video fragment; handleMessage reads the message's what field and
 * does nothing further with it.
 */
package com.elnoren.mobile.note.ui;

import android.os.Handler;
import android.os.Message;

class RecordHandler extends Handler {
   final RecordVideoFragment owner;

   RecordHandler(RecordVideoFragment owner) {
      this.owner = owner;
   }

   public void handleMessage(Message msg) {
      int what = msg.what;
   }
}
