/*
 * Static helpers that open CreateSubjectActivity for a folder resource, a FolderInfo or a
 * NoteBook. Each passes folderId, title and a type code as intent extras; the folder paths use
 * 30721 and the note path uses 30722.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;

public class SubjectLauncher {
    private static final String FACTORS_URL = "http://courses.example/phone/coursecontroller/factors?type=hb&folderid=%s&title=%s";

    public static void openSubjectForResource(Activity activity, Resource resource) {
        if (resource != null) {
            // The resource is converted to its detail object and cast to FolderInfo, so any other
            // detail type throws ClassCastException.
            SubjectLauncher.openSubjectForFolder(activity, (FolderInfo) ResourceConverter.resourceToDetailObject(resource));
        }
    }
    public static void openSubjectForFolder(Activity activity, FolderInfo folderInfo) {
        Intent intent = new Intent(activity, CreateSubjectActivity.class);
        // The cfid is concatenated into a String, so this extra is always stored as text.
        intent.putExtra("folderId", "" + folderInfo.getCfid());
        intent.putExtra("title", folderInfo.getFolderName());
        intent.putExtra("type", 30721);
        activity.startActivity(intent);
    }
    public static void openSubjectForNote(Activity activity, NoteBook noteBook) {
        // A null notebook opens nothing; the folder overload has no such guard.
        if (noteBook != null) {
            Intent intent = new Intent(activity, CreateSubjectActivity.class);
            intent.putExtra("folderId", noteBook.getCid());
            intent.putExtra("title", noteBook.getName());
            intent.putExtra("type", 30722);
            activity.startActivity(intent);
        }
    }
}
