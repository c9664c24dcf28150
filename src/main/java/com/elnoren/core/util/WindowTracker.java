/*
 * Process-wide singleton holding sets of dialogs and popup windows, plus hooks that run when
 * either is shown. The shown hook bodies are empty, and no shown method adds to either set. The
 * getters hand out the live sets themselves.
 */
package com.elnoren.core.util;

import android.app.Dialog;
import android.widget.PopupWindow;

import java.util.HashSet;
import java.util.Set;

public class WindowTracker {
   public static final int REQUEST_CODE = 7003;

   /**
    * Created eagerly when the class loads, so getInstance needs no locking.
    */
   private static WindowTracker INSTANCE = new WindowTracker();

   protected final Set<Dialog> dialogs = new HashSet<Dialog>();
   protected final Set<PopupWindow> popupWindows = new HashSet<PopupWindow>();

   private WindowTracker() {}

   public static WindowTracker getInstance() {
       return INSTANCE;
   }

   
   public void onDialogShown(Dialog dialog) {
   }

   /**
    * Only forwards to onDialogShown, the same hook DialogUtil calls after show.
    */
   public void trackDialog(Dialog dialog) {
       onDialogShown(dialog);
   }

   public Set<Dialog> getDialogs() {
       return dialogs;
   }

   public void onPopupShown(PopupWindow popup) {
   }

   /**
    * track and trackPopup behave identically; both just forward to onPopupShown.
    */
   public void track(PopupWindow popup) {
       onPopupShown(popup);
   }

   public void trackPopup(PopupWindow popup) {
       onPopupShown(popup);
   }

   public Set<PopupWindow> getPopupWindows() {
       return popupWindows;
   }

}
