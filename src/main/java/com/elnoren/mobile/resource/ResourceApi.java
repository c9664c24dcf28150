/*
 * Collects resources into a folder the user chooses, and deletes or unsubscribes collected
 * resources. Collecting shows a folder picker through ResourceDialogLauncher; its
 * FolderSelectCallback calls saveToFolder, which checks the login, calls onStart and runs
 * ResourceSaveTask on a new thread. Deleting goes through showDeleteConfirm's dialog or through
 * cancelSubscribe directly. Both paths end in deleteResource, which calls onStart and starts
 * DeleteResourceTask.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.Handler;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ResourceApi {

    /**
     * The mode only selects the success message: single uses the per-item text, batch uses the
     * collect-all text.
     */
    private static final int MODE_SINGLE = 0;
    private static final int MODE_BATCH = 1;

    public static interface ApiCallback {
        void onStart();

        void onComplete(int code, String message);
    }

    /**
     * Bound to the looper of the thread that constructs this ResourceApi.
     */
    Handler handler = new Handler();

    /***********************************************************************************************************************************
     * single or batch collector
     ***********************************************************************************************************************************/

    public void collectResource(Context context, Resource resource, ApiCallback callback) {
        // Wraps the single resource in a list so both paths share showFolderSelector.
        List<Resource> resources = new ArrayList<>();
        resources.add(resource);
        showFolderSelector(context, resources, MODE_SINGLE, callback);
    }

    public void collectResources(Context context, List<Resource> resources, ApiCallback callback) {
        showFolderSelector(context, resources, MODE_BATCH, callback);
    }

    /**
     * Nothing is saved here; callback.onStart runs only after a folder is picked and saveToFolder
     * is reached.
     */
    private void showFolderSelector(Context context, List<Resource> resources, int mode, ApiCallback callback) {
        ResourceDialogLauncher launcher = new ResourceDialogLauncher(context);
        launcher.setResultListener(new FolderSelectCallback(this, context, resources, mode, callback));
        launcher.show();
    }

    /**
     * If the user is not logged in, this only shows a toast and onStart is never called. Otherwise
     * onStart runs on the calling thread before the save thread starts, and the success and
     * failure messages are fixed here according to mode.
     */
    final void saveToFolder(Context context, long folderId, List<Resource> resources, int mode, ApiCallback callback) {
        // The application context is used for the toast and the worker, while the original context
        // is still passed along to the task.
        Context appContext = context.getApplicationContext();
        if (!SessionManager.getInstance(appContext).isLoggedIn()) {
            ToastUtils.show(appContext, "你还没有登陆");
        } else {
            String msg = mode == MODE_SINGLE ? "收藏成功" : "你已收藏了全部资源";
            UserInfo user = SessionManager.getInstance(appContext).getCurrentUser();
            Result result = new Result();
            if (callback != null) {
                callback.onStart();
            }
            new Thread(
                    new ResourceSaveTask(this, resources, appContext, user, mode, folderId, result, context, callback, msg, "收藏失败")
            ).start();
        }
    }


    /***********************************************************************************************************************************
     * delete or cancel subscrip
     ***********************************************************************************************************************************/

    public void showDeleteConfirm(Context context, Resource resource, ApiCallback callback) {
        // When the user is not logged in, this shows a toast and returns before any dialog
        // appears, without calling onStart.
        if (!SessionManager.getInstance(context).isLoggedIn()) {
            ToastUtils.show(context, "你还没有登陆");
            return;
        }

        // True only for cataid "100000001" items whose author puid, parsed from the content,
        // equals the current user id. Those items get the delete message and the others get the
        // remove-from-collection message; the flag is passed on to DeleteResourceTask.
        boolean deleteMode;
        // 作者是当前用户的资源
        if (StringUtils3.equals(resource.getCataid(), "100000001")
                && StringUtils3.equals(ResourceConverter.parseAuthorPuid(resource.getContent()), UserPrefs.getCurrentUserId(context))) {
            deleteMode = true;
        } else {
            deleteMode = false;
        }

        CustomerDialog dlg = new CustomerDialog(context);
        dlg.setTitleText("提示");
        if (deleteMode) {
            dlg.setMessage(context.getString(R.string.something_xuexitong_isdeleteclloction, "(>_<)"));
        } else {
            dlg.setMessage(context.getString(R.string.something_xuexitong_isremoveclloction, "(>_<)"));
        }
        // Cancel only dismisses through DismissDialogListener; confirm hands the resource,
        // deleteMode and callback to ConfirmDeleteListener.
        dlg.setNegativeButton(
                context.getString(R.string.something_xuexitong_cancle),
                new DismissDialogListener(this)
        );
        dlg.setPositiveButton(context.getString(R.string.something_xuexitong_ok), new ConfirmDeleteListener(this, context, resource, deleteMode, callback));
        dlg.show();
    }

    /** Removes a subscribed resource from the user's collection without asking. */
    public void cancelSubscribe(Context context, Resource resource, ApiCallback callback) {
        // deleteMode false takes the unsubscribe path, even for resources the user authored.
        deleteResource(context, resource, false, callback);
    }

    /**
     * Shared end of both delete paths. It does no login check of its own, and onStart fires
     * synchronously before DeleteResourceTask starts on its own thread.
     */
    void deleteResource(Context context, Resource resource, boolean deleteMode, ApiCallback callback) {
        UserInfo user = SessionManager.getInstance(context).getCurrentUser();
        Context appContext = context.getApplicationContext();
        Result result = new Result();
        if (callback != null) {
            callback.onStart();
        }
        new Thread(new DeleteResourceTask(this, deleteMode, resource, user, result, appContext, context, callback)).start();
    }
}
