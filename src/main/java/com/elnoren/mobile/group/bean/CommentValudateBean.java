/*
 * Holds one message-centre entry as flat fields and passes it between Android components through a
 * Parcel. The Parcel constructor and writeToParcel are two halves of one format: both walk the
 * same eighteen fields in one fixed order. Ints, longs and strings each use their own Parcel call,
 * and logos is sent as a string list. The getters and setters only read and store fields, with no
 * checks or ranges.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A validation or notice message of the group message centre: a join request, an invitation or a
 * reply to one, with its sender, group and state.
 */
public class CommentValudateBean implements Parcelable {
    private int id;
    private int msgtype;
    private int status;
    private int sender;
    private String sendername;
    /**
     * Stored as a long, as is disposetime; no unit or time zone is set or checked in this class.
     */
    private long sendtime;
    private String receivename;
    private String msg;
    private String name;
    private int gid;
    private String gname;
    private String fname;
    private int cataid;
    private String cataname;
    private long disposetime;
    private int ischeck;
    private int isread;
    private List<String> logos;

    public CommentValudateBean() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. Moving, adding or dropping a field on
     * one side only makes every later field read the wrong bytes; with sendtime removed here, for
     * example, sendername would be followed by a read of receivename's data as a long.
     */
    protected CommentValudateBean(Parcel in) {
        id = in.readInt();
        msgtype = in.readInt();
        status = in.readInt();
        sender = in.readInt();
        sendername = in.readString();
        sendtime = in.readLong();
        receivename = in.readString();
        msg = in.readString();
        name = in.readString();
        gid = in.readInt();
        gname = in.readString();
        fname = in.readString();
        cataid = in.readInt();
        cataname = in.readString();
        disposetime = in.readLong();
        ischeck = in.readInt();
        isread = in.readInt();
        // A list written as null comes back as null, not as an empty list, so callers of getLogos
        // must allow for null.
        logos = in.createStringArrayList();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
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

    public String getReceivename() {
        return receivename;
    }

    public void setReceivename(String receivename) {
        this.receivename = receivename;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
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

    public long getDisposetime() {
        return disposetime;
    }

    public void setDisposetime(long disposetime) {
        this.disposetime = disposetime;
    }

    public int getIscheck() {
        return ischeck;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    /**
     * Returns the stored list itself, so edits made through it change this bean.
     */
    public List<String> getLogos() {
        return logos;
    }

    /**
     * Keeps the caller's list by reference, without a copy.
     */
    public void setLogos(List<String> logos) {
        this.logos = logos;
    }

    /**
     * Zero means the parcelled form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings are written so that readString returns null again, so null names and messages
     * survive the round trip unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(msgtype);
        dest.writeInt(status);
        dest.writeInt(sender);
        dest.writeString(sendername);
        dest.writeLong(sendtime);
        dest.writeString(receivename);
        dest.writeString(msg);
        dest.writeString(name);
        dest.writeInt(gid);
        dest.writeString(gname);
        dest.writeString(fname);
        dest.writeInt(cataid);
        dest.writeString(cataname);
        dest.writeLong(disposetime);
        dest.writeInt(ischeck);
        dest.writeInt(isread);
        dest.writeStringList(logos);
    }

    /**
     * Android looks this static field up by name to rebuild instances from a Parcel; the
     * rebuilding itself is done by CommentValudateBeanCreator.
     */
    public static final Creator<CommentValudateBean> CREATOR = new CommentValudateBeanCreator();
}
