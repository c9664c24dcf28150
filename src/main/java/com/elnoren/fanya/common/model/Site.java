package com.elnoren.fanya.common.model;

import java.io.Serializable;

/**
 * A school (site) of the course client: its id, name, the id of the alliance it belongs to
 * (pid; an alliance is a site whose pid is its own id) and the alliance's name.
 */
public class Site implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String pid;
    public String allianceName;
}
