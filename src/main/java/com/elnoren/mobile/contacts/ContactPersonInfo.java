/*
 * Describes one contact entry with its ids, names, pinyin spellings, contact details and category
 * values, and passes it between components as a Parcelable. Display code uses getShowName for a
 * label, optionally preferring a remark name resolved through ContactManager, and uses
 * getHeadPinyin for an index letter. Sorting goes through compareTo, which builds a key from the
 * pinyin syllables interleaved with the name's characters. equals treats two entries as the same
 * contact when their puid match, or failing that their uid.
 */
package com.elnoren.mobile.contacts;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elnoren.core.CoreApplication;
import com.elnoren.mobile.group.PraiseUser;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.util.DisplayUtils;

public class ContactPersonInfo implements Parcelable, Comparable {
    /**
     * Each CATA value is the previous one shifted left, giving the distinct powers of two 1, 2, 4,
     * 8, 16 and 32, so several categories can share one int as a bit mask; cata starts at
     * CATA_INNER_USERS.
     */
    public static final int CATA_INNER_USERS = 1;       //默认

    public static final int CATA_OWNER_USERS = CATA_INNER_USERS << 1;
    public static final int CATA_OTHER_USERS = CATA_OWNER_USERS << 1;

    public static final int CATA_IM_USERS = CATA_OTHER_USERS << 1;

    public static final int CATA_MY_FRIEND = CATA_IM_USERS << 1;//好友

    public static final int CATA_ATTENTION = CATA_MY_FRIEND << 1;//关注

    //人脉的类型
    public static final int TYPE_INNER_CONTACT = 0;//通信录用户
    /**
     * The TYPE values are single codes for the type field, not bit values like the CATA constants.
     */
    public static final int TYPE_DEPTMENT = 1;//通信录中的部门
    public static final int TYPE_PHONE = 2;//手机联系人
    public static final int TYPE_EMAIL = 3;
    public static final int TYPE_SYS_CONTACT = 4;
    public static final int TYPE_GROUP = 5;
    public static final int TYPE_GROUP_PERSON = 6;//群组成员
    public static final int TYPE_CLAZZ_PERSON = 7;//班级成员
    public static final int TYPE_SELF_DEPTMENT = 8;//自定义部门
    public static final int TYPE_SELF_PERSON = 9;//自定义部门成员
    public static final int TYPE_SUBJECT = 10;//主题
    public static final int TYPE_ALL_SEARCH = 11;//汇总搜索条目
    public static final int TYPE_MY_FRIEND = 12;//我的好友
    public static final int TYPE_PERSON_GROUP = 13;//人脉自定义组
    public static final int TYPE_MY_ATTENTION = 14;//我的关注
    public static final int TYPE_ATTENTION_MY = 15;//关注我的人
    public static final int TYPE_CHAT_GOURP = 17;//聊天组

    public static final Creator<ContactPersonInfo> CREATOR = new ContactPersonInfoCreator();

    private int id;
    private String uid;
    private String puid;
    private String fid;
    private String dxfid;
    private String ppfid;
    private String name;
    private String uname;
    private String nick;
    private String showDesc;//展示联系人的描述信息
    private String phone;
    private String email;
    private String fullpinyin;
    private String simplepinyin;
    private String dept;
    private String rights;
    private String pic;
    private String schoolname;//学校名
    private int resCount = -1;
    private int type;
    private int showType = 0;
    private String alias;//备注

    /*
    * 是否相互是好友
    * */
    private int eachother;

    private int cata = CATA_INNER_USERS;
    private boolean canDel;
    private int sex = -1;
    private int status;
    private long insertTime;
    private long lastReadTime;
    private long attentionTime;//关注时间
    private long readerTime;
    private UserFlowerData userFlowerData;
    private int topsign;

    private String classId;
    private int manager;
    private int memberType;
    /*
    * 群ID
    * */
    private int gid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getDxfid() {
        return dxfid;
    }

    public void setDxfid(String dxfid) {
        this.dxfid = dxfid;
    }

    public String getPpfid() {
        return ppfid;
    }

    public void setPpfid(String ppfid) {
        this.ppfid = ppfid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public long getAttentionTime() {
        return attentionTime;
    }

    public void setAttentionTime(long attentionTime) {
        this.attentionTime = attentionTime;
    }

    public int getTopsign() {
        return topsign;
    }

    public void setTopsign(int topsign) {
        this.topsign = topsign;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public int getManager() {
        return manager;
    }

    public void setManager(int manager) {
        this.manager = manager;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    /**
     * 返回名称必填之规则
     * 名称(姓名),昵称,手机号,邮箱,id
     */
    public String getShowName() {
        // Falls through name, nick, phone, email and uid, returning the first non-empty one, or ""
        // when all are empty. nick is skipped whenever status is 2. For example, with name empty,
        // status 2, nick "Kay" and phone "123", the result is "123".
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (status != 2 && !TextUtils.isEmpty(nick)) {
            return nick;
        }
        if (!TextUtils.isEmpty(phone)) {
            return phone;
        }
        if (!TextUtils.isEmpty(email)) {
            return email;
        }
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }
        return "";
    }

    /**
     * 得到备注展示名称
     */
    public String getShowName(Context context) {
        // A non-empty puid decides the lookup, and uid is then never tried, even if resolving the
        // puid yields nothing. Whichever lookup runs, an empty result falls back to getShowName().
        if (!TextUtils.isEmpty(puid)) {
            String showName = ContactManager.getInstance(context).resolvePuid(puid);
            if (!TextUtils.isEmpty(showName)) {
                return showName;
            }
        } else if (!TextUtils.isEmpty(uid)) {
            String showName = ContactManager.getInstance(context).resolveUid(uid);
            if (!TextUtils.isEmpty(showName)) {
                return showName;
            }
        }
        return getShowName();
    }

    /**
     * @return the nick
     */
    public String getNick() {
        return nick;
    }

    /**
     * @param nick the nick to set
     */
    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * @return the cata
     */
    public int getCata() {
        return cata;
    }

    /**
     * @param cata the cata to set
     */
    public void setCata(int cata) {
        this.cata = cata;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * @param phone the phone to set
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullpinyin() {
        return fullpinyin;
    }

    public void setFullpinyin(String fullpinyin) {
        this.fullpinyin = fullpinyin;
    }

    public String getSimplepinyin() {
        return simplepinyin;
    }

    public void setSimplepinyin(String simplepinyin) {
        this.simplepinyin = simplepinyin;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public String getPic() {
        if (!TextUtils.isEmpty(pic)) {
            // The size marker in the URL is swapped for 60dp converted to pixels; if dip2px
            // returns 120, the URL gets psize=120_120c.
            if (pic.contains("psize=100_100c")) {
                int w = DisplayUtils.dip2px(CoreApplication.application, 60f);
                int h = DisplayUtils.dip2px(CoreApplication.application, 60f);
                // The result is written back into pic, so writeToParcel, which reads the field
                // directly, carries the rewritten URL only after getPic has run.
                pic = pic.replace("psize=100_100c", "psize=" + w + "_" + h + "c");
            }
        }
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean isCanDel() {
        return canDel;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UserFlowerData getUserFlowerData() {
        return userFlowerData;
    }

    public void setUserFlowerData(UserFlowerData userFlowerData) {
        this.userFlowerData = userFlowerData;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public int getResCount() {
        return resCount;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public long getReaderTime() {
        return readerTime;
    }

    public void setReaderTime(long readerTime) {
        this.readerTime = readerTime;
    }

    public String getShowDesc() {
        return showDesc;
    }

    public void setShowDesc(String showDesc) {
        this.showDesc = showDesc;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getEachother() {
        return eachother;
    }

    public void setEachother(int eachother) {
        this.eachother = eachother;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getHeadPinyin() {
        // Returns "#" when name is empty, even if fullpinyin is set, and also when fullpinyin is
        // empty. Otherwise it returns the first pinyin letter in uppercase, so "zhang san" gives
        // "Z". ContactPersonGroup.isLetter treats "#" as a non-letter.
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        if (!TextUtils.isEmpty(fullpinyin)) {
            return fullpinyin.substring(0, 1).toUpperCase();
        }
        return "#";
    }

    public ContactPersonInfo() {

    }

    @Override
    public int compareTo(Object another) {
        // Entries without fullpinyin come first: two empty ones compare as 0, and an empty one
        // sorts before a filled one (-1). In the reverse case the other entry's key is "", so
        // String.compareTo gives a positive value and the order stays consistent. another must be
        // a ContactPersonInfo, or the cast throws.
        if (TextUtils.isEmpty(fullpinyin)) {
            return TextUtils.isEmpty(((ContactPersonInfo) another).fullpinyin) ? 0 : -1;
        } else {
            ContactPersonInfo pi = (ContactPersonInfo) another;
            return getCompareString().compareTo(pi.getCompareString());
        }
    }

    // 拼音各音节后依次插入名称中的对应字符，作为排序用的字符串
    private String getCompareString() {
        // For example, fullpinyin "Zhang San" with a two-character name XY gives "zhangXsanY", so
        // contacts with the same pinyin are then ordered by their actual characters. nick stands
        // in for an empty name, and with both empty the raw fullpinyin is returned without
        // lower-casing.
        if (TextUtils.isEmpty(fullpinyin)) {
            return "";
        } else {
            String tmp = name;
            if (TextUtils.isEmpty(tmp)) {
                tmp = nick;
            }
            if (TextUtils.isEmpty(tmp)) {
                return fullpinyin;
            }
            StringBuilder buf = new StringBuilder();
            // Lower-casing makes the pinyin parts of the key compare without regard to case.
            String[] array = fullpinyin.toLowerCase().split(" ");
            if (array != null && array.length != 0) {
                int j = 0;
                for (String s : array) {
                    if (!TextUtils.isEmpty(s)) {
                        buf.append(s);
                        // j advances only on non-empty syllables, so repeated spaces do not shift
                        // the pairing. Name characters beyond the syllable count are dropped, and
                        // syllables beyond the name length get no character.
                        if (j < tmp.length()) {
                            buf.append(tmp.charAt(j));
                            j++;
                        }
                    }
                }
                return buf.toString();
            }
            // Reached when fullpinyin is only spaces, since split then yields an empty array.
            return fullpinyin;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field on
     * only one side misaligns every later read. showDesc, manager and memberType are not in the
     * parcel, so a copy made this way has them null or 0.
     */
    protected ContactPersonInfo(Parcel in) {
        id = in.readInt();
        uid = in.readString();
        puid = in.readString();
        fid = in.readString();
        dxfid = in.readString();
        ppfid = in.readString();
        name = in.readString();
        uname = in.readString();
        nick = in.readString();
        phone = in.readString();
        email = in.readString();
        fullpinyin = in.readString();
        simplepinyin = in.readString();
        dept = in.readString();
        rights = in.readString();
        pic = in.readString();
        sex = in.readInt();
        schoolname = in.readString();
        status = in.readInt();
        cata = in.readInt();
        type = in.readInt();
        showType = in.readInt();
        // canDel travels as one byte, and any nonzero value reads as true.
        canDel = in.readByte() != 0;
        resCount = in.readInt();
        readerTime = in.readLong();
        userFlowerData = in.readParcelable(UserFlowerData.class.getClassLoader());
        insertTime = in.readLong();
        attentionTime = in.readLong();
        lastReadTime = in.readLong();
        topsign = in.readInt();
        alias = in.readString();
        gid = in.readInt();
        eachother = in.readInt();
        classId = in.readString();
    }

    public UserInfo toUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setId(getUid());
        userInfo.setPuid(getPuid());
        userInfo.setRealName(getName());
        userInfo.setNickName(getNick());
        userInfo.setSex(getSex());
        userInfo.setPhone(getPhone());
        userInfo.setEmail(getEmail());
        userInfo.setDepartment(getDept());
        // getPic is called rather than reading the field, so the avatar URL gets the size rewrite.
        userInfo.setAvatarUrl(getPic());
        // rights is stored as a string and parsed only when non-empty; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException out of this method.
        if (!TextUtils.isEmpty(getRights())) {
            userInfo.setRights(Integer.parseInt(getRights()));
        }
        return userInfo;
    }

    public static ContactPersonInfo fromPraiseUser(PraiseUser user) {
        // A null user gives null. The ids are turned into strings by concatenation, so an id of 42
        // becomes "42".
        if (user == null) {
            return null;
        }
        ContactPersonInfo p = new ContactPersonInfo();
        p.setName(user.getUname());
        p.setUid("" + user.getUid());
        p.setPic(user.getUphoto());
        p.setFid("" + user.getFid());
        p.setInsertTime(user.getInsertTime());
        return p;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(uid);
        dest.writeString(puid);
        dest.writeString(fid);
        dest.writeString(dxfid);
        dest.writeString(ppfid);
        dest.writeString(name);
        dest.writeString(uname);
        dest.writeString(nick);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(fullpinyin);
        dest.writeString(simplepinyin);
        dest.writeString(dept);
        dest.writeString(rights);
        // pic is written from the field, not through getPic, so no size rewrite happens here.
        dest.writeString(pic);
        dest.writeInt(sex);
        dest.writeString(schoolname);
        dest.writeInt(status);
        dest.writeInt(cata);
        dest.writeInt(type);
        dest.writeInt(showType);
        dest.writeByte((byte) (canDel ? 1 : 0));
        dest.writeInt(resCount);
        dest.writeLong(readerTime);
        dest.writeParcelable(userFlowerData, flags);
        dest.writeLong(insertTime);
        dest.writeLong(attentionTime);
        dest.writeLong(lastReadTime);
        dest.writeInt(topsign);
        dest.writeString(alias);
        dest.writeInt(gid);
        dest.writeInt(eachother);
        dest.writeString(classId);
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (null == obj || getClass() != obj.getClass()) return false;

        ContactPersonInfo p = (ContactPersonInfo) obj;

        // puid is compared when both sides have one, otherwise uid when both have one. Entries
        // with puid p1 and p2 differ even if their uid match, while an entry lacking a puid
        // matches any entry with the same uid. When neither pair is usable, Object identity
        // decides, which the first check has already ruled out, so the result is false.
        if (!TextUtils.isEmpty(puid) && !TextUtils.isEmpty(p.puid)) {
            return TextUtils.equals(puid, p.puid);
        } else if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(p.uid)) {
            return TextUtils.equals(uid, p.uid);
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // equals can match on puid or on uid alone, so only a constant hash keeps equal entries
        // together.
        return 0;
    }
}
