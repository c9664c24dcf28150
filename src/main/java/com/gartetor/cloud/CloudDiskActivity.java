package com.gartetor.cloud;

import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;

/**
 * The cloud disk as the app entries and the resource opener start it: the cloud disk screen.
 */
public class CloudDiskActivity extends CloudDisk1Activity {
}
