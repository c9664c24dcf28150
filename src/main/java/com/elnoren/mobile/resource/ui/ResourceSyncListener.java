/*
 * Finishes a delete request in the background by parsing the raw reply. When "result" is 1, it
 * marks the Result successful with the reply's msg and deletes each of the fragment's selected
 * resources from the local ResourceDao by owner, cataid and key; otherwise it stores errorMsg. A
 * blank reply, or one that is not valid JSON, leaves the Result untouched.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;

import org.json.JSONException;
import org.json.JSONObject;

class ResourceSyncListener implements DataLoader.OnCompleteListener {

    final ResourceEditFragment.DeleteLoaderCallbacks callback;

    ResourceSyncListener(ResourceEditFragment.DeleteLoaderCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        String data = result.getRawData();
        if (!StringUtils3.isBlank(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int ret = jsonObject.optInt("result");
                if (ret == 1) {
                    result.setStatus(1);
                    result.setMessage(jsonObject.optString("msg"));
                    // Local rows are removed only after the server confirms the delete.
                    for (Resource resource : callback.owner.selectedResources) {
                        ResourceDao.getInstance(callback.owner.activity).deleteResource(resource.getOwner(), resource.getCataid(), resource.getKey());
                    }
                } else {
                    result.setMessage(jsonObject.optString("errorMsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
