/*
 * Carries one audio channel: its dxid, name, author, category id, number of items and a JSON text
 * held as a string. Only dxid and name have setters in this class; the other four are read through
 * getters and stay null or 0 until filled.
 */
package com.elnoren.video.document;

import java.io.Serializable;

/**
 * An audio channel (album): dxid names it on the audio server.
 */
public class AudioChannelInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dxid;
    private String name;
    private String author;
    private String cataid;
    private int itemCount;
    private String jsonStr;


    public String getDxid() {
        return dxid;
    }

    public void setDxid(String dxid) {
        this.dxid = dxid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCataid() {
        return cataid;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getJsonStr() {
        return jsonStr;
    }

}
