package com.elnoren.fanya.common.model;

/**
 * A file attached to a chapter (a video, a document): objectid names the file on the course
 * server.
 */
public class Attachment extends BaseGearBean {

    private static final long serialVersionUID = 1L;

    public String type;
    public String objectid;
    public String extension;
    public String name;
}
