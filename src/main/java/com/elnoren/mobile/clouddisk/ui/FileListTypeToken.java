/*
 * Gson type token that captures the generic type List<CloudDiskFile>, so a JSON array can be
 * parsed into a typed list of cloud files.
 */
package com.elnoren.mobile.clouddisk.ui;

import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.google.gson.reflect.TypeToken;

import java.util.List;

    class FileListTypeToken extends TypeToken< List<CloudDiskFile> > {
        final CloudFolderListActivity activity;

        FileListTypeToken(CloudFolderListActivity activity) {
            super();
            this.activity = activity;
        }
    }
