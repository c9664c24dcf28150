/*
 * Serializable bean holding a library book's descriptive fields and its cover and file links. It
 * is filled either through its setters or from JSON whose keys match the field names.
 */
package com.gartetor.bookstore.document;

import com.gartetor.common.JsonParser;

import java.io.Serializable;

/**
 * A book of an OPDS library, as a shared link or a message describes it.
 */
public class BookInfo implements Serializable {

    /**
     * A fixed serial version keeps stored copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String author;
    private String summary;
    private String category;
    private String issued;
    private String dxid;
    private String fileType;
    private String bookCover;
    private String bookPath;

    /** The book of a JSON object with these field names; null when the text is no such object. */
    public static BookInfo getObjectByJson(String json) {
        // Parse failures that JsonParser raises as RuntimeExceptions come back as null, so callers
        // test the result for null instead of catching.
        try {
            return JsonParser.getInstance().fromJson(json, BookInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setIssued(String issued) {
        this.issued = issued;
    }

    public void setDxid(String dxid) {
        this.dxid = dxid;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }
}
