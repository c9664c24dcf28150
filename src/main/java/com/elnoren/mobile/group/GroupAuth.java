/*
 * Holds thirty-three int flags for a group and carries them across Android Parcels. Each flag has
 * a plain getter and setter with no range check, so any int is stored exactly as given.
 * writeToParcel writes the flags as ints in one fixed sequence, and the protected Parcel
 * constructor reads them back in that same sequence. The Parcel keeps no field names, so the two
 * lists must stay aligned field for field. CREATOR is the static entry that the Parcelable
 * contract uses to rebuild instances.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupAuth implements Parcelable {
    /**
     * Every flag is 0 after the no-argument constructor and changes only through its setter or the
     * Parcel constructor; nothing in this class reads a flag's value to decide anything, so what a
     * given number means is left to callers.
     */
    private int join;
    private int quit;
    private int addMem;
    private int delMem;
    private int modifyExpose;
    private int modifyName;
    private int showBarcode;
    private int dismiss;
    private int addManager;
    private int modifyVisibleState;
    private int groupChat;
    private int sendNotice;
    private int addTopicFolder;
    private int delTopicFolder;
    private int showActivitySet;
    private int modifyTopicFolder;
    private int showLockAddSet;
    private int addDataFolder;
    private int delDataFolder;
    private int modifyDataFolder;
    private int addData;
    private int delData;
    private int showAnnouncement;
    private int showDataFolder;
    private int showCmem;
    private int showGroupChat;
    private int showAttentionSet;
    private int showNotice;
    private int showGroupChatSet;
    private int modifyShowPic;
    private int showActivityManage;
    private int showRank;
    /**
     * showActivityManage, showRank and showForward come last in both the write and read sequences.
     * A new flag added after them leaves every earlier position unchanged, as long as it is added
     * at the end of both lists.
     */
    private int showForward;

    /**
     * Each accessor below returns or stores the raw int with no check, so values outside any
     * expected set pass through unchanged.
     */
    public int getShowForward() {
        return showForward;
    }

    public void setShowForward(int showForward) {
        this.showForward = showForward;
    }

    public int getShowRank() {
        return showRank;
    }

    public void setShowRank(int showRank) {
        this.showRank = showRank;
    }

    public int getShowActivityManage() {
        return showActivityManage;
    }

    public void setShowActivityManage(int showActivityManage) {
        this.showActivityManage = showActivityManage;
    }

    public int getShowLockAddSet() {
        return showLockAddSet;
    }

    public void setShowLockAddSet(int showLockAddSet) {
        this.showLockAddSet = showLockAddSet;
    }

    public int getModifyTopicFolder() {
        return modifyTopicFolder;
    }

    public void setModifyTopicFolder(int modifyTopicFolder) {
        this.modifyTopicFolder = modifyTopicFolder;
    }

    public int getAddTopicFolder() {
        return addTopicFolder;
    }

    public void setAddTopicFolder(int addTopicFolder) {
        this.addTopicFolder = addTopicFolder;
    }

    public int getDelTopicFolder() {
        return delTopicFolder;
    }

    public void setDelTopicFolder(int delTopicFolder) {
        this.delTopicFolder = delTopicFolder;
    }

    public int getJoin() {
        return join;
    }

    public void setJoin(int join) {
        this.join = join;
    }

    public int getQuit() {
        return quit;
    }

    public void setQuit(int quit) {
        this.quit = quit;
    }

    public int getAddMem() {
        return addMem;
    }

    public void setAddMem(int addMem) {
        this.addMem = addMem;
    }

    public int getDelMem() {
        return delMem;
    }

    public void setDelMem(int delMem) {
        this.delMem = delMem;
    }

    public int getModifyExpose() {
        return modifyExpose;
    }

    public void setModifyExpose(int modifyExpose) {
        this.modifyExpose = modifyExpose;
    }

    public int getModifyName() {
        return modifyName;
    }

    public void setModifyName(int modifyName) {
        this.modifyName = modifyName;
    }

    public int getShowBarcode() {
        return showBarcode;
    }

    public void setShowBarcode(int showBarcode) {
        this.showBarcode = showBarcode;
    }

    public int getDismiss() {
        return dismiss;
    }

    public void setDismiss(int dismiss) {
        this.dismiss = dismiss;
    }

    public int getAddManager() {
        return addManager;
    }

    public void setAddManager(int addManager) {
        this.addManager = addManager;
    }

    public int getModifyVisibleState() {
        return modifyVisibleState;
    }

    public void setModifyVisibleState(int modifyVisibleState) {
        this.modifyVisibleState = modifyVisibleState;
    }

    public int getGroupChat() {
        return groupChat;
    }

    public void setGroupChat(int groupChat) {
        this.groupChat = groupChat;
    }

    public int getSendNotice() {
        return sendNotice;
    }

    public void setSendNotice(int sendNotice) {
        this.sendNotice = sendNotice;
    }

    public int getShowActivitySet() {
        return showActivitySet;
    }

    public void setShowActivitySet(int showActivitySet) {
        this.showActivitySet = showActivitySet;
    }

    public int getAddData() {
        return addData;
    }

    public void setAddData(int addData) {
        this.addData = addData;
    }

    public int getAddDataFolder() {
        return addDataFolder;
    }

    public void setAddDataFolder(int addDataFolder) {
        this.addDataFolder = addDataFolder;
    }

    public int getDelData() {
        return delData;
    }

    public void setDelData(int delData) {
        this.delData = delData;
    }

    public int getDelDataFolder() {
        return delDataFolder;
    }

    public void setDelDataFolder(int delDataFolder) {
        this.delDataFolder = delDataFolder;
    }

    public int getModifyDataFolder() {
        return modifyDataFolder;
    }

    public void setModifyDataFolder(int modifyDataFolder) {
        this.modifyDataFolder = modifyDataFolder;
    }

    public int getShowAnnouncement() {
        return showAnnouncement;
    }

    public void setShowAnnouncement(int showAnnouncement) {
        this.showAnnouncement = showAnnouncement;
    }

    public int getShowDataFolder() {
        return showDataFolder;
    }

    public void setShowDataFolder(int showDataFolder) {
        this.showDataFolder = showDataFolder;
    }

    public int getShowCmem() {
        return showCmem;
    }

    public void setShowCmem(int showCmem) {
        this.showCmem = showCmem;
    }

    public int getShowGroupChat() {
        return showGroupChat;
    }

    public void setShowGroupChat(int showGroupChat) {
        this.showGroupChat = showGroupChat;
    }

    public int getShowAttentionSet() {
        return showAttentionSet;
    }

    public void setShowAttentionSet(int showAttentionSet) {
        this.showAttentionSet = showAttentionSet;
    }

    public int getShowNotice() {
        return showNotice;
    }

    public void setShowNotice(int showNotice) {
        this.showNotice = showNotice;
    }

    public int getShowGroupChatSet() {
        return showGroupChatSet;
    }

    public void setShowGroupChatSet(int showGroupChatSet) {
        this.showGroupChatSet = showGroupChatSet;
    }

    public int getModifyShowPic() {
        return modifyShowPic;
    }

    public void setModifyShowPic(int modifyShowPic) {
        this.modifyShowPic = modifyShowPic;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only plain ints are written, and the Parcel holds no file descriptors
        // that would need a flag here.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 33 ints of 4 bytes each, so one instance adds 132 bytes to the Parcel. The order
        // here, from join first to showForward last, is the sequence the Parcel constructor reads
        // against, and any change must be made in both places.
        dest.writeInt(this.join);
        dest.writeInt(this.quit);
        dest.writeInt(this.addMem);
        dest.writeInt(this.delMem);
        dest.writeInt(this.modifyExpose);
        dest.writeInt(this.modifyName);
        dest.writeInt(this.showBarcode);
        dest.writeInt(this.dismiss);
        dest.writeInt(this.addManager);
        dest.writeInt(this.modifyVisibleState);
        dest.writeInt(this.groupChat);
        dest.writeInt(this.sendNotice);
        dest.writeInt(this.addTopicFolder);
        dest.writeInt(this.delTopicFolder);
        dest.writeInt(this.showActivitySet);
        dest.writeInt(this.modifyTopicFolder);
        dest.writeInt(this.showLockAddSet);
        dest.writeInt(this.addDataFolder);
        dest.writeInt(this.delDataFolder);
        dest.writeInt(this.modifyDataFolder);
        dest.writeInt(this.addData);
        dest.writeInt(this.delData);
        dest.writeInt(this.showAnnouncement);
        dest.writeInt(this.showDataFolder);
        dest.writeInt(this.showCmem);
        dest.writeInt(this.showGroupChat);
        dest.writeInt(this.showAttentionSet);
        dest.writeInt(this.showNotice);
        dest.writeInt(this.showGroupChatSet);
        dest.writeInt(this.modifyShowPic);
        dest.writeInt(this.showActivityManage);
        dest.writeInt(this.showRank);
        dest.writeInt(this.showForward);
    }

    /**
     * Used when the object is filled through setters; all 33 flags start at 0.
     */
    public GroupAuth() {
    }

    protected GroupAuth(Parcel in) {
        // Reads in exactly the order writeToParcel wrote. One field read out of place shifts every
        // later value without any error: swapping the quit and addMem lines, for example, would
        // give quit the addMem value and addMem the quit value.
        this.join = in.readInt();
        this.quit = in.readInt();
        this.addMem = in.readInt();
        this.delMem = in.readInt();
        this.modifyExpose = in.readInt();
        this.modifyName = in.readInt();
        this.showBarcode = in.readInt();
        this.dismiss = in.readInt();
        this.addManager = in.readInt();
        this.modifyVisibleState = in.readInt();
        this.groupChat = in.readInt();
        this.sendNotice = in.readInt();
        this.addTopicFolder = in.readInt();
        this.delTopicFolder = in.readInt();
        this.showActivitySet = in.readInt();
        this.modifyTopicFolder = in.readInt();
        this.showLockAddSet = in.readInt();
        this.addDataFolder = in.readInt();
        this.delDataFolder = in.readInt();
        this.modifyDataFolder = in.readInt();
        this.addData = in.readInt();
        this.delData = in.readInt();
        this.showAnnouncement = in.readInt();
        this.showDataFolder = in.readInt();
        this.showCmem = in.readInt();
        this.showGroupChat = in.readInt();
        this.showAttentionSet = in.readInt();
        this.showNotice = in.readInt();
        this.showGroupChatSet = in.readInt();
        this.modifyShowPic = in.readInt();
        this.showActivityManage = in.readInt();
        this.showRank = in.readInt();
        this.showForward = in.readInt();
    }

    /**
     * The platform looks up this public static final field, named CREATOR, to recreate GroupAuth
     * objects from a Parcel, so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<GroupAuth> CREATOR = new GroupAuthCreator();
}
