package com.elnoren.mobile.chat.manager;

import android.os.Parcel;
import android.os.Parcelable;

final class FolderCacheCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createFolderCache(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newFolderCacheArray(size);
    }

    public ConversationFolderManager.FolderCache createFolderCache(Parcel in) {
        return new ConversationFolderManager.FolderCache(in);
    }

    public ConversationFolderManager.FolderCache[] newFolderCacheArray(int size) {
        return new ConversationFolderManager.FolderCache[size];
    }
}
