/*
 * Handles the server reply to a create-folder request that MoveFolderDialog.createFolder starts.
 * onPreExecute shows the dialog's wait view. onPostExecute hides it, closes the keyboard, and then
 * either stores and shows the new folder or shows the returned message. It works directly on the
 * dialog's package-private fields and adapter.
 */
package com.elnoren.mobile.resource.ui;

import android.util.SparseArray;
import android.view.View;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ChannelParser;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

/** 创建文件夹的任务。 */
class CreateFolderTask extends AsyncTaskBase {
    final MoveFolderDialog dialog;

    CreateFolderTask(MoveFolderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPreExecute() {
        dialog.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        dialog.waitView.setVisibility(View.GONE);
        dialog.toggleKeyboard(true);

        // A null result only undoes the waiting state, and nothing is saved or shown.
        if (result == null) {
            return;
        }

        @SuppressWarnings("unchecked")
        SparseArray<String> sp = (SparseArray<String>) result;
        // The result holds one entry whose key is the status code and whose value is the payload,
        // so keyAt(0) reads the code.
        int error = sp.keyAt(0);
        String data = sp.get(error);

        // Code 1 means the payload is the new folder's data, and any other code shows the payload
        // as a toast message.
        if (error == 1) {
			ResourceDao dao = ResourceDao.getInstance(dialog.context);
			Resource resource = ChannelParser
					.parseResourceOrNull(data);
			if (resource != null) {
				// 将新建的文件夹保存到本地数据库中。
				final UserInfo user = SessionManager.getInstance(
						dialog.context).getCurrentUser();
				resource.setOwner(user.getId());
				resource.setUnitId(user.getUnitId());
				resource.setOrder(dao.getNextOrder());

				// The folder is saved only when no stored resource has the same owner, cataid and
				// key, and the create time is recorded only when that save reports success.
				if (!dao.existsResource(resource.getOwner(),
						resource.getCataid(), resource.getKey())
						&& dao.saveResource(resource)) {
					// 记录创建时间。
					ReadTimeRecorder.recordCreateTime(dialog.context,
							System.currentTimeMillis());
				}

				dialog.switchLayout(false);
				// Index 1 places the new folder right after the root entry that refreshList keeps
				// at index 0.
				dialog.displayedResources.add(1, resource);
				dialog.folderAdapter.notifyDataSetChanged();
				
				ResourceManager.getInstance().refreshAll(dialog.getContext());
				
                if(dialog.resourceAddedListener!=null){
                    dialog.resourceAddedListener.onResourceAdded();
                }
			}

		} else {
			ToastUtils.show(dialog.context, data);
		}
    }
}
