package com.elnoren.fanya.common.model;

import java.io.Serializable;

/**
 * A lesson (teaching unit) of a course, opened as a web page.
 */
public class Lesson implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String url;
}
