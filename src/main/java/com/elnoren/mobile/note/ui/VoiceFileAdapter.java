/*
 * Adapts a list of files for a ListView: each row is a platform CheckedTextView showing the file's
 * name, checked when the file is in selectedFiles. The selection list is replaced through
 * setSelectedFiles, and a row shows the new selection the next time getView binds it.
 */
package com.elnoren.mobile.note.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.io.File;
import java.util.ArrayList;

/**
 * The audio or video files found on the storage, each checked while it is selected.
 */
class VoiceFileAdapter extends BaseAdapter {
    private final ArrayList<File> files;
    private final VoiceFileSelectActivity activity;
    private final int sourceType;
    /**
     * Starts empty, so every row is unchecked until a selection is set; membership uses
     * File.equals, which compares paths.
     */
    private ArrayList<File> selectedFiles = new ArrayList<>();

    VoiceFileAdapter(ArrayList<File> files, VoiceFileSelectActivity activity, int sourceType) {
        this.files = files;
        this.activity = activity;
        this.sourceType = sourceType;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes show on the next bind; it
     * must not be null, since getView calls contains on it.
     */
    void setSelectedFiles(ArrayList<File> selectedFiles) {
        this.selectedFiles = selectedFiles;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the file list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The source type is fixed for the adapter, so a recycled row always has the right choice
        // layout.
        if (convertView == null) {
            // Video is picked one at a time, audio several at once.
            int layout = sourceType == 3 ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_multiple_choice;
            convertView = LayoutInflater.from(activity).inflate(layout, parent, false);
        }
        File file = files.get(position);
        CheckedTextView item = (CheckedTextView) convertView;
        item.setText(file.getName());
        // Set on every bind, because a recycled row may still carry the check of the file it
        // showed before.
        item.setChecked(selectedFiles.contains(file));
        return convertView;
    }
}
