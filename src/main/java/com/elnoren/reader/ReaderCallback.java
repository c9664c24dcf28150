/*
 * Declares, with no implementation, callbacks around pages and page ranges, zoom and scrolling,
 * notes and highlights, touch input, and display settings such as theme, size and full screen;
 * each implementing class decides what the calls do.
 */
package com.elnoren.reader;

import android.os.Message;
import android.view.MotionEvent;

import com.elnoren.reader.document.NoteInfo;

public interface ReaderCallback {
    void reset();

    void setPage(int page);

    void setPageRange(int l, int r);

    void zoomAt(int zoom, int w, float h, float dx, float dy);

    void highlightRange(int id, int l, int r);

    void addNoteText(int id, int page, String text);

    void handleMessage(Message msg);

    void addNote(NoteInfo note);

    void openPath(String path);

    void setScrollEnabled(boolean enabled);

    /**
     * The five touch and long-press methods return a boolean; besides them, only getPageHeight and
     * getNoteAt return a value, and every other method is void.
     */
    boolean onTouchDown(MotionEvent event);

    boolean onTouchPointer(MotionEvent event, int param);

    void refresh();

    void setZoom(int zoom);

    void scrollTo(int id, int offset);

    void drawText(int id, int offset, String text);

    void setTitle(String title);

    void setFullScreen(boolean full);

    boolean onTouchMove(MotionEvent event);

    void commitChanges();

    void selectPage(int page);

    void selectRange(int l, int r);

    boolean onTouchUp(MotionEvent event);

    void dismissAll();

    int getPageHeight(int index);

    void moveBy(int offset, int dy);

    boolean onLongPress(MotionEvent event);

    void showMenu();

    void setTheme(int param);

    void setSize(int w, int h);

    void removePage(int index);

    void removeRange(int l, int r);

    void fetchPage(int page);

    void fetchRange(int l, int r);

    void jumpTo(int offset);

    void jumpToOffset(int id, int offset);

    void showDialog(int dialogId, int param);

    NoteInfo getNoteAt(int ptr, int index);
}
