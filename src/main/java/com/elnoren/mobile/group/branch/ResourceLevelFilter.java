package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceUtils;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;

import java.util.Iterator;
import java.util.List;

class ResourceLevelFilter implements DataLoader.OnCompleteListener {

    final GroupResourceFragment fragment;

    ResourceLevelFilter(GroupResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleteInBackground(int i, Result result) {
        // Loads with any other id are ignored and their results stay unparsed.
        if (i == ResourceUtils.getFolderInfo(fragment.folder).getCfid()) {
            DataParser.parseList3(fragment.getActivity(), result, Resource.class);
            if (result.getStatus() == 1) {
                // The unchecked cast relies on parseList3 having stored a list of Resource as the
                // result data.
                @SuppressWarnings("unchecked")
                List<Resource> resources = (List<Resource>) result.getData();
                // Drop app resources whose level exceeds the user's copyright level
                for (Iterator<Resource> iterator = resources.iterator(); iterator.hasNext(); ) {
                    Resource resource = iterator.next();
                    // The cast below assumes entries with this cataid hold AppInfo contents.
                    if (StringUtils3.isEqual(resource.getCataid(), "100000001")) {
                        AppInfo ai = (AppInfo) resource.getContents();
                        if (fragment.userInfo.getCopyRight() < ai.getLevel()) {
                            // Removing through the iterator keeps the loop valid; removing from
                            // the list directly could throw ConcurrentModificationException on the
                            // next step.
                            iterator.remove();
                        }
                        // Contents are cleared only after the level has been read from them.
                        resource.setContents(null);
                    }
                }
            }
        }
    }
}
