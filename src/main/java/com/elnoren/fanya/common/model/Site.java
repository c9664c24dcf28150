package com.elnoren.fanya.common.model;

/**
 * A school (site) of the course client: its id, name, the id of the alliance it belongs to
 * (pid; an alliance is a site whose pid is its own id) and the alliance's name.
 */
public class Site extends BaseGearBean {

    private static final long serialVersionUID = 1L;

    public String name;
    public String pid;
    public String allianceName;
}
