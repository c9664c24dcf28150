/*
 * A serializable bean with a getter and a setter for each of its nineteen fields and an empty
 * constructor, storing every value as given with no checks. The category shows up twice: as the
 * flat cataid and cataname, and as the nested MessageCategory. Nothing here keeps the two in step,
 * so code that reads one cannot assume the other matches.
 */
package com.elnoren.mobile.messagecenter;

/**
 * One message of the unit's message centre (or of a push): its ids, category and type, sender,
 * times, summary and body, and whether it is unread. totalCount is the size of the list it came in.
 */
public class MessageProfile implements java.io.Serializable {
    private String id;
    private String uid;
    private int cataid;
    private String cataname;
    private int typeid;
    private String typename;
    private String title;
    private String sender;
    private String sendername;
    /**
     * The three times are plain longs that this class neither converts nor compares.
     */
    private long sendtime;
    private long endtime;
    private long updatetime;
    private String description;
    private String body;
    private String logoimg;
    /**
     * invaild and unread are ints, not booleans, so any value is accepted, not only 0 and 1. Their
     * names are kept as spelled, since the accessors repeat them.
     */
    private int invaild;
    private int unread;
    private int totalCount;
    /**
     * May be null, and it is independent of cataid and cataname. Serializing a profile also
     * serializes this object, which works because MessageCategory is itself Serializable.
     */
    private MessageCategory category;

    public MessageProfile() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getCataid() {
        return cataid;
    }

    public void setCataid(int cataid) {
        this.cataid = cataid;
    }

    public String getCataname() {
        return cataname;
    }

    public void setCataname(String cataname) {
        this.cataname = cataname;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getLogoimg() {
        return logoimg;
    }

    public void setLogoimg(String logoimg) {
        this.logoimg = logoimg;
    }

    public int getInvaild() {
        return invaild;
    }

    public void setInvaild(int invaild) {
        this.invaild = invaild;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public MessageCategory getCategory() {
        return category;
    }

    public void setCategory(MessageCategory category) {
        this.category = category;
    }
}
