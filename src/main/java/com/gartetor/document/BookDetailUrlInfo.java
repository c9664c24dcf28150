package com.gartetor.document;

/**
 * The files of a book found by a detail search: its download link and its EPUB link.
 */
public class BookDetailUrlInfo implements java.io.Serializable {

    private String downurl;
    private String epuburl;

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getEpuburl() {
        return epuburl;
    }

    public void setEpuburl(String epuburl) {
        this.epuburl = epuburl;
    }
}
