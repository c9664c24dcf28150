package com.elnoren.mobile.opencourse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A course that a web page forwards: {"attachment": [{"att_lesson": {"id", "uid", "uname",
 * "loginname", "name", "imageurl", "surl"}}]}.
 */
public class CourseInfoBean implements Parcelable {

    public static final Parcelable.Creator CREATOR = new CourseInfoBeanCreator();

    private List<AttachmentBean> attachment;

    public CourseInfoBean(Parcel in) {
        attachment = new ArrayList<AttachmentBean>();
        in.readTypedList(attachment, AttachmentBean.CREATOR);
    }

    public List<AttachmentBean> getAttachment() {
        return attachment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(attachment);
    }

    public static class AttachmentBean implements Parcelable {

        public static final Parcelable.Creator<AttachmentBean> CREATOR = new AttachmentBeanCreator();

        private AttLessonBean att_lesson;

        public AttachmentBean(Parcel in) {
            att_lesson = in.readParcelable(AttLessonBean.class.getClassLoader());
        }

        public AttLessonBean getAtt_lesson() {
            return att_lesson;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(att_lesson, flags);
        }

        public static class AttLessonBean implements Parcelable {

            public static final Parcelable.Creator CREATOR = new AttLessonBeanCreator();

            private String id;
            private String uid;
            private String uname;
            private String loginname;
            private String name;
            private String imageurl;
            private String surl;

            public AttLessonBean(Parcel in) {
                id = in.readString();
                uid = in.readString();
                uname = in.readString();
                loginname = in.readString();
                name = in.readString();
                imageurl = in.readString();
                surl = in.readString();
            }

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getUname() {
                return uname;
            }

            public String getLoginname() {
                return loginname;
            }

            public String getName() {
                return name;
            }

            public String getImageurl() {
                return imageurl;
            }

            public String getSurl() {
                return surl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(uid);
                dest.writeString(uname);
                dest.writeString(loginname);
                dest.writeString(name);
                dest.writeString(imageurl);
                dest.writeString(surl);
            }
        }
    }
}
