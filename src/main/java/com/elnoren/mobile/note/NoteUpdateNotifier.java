package com.elnoren.mobile.note;

import com.elnoren.mobile.group.NotifyFrom;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes changes of notes (their content, praise states, praise requests in progress) between
 * the note lists and the note screen. Calls come on the main thread.
 */
public class NoteUpdateNotifier {
    private static NoteUpdateNotifier instance;

    private final List<NoteEventListener> observers = new ArrayList<>();

    public static synchronized NoteUpdateNotifier getInstance() {
        if (instance == null) {
            instance = new NoteUpdateNotifier();
        }
        return instance;
    }

    public void registerObserver(NoteEventListener observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(NoteEventListener observer) {
        observers.remove(observer);
    }

    public void notifyNoteChanged(NoteInfo note, NotifyFrom from) {
        for (NoteEventListener observer : new ArrayList<>(observers)) {
            observer.onNoteNotified(note, from);
        }
    }

    public void notifyUpdate(NoteInfo note, NotifyFrom from) {
        notifyNoteChanged(note, from);
    }

    /** A praise request for note started (true) or ended (false). */
    public void notifyFlagChanged(boolean praising, NotifyFrom from, NoteInfo note) {
        for (NoteEventListener observer : new ArrayList<>(observers)) {
            observer.onFlagNoteNotified(praising, from, note);
        }
    }

    public void notifyPraising(boolean praising, NotifyFrom from, NoteInfo note) {
        notifyFlagChanged(praising, from, note);
    }

    public void notifyPraise(boolean praising, NotifyFrom from, NoteInfo note) {
        notifyFlagChanged(praising, from, note);
    }

    public void notifyPraiseState(boolean praising, NotifyFrom from, NoteInfo note) {
        notifyFlagChanged(praising, from, note);
    }
}
