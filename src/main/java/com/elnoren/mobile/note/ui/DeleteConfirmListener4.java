/*
 * Runs the owning sort fragment's delete step when the confirm dialog's positive button is
 * pressed.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

class DeleteConfirmListener4 implements DialogInterface.OnClickListener {
   final NoteSortFragment owner;

   DeleteConfirmListener4(NoteSortFragment owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.owner.performDelete();
   }
}
