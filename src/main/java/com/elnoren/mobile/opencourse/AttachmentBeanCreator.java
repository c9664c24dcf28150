/*
 * Parcel creator for CourseInfoBean.AttachmentBean. The untyped Parcelable.Creator methods forward
 * to typed helpers: one builds a bean through its Parcel constructor, and one allocates an array
 * of the given length with null entries.
 */
package com.elnoren.mobile.opencourse;

import android.os.Parcel;
import android.os.Parcelable;

final class AttachmentBeanCreator implements Parcelable.Creator
	{		
		
		@Override
		public Object createFromParcel(Parcel paramParcel)
		{
			return createAttachmentBean(paramParcel);
		}
		
		@Override
		public Object[] newArray(int paramInt)
		{
			return newAttachmentBeanArray(paramInt);
		}
		
		
	     public CourseInfoBean.AttachmentBean createAttachmentBean(Parcel paramParcel)
	     {
	        return new CourseInfoBean.AttachmentBean(paramParcel);
	     }
	     
	     public CourseInfoBean.AttachmentBean[] newAttachmentBeanArray(int paramInt)
	     {
	        return new CourseInfoBean.AttachmentBean[paramInt];
	     }
	     
	}
