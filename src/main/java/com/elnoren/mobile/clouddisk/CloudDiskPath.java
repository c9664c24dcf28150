/*
 * Mutable holder for a single cloud-disk path string.
 */
package com.elnoren.mobile.clouddisk;

public class CloudDiskPath {

    private String path;

    public CloudDiskPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
