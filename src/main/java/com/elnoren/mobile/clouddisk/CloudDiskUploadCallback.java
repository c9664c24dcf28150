/*
 * Gives empty bodies for all three CloudMenuListener callbacks, so subclasses override only the
 * ones they need.
 */
package com.elnoren.mobile.clouddisk;

/**
 * 云盘上传的回调类，默认实现好，直接继承
 */
public class CloudDiskUploadCallback implements CloudDiskMenuPopup.CloudMenuListener {

    @Override
    public void onCloudSelected() {

    }

    @Override
    public void onPhoneFileSelected() {

    }

    @Override
    public void onPcCloudSelected() {

    }


}
