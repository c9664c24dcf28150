package com.elnoren.fanya.common.model;

/**
 * Someone who praised a discussion.
 */
public class DiscussPraisePerson extends BaseGearBean {

    private static final long serialVersionUID = 1L;

    public String cxid;
}
