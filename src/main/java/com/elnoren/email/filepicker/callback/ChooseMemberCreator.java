package com.elnoren.email.filepicker.callback;

/**
 * Hears the files picked in the file picker.
 */
public interface ChooseMemberCreator {

    void onFilesPicked(String[] files);

    default void onSelectedFilePaths(String[] files) {
        onFilesPicked(files);
    }
}
