/*
 * Parcel creator for CourseInfoBean. The raw-typed createFromParcel and newArray delegate to typed
 * helpers that either call the CourseInfoBean(Parcel) constructor or allocate an array of the
 * requested length with every slot null.
 */
package com.elnoren.mobile.opencourse;

import android.os.Parcel;
import android.os.Parcelable;

final class CourseInfoBeanCreator implements Parcelable.Creator
	{		
		
		@Override
		public Object createFromParcel(Parcel paramParcel)
		{
			return createCourseInfoBean(paramParcel);
		}
		
		@Override
		public Object[] newArray(int paramInt)
		{
			return newCourseInfoBeanArray(paramInt);
		}
		
		
	     public CourseInfoBean createCourseInfoBean(Parcel paramParcel)
	     {
	        return new CourseInfoBean(paramParcel);
	     }
	     
	     public CourseInfoBean[] newCourseInfoBeanArray(int paramInt)
	     {
	        return new CourseInfoBean[paramInt];
	     }
	     
	}
