package com.elnoren.fanya.common.model;

import java.io.Serializable;

/**
 * A teaching class of a course, opened as a web page.
 */
public class TeachClass implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String url;
}
