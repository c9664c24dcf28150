/*
 * Relays FileUploadTask events to the upload popup and the executor. Start shows the popup, and
 * progress updates it. On completion the raw response is parsed as JSON. When result is 1, the
 * popup shows success and the parsed files are sent to the page. Otherwise the popup shows failure
 * and errorMsg is shown as a toast. In both cases the popup is dismissed one second later.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.FileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class CloudUploadCallback implements FileUploadTask.UploadListener
    {
        final  CloudResSelectExecutor owner;
        final  UploadProgressPopup controller;
        final  ImportFileInfo item;

        CloudUploadCallback( CloudResSelectExecutor owner, UploadProgressPopup controller, ImportFileInfo item )
        {
            this.owner=owner;
            this.controller=controller;
            this.item = item;
        }
        @Override public void onStart()
        {
            controller.show();
        }
        @Override
        public void onProgress(int step, int total)
        {
            controller.updateProgress(step, total);
        }
        @Override public void onComplete(Result result)
        {
            // When the host is finishing, the response is ignored, so no popup change or reply
            // happens.
            if(!owner.hostActivity.isFinishing())
            {
                String json = result.getRawData();
                try
                {
                    JSONObject obj = new JSONObject(json);
                    // optInt returns 0 for a missing field, so a response without result is
                    // treated as a failure.
                    if( obj.optInt("result") == 1 )
                    {
                        controller.showSuccess();
                        owner.handler.postDelayed(new HideKeyboardAfterSuccessRunnable(this), 1000);
                        // Turns the upload response for this file into cloud-file entries, which
                        // are sent in the same selectInfo form as cloud-disk picks.
                        ArrayList<ForwardCloudFile> selectedItems = CloudDiskUtils.parseImportFile(item, json, owner.getActivity());
                        owner.sendCloudFiles(selectedItems);
                    }
                    else
                    {
                        controller.showFailure();
                        owner.handler.postDelayed(new HideKeyboardAfterFailureRunnable(this), 1000);
                        ToastUtils.showText(owner.getActivity(), obj.optString("errorMsg"));
                    }
                }
                catch( JSONException e )
                {
                    // On malformed JSON the popup is neither updated nor dismissed.
                    e.printStackTrace();
                }
            }
        }
    }
