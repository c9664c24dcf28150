/*
 * Rebuilds Att_CourseInfo objects from a Parcel: the raw-typed createFromParcel and newArray each
 * forward to a typed helper, so the Att_CourseInfo(Parcel) constructor decides which fields are
 * read.
 */
package com.elnoren.mobile.opencourse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程附件信息创建类
 *
 */
final class AttCourseInfoCreator implements Parcelable.Creator
	{
		
		@Override
		public Object createFromParcel(Parcel paramParcel)
		{
			return createAttCourseInfo(paramParcel);
		}
		
		@Override
		public Object[] newArray(int paramInt)
		{
			return newAttCourseInfoArray(paramInt);
		}
		public Att_CourseInfo createAttCourseInfo(Parcel paramParcel)
		{
			return new Att_CourseInfo(paramParcel);
		}
		
		public Att_CourseInfo[] newAttCourseInfoArray(int paramInt)
		{
			// The array slots all start null; the caller fills them.
			return new Att_CourseInfo[paramInt];
		}		

}
