package com.elnoren.fanya.common.model;

/**
 * A teacher of a course team.
 */
public class Teacher extends BaseGearBean {

    private static final long serialVersionUID = 1L;

    public String personname;
}
