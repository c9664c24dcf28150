/*
 * Creator behind OpenCourseRecommendInfo.CREATOR. createFromParcel forwards to the
 * OpenCourseRecommendInfo(Parcel) constructor, which reads the fields back in write order.
 * newArray allocates an array of the requested length whose slots start null.
 */
package com.elnoren.mobile.opencourse;

import android.os.Parcel;
import android.os.Parcelable;

final class OpenCourseRecommendInfoCreator implements Parcelable.Creator
	{		
		
		@Override
		public Object createFromParcel(Parcel paramParcel)
		{
			return createOpenCourseRecommendInfo(paramParcel);
		}
		
		@Override
		public Object[] newArray(int paramInt)
		{
			return newOpenCourseRecommendInfoArray(paramInt);
		}
		
	     public OpenCourseRecommendInfo[] newOpenCourseRecommendInfoArray(int paramInt)
	     {
	        return new OpenCourseRecommendInfo[paramInt];
	     }
	     
	     public OpenCourseRecommendInfo createOpenCourseRecommendInfo(Parcel paramParcel)
	     {
	        return new OpenCourseRecommendInfo(paramParcel);
	     }
	}
