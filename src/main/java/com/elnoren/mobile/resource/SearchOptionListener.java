/*
 * Handles a choice from the create popup by comparing the chosen text with three labels given at
 * construction. The first label creates a folder, the second opens edit mode 0, and the third
 * opens folder settings.
 */
package com.elnoren.mobile.resource;

import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;

class SearchOptionListener implements PopupMenu.OnOptionSelectedListener {
    final ResourceFragment fragment;
    final String topText;
    final String middleText;
    final String bottomText;
    final PopupMenu popupWindow;

    SearchOptionListener(ResourceFragment fragment, String topText, String middleText, String bottomText, PopupMenu popupWindow) {
        this.fragment = fragment;
        this.topText = topText;
        this.middleText = middleText;
        this.bottomText = bottomText;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onOptionSelected(String option) {
        // Matching is by text, so the labels passed in must equal the popup's option strings
        // exactly; text that matches none of them does nothing.
        if (StringUtils3.isEqual(option, topText)) {
            fragment.createFolder();
        } else if (StringUtils3.isEqual(option, middleText)) {
            fragment.openEditMode(0);
        } else if (StringUtils3.isEqual(option, bottomText)) {
            fragment.openFolderSettings();
        }
        // The popup is dismissed after every selection, matched or not.
        popupWindow.dismiss();
    }
}
