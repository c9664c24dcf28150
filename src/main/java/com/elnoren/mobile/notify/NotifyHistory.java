/*
 * Records one notice target for a user: who it belongs to, an id, a targetType code and the target
 * itself as JSON. Each typed getter parses that json into its own class on first call and caches
 * the result, and only the getter matching targetType gives meaningful data. getName dispatches on
 * targetType. Type 6 holds a list of other histories, and createReceverGroupId derives an
 * order-independent id from their ids. Parcelling writes both the json and any cached objects, so
 * a restored instance skips reparsing.
 */
package com.elnoren.mobile.notify;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.group.Group;
import com.gartetor.common.JsonParser;
import com.gartetor.util.Md5Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotifyHistory implements Parcelable {
    private String userId;
    private String id;

    private Group group;
    private ContactsDepartmentInfo contactsDepartmentInfo;
    private Clazz clazz;
    private ContactPersonInfo contactPersonInfo;
    private AttChatGroup attChatGroup;
    private List<NotifyHistory> listReceverGroup;

    /**
     * Serialized target whose shape depends on targetType; for type 6 it is a JSON array of
     * NotifyHistory objects.
     */
    private String json;
    private long updateTime;
    private int targetType;//目标类型，1:群，2：部门 3：人(contacts) 4：课(从fanya Clazz) 5：聊天群
    public final static int TARGET_TYPE_GROUP = 1;
    public final static int TARGET_TYPE_DEPT = 2;
    public final static int TARGET_TYPE_PERSON = 3;
    public final static int TARGET_TYPE_COURSE = 4;
    public final static int TARGET_TYPE_CHAT_GROUP = 5;
    /**
     * Marks a history that stands for a combined set of receivers held in listReceverGroup.
     */
    public final static int TARGET_TYPE_NOTICE_RECEIVER_GROUP = 6;

    public NotifyHistory() {

    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Parses json as a Group regardless of targetType and caches it; the four getters below follow
     * the same pattern for their own classes.
     */
    public Group getGroup() {
        if (group == null) {
            group = JsonParser.getInstance().fromJson(getJson(), Group.class);
        }
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public ContactsDepartmentInfo getContactsDepartmentInfo() {
        if (contactsDepartmentInfo == null) {
            contactsDepartmentInfo = JsonParser.getInstance().fromJson(getJson(), ContactsDepartmentInfo.class);
        }
        return contactsDepartmentInfo;
    }

    public void setContactsDepartmentInfo(ContactsDepartmentInfo contactsDepartmentInfo) {
        this.contactsDepartmentInfo = contactsDepartmentInfo;
    }

    public Clazz getClazz() {
        if (clazz == null) {
            clazz = JsonParser.getInstance().fromJson(getJson(), Clazz.class);
        }
        return clazz;
    }

    public void setClazz(Clazz clazz) {
        this.clazz = clazz;
    }

    public ContactPersonInfo getContactPersonInfo() {
        if (contactPersonInfo == null) {
            contactPersonInfo = JsonParser.getInstance().fromJson(getJson(), ContactPersonInfo.class);
        }
        return contactPersonInfo;
    }

    public void setContactPersonInfo(ContactPersonInfo contactPersonInfo) {
        this.contactPersonInfo = contactPersonInfo;
    }

    public AttChatGroup getAttChatGroup() {
        if (attChatGroup == null) {
            attChatGroup = JsonParser.getInstance().fromJson(getJson(), AttChatGroup.class);
        }
        return attChatGroup;
    }

    public void setAttChatGroup(AttChatGroup attChatGroup) {
        this.attChatGroup = attChatGroup;
    }

    /**
     * Parses json as a list of NotifyHistory through a TypeToken subclass, so the element type
     * survives erasure; the result is cached like the single-object getters.
     */
    public List<NotifyHistory> getListReceverGroup() {
        if (listReceverGroup == null) {
            Type type = new NotifyHistoryListType(this).getType();
            listReceverGroup = JsonParser.getInstance().fromJson(json, type);
        }
        return listReceverGroup;
    }

    public void setListReceverGroup(List<NotifyHistory> listReceverGroup) {
        this.listReceverGroup = listReceverGroup;
    }

    /**
     * Collects the non-empty ids of the members and sorts them, so receiver order does not matter.
     * The sorted list is serialized to JSON, hashed with MD5, stored in id and returned. For
     * example, members "b" and "a" both give the hash of ["a","b"]. The method reads the field,
     * not the getter, so the list must already be set or loaded. It returns null and leaves id
     * unchanged when there are no usable member ids.
     */
    public String createReceverGroupId() {
        String result = null;
        if (listReceverGroup != null && !listReceverGroup.isEmpty()) {
            List<String> listReceverGroupId = new ArrayList<>();
            for (NotifyHistory item : listReceverGroup) {
                if (!TextUtils.isEmpty(item.getId())) {
                    listReceverGroupId.add(item.getId());
                }
            }
            if (!listReceverGroupId.isEmpty()) {
                Collections.sort(listReceverGroupId);//按升序排序
                id = Md5Utils.md5(JsonParser.getInstance().toJson(listReceverGroupId).toString());
                result = id;
            }
        }
        return result;
    }

    /**
     * Types 1 to 5 read the name from the lazily parsed object, so json must parse into the
     * matching class or this throws NullPointerException. Type 6 joins the members' names with
     * "、", recursing into each member's own getName. Unknown types or an unloaded list give null.
     */
    public String getName() {
        String name = null;
        if (targetType == TARGET_TYPE_GROUP) {
            name = getGroup().getName();
        } else if (targetType == TARGET_TYPE_DEPT) {
            name = getContactsDepartmentInfo().getName();
        } else if (targetType == TARGET_TYPE_PERSON) {
            name = getContactPersonInfo().getName();
        } else if (targetType == this.TARGET_TYPE_COURSE) {
            name = getClazz().name;
        } else if (targetType == TARGET_TYPE_CHAT_GROUP) {
            name = getAttChatGroup().getGroupName();
        } else if (targetType == TARGET_TYPE_NOTICE_RECEIVER_GROUP) {
            if (listReceverGroup != null && !listReceverGroup.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (NotifyHistory item : listReceverGroup) {
                    sb.append(item.getName()).append("、");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                name = sb.toString();
            }
        }
        return name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor. The member list is written through
     * writeTypedList, so each nested history is parcelled by this same method.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.id);
        dest.writeInt(this.targetType);
        dest.writeString(this.json);
        dest.writeLong(this.updateTime);
        dest.writeParcelable(this.group, flags);
        dest.writeParcelable(this.contactsDepartmentInfo, flags);
        dest.writeParcelable(this.clazz, flags);
        dest.writeParcelable(this.contactPersonInfo, flags);
        dest.writeParcelable(this.attChatGroup, flags);
        dest.writeTypedList(this.listReceverGroup);
    }

    protected NotifyHistory(Parcel in) {
        this.userId = in.readString();
        this.id = in.readString();
        this.targetType = in.readInt();
        this.json = in.readString();
        this.updateTime = in.readLong();
        // Each read passes the class loader of its type so readParcelable can find that type's
        // CREATOR.
        this.group = in.readParcelable(Group.class.getClassLoader());
        this.contactsDepartmentInfo = in.readParcelable(ContactsDepartmentInfo.class.getClassLoader());
        this.clazz = in.readParcelable(Clazz.class.getClassLoader());
        this.contactPersonInfo = in.readParcelable(ContactPersonInfo.class.getClassLoader());
        this.attChatGroup = in.readParcelable(AttChatGroup.class.getClassLoader());
        this.listReceverGroup = in.createTypedArrayList(NotifyHistory.CREATOR);
    }

    /**
     * Parcel uses this static field to rebuild histories, and the constructor also uses it for the
     * nested receiver list.
     */
    public static final Creator<NotifyHistory> CREATOR = new NotifyHistoryCreator();
}
