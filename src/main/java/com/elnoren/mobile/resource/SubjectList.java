package com.elnoren.mobile.resource;

import java.util.List;

/**
 * A subject (course) reply as the subject APIs give it: {"data":[subject, ...]}.
 */
public class SubjectList {

    private List<Subject> data;

    public List<Subject> getData() {
        return data;
    }
}
