/*
 * ResourceManager matcher that edits rather than tests. It copies the activity's folder name and
 * share type into the target's FolderInfo contents, stores that object back on the target as JSON
 * content, and always returns true. A target whose contents are not a FolderInfo throws
 * ClassCastException.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.gartetor.common.JsonParser;

class FolderContentUpdater implements ResourceManager.ResourceMatcher {
    final CreateFolderActivity activity;
    FolderContentUpdater(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(Resource source, Resource target) {
        FolderInfo content = (FolderInfo) target.getContents();
        content.setFolderName(activity.folderInfo.getFolderName());
        content.setShareType(activity.folderInfo.getShareType());
        String json = JsonParser.getInstance().toJson(content);
        target.setContent(json);
        return true;
    }
}
