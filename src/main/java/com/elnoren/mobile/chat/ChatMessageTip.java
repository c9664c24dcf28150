/*
 * Models a one-line tip shown in a course or group chat and turns it into display text. createMsg
 * picks a template by type and looks people up in the local contact store through PersonDao. When
 * no contact name exists, it falls back to the default name carried in the tip. createMsg writes
 * the built text back into msg, so the most recently built text is what gets parcelled.
 */
package com.elnoren.mobile.chat;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.bean.BaseUser;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.dao.PersonDao;

import java.util.List;

/**
 * 课堂消息提示
 */
public class ChatMessageTip implements Parcelable {
    public static final int TYPE_RED_PACKET = 1;//课堂红包信息
    public static final int TYPE_ENTER_COURSE = 2;//进入课堂信息
    public static final int TYPE_EXIT_COURSE = 3;//退出课堂信息
    public static final int TYPE_JOIN_CHAT = 4;//加入群聊

    private String msg;
    private int type;//类型
    private String id;//对应id,例如红包id
    private String showUserId;
    private String showDefaultUserName;//id所表明的人应该显示的默认人名
    private List<BaseUser> listUser;//某一条信息中对应的用户

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowUserId() {
        return showUserId;
    }

    public void setShowUserId(String userId) {
        this.showUserId = userId;
    }

    public String getShowDefaultUserName() {
        return showDefaultUserName;
    }

    public void setShowDefaultUserName(String showDefaultUserName) {
        this.showDefaultUserName = showDefaultUserName;
    }

    public List<BaseUser> getListUser() {
        return listUser;
    }

    public void setListUser(List<BaseUser> listUser) {
        this.listUser = listUser;
    }

    public ChatMessageTip() {
    }

    /**
     * For entering or leaving a course, the name comes from showUserId. Only the exit text is
     * returned as a red span, while msg keeps the plain string. For a group join, the invitees are
     * quoted and joined with 、; for example, users A and B invited by the current user give
     * 你邀请"A、B"加入了群聊. A group-join tip with no users returns an empty string, and any other type,
     * such as a red packet, returns msg unchanged.
     */
    public CharSequence createMsg(Context mContext) {
        if (type == TYPE_ENTER_COURSE) {
            msg = getShowName(mContext) + "加入了课堂";
            return msg;
        } else if (type == TYPE_EXIT_COURSE) {
            msg = getShowName(mContext) + "退出了课堂";
            return getColorText(msg, Color.RED);
        } else if (type == TYPE_JOIN_CHAT && listUser != null && !listUser.isEmpty() ) {
            StringBuilder sb = new StringBuilder();
            sb.append("\"");
            for (BaseUser bu : listUser) {
                sb.append(getShowName3(mContext, bu.getUid(), bu.getName())).append("、");
            }
            // Drops the trailing 、 left by the loop; the list is known to be non-empty here, so at
            // least one separator exists.
            sb.deleteCharAt(sb.length() - 1);
            sb.append("\"");
            // Without an inviter id, the text starts directly with the quoted invitee list, for
            // example "A"加入了群聊.
            if (!TextUtils.isEmpty(showUserId))
            sb.insert(0 , getShowName2(mContext, showUserId, showDefaultUserName) + "邀请");
            msg = sb.append("加入了群聊").toString();
            return msg;
        } else if (type == TYPE_JOIN_CHAT) {
            return "";
        }
        return msg;
    }

    /**
     * Uses the contact's name when PersonDao finds one with a non-empty name. Otherwise it returns
     * showDefaultUserName, which may itself be null.
     */
    private String getShowName(Context mContext) {
        PersonDao personDao = PersonDao.getInstance(mContext);
        ContactPersonInfo cpi = personDao.getByUid(showUserId);
        String showName = null;
        if (cpi != null) {
            showName = cpi.getName();
        }
        if (TextUtils.isEmpty(showName)) {
            showName = showDefaultUserName;
        }
        return showName;
    }

    private Spannable getColorText(String content, int color) {
        SpannableString msp = new SpannableString(content);
        msp.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    //“邀请*XXX”
    private String getShowName2(Context mContext, String userId, String defaultName) {
        // Unlike getShowName3, this wraps a non-self name in double quotes. The current user
        // becomes 你 without quotes, and an empty userId gives null.
        String name = null;
        if (!TextUtils.isEmpty(userId)) {
            if (userId.equals(ApiUrls.currentUserId(mContext))) {
                name = "你";
            } else {
                ContactPersonInfo info = PersonDao.getInstance(mContext).getByUid(userId);
                if (info != null) {
                    name = info.getName();
                }
                if (TextUtils.isEmpty(name)) {
                    name = defaultName;
                }
                name = "\"" + name + "\"";
            }
        }
        return name;
    }

    //被邀请的人员姓名
    private String getShowName3(Context mContext, String userId, String defaultName) {
        // Resolves one invitee: 你 for the current user, otherwise the contact name or the supplied
        // default, with no quotes. An empty userId gives null.
        String name = null;
        if (!TextUtils.isEmpty(userId)) {
            if (userId.equals(ApiUrls.currentUserId(mContext))) {
                name = "你";
            } else {
                ContactPersonInfo info = PersonDao.getInstance(mContext).getByUid(userId);
                if (info != null) {
                    name = info.getName();
                }
                if (TextUtils.isEmpty(name)) {
                    name = defaultName;
                }
            }
        }
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msg);
        dest.writeInt(this.type);
        dest.writeString(this.id);
        dest.writeString(this.showUserId);
        dest.writeString(this.showDefaultUserName);
        dest.writeTypedList(this.listUser);
    }

    /**
     * Reads in the same order that writeToParcel writes. listUser is rebuilt as an ArrayList
     * through BaseUser.CREATOR, and a null list comes back null.
     */
    protected ChatMessageTip(Parcel in) {
        this.msg = in.readString();
        this.type = in.readInt();
        this.id = in.readString();
        this.showUserId = in.readString();
        this.showDefaultUserName = in.readString();
        this.listUser = in.createTypedArrayList(BaseUser.CREATOR);
    }

    public static final Parcelable.Creator<ChatMessageTip> CREATOR = new ChatMessageTipCreator();
}
