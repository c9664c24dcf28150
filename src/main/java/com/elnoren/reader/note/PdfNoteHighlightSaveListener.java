/*
 * Click handler that turns the PDF view's current selection into a highlight on the current page,
 * adds it to the view's highlight list and saves it through the note XML parser. Page number, type
 * and image size come from the view. The list update and the save run under the highlight list's
 * lock, the same lock the render thread takes.
 */
package com.elnoren.reader.note;

import android.graphics.RectF;
import android.view.View;

import com.elnoren.reader.document.HighLightInfo;

class PdfNoteHighlightSaveListener implements View.OnClickListener {

    final PdfNoteView view;

    PdfNoteHighlightSaveListener(PdfNoteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Without a parser nothing could be saved, so the tap does nothing at all.
        if (view.noteXmlParser == null) {
            return;
        }
        view.noteType = 1;
        view.drawState = 6;
        view.dismissMenu();
        int pageWidth = view.imgWidth;
        int pageHeight = view.imgHeight;
        view.highlightPageType = view.currentPage.pageType;
        view.highlightPageNo = view.currentPage.pageNo;
        HighLightInfo highlight = new HighLightInfo();
        highlight.pageType = view.currentPage.pageType;
        highlight.pageNo = view.currentPage.pageNo;
        highlight.imgWidth = pageWidth;
        highlight.imgHeight = pageHeight;
        // Selected text boxes take priority, and the single selection rectangle is used only when
        // they are null.
        if (view.selectedBoxes != null) {
            highlight.boxes = view.selectedBoxes;
        } else if (view.selectionRect != null) {
            // Copied into a new RectF, so later changes to the selection rectangle do not alter
            // the saved box.
            highlight.boxes = (new RectF[]{
                new RectF(view.selectionRect.left, view.selectionRect.top, view.selectionRect.right, view.selectionRect.bottom)
            });
        }
        synchronized (view.highlights) {
            view.highlights.size();
            view.highlights.add(highlight);
            view.selectedBoxes = null;
            view.searchBoxes = null;
            view.postInvalidate();
            view.noteXmlParser.saveHighlight(highlight, Integer.toString(view.currentPage.pageNo), Integer.toString(view.currentPage.pageType), String.valueOf(pageWidth), String.valueOf(pageHeight));
            view.mode = 0;
            view.startSelectionRect = null;
            view.endSelectionRect = null;
        }
    }
}
