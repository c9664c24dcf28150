/*
 * Serializable holder for one source of a course video: its line, line name, address, resolution
 * label px, network type and numeric resolution. Every field has a setter. Only line, lineUrl and
 * px can also be read back through a getter.
 */
package com.elnoren.fanya.aphone.ui.video;

import java.io.Serializable;

/**
 * One source of a course video: its line (server), the resolution (px) and the address.
 */
public class VideoLineBean implements Serializable {

    /**
     * A fixed id keeps serialized objects readable while the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String line;
    private String lineName;
    private String lineUrl;
    /**
     * The resolution label is kept as text, separate from the int resolution field.
     */
    private String px;
    private int networkType;
    private int resolution;

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getLineUrl() {
        return lineUrl;
    }

    public void setLineUrl(String lineUrl) {
        this.lineUrl = lineUrl;
    }

    public String getPx() {
        return px;
    }

    public void setPx(String px) {
        this.px = px;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }
}
