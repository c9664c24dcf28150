/*
 * Rebuilds CourseInfoBean.AttachmentBean.AttLessonBean instances from a Parcel. createFromParcel
 * and newArray only forward to the typed helpers below, which call the Parcel constructor or
 * allocate an array of the requested size.
 */
package com.elnoren.mobile.opencourse;

import android.os.Parcel;
import android.os.Parcelable;

final class AttLessonBeanCreator implements Parcelable.Creator
	{		
		
		@Override
		public Object createFromParcel(Parcel paramParcel)
		{
			return createAttLessonBean(paramParcel);
		}
		
		@Override
		public Object[] newArray(int paramInt)
		{
			return newAttLessonBeanArray(paramInt);
		}
		
		
	     public CourseInfoBean.AttachmentBean.AttLessonBean createAttLessonBean(Parcel paramParcel)
	     {
	        return new CourseInfoBean.AttachmentBean.AttLessonBean(paramParcel);
	     }
	     
	     public CourseInfoBean.AttachmentBean.AttLessonBean[] newAttLessonBeanArray(int paramInt)
	     {
	        // Every element of the returned array is null until the caller fills it.
	        return new CourseInfoBean.AttachmentBean.AttLessonBean[paramInt];
	     }
	     
	}
