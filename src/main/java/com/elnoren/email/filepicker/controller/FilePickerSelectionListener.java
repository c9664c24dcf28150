package com.elnoren.email.filepicker.controller;

/** A file was checked or unchecked. */
public interface FilePickerSelectionListener {
    void onSelectionChanged();
}
