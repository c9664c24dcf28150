/*
 * Sets up and opens a full-screen MoveFolderDialog for picking a target folder, or sends the user
 * to LoginActivity when no session is logged in. Callers set the title, selected items and
 * listeners through the setters first, then call one of the show overloads, each of which fills in
 * defaults and ends in showDialog. The stored fields are read at show time, so changing them later
 * does not affect a dialog that is already open.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elnoren.mobile.group.widget.GroupFolder;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginActivity;
import com.elnoren.mobile.resource.ui.MoveFolderDialog;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class ResourceDialogLauncher {

    /**
     * Passed unchanged to MoveFolderDialog, and the launcher itself never branches on it.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECT = 1;
    private int titleRes;
    private Context context;
    private List<Resource> selectedResources;
    private List<GroupFolder> selectedFolders;
    private MoveFolderDialog.OnFolderSelectedListener resultListener;
    private MoveFolderDialog.OnResourceAddedListener submitListener;
    private DialogInterface.OnCancelListener cancelListener;
    private int mode = MODE_NORMAL;

    public ResourceDialogLauncher(Context context) {
        this.context = context;
        titleRes = R.string.sub_addSub;
    }

    public ResourceDialogLauncher(Context context,int mode) {
        this.context = context;
        titleRes = R.string.sub_addSub;
        this.mode = mode;
    }

    public void showAll() {
        // Uses target folder 0 together with the group view.
        show(0, true);
    }

    public void show() {
        // When no folder is given the target folder is -1, and the current folder also defaults to
        // -1.
        show(-1, false);
    }

    public void show(long targetFolder) {
        show(targetFolder, false);
    }

    public void show(long targetFolder, boolean showGroup) {
        show(targetFolder, showGroup, false);
    }

    public void show(long targetFolder, boolean showGroup, boolean showCreateFolder) {
        show(targetFolder, -1, showGroup, showCreateFolder);
    }

    public void show(long targetFolder, long currentFolder, boolean showGroup, boolean showCreateFolder) {
        // The show overloads never pass a resource list, so MoveFolderDialog gets null here.
        showDialog(targetFolder, currentFolder, showGroup, showCreateFolder,null);
    }

    public void showDialog(long targetFolder, long currentFolder, boolean showGroup, boolean showCreateFolder,List<Resource> resources) {
        if (!SessionManager.getInstance(context).isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            MoveFolderDialog dialog = new MoveFolderDialog(context, showGroup, showCreateFolder, resources,mode);
            Window w = dialog.getWindow();
            // Removing the decor padding and setting both sizes to MATCH_PARENT makes the dialog
            // fill the window.
            w.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            w.setAttributes(lp);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTargetFolderId(targetFolder);
            dialog.setCurrentFolderId(currentFolder);
            // In group mode the folders are set only when provided. Otherwise selectedResources is
            // set, even when it is null.
            if (showGroup) {
                if (selectedFolders != null) {
                    dialog.setGroupFolders(selectedFolders);
                }
            } else {
                dialog.setResources(selectedResources);
            }
            // Any listener left unset is passed as null.
            dialog.setOnCancelListener(cancelListener);
            dialog.setOnFolderSelectedListener(resultListener)
                    .setOnResourceAddedListener(submitListener)
                    .setTitleText(titleRes)
                    .show();
        }
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setSelectedResources(List<Resource> selectedResources) {
        this.selectedResources = selectedResources;
    }

    public void setSelectedFolders(List<GroupFolder> folders) {
        this.selectedFolders = folders;
    }

    public void setResultListener(MoveFolderDialog.OnFolderSelectedListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setSubmitListener(MoveFolderDialog.OnResourceAddedListener listener) {
        submitListener = listener;
    }

    /** Told when the user closes the dialog without choosing. */
    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }
}
