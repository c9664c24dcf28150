package com.gartetor.scholarship.document;

/**
 * An issue of a newspaper: its date and the link to it.
 */
public class NPCatalogInfo {

    private String date;
    private String url;

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }
}
