/*
 * Lets a folder screen implement the onFolder methods and still be passed as a FolderCallback.
 * Each of the four callback methods has a default that hands its arguments unchanged to its
 * onFolder counterpart.
 */
package com.elnoren.email.utils;

/**
 * A screen that shows the account's folders and hears how its folder operations went.
 */
public interface FolderOperationListener extends FolderCallback {

    void onFolderCreated(String folderName);

    void onFolderRenamed(String oldName, String newName);

    void onFolderDeleted(String folderName);

    void onFolderFailed(int option);

    void onRefresh();

    void onLoadMore();

    void onBackPressed();

    @Override
    default void onCreated(String folderName) {
        onFolderCreated(folderName);
    }

    @Override
    default void onRenamed(String oldName, String newName) {
        onFolderRenamed(oldName, newName);
    }

    @Override
    default void onDeleted(String folderName) {
        onFolderDeleted(folderName);
    }

    @Override
    default void onFailed(int option) {
        onFolderFailed(option);
    }
}
