package com.elnoren.fanya.common.model;

/**
 * A static page of a course (notice, questions and answers).
 */
public class Article extends BaseGearBean {

    private static final long serialVersionUID = 1L;
}
