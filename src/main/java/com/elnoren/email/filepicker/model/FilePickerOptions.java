package com.elnoren.email.filepicker.model;

/**
 * How the file picker picks: mode 1 picks files; selectionMode 0 picks one, 1 several; maxCount
 * 0 sets no limit.
 */
public class FilePickerOptions {
    public int mode = 1;
    public int selectionMode = 1;
    public int maxCount = 0;
}
