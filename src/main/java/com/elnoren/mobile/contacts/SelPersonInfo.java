/*
 * Holds a selection of contact persons, departments, groups, classes and chat groups, with add,
 * remove and replace-by-kind helpers, and passes it on as a Parcelable. Persons can also travel
 * beside the parcel: setStaticPersonData stores them in a process-wide static list and sets a
 * flag. The Parcel constructor then appends that list to the unparceled persons and empties it.
 * list_person_all is a copy of list_person, rebuilt by updateData, optionally without duplicates;
 * getItem indexes groups, then departments, then that copy.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.group.Group;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class SelPersonInfo implements Parcelable {
    
    /**
     * Written to the parcel; when true, the reading side appends TEMP_LIST_PERSON to list_person.
     */
    private boolean useStaticData = false;
    public ArrayList<ContactPersonInfo> list_person;
    /**
     * Derived from list_person by updateData, and stale after any person change until updateData
     * runs again.
     */
    private ArrayList<ContactPersonInfo> list_person_all;
    public ArrayList<ContactsDepartmentInfo> list_dept;
    public ArrayList<Group> list_group;
    public ArrayList<Clazz> list_clazz;
    public ArrayList<AttChatGroup> list_chat_group;
    
    /**
     * Static, so every instance in the process shares it. It is emptied by the no-arg constructor,
     * by the Parcel constructor after use and by clear().
     */
    private static ArrayList<ContactPersonInfo> TEMP_LIST_PERSON = new ArrayList<>();
    
    public static final Creator<SelPersonInfo> CREATOR = new SelPersonInfoCreator();

    /**
     * Because this clears the static list, setStaticPersonData must be called after construction,
     * not before.
     */
    public SelPersonInfo() {
        TEMP_LIST_PERSON.clear();
        list_person = new ArrayList<ContactPersonInfo>();
        list_person_all = new ArrayList<ContactPersonInfo>();
        list_dept = new ArrayList<ContactsDepartmentInfo>();
        list_group = new ArrayList<Group>();
        list_clazz = new ArrayList<Clazz>();
        list_chat_group = new ArrayList<>();
    }
    
    /**
     * Reads the lists in exactly the order writeToParcel writes them, so changing one order
     * without the other breaks the read. The static persons are present only if the writer ran in
     * this process. The list is then emptied so a later unparcel does not get them again.
     */
    protected SelPersonInfo(Parcel in) {
        list_person = in.createTypedArrayList(ContactPersonInfo.CREATOR);
        list_dept = in.createTypedArrayList(ContactsDepartmentInfo.CREATOR);
        list_group = in.createTypedArrayList(Group.CREATOR);
        list_chat_group = in.createTypedArrayList(AttChatGroup.CREATOR);
        list_clazz = in.createTypedArrayList(Clazz.CREATOR);
        list_person_all = in.createTypedArrayList(ContactPersonInfo.CREATOR);
        useStaticData = in.readByte() != 0;
        if (useStaticData){
            list_person.addAll(TEMP_LIST_PERSON);
        }
        TEMP_LIST_PERSON.clear();
    }
    
    /**
     * Copies the persons into the shared static list, replacing whatever any instance stored
     * there, and flags this instance so the next unparcel appends them.
     */
    public void setStaticPersonData(List<ContactPersonInfo> personList){
        TEMP_LIST_PERSON.clear();
        TEMP_LIST_PERSON.addAll(personList);
        useStaticData = true;
    }

    /**
     * With dewight true, persons of the listed types enter list_person_all only if no equal entry
     * is already there; persons of other types are always copied. Example: [A type 6, A type 6, B
     * type 4, B type 4] becomes [A, B, B]. With false, list_person is copied unchanged. The
     * duplicate scan walks the growing result, so the cost is quadratic at worst.
     */
    public void updateData(boolean dewight) {
        list_person_all.clear();
        if (dewight) {
            List<ContactPersonInfo> listTmp = new ArrayList<ContactPersonInfo>();
            for (ContactPersonInfo item : list_person) {
                int type = item.getType();
                // persons of these types are added only once
                if (type == 6
                    || type == 7 || type == 9
                        || type == 0 || type == 12
                    || type == 13 || type == 14 || type == 15) {

                    boolean have = false;
                    for (ContactPersonInfo t : listTmp) {
                        if (item.equals(t)) {
                            have = true;
                            break;
                        }
                    }
                    if (!have) {
                        listTmp.add(item);
                    }
                }
                else {
                    listTmp.add(item);
                }
            }
            list_person_all.addAll(listTmp);
        }
        else {
            list_person_all.addAll(list_person);
        }
    }

    public ArrayList<ContactPersonInfo> getList_person_all() {
        return list_person_all;
    }

    /**
     * Counts raw persons rather than the deduplicated list, and includes classes and chat groups,
     * so it can exceed getDeWeightSize.
     */
    public int getSize() {
        return (list_person.size() + list_dept.size() + list_group.size() + list_clazz.size() + list_chat_group.size());

    }

    /**
     * Rebuilds list_person_all first, then counts only persons, departments and groups. These are
     * the three ranges getItem covers, so positions 0 to this size minus 1 are valid.
     */
    public int getDeWeightSize() {
        updateData(true);
        return list_person_all.size() + list_dept.size() + list_group.size();
    }

    /**
     * Positions run through groups, then departments, then list_person_all. With 2 groups and 3
     * departments, 0 and 1 are groups, 2 to 4 are departments 0 to 2, and 5 onward are persons
     * from index 0. Call updateData or getDeWeightSize first so list_person_all is current.
     */
    public Object getItem(int position) {
        int sizeGroup = list_group.size();

        if (position < sizeGroup) {
            return list_group.get(position - 0);
        }
        
        int sizeTemp = sizeGroup + list_dept.size();
        if (position < sizeTemp) {
            return list_dept.get(position - sizeGroup);
        }
        return list_person_all.get(position - sizeTemp);
    }

    /**
     * Removes by equals from the source list only; a removed person stays in list_person_all until
     * updateData runs.
     */
    public void removeItem(Object item) {
        if (item instanceof ContactPersonInfo) {
            list_person.remove(item);

        }
        else if (item instanceof ContactsDepartmentInfo) {
            list_dept.remove(item);
        }
        else if (item instanceof Group) {
            list_group.remove(item);
        }
        else if (item instanceof AttChatGroup) {
            list_chat_group.remove(item);
        }
    }

    /**
     * Walks backward so that removing an entry does not shift entries not yet checked. Every match
     * is removed; an empty uid does nothing.
     */
    public void removeAllPersonByUid(String uid) {
        if(StringUtils3.isEmpty(uid))return;
        for (int i = list_person.size()-1; i >=0; i--) {
            if(uid.equals(list_person.get(i).getUid())){
                list_person.remove(i);
            }
        }
    }
    
    /**
     * Same backward removal as removeAllPersonByUid, matched on puid.
     */
    public void removeAllPersonByPuid(String puid) {
        if(StringUtils3.isEmpty(puid))return;
        for (int i = list_person.size()-1; i >=0; i--) {
            if(puid.equals(list_person.get(i).getPuid())){
                list_person.remove(i);
            }
        }
    }
    
    /**
     * Skips an item already present by equals, and ignores objects of any kind not listed below.
     */
    public void addItem(Object item) {
        if (item instanceof ContactPersonInfo) {
            if (!list_person.contains((ContactPersonInfo) item)) {
                list_person.add((ContactPersonInfo) item);
            }
        }
        else if (item instanceof ContactsDepartmentInfo) {
            if (!list_dept.contains((ContactsDepartmentInfo) item)) {
                list_dept.add((ContactsDepartmentInfo) item);
            }
        }
        else if (item instanceof Group) {
            if (!list_group.contains((Group) item)) {
                list_group.add((Group) item);
            }
        }
        else if (item instanceof Clazz) {
            if (!list_clazz.contains((Clazz) item)) {
                list_clazz.add((Clazz) item);
            }
        }
        else if(item instanceof AttChatGroup){ 
            if (!list_chat_group.contains((AttChatGroup) item)) {
                list_chat_group.add((AttChatGroup) item);
            }
        }
    }

    /**
     * Stamps the type on the caller's own objects before appending them, with no duplicate check.
     * A null list is ignored.
     */
    public void addPersonList(List<ContactPersonInfo> personList , int type) {
        if(personList!=null){
            for (ContactPersonInfo p : personList) {
                p.setType(type);
            }
            addPersonList(personList);
        }
    }
    
    /**
     * Appends as given, so duplicates of existing persons are kept.
     */
    public void addPersonList(List<ContactPersonInfo> personList) {
        list_person.addAll(personList);
    }
    
    /**
     * Removes every person of the type, walking backward, then adds the new list stamped with that
     * type. A null list only removes.
     */
    public void setPersonList(List<ContactPersonInfo> personList , int type) {
        for (int i = list_person.size()-1; i >=0;i--) {
            if(list_person.get(i).getType()==type){
                list_person.remove(i);
            }
        }
        addPersonList(personList, type);
    }

    /**
     * Called with no types, it returns the live list itself, so edits to the result change this
     * object. Otherwise it returns a new list of persons whose type equals any given value, in
     * their original order.
     */
    public ArrayList<ContactPersonInfo> getPersonList(int... type) {
        if(type==null||type.length==0){
            return list_person;
        }else{
            ArrayList<ContactPersonInfo> re = new  ArrayList<ContactPersonInfo>();
            for (ContactPersonInfo p : list_person) {
                for (int t : type) {
                    if(p.getType() == t){
                        re.add(p);
                        break;
                    }
                }
            }
            return re;
        }
    }

    public ArrayList<ContactsDepartmentInfo> getDepartmentList(boolean custom) {
        /**
         * custome :0 自定义部门，1：后台部门
         */
        ArrayList<ContactsDepartmentInfo> listTmp = new ArrayList<ContactsDepartmentInfo>();
        
        for (ContactsDepartmentInfo dept : list_dept) {
            // With custom true, this keeps departments whose getCustom() is not 1; with false,
            // those equal to 1. This matches the values addDepartmentInfoList stamps.
            if((dept.getCustom() == 1)==!custom){
                listTmp.add(dept);
            }
        }
        return listTmp;
    }
    
    /**
     * Removes departments of one kind, using the same test as getDepartmentList, then adds and
     * stamps the new list.
     */
    public void setDepartmentInfoList(List<ContactsDepartmentInfo> departmentInfoList,boolean custom){
        for(int i=list_dept.size()-1;i>=0;i--){
            if((list_dept.get(i).getCustom() == 1)==!custom){
                list_dept.remove(i);
            }
        }
        addDepartmentInfoList(departmentInfoList, custom);
    }
    
    public void addDepartmentInfoList(List<ContactsDepartmentInfo> departmentInfoList,boolean custom){
        for (ContactsDepartmentInfo de : departmentInfoList) {
            // true stamps 0 and false stamps 1, on the caller's own objects.
            de.setCustom(custom?0:1);
        }
        list_dept.addAll(departmentInfoList);
    }
    
    public boolean isUseStaticData() {
        return useStaticData;
    }
    
    public void setUseStaticData(boolean useStaticData) {
        this.useStaticData = useStaticData;
    }
    
    /**
     * Also empties the shared static list, which any instance waiting to be unparceled in this
     * process would have used.
     */
    public void clear(){
        TEMP_LIST_PERSON.clear();
        list_person.clear();
        list_dept.clear();
        list_group.clear();
        list_chat_group.clear();
        list_clazz.clear();
        list_person_all.clear();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Persons are written even when useStaticData is set, so the reader gets the parceled
        // persons followed by the static ones.
        dest.writeTypedList(list_person);
        dest.writeTypedList(list_dept);
        dest.writeTypedList(list_group);
        dest.writeTypedList(list_chat_group);
        dest.writeTypedList(list_clazz);
        dest.writeTypedList(list_person_all);
        dest.writeByte(useStaticData ? (byte) 1 : (byte) 0);
    }
}
