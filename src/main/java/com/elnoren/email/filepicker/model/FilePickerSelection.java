/*
 * Holds the checked paths in one static, insertion-ordered set that every picker shares, each
 * method synchronized on the class; FilePickerDialog clears it when shown and toggles paths on
 * taps.
 */
package com.elnoren.email.filepicker.model;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The files checked in the file picker.
 */
public class FilePickerSelection {

    private static final Set<String> SELECTED = new LinkedHashSet<String>();

    private FilePickerSelection() {
    }

    public static synchronized void toggle(String path, boolean single) {
        // Tapping a checked path unchecks it; otherwise single mode drops earlier picks before
        // adding.
        if (!SELECTED.remove(path)) {
            if (single) {
                SELECTED.clear();
            }
            SELECTED.add(path);
        }
    }

    public static synchronized boolean isSelected(String path) {
        return SELECTED.contains(path);
    }

    public static synchronized void clear() {
        SELECTED.clear();
    }

    public static synchronized int getFileCount() {
        return SELECTED.size();
    }

    public static synchronized String[] getSelectedPaths() {
        return SELECTED.toArray(new String[0]);
    }
}
