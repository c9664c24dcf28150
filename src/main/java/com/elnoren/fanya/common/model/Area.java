package com.elnoren.fanya.common.model;

/**
 * A city in which schools are listed.
 */
public class Area extends BaseGearBean {

    private static final long serialVersionUID = 1L;

    public String name;
}
