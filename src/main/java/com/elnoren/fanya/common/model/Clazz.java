/*
 * Model of a class record from the server, including its nested Course. In BaseGearBean's JSON
 * handling, appendUrlParms adds a request for the course's fields, and parseJsonData fills course
 * from the raw JSON. The two enums map server strings to a class type and a status. A Clazz can
 * also be cloned and passed through a Parcel, where the write order in writeToParcel and the read
 * order in the Parcel constructor must match exactly.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Clazz extends BaseGearBean implements Parcelable, Cloneable {

    public boolean hasSign; // 是否有签到
    public int visiblescore;
    public boolean showThesis;

    private static final long serialVersionUID = -4848907305129775300L;

    public String name;

    public String courseid;

    public String creatorname;

    public String speakerid;

    public String speakername;

    public String bbsid;

    public String chatid;

    public int studentcount; // 课程学生数量

    public int isretire;

    public int isthirdaq;

    public boolean isstart; // 是否已经开始

    public long begindate;

    public int state;

    public long lastUnreadTime; // 课程最后讨论的未读时间
    public int unReadNum; // 课程最后讨论的未读个数
    public int jobfinishcount;
    /**
     * Starts as an empty Course, so it is not null before parsing; parseJsonData and the Parcel
     * constructor replace it.
     */
    public Course course = new Course();
    public int classscore;

    public int information;

    public int discuss;

    public int roletype;


    public enum ClazzType {
        ClazzTypeFree("FREE"),
        ClazzTypeApply("APPLY"), // 申请加入
        ClazzTypeInviation("INVIATION"), // 邀请学生
        ClazzTypeImport("IMPORT"), // 导入学生
        ClazzTypeGlobal("GLOBAL"), // 所有人可见
        ClazzTypeDefault("DEFAULT");// 默认类型
        private String _value;

        private ClazzType(String value) {
            this._value = value;
        }

        /**
         * Exact, case-sensitive match on the server string; an unknown or null value returns null,
         * so callers must handle null.
         */
        public static ClazzType newInstance(String value) {
            ClazzType res = null;
            for (ClazzType ct : values()) {
                if (ct._value.equals(value)) {
                    res = ct;
                    break;
                }
            }
            return res;
        }
    }

    public enum ClazzStatus {
        /**
         * Only one status is defined; any other string gives null from newInstance.
         */
        ClazzStatusOver("已结束");
        private String _value;

        private ClazzStatus(String value) {
            this._value = value;
        }

        public static ClazzStatus newInstance(String value) {
            ClazzStatus res = null;
            for (ClazzStatus ct : values()) {
                if (ct._value.equals(value)) {
                    res = ct;
                    break;
                }
            }
            return res;
        }
    }

    public Clazz() {
        super();
    }

    @Override
    public String appendUrlParms() {
        // The leading comma lets this be appended to an existing field list; the names inside
        // fields(...) come from JsonBeanParser for Course.
        return ",course" + ".fields(" + new JsonBeanParser<Course>(Course.class).buildParamNames() + ")";
    }

    @Override
    public void parseJsonData() {
        JsonBeanParser<Course> parser = new JsonBeanParser<Course>(Course.class);
        // Overwrites course with the "course" member of the raw JSON that BaseGearBean holds.
        this.course = parser.parseField(this.getJsonData(), "course");
    }

    /**
     * Returns null only if clone throws; the exception is printed, not rethrown.
     */
    public Clazz copy() {
        try {
            return (Clazz) this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected Clazz(Parcel in) {
        super();
        // id is the field inherited from BaseGearBean.
        this.id = in.readString();
        this.name = in.readString();
        this.courseid = in.readString();
        this.creatorname = in.readString();
        this.speakerid = in.readString();
        this.speakername = in.readString();
        this.bbsid = in.readString();
        this.chatid = in.readString();
        this.studentcount = in.readInt();
        this.isretire = in.readInt();
        this.isthirdaq = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false, matching writeToParcel.
        this.isstart = in.readByte() != 0;
        this.begindate = in.readLong();
        this.state = in.readInt();
        this.lastUnreadTime = in.readLong();
        this.unReadNum = in.readInt();
        this.hasSign = in.readByte() != 0;
        this.visiblescore = in.readInt();
        this.showThesis = in.readByte() != 0;
        // knowledgeId and comeFrom are declared at the bottom of the class but sit here in the
        // stream, between showThesis and classscore.
        this.knowledgeId = in.readString();
        this.comeFrom = in.readInt();
        this.classscore = in.readInt();
        this.information = in.readInt();
        this.discuss = in.readInt();
        this.jobfinishcount = in.readInt();
        this.roletype = in.readInt();
        // Course's class loader is passed so the nested object can be rebuilt; a course written as
        // null comes back null.
        this.course=in.readParcelable(Course.class.getClassLoader());
    }

    public static final Creator<Clazz> CREATOR = new Creator<Clazz>() {
        public Clazz createFromParcel(Parcel source) {
            return new Clazz(source);
        }

        public Clazz[] newArray(int size) {
            return new Clazz[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the constructor's read order field for field; adding a field in only one of
        // the two shifts every later value.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.courseid);
        dest.writeString(this.creatorname);
        dest.writeString(this.speakerid);
        dest.writeString(this.speakername);
        dest.writeString(this.bbsid);
        dest.writeString(this.chatid);
        dest.writeInt(this.studentcount);
        dest.writeInt(this.isretire);
        dest.writeInt(this.isthirdaq);
        dest.writeByte(this.isstart ? (byte) 1 : (byte) 0);
        dest.writeLong(this.begindate);
        dest.writeInt(this.state);
        dest.writeLong(this.lastUnreadTime);
        dest.writeInt(this.unReadNum);
        dest.writeByte(this.hasSign ? (byte) 1 : (byte) 0);
        dest.writeInt(this.visiblescore);
        dest.writeByte(this.showThesis ? (byte) 1 : (byte) 0);
        dest.writeString(this.knowledgeId);
        dest.writeInt(this.comeFrom);
        dest.writeInt(this.classscore);
        dest.writeInt(this.information);
        dest.writeInt(this.discuss);
        dest.writeInt(this.jobfinishcount);
        dest.writeInt(this.roletype);
        // Written last, through Course's own writeToParcel, so it must also be read last.
        dest.writeParcelable(this.course,flags);
    }

    public String knowledgeId;
    public int comeFrom;

}
