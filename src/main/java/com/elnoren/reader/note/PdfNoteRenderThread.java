/*
 * Worker thread that renders the view's pending page while holding the highlight list lock, so
 * highlight saves cannot interleave with rendering.
 */
package com.elnoren.reader.note;

class PdfNoteRenderThread extends Thread {

    final PdfNoteView view;

    PdfNoteRenderThread(PdfNoteView view, String name) {
        super(name);
        this.view = view;
    }

    @Override
    public void run() {
        super.run();
        synchronized (view.highlights) {
            view.renderPage(view.pendingPage);
        }
    }
}
