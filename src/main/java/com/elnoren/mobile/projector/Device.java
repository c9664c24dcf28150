/*
 * Describes a projection target by its IP, its PC name and the time it was last heard, and can be
 * passed between components in a Parcel.
 */
package com.elnoren.mobile.projector;

import android.os.Parcel;
import android.os.Parcelable;

public class Device implements Parcelable{
    private String ip;
    private String pcname;
    
    private long lastSessionTime;
    
    public static final Parcelable.Creator<Device> CREATOR = new DeviceCreator();

    public Device() {
    }
    
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other scrambles the fields.
     */
    protected Device(Parcel in) {
        ip = in.readString();
        pcname = in.readString();
        lastSessionTime = in.readLong();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeString(pcname);
        dest.writeLong(lastSessionTime);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }



    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPcname() {
        return pcname;
    }

    public void setPcname(String pcname) {
        this.pcname = pcname;
    }

    public long getLastSessionTime() {
        return lastSessionTime;
    }

    public void setLastSessionTime(long lastSessionTime) {
        this.lastSessionTime = lastSessionTime;
    }
    
    /**
     * Two devices are equal when their IPs match or both IPs are null. Name and time are ignored,
     * so a fresh report from a known address matches its existing entry.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        String thisIp = this.ip;
        if(obj instanceof Device) {
            if (thisIp != null) {
                equal = thisIp.equals(((Device)obj).getIp());
            } else if (thisIp == ((Device)obj).getIp()) {
                equal = true;
            }
        }
        return equal;
    }
  
    
}
