/*
 * Delete confirm handler that builds the cloud delete URL for the detail activity's file. It
 * restarts loader 30977 with that URL as its "apiUrl" argument and sends the results to
 * LoaderResultCallback.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;

import java.net.URLEncoder;

    class LoaderStartListener implements DialogInterface.OnClickListener {
        final CloudFileDetailActivity activity;

        LoaderStartListener(CloudFileDetailActivity activity) {
            super();
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            try {
                // A null parentPath becomes "", and that stays stored on the activity, so a file
                // at the root encodes as "/name" rather than "null/name".
                if (activity.parentPath == null) {
                    activity.parentPath = "";
                }
                // For example, parentPath "/docs" and name "a.txt" give "/docs/a.txt", encoded as
                // "%2Fdocs%2Fa.txt".
                String name = URLEncoder.encode(activity.parentPath + "/" + activity.detailFile.getName());
                String url = ApiUrls.cloudDelFileUrl(activity.userCode, name);
                // initLoader reuses an existing loader with the same id and ignores new arguments,
                // so the old one is destroyed first to make the new URL take effect.
                activity.loaderManager.destroyLoader(30977);

                Bundle args = new Bundle();
                args.putString("apiUrl", url);
                activity.loaderManager.initLoader(30977, args, activity.new LoaderResultCallback());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
