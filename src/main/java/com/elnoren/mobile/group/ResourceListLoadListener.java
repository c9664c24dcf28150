package com.elnoren.mobile.group;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.resource.Resource;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;

import java.util.Iterator;
import java.util.List;

class ResourceListLoadListener implements DataLoader.OnCompleteListener {

    ResourceListEditorActivity activity;

    ResourceListLoadListener(ResourceListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        switch (id) {
            case 38913:
                // Parsing runs first so that result.getData() holds the Resource list the filter
                // reads; the filter runs only when the status is 1.
                parseResourceList(result);
                if (result.getStatus() == 1) {
                    List<Resource> resources = (List<Resource>) result.getData();
                    // drop application entries whose level exceeds the user's copyright level
                    for (Iterator iterator = resources.iterator(); iterator.hasNext(); ) {
                        Resource r = (Resource) iterator.next();
                        if (StringUtils3.isEqual(r.getCataid(), "100000001")) {
                            AppInfo info = (AppInfo) r.getContents();
                            if (this.activity.currentUser.getCopyRight() < info.getLevel()) {
                                // Removing through the iterator avoids a
                                // ConcurrentModificationException while the list is being walked.
                                iterator.remove();
                            }
                            // Contents are cleared on every such entry, kept or removed, once the
                            // level check has read them.
                            r.setContents(null);
                        }
                    }
                }
                break;
            case 38914:
                parseCreateResult(result);
                break;
            case 38916:
                parseCreateResult(result);
                break;
            case 38917:
                parseCreateResult(result);
                break;
            case 38915:
                // Id 38915 is parsed the same way as 38913 but without the level filter.
                parseResourceList(result);
                break;
        }
    }

    private void parseCreateResult(Result result) {
        DataParser.parseResultStatus(this.activity, result);
    }

    private void parseResourceList(Result result) {
        this.activity.parseResourceList(result);
    }
}
