/*
 * A button listener that only dismisses its own dialog. It serves as the OK button of the
 * invitation-code error dialog.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener
   {
      final InvitationCodeTask owner;

      DialogDismissListener( InvitationCodeTask owner )
      {
         this.owner = owner;
      }

      @Override
      public void onClick( DialogInterface dialog, int which )
      {
         dialog.dismiss();
      }
   }
