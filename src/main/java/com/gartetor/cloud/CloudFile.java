package com.gartetor.cloud;

/**
 * A user's cloud disk settings: the chosen folder (id, name) and whether the disk is on.
 */
public class CloudFile {

    private String id;
    private String name;
    private String owner;
    private boolean open;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
