/*
 * Click handler that selects the whole current page. The selection runs from the view offset to
 * the offset plus the image size, and the text manager computes boxes over the full image.
 */
package com.elnoren.reader.note;

import android.view.View;

class PdfNoteSelectClickListener implements View.OnClickListener {

    final PdfNoteView view;

    PdfNoteSelectClickListener(PdfNoteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        float width = view.imgWidth;
        float height = view.imgHeight;
        view.selectStartX = 0.0F + view.offsetX;
        view.selectStartY = 0.0F + view.offsetY;
        view.selectEndX = width + view.offsetX;
        view.selectEndY = height + view.offsetY;
        // Page index is pageNumber minus one, so page 3 is passed as 2.
        view.selectedBoxes = view.textManager.calcSelectionRects(view.pageNumber - 1, 0.0F, 0.0F, width, height, view.imgWidth, view.imgHeight, view.currentPage);
        // If boxes come back, the view enters selection drawing; if none come back, the mode
        // resets and the menu closes instead.
        if (view.selectedBoxes != null) {
        	view.selectionMode = 0;
        	view.drawState = 3;
            view.pendingDismiss = true;
        } else {
        	view.mode = 0;
        	view.dismissMenu();
        }
        view.invalidate();
    }
}
