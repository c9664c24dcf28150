package com.elnoren.mobile.clouddisk.ui;

import com.elnoren.mobile.resource.Resource;

/**
 * Receives the resource to collect and the folder (cfid) the user chose for it.
 */
public interface OnGetResourceListener {
    void onGetResource(Resource resource, Long cfid);
}
