/*
 * Holds one application entry's settings, such as ids, name, urls, logo, login and registration
 * flags, order and rights, and moves them between components as a Parcelable. The Parcel
 * constructor and writeToParcel handle the same 21 fields, 12 strings and 9 ints, in the same
 * order, and that order is the whole wire format. The getters and setters store and return values
 * unchanged with no range or null checks.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

public class TransInfo implements Parcelable {

    private String aid;                     //栏目ID
    private String appid;                 //APP应用ID
    private String appname;               //APP应用名称
    private String appurl;                 //外部url
    /**
     * The int fields listed with "= 0" would be 0 without the initializer as well; the String
     * fields start as null.
     */
    private int available = 0;              //激活状态
    private int bind = 0;                   //是否绑定：0(未绑定)，1(绑定)
    private String cataid;                 //应用类型ID
    private String description;         //描述
    private int isWebapp = 0;              //是否是webapp，为1时，通过wrapper容器打开url
    private String loginUrl;               //登录地址
    private String loginkey;               //登录key
    private String logopath;               //logo路径
    private int logoshowtype = 0;           //logo展示类型(0为显示原logo，1为显示处理后logo，比如黑色logo,选中变蓝色)
    private int needLogin = 0;              //是否需要登录
    private int needRegist = 0;             //是否需要注册 0(不注册,1注册)
    private int norder = 0;                 //序列
    private String otherConfig;         //设置
    private String properties;         //属性
    private int rights = 0;                 //权限
    private String usable;                  //是否可用
    private int useClientTool = 0;          //使用APP自带bbs（客户端工具） 1：是 ；0：否

    /**
     * Leaves strings null and ints 0 until setters fill them.
     */
    public TransInfo(){

    }
    /**
     * Reads in the exact order writeToParcel writes; inserting or reordering a field on one side
     * only shifts every later value, for example reading a string where an int was written.
     */
    public TransInfo(Parcel in) {
        aid = in.readString();
        appid = in.readString();
        appname = in.readString();
        appurl = in.readString();
        available = in.readInt();
        bind = in.readInt();
        cataid = in.readString();
        description = in.readString();
        isWebapp = in.readInt();
        loginUrl = in.readString();
        loginkey = in.readString();
        logopath = in.readString();
        logoshowtype = in.readInt();
        needLogin = in.readInt();
        needRegist = in.readInt();
        norder = in.readInt();
        otherConfig =in.readString();
        properties = in.readString();
        rights = in.readInt();
        usable = in.readString();
        useClientTool = in.readInt();
    }


    /**
     * Writes only strings and ints, so flags has no effect on the output.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aid);
        dest.writeString(appid);
        dest.writeString(appname);
        dest.writeString(appurl);
        dest.writeInt(available);
        dest.writeInt(bind);
        dest.writeString(cataid);
        dest.writeString(description);
        dest.writeInt(isWebapp);
        dest.writeString(loginUrl);
        dest.writeString(loginkey);
        dest.writeString(logopath);
        dest.writeInt(logoshowtype);
        dest.writeInt(needLogin);
        dest.writeInt(needRegist);
        dest.writeInt(norder);
        dest.writeString(otherConfig);
        dest.writeString(properties);
        dest.writeInt(rights);
        dest.writeString(usable);
        dest.writeInt(useClientTool);
    }

    /**
     * The Parcelable framework finds this field by its name to rebuild instances from a Parcel.
     */
    public static final Creator<TransInfo> CREATOR = new TransInfoCreator();

    @Override
    public int describeContents() {
        // No file descriptors are held.
        return 0;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public int getBind() {
        return bind;
    }

    /**
     * Takes any int; the field comment documents only 0 and 1.
     */
    public void setBind(int bind) {
        this.bind = bind;
    }

    public String getCataid() {
        return cataid;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsWebapp() {
        return isWebapp;
    }

    /**
     * Stored as given; nothing here checks that it is 0 or 1.
     */
    public void setIsWebapp(int isWebapp) {
        this.isWebapp = isWebapp;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getLoginkey() {
        return loginkey;
    }

    public void setLoginkey(String loginkey) {
        this.loginkey = loginkey;
    }

    public String getLogopath() {
        return logopath;
    }

    public void setLogopath(String logopath) {
        this.logopath = logopath;
    }

    public int getLogoshowtype() {
        return logoshowtype;
    }

    public void setLogoshowtype(int logoshowtype) {
        this.logoshowtype = logoshowtype;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public int getNeedRegist() {
        return needRegist;
    }

    public void setNeedRegist(int needRegist) {
        this.needRegist = needRegist;
    }

    public int getNorder() {
        return norder;
    }

    public void setNorder(int norder) {
        this.norder = norder;
    }

    public String getOtherConfig() {
        return otherConfig;
    }

    public void setOtherConfig(String otherConfig) {
        this.otherConfig = otherConfig;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public int getRights() {
        return rights;
    }

    public void setRights(int rights) {
        this.rights = rights;
    }

    public String getUsable() {
        return usable;
    }

    /**
     * A String here, unlike the int flags such as available and bind.
     */
    public void setUsable(String usable) {
        this.usable = usable;
    }

    public int getUseClientTool() {
        return useClientTool;
    }

    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }
}
