/*
 * Forwards the three choices of the cloud-disk menu to the owning CloudResSelectExecutor, which
 * starts the matching activity for a result.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.clouddisk.CloudDiskUploadCallback;

    class CloudResMenuListener extends CloudDiskUploadCallback

    {
        /**
         * The executor that opens the chosen picker and later handles its result.
         */
        final CloudResSelectExecutor owner;

        CloudResMenuListener( CloudResSelectExecutor owner )
        {
            this.owner = owner;
        }

        /*编辑网盘*/
        @Override
        public void onCloudSelected()
        {
            owner.openCloudDiskEdit();

        }
        /*网盘导入*/
        @Override
        public void onPcCloudSelected()
        {
            owner.openWebViewer();
        }
        /*手机文件*/
        @Override
        public void onPhoneFileSelected()
        {
            owner.openFileManager();

        }
    }
